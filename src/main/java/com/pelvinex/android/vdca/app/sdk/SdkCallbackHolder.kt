/*
 * Keeps one optional callback in a file-level variable, and the object forwards to the top-level
 * functions. The host argument is ignored, so every host shares the same stored callback.
 */
package com.pelvinex.android.vdca.app.sdk

private var storedCallback: (() -> Unit)? = null

fun setCallback(host: SessionHost, callback: (() -> Unit)?) {
    storedCallback = callback
}

fun getCallback(host: SessionHost): (() -> Unit)? {
    return storedCallback
}

object SdkCallbackHolder {
    fun setCallback(host: SessionHost, callback: (() -> Unit)?) = com.pelvinex.android.vdca.app.sdk.setCallback(host, callback)

    fun getCallback(host: SessionHost): (() -> Unit)? = com.pelvinex.android.vdca.app.sdk.getCallback(host)
}
