package com.syneren.model_mine;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_mine.databinding.FragmentMineBindingImpl;

/** model_mine's data-binding mapper (the generated one's lookups, for the layouts joined so far). */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG = "layout/fragment_mine_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.fragment_mine) {
      return null;
    }
    if (TAG.equals(view.getTag())) {
      return new FragmentMineBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + view.getTag());
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return TAG.equals(tag) ? R.layout.fragment_mine : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return id == BindingVariables.all ? "_all" : id == BindingVariables.viewModel ? "viewModel" : null;
  }
}
