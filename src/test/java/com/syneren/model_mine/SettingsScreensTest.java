/*
 * Opens the settings screen through its route for the 20210001 account that MineScreens signs in.
 * The rows and the change-password target depend on the AUTH_SOURCE and CHANGE_PASSWORD_URL
 * preferences. launches counts recorded LaunchActivity intents, which is how a sign-out back to
 * the launch path is detected.
 */
package com.syneren.model_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.model_launch.Host;
import com.syneren.model_launch.activity.LaunchActivity;
import com.syneren.model_mine.ui.activity.ChangePasswordActivity;
import com.syneren.model_mine.ui.activity.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The settings screen as the mine tab opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends MineScreens {

    private long launches() {
        // Intents with no component are skipped, and every intent the host recorded is counted.
        return host.intents.stream().filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(LaunchActivity.class.getName())).count();
    }

    @Test
    public void theRowsFollowTheAuthSourceAndChangePasswordOpensTheScreenOrTheStoredUrl() {
        SPUtils.getInstance().put("AUTH_SOURCE", "NONE");
        open("/model_mine/SystemSettingActivity", SystemSettingActivity.class);
        // With AUTH_SOURCE NONE all eight rows show, 账号绑定 among them.
        host.shows(10_000, "身份管理", "账号绑定", "修改密码", "消息通知", "关于我们", "空间清理", "注销账号", "退出登录");
        host.press("修改密码");
        host.until(() -> host.top() instanceof ChangePasswordActivity, 10_000);

        // Called again before the CAS case, which expects the stored url to open as Host.WebPage.
        Host.routeWeb();
        SPUtils.getInstance().put("AUTH_SOURCE", "CAS");
        SPUtils.getInstance().put("CHANGE_PASSWORD_URL", server.url() + "/cas/password");
        open("/model_mine/SystemSettingActivity", SystemSettingActivity.class);
        host.shows(10_000, "修改密码");
        // CAS hides 账号绑定, and 修改密码 opens CHANGE_PASSWORD_URL in a web page.
        assertFalse(host.texts().contains("账号绑定"));
        host.press("修改密码");
        host.until(() -> host.top() instanceof Host.WebPage, 10_000);
        assertEquals(server.url() + "/cas/password", host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void theCacheSizeIsShownAndClearedOnConfirmation() throws Exception {
        File pages = new File(host.app.getCacheDir(), "WebView");
        pages.mkdirs();
        // 2048 zero bytes in cache/WebView show as 2KB, then as 0B once cleared.
        Files.write(new File(pages, "page.html").toPath(), new byte[2048]);
        open("/model_mine/SystemSettingActivity", SystemSettingActivity.class);
        host.shows(10_000, "空间清理", "2KB");
        host.press("空间清理");
        host.tapOnTop("确定");
        host.shows(10_000, "0B");
    }

    @Test
    public void aConfirmedLogoutSignsOutAndGoesBackToTheLaunchPath() {
        open("/model_mine/SystemSettingActivity", SystemSettingActivity.class);
        host.press("退出登录");
        host.shows(10_000, "确定退出登录？");
        host.tapOnTop("确定");
        // Exactly one launch follows; the server record loses its token and no local user remains.
        host.until(() -> launches() == 1, 10_000);
        assertNull(user.get("token"));
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void aConfirmedAccountResetIsSentOnceAndSignsOut() {
        open("/model_mine/SystemSettingActivity", SystemSettingActivity.class);
        host.press("注销账号");
        host.tapOnTop("确定");
        host.until(() -> launches() > 0, 10_000);
        // Runs 500 ms more so a second sign-out could show up before the count is checked.
        host.runUntil(() -> false, 500);
        assertEquals(1, launches());
        // The server record is marked closed and its collects list emptied.
        assertEquals(true, user.get("closed"));
        assertEquals(List.of(), user.get("collects"));
    }
}
