/*
 * Declares a suspending submission of card number, expiry, CVV and postal code, whose success
 * carries no body (Unit).
 */
package com.pelvinex.android.vdca.app.activation

import com.pelvinex.android.vdca.app.logging3.ApiResponse

interface CardSubmissionService {
    suspend fun submitCardInfo(
        cardNumber: String,
        expirationDate: String,
        cvv: String,
        postalCode: String
    ): ApiResponse<Unit>
}
