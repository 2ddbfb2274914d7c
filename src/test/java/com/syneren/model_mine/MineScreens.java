package com.syneren.model_mine;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syneren.librarybase.sqlite.litepal.UserInfo;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.model_launch.Host;

import campus.backend.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests of the mine module's screens share: the stand-in, its user 20210001 signed in, the phone. */
@Config(qualifiers = "w360dp-h800dp")
public abstract class MineScreens {
    protected CampusServer server;
    protected Host host;
    protected Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        Host.resetApp();
        server = CampusServer.startForApp();
        Host.signIn(server, "20210001");
        user = server.find("users", "account", "20210001");
        UserInfo info = new UserInfo();
        info.setOpenId("20210001");
        info.setStaffCode("20210001");
        info.setUserName("李明");
        info.setUserType("STUDENT");
        UserManager.getInstance().saveUserInfo(info);
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        server.shutdown();
    }

    protected void until(BooleanSupplier done) {
        if (!host.runUntil(done, 10_000)) fail(String.valueOf(host.texts()));
    }

    protected void shows(String... texts) {
        until(() -> host.texts().containsAll(List.of(texts)));
    }

    /** Follows a route as the app does, with its string extras (name, value, ...); the screen it opens. */
    protected <T extends Activity> T open(String path, Class<T> screen, String... extras) {
        Postcard card = ARouter.getInstance().build(path);
        for (int i = 0; i < extras.length; i += 2) card.withString(extras[i], extras[i + 1]);
        card.navigation(host.app);
        until(() -> !host.intents.isEmpty() && screen.isInstance(host.top()));
        return screen.cast(host.top());
    }

    /** Taps text in the topmost window that shows it (a popup over the screen). */
    protected void tapOnTop(String text) {
        until(() -> find(text) != null);
        find(text).performClick();
    }

    private View find(String text) {
        List<View> windows = host.screen();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    protected void toasted(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A picture file as the picker hands it over. */
    protected File picture(String name) throws Exception {
        File file = new File(host.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
