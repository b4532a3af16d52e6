package com.pelvinex.android.vdca.app.api

import com.pelvinex.android.vdca.app.logging3.CallResult

/** A short text of a failed call's outcome, for the log. */
fun describe(result: CallResult?): String = when (result) {
    is CallResult.Error -> "${result.statusCode} ${result.message.orEmpty()}"
    is CallResult.Success -> result.code.toString()
    else -> result?.javaClass?.simpleName.orEmpty()
}
