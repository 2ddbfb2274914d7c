package com.syneren.librarybase.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * 提示；context 为 null 时用应用上下文，空文本不提示
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        show(context, message, false);
    }

    public static void show(Context context, String message, boolean longDuration) {
        if (TextUtils.isEmpty(message)) return;
        Context c = context != null ? context : Utils.getApp();
        Toast.makeText(c, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
