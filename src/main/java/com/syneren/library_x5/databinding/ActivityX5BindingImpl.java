/*
 * Collects the root and the five id'd views of activity_x5 into the base fields. The rebind that
 * invalidateAll schedules only resets mDirtyFlags to 0.
 */
package com.syneren.library_x5.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syneren.library_x5.BR;
import com.syneren.library_x5.R;
import com.syneren.library_x5.X5WebViewModel;

/**
 * Binds the web screen. Its views have ids and no binding expression, so the view model is only
 * kept; 0x1 of mDirtyFlags means invalidate everything.
 */
public class ActivityX5BindingImpl extends ActivityX5Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** Views with an id and no binding expression, in slots after the root 0. */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot n here is bindings[n] below, so views a to e land in slots 1 to 5.
        sViewsWithIds.put(R.id.a, 1);
        sViewsWithIds.put(R.id.b, 2);
        sViewsWithIds.put(R.id.c, 3);
        sViewsWithIds.put(R.id.d, 4);
        sViewsWithIds.put(R.id.e, 5);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityX5BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus five views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityX5BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so no field listener is registered.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[4]
            , (ProgressBar) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag from the root. setRootTag then stores this binding on the root, so
        // DataBindingUtil can find it from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Flags may be set from other threads, so they are read under the same lock the writers
        // use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // A value that is not an X5WebViewModel throws ClassCastException; null is accepted.
            setViewModel((X5WebViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable X5WebViewModel ViewModel) {
        // Stored with no dirty bit and no notify, since no expression reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset, so hasPendingBindings turns false; nothing else needs updating.
            mDirtyFlags = 0L;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
