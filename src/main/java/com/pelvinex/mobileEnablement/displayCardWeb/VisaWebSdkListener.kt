package com.pelvinex.mobileEnablement.displayCardWeb

/**
 * Events the web SDK page reports through [VisaSdkWebViewClient].
 */
interface VisaWebSdkListener {
    fun onSdkInitialized(data: String)

    fun onSdkError(error: VisaWebSdkError? = null)

    fun onDataReturned(data: String)

    fun onClose()
}
