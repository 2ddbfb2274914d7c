/*
 * Opens each account screen of the mine module by its route through MineScreens' open. The tests
 * type into fields found by their hint, press texts through Host, and then check both the screen
 * and the server's user record held in user. BindingPhone is routed in place of the binding
 * screen, so the phone checks have a screen to land on once the ticket arrives. edit and type fill
 * fields, and touch sends a real down-up pair so that a disabled button is shown to ignore it.
 */
package com.syneren.model_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.syneren.model_launch.Host;
import com.syneren.model_mine.ui.activity.BindingAccountActivity;
import com.syneren.model_mine.ui.activity.ChangePasswordActivity;
import com.syneren.model_mine.ui.activity.ChangePhoneActivity;
import com.syneren.model_mine.ui.activity.MessageNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The account screens of the settings (password, phone, notices, bound accounts) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends MineScreens {

    /** The phone-binding screen is not written: its route leads here. */
    public static class BindingPhone extends Activity {
    }

    /**
     * Searches only the views getTouchables returns and takes the first EditText whose hint equals
     * the text; if none matches, it throws an AssertionError naming the hint.
     */
    private static EditText edit(Activity screen, String hint) {
        for (View view : screen.getWindow().getDecorView().getTouchables()) {
            if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint())) return (EditText) view;
        }
        throw new AssertionError("no " + hint);
    }

    /**
     * setText runs the field's TextWatchers just as typing does, which is what recolours the
     * submit button.
     */
    private static void type(Activity screen, String hint, String text) {
        edit(screen, hint).setText(text);
    }

    /** A finger's tap (a disabled view takes none). */
    private static void touch(View view) {
        // A down and up pair at (1,1), 50 ms apart, sent through the view's touch handling; unlike
        // performClick, this lets a disabled view swallow the tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void thePasswordFormChecksItsFieldsTogglesItsEyesAndShowsTheAnswer() {
        ChangePasswordActivity screen = open("/model_mine/ChangePasswordActivity", ChangePasswordActivity.class);
        host.shows(10_000, "修改密码");
        View submit = host.find("确定");
        // Submit starts grey (C9C9C9) and turns 0A82E6 only once the old-password field has text.
        assertEquals(screen.getColor(R.color.color_C9C9C9), ((ColorDrawable) submit.getBackground()).getColor());
        host.press("确定");
        host.shows(10_000, "请输入原密码");
        type(screen, "原密码", "wrong");
        host.until(() -> ((ColorDrawable) submit.getBackground()).getColor() == screen.getColor(R.color.color_0A82E6), 10_000);
        EditText first = edit(screen, "原密码");
        // The eye is the second child of the field's parent; two clicks switch the field to plain
        // text and then back to masked.
        View eye = ((ViewGroup) first.getParent()).getChildAt(1);
        eye.performClick();
        assertFalse(first.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertTrue(first.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(screen, "新密码", "New@2024");
        type(screen, "确认新密码", "New@2025");
        host.press("确定");
        // Mismatched new passwords are rejected on the screen before any request; the wrong old
        // password after this is rejected by the server.
        host.shows(10_000, "两次输入的新密码不一致");
        type(screen, "确认新密码", "New@2024");
        host.press("确定");
        toasted("原密码错误");
        type(screen, "原密码", "Campus@2021");
        host.press("确定");
        host.shows(10_000, "密码修改成功");
        host.until(screen::isFinishing, 10_000);
        // The new password reaches the server's user record.
        assertEquals("New@2024", user.get("password"));
    }

    @Test
    public void thePhoneIsCheckedByPasswordOrByCodeAndTheTicketLeadsToBindingTheNewPhone() {
        // The binding route now opens BindingPhone, so reaching it proves the check passed.
        Host.route("/model_mine/BindingPhoneActivity", BindingPhone.class);
        ChangePhoneActivity screen = open("/model_mine/ChangePhoneActivity", ChangePhoneActivity.class, "accountNumber", "13800000001");
        host.shows(10_000, "修改手机号", "13800000001", "登录密码验证", "原手机号验证");
        type(screen, "请输入登录密码", "nope");
        host.press("下一步");
        host.shows(10_000, "密码错误");
        type(screen, "请输入登录密码", "Campus@2021");
        host.press("下一步");
        host.until(() -> host.top() instanceof BindingPhone, 10_000);
        // The ticket the server issued is stored under ticket in SPUtils.
        assertEquals(user.get("ticket"), SPUtils.getInstance().getString("ticket"));

        screen = open("/model_mine/ChangePhoneActivity", ChangePhoneActivity.class, "accountNumber", "13800000001");
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        host.press("获取验证码");
        host.shows(10_000, "重新发送(59s)");
        Object code = user.get("authCode");
        assertFalse(host.find("重新发送(59s)").isEnabled());
        // While counting down, the button is disabled, so a real tap sends nothing and authCode
        // stays the same.
        touch(host.find("重新发送(59s)"));
        host.runUntil(() -> false, 300);
        assertEquals(code, user.get("authCode"));
        // Sixty seconds of looper time run the countdown out, restoring the label and enabling the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        host.shows(10_000, "获取验证码");
        assertTrue(host.find("获取验证码").isEnabled());
        type(screen, "请输入验证码", (String) code);
        host.press("下一步");
        host.until(() -> host.top() instanceof BindingPhone, 10_000);
        assertEquals(user.get("ticket"), SPUtils.getInstance().getString("ticket"));
    }

    @Test
    public void eachApplicationsNoticeSwitchIsSentAndTheListReloaded() {
        MessageNoticeActivity screen = open("/model_mine/MessageNoticeActivity", MessageNoticeActivity.class);
        host.shows(10_000, "图书馆", "一卡通", "协同办公", "报修");
        // Child 2 of the row holding the name is the switch.
        CompoundButton library = (CompoundButton) ((ViewGroup) host.find("图书馆").getParent()).getChildAt(2);
        assertTrue(library.isChecked());
        library.performClick();
        host.until(() -> ((List<?>) user.get("off")).contains("LIB01"), 10_000);
        host.runUntil(() -> false, 300);
        // The row is found again because the list is reloaded after the switch is sent.
        assertFalse(((CompoundButton) ((ViewGroup) host.find("图书馆").getParent()).getChildAt(2)).isChecked());
        for (String name : List.of("一卡通", "报修")) ((ViewGroup) host.find(name).getParent()).getChildAt(2).performClick();
        host.until(() -> ((List<?>) user.get("off")).size() == 3, 10_000);
        host.runUntil(() -> false, 500);
        // Two toggles reload the list twice, and the count of 4 shows that each reload replaces
        // the rows instead of adding to them.
        assertEquals("both reloads answered, each row once", 4, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        host.press("系统通知设置");
        // Checks the action of the last recorded intent, which opens the system notification
        // settings.
        host.until(() -> Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(host.intents.get(host.intents.size() - 1).getAction()), 10_000);
    }

    @Test
    public void boundAccountsAreListedUnboundOnConfirmationAndBoundThroughTheirPlatform() {
        open("/model_mine/BindingAccountActivity", BindingAccountActivity.class);
        host.shows(10_000, "手机号", "已绑定：13800000001", "修改", "微信", "已绑定：小明", "解绑", "QQ", "未绑定", "绑定");
        host.press("解绑");
        // Confirms on the dialog now on top; unbinding empties the server's accounts map and
        // removes the unbind button.
        host.tapOnTop("确定");
        host.until(() -> ((Map<?, ?>) user.get("accounts")).isEmpty(), 10_000);
        host.until(() -> !host.texts().contains("解绑"), 10_000);
        host.press("QQ");
        // QQ binding fails with a toast and binds nothing.
        toasted("授权失败：QQ sign-in is not available in this build");
        assertTrue(((Map<?, ?>) user.get("accounts")).isEmpty());
        host.press("修改");
        host.until(() -> host.top() instanceof ChangePhoneActivity, 10_000);
        host.shows(10_000, "13800000001");
    }
}
