package com.syneren.model_message.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.model_message.ui.viewmodel.MessageDetailFragmentVM;

/**
 * Base for the message list page binding: the list in its refresh layout, the loading skeleton,
 * the empty page and the selected count, and the MessageDetailFragmentVM set through setVariable.
 */
public abstract class FragmentMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final EmptyLayout emptyView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView selectTv;

  @NonNull
  public final ShimmerRecyclerView shimmerList;

  /**
   * Set through setViewModel, which also marks the view-model bit and asks for a rebind.
   */
  @Bindable
  protected MessageDetailFragmentVM mViewModel;

  /**
   * The views come in alphabetical order of their ids, so selectTv (slot 11) comes before
   * shimmerList (slot 10).
   */
  protected FragmentMessageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyLayout emptyView, SmartRefreshLayout refreshLayout, RecyclerView rv, TextView selectTv,
      ShimmerRecyclerView shimmerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.selectTv = selectTv;
    this.shimmerList = shimmerList;
  }
}
