/** Plain stand-in for JPush's JPushInterface (not served; the push service is not rebuilt): only what the tree calls. */
package cn.jpush.android.api;

import android.app.NotificationManager;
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

    /** No push service runs here, so no alias is bound to the device. */
    public static void deleteAlias(Context context, int sequence) {
    }

    /** No push service runs here, so no tag is bound to the device. */
    public static void cleanTags(Context context, int sequence) {
    }

    /** Takes this app's notifications off the screen. */
    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
