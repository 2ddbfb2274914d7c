/*
 * Shows the message tab's list and keeps it in step with MessageFragmentVM. Each refresh calls
 * viewModel.getData, whether it is pulled, started on resume or started when the tab is shown
 * again. The home entity the view model publishes is copied into rows, the list the adapter holds,
 * and the adapter is told to redraw. The "mark all read" button calls readAllMessages, and its
 * result posts a bus string and starts another refresh; load-more only closes its spinner.
 */
package com.syneren.model_message.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.syneren.librarybase.net.entity.message.MessageHomeEntityV6;
import com.syneren.model_message.BR;
import com.syneren.model_message.R;
import com.syneren.model_message.databinding.FragmentMessageBinding;
import com.syneren.model_message.ui.adapter.FragmentMessageAdapter;
import com.syneren.model_message.ui.viewmodel.MessageFragmentVM;

import java.util.ArrayList;
import java.util.List;

import me.andy.mvvmhabit.base.BaseFragment;
import me.andy.mvvmhabit.bus.MessageBus;

/**
 * The message tab: one row per application that sent messages (a "no messages" row when none),
 * pull to refresh, "mark all read"; a row opens its messages. Reloads whenever it shows again.
 * Route /model_message/MessageFragment: joined by CampusApplication (FRAGMENT_ROUTES).
 */
public class MessageFragment extends BaseFragment<FragmentMessageBinding, MessageFragmentVM> {

    /**
     * Shared with the adapter: it is cleared and refilled in place, never replaced, so the adapter
     * keeps seeing the current rows.
     */
    private final List<MessageHomeEntityV6.ListBean> rows = new ArrayList<>();

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_message;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        FragmentMessageAdapter adapter = new FragmentMessageAdapter(R.layout.item_fragment_message, rows, viewModel);
        viewModel.getRefreshLayout().setValue(binding.refreshLayout);
        binding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rv.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.getData();
            }

            /** One page (pageSize 0) holds every application. */
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });
        binding.readAll.setOnClickListener(v -> viewModel.readAllMessages());
        viewModel.getHomeEntity().observe(getViewLifecycleOwner(), home -> {
            rows.clear();
            rows.addAll(home.getList());
            // An empty list gets one noData row, so the adapter draws the no-messages row instead
            // of a blank list; three applications give three rows and no placeholder.
            if (rows.isEmpty()) {
                MessageHomeEntityV6.ListBean none = new MessageHomeEntityV6.ListBean();
                none.setNoData(true);
                rows.add(none);
            }
            adapter.notifyDataSetChanged();
        });
        // after "mark all read": the main tab's badge and the list reload
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), result -> {
            MessageBus.getDefault().post("消息条数");
            binding.refreshLayout.autoRefresh();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh goes through onRefresh, so returning to this screen reloads via getData.
        binding.refreshLayout.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a fragment becoming visible reloads; hiding it does nothing.
        if (!hidden) {
            binding.refreshLayout.autoRefresh();
        }
    }
}
