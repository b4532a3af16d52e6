/*
 * Callback for a page change with a CallResult and position, and for cancellation.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import com.pelvinex.android.vdca.app.logging3.CallResult;

public interface ItemListener {
    void onPageChanged(final CallResult callResult, Integer position);
    void onCancel();

}
