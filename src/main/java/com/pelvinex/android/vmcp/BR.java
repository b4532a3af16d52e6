/*
 * Fixed integer ids from 0 to 4, one constant per name, with _all at 0.
 */
package com.pelvinex.android.vmcp;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int card = 2;

  public static final int onItemClickListener = 3;

  public static final int viewModel = 4;
}
