package com.pelvinex.android.vdca.app.backnav

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.combine.ActionData
import com.pelvinex.android.vdca.app.combine.ErrorLoggerHolder.ErrorLogger2
import com.pelvinex.android.vdca.app.combine.LoggerProvider
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.tasks.AggregateDataSource
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.ByteSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.TokenExchange
import com.pelvinex.android.vdca.app.enrollment2.WebMessageHandler
import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.loginUi.SimWebViewType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class AuthViewModel(
        private val loginManager: SimWebViewType,
        private val storageProvider: TokenExchange,
        private val messageHandler: WebMessageHandler,
        private val navigationState: ErrorMessages,
        private val testCryptoProvider: CryptoProvider,
        private val eventDispatcher: LoginResultCallback,
        private val cryptoLayer: ByteSource,
        private val authService2: AuthFlowHandler,
        private val deviceInfoProvider: AggregateDataSource,
        private val deviceInfo: Flushable,
        private val networkContext: Gateway
) : ViewModel(), WebAuthBridge {



    private val baseUrl: String = ""

    private val navigationCommands = MutableStateFlow<Function1<DestinationsNavigator, Unit>>({})

    private val eventChannel = TypedSource<AuthRequest>()

    private fun resetNavigation() {
        ActionData.setOnceCallback(navigationCommands, { navigator -> navigator.navigateUp() })
    }

    private val webViewActions = MutableStateFlow<Function1<WebView, Unit>>({})

    fun getWebViewCommands(): MutableStateFlow<Function1<WebView, Unit>> = webViewActions

    // Called from the page's JavaScript; the answer is handed back to the WebView.
    @JavascriptInterface
    override fun aa(body: String, name: String) {
        ErrorLogger2.e(LoggerProvider.getLogger(), baseUrl + "" + body + " " + name)

        viewModelScope.launch {
            val result = storageProvider.transmit(body, name, keyBytes)
            ErrorLogger2.e(LoggerProvider.getLogger(), getLogTag() + "" + result)
            ActionData.setOnceCallback(getWebViewCommands(), { webView -> webView.evaluateJavascript(result, null) })
        }

    }

    // Called from the page's JavaScript; the handled message updates the view state.
    @JavascriptInterface
    override fun ad(body: String) {
        ErrorLogger2.e(LoggerProvider.getLogger(), baseUrl + "" + body)
        viewModelScope.launch {
            val result = messageHandler.handleMessage(body, loginManager.getLoginContext())
            dispatchState(result)
            ErrorLogger2.e(LoggerProvider.getLogger(), getLogTag() + "" + result)
        }

    }

}
