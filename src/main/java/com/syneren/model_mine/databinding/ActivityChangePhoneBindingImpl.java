/*
 * Connects ChangePhoneViewModel to the change-phone screen's views. fields() lists the view
 * model's six observable fields, and bind writes one of them to the view that SHOWN_BY picks.
 * bindCommands wires the send and submit buttons, and the two edits write their text back to
 * password and authCode on every change. mapBindings finds the views, with the tagged ones at 0 to
 * 5 and the id ones at 6 to 9.
 */
package com.syneren.model_mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.tabs.TabLayout;
import com.syneren.model_mine.R;
import com.syneren.model_mine.ui.viewmodel.ChangePhoneViewModel;

import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;

/**
 * Binds the change-phone screen: the edits (1, 2) two-way to password and authCode, the send button
 * (3) to authCodeButtonText, sendCodeEnabled and sendCodeCommand, the error (4) to errorMessage, the
 * submit button (5) to buttonColor and submitCommand.
 */
public class ActivityChangePhoneBindingImpl extends ActivityChangePhoneBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Field index to view index: field 2 (button text) and field 3 (enabled) both go to view 3,
     * the send button.
     */
    private static final int[] SHOWN_BY = {1, 2, 3, 3, 4, 5};

    static {
        sViewsWithIds.put(R.id.title_view, 6);
        sViewsWithIds.put(R.id.tab_layout, 7);
        sViewsWithIds.put(R.id.account_text, 8);
        sViewsWithIds.put(R.id.code_layout, 9);
    }

    private final View[] mboundViews = new View[6];

    public ActivityChangePhoneBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityChangePhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6, (View) bindings[6], (TabLayout) bindings[7], (TextView) bindings[8],
                (EditText) bindings[1], (EditText) bindings[2], (View) bindings[9]);
        for (int i = 0; i < 6; i++) {
            mboundViews[i] = (View) bindings[i];
            // Clears the binding tag each view carried; index 0 is the root.
            mboundViews[i].setTag(null);
        }
        onTextChanged(passwordEdit, () -> {
            // A null view model drops the typed text rather than storing it.
            if (mViewModel != null) mViewModel.password.set(passwordEdit.getText().toString());
        });
        onTextChanged(codeEdit, () -> {
            if (mViewModel != null) mViewModel.authCode.set(codeEdit.getText().toString());
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void setViewModel(Object viewModel) {
        mViewModel = (ChangePhoneViewModel) viewModel;
    }

    @Override
    protected ObservableField<?>[] fields() {
        ChangePhoneViewModel v = mViewModel;
        // With no view model the array still has six slots, all null, so the field indices keep
        // their positions.
        return v == null ? new ObservableField[6] : new ObservableField[]{v.password, v.authCode, v.authCodeButtonText,
                v.sendCodeEnabled, v.errorMessage, v.buttonColor};
    }

    @Override
    protected void bind(int field, Object value) {
        View view = mboundViews[SHOWN_BY[field]];
        if (field == 3) {
            // Only a true value enables the button; null and false both disable it.
            view.setEnabled(value != null && (Boolean) value);
        } else if (field == 5) {
            // value is a color resource id, resolved against the root's context; null gives color
            // 0, which is fully transparent.
            view.setBackgroundColor(value == null ? 0 : ContextCompat.getColor(getRoot().getContext(), (Integer) value));
        } else {
            TextViewBindingAdapter.setText((TextView) view, (String) value);
        }
    }

    @Override
    protected void bindCommands() {
        // A null view model passes null commands to both buttons.
        ViewAdapter.onClickCommand(mboundViews[3], mViewModel != null ? mViewModel.sendCodeCommand : null, false);
        ViewAdapter.onClickCommand(mboundViews[5], mViewModel != null ? mViewModel.submitCommand : null, false);
    }
}
