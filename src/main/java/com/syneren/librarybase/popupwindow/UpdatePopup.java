/*
 * Shows item.getUpContent() in a centred popup and sends each button's choice to callback after
 * dismissing.
 */
package com.syneren.librarybase.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.syneren.librarybase.R;
import com.syneren.librarybase.callback.UpdateStateCallback;
import com.syneren.librarybase.net.entity.UpdateEntityItem;

import razerdp.basepopup.BasePopupWindow;

/** The new version's notes with 放弃 (callback.unUpdate) and 更新 (callback.update); only a button closes it. */
public class UpdatePopup extends BasePopupWindow {

    public UpdatePopup(Context context, UpdateEntityItem item, UpdateStateCallback callback) {
        super(context);
        setContentView(R.layout.popup_update);
        setPopupGravity(Gravity.CENTER);
        // Outside taps and back presses are both disabled; re-enabling either would let the popup
        // close with neither callback method run.
        setOutSideDismiss(false);
        setBackPressEnable(false);
        ((TextView) findViewById(R.id.lb_update_content)).setText(item.getUpContent());
        findViewById(R.id.lb_update_give_up).setOnClickListener(v -> {
            // Dismissing first closes the popup even if the callback opens another screen or
            // throws.
            dismiss();
            callback.unUpdate();
        });
        findViewById(R.id.lb_update_confirm).setOnClickListener(v -> {
            dismiss();
            callback.update();
        });
    }
}
