/*
 * Lets the user replace the email address on the first contact held by ReissuanceViewModel and
 * then submit that contact together with the stored probe. onCreate reads the contacts and the
 * probe, and closes the screen if either is missing. The continue button checks the email field
 * and the terms checkbox, writes the new email into the contact and passes it to
 * ChangeEmailContactViewModel.updateContact. That view model answers through
 * observeEmailUpdateConfirmation with the contact and a message, which opens a confirmation dialog
 * whose confirm button calls ReissuanceViewModel.submitContact. An ErrorScreen navigation event
 * from that view model moves the user to IdentificationCodeActivity.
 */
package com.pelvinex.android.vdca.additionalAuthorization.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.common.rest.model.common.ProbeRequest
import com.pelvinex.android.vdca.app.reissuance.ChangeEmailContactViewModel
import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.service.LegalLinks
import com.pelvinex.android.vdca.app.landing.ErrorCode as LogoutReason
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.session2.SessionTimer
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.base.ErrorScreen
import com.pelvinex.android.vdca.base.Destination2 as NavigationEvent
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.activities.LegalActivity
import com.pelvinex.android.vmcp.databinding.ActivityChangeEmailContactBinding
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * State is split between two injected view models: ChangeEmailContactViewModel drives form events
 * such as keyboard, links, terms and confirmation, and ReissuanceViewModel holds the contacts and
 * the probe and performs the submission.
 */
class ChangeEmailContactActivity : VdcaActivity() {

    @Inject
    internal lateinit var changeEmailContactViewModel: ChangeEmailContactViewModel

    @Inject
    internal lateinit var additionalAuthorizationViewModel: ReissuanceViewModel

    /**
     * This is the same object whose email is overwritten when the user continues, so the edited
     * instance is the one that later reaches submitContact.
     */
    private var contact: Contact? = null
    /**
     * It is read once in onCreate, where a null value closes the screen, and it is read again when
     * the user confirms the dialog.
     */
    private var probe: ProbeRequest? = null

