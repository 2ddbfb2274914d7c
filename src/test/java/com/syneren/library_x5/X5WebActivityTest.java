/*
 * Runs the web page end to end under Robolectric. Each test resets the app, routes the main tabs
 * to a bare activity and starts a CampusServer. It then opens the page through an app entry point
 * (H5Opener, ProtocolOpener, a push intent or the launch flow) and drives it through the web
 * clients, the jsAndroid bridge, activity results and MessageBus posts. What the page receives is
 * read back as the last URL the shadowed WebView loaded, so assertions compare the exact
 * javascript: call strings. tearDown clears the bus subscriptions and stops the server after each
 * test.
 */
package com.syneren.library_x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.syneren.library_baidumap.LocationInfo;
import com.syneren.library_camerax.CameraActivity;
import com.syneren.librarybase.sqlite.litepal.Authentication;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.ProtocolOpener;
import com.syneren.librarybase.util.ScanHelper;
import com.syneren.librarybase.util.social.WechatUserInfo;
import com.syneren.model_launch.Host;
import com.syneren.model_pay.entity.PayResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

import campus.backend.CampusServer;
import me.andy.mvvmhabit.bus.MessageBus;
import me.andy.mvvmhabit.bus.RxSubscriptions;
import me.andy.mvvmhabit.http.cookie.store.CookieStore;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import web.h5.opener.H5Opener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The web container as the app opens it, against the backend stand-in; what reaches the page is the javascript: URL it loads. */
@RunWith(RobolectricTestRunner.class)
public class X5WebActivityTest {

    /** Stands for the main tabs: their route leads here. */
    public static class MainTabs extends Activity {
    }

    /**
     * Started fresh in every setUp, so server data changed by one test, such as a message marked
     * read, doesn't reach the next.
     */
    private CampusServer server;
    private Host host;
    /**
     * Set by open; null until a test opens a page.
     */
    private X5WebActivity page;
    private X5WebView web;

    @Before
    public void setUp() throws Exception {
        // The reset has to come before route and before the server starts, so the route and app
        // state apply to this test alone.
        Host.resetApp();
        Host.route("/model_main/MainActivity", MainTabs.class);
        server = CampusServer.startForApp();
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        RxSubscriptions.clear(); // pages of earlier tests stay resumed on the one bus
        server.shutdown();
    }

    /** Runs the opener, then takes the web page it started as the page under test. */
    private void open(Runnable opener) {
        opener.run();
        // The opener may start the page asynchronously, for example after the launch flow's
        // requests, so this waits up to 10 000 ms for at least one started intent and the web
        // activity on top.
        assertTrue(host.runUntil(() -> !host.intents.isEmpty() && host.top() instanceof X5WebActivity, 10_000));
        page = (X5WebActivity) host.top();
        // The X5WebView is the first child of the R.id.d container.
        web = (X5WebView) ((ViewGroup) page.findViewById(R.id.d)).getChildAt(0);
    }

    private void openPage() {
        open(() -> H5Opener.open(server.url() + "/h5/lib", "图书馆", null, "INTERNET"));
    }

    private ShadowWebView shadowWeb() {
        // The wrapped android WebView's shadow records the loaded URLs, goBack calls and
        // javascript interfaces.
        return shadowOf((android.webkit.WebView) web.getView());
    }

    private String sent() {
        // Each delivery to the page is a load, so the last loaded URL is the last thing sent.
        return shadowWeb().getLastLoadedUrl();
    }

    private JsBridge bridge() {
        // The object the page calls as jsAndroid.
        return (JsBridge) shadowWeb().getJavascriptInterface("jsAndroid");
    }

    /**
     * Stores only a token; an empty token is used to test that requests are refused.
     */
    private void logIn(String token) {
        Authentication account = new Authentication();
        account.setToken(token);
        UserManager.getInstance().saveAccount(account);
    }

