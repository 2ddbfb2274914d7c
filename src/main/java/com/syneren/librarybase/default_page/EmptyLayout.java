package com.syneren.librarybase.default_page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syneren.librarybase.R;

/**
 * Default page laid over a list: a loading state, an empty state and an error state, each with a
 * text. A tap on the error state runs the retry listener. hide() takes the page away.
 */
public class EmptyLayout extends LinearLayout {
    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView text;
    private View.OnClickListener retryListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.lb_text_grey));
        addView(progress);
        addView(icon);
        addView(text);
    }

    public void showLoading() {
        show(true, 0, getResources().getString(R.string.lb_loading), false);
    }

    public void showEmpty(int iconRes, String message) {
        show(false, iconRes, message, false);
    }

    /** Shows the error state; a tap on it calls the retry listener. */
    public void showError(int iconRes, String message) {
        show(false, iconRes, message, true);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    private void show(boolean loading, int iconRes, String message, boolean retry) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        icon.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        text.setText(message);
        setOnClickListener(retry ? v -> {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        } : null);
        setClickable(true);
        setVisibility(VISIBLE);
    }
}
