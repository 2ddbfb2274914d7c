/*
 * Turns a layout id and its inflated root into the matching binding for model_mine. Plain screen
 * layouts in PLAIN all share MineScreenBinding with no tag check. Layouts in LAYOUTS must carry
 * the root tag at the same index in TAGS, and that index then picks the Impl class. getLayoutId
 * goes the other way, from tag to layout, and convertBrIdToString names the two ids in BR.
 */
package com.syneren.model_mine;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_mine.databinding.ActivityChangePhoneBindingImpl;
import com.syneren.model_mine.databinding.ActivityChangePwBindingImpl;
import com.syneren.model_mine.databinding.ActivityCollectionServiceBindingImpl;
import com.syneren.model_mine.databinding.ActivityEvaluateBindingImpl;
import com.syneren.model_mine.databinding.FragmentMineBindingImpl;
import com.syneren.model_mine.databinding.ItemBindingAccountBindingImpl;
import com.syneren.model_mine.databinding.ItemSystemSettingBindingImpl;
import com.syneren.model_mine.databinding.MineScreenBinding;

/**
 * model_mine's data-binding mapper (the generated one's lookups): the layouts with binding
 * expressions by their root tags, and the screens' plain layouts, bound by MineScreenBinding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * LAYOUTS and TAGS are parallel, and the switch in getDataBinder follows the same order: index 3
   * pairs activity_change_pw with its tag and ActivityChangePwBindingImpl, so reordering one array
   * alone mismatches them.
   */
  private static final int[] LAYOUTS = {R.layout.fragment_mine, R.layout.item_system_setting, R.layout.item_binding_account,
      R.layout.activity_change_pw, R.layout.activity_change_phone, R.layout.activity_evaluate, R.layout.activity_collection_service};
  private static final String[] TAGS = {"layout/fragment_mine_0", "layout/item_system_setting_0", "layout/item_binding_account_0",
      "layout/activity_change_pw_0", "layout/activity_change_phone_0", "layout/activity_evaluate_0", "layout/activity_collection_service_0"};
  private static final int[] PLAIN = {R.layout.activity_system_setting, R.layout.activity_profile, R.layout.activity_evaluate_list,
      R.layout.activity_evaluate_search, R.layout.activity_message_notice, R.layout.activity_binding_account,
      R.layout.activity_submit_feedback, R.layout.activity_feedback_detail};

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // PLAIN is searched first; a layout in neither list falls through to null.
    for (int plain : PLAIN) {
      if (plain == layoutId) {
        return new MineScreenBinding(view);
      }
    }
    for (int i = 0; i < LAYOUTS.length; i++) {
      if (LAYOUTS[i] != layoutId) {
        continue;
      }
      // A root whose tag differs, a null tag included, throws instead of building a binding
      // against the wrong views.
      if (!TAGS[i].equals(view.getTag())) {
        throw new IllegalArgumentException("The tag for " + TAGS[i] + " is invalid. Received: " + view.getTag());
      }
      switch (i) {
        case 0: return new FragmentMineBindingImpl(component, view);
        case 1: return new ItemSystemSettingBindingImpl(component, view);
        case 2: return new ItemBindingAccountBindingImpl(component, view);
        case 3: return new ActivityChangePwBindingImpl(component, view);
        case 4: return new ActivityChangePhoneBindingImpl(component, view);
        case 5: return new ActivityEvaluateBindingImpl(component, view);
        // default is reached only by index 6, activity_collection_service.
        default: return new ActivityCollectionServiceBindingImpl(component, view);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload yields null for every layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (int i = 0; i < TAGS.length; i++) {
      if (TAGS[i].equals(tag)) {
        return LAYOUTS[i];
      }
    }
    // 0 for an unknown tag, including any tag of a PLAIN layout, since TAGS lists none.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return id == BR._all ? "_all" : id == BR.viewModel ? "viewModel" : null;
  }
}
