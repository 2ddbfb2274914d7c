/*
 * Runs failing responses through DefaultObserver and checks which callback each one reaches. It
 * also checks that the timed update check reports no update when the server never answers. A
 * MockWebServer is started for each test and its address written into HttpConfig.BASE_URL. The
 * count helper subscribes an observer whose overrides run the base behaviour first and then record
 * a label in the seen list. The assertions therefore cover both the order of the labels and the
 * base class's side effects, such as the toast and the cleared user.
 */
package com.syneren.librarybase.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.syneren.librarybase.callback.UpdateNeedCallback;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.UpdateEntityItem;
import com.syneren.librarybase.net.entity.home.CountEntity;
import com.syneren.librarybase.net.kotlin.HttpConfig;
import com.syneren.librarybase.sqlite.litepal.Authentication;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.AppUpdateHelper;
import com.syneren.librarybase.util.RequestParamsBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import static org.robolectric.Shadows.shadowOf;

/** What DefaultObserver makes of failed requests, and the update check that relies on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class RequestErrorsTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Labels in the order the callbacks fired; JUnit builds a new instance for each test, so the
     * list starts empty.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server.start();
        HttpConfig.BASE_URL = LoggingInterceptorTest.address(server);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void count() {
        IdeaApi.getApiService().countMessage(RequestParamsBuilder.getInstance().getCommonParams())
                .subscribe(new DefaultObserver<SuccessEntity<CountEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<CountEntity> response) {
                        seen.add("success");
                    }

                    @Override
                    public void onFail(SuccessEntity<CountEntity> response) {
                        // Calling super keeps DefaultObserver's own handling, which the toast and
                        // logout assertions depend on.
                        super.onFail(response);
                        seen.add("fail");
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        seen.add(reason.name());
                    }
                });
    }

    @Test
    public void failuresReachTheirCallbacks() {
        // MockWebServer answers in queue order, so the four count calls get, in turn, an HTTP 500,
        // a non-JSON body, and two JSON bodies carrying error codes.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("<html>not json</html>"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"50001\",\"message\":\"没有权限\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"20006\",\"message\":\"请重新登录\"}"));
        Authentication account = new Authentication();
        account.setToken("t1");
        UserManager.getInstance().saveAccount(account);

        for (int i = 0; i < 4; i++) count();

        // Expected mapping: status 500 to BAD_NETWORK, the unparseable body to PARSE_ERROR, and
        // both coded bodies to onFail. The list is read right after the loop with no waiting.
        assertEquals(List.of("BAD_NETWORK", "PARSE_ERROR", "fail", "fail"), seen);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // Both coded replies end in onFail; only the 20006 reply also leaves its message as the
        // last toast and no current user afterwards.
        assertNull("a re-login code clears the user", UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void updateCheckGivesUpAfterThreeSeconds() throws Exception {
        // NO_RESPONSE keeps the connection open without ever replying, so only the helper's own
        // time limit can end the check.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        AppUpdateHelper.getInstance().checkUpdateWithTimeout(RuntimeEnvironment.getApplication(), new UpdateNeedCallback() {
            @Override
            public void need(UpdateEntityItem item) {
                seen.add("need");
            }

            @Override
            public void unNeed() {
                seen.add("unNeed");
            }
        });
        // Polls for at most 60 × 100 ms, about six seconds, and idles the main looper each round
        // so that a callback posted there can run. The loop stops at the first recorded label.
        for (int i = 0; i < 60 && seen.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("unNeed"), seen);
    }
}
