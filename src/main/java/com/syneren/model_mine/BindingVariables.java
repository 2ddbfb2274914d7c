package com.syneren.model_mine;

/**
 * The data-binding variable ids of model_mine (the generated BR under this name; `all` is its `_all`).
 */
public class BindingVariables {
  public static final int all = 0;

  public static final int viewModel = 1;
}
