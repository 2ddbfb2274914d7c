package com.syneren.library_x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The web container's WebView: scripts and their storage on (the page talks to the app through
 * JsBridge and receiveMsgFromNative).
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // JsBridge needs JavaScript. DOM storage keeps the pages' local data, which X5Util.clear
        // deletes.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
