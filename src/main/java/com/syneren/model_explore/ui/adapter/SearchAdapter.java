package com.syneren.model_explore.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.explore.SearchEntity;
import com.syneren.librarybase.util.AppLaunchHelper;
import com.syneren.model_explore.R;
import com.syneren.model_explore.ui.entity.SearchSection;
import com.syneren.model_explore.ui.viewmodel.SearchViewModel;

import java.text.DecimalFormat;
import java.util.List;

import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.image.ImageLoader;

/**
 * Search results by type, in the rows of the explore lists. A tap opens the application; a tap on
 * the star posts the row's bean as it stands (isCollect "YES": collected now) for SearchActivity.
 */
public class SearchAdapter extends BaseSectionQuickAdapter<SearchSection, BaseViewHolder> {

    private final Context context;

    /** The view model is the screen's; collect requests reach it through the bus. */
    public SearchAdapter(int layoutResId, int sectionHeadResId, List<SearchSection> data, Context context, SearchViewModel viewModel) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchSection item) {
        SearchEntity.ListBeanX.ListBean bean = item.t;
        // Counts go through shorten; for example, 12345 visits and 800 collects read "访问 1.2w · 收藏
        // 800".
        helper.setText(R.id.item_fsv_name, bean.getApplicationName())
                .setText(R.id.item_fsv_detail, "访问 " + shorten(bean.getAccessAmount()) + " · 收藏 " + shorten(bean.getCollectAmount()));
        ImageLoader.getInstance().loadImage(context, bean.getIconPath(), helper.getView(R.id.item_fsv_iv), 0);
        // Only "YES" shows the selected star; any other value, null included, shows the unselected
        // one.
        ImageLoader.getInstance().loadImage(context, "YES".equals(bean.getIsCollect()) ? R.mipmap.collect_select_icon : R.mipmap.collect_unselect_icon,
                helper.getView(R.id.item_fsv_collect_iv), 0);
        helper.getView(R.id.item_fsv_intranet_tv).setVisibility("INTRANET".equals(bean.getVisitWay()) ? View.VISIBLE : View.GONE);
        helper.getView(R.id.item_fsv_new_tv).setVisibility("LATEST".equals(bean.getListType()) ? View.VISIBLE : View.GONE);
        // Launches with the row's service type, visit ident and online/offline types, which decide
        // how the application is opened.
        helper.setOnClickListener(R.id.item_fsv_parent_rl, v -> AppLaunchHelper.getInstance().openApplication(context, bean.getServiceType(),
                bean.getApplicationCode(), bean.getApplicationName(), bean.getMobileVisitIdent(), bean.getOnlineAndOfflineTypes()));
        // Posts the bean itself; the subscriber decides from its isCollect whether to collect or
        // uncollect.
        helper.setOnClickListener(R.id.item_fsv_collect_rl, v -> MessageBus.getDefault().post(bean));
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SearchSection item) {
        helper.setText(R.id.item_ah_tv, item.header);
    }

    /** Above 10000 in tens of thousands ("1.2w"), above 1000 in thousands ("1.5k"), as the explore lists show them. */
    private static String shorten(long count) {
        // The thresholds are exclusive: 10000 shows as "10.0k", 1000 as "1000" and 1001 as "1.0k".
        DecimalFormat df = new DecimalFormat("0.0");
        return count > 10000 ? df.format(count / 10000.0) + "w" : count > 1000 ? df.format(count / 1000.0) + "k" : String.valueOf(count);
    }
}
