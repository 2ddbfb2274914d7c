package com.syneren.model_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import java.util.function.BooleanSupplier;

import me.andy.mvvmhabit.bus.MessageBus;

/** The message tab and the message detail screen against the backend stand-in, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    /** Hosts the message tab as the main screen does: the fragment of its route added to a container. */
    public static class Tabs extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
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

    private void until(BooleanSupplier done) {
        assertTrue(host.texts().toString(), host.runUntil(done, 10_000));
    }

    private boolean shows(String... texts) {
        return host.texts().containsAll(List.of(texts));
    }

    /** Taps the row (or bar) showing text: its first clickable ancestor. */
    private void tapRow(String text) {
        until(() -> host.find(text) != null);
        View view = host.find(text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** Taps text in the topmost window showing it (a popup over the screen). */
    private void tapInPopup(String text) {
        until(() -> host.screen().size() > 1);
        List<View> windows = host.screen();
        for (int i = windows.size() - 1; i > 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no popup shows " + text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The detail screen as the message tab's row opens it, or with its tabs shown. */
    private Intent detail(boolean affairs, int showTab, String code, String name) {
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
        list().scrollToPosition(dy > 0 ? 0 : rows() - 1);
        host.runUntil(() -> !list().canScrollVertically(dy > 0 ? -1 : 1), 2_000);
        View layout = host.top().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 450;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 4}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            // the list follows the finger before it is let go (a quick failure may close the refresh at once)
            if (e[0] == MotionEvent.ACTION_UP) assertTrue(list().getTranslationY() != 0);
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, y + e[1], 0));
        }
        until(() -> list().getTranslationY() == 0);
    }

    private Map<String, Object> message(String code) {
        return server.find("messages", "messageCode", code);
    }

    @Test
    public void theTabListsEachApplicationsMessagesAndARowOpensThem() {
        host.start(new Intent(host.app, Tabs.class));
        until(() -> shows("图书馆", "图书到期提醒", "一卡通", "消费提醒", "协同办公", "请假审批", "内网", "报修", "报修确认"));
        assertEquals(3, host.texts().stream().filter("1"::equals).count()); // the unread badges; 报修 has none

        tapRow("图书馆");
        until(() -> host.top() instanceof MessageDetailActivity);
        Intent intent = host.top().getIntent();
        assertEquals("LIB01", intent.getStringExtra("messageCodes"));
        assertEquals(8, intent.getIntExtra("showTab", 0));
        assertFalse(intent.getBooleanExtra("isAffair", true));
        until(() -> shows("图书馆(1)", "《数据结构》将于3天后到期", "周五图书馆报告厅讲座") && rows() == 2);
    }

    @Test
    public void markAllReadInTheTabClearsTheBadges() {
        host.start(new Intent(host.app, Tabs.class));
        until(() -> shows("协同办公", "1"));
        host.tap("全部已读");
        until(() -> shows("协同办公") && !shows("1"));
        assertTrue(server.list("messages").stream().filter(m -> "20210001".equals(m.get("account"))).allMatch(m -> "YES".equals(m.get("hasRead"))));
    }

    @Test
    public void withoutMessagesTheTabShowsTheNoMessagesRow() {
        server.list("messages").removeIf(m -> "20210001".equals(m.get("account")));
        host.start(new Intent(host.app, Tabs.class));
        until(() -> shows("暂无消息"));
    }

    @Test
    public void markAllReadInTheDetailClearsTheCountAndBackCloses() {
        host.start(detail(false, View.GONE, "LIB01", "图书馆"));
        until(() -> shows("图书馆(1)", "全部已读"));
        host.tap("全部已读");
        until(() -> shows("图书馆") && !shows("全部已读"));
        assertEquals("YES", message("M1001").get("hasRead"));
        assertEquals("NO", message("M1002").get("hasRead")); // another application's
        host.tap("返回");
        assertTrue(host.top().isFinishing());
    }

    @Test
    public void pagesAppendUpToTheLastAndATimeFilterStartsAgainFromPageOne() {
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> m = new HashMap<>(message("M1001"));
            m.put("messageCode", "P" + i);
            m.put("content", "第" + i + "条");
            m.put("at", now - i * 60_000L);
            server.list("messages").add(m);
        }
        host.start(detail(false, View.GONE, "LIB01", "图书馆"));
        until(() -> rows() == 10 && shows("第1条"));
        pull(-400);
        assertEquals(14, rows()); // page 2 appended
        pull(-400);
        assertEquals(14, rows()); // page 3 is empty: nothing more

        host.tap("全部时间");
        tapInPopup("确定"); // the wheel stands on 近三天
        until(() -> shows("近三天") && rows() == 10); // page 1 of the 13 of three days, not page 3
    }

    @Test
    public void aFailedRequestClosesTheRefresh() throws Exception {
        host.start(detail(false, View.GONE, "LIB01", "图书馆"));
        until(() -> rows() == 2);
        server.shutdown();
        pull(400);
        assertEquals(2, rows());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void affairTabsUnfoldAndATapDealsAndOpensTheApplication() {
        host.start(detail(true, View.VISIBLE, null, null));
        until(() -> shows("事务(1)", "待办", "请审批张三的请假申请"));
        tapRow("待办");
        tapInPopup("已办");
        until(() -> shows("宿舍水龙头维修完成请确认") && !shows("请审批张三的请假申请"));
        tapRow("已办");
        tapInPopup("待办");

        tapRow("请审批张三的请假申请");
        until(() -> host.top() instanceof X5WebActivity);
        assertEquals(server.url() + "/h5/oa?messageCode=A2001", host.top().getIntent().getStringExtra("url"));
        assertEquals("DEALT", message("A2001").get("dealStatus"));
    }

    @Test
    public void readTabsAndASearchFilterAndANewPushReloads() {
        host.start(detail(false, View.VISIBLE, null, null));
        until(() -> shows("全部", "周五图书馆报告厅讲座", "一卡通余额不足20元"));
        tapRow("全部");
        tapInPopup("已读");
        until(() -> shows("周五图书馆报告厅讲座") && rows() == 1);
        tapRow("已读");
        tapInPopup("未读");
        until(() -> shows("《数据结构》将于3天后到期", "一卡通余额不足20元") && rows() == 2);

        EditText search = host.top().findViewById(R.id.search);
        search.setText("余额");
        search.onEditorAction(search.getImeOptions());
        until(() -> !shows("《数据结构》将于3天后到期") && rows() == 1);

        Map<String, Object> pushed = new HashMap<>(message("M1002"));
        pushed.put("messageCode", "M1009");
        pushed.put("content", "余额已充值");
        pushed.put("at", System.currentTimeMillis());
        server.list("messages").add(pushed);
        MessageBus.getDefault().post("接收到新推送消息");
        until(() -> shows("余额已充值") && rows() == 2);
    }

    @Test
    public void selectionCountsAndReadsOrHidesTheSelected() {
        host.start(detail(false, View.VISIBLE, null, null));
        until(() -> rows() == 3);
        host.tap("管理");
        until(() -> shows("已选 0 条消息"));
        View row = host.find("《数据结构》将于3天后到期");
        while (row.getParent() != list()) row = (View) row.getParent();
        row.findViewById(R.id.ima_cb_rl).performClick();
        until(() -> shows("已选 1 条消息"));
        host.tap("标为已读");
        until(() -> "YES".equals(message("M1001").get("hasRead")) && shows("已选 0 条消息"));
        assertEquals("NO", message("M1002").get("hasRead"));

        tapRow("全选");
        until(() -> shows("已选 3 条消息"));
        host.tap("忽略");
        tapInPopup("确定");
        until(() -> shows("暂无数据") && rows() == 0);
        assertTrue(message("M1003").containsKey("hidden"));
    }

    @Test
    public void withNoneSelectedReadSendsNothingAndHideChangesNothing() {
        host.start(detail(false, View.VISIBLE, null, null));
        until(() -> rows() == 3);
        host.tap("管理");
        host.tap("标为已读");
        host.tap("忽略");
        tapInPopup("确定");
        host.runUntil(() -> false, 1_000);
        assertEquals(3, rows());
        assertEquals("NO", message("M1001").get("hasRead"));
        assertFalse(message("M1001").containsKey("hidden"));
    }
}
