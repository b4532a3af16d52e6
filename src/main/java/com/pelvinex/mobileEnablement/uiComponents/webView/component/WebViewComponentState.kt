/*
 * Holds the spinner's visibility in a Compose MutableState, so writes from WebView callbacks
 * recompose every reader.
 */
package com.pelvinex.mobileEnablement.uiComponents.webView.component

import androidx.compose.runtime.MutableState

class WebViewComponentState(isLoadingVisible: MutableState<Boolean>) {
    private val loadingVisibleDelegate = isLoadingVisible

    var loadingVisible: Boolean
        get() = loadingVisibleDelegate.value
        set(value) { loadingVisibleDelegate.value = value }
}
