package com.syneren.model_main;

/**
 * The data-binding variable ids of model_main.
 */
public class BR {
  /**
   * _all (0) stands for every property at once; viewModel (1) is the layout's only variable.
   */
  public static final int _all = 0;

  public static final int viewModel = 1;
}
