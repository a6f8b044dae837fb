/*
 * Plays whole games through the intent the home screen starts, checking prizes, saved scores, the
 * 50:50 lifeline and the order of audio cues. With effects off every cue listener runs at once, so
 * each click advances the game with no idling. The cue test turns effects on and idles past each
 * chain. Answers are chosen through the game's package-visible rightAnswer.
 */
package torretec.trieu.ailatrieuphu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import torretec.trieu.ailatrieuphu.App;
import torretec.trieu.ailatrieuphu.AppTest;
import torretec.trieu.ailatrieuphu.R;
import torretec.trieu.ailatrieuphu.manager.HighScoreManager;
import torretec.trieu.ailatrieuphu.manager.SoundManager;

public class PlayActivityTest extends AppTest {
    private static final int[] ANSWER_IDS = {R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d};

    private PlayActivity open(boolean effects) {
        // The switch must be set before setup, because onCreate already starts the cue chain.
        App.getSoundManager().setSoundEnabled(effects);
        // Builds the game from the intent the home screen's play button starts, so it opens as the
        // app opens it.
        return Robolectric.buildActivity(PlayActivity.class, openFromHome(R.id.btn_play)).setup().get();
    }

    private static void answer(PlayActivity game, boolean right) {
        // A wrong choice is the next letter, wrapping round: a right answer of D, index 3, gives
        // A, index 0.
        int choice = right ? game.rightAnswer() : (game.rightAnswer() + 1) % 4;
        game.findViewById(ANSWER_IDS[choice]).performClick();
    }

    private static List<Integer> highScores() {
        return new HighScoreManager(App.getContext()).getHighScores();
    }

    @Test
    public void aRightAnswerBringsTheNextQuestionWithItsPrize() {
        PlayActivity game = open(false);
        assertEquals("Câu 1: 200.000 VNĐ", ((TextView) game.findViewById(R.id.tv_level)).getText().toString());

        answer(game, true);

        assertEquals("Câu 2: 400.000 VNĐ", ((TextView) game.findViewById(R.id.tv_level)).getText().toString());
        assertFalse(game.isFinishing());
    }

    @Test
    public void aWrongAnswerAtQuestion7KeepsTheQuestion5Prize() {
        PlayActivity game = open(false);
        // Six right answers pass questions 1 to 6, so the wrong answer falls on question 7.
        for (int question = 1; question < 7; question++) {
            answer(game, true);
        }
        answer(game, false);

        assertTrue(game.isFinishing());
        // Question 7 is past the first milestone but not the second, so the saved prize is
        // PRIZES[4], the list's only entry.
        assertEquals(List.of(2000000), highScores());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2.000.000 VNĐ"));
    }

    @Test
    public void fifteenRightAnswersSaveTheTopPrize() {
        PlayActivity game = open(false);
        for (int question = 1; question <= 15; question++) {
            answer(game, true);
        }

        assertTrue(game.isFinishing());
        // The fifteenth right answer reaches nextQuestion at the last level, which ends the game
        // with PRIZES[14].
        assertEquals(List.of(150000000), highScores());
    }

    @Test
    public void fiftyFiftyLeavesTheRightAnswerAndOneOtherOnce() {
        PlayActivity game = open(false);
        // The lifeline is usable at once, since with effects off the first question shows unlocked
        // during setup.
        game.findViewById(R.id.btn_5050).performClick();

        long shown = Arrays.stream(ANSWER_IDS).filter(id -> game.findViewById(id).getVisibility() == View.VISIBLE).count();
        assertEquals(2, shown);
        assertEquals(View.VISIBLE, game.findViewById(ANSWER_IDS[game.rightAnswer()]).getVisibility());
        assertFalse(game.findViewById(R.id.btn_5050).isEnabled());
    }

    @Test
    public void cuesPlayInTurnEachAfterTheOneBefore() {
        PlayActivity game = open(true);
        // Each idle of ten clip lengths covers a chain of up to four cues of CLIP_MS each.
        idle(10 * CLIP_MS);
        int first = game.rightAnswer();
        answer(game, true);
        idle(10 * CLIP_MS);
        int second = game.rightAnswer();
        // answer with false picks letter (second + 1) % 4, which is why the expected answer cue
        // uses that index.
        answer(game, false);
        idle(10 * CLIP_MS);

        int[][] expected = {SoundManager.RULES_SOUNDS, SoundManager.READY_SOUNDS, SoundManager.GO_FIND_SOUNDS,
                SoundManager.QUESTION_1_SOUNDS, PlayActivity.ANSWER_SOUNDS[first], SoundManager.ANS_NOW_SOUNDS,
                PlayActivity.TRUE_SOUNDS[first], SoundManager.QUESTION_2_SOUNDS, PlayActivity.ANSWER_SOUNDS[(second + 1) % 4],
                SoundManager.ANS_NOW_SOUNDS, App.getSoundManager().getLoseSounds(second + 1), SoundManager.LOSE_SOUNDS};
        List<Integer> cues = clips();
        // Players with no resource, 0, and the music player are dropped, leaving one entry per cue
        // in creation order.
        cues.removeIf(clip -> clip == 0 || clip == R.raw.bgmusic);
        assertEquals(expected.length, cues.size());
        for (int i = 0; i < expected.length; i++) {
            int cue = cues.get(i);
            // A cue only has to belong to its expected set, since playRandomSound may use any clip
            // of that set.
            assertTrue("cue " + i, IntStream.of(expected[i]).anyMatch(clip -> clip == cue));
        }
        assertTrue(game.isFinishing());
    }
}
