package com.pelvinex.mobileEnablement.module.inAppCore

/** Runs the job that ends an in-app session once its timeout has passed. */
interface ExpiryTracker {
    fun launchExpiryJob(timeoutSeconds: Long, callback: ExpiryCallback)

    fun cancelExpiryJob()

    fun hasActiveExpiryJob(): Boolean
}
