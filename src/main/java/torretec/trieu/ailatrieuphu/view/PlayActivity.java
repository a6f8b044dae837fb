/*
 * Runs one quiz game from first question to result. onCreate draws one question per level from a
 * raw text resource, then chains the opening cues into showQuestion(1). Each answer click locks
 * the buttons and plays the letter cue and the suspense cue. reveal then marks the answers and
 * either advances through nextQuestion or ends the game. endGame saves the prize, shows it in a
 * toast and closes the screen. The field number holds the current question, 1 to 15, and indexes
 * both questions and PRIZES.
 */
package torretec.trieu.ailatrieuphu.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import torretec.trieu.ailatrieuphu.App;
import torretec.trieu.ailatrieuphu.R;
import torretec.trieu.ailatrieuphu.manager.HighScoreManager;
import torretec.trieu.ailatrieuphu.manager.SoundManager;

/**
 * The quiz: 15 questions of rising level. Each cue starts when the one before it completes, and
 * the game moves on from the last one; with effects off the cues complete at once.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Prize for each question, indexed by question number minus one; its length, 15, also sets the
     * number of levels and which question is last.
     */
    private static final int[] PRIZES = {200000, 400000, 600000, 1000000, 2000000, 3000000, 6000000,
            10000000, 14000000, 22000000, 30000000, 40000000, 80000000, 120000000, 150000000};
    /**
     * Question numbers whose prize is kept after a later wrong answer, and after which the
     * congratulation cue plays.
     */
    private static final int MILESTONE_1 = 5, MILESTONE_2 = 10;
    /**
     * Clip sets per answer letter, indexed 0 to 3 in the same order as answerButtons, so a
     * button's index picks its cue.
     */
    static final int[][] ANSWER_SOUNDS = {SoundManager.ANSWER_A_SOUNDS,
            SoundManager.ANSWER_B_SOUNDS, SoundManager.ANSWER_C_SOUNDS, SoundManager.ANSWER_D_SOUNDS};
    static final int[][] TRUE_SOUNDS = {SoundManager.TRUE_A_SOUNDS,
            SoundManager.TRUE_B_SOUNDS, SoundManager.TRUE_C_SOUNDS, SoundManager.TRUE_D_SOUNDS};

    /** The drawn line of res/raw/questions.txt for each level. */
    private final String[][] questions = new String[PRIZES.length][];
    private final Button[] answerButtons = new Button[4];
    private TextView tvLevel, tvQuestion;
    private Button btn5050;
    private SoundManager soundManager;
    /**
     * Current question, counted from 1; set by showQuestion and read by rightAnswer, reveal and
     * nextQuestion.
     */
    private int number;
    /**
     * Stays true for the rest of the game once the lifeline is used, so setLocked never enables
     * its button again.
     */
    private boolean used5050;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        tvLevel = findViewById(R.id.tv_level);
        tvQuestion = findViewById(R.id.tv_question);
        int[] ids = {R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d};
        for (int i = 0; i < ids.length; i++) {
            answerButtons[i] = findViewById(ids[i]);
            answerButtons[i].setOnClickListener(this);
        }
        btn5050 = findViewById(R.id.btn_5050);
        btn5050.setOnClickListener(this);
        loadQuestions();
        // Answers stay disabled until the opening cues finish and showQuestion unlocks them.
        setLocked(true);

        soundManager = App.getSoundManager();
        // With effects off every listener runs at once, so the first question is already showing
        // when onCreate returns.
        soundManager.playRandomSound(SoundManager.RULES_SOUNDS, rules ->
                soundManager.playRandomSound(SoundManager.READY_SOUNDS, ready ->
                        soundManager.playRandomSound(SoundManager.GO_FIND_SOUNDS, goFind -> showQuestion(1))));
    }

    /**
     * The n-th question of a level read so far takes that level's place with chance 1/n, so each
     * question of a level is as likely to be drawn.
     */
    private void loadQuestions() {
        // Lines seen so far for each level, indexed by level minus one. The pre-increment makes a
        // level's first line always win, since nextInt(1) returns 0. Example: the third line of a
        // level replaces the current pick when nextInt(3) returns 0, one chance in three.
        int[] read = new int[PRIZES.length];
        Random random = new Random();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.questions), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] question = line.split("\\|");
                // Fields are split on '|': level 1 to 15, question text, four answers, then the
                // right answer as 1 to 4. The level must lie in 1 to 15 because it indexes read
                // and questions, and each level needs at least one line or its entry stays null
                // for showQuestion.
                int level = Integer.parseInt(question[0]) - 1;
                if (random.nextInt(++read[level]) == 0) {
                    questions[level] = question;
                }
            }
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so onCreate fails instead of starting a game
            // with missing questions.
            throw new IllegalStateException(e);
        }
    }

    private void setLocked(boolean locked) {
        for (Button button : answerButtons) {
            button.setEnabled(!locked);
        }
        btn5050.setEnabled(!locked && !used5050);
    }

    private void showQuestion(int questionNumber) {
        number = questionNumber;
        String[] question = questions[number - 1];
        // The label takes the number and that question's formatted prize, e.g. question 2 gives
        // 400.000 VNĐ.
        tvLevel.setText(getString(R.string.question_prize, number, HighScoreManager.formatScore(PRIZES[number - 1])));
        tvQuestion.setText(question[1]);
        for (int i = 0; i < answerButtons.length; i++) {
            answerButtons[i].setText((char) ('A' + i) + ": " + question[2 + i]);
            // Visibility and colour are reset because the 50:50 lifeline and reveal changed them
            // on the previous question.
            answerButtons[i].setVisibility(View.VISIBLE);
            answerButtons[i].setBackgroundResource(R.color.answer);
        }
        // Buttons unlock before the question cue plays, and its null listener means nothing waits
        // for that cue to end.
        setLocked(false);
        soundManager.playRandomSound(soundManager.getQuestionSounds(number), null);
    }

    /**
     * The index, 0 to 3, of the current question's right answer.
     */
    int rightAnswer() {
        // Example: a stored "3" gives index 2, button C.
        return Integer.parseInt(questions[number - 1][6]) - 1;
    }

    @Override
    public void onClick(View v) {
        if (v == btn5050) {
            useFiftyFifty();
            return;
        }
        // Any view other than the lifeline is one of the four answer buttons, so its index is the
        // letter chosen, 0 for A.
        int choice = Arrays.asList(answerButtons).indexOf(v);
        // Locking first keeps a second click from starting another cue chain before reveal runs.
        setLocked(true);
        v.setBackgroundResource(R.color.answer_chosen);
        soundManager.playRandomSound(ANSWER_SOUNDS[choice], answer ->
                soundManager.playRandomSound(SoundManager.ANS_NOW_SOUNDS, ansNow -> reveal(choice)));
    }

    private void useFiftyFifty() {
        used5050 = true;
        btn5050.setEnabled(false);
        soundManager.playRandomSound(SoundManager.SOUND_5050, null);
        // Starting from all four indices and dropping the right one leaves three wrong ones; after
        // the shuffle the first two are hidden, so one wrong answer stays beside the right one.
        List<Integer> wrong = new ArrayList<>(Arrays.asList(0, 1, 2, 3));
        wrong.remove(Integer.valueOf(rightAnswer()));
        Collections.shuffle(wrong);
        answerButtons[wrong.get(0)].setVisibility(View.INVISIBLE);
        answerButtons[wrong.get(1)].setVisibility(View.INVISIBLE);
    }

    private void reveal(int choice) {
        int right = rightAnswer();
        // The right answer is marked in both outcomes, so after a wrong pick the player still sees
        // which one was right.
        answerButtons[right].setBackgroundResource(R.color.answer_right);
        if (choice == right) {
            soundManager.playRandomSound(TRUE_SOUNDS[right], trueSound -> {
                // After question 5 or 10 the congratulation cue plays before the next question.
                if (number == MILESTONE_1 || number == MILESTONE_2) {
                    soundManager.playRandomSound(SoundManager.CONGRATS_SOUNDS, congrats -> nextQuestion());
                } else {
                    nextQuestion();
                }
            });
        } else {
            answerButtons[choice].setBackgroundResource(R.color.answer_wrong);
            // Example: wrong at question 7 keeps PRIZES[4], 2.000.000; wrong at 11 keeps
            // PRIZES[9], 22.000.000; wrong at any question from 1 to 5 keeps 0.
            int kept = number > MILESTONE_2 ? PRIZES[MILESTONE_2 - 1] : number > MILESTONE_1 ? PRIZES[MILESTONE_1 - 1] : 0;
            // getLoseSounds takes the right letter as 1 to 4, hence right plus one.
            soundManager.playRandomSound(soundManager.getLoseSounds(right + 1), loseAnswer ->
                    soundManager.playRandomSound(SoundManager.LOSE_SOUNDS, lose -> endGame(kept)));
        }
    }

    private void nextQuestion() {
        // A right answer on question 15 ends the game with the top prize, 150.000.000 VNĐ.
        if (number == PRIZES.length) {
            endGame(PRIZES[PRIZES.length - 1]);
        } else {
            showQuestion(number + 1);
        }
    }

    /**
     * Runs while this screen is still in front, so stopSound's pause of the music comes before the
     * home screen resumes it.
     */
    private void endGame(int prize) {
        soundManager.stopSound();
        // Every ended game is saved, including a prize of 0.
        new HighScoreManager(this).addScore(prize);
        Toast.makeText(this, getString(R.string.your_prize, HighScoreManager.formatScore(prize)), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the shared manager ties the game's audio to this screen being in
        // front.
        soundManager.pauseSound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        soundManager.resumeSound();
    }
}
