package com.syneren.librarybase.util;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 下载目录：应用专属外部目录 Download（无需存储权限），没有外部存储时用内部 files 目录
 */
public class DownloadPathHelper {

    private static final DownloadPathHelper INSTANCE = new DownloadPathHelper();

    public static DownloadPathHelper getInstance() {
        return INSTANCE;
    }

    public String getDownloadDir() {
        Context context = Utils.getApp();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
