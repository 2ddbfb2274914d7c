package com.syneren.librarybase.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syneren.librarybase.R;

/** Title bar: a back arrow that closes the screen, a centred title and an optional right action. */
public class NormalTitleVIew extends FrameLayout {
    private final TextView title;
    private final TextView right;

    public NormalTitleVIew(Context context) {
        this(context, null);
    }

    public NormalTitleVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView back = text(context, Gravity.START | Gravity.CENTER_VERTICAL, pad);
        back.setText("‹");
        back.setTextSize(26);
        back.setOnClickListener(v -> {
            Context c = getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c instanceof Activity) {
                ((Activity) c).finish();
            }
        });
        title = text(context, Gravity.CENTER, 0);
        title.setTextSize(17);
        right = text(context, Gravity.END | Gravity.CENTER_VERTICAL, pad);
        right.setVisibility(GONE);
    }

    private TextView text(Context context, int gravity, int pad) {
        TextView view = new TextView(context);
        view.setTextColor(getResources().getColor(R.color.lb_text));
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightText(String text) {
        right.setText(text);
        right.setVisibility(VISIBLE);
    }

    public void setRightOnclickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
