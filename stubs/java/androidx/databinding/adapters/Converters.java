/** Stand-in for the AndroidX data-binding adapters (not served): conversions applied to bound values. */
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
    /** A colour as a drawable; no colour (null) gives no drawable. */
    public static ColorDrawable convertColorToDrawable(Integer color) {
        return color == null ? null : new ColorDrawable(color);
    }
}
