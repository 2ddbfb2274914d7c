/*
 * Builds the main tabs binding from a root view: mapBindings fills eight slots, the root plus the
 * seven views with ids, and the constructor hands them to the base fields. No view reads the view
 * model, so a rebind only clears the dirty flags.
 */
package com.syneren.model_main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syneren.librarybase.view.TabGroupView;
import com.syneren.librarybase.view.TabView;
import com.syneren.model_main.BR;
import com.syneren.model_main.R;

import me.andy.mvvmhabit.base.BaseViewModel;

/**
 * Binds the main tabs screen. Its views have ids and no binding expression, so the view model is
 * only kept; 0x1 of mDirtyFlags means invalidate everything.
 */
public class AcitivityMainTabBindingImpl extends AcitivityMainTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** Views with an id and no binding expression, in the slots after the root. */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers decide the casts below: slot 1 must be the status bar placeholder,
        // slot 2 the tab row and slots 3 to 7 the tabs in order.
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.tab_group_view, 2);
        sViewsWithIds.put(R.id.first_tab, 3);
        sViewsWithIds.put(R.id.second_tab, 4);
        sViewsWithIds.put(R.id.third_tab, 5);
        sViewsWithIds.put(R.id.fourth_tab, 6);
        sViewsWithIds.put(R.id.fifth_tab, 7);
    }

    public AcitivityMainTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: index 0 for the root and 1 to 7 from the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AcitivityMainTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not slot order, so fifthTab takes
        // slot 7 and firstTab slot 3; the 0 means no observable fields are registered.
        super(bindingComponent, root, 0
            , (TabView) bindings[7]
            , (TabView) bindings[3]
            , (TabView) bindings[6]
            , (TabView) bindings[4]
            , (View) bindings[1]
            , (TabGroupView) bindings[2]
            , (TabView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so it can be found again from the view; the root's
        // layout tag is cleared just before.
        setRootTag(root);
        // Marks everything dirty and asks for a first pass.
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
        synchronized(this) {
            // Until the first executeBindings the field still holds all ones, so this reports
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id gives false, so the caller can tell it
        // was not set.
        if (BR.viewModel == variableId) {
            setViewModel((BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BaseViewModel ViewModel) {
        // No dirty bit is set and no rebind is asked for.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
