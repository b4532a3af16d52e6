/*
 * Shows a WebView, or a blank placeholder when there is nothing to load, inside a full-size box,
 * and overlays a spinner while a page loads. The AndroidView factory builds the WebView once and
 * sets its client and settings there. The update block then loads the URL or the inline data.
 * Client callbacks write the loading flag shared through WebViewComponentState: a page start sets
 * it, and a finish or a main-page error clears it. The Box reads that flag to show or hide the
 * spinner, and every link click passes through one routing method that hands mail and phone links
 * to other apps and wraps PDF links in a viewer URL.
 */
package com.pelvinex.mobileEnablement.uiComponents.webView.component

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors

/**
 * Keeps the loading flag in saveable state keyed on the initial value, so it survives recreation
 * and is reset when a different initial value is passed. The default here is true, while
 * WebViewComponent's default argument passes false.
 */
@Composable
fun rememberWebViewComponentState(initialIsLoadingVisible: Boolean = true): WebViewComponentState {
    return WebViewComponentState(rememberSaveable(initialIsLoadingVisible) { mutableStateOf(initialIsLoadingVisible) })
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewComponent(
    config: WebViewComponentConfig,
    state: WebViewComponentState = rememberWebViewComponentState(false),
) {
    val context = LocalContext.current

    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Inline Content, even with empty data, or a Url with a non-empty string gets the WebView.
        // Empty content or a Url whose string is empty falls to the blank text branch.
        if (config.content != WebViewContent.Empty && !(config.content is WebViewContent.Url && config.content.url.isEmpty())) {
            // The factory runs once per view, so the client and settings below keep the config and
            // state given at creation. Later config changes reach the view only through the update
            // block.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = {
                    WebView(context).apply {
                        layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                            )

                        webViewClient =
                            object : WebViewClient() {
                                override fun onPageStarted(
                                    view: WebView?,
                                    url: String?,
                                    favicon: Bitmap?,
                                ) {
                                    super.onPageStarted(view, url, favicon)
                                    // Fires for every page start, including the PDF reload started
                                    // by proceedUrl, so the spinner reappears then.
                                    state.loadingVisible = true
                                }

                                override fun onPageFinished(
                                    view: WebView?,
                                    url: String?,
                                ) {
                                    super.onPageFinished(view, url)
                                    // A finished page hides the spinner, even after an error has
                                    // already hidden it.
                                    state.loadingVisible = false
                                }

                                @Deprecated("Deprecated in Java")
                                override fun shouldOverrideUrlLoading(
                                    view: WebView,
                                    url: String?,
                                ): Boolean {
                                    // Older platform overload. Both overloads route through
                                    // proceedUrl, where true stops the WebView from loading the
                                    // link itself.
                                    return proceedUrl(Uri.parse(url))
                                }

                                @RequiresApi(Build.VERSION_CODES.N)
                                override fun shouldOverrideUrlLoading(
                                    view: WebView,
                                    request: WebResourceRequest?,
                                ): Boolean {
                                    // A null request gives a null uri, which proceedUrl answers
                                    // with false, leaving the navigation to the WebView.
                                    return proceedUrl(request?.url)
                                }

                                override fun onReceivedSslError(
                                    view: WebView,
                                    handler: SslErrorHandler,
                                    error: SslError,
                                ) {
                                    // Cancels the request rather than proceeding, for every SSL
                                    // error, whether on the main page or a subresource.
                                    handler.cancel()
                                    // Only an error on the main page ends loading and is reported
                                    if (view.originalUrl.isNullOrEmpty() || view.originalUrl == error.url) {state.loadingVisible = false
                                        (config.content as? WebViewContent.Url)?.onErrorAction?.invoke()
                                    }
                                }

                                override fun onReceivedError(
                                    view: WebView,
                                    request: WebResourceRequest,
                                    error: WebResourceError,
                                ) {
                                    super.onReceivedError(view, request, error)
                                    // This callback also fires for failed subresources; only a
                                    // main-page failure ends loading and is reported.
                                    if (request.isForMainFrame) {
                                        state.loadingVisible = false
                                        (config.content as? WebViewContent.Url)?.onErrorAction?.invoke()
                                    }
                                }

                                // Returns true when the link is handled here and the WebView must
                                // not load it, and false to let the WebView load it. Checks run in
                                // order: null, mailto, tel, then PDF detection on any other
                                // non-empty link.
                                private fun proceedUrl(uri: Uri?): Boolean {
                                    return when {
                                        uri == null -> false
                                        uri.toString().startsWith("mailto:") -> {
                                            try {
                                                context.startActivity(
                                                    Intent(
                                                        Intent.ACTION_SENDTO,
                                                        uri,
                                                    ),
                                                )
                                            } catch (e: ActivityNotFoundException) {
                                                // No app handles the link; it is left unopened.
                                            }
                                            // Returns true even when no app was found, so the
                                            // WebView never tries to load the mailto link itself.
                                            true
                                        }

                                        uri.toString().startsWith("tel:") -> {
                                            try {
                                                context.startActivity(
                                                    Intent(
                                                        Intent.ACTION_DIAL,
                                                        uri,
                                                    ),
                                                )
                                            } catch (e: ActivityNotFoundException) {
                                                // No app handles the link; it is left unopened.
                                            }
                                            // Same as mailto: the tel link is consumed whether or
                                            // not a dialer opened.
                                            true
                                        }

                                        uri.toString().isNotEmpty() -> {
                                            when {
                                                // A link containing .pdf anywhere, not only as its
                                                // extension, counts as a PDF; any other link returns
                                                // false and loads normally.
                                                uri.toString().contains(".pdf") -> {
                                                    // PDFs are shown through the Google Docs viewer
                                                    val pdfLoadPrefixUrl =
                                                        "https://docs.google.com/gview?embedded=true&url="

                                                    // Wraps a PDF link only once. For a link ending in
                                                    // a.pdf, the WebView loads the prefix plus the link,
                                                    // and the original navigation is cancelled. When
                                                    // that wrapped URL is then navigated, it already
                                                    // holds the prefix, so false lets it load instead of
                                                    // wrapping again.
                                                    if (uri.toString().lastIndexOf(pdfLoadPrefixUrl) == -1) {
                                                        this@apply.loadUrl(pdfLoadPrefixUrl + uri)
                                                        true
                                                    } else {
                                                        false
                                                    }
                                                }

                                                else -> false
                                            }
                                        }

                                        else -> {
                                            false
                                        }
                                    }
                                }
                            }

                        // Copied from the config only when the view is created.
                        settings.apply {
                            javaScriptEnabled = config.isJavaScriptEnabled
                            loadWithOverviewMode = config.loadWithOverviewMode
                            domStorageEnabled = config.domStorageEnabled
                            builtInZoomControls = config.builtInZoomControls
                            displayZoomControls = config.displayZoomControls
                            useWideViewPort = config.useWideViewPort
                            setSupportZoom(config.setSupportZoom)
                        }
                    }
                },
                update = {
                    when (config.content) {
                        is WebViewContent.Content -> {
                            // Loads inline data with the config's MIME type and encoding instead
                            // of fetching a URL.
                            it.loadData(config.content.data, config.content.mimeType, config.content.encoding)
                        }
                        is WebViewContent.Url -> {
                            it.loadUrl(
                                when {
                                    // Applies the same one-time PDF wrapping as proceedUrl to the
                                    // starting URL, so a configured PDF link opens straight in the
                                    // viewer.
                                    config.content.url.contains(".pdf") &&
                                        config.content.url.lastIndexOf("https://docs.google.com/gview?embedded=true&url=") == -1 ->
                                        "https://docs.google.com/gview?embedded=true&url=${config.content.url}"
                                    else -> config.content.url
                                },
                            )
                        }
                        // The outer check already hides the WebView for Empty content; this branch
                        // only keeps the when exhaustive.
                        WebViewContent.Empty -> {}
                    }
                },
            )
            // Reading the flag here subscribes this scope, so each write from a client callback
            // shows or hides the spinner.
            if (state.loadingVisible)
                // A swipe-refresh indicator pinned in the refreshing state with zero trigger and
                // offset distances, used only as a loading spinner at the top centre.
                SwipeRefreshIndicator(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 20.dp),
                    state = SwipeRefreshState(true),
                    refreshTriggerDistance = 0.dp,
                    backgroundColor = MaterialTheme.visaColors.progressbar.color,
                    contentColor = MaterialTheme.visaColors.progressbar.onColor,
                    refreshingOffset = 0.dp,
                )
        } else {
            // Blank placeholder, so the box still has content when nothing is loaded.
            Text(text = "")
        }
    }
}

/**
 * Previews with Empty content, so only the blank-text branch renders, inside the app theme.
 */
@Composable
@Preview
fun WebViewComponentPreview() {
    VisaTheme {
        WebViewComponent(config = WebViewComponentConfig(content = WebViewContent.Empty))
    }
}
