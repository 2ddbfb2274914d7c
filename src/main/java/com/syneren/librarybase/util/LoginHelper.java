package com.syneren.librarybase.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;

/**
 * Login goes through the login plugin page (its address is stored by the launch flow) in the web
 * container, which hands the account it gets to UserInfoManager.
 */
public class LoginHelper {

    public static void startLogin() {
        ARouter.getInstance().build("/library_x5/X5WebActivity")
                .withString("url", SPUtils.getInstance().getString("LOGIN_PLUGIN_AUTH_URL"))
                .navigation();
    }
}
