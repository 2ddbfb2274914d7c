package com.syneren.librarybase.util;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;

/**
 * 退出登录：清除本地用户，重新进入应用的启动页（启动流程无用户时进入登录）
 */
public class LogoutHelper {

    public static void onLogout() {
        UserManager.getInstance().clear();
        Context context = Utils.getApp();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
