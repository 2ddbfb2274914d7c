/*
 * Declares the evaluate screen binding's title bar, star bar and text box and the
 * EvaluateViewModel field the Impl sets; the Impl passes its slots 6, 7 and 4.
 */
package com.syneren.model_mine.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.Bindable;

import com.syneren.librarybase.view.NormalTitleVIew;
import com.syneren.librarybase.view.StarBar;
import com.syneren.model_mine.ui.viewmodel.EvaluateViewModel;

/** Base for the evaluate screen binding: the title bar, the score stars and the text box. */
public abstract class ActivityEvaluateBinding extends ViewModelBinding {
  public final NormalTitleVIew titleView;

  public final StarBar starBar;

  public final EditText contentEdit;

  @Bindable
  protected EvaluateViewModel mViewModel;

  /**
   * The title and stars come from id-mapped slots, the text box from tagged slot 4, which is also
   * bound to content.
   */
  protected ActivityEvaluateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NormalTitleVIew titleView, StarBar starBar, EditText contentEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.starBar = starBar;
    this.contentEdit = contentEdit;
  }
}
