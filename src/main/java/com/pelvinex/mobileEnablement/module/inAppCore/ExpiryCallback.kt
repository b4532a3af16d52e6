package com.pelvinex.mobileEnablement.module.inAppCore

interface ExpiryCallback {
    fun onExpired()
}
