/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): window setup for form screens. */
package me.andy.mvvmhabit.util;

import android.app.Activity;
import android.view.WindowManager;

public final class ActivityUtils {

    /** The keyboard stays hidden until a field is tapped and, when shown, resizes the screen instead of covering it. */
    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
