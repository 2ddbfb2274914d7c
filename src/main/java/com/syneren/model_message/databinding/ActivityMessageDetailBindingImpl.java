/*
 * Keeps the message detail screen's views in step with MessageDetailActivityVM. Its three
 * observable fields are watched in slots 0 to 2, and each field change, a new view model or a full
 * invalidation sets a bit in mDirtyFlags. executeBindings then takes and clears the bits and
 * rewrites only the views whose mask holds one of them, while the click commands are rebound only
 * on a new view model or a full invalidation.
 */
package com.syneren.model_message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.syneren.model_message.BR;
import com.syneren.model_message.R;
import com.syneren.model_message.ui.viewmodel.MessageDetailActivityVM;

import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;

/**
 * Binds the message detail screen: 返回 runs finishCommand, the title shows titleField, 全部已读
 * shows visibilityField, the tab bar runs unfoldCommand, the time word shows messageField and runs
 * timeCommand. Bits 0x1-0x4 of mDirtyFlags track the three fields, 0x8 the view model, 0x10 means
 * invalidate all.
 */
public class ActivityMessageDetailBindingImpl extends ActivityMessageDetailBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 6 to 8 follow the six tagged views in slots 0 to 5.
        sViewsWithIds.put(R.id.tabTv, 6);
        sViewsWithIds.put(R.id.search, 7);
        sViewsWithIds.put(R.id.container, 8);
    }

    // views 0-5: the root, 返回, the title, 全部已读, the tab bar, the time word
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView5;

    public ActivityMessageDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ActivityMessageDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order: container is slot 8, readAll 3, search 7,
        // tabBar 4 and tabTv 6; 3 is the number of observed fields.
        super(bindingComponent, root, 3, (FrameLayout) bindings[8], (TextView) bindings[3],
                (EditText) bindings[7], (LinearLayout) bindings[4], (TextView) bindings[6]);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView5 = (TextView) bindings[5];
        for (int i = 0; i <= 5; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 lies inside every mask in executeBindings, so the next pass rewrites every view
            // and rebinds every command.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return mDirtyFlags != 0;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((MessageDetailActivityVM) variable);
        return true;
    }

    public void setViewModel(@Nullable MessageDetailActivityVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is also in all four masks: a new view model refreshes every view, and the next
            // pass moves the field registrations to its fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /** Slot 0 titleField, 1 visibilityField, 2 messageField: each marks its own bit. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField.set reports field id 0, which is BR._all, so only that counts as a
        // change; any other id is ignored.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Example: visibilityField in slot 1 gives 1L << 1 = 0x2, which only the 0x1a mask
            // holds, so the next pass touches readAll and nothing else.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are read and cleared under the lock before the fields are read, so a change
            // arriving during this pass sets a new bit and is handled on the next pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MessageDetailActivityVM viewModel = mViewModel;
        ObservableField<String> titleField = viewModel != null ? viewModel.getTitleField() : null;
        ObservableField<Integer> visibilityField = viewModel != null ? viewModel.getVisibilityField() : null;
        ObservableField<String> messageField = viewModel != null ? viewModel.getMessageField() : null;
        // Registering before the writes ties the slots to the current view model's fields; with no
        // view model each slot is passed null, which releases it.
        updateRegistration(0, titleField);
        updateRegistration(1, visibilityField);
        updateRegistration(2, messageField);
        // batch finished
        if ((dirtyFlags & 0x18L) != 0L) { // commands are not observable
            ViewAdapter.onClickCommand(mboundView1, viewModel != null ? viewModel.getFinishCommand() : null, false);
            ViewAdapter.onClickCommand(tabBar, viewModel != null ? viewModel.getUnfoldCommand() : null, false);
            ViewAdapter.onClickCommand(mboundView5, viewModel != null ? viewModel.getTimeCommand() : null, false);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // Mask 0x19 is titleField's bit 0x1 plus the view model and invalidate bits.
            mboundView2.setText(titleField != null ? titleField.get() : null);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            // safeUnbox turns a missing value into 0, which is View.VISIBLE, so without a view
            // model 全部已读 shows.
            readAll.setVisibility(safeUnbox(visibilityField != null ? visibilityField.get() : null));
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            // Mask 0x1c is messageField's bit 0x4 plus 0x18.
            mboundView5.setText(messageField != null ? messageField.get() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
