package com.syneren.model_mine.ui.viewmodel;

import android.os.Handler;

import com.syneren.librarybase.popupwindow.TipsPopup;
import com.syneren.model_mine.R;

import me.andy.mvvmhabit.base.BaseViewModel;

/** 成功提示：显示 1000 ms 后关闭，并结束页面（修改密码、评价共用） */
final class SuccessTips {

    private SuccessTips() {
    }

    /** Shows the success tip; 1000 ms later it is dismissed and the view model's page finishes. */
    static void showThenFinish(BaseViewModel<?> viewModel, String text) {
        TipsPopup popup = new TipsPopup(viewModel.getApplication(), text, R.mipmap.tips_success_icon);
        popup.showPopupWindow();
        // new Handler() binds to the calling thread's looper, so this must be called on the main
        // thread.
        new Handler().postDelayed(() -> {
            popup.dismiss();
            viewModel.finish();
        }, 1000);
    }
}
