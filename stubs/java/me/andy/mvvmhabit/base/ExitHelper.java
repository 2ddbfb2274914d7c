/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): tells whether an app is running. */
package me.andy.mvvmhabit.base;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ExitHelper {

    private static final ExitHelper INSTANCE = new ExitHelper();

    public static ExitHelper getInstance() {
        return INSTANCE;
    }

    /** For this app: whether any of its activities is open; for another package: whether its process runs. */
    public boolean isAppRunning(Context context, String packageName) {
        if (context.getPackageName().equals(packageName)) {
            return AppManager.getAppManager().hasActivities();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
