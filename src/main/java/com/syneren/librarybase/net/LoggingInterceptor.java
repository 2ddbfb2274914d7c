/*
 * Adds auth headers to each OkHttp call, can send it to a different host, and logs it. intercept
 * reads the current user's token and a stored micToken into two headers. When the request carries
 * a url_name header, intercept removes that header and swaps the URL's scheme, host and port for a
 * base chosen by that name. Both paths end in getResponse, which proceeds down the chain, times
 * the call, logs the URL, method, parameters, headers and body, and caches the home card layout
 * response.
 */
package com.syneren.librarybase.net;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.net.kotlin.HttpConfig;
import com.syneren.librarybase.sqlite.litepal.cache.UserManager;
import com.syneren.librarybase.util.AppStateHelper;
import com.syneren.librarybase.util.PreferencesHelper;

import java.io.IOException;
import java.util.List;

import me.andy.mvvmhabit.util.LogUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 拦截OkHttp网络请求，用于打印log日志信息
 */
public class LoggingInterceptor implements Interceptor {

    @SuppressLint("DefaultLocale")
    private Response getResponse(Request request, Chain chain) throws IOException {
        // The timing covers only chain.proceed, which means the network and any later
        // interceptors, not the body peek or the logging below.
        long t1 = System.nanoTime();
        //发送请求
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        //读取服务器返回的结果
        String content = response.peekBody(1024 * 1024).string();
        String params = getRequestParams(request);
        //打印请求的相关信息
        LogUtils.d("Log-Request", String.format(
                "请求连接: %s\n耗时: %.1fms\n请求方法: %s\n请求参数:\n%s\n响应头:\n%s\n"
                , request.url(), (t2 - t1) / 1e6d, request.method(), params, response.headers()));

        // This is a prefix match, so any URL under the home layout endpoint, with or without a
        // query, has its body stored under the cardList key.
        if (request.url().toString().startsWith(HttpConfig.BASE_URL + "/ump/appHomeCardLayout/home")) {
            SPUtils.getInstance().put("cardList", content); //缓存本地
        }

        LogUtils.json("Log-Response" + request.url().toString(), content);


        return response;
    }

    private boolean isPlainText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        // Only the lowercased subtype is checked: application/json; charset=utf-8 gives json and
        // passes, while multipart/form-data gives form-data and is skipped.
        String subType = mediaType.subtype().toLowerCase();
        return subType.contains("json")
                || subType.contains("xml")
                || subType.contains("html")
                || subType.contains("x-www-form-urlencoded")
                || subType.contains("plain");
    }

    private String getRequestParams(Request request) {
        StringBuilder params = new StringBuilder();

        // 1. 获取 Query 参数（URL 中的参数）
        String queryParams = request.url().query();
        if (queryParams != null) {
            params.append("Query参数: ").append(queryParams).append("\n");
        }

        // 2. 获取表单/JSON Body 参数
        RequestBody body = request.body();
        if (body != null) {
            try {
                // The body is copied into a separate Buffer so the RequestBody itself is left for
                // the real call; readUtf8 then decodes the copy as UTF-8, whatever charset the
                // Content-Type names.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                MediaType contentType = body.contentType();


                // 根据 Content-Type 解析 Body
                if (contentType != null && isPlainText(contentType)) {
                    String formParams = buffer.readUtf8();
                    params.append("Body参数: ").append(formParams);
                } else {
                    params.append("Body参数: [非文本类型，内容略过]");
                }
            } catch (Exception e) {
                // A failure while writing or decoding the body ends up in the log text instead of
                // stopping the request.
                params.append("Body参数: [读取失败] ").append(e.getMessage());
            }
        }

        return params.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token;
        Request request = chain.request();
        HttpUrl url = request.url();

        LogUtils.d("method:", request.method());


        try {
            // A missing user or any other exception falls back to an empty token, so the header
            // steps below still run.
            token = UserManager.getInstance().getCurrentUser().getToken();
        } catch (Exception e) {
            token = "";
        }
        // 不在日志中输出 token 明文
        LogUtils.d("token", token == null || token.isEmpty() ? token : "******");


        Request.Builder mbuilder = request.newBuilder();

        // The token header is added even when the token is empty or null.
        mbuilder.addHeader("token", AppStateHelper.getInstance().encode(token));
        mbuilder.addHeader("micToken", PreferencesHelper.getInstance().getString("micToken"));

        List<String> urlNameList = request.headers("url_name");

        // url_name is an internal routing marker: it is removed before sending, and only its first
        // value is used.
        if (urlNameList != null && urlNameList.size() > 0) {
            mbuilder.removeHeader("url_name");
            String urlName = urlNameList.get(0);

            HttpUrl mUrl;
            switch (urlName) {
                case "home":
                case "login":
                case "user_info":
                case "message":
                case "search":
                    mUrl = HttpUrl.get(HttpConfig.BASE_URL);
                    break;
                case "face_recognition":
                    //人脸识别服务
                    mUrl = HttpUrl.get("https://idasc.webank.com/");
                    break;
                case "micro_application":
                    //微应用服务
                    mUrl = HttpUrl.get(HttpConfig.MICRO_APPLICATION_BASE_URL);
                    break;
                case "imageUpload":
                    //图片上传
                    mUrl = HttpUrl.get(HttpConfig.IMAGE_UPLOAD_BASE_URL);
                    break;
                case "push":
                    //PUSH
                    mUrl = HttpUrl.get(HttpConfig.PUSH_BASE_URL);
                    break;
                case "jpush":
                    //极光推送
                    mUrl = HttpUrl.get("https://device.jpush.cn");
                    break;
                case "domain":
                    mUrl = HttpUrl.get(HttpConfig.DOMAIN_BASE_URL);
                    break;
                default:
                    // An unknown name keeps the request's own base, but the marker header is still
                    // removed.
                    mUrl = url;
                    break;
            }

            HttpUrl.Builder urlBuilder = url.newBuilder();
            //更换请求根地址
            urlBuilder.scheme(mUrl.scheme());
            urlBuilder.host(mUrl.host());
            urlBuilder.port(mUrl.port());

            //重新build
            url = urlBuilder.build();


            //重新build
            Request finalRequest = mbuilder
                    .url(url)
                    .build();

            return getResponse(finalRequest, chain);
        }

        return getResponse(request, chain);
    }


}
