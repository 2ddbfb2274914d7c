/*
 * Binds vertical rows of ServerEntity2 items: the name, the icon, shortened visit and collect
 * counts, the collect icon, and intranet and new tags. The amounts arrive as strings and are
 * parsed to longs before they are shortened. A throttled row tap saves the item to ExploreCache's
 * recently used records. A collect tap flips the item's collect flag and posts the item on
 * MessageBus for subscribers.
 */
package com.syneren.model_explore.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.sqlite.litepal.cache.ExploreCache;
import com.syneren.model_explore.R;
import com.syneren.model_explore.ui.entity.ServerEntity2;

import com.jakewharton.rxbinding2.view.RxView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.image.ImageLoader;

public class FragmentServerVerticalAdapter extends BaseQuickAdapter<ServerEntity2, BaseViewHolder> {

    private Context context;

    /**
     * The annotation allows a null data list, and BaseQuickAdapter then starts from an empty list.
     */
    public FragmentServerVerticalAdapter(int layoutResId, @Nullable List<ServerEntity2> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerEntity2 item) {
        DecimalFormat df = new DecimalFormat("0.0");
        // The amounts are the digits of a count (0 when the server leaves it out). Values of 1000
        // or less are shown as the original string.
        long accessAmount = Long.parseLong(item.getAccessAmount());
        // Long.parseLong throws NumberFormatException for null, empty or non-digit strings, so
        // both amounts must be plain integers. Example: '25000' parses to 25000, which is above
        // 10000, giving 2.5 and so '2.5w'; '1200' gives '1.2k'.
        String AccessAmountStr = item.getAccessAmount();
        if(accessAmount > 10000){
            AccessAmountStr = df.format(accessAmount/10000.0) + "w";
        }else if(accessAmount > 1000){
            AccessAmountStr = df.format(accessAmount/1000.0) + "k";
        }

        long collectAmount = Long.parseLong(item.getCollectAmount());
        String CollectAmountStr = item.getCollectAmount();
        if(collectAmount > 10000){
            CollectAmountStr = df.format(collectAmount/10000.0) + "w";
        }else if(collectAmount > 1000){
            CollectAmountStr = df.format(collectAmount/1000.0) + "k";
        }

        helper.setText(R.id.item_fsv_name,item.getApplicationName())
                .setText(R.id.item_fsv_detail,"访问 "+(AccessAmountStr) +" · 收藏 "+(CollectAmountStr));

        ImageLoader.getInstance().loadImage(context,item.getIconPath(),helper.getView(R.id.item_fsv_iv),0);

        // A tap on the row records the item in the recently used cache, which then opens it.
        RxView.clicks(helper.getView(R.id.item_fsv_parent_rl))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe((o)->{
                    ExploreCache.getInstance().saveRecentlyUse(item.getApplicationCode(),item.getApplicationName(),item.getServiceType(),item.getIconPath(),item.getListType(),item.getVisitWay());
                });
        // The icon shows the flag as it was at bind time and changes only when the row is bound
        // again.
        if("YES".equals(item.getIsCollect())){
            ImageLoader.getInstance().loadImage(context, R.mipmap.collect_select_icon,helper.getView(R.id.item_fsv_collect_iv),R.mipmap.collect_select_icon);
        }else{
            ImageLoader.getInstance().loadImage(context, R.mipmap.collect_unselect_icon,helper.getView(R.id.item_fsv_collect_iv),R.mipmap.collect_unselect_icon);
        }

        if("INTRANET".equals(item.getVisitWay())){
            helper.getView(R.id.item_fsv_intranet_tv).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.item_fsv_intranet_tv).setVisibility(View.GONE);
        }

        if("LATEST".equals(item.getListType())){
            helper.getView(R.id.item_fsv_new_tv).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.item_fsv_new_tv).setVisibility(View.GONE);
        }

        // Collect taps are throttled to one per second. The flag is flipped before posting, so a
        // row bound as 'YES' is posted as 'NO', and any other value, null included, becomes 'YES'.
        RxView.clicks(helper.getView(R.id.item_fsv_collect_rl))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o)->{
                    if("YES".equals(item.getIsCollect())){
                        item.setIsCollect("NO");
                    }else{
                        item.setIsCollect("YES");
                    }
                    MessageBus.getDefault().post(item);
                });
    }
}
