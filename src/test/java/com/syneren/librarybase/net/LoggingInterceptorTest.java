/*
 * Sends two requests through the app's API service to two local servers and checks where each one
 * lands and what headers it carries. Both MockWebServers are started before each test and their
 * addresses written into the static HttpConfig base URLs, and both are shut down afterwards. The
 * test saves an account and a micToken preference and queues one reply per server. It then fires
 * the message-count call and an image upload and reads each recorded request back to check its
 * path, headers and body.
 */
package com.syneren.librarybase.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.net.kotlin.HttpConfig;
import com.syneren.librarybase.sqlite.litepal.Authentication;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.RequestParamsBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Requests leave the client for the address their url_name names, with the user's token headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class LoggingInterceptorTest {

    /**
     * Receives the requests sent to HttpConfig.BASE_URL, while the upload server receives those
     * sent to IMAGE_UPLOAD_BASE_URL.
     */
    private final MockWebServer main = new MockWebServer();
    private final MockWebServer upload = new MockWebServer();

    static String address(MockWebServer server) {
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    @Before
    public void start() throws Exception {
        main.start();
        upload.start();
        // The base URLs are static, so they are overwritten here before any call in the test is
        // made.
        HttpConfig.BASE_URL = address(main);
        HttpConfig.IMAGE_UPLOAD_BASE_URL = address(upload);
    }

    @After
    public void stop() throws Exception {
        main.shutdown();
        upload.shutdown();
    }

    @Test
    public void routesByUrlNameAndAddsTokenHeaders() throws Exception {
        Authentication account = new Authentication();
        // The space and slash make the encoding visible: the token header is expected in
        // form-encoded style as tok+en%2F1.
        account.setToken("tok en/1");
        UserManager.getInstance().saveAccount(account);
        SPUtils.getInstance().put("micToken", "mic-7");
        // Each server gets exactly one queued reply, so each takeRequest below finds the single
        // request sent to it.
        main.enqueue(new MockResponse().setBody("{\"code\":\"40001\",\"content\":{\"countList\":[]}}"));
        upload.enqueue(new MockResponse().setBody("{\"code\":\"40001\",\"content\":{\"result\":[{\"url\":\"u\"}]}}"));

        // blockingFirst waits for the parsed reply, so both requests have reached their servers
        // before takeRequest runs.
        IdeaApi.getApiService().countMessage(RequestParamsBuilder.getInstance()
                .signParams(RequestParamsBuilder.getInstance().getCommonParams(), "/ump/message/countMessage")).blockingFirst();
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "a.png", RequestBody.create(MediaType.get("image/png"), new byte[]{1, 2}));
        IdeaApi.getApiService().postImageUpload(RequestParamsBuilder.getInstance().getCommonParams(), Collections.singletonList(file)).blockingFirst();

        RecordedRequest count = main.takeRequest();
        assertEquals("/ump/message/countMessage", count.getPath());
        assertEquals("tok+en%2F1", count.getHeader("token"));
        assertEquals("mic-7", count.getHeader("micToken"));
        // The routing header is expected to be removed before the request leaves, and the signed
        // parameters to travel in the form body.
        assertNull(count.getHeader("url_name"));
        assertTrue(count.getBody().readUtf8().contains("sign="));
        RecordedRequest image = upload.takeRequest();
        assertTrue(image.getPath().startsWith("/upload/image?"));
        assertEquals("tok+en%2F1", image.getHeader("token"));
    }
}
