package com.syneren.librarybase.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * 偏好存储，与 SPUtils.getInstance() 同一存储
 */
public class PreferencesHelper {

    private static final PreferencesHelper INSTANCE = new PreferencesHelper();

    public static PreferencesHelper getInstance() {
        return INSTANCE;
    }

    /** 没有时返回 "" */
    public String getString(String key) {
        return SPUtils.getInstance().getString(key, "");
    }

    public void put(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }
}
