package com.pelvinex.mobileEnablement.uiComponents.webView.component

/** What a web view component shows. */
sealed class WebViewContent {

    /** Markup given inline. */
    data class Content(val data: String, val mimeType: String?, val encoding: String?) : WebViewContent()

    /** A page to load; [errorHandler] runs when it fails to load. */
    data class Url(val url: String, val errorHandler: (() -> Unit)? = null) : WebViewContent() {
        val onErrorAction: (() -> Unit)?
            get() = errorHandler
    }

    /** Nothing to show. */
    object Empty : WebViewContent()
}
