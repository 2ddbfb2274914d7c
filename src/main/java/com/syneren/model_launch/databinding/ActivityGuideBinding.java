package com.syneren.model_launch.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.syneren.model_launch.view.GuideIndicator;
import com.syneren.model_launch.viewmodel.GuideActivityViewModel;

/**
 * Base for the guide screen binding: the pager and its page dots, and the GuideActivityViewModel
 * set through setVariable.
 */
public abstract class ActivityGuideBinding extends ViewDataBinding {
  @NonNull
  public final GuideIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Replacing it through setViewModel marks bit 0x2, so the button's command and visibility are
   * read again.
   */
  @Bindable
  protected GuideActivityViewModel mViewModel;

  /**
   * The pager and the dots are handed in as found by id. They carry no binding expression.
   */
  protected ActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GuideIndicator indicator, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.viewPager = viewPager;
  }
}
