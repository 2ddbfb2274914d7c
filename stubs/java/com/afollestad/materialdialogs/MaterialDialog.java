/** Stand-in for material-dialogs 0.9.x MaterialDialog (0.9.6.0 is served but needs the unserved pre-AndroidX appcompat-v7): a plain Dialog with an optional progress bar and a message. */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    /**
     * Unlike the library, which inflates its own themed layouts, this stub builds the dialog's
     * content in code: a padded horizontal row with the optional progress bar first and the text
     * after it.
     */
    protected MaterialDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (builder.showProgress) {
            ProgressBar bar = new ProgressBar(context, null,
                    builder.indeterminate ? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleHorizontal);
            bar.setIndeterminate(builder.indeterminate);
            bar.setMax(builder.max);
            root.addView(bar);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView text = new TextView(context);
            text.setText(builder.content);
            text.setPadding(pad, 0, 0, 0);
            root.addView(text);
        }
        setContentView(root);
        setCancelable(builder.cancelable);
        if (builder.backgroundColor != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence content;
        protected boolean showProgress;
        protected boolean indeterminate;
        protected int max;
        protected boolean cancelable = true;
        protected Integer backgroundColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Shows a spinner when indeterminate, else a horizontal bar going up to max. */
        public Builder progress(boolean indeterminate, int max) {
            this.showProgress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /** Builds the dialog, shows it and returns it. */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
