/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): the stack of open activities. */
package me.andy.mvvmhabit.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    synchronized boolean hasActivities() {
        return !activities.isEmpty();
    }

    /** Finishes every open activity. */
    public synchronized void appExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
