/*
 * Declares the favourites screen binding's title, grid and empty-page views plus the
 * CollectViewModel field; the Impl passes them in from its id-mapped slots 1 to 3.
 */
package com.syneren.model_mine.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.model_mine.ui.viewmodel.CollectViewModel;

/** Base for the favourites screen binding: the title, the grid and the empty page over it. */
public abstract class ActivityCollectionServiceBinding extends ViewModelBinding {
  public final View titleView;

  public final RecyclerView recyclerView;

  public final EmptyLayout statusLayout;

  @Bindable
  protected CollectViewModel mViewModel;

  protected ActivityCollectionServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View titleView, RecyclerView recyclerView, EmptyLayout statusLayout) {
    // The Impl passes a local field count of 0, as it binds no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
  }
}
