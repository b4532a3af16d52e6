/*
 * Runs a stored script in whichever WebView it is invoked with and logs the script's result,
 * tagged with the owner's logTag.
 */
package com.pelvinex.android.vdca.app.backnav

import android.webkit.WebView
import com.pelvinex.android.vdca.app.combine.ErrorLoggerHolder

class EvaluateJsLambda(
    private val script: String,
    private val owner: AuthViewModel,
) : (WebView) -> Unit {
    override fun invoke(webView: WebView) {
        // The callback fires after evaluation finishes, and every result is logged at error level.
        webView.evaluateJavascript(script) {logCallback(owner, it)}
    }

    companion object {
        private fun logCallback(
            owner: AuthViewModel,
            result: String,
        ) {
            ErrorLoggerHolder.getLogger().e(
                "${owner.logTag} callback: $result",
            )
        }
    }
}
