/*
 * Keeps the message tab header's colours in step with MessageFragmentVM. Its two observable colour
 * fields sit in slots 0 and 1, and a change to either, a new view model or a full invalidation
 * sets a bit in mDirtyFlags. executeBindings takes and clears the bits and repaints only the parts
 * whose mask holds one. The refresh layout and the list are only held, with nothing bound to them.
 */
package com.syneren.model_message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.model_message.BR;
import com.syneren.model_message.R;
import com.syneren.model_message.ui.viewmodel.MessageFragmentVM;

/**
 * Binds the message tab: the header takes themeColor as background, its title and 全部已读 take
 * secondaryThemeColor as text colour. Bits 0x1 and 0x2 of mDirtyFlags track the two colours, 0x4
 * the view model, 0x8 means invalidate all.
 */
public class FragmentMessageBindingImpl extends FragmentMessageBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 4 and 5 follow the four views at 0 to 3 that the layout binds.
        sViewsWithIds.put(R.id.refreshLayout, 4);
        sViewsWithIds.put(R.id.rv, 5);
    }

    // views 0-3: the root, the header, its title, 全部已读
    private final View mboundView1;
    private final TextView mboundView2;

    public FragmentMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FragmentMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields; readAll is slot 3, the refresh layout 4 and the list
        // 5.
        super(bindingComponent, root, 2, (TextView) bindings[3], (SmartRefreshLayout) bindings[4], (RecyclerView) bindings[5]);
        this.mboundView1 = (View) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        for (int i = 0; i <= 3; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies in both masks, so the next pass repaints the header, its title and 全部已读.
            mDirtyFlags = 0x8L;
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
        setViewModel((MessageFragmentVM) variable);
        return true;
    }

    public void setViewModel(@Nullable MessageFragmentVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is likewise in both masks, so a new view model repaints everything and moves the
            // registrations to its fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /** Slot 0 themeColor, 1 secondaryThemeColor: each marks its own bit. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0, BR._all, which ObservableField.set reports, counts as a change.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags under the lock first means a colour set during this
            // pass marks a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MessageFragmentVM viewModel = mViewModel;
        ObservableField<Integer> themeColor = viewModel != null ? viewModel.getThemeColor() : null;
        ObservableField<Integer> secondaryThemeColor = viewModel != null ? viewModel.getSecondaryThemeColor() : null;
        // With no view model both slots are passed null, which releases them.
        updateRegistration(0, themeColor);
        updateRegistration(1, secondaryThemeColor);
        // batch finished
        if ((dirtyFlags & 0xdL) != 0L) {
            // Mask 0xd is themeColor's 0x1 with 0x4 and 0x8; a missing colour unboxes to 0, a
            // fully transparent background.
            mboundView1.setBackgroundColor(safeUnbox(themeColor != null ? themeColor.get() : null));
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            // Example: setting secondaryThemeColor gives bit 0x2, which only 0xe holds, so the
            // title and 全部已读 get the one colour value while the header background stays as it is.
            int textColor = safeUnbox(secondaryThemeColor != null ? secondaryThemeColor.get() : null);
            mboundView2.setTextColor(textColor);
            readAll.setTextColor(textColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
