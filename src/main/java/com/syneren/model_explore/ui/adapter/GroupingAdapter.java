/*
 * Shows filter conditions as a list of headers and groups, and each group shows its options in a
 * nested three-column grid. Within one group, at most one option is checked at a time: a check tap
 * clears the other options and toggles the tapped one.
 */
package com.syneren.model_explore.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syneren.model_explore.R;
import com.syneren.model_explore.ui.entity.ConditionHeader;
import com.syneren.model_explore.ui.entity.FiltrateGroup;

import java.util.List;

public class GroupingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private List<MultiItemEntity> mDatas;
    private Context mContext;

    public GroupingAdapter(List<MultiItemEntity> data,Context context) {
        super(data);
        mContext = context;
        mDatas = data;
        // 0: header, 1: content
        addItemType(0, R.layout.grouping_header);
        addItemType(1,R.layout.grouping_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()){
            case 0:
                // The casts require each item's type to match its class: type 0 items must be
                // ConditionHeader and type 1 items FiltrateGroup, or a ClassCastException is
                // thrown. Items of any other type are left unbound.
                ConditionHeader header = (ConditionHeader) item;
                helper.setText(R.id.gh_tv,header.title);
                break;
            case 1:
                FiltrateGroup contentAll = (FiltrateGroup)item;
                RecyclerView rv = helper.getView(R.id.gi_rv);
                // Each bind builds a new FiltrateAdapter and grid layout manager over the group's
                // own item list. Check states therefore live in the data and stay the same when
                // the row is bound again.
                FiltrateAdapter adapterItem = new FiltrateAdapter(R.layout.item_grouping_item,contentAll.items);
                adapterItem.setOnItemCheckListener(position -> {
                    for(int i = 0 ;i<contentAll.items.size();++i){
                        if(i!=position){
                            contentAll.items.get(i).setChecked(false);
                        }
                    }
                    // Example: with A checked, tapping B clears A and checks B, and tapping B
                    // again leaves nothing checked in the group.
                    if(contentAll.items.get(position).isChecked()){
                        contentAll.items.get(position).setChecked(false);
                    }else{
                        contentAll.items.get(position).setChecked(true);
                    }
                    adapterItem.notifyDataSetChanged();
                });
                rv.setLayoutManager(new GridLayoutManager(mContext,3));
                rv.setAdapter(adapterItem);
                break;
        }
    }
}
