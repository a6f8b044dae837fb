/*
 * Stores a top-ten list of prizes in the default SharedPreferences as one comma-joined string.
 * addScore reads the list through getHighScores, appends the new score, sorts descending,
 * truncates to ten and writes it back with apply. The static formatScore is shared by the score
 * list and the game screen.
 */
package torretec.trieu.ailatrieuphu.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the 10 best scores, best first, as one comma-separated preference beside SoundManager's
 * switches.
 */
public class HighScoreManager {
    private static final String KEY_HIGH_SCORES = "HIGH_SCORES";
    private static final int MAX_SCORES = 10;

    private final SharedPreferences preferences;

    public HighScoreManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public List<Integer> getHighScores() {
        List<Integer> scores = new ArrayList<>();
        // With nothing saved, the empty default string splits into no items, so a fresh install
        // yields an empty list.
        for (String score : TextUtils.split(preferences.getString(KEY_HIGH_SCORES, ""), ",")) {
            scores.add(Integer.parseInt(score));
        }
        return scores;
    }

    public void addScore(int score) {
        List<Integer> scores = getHighScores();
        scores.add(score);
        Collections.sort(scores, Collections.reverseOrder());
        // Example: ten stored scores plus a new one make eleven, and after the descending sort the
        // smallest is dropped, so a score below all ten is not kept.
        if (scores.size() > MAX_SCORES) {
            scores = scores.subList(0, MAX_SCORES);
        }
        preferences.edit().putString(KEY_HIGH_SCORES, TextUtils.join(",", scores)).apply();
    }

    /**
     * A prize in VNĐ with dots between thousands, e.g. 22.000.000 VNĐ.
     */
    public static String formatScore(int score) {
        return String.format(new Locale("vi"), "%,d VNĐ", score);
    }
}
