/*
 * Declares the change-password binding's six views, three password edits each followed by its eye
 * icon, and the ChangePasswordViewModel field that the Impl fills and reads.
 */
package com.syneren.model_mine.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.Bindable;

import com.syneren.model_mine.ui.viewmodel.ChangePasswordViewModel;

/** Base for the change-password screen binding: the three password edits, each with its eye icon. */
public abstract class ActivityChangePwBinding extends ViewModelBinding {
  public final EditText firstPasswordEdit;

  public final ImageView firstEyeImage;

  public final EditText secondPasswordEdit;

  public final ImageView secondEyeImage;

  public final EditText thirdPasswordEdit;

  public final ImageView thirdEyeImage;

  /**
   * Set through setViewModel in the Impl; null until then.
   */
  @Bindable
  protected ChangePasswordViewModel mViewModel;

  /**
   * Views arrive as the Impl reads them from its bindings: edits from slots 1, 3, 5 and eyes from
   * 2, 4, 6.
   */
  protected ActivityChangePwBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText firstPasswordEdit, ImageView firstEyeImage, EditText secondPasswordEdit,
      ImageView secondEyeImage, EditText thirdPasswordEdit, ImageView thirdEyeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstPasswordEdit = firstPasswordEdit;
    this.firstEyeImage = firstEyeImage;
    this.secondPasswordEdit = secondPasswordEdit;
    this.secondEyeImage = secondEyeImage;
    this.thirdPasswordEdit = thirdPasswordEdit;
    this.thirdEyeImage = thirdEyeImage;
  }
}
