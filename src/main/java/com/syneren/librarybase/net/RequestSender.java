/*
 * Builds signed parameter maps and runs Rx requests whose subscriptions belong to a caller-owned
 * CompositeDisposable. send pipes the call through RxTransformers.applyIoMainSchedulers, unwraps
 * the SuccessEntity content for done on success, and runs failed after DefaultObserver's own
 * handling on either failure path.
 */
package com.syneren.librarybase.net;

import androidx.core.util.Consumer;

import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.util.RequestParamsBuilder;
import com.syneren.librarybase.util.RxTransformers;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 发送请求（IO 线程），在主线程把 content 交给 done；订阅加入调用方的 CompositeDisposable，
 * 页面销毁时由调用方清除。失败由 DefaultObserver 提示后再通知 failed（可为 null）。
 */
public final class RequestSender {

    private RequestSender() {
    }

    /** 公共参数加上成对的键、值，按 path 签名 */
    public static Map<String, Object> signed(String path, Object... keysAndValues) {
        Map<String, Object> params = RequestParamsBuilder.getInstance().getCommonParams();
        // keysAndValues must alternate key, value: ("page", 1, "size", 20) adds page=1 and
        // size=20, while an odd count throws ArrayIndexOutOfBoundsException and a non-String key
        // throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // put replaces any common parameter with the same key before signing.
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return RequestParamsBuilder.getInstance().signParams(params, path);
    }

    public static <T> void send(CompositeDisposable owner, Observable<SuccessEntity<T>> call, Consumer<T> done, Runnable failed) {
        call.compose(RxTransformers.applyIoMainSchedulers()).subscribe(new DefaultObserver<SuccessEntity<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the Disposable to owner lets the caller's clear() cancel the request and
                // drop its callbacks.
                owner.add(d);
            }

            @Override
            public void onSuccess(SuccessEntity<T> response) {
                done.accept(response.getContent());
            }

            @Override
            public void onFail(SuccessEntity<T> response) {
                // The super call runs first so its handling precedes failed; a null failed leaves
                // only that handling.
                super.onFail(response);
                if (failed != null) failed.run();
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (failed != null) failed.run();
            }
        });
    }
}
