package com.syneren.librarybase.util;

/** The app's theme colours as "#RRGGBB": primary for headers and accents, secondary for what sits on them. */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public String getPrimaryColor() {
        return "#2396F5";
    }

    public String getSecondaryColor() {
        return "#FFFFFF";
    }
}
