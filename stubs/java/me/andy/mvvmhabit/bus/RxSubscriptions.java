/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a registry of bus subscriptions. */
package me.andy.mvvmhabit.bus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class RxSubscriptions {

    private static final CompositeDisposable subscriptions = new CompositeDisposable();

    public static void add(Disposable disposable) {
        if (disposable != null) {
            subscriptions.add(disposable);
        }
    }

    /** Removes and disposes the subscription. */
    public static void remove(Disposable disposable) {
        if (disposable != null) {
            subscriptions.remove(disposable);
        }
    }

    /** Disposes every registered subscription. */
    public static void clear() {
        subscriptions.clear();
    }
}
