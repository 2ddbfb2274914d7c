/*
 * Binds a horizontal strip of server items and shows a name and an icon in each cell.
 */
package com.syneren.model_explore.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.sqlite.litepal.cache.ExploreCache;
import com.syneren.model_explore.R;
import com.syneren.model_explore.ui.entity.ServerItemBean;

import java.util.List;

import me.andy.mvvmhabit.image.ImageLoader;

public class FragmentServerHorizontalAdapter extends BaseQuickAdapter<ServerItemBean, BaseViewHolder> {

    private Context context;

    public FragmentServerHorizontalAdapter(int layoutResId, List<ServerItemBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerItemBean item) {
        helper.setText(R.id.item_fsh_tv, item.getApplicationName());
        ImageLoader.getInstance().loadImage(context,item.getIconPath(),helper.getView(R.id.item_fsh_iv),0);
        // Each bind sets a fresh, unthrottled click listener on the cell. A tap stores the item's
        // code, name, service type, icon path, list type and visit way in ExploreCache's recently
        // used records.
        helper.getView(R.id.item_fsh_parent_rl).setOnClickListener((v)->{
            ExploreCache.getInstance().saveRecentlyUse(item.getApplicationCode(),item.getApplicationName(),item.getServiceType(),item.getIconPath(),item.getListType(),item.getVisitWay());
        });
    }
}
