/*
 * Holds the converter's answer: headers, typed body content and status code, which the interceptor
 * copies into a Response.
 */
package com.pelvinex.android.vdca.app.mapping

import com.pelvinex.android.vdca.app.logging3.Content2 as Content
import com.pelvinex.android.vdca.app.logging3.ApiRequest as HeaderMap

internal data class OfflineResponse(val headers: HeaderMap, val content: Content, val code: Int)
