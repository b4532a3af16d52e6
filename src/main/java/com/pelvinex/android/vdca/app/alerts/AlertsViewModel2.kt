/*
 * Loads one card's alert profile and publishes its state to the screen through LiveData fields.
 * `load` stores the card id, may post a manage-alerts message, then `observeCard` subscribes to
 * the repository fetch and sends each response to `onCardResponse`. A successful response stores
 * the card, then sets the email, phone and push flags, may register a push contact, and publishes
 * the alert list and view state. Because `getCard` throws until that first success, the UI
 * callbacks `loadAlert` and `onAlertClicked` must run after it. Accepting terms syncs the pending
 * contact, drops the cached instrument and fetches the card again.
 */
package com.pelvinex.android.vdca.app.alerts

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.gson.JsonElement
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.vdca.app.alerts2.CardAlertsViewModel
import com.pelvinex.android.vdca.app.cipher.IndexState
import com.pelvinex.android.vdca.app.contacts.ContactList
import com.pelvinex.android.vdca.app.format.PhoneFormatter
import com.pelvinex.android.vdca.app.url.AlertCategory
import com.pelvinex.android.vdca.app.url.buildConsumerUrl
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.card2.ServiceOffering
import com.pelvinex.android.vdca.app.card2.AlertThresholdType
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.uistate.AlertItem
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.text.TextMasker
import com.pelvinex.android.vdca.base.BaseViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import java.lang.reflect.Method
import javax.inject.Inject

/**
 * ViewModel used for the Alert Preferences
 */
