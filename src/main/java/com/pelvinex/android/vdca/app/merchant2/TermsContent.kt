package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewComponent
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewComponentConfig
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewContent

/**
 * Body of the terms and conditions screen: the terms page of the configured environment, loaded in a web view.
 */
@Composable
fun TermsContent() {
    Box(modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp)) {
        WebViewComponent(
            config = WebViewComponentConfig(content = WebViewContent.Url(EnvUrls.getTermsUrl()))
        )
    }
}
