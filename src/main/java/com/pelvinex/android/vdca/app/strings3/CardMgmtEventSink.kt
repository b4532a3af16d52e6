package com.pelvinex.android.vdca.app.strings3

import com.pelvinex.android.vdca.app.analytics9.ResultCallback
import com.pelvinex.mobileEnablement.featureGateway.FeatureMarker

/**
 * Consumer of [FeatureMarker] events emitted by the card management flow.
 */
interface CardMgmtEventSink : ResultCallback<FeatureMarker> {
    fun send(result: FeatureMarker)
}
