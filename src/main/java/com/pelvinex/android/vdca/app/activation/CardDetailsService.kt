/*
 * Declares a suspending lookup that returns the authenticated user details for a card number,
 * wrapped in ApiResponse.
 */
package com.pelvinex.android.vdca.app.activation

import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.logging3.ApiResponse

interface CardDetailsService {
    suspend fun fetchCardDetails(cardNumber: String): ApiResponse<UserAuthenticatedDetails>
}
