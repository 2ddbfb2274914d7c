package com.syneren.model_launch.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for one guide page's binding: its picture, title and text. The page has no variable.
 */
public abstract class FragmentGuideBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * The views come in found by id. With no variable and no watched field, nothing is ever rebound
   * into them.
   */
  protected FragmentGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.image = image;
    this.title = title;
  }
}
