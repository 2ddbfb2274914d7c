package com.syneren.librarybase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of TabViews (its children, in order). A tap reports the tab and its position to the
 * listener; a tab that shows a main page becomes the one checked tab, other tabs leave the check
 * where it was.
 */
public class TabGroupView extends LinearLayout {

    public interface OnItemClickListener {
        void onTabItemClick(TabView tabView, int position);
    }

    private OnItemClickListener listener;

    public TabGroupView(Context context) {
        this(context, null);
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setBadgeCount(int index, int count) {
        View child = getChildAt(index);
        if (child instanceof TabView) {
            ((TabView) child).setBadgeCount(count);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof TabView) {
            child.setOnClickListener(v -> onTabClick((TabView) v));
        }
    }

    private void onTabClick(TabView tab) {
        if (tab.isCheckable()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof TabView) {
                    ((TabView) child).setChecked(child == tab);
                }
            }
        }
        if (listener != null) {
            listener.onTabItemClick(tab, indexOfChild(tab));
        }
    }
}
