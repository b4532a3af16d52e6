/*
 * Carries a captured HTTP request to the offline converter as plain values.
 */
package com.pelvinex.android.vdca.app.mapping

import com.pelvinex.android.vdca.app.logging3.ApiRequest as HeaderMap

internal data class OfflineRequest(val url: String, val method: String, val headers: HeaderMap, val body: String)
