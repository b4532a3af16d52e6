/*
 * Sealed payment event state; BundleState variant carries an Android Bundle.
 */
package com.pelvinex.android.vdca.app.reactivate

import android.os.Bundle

sealed class PaymentEventState {
    class BundleState(val bundle: Bundle) : PaymentEventState()
}
