package com.pelvinex.android.vdca.app.crypto6

import com.pelvinex.android.vdca.app.logging3.CallResult

/** A call that did not succeed, with the [CallResult] that says how it ended. */
class ApiException2(private val result: CallResult) : Exception(
    (result as? CallResult.Error)?.message ?: result.javaClass.simpleName
) {
    fun error(): CallResult = result

    fun callResult(): CallResult = result
}
