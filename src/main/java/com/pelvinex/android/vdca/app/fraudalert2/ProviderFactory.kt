/*
 * Supplies an AlertCallback by wrapping the given FraudDetailsCallback in a new FraudAlertService.
 */
package com.pelvinex.android.vdca.app.fraudalert2

import com.pelvinex.android.vdca.app.fraud2.FraudAlertService

object ProviderFactory {

    fun create(callback: FraudDetailsCallback): AlertCallback {
        return FraudAlertService(callback)
    }
}
