/*
 * Builds the state for a legal screen as a one-time flow: a title plus three tabs (terms, privacy,
 * disclosures), each with content read from contentSource. When a tab's content is a URL,
 * showError is attached as its error handler. Any other content type is passed through unchanged.
 * The screen view is reported on creation, and each tab's onNext reports a link action carrying
 * the URL. close reports a back action and queues a back-stack pop. Errors surface through
 * alertDialog.
 */
package com.pelvinex.android.vdca.app.terms

import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.analytics4.EnrollObserver
import com.pelvinex.android.vdca.app.combine.createDestinationsNavigatorFlow
import com.pelvinex.android.vdca.app.combine.createFlow
import com.pelvinex.android.vdca.app.combine.setOnceCallback
import com.pelvinex.android.vdca.app.result.Action
import com.pelvinex.android.vdca.app.text.AlertService
import com.pelvinex.android.vdca.app.text.MessageFormatter
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.scenes.TermsState
import com.pelvinex.mobileEnablement.scenes.TermsTab
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import com.pelvinex.mobileEnablement.uiComponents.webView.component.WebViewContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf

class TermsViewModel(
    private val resources: MessageFormatter,
    private val contentSource: AlertService,
    private val coordinator: EnrollObserver,
) : ViewModel() {
    /**
     * Holds a pending action that needs a DestinationsNavigator; close fills it with a back-stack
     * pop through setOnceCallback.
     */
    val navigation: MutableStateFlow<((DestinationsNavigator) -> Unit)?> =
        createDestinationsNavigatorFlow()
    /**
     * Null means no dialog is shown; showError sets a value and its OK button resets it to null.
     */
    val alertDialog: MutableStateFlow<AlertDialogValues?> = createFlow()

    /**
     * flowOf emits this single value, and the content is read once during construction, so later
     * changes in contentSource are not reflected in this state.
     */
    val state: Flow<TermsState> = flowOf(
        TermsState(
            title = resources.format(R.string.mcoe_nav_legal),
            tabs = listOf(
                TermsTab(
                    name = resources.format(R.string.mcoe_legal_terms),
                    content = when (val c = contentSource.termsContent()) {
                        is WebViewContent.Url -> c.copy(errorHandler = ::showError)
                        else -> c
                    },
                    onNext = ::openTerms
                ),
                TermsTab(
                    name = resources.format(R.string.mcoe_legal_privacy),
                    content = when (val c = contentSource.privacyContent()) {
                        is WebViewContent.Url -> c.copy(errorHandler = ::showError)
                        else -> c
                    },
                    onNext = ::openPrivacy
                ),
                TermsTab(
                    name = resources.format(R.string.mcoe_legal_disclosures),
                    content = when (val c = contentSource.disclosuresContent()) {
                        is WebViewContent.Url -> c.copy(errorHandler = ::showError)
                        else -> c
                    },
                    onNext = ::openDisclosures
                )
            )
        )
    )

    /**
     * Runs after the property initializers above, so the state is already built when ScreenView is
     * sent.
     */
    init {
        // Reports that the terms screen was shown
        coordinator.send(Action.ScreenView)
    }

    fun close() {
        // The back action is reported before the pop is queued.
        coordinator.send(Action.LinkAction.Back)
        navigation.setOnceCallback {
            it.popBackStack()
        }
    }

    fun showError() {
        val okText = resources.format(R.string.mcoe_common_bt_ok)
        // Repeated errors replace the current dialog rather than stacking new ones.
        alertDialog.value = AlertDialogValues(
            text = resources.format(R.string.mcoe_technical_error_message),
            positiveButton = ButtonValue(
                title = okText,
                contentDescription = okText,
                onClicked = { alertDialog.value = null }
            )
        )
    }

    /**
     * Reads termsContent again rather than using the tab's copy; if it is not a Url,
     * TermsLink(null) is sent.
     */
    fun openTerms() {
        val path = (contentSource.termsContent() as? WebViewContent.Url)?.url

        coordinator.send(Action.LinkAction.TermsLink(path))
    }

    fun openPrivacy() {
        val path = (contentSource.privacyContent() as? WebViewContent.Url)?.url

        coordinator.send(Action.LinkAction.PrivacyLink(path))
    }

    fun openDisclosures() {
        val path = (contentSource.disclosuresContent() as? WebViewContent.Url)?.url

        coordinator.send(Action.LinkAction.DisclosuresLink(path))
    }
}
