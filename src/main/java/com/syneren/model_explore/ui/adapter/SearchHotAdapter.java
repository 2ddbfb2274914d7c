/*
 * Draws keyword chips and forwards a tap, a long press and a delete tap to one listener, by the
 * chip's position at the time of the event. The caller owns the items and their selected flags and
 * must refresh the adapter after changing them for a chip to redraw.
 */
package com.syneren.model_explore.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.model_explore.R;
import com.syneren.model_explore.ui.entity.HotSearchItem;

import java.util.List;

/**
 * Keyword chips. A tap searches the keyword; on hot chips (isHot) a long press selects the chip and
 * shows its delete button.
 */
public class SearchHotAdapter extends BaseQuickAdapter<HotSearchItem, BaseViewHolder> {

    public interface OnHotItemListener {
        void onItemClick(int position);

        void onItemDelete(int position);

        void onItemSelect(int position);
    }

    private final boolean isHot;
    private OnHotItemListener listener;

    public SearchHotAdapter(int layoutResId, List<HotSearchItem> data, boolean isHot) {
        super(layoutResId, data);
        this.isHot = isHot;
    }

    public void setListener(OnHotItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearchItem item) {
        helper.setText(R.id.is_tv, item.getKeyword());
        // On a history adapter (isHot false), the delete button stays hidden even for a selected
        // item.
        helper.getView(R.id.is_delete).setVisibility(isHot && item.isSelected() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.is_tv).setOnClickListener(v -> listener.onItemClick(helper.getAdapterPosition()));
        helper.getView(R.id.is_tv).setOnLongClickListener(v -> {
            listener.onItemSelect(helper.getAdapterPosition());
            // Returning true consumes the long press, so no click, and with it no search, follows
            // it.
            return true;
        });
        helper.setOnClickListener(R.id.is_delete, v -> listener.onItemDelete(helper.getAdapterPosition()));
    }
}
