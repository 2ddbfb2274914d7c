/*
 * Binds search results into the evaluation list's row layout: star score, icon, name, and a mark
 * shown only for items already commented. Tapping the row's evaluate area starts EvaluateActivity
 * with the application's code, name and icon path, plus the type given at construction.
 */
package com.syneren.model_mine.ui.adapter;

import android.content.Intent;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.mine.EvaluateApplicationEntity;
import com.syneren.librarybase.view.StarBar;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.activity.EvaluateActivity;

import java.util.List;

import me.andy.mvvmhabit.image.ImageLoader;

/** Search results, drawn as the evaluation list's rows; a row's evaluate button opens its evaluation. */
public class EvaluateSearchAdapter extends BaseQuickAdapter<EvaluateApplicationEntity.ListBean.AppListBean, BaseViewHolder> {
    private final String type;

    public EvaluateSearchAdapter(List<EvaluateApplicationEntity.ListBean.AppListBean> data, String type) {
        super(R.layout.item_evaluate_application, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateApplicationEntity.ListBean.AppListBean item) {
        ((StarBar) helper.getView(R.id.starBar)).setStarMark((float) item.getScore());
        ImageLoader.getInstance().loadImage(helper.itemView.getContext(), item.getIconPath(), (ImageView) helper.getView(R.id.item_evaluate_iv), R.drawable.default_icon_svg);
        // The mark shows only when isCommented equals YES; any other value, null included, hides
        // it.
        helper.setVisible(R.id.item_evaluate_intranet_tv, "YES".equals(item.getIsCommented()))
                .setText(R.id.item_evaluate_name, item.getApplicationName())
                .setOnClickListener(R.id.item_evaluate_collect_rl, v -> v.getContext().startActivity(new Intent(v.getContext(), EvaluateActivity.class)
                        .putExtra("applicationCode", item.getApplicationCode()).putExtra("applicationName", item.getApplicationName())
                        .putExtra("iconPath", item.getIconPath()).putExtra("applicationType", type)));
    }
}
