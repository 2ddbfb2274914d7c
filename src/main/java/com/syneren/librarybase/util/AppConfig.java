package com.syneren.librarybase.util;

/** The main tabs' colours as "#RRGGBB": the selected tab's and the status bar's, both the theme's primary colour. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getTabSelectColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }

    public String getStatusBarColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }
}
