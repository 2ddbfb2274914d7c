/*
 * Hosts a full-screen X5 web view that loads the URL passed in the launching intent and bridges
 * native features to that page. Cookies move both ways: stored cookies are written into the web
 * view's cookie manager before the first load, and CASTGC cookies seen during requests are saved
 * back into the store. Native results reach the page as javascript: URLs that call
 * receiveMsgFromNative or axinfuPayComplete; these include file, gallery and camera picks, scans,
 * location, payment, WeChat login and bus events. A pending file-chooser callback waits in one of
 * two fields until onActivityResult answers it and then clears it. Generic bus events are handled
 * only between onResume and onPause, while JSON bus events are handled from onCreate until
 * onDestroy.
 */
package com.syneren.library_x5;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.syneren.library_baidumap.LocationInfo;
import com.syneren.library_camerax.util.CameraParam;
import com.syneren.library_x5.bean.JsCommand;
import com.syneren.library_x5.databinding.ActivityX5Binding;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.GetIntentUrlEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.sqlite.litepal.Authentication;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.MessageClickHelper;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.ScanHelper;
import com.syneren.librarybase.util.ToastUtil;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.librarybase.util.social.WechatUserInfo;
import com.syneren.model_pay.entity.PayResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.bus.RxSubscriptions;
import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.engine.GlideEngine;
import me.andy.mvvmhabit.http.cookie.store.CookieStore;
import me.andy.mvvmhabit.util.LogUtils;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this router path so other modules can open it by path. The intent supplies url
 * and applicationName, or push data when url is empty.
 */
@Route(path = "/library_x5/X5WebActivity")
public class X5WebActivity extends BaseActivity<ActivityX5Binding, X5WebViewModel> {
    private String applicationName;

    /**
     * Built in onCreate before anything reads it. setCookiesForUrl reads it to seed the web view,
     * and syncCookies writes CASTGC cookies into it.
     */
    private CookieStore cookieStore;
    /**
     * The cookie string last seen in shouldInterceptRequest. Syncing runs only when the web view
     * reports a different string for a request URL, which avoids re-parsing the same cookies on
     * every resource request.
     */
    private String lastCookie;
    private X5WebView webView;
    /**
     * Single-URI callback from the openFileChooser path. It is answered with one URI or null, then
     * nulled so it is not answered twice.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Array callback from onShowFileChooser. Where both callbacks are set, the result handlers
     * answer this one first.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    /**
     * Set only by JsCommand action 3. While it is non-empty, back navigation goes to the page as a
     * "goBack" message instead of webView.goBack. Nothing in this class resets it.
     */
    private String pendingJsCommand;

    /**
     * Bus subscription that exists only while the activity is resumed.
     */
    private Disposable eventDisposable;
    /**
     * Bus subscription for JSONObject events that lasts from onCreate to onDestroy.
     */
    private Disposable jsonEventDisposable;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_x5;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Every result goes to the share SDK first. Dispatch by request code happens only for
     * RESULT_OK. A cancel answers any waiting chooser callback with null so the page's file input
     * is released.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {//RESULT_OK = -1
            switch (requestCode) {
                // 188 is the request code openImagePicker gives the picture selector. 909 goes
                // through the same handler.
                case 188:
                case 909:
                    handlePictureSelectionResult(data);
                    break;
                case 10000://文件选择
                    // With no waiting callback there is nothing to deliver the pick to, so the
                    // result is dropped.
                    if (fileCallback == null && fileCallbacks == null) {
                        return;
                    }
                    Uri result = data == null ? null : data.getData();
                    // The array callback takes precedence and is answered through
                    // onFileChooserResult, which also reads multi-selections from ClipData. The
                    // single callback gets only the primary data URI.
                    if (fileCallbacks != null) {
                        onFileChooserResult(requestCode, resultCode, data);
                    } else if (fileCallback != null) {
                        fileCallback.onReceiveValue(result);
                        fileCallback = null;
                    }
                    break;
                case CameraParam.REQUEST_CODE://返回图片路径
                    // The camera returns a file path extra, which is mapped to a file URI.
                    // Observable.just with no scheduler runs synchronously, so the URI is
                    // delivered before clearFileCallbacks on the next line runs. That call then
                    // finds the delivered callback already nulled.
                    RxSubscriptions.add((Observable.just(data.getStringExtra(CameraParam.PICTURE_PATH_KEY))
                            .map(File::new)
                            .map(Uri::fromFile)
                            .subscribe(this::deliverCameraPictureUri)));
                    clearFileCallbacks();
                    break;
                case 101://扫码结果
                    if (data == null) {
                        return;
                    }
                    // The scanned text comes back under the codedContent extra. Non-empty text is
                    // sent to the page as a quoted string message.
                    String content = data.getStringExtra("codedContent");
                    if(!AppStateHelper.getInstance().isEmpty(content)){
                        loadJavascript(wrapMessageForWeb(content));
                    }
                    break;

            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Answers null to any waiting callback so that a later chooser request can open again.
            clearFileCallbacks();
        }
    }

