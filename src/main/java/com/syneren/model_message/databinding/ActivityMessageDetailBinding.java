package com.syneren.model_message.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_message.ui.viewmodel.MessageDetailActivityVM;

/**
 * Base for the message detail screen binding: the "mark all read" word, the tab bar with its
 * current tab, the search box and the page container, and the MessageDetailActivityVM set through
 * setVariable.
 */
public abstract class ActivityMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView readAll;

  @NonNull
  public final EditText search;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final TextView tabTv;

  /**
   * Set through setViewModel, which also marks the view-model bit and asks for a rebind.
   */
  @Bindable
  protected MessageDetailActivityVM mViewModel;

  /**
   * The views come in alphabetical order of their ids, not slot order; the subclass passes 3 local
   * fields, one per observed field.
   */
  protected ActivityMessageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TextView readAll, EditText search, LinearLayout tabBar, TextView tabTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.readAll = readAll;
    this.search = search;
    this.tabBar = tabBar;
    this.tabTv = tabTv;
  }
}
