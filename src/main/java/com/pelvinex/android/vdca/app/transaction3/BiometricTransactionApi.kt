package com.pelvinex.android.vdca.app.transaction3

/** The biometric transaction requests API, as [BiometricTransactionFactory] hands it out. */
typealias BiometricTransactionApi = CardOnFileApi