    private lateinit var changeEmailContactBinding: ActivityChangeEmailContactBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is bound first, and the injected view models are only used after
        // activityComponent.inject on the next line.
        changeEmailContactBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_email_contact)
        activityComponent.inject(this)
        configureToolbarWithBackButton(resourceProvider.getString(R.string.ce_screen_title))
        val contacts = additionalAuthorizationViewModel.getContacts()

        // Without a contact or a probe there is nothing to edit or submit, so the screen finishes
        // and returns before any listener or observer is attached.
        if (contacts == null || contacts.isEmpty()) {
            DebugLog.printDebug(TAG, "".intern())
            finish()
            return
        }
        // The list was just checked to be non-empty, so index 0 is safe to read, and any further
        // contacts are ignored.
        contact = contacts[0]
        DebugLog.printInfo(TAG, "" + contact)
        probe = additionalAuthorizationViewModel.getProbe()

        if (probe == null) {
            DebugLog.printDebug(TAG, "".intern())
            finish()
            return
        }

        // The tap is always tracked first. If the email field fails validation, nothing else
        // happens. If the email is valid but the terms are unchecked, the view model is told and
        // the contact is left untouched. Otherwise the email is written into the contact and
        // passed to updateContact, whose result comes back through the confirmation observer.
        changeEmailContactBinding.btPrimaryAction?.setOnClickListener {
            changeEmailContactViewModel.trackContinueTapped(screenName, flowName)

            if (changeEmailContactBinding.etNewEmail.validate(EventLabel.CONTINUE_BUTTON_TAP)) {
                if (!changeEmailContactBinding.cbAccept.isChecked) {
                    changeEmailContactViewModel.onTermsNotAccepted()
                    return@setOnClickListener
                }
                contact?.updateEmail(changeEmailContactBinding.etNewEmail.text.toString())
                contact?.let { changeEmailContactViewModel.updateContact(it) }
            }
        }
        setupViewDataObservers()
    }

    private fun setupViewDataObservers() {
        // initialize runs before the subscriptions below. A value it posts to a LiveData is still
        // delivered once each observer becomes active.
        changeEmailContactViewModel.initialize()
        changeEmailContactViewModel.observeKeyboardVisibility().observe(this, { s -> setKeyboardVisibility(s) })
        changeEmailContactViewModel.observeInitializeLinks().observe(this, { initializeLinks() })
        // Null document types are skipped, so LegalActivity opens only for a concrete type.
        changeEmailContactViewModel.observeLegalNavigation().observe(this, Observer { legalDocType ->
            if (legalDocType != null) {
                navigateToLegalActivity(legalDocType)
            }
        })
        // Both view models report GSM errors, and both streams go to the same showGsmError
        // handler.
        changeEmailContactViewModel.observeGsmError().observe(this, { s -> showGsmError(s) })
        // The pair holds the edited contact and the HTML message for the confirmation dialog.
        changeEmailContactViewModel.observeEmailUpdateConfirmation().observe(this, { pair -> showEmailUpdateConfirmDialog(pair.first, pair.second) })
        // The refresh event is observed with a no-op observer, so the observation is tied to this
        // activity's lifecycle but nothing changes on screen.
        additionalAuthorizationViewModel.observeRefreshEvent().observe(this, UnitObserver())
        additionalAuthorizationViewModel.observePrimaryButtonLoadingState().observe(this, { s -> showProgressOnPrimaryBtn(s) })
        additionalAuthorizationViewModel.observeNavigationEvent().observe(this, { s -> handleNavigationEvent(s) })
        additionalAuthorizationViewModel.observeGsmSuccess().observe(this, { s -> showGsmSuccess(s) })
        additionalAuthorizationViewModel.observeGsmError().observe(this, { s -> showGsmError(s) })
        additionalAuthorizationViewModel.observeDialogError().observe(this, { s -> showDialogError(s) })
        // Any emission logs the user out with LogoutReason.NONE, whatever value was emitted.
        additionalAuthorizationViewModel.observeSessionEnd().observe(this, { SessionHelper.logout(this, LogoutReason.NONE.name) })
    }

    /**
     * A null loading state leaves the button as it is.
     */
    private fun showProgressOnPrimaryBtn(isLoading: Boolean?) {
        if (isLoading != null) {
            changeEmailContactBinding.btPrimaryAction.setLoadingState(isLoading)
        }
    }

    private fun setKeyboardVisibility(showKeyboard: Boolean?) {
        if (showKeyboard == null) {
            return
        }
        ViewUtils.toggleKeyboard(changeEmailContactBinding.etNewEmail as View, showKeyboard)
    }

    override fun getScreenName(): ScreenName {
        return ScreenName.CHANGE_EMAIL_ADDRESS
    }

    /**
     * Back is routed through the logout prompt instead of simply closing the screen.
     */
    override fun onBackPressed() {
        promptForUserLogout()
    }

    /**
     * Determine the navigation based on the navigation event given
     *
     * @param event navigation event
     */
    private fun handleNavigationEvent(event: NavigationEvent?) {
        // Only ErrorScreen events navigate, and they pass their bundle on. Other non-null events
        // are only logged, and null is ignored.
        if (event is ErrorScreen) {
            navigateToIdentifyCode(event.bundle)
        } else if (event != null) {
            HttpLogger.log("".intern())
        }
    }

    private fun navigateToIdentifyCode(bundle: Bundle) {
        // The session timer is restarted before moving on. This activity then finishes, so back
        // from the identification code screen does not return here.
        SessionTimer.getInstance().resetStartTime()
        val intent = Intent(mContext, IdentificationCodeActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * Its onChanged ignores the value.
     */
    private class UnitObserver : Observer<Unit> {
        override fun onChanged(t: Unit) {}
    }

    private fun initializeLinks() {
        val activity = this
        // The terms text is rendered as HTML with links. Each click is first tracked with the
        // encoded link, and the url is then matched against fixed values to open the terms,
        // privacy policy or disclosures. A url that matches none of them is only tracked.
        HyperlinkText.setHtmlText(changeEmailContactBinding.tvAcceptTC,
                LocaleManager.getStringRes(R.string.tc_accept_tc_text),
                object : HyperlinkText.HyperLinkListener {
                    override fun onHyperLinkClicked(url: String) {
                        changeEmailContactViewModel.trackLinkClicked(activity.screenName, EventAction.LinkEncoder.fromLink(url))
                        if ("".intern() == url) {
                            changeEmailContactViewModel.openLegalDocument(LegalLinks.LegalDocType.TERMS_CONDITIONS)
                        } else if ("".intern() == url) {
                            changeEmailContactViewModel.openLegalDocument(LegalLinks.LegalDocType.PRIVACY_POLICY)
                        } else if ("".intern() == url) {
                            changeEmailContactViewModel.openLegalDocument(LegalLinks.LegalDocType.DISCLOSURES)
                        }
                    }
                })
    }

    /**
     * Navigate to the appropriate legal activity based on legal doc type
     *
     * @param docType legal activity type
     */
    private fun navigateToLegalActivity(docType: LegalLinks.LegalDocType) {
        changeEmailContactViewModel.trackLegalNavigation(screenName, docType)
        // LegalActivity always receives all three URLs, and docType.tabPosition selects which tab
        // it shows first.
        startActivity(LegalActivity.createIntent(this, EnvUrls.getTermsUrl(), EnvUrls.getPrivacyPolicyUrl(), EnvUrls.getDisclosuresUrl(), docType.tabPosition))
    }

    private fun showEmailUpdateConfirmDialog(contact: Contact, message: String) {
        changeEmailContactViewModel.trackConfirmDialogShown(screenName, flowName)
        // Html.fromHtml with flag 0 parses in legacy mode. The button handlers are attached in the
        // show listener because the dialog's buttons are only available once it is shown.
        val alertDialog = DialogFactory.createDialog(DialogFactory.DialogType.ADD_CONTACT_PROMPT, this)
        alertDialog.setMessage(Html.fromHtml(message, 0))
        alertDialog.setOnShowListener(DialogShowListener(alertDialog, this, contact))
        alertDialog.show()
    }

    /**
     * Setting click listeners directly on the buttons replaces the dialog's default handling, so
     * each handler dismisses the dialog itself.
     */
    private inner class DialogShowListener(private val dialog: AlertDialog, private val activity: ChangeEmailContactActivity,
                                           private val contact: Contact?) : DialogInterface.OnShowListener {
        override fun onShow(d: DialogInterface) {
            val confirmBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            confirmBtn?.setOnClickListener { onConfirmClicked(activity, dialog, this, contact!!) }
            val cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            cancelBtn?.setOnClickListener { onCancelClicked(activity, dialog) }
        }

        private fun onConfirmClicked(activity: ChangeEmailContactActivity, dialog: AlertDialog, listener: DialogShowListener,
                                     contact: Contact) {
            // The confirm tap is tracked, and the dialog is dismissed before submission. The probe
            // is read from the activity at click time, and if it is null the tap is only logged.
            activity.changeEmailContactViewModel.trackConfirmTapped(activity.screenName, activity.flowName)
            dialog.dismiss()
            val probeRequest = activity.probe
            if (probeRequest != null) {
                activity.additionalAuthorizationViewModel.submitContact(contact, probeRequest)
            } else {
                DebugLog.printDebug(TAG, "".intern())
            }
        }

        private fun onCancelClicked(activity: ChangeEmailContactActivity, dialog: AlertDialog) {
            activity.changeEmailContactViewModel.trackCancelTapped(activity.screenName, activity.flowName)
            dialog.dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, bundle: Bundle?): Intent {
            val tmpIntent = Intent(context, ChangeEmailContactActivity::class.java)
            if (bundle != null) {
                tmpIntent.putExtras(bundle)
            }
            return tmpIntent
        }

        private val TAG = ""
    }
}
