package com.pelvinex.android.vdca.app.text

import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewContent

/** The pages of the legal screen. */
interface AlertService {
    fun termsContent(): WebViewContent
    fun privacyContent(): WebViewContent
    fun disclosuresContent(): WebViewContent
}
