package com.syneren.librarybase.popupwindow;

import android.content.Context;

/** ChoiceTipsPopup without a title: 确定 posts the message itself on MessageBus. */
public class ChoiceTipsPopupNoTitle extends ChoiceTipsPopup {

    public ChoiceTipsPopupNoTitle(Context context, String message) {
        // The message doubles as the event, so the listener must match the exact text shown.
        super(context, null, message, message);
    }
}
