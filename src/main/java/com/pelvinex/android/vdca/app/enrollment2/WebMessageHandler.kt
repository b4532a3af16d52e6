package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.loginUi.LoginMode

/**
 * Interface to handle WebView messages and parse them into [WebResult].
 */
internal interface WebMessageHandler {
    suspend fun handleMessage(message: String, mode: LoginMode): WebResult
}
