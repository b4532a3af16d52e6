/*
 * Holds a fetcher and an alert sink so that a coroutine can hand both, with null as the third
 * argument, to FraudDetailsFetcher.storeResponse.
 */
package com.pelvinex.android.vdca.app.fraud

import com.pelvinex.android.vdca.app.alertitems.AlertSink
import kotlinx.coroutines.CoroutineScope

internal class StoreResponseLambda(public final val fetcher: com.pelvinex.android.vdca.app.fraud.FraudDetailsFetcher, public final val callback: com.pelvinex.android.vdca.app.alertitems.AlertSink) {
    public suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        com.pelvinex.android.vdca.app.fraud.FraudDetailsFetcher.storeResponse(fetcher, callback, null)
    }
}
