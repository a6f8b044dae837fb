/*
 * Runs the home screen: a rotating background, four buttons, background music started 500 ms after
 * creation, and Mobile Ads setup. Once ads are initialized, a banner loads and an interstitial is
 * loaded on a delayed cycle, which clears the held ad and retries after each load failure,
 * dismissal or failed show. Play shows the held interstitial if there is one and lets its callback
 * open PlayActivity; otherwise it opens PlayActivity directly. The music and audio buttons flip
 * SoundManager flags, swap their icons and save both settings.
 */
package torretec.trieu.ailatrieuphu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import torretec.trieu.ailatrieuphu.App;
import torretec.trieu.ailatrieuphu.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate. It serves as the Context for ad loading and drawables, and it is
     * cast back to Activity to show the interstitial.
     */
    public Context activityContext;
    /**
     * Null until a load succeeds, and null again whenever scheduleAdLoad runs, so Play then opens
     * the game directly.
     */
    private InterstitialAd interstitialAd;

    /**
     * PlayActivity is launched from dismissal rather than from the click, so the game starts only
     * after the ad closes, or fails to show.
     */
    public FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // The shown ad is cleared, and a replacement is requested after 10000 ms.
            scheduleAdLoad(10000);
            runOnUiThread(this::launchPlayActivity);
        }

        private void launchPlayActivity() {
            Intent intent = new Intent(App.getContext(), PlayActivity.class);
            startActivity(intent);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // A failed show retries sooner, after 1000 ms, and still opens the game.
            scheduleAdLoad(1000);
            runOnUiThread(this::launchPlayActivity);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
        }
    };

    private void initViews() {
        Animation rotate = AnimationUtils.loadAnimation(App.getContext(), R.anim.bg_circle_rotate);
        findViewById(R.id.bg_circle_anim).setAnimation(rotate);

        findViewById(R.id.btn_music).setOnClickListener(this);
        findViewById(R.id.btn_audio).setOnClickListener(this);
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_high_score).setOnClickListener(this);
    }

    private void loadInterstitialAd() {
        // The ad unit id comes from a string resource, and the outcome arrives in adLoadCallback.
        InterstitialAd.load(activityContext, activityContext.getString(R.string.ads_interstitial), new AdRequest.Builder().build(), adLoadCallback);
    }

    public InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            super.onAdLoaded(ad);
            // The callback is attached as soon as the ad is stored, so a dismissal or a failed
            // show reaches the code that opens PlayActivity.
            MainActivity.this.interstitialAd = ad;
            MainActivity.this.interstitialAd.setFullScreenContentCallback(fullScreenCallback);

        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Failed loads retry every 15000 ms with no limit, each time through scheduleAdLoad.
            scheduleAdLoad(15000);
        }
    };

    private void loadAdOnUiThread() {
        runOnUiThread(this::loadInterstitialAd);
    }

    /**
     * Called by MobileAds.initialize when setup finishes; the first interstitial load follows 1000
     * ms later.
     */
    private void onAdsInitialized(InitializationStatus initializationStatus) {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        scheduleAdLoad(1000);
    }

    /**
     * Clearing the held ad first means that a Play tap during the wait opens the game without an
     * ad. The Handler runs on the main looper, so the runOnUiThread call in loadAdOnUiThread
     * executes the load straight away.
     */
    public void scheduleAdLoad(long delayMillis) {
        interstitialAd = null;
        new Handler(this.getMainLooper()).postDelayed(this::loadAdOnUiThread, delayMillis);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_play) {
            if (interstitialAd != null) {
                interstitialAd.show((Activity) activityContext);
            } else {
                Intent intent = new Intent(App.getContext(), PlayActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.btn_high_score) {
            Intent intent = new Intent(App.getContext(), ScoreActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_music) {
            // Flips the flag, pauses, resumes or starts music to match it, then persists both.
            App.getSoundManager().setMusicEnabled(!App.getSoundManager().isMusicEnabled());
            ImageButton imageButton = findViewById(R.id.btn_music);
            imageButton.setImageDrawable(ContextCompat.getDrawable(activityContext, App.getSoundManager().isMusicEnabled() ? R.drawable.ic_icon_music_on : R.drawable.ic_icon_music_off));
            if (App.getSoundManager().isMusicEnabled()) {
                App.getSoundManager().resumeMusic();
                // resumeMusic acts only from PAUSED. When no player exists, for example because
                // music was off at launch and playMusic returned early, a new track is started
                // here.
                if (!App.getSoundManager().hasMusic()) {
                    App.getSoundManager().playMusic(R.raw.bgmusic);
                }
            } else {
                App.getSoundManager().pauseMusic();
            }
            App.getSoundManager().saveSettings(App.getSoundManager().isMusicEnabled(), App.getSoundManager().isSoundEnabled());
        } else if (id == R.id.btn_audio) {
            // Only the flag changes: an effect that is already playing is not stopped, and later
            // play calls check the flag.
            App.getSoundManager().setSoundEnabled(!App.getSoundManager().isSoundEnabled());
            ImageButton imageButton = findViewById(R.id.btn_audio);
            imageButton.setImageDrawable(ContextCompat.getDrawable(activityContext, App.getSoundManager().isSoundEnabled() ? R.drawable.ic_icon_audio_on : R.drawable.ic_icon_audio_off));
            App.getSoundManager().saveSettings(App.getSoundManager().isMusicEnabled(), App.getSoundManager().isSoundEnabled());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activityContext = this;

        initViews();

        // playMusic returns without playing if music is off, so in that case music starts only
        // through the music button.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                App.getSoundManager().playMusic(R.raw.bgmusic);
            }
        }, 500);

        // Initialization runs asynchronously, and banner and interstitial loading wait for
        // onAdsInitialized.
        MobileAds.initialize(activityContext, this::onAdsInitialized);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Music pauses whenever this screen leaves the foreground, including when PlayActivity or
        // ScoreActivity opens.
        App.getSoundManager().pauseMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only music that was paused while enabled. The icons are then rebuilt from the
        // manager's flags so they match the stored settings.
        App.getSoundManager().resumeMusic();

        ImageButton imageButton = findViewById(R.id.btn_music);
        imageButton.setImageDrawable(ContextCompat.getDrawable(activityContext, App.getSoundManager().isMusicEnabled() ? R.drawable.ic_icon_music_on : R.drawable.ic_icon_music_off));

        imageButton = findViewById(R.id.btn_audio);
        imageButton.setImageDrawable(ContextCompat.getDrawable(activityContext, App.getSoundManager().isSoundEnabled() ? R.drawable.ic_icon_audio_on : R.drawable.ic_icon_audio_off));
    }
}
