/*
 * Shows feedback entries as rows with a title, a formatted creation time and a coloured status
 * label, and opens FeedBackDetailActivity with the entry's feedbackCode when a row is tapped.
 */
package com.syneren.model_mine.ui.adapter;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.mine.FeedbackEntity;
import com.syneren.librarybase.util.DateFormatHelper;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.activity.FeedBackDetailActivity;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.view.shape.RadiusTextView;

public class FeedBackAdapter extends BaseQuickAdapter<FeedbackEntity.ListBean, BaseViewHolder> {

    public FeedBackAdapter(int layoutResId, @Nullable List<FeedbackEntity.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FeedbackEntity.ListBean item) {
        helper.setText(R.id.item_feedback_title, item.getTitle());
        helper.setText(R.id.item_feedback_time, DateFormatHelper.getInstance().formatDateTime(item.getCreateTime()));
        RadiusTextView radiusTextView = helper.getView(R.id.item_feedback_state);


        // Only the exact status "WAIT_TO_DEAL" gives the blue "未处理" label; any other value, null
        // included, gives the grey "已处理" label.
        if ("WAIT_TO_DEAL".equals(item.getDealStatus())) {

            radiusTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.color_2396F5));
            radiusTextView.setText("未处理");

        } else {

            radiusTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.color_C9C9C9));
            radiusTextView.setText("已处理");

        }

        // The colour set on the delegate is applied only when init() runs, so this call must come
        // after either branch's setBackgroundColor.
        radiusTextView.getDelegate().init();

        // Taps are throttled to the first one in each 2-second window, so a double tap starts one
        // detail screen; the context comes from the row view itself.
        RxView.clicks(helper.itemView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Intent intent = new Intent(helper.itemView.getContext(), FeedBackDetailActivity.class);
                    intent.putExtra("feedbackCode", item.getFeedbackCode());
                    helper.itemView.getContext().startActivity(intent);
                });

    }
}
