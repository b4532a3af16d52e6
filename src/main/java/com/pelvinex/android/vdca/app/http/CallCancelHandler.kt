/*
 * Adapts an OkHttp Call into a (Throwable?) -> Unit handler that cancels the call whenever it is
 * invoked, whatever the cause.
 */
package com.pelvinex.android.vdca.app.http

import okhttp3.Call

internal class CallCancelHandler(private val call: Call) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) = cancelCall(cause)

    fun cancelCall(e: Throwable?) {
        try {
            call.cancel()
        } catch (ex: Throwable) {
            // failures while cancelling are ignored
        }
    }
}
