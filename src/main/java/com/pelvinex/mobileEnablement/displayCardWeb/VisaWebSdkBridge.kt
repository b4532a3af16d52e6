/*
 * Embeds a WebView in Compose that loads the given URL and hands page events to the listener
 * through VisaSdkWebViewClient. The factory builds and configures the WebView once, while the
 * update step calls loadUrl.
 */
package com.pelvinex.mobileEnablement.displayCardWeb

import android.webkit.WebView
import android.widget.LinearLayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun VisaSdkWebView(
    modifier: Modifier = Modifier,
    url:String,
    visaWebSdkListener: VisaWebSdkListener
) {

    val ctx = LocalContext.current

    val resolvedModifier = modifier

    AndroidView(
        modifier = resolvedModifier,
        factory = {
            WebView(ctx).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                // The client gets this WebView together with the listener.
                webViewClient = VisaSdkWebViewClient(this, visaWebSdkListener)
                settings.run {
                    // JavaScript and DOM storage are turned on for the loaded page.
                    javaScriptEnabled = true
                    loadWithOverviewMode = true
                    domStorageEnabled = true
                    builtInZoomControls = false
                    displayZoomControls = false
                    useWideViewPort = true
                    setSupportZoom(true)
                }
            }

        }, update = remember(url) {
            { web: WebView -> web.loadUrl(url) }
        })
}
