/*
 * Checks for an app update before handing control to the view model's startup chain. initData asks
 * AppUpdateHelper for an update check with a timeout. If no update is needed, or the update has no
 * forced-upgrade value, the callback goes straight to viewModel.getDomain. When an update carries
 * that value, it shows an UpdatePopup, and the user's choice decides between downloading and
 * continuing.
 */
package com.syneren.model_launch.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.syneren.librarybase.callback.UpdateNeedCallback;
import com.syneren.librarybase.callback.UpdateStateCallback;
import com.syneren.librarybase.net.entity.UpdateEntityItem;
import com.syneren.librarybase.popupwindow.UpdatePopup;
import com.syneren.librarybase.util.AppUpdateHelper;
import com.syneren.model_launch.BR;
import com.syneren.model_launch.R;
import com.syneren.model_launch.databinding.ActivityLaunchBinding;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.util.LogUtils;

public class LaunchActivity extends BaseActivity<ActivityLaunchBinding, LaunchViewModel> {
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_launch;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        AppUpdateHelper appUpdateUtil= AppUpdateHelper.getInstance();
        // The outer activity is captured here so the nested anonymous callbacks can pass it as a
        // Context to the popup and to the download call.
        LaunchActivity context=LaunchActivity.this;
        appUpdateUtil.checkUpdateWithTimeout(this, new UpdateNeedCallback() {

            @Override
            public void need(@NonNull final UpdateEntityItem entity) {
                final String url = entity.getUrl();
                final String forceUp = entity.getForceUp();
                // Any non-empty forceUp string, whatever its content, shows the popup. An empty or
                // null one continues the launch without asking.
                if (!StringUtils.isEmpty(forceUp)) {
                    LogUtils.d("需要更新APP，是否需要强制升级：" + forceUp);
                    UpdatePopup updatePopup=new UpdatePopup(context, entity, new UpdateStateCallback() {
                        @Override
                        public void unUpdate() {
                            LogUtils.d("用户点击了放弃按钮");
                            viewModel.getDomain();

                        }

                        @Override
                        public void update() {
                            LogUtils.d("用户点击了更新按钮");
                            // Choosing update starts the permission check and download but does
                            // not call getDomain here.
                            appUpdateUtil.checkStoragePermissionAndDownload(context,url);
                        }
                    });
                    updatePopup.showPopupWindow();
                } else {
                    viewModel.getDomain();
                }

            }

            @Override
            public void unNeed() {

                LogUtils.d("不需要更新APP");
                viewModel.getDomain();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
