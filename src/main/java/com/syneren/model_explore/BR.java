package com.syneren.model_explore;

/**
 * The data-binding variable ids of model_explore.
 */
public class BR {
  /**
   * Id 0 stands for any property; the search binding's onFieldChange marks a field dirty only on
   * this id.
   */
  public static final int _all = 0;

  public static final int viewModel = 1;
}
