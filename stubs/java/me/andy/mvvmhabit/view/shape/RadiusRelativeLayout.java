/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a RelativeLayout with a rounded, coloured background set through its delegate. */
package me.andy.mvvmhabit.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import me.andy.mvvmhabit.view.shape.delegate.RadiusViewDelegate;

public class RadiusRelativeLayout extends RelativeLayout {

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final RadiusViewDelegate<?> delegate = new RadiusViewDelegate(this);

    public RadiusRelativeLayout(Context context) {
        super(context);
    }

    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusViewDelegate<?> getDelegate() {
        return delegate;
    }
}
