/*
 * Keeps one process-wide map from string keys to ValidatePayloadResponse callbacks. Registering a
 * key again replaces its callback, and unknown keys return null.
 */
package com.pelvinex.android.vdca.app.crashreport2

import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse

object CallbackRegistry {

    private val callbacks: HashMap<String, ValidatePayloadResponse> = HashMap()

    fun findCallback (key: String) : ValidatePayloadResponse? {
        return callbacks.get(key)
    }

    fun register (key: String, callback: ValidatePayloadResponse) {
        callbacks.put(key, callback)
    }
}
