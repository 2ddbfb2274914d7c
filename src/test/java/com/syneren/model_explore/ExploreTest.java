/*
 * Drives the explore tab and the offline-service guide through Host against a local CampusServer,
 * logged in as student 20210001. logIn and openTab are shared with SearchTest and HomeTest. logIn
 * resets the app's process-wide state and saves the account, and each test then opens the tab in
 * the Tab activity and waits for a known text. Tests change the server's data directly (removing
 * counts, deleting applications) to force particular displays or failures. The tests then check
 * both the screen texts and the state the app keeps locally or on the server. setUp and tearDown
 * pair each host with its server, so no activity or bus subscription outlives its test.
 */
package com.syneren.model_explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syneren.librarybase.enumeration.FragmentEnum;
import com.syneren.librarybase.sqlite.litepal.Authentication;
import com.syneren.librarybase.sqlite.litepal.UserInfo;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.sqlite.litepal.explore.LabelContentListLitePal;
import com.syneren.model_explore.ui.activity.GuideActivity;
import com.syneren.model_explore.ui.activity.SearchActivity;
import com.syneren.model_explore.ui.adapter.FragmentServerVerticalAdapter;
import com.syneren.model_launch.Host;

import campus.backend.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.andy.mvvmhabit.bus.MessageBus;

