/*
 * Drives a card-alert settings screen. It holds the chosen card id and service offering, loads the
 * card profile through cardRepository, and turns the profile into a stream of AlertEvent and
 * AlertNavEvent values plus list and push-flag LiveData for the view. bindCard must run first,
 * because it sets the lateinit card id and offering that most other methods read. A successful
 * loadAlerts must also come before any method that reads accountDetails. Loads and saves attach
 * their LiveData to offersData as sources, so results are handled only while offersSource is
 * observed. Some constant strings are produced at run time by the companion's decodeString.
 */
package com.pelvinex.android.vdca.app.alerts

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.vdca.app.contacts.ContactList
import com.pelvinex.android.vdca.app.alertstate.AlertEvent
import com.pelvinex.android.vdca.app.alertstate.AlertNavEvent
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.card2.AlertThresholdType
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.card2.ContactProfile
import com.pelvinex.android.vdca.app.card2.OfferingProperty
import com.pelvinex.android.vdca.app.card2.ServiceOffering
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.logging.AmountFormatter
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.format.PhoneFormatter
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.text.TextMasker
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.alerts2.CardAlertsViewModel
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import java.math.BigDecimal
import java.util.ArrayList
import javax.inject.Inject

/**
 * Injected with cardRepository, typed as CardAlertsViewModel, which serves here as the source for
 * loading, saving, rule checks, locale and the current alert contact. Failed responses go to
 * handleErrorInResponse, inherited from PaymentErrorViewModel.
 */
