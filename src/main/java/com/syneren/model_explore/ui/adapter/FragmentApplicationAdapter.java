/*
 * Binds application rows and their section headers for a sectioned list. Each row shows the name,
 * the icon, shortened visit and collect counts, the collect state, and intranet and new tags; each
 * header shows its title text. A row tap opens the application through AppLaunchHelper. A collect
 * tap flips the bean's collect flag and posts the bean on MessageBus for bus subscribers to act
 * on.
 */
package com.syneren.model_explore.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.util.AppLaunchHelper;
import com.syneren.model_explore.R;
import com.syneren.model_explore.ui.entity.FragmentApplicationBean;

import com.jakewharton.rxbinding2.view.RxView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.image.ImageLoader;

public class FragmentApplicationAdapter extends BaseSectionQuickAdapter<FragmentApplicationBean, BaseViewHolder> {

    private Context context;

    public FragmentApplicationAdapter(int layoutResId, int sectionHeadResId, List<FragmentApplicationBean> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FragmentApplicationBean item) {
        // Counts above 10000 are shown in tenths of ten thousand with 'w', counts above 1000 in
        // tenths of a thousand with 'k', and smaller counts as plain values. Examples: 12345 gives
        // 1.2345, formatted as '1.2w'; 1999 gives 1.999, rounded to '2.0k'; exactly 1000 stays
        // '1000'. Collect counts follow the same rule below.
        DecimalFormat df = new DecimalFormat("0.0");
        String AccessAmountStr = "" +  item.t.getAccessAmount();
        if(item.t.getAccessAmount().longValue() > 10000){
            AccessAmountStr = df.format(item.t.getAccessAmount().longValue()/10000.0) + "w";
        }else if(item.t.getAccessAmount().longValue() > 1000){
            AccessAmountStr = df.format(item.t.getAccessAmount().longValue()/1000.0) + "k";
        }

        String CollectAmountStr = "" +  item.t.getCollectAmount();
        if(item.t.getCollectAmount().longValue() > 10000){
            CollectAmountStr = df.format(item.t.getCollectAmount().longValue()/10000.0) + "w";
        }else if(item.t.getCollectAmount().longValue() > 1000){
            CollectAmountStr = df.format(item.t.getCollectAmount().longValue()/1000.0) + "k";
        }

        helper.setText(R.id.item_fsv_name,item.t.getApplicationName())
                .setText(R.id.item_fsv_detail,"访问 "+(AccessAmountStr) +" · 收藏 "+(CollectAmountStr));

        ImageLoader.getInstance().loadImage(context,item.t.getIconPath(),helper.getView(R.id.item_fsv_iv),0);

        // Row taps are throttled to one per two seconds, so quick repeated taps do not open the
        // application twice.
        RxView.clicks(helper.getView(R.id.item_fsv_parent_rl))
    .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe((o)->{
                    AppLaunchHelper.getInstance().openApplicationByCode(context,item.t.getServiceType(),item.t.getApplicationCode(),item.t.getApplicationName());
                });
        // The icon shows isCollect as it was at bind time and changes only when the row is bound
        // again.
        if("YES".equals(item.t.getIsCollect())){
            ImageLoader.getInstance().loadImage(context, R.mipmap.collect_select_icon,helper.getView(R.id.item_fsv_collect_iv),R.mipmap.collect_select_icon);
        }else{
            ImageLoader.getInstance().loadImage(context, R.mipmap.collect_unselect_icon,helper.getView(R.id.item_fsv_collect_iv),R.mipmap.collect_unselect_icon);
        }

        if("INTRANET".equals(item.t.getVisitWay())){
            helper.getView(R.id.item_fsv_intranet_tv).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.item_fsv_intranet_tv).setVisibility(View.GONE);
        }

        if("LATEST".equals(item.t.getListType())){
            helper.getView(R.id.item_fsv_new_tv).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.item_fsv_new_tv).setVisibility(View.GONE);
        }

        // The flag is flipped on the item before posting, so subscribers receive the new state: a
        // row bound as 'YES' posts 'NO'. Any other value, null included, counts as not collected
        // and becomes 'YES'.
        RxView.clicks(helper.getView(R.id.item_fsv_collect_rl))
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o)->{
                    if("YES".equals(item.t.getIsCollect())){
                        item.t.setIsCollect("NO");
                    }else{
                        item.t.setIsCollect("YES");
                    }
                    MessageBus.getDefault().post(item);
                });
    }

    @Override
    protected void convertHead(BaseViewHolder helper, FragmentApplicationBean item) {
        // Header entries carry their title in item.header, while row data lives in item.t.
        helper.setText(R.id.item_ah_tv,item.header);
    }
}
