/*
 * Keeps the search screen's four visibility fields and three click commands in step with its
 * SearchViewModel. Each change sets bits in mDirtyFlags under the object lock, and requestRebind
 * schedules executeBindings. That pass takes and clears the flags and updates only the views whose
 * bits are set. Setting the view model, or invalidating all, refreshes every view and re-registers
 * the observed fields.
 */
package com.syneren.model_explore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.model_explore.BR;
import com.syneren.model_explore.R;
import com.syneren.model_explore.ui.viewmodel.SearchViewModel;

import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;

/**
 * Binds the search screen: back (1), clear (2), the hints (3), clear-history (4), the results (5)
 * and the no-result text (6). Bits 0x1-0x8 of mDirtyFlags track clearVisibility, hintVisibility,
 * resultVisibility and emptyVisibility (local fields 0-3, shown by views 2, 3, 5 and 6), 0x10 the
 * view model and 0x20 means invalidate everything.
 */
public class ActivitySearchBindingImpl extends ActivitySearchBinding {

    /** Views with an id and no binding expression, in slots after the bound views 0 to 6. */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 7 to 10 are looked up by id and handed to the superclass as searchEt, hotRv,
        // historyRv and resultRv; the array size 11 in the constructor covers them.
        sViewsWithIds.put(R.id.searchEt, 7);
        sViewsWithIds.put(R.id.hotRv, 8);
        sViewsWithIds.put(R.id.historyRv, 9);
        sViewsWithIds.put(R.id.resultRv, 10);
    }

    // views
    private final View[] mboundViews;

    public ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4, (View) bindings[1], (RecyclerView) bindings[9], (RecyclerView) bindings[8],
                (RecyclerView) bindings[10], (EditText) bindings[7]);
        // Only slots 0 to 6 are kept for updates, and their layout tags are cleared once mapped.
        this.mboundViews = new View[7];
        for (int i = 0; i < 7; i++) {
            mboundViews[i] = (View) bindings[i];
            mboundViews[i].setTag(null);
        }
        setRootTag(root);
        // Queues a first full bind, so the views get a state before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((SearchViewModel) variable);
        return true;
    }

    public void setViewModel(SearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField.set notifies with BR._all. A change of hintVisibility (local field 1)
        // therefore sets bit 0x2, and only view 3 is rebound.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and reset under the lock, so a change arriving during the bind sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SearchViewModel viewModel = mViewModel;
        ObservableField<Integer>[] fields = viewModel == null ? new ObservableField[4] : new ObservableField[]{
                viewModel.clearVisibility, viewModel.hintVisibility, viewModel.resultVisibility, viewModel.emptyVisibility};
        int[] shownBy = {2, 3, 5, 6};
        for (int i = 0; i < 4; i++) {
            // Field i is rebound when its own bit or 0x10 or 0x20 is set. updateRegistration moves
            // observation to the current view model's field, so a replaced model's fields stop
            // marking this binding.
            if ((dirtyFlags & ((1L << i) | 0x30L)) != 0L) {
                updateRegistration(i, fields[i]);
                // With no view model, or a field holding null, safeUnbox gives 0, which is
                // View.VISIBLE, so the view shows.
                mboundViews[shownBy[i]].setVisibility(ViewDataBinding.safeUnbox(fields[i] != null ? fields[i].get() : null));
            }
        }
        // the commands are not observable: read when the view model is set or all is invalidated
        if ((dirtyFlags & 0x30L) != 0L) {
            // back is slot 1 of the bound views; a null view model passes null commands to all
            // three views.
            ViewAdapter.onClickCommand(this.back, viewModel != null ? viewModel.backCommand : null, false);
            ViewAdapter.onClickCommand(mboundViews[2], viewModel != null ? viewModel.clearCommand : null, false);
            ViewAdapter.onClickCommand(mboundViews[4], viewModel != null ? viewModel.clearHistoryCommand : null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
