/*
 * Static transformer factories for Rx chains. One binds a stream to a LifecycleProvider. The other
 * runs upstream work on the IO scheduler and delivers results on the Android main thread, as
 * checkLatestVersion and MessageClickHelper apply through compose.
 */
package com.syneren.librarybase.util;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava和RxLifecycle2的工具类。
 */
public class RxTransformers {

    /**
     * Rx生命周期绑定方法，用于保证Rx生命周期。
     *
     * @param lifecycle 生命周期提供者。
     * @param <T>       泛型，指定数据类型。
     * @return 转换器对象，用于链式调用。
     */
    public static <T> LifecycleTransformer<T> bindLifecycle(LifecycleProvider<?> lifecycle) {
        // Ends the stream at the lifecycle event that RxLifecycle pairs with the provider's
        // current state, rather than at a fixed event.
        return lifecycle.bindToLifecycle();
    }

    /**
     * 线程调度方法，用于指定IO线程运行，主线程回调。
     *
     * @param <T> 泛型，指定数据类型。
     * @return ObservableTransformer转换器对象，用于链式调用。
     */
    public static <T> ObservableTransformer<T, T> applyIoMainSchedulers(){
        // A new transformer is built on each call. subscribeOn decides where the upstream
        // subscription runs, and observeOn moves every downstream callback to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
