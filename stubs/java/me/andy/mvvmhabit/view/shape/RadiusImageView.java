/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): an ImageView with a rounded, coloured background set through its delegate. */
package me.andy.mvvmhabit.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.andy.mvvmhabit.view.shape.delegate.RadiusViewDelegate;

public class RadiusImageView extends ImageView {

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final RadiusViewDelegate<?> delegate = new RadiusViewDelegate(this);

    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusViewDelegate<?> getDelegate() {
        return delegate;
    }
}
