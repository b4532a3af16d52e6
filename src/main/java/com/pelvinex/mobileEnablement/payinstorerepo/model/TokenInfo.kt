/*
 * Holds one token's details as an immutable value in which every field is non-null; the imported
 * ExpiryDate type is used here under the alias ExpirationDate.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import com.pelvinex.android.network.services.cbp.vtsmodels.ExpiryDate as ExpirationDate
import com.pelvinex.android.network.services.cbp.vtsmodels.HceData

data class TokenInfo(
    val tokenStatus: String,
    val tokenRequestorID: String,
    val tokenReferenceID: String,
    val last4: String,
    val expirationDate: ExpirationDate,
    val paymentAccountReference : String,
    val encTokenInfo: String,
    val appPrgrmID: String,
    val mst: Mst,
    val hceData: HceData
)
