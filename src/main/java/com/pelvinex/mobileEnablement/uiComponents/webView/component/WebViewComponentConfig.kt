/*
 * Holds what a web view should show plus its settings; all flags default to on except the two
 * zoom-control flags.
 */
package com.pelvinex.mobileEnablement.uiComponents.webView.component

/**
 * As a data class, copy() can change a single setting while keeping the others.
 */
public data class WebViewComponentConfig(
    val content: WebViewContent,
    val isJavaScriptEnabled: Boolean = true,
    val setSupportZoom: Boolean = true,
    val useWideViewPort: Boolean = true,
    val builtInZoomControls: Boolean = false,
    val displayZoomControls: Boolean = false,
    val loadWithOverviewMode: Boolean = true,
    val domStorageEnabled: Boolean = true,
)
