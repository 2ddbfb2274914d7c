/*
 * Builds a centred icon and grey text in code. showEmpty fills and shows them, and the error state
 * reuses it.
 */
package com.syneren.librarybase.default_page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneren.librarybase.R;

/**
 * Default page laid over a list: an empty state and an error state, each with a text. hide() takes
 * the page away.
 */
public class EmptyLayout extends LinearLayout {
    private final ImageView icon;
    private final TextView text;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    /**
     * Used both from code and from XML inflation, which passes attrs.
     */
    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.lb_text_grey));
        addView(icon);
        addView(text);
    }

    public void showEmpty(int iconRes, String message) {
        // An iconRes of 0 hides the icon and leaves the text alone.
        icon.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        text.setText(message);
        // Clickable, so taps on the page stop here instead of reaching the views beneath.
        setClickable(true);
        setVisibility(VISIBLE);
    }

    public void showError(int iconRes, String message) {
        showEmpty(iconRes, message);
    }

    public void hide() {
        // GONE, so it takes no space; its icon and text stay until the next show.
        setVisibility(GONE);
    }
}
