/*
 * Connects one CacheMenuItemViewModel to a settings row. Five tagged slots hold the row at 0 and
 * its four views. fields() lists two visibilities and two texts, and bind sends each one to its
 * view. bindCommands makes the whole row run clickCommand.
 */
package com.syneren.model_mine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syneren.model_mine.ui.viewmodel.CacheMenuItemViewModel;

import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;

/**
 * Binds one settings row: the row (0) runs clickCommand; leadingVisibility shows the content (1)
 * with the title (2) and the cache size (3), trailingVisibility the blank spacer (4).
 */
public class ItemSystemSettingBindingImpl extends ItemSystemSettingBinding {
    private final View[] mboundViews = new View[5];

    public ItemSystemSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ItemSystemSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per entry of fields().
        super(bindingComponent, root, 4);
        for (int i = 0; i < 5; i++) {
            mboundViews[i] = (View) bindings[i];
            mboundViews[i].setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void setViewModel(Object viewModel) {
        mViewModel = (CacheMenuItemViewModel) viewModel;
    }

    @Override
    protected ObservableField<?>[] fields() {
        CacheMenuItemViewModel v = mViewModel;
        return v == null ? new ObservableField[4] : new ObservableField[]{v.leadingVisibility, v.title, v.cacheSizeText, v.trailingVisibility};
    }

    @Override
    protected void bind(int field, Object value) {
        if (field == 0 || field == 3) {
            // The value goes straight to setVisibility; field 0 sets view 1, field 3 sets view 4.
            mboundViews[field == 0 ? 1 : 4].setVisibility(safeUnbox((Integer) value));
        } else {
            // Fields 1 and 2 go to views 2 and 3: the title and the cache size.
            TextViewBindingAdapter.setText((TextView) mboundViews[field + 1], (String) value);
        }
    }

    @Override
    protected void bindCommands() {
        // With no view model the row gets a null command.
        ViewAdapter.onClickCommand(mboundViews[0], mViewModel != null ? mViewModel.clickCommand : null, false);
    }
}
