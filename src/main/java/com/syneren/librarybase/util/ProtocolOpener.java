package com.syneren.librarybase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

/**
 * 在应用内打开链接：http(s) 用内置浏览器（/library_x5/X5WebActivity，extra "url"），
 * 其他协议交给系统。
 */
public class ProtocolOpener {

    private static final ProtocolOpener INSTANCE = new ProtocolOpener();

    public static ProtocolOpener getInstance() {
        return INSTANCE;
    }

    /** context 可为 null（用应用上下文） */
    public void openProtocol(Context context, String url) {
        if (AppStateHelper.getInstance().isEmpty(url)) return;
        Context c = context != null ? context : Utils.getApp();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            ARouter.getInstance().build("/library_x5/X5WebActivity").withString("url", url).navigation(c);
            return;
        }
        try {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            ToastUtil.show(c, "无法打开该链接");
        }
    }
}