    @Test
    public void opensTheUrlWithItsStoredCookiesAndKeepsTheSignOnCookieOfThePage() {
        String url = server.url() + "/h5/lib";
        HttpUrl http = HttpUrl.parse(url);
        new CookieStore(host.app).saveCookie(http, Cookie.parse(http, "JSESSIONID=s1; Path=/"));
        open(() -> ProtocolOpener.getInstance().openProtocol(null, url));
        assertEquals(url, sent());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID=s1"));

        CookieManager.getInstance().setCookie(url, "CASTGC=TGT-9");
        // A proxy WebResourceRequest whose every method returns the page's Uri; the client reads
        // only the request's URL.
        web.getWebViewClient().shouldInterceptRequest(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url)));
        assertTrue(new CookieStore(host.app).loadCookies(http).stream().anyMatch(c -> c.toString().startsWith("CASTGC=TGT-9")));
    }

    @Test
    public void showsThePageTitleAndProgress() {
        openPage();
        WebChromeClient chrome = web.getWebChromeClient();
        chrome.onReceivedTitle(web, "图书馆首页");
        assertTrue(host.texts().contains("图书馆首页"));
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, page.findViewById(R.id.e).getVisibility());
        assertEquals(40, ((android.widget.ProgressBar) page.findViewById(R.id.e)).getProgress());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, page.findViewById(R.id.e).getVisibility());
    }

    @Test
    public void backGoesBackInThePageOrAsksThePageAndCloseFinishes() {
        openPage();
        host.tap("返回");
        assertTrue("nothing to go back to", page.isFinishing());

        openPage();
        shadowWeb().setCanGoBack(true);
        host.tap("返回");
        assertEquals(1, shadowWeb().getGoBackInvocations());
        bridge().sendCommand(3, "back");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:receiveMsgFromNative('goBack')", sent());
        assertEquals(1, shadowWeb().getGoBackInvocations());
        host.tap("关闭");
        assertTrue(page.isFinishing());
    }

    @Test
    public void urlRulesCloseOpenOtherSchemesOutsideAndTurnTheLoginPluginToItsRedirect() {
        // Both preferences must be stored before the page opens; a load of the intercept URL, with
        // any query, is replaced by a load of AUTH_REDIRECT_URI.
        SPUtils.getInstance().put("LOGIN_PLUGIN_AUTH_INTERCEPT_URL", server.url() + "/cas/plugin/done");
        SPUtils.getInstance().put("AUTH_REDIRECT_URI", server.url() + "/cas/login");
        openPage();
        WebViewClient client = web.getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "/h5/lib/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, server.url() + "/cas/plugin/done?code=7"));
        assertEquals(server.url() + "/cas/login", sent());
        // A non-web scheme is handed to an outside ACTION_VIEW and the page stays open, while the
        // listed close URL finishes it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("tel:10086", outside.getDataString());
        assertFalse(page.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.close.com/"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void sslErrorAndCameraRequestsAskTheUserFirst() {
        openPage();
        List<String> answers = new ArrayList<>();
        web.getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            public void proceed() {
                answers.add("proceed");
            }

            public void cancel() {
                answers.add("cancel");
            }
        }, null);
        assertTrue(host.texts().contains("安全警告"));
        host.tap("继续");
        // The dialog's answer may come through a posted callback, hence the short wait.
        host.runUntil(() -> !answers.isEmpty(), 1000);
        assertEquals(List.of("proceed"), answers);

        web.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse(server.url());
            }

            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
                answers.add("grant");
            }

            public void deny() {
                answers.add("deny");
            }
        });
        assertTrue(host.texts().contains(server.url() + " 申请使用摄像头或麦克风"));
        host.tap("拒绝");
        host.runUntil(() -> answers.size() > 1, 1000);
        assertEquals(List.of("proceed", "deny"), answers);
    }

    @Test
    public void fileInputGivesFilesOrPicturesAfterThePermissionsOrACameraPictureToThePage() {
        openPage();
        ShadowActivity shadowPage = shadowOf(page);
        List<Uri[]> given = new ArrayList<>();
        bridge().choiceFile(true);
        web.getWebChromeClient().onShowFileChooser(web, given::add, null);
        ShadowActivity.IntentForResult files = shadowPage.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, files.intent.getAction());
        shadowPage.receiveResult(files.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/7")));
        assertEquals("content://docs/7", given.get(0)[0].toString());

        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge().selectImageNum(1, 2);
        web.getWebChromeClient().onShowFileChooser(web, given::add, null);
        ShadowActivity.IntentForResult gallery = shadowPage.getNextStartedActivityForResult();
        assertEquals(188, gallery.requestCode);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
            LocalMedia media = new LocalMedia();
            media.setRealPath(path);
            picked.add(media);
        }
        shadowPage.receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        assertEquals(2, given.get(1).length);
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/b.jpg")), given.get(1)[1]);

        bridge().openCamera("{\"isCameraAroundState\":true}");
        web.getWebChromeClient().onShowFileChooser(web, given::add, null);
        ShadowActivity.IntentForResult camera = shadowPage.getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertTrue(camera.intent.getBooleanExtra(CameraActivity.EXTRA_FRONT, false));
        shadowPage.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("picture_path_key", "/data/camera/c.jpg"));
        assertEquals(Uri.fromFile(new File("/data/camera/c.jpg")), given.get(2)[0]);
    }

    @Test
    public void refusedPermissionsAreToldAndThePageGetsNoFile() {
        openPage();
        List<Uri[]> given = new ArrayList<>();
        web.getWebChromeClient().onShowFileChooser(web, given::add, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, given.size());
        assertNull(given.get(0));
    }

    @Test
    public void scanLocationAndWechatUserAreSentToThePage() throws Exception {
        openPage();
        page.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("codedContent", "lib'42"));
        assertEquals("javascript:receiveMsgFromNative('lib\\'42')", sent());
        page.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("codedContent", "https://lib/?q=%E5%9B%BE"));
        assertEquals("javascript:receiveMsgFromNative('https://lib/?q=%25E5%259B%25BE')", sent()); // the page gets the text as scanned
        MessageBus.getDefault().post(new ScanHelper.Result("BOOK-7"));
        assertEquals("javascript:receiveMsgFromNative('BOOK-7')", sent());

        MessageBus.getDefault().post(new LocationInfo(true, 30.5, 114.25, "中国", "湖北省", "武汉市", "洪山区", "珞喻路", "1037号"));
        JSONObject location = new JSONObject(sent().replaceAll("^javascript:receiveMsgFromNative\\('|'\\)$", ""));
        assertEquals("30.5", location.getString("latitude"));
        assertEquals("1037号", location.getString("streetnum"));
        MessageBus.getDefault().post(new LocationInfo(false, 0, 0, null, null, null, null, null, null));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

        MessageBus.getDefault().post(new WechatUserInfo("200", "o-1", "小明", "http://img/1", "男", "u-1", "at-1"));
        JSONObject user = new JSONObject(sent().replaceAll("^javascript:receiveMsgFromNative\\('|'\\)$", ""));
        assertEquals("o-1", user.getString("openid"));
        assertEquals("at-1", user.getString("accessToken"));
    }

    @Test
    public void closingAnotherPageLeavesThisPagesWebView() {
        // A second page destroyed while this one is open must not destroy this page's web view.
        // The main looper is idled so the posted teardown runs before the check.
        ActivityController<X5WebActivity> other = Robolectric.buildActivity(X5WebActivity.class,
                new Intent(host.app, X5WebActivity.class).putExtra("url", server.url() + "/h5/other")).setup();
        openPage();
        other.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowWeb().wasDestroyCalled());
        page.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("codedContent", "BOOK-7"));
        assertEquals("javascript:receiveMsgFromNative('BOOK-7')", sent());
    }

    @Test
    public void commandsOfThePageEchoGoBackOrCloseAndJsonAndLinksOnTheBusReachIt() throws Exception {
        openPage();
        shadowWeb().setCanGoBack(true);
        bridge().sendCommand(4, "ready");
        assertEquals("javascript:receiveMsgFromNative('ready')", sent());
        MessageBus.getDefault().post(new JSONObject().put("unread", 3));
        assertEquals("javascript:receiveMsgFromNative({\"unread\":3})", sent());
        MessageBus.getDefault().post(new JSONObject().put("rate", "5%"));
        assertEquals("javascript:receiveMsgFromNative({\"rate\":\"5%25\"})", sent());
        MessageBus.getDefault().post(server.url() + "/h5/other");
        assertEquals(server.url() + "/h5/other", sent());
        bridge().sendCommand(2, "true");
        assertEquals(1, shadowWeb().getGoBackInvocations());
        bridge().sendCommand(6, "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void wechatPayFromThePageSendsNothingWithoutWechatAndAPayResultReachesThePage() {
        openPage();
        bridge().wxPay("{\"partnerid\":\"p1\",\"prepayid\":\"wx1\",\"noncestr\":\"n\",\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}");
        assertNull(shadowOf(host.app).getNextStartedActivity());
        // the SDK announces the app to WeChat and, with no WeChat there, sends no payment
        assertEquals(List.of("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER"),
                shadowOf(host.app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList()));
        MessageBus.getDefault().post(new PayResult(20240001L, 0.01, 1));
        assertEquals("javascript:axinfuPayComplete(20240001,0.01,1)", sent());
    }

    @Test
    public void pushPayloadMarksTheMessageReadAndOpensItsApplicationOverTheMainTabs() {
        logIn((String) server.find("users", "account", "20210001").get("token"));
        List<String> told = new ArrayList<>();
        RxSubscriptions.add(MessageBus.getDefault().toObservable(String.class).subscribe(told::add));
        open(() -> host.start(new Intent(host.app, X5WebActivity.class).putExtra("JMessageExtra",
                "{\"n_extras\":{\"messageCode\":\"M1001\",\"messageCategory\":\"WAIT_TO_READ\"}}")));
        assertEquals(List.of("接收到新推送消息"), told);
        assertTrue(host.runUntil(() -> host.intents.size() == 3, 10_000));
        String appUrl = server.find("applications", "applicationCode", "LIB01").get("url") + "?messageCode=M1001";
        assertTrue(host.intents.stream().anyMatch(i -> MainTabs.class.getName().equals(i.getComponent().getClassName())));
        assertTrue(host.intents.stream().anyMatch(i -> appUrl.equals(i.getStringExtra("url"))));
        assertEquals("YES", server.find("messages", "messageCode", "M1001").get("hasRead"));
    }

    @Test
    public void malformedPushPayloadIsDropped() {
        logIn((String) server.find("users", "account", "20210001").get("token"));
        open(() -> host.start(new Intent(host.app, X5WebActivity.class).putExtra("JMessageExtra", "{\"n_extras\":")));
        host.runUntil(() -> false, 500);
        assertEquals(1, host.intents.size());
        assertFalse(page.isFinishing());
        assertEquals("NO", server.find("messages", "messageCode", "M1001").get("hasRead"));
    }

    @Test
    public void actionFiveHandsTheDefaultApplicationsTicketToThePage() {
        logIn((String) server.find("users", "account", "20210001").get("token"));
        openPage();
        bridge().sendCommand(5, "");
        // an empty code asks for the default application's ticket (UIVx60)
        assertTrue(host.runUntil(() -> sent().matches("javascript:receiveMsgFromNative\\('ST-\\w+'\\)"), 10_000));
    }

    @Test
    public void actionFiveGivesThePageAnEmptyTicketWithoutUserOrTokenOrWhenTheRequestFails() {
        openPage();
        String empty = "javascript:receiveMsgFromNative('')";
        for (Runnable setting : new Runnable[]{() -> { }, () -> logIn(""), () -> logIn((String) server.find("users", "account", "20210001").get("token"))}) {
            setting.run();
            // Loading about:blank resets the last URL, so each pass waits for its own delivery and
            // not the previous one.
            web.loadUrl("about:blank");
            bridge().sendCommand(5, "NO-SUCH-APP");
            assertTrue(host.runUntil(() -> empty.equals(sent()), 10_000));
        }
    }

    @Test
    public void loginPathReachesTheMainTabsThroughThisContainer() {
        server.list("updates").clear();
        SPUtils.getInstance().put("showYSZC", true);
        SPUtils.getInstance().put("OpenGuide", true);
        open(host::launch);
        assertEquals(server.url() + "/cas/plugin", page.getIntent().getStringExtra("url"));

        String token = (String) server.find("users", "account", "20210001").get("token");
        // A result with code 40001 and a token stores the account, loads the user info and then
        // the tab configuration, and opens the main tabs.
        bridge().loginResult("{\"code\":\"40001\",\"content\":{\"token\":\"" + token + "\"}}");
        assertTrue(host.runUntil(() -> host.top() instanceof MainTabs, 10_000));
        assertEquals(token, UserManager.getInstance().getCurrentUser().getToken());
        assertEquals("李明", UserManager.getInstance().getUserInfo().getUserName());
    }
}
