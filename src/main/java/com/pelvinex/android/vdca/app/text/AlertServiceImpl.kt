package com.pelvinex.android.vdca.app.text

import android.content.Context
import com.pelvinex.android.vdca.app.enroll3.TermsConfig
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewContent

/** Serves the legal pages from the addresses the host app passed in; the disclosures only when alerts are allowed. */
class AlertServiceImpl(
    private val termsConfig: TermsConfig,
    private val context: Context,
    private val alertsAllowed: Boolean,
) : AlertService {

    override fun termsContent(): WebViewContent = page(termsConfig.terms)

    override fun privacyContent(): WebViewContent = page(termsConfig.privacy)

    override fun disclosuresContent(): WebViewContent =
        if (alertsAllowed) page(termsConfig.disclosure) else WebViewContent.Empty

    private fun page(address: String): WebViewContent =
        if (address.isBlank()) WebViewContent.Empty else WebViewContent.Url(address)
}
