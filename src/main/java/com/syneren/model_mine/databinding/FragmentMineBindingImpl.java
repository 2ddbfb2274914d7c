/*
 * Binds a MineViewModel to the fragment's views, using twelve ObservableFields to drive text,
 * colors, visibility and images, and three plain command fields to drive clicks. An observed field
 * reports a change through onFieldChange, which sets one bit in mDirtyFlags and lets the base
 * class schedule a rebind. setViewModel and invalidateAll set the two high bits, which stand for
 * everything. executeBindings then takes and clears the bits under the lock, re-reads and
 * re-registers only the fields whose bits are set, and writes the values into the views. The local
 * field id used in updateRegistration for a field must equal its case in onFieldChange and its
 * bit, which is 1 shifted left by that id.
 */
package com.syneren.model_mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.syneren.model_mine.R;
import com.syneren.model_mine.BR;
import com.syneren.model_mine.ui.viewmodel.MineViewModel;

import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.view.shape.RadiusImageView;
import me.andy.mvvmhabit.view.shape.RadiusLinearLayout;
import me.andy.mvvmhabit.view.shape.RadiusRelativeLayout;
import me.andy.mvvmhabit.view.shape.RadiusTextView;

/**
 * In mDirtyFlags, 0x1 through 0x800 belong to local ids 0 to 11, 0x1000 means a new view model and
 * 0x2000 means invalidateAll. Each mask in executeBindings, such as 0x3228, is one group's field
 * bits plus those last two.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places five id-only views in slots 14 to 18 of the 19-slot bindings array, after slots 0 to
     * 13, which the constructor casts from the tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fm_nsv, 14);
        sViewsWithIds.put(R.id.iv1, 15);
        sViewsWithIds.put(R.id.fm_sf_rll, 16);
        sViewsWithIds.put(R.id.rv, 17);
        sViewsWithIds.put(R.id.title, 18);
    }

    // views
    @NonNull
    private final CollapsingToolbarLayout mboundView1;
    @NonNull
    private final RadiusTextView mboundView10;
    /**
     * mboundView11 takes the same intranetVisibility value as fmIntranet.
     */
    @NonNull
    private final ImageView mboundView11;
    @NonNull
    private final ImageView mboundView12;
    @NonNull
    private final TextView mboundView13;
    /**
     * mboundView2 shows userName, takes the secondaryColor text color and carries the profile
     * click.
     */
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * mboundView4 gets exactly the same image inputs as mboundView12.
     */
    @NonNull
    private final RadiusImageView mboundView4;
    @NonNull
    private final RadiusImageView mboundView7;
    /**
     * mboundView9's background comes from statusColor, resolved through the context.
     */
    @NonNull
    private final RadiusTextView mboundView9;

    /**
     * mapBindings walks the inflated tree once and fills 19 slots, placing tagged views by their
     * tag index and id-only views through sViewsWithIds; the private constructor then casts each
     * slot to its view type.
     */
    public FragmentMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the count of local observable field ids, 0 to 11, shared by updateRegistration and
        // onFieldChange. The view arguments follow the parameter order of the FragmentMineBinding
        // constructor.
        super(bindingComponent, root, 12
            , (CoordinatorLayout) bindings[0]
            , (NestedScrollView) bindings[14]
            , (RadiusLinearLayout) bindings[16]
            , (RadiusRelativeLayout) bindings[6]
            , (TextView) bindings[8]
            , (ImageView) bindings[15]
            , (ImageView) bindings[5]
            , (RecyclerView) bindings[17]
            , (LinearLayout) bindings[18]
            );
        // Once mapBindings has filled the array, each located view's tag is reset to null.
        this.fmRoot.setTag(null);
        this.fmIntranet.setTag(null);
        this.fmIntranetButton.setTag(null);
        this.fmSetting.setTag(null);
        this.mboundView1 = (CollapsingToolbarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (RadiusTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (RadiusImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (RadiusImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (RadiusTextView) bindings[9];
        this.mboundView9.setTag(null);
        // setRootTag stores this binding on the root view so the binding can later be looked up
        // from that view.
        setRootTag(root);
        // Makes the first pass bind every view. invalidateAll replaces the all-ones starting value
        // with 0x2000, and every mask in executeBindings includes that bit.
        invalidateAll();
    }

    /**
     * Assigns the flags instead of ORing them. Dropping any pending field bits does no harm,
     * because 0x2000 by itself makes every group refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock the setters use; any nonzero bit counts as pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel; any other id returns false and changes nothing. A value of the
     * wrong type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1000 makes every group re-read from the new model and move its listener registration.
     * That includes the click commands, which are read only on this bit or on 0x2000. With a null
     * model, the next pass registers null for every local id, which removes the listeners from the
     * old model's fields.
     */
    public void setViewModel(@Nullable MineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // notifyPropertyChanged informs observers of this binding; requestRebind schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The case number is the local id passed to updateRegistration, and it selects both the cast
     * and the dirty bit. For example, id 6 (intranetIcon) sets 0x40. An id not listed here returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIntranetText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelHeaderBgColor((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelIntranetVisibility((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelHeadDefaultIcon((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelLabelColor((ObservableField<Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelHeadIcon((ObservableField<Object>) object, fieldId);
            case 6 :
                return onChangeViewModelBadgeIcon((ObservableField<Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelNameTextColor((ObservableField<Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelTagText((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeViewModelHeadIconSize((ObservableField<Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelSubtitleText((ObservableField<String>) object, fieldId);
            case 11 :
                return onChangeViewModelNameText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIntranetText(ObservableField<String> ViewModelIntranetText, int fieldId) {
        // Only a change to the whole field, BR._all, marks it dirty. Other property
        // ids are ignored and return false, so no rebind is scheduled.
        if (fieldId == BR._all) {
            // Uses the same lock as the read-and-clear in executeBindings, so a bit set here
            // cannot be lost between that read and that reset.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeaderBgColor(ObservableField<Integer> ViewModelHeaderBgColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIntranetVisibility(ObservableField<Integer> ViewModelIntranetVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeadDefaultIcon(ObservableField<Integer> ViewModelHeadDefaultIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelColor(ObservableField<Integer> ViewModelLabelColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeadIcon(ObservableField<Object> ViewModelHeadIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBadgeIcon(ObservableField<Integer> ViewModelBadgeIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNameTextColor(ObservableField<Integer> ViewModelNameTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTagText(ObservableField<String> ViewModelTagText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeadIconSize(ObservableField<Integer> ViewModelHeadIconSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitleText(ObservableField<String> ViewModelSubtitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNameText(ObservableField<String> ViewModelNameText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: userName changes, so onFieldChange(11, ...) sets 0x800. Only the 0x3800 group
     * passes here, so it re-reads userName and writes it to mboundView13 and mboundView2, and
     * every other view keeps its current value.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset happen in one locked step. A field that changes while views are being
        // written sets a fresh bit and triggers another pass; this pass does not clear it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once into a local, so a setViewModel call during this pass cannot switch models
        // partway through.
        MineViewModel viewModel = mViewModel;
        Integer headerBgColor;
        Object headIcon;
        int headDefaultIcon;
        int headIconSize;
        BindingCommand settingClick;
        BindingCommand editInfoClick;
        int labelColor;
        String tagText;
        String intranetText;
        String nameText;
        BindingCommand intranetClick;
        Integer badgeIcon;
        int intranetVisibility;
        int nameTextColor;
        String subtitleText;

        // 0x3fff covers all fourteen bits. When none is set, the else branch only gives the locals
        // values the compiler requires.
        if ((dirtyFlags & 0x3fffL) != 0L) {
            // Each group tests its own field bit plus 0x3000. Its else branch only supplies
            // placeholders, and the matching write below tests the same mask, so those
            // placeholders never reach a view.
            if ((dirtyFlags & 0x3001L) != 0L) {
                ObservableField<String> intranetTextField = viewModel != null ? viewModel.intranetButtonText : null;
                // Registering again on every read keeps the listener on whichever ObservableField
                // object the current model holds, and a null field removes the listener for id 0.
                updateRegistration(0, intranetTextField);
                intranetText = intranetTextField != null ? intranetTextField.get() : null;
            } else {
                intranetText = null;
            }
            if ((dirtyFlags & 0x3002L) != 0L) {
                ObservableField<Integer> headerBgColorField = viewModel != null ? viewModel.primaryColor : null;
                updateRegistration(1, headerBgColorField);
                headerBgColor = headerBgColorField != null ? headerBgColorField.get() : null;
            } else {
                headerBgColor = null;
            }
            if ((dirtyFlags & 0x3004L) != 0L) {
                ObservableField<Integer> intranetVisibilityField = viewModel != null ? viewModel.intranetVisibility : null;
                updateRegistration(2, intranetVisibilityField);
                // safeUnbox turns a null Integer into 0, so an absent field or an empty value
                // gives visibility 0, which setVisibility treats as View.VISIBLE.
                intranetVisibility = ViewDataBinding.safeUnbox(intranetVisibilityField != null ? intranetVisibilityField.get() : null);
            } else {
                intranetVisibility = 0;
            }
            // 0x3228 joins 0x8, 0x20 and 0x200. A change to defaultHeadImage, headIcon or
            // headIconSize re-reads all three, because setImage takes them in one call.
            if ((dirtyFlags & 0x3228L) != 0L) {
                ObservableField<Integer> headDefaultIconField;
                ObservableField<Object> headIconField;
                ObservableField<Integer> headIconSizeField;
                if (viewModel != null) {
                    headDefaultIconField = viewModel.defaultHeadImage;
                    headIconField = viewModel.headIcon;
                    headIconSizeField = viewModel.headIconSize;
                } else {
                    headDefaultIconField = null;
                    headIconSizeField = null;
                    headIconField = null;
                }
                // Ids 3, 5 and 9 must stay paired with cases 3, 5 and 9 in onFieldChange.
                updateRegistration(3, headDefaultIconField);
                updateRegistration(5, headIconField);
                updateRegistration(9, headIconSizeField);
                Integer headDefaultIconValue = headDefaultIconField != null ? headDefaultIconField.get() : null;
                headIcon = headIconField != null ? headIconField.get() : null;
                Integer headIconSizeValue = headIconSizeField != null ? headIconSizeField.get() : null;
                headDefaultIcon = ViewDataBinding.safeUnbox(headDefaultIconValue);
                headIconSize = ViewDataBinding.safeUnbox(headIconSizeValue);
            } else {
                headDefaultIcon = 0;
                headIconSize = 0;
                headIcon = null;
            }
            if ((dirtyFlags & 0x3010L) != 0L) {
                ObservableField<Integer> labelColorField = viewModel != null ? viewModel.statusColor : null;
                updateRegistration(4, labelColorField);
                // statusColor holds a color resource id, which Context.getColor turns into a color
                // int; when there is no field, the label color is 0.
                labelColor = labelColorField != null ? getRoot().getContext().getColor(labelColorField.get()) : 0;
            } else {
                labelColor = 0;
            }
            if ((dirtyFlags & 0x3040L) != 0L) {
                ObservableField<Integer> badgeIconField = viewModel != null ? viewModel.intranetIcon : null;
                updateRegistration(6, badgeIconField);
                badgeIcon = badgeIconField != null ? badgeIconField.get() : null;
            } else {
                badgeIcon = null;
            }
            // Commands are plain fields, not observables, so they are read only when the model is
            // replaced or everything is invalidated. Reassigning one on the same model has no
            // effect until then.
            if ((dirtyFlags & 0x3000L) != 0L && viewModel != null) {
                settingClick = viewModel.settingCommand;
                editInfoClick = viewModel.profileCommand;
                intranetClick = viewModel.intranetCommand;
            } else {
                intranetClick = null;
                settingClick = null;
                editInfoClick = null;
            }
            if ((dirtyFlags & 0x3080L) != 0L) {
                ObservableField<Integer> nameTextColorField = viewModel != null ? viewModel.secondaryColor : null;
                updateRegistration(7, nameTextColorField);
                nameTextColor = ViewDataBinding.safeUnbox(nameTextColorField != null ? nameTextColorField.get() : null);
            } else {
                nameTextColor = 0;
            }
            if ((dirtyFlags & 0x3100L) != 0L) {
                ObservableField<String> tagTextField = viewModel != null ? viewModel.networkStatusText : null;
                updateRegistration(8, tagTextField);
                tagText = tagTextField != null ? tagTextField.get() : null;
            } else {
                tagText = null;
            }
            if ((dirtyFlags & 0x3400L) != 0L) {
                ObservableField<String> subtitleTextField = viewModel != null ? viewModel.staffCodeLabel : null;
                updateRegistration(10, subtitleTextField);
                subtitleText = subtitleTextField != null ? subtitleTextField.get() : null;
            } else {
                subtitleText = null;
            }
            if ((dirtyFlags & 0x3800L) != 0L) {
                ObservableField<String> nameTextField = viewModel != null ? viewModel.userName : null;
                updateRegistration(11, nameTextField);
                nameText = nameTextField != null ? nameTextField.get() : null;
            } else {
                nameText = null;
            }
        } else {
            intranetClick = null;
            nameTextColor = 0;
            tagText = null;
            nameText = null;
            subtitleText = null;
            headDefaultIcon = 0;
            headIconSize = 0;
            headIcon = null;
            headerBgColor = null;
            intranetText = null;
            intranetVisibility = 0;
            settingClick = null;
            editInfoClick = null;
            badgeIcon = null;
            labelColor = 0;
        }
        // batch finished

        if ((dirtyFlags & 0x3004L) != 0L) {
            // The same value drives both views, so fmIntranet and mboundView11 show or hide
            // together on each pass.
            this.fmIntranet.setVisibility(intranetVisibility);
            this.mboundView11.setVisibility(intranetVisibility);
        }
        if ((dirtyFlags & 0x3001L) != 0L) {
            TextViewBindingAdapter.setText(this.fmIntranetButton, intranetText);
        }
        if ((dirtyFlags & 0x3000L) != 0L) {
            // Click handlers are attached only on the 0x3000 bits, the same condition under which
            // the commands were read.
            me.andy.mvvmhabit.binding.viewadapter.ViewAdapter.onClickCommand(this.fmIntranetButton, intranetClick, false);
            me.andy.mvvmhabit.binding.viewadapter.ViewAdapter.onClickCommand(this.fmSetting, settingClick, false);
            me.andy.mvvmhabit.binding.viewadapter.ViewAdapter.onClickCommand(this.mboundView2, editInfoClick, false);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            // convertColorToDrawable wraps primaryColor in a drawable, which becomes the
            // collapsing toolbar's background.
            ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(headerBgColor));
        }
        if ((dirtyFlags & 0x3100L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView10, tagText);
        }
        if ((dirtyFlags & 0x3228L) != 0L) {
            // Both head image views receive the same icon, default and size.
            me.andy.mvvmhabit.binding.viewadapter.ImageViewAdapter.setImage(this.mboundView12, headIcon, headDefaultIcon, headIconSize);
            me.andy.mvvmhabit.binding.viewadapter.ImageViewAdapter.setImage(this.mboundView4, headIcon, headDefaultIcon, headIconSize);
        }
        if ((dirtyFlags & 0x3800L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView13, nameText);
            TextViewBindingAdapter.setText(this.mboundView2, nameText);
        }
        if ((dirtyFlags & 0x3080L) != 0L) {
            this.mboundView2.setTextColor(nameTextColor);
            this.mboundView3.setTextColor(nameTextColor);
        }
        if ((dirtyFlags & 0x3400L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView3, subtitleText);
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            // The badge receives 0 for both the default and size arguments, unlike the head
            // images.
            me.andy.mvvmhabit.binding.viewadapter.ImageViewAdapter.setImage(this.mboundView7, badgeIcon, 0, 0);
        }
        if ((dirtyFlags & 0x3010L) != 0L) {
            // labelColor is already a resolved color int at this point, not a resource id.
            me.andy.mvvmhabit.binding.viewadapter.RadiusViewAdapter.setBackgroundColor(this.mboundView9, labelColor, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
