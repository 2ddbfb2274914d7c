package com.syneren.model_message.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.model_message.ui.viewmodel.MessageFragmentVM;

/**
 * Base for the message tab binding: "mark all read" and the list of applications in its refresh
 * layout, and the MessageFragmentVM set through setVariable.
 */
public abstract class FragmentMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView readAll;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  /**
   * Set through setViewModel, which also marks the view-model bit and asks for a rebind.
   */
  @Bindable
  protected MessageFragmentVM mViewModel;

  /**
   * The views come in alphabetical order of their ids; the subclass passes 2 local fields, one per
   * colour.
   */
  protected FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView readAll, SmartRefreshLayout refreshLayout, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.readAll = readAll;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
  }
}
