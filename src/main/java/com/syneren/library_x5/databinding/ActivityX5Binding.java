package com.syneren.library_x5.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syneren.library_x5.X5WebViewModel;

/**
 * Base for the web screen binding: back (a), close (b), the title (c), the web view's container (d)
 * and the page's progress (e), and the X5WebViewModel set through setVariable.
 */
public abstract class ActivityX5Binding extends ViewDataBinding {
  @NonNull
  public final TextView a;

  @NonNull
  public final TextView b;

  @NonNull
  public final TextView c;

  @NonNull
  public final FrameLayout d;

  @NonNull
  public final ProgressBar e;

  /**
   * Set only through setVariable or setViewModel. No view in the layout reads it.
   */
  @Bindable
  protected X5WebViewModel mViewModel;

  /**
   * a to e arrive from mapBindings slots 1 to 5 in that order. _localFieldCount 0 means nothing is
   * observed.
   */
  protected ActivityX5Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView a, TextView b, TextView c, FrameLayout d, ProgressBar e) {
    super(_bindingComponent, _root, _localFieldCount);
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
  }
}
