package com.syneren.model_mine.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_mine.BR;

/**
 * What the model_mine bindings with a view model share: the Impl names the view model's observable
 * fields its layout shows (local fields 0 to n-1, dirty bits 1 << i), binds each value and the
 * commands; bit 1 << n marks a new view model and 2 << n invalidates all.
 */
public abstract class ViewModelBinding extends ViewDataBinding {
    /**
     * The bits 1 << fieldCount and 2 << fieldCount must fit in a long, so fieldCount can be at
     * most 62.
     */
    private final int fieldCount;
    /**
     * Starts with all bits set, so the first executeBindings binds every field and the commands.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    protected ViewModelBinding(Object bindingComponent, View root, int fieldCount) {
        super(bindingComponent, root, fieldCount);
        this.fieldCount = fieldCount;
    }

    /** Two-way text: listener hears each change of the view's text. */
    public static void onTextChanged(TextView view, InverseBindingListener listener) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected abstract void setViewModel(Object viewModel);

    /** The shown fields of the view model, or nulls without one. */
    protected abstract ObservableField<?>[] fields();

    protected abstract void bind(int field, Object value);

    /** Binds the commands (not observable: read when the view model is set or all is invalidated). */
    protected abstract void bindCommands();

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Keeps only the invalidate bit and drops any field bits. That is harmless, because
            // this bit rebinds every field. Example: with 4 fields the flags become 32.
            mDirtyFlags = 2L << fieldCount;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel(variable);
        synchronized (this) {
            // Example: with 4 fields this sets bit 16, which executeBindings treats like
            // invalidateAll.
            mDirtyFlags |= 1L << fieldCount;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-field change (BR._all, the id ObservableField.set notifies) marks the field
        // dirty. Returning true asks for a rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock. A change that arrives while binding
            // sets a fresh bit and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Both the new-view-model bit and the invalidate bit. Example: with 4 fields this is 16 |
        // 32 = 48.
        long newOrAll = 3L << fieldCount;
        ObservableField<?>[] fields = fields();
        for (int i = 0; i < fieldCount; i++) {
            if ((dirtyFlags & ((1L << i) | newOrAll)) != 0L) {
                // Points local field i at the current view model's field, or drops it when that is
                // null, so a later set() marks bit i.
                updateRegistration(i, fields[i]);
                bind(i, fields[i] != null ? fields[i].get() : null);
            }
        }
        if ((dirtyFlags & newOrAll) != 0L) {
            // Commands are not observable, so they are only rebound for a new view model or after
            // invalidateAll.
            bindCommands();
        }
    }
}
