/*
 * Shows and edits the alert delivery settings for one account: a threshold amount, a
 * push-notification checkbox and a list of contact rows, each with a checkbox. The view model
 * drives the screen. onViewCreated subscribes to its LiveData streams, and handleAlertEvent
 * renders each AlertEvent by toggling visibility, filling fields, starting activities or showing
 * dialogs. When the contact list arrives, the fragment clears the row container and calls the view
 * model once per contact; rows are then inflated as ContactRow events come in. Every checkbox
 * keeps its first checked state in its tag, so hasChanges can compare against it on save. The
 * companion object creates instances and holds text decoders that resolve helper methods by
 * reflection and cache them.
 */
package com.pelvinex.android.vdca.alerts.view

import android.content.DialogInterface
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.alerts.UnusualActivityViewModel
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.card2.DeliveryChannel
import com.pelvinex.android.vdca.app.alertstate.AlertEvent
import com.pelvinex.android.vdca.app.service.LegalLinks
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.android.vdca.app.logging.HyperlinkText as StringDecoderLink
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.activities.AddContactActivity
import com.pelvinex.android.vmcp.activities.LegalActivity
import com.pelvinex.android.vmcp.activities.VerifyContactActivity
import com.pelvinex.android.vmcp.databinding.FragmentAlertsDetailsBinding
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.android.vmcp.views.FrameLayoutViewGroup
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

class AlertDetailsFragment : BaseFragment() {