class UnusualActivityViewModel @Inject constructor(
    private val cardRepository: CardAlertsViewModel,
    private val resourceProvider: ResourceProvider
) : PaymentErrorViewModel() {

    /**
     * Set only by bindCard. It is read by loadAlerts, sendAlerts, handleSaveResponse and
     * requestContactUpdate, so calling any of these before bindCard throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedCardId: String
    /**
     * Set by updateEmailState when the profile has no phone-based contact. On a later pass that
     * finds a verified phone, it makes the screen hide the prompt and enable saving instead of
     * showing the terms text.
     */
    @JvmField
    var needsUpdate = false
    /**
     * Set when a phone contact is missing or unverified. The next successful load then re-picks
     * the offering from the fresh profile by its code and clears this flag.
     */
    @JvmField
    var pendingSave = false
    /**
     * Becomes true once the verified-phone path hides the prompt. After that, sendAlertSettings no
     * longer finishes early for a non-balance offering that had no checklist click.
     */
    private var dismissed = false
    /**
     * Replaced by selectAlert with the matching offering from a reloaded profile, so later reads
     * see the saved contact data.
     */
    private lateinit var selectedOffer: ServiceOffering
    /**
     * Becomes true in checkAlertMatch and is not reset in this class. Once set, it lets the push
     * flag be true even when isEligible returns false.
     */
    private var pushSent = false
    /**
     * The last successfully loaded profile. The button, e-mail, contact-row, amount-formatting and
     * save paths all read it, so they need a successful load first.
     */
    private lateinit var accountDetails: CardProfile
    /**
     * The profile contacts whose type the selected offering supports. It is rebuilt by
     * updateAlertsView and walked by updateSmsState.
     */
    private var alerts: List<Contact> = ArrayList()
    /**
     * Returned as "25" by balanceOrDefault for a balance offering that has no stored value, unless
     * the threshold type is LOW_BALANCE_AMOUNT.
     */
    private var defaultThreshold = 25
    /**
     * The SingleLiveEvent fields carry one-shot signals. offersData and alertsData are plain
     * LiveData that keep their last value.
     */
    private val titleEvent = SingleLiveEvent<String>()
    /**
     * Carries navigation results (Close, OpenAppSettings, Done, SuccessMessage) and is exposed
     * through getViewState.
     */
    private val alertsState = SingleLiveEvent<AlertNavEvent>()
    /**
     * Carries every AlertEvent UI update and is exposed through getAlertsState. Several methods
     * set it more than once in one pass, so the order of assignments is the order the view
     * receives them.
     */
    private val viewState = SingleLiveEvent<AlertEvent>()
    /**
     * Has no value of its own. Load and save responses are added as sources so their handlers run
     * only while this mediator is observed.
     */
    private val offersData = MediatorLiveData<CardProfile>()
    private val alertsData = MutableLiveData<List<Contact>>()
    private val pushEnabledData = SingleLiveEvent<Boolean>()
    private val retryData = SingleLiveEvent<Unit>()

    /**
     * Each lazy property just returns the same object as its private field, read-only in use but
     * with the field's own type.
     */
    val offersSource by lazy { offersData }

    val alertsLiveData by lazy { alertsData }

    val pushEnabledEvent by lazy { pushEnabledData }

    val retryEvent by lazy { retryData }

    /**
     * Throws if neither bindCard nor setSelectedOffer has run yet.
     */
    fun getSelectedOffer(): ServiceOffering {
        return selectedOffer
    }

    fun setSelectedOffer(selectedOffer: ServiceOffering) {
        this.selectedOffer = selectedOffer
    }

    val nameEvent: LiveData<String>
        get() = titleEvent

    fun getViewState(): LiveData<AlertNavEvent> {
        return alertsState
    }

    fun getAlertsState(): LiveData<AlertEvent> {
        return viewState
    }

    /**
     * The id and offering are stored before updateAlertState runs, so the title always reflects
     * the offering passed in here.
     */
    fun bindCard(cardId: String, serviceOffering: ServiceOffering) {
        selectedCardId = cardId
        setSelectedOffer(serviceOffering)
        updateAlertState()
    }

    /**
     * The title is the threshold type's name resource when the offering has a threshold type;
     * otherwise it is the offering's own description.
     */
    private fun updateAlertState() {
        val thresholdType = getSelectedOffer().thresholdType
        titleEvent.value =
            if (thresholdType == null) getSelectedOffer().offeringDescription
            else resourceProvider.getStringResource(thresholdType.offeringNameResource)
    }

    /**
     * Only forwards the flow to cardRepository.removeObserver.
     */
    fun forwardResponse(flow: FlowName) {
        cardRepository.removeObserver(flow)
    }

    /**
     * pushSent flips only when both codes are equal and loadRules() returns true. For example, (3,
     * 3) with rules loaded sets it, while (3, 4) does nothing.
     */
    fun checkAlertMatch(currentAlertCode: Int, alertCode: Int) {
        if (currentAlertCode == alertCode) {
            if (cardRepository.loadRules()) {
                pushSent = true
            }
        }
    }

    fun loadAlerts() {
        // Loading(true) is posted first; handleAlertsResponse turns it off on the first response
        // it sees.
        viewState.value = AlertEvent.Loading(true)
        offersData.addSource(cardRepository.fetchInstrument(selectedCardId)) {
            handleAlertsResponse(it)
        }
    }

    /**
     * Loading(false) is posted for every emission. A SUCCESS with null data, or any status other
     * than SUCCESS or ERROR, changes nothing else.
     */
    private fun handleAlertsResponse(response: Resource<CardProfile>) {
        viewState.value = AlertEvent.Loading(false)
        if (response.status == Resource.Status.SUCCESS && response.data != null) {
            // The profile is stored before selectAlert and updateAlertsView run, because both read
            // it.
            accountDetails = response.data!!
            if (pendingSave) {
                pendingSave = false
                // After a save prompt, the offering is re-picked from the fresh list so its
                // contact data matches what the server now holds.
                selectAlert(accountDetails.serviceOfferings)
            }
            updateAlertsView()
        } else if (response.status == Resource.Status.ERROR) {
            handleErrorInResponse(response.error)
        }
    }

    /**
     * Matches offering codes case-insensitively, and the first match wins. An empty list or no
     * match keeps the current offering.
     */
    private fun selectAlert(offeringList: List<ServiceOffering>) {
        if (DeviceInfo2.isNotEmpty(offeringList)) {
            for (serviceOffering in offeringList) {
                if (getSelectedOffer().offeringCode.equals(serviceOffering.offeringCode, true)) {
                    setSelectedOffer(serviceOffering)
                    break
                }
            }
        }
    }

    /**
     * Posts, in order: the contact list, the push flag, the threshold, the subtitle, and then the
     * button states.
     */
    private fun updateAlertsView() {
        alerts = buildAlertList(getSelectedOffer())
        // An empty list is not posted, so observers keep whatever list they last received.
        if (DeviceInfo2.isNotEmpty(alerts)) {
            alertsData.value = alerts
        }
        // The push flag is posted only for offerings that support PUSH. It is true when
        // loadRules() is true and either pushSent or isEligible holds. For example, rules loaded
        // with pushSent false and not eligible gives false.
        if (getSelectedOffer().supportsContactType(ContactType.PUSH)) {
            pushEnabledData.value =
                cardRepository.loadRules() && (pushSent || cardRepository.isEligible(getSelectedOffer()))
        }
        if (!getSelectedOffer().isBalanceAlert()) {
            // A non-balance offering posts its stored contact value as text, with both flags false
            // and an empty formatted amount.
            viewState.value =
                AlertEvent.Threshold(
                    false,
                    getSelectedOffer().findContactValue(getSelectedOffer().offeringCode).toString(),
                    false,
                    ""
                )
        } else {
            // A balance offering shows either its stored value or the default from
            // balanceOrDefault.
            val value: String =
                balanceOrDefault(getSelectedOffer().findContactValue(getSelectedOffer().offeringCode))
            // An empty value is replaced with a decoded constant only for formatting. The
            // Threshold event still carries the original value.
            val amount: String = if (TextUtils.isEmpty(value)) {
                val output = arrayOfNulls<Any>(1)
                decodeString("", Color.red(0) + 1, output)
                (output[0] as String).intern()
            } else {
                value
            }
            // formatAmount builds a BigDecimal from the text, so a non-numeric value throws
            // NumberFormatException here.
            val formattedValue = formatAmount(amount)
            // A null formatter result posts no Threshold event at all.
            if (formattedValue != null) {
                // The alignment is compared by identity. LEFT sets the third Threshold argument to
                // true; any other alignment sets it to false.
                if (formattedValue.alignment === AmountFormatter.Alignment.LEFT) {
                    viewState.value = AlertEvent.Threshold(
                        true,
                        value,
                        true,
                        formattedValue.text
                    )
                } else {
                    viewState.value = AlertEvent.Threshold(
                        true,
                        value,
                        false,
                        formattedValue.text
                    )
                }
            }
        }
        // The subtitle is posted after the threshold so the view receives it second.
        viewState.value = AlertEvent.Subtitle(buildDescription())
        updateButtonState()
    }

    /**
     * With no threshold type, or a product that is not eligible, the SMS path decides both
     * buttons. Otherwise only PushNotify is posted: true unless the title resource is the
     * unusual-activity title or the offering lacks PUSH. For example, an unusual-activity offering
     * gets PushNotify(false).
     */
    private fun updateButtonState() {
        val thresholdType = getSelectedOffer().thresholdType
        if (thresholdType == null || !accountDetails.isEligibleProduct) {
            updateSmsState()
        } else {
            if (thresholdType.offeringNameResource != R.string.prepaid_alert_unusual_activity_title &&
                getSelectedOffer().supportsContactType(ContactType.PUSH)
            ) {
                viewState.value = AlertEvent.PushNotify(true)
            } else {
                viewState.value = AlertEvent.PushNotify(false)
            }
        }
    }

    /**
     * Three cases. Neither SMS nor PHONE_NUMBER supported enables save. Neither EMAIL nor PUSH
     * supported disables save and checks the phone contact. In every other case, each listed
     * contact posts its own SaveButton, so the last contact's result is the value left standing,
     * and updateEmailState may run several times.
     */
    private fun updateSmsState() {
        if (!getSelectedOffer().supportsContactType(ContactType.SMS) &&
            !getSelectedOffer().supportsContactType(ContactType.PHONE_NUMBER)
        ) {
            viewState.value = AlertEvent.SaveButton(true)
        } else if (!getSelectedOffer().supportsContactType(ContactType.EMAIL) &&
            !getSelectedOffer().supportsContactType(ContactType.PUSH)
        ) {
            viewState.value = AlertEvent.SaveButton(false)
            updateEmailState()
        } else {
            for (item in alerts) {
                // A contact that is neither an e-mail nor a verified phone disables save and
                // triggers the phone check.
                if (!item.isEmail && (!item.isPhoneBased || !item.isVerified)) {
                    viewState.value = AlertEvent.SaveButton(false)
                    updateEmailState()
                } else {
                    viewState.value = AlertEvent.SaveButton(true)
                }
            }
        }
        // PushNotify depends only on PUSH support, whichever branch ran above.
        if (getSelectedOffer().supportsContactType(ContactType.PUSH)) {
            viewState.value = AlertEvent.PushNotify(true)
        } else {
            viewState.value = AlertEvent.PushNotify(false)
        }
    }

    /**
     * Finds the first phone-based contact in the loaded profile. Its presence and verification
     * choose between an add-phone prompt, the hide or terms path, and a verify-phone prompt.
     */
    private fun updateEmailState() {
        var found = false
        var verified = false

        var contact: Contact? = null

        for (item in accountDetails.contacts) {
            if (item.isPhoneBased) {
                found = true
                verified = item.isVerified
                contact = item
                break
            }
        }

        // No phone contact: both flags are marked, so a later successful load re-picks the
        // offering, and the Email prompt carries the offering's title.
        if (!found) {
            needsUpdate = true
            pendingSave = true
            viewState.value =
                AlertEvent.Email(if (getSelectedOffer().thresholdType == null) getSelectedOffer().offeringDescription else resourceProvider.getStringResource(
                    getSelectedOffer().thresholdType!!.offeringNameResource
                ))
        } else if (found && verified) {
            // A verified phone found after an earlier missing-phone pass hides the prompt, enables
            // save and sets dismissed. Without that earlier pass, the terms text is shown instead.
            if (needsUpdate) {
                dismissed = true
                viewState.value = AlertEvent.Hide
                viewState.value = AlertEvent.SaveButton(true)
            } else viewState.value = AlertEvent.Terms(buildSupportText())
        } else {
            // An unverified phone sets pendingSave and passes that phone contact along with the
            // prompt so the view can act on it.
            pendingSave = true
            viewState.value =
                AlertEvent.Contact(if (getSelectedOffer().thresholdType == null) getSelectedOffer().offeringDescription else resourceProvider.getStringResource(
                    getSelectedOffer().thresholdType!!.offeringNameResource
                ), contact)
        }
    }

    /**
     * Uses the threshold type's description resource when there is one; otherwise uses the
     * offering description as text.
     */
    private fun buildDescription(): String = when (getSelectedOffer().thresholdType != null) {
        true -> resourceProvider.getStringResource(getSelectedOffer().thresholdType!!.descriptionResource)
        else -> getSelectedOffer().offeringDescription.toString()
    }


    fun updateContactRow(contact: Contact) {
        // An e-mail contact with a value is shown; any other contact must be a verified phone with a value
        if (!contact.isEmail || contact.contactValue.isNullOrEmpty()) {
            if (!contact.isPhoneBased) {
                return
            }
            if (contact.contactValue.isNullOrEmpty() || !contact.isVerified) {
                return
            }
        }
        // An e-mail address is masked with '*', and a phone number is passed through
        // PhoneFormatter.
        val primaryText: String? = if (contact.isEmail) {
            TextMasker.mask(contact.contactValue, '*')
        } else if (!contact.isPhoneBased) {
            ""
        } else {
            PhoneFormatter.formatPhoneNumber(contact.contactValue)
        }
        // Any contact that is not an e-mail is labelled with the text delivery-method string.
        val category =
            if (contact.isEmail) resourceProvider.getStringResource(R.string.alert_delivery_method_email)
            else resourceProvider.getStringResource(R.string.alert_delivery_method_txt)
        // isConnected is true when the offering already lists this contact's identifier.
        val isConnected = getSelectedOffer().hasContactType(contact.identifier)
        // The fourth argument is true only for a phone contact that has terms, on a product that
        // is not eligible.
        viewState.value =
            AlertEvent.ContactRow(
                primaryText,
                category,
                isConnected,
                contact.isPhoneBased
                        && DeviceInfo2.hasItems(contact.terms)
                        && !accountDetails.isEligibleProduct,
                contact.isPhoneBased
            )
    }

    /**
     * A retry is requested only when the card was updated and loadRules() returns false.
     */
    fun handleSaveResult(cardUpdated: Boolean) {
        if (cardUpdated && !cardRepository.loadRules()) {
            retryData.dispatch()
        }
    }

    fun showAlertsError() {
        alertsState.value = AlertNavEvent.Close
    }

    fun enableNotifications() {
        alertsState.value = AlertNavEvent.OpenAppSettings
    }

    /**
     * Posts Dismiss on the UI stream; no loading state is set here.
     */
    fun showLoading() {
        viewState.value = AlertEvent.Dismiss
    }

    fun editContact(contact: Contact) {
        // The returned request is not observed here
        requestContactUpdate(contact)
        // ContactUpdate is posted at once, without waiting for the request's result.
        viewState.value = AlertEvent.ContactUpdate(contact)
    }

    fun submitAlerts(
        addFromAddressBook: Boolean, checklistItemClicked: Boolean,
        selectedAlerts: List<Contact>,
        highValueTransactionAlert: Boolean,
        screenName: ScreenName,
        balanceThreshold: String
    ) {
        // The SAVE tap is always logged under UNUSUAL_CARD_ACTIVITY, whatever screenName is passed
        // in.
        val event = CardDetails2.Builder()
            .setActionType(ActionType.SAVE)
            .setScreenName(ScreenName.UNUSUAL_CARD_ACTIVITY)
            .build()
        SessionManager.instance.post(ButtonTapEvent(event))
        // When the contacts were not added from the address book and the selection is non-empty,
        // only Progress is posted and nothing is sent.
        if (!addFromAddressBook && DeviceInfo2.isNotEmpty(selectedAlerts)) {
            viewState.value = AlertEvent.Progress
            return
        }
        sendAlertSettings(
            checklistItemClicked, selectedAlerts, highValueTransactionAlert,
            screenName, balanceThreshold
        )
    }

    fun sendAlertSettings(
        checklistItemClicked: Boolean, selectedAlerts: List<Contact>,
        highValueTransactionAlert: Boolean, screenName: ScreenName, balanceThreshold: String
    ) {
        // A non-balance offering with no checklist click and no earlier dismissal is logged and
        // closed with Done, and nothing is saved.
        if (!checklistItemClicked && !dismissed) {
            if (!getSelectedOffer().isBalanceAlert()) {
                trackAlertEvent(screenName)
                alertsState.value = AlertNavEvent.Done
                return
            }
        }
        if (getSelectedOffer().isBalanceAlert()) {
            // A balance offering with a selection, or with no stored value, asks the view to focus
            // the amount field unless highValueTransactionAlert is set.
            if (selectedAlerts.isNotEmpty() ||
                TextUtils.isEmpty(getSelectedOffer().findContactValue(getSelectedOffer().offeringCode))
            ) {
                if (!highValueTransactionAlert) {
                    viewState.value = AlertEvent.FocusAmount
                    return
                }
            }
            // The balance path posts two analytics events, one for the contact kinds and one plain
            // SAVE, and then sends the threshold.
            updateAlertSettingsList(selectedAlerts, screenName)
            trackAlertEvent(screenName)
            var threshold: String = balanceThreshold
            // An empty threshold is replaced with a decoded constant. toInt then throws
            // NumberFormatException for text that is not a whole number, such as "12.50".
            if (TextUtils.isEmpty(threshold)) {
                val output = arrayOfNulls<Any>(1)
                decodeString("", (ViewConfiguration.getTouchSlop() shr 8) + 2, output)
                threshold = (output[0] as String).intern()
            }
            sendAlerts(selectedAlerts, threshold.toInt())
            return
        }
        // Non-balance offerings are sent with a threshold of 0, which buildContactProfiles does
        // not use for them.
        updateAlertSettingsList(selectedAlerts, screenName)
        sendAlerts(selectedAlerts, 0)
    }

    /**
     * All three channel flags start as "false" and are flipped by the selected contacts; SMS and
     * PHONE_NUMBER both set the text flag. For example, [EMAIL, PHONE_NUMBER] gives text true,
     * push false and email true.
     */
    private fun updateAlertSettingsList(selectedAlerts: List<Contact>, screenName: ScreenName) {
        val builder = CardDetails2.Builder()
            .setActionType(ActionType.SAVE)
            .setScreenName(screenName)
            .setText(false.toString())
            .setPushNotifications(false.toString())
            .setEmail(false.toString())
        for (contact in selectedAlerts) {
            when (contact.contactType) {
                ContactType.SMS -> builder.setText(true.toString())
                ContactType.PUSH -> builder.setPushNotifications(true.toString())
                ContactType.EMAIL -> builder.setEmail(true.toString())
                ContactType.PHONE_NUMBER -> builder.setText(true.toString())
                else -> {}
            }
        }
        val event = builder.build()
        SessionManager.instance.post(ButtonTapEvent(event))
    }

    private fun sendAlerts(selectedAlerts: List<Contact>, balanceThreshold: Int) {
        // Saving(true) is posted first; handleSaveResponse turns it off when the response arrives
        // through offersData.
        viewState.value = AlertEvent.Saving(true)
        val profile = buildCardProfile(
            getSelectedOffer(),
            selectedAlerts,
            balanceThreshold
        )
        // The request carries the rebuilt profile's full contact list, not only the selected
        // contacts.
        val response = cardRepository.postInstrumentList(
            selectedCardId,
            ContactList(profile.contacts)
        )
        offersData.addSource(response) { handleSaveResponse(it) }
    }

    /**
     * On SUCCESS the cached instrument for the card is dropped, so the next fetchInstrument gets
     * fresh data, and the success message goes to the navigation stream. Every other status is
     * handed to handleErrorInResponse with the response's error.
     */
    private fun handleSaveResponse(response: Resource<JsonElement>) {
        viewState.value = AlertEvent.Saving(false)
        if (response.status == Resource.Status.SUCCESS) {
            cardRepository.removeCachedInstrument(selectedCardId)
            val message = resourceProvider.getStringResource(R.string.alerts_success_msg)
            alertsState.value =
                AlertNavEvent.SuccessMessage(message)
        } else {
            handleErrorInResponse(response.error)
        }
    }

    /**
     * Logs a plain SAVE tap for the given screen, with no channel flags.
     */
    private fun trackAlertEvent(screenName: ScreenName) {
        val cardDetails = CardDetails2.Builder()
            .setActionType(ActionType.SAVE)
            .setScreenName(screenName)
            .build()

        SessionManager.instance.post(ButtonTapEvent(cardDetails))
    }

    /**
     * Combines the repository locale with the profile's currency code. The amount text must parse
     * as a BigDecimal.
     */
    private fun formatAmount(balanceAlert: String): AmountFormatter.Result? {
        return AmountFormatter.format(
            cardRepository.getLocale(),
            accountDetails.currencyCode,
            BigDecimal(balanceAlert),
            true
        )
    }

    /**
     * Eligible products draw from selectableContacts, all others from eligibleContacts. The source
     * order is kept, and only contact types the offering supports are included.
     */
    private fun buildAlertList(selectedStatement: ServiceOffering): List<Contact> {
        val filteredAlerts: MutableList<Contact> = mutableListOf()
        val aliases =
            if (accountDetails.isEligibleProduct) accountDetails.selectableContacts
            else accountDetails.eligibleContacts
        for (contact in aliases) {
            if (selectedStatement.supportsContactType(contact.contactType)) {
                filteredAlerts.add(contact)
            }
        }
        return filteredAlerts
    }

    /**
     * A non-empty amount is returned unchanged. An empty amount gives a decoded constant for
     * LOW_BALANCE_AMOUNT offerings and defaultThreshold as text, "25", for every other type.
     */
    private fun balanceOrDefault(balanceAmount: String): String {
        if (TextUtils.isEmpty(balanceAmount)) {
            if (AlertThresholdType.LOW_BALANCE_AMOUNT != getSelectedOffer().thresholdType) {
                return defaultThreshold.toString()
            }
            val output = arrayOfNulls<Any>(1)
            decodeString("", TextUtils.indexOf("", "", 0, 0) + 1, output)
            return (output[0] as String).intern()
        }
        return balanceAmount
    }

    /**
     * Builds the payload for the save. Nickname, last four digits and currency are copied from the
     * loaded profile, and the profile is marked active. The selected offering is replaced by a
     * fresh one holding only its code, description and the new contact offerings. The loaded
     * contacts are reused, plus the current alert contact when shouldNotify holds.
     */
    private fun buildCardProfile(
        selectedStatement: ServiceOffering, selectedAlerts: List<Contact>,
        balanceThreshold: Int
    ): CardProfile {
        val profile = CardProfile()
        profile.setAccountNickname(accountDetails.accountNickname)
        profile.setLastFourDigits(accountDetails.lastFourDigits)
        profile.setIsActive(true)
        profile.setCurrencyCode(accountDetails.currencyCode)
        val statement = ServiceOffering()
        statement.setOfferingCode(selectedStatement.offeringCode)
        statement.setOfferingDescription(selectedStatement.offeringDescription)
        statement.setContactOfferings(
            buildContactProfiles(
                selectedStatement,
                selectedAlerts,
                balanceThreshold
            )
        )
        statement.setSupportedDeliveryChannels(null)
        profile.setServiceOfferings(replaceOffering(selectedStatement, accountDetails, statement))
        profile.setContacts(accountDetails.contacts)
        if (shouldNotify(accountDetails, selectedStatement, selectedAlerts)) {
            profile.contacts.add(cardRepository.getCurrentAlert())
        }
        profile.setSupportedDeliveryChannels(null)
        return profile
    }

    /**
     * True only when both the profile and the offering support PUSH, the user picked a PUSH
     * contact, and the profile has no PUSH contact yet.
     */
    private fun shouldNotify(
        accountDetails: CardProfile,
        statement: ServiceOffering,
        selection: List<Contact>
    ): Boolean {
        val statementPush = accountDetails.supportsContactType(ContactType.PUSH)
                && statement.supportsContactType(ContactType.PUSH)
        val pushSelected = selection.any { it.contactType == ContactType.PUSH }
        val profilePush = accountDetails.contacts.any { it.contactType == ContactType.PUSH }
        return statementPush && pushSelected && !profilePush
    }

    /**
     * Keeps the list's size and order. It matches codes with ==, which is case-sensitive, unlike
     * selectAlert.
     */
    private fun replaceOffering(selectedStatement: ServiceOffering,
                                accountDetails: CardProfile,
                                statement: ServiceOffering): MutableList<ServiceOffering> {
        return accountDetails.serviceOfferings.mapTo(ArrayList(accountDetails.serviceOfferings.size)) {
            if (it.offeringCode == selectedStatement.offeringCode) statement else it
        }
    }

    /**
     * Creates one ContactProfile per selected contact, holding that contact's identifier. Balance
     * offerings also get a single threshold property, and a null offering code throws there.
     */
    private fun buildContactProfiles(
        selectedStatement: ServiceOffering, selectedAlerts: List<Contact>,
        balanceThreshold: Int
    ): MutableList<ContactProfile> {
        val filteredAlerts: MutableList<ContactProfile> = mutableListOf()
        for (actualAlerts in selectedAlerts) {
            val profile = ContactProfile()
            profile.setContactId(actualAlerts.identifier)
            if (selectedStatement.isBalanceAlert()) {
                profile.setOfferingProperties(
                    listOf(
                        makeOfferingProperty(
                            selectedStatement.offeringCode!!,
                            balanceThreshold
                        )
                    )
                )
            }
            filteredAlerts.add(profile)
        }
        return filteredAlerts
    }

    /**
     * A LOW_BALANCE_AMOUNT code keeps its own code as the property name; any other code uses a
     * decoded constant. The value is always the threshold as decimal text, so 50 becomes "50".
     */
    private fun makeOfferingProperty(offeringCode: String, finalBalance: Int): OfferingProperty {
        if (AlertThresholdType.LOW_BALANCE_AMOUNT == AlertThresholdType.getType(offeringCode)) {
            return OfferingProperty(
                offeringCode,
                finalBalance.toString()
            )
        }
        val output = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 15, output)
        return OfferingProperty(
            (output[0] as String).intern(),
            finalBalance.toString()
        )
    }

    /**
     * Returns the repository's LiveData untouched; the caller decides whether to observe it.
     */
    private fun requestContactUpdate(contact: Contact): LiveData<Resource<JsonElement>> {
        return cardRepository.fetchAlertsForUser(contact, selectedCardId)
    }

    /**
     * Compares the feature-flag country code with two decoded constants. The first match picks the
     * united_states resource and the second the canada resource. With no match the country stays
     * empty, and the terms template is filled with the support text and that country text.
     */
    private fun buildSupportText(): String {
        var country = ""
        val firstCode = arrayOfNulls<Any>(1)
        decodeString("", 2 - (ViewConfiguration.getTouchSlop() shr 8), firstCode)
        if ((firstCode[0] as String).intern() == AppContainer.getInstance().featureFlags.countryCode) {
            country = resourceProvider.getStringResource(R.string.unusual_activity_short_service_info_united_states)
        } else {
            val secondCode = arrayOfNulls<Any>(1)
            decodeString("", 2 - Color.argb(0, 0, 0, 0), secondCode)
            if ((secondCode[0] as String).intern() == AppContainer.getInstance().featureFlags.countryCode) {
                country = resourceProvider.getStringResource(R.string.unusual_activity_short_service_info_canada)
            }
        }
        return String.format(
            resourceProvider.getStringResource(R.string.tc_prepaid_unusual_activity),
            resourceProvider.getStringResource(R.string.customer_support), country
        )
    }

    /**
     * Logs the privacy link tap before asking the view to show the privacy screen.
     */
    fun showPrivacyScreen() {
        val logEvent = ConfigSnapshot.Builder()
            .setPolicy(EventAction.PRIVACY)
            .setProvider(ScreenName.UNUSUAL_CARD_ACTIVITY)
            .build()
        SessionManager.instance.post(LinkTapEvent(logEvent))
        viewState.value = AlertEvent.Privacy
    }

    /**
     * Logs the supported-carriers link tap before posting Carriers.
     */
    fun showCarriers() {
        val eventLog = ConfigSnapshot.Builder()
            .setPolicy(EventAction.VIEW_SUPPORTED_CARRIERS)
            .setProvider(ScreenName.UNUSUAL_CARD_ACTIVITY)
            .build()
        SessionManager.instance.post(LinkTapEvent(eventLog))
        viewState.setValue(AlertEvent.Carriers)
    }

    /**
     * Holds the byte table read by decodeBytes and the four key characters used by decodeString's
     * rounds.
     */
    companion object {
        @JvmField
        var ENCODED_DATA: ByteArray? = byteArrayOf()
        const val ENCODED_LENGTH = 225

        /**
         * These start at zero and are given their values once, by the init block below.
         */
        private var keyCharU = 0.toChar()
        private var keyCharV = 0.toChar()
        private var keyCharW = 0.toChar()
        private var keyCharD = 0.toChar()

        init {
            initKeys3()
        }

        /**
         * In each round, keyCharV and keyCharD feed the first update and keyCharW and keyCharU
         * feed the second.
         */
        private fun initKeys3() {
            keyCharU = 0x5bee.toChar()
            keyCharV = 0x3803.toChar()
            keyCharD = 0x13ea.toChar()
            keyCharW = 0xbdd7.toChar()
        }

        // Decrypts two characters per block in 16 rounds; the round and advance functions are looked up reflectively
        @JvmStatic
        private fun decodeString(str: String, size: Int, output: Array<Any?>) {
            // Reads the input two characters at a time, so it expects an even length. The output
            // is the first size characters of the decoded buffer.
            val strChars = str.toCharArray()
            val initState = DecodeState5()
            val decodedChars = CharArray(strChars.size)
            initState.position = 0
            val state = CharArray(2)
            while (initState.position < strChars.size) {
                state[0] = strChars[initState.position]
                state[1] = strChars[initState.position + 1]
                // temp starts at a fixed value and drops by a fixed step each round, so every
                // round mixes in a different value.
                var temp = 58224
                var j = 0
                while (true) {
                    // After 16 rounds the pair is written out, and a reflected two-argument method
                    // receives the state object twice. The outer loop ends only if that call moves
                    // position forward.
                    if (j >= 16) {
                        decodedChars[initState.position] = state[0]
                        decodedChars[initState.position + 1] = state[1]
                        try {
                            val args = arrayOf<Any?>(initState, initState)
                            // Reflected methods are cached in ReflectionCache.methodCache under
                            // fixed keys, so the class and name lookup runs only on the first use.
                            var method = ReflectionCache.methodCache[665901706]
                            if (method == null) {
                                val requireClass = ReflectionCache.findClass(
                                    TextUtils.getOffsetAfter("", 0) + 35,
                                    KeyEvent.normalizeMetaState(0) + 1499,
                                    ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 17037).toChar()
                                ) as Class<*>
                                val sizeSeed: Byte = 0
                                val keySeed: Byte = sizeSeed
                                val methodName = arrayOfNulls<Any>(1)
                                // The method name itself comes from decodeBytes.
                                decodeBytes(sizeSeed, keySeed.toInt(), keySeed.toShort(), methodName)
                                method = requireClass.getMethod(
                                    methodName[0] as String,
                                    Any::class.java,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache[665901706] = method
                            }
                            (method as Method).invoke(null, *args)
                            break
                        } catch (throwable: Throwable) {
                            // Reflection wraps failures, so the underlying cause is rethrown when
                            // there is one.
                            throw (throwable.cause ?: throwable)
                        }
                    }
                    // First half-round: the new state[1] comes from the old state[1] combined with
                    // a mix of state[0], temp and keyCharV, state[0] shifted right by 5, and
                    // keyCharD.
                    val encodedFirstChar = state[1]
                    val encodedSecondChar = state[0]
                    val arg2 = (encodedSecondChar.code + temp) xor ((encodedSecondChar.code shl 4) +
                            (keyCharV.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val arg3 = encodedSecondChar.code ushr 5
                    val arg4 = keyCharD
                    val p: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = arg4.code
                        args[2] = arg3
                        args[1] = arg2
                        args[0] = encodedFirstChar.code
                        // The same cache key is used in both half-rounds, so whichever half looks
                        // the method up first fills the cache for both.
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            val nameLength = (ViewConfiguration.getTapTimeout() shr 16) + 35
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            val requireClass = ReflectionCache.findClass(
                                nameLength,
                                (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 1498,
                                (17037 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                            ) as Class<*>
                            val sizeSeed: Byte = 0
                            val keySeed = (sizeSeed + 1).toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeBytes(sizeSeed, keySeed.toInt(), (keySeed - 1).toShort(), methodName)
                            method = requireClass.getMethod(
                                methodName[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (throwable: Throwable) {
                        throw (throwable.cause ?: throwable)
                    }
                    // Second half-round: the new state[0] comes from the old state[0] and the same
                    // kind of mix built from the freshly computed p, keyCharW and keyCharU.
                    state[1] = p
                    val secondFirstChar = state[0]
                    val secondArg2 = (p.code + temp) xor ((p.code shl 4) +
                            (keyCharW.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val secondArg3 = p.code ushr 5
                    val secondArg4 = keyCharU
                    val q: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = secondArg4.code
                        args[2] = secondArg3
                        args[1] = secondArg2
                        args[0] = secondFirstChar.code
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            val requireClass = ReflectionCache.findClass(
                                35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                android.os.Process.getGidForName("") + 1500,
                                (TextUtils.getTrimmedLength("") + 17037).toChar()
                            ) as Class<*>
                            val sizeSeed: Byte = 0
                            val keySeed = (sizeSeed + 1).toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeBytes(sizeSeed, keySeed.toInt(), (keySeed - 1).toShort(), methodName)
                            method = requireClass.getMethod(
                                methodName[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (throwable: Throwable) {
                        throw (throwable.cause ?: throwable)
                    }
                    state[0] = q
                    // Advances the round value and counter; the exit check at the top of the loop
                    // handles round 16.
                    temp -= 40503
                    j++
                }
            }
            output[0] = String(decodedChars, 0, size)
        }

        @JvmStatic
        private fun decodeBytes(sizeTransform: Byte, keyShift: Int, posTransform: Short, output: Array<Any?>) {
            // Produces a string of sizeTransform * 4 + 1 characters. The first byte is keyShift +
            // 103, and each later byte adds the next table byte to the running key, reading from 4
            // - posTransform * 3 onward. For example, sizeTransform 1 gives five bytes and reads
            // four table entries.
            val size = sizeTransform * 4 + 1
            var cursor = 4 - posTransform * 3
            var key = keyShift + 103
            val txData = ENCODED_DATA
            val txDataBytes = ByteArray(size)
            var updateKey = -1
            val last = size - 1
            // A null table shifts the cursor by one and the key by last.
            if (txData == null) {
                cursor++
                key = last + key
            }
            while (true) {
                updateKey++
                txDataBytes[updateKey] = key.toByte()
                if (updateKey == last) {
                    // Each byte becomes one character with a zero high byte
                    output[0] = String(CharArray(txDataBytes.size) { (txDataBytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val step = txData!![cursor]
                cursor++
                key += step
            }
        }
    }
}
