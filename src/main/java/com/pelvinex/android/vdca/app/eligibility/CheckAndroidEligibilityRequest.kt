/*
 * Request body whose single field Gson serializes under the clientWalletAccountID key.
 */
package com.pelvinex.android.vdca.app.eligibility

import com.google.gson.annotations.SerializedName

data class CheckAndroidEligibilityRequest(
    @SerializedName("clientWalletAccountID") @JvmField var clientWalletAccountID: String
)
