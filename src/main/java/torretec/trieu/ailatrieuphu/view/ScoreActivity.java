/*
 * Shows the saved high scores as a list: a HighScoreManager built on the application context
 * supplies them, and a ScoreAdapter set on the ListActivity's list view displays them.
 */
package torretec.trieu.ailatrieuphu.view;

import android.app.ListActivity;
import android.os.Bundle;

import torretec.trieu.ailatrieuphu.App;
import torretec.trieu.ailatrieuphu.R;
import torretec.trieu.ailatrieuphu.adapter.ScoreAdapter;
import torretec.trieu.ailatrieuphu.manager.HighScoreManager;

public class ScoreActivity extends ListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_score);

        HighScoreManager highScoreManager = new HighScoreManager(App.getContext());
        ScoreAdapter adapter = new ScoreAdapter(highScoreManager.getHighScores());
        getListView().setAdapter(adapter);
    }
}
