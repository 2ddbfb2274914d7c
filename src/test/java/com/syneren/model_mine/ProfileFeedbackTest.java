/*
 * Drives the profile and feedback screens for the 20210001 account that MineScreens signs in. The
 * picture picker is handled through Robolectric: a tap must start it for a result, pick answers
 * with files made by the host, and mine reads back the feedback the server holds for this account.
 */
package com.syneren.model_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.model_mine.ui.activity.FeedBackDetailActivity;
import com.syneren.model_mine.ui.activity.ProfileActivity;
import com.syneren.model_mine.ui.activity.SubmitFeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.bus.MessageBus;

/** The profile and the feedback screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFeedbackTest extends MineScreens {

    /** The picker ignores an open within 800 ms of the one before, also of another test's. */
    @Before
    public void pickerForgetsTheLastOpen() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, hence the null target; zero puts the last open far enough back.
        last.setLong(null, 0L);
    }

    /** Answers the picker that the tap opened with the given pictures. */
    private void pick(Activity screen, String... names) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The tap must have started an activity for a result with code 188.
        assertEquals(188, picker.requestCode);
        shadowOf(host.app).getNextStartedActivity();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            LocalMedia media = new LocalMedia();
            media.setRealPath(host.picture(name).getPath());
            picked.add(media);
        }
        // Delivered as RESULT_OK with PictureSelector's result intent for the picked list.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    private void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private List<Map<String, Object>> mine() {
        return server.list("feedback").stream().filter(f -> "20210001".equals(f.get("account"))).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void theProfileIsDecryptedAndAPickedHeadIsUploadedStoredAndAnnounced() throws Exception {
        Activity screen = host.start(new Intent(host.app, ProfileActivity.class));
        // The name, college and phone must show in plain text, which the test name calls
        // decrypted.
        host.shows(10_000, "个人信息", "姓名", "李明", "学院", "信息工程学院", "手机号", "13800000001");
        List<Object> events = new ArrayList<>();
        // Subscribed before the tap so the 刷新头像 post cannot be missed; every String on the bus is
        // collected.
        MessageBus.getDefault().toObservable(String.class).subscribe(events::add);
        screen.findViewById(R.id.head).performClick();
        pick(screen, "head.png");
        host.until(() -> events.contains("刷新头像"), 10_000);
        String url = (String) user.get("headIcon");
        // The server record and the local user must both hold the same /files/ url for the
        // uploaded head.
        assertTrue(url.startsWith(server.url() + "/files/"));
        assertEquals(url, UserManager.getInstance().getUserInfo().getHeadIcon());
        toasted("头像上传成功");
    }

    @Test
    public void theFormIsCheckedInOrderAfterItsPicturesAreUploadedOnce() throws Exception {
        // pick expects the tap to start the picker at once, so the storage permissions are granted
        // first.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SubmitFeedBackActivity screen = open("/model_mine/SubmitFeedBackActivity", SubmitFeedBackActivity.class);
        host.shows(10_000, "意见反馈", "0/500", "添加图片（0/4）");
        host.press("添加图片（0/4）");
        pick(screen, "a.png", "b.png");
        host.shows(10_000, "添加图片（2/4）");
        host.press("提交");
        // Each submit stops at the first empty field, in the order title, description, contact.
        host.shows(10_000, "请输入标题");
        fill(screen, R.id.title_edit, "夜间模式");
        host.press("提交");
        host.shows(10_000, "请输入问题和建议描述");
        fill(screen, R.id.content_edit, "希望增加");
        // Four characters typed give 4/500.
        host.shows(10_000, "4/500");
        host.press("提交");
        host.shows(10_000, "请输入联系方式");
        fill(screen, R.id.contact_edit, "13800000001");
        host.press("提交");
        host.tapOnTop("确定");
        host.shows(10_000, "反馈提交成功");
        host.until(() -> mine().size() == 2, 10_000);
        // Two entries because 20210001 already had one, 图书馆预约, as the last test lists; index 1 is
        // the new one.
        Map<String, Object> sent = mine().get(1);
        assertEquals("夜间模式", sent.get("title"));
        // pictureUrls is one comma-separated string with one url per picked picture.
        assertEquals(2, ((String) sent.get("pictureUrls")).split(",").length);
        host.until(screen::isFinishing, 10_000);
    }

    @Test
    public void aFailedUploadShowsWhyAndAsksNothing() throws Exception {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SubmitFeedBackActivity screen = open("/model_mine/SubmitFeedBackActivity", SubmitFeedBackActivity.class);
        host.press("添加图片（0/4）");
        pick(screen, "a.png");
        // With the server down the upload fails first, so no field check message may appear.
        server.shutdown();
        host.press("提交");
        toasted("网络连接失败，请检查网络");
        assertFalse(host.texts().contains("请输入标题"));
    }

    @Test
    public void theUsersFeedbackIsListedAndARowOpensItsDetail() {
        open("/model_mine/SubmitFeedBackActivity", SubmitFeedBackActivity.class);
        // The submit screen also lists the account's earlier feedback with its state.
        host.shows(10_000, "图书馆预约", "未处理");
        host.press("图书馆预约");
        host.until(() -> host.top() instanceof FeedBackDetailActivity, 10_000);
        // The detail joins title, time and state, description and contact into lines.
        host.shows(10_000, "反馈详情", "图书馆预约\n2024-05-03 09:30:00  未处理\n预约页面打不开\n联系方式：13800000001");
    }
}
