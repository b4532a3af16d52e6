/*
 * Groups a script-callable callback contract with the state of a web page view.
 */
package com.pelvinex.android.vdca.app.backnav

import android.webkit.JavascriptInterface
import com.pelvinex.mobileEnablement.uiUtil.StringValue

interface WebBridge {

    interface JsCallback {
        /**
         * The annotation lets a WebView expose each method to page JavaScript.
         */
        @JavascriptInterface
        fun handleMessage(message: String)

        @JavascriptInterface
        fun handleEvent(eventName: String, eventArguments: String)
    }

    data class State(
        val url: String?,
        val screenTitle: StringValue,
        val isTestMode: Boolean
    )
}
