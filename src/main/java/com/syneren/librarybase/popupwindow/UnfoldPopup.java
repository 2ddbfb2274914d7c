/*
 * Builds its content in code rather than from a layout: a vertical list with one text row per
 * TabItem. A tapped row dismisses the popup and then posts that same TabItem instance on
 * MessageBus for a listener.
 */
package com.syneren.librarybase.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneren.librarybase.R;
import com.syneren.librarybase.adapter.item.TabItem;

import java.util.List;

import me.andy.mvvmhabit.bus.MessageBus;
import razerdp.basepopup.BasePopupWindow;

/**
 * All tabs folded out below the anchor, one row each. A tapped row closes the popup and posts
 * its TabItem on MessageBus.
 */
public class UnfoldPopup extends BasePopupWindow {

    public UnfoldPopup(Context context, List<TabItem> tabs) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(context.getResources().getColor(R.color.lb_white));
        // 12dp in pixels, truncated by the cast: density 3.0 gives 36, density 1.33 gives 15.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // A null list yields an empty popup instead of throwing.
        if (tabs != null) {
            for (TabItem tab : tabs) {
                TextView row = new TextView(context);
                row.setText(tab.getTitle());
                row.setTextColor(context.getResources().getColor(R.color.lb_text));
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(v -> {
                    dismiss();
                    MessageBus.getDefault().post(tab);
                });
                list.addView(row);
            }
        }
        setContentView(list);
        // Gravity.BOTTOM places the popup below the anchor it is shown against.
        setPopupGravity(Gravity.BOTTOM);
    }
}
