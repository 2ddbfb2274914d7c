/*
 * Launches the app into MainTabActivity with the server's defaultHeaderAction set to MYSELF, then
 * checks the mine tab's header, widget cells, intranet card and top bar. Each test starts from a
 * reset app with web routes prepared, the VPN logged out, no updates and 20210001 signed in.
 * Opening a screen from the tab leaves the tabs behind, so started relaunches them and main is
 * refreshed each time.
 */
package com.syneren.model_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.sqlite.litepal.UserInfo;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.model_launch.Host;
import com.syneren.model_main.ui.MainTabActivity;
import com.syneren.model_mine.ui.activity.ProfileActivity;
import com.syneren.model_mine.ui.activity.SystemSettingActivity;

import campus.backend.CampusServer;

import intranet.vpn.auth.IntranetVpnManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.bus.MessageBus;

/** The mine tab as the main tabs open it (the configured start tab), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest {

    private CampusServer server;
    private Host host;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Host.resetApp();
        Host.routeWeb();
        IntranetVpnManager.logout();
        server = CampusServer.startForApp();
        server.list("updates").clear();
        server.set("defaultHeaderAction", "MYSELF");
        SPUtils.getInstance().put("showQXSQ", true);
        Host.signIn(server, "20210001");
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        server.shutdown();
    }

    private void open() {
        host.launch();
        assertTrue(host.runUntil(() -> host.top() instanceof MainTabActivity, 10_000));
        main = host.top();
    }

    private Activity started(Class<? extends Activity> screen) {
        assertTrue(host.runUntil(() -> screen.isInstance(host.top()), 5_000));
        Activity top = host.top();
        host.start(main.getIntent()); // back on the tabs (a new one: the host keeps no back stack)
        open();
        // Returns the screen that opened, so callers can still read its intent once the tabs are
        // back.
        return top;
    }

    private static int centre(ImageView view) {
        Drawable drawable = view.getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        // Gives 0 when the drawable is not a BitmapDrawable, so a wait on a colour keeps polling
        // until a bitmap is set; for a 100 by 100 bitmap the pixel read is (50, 50).
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void theHeaderShowsTheStoredUserAndItsHeadIconIsRefreshedOnItsEvent() throws Exception {
        open();
        host.shows(5_000, "学号：20210001");
        assertTrue(host.texts().contains("李明"));
        ImageView head = main.findViewById(R.id.fm_head);
        // With no head icon stored, the head's centre must be the grey #C9C9C9.
        assertTrue(host.runUntil(() -> centre(head) == Color.parseColor("#C9C9C9"), 5_000));

        UserInfo user = UserManager.getInstance().getUserInfo();
        user.setHeadIcon(host.picture("head.png").getPath());
        user.save();
        // The local user now points at head.png, and the bus event makes the header reload it; the
        // test expects that picture's centre to be pure red.
        MessageBus.getDefault().post("刷新头像");
        assertTrue(host.runUntil(() -> centre(head) == Color.RED, 5_000));
    }

    @Test
    public void theWidgetGroupsFollowTheTwoDefaultOnesAndTheirCellsOpenTheirRoutesOrApplications() {
        open();
        host.shows(5_000, "报修");
        List<String> texts = host.texts();
        List<String> cells = List.of("我的收藏", "评价服务", "评价应用", "首页管理", "系统设置", "图书馆", "一卡通", "报修");
        // From 我的收藏 to 报修 inclusive, the texts must be exactly these eight in order: five cells of
        // the default groups, then the server's widget cells.
        assertEquals(cells, texts.subList(texts.indexOf("我的收藏"), texts.indexOf("报修") + 1));

        host.press("系统设置");
        started(SystemSettingActivity.class);
        main.findViewById(R.id.fm_setting).performClick();
        // The fm_setting view opens the same settings screen as the 系统设置 cell.
        started(SystemSettingActivity.class);
        host.press("李明");
        started(ProfileActivity.class);
        host.press("图书馆");
        // The 图书馆 cell opens a web page at the server's /h5/library with a ticket starting ST-.
        assertTrue(started(Host.WebPage.class).getIntent().getStringExtra("url").startsWith(server.url() + "/h5/library?ticket=ST-"));
    }

    @Test
    public void aRefusedWidgetListLeavesTheTwoDefaultGroups() {
        // A single group whose one item has redirectAction NONE; the four default cells must still
        // show.
        server.set("widgets", List.of(List.of(Map.of("redirectAction", "NONE"))));
        open();
        host.shows(5_000, "系统设置");
        assertTrue(host.texts().containsAll(List.of("我的收藏", "评价服务", "评价应用", "首页管理")));
    }

    @Test
    public void theIntranetCardShowsTheVpnAndTheProbedLineAndItsButtonTogglesTheVpn() {
        open();
        host.shows(5_000, "内网保护");
        assertTrue(host.texts().contains("开启内网"));
        host.press("开启内网");
        // Checked right after the press, so the login must happen without waiting.
        assertTrue(IntranetVpnManager.isLoggedIn());
        // After the SANFOR_CHECK_LINE event the button must read 关闭内网.
        MessageBus.getDefault().post("SANFOR_CHECK_LINE");
        host.shows(5_000, "关闭内网");
        host.press("关闭内网");
        assertFalse(IntranetVpnManager.isLoggedIn());
    }

    @Test
    public void anUnreachableInsideUrlShowsTheInternetAndASwitchedOffCardIsHidden() {
        // Port 9 on the loopback address is expected to refuse, so the probed line reads 互联网 while
        // the card stays visible.
        server.find("applications", "applicationCode", "UIVx60").put("insideConnectUrl", "http://127.0.0.1:9/connect");
        open();
        host.shows(5_000, "互联网");
        assertEquals(View.VISIBLE, main.findViewById(R.id.fm_intranet).getVisibility());

        server.set("extendAttr", Map.of("VIRTUAL_LINK_FUN_STATUS", "NO"));
        // A new tabs activity picks up VIRTUAL_LINK_FUN_STATUS NO and must hide the card.
        host.start(main.getIntent());
        open();
        host.shows(5_000, "报修");
        assertEquals(View.GONE, main.findViewById(R.id.fm_intranet).getVisibility());
    }

    @Test
    @Config(qualifiers = "de") // a decimal comma
    public void theTopBarFadesInWithTheScroll() {
        open();
        host.shows(5_000, "报修");
        View bar = main.findViewById(R.id.title);
        assertEquals(0f, bar.getAlpha(), 0f);
        NestedScrollView scroll = main.findViewById(R.id.fm_nsv);
        int sixtyDp = Math.round(60 * main.getResources().getDisplayMetrics().density);
        scroll.scrollTo(0, sixtyDp / 2);
        // The bar's alpha follows the scroll over 60 dp: at a density of 2, sixtyDp is 120, a
        // scroll to 60 gives 0.5 and a scroll to 120 gives 1.
        assertEquals(0.5f, bar.getAlpha(), 0.02f);
        scroll.scrollTo(0, sixtyDp);
        assertEquals(1f, bar.getAlpha(), 0.02f);
    }
}
