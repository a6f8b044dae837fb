/*
 * Saves eleven prizes in shuffled order, opens the score list from the home screen's button, and
 * checks that the list holds only the ten highest, best first, each with its rank and formatted
 * amount.
 */
package torretec.trieu.ailatrieuphu.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import torretec.trieu.ailatrieuphu.App;
import torretec.trieu.ailatrieuphu.AppTest;
import torretec.trieu.ailatrieuphu.R;
import torretec.trieu.ailatrieuphu.manager.HighScoreManager;

public class ScoreActivityTest extends AppTest {
    @Test
    public void listsTheTenBestScoresBestFirst() {
        HighScoreManager highScoreManager = new HighScoreManager(App.getContext());
        // These are eleven values from 1 to 22 million; the 1 million one is dropped, so the tenth
        // row is 2 million.
        for (int millions : new int[]{3, 1, 22, 10, 5, 9, 2, 6, 8, 7, 4}) {
            highScoreManager.addScore(millions * 1000000);
        }

        Intent intent = openFromHome(R.id.btn_high_score);
        assertEquals(ScoreActivity.class.getName(), intent.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get().getListView();

        assertEquals(10, list.getAdapter().getCount());
        assertEquals("1. 22.000.000 VNĐ", row(list, 0));
        assertEquals("2. 10.000.000 VNĐ", row(list, 1));
        assertEquals("10. 2.000.000 VNĐ", row(list, 9));
    }

    private static String row(ListView list, int position) {
        // Asks the adapter for a new row with no recycled view, so the text comes from getView
        // alone.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }
}
