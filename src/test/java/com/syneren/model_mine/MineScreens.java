/*
 * Prepares each Robolectric test of the mine screens: the app is reset, the backend started,
 * account 20210001 signed in on it and saved as the local user through UserManager, and a new Host
 * made; afterwards the host closes before the server stops.
 */
package com.syneren.model_mine;

import android.app.Activity;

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

import java.util.Map;

/** What the tests of the mine module's screens share: the stand-in, its user 20210001 signed in, the phone. */
@Config(qualifiers = "w360dp-h800dp")
public abstract class MineScreens {
    protected CampusServer server;
    protected Host host;
    /**
     * That account's server record, read after actions to check what the backend stored.
     */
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

    /** Follows a route as the app does, with its string extras (name, value, ...); the screen it opens. */
    protected <T extends Activity> T open(String path, Class<T> screen, String... extras) {
        Postcard card = ARouter.getInstance().build(path);
        // Extras come in name, value pairs, so ("id", "7") adds id=7; an odd count throws on the
        // last name.
        for (int i = 0; i < extras.length; i += 2) card.withString(extras[i], extras[i + 1]);
        card.navigation(host.app);
        host.until(() -> !host.intents.isEmpty() && screen.isInstance(host.top()), 10_000);
        return screen.cast(host.top());
    }

    protected void toasted(String text) {
        // Waits up to 10 s, and only the latest toast is compared.
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10_000);
    }
}
