/*
 * Declares the mine tab binding's views and its MineViewModel field. It extends ViewDataBinding
 * directly rather than ViewModelBinding. Every view is final, set once in the constructor and
 * marked @NonNull.
 */
package com.syneren.model_mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.model_mine.ui.viewmodel.MineViewModel;

import me.andy.mvvmhabit.view.shape.RadiusLinearLayout;
import me.andy.mvvmhabit.view.shape.RadiusRelativeLayout;

/**
 * Base for the mine tab binding: the views the fragment and the binding use, one field each, and
 * the MineViewModel set through setVariable.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout fmRoot;

  @NonNull
  public final NestedScrollView scrollView;

  /** The pill around the intranet button's text. */
  @NonNull
  public final RadiusLinearLayout intranetButton;

  @NonNull
  public final RadiusRelativeLayout fmIntranet;

  @NonNull
  public final TextView fmIntranetButton;

  @NonNull
  public final ImageView firstTintIcon;

  @NonNull
  public final ImageView fmSetting;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topBar;

  @Bindable
  protected MineViewModel mViewModel;

  /**
   * The order of the view parameters matches the declared fields, and each one is stored
   * unchanged.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout fmRoot, NestedScrollView scrollView, RadiusLinearLayout intranetButton,
      RadiusRelativeLayout fmIntranet, TextView fmIntranetButton, ImageView firstTintIcon,
      ImageView fmSetting, RecyclerView recyclerView, LinearLayout topBar) {
    // ViewDataBinding sizes its field listeners by _localFieldCount, one per observable field
    // watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.fmRoot = fmRoot;
    this.scrollView = scrollView;
    this.intranetButton = intranetButton;
    this.fmIntranet = fmIntranet;
    this.fmIntranetButton = fmIntranetButton;
    this.firstTintIcon = firstTintIcon;
    this.fmSetting = fmSetting;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
  }
}
