/*
 * Connects ChangePasswordViewModel to the change-password screen. Views sit in bindings slot by
 * slot: the root at 0, then the edit and eye pairs, then the button at 7. fields() orders the
 * seven observables as three passwords, three icons and the color, and bind maps an index back to
 * its view by arithmetic.
 */
package com.syneren.model_mine.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syneren.model_mine.ui.viewmodel.ChangePasswordViewModel;

import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;

/**
 * Binds the change-password screen: the edits (1, 3, 5) two-way to first/second/thirdPassword, the
 * eyes (2, 4, 6) to first/second/thirdIcon, the button (7) to buttonColor and submitCommand.
 */
public class ActivityChangePwBindingImpl extends ActivityChangePwBinding {
    private final View[] mboundViews = new View[8];

    public ActivityChangePwBindingImpl(DataBindingComponent bindingComponent, View root) {
        // No id-only views: null ids leave eight slots, all tagged.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }

    private ActivityChangePwBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7, (EditText) bindings[1], (ImageView) bindings[2], (EditText) bindings[3],
                (ImageView) bindings[4], (EditText) bindings[5], (ImageView) bindings[6]);
        for (int i = 0; i < 8; i++) {
            mboundViews[i] = (View) bindings[i];
            mboundViews[i].setTag(null);
        }
        for (int i = 0; i < 3; i++) {
            // Edit i sits at 1 + 2i, so i = 0, 1, 2 gives views 1, 3, 5, and each writes field i,
            // its password.
            TextView edit = (TextView) mboundViews[1 + 2 * i];
            int field = i;
            onTextChanged(edit, () -> {
                // fields() is read at each change, so a view model set later is the one written.
                if (mViewModel != null) ((ObservableField<String>) fields()[field]).set(edit.getText().toString());
            });
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void setViewModel(Object viewModel) {
        mViewModel = (ChangePasswordViewModel) viewModel;
    }

    @Override
    protected ObservableField<?>[] fields() {
        ChangePasswordViewModel v = mViewModel;
        return v == null ? new ObservableField[7] : new ObservableField[]{v.firstPassword, v.secondPassword, v.thirdPassword,
                v.firstIcon, v.secondIcon, v.thirdIcon, v.buttonColor};
    }

    @Override
    protected void bind(int field, Object value) {
        // Fields 0 to 2 go to views 1 + 2 * field (1, 3, 5); fields 3 to 5 to views 2 * field - 4
        // (2, 4, 6); field 6 to the button, view 7.
        if (field < 3) {
            TextViewBindingAdapter.setText((TextView) mboundViews[1 + 2 * field], (String) value);
        } else if (field < 6) {
            ((ImageView) mboundViews[2 * field - 4]).setImageResource(safeUnbox((Integer) value));
        } else {
            // value is a color resource id; null gives 0, transparent.
            mboundViews[7].setBackgroundColor(value == null ? 0 : ContextCompat.getColor(getRoot().getContext(), (Integer) value));
        }
    }

    @Override
    protected void bindCommands() {
        ViewAdapter.onClickCommand(mboundViews[7], mViewModel != null ? mViewModel.submitCommand : null, false);
    }
}
