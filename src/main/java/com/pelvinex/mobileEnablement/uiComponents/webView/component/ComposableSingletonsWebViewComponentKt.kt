package com.pelvinex.mobileEnablement.uiComponents.webView.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Sample web view pointing at the local loopback address.
internal val sampleWebViewComponent: @Composable () -> Unit = {
    WebViewComponent(
        config = WebViewComponentConfig(WebViewContent.Url("http://127.0.0.1")),
    )
}

// The sample web view on a full-width surface in the theme's background colour.
internal val sampleWebViewComponentSurface: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.background,
        content = sampleWebViewComponent,
    )
}
