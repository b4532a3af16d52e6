package com.pelvinex.vdca.pushProvisioning;

/**
 * A data binding utility class that is used by the generated Data Binders that has int
 * constants to identify fields in a Data Binder Class.
 */
public class BR {
  /**
   * The auto-generated field identifier.
   */
  public static final int _all = 0;

  /**
   * The auto-generated field identifier.
   */
  public static final int adapter = 1;

  /**
   * The auto-generated field identifier.
   */
  public static final int card = 2;

  /**
   * The auto-generated field identifier.
   */
  public static final int onItemClickListener = 3;

  /**
   * The auto-generated field identifier.
   */
  public static final int viewModel = 4;
}
