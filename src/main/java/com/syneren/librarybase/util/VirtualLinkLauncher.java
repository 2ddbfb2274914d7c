package com.syneren.librarybase.util;

import android.content.Context;

import intranet.vpn.auth.IntranetVpnManager;
import me.andy.mvvmhabit.base.BaseActivity;

/** Starts the virtual link (the intranet VPN) from a screen, unless it is already up. */
public class VirtualLinkLauncher {

    private VirtualLinkLauncher() {
    }

    public static void launch(Context context) {
        if (!IntranetVpnManager.isLoggedIn() && context instanceof BaseActivity) {
            IntranetVpnManager.login(null, null, (BaseActivity<?, ?>) context);
        }
    }
}
