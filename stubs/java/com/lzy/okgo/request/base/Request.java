/** Stand-in for OkGo 3's Request (not served): runs the call on OkHttp and delivers the callbacks on the main thread. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** The tag is handed on to the OkHttp request. */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Call on the main thread: onStart now; later, off the main thread, the callback converts the body, then onSuccess or onError, then onFinish on the main thread. */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = new okhttp3.Request.Builder().url(url).tag(tag).build();
        } catch (IllegalArgumentException e) {
            deliver(main, callback, Response.<T>error(e));
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try (raw) {
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " for " + url);
                    result = Response.success(callback.convertResponse(raw));
                } catch (Throwable t) {
                    result = Response.error(t);
                }
                deliver(main, callback, result);
            }
        });
    }

    private static <T> void deliver(Handler main, Callback<T> callback, Response<T> result) {
        main.post(() -> {
            if (result.getException() == null) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }
}
