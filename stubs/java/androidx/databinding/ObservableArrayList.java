/** Stand-in for the AndroidX data-binding runtime (not served): an ArrayList that reports its changes. */
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private static final int CHANGED = 1, INSERTED = 2, REMOVED = 3;
    private static final CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]> NOTIFIER =
            new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]>() {
                @Override
                public void onNotifyCallback(OnListChangedCallback callback, ObservableList sender, int op, int[] range) {
                    if (op == CHANGED) callback.onItemRangeChanged(sender, range[0], range[1]);
                    else if (op == INSERTED) callback.onItemRangeInserted(sender, range[0], range[1]);
                    else callback.onItemRangeRemoved(sender, range[0], range[1]);
                }
            };

    private final transient CallbackRegistry<OnListChangedCallback, ObservableList, int[]> mCallbacks =
            new CallbackRegistry<>(NOTIFIER);

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        mCallbacks.remove(callback);
    }

    private void notify(int op, int start, int count) {
        mCallbacks.notifyCallbacks(this, op, new int[] {start, count});
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        notify(INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        notify(INSERTED, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        int start = size();
        boolean added = super.addAll(items);
        if (added) notify(INSERTED, start, size() - start);
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        int before = size();
        boolean added = super.addAll(index, items);
        if (added) notify(INSERTED, index, size() - before);
        return added;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        if (count != 0) notify(REMOVED, 0, count);
    }

    @Override
    public T remove(int index) {
        T item = super.remove(index);
        notify(REMOVED, index, 1);
        return item;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) return false;
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        notify(CHANGED, index, 1);
        return old;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        notify(REMOVED, fromIndex, toIndex - fromIndex);
    }
}