    /**
     * The order matters here. The cookie store must exist before setCookiesForUrl reads it, and
     * cookies are seeded before loadUrl so the first request carries them. The web view is created
     * in code and added to d with match-parent size.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        cookieStore = new CookieStore(this);
        String url = "";
        // Missing extras throw here. The exception is only logged and applicationName stays null.
        try{
            applicationName = getIntent().getExtras().getString("applicationName");
        }catch (Exception e){
            LogUtils.e(e);
        }
        SPUtils.getInstance().put("url","");
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Clicks on a go through goBackOrFinish, the same path as the back key. Clicks on b finish
        // the activity.
        binding.a.setOnClickListener(v -> onBackClick(v));
        binding.b.setOnClickListener(v -> onCloseClick(v));


        // When the intent has no url, push data is parsed instead, which may navigate elsewhere
        // through MessageClickHelper. Any exception is logged, and url keeps whatever value was
        // last assigned: "" if the extras were missing.
        try {
            Bundle bundle = getIntent().getExtras();
            url = bundle.getString("url");
            if (AppStateHelper.getInstance().isEmpty(url)) {
                handlePushNotification();
            }
            setCookiesForUrl(url);
        } catch (Exception err) {
            LogUtils.e(err.toString());
        }

        LogUtils.d("H5地址："+url);

        webView = new X5WebView(this, null);
        binding.d.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            // Shows a dialog and leaves the decision to the user. Cancel aborts the load, and
            // continue proceeds past the certificate error.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                LogUtils.d(sslError);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(X5WebActivity.this);
                alertDialog.setTitle("安全警告");
                alertDialog.setMessage("该网站的安全证书有问题");
                alertDialog.setNegativeButton("取消", (dialogInterface, i) -> sslErrorHandler.cancel());
                alertDialog.setPositiveButton("继续", (dialogInterface, i) -> sslErrorHandler.proceed());
                alertDialog.show();
            }

            // Compares the web view's cookie string for each request URL with the last one seen.
            // Only on a change are CASTGC cookies copied into the store. The default response is
            // then returned, so loading itself is not altered.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String currentCookie = CookieManager.getInstance().getCookie(uri.toString());
                if(currentCookie != null && !currentCookie.equals(lastCookie)){
                    syncCookies(lastCookie, currentCookie, uri);
                    lastCookie = currentCookie;
                }
                return super.shouldInterceptRequest(webView, request);
            }

            // Checks run in this order: empty URL, login-plugin intercept prefix, close marker,
            // then non-http schemes. Returning true cancels the web view's own navigation, and
            // false lets it load the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(url);

                if(url == null || url.trim().isEmpty()){
                    LogUtils.w("shouldOverrideUrlLoading: url is null or empty");
                    return false;
                }

                // Both values are read from preferences on every navigation. When a non-empty
                // intercept prefix matches, the stored redirect value is loaded through
                // loadJavascript, which passes any non-empty string to webView.loadUrl.
                String loginPluginAuthInterceptUrl = SPUtils.getInstance().getString("LOGIN_PLUGIN_AUTH_INTERCEPT_URL");
                String loginPluginAuthRedirectUrl = SPUtils.getInstance().getString("AUTH_REDIRECT_URI");

                if(!StringUtils.isEmpty(loginPluginAuthInterceptUrl) && url.startsWith(loginPluginAuthInterceptUrl)){
                    loadJavascript(loginPluginAuthRedirectUrl);
                    return true;
                }

                // A navigation to the fixed close address ends the activity instead of loading a
                // page.
                if (url.contains("//www.close.com/")) {
                    finish();
                    return true;
                }

                try {
                    // Schemes other than http and https go to the system through ACTION_VIEW;
                    // "https" also starts with "http", so both stay in the web view. If no
                    // activity accepts the intent, the exception is logged and false is returned,
                    // so the web view attempts the URL itself.
                    if (!url.startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception err) {
                    LogUtils.d(err.toString());
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View customView;
            View originalView;

            @Override
            public void onHideCustomView() {
                // Signals the web view that the custom view is gone and drops the callback so it
                // is not signalled twice.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(originalView);
                }
            }

            // Asks the user before the page gets camera or microphone access. Allow grants every
            // resource the request listed, and Deny refuses all of them.
            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(X5WebActivity.this);
                alertDialog.setTitle("权限申请");
                alertDialog.setMessage(permissionRequest.getOrigin() + " 申请使用摄像头或麦克风");
                alertDialog.setNegativeButton("拒绝", (dialogInterface, i) -> permissionRequest.deny());
                alertDialog.setPositiveButton("允许", (dialogInterface, i) -> permissionRequest.grant(permissionRequest.getResources()));
                alertDialog.show();
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(null, s, s1, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            // At 100 the bar e is hidden. Any lower value shows it again if it was hidden, so a
            // new navigation after a finished load brings the bar back.
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress == 100) {
                    binding.e.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (binding.e.getVisibility() == View.GONE) {
                        binding.e.setVisibility(View.VISIBLE);
                    }
                    binding.e.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(webView, newProgress);
            }

            // The page title is copied into c each time the web view reports one.
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                binding.c.setText(title);
            }

            // Stores the callback and returns true, which obliges this activity to call it later,
            // with URIs or with null. openImageChooser decides whether a file picker, the camera
            // or the gallery answers.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileCallbacks = filePathCallback;
                openImageChooser();
                return true;
            }

            // Older single-file variant. It stores the single callback and takes the same chooser
            // path.
            @Override
            public void openFileChooser(ValueCallback<Uri> uriValueCallback, String s1, String s2) {
                fileCallback = uriValueCallback;
                openImageChooser();
            }
        });
        //下载事件监听器
        webView.setDownloadListener(this::startDownload);

        // Two separate bridge instances share the same view model, so the page can call native
        // methods under either JavaScript name.
        webView.addJavascriptInterface(new JsBridge(this, viewModel), "jsAndroid");
        webView.addJavascriptInterface(new JsBridge(this, viewModel), "axinfu");
        webView.loadUrl(url);

        // Syncs the cookie manager after the load has been started.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        // JSONObjects posted on the bus are passed to the page unquoted, as an object argument,
        // for the whole life of the activity.
        RxSubscriptions.add(jsonEventDisposable = MessageBus.getDefault()
                .toObservable(JSONObject.class)
                .subscribe(payload -> sendJsonToWeb(payload)));
    }


    /**
     * The web view teardown is queued as a handler message, so it runs after onDestroy returns.
     * handleMessage ignores the message code.
     */
    @Override
    protected void onDestroy() {
        new WebViewDestroyHandler(this).sendEmptyMessage(4095);
        super.onDestroy();
        RxSubscriptions.remove(jsonEventDisposable);
    }

