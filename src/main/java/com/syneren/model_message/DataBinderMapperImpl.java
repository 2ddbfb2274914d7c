/*
 * Turns a root view and a layout id into one of three message bindings, checking that the root's
 * tag names the same layout. Tag strings map to layout ids through one shared map, used both here
 * and by getLayoutId.
 */
package com.syneren.model_message;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_message.databinding.ActivityMessageDetailBindingImpl;
import com.syneren.model_message.databinding.FragmentMessageBindingImpl;
import com.syneren.model_message.databinding.FragmentMessageDetailBindingImpl;

import java.util.HashMap;
import java.util.Map;

/** The binding layouts of model_message, found by their root tags. */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final Map<String, Integer> LAYOUTS = new HashMap<>();

  static {
    LAYOUTS.put("layout/activity_message_detail_0", R.layout.activity_message_detail);
    LAYOUTS.put("layout/fragment_message_0", R.layout.fragment_message);
    LAYOUTS.put("layout/fragment_message_detail_0", R.layout.fragment_message_detail);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // Ids not in the map give null, not an error.
    if (!LAYOUTS.containsValue(layoutId)) {
      return null;
    }
    // The tag must map to this very id: for fragment_message a root tagged
    // "layout/fragment_message_0" passes, while one tagged "layout/fragment_message_detail_0",
    // carrying no tag or carrying a non-string tag throws.
    if (tag == null || !Integer.valueOf(layoutId).equals(LAYOUTS.get(tag))) {
      throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_message_detail) {
      return new ActivityMessageDetailBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_message) {
      return new FragmentMessageBindingImpl(component, view);
    }
    // The check above leaves only fragment_message_detail here.
    return new FragmentMessageDetailBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag yields 0.
    Integer layoutId = tag == null ? null : LAYOUTS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == BR.viewModel ? "viewModel" : localId == BR._all ? "_all" : null;
  }
}
