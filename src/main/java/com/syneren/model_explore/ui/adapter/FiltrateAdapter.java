/*
 * Draws each filter label as a tile: blue with white text when checked, white with dark text
 * otherwise. Taps on a tile go to one listener, identified by position.
 */
package com.syneren.model_explore.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.model_explore.R;
import com.syneren.model_explore.ui.entity.FiltrateItem;

import java.util.List;

/**
 * The labels of one filter group: a checked label is filled blue. A tap reports its position.
 */
public class FiltrateAdapter extends BaseQuickAdapter<FiltrateItem, BaseViewHolder> {

    public interface OnItemCheckListener {
        void onItemCheck(int position);
    }

    private OnItemCheckListener listener;

    public FiltrateAdapter(int layoutResId, List<FiltrateItem> data) {
        super(layoutResId, data);
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FiltrateItem item) {
        TextView label = helper.getView(R.id.igi_tv);
        label.setText(item.getLabelName());
        label.setBackgroundColor(item.isChecked() ? Color.parseColor("#2396F5") : Color.WHITE);
        label.setTextColor(item.isChecked() ? Color.WHITE : Color.parseColor("#333333"));
        // The adapter never toggles checked itself, so the listener must flip the item and refresh
        // it, or the tile keeps its colour. The position is read at tap time, so it stays current
        // after rows move.
        label.setOnClickListener(v -> listener.onItemCheck(helper.getAdapterPosition()));
    }
}
