package com.syneren.model_launch;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.sqlite.litepal.Authentication;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;

import campus.backend.CampusServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import razerdp.basepopup.BasePopupSDK;

/**
 * The phone's part under Robolectric: opens the app by its launcher intent, starts the activities
 * the app asks for (stopping the one below), lets the main thread run with time going on, and tells
 * what is on screen.
 */
public final class Host {
    /** Stands for the web container in tests that check only what the app asks it to open (routeWeb). */
    public static class WebPage extends Activity {
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /** Every activity start the app asked for, in order. */
    public final List<Intent> intents = new ArrayList<>();
    /**
     * Controllers of the started activities; the last one is the top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Robolectric keeps one class loader for all tests, so the libraries' process-wide state
     * (ARouter, BasePopup, SPUtils' cached preferences) outlives each test's application: it is set
     * up again, as in a new process. Call first in a test's set-up.
     */
    public static void resetApp() throws Exception {
        // ARouter's destroy runs only in debug mode, so debug is switched on first. Destroy lets
        // onCreate initialise it again.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        // BasePopup keeps the application in a static field; clearing it lets it take the current
        // one.
        Field popupApp = BasePopupSDK.class.getDeclaredField("mApplicationContext");
        popupApp.setAccessible(true);
        popupApp.set(null, null);
        // Re-runs the app's start-up against the reset libraries.
        RuntimeEnvironment.getApplication().onCreate();
        // clear(true) writes at once, so the next read sees empty preferences.
        SPUtils.getInstance().clear(true);
    }

    /**
     * A phone used before (privacy agreed, guide seen) that keeps the account of the stand-in's user:
     * its next start loads the user and opens the main tabs.
     */
    public static void signIn(CampusServer server, String account) {
        // These flags skip the privacy dialog and the guide on the next start.
        SPUtils.getInstance().put("showYSZC", true);
        SPUtils.getInstance().put("OpenGuide", true);
        Authentication user = new Authentication();
        user.setToken((String) server.find("users", "account", account).get("token"));
        UserManager.getInstance().saveAccount(user);
    }

    /** A test-only route: its path leads to the given screen. */
    public static void route(String path, Class<?> screen) {
        // The group is the first path segment: "/library_x5/X5WebActivity" gives "library_x5". The
        // path must start with "/".
        String group = path.split("/")[1];
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                RouteMeta.build(RouteType.ACTIVITY, screen, path, group, null, -1, Integer.MIN_VALUE)));
    }

    /** The web container's route leads to WebPage. */
    public static void routeWeb() {
        route("/library_x5/X5WebActivity", WebPage.class);
    }

    /** Waits for a view showing text and taps it. */
    public void tap(String text) {
        assertTrue("no " + text + " in " + texts(), runUntil(() -> find(text) != null, 10_000));
        find(text).performClick();
    }

    /** Taps a text where a finger would: the first clickable view from it up takes the tap; then runs what that queued. */
    public void press(String text) {
        assertTrue("no " + text + " in " + texts(), runUntil(() -> find(text) != null, 10_000));
        View view = find(text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Runs what the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for text and taps it in the topmost window showing it (a popup over the screen); the window it was in. */
    public View tapOnTop(String text) {
        assertTrue("no " + text + " in " + texts(), runUntil(() -> findOnTop(text) != null, 10_000));
        View view = findOnTop(text);
        // The root is taken before the click, which may dismiss the popup.
        View window = view.getRootView();
        view.performClick();
        return window;
    }

    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) {
        intents.add(intent);
        // The current top is paused and stopped before the next one starts, as on a device.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        try {
            // Only explicit intents get here; the class is loaded by its name.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup creates, starts and resumes the activity.
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return top();
    }

    /** Destroys the activities it started, so that what they hold (bus subscriptions) goes too. */
    public void close() {
        // The activities are destroyed top first. Only the top one is still resumed, since the
        // others were stopped when covered.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i == stack.size() - 1) stack.get(i).pause().stop();
            stack.get(i).destroy();
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main thread (the app's requests go on meanwhile) until done holds or millis of real time pass. */
    public boolean runUntil(BooleanSupplier done, long millis) {
        // The deadline is in real time, because the server answers on other threads.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // 50 ms of looper time per round lets delays and animations move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Starts what the app asked for, so chains of screens are followed.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) start(next);
                else intents.add(next); // another app's screen (a system dialog, a browser): only noted
            }
            try {
                // Gives background threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** Runs until done holds; fails, with the screen's texts, when millis pass first. */
    public void until(BooleanSupplier done, long millis) {
        if (!runUntil(done, millis)) fail(String.valueOf(texts()));
    }

    /** Waits until the screen shows all the texts; fails, with what it shows, when millis pass first. */
    public void shows(long millis, String... shown) {
        until(() -> texts().containsAll(List.of(shown)), millis);
    }

    /** The top activity's window and the windows (popups) above it. */
    public List<View> screen() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are in stacking order. A top window not in the list gives -1, and then all
        // windows count.
        int first = windows.indexOf(top().getWindow().getDecorView());
        return new ArrayList<>(windows.subList(Math.max(first, 0), windows.size()));
    }

    /** The texts shown on screen, top to bottom within each window. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : screen()) collect(window, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // GONE and INVISIBLE subtrees are both skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The view on screen showing text, or null. */
    public View find(String text) {
        for (View window : screen()) {
            View found = find(window, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view showing text in the topmost window that shows it, or null. */
    private View findOnTop(String text) {
        List<View> windows = screen();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only an exact match counts; a text that merely contains the wanted one does not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A red one-pixel PNG in the app's cache, as a picker hands a picture over. */
    public File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Draws the screen's windows, each laid out at width x height, into a PNG. */
    public void writePng(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : screen()) {
            // Each window is measured only when its size differs, so one already at this size
            // keeps its layout.
            if (window.getWidth() != width || window.getHeight() != height) window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            // A window is laid out again when it asks for it or when its width changed.
            if (window.isLayoutRequested() || window.getWidth() != width) window.layout(0, 0, width, height);
            window.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
