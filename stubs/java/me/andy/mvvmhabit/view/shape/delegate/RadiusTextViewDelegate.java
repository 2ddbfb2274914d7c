/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a radius view delegate that also sets the text colour. */
package me.andy.mvvmhabit.view.shape.delegate;

import android.widget.TextView;

public class RadiusTextViewDelegate extends RadiusViewDelegate<RadiusTextViewDelegate> {

    private Integer textColor;

    public RadiusTextViewDelegate(TextView view) {
        super(view);
    }

    public RadiusTextViewDelegate setTextColor(int color) {
        textColor = color;
        return this;
    }

    @Override
    public void init() {
        if (textColor != null) {
            ((TextView) view).setTextColor(textColor);
        }
        super.init();
    }
}
