package com.syneren.librarybase.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syneren.librarybase.R;

import me.andy.mvvmhabit.bus.MessageBus;
import razerdp.basepopup.BasePopupWindow;

/**
 * Centred confirm dialog with a title, a message and 取消/确定. 确定 posts event on MessageBus for
 * the screen that listens for it; 取消 only closes. An empty title is not shown.
 */
public class ChoiceTipsPopup extends BasePopupWindow {

    public ChoiceTipsPopup(Context context, String title, String content, String event) {
        super(context);
        setContentView(R.layout.popup_choice_tips);
        TextView titleView = findViewById(R.id.lb_popup_title);
        titleView.setText(title);
        // GONE rather than INVISIBLE, so an empty or null title takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.lb_popup_content)).setText(content);
        findViewById(R.id.lb_popup_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.lb_popup_confirm).setOnClickListener(v -> {
            // The popup closes before the event is posted, so the listener acts after this popup
            // has been dismissed.
            dismiss();
            // The event string is the only link to the listening screen; both sides must use
            // exactly the same text.
            MessageBus.getDefault().post(event);
        });
    }
}
