package com.syneren.librarybase.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * The main tabs' colours as "#RRGGBB": the selected tab's and the status bar's, as the tab
 * configuration stored them ("TAB_SELECT_COLOR", "STATUS_BAR_COLOR"), else the theme's primary colour.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getTabSelectColor() {
        return configured("TAB_SELECT_COLOR");
    }

    public String getStatusBarColor() {
        return configured("STATUS_BAR_COLOR");
    }

    private static String configured(String key) {
        String color = SPUtils.getInstance().getString(key);
        return color.isEmpty() ? ThemeManager.getInstance().getPrimaryColor() : color;
    }
}
