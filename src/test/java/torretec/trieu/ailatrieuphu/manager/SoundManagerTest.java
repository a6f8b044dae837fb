/*
 * Checks the SoundManager's contract on a fresh instance built from the application context. With
 * effects off, a listener is called at once with null. A new effect replaces one not yet started
 * and keeps the music paused until the effect ends. The cue lookups map answer letters and
 * question numbers to their clip sets.
 */
package torretec.trieu.ailatrieuphu.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import torretec.trieu.ailatrieuphu.App;
import torretec.trieu.ailatrieuphu.AppTest;
import torretec.trieu.ailatrieuphu.R;

public class SoundManagerTest extends AppTest {
    private final SoundManager soundManager = new SoundManager(App.getContext());

    @Test
    public void withEffectsOffTheListenerIsCalledAtOnceWithNull() {
        soundManager.setSoundEnabled(false);
        List<MediaPlayer> completed = new ArrayList<>();

        soundManager.playRandomSound(SoundManager.READY_SOUNDS, completed::add);

        assertArrayEquals(new Object[]{null}, completed.toArray());
    }

    @Test
    public void aNewEffectReplacesAnUnstartedOneAndPausesTheMusicUntilItEnds() {
        soundManager.playMusic(R.raw.bgmusic);
        // Idling lets the queued start run on the main looper; under AppTest's media set-up each
        // clip lasts CLIP_MS, 1000 ms.
        idle(10);
        assertTrue(music().isPlaying());

        soundManager.playSound(R.raw.gofind, null);
        soundManager.playRandomSound(SoundManager.READY_SOUNDS, null);
        idle(10);
        assertFalse(music().isPlaying());
        assertTrue(soundManager.isSoundPlaying());

        // While the effect still plays, resumeMusic leaves the music paused; after a further
        // CLIP_MS the effect has completed and the same call restarts it.
        soundManager.resumeMusic();
        assertFalse(music().isPlaying());

        idle(CLIP_MS);
        soundManager.resumeMusic();
        assertTrue(music().isPlaying());
    }

    @Test
    public void cuesMapToLettersAndQuestionNumbers() {
        assertSame(SoundManager.LOSE_A_SOUNDS, soundManager.getLoseSounds(1));
        assertSame(SoundManager.LOSE_C_SOUNDS, soundManager.getLoseSounds(3));
        assertSame(SoundManager.LOSE_D_SOUNDS, soundManager.getLoseSounds(4));
        // Here 0 maps to the D set, while 16, one past the last question, throws on the question
        // lookup.
        assertSame(SoundManager.LOSE_D_SOUNDS, soundManager.getLoseSounds(0));
        assertSame(SoundManager.QUESTION_1_SOUNDS, soundManager.getQuestionSounds(1));
        assertSame(SoundManager.QUESTION_15_SOUNDS, soundManager.getQuestionSounds(15));
        assertThrows(IndexOutOfBoundsException.class, () -> soundManager.getQuestionSounds(16));
    }
}
