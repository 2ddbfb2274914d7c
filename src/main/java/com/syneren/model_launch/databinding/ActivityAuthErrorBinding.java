package com.syneren.model_launch.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.andy.mvvmhabit.base.BaseViewModel;

/**
 * Base for the auth error screen binding. It holds the view model set through setVariable.
 */
public abstract class ActivityAuthErrorBinding extends ViewDataBinding {
  /**
   * Set only through setViewModel of the subclass. No view of the auth error screen reads it.
   */
  @Bindable
  protected BaseViewModel mViewModel;

  protected ActivityAuthErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
