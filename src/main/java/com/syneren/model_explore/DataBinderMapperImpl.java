/*
 * Maps the search screen's layout to its generated binding and back, and names its binding
 * variables, for the data-binding runtime. Any other layout yields null here and is left to the
 * base adapters mapper, which is returned as a dependency.
 */
package com.syneren.model_explore;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_explore.databinding.ActivitySearchBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_search) {
      final Object tag = view.getTag();
      // A view that has the activity_search layout id but any other tag is rejected rather than
      // bound with this class.
      if ("layout/activity_search_0".equals(tag)) {
        return new ActivitySearchBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Unknown tags give 0, which is never a layout resource id.
    return "layout/activity_search_0".equals(tag) ? R.layout.activity_search : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than these two give null.
    return localId == BR.viewModel ? "viewModel" : localId == BR._all ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
