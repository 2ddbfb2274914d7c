/*
 * Drives the app's launch through Host against a fresh CampusServer and checks which screen each
 * start ends on and what it stores in SPUtils and HttpConfig. Each test first calls Host.resetApp
 * and Host.routeWeb, then starts the server and builds Host. reach waits for a screen and returns
 * its intent, and started searches every intent Host recorded. The three tests cover a first start
 * through the update, privacy and guide steps, later starts with those steps already marked done,
 * and a start whose domain and auth answers fail.
 */
package com.syneren.model_launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.net.kotlin.HttpConfig;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.model_launch.activity.AuthErrorActivity;
import com.syneren.model_launch.activity.GuideActivity;
import com.syneren.model_main.ui.MainTabActivity;
import com.syneren.model_user_info.UserInfoManager;

import campus.backend.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;


/** The launch flow as the launcher starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * A new server for each test, shut down in tearDown.
     */
    private CampusServer server;
    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.resetApp();
        Host.routeWeb();
        server = CampusServer.startForApp();
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }



    /**
     * The wait accepts any instance of screen, but the assertion wants the exact class, so a
     * subclass ends the wait and then fails the test.
     */
    private Intent reach(Class<? extends Activity> screen) {
        host.runUntil(() -> screen.isInstance(host.top()), 10_000);
        assertEquals(screen, host.top().getClass());
        return host.top().getIntent();
    }

    /**
     * Compares the component class name against every recorded intent, so a screen counts as
     * started even if it is no longer on top.
     */
    private boolean started(Class<? extends Activity> screen) {
        return host.intents.stream().anyMatch(i -> screen.getName().equals(i.getComponent().getClassName()));
    }

    @Test
    public void firstStartGoesThroughUpdatePrivacyAndGuideToTheLoginPage() {
        // Marks the first update on offer as forced; its upContent text is what the dialog shows
        // and what is tapped first.
        Map<String, Object> update = server.list("updates").get(0);
        update.put("forceUp", "YES");
        HttpConfig.PUSH_BASE_URL = "http://127.0.0.1:9"; // replaced by the domain reply when its md5 matches
        host.launch();

        host.tap((String) update.get("upContent"));
        host.tap("放弃");
        host.tap("同意");
        // After the dialogs, PUSH_BASE_URL points at the server, so the domain reply's md5 matched
        // and replaced the unreachable address set above.
        assertEquals(server.url(), HttpConfig.PUSH_BASE_URL);
        assertEquals(server.url() + "/cas/login", SPUtils.getInstance().getString("AUTH_REDIRECT_URI"));
        assertEquals("请输入学号/工号", SPUtils.getInstance().getString("LOGIN_BOX_PROMPT_COPY"));
        assertTrue(SPUtils.getInstance().getBoolean("showYSZC"));

        reach(GuideActivity.class);
        ViewPager pager = host.top().findViewById(R.id.viewPager);
        // Four pages, so index 3 is the last one and the only page that has the button.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(host.texts().contains("生活服务"));
        assertNull("the way in shows on the last page only", host.find("立即体验"));
        pager.setCurrentItem(3);
        host.tap("立即体验");
        assertTrue(SPUtils.getInstance().getBoolean("OpenGuide"));
        // The guide ends on the login page, opened as a web page whose url extra is the server's
        // /cas/plugin path.
        assertEquals(server.url() + "/cas/plugin", reach(Host.WebPage.class).getStringExtra("url"));
    }

    @Test
    public void laterStartsSkipPrivacyAndGuideAndGoToTheLoginPageOrWithAUserToTheMainTabs() {
        // No update on offer, and both flags already true, so the launch skips straight past the
        // dialogs and the guide.
        server.list("updates").clear();
        SPUtils.getInstance().put("showYSZC", true);
        SPUtils.getInstance().put("OpenGuide", true);

        host.launch();
        assertEquals(server.url() + "/cas/plugin", reach(Host.WebPage.class).getStringExtra("url"));
        assertFalse(started(GuideActivity.class));

        // the login page hands over the account; the next start loads the user and opens the tabs
        String token = (String) server.find("users", "account", "20210001").get("token");
        // Builds the account reply the login page would hand over, with the stored user's token,
        // so the next launch finds a user and loads it.
        UserInfoManager.getInstance().setAccount(new Gson().fromJson(
                "{\"code\":\"40001\",\"content\":{\"token\":\"" + token + "\"}}", CheckAccountEntity.class));
        host.launch();
        reach(MainTabActivity.class);
        assertEquals("李明", UserManager.getInstance().getUserInfo().getUserName());
    }

    @Test
    public void domainWithAWrongMd5LeavesTheUrlsAndAFailedAuthLookupOpensAuthError() {
        server.list("updates").clear();
        // A different salt makes the md5 check fail, so the URL set below is left as it is.
        server.set("domainSalt", "another salt");
        // With no auth answer the lookup fails; the launch opens AuthErrorActivity and
        // AUTH_REDIRECT_URI stays empty.
        server.set("auth", null);
        HttpConfig.PUSH_BASE_URL = "http://127.0.0.1:9";
        host.launch();

        reach(AuthErrorActivity.class);
        assertEquals("http://127.0.0.1:9", HttpConfig.PUSH_BASE_URL);
        assertEquals("", SPUtils.getInstance().getString("AUTH_REDIRECT_URI"));
    }
}
