/*
 * Lists applications or services to evaluate, chosen by the applicationType extra: "APPLICATION"
 * means applications, and any other value, a missing extra included, means services. initData
 * wires the title, the search action, the status layout, the list adapter and the index bar to the
 * view model's state. onResume reloads the matching data each time the screen shows, so evaluation
 * states are refreshed on return. The index bar's click handler marks only the clicked entry as
 * selected and scrolls the main list to that entry's index.
 */
package com.syneren.model_mine.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syneren.librarybase.adapter.item.IndexBarItem;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.MineScreenBinding;
import com.syneren.model_mine.ui.adapter.EvaluateApplicationAdapter;
import com.syneren.model_mine.ui.viewmodel.EvaluateListViewModel;

import me.andy.mvvmhabit.base.BaseActivity;

/** 评价应用 / 评价服务：按分组（服务带字母索引）列出，可搜索；每次显示时刷新评价状态 */
@Route(path = "/model_mine/EvaluateListActivity")
public class EvaluateListActivity extends BaseActivity<MineScreenBinding, EvaluateListViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_evaluate_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // Set first, because the title, the adapter and onResume all read it.
        viewModel.applicationType = getIntent().getStringExtra("applicationType");
        NormalTitleVIew title = findViewById(R.id.title_view);
        title.setTitle("APPLICATION".equals(viewModel.applicationType) ? "评价应用" : "评价服务");
        title.setRightText("搜索");
        title.setRightOnclickListener(v -> viewModel.searchCommand.execute());
        viewModel.emptyLayout.set(findViewById(R.id.status_layout));
        RecyclerView list = findViewById(R.id.recycler_view);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        list.setLayoutManager(layout);
        viewModel.adapter = new EvaluateApplicationAdapter(R.layout.item_evaluate_application, R.layout.item_evaluate_head,
                viewModel.items, this, viewModel.applicationType);
        // The same adapter object is kept on the view model and shown in the list, so both work on
        // one instance over viewModel.items.
        list.setAdapter(viewModel.adapter);
        RecyclerView indexBar = findViewById(R.id.index_bar);
        indexBar.setLayoutManager(new LinearLayoutManager(this));
        indexBar.setAdapter(viewModel.indexBarAdapter);
        viewModel.indexBarAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Items are replaced rather than changed, each rebuilt with selected true only at the
            // clicked position. For example, clicking position 2 of 4 entries gives false, false,
            // true, false.
            for (int i = 0; i < viewModel.indexBarItems.size(); i++) {
                IndexBarItem item = viewModel.indexBarItems.get(i);
                viewModel.indexBarItems.set(i, new IndexBarItem(item.getIndex(), item.getText(), i == position));
            }
            adapter.notifyDataSetChanged();
            // getIndex() is used as a position in the main list; offset 0 puts that row at the top
            // of the visible area.
            layout.scrollToPositionWithOffset(viewModel.indexBarItems.get(position).getIndex(), 0);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same test as the title, so the loaded data always matches the title shown.
        if ("APPLICATION".equals(viewModel.applicationType)) {
            viewModel.loadApplications(false);
        } else {
            viewModel.loadServices();
        }
    }
}
