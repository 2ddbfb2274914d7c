/** Plain stand-in for the intranet VPN client (not served; the VPN service is not rebuilt): an in-memory login state, no tunnel. */
package intranet.vpn.auth;

import android.app.Activity;

public final class IntranetVpnManager {
    private static volatile boolean loggedIn;

    private IntranetVpnManager() {
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /** Logs in at once: there is no server to ask, so any account (null too) is taken. */
    public static void login(String user, String password, Activity activity) {
        loggedIn = true;
    }

    public static void logout() {
        loggedIn = false;
    }

    /** The stand-in's line never drops on its own, so there is nothing to watch. */
    public static void startStatusMonitor() {
    }

    public static void stopStatusMonitor() {
    }
}
