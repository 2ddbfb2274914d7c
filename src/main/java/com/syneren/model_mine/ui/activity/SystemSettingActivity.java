/*
 * System settings screen: a list of setting rows bound from viewModel.settingItems, plus a logout
 * button. The button runs logoutConfirmCommand. The logout itself runs only when the string
 * 确定退出登录？ arrives on the message bus, through a subscription made in initData and disposed in
 * onDestroy.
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
import com.syneren.model_mine.ui.adapter.ItemBindingAdapter;
import com.syneren.model_mine.ui.viewmodel.SystemSettingViewModel;

import io.reactivex.disposables.Disposable;
import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;
import me.andy.mvvmhabit.bus.MessageBus;

/** 系统设置：设置项列表与退出登录（确认后退出） */
@Route(path = "/model_mine/SystemSettingActivity")
public class SystemSettingActivity extends BaseActivity<MineScreenBinding, SystemSettingViewModel> {
    private Disposable logoutConfirmed;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_system_setting;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        ((NormalTitleVIew) findViewById(R.id.title_view)).setTitle("系统设置");
        RecyclerView rows = findViewById(R.id.recycler_view);
        rows.setLayoutManager(new LinearLayoutManager(this));
        // Rows follow viewModel.settingItems through ItemBindingAdapter's list callback, so the
        // view model changes rows only through that list.
        rows.setAdapter(new ItemBindingAdapter<>(viewModel.settingItems, viewModel.itemBinding));
        ViewAdapter.onClickCommand(findViewById(R.id.logout), viewModel.logoutConfirmCommand, false);
        // Other strings posted on the bus are filtered out, so only the exact confirmation text
        // calls logout.
        logoutConfirmed = MessageBus.getDefault().toObservable(String.class)
                .filter("确定退出登录？"::equals)
                .subscribe(message -> viewModel.logout());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initData having assigned logoutConfirmed.
        logoutConfirmed.dispose();
    }
}
