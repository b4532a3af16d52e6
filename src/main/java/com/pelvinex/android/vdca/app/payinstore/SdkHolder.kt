/*
 * Holds one PayInStoreRepository; calling getSdk before setSdk throws
 * UninitializedPropertyAccessException.
 */
package com.pelvinex.android.vdca.app.payinstore

import com.pelvinex.mobileEnablement.payinstorerepo.PayInStoreRepository

object SdkHolder {
private lateinit var sdk: PayInStoreRepository

@JvmStatic
fun setSdk(s: PayInStoreRepository) { sdk = s }
@JvmStatic
fun getSdk() = sdk
}
