/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a LinearLayout with a rounded, coloured background set through its delegate. */
package me.andy.mvvmhabit.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.andy.mvvmhabit.view.shape.delegate.RadiusViewDelegate;

public class RadiusLinearLayout extends LinearLayout {

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final RadiusViewDelegate<?> delegate = new RadiusViewDelegate(this);

    public RadiusLinearLayout(Context context) {
        super(context);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusViewDelegate<?> getDelegate() {
        return delegate;
    }
}
