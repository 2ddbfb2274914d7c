/*
 * Holds the BindingAccountItemViewModel as a bindable field for subclasses, and passes the binding
 * component, root view and local field count to ViewDataBinding unchanged.
 */
package com.syneren.model_mine.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_mine.ui.viewmodel.BindingAccountItemViewModel;

public abstract class ItemBindingAccountBinding extends ViewDataBinding {
  @Bindable
  protected BindingAccountItemViewModel mViewModel;

  protected ItemBindingAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
