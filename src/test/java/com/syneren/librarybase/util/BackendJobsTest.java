/*
 * Runs the base library's backend jobs through the app's own helpers against a CampusServer that
 * is started for each test and shut down after it. The jobs are the update check with its APK
 * download, opening collected applications, and message clicks. Seed records are read back with
 * find and list to build expected values and to check changes on the server side. Results are
 * collected through await, which polls a supplier while idling the main looper. logIn has to run
 * before jobs that send the user's token, and joinRoutes before anything that navigates through
 * ARouter.
 */
package com.syneren.librarybase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.callback.UpdateNeedCallback;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.UpdateEntityItem;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.Authentication;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.model_launch.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import campus.backend.CampusServer;

/** The base library's jobs that need the backend, run through the app's code against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class BackendJobsTest {

    private CampusServer server;
    private Application app;
    /**
     * Answers recorded by the update callback: the UpdateEntityItem when an update is needed, and
     * the string unNeed otherwise.
     */
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = CampusServer.startForApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** The seed's student, logged in as the app stores an account. */
    private void logIn() {
        Authentication account = new Authentication();
        // The token comes from the users record whose account is 20210001, so requests carry a
        // token the server itself holds.
        account.setToken((String) server.find("users", "account", "20210001").get("token"));
        UserManager.getInstance().saveAccount(account);
    }

    /** Runs the main looper until the answer is there (the requests go over the loopback). */
    private <T> T await(Supplier<T> answer) throws InterruptedException {
        T value = null;
        // The supplier is read before every sleep, and the loop ends at the first non-null value.
        // Otherwise it gives up after 100 rounds of 30 ms, about three seconds, and the assertion
        // fails.
        for (int i = 0; i < 100 && (value = answer.get()) == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(value);
        return value;
    }

    private void checkUpdate() {
        AppUpdateHelper.getInstance().checkUpdateWithTimeout(app, new UpdateNeedCallback() {
            @Override
            public void need(UpdateEntityItem item) {
                seen.add(item);
            }

            @Override
            public void unNeed() {
                seen.add("unNeed");
            }
        });
    }

    @Test
    public void servedUpdateIsNeededAndItsApkDownloadsWithProgress() throws Exception {
        checkUpdate();
        // The cast expects the first answer to be an item; an unNeed string here would fail with a
        // ClassCastException.
        UpdateEntityItem item = (UpdateEntityItem) await(() -> seen.isEmpty() ? null : seen.get(0));
        assertEquals(server.url() + "/download/campus-1.1.0.apk", item.getUrl());
        assertEquals("NO", item.getForceUp());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both storage permissions are granted before the call, so no permission prompt has to be
        // answered in the test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUpdateHelper.getInstance().checkStoragePermissionAndDownload(activity, item.getUrl());
        // The install intent marks the end of the download and is expected to carry the APK MIME
        // type.
        Intent install = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The latest dialog is expected to be the download's progress dialog, left at 100 and
        // already dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        File apk = new File(DownloadPathHelper.getInstance().getDownloadDir(), "zhxy.apk");
        // assertEquals compares the seed's Object with the boxed file length, so apkSize has to be
        // a Long for this to pass.
        assertEquals(server.list("updates").get(0).get("apkSize"), apk.length());
    }

    @Test
    public void noServedUpdateIsUnNeeded() throws Exception {
        // Clearing the returned list is expected to leave the server with no update record, so the
        // check has to answer unNeed.
        server.list("updates").clear();
        checkUpdate();
        assertEquals("unNeed", await(() -> seen.isEmpty() ? null : seen.get(0)));
    }

    /** ARouter as on a phone, where init finds the routes in the dex files (none here): its own services and the web container's route (to Host's stand-in). */
    private void joinRoutes() throws Exception {
        // init alone registers no routes here, so the generated root is loaded by hand and each
        // group it lists is instantiated and added.
        ARouter.init(app);
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        for (Class<? extends IRouteGroup> group : groups.values()) ARouter.getInstance().addRouteGroup(group.newInstance());
        // Host.routeWeb is expected to add the web container's route, which the MOBILE_WEB launch
        // resolves.
        Host.routeWeb();
        // afterInit is not public, so it is found by name and invoked with a null receiver as a
        // static method. It runs last, after the groups and the web route are registered.
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    @Test
    public void collectedApplicationsOpenByTheirVisitType() throws Exception {
        logIn();
        joinRoutes();
        // blockingFirst waits for the signed request; the applications are the inner list of the
        // first group in the response content.
        List<ApplicationListEntity.ListBeanX.ListBean> collects = IdeaApi.getApiService().mobileApplicationCollects(RequestParamsBuilder.getInstance()
                .signParams(RequestParamsBuilder.getInstance().getCommonParams(), "/ump/officeHallPageHome/mobileApplicationCollects"))
                .blockingFirst().getContent().getList().get(0).getList();
        for (ApplicationListEntity.ListBeanX.ListBean a : collects) {
            AppLaunchHelper.getInstance().openApplication(app, a.getServiceType(), a.getApplicationCode(), a.getApplicationName(), a.getMobileVisitIdent(), null);
        }
        Map<String, Intent> opened = new HashMap<>();
        // Two launches are awaited and keyed by class name, so the checks do not depend on the
        // order in which the activities start.
        for (int i = 0; i < 2; i++) {
            Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
            opened.put(intent.getComponent().getClassName(), intent);
        }

        // LIB01, MOBILE_WEB opened in the app: the web container gets the URL with the ticket the stand-in issued
        Intent web = opened.get(Host.WebPage.class.getName());
        // The URL doubles as the failure message, so a mismatch shows the actual value.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(server.url() + "/h5/library?ticket=ST-"));
        assertEquals("图书馆", web.getStringExtra("applicationName"));
        // CARD01, MOBILE_SCHEMA by component: the redirect URL's query becomes the extras
        Intent card = opened.get("com.campus.card.PayActivity");
        assertEquals("com.campus.card", card.getComponent().getPackageName());
        assertEquals("campus", card.getStringExtra("from"));
        assertTrue(card.getStringExtra("ticket").startsWith("ST-"));
    }

    @Test
    public void messageClicksMarkOnTheServerAndLaunchTheAppWithTheUrl() throws Exception {
        logIn();
        // A launcher activity is registered with a MAIN and LAUNCHER filter, so the app has a
        // launcher entry that the helper can start.
        ComponentName launcher = new ComponentName(app, "com.syneren.model_launch.LaunchActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        // Each click is expected to update the message on the server, store the target URL under
        // the url preference, and start the launcher activity.
        MessageClickHelper.getInstance().handleMessageClick(app, "WAIT_TO_READ", "M1001");
        assertEquals(launcher, await(() -> shadowOf(app).getNextStartedActivity()).getComponent());
        assertEquals(server.url() + "/h5/library?messageCode=M1001", SPUtils.getInstance().getString("url"));
        assertEquals("YES", server.find("messages", "messageCode", "M1001").get("hasRead"));

        // getNextStartedActivity removes the intent it returns, so this await sees only the second
        // click's launch.
        MessageClickHelper.getInstance().handleMessageClick(app, "WAIT_TO_DEAL", "A2001");
        assertEquals(launcher, await(() -> shadowOf(app).getNextStartedActivity()).getComponent());
        assertEquals(server.url() + "/h5/oa?messageCode=A2001", SPUtils.getInstance().getString("url"));
        assertEquals("DEALT", server.find("messages", "messageCode", "A2001").get("dealStatus"));
    }
}
