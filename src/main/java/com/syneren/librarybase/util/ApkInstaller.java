package com.syneren.librarybase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装 APK：经 FileProvider（authority 为 包名.fileprovider）交给系统安装器
 */
public class ApkInstaller {

    private static final ApkInstaller INSTANCE = new ApkInstaller();

    public static ApkInstaller getInstance() {
        return INSTANCE;
    }

    public void install(Context context, String apkPath) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
