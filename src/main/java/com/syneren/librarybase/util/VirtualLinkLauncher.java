package com.syneren.librarybase.util;

import android.app.Activity;
import android.content.Context;

import intranet.vpn.auth.IntranetVpnManager;

/** Starts the virtual link (the intranet VPN) from a screen, unless it is already up. */
public class VirtualLinkLauncher {

    private VirtualLinkLauncher() {
    }

    public static void launch(Context context) {
        if (!IntranetVpnManager.isLoggedIn() && context instanceof Activity) {
            IntranetVpnManager.login(null, null, (Activity) context);
        }
    }
}
