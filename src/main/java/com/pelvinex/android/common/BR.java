/*
 * Integer constants that number the binding variables, counting up by one from _all at zero.
 */
package com.pelvinex.android.common;

/*
    Data binding variable ids.
  */
public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int card = 2;

  public static final int onItemClickListener = 3;

  public static final int viewModel = 4;
}
