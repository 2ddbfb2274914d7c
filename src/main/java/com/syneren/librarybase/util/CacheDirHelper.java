package com.syneren.librarybase.util;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/** The web pages' cache directory (cache/WebView) and its removal, for the cache-size setting. */
public class CacheDirHelper {
    private static final CacheDirHelper INSTANCE = new CacheDirHelper();

    private CacheDirHelper() {
    }

    public static CacheDirHelper getInstance() {
        return INSTANCE;
    }

    public String getCacheDirPath() {
        return new File(Utils.getApp().getCacheDir(), "WebView").getAbsolutePath();
    }

    /** Deletes the directory and everything in it. */
    public void deleteDir(String path) {
        FileUtils.delete(path);
    }
}