/** The explore tab and the offline-service guide, against the backend stand-in, for student 20210001. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    /** The main screen in short: hosts the fragment its route names. */
    public static class Tab extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs an AppCompat theme set before super.onCreate, or inflating
            // its views fails.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // ARouter resolves the route from the "route" extra to a fragment instance. commitNow
            // adds it synchronously, so its views exist by the time openTab starts polling.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    (Fragment) ARouter.getInstance().build(getIntent().getStringExtra("route")).navigation()).commitNow();
        }
    }

    private CampusServer server;
    private Host host;

    /** A fresh app with the student logged in, the web container routed to Host.WebPage. */
    public static Host logIn() throws Exception {
        Host.resetApp();
        Host.routeWeb();
        Authentication account = new Authentication();
        account.setToken("tk+20210001/Lm=");
        UserManager.getInstance().saveAccount(account);
        UserInfo user = new UserInfo();
        user.setOpenId("20210001");
        user.setUserType("STUDENT");
        UserManager.getInstance().saveUserInfo(user);
        return new Host();
    }

    public static void openTab(Host host, String route, String shown) {
        // Host.start pauses and stops the current top, so calling openTab again puts a fresh Tab
        // on the stack instead of reusing the old one.
        host.start(new Intent(host.app, Tab.class).putExtra("route", route));
        // Polls for up to 10 s of real time. On failure, the message lists every text on screen.
        assertTrue(shown + " in " + host.texts(), host.runUntil(() -> host.find(shown) != null, 10_000));
    }

    @Before
    public void setUp() throws Exception {
        // The app is reset and logged in before the server starts, so the first request of the tab
        // reaches a ready session.
        host = logIn();
        server = CampusServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // Closing destroys every started activity, so bus subscribers from this test cannot react
        // to posts in the next one.
        host.close();
        server.shutdown();
    }

    private View row(String name) {
        // The name's TextView sits two levels below the row's root. That root holds both the click
        // handler and the collect button.
        return (View) host.find(name).getParent().getParent();
    }

    @Test
    public void showsServicesAndApplicationsWithShortCountsRecordsRecentUseAndOpensSearch() {
        // Two applications lose their access count, to check that a missing count shows as 0.
        server.find("applications", "applicationCode", "OA01").remove("accessAmount");
        server.find("applications", "applicationCode", "UIVx60").remove("accessAmount");
        openTab(host, "/model_explore/ExploreFragment", "报修");
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(List.of("生活服务", "学习服务", "图书馆", "协同办公", "内网", "new")));
        // Counts from 1000 up are shortened with "k" and counts from 10000 up with "w". 860 stays
        // as is.
        assertTrue("above 1000 and 10000", texts.containsAll(List.of("访问 1.5k · 收藏 0", "访问 1.2w · 收藏 1", "访问 860 · 收藏 1")));
        assertTrue("no access count", texts.containsAll(List.of("访问 0 · 收藏 1", "访问 0 · 收藏 0")));

        row("协同办公").performClick();
        // The web container route was pointed at Host.WebPage in logIn, so opening an application
        // ends there.
        assertTrue(host.runUntil(() -> host.top() instanceof Host.WebPage, 10_000));
        // The URL must carry a ticket, so the web page can sign the user in.
        assertTrue(host.top().getIntent().getStringExtra("url").startsWith(server.url() + "/h5/oa?ticket="));
        openTab(host, "/model_explore/ExploreFragment", "报修");
        RecyclerView recent = host.top().findViewById(R.id.explore_recent);
        // After the one click, exactly that application is recorded as recently used.
        assertEquals(1, recent.getAdapter().getItemCount());

        NestedScrollView scroll = host.top().findViewById(R.id.explore_scroll);
        scroll.scrollTo(0, 300);
        assertTrue(scroll.getScrollY() > 0);
        // An EXPLORE event on the bus makes the fragment scroll its content back to the top.
        MessageBus.getDefault().post(FragmentEnum.EXPLORE);
        assertTrue(host.runUntil(() -> scroll.getScrollY() == 0, 5_000));

        host.tap("搜索服务或应用");
        assertTrue(host.runUntil(() -> host.top() instanceof SearchActivity, 5_000));
    }

    @Test
    public void theLabelFilterIsKeptAcrossVisits() {
        openTab(host, "/model_explore/ExploreFragment", "协同办公");
        host.tap("筛选");
        host.tap("学生");
        host.tap("确定");
        // The student label hides the office application, which does not carry that label, and
        // keeps the repair service.
        assertTrue(host.runUntil(() -> host.find("协同办公") == null, 5_000));
        assertTrue(host.texts().contains("报修"));
        // The label choice is saved in LitePal, and this saved state is what a later visit reads
        // back.
        assertEquals("YES", LitePal.where("labelCode=?", "FOR_STUDENT").findFirst(LabelContentListLitePal.class).getIsSelect());

        openTab(host, "/model_explore/ExploreFragment", "报修");
        // runUntil returning false means the office application never reappeared within 1 s on the
        // new visit.
        assertFalse(host.runUntil(() -> host.find("协同办公") != null, 1_000));
    }

    @Test
    public void collectsAServiceAndUndoesAFailedCollect() {
        openTab(host, "/model_explore/ExploreFragment", "报修");
        row("报修").findViewById(R.id.item_fsv_collect_rl).performClick();
        // A successful collect raises the collect count shown on the row from 0 to 1 at once.
        assertTrue(host.runUntil(() -> host.find("访问 1.5k · 收藏 1") != null, 5_000));
        assertTrue(((List<?>) server.find("users", "account", "20210001").get("collects")).contains("REPAIR01"));

        // Deleting OA01 on the server makes the next collect request fail with the server's error
        // message.
        server.list("applications").removeIf(a -> "OA01".equals(a.get("applicationCode")));
        row("协同办公").findViewById(R.id.item_fsv_collect_rl).performClick();
        assertTrue(host.runUntil(() -> "applications OA01 不存在".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        RecyclerView services = host.top().findViewById(R.id.explore_services);
        FragmentServerVerticalAdapter adapter = (FragmentServerVerticalAdapter) services.getAdapter();
        assertEquals("协同办公", adapter.getItem(0).getApplicationName());
        // After the failure, the row's collect flag is back to "NO", so the screen does not claim
        // a collect the server refused.
        assertEquals("NO", adapter.getItem(0).getIsCollect());
    }

    @Test
    public void anOfflineServiceFoundBySearchShowsItsGuideThenOpens() {
        openTab(host, "/model_explore/ExploreFragment", "协同办公");
        host.tap("搜索服务或应用");
        assertTrue(host.runUntil(() -> host.top() instanceof SearchActivity, 5_000));
        // Searching "协同" finds the office application. Opening it from the results goes through
        // its offline-service guide before the web page.
        SearchTest.search(host, "协同");
        assertTrue(host.runUntil(() -> host.find("协同办公") != null, 5_000));
        row("协同办公").performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof GuideActivity, 5_000));
        assertTrue(host.texts().containsAll(List.of("线下服务指南", "协同办公")));
        // Only "继续办理" on the guide goes on to the web container with a ticket.
        host.tap("继续办理");
        assertTrue(host.runUntil(() -> host.top() instanceof Host.WebPage, 10_000));
        assertTrue(host.top().getIntent().getStringExtra("url").startsWith(server.url() + "/h5/oa?ticket="));
    }
}
