/*
 * Keeps the message list page's selection controls in step with MessageDetailFragmentVM.
 * selectBarVisibility, selectIcon and visibility are watched in slots 0 to 2, and each change, a
 * new view model or a full invalidation sets a bit in mDirtyFlags. executeBindings takes and
 * clears the bits and rewrites only the views whose mask holds one; the four click commands follow
 * only a new view model or a full invalidation. The empty page, both lists and the count text are
 * only held.
 */
package com.syneren.model_message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.model_message.BR;
import com.syneren.model_message.R;
import com.syneren.model_message.ui.viewmodel.MessageDetailFragmentVM;

import me.andy.mvvmhabit.binding.viewadapter.ImageViewAdapter;
import me.andy.mvvmhabit.binding.viewadapter.ViewAdapter;

/**
 * Binds the message list page: 管理 runs checkCommand; the selection bar (view 2) shows
 * selectBarVisibility, 全选 runs selectAllCommand beside the selectIcon image, 标为已读 shows visibility
 * and runs secondaryCommand, 忽略 runs tipsCommand. Bits 0x1-0x4 of mDirtyFlags track the three
 * fields, 0x8 the view model, 0x10 means invalidate all.
 */
public class FragmentMessageDetailBindingImpl extends FragmentMessageDetailBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 7 to 11 follow the seven bound views; the base constructor takes them in its own
        // order, so selectTv is slot 11 and shimmerList slot 10.
        sViewsWithIds.put(R.id.emptyView, 7);
        sViewsWithIds.put(R.id.refreshLayout, 8);
        sViewsWithIds.put(R.id.rv, 9);
        sViewsWithIds.put(R.id.shimmerList, 10);
        sViewsWithIds.put(R.id.selectTv, 11);
    }

    // views 0-6: the root, 管理, the selection bar, 全选, its image, 标为已读, 忽略
    private final View[] mboundViews = new View[7];

    public FragmentMessageDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: 0 to 6 for the bound views, 7 to 11 for the ones with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private FragmentMessageDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed fields, matching slots 0 to 2.
        super(bindingComponent, root, 3, (EmptyLayout) bindings[7], (SmartRefreshLayout) bindings[8],
                (RecyclerView) bindings[9], (TextView) bindings[11], (ShimmerRecyclerView) bindings[10]);
        // Copies slots 0 to 6 into mboundViews, so index 0 is the root, and clears each view's
        // binding tag.
        for (int i = 0; i < mboundViews.length; i++) {
            mboundViews[i] = (View) bindings[i];
            mboundViews[i].setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 sits in every mask, so the next pass rebinds all commands and rewrites all
            // three observed views.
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
        setViewModel((MessageDetailFragmentVM) variable);
        return true;
    }

    public void setViewModel(@Nullable MessageDetailFragmentVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in every mask as well; on the next pass the new view model's fields replace
            // the old registrations.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /** Slot 0 selectBarVisibility, 1 selectIcon, 2 visibility: each marks its own bit. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField.set reports id 0, BR._all; other ids are ignored.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Example: selectIcon in slot 1 gives 1L << 1 = 0x2, held only by the 0x1a mask, so
            // only the image beside 全选 is redone.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are taken and cleared under the lock before the fields are read, so a
            // value set mid-pass marks a bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MessageDetailFragmentVM viewModel = mViewModel;
        ObservableField<Integer> selectBarVisibility = viewModel != null ? viewModel.getSelectBarVisibility() : null;
        ObservableField<Object> selectIcon = viewModel != null ? viewModel.getSelectIcon() : null;
        ObservableField<Integer> visibility = viewModel != null ? viewModel.getVisibility() : null;
        // With no view model all three slots are passed null, which releases them.
        updateRegistration(0, selectBarVisibility);
        updateRegistration(1, selectIcon);
        updateRegistration(2, visibility);
        // batch finished
        if ((dirtyFlags & 0x18L) != 0L) { // commands are not observable
            ViewAdapter.onClickCommand(mboundViews[1], viewModel != null ? viewModel.getCheckCommand() : null, false);
            ViewAdapter.onClickCommand(mboundViews[3], viewModel != null ? viewModel.getSelectAllCommand() : null, false);
            ViewAdapter.onClickCommand(mboundViews[5], viewModel != null ? viewModel.getSecondaryCommand() : null, false);
            ViewAdapter.onClickCommand(mboundViews[6], viewModel != null ? viewModel.getTipsCommand() : null, false);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // A missing value unboxes to 0, View.VISIBLE, so the selection bar shows without a
            // view model.
            mboundViews[2].setVisibility(safeUnbox(selectBarVisibility != null ? selectBarVisibility.get() : null));
        }
        // The image is set only when selectIcon holds a value; a null leaves whatever image the
        // view already has.
        if ((dirtyFlags & 0x1aL) != 0L && selectIcon != null && selectIcon.get() != null) {
            ImageViewAdapter.setImage((ImageView) mboundViews[4], selectIcon.get(), 0, 0);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            // Mask 0x1c is visibility's bit 0x4 with 0x18; it applies to 标为已读, whose click command
            // is bound above.
            mboundViews[5].setVisibility(safeUnbox(visibility != null ? visibility.get() : null));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
