package com.pelvinex.android.vdca.app.sdk

private var storedCallback: (() -> Unit)? = null

fun setCallback(host: SessionHost, callback: (() -> Unit)?) {
    storedCallback = callback
}

fun getCallback(host: SessionHost): (() -> Unit)? {
    return storedCallback
}
