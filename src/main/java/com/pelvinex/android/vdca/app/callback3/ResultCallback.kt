/*
 * Callback contract for per-id string results, errors and a completion signal.
 */
package com.pelvinex.android.vdca.app.callback3

interface ResultCallback {
    fun onResult(id: String, result: String)
    fun onError(error: Throwable)
    fun onDone()
}
