package com.syneren.library_x5.util;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;

/**
 * The web container's state kept between pages.
 */
public class X5Util {

    /** Forgets the pages' cookies (the CAS sign-on among them) and stored data, at logout. */
    public static void clear() {
        // null means no completion callback. flush then writes the removal to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
    }
}
