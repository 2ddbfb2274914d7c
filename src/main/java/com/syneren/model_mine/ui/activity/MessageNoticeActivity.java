/*
 * Message notification settings. A button opens the system notification settings through the view
 * model's command, and a list shows one row per application with its message switch. The adapter
 * is built over the list held in viewModel.applications and then handed to
 * viewModel.loadApplications, so loading must come after the adapter exists.
 */
package com.syneren.model_mine.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.R;
import com.syneren.model_mine.databinding.MineScreenBinding;
import com.syneren.model_mine.ui.adapter.MessageNoticeAdapter;
import com.syneren.model_mine.ui.viewmodel.MessageNoticeViewModel;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;

/** 消息通知：系统通知设置与每个应用的消息开关 */
@Route(path = "/model_mine/MessageNoticeActivity")
public class MessageNoticeActivity extends BaseActivity<MineScreenBinding, MessageNoticeViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_message_notice;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        ((NormalTitleVIew) findViewById(R.id.title_view)).setTitle("消息通知");
        ViewAdapter.onClickCommand(findViewById(R.id.settings), viewModel.openNotificationSettingsCommand, false);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list is read from the field once, so the adapter keeps whichever list object the
        // field holds at this moment. The view model is passed in as well, so rows can reach it.
        MessageNoticeAdapter adapter = new MessageNoticeAdapter(R.layout.item_message_notice, viewModel.applications.get(), viewModel);
        list.setAdapter(adapter);
        viewModel.loadApplications(adapter);
    }
}
