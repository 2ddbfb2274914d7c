package com.syneren.librarybase.popupwindow;

import android.content.Context;
import android.view.Gravity;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.R;

import me.andy.mvvmhabit.base.AppManager;
import razerdp.basepopup.BasePopupWindow;

/**
 * The privacy policy consent (隐私政策). 同意 stores "showYSZC"=true and closes it (its dismiss
 * listener goes on); 不同意 leaves the app without going on. Made with the application, it shows
 * over the top activity.
 */
public class YSZCPopupwindow extends BasePopupWindow {

    public YSZCPopupwindow(Context context) {
        super(context);
        setContentView(R.layout.popup_yszc);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        setBackPressEnable(false);
        findViewById(R.id.lb_yszc_agree).setOnClickListener(v -> {
            // Consent is stored before dismiss, so the dismiss listener that goes on already sees
            // it saved.
            SPUtils.getInstance().put("showYSZC", true);
            dismiss();
        });
        findViewById(R.id.lb_yszc_disagree).setOnClickListener(v -> {
            // The listener is cleared first, so this dismiss does not go on as if the user had
            // agreed before the app exits.
            setOnDismissListener(null);
            dismiss();
            AppManager.getAppManager().appExit();
        });
    }
}
