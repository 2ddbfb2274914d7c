/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): the settings of a radius view's rounded background, applied by init(). */
package me.andy.mvvmhabit.view.shape.delegate;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/** Setters return the delegate (typed as T) so calls chain; nothing shows until {@link #init()}. */
public class RadiusViewDelegate<T extends RadiusViewDelegate<T>> {

    /** GradientDrawable caps a corner radius at half the shorter side, so this gives round ends. */
    private static final float HALF_HEIGHT_RADIUS = 10000f;

    protected final View view;
    private int backgroundColor;
    private int backgroundPressedColor;
    private int strokeColor;
    private int strokeWidth;
    private boolean radiusHalfHeight;

    public RadiusViewDelegate(View view) {
        this.view = view;
    }

    public T setBackgroundColor(int color) {
        backgroundColor = color;
        return self();
    }

    /** 0 means no pressed colour. */
    public T setBackgroundPressedColor(int color) {
        backgroundPressedColor = color;
        return self();
    }

    public T setStrokeColor(int color) {
        strokeColor = color;
        return self();
    }

    /** In pixels. */
    public T setStrokeWidth(int width) {
        strokeWidth = width;
        return self();
    }

    public T setRadiusHalfHeightEnable(boolean enable) {
        radiusHalfHeight = enable;
        return self();
    }

    /** Applies the settings as the view's background. */
    public void init() {
        StateListDrawable background = new StateListDrawable();
        if (backgroundPressedColor != 0) {
            background.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressedColor));
        }
        background.addState(new int[]{}, shape(backgroundColor));
        view.setBackground(background);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setCornerRadius(radiusHalfHeight ? HALF_HEIGHT_RADIUS : 0f);
        return shape;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