    /**
     * Back is intercepted only when the web view has history. Otherwise the default key handling
     * runs and closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (webView != null && webView.canGoBack()) {
                goBackOrFinish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the event subscription, so bus events posted while paused are not handled by this
     * activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RxSubscriptions.remove(eventDisposable);
    }

    /**
     * Subscribes to every object type on the bus. handleEvent picks out the types it knows and
     * ignores the rest.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RxSubscriptions.add(eventDisposable = MessageBus.getDefault()
                .toObservable(Object.class)
                .subscribe(o -> {
                    handleEvent(o);
                }));
    }

    /**
     * Opens a picker for any MIME type limited to openable content. Request code 10000 routes the
     * result to the file-choice branch of onActivityResult.
     */
    private void startFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 10000);
    }

    /**
     * 解析推送消息并处理
     */
    private void handlePushNotification() {
        // The push payload is taken from the intent data URI string first, then from the
        // JMessageExtra extra. It must be JSON whose n_extras object holds messageCategory and
        // messageCode.
        String extraStr = null;
        if (getIntent().getData() != null) {
            extraStr = getIntent().getData().toString();
        }
        if (AppStateHelper.getInstance().isEmpty(extraStr) && getIntent().getExtras() != null) {
            extraStr = getIntent().getExtras().getString("JMessageExtra");
        }
        if(AppStateHelper.getInstance().isEmpty(extraStr)){
            return;
        }
        try {
            JSONObject json = new JSONObject(extraStr);
            // A malformed payload throws JSONException, which is only logged. A value of the wrong
            // type throws ClassCastException instead, which escapes to the catch in onCreate.
            JSONObject n_extras = (JSONObject) json.get("n_extras");
            String messageCode = (String) n_extras.get("messageCode");
            String messageCategory = (String) n_extras.get("messageCategory");
            // Posted during onCreate, before onResume subscribes, so this activity's own event
            // handler does not see it.
            MessageBus.getDefault().post("接收到新推送消息");
            MessageClickHelper.getInstance().handleMessageClick(this, messageCategory, messageCode);
        } catch (JSONException e) {
            LogUtils.w("parse notification error");
        }
    }

    /**
     * Each selected item is turned into a file URI, using the compressed path when the item was
     * compressed and the real path otherwise. The array callback gets all URIs, and the single
     * callback only the first. For example, three picks to a single callback deliver only the
     * first.
     */
    private void handlePictureSelectionResult(Intent data) {
        List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
        Uri[] uris = new Uri[localMedia.size()];
        for(int index = 0; index < localMedia.size(); index++){
            LocalMedia target = localMedia.get(index);
            uris[index] = Uri.fromFile(new File(target.isCompressed() ? target.getCompressPath() : target.getRealPath()));
        }
        if (fileCallbacks != null) {
            fileCallbacks.onReceiveValue(uris);
            fileCallbacks = null;
        } else if (fileCallback != null && uris.length > 0) {
            fileCallback.onReceiveValue(uris[0]);
            fileCallback = null;
        }
        // Answers null to any callback still waiting, such as a single callback after an empty
        // selection.
        clearFileCallbacks();
    }

    /**
     * Wraps the photo URI in a one-element array for the array callback, or passes it directly to
     * the single callback.
     */
    private void deliverCameraPictureUri(Uri uri) throws Exception {
        if(fileCallbacks != null){
            fileCallbacks.onReceiveValue(new Uri[]{uri});
            fileCallbacks = null;
        }else{
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
        }
    }

    private void onBackClick(View view) {
        goBackOrFinish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Hands the download URL to any browsable activity. The user agent, disposition and MIME type
     * are not used, and contentLength is only logged.
     */
    private void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        LogUtils.d("contentLength:" + contentLength);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * The JSON text is inserted unquoted. For example, {"a":"50%"} becomes
     * receiveMsgFromNative({"a":"50%25"}), which percent-decoding turns back into 50%.
     */
    private void sendJsonToWeb(JSONObject payload) throws Exception {
        LogUtils.d(payload);
        loadJavascript(wrapRawMessageForWeb(payload.toString()));
    }

    //处理各种情况事件
    private void handleEvent(Object o) throws Exception {
        // Empty events are ignored. Strings starting with http load directly into the web view;
        // all other strings fall through without effect.
        if(AppStateHelper.getInstance().isEmpty(o)){
            return;
        }
        if (o instanceof String){
            String str = (String) o;
            if(str.startsWith("http")){
                webView.loadUrl(str);
            }
        }
        // Only branches that assign a script starting with "javascript" send anything. The final
        // check skips the empty default and any other value.
        String javascript = "";
        if (o instanceof JsCommand) {
            JsCommand jsCommand = (JsCommand) o;
            switch (jsCommand.getAction()) {
                case 1:
                case 4://组装消息，准备以JavaScript方式发送
                    javascript = wrapMessageForWeb(jsCommand.getPayload());
                    break;
                // The payload stays in javascript. "true" only triggers goBack, while a payload
                // that itself begins with javascript is run by the final check.
                case 2://若是返回，执行WebView后退
                    javascript = jsCommand.getPayload();
                    if (javascript.equals("true")) {
                        webView.goBack();
                    }
                    break;
                case 3://记录待处理命令，后退时据此决定处理方式
                    pendingJsCommand = jsCommand.getPayload();
                    break;
                // Action 5 requests an application ticket asynchronously; its reply arrives later
                // through fetchApplicationUrl.
                case 5:
                    fetchApplicationUrl(jsCommand);
                    break;
                case 6:
                    finish();
                    break;
                default:
                    break;
            }
        } else if (o instanceof LocationInfo) {
            LocationInfo info = (LocationInfo) o;
            // Coordinates are sent as strings, so latitude 31.2 arrives as "31.2". A failed fix
            // shows a toast and sends nothing to the page.
            if (info.isLocated()) {
                JSONObject location = new JSONObject();
                location.put("latitude", info.getLatitude()+"");
                location.put("longitude", info.getLongitude()+"");
                location.put("country", info.getCountry());
                location.put("province", info.getProvince());
                location.put("city", info.getCity());
                location.put("district", info.getDistrict());
                location.put("street", info.getStreet());
                location.put("streetnum", info.getStreetNum());
                javascript = wrapMessageForWeb(location.toString());
            }else{
                ToastUtil.show(this, "定位失败", false);
            }
        }else if (o instanceof ScanHelper.Result) {
            ScanHelper.Result result = (ScanHelper.Result) o;
            javascript = wrapMessageForWeb(result.getContent());
        } else if (o instanceof PayResult) {
            PayResult result = (PayResult) o;
            javascript = buildPayCompleteScript(result);
        } else if(o instanceof CheckAccountEntity){
            CheckAccountEntity account = (CheckAccountEntity) o;
            viewModel.saveAccount(account);
        } else if(o instanceof WechatUserInfo){
            WechatUserInfo user = (WechatUserInfo) o;
            // Only a result with code "200" is forwarded. Any other code sends nothing.
            if("200".equals(user.getCode())){
                JSONObject json = new JSONObject();
                json.put("openid", user.getOpenId());
                json.put("name", user.getName());
                json.put("iconurl", user.getIconUrl());
                json.put("gender", user.getGender());
                json.put("unionid", user.getUnionId());
                json.put("accessToken",user.getAccessToken());
                javascript = wrapMessageForWeb(json.toString());
            }
        }
        if (javascript.startsWith("javascript")) {
            loadJavascript(javascript);
        }
    }
    /**
     * 未登录时向页面发送空消息
     */
    private void sendNotLoggedIn(){
        // Sends an empty string message, the same message sendEmptyToken sends, so the page cannot
        // tell the two cases apart.
        String js = wrapMessageForWeb("");
        loadJavascript(js);
    }

    private void sendEmptyToken(){
        String js = wrapMessageForWeb("");
        loadJavascript(js);
    }

    /**
     * Used for both javascript: URLs and plain URLs. Empty input is ignored, and so is any call
     * after teardown, when webView is null.
     */
    private void loadJavascript(String javascript) {
        LogUtils.d(javascript);
        if (!AppStateHelper.getInstance().isEmpty(javascript) && webView != null) {
            webView.loadUrl(javascript);
        }
    }

    /**
     * Handles only request 10000 with a waiting array callback. ClipData fills the array for
     * multi-selection, but a non-null data string replaces it with one URI. Three clip items plus
     * a data string therefore deliver one URI, and a missing intent delivers null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10000 || fileCallbacks == null) {
            return;
        }
        Uri[] uris = null;
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    uris[i] = item.getUri();
                }
            }
            if (dataString != null) {
                uris = new Uri[]{Uri.parse(dataString)};
            }
        }

        fileCallbacks.onReceiveValue(uris);
        fileCallbacks = null;
    }

    /**
     * 将 WebView 中含 "CASTGC" 的新 cookie 同步到 cookieStore
     *
     * @param currentCookie check if there is "CASTGC" inside
     */
    private void syncCookies(String lastCookie, String currentCookie, Uri uri) {
        LogUtils.d(lastCookie);
        LogUtils.d(currentCookie);
        if (StringUtils.isEmpty(currentCookie)) {
            return;
        }
        String[] splits = currentCookie.split(";");
        for (String split : splits) {
            if (split.contains("CASTGC")) {
                try {
                    HttpUrl url = HttpUrl.parse(uri.toString());
                    Cookie cookie = Cookie.parse(url, split);
                    cookieStore.saveCookie(url, cookie);
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
            }
        }
    }

    /**
     * 组装以字符串参数调用 receiveMsgFromNative 的 JavaScript
     **/
    private String wrapMessageForWeb(String payload) {
        // Wraps the escaped payload in single quotes, so it's becomes
        // receiveMsgFromNative('it\'s'). A null payload gives the text null inside the quotes.
        return "javascript:receiveMsgFromNative('" + escapeForJsString(payload) + "')";
    }

    // 转义单引号字符串中的特殊字符，避免内容被当作脚本执行；javascript: 地址运行前会被百分号解码，故 % 写作 %25
    private String escapeForJsString(String payload) {
        // Null passes through unchanged, and the caller then turns it into the text null.
        if (payload == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. For example, a\b'c becomes a\\b\'c.
        return payload.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
    }

    /**
     * H5支付返回
     */
    private String buildPayCompleteScript(PayResult result) {
        // Values are concatenated without quotes or escaping, so the page receives them as
        // JavaScript expressions. Order 123, amount 9.9 and status 1 give
        // axinfuPayComplete(123,9.9,1).
        return "javascript:axinfuPayComplete(" + result.getOrderId() + "," + result.getAmount() + "," + result.getStatus() +")";
    }

    /**
     * The payload is inserted as-is, as the call's argument. Only percent signs are escaped, for
     * the URL decoding step.
     */
    private String wrapRawMessageForWeb(String payload) {
        return "javascript:receiveMsgFromNative(" + payload.replace("%", "%25") + ")";
    }

    /**
     * Answering null tells the web view the choice ended with no file, which lets the page open
     * its file input again.
     */
    private void clearFileCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (fileCallbacks != null) {
            fileCallbacks.onReceiveValue(null);
            fileCallbacks = null;
        }
    }

    /**
     * Reads two one-shot preference flags. choiceFile opens the generic file picker, a non-empty
     * openCamera value opens the camera, and otherwise the gallery opens. Both flags are reset on
     * return, before any permission result arrives, so each setting applies to one chooser request
     * only.
     */
    private void openImageChooser() {
        //判断是否为选择文件
        LogUtils.d(SPUtils.getInstance().getBoolean("choiceFile"));
        if(SPUtils.getInstance().getBoolean("choiceFile")){
            startFileChooser();
        }else{
            String cameraParams = SPUtils.getInstance().getString("openCamera");
            LogUtils.d(cameraParams);
            if(!cameraParams.isEmpty()){
                // The camera path requests camera and storage permissions. A single combined
                // boolean reports whether all of them were granted.
                new RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(e.toString());
                                ToastUtil.show(X5WebActivity.this, "获取权限失败", false);
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    try {
                                        // openCamera must hold JSON with a boolean
                                        // isCameraAroundState. A missing key or invalid JSON is
                                        // caught and logged, and the camera does not open.
                                        JSONObject json = new JSONObject(cameraParams);
                                        CameraParam.Builder builder = new CameraParam.Builder();
                                        builder.setActivity(X5WebActivity.this);
                                        builder.setCameraAroundState(json.getBoolean("isCameraAroundState"));
                                        builder.setEnableFlag(false);
                                        builder.open();
                                    } catch (Exception e){
                                        e.printStackTrace();
                                        LogUtils.e(e);
                                    }
                                } else {
                                    // On denial the waiting callback is answered with null so the
                                    // page is not left waiting.
                                    ToastUtil.show(X5WebActivity.this, "获取权限失败", false);
                                    clearFileCallbacks();
                                }
                            }
                        });

            }else{
                // The gallery path needs only the storage permissions.
                new RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(e.toString());
                                ToastUtil.show(X5WebActivity.this, "获取权限失败", false);
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    openImagePicker(X5WebActivity.this);
                                } else {
                                    ToastUtil.show(X5WebActivity.this, "获取权限失败", false);
                                    clearFileCallbacks();
                                }
                            }
                        });
            }
        }
        SPUtils.getInstance().put("choiceFile",false);
        SPUtils.getInstance().put("openCamera","");
    }

    /**
     * An inner class, so it reaches the activity's webView field directly.
     */
    private class WebViewDestroyHandler extends Handler {

        WebViewDestroyHandler(Activity activity) {
            new SoftReference<>(activity);
        }

        /**
         * Hides the web view, removes its children and destroys it. It then nulls the field, so
         * later calls to loadJavascript or goBackOrFinish see null.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (webView != null) {
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }
    }

    /**
     * Accepts cookies, then writes only name=value pairs for stored cookies matching the URL;
     * path, expiry and other attributes are not passed. A stored cookie CASTGC=v is written as
     * "CASTGC=v". The cookie manager is flushed after each cookie.
     */
    private void setCookiesForUrl(String url){
        CookieManager cookieManager=CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = cookieStore.loadCookies(HttpUrl.parse(url));
        LogUtils.d(cookies);
        for(Cookie cookie : cookies){
            LogUtils.d(cookie);
            cookieManager.setCookie(url, cookie.name()+"="+cookie.value());
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 获取使用 ID 的 URL
     * @param command
     */
    private void fetchApplicationUrl(JsCommand command) {
        // The command payload is the application code. An empty payload falls back to a fixed
        // code.
        String applicationCode = command.getPayload();
        if(StringUtils.isEmpty(applicationCode)){
            applicationCode = "UIVx60";
        }
        // No logged-in user and an empty token both send an empty message. Only a user with a
        // token triggers the network request.
        Authentication user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            webView.post(() -> sendNotLoggedIn());
        } else {
            String token = user.getToken();
            LogUtils.d("token:"+token);
            if (StringUtils.isEmpty(token)) {
                webView.post(() -> sendEmptyToken());
            } else {
                // Common parameters plus applicationCode are signed for the request path, and the
                // call runs on the IO scheduler with results observed on the main thread.
                Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
                params.put("applicationCode", applicationCode);
                IdeaApi.getApiService()
                        .getApplicationUrl(RequestParamsBuilder.getInstance().signParams(params, "/ump/officeHall/getApplicationUrl"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<SuccessEntity<GetIntentUrlEntity>>() {
                            @Override
                            public void onSuccess(SuccessEntity<GetIntentUrlEntity> response) {
                                    // Success sends the ticket from the response content as a
                                    // string message. Failure and error both send an empty string.
                                    webView.post(() -> sendSuccessResponse(response));
                            }

                            @Override
                            public void onFail(SuccessEntity<GetIntentUrlEntity> response) {
                                webView.post(() -> sendFailResponse());
                            }

                            @Override
                            public void onError(Throwable t) {
                                webView.post(() -> sendErrorResponse());
                            }

                            private void sendSuccessResponse(SuccessEntity<GetIntentUrlEntity> response) {
                                String ticket = response.getContent().getTicket();
                                loadJavascript(wrapMessageForWeb(ticket));
                            }

                            private void sendFailResponse() {
                                loadJavascript(wrapMessageForWeb(""));
                            }

                            private void sendErrorResponse() {
                                loadJavascript(wrapMessageForWeb(""));
                            }
                        });
            }
        }
    }

    /**
     * With no history the activity finishes. Otherwise the web view goes back itself, unless
     * pendingJsCommand is set, in which case the page gets a "goBack" message and decides what to
     * do.
     */
    private void goBackOrFinish() {
        if (webView == null || !webView.canGoBack()) {
            finish();
        } else {
            if (AppStateHelper.getInstance().isEmpty(pendingJsCommand)) {
                webView.goBack();
            } else {
                loadJavascript(wrapMessageForWeb("goBack"));
            }
        }
    }

    /**
     * 打开图片选择器
     */
    public void openImagePicker(FragmentActivity context) {
        // 进入相册
        int num = SPUtils.getInstance().getInt("selectImageNumMax");
        // A selectImageNumMax above 1 opens multi-select, bounded by the stored max and min. A
        // value of 0, 1 or unset opens single-select with max 1 and min 0. Both modes compress
        // images and use request code 188.
        if(num > 1){
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.getInstance())// 外部传入图片加载引擎，必传项
                    .maxSelectNum(SPUtils.getInstance().getInt("selectImageNumMax"))// 最大图片选择数量
                    .minSelectNum(SPUtils.getInstance().getInt("selectImageNumMin"))// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(true)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .forResult(188);//结果回调onActivityResult code
        }else{
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.getInstance())// 外部传入图片加载引擎，必传项
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(0)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(1)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(true)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .forResult(188);//结果回调onActivityResult code
        }
        // Resets the max to 1, so the next chooser opens single-select unless a new max is stored
        // first.
        SPUtils.getInstance().put("selectImageNumMax",1);
    }
}
