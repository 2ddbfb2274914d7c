/*
 * Maps the main tabs layout to its binding: a layout id and a root view go in, and a binding comes
 * out only when the root's tag names that same layout.
 */
package com.syneren.model_main;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_main.databinding.AcitivityMainTabBindingImpl;

/** model_main's data-binding mapper (the generated one's lookups, for its one layout). */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG = "layout/acitivity_main_tab_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout id gets null rather than an exception.
    if (layoutId != R.layout.acitivity_main_tab) {
      return null;
    }
    // A root with any other tag, a missing tag included, reaches the throw below.
    if (TAG.equals(view.getTag())) {
      return new AcitivityMainTabBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for acitivity_main_tab is invalid. Received: " + view.getTag());
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Every other tag, null included, gives 0.
    return TAG.equals(tag) ? R.layout.acitivity_main_tab : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return id == BR._all ? "_all" : id == BR.viewModel ? "viewModel" : null;
  }
}
