/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): binding adapter colouring a radius view's background. */
package me.andy.mvvmhabit.binding.viewadapter;

import android.view.View;

import me.andy.mvvmhabit.view.shape.RadiusImageView;
import me.andy.mvvmhabit.view.shape.RadiusLinearLayout;
import me.andy.mvvmhabit.view.shape.RadiusRelativeLayout;
import me.andy.mvvmhabit.view.shape.RadiusTextView;
import me.andy.mvvmhabit.view.shape.delegate.RadiusViewDelegate;

public class RadiusViewAdapter {

    /** Sets the background colour and the pressed colour (0: none) and applies them; plain views get the colour only. */
    public static void setBackgroundColor(View view, int backgroundColor, int pressedColor) {
        RadiusViewDelegate<?> delegate = view instanceof RadiusTextView ? ((RadiusTextView) view).getDelegate()
                : view instanceof RadiusImageView ? ((RadiusImageView) view).getDelegate()
                : view instanceof RadiusLinearLayout ? ((RadiusLinearLayout) view).getDelegate()
                : view instanceof RadiusRelativeLayout ? ((RadiusRelativeLayout) view).getDelegate() : null;
        if (delegate == null) {
            view.setBackgroundColor(backgroundColor);
            return;
        }
        delegate.setBackgroundColor(backgroundColor);
        delegate.setBackgroundPressedColor(pressedColor);
        delegate.init();
    }
}
