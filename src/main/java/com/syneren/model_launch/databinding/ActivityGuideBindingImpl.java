/*
 * Data binding for the guide screen. It maps the root, the way-in button, the pager and the page
 * indicator. It watches one observable, the view model's visibility field, and uses it to show or
 * hide the button. Setting a view model or changing that field sets a dirty bit and asks for a
 * rebind. executeBindings then reads the dirty bits to decide which of the button's two bindings
 * to refresh.
 */
package com.syneren.model_launch.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.syneren.model_launch.BR;
import com.syneren.model_launch.R;
import com.syneren.model_launch.view.GuideIndicator;
import com.syneren.model_launch.viewmodel.GuideActivityViewModel;

import me.andy.mvvmhabit.binding.command.BindingCommand;

/**
 * Binds the guide screen: the way-in button shows viewModel.visibility and runs
 * viewModel.enterCommand. Bit 0x1 of mDirtyFlags tracks the visibility field, 0x2 the view model
 * and 0x4 means invalidate everything.
 */
public class ActivityGuideBindingImpl extends ActivityGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** Views with an id and no binding expression, in slots after the bound views 0 and 1. */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The pager and the indicator have no expression; they take slots 2 and 3 and are reached
        // through the base class's public fields.
        sViewsWithIds.put(R.id.viewPager, 2);
        sViewsWithIds.put(R.id.indicator, 3);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final Button mboundView1;

    public ActivityGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root 0, button 1, pager 2, indicator 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: slot 0 is kept for the visibility ObservableField.
        super(bindingComponent, root, 1
            , (GuideIndicator) bindings[3]
            , (ViewPager) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the "everything" bit, so both the click command and the visibility are
                // applied on the next pass.
                mDirtyFlags = 0x4L;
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
            setViewModel((GuideActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable GuideActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read both the command and the visibility from the new
            // view model.
            mDirtyFlags |= 0x2L;
        }
        // Lets anything observing this binding's viewModel property see the change before the
        // rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registered field.
            case 0 :
                return onChangeViewModelVisibility((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisibility(ObservableField<Integer> ViewModelVisibility, int fieldId) {
        // A whole-field change, which is what a set on the field sends (id 0), marks only the
        // visibility dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and reset under the lock, so a change during the pass sets a
            // bit for the next pass instead of being lost.
            mDirtyFlags = 0L;
        }
        GuideActivityViewModel viewModel = mViewModel;
        BindingCommand enterCommand = null;
        int visibility = 0;

        // 0x7 covers all three bits; the visibility is read for any of them.
        if ((dirtyFlags & 0x7L) != 0L) {
            // enterCommand is not observable: read when the view model is set or all is invalidated
            if ((dirtyFlags & 0x6L) != 0L && viewModel != null) {
                enterCommand = viewModel.enterCommand;
            }
            ObservableField<Integer> visibilityField = viewModel != null ? viewModel.visibility : null;
            // Moves the slot-0 observer to the current view model's field, or drops it when there
            // is no view model, so later sets reach onChangeViewModelVisibility.
            updateRegistration(0, visibilityField);
            // safeUnbox turns a null into 0, which is View.VISIBLE: with no view model, or a null
            // value, the button is shown.
            visibility = ViewDataBinding.safeUnbox(visibilityField != null ? visibilityField.get() : null);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0L) {
            // Runs only when the view model changed or everything is invalidated, not when only
            // the visibility changed.
            me.andy.mvvmhabit.binding.viewadapter.ViewAdapter.onClickCommand(this.mboundView1, enterCommand, false);
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            this.mboundView1.setVisibility(visibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
