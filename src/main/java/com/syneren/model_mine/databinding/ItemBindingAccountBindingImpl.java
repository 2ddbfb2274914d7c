/*
 * Binds a BindingAccountItemViewModel to five views. Six ObservableFields supply the account name,
 * status and action texts, plus the icon, default icon and icon size, and a plain clickCommand is
 * attached to the root LinearLayout. A changed field reaches onFieldChange under its local id,
 * sets bit 1 shifted by that id in mDirtyFlags, and leads to a rebind. setViewModel sets 0x40 and
 * invalidateAll sets 0x80, and every group mask includes both. executeBindings takes and clears
 * the bits under the lock, re-reads and re-registers only the dirty fields, then writes them into
 * the views.
 */
package com.syneren.model_mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syneren.model_mine.BR;
import com.syneren.model_mine.ui.viewmodel.BindingAccountItemViewModel;

import me.andy.mvvmhabit.binding.command.BindingCommand;

/**
 * Bits: 0x1 statusText, 0x2 actionText, 0x4 iconSize, 0x8 defaultIcon, 0x10 icon, 0x20
 * accountName, 0x40 new view model, 0x80 invalidateAll.
 */
public class ItemBindingAccountBindingImpl extends ItemBindingAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view is found by its layout tag and none by id alone; mapBindings fills
     * slots 0 to 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public ItemBindingAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBindingAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the count of local observable field ids, 0 to 5. The base constructor takes no
        // views, so all five views live in this class's own fields.
        super(bindingComponent, root, 6
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Makes the first pass bind everything: the all-ones starting value becomes 0x80, and
        // every mask in executeBindings includes that bit.
        invalidateAll();
    }

    /**
     * Assigns instead of ORing, because 0x80 alone refreshes every group and earlier field bits
     * are no longer needed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((BindingAccountItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x40 makes every group re-read from the new model and move its registrations. clickCommand
     * is read only on this bit or on 0x80, so replacing the command on the same model has no
     * effect until one of them is set.
     */
    public void setViewModel(@Nullable BindingAccountItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The case number is the local id given to updateRegistration for the field, and it selects
     * the bit. For example, a new accountName value arrives as id 5 and sets 0x20.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatusText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelActionText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelIconSize((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelDefaultIcon((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelIcon((ObservableField<Object>) object, fieldId);
            case 5 :
                return onChangeViewModelAccountName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatusText(ObservableField<String> ViewModelStatusText, int fieldId) {
        // Only a whole-field change, BR._all, schedules a rebind.
        if (fieldId == BR._all) {
            // Uses the same lock as the read-and-clear in executeBindings, so no bit is lost
            // between them.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionText(ObservableField<String> ViewModelActionText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIconSize(ObservableField<Integer> ViewModelIconSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDefaultIcon(ObservableField<Integer> ViewModelDefaultIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIcon(ObservableField<Object> ViewModelIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccountName(ObservableField<String> ViewModelAccountName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: iconSize fires as id 2, so the flags are 0x4. 0x4 & 0xdc is nonzero, so the image
     * group re-reads all three image fields and calls setImage. The 0xc1, 0xc2, 0xc0 and 0xe0
     * checks all give zero, so the texts and the click are left as they are.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing in one locked step means a change during this pass sets a new bit
        // and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BindingAccountItemViewModel viewModel = mViewModel;
        String statusText;
        Object icon;
        String accountName;
        int defaultIcon;
        int iconSize;
        String actionText;
        BindingCommand clickCommand;

        // 0xff covers all eight bits. Each else branch only gives the locals values the compiler
        // requires, because each write below tests the same mask that was zero.
        if ((dirtyFlags & 0xffL) != 0L) {
            if ((dirtyFlags & 0xc1L) != 0L) {
                ObservableField<String> statusTextField = viewModel != null ? viewModel.statusText : null;
                updateRegistration(0, statusTextField);
                statusText = statusTextField != null ? statusTextField.get() : null;
            } else {
                statusText = null;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
                ObservableField<String> actionTextField = viewModel != null ? viewModel.actionText : null;
                updateRegistration(1, actionTextField);
                actionText = actionTextField != null ? actionTextField.get() : null;
            } else {
                actionText = null;
            }
            // 0xdc joins 0x4, 0x8 and 0x10, so a change to any one image input re-reads all three,
            // which setImage needs together.
            if ((dirtyFlags & 0xdcL) != 0L) {
                ObservableField<Integer> iconSizeField;
                ObservableField<Integer> defaultIconField;
                ObservableField<Object> iconField;
                if (viewModel != null) {
                    iconSizeField = viewModel.iconSize;
                    defaultIconField = viewModel.defaultIcon;
                    iconField = viewModel.icon;
                } else {
                    iconSizeField = null;
                    defaultIconField = null;
                    iconField = null;
                }
                // Ids 2, 3 and 4 must match cases 2, 3 and 4 in onFieldChange, and a null field
                // removes the old listener.
                updateRegistration(2, iconSizeField);
                updateRegistration(3, defaultIconField);
                updateRegistration(4, iconField);
                Integer iconSizeValue = iconSizeField != null ? iconSizeField.get() : null;
                Integer defaultIconValue = defaultIconField != null ? defaultIconField.get() : null;
                icon = iconField != null ? iconField.get() : null;
                // safeUnbox turns a null Integer into 0.
                iconSize = ViewDataBinding.safeUnbox(iconSizeValue);
                defaultIcon = ViewDataBinding.safeUnbox(defaultIconValue);
            } else {
                iconSize = 0;
                defaultIcon = 0;
                icon = null;
            }
            // clickCommand is a plain field, so it is taken only when the model is replaced or
            // everything is invalidated.
            clickCommand = (dirtyFlags & 0xc0L) != 0L && viewModel != null ? viewModel.clickCommand : null;
            if ((dirtyFlags & 0xe0L) != 0L) {
                ObservableField<String> accountNameField = viewModel != null ? viewModel.accountName : null;
                updateRegistration(5, accountNameField);
                accountName = accountNameField != null ? accountNameField.get() : null;
            } else {
                accountName = null;
            }
        } else {
            iconSize = 0;
            defaultIcon = 0;
            accountName = null;
            statusText = null;
            clickCommand = null;
            actionText = null;
            icon = null;
        }
        // batch finished

        if ((dirtyFlags & 0xc0L) != 0L) {
            // The whole row, the root LinearLayout, is the click target.
            me.andy.mvvmhabit.binding.viewadapter.ViewAdapter.onClickCommand(this.mboundView0, clickCommand, false);
        }
        if ((dirtyFlags & 0xdcL) != 0L) {
            me.andy.mvvmhabit.binding.viewadapter.ImageViewAdapter.setImage(this.mboundView1, icon, defaultIcon, iconSize);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, accountName);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView3, statusText);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView4, actionText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
