/*
 * Carries an error category, a mutable correlation id and an optional network call result.
 */
package com.pelvinex.android.vdca.app.sdk

import com.pelvinex.android.vdca.app.logging3.CallResult

data class VICError(
    val errorType: AlertErrorType,
    @JvmField var correlationId: String,
    val networkError: CallResult?
)
