/*
 * Covers the search screen, reached by tapping the search box on the explore tab, as student
 * 20210001 against a local CampusServer. setUp logs in through ExploreTest, starts the server,
 * opens the tab and waits for the hot-search chips. Each test then types queries with search() or
 * taps chips, and checks the results, their collect stars, and the history stored in SPUtils under
 * "searchHistory".
 */
package com.syneren.model_explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.model_explore.ui.activity.SearchActivity;
import com.syneren.model_launch.Host;

import campus.backend.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The search screen opened from the explore tab, against the backend stand-in, for student 20210001. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private CampusServer server;
    private Host host;

    /** Types text into the search box and presses the keyboard's search key (once within its 200 ms). */
    static void search(Host host, String text) {
        EditText box = host.top().findViewById(R.id.searchEt);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Before
    public void setUp() throws Exception {
        host = ExploreTest.logIn();
        server = CampusServer.startForApp();
        ExploreTest.openTab(host, "/model_explore/ExploreFragment", "报修");
        host.tap("搜索服务或应用");
        // Waiting for the hot chip "一卡通" as well ensures the hot list has loaded before any test
        // taps a chip.
        assertTrue(host.runUntil(() -> host.top() instanceof SearchActivity && host.find("一卡通") != null, 10_000));
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        server.shutdown();
    }

    private void tapStar(String name) {
        ((View) host.find(name).getParent().getParent()).findViewById(R.id.item_fsv_collect_rl).performClick();
    }

    @Test
    public void searchesFromTheBoxOrAChipListsByTypeAndKeepsTheHistory() {
        assertTrue(host.texts().containsAll(List.of("热门搜索", "图书馆", "报修", "一卡通", "历史搜索")));
        search(host, "图书");
        // Results are shown with their access and collect counts, and "应用" heads the group they
        // belong to.
        assertTrue(host.runUntil(() -> host.find("访问 1.2w · 收藏 1") != null, 5_000));
        assertTrue(host.texts().containsAll(List.of("应用", "图书馆")));
        assertNull("the hints give way to the results", host.find("热门搜索"));

        host.tap("清除");
        // Emptying the box restores the hot and history hints. "图书" is now a history chip.
        assertTrue("an empty box shows the hints again", host.runUntil(() -> host.find("热门搜索") != null && host.find("图书") != null, 5_000));
        // Tapping a hot chip runs it as a search, here listing the repair service under "服务".
        host.tap("报修");
        assertTrue(host.runUntil(() -> host.find("访问 1.5k · 收藏 0") != null, 5_000));
        assertTrue(host.texts().contains("服务"));
        // History is stored newest first and joined with newlines: "报修" was searched after "图书".
        assertEquals("报修\n图书", SPUtils.getInstance().getString("searchHistory"));
    }

    @Test
    public void collectsCancelsAndLeavesARowWhoseCollectFailed() {
        search(host, "图书");
        assertTrue(host.runUntil(() -> host.find("访问 1.2w · 收藏 1") != null, 5_000));
        tapStar("图书馆");
        // Each tap of the star flips collected/not collected, and the shown count follows it:
        // first 1 to 0, then back to 1.
        assertTrue(host.runUntil(() -> host.find("访问 1.2w · 收藏 0") != null, 5_000));
        tapStar("图书馆");
        assertTrue(host.runUntil(() -> host.find("访问 1.2w · 收藏 1") != null, 5_000));
        assertTrue(((List<?>) server.find("users", "account", "20210001").get("collects")).contains("LIB01"));

        // With LIB01 deleted on the server, the next star tap fails, and the server's message is
        // shown as a toast.
        server.list("applications").removeIf(a -> "LIB01".equals(a.get("applicationCode")));
        tapStar("图书馆");
        assertTrue(host.runUntil(() -> "applications LIB01 不存在".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        // The failed tap leaves the row's count at 1 rather than flipping it.
        assertTrue(host.texts().contains("访问 1.2w · 收藏 1"));
    }

    @Test
    public void clearsTheHistoryOnItsConfirmationAndDeletesAHotItem() {
        search(host, "一卡");
        assertTrue(host.runUntil(() -> host.find("访问 860 · 收藏 1") != null, 5_000));
        // Clearing the history takes three taps, "清除" then "清空" then "确定", and stores an empty
        // string.
        host.tap("清除");
        host.tap("清空");
        host.tap("确定");
        assertTrue(host.runUntil(() -> host.find("一卡") == null, 5_000));
        assertEquals("", SPUtils.getInstance().getString("searchHistory"));

        // A long press on a hot chip offers "删除", which removes only that chip.
        host.find("报修").performLongClick();
        host.tap("删除");
        assertTrue(host.runUntil(() -> host.find("报修") == null, 5_000));
        assertTrue(host.texts().containsAll(List.of("图书馆", "一卡通")));
    }

    @Test
    public void anEmptySearchAsksNothingAndNoResultSaysSo() {
        // An empty query sends nothing and records no history, so the hints stay.
        search(host, "");
        assertTrue(host.texts().contains("热门搜索"));
        assertEquals("", SPUtils.getInstance().getString("searchHistory"));

        search(host, "食堂");
        // A query with no match shows the empty-result text instead of a blank list.
        assertTrue(host.runUntil(() -> host.find("暂无搜索结果") != null, 5_000));
    }
}
