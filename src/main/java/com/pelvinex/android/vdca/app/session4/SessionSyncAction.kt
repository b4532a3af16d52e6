/*
 * Forwards the held OID error to the batch request callback through onError each time the action
 * is invoked, and does nothing else with it.
 */
package com.pelvinex.android.vdca.app.session4

import com.pelvinex.android.vdca.app.requestcallbacks.BatchRequestCallback
import com.pelvinex.android.vdca.app.oid.VisaOIDError as OidError

internal class SessionSyncAction(
    private val session: OidError,
    private val store: BatchRequestCallback
) {
    suspend operator fun invoke() {
        val summary = "${session.code} ${session.correlationId} ${session.description}"
        store.onError(session)
    }
}