    private lateinit var binding: FragmentAlertsDetailsBinding
    /**
     * Must be assigned through setViewModel before onViewCreated runs, because observeViewModel
     * and bindListeners read it there; reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel : UnusualActivityViewModel
    /**
     * Filled in onViewCreated from the fragment arguments under a key decoded there, while
     * newInstance stores it under a key from decodeFactoryString, so the lookup only succeeds if
     * both decoders yield the same text.
     */
    private lateinit var accountId: String
    /**
     * Replaced each time alertsLiveData emits. getSelectedContacts maps row i of the container to
     * element i of this list, so its order must match the order the rows were added.
     */
    private lateinit var contacts: List<Contact>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent(ExtendedActivityComponent::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alerts_details, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Observers are registered against viewLifecycleOwner, so they are dropped when the view
        // is destroyed and registered again on the next onViewCreated; they come before the
        // listeners so incoming state is handled from the start.
        observeViewModel()
        if (arguments != null) {
            // Both values are computed from system timeouts shifted right by 16 plus fixed
            // offsets, and are passed to decodeString as the output length and the character
            // shift; the interned result is the bundle key for the account id.
            val key1 = (android.view.ViewConfiguration.getTapTimeout() shr 16) + 12
            val key2 = (android.view.ViewConfiguration.getDoubleTapTimeout() shr 16) + 66
            val decoded = decodeString(key1, key2.toByte(), "").intern()
            // The !! means the arguments must hold a string under the decoded key, otherwise a
            // NullPointerException is thrown before the listeners are bound.
            setAccountId(arguments?.getString(decoded)!!)
        }
        bindListeners()

        binding.etThresholdAmount.setOnFocusChangeListener { view, hasFocus ->
            ViewUtils.onFocusChange(view, hasFocus)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from the add or verify contact screens this
        // fragment starts brings a fresh load.
        viewModel.loadAlerts()
    }

    fun getViewModel() = viewModel

    fun setViewModel(viewModel: UnusualActivityViewModel) {
        this.viewModel = viewModel
    }

    fun setAccountId(accountId: String) {
        this.accountId = accountId
    }

    fun getAccountId() = accountId

    fun setContacts(contacts: List<Contact>) {
        this.contacts = contacts
    }

    fun getContacts() = contacts

    private fun bindListeners() {
        // The touch listener is only set while accessibility is enabled
        if (AccessibilityHelper.isEnabled(context)) {
            binding.pushNotifyViewGroup.setAccessibilityViewTouchListener {
                toggleCheckBox(binding.cbPushNotify)
            }
        }

        // This listener also fires when the checked state is changed in code, for example by
        // setPushNotifyChecked, toggleCheckBox or showNotificationsDialog, so the view model hears
        // about those changes too, not only about user taps.
        binding.cbPushNotify.setOnCheckedChangeListener { _, checked ->
            viewModel.handleSaveResult(checked)
            updatePushNotifyDescription()
        }

        // Gives the push row a spoken double-tap hint, the same delegate each contact row gets in
        // addContactRow.
        binding.pushNotifyViewGroup.setAccessibilityDelegate(AccessibilityHelper.createDelegate(getString(R.string.double_tap_to_toggle)))
        binding.saveBtn.setOnClickListener {
            // Sends whether any checkbox differs from its initial state, the checked contacts, the
            // amount field's validation result for this tap, the screen name and the raw amount
            // text; the view model decides from these whether and what to save.
            viewModel.sendAlertSettings(hasChanges(), getSelectedContacts(), binding.etThresholdAmount.validate(EventLabel.SAVE_BUTTON_TAP), screenName, binding.etThresholdAmount.text.toString())
        }
    }

    private fun observeViewModel() {
        viewModel.offersSource.observe(viewLifecycleOwner, Observer { })
        // Each new contact list rebuilds the rows through updateContacts.
        viewModel.alertsLiveData.observe(viewLifecycleOwner, Observer { contacts ->
            updateContacts(contacts)
        })
        // A retry event unchecks push and asks the user to turn on app notifications.
        viewModel.retryEvent.observe(viewLifecycleOwner, Observer { showNotificationsDialog() })
        // Pushes the view model's push-enabled state into the checkbox, which also sets the
        // baseline tag the first time.
        viewModel.pushEnabledEvent.observe(viewLifecycleOwner, Observer { state ->
            setPushNotifyChecked(state)
        })

        observeAlertState()
    }

    private fun observeAlertState() {
        // The state stream carries AlertEvent values, and each one is applied to the view in
        // arrival order.
        viewModel.getAlertsState().observe(viewLifecycleOwner, Observer { event ->
            handleAlertEvent(event)
        })
    }

    /**
     * One branch per event type; any type not listed falls to the empty else and is ignored.
     */
    private fun handleAlertEvent(alertEvent: AlertEvent) {
        when(alertEvent) {
            is AlertEvent.Subtitle -> {
                binding.tvSubtitleTransactionAlert.text = alertEvent.subtitle
                view?.isFocusableInTouchMode = true
            }
            is AlertEvent.Threshold -> {
                // The threshold title and amount container share one visibility, and the amount
                // and currency symbols are only updated while the section is shown.
                binding.tvThresholdTitle.visibility = if (alertEvent.isVisible) View.VISIBLE else View.GONE
                binding.fllThresholdAmount.visibility = if (alertEvent.isVisible) View.VISIBLE else View.GONE
                if (alertEvent.isVisible) {
                    setThresholdAmount(alertEvent.amount)

                    // Exactly one symbol view is visible: with isSymbolLeft true the left view is
                    // VISIBLE and the right is GONE, and the reverse when false. Both get the
                    // symbol text, so flipping the side later needs no new text.
                    binding.tvCurrencySymbolLeft.visibility = if (alertEvent.isSymbolLeft) View.VISIBLE else View.GONE
                    binding.tvCurrencySymbolLeft.text = alertEvent.currencySymbol
                    binding.tvCurrencySymbolRight.visibility = if(alertEvent.isSymbolLeft) View.GONE else View.VISIBLE
                    binding.tvCurrencySymbolRight.text = alertEvent.currencySymbol
                    binding.etThresholdAmount.setCurrencySymbolForAccessibility(alertEvent.currencySymbol)
                }
            }
            is AlertEvent.SaveButton -> binding.saveBtn.visibility = if (alertEvent.isVisible) View.VISIBLE else View.GONE
            is AlertEvent.PushNotify -> {
                binding.pushNotifyViewGroup.visibility = if (alertEvent.isVisible) View.VISIBLE else View.GONE
                // Re-applies the current checked state so the content description is refreshed and
                // the baseline tag is set if it is still null.
                setPushNotifyChecked(binding.cbPushNotify.isChecked)
            }
            is AlertEvent.Email -> showAddMobileAlert(alertEvent.message)
            is AlertEvent.Contact -> showVerifyMobileAlert(alertEvent.message, alertEvent.contact)
            is AlertEvent.Dismiss -> startActivity(AddContactActivity.createIntent(requireContext(), getAccountId(), true, decodeEventString("", ViewConfiguration.getKeyRepeatTimeout() shr 16).intern()))
            is AlertEvent.ContactUpdate -> startActivityForResult(VerifyContactActivity.createIntent(requireContext(), getAccountId(), alertEvent.contact.contactValue, alertEvent.contact.contactType.contactType), 1000)
            is AlertEvent.Hide -> hideUnusualAlerts()
            is AlertEvent.Terms -> showAcceptTerms(alertEvent.termsText)
            is AlertEvent.Progress -> validateTermsAccepted()
            is AlertEvent.FocusAmount -> requestFocusDelayed(binding.etThresholdAmount)
            is AlertEvent.ContactRow -> addContactRow(alertEvent.value.orEmpty(), alertEvent.name, alertEvent.isChecked, alertEvent.isDisabled, alertEvent.isMasked)
            is AlertEvent.Saving -> {
                // Only a button that is currently visible is switched into or out of its loading
                // state, so a hidden button is left as it is.
                if (binding.saveBtn.visibility == View.VISIBLE) {
                    binding.saveBtn.setLoadingState(alertEvent.isLoading)
                }
                if (binding.includeUnusualAlertAddMobile.llUnusualAlertAddMobile.visibility == View.VISIBLE) {
                    binding.includeUnusualAlertAddMobile.saveWithTermsBtn.setLoadingState(alertEvent.isLoading)
                }
            }
            is AlertEvent.Loading -> {
               // While loading, every content section is hidden behind the loader. When loading
               // ends, only the subtitle, the send-to label and the save button come back; the
               // threshold and push sections stay as they were until Threshold and PushNotify
               // events set them, and both add-mobile panels stay hidden.
               if (alertEvent.isLoading) {
                   // show loading state
                   binding.pbLoader.visibility = View.VISIBLE
                   binding.tvSubtitleTransactionAlert.visibility = View.GONE
                   binding.fllThresholdAmount.visibility = View.GONE
                   binding.tvThresholdTitle.visibility = View.GONE
                   binding.tvSendAlertTo.visibility = View.GONE
                   binding.pushNotifyViewGroup.visibility = View.GONE
                   binding.saveBtn.visibility = View.GONE
                   binding.includeUnusualAlertAddMobile.llUnusualAlertAddMobile.visibility = View.GONE
                   binding.includeUnusualAlertAddMobile.llTCAgreement.visibility = View.GONE
                   binding.includeUnusualAlertAddNewMobile.llUnusualAlertAddNewMobile.visibility = View.GONE
               } else {
                   // hide loading state
                   binding.pbLoader.visibility = View.GONE
                   binding.tvSubtitleTransactionAlert.visibility = View.VISIBLE
                   binding.tvSendAlertTo.visibility = View.VISIBLE
                   binding.saveBtn.visibility = View.VISIBLE
                   binding.includeUnusualAlertAddMobile.llUnusualAlertAddMobile.visibility = View.GONE
                   binding.includeUnusualAlertAddMobile.llTCAgreement.visibility = View.GONE
                   binding.includeUnusualAlertAddNewMobile.llUnusualAlertAddNewMobile.visibility = View.GONE
               }
            }
            is AlertEvent.Privacy -> openTermsAndConditions()
            is AlertEvent.Carriers -> showSupportedCarriersDialog()
            else -> {}
        }
    }

    /**
     * Walks the rows in container order and pairs row i with contacts[i]. Example: three rows with
     * rows 0 and 2 checked and push checked gives [contacts[0], contacts[2], a contact built from
     * the push channel]. Disabled rows are still included if checked.
     */
    private fun getSelectedContacts(): List<Contact> {
        val selected = ArrayList<Contact>()
        for (i in 0..binding.llEmailAddressAndPhoneContainer.childCount - 1) {
            val alertRowItemCheckBox = binding.llEmailAddressAndPhoneContainer.getChildAt(i).findViewById<CheckBox>(R.id.cbAlertRowItem)!!
            if (alertRowItemCheckBox.isChecked) {
                selected.add(getContacts()[i])
            }
        }
        // Push is not a row in the container, so it is added separately as a contact made from the
        // push notification delivery channel.
        if (binding.cbPushNotify != null && binding.cbPushNotify.isChecked) {
            selected.add(Contact.fromChannel(DeliveryChannel.pushNotification()))
        }
        return selected
    }

    /**
     * Returns true at the first checkbox whose current state differs from the state stored in its
     * tag. Example: a row added unchecked (tag false) and now checked makes this true. The push
     * box only counts while it is enabled.
     */
    private fun hasChanges(): Boolean {

        //cbPushNotify changes
        if (binding.cbPushNotify != null && binding.cbPushNotify.isEnabled && binding.cbPushNotify.tag!! as Boolean != binding.cbPushNotify.isChecked) {
            return true
        }

        //contacts changes
        for (i in 0 until binding.llEmailAddressAndPhoneContainer.childCount) {
            val view = binding.llEmailAddressAndPhoneContainer.getChildAt(i)
            val cb = view.findViewById<CheckBox>(R.id.cbAlertRowItem)
            val previous = cb.tag!! as Boolean
            val now = cb.isChecked
            if (previous != now) {
                return true
            }
        }
        return false
    }

    /**
     * Stores the list first so getSelectedContacts indexes the new contacts, then clears the
     * container so old rows do not stay next to new ones.
     */
    private fun updateContacts(contacts: List<Contact>) {
        setContacts(contacts)
        // The view model is asked about each contact in turn, and rows are added only when the
        // matching ContactRow events reach handleAlertEvent.
        binding.llEmailAddressAndPhoneContainer.removeAllViews()
        for (contact in contacts) {
            viewModel.updateContactRow(contact)
        }
    }

    /**
     * Builds one contact row and appends it to the container. addToAccessibility receives the
     * event's isMasked flag and chooses how the value is spoken.
     */
    private fun addContactRow(value: String, name: String, checked: Boolean, disabled: Boolean, addToAccessibility: Boolean) {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent because the row is attached later by addView at the end of
        // this method.
        val contactRow = inflater.inflate(R.layout.list_item_alerts_contact_prepaid, null)!! as FrameLayoutViewGroup

        val alertRowItemContainer = contactRow.findViewById<View>(R.id.rlAlertRowItemContainer)
        val alertRowItemTitle = alertRowItemContainer.findViewById<TextView>(R.id.tvAlertRowItemTitle)!!
        alertRowItemTitle.text = name
        alertRowItemContainer.contentDescription = name + " " + getString(R.string.alert_delivery_method_at) + " " + value
        val alertRowItem = alertRowItemContainer.findViewById<TextView>(R.id.tvAlertRowItem)!!
        alertRowItem.text = value
        val alertRowItemCheckBox = alertRowItemContainer.findViewById<CheckBox>(R.id.cbAlertRowItem)!!
        alertRowItemCheckBox.isChecked = checked
        // Stores the initial checked state as the baseline that hasChanges compares against.
        alertRowItemCheckBox.tag = alertRowItemCheckBox.isChecked
        // Announces the double-tap hint for the row
        contactRow.setAccessibilityDelegate(AccessibilityHelper.createDelegate(getString(R.string.double_tap_to_toggle)))

        // The value is read out through the accessibility helper when requested
        if (addToAccessibility) {
            // With the flag set, the value is passed through AccessibilityHelper.spellOut before
            // it goes into the description; otherwise it is joined to the name as plain text.
            alertRowItemContainer.contentDescription = name.toString() + " " + AccessibilityHelper.spellOut(value.toString())
        } else {
            alertRowItemContainer.contentDescription = name.toString() + " " + value.toString()
        }

        // A disabled row shows greyed-out text and a checkbox the user cannot change, but its
        // stored state is still read by getSelectedContacts and hasChanges.
        if (disabled) {
            alertRowItemTitle.isEnabled = false
            alertRowItem.isEnabled = false
            alertRowItemCheckBox.isEnabled = false
        }
        // The touch listener is only set while accessibility is enabled
        if (AccessibilityHelper.isEnabled(context)) {
            // With accessibility on, a touch on the whole row toggles its checkbox and announces
            // the new state.
            contactRow.setAccessibilityViewTouchListener {
                toggleCheckBox(alertRowItemCheckBox)
            }
        }
        binding.llEmailAddressAndPhoneContainer.addView(contactRow)
    }

    /**
     * Flips the box and then announces the resulting state through the accessibility helper. For
     * the push box, the flip also reaches the checked-change listener set in bindListeners.
     */
    private fun toggleCheckBox(checkBox: CheckBox) {
        checkBox.isChecked = !checkBox.isChecked
        AccessibilityHelper.announceState(checkBox)
    }

    /**
     * Updates the description, then the checked state. The tag is only written while it is null,
     * so it keeps the first state the screen showed. Example: a first call with true sets the tag
     * to true; a later call with false leaves the tag true, and hasChanges then reports a change.
     */
    private fun setPushNotifyChecked(isChecked: Boolean) {
        updatePushNotifyDescription()

        binding.cbPushNotify.isChecked = isChecked
        binding.cbPushNotify.setContentDescription(getString(R.string.alert_delivery_method_push_notification))
        if (binding.cbPushNotify.tag == null) {
            binding.cbPushNotify.tag = binding.cbPushNotify.isChecked
        }
    }

    /**
     * Unchecks push before showing the dialog. If the box was checked, this reaches the
     * checked-change listener with false.
     */
    private fun showNotificationsDialog() {
        binding.cbPushNotify.isChecked = false

        val dialog = DialogFactory.create(DialogFactory.DialogType.TURN_ON_APP_NOTIFICATIONS_DIALOG, requireContext())
        // The dialog buttons are looked up in the show callback, once the dialog has created them;
        // the safe calls skip any button that is absent.
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(di: DialogInterface) {

                val confirmBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                // Confirming asks the view model to enable notifications and then closes the
                // dialog; cancelling only closes it.
                confirmBtn?.setOnClickListener({ view ->
                    viewModel.enableNotifications()
                    dialog.dismiss()
                })

                val cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                cancelBtn?.setOnClickListener({ view ->
                    dialog.dismiss()
                })
            }
        })
        dialog.show()
    }

    /**
     * Joins the push label, a decoded piece of text and the push info text into one description
     * for the push container, so assistive services read them together.
     */
    private fun updatePushNotifyDescription() {
        val builder = StringBuilder()
        builder.append(getString(R.string.alert_delivery_method_push_notification))
            .append(decodeString(View.combineMeasuredStates(0, 0) + 1, (-16777162 - Color.rgb(0, 0, 0)).toByte(), "").intern())
            .append(getString(R.string.alert_push_notification_info))
        binding.rlPushNotifyContainer.setContentDescription(builder)
    }

    private fun setThresholdAmount(amount: String) {
        binding.etThresholdAmount.setText(amount)
        // Puts the cursor after the last character so typing continues at the end of the amount.
        binding.etThresholdAmount.setSelection(amount.length)
    }

    /**
     * Shows a critical alert asking the user to accept the terms, then moves focus to the accept
     * checkbox so the user lands on it.
     */
    private fun validateTermsAccepted(){
        val msg = getString(R.string.tc_accept_message)
        AlertManager.show(activity, msg, AlertManager.Severity.CRITICAL, true)

        requestFocusDelayed(binding.includeUnusualAlertAddMobile.cbAccept)
    }

    /**
     * Switches to the add-new-mobile panel and hides the terms panel. The message is formatted
     * into the prompt text, and the button is set to add a phone. Each call replaces the previous
     * click listener.
     */
    private fun showAddMobileAlert(accountId: String) {
        binding.includeUnusualAlertAddNewMobile.llUnusualAlertAddNewMobile.visibility = View.VISIBLE
        binding.includeUnusualAlertAddMobile.llUnusualAlertAddMobile.visibility = View.GONE
        binding.includeUnusualAlertAddNewMobile.tvUnusualAlertAddMobile.text = String.format(getString(R.string.prepaid_alert_unusual_activity_add_mobile), accountId)
        binding.includeUnusualAlertAddNewMobile.addVerifyBtn.text = getString(R.string.mup_add_phone)
        binding.includeUnusualAlertAddNewMobile.addVerifyBtn.setOnClickListener {
            viewModel.showLoading()
        }
    }

    /**
     * Uses the same panel and prompt as showAddMobileAlert, but the button is labelled for
     * verification and passes the contact to editContact.
     */
    private fun showVerifyMobileAlert(accountId: String, contact: Contact?) {
        binding.includeUnusualAlertAddNewMobile.llUnusualAlertAddNewMobile.visibility = View.VISIBLE
        binding.includeUnusualAlertAddMobile.llUnusualAlertAddMobile.visibility = View.GONE
        binding.includeUnusualAlertAddNewMobile.tvUnusualAlertAddMobile.text = String.format(getString(R.string.prepaid_alert_unusual_activity_add_mobile), accountId)
        binding.includeUnusualAlertAddNewMobile.addVerifyBtn.text = getString(R.string.mup_title_verify_mobile)
        binding.includeUnusualAlertAddNewMobile.addVerifyBtn.setOnClickListener {
            // The contact is only dereferenced on click, so a null contact throws at that moment
            // and not when the panel is shown.
            viewModel.editContact(contact!!)
        }
    }

    /**
     * Hides both add-mobile panels and the terms agreement.
     */
    private fun hideUnusualAlerts() {
        binding.includeUnusualAlertAddMobile.llUnusualAlertAddMobile.visibility = View.GONE
        binding.includeUnusualAlertAddMobile.llTCAgreement.visibility = View.GONE
        binding.includeUnusualAlertAddNewMobile.llUnusualAlertAddNewMobile.visibility = View.GONE
    }

    /**
     * Shows the terms panel with an HTML-formatted accept message and hides the add-new-mobile
     * panel. Its save button sends the accept checkbox state first and then the same values as the
     * plain save button.
     */
    private fun showAcceptTerms(termsAcceptMsg: String) {
        binding.includeUnusualAlertAddMobile.llUnusualAlertAddMobile.visibility = View.VISIBLE
        binding.includeUnusualAlertAddMobile.cbAccept.text = Html.fromHtml(termsAcceptMsg)
        setupTermsLinks()
        binding.includeUnusualAlertAddMobile.llTCAgreement.visibility = View.VISIBLE
        binding.includeUnusualAlertAddNewMobile.llUnusualAlertAddNewMobile.visibility = View.GONE
        binding.includeUnusualAlertAddMobile.saveWithTermsBtn.setOnClickListener {
            viewModel.submitAlerts(binding.includeUnusualAlertAddMobile.cbAccept.isChecked, hasChanges(), getSelectedContacts(), binding.etThresholdAmount.validate(EventLabel.SAVE_BUTTON_TAP), screenName, binding.etThresholdAmount.text.toString())
        }
    }

    /**
     * Each link view gets a click listener that reports to the view model, plus link text set from
     * a string resource with an empty action.
     */
    private fun setupTermsLinks() {
        binding.includeUnusualAlertAddMobile.tvAcceptTcLink.setOnClickListener {
            viewModel.showPrivacyScreen()
        }
        // Taps are handled by the click listener above
        StringDecoderLink.setLink(binding.includeUnusualAlertAddMobile.tvAcceptTcLink, R.string.tc_prepaid_unusual_activity_privacy) {
        }

        binding.includeUnusualAlertAddMobile.tvCarriersLink.setOnClickListener {
            viewModel.showCarriers()
        }
        // Taps are handled by the click listener above
        StringDecoderLink.setLink(binding.includeUnusualAlertAddMobile.tvCarriersLink, R.string.tc_prepaid_unusual_activity_supported_carriers) {
        }
    }

    /**
     * Opens the legal screen on the terms-and-conditions tab, passing the terms, privacy and FAQ
     * URLs from EnvUrls.
     */
    private fun openTermsAndConditions(){
        startActivity(LegalActivity.createIntent(activity, EnvUrls.getTermsUrl(), EnvUrls.getPrivacyUrl(), EnvUrls.getFaqUrl(), LegalLinks.LegalDocType.TERMS_CONDITIONS.tabPosition))
    }

    private fun showSupportedCarriersDialog() {
        // A generic information dialog with the supported-carriers title and message. It has no
        // listeners, so it only informs the user.
        val alertConfirmation = DialogFactory.create(DialogFactory.DialogType.GENERIC_INFORMATION_DIALOG, activity)
        alertConfirmation.setTitle(R.string.tc_prepaid_supported_carriers_dialog_title)
        alertConfirmation.setMessage(getString(R.string.tc_prepaid_supported_carriers_dialog_message))
        alertConfirmation.show()
    }

    /**
     * Encoded tables and keys read by the decoders below; each decoder reads only its own group of
     * fields.
     */
    companion object {
        private val methodNameBytes = byteArrayOf()
        private val alphabet = charArrayOf()
        private val alphabetKey = '\uf194'

        private val eventMethodNameBytes = byteArrayOf()
        private const val EVENT_KEY = -6343066174337367165L

        private val factoryMethodNameBytes = byteArrayOf()
        private val factoryKeys = intArrayOf()

        /**
         * Creates the fragment with the account id stored in the arguments under a decoded key,
         * which onViewCreated reads back.
         */
        fun newInstance(accountId: String): AlertDetailsFragment {
            val fragment = AlertDetailsFragment()
            val bundle = Bundle()
            // The length argument is 12 minus the trimmed length of an empty string, and it
            // decides how many decoded characters are kept.
            val key = decodeFactoryString(intArrayOf(), 12 - TextUtils.getTrimmedLength("")).intern()
            bundle.putString(key, accountId)
            fragment.arguments = bundle
            return fragment
        }

        // Decodes a string that is stored in encoded form
        private fun decodeString(length: Int, shift: Byte, encoded: String): String {
            // Turns encoded text into plain text. A lookup table is built by mapping each alphabet
            // character through a reflected method, and the table width is taken from alphabetKey
            // the same way. Characters are then decoded in pairs by their row and column in that
            // table, and every result is finally XORed with a fixed mask.
            val input = encoded.toCharArray()
            val state = CipherState()
            // One table slot per alphabet character. Positions computed later as row times width
            // plus column must fall inside it.
            val table = CharArray(alphabet.size)
            for (index in alphabet.indices) {
                table[index] = try {
                    // Reflected methods are cached in ReflectionCache.methodCache under an integer
                    // id, so the class load and method lookup run only on the first use of that
                    // id.
                    var method = ReflectionCache.methodCache.get(724723540)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(42 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            View.MeasureSpec.getMode(0) + 932,
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 19643).toChar()) as Class<*>
                        val first = (methodNameBytes[3] + 1).toByte()
                        val second = (-first).toByte()
                        method = cls.getMethod(decodeMethodName(first.toShort(), second, (second - 1).toByte().toInt()),
                            Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(724723540, method)
                    }
                    (method as Method).invoke(null, alphabet[index].code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target, so the cause is
                    // rethrown to surface the original exception; without a cause the caught
                    // throwable itself is rethrown.
                    throw e.cause ?: e
                }
            }

            // The width is the column count of the table and is used below for row-times-width
            // indexing and for wrapping columns.
            val width: Char = try {
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val cls = ReflectionCache.loadClass((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 41,
                        ExpandableListView.getPackedPositionType(0L) + 932,
                        ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 19643).toChar()) as Class<*>
                    val first = (methodNameBytes[3] + 1).toByte()
                    val second = (-first).toByte()
                    method = cls.getMethod(decodeMethodName(first.toShort(), second, (second - 1).toByte().toInt()),
                        Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, alphabetKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // For an odd length the last character has no partner, so it is only shifted back, and
            // the pair loop stops before it.
            val decoded = CharArray(length)
            val pairLength: Int
            if (length % 2 != 0) {
                pairLength = length - 1
                decoded[pairLength] = (input[pairLength].code - shift).toChar()
            } else {
                pairLength = length
            }

            // Pairs are read two characters at a time up to pairLength, which is always even here,
            // so input[index + 1] stays inside the processed range.
            if (pairLength > 1) {
                state.index = 0
                while (state.index < pairLength) {
                    state.first = input[state.index]
                    state.second = input[state.index + 1]
                    // Two equal characters are not looked up in the table; each is simply shifted
                    // back by shift.
                    if (state.first == state.second) {
                        decoded[state.index] = (state.first.code - shift).toChar()
                        decoded[state.index + 1] = (state.second.code - shift).toChar()
                    } else {
                        // This reflected call fills the row and column fields of state for the
                        // pair and returns a column value that picks one of the three cases below.
                        val column: Int = try {
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                                    TextUtils.getOffsetAfter("", 0) + 653,
                                    (4392 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()) as Class<*>
                                val first = methodNameBytes[3]
                                val second = (-first).toByte()
                                method = cls.getMethod(decodeMethodName((first + 1).toByte().toShort(), second, (second - 2).toByte().toInt()),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, state, state, width.code, state, state, width.code, state,
                                state, width.code, state, state, width.code, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When it matches the second character's column, the first position comes
                        // from another reflected call, and the second is its row times width plus
                        // its column.
                        if (column == state.secondColumn) {
                            val firstPosition: Int = try {
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val cls = ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 44,
                                        Gravity.getAbsoluteGravity(0, 0) + 420,
                                        (8634 - Color.red(0)).toChar()) as Class<*>
                                    val first = (methodNameBytes[3] + 1).toByte()
                                    val second = (first + 1).toByte()
                                    method = cls.getMethod(decodeMethodName(first.toShort(), second, second.toInt()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, state, state, width.code, width.code, state, state,
                                    width.code, width.code, state, width.code, state) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondPosition = state.secondRow * width.code + state.secondColumn
                            decoded[state.index] = table[firstPosition]
                            decoded[state.index + 1] = table[secondPosition]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: both columns move one step left, wrapping around. Example:
                            // with width 5, column 0 becomes (0 + 5 - 1) % 5 = 4, and column 3
                            // becomes 2.
                            state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                            state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                            val firstPosition = state.firstRow * width.code + state.firstColumn
                            val secondPosition = state.secondRow * width.code + state.secondColumn
                            decoded[state.index] = table[firstPosition]
                            decoded[state.index + 1] = table[secondPosition]
                        } else {
                            // Different row and column: each character keeps its own row and takes
                            // the other one's column, the corners of the rectangle the pair spans.
                            val firstPosition = state.firstRow * width.code + state.secondColumn
                            val secondPosition = state.secondRow * width.code + state.firstColumn
                            decoded[state.index] = table[firstPosition]
                            decoded[state.index + 1] = table[secondPosition]
                        }
                    }
                    // Advances past the pair just written.
                    state.index += 2
                }
            }

            // The final mask is applied to every output character, including a shifted odd last
            // character.
            for (index in 0 until length) {
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
            }
            return String(decoded)
        }

        // Builds a reflected method name from the encoded byte table
        private fun decodeMethodName(start: Short, offset: Byte, count: Int): String {
            // The name has count * 4 + 1 bytes. The first byte is 68 minus offset, and each
            // following byte adds the next table byte to the running value; the bytes are read as
            // ISO-8859-1. Example: count 1 gives a five-byte name.
            val length = count * 4 + 1
            val bytes = methodNameBytes
            var value = 68 - offset
            var index = start + 4
            val decoded = ByteArray(length)
            var position = -1
            val last = length - 1
            while (true) {
                position++
                index++
                decoded[position] = value.toByte()
                if (position == last) {
                    return String(decoded, Charsets.ISO_8859_1)
                }
                value = bytes[index] + value
            }
        }

        // Decodes a string that is stored in encoded form
        private fun decodeEventString(encoded: String, offset: Int): String {
            // Decodes text with a 64-bit key. The prepared array starts with four header
            // characters. From position 4 on, each character is XORed with the header character at
            // position % 4 and passed with its offset and EVENT_KEY to a reflected method that
            // returns the plain character.
            val input = encoded.toCharArray()
            val state = StreamCipherState()
            // The key passed to prepare is EVENT_KEY XORed with a second constant, while the
            // per-character method below receives EVENT_KEY itself.
            val chars = StreamCipherState.prepare(EVENT_KEY xor 0xa4845e707fd12647uL.toLong(), input, offset)
            state.position = 4
            // The loop body never changes state.position itself, so the second reflected call,
            // which receives state, must move it forward for the loop to end.
            while (state.position < chars.size) {
                state.offset = state.position - 4
                val position = state.position
                // Example: at position 6 the character is XORed with the header character at index
                // 2, and step is 2.
                val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
                val step = state.offset.toLong()
                val key = EVENT_KEY
                val decodedChar: Char = try {
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.loadClass((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 36,
                            ExpandableListView.getPackedPositionGroup(0L) + 1534,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()) as Class<*>
                        // decodeEventMethodName with count 0 gives a one-byte method name; the
                        // lookup expects three long parameters.
                        method = cls.getMethod(decodeEventMethodName(0, 0, 0), Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, step, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = decodedChar
                // Called after each character is written and given state twice; it is the only
                // code in this loop that can advance state.position.
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 35,
                            540 - Color.blue(0),
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()) as Class<*>
                        method = cls.getMethod(decodeEventMethodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four header characters, so the result has chars.size - 4 characters.
            return String(chars, 4, chars.size - 4)
        }

        // Builds a reflected method name from the encoded byte table
        private fun decodeEventMethodName(count: Short, start: Short, seed: Int): String {
            // Produces count * 3 + 1 bytes. It starts from 119 minus seed and subtracts table
            // bytes from index 4 - start * 2 onward. Example: count 0 returns at once with a
            // single byte.
            val length = count * 3 + 1
            val bytes = eventMethodNameBytes
            var index = 4 - start * 2
            var value = 119 - seed
            val decoded = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                decoded[position] = value.toByte()
                if (position == last) {
                    return String(decoded, Charsets.ISO_8859_1)
                }
                position++
                value += -bytes[index]
                index++
            }
        }

        // Decodes a string that is stored in encoded form
        private fun decodeFactoryString(input: IntArray, length: Int): String {
            // Decodes an int array of packed 16-bit characters with a 16-round Feistel network and
            // 18 round keys, keeping only the first length characters.
            val state = BlockCipher()
            val block = CharArray(4)
            val decoded = CharArray(input.size * 2)

            // Every factoryKeys entry is mapped through a reflected int-to-int method; only the
            // size of this array is used afterwards.
            val keys = IntArray(factoryKeys.size)
            for (index in factoryKeys.indices) {
                keys[index] = try {
                    var method = ReflectionCache.methodCache.get(-880962513)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.loadClass(Color.alpha(0) + 36,
                            View.getDefaultSize(0, 0) + 1534,
                            (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()) as Class<*>
                        method = cls.getMethod(decodeFactoryMethodName(9, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, factoryKeys[index]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The working round keys are filled from a second pass through the same mapping,
            // copied in by System.arraycopy below.
            val roundKeys = IntArray(keys.size)

            val copiedKeys = IntArray(factoryKeys.size)
            for (index in factoryKeys.indices) {
                copiedKeys[index] = try {
                    var method = ReflectionCache.methodCache.get(-880962513)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 36,
                            1533 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()) as Class<*>
                        method = cls.getMethod(decodeFactoryMethodName(9, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, factoryKeys[index]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // At least 18 keys are needed, because the loop uses indices 0 to 15 and the output
            // step uses 16 and 17.
            System.arraycopy(copiedKeys, 0, roundKeys, 0, keys.size)

            state.index = 0
            while (state.index < input.size) {
                // Two input ints make one 64-bit block: each int holds a high and a low 16-bit
                // character, and the block is read as left and right halves. The input size must
                // be even for input[index + 1] to exist.
                block[0] = (input[state.index] shr 16).toChar()
                block[1] = input[state.index].toChar()
                block[2] = (input[state.index + 1] shr 16).toChar()
                block[3] = input[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The key order is reversed before the rounds and reversed again after the block,
                // so each block is decoded with the reversed schedule and roundKeys is back in its
                // original order for the next block.
                BlockCipher.reverseKeys(roundKeys)
                var round = 0
                // Each round XORs the left half with the round key, mixes it through
                // BlockCipher.feistel, and combines the result with state by reflection; the
                // halves are then swapped.
                while (round < 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher.feistel(state.left)
                    val result: Int = try {
                        var method = ReflectionCache.methodCache.get(1896977270)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                1009 - KeyEvent.normalizeMetaState(0),
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()) as Class<*>
                            method = cls.getMethod(decodeFactoryMethodName(5, 0, 0), Any::class.java,
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1896977270, method)
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = result
                    round++
                }
                // Undoes the swap made by the last round before the two final keys are applied.
                val swap = state.left
                state.left = state.right
                state.right = swap
                // Example of the output step: after the swap, right is XORed with roundKeys[16]
                // and left with roundKeys[17], then each half is split back into two 16-bit
                // characters.
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                // Restores the original key order; the next block reverses it again at the top of
                // the loop.
                BlockCipher.reverseKeys(roundKeys)
                decoded[state.index * 2] = block[0]
                decoded[state.index * 2 + 1] = block[1]
                decoded[state.index * 2 + 2] = block[2]
                decoded[state.index * 2 + 3] = block[3]
                // Like the event decoder, this loop never increments state.index itself, so this
                // reflected call, given state, must advance it; block n writes characters index*2
                // to index*2+3.
                try {
                    var method = ReflectionCache.methodCache.get(-2086988084)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            View.MeasureSpec.getSize(0) + 1219,
                            (17292 - TextUtils.getOffsetBefore("", 0)).toChar()) as Class<*>
                        method = cls.getMethod(decodeFactoryMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // decoded holds two characters per input int, and only the first length of them are
            // returned.
            return String(decoded, 0, length)
        }

        // Builds a reflected method name from the encoded byte table
        private fun decodeFactoryMethodName(seed: Short, start: Int, count: Byte): String {
            // Produces 1 - count * 4 bytes, so count 0 gives one byte and count -1 gives five. It
            // starts at 111 minus seed and subtracts table bytes from index start * 3 + 4 onward.
            val length = 1 - count * 4
            val bytes = factoryMethodNameBytes
            var index = start * 3 + 4
            var value = 111 - seed
            val decoded = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                decoded[position] = value.toByte()
                if (position == last) {
                    return String(decoded, Charsets.ISO_8859_1)
                }
                value += -bytes[index]
                index++
                position++
            }
        }
    }
}
