package com.syneren.librarybase.popupwindow;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneren.librarybase.R;

import razerdp.basepopup.BasePopupWindow;

/** Centred tip with an icon and a text; a tap outside, or dismiss(), closes it. */
public class TipsPopup extends BasePopupWindow {

    /**
     * iconRes must be a drawable resource ID; 0 leaves the icon empty.
     */
    public TipsPopup(Context context, String text, int iconRes) {
        super(context);
        // The layout must be set before the findViewById lookups below, which search it.
        setContentView(R.layout.popup_tips);
        ((ImageView) findViewById(R.id.lb_popup_icon)).setImageResource(iconRes);
        ((TextView) findViewById(R.id.lb_popup_content)).setText(text);
    }
}
