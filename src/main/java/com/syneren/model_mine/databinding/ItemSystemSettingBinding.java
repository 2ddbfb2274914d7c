/*
 * Holds the CacheMenuItemViewModel as a bindable field and passes the binding component, root view
 * and local field count to ViewModelBinding unchanged.
 */
package com.syneren.model_mine.databinding;

import android.view.View;

import androidx.databinding.Bindable;

import com.syneren.model_mine.ui.viewmodel.CacheMenuItemViewModel;

public abstract class ItemSystemSettingBinding extends ViewModelBinding {
  @Bindable
  protected CacheMenuItemViewModel mViewModel;

  protected ItemSystemSettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
