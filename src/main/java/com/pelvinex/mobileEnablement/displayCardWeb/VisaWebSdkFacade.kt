package com.pelvinex.mobileEnablement.displayCardWeb

import java.lang.ref.WeakReference

/**
 * Gives view models access to the web view client of the page currently shown.
 */
object VisaWebSdkFacade {
    private var client: WeakReference<VisaSdkWebViewClient>? = null

    fun setVisaSdkWebViewClient(webViewClient: VisaSdkWebViewClient) {
        client = WeakReference(webViewClient)
    }

    fun getCardDetail(detail: String) {
        client?.get()?.getCardDetail(detail)
    }
}
