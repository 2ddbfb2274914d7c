package com.syneren.model_launch;

/**
 * The data-binding variable ids of model_launch.
 */
public class BR {
  /**
   * Id 0 stands for every property: a change sent with it counts as a change to the whole field.
   */
  public static final int _all = 0;

  /**
   * The id under which each screen's binding takes its view model.
   */
  public static final int viewModel = 1;
}
