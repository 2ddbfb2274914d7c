/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): the application base class that keeps its instance. */
package me.andy.mvvmhabit.base;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
