/*
 * Shows a web page for the given URL beneath a top app bar titled from a string resource, with
 * both the system back gesture and the bar's back button popping the navigator's back stack.
 */
package com.pelvinex.android.vdca.app.webview

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewComponent
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewComponentConfig
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewContent
import com.pelvinex.mobileEnablement.uiUtil.StringValue

@Composable
fun showUrlScreen(navigator: DestinationsNavigator, url: String, @StringRes titleResId: Int) {
    // The system back press pops the back stack; keying remember on navigator keeps the same
    // lambda across recompositions until the navigator changes.
    BackHandler(onBack = remember<() -> Unit>(navigator) { { navigator.popBackStack() } })
    val config = WebViewComponentConfig(
        WebViewContent.Url(url)
    )
    // The toolbar back arrow gets an identical pop, so both back routes leave the screen the same
    // way.
    renderWebViewScaffold(config, titleResId, onBack = remember<() -> Unit>(navigator) { { navigator.popBackStack() } })
}

@Composable
private fun renderWebViewScaffold(
    config: WebViewComponentConfig,
    @StringRes titleResId: Int,
    onBack: () -> Unit = {},
) {
    TopAppBarScaffold(
        scaffoldState = rememberScaffoldState(),
        topAppBarStyle = TopAppBarStyle.createBaseStyle(
            titleText = StringValue(titleResId),
            onBackClick = onBack
        )
    ) { _ ->
        WebViewComponent(config)
    }
}
