/** Stand-in for the AndroidX data-binding runtime (not served): base of the generated binding classes. */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding extends BaseObservable {
    /** Key of the root view's tag that holds its binding (View.setTag accepts it; aapt never assigns it). */
    private static final int BINDING_TAG_KEY = 0x7fffffff;

    private final View mRoot;
    private final FieldListener[] mFieldListeners;
    private boolean mRebindScheduled;
    private boolean mExecuting;
    private LifecycleOwner mLifecycleOwner;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebind = () -> {
        synchronized (this) {
            mRebindScheduled = false;
        }
        // This stub binds here even when the root is detached; the library waits until the root is
        // attached to a window again.
        executePendingBindings();
    };
    private final LifecycleEventObserver mOnStart = (owner, event) -> {
        if (event == Lifecycle.Event.ON_START) executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mFieldListeners = new FieldListener[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    /** Returns true when the change of the observable in slot localFieldId needs a rebind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    static ViewDataBinding getBinding(View view) {
        Object binding = view == null ? null : view.getTag(BINDING_TAG_KEY);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    /** Schedules executePendingBindings on the main thread (held back while the owner is not started). */
    protected void requestRebind() {
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return; // mOnStart binds when the owner starts
        }
        synchronized (this) {
            if (mRebindScheduled) return;
            mRebindScheduled = true;
        }
        // This stub posts a plain handler message; on current Android the library waits for the
        // next Choreographer frame.
        mHandler.post(mRebind);
    }

    public void executePendingBindings() {
        if (mExecuting) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) return;
        // No OnRebindCallback is asked or told here, so unlike the library a rebind can't be
        // halted.
        mExecuting = true;
        try {
            executeBindings();
        } finally {
            mExecuting = false;
        }
    }

    /** Listens to observable in slot localFieldId, dropping the slot's former one; true if it changed. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        FieldListener old = mFieldListeners[localFieldId];
        if (old != null) {
            if (old.target == observable) return false;
            old.target.removeOnPropertyChangedCallback(old);
            mFieldListeners[localFieldId] = null;
        }
        if (observable == null) return old != null;
        FieldListener listener = new FieldListener(this, localFieldId, observable);
        mFieldListeners[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
        return true;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (mLifecycleOwner == owner) return;
        if (mLifecycleOwner != null) mLifecycleOwner.getLifecycle().removeObserver(mOnStart);
        mLifecycleOwner = owner;
        if (owner != null) owner.getLifecycle().addObserver(mOnStart);
    }

    /** Stops listening to every observable and to the lifecycle owner. */
    public void unbind() {
        for (int i = 0; i < mFieldListeners.length; i++) updateRegistration(i, null);
        setLifecycleOwner(null);
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    /**
     * Collects the views of a layout into an array of numBindings: the root by its tag
     * "layout/&lt;name&gt;_N", bound views by their tags "binding_N", others by id through viewsWithIds.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // Included layouts throw in this stub, while the library binds them.
        if (includes != null) throw new UnsupportedOperationException("included binding layouts");
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (!isRoot && getBinding(view) != null) return; // owned by another binding
        Object tag = view.getTag();
        boolean innerLayout = false;
        int index = -1;
        if (tag instanceof String && ((String) tag).startsWith("layout/")) {
            String s = (String) tag;
            if (isRoot) index = Integer.parseInt(s.substring(s.lastIndexOf('_') + 1));
            else innerLayout = true; // root of another binding layout: its tags are not ours
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup && !innerLayout) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** Layouts included into a binding layout (none of the bindings here has any). */
    public static class IncludedLayouts {
    }

    /** Passes a change of one registered observable to its binding; holds the binding weakly. */
    private static final class FieldListener extends Observable.OnPropertyChangedCallback {
        final WeakReference<ViewDataBinding> binding;
        final int localFieldId;
        final Observable target;

        FieldListener(ViewDataBinding binding, int localFieldId, Observable target) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @Override
        public void onPropertyChanged(Observable sender, int fieldId) {
            ViewDataBinding b = binding.get();
            if (b == null) {
                target.removeOnPropertyChangedCallback(this);
            } else if (b.mFieldListeners[localFieldId] == this && b.onFieldChange(localFieldId, sender, fieldId)) {
                b.requestRebind();
            }
        }
    }
}
