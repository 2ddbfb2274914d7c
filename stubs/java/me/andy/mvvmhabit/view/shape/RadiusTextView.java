/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a TextView with a rounded, coloured background set through its delegate. */
package me.andy.mvvmhabit.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import me.andy.mvvmhabit.view.shape.delegate.RadiusTextViewDelegate;

public class RadiusTextView extends TextView {

    private final RadiusTextViewDelegate delegate = new RadiusTextViewDelegate(this);

    public RadiusTextView(Context context) {
        super(context);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusTextViewDelegate getDelegate() {
        return delegate;
    }
}
