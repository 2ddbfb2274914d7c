/*
 * Search screen for evaluation targets. The applicationType extra, stored as viewModel.searchType,
 * picks the hint and is passed to the result adapter. The search box's text is copied into
 * viewModel.serviceName on every change. The search button and the keyboard's search action both
 * run viewModel.searchCommand, and results in viewModel.appList are shown through
 * EvaluateSearchAdapter.
 */
package com.syneren.model_mine.ui.activity;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.MineScreenBinding;
import com.syneren.model_mine.databinding.ViewModelBinding;
import com.syneren.model_mine.ui.adapter.EvaluateSearchAdapter;
import com.syneren.model_mine.ui.viewmodel.EvaluateSearchViewModel;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;

/** 评价搜索：按名称搜索要评价的应用或服务 */
public class EvaluateSearchActivity extends BaseActivity<MineScreenBinding, EvaluateSearchViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_evaluate_search;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        viewModel.searchType = getIntent().getStringExtra("applicationType");
        EditText edit = findViewById(R.id.search_edit);
        edit.setHint("APPLICATION".equals(viewModel.searchType) ? "请输入你要评价的应用" : "请输入你要评价的服务");
        viewModel.searchEditText.set(edit);
        // Copies the text on each change, so serviceName already holds the full text whenever a
        // search runs.
        ViewModelBinding.onTextChanged(edit, () -> viewModel.serviceName.set(edit.getText().toString()));
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) viewModel.searchCommand.execute();
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still follows the search.
            return false;
        });
        ViewAdapter.onClickCommand(findViewById(R.id.search), viewModel.searchCommand, false);
        ViewAdapter.onClickCommand(findViewById(R.id.clear), viewModel.clearCommand, false);
        ViewAdapter.onClickCommand(findViewById(R.id.back), viewModel.backCommand, false);
        viewModel.emptyLayout.set(findViewById(R.id.status_layout));
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Built after searchType is set, because the adapter keeps that type for every result it
        // opens.
        viewModel.adapter = new EvaluateSearchAdapter(viewModel.appList, viewModel.searchType);
        list.setAdapter(viewModel.adapter);
    }
}
