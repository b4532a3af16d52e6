/*
 * Declares a suspending verification request for one id, whose success carries no body.
 */
package com.pelvinex.android.vdca.app.activation

import com.pelvinex.android.vdca.app.logging3.ApiResponse

interface VerificationService {
    suspend fun requestVerification(id: String): ApiResponse<Unit>
}
