/*
 * Rates an application or service and sends a written review. initData copies the item's type,
 * icon, code and name from the intent extras into EvaluateViewModel, resets the evaluation, and
 * picks the prompt from the type. A text watcher keeps a live character counter, and the title
 * bar's submit action calls submitEvaluation.
 */
package com.syneren.model_mine.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.ActivityEvaluateBinding;
import com.syneren.model_mine.ui.viewmodel.EvaluateViewModel;

import me.andy.mvvmhabit.base.BaseActivity;

@Route(path = "/model_mine/EvaluateActivity")
public class EvaluateActivity extends BaseActivity<ActivityEvaluateBinding, EvaluateViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_evaluate;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {

        NormalTitleVIew customTitleBar = binding.titleView;
        customTitleBar.setTitle("评价");
        customTitleBar.setRightText("提交");
        customTitleBar.setRightOnclickListener(this::onSubmitClicked);

        // applicationType is a plain field, while the rest are observables shown by the layout.
        // Every getString call needs the intent's extras to be non-null.
        viewModel.applicationType = getIntent().getExtras().getString("applicationType");
        viewModel.iconPath.set(getIntent().getExtras().getString("iconPath"));
        viewModel.applicationCode.set(getIntent().getExtras().getString("applicationCode"));
        viewModel.applicationName.set(getIntent().getExtras().getString("applicationName"));

        // Resets the score, the text and its counter.
        viewModel.initEvaluation();

        // Comparing from the literal side avoids a null dereference: a missing type, or any value
        // other than APPLICATION, gets the service prompt.
        if ("APPLICATION".equals(viewModel.applicationType)) {
            viewModel.titleText.set("请给应用评分");
        } else {
            viewModel.titleText.set("请给服务评分");
        }

        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 500; for example, 12 characters
                // gives "12/500".
                viewModel.countText.set(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    private void onSubmitClicked(View view) {
        viewModel.submitEvaluation();
    }
}
