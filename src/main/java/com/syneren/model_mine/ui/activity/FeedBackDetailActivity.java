/*
 * Fetches one feedback entry, named by the feedbackCode extra, through a signed request and writes
 * it into a single text view. The request is bound to this activity's lifecycle. It runs on an IO
 * thread and its result arrives on the main thread. Only onSuccess is overridden here.
 */
package com.syneren.model_mine.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.RequestSender;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.mine.FeedbackEntity;
import com.syneren.librarybase.util.RxTransformers;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.MineScreenBinding;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.base.BaseViewModel;

/** 反馈详情：一条反馈（extra feedbackCode）的标题、时间、状态、描述与联系方式 */
public class FeedBackDetailActivity extends BaseActivity<MineScreenBinding, BaseViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_feedback_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        ((NormalTitleVIew) findViewById(R.id.title_view)).setTitle("反馈详情");
        TextView detail = findViewById(R.id.detail);
        // RequestSender.signed receives the path and the key and value for feedbackCode; when the
        // extra is missing, the value passed is null.
        IdeaApi.getApiService().feedbackDetail(RequestSender.signed("/ump/feedback/detail", "feedbackCode", getIntent().getStringExtra("feedbackCode")))
                .compose(RxTransformers.bindLifecycle(this))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new DefaultObserver<SuccessEntity<FeedbackEntity.ListBean>>() {
                    @Override
                    public void onSuccess(SuccessEntity<FeedbackEntity.ListBean> response) {
                        FeedbackEntity.ListBean feedback = response.getContent();
                        // Builds four lines: the title; the creation time and status; the
                        // description; and the contact after its label. Only WAIT_TO_DEAL reads as
                        // unhandled, so any other status, null included, shows as handled.
                        detail.setText(feedback.getTitle() + "\n" + feedback.getCreateTime() + "  "
                                + ("WAIT_TO_DEAL".equals(feedback.getDealStatus()) ? "未处理" : "已处理") + "\n"
                                + feedback.getDescription() + "\n联系方式：" + feedback.getContact());
                    }
                });
    }
}
