package com.syneren.libraryjpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/** The push account of the signed-in user: forgotten at logout. */
public class JPushHelper {
    private static final int SEQUENCE = 1;
    private final Context context;

    public JPushHelper(Context context) {
        this.context = context;
    }

    /** Unbinds the user's alias and tags from this device. */
    public void reset() {
        // Alias and tags are both removed under sequence 1, so the two results cannot be told
        // apart by their sequence number.
        JPushInterface.deleteAlias(context, SEQUENCE);
        JPushInterface.cleanTags(context, SEQUENCE);
    }

    /** Takes the user's notifications off the screen. */
    public void clear(Context context) {
        // Uses the context passed in, not the one this helper holds.
        JPushInterface.clearAllNotifications(context);
    }
}
