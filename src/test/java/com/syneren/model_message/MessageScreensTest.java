package com.syneren.model_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syneren.library_x5.X5WebActivity;
import com.syneren.librarybase.sqlite.litepal.Authentication;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.model_launch.Host;
import com.syneren.model_message.ui.activity.MessageDetailActivity;

import campus.backend.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.bus.MessageBus;

/** The message tab and the message detail screen against the backend stand-in, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    /** Hosts the message tab as the main screen does: the fragment of its route added to a container. */
    public static class Tabs extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container gets a generated id so the fragment transaction has a target.
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), (Fragment) ARouter.getInstance().build("/model_message/MessageFragment").navigation()).commit();
        }
    }

    private CampusServer server;
    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.resetApp();
        server = CampusServer.startForApp();
        // Only the token is stored, no user info; the screens load everything with it.
        Authentication account = new Authentication();
        account.setToken((String) server.find("users", "account", "20210001").get("token"));
        UserManager.getInstance().saveAccount(account);
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        server.shutdown();
    }

    private boolean shows(String... texts) {
        return host.texts().containsAll(List.of(texts));
    }

    /** Taps text in the topmost window showing it, which must be a popup over the screen. */
    private void tapInPopup(String text) {
        // Waits for a second window. The assert fails if the text was tapped on the screen itself
        // instead of a popup.
        host.until(() -> host.screen().size() > 1, 10_000);
        View screen = host.top().getWindow().getDecorView();
        assertNotSame("no popup shows " + text, screen, host.tapOnTop(text));
    }

    /** The detail screen as the message tab's row opens it, or with its tabs shown. */
    private Intent detail(boolean affairs, int showTab, String code, String name) {
        // View.GONE and View.VISIBLE are passed as int values for showTab; the message tab's row
        // sends GONE.
        return new Intent(host.app, MessageDetailActivity.class).putExtra("isAffair", affairs).putExtra("showTab", showTab)
                .putExtra("messageCodes", code).putExtra("applicationName", name);
    }

    private RecyclerView list() {
        return host.top().findViewById(R.id.rv);
    }

    private int rows() {
        return list().getAdapter().getItemCount();
    }

    /** Drags the list by dy pixels (down refreshes, up at the end loads more) and waits until the layout settles. */
    private void pull(float dy) {
        // A pull down starts from the top, a pull up from the last row. Waiting until the list
        // cannot scroll that way makes the drag go to the refresh layout instead of scrolling.
        list().scrollToPosition(dy > 0 ? 0 : rows() - 1);
        host.runUntil(() -> !list().canScrollVertically(dy > 0 ? -1 : 1), 2_000);
        View layout = host.top().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A pull up starts low so that dy = -400 ends at y 50, still inside the layout.
        float y = dy > 0 ? 10 : 450;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 4}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            // the list follows the finger before it is let go (a quick failure may close the refresh at once)
            if (e[0] == MotionEvent.ACTION_UP) assertTrue(list().getTranslationY() != 0);
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, y + e[1], 0));
        }
        // Translation back to 0 means the refresh or load has finished.
        host.until(() -> list().getTranslationY() == 0, 10_000);
    }

    private Map<String, Object> message(String code) {
        return server.find("messages", "messageCode", code);
    }

    @Test
    public void theTabListsEachApplicationsMessagesAndARowOpensThem() {
        host.start(new Intent(host.app, Tabs.class));
        host.until(() -> shows("图书馆", "图书到期提醒", "一卡通", "消费提醒", "协同办公", "请假审批", "内网", "报修", "报修确认"), 10_000);
        assertEquals(3, host.texts().stream().filter("1"::equals).count()); // the unread badges; 报修 has none

        host.press("图书馆");
        host.until(() -> host.top() instanceof MessageDetailActivity, 10_000);
        Intent intent = host.top().getIntent();
        assertEquals("LIB01", intent.getStringExtra("messageCodes"));
        assertEquals(View.GONE, intent.getIntExtra("showTab", 0));
        assertFalse(intent.getBooleanExtra("isAffair", true));
        host.until(() -> shows("图书馆(1)", "《数据结构》将于3天后到期", "周五图书馆报告厅讲座") && rows() == 2, 10_000);
    }

    @Test
    public void markAllReadInTheTabClearsTheBadges() {
        host.start(new Intent(host.app, Tabs.class));
        host.until(() -> shows("协同办公", "1"), 10_000);
        host.tap("全部已读");
        host.until(() -> shows("协同办公") && !shows("1"), 10_000);
        assertTrue(server.list("messages").stream().filter(m -> "20210001".equals(m.get("account"))).allMatch(m -> "YES".equals(m.get("hasRead"))));
    }

    @Test
    public void withoutMessagesTheTabShowsTheNoMessagesRow() {
        server.list("messages").removeIf(m -> "20210001".equals(m.get("account")));
        host.start(new Intent(host.app, Tabs.class));
        host.until(() -> shows("暂无消息"), 10_000);
    }

    @Test
    public void markAllReadInTheDetailClearsTheCountAndBackCloses() {
        host.start(detail(false, View.GONE, "LIB01", "图书馆"));
        host.until(() -> shows("图书馆(1)", "全部已读"), 10_000);
        host.tap("全部已读");
        host.until(() -> shows("图书馆") && !shows("全部已读"), 10_000);
        assertEquals("YES", message("M1001").get("hasRead"));
        assertEquals("NO", message("M1002").get("hasRead")); // another application's
        host.tap("返回");
        assertTrue(host.top().isFinishing());
    }

    @Test
    public void pagesAppendUpToTheLastAndATimeFilterStartsAgainFromPageOne() {
        long now = System.currentTimeMillis();
        // 12 copies of M1001, 1 to 12 minutes old, plus the 2 LIB01 messages make 14 rows. With 10
        // per page, page 1 holds 10, page 2 holds 4 and page 3 is empty.
        for (int i = 1; i <= 12; i++) {
            // This is a copy, so M1001 itself is left unchanged.
            Map<String, Object> m = new HashMap<>(message("M1001"));
            m.put("messageCode", "P" + i);
            m.put("content", "第" + i + "条");
            m.put("at", now - i * 60_000L);
            server.list("messages").add(m);
        }
        host.start(detail(false, View.GONE, "LIB01", "图书馆"));
        host.until(() -> rows() == 10 && shows("第1条"), 10_000);
        pull(-400);
        assertEquals(14, rows()); // page 2 appended
        pull(-400);
        assertEquals(14, rows()); // page 3 is empty: nothing more

        host.tap("全部时间");
        tapInPopup("确定"); // the wheel stands on 近三天
        host.until(() -> shows("近三天") && rows() == 10, 10_000); // page 1 of the 13 of three days, not page 3
    }

    @Test
    public void aFailedRequestClosesTheRefresh() throws Exception {
        host.start(detail(false, View.GONE, "LIB01", "图书馆"));
        host.until(() -> rows() == 2, 10_000);
        // Stops the server so the refresh request fails.
        server.shutdown();
        pull(400);
        assertEquals(2, rows());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void affairTabsUnfoldAndATapDealsAndOpensTheApplication() {
        // With no code or name and the tabs shown, every application's affairs are listed.
        host.start(detail(true, View.VISIBLE, null, null));
        host.until(() -> shows("事务(1)", "待办", "请审批张三的请假申请"), 10_000);
        host.press("待办");
        tapInPopup("已办");
        host.until(() -> shows("宿舍水龙头维修完成请确认") && !shows("请审批张三的请假申请"), 10_000);
        host.press("已办");
        tapInPopup("待办");

        host.press("请审批张三的请假申请");
        host.until(() -> host.top() instanceof X5WebActivity, 10_000);
        assertEquals(server.url() + "/h5/oa?messageCode=A2001", host.top().getIntent().getStringExtra("url"));
        // The tap marks the affair DEALT on the server before the page opens.
        assertEquals("DEALT", message("A2001").get("dealStatus"));
    }

    @Test
    public void readTabsAndASearchFilterAndANewPushReloads() {
        host.start(detail(false, View.VISIBLE, null, null));
        host.until(() -> shows("全部", "周五图书馆报告厅讲座", "一卡通余额不足20元"), 10_000);
        host.press("全部");
        tapInPopup("已读");
        host.until(() -> shows("周五图书馆报告厅讲座") && rows() == 1, 10_000);
        host.press("已读");
        tapInPopup("未读");
        host.until(() -> shows("《数据结构》将于3天后到期", "一卡通余额不足20元") && rows() == 2, 10_000);

        EditText search = host.top().findViewById(R.id.search);
        search.setText("余额");
        // Sends the field's own IME action, as the keyboard's action key would, to start the
        // search.
        search.onEditorAction(search.getImeOptions());
        host.until(() -> !shows("《数据结构》将于3天后到期") && rows() == 1, 10_000);

        // The copy is unread and contains 余额, so it passes both the 未读 tab and the search; the
        // reload keeps both filters.
        Map<String, Object> pushed = new HashMap<>(message("M1002"));
        pushed.put("messageCode", "M1009");
        pushed.put("content", "余额已充值");
        pushed.put("at", System.currentTimeMillis());
        server.list("messages").add(pushed);
        MessageBus.getDefault().post("接收到新推送消息");
        host.until(() -> shows("余额已充值") && rows() == 2, 10_000);
    }

    @Test
    public void selectionCountsAndReadsOrHidesTheSelected() {
        host.start(detail(false, View.VISIBLE, null, null));
        host.until(() -> rows() == 3 && shows("消息(3)"), 10_000);
        host.tap("管理");
        host.until(() -> shows("已选 0 条消息"), 10_000);
        View row = host.find("《数据结构》将于3天后到期");
        while (row.getParent() != list()) row = (View) row.getParent();
        row.findViewById(R.id.ima_cb_rl).performClick();
        host.until(() -> shows("已选 1 条消息"), 10_000);
        host.tap("标为已读");
        host.until(() -> "YES".equals(message("M1001").get("hasRead")) && shows("已选 0 条消息"), 10_000);
        assertEquals("NO", message("M1002").get("hasRead"));
        host.until(() -> shows("消息(2)"), 10_000); // the title's count follows the page

        host.press("全选");
        host.until(() -> shows("已选 3 条消息"), 10_000);
        host.tap("忽略");
        tapInPopup("确定");
        host.until(() -> shows("暂无数据") && rows() == 0 && shows("消息(1)"), 10_000);
        assertTrue(message("M1003").containsKey("hidden"));
    }

    @Test
    public void withNoneSelectedReadSendsNothingAndHideChangesNothing() {
        host.start(detail(false, View.VISIBLE, null, null));
        host.until(() -> rows() == 3, 10_000);
        host.tap("管理");
        host.tap("标为已读");
        host.tap("忽略");
        tapInPopup("确定");
        // Gives any request a second to arrive before the list and messages are checked.
        host.runUntil(() -> false, 1_000);
        assertEquals(3, rows());
        assertEquals("NO", message("M1001").get("hasRead"));
        assertFalse(message("M1001").containsKey("hidden"));
    }
}
