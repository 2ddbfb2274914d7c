package com.syneren.model_launch.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_launch.activity.LaunchViewModel;

/**
 * Base for the splash screen binding. It holds the LaunchViewModel set through setVariable.
 */
public abstract class ActivityLaunchBinding extends ViewDataBinding {
  /**
   * Set only through setViewModel of the subclass. No view of the splash screen reads it.
   */
  @Bindable
  protected LaunchViewModel mViewModel;

  protected ActivityLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
