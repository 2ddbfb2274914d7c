/*
 * Opens the evaluation list, form and search screens and the favourites screen by route through
 * MineScreens. The tests drive them with presses, typed text and raw touch events, then check the
 * server's evaluations list and user record. touch sends one MotionEvent straight to a view at
 * coordinates inside it. centre converts a child's window position into coordinates inside a
 * parent, which the drag test uses to move the first favourite onto the second.
 */
package com.syneren.model_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneren.model_mine.ui.activity.CollectServerActivity;
import com.syneren.model_mine.ui.activity.EvaluateActivity;
import com.syneren.model_mine.ui.activity.EvaluateListActivity;
import com.syneren.model_mine.ui.activity.EvaluateSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.bus.MessageBus;

/** The evaluation screens and the favourites as the mine tab's cells open them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateCollectTest extends MineScreens {

    /**
     * Both down time and event time are now; down, move and up are sent as separate calls.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static float[] centre(View view, View in) {
        int[] a = new int[2], b = new int[2];
        view.getLocationInWindow(a);
        in.getLocationInWindow(b);
        // The difference of window positions plus half the size gives the child's centre in the
        // parent's coordinates: a 100×80 child at (40,300) in a parent at (0,200) gives (90,140).
        return new float[]{a[0] - b[0] + view.getWidth() / 2f, a[1] - b[1] + view.getHeight() / 2f};
    }

    @Test
    public void servicesAreGroupedByInitialWithAnIndexBarAndOneIsScoredAndEvaluated() {
        EvaluateListActivity list = open("/model_mine/EvaluateListActivity", EvaluateListActivity.class, "applicationType", "SERVICE");
        // Services are grouped under initial letters with a count per group; the index bar holds
        // B, T, X and Y in that order.
        host.shows(10_000, "评价服务", "B - 合计1个", "报修", "T - 合计1个", "图书馆", "已评价", "X - 合计2个", "Y - 合计2个");
        RecyclerView index = list.findViewById(R.id.index_bar);
        host.find("Y").performClick();
        host.runUntil(() -> false, 200);
        // Pressing Y highlights index entry 3 in white, while the others stay #999999.
        assertEquals(Color.WHITE, ((TextView) index.getChildAt(3)).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((TextView) index.getChildAt(0)).getCurrentTextColor());

        ((ViewGroup) host.find("报修").getParent().getParent()).getChildAt(3).performClick();
        host.until(() -> host.top() instanceof EvaluateActivity, 10_000);
        EvaluateActivity screen = (EvaluateActivity) host.top();
        host.shows(10_000, "评价", "报修", "请给服务评分", "0/500");
        host.press("提交");
        // Submitting without a score shows the prompt a second time, once as the label and once as
        // the error.
        host.until(() -> host.texts().stream().filter("请给服务评分"::equals).count() == 2, 10_000);
        View stars = screen.findViewById(R.id.star_bar);
        // A touch at 70% of the star bar's width gives the score 4 checked below.
        touch(stars, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5);
        ((EditText) ((ViewGroup) stars.getParent()).getChildAt(4)).setText("方便");
        host.shows(10_000, "2/500");
        host.press("提交");
        host.shows(10_000, "评价成功");
        host.until(screen::isFinishing, 10_000);
        Map<String, Object> mine = server.list("evaluations").stream()
                .filter(e -> "20210001".equals(e.get("account")) && "REPAIR01".equals(e.get("applicationCode"))).findFirst().get();
        // Compared with 4L because the stored score is a Long.
        assertEquals(4L, mine.get("score"));
        assertEquals("方便", mine.get("content"));
    }

    @Test
    public void applicationsAreSearchedByNameAndTheSearchIsCleared() {
        open("/model_mine/EvaluateListActivity", EvaluateListActivity.class, "applicationType", "APPLICATION");
        // Applications are grouped by category rather than by initial.
        host.shows(10_000, "评价应用", "办公服务 - 合计3个", "生活服务 - 合计2个", "学习服务 - 合计1个");
        host.press("搜索");
        host.until(() -> host.top() instanceof EvaluateSearchActivity, 10_000);
        EvaluateSearchActivity search = (EvaluateSearchActivity) host.top();
        host.press("搜索");
        toasted("请输入你要评价的应用");
        EditText name = search.findViewById(R.id.search_edit);
        name.setText("图书");
        host.press("搜索");
        host.shows(10_000, "图书馆", "已评价");
        // Clearing empties both the field and the results.
        host.press("清除");
        host.until(() -> !host.texts().contains("图书馆"), 10_000);
        assertEquals("", name.getText().toString());
        name.setText("食堂");
        host.press("搜索");
        host.shows(10_000, "暂无数据");
        host.press("‹");
        host.until(search::isFinishing, 10_000);
    }

    @Test
    public void favouritesAreDraggedDeletedAndSaved() {
        CollectServerActivity screen = open("/model_mine/CollectServerActivity", CollectServerActivity.class, "applicationType", "SERVICE");
        host.shows(10_000, "我的收藏", "图书馆", "一卡通", "保存");
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // Drags from the centre of the first cell towards the centre of the second.
        float[] from = centre(grid.getChildAt(0), grid), to = centre(grid.getChildAt(1), grid);
        touch(grid, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // A second of holding lets the long press start the drag before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 10; step++) {
            // Ten steps of an eighth each end 25% beyond the target: from x=90 to a target at 270,
            // the last move is at 315.
            touch(grid, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * step / 8, from[1]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(grid, MotionEvent.ACTION_UP, to[0], to[1]);
        host.runUntil(() -> false, 300);
        List<String> texts = host.texts();
        // After the drop the second favourite comes first.
        assertTrue(texts.toString(), texts.indexOf("一卡通") < texts.indexOf("图书馆"));

        List<Object> events = new ArrayList<>();
        // Subscribes before saving so the refresh event posted on save is caught.
        MessageBus.getDefault().toObservable(String.class).subscribe(events::add);
        host.press("保存");
        host.shows(10_000, "操作成功");
        host.until(screen::isFinishing, 10_000);
        // The new order reaches the server's collects list.
        assertEquals(List.of("CARD01", "LIB01"), user.get("collects"));
        assertTrue(events.contains("刷新首页服务应用列表数据"));

        screen = open("/model_mine/CollectServerActivity", CollectServerActivity.class, "applicationType", "SERVICE");
        host.shows(10_000, "图书馆", "一卡通");
        // Removing both favourites leaves the empty-list text.
        host.press("×");
        host.press("×");
        host.shows(10_000, "暂无收藏");
    }

    @Test
    public void anEmptyFavouritesListSaysSo() {
        // An empty collects list from the start shows the same empty text.
        user.put("collects", new ArrayList<>());
        open("/model_mine/CollectServerActivity", CollectServerActivity.class, "applicationType", "SERVICE");
        host.shows(10_000, "暂无收藏");
    }
}
