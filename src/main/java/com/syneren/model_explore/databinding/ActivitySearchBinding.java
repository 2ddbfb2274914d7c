package com.syneren.model_explore.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.model_explore.ui.viewmodel.SearchViewModel;

/**
 * Base for the search screen binding: the back button, the search box, the hot, history and result
 * lists, and the SearchViewModel set through setVariable.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final RecyclerView historyRv;

  @NonNull
  public final RecyclerView hotRv;

  @NonNull
  public final RecyclerView resultRv;

  @NonNull
  public final EditText searchEt;

  /**
   * setViewModel sends BR.viewModel after storing a new value.
   */
  @Bindable
  protected SearchViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields watched; the Impl passes 4, one for each
   * visibility field.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View back, RecyclerView historyRv, RecyclerView hotRv, RecyclerView resultRv, EditText searchEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.historyRv = historyRv;
    this.hotRv = hotRv;
    this.resultRv = resultRv;
    this.searchEt = searchEt;
  }
}
