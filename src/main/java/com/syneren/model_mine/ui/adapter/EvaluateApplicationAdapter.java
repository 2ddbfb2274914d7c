/*
 * Binds a sectioned list of applications to rows: header rows show the entry's header text, and
 * item rows show a star score, an icon, a commented marker and the application name. Tapping a
 * row's collect area opens EvaluateActivity with the application's code, name and icon path, plus
 * the type string given to the constructor. That one type string is shared by every row: it is
 * forwarded as "applicationType", and when it is not "APPLICATION" the collect icon is laid out
 * centred.
 */
package com.syneren.model_mine.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.view.StarBar;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.activity.EvaluateActivity;
import com.syneren.model_mine.ui.bean.EvaluateApplicationBean;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.image.ImageLoader;

public class EvaluateApplicationAdapter extends BaseSectionQuickAdapter<EvaluateApplicationBean, BaseViewHolder> {

    /**
     * Passed on to EvaluateActivity and compared with "APPLICATION" to choose the collect icon's
     * layout.
     */
    private String type;

    /**
     * Used both to load icons and to start EvaluateActivity, so it must be able to start
     * activities.
     */
    private Context context;

    public EvaluateApplicationAdapter(int layoutResId, int sectionHeadResId, List<EvaluateApplicationBean> data, Context context, String type) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final EvaluateApplicationBean item) {
        helper.setText(R.id.item_ah_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EvaluateApplicationBean item) {

        StarBar starBar = helper.getView(R.id.starBar);

        starBar.setStarMark((float) item.t.getScore());

        ImageLoader.getInstance().loadImage(context, item.t.getIconPath(), helper.getView(R.id.item_evaluate_iv), R.drawable.default_icon_svg);

        // Both branches set visibility because a recycled row view keeps whatever the previous
        // item left there; only the exact value "YES" shows the marker.
        if ("YES".equals(item.t.getIsCommented())) {
            helper.getView(R.id.item_evaluate_intranet_tv).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.item_evaluate_intranet_tv).setVisibility(View.GONE);
        }

        helper.setText(R.id.item_evaluate_name, item.t.getApplicationName());

        // throttleFirst keeps the first tap and drops any further taps for 2 seconds, so a quick
        // double tap opens one evaluation screen.
        RxView.clicks(helper.getView(R.id.item_evaluate_collect_rl))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> startEvaluate(item, o));


        // For any type other than "APPLICATION", including null, the icon gets wrap-content
        // parameters centred in its RelativeLayout parent.
        if (!"APPLICATION".equals(type)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            helper.getView(R.id.item_evaluate_collect_iv).setLayoutParams(params);
        }

    }


    /**
     * The click value only fits the subscriber's signature and is not read; every extra comes from
     * the row's entry and the adapter's type.
     */
    private void startEvaluate(EvaluateApplicationBean model, Object obj) throws Exception {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("applicationCode", model.t.getApplicationCode());
        intent.putExtra("applicationName", model.t.getApplicationName());
        intent.putExtra("iconPath", model.t.getIconPath());
        intent.putExtra("applicationType", type);
        context.startActivity(intent);
    }


}
