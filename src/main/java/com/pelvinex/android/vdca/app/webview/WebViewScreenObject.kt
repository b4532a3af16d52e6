package com.pelvinex.android.vdca.app.webview

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The screens of WebViewScreen.kt, called through one name. */
object WebViewScreen {

    @Composable
    fun showUrlScreen(navigator: DestinationsNavigator, url: String, @StringRes titleResId: Int) =
        com.pelvinex.android.vdca.app.webview.showUrlScreen(navigator, url, titleResId)
}
