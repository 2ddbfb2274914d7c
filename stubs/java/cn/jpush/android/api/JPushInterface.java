/** Plain stand-in for JPush's JPushInterface (not served; the push service is not rebuilt): only what the tree calls. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class JPushInterface {
    private JPushInterface() {
    }

    /** Opens the system's notification settings of this app. */
    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
