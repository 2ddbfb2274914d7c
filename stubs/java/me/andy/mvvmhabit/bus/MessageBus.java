/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): the app's one event bus, over an RxJava subject. */
package me.andy.mvvmhabit.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class MessageBus {

    private static final MessageBus DEFAULT = new MessageBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static MessageBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Events of the given type posted after subscribing. */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
