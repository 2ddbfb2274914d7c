/*
 * Opens MainTabActivity after a launch with a signed-in user and checks what it builds from the
 * server's configuration. The checks cover the MainTab rows stored with LitePal, tab visibility
 * and name colours, the visible fragment, the message badge, the reactions to MessageBus events,
 * the permission notice, back-press exit and status bar styling. setUp clears the updates and
 * marks the permission notice as seen before signing in, so open lands on the tabs with nothing
 * covering them. open waits for the activity, keeps it in main and drains the main looper before
 * any assertion runs. The helpers read the visible fragment, a tab's name colour and the badge
 * text from Host's text list.
 */
package com.syneren.model_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.enumeration.FragmentEnum;
import com.syneren.librarybase.sqlite.litepal.MainTab;
import com.syneren.model_explore.ui.fragment.ExploreFragment;
import com.syneren.model_home.ui.fragment.FragmentHomePage;
import com.syneren.model_launch.Host;
import com.syneren.model_main.ui.MainTabActivity;
import com.syneren.model_message.ui.fragment.MessageFragment;
import com.syneren.model_mine.ui.fragment.MineFragment;

import campus.backend.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.andy.mvvmhabit.bus.MessageBus;

/** The main tabs as the app opens them after a start with a stored user, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private CampusServer server;
    private Host host;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        Host.resetApp();
        Host.routeWeb();
        server = CampusServer.startForApp();
        server.list("updates").clear();
        // Marks the permission explanation as already confirmed; the permission test removes this
        // flag to see the notice.
        SPUtils.getInstance().put("showQXSQ", true);
        Host.signIn(server, "20210001");
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        // Host is closed before the server it talks to is shut down.
        host.close();
        server.shutdown();
    }

    private void open() {
        host.launch();
        // The launch must end on the tabs within ten seconds, or the test fails here instead of on
        // a later cast.
        assertTrue(host.runUntil(() -> host.top() instanceof MainTabActivity, 10_000));
        main = (MainTabActivity) host.top();
        // Without draining the looper, pending fragment transactions may not have run, and shown()
        // could still return null.
        settle();
    }

    /** Runs what the main thread has queued (fragment transactions, bindings). */
    private void settle() {
        // Runs the tasks due at the current looper time; tasks posted with a delay stay queued
        // until the clock reaches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    /** The colour of a tab's name (a TabView holds its icon and name in a column). */
    private int nameColour(int tab) {
        // Follows the TabView layout: child 0 is the column, and its child 1 is the name TextView;
        // a different layout breaks this cast chain.
        return ((TextView) ((ViewGroup) ((ViewGroup) view(tab)).getChildAt(0)).getChildAt(1)).getCurrentTextColor();
    }

    private Fragment shown() {
        // The first visible fragment, or null when none is visible, which is how a start tab that
        // matches nothing is detected.
        return main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().orElse(null);
    }

    private String badge() {
        List<String> texts = host.texts();
        // The badge is read as the text right after the tab name in Host's order; if the name is
        // absent, indexOf gives -1 and the first text is returned.
        return texts.get(texts.indexOf("消息") + 1);
    }

    private static Map<String, Object> attributes(String select, String statusBar) {
        // Immutable map; VIRTUAL_LINK_FUN_STATUS is always YES here, and only the two colours vary
        // per test.
        return Map.of("VIRTUAL_LINK_FUN_STATUS", "YES", "TAB_SELECT_COLOR", select, "STATUS_BAR_COLOR", statusBar);
    }

    @Test
    public void theConfigurationIsStoredAndTheTabsAreBuiltFromItShowingTheStartTab() {
        // MYSELF selects the fifth tab, which shows up below as the only row with isDefault true
        // and as a visible MineFragment.
        server.set("defaultHeaderAction", "MYSELF");
        server.set("extendAttr", attributes("#F5A227", "#2396F5"));
        open();

        List<MainTab> rows = LitePal.findAll(MainTab.class);
        assertEquals(List.of("首页", "服务", "图书馆", "消息", "我的"), rows.stream().map(MainTab::getName).collect(Collectors.toList()));
        assertEquals(List.of(false, false, false, false, true), rows.stream().map(MainTab::isDefault).collect(Collectors.toList()));
        assertEquals("YES", SPUtils.getInstance().getString("VIRTUAL_LINK_FUN_STATUS"));

        assertEquals(View.VISIBLE, view(R.id.fifth_tab).getVisibility());
        // Only the selected tab's name takes TAB_SELECT_COLOR; every other tab keeps #999999.
        assertEquals(Color.parseColor("#F5A227"), nameColour(R.id.fifth_tab));
        assertEquals(Color.parseColor("#999999"), nameColour(R.id.first_tab));
        // A dark status bar colour (#2396F5) leaves the light-status-bar flag clear; the last test
        // sets white and expects the flag.
        assertEquals(0, main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertTrue(shown() instanceof MineFragment);
        assertTrue(host.runUntil(() -> host.texts().contains("学号：20210001"), 5_000));
    }

    @Test
    public void anUnknownStartTabShowsNoneAMalformedSelectColourKeepsTheDefaultAndFourTabsHideTheFifth() {
        server.set("defaultHeaderAction", "NOWHERE");
        server.set("extendAttr", attributes("red1", "#2396F5"));
        // Removing one tab row leaves four, so the fifth slot is hidden and the former fifth tab
        // moves into the fourth slot.
        server.list("tabs").remove(2);
        open();

        // NOWHERE matches no tab, so no fragment is visible until a tab is pressed.
        assertNull(shown());
        assertEquals(View.GONE, view(R.id.fifth_tab).getVisibility());
        host.press("我的");
        assertTrue(shown() instanceof MineFragment);
        // The unparseable red1 is ignored and the selected name falls back to #2396F5.
        assertEquals(Color.parseColor("#2396F5"), nameColour(R.id.fourth_tab));
    }

    @Test
    public void tapsShowTheTabsFragmentsOrOpenTheirLinkOrApplication() {
        List<Object> posted = new ArrayList<>();
        // Records every FragmentEnum posted on the bus, so the test can check exactly when the
        // home tab sends one.
        MessageBus.getDefault().toObservable(FragmentEnum.class).subscribe(posted::add);
        // Turns the second tab into a URL tab with a new name, so pressing it opens a web page
        // instead of a fragment.
        server.find("tabs", "name", "服务").putAll(Map.of("name", "校历", "redirectType", "URL", "redirectAction", server.url() + "/h5/calendar"));
        open();
        Fragment home = shown();
        assertTrue(home instanceof FragmentHomePage);

        host.press("消息");
        assertTrue(shown() instanceof MessageFragment);
        assertTrue(host.runUntil(() -> host.find("图书到期提醒") != null, 5_000));
        host.press("我的");
        assertTrue(shown() instanceof MineFragment);
        host.press("首页");
        // Switching back to home reuses the same fragment instance and posts nothing; only
        // pressing home again while it is shown posts HOME.
        assertEquals(home, shown());
        assertEquals(List.of(), posted);
        host.press("首页");
        assertEquals(List.of(FragmentEnum.HOME), posted);

        host.press("校历");
        assertTrue(host.runUntil(() -> host.top() instanceof Host.WebPage, 5_000));
        assertEquals(server.url() + "/h5/calendar", host.top().getIntent().getStringExtra("url"));
        // The library tab's link opens with a ticket query parameter beginning with ST- appended.
        view(R.id.third_tab).performClick();
        assertTrue(host.runUntil(() -> host.intents.size() == 4, 5_000));
        assertTrue(host.top().getIntent().getStringExtra("url").startsWith(server.url() + "/h5/library?ticket=ST-"));
    }

    @Test
    public void theMessageBadgeCountsNotDealtToDosAndUnreadOthersAndIsRefreshedOnItsEvents() {
        // With A2001 read the badge shows 3; reading M1001 drops it to 2, and marking A2001 dealt
        // drops it to 1, so a to-do counts until it is dealt even after it is read.
        server.find("messages", "messageCode", "A2001").put("hasRead", "YES");
        open();
        assertTrue(host.runUntil(() -> "3".equals(badge()), 5_000));

        server.find("messages", "messageCode", "M1001").put("hasRead", "YES");
        // Each count changes only after its bus event, because the badge is reloaded when these
        // events arrive.
        MessageBus.getDefault().post("接收到新推送消息");
        assertTrue(host.runUntil(() -> "2".equals(badge()), 5_000));
        server.find("messages", "messageCode", "A2001").put("dealStatus", "DEALT");
        MessageBus.getDefault().post("消息条数");
        assertTrue(host.runUntil(() -> "1".equals(badge()), 5_000));
    }

    @Test
    public void thePermissionExplanationShowsUntilConfirmedThenThePermissionsAreAsked() {
        SPUtils.getInstance().remove("showQXSQ");
        open();
        host.tap("我知道了");
        assertTrue(SPUtils.getInstance().getBoolean("showQXSQ"));
        // Lets 200 ms of queued work run, since the permission request follows the confirmation
        // asynchronously.
        host.runUntil(() -> false, 200);
        assertTrue(List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void addingAFavouriteChecksTheSecondTabAndLoggingInAgainClosesTheTabs() {
        server.set("defaultHeaderAction", "MYSELF");
        open();
        // The favourite event switches to the second tab, showing ExploreFragment and moving the
        // selected colour away from the fifth tab.
        MessageBus.getDefault().post("添加收藏");
        settle();
        assertTrue(shown() instanceof ExploreFragment);
        assertEquals(Color.parseColor("#2396F5"), nameColour(R.id.second_tab));
        assertEquals(Color.parseColor("#999999"), nameColour(R.id.fifth_tab));
        assertFalse(main.isFinishing());
        // The re-login event finishes the activity.
        MessageBus.getDefault().post("重新登录");
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        open();
        // The same ACTION_DOWN event is reused for each press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the first press has lapsed, so the second press only arms the exit again and
        // the third, made right away, finishes.
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theStatusBarIsStyledByTheConfiguredColour() {
        // A white status bar sets the light flag and the window colour; the fifth tab hides the
        // status bar view and makes the bar transparent.
        server.set("extendAttr", attributes("#2396F5", "#FFFFFF"));
        open();
        int flags = main.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(Color.WHITE, main.getWindow().getStatusBarColor());
        assertEquals(View.VISIBLE, view(R.id.status_bar_view).getVisibility());
        host.press("我的");
        assertEquals(View.GONE, view(R.id.status_bar_view).getVisibility());
        assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
    }
}
