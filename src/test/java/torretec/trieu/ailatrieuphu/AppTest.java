package torretec.trieu.ailatrieuphu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import torretec.trieu.ailatrieuphu.view.MainActivity;

/**
 * Gives the host media, as a device has it, keeps every player the app creates, and opens screens
 * from the home screen as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final int CLIP_MS = 1000;
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The raw resource that each player was created from, 0 for none, in order. */
    protected List<Integer> clips() {
        return players.stream().map(player -> shadowOf(player).getSourceResId()).collect(Collectors.toList());
    }

    /** The latest background-music player. */
    protected MediaPlayer music() {
        return players.stream().filter(player -> shadowOf(player).getSourceResId() == R.raw.bgmusic).reduce((a, b) -> b).orElse(null);
    }

    /**
     * The home screen, created and resumed. Its rotating circle's animation is cleared: while it
     * runs, each idle of the host's looper runs the clock on through a whole turn.
     */
    protected static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        home.get().findViewById(R.id.bg_circle_anim).clearAnimation();
        return home;
    }

    /** Clicks a home-screen button and returns the intent of the screen it opens. */
    protected static Intent openFromHome(int buttonId) {
        MainActivity home = home().get();
        home.findViewById(buttonId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
