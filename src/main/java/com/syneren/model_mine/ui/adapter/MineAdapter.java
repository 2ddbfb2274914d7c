/*
 * Lays out the mine tab as one card per MineBean. Each card holds its own four-column
 * RecyclerView, whose MineGroupingAdapter draws that group's cells in the cell layout given here.
 */
package com.syneren.model_mine.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.bean.MineBean;

import java.util.List;

/**
 * The mine tab's groups, one card each (item_mine_group) holding a four-column grid of its cells,
 * drawn in cellLayoutResId by MineGroupingAdapter; topMarginDp is added above each card.
 */
public class MineAdapter extends BaseQuickAdapter<MineBean, BaseViewHolder> {
    private final int cellLayoutResId;
    /**
     * In dp; each bind converts it to pixels with SizeUtils.dp2px before setting it as the card's
     * top margin.
     */
    private final int topMarginDp;

    /**
     * The card layout is always item_mine_group; only the cell layout varies.
     */
    public MineAdapter(int cellLayoutResId, int topMarginDp, List<MineBean> data) {
        super(R.layout.item_mine_group, data);
        this.cellLayoutResId = cellLayoutResId;
        this.topMarginDp = topMarginDp;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBean item) {
        ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).topMargin = SizeUtils.dp2px(topMarginDp);
        RecyclerView grid = helper.getView(R.id.img_rv);
        // A new layout manager and inner adapter are set on every bind, so a recycled card shows
        // only the cells of the group it now holds.
        grid.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 4));
        grid.setAdapter(new MineGroupingAdapter(cellLayoutResId, item.getList()));
    }
}
