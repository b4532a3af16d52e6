package com.pelvinex.android.vdca.app.payinstore

import com.pelvinex.mobileEnablement.payinstorerepo.PayInStoreRepository

private lateinit var sdk: PayInStoreRepository

fun setSdk(s: PayInStoreRepository) { sdk = s }
fun getSdk() = sdk
