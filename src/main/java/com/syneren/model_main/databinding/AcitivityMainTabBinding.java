/*
 * Holds the main tabs screen's views as final fields, each filled once by the subclass constructor
 * from its bound-view slots, plus the view model slot that the subclass writes.
 */
package com.syneren.model_main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syneren.librarybase.view.TabGroupView;
import com.syneren.librarybase.view.TabView;

import me.andy.mvvmhabit.base.BaseViewModel;

/**
 * Base for the main tabs binding: the status-bar placeholder, the tab row and its five tabs, and
 * the view model set through setVariable.
 */
public abstract class AcitivityMainTabBinding extends ViewDataBinding {
  @NonNull
  public final TabView fifthTab;

  @NonNull
  public final TabView firstTab;

  @NonNull
  public final TabView fourthTab;

  @NonNull
  public final TabView secondTab;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TabGroupView tabGroupView;

  @NonNull
  public final TabView thirdTab;

  /**
   * Marked bindable, which ties this field to the id BR.viewModel.
   */
  @Bindable
  protected BaseViewModel mViewModel;

  protected AcitivityMainTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabView fifthTab, TabView firstTab, TabView fourthTab, TabView secondTab, View statusBarView,
      TabGroupView tabGroupView, TabView thirdTab) {
    // Passes the count of observed fields on to ViewDataBinding before the views are stored; the
    // main tabs subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fifthTab = fifthTab;
    this.firstTab = firstTab;
    this.fourthTab = fourthTab;
    this.secondTab = secondTab;
    this.statusBarView = statusBarView;
    this.tabGroupView = tabGroupView;
    this.thirdTab = thirdTab;
  }
}
