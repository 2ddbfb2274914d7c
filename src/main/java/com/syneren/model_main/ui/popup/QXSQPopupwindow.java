package com.syneren.model_main.ui.popup;

import android.content.Context;
import android.view.Gravity;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.model_main.R;

import me.andy.mvvmhabit.bus.MessageBus;
import razerdp.basepopup.BasePopupWindow;

/**
 * The permission explanation (权限申请) shown over the main tabs until it is confirmed: confirming
 * stores "showQXSQ"=true and posts "showQXSQ", on which the main tabs ask for the permissions.
 */
public class QXSQPopupwindow extends BasePopupWindow {

    public QXSQPopupwindow(Context context) {
        super(context);
        setContentView(R.layout.popup_qxsq);
        setPopupGravity(Gravity.CENTER);
        // Neither outside taps nor back close it; only the confirm button does.
        setOutSideDismiss(false);
        setBackPressEnable(false);
        findViewById(R.id.main_qxsq_confirm).setOnClickListener(v -> {
            // Stored before the post, so code reacting to the message already reads true.
            SPUtils.getInstance().put("showQXSQ", true);
            dismiss();
            MessageBus.getDefault().post("showQXSQ");
        });
    }
}
