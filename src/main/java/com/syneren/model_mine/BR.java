package com.syneren.model_mine;

/**
 * The data-binding variable ids of model_mine.
 */
public class BR {
  /**
   * 0 stands for every variable at once.
   */
  public static final int _all = 0;

  /**
   * Must match convertBrIdToString in DataBinderMapperImpl.
   */
  public static final int viewModel = 1;
}
