/*
 * Suspending contract: map a query string to an AuthRequest, and reset.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.AuthRequest

interface QueryService {
    suspend fun fetchQuery(query: String): AuthRequest
    suspend fun reset()
}
