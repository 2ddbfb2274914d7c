/** Stand-in for OkGo 3's callback (not served): the hooks a request calls, all but convertResponse on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class Callback<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }

    public void onFinish() {
    }

    /** Turns the successful OkHttp response into the body; runs off the main thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
