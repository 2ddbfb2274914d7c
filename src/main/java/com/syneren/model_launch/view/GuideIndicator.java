package com.syneren.model_launch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The guide's page dots: one child per page; the selected page's dot is drawn full, the others faint.
 */
public class GuideIndicator extends LinearLayout {

    public GuideIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Alpha 1 marks the selected dot and 0.3 the rest; a position outside the children leaves
     * every dot faint.
     */
    public void setSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }
}
