/*
 * Shows a list of prize amounts in a ListView, one text row per amount. Each row is numbered from
 * 1 by its position and formatted by HighScoreManager.formatScore. The list is read on each call,
 * so the order it already has is the rank order shown.
 */
package torretec.trieu.ailatrieuphu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import torretec.trieu.ailatrieuphu.manager.HighScoreManager;

/**
 * One row a score, with its rank: "1. 22.000.000 VNĐ".
 */
public class ScoreAdapter extends BaseAdapter {
    private final List<Integer> highScores;

    public ScoreAdapter(List<Integer> highScores) {
        this.highScores = highScores;
    }

    @Override
    public int getCount() {
        return highScores.size();
    }

    @Override
    public Object getItem(int position) {
        return highScores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered, otherwise inflates the platform's
        // single-TextView layout, which is why the cast to TextView holds.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText((position + 1) + ". " + HighScoreManager.formatScore(highScores.get(position)));
        return row;
    }
}
