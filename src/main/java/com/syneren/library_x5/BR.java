package com.syneren.library_x5;

/**
 * The data-binding variable ids of library_x5.
 */
public class BR {
  /**
   * These ids must match InnerBrLookup in DataBinderMapperImpl: 0 is _all, 1 is viewModel.
   */
  public static final int _all = 0;

  public static final int viewModel = 1;
}
