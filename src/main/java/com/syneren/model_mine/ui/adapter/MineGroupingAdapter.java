/*
 * Shows grouped menu entries as tiles with an optionally tinted icon, a title and an intranet tag,
 * and turns a tap into navigation. A tap follows one path in a fixed order: a non-empty route goes
 * through ARouter, passing the type as "applicationType" when present. Failing that, a config
 * entry is opened through ApplicationConfigStore. Failing both, a single special type starts
 * VirtualLinkLauncher, and any other type does nothing.
 */
package com.syneren.model_mine.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.ConfigEntity;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.librarybase.util.ApplicationConfigStore;
import com.syneren.librarybase.util.VirtualLinkLauncher;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.bean.GroupingItem;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.image.ImageLoader;

public class MineGroupingAdapter extends BaseQuickAdapter<GroupingItem, BaseViewHolder> {
    public MineGroupingAdapter(int layoutResId, @Nullable List<GroupingItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupingItem item) {
        final Context context = helper.itemView.getContext();
        ImageView imIv = helper.getView(R.id.im_iv);

        // The tint is applied only when a colour string is present; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (ObjectUtils.isNotEmpty(item.getTintColor())) {
            imIv.setImageTintList(ColorStateList.valueOf(Color.parseColor(item.getTintColor())));
        }

        ImageLoader.getInstance().loadImage(context, item.getIcon(), imIv, R.drawable.default_icon_svg);

        // An empty title is shown as an empty string, so the row never displays a missing value.
        if (AppStateHelper.getInstance().isEmpty(item.getTitle())) {
            helper.setText(R.id.im_tv, "");
        } else {
            helper.setText(R.id.im_tv, item.getTitle());
        }
        // The tag icon is shown only for the exact tag type "INTRANET" and is hidden for anything
        // else, null included.
        helper.setVisible(R.id.im_tag_iv , "INTRANET".equals(item.getTagType()));

        RxView.clicks(helper.itemView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {

                    // The type is stored as Object, so it must be a String or null here, or the
                    // cast throws ClassCastException.
                    String type = (String) item.getType();

                    String route = item.getRoute();

                    ConfigEntity.ListBean config = item.getConfig();

                    // A route takes priority over a config, so an item with both always navigates
                    // by route.
                    if (!AppStateHelper.getInstance().isEmpty(route)) {
                        //有路由则按路由跳转

                        if (!TextUtils.isEmpty(type)) {

                            //带上 type
                            ARouter.getInstance()
                                    .build(route)
                                    .withString("applicationType", type)
                                    .navigation();
                        } else {

                            // With no type, the route is opened without the "applicationType"
                            // extra.
                            ARouter.getInstance()
                                    .build(route)
                                    .navigation();
                        }

                    } else {
                        //无路由

                        if (!AppStateHelper.getInstance().isEmpty(config)) {

                            //有配置则按配置打开

                            ApplicationConfigStore.getInstance().open(config);
                        } else {

                            // Only this exact type string, with neither a route nor a config,
                            // starts the virtual link; every other such item ignores the tap.
                            if ("segueForLGWWVirtualCode".equals(type)) {
                                VirtualLinkLauncher.launch(context);
                            }

                        }

                    }
                });


    }
}
