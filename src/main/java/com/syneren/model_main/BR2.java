package com.syneren.model_main;

/**
 * The data-binding variable ids of model_main (the generated BR under this name).
 */
public class BR2 {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
