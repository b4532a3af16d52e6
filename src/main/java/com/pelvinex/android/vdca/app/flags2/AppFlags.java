/*
 * Exposes one flag, enabled, fixed to Boolean.TRUE at class initialization; the other static-block
 * calls discard their results.
 */
package com.pelvinex.android.vdca.app.flags2;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

public final class AppFlags {

  /**
   * Final and set once; the first read triggers the static block.
   */
  public static final Boolean enabled;

  private static int counter;
  private static int slot;

  static {
    slot = 1;
    initialize();
    TypedValue.complexToFraction(0, 0.0F, 0.0F);
    TextUtils.getOffsetAfter("", 0);
    View.resolveSizeAndState(0, 0, 0);
    View.resolveSizeAndState(0, 0, 0);
    enabled = Boolean.TRUE;
    int next = counter + 85;
    slot = next % 128;
    int parity = next % 2;
  }

  static void initialize() {
  }
}
