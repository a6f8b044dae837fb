/*
 * Drives the home screen through AppTest's helpers and checks its audio and navigation. It covers
 * the music's delayed start and its pause with the screen, and the music and effects buttons
 * flipping their switch, icon and saved value. It also checks that the play button opens the game
 * either at once or through an interstitial ad's dismissal. The ad classes used here post a
 * successful load to the main looper and report dismissal as soon as an ad is shown.
 */
package torretec.trieu.ailatrieuphu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import torretec.trieu.ailatrieuphu.App;
import torretec.trieu.ailatrieuphu.AppTest;
import torretec.trieu.ailatrieuphu.R;
import torretec.trieu.ailatrieuphu.manager.SoundManager;

public class MainActivityTest extends AppTest {
    @Test
    public void musicStartsHalfASecondAfterStartAndPausesWithTheScreen() {
        ActivityController<MainActivity> controller = home();
        // At 450 ms no player exists yet and by 550 ms the music plays, which brackets the
        // half-second delay.
        idle(450);
        assertNull(music());
        idle(100);
        assertTrue(music().isPlaying());

        // Only the activity's lifecycle is driven here, with no button, so the pause and resume
        // come from the screen itself.
        controller.pause();
        assertFalse(music().isPlaying());
        controller.resume();
        assertTrue(music().isPlaying());
    }

    @Test
    public void musicButtonFlipsTheSwitchAndTheMusicAndIsSaved() {
        ActivityController<MainActivity> controller = home();
        MainActivity activity = controller.get();
        idle(1000);
        ImageButton button = activity.findViewById(R.id.btn_music);

        button.performClick();
        // The pause and resume cycle checks that the off switch still holds when the screen comes
        // back, not just right after the click.
        controller.pause().resume();
        assertFalse(music().isPlaying());
        assertEquals(R.drawable.ic_icon_music_off, shadowOf(button.getDrawable()).getCreatedFromResId());
        // A second SoundManager on the same context is expected to see the switched value as well.
        assertFalse(new SoundManager(activity).isMusicEnabled());

        button.performClick();
        assertTrue(music().isPlaying());
        assertEquals(R.drawable.ic_icon_music_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertTrue(new SoundManager(activity).isMusicEnabled());
    }

    @Test
    public void musicOffAtLaunchStartsWhenSwitchedOn() {
        // Music is off on the shared manager before the screen exists, so the later click is what
        // must start the player.
        App.getSoundManager().setMusicEnabled(false);
        MainActivity activity = home().get();
        idle(1000);

        activity.findViewById(R.id.btn_music).performClick();
        idle(10);
        assertTrue(music().isPlaying());
    }

    @Test
    public void audioButtonFlipsTheSwitchAndIsSaved() {
        MainActivity activity = home().get();
        ImageButton button = activity.findViewById(R.id.btn_audio);

        button.performClick();
        assertFalse(App.getSoundManager().isSoundEnabled());
        assertEquals(R.drawable.ic_icon_audio_off, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertFalse(new SoundManager(activity).isSoundEnabled());

        button.performClick();
        assertEquals(R.drawable.ic_icon_audio_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertTrue(new SoundManager(activity).isSoundEnabled());
    }

    @Test
    public void playOpensTheGameAtOnceWithoutAnAdAndOnTheAdsDismissalWithOne() {
        MainActivity activity = home().get();
        int[] dismissals = {0};
        // The activity's own callback is wrapped so dismissals can be counted while it still opens
        // the game.
        FullScreenContentCallback appCallback = activity.fullScreenCallback;
        activity.fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                dismissals[0]++;
                appCallback.onAdDismissedFullScreenContent();
            }
        };

        // On the first pass no ad has loaded, so the click opens the game with no dismissal. The
        // 1500 ms idle lets the posted set-up and load callbacks run. On the second pass the click
        // shows the ad, which is dismissed at once, so the wrapped callback opens the game after
        // one dismissal.
        for (int ads = 0; ads < 2; ads++) {
            activity.findViewById(R.id.btn_play).performClick();
            assertEquals(ads, dismissals[0]);
            assertEquals(PlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            idle(1500);
        }
    }
}
