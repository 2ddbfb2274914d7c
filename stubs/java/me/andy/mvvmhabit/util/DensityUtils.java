/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): dp to pixel conversion. */
package me.andy.mvvmhabit.util;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DensityUtils {

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
