/*
 * Finds the favourites screen's three id-mapped views and stores the view model without binding
 * anything to them.
 */
package com.syneren.model_mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.viewmodel.CollectViewModel;

/** Binds the favourites screen: its views have ids only, so only the view model is kept. */
public class ActivityCollectionServiceBindingImpl extends ActivityCollectionServiceBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id views are placed after the root slot, at 1 to 3, which the constructor casts in this
        // order.
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.status_layout, 3);
    }

    public ActivityCollectionServiceBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 and the ids above at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityCollectionServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[1], (RecyclerView) bindings[2], (EmptyLayout) bindings[3]);
        // Clears the root's layout tag, which the mapper checked before building this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void setViewModel(Object viewModel) {
        mViewModel = (CollectViewModel) viewModel;
    }

    @Override
    protected ObservableField<?>[] fields() {
        // Empty, matching the 0 local fields passed up.
        return new ObservableField[0];
    }

    /**
     * Both hooks do nothing, as no field or command is bound.
     */
    @Override
    protected void bind(int field, Object value) {
    }

    @Override
    protected void bindCommands() {
    }
}
