package com.syneren.librarybase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syneren.librarybase.R;

import java.util.Arrays;
import java.util.List;

/**
 * One bottom tab: an icon over a name, in the select colour while checked, with an unread badge.
 * The icons are paths or URLs. Only tabs whose redirect action is one of the in-app pages can be
 * checked; the others (a URL, an application code) open something else and leave the check as is.
 */
public class TabView extends FrameLayout {
    private static final List<String> PAGE_ACTIONS = Arrays.asList("HEADER", "EXPLORE", "MESSAGE", "MYSELF");

    private final ImageView icon;
    private final TextView name;
    private final TextView badge;
    private int mTabSelectColor;
    private String mTabIcon;
    private String mTabSelectIcon;
    private String redirectAction;
    private boolean checked;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabSelectColor = getResources().getColor(R.color.lb_primary);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        column.addView(icon, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
        name = new TextView(context);
        name.setTextSize(11);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(name);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badge = new TextView(context);
        badge.setTextSize(9);
        badge.setTextColor(getResources().getColor(R.color.lb_white));
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth((int) (16 * dp));
        badge.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        badge.setBackgroundResource(R.drawable.lb_badge_bg);
        badge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = (int) (20 * dp);
        badgeParams.topMargin = (int) (2 * dp);
        addView(badge, badgeParams);
    }

    public void setmTabSelectColor(int color) {
        mTabSelectColor = color;
        refreshView();
    }

    public void setmTabName(String tabName) {
        name.setText(tabName);
    }

    public void setmTabIcon(String path) {
        mTabIcon = path;
    }

    public void setmTabSelectIcon(String path) {
        mTabSelectIcon = path;
    }

    public void setRedirectAction(String action) {
        redirectAction = action;
    }

    /** True when tapping this tab shows one of the main pages, so the tab becomes the checked one. */
    boolean isCheckable() {
        return PAGE_ACTIONS.contains(redirectAction);
    }

    boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshView();
    }

    /** Shows the name and icon for the current check state. */
    public void refreshView() {
        name.setTextColor(checked ? mTabSelectColor : getResources().getColor(R.color.lb_text_grey));
        String path = checked ? mTabSelectIcon : mTabIcon;
        if (path != null && !path.isEmpty()) {
            Glide.with(getContext()).load(path).into(icon);
        }
    }

    /** Unread count on the tab; 0 or less hides it, more than 99 shows 99+. */
    void setBadgeCount(int count) {
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
