package com.syneren.model_mine.ui.bean;

/** One line of the profile: what it is and its value. */
public class ProfileItem {
    /**
     * Both fields are fixed at construction; key is shown as the line's name.
     */
    private final String key;
    private final String value;

    public ProfileItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