class AlertsViewModel @Inject constructor(
        private val alertRepository: CardAlertsViewModel,
        private val sessionManager: UserSessionManager,
        private val resourceProvider: ResourceProvider
) : BaseViewModel() {

    /**
     * Stays null until a successful card response calls `setCard`; any read before that goes
     * through `getCard` and fails.
     */
    private var card: CardProfile? = null

    fun setCard(card: CardProfile) {
        this.card = card
    }

    /**
     * Throws `UninitializedPropertyAccessException` rather than a null-pointer error when no card
     * is stored yet, so `updateAlertState`, `registerPush`, `loadAlert` and `onAlertClicked` all
     * depend on `onCardResponse` having stored a card first.
     */
    fun getCard(): CardProfile {
        if (card == null) {
            throw UninitializedPropertyAccessException()
        }
        return card!!
    }

    /**
     * One-shot events that only `updateAlertState` writes; each emission goes to observers once,
     * not again on re-subscription.
     */
    private val emailEnabledValue = SingleLiveEvent<Boolean>()
    private val phoneEnabledValue = SingleLiveEvent<Boolean>()
    private val maskedPhoneValue = SingleLiveEvent<String>()
    private val maskedEmailValue = SingleLiveEvent<String>()
    private val pushEnabledValue = SingleLiveEvent<Boolean>()

    private val cardLiveData = MediatorLiveData<CardProfile>()
    /**
     * The lazy delegates hand out the very same backing objects, so observers of `cardLive` and
     * `alertsStatus()` watch one instance.
     */
    val cardLive: MediatorLiveData<CardProfile> by lazy { cardLiveData }
    private val jsonLiveData = MediatorLiveData<JsonElement>()
    val jsonLive: MediatorLiveData<JsonElement> by lazy { jsonLiveData }

    private val manageAlertsMessage = SingleLiveEvent<String>()
    /**
     * Set by `load`; a null argument is stored as an empty string, so the null checks further down
     * pass once `load` has run.
     */
    private var cardId: String? = null

    val emailEnabled: SingleLiveEvent<Boolean> by lazy { emailEnabledValue }
    val phoneEnabled: SingleLiveEvent<Boolean> by lazy { phoneEnabledValue }
    val maskedEmail: SingleLiveEvent<String> by lazy { maskedEmailValue }
    val maskedPhone: SingleLiveEvent<String> by lazy { maskedPhoneValue }
    val pushEnabled: SingleLiveEvent<Boolean> by lazy { pushEnabledValue }
    val manageAlerts: SingleLiveEvent<String> by lazy { manageAlertsMessage }

    /**
     * The manage-alerts message is posted when the session reports alerts disabled or when
     * `reverse` is true; the card is fetched in every case.
     */
    fun load(cardId: String?, reverse: Boolean) {
        this.cardId = cardId ?: ""
        if (!sessionManager.isAlertsEnabled() || reverse) {
            postManageAlertsMessage()
        }
        observeCard()
    }

    private fun postManageAlertsMessage() {
        if (cardId == null) {
            throw UninitializedPropertyAccessException()
        }
        // The instrument is looked up by the stored id; when `buildConsumerUrl` yields null, the
        // generic consumer URL resource is used instead.
        val instrument: PaymentInstrument = sessionManager.getInstrumentRepository().getPaymentInstrument(cardId!!)
        var url = buildConsumerUrl(instrument, AlertCategory.MANAGE_ALERTS)
        if (url == null) {
            url = resourceProvider.getString(R.string.client_consumer_url)
        }
        val templateMessage = resourceProvider.getString(R.string.sim_website_update_info)
        // The URL is substituted into the format specifier of the template resource.
        val formattedMessage = String.format(templateMessage, url)
        // `postValue` rather than `value`, so this may run off the main thread; observers receive
        // the text on the next main-thread pass.
        manageAlertsMessage.postValue(formattedMessage)
    }

    private fun observeCard() {
        if (cardId == null) {
            throw UninitializedPropertyAccessException()
        }
        // Loading is shown before the subscription, so the screen stays in loading until
        // `onCardResponse` replaces the state.
        viewStateValue.value = AlertsViewState.loading()
        // Each call adds another source to `cardLiveData`, so `onTermsAccepted` calling this again
        // adds a second fetch; the observer only forwards responses to `onCardResponse`.
        cardLiveData.addSource(alertRepository.fetchInstrument(cardId!!)) {
            @Suppress("UNCHECKED_CAST")
            onCardResponse(it as Resource<CardProfile>)
        }
    }

    /**
     * On success the card is stored first because the three calls after `setCard` read it through
     * `getCard`. A success with null data changes nothing, and the view state stays at loading.
     * Any other status shows the response message or, when it is null, the generic technical
     * error.
     */
    private fun onCardResponse(response: Resource<CardProfile>) {
        if (response.status == Resource.Status.SUCCESS) {
            response.data?.let {
                setCard(it)
                updateAlertState()
                registerPush()
                showAlerts(it)
            }
        } else {
            viewStateValue.value = AlertsViewState.error(response.message ?: resourceProvider.getString(R.string.technical_error_message))
        }
    }

    private val alertSettingsValue = MediatorLiveData<List<ServiceOffering>>()
    private val alertItemValue = SingleLiveEvent<AlertItem>()
    private val viewStateValue = MediatorLiveData<AlertsViewState?>()

    fun alertsStatus(): LiveData<CardProfile> = cardLive

    fun alertsUpdateStatus(): LiveData<JsonElement> = jsonLive

    fun alertSettings(): LiveData<List<ServiceOffering>> = alertSettingsValue

    fun alertItemEvent(): LiveData<AlertItem> = alertItemValue

    fun viewState(): LiveData<AlertsViewState?> = viewStateValue

    fun termsText(): String = resourceProvider.getString(R.string.tc_nonprepaid_accept)

    private fun showAlerts(card: CardProfile) {
        // A card with no offerings yields an empty list, which `AlertsViewState.alerts` receives
        // as `false` together with the no-alerts error text.
        val offerings = if (card.getServiceOfferings() == null) emptyList<ServiceOffering>() else card.sortServiceOfferings()
        alertSettingsValue.value = offerings
        viewStateValue.value = AlertsViewState.alerts(offerings.isNotEmpty(), resourceProvider.getString(R.string.gsm_error_alerts))
        // Picks the first contact whose terms are non-empty and overwrites any earlier pending
        // contact. The terms event fires only when such a contact exists.
        termsContact = card.getContacts()?.firstOrNull { !it.terms.isNullOrEmpty() }
        if (termsContact != null) {
            showTermsValue.value = Unit
        }
    }

    private val showTermsValue = SingleLiveEvent<Unit>()
    private val alertDetailValue = SingleLiveEvent<Pair<String, ServiceOffering>>()
    private val termsLinkValue = SingleLiveEvent<String>()

    // The contact of the card whose alert terms are still to be accepted
    private var termsContact: Contact? = null

    fun showTermsEvent(): LiveData<Unit> = showTermsValue

    /** The card id and the alert whose settings to open. */
    fun alertDetailEvent(): LiveData<Pair<String, ServiceOffering>> = alertDetailValue

    fun termsLinkEvent(): LiveData<String> = termsLinkValue

    /**
     * Throws `IllegalStateException` when no contact has pending terms, either because none was
     * found or because `onTermsAccepted` already cleared it.
     */
    fun acceptTerms(): LiveData<Resource<JsonElement>> =
            alertRepository.syncAlertSettings(termsContact ?: throw IllegalStateException("no pending alert terms"))

    /**
     * Clears the pending contact and removes the cached instrument before `observeCard`, so the
     * reload reads the card afresh with its terms now accepted.
     */
    fun onTermsAccepted() {
        trackTermsAction(ActionType.I_AGREE)
        termsContact = null
        if (cardId == null) {
            throw UninitializedPropertyAccessException()
        }
        alertRepository.removeCachedInstrument(cardId!!)
        observeCard()
    }

    fun onTermsDeclined() {
        trackTermsAction(ActionType.CANCEL)
    }

    private fun trackTermsAction(action: ActionType) {
        // Builds a tap event for the alerts screen carrying the given action and sends it through
        // the session event dispatcher.
        val details = CardDetails2.Builder().setAction(action).setScreenName(ScreenName.ALERTS).build()
        SessionManager.dispatchEvent(ButtonTapEvent(details))
    }

    fun onTermsLinkClicked(url: String) {
        termsLinkValue.value = url
    }

    /** Opens the settings of the alert tapped; rows shown dimmed (inactive card) do nothing. */
    fun onAlertClicked(type: AlertThresholdType, alpha: Float) {
        // Rows of an inactive card carry alpha 0.5 from `loadAlert`, so a tap with alpha 0.5
        // returns here and opens nothing; only 1.0 passes.
        if (alpha < 1.0f) {
            return
        }
        val panGuid = cardId ?: throw UninitializedPropertyAccessException()
        // The first offering of the tapped type is opened; when none matches, no event is sent.
        getCard().getServiceOfferings()?.firstOrNull { it.getOfferingType() == type }?.let {
            alertDetailValue.value = Pair(panGuid, it)
        }
    }

    /** Builds the row of one alert of the card: on when a contact of the card receives it, dimmed when the card is inactive. */
    fun loadAlert(offering: ServiceOffering) {
        // An offering without a type produces no row.
        val type = offering.getOfferingType() ?: return
        val enabled = getCard().hasContactForOffering(offering)
        // The row holds the type, its name, an on/off label, green or dark grey to match, a
        // freshly generated view id on every call, and alpha 1.0 for an active card or 0.5
        // otherwise.
        alertItemValue.value = AlertItem(
                type,
                resourceProvider.getString(type.offeringNameResource),
                resourceProvider.getString(if (enabled) R.string.settings_quick_access_on else R.string.settings_quick_access_off),
                if (enabled) R.color.green else R.color.dark_grey,
                View.generateViewId(),
                if (getCard().isActive()) 1.0f else 0.5f)
    }

    private fun hasEmailAlert(): Boolean {
        return getCard().hasContactType(ContactType.EMAIL)
    }

    private fun hasPhoneOrSmsAlert(): Boolean {
        // A card counts as having a phone alert when it has either a phone-number contact or an
        // SMS contact.
        return getCard().hasContactType(ContactType.PHONE_NUMBER) || getCard().hasContactType(ContactType.SMS)
    }

    /**
     * Returns true if any of the card's push contacts is enabled
     */
    private fun anyPushEnabled() = getCard().getPushContacts().any { it.isVerified() }

    /**
     * Runs only when the card has a push contact and none of its push contacts is verified. It
     * then appends the repository's current alert contact, labelled by `decrypt`, to the card's
     * contacts and posts the whole list. A successful post is then saved through
     * `handleJsonResult`.
     */
    fun registerPush() {
        if (!getCard().hasContactType(ContactType.PUSH)) {
            return
        }
        if (!anyPushEnabled()) {
            val contactList = getCard().getContacts()
            val pushContact = alertRepository.getCurrentAlert()
            // The label of the new contact is kept encoded
            val label = arrayOfNulls<Any>(1)
            // `decrypt` writes its result into slot 0 of the one-element array instead of
            // returning it; on every path that returns, that slot is set.
            decrypt("", null, null, 126 - TextUtils.indexOf("", '0'), label)
            // The label is cast to `String` and interned before it is attached to the new contact.
            pushContact.setLabel((label[0] as String).intern())
            contactList.add(pushContact)
            val contacts = ContactList(contactList)
            if (cardId == null) {
                throw UninitializedPropertyAccessException()
            }
            // The posted list is captured here, so on success the same list is saved locally.
            jsonLiveData.addSource(alertRepository.postInstrumentList(cardId!!, contacts)) {
                @Suppress("UNCHECKED_CAST")
                handleJsonResult(it as Resource<JsonElement>, contacts)
            }
        }
    }

    /**
     * Only success is handled; failed or loading results leave the stored contacts and the view
     * state unchanged.
     */
    private fun handleJsonResult(result: Resource<JsonElement>, updatedList: ContactList) {
        if (result.status == Resource.Status.SUCCESS) {
            saveCardAlerts(result, updatedList)
        }
    }

    /**
     * Saves the list that was posted, under the current card id, once the server accepted it.
     */
    private fun saveCardAlerts(
            result: Resource<JsonElement>,
            updatedList: ContactList
    ) {
        if (cardId == null) {
            throw UninitializedPropertyAccessException()
        }
        // SaveContacts
        alertRepository.saveInstrumentList(cardId!!, updatedList)
    }

    /**
     * Flags are only ever set to true here, never reset to false, so a reload without email or
     * phone alerts leaves the earlier emissions as they were.
     */
    private fun updateAlertState() {
        val emailAlert = hasEmailAlert()
        val phoneAlert = hasPhoneOrSmsAlert()
        if (emailAlert) {
            emailEnabledValue.value = true
            // `let` follows the safe call without `?.`, so it runs even when there is no email
            // contact; the emptiness check skips null and empty values.
            getCard().getEmailContact()?.getContactValue().let {
                if (!it.isNullOrEmpty()) {
                    maskedEmailValue.value = TextMasker.maskEmail(it!!, '*')
                }
            }
        }
        if (phoneAlert) {
            phoneEnabledValue.value = true
            // Here too `let` runs with a possibly null contact; masking needs a non-empty value,
            // and the push flag needs a contact that exists and is unverified.
            getCard().getPhoneContact().let {
                if (!it?.getContactValue().isNullOrEmpty()) {
                    maskedPhoneValue.value = PhoneFormatter.maskPhoneNumber(it?.getContactValue()!!)
                }
                if (it != null && !it.isVerified()) {
                    pushEnabledValue.value = true
                }
            }
        }
    }

    /**
     * Static state shared by all instances and set once when the class is first initialised;
     * `decrypt` and `decodeName` read it.
     */
    companion object {
        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        var keyTag = 0

        private var charSeed = 0
        private var useBytes = false
        private var useChars = false
        private var charTable: CharArray? = null

        /**
         * Keys are set before the character table, and both are in place before any `decrypt`
         * call.
         */
        init {
            initKeys()
            initCharTable()
        }

        private fun initKeys() {
            keyBytes = byteArrayOf()
            keyTag = 103
        }

        private fun initCharTable() {
            // With `useBytes` true, `decrypt` takes the branch that reads `source`, and the
            // `codes` and `chars` branches are not reached.
            useBytes = true
            useChars = true
            charSeed = 904479286
            charTable = charArrayOf()
        }

        /**
         * Builds a string in three steps and writes it to `out[0]`. It first remaps each character
         * of `charTable` through a reflectively resolved method. It then gets a shift by passing
         * `charSeed` to a second method. Finally it reads one input in reverse, indexing the table
         * and subtracting the shift from each entry. The inputs it needs depend on the static
         * flags.
         */
        private fun decrypt(source: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            val charArray = chars?.toCharArray()
            // ISO-8859-1 turns each character into one byte; bytes in Kotlin are signed, so values
            // above 127 are negative before `offset` is added.
            val bytes = source?.toByteArray(charset("ISO-8859-1"))
            val state = IndexState()
            var table = charTable
            // Remapping runs only when a table is set; each entry is replaced by the result of the
            // reflective call on its char code.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val c = table[index]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(c.code)
                        // The resolved `Method` is cached under a fixed key, so resolution and
                        // name decoding happen once and later calls reuse it.
                        var method: Any? = DynamicLoader.cache.get(759987564)
                        if (method == null) {
                            val type = DynamicLoader.resolve(
                                    (KeyEvent.getMaxKeyCode() shr 16) + 36,
                                    1570 - (ViewConfiguration.getTouchSlop() shr 8),
                                    (AndroidCharacter.getMirror('0').code - 48).toChar()) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            // `decodeName` fills `name[0]` with the method name that `getMethod`
                            // looks up on the resolved class.
                            decodeName(first, second.toInt(), second, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            DynamicLoader.cache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the invoked method, so the cause
                        // is rethrown to surface the original error; an exception with no cause is
                        // rethrown as is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = charValue
                }
                table = mapped
            }
            val seed = charSeed
            val shift: Int = try {
                val args = arrayOf<Any?>(seed)
                var method: Any? = DynamicLoader.cache.get(-395127224)
                if (method == null) {
                    val first = 34 - View.MeasureSpec.getSize(0)
                    val second = 1782 - ExpandableListView.getPackedPositionChild(0L)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    method = (DynamicLoader.resolve(first, second,
                            (1 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                    DynamicLoader.cache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Branch order is `useBytes` first, then `!useChars`, then the char path. Each branch
            // needs its own input non-null, or `!!` throws.
            if (useBytes) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                // This loop has no increment of its own; it advances only through the reflective
                // call that receives `state`.
                while (state.index < state.length) {
                    // Input is read back to front: for a length of 3, result index 0 comes from
                    // `bytes[2]` and index 2 from `bytes[0]`.
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = DynamicLoader.cache.get(864139522)
                        if (method == null) {
                            val threadMillis = SystemClock.currentThreadTimeMillis()
                            method = (DynamicLoader.resolve(
                                    36 - (if (threadMillis < -1L) -1 else if (threadMillis == -1L) 0 else 1),
                                    1852 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                    Color.blue(0).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            DynamicLoader.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                out[0] = String(result)
                return
            }
            // The code-array path moves its own index, and subtracts `offset` where the byte path
            // adds it.
            if (!useChars) {
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - shift).toChar()
                    state.index++
                }
                out[0] = String(result)
                return
            }
            // The char path reads characters in reverse like the byte path but subtracts `offset`,
            // and it also relies on the reflective call to advance the index.
            state.length = charArray!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![charArray[state.length - 1 - state.index].code - offset].code - shift).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // This is the same cache key as in the byte path, so whichever path resolves
                    // the method first fills the entry for both.
                    var method: Any? = DynamicLoader.cache.get(864139522)
                    if (method == null) {
                        method = (DynamicLoader.resolve(
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                Color.red(0) + 1852,
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.cache.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            out[0] = String(result)
        }

        /**
         * Produces `count * 3 + 1` bytes; for example, a count of 2 gives 7. The first byte comes
         * from `first`, and each later byte adds the next `keyBytes` entry to the running value.
         * The index is raised before each read, starting from `3 - start * 3`. With a count of 0,
         * the loop returns after one byte and never reads `keyBytes`.
         */
        private fun decodeName(first: Byte, start: Int, count: Byte, out: Array<Any?>) {
            var value = 71 - first * 2
            val bytes = keyBytes
            var index = 3 - start * 3
            val length = count * 3 + 1
            val result = ByteArray(length)
            var position = -1
            val last = length - 1
            // A null key table raises the first value by `last` before the loop; the reads in the
            // loop still need the table whenever `last` is above 0.
            if (bytes == null) {
                value += last
                position = -1
            }
            while (true) {
                position++
                index++
                result[position] = value.toByte()
                if (position == last) {
                    // This `java.lang.String` constructor with a high byte of 0 maps each byte to
                    // the char with the same low eight bits.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                value = bytes!![index] + value
            }
        }
    }

}
