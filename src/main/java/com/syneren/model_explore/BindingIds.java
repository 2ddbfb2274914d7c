package com.syneren.model_explore;

/**
 * The data-binding variable ids of model_explore (the generated BR under this name).
 */
public class BindingIds {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
