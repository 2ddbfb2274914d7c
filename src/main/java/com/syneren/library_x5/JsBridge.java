package com.syneren.library_x5;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.syneren.library_x5.bean.JsCommand;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.model_pay.wxpay.WxPay;

import me.andy.mvvmhabit.bus.MessageBus;

/**
 * The page's way in (window.jsAndroid, window.axinfu). Calls arrive on the bridge's thread and are
 * handed to the main thread: commands and the login result go on MessageBus, where the web screen
 * takes them (the login result on to its view model); the file input's settings are kept for the
 * next file chooser.
 */
public class JsBridge {
    private final Activity activity;

    /** viewModel: the screen's; it receives the login result from the bus. */
    public JsBridge(Activity activity, X5WebViewModel viewModel) {
        // viewModel is not kept. The login result reaches it over MessageBus instead.
        this.activity = activity;
    }

    /** A {@link JsCommand}: action 1 to 6 with its payload. */
    @JavascriptInterface
    public void sendCommand(int action, String payload) {
        post(new JsCommand(action, payload));
    }

    /** The login page's result, the account check's JSON ({"code":"40001","content":{"token":..}}). */
    @JavascriptInterface
    public void loginResult(String json) {
        // Malformed JSON makes Gson throw here on the bridge's thread, and then nothing is posted.
        post(new Gson().fromJson(json, CheckAccountEntity.class));
    }

    /** A WeChat payment, the order's JSON (WxPay). */
    @JavascriptInterface
    public void wxPay(String json) {
        // The json is handed to WxPay unchanged, on the main thread.
        activity.runOnUiThread(() -> WxPay.pay(activity, json));
    }

    /** The next file input opens the system file picker instead of pictures. */
    @JavascriptInterface
    public void choiceFile(boolean choiceFile) {
        // Stored in SPUtils rather than in this object, so the setting stays until the page
        // overwrites it.
        SPUtils.getInstance().put("choiceFile", choiceFile);
    }

    /** The next file input opens the camera; params: {"isCameraAroundState":true|false}. */
    @JavascriptInterface
    public void openCamera(String params) {
        SPUtils.getInstance().put("openCamera", params);
    }

    /** How many pictures the next file input takes (more than one: several at once). */
    @JavascriptInterface
    public void selectImageNum(int min, int max) {
        // Both values are stored as given. Nothing checks that min <= max.
        SPUtils.getInstance().put("selectImageNumMin", min);
        SPUtils.getInstance().put("selectImageNumMax", max);
    }

    private void post(Object event) {
        // Bridge calls arrive off the main thread. Posting from the main thread lets subscribers
        // touch views.
        activity.runOnUiThread(() -> MessageBus.getDefault().post(event));
    }
}
