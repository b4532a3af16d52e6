/*
 * Embeds a WebView in Compose. The constructor fixes the context, AuthViewModel, url,
 * WebContentHost callback and the shared MutableState holding the WebView. WebViewContent hands
 * all of these to WebViewFactory, and the resulting view is stretched to fill its Box.
 */
package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.webcontent.WebContentHost
import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

internal class WebViewContent2(
    private val context: Context,
    private val state: AuthViewModel,
    private val url: String,
    private val callback: WebContentHost,
    private val webViewState: MutableState<WebView?>
) {

    @Composable
    fun WebViewContent(
        values: PaddingValues
    ) {
        // The WebView fills the whole Box; the padding values are not applied
        val callback_ = callback
        // These local copies feed WebViewFactory below, while context, url and webViewState are
        // still read straight from the fields.
        val state_ = state
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            // AndroidView runs the factory when it first enters composition, not on each
            // recomposition.
            AndroidView(
                factory = WebViewFactory(context, state_, url, callback_, webViewState),
                modifier = Modifier
                    .fillMaxSize(),
            )
        }

    }

}
