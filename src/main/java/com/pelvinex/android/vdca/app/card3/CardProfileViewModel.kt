/*
 * Holds the state of a card-enrollment screen, filled from the launching Intent, and talks to the
 * UI only by posting single-shot events. loadFromIntent must run first. It stores the session
 * values, stops the screen unless the action is ADD_CARD, reads the card fields, then fetches the
 * add-card presentation in a coroutine and posts either the body or an error message. pendingValue
 * is the shared state: setPendingValue and updatePendingAndDismiss write it, while isCardVerified,
 * saveProfile and sendPendingValue read it and wrap it in a Bundle for saveRequest. showNextStep
 * is called twice, first with a billing flag and then without one, to choose between navigating on
 * and saving.
 */
package com.pelvinex.android.vdca.app.card3

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.addcard2.AddCardService
import com.pelvinex.android.vdca.app.card.PresentationAddCardResponse
import com.pelvinex.android.vdca.app.billing.BillingAddress
import com.pelvinex.android.vdca.app.cardmodel.CardAction
import com.pelvinex.android.vdca.app.cardmodel.CardItem2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.expiry.ExpiryResult
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.network3.NetworkState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.getFeatureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.mobileEnablement.uiBase.ContextUtils
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import java.util.Locale

/**
 * Every event below is fired with postValue, so any method here may be called off the main thread.
 */
class CardProfileViewModel(application: Application) : BaseViewModel(application) {
    /**
     * First part of label and the value of displayName; empty when the extra is absent.
     */
    private var prefix = ""
    /**
     * Null only when both name parts are empty; otherwise the two parts joined by one space, so
     * "Ann" with an empty suffix gives "Ann " with a trailing space.
     */
    private var label: String? = null
    private var cardNumber = ""
    private var cardHolder = ""
    /**
     * Empty until a value is set; a blank value means nothing is pending and the card is not
     * verified.
     */
    private var pendingValue = ""

    /**
     * Stays false unless the Intent carries the flag as true.
     */
    private var autoSubmit = false
    private var submitEnabled = true
    private var cardInfo: BillingAddress? = null
    /**
     * Lets the created message post at most once for this instance, even if loadFromIntent runs
     * more than once.
     */
    private var showCreatedMessage = true
    private var issuer: String? = null
    private var user: String? = null
    private var device: String? = null
    /**
     * Falls back to 0 when the Intent has no theme extra.
     */
    private var theme = 0
    private var localeTag: String? = null

    val successMessage = SingleLiveEvent<String?>()
    val errorMessage = SingleLiveEvent<String?>()
    val progressEvent = SingleLiveEvent<Boolean?>()
    val saveRequest = SingleLiveEvent<Bundle?>()
    val navigateEvent = SingleLiveEvent<Unit>()
    val refreshEvent = SingleLiveEvent<Unit>()
    val resultEvent = SingleLiveEvent<PresentationAddCardResponse?>()
    val finishEvent = SingleLiveEvent<Unit>()
    val cardEvent = SingleLiveEvent<CardItem2?>()
    val selectCardEvent = SingleLiveEvent<CardItem2?>()
    val dismissEvent = SingleLiveEvent<Unit>()
    val prepareEvent = SingleLiveEvent<PresentationAddCardResponse?>()

    fun getPrefix(): String {
        return this.prefix
    }

    fun getCardNumber(): String {
        return this.cardNumber
    }

    fun getCardHolder(): String {
        return this.cardHolder
    }

    /** The first name the profile was created with, used to greet the user. */
    val displayName: String
        get() = this.prefix

    /** Moves on from the enrollment-complete screen. */
    fun proceed() {
        navigateEvent.postValue(Unit)
    }

    fun getLabel(): String? {
        return this.label
    }

    fun getCardInfo(): BillingAddress? {
        return this.cardInfo
    }

    fun isAutoSubmit(): Boolean {
        return this.autoSubmit
    }

    fun isSubmitEnabled(): Boolean {
        return this.submitEnabled
    }

    /**
     * Only isSubmitEnabled reads this flag back; nothing else in this class uses it.
     */
    fun setSubmitEnabled(value: Boolean) {
        this.submitEnabled = value
    }

    fun setPendingValue(value: String) {
        this.pendingValue = value
    }

    /** The session the host was started for; passed on to the wallet and card-details screens. */
    fun issuerId(): String? = issuer

    fun userId(): String? = user

    fun deviceId(): String? = device

    fun themeId(): Int = theme

    /** The locale the host was started with, else the device's. */
    fun locale(): String = localeTag ?: Locale.getDefault().toLanguageTag()

    /** The added card counts as verified once its payload came back with the dismissal. */
    fun isCardVerified(): Boolean = pendingValue.isNotBlank()

    /**
     * The session fields are read before the action check, so they are filled even when the screen
     * is told to finish. The extra keys after them come from decodeString.
     */
    fun loadFromIntent(intent: Intent) {
        issuer = intent.getStringExtra(EXTRA_ISSUER_ID)
        user = intent.getStringExtra(EXTRA_USER_ID)
        device = intent.getStringExtra(EXTRA_DEVICE_ID)
        theme = intent.getIntExtra(EXTRA_THEME_ID, 0)
        localeTag = intent.getStringExtra(EXTRA_LOCALE)
        this.prefix = intent.getStringExtra(decodeString("", 64217 - ExpandableListView.getPackedPositionType(0L)).intern()) ?: ""
        val suffix = intent.getStringExtra(decodeString("", KeyEvent.getModifierMetaStateMask().toByte() + 56630).intern()) ?: ""
        // Example: a prefix of "Jo" and a suffix of "Lee" give the label "Jo Lee"; two empty
        // strings give null.
        this.label = if (prefix.isNotEmpty() || suffix.isNotEmpty()) "$prefix $suffix" else null

        // Any action other than ADD_CARD, including a missing extra (null), posts finishEvent and
        // returns. The card fields, the refresh and the fetch are then skipped.
        if ((intent.getSerializableExtra(decodeString("", 27953 - Color.red(0)).intern()) as CardAction?) != CardAction.ADD_CARD) {
            finishEvent.postValue(Unit)
            return
        }

        if (intent.getBooleanExtra(
                decodeString("", (ViewConfiguration.getPressedStateDuration() shr 16) + 30169).intern(),
                false
            )
        ) {
            // The message needs both the Intent flag and the once-only guard.
            if (showCreatedMessage) {
                successMessage.postValue(ContextUtils.wrap(getAppContext()).getString(R.string.mep_card_profile_created))
                showCreatedMessage = false
            }
        }
        // Card number and holder default to empty strings when their extras are missing.
        cardNumber = intent.getStringExtra(decodeString("", 1201 - (ViewConfiguration.getTouchSlop() shr 8)).intern()) ?: ""
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        cardHolder = intent.getStringExtra(
            decodeString("", (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1) + 29671).intern()
        ) ?: ""
        val complexValue = TypedValue.complexToFloat(0)
        autoSubmit = intent.getBooleanExtra(
            decodeString("", 65479 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1)).intern(),
            false
        )
        // A missing extra leaves cardInfo null, and the cast accepts that.
        cardInfo = intent.getSerializableExtra(decodeString("", TextUtils.indexOf("", "", 0) + 29789).intern()) as BillingAddress?
        postRefresh()
        // The add-card screen the dashboard service defines is prepared once it has arrived.
        viewModelScope.launch {
            // The coroutine runs on viewModelScope, so it is cancelled when the ViewModel is
            // cleared. A late response is then never posted.
            val context = getFeatureContext()
            // Success posts the body to prepareEvent. Failure maps its result through ExpiryResult
            // and shows any message it holds. Every other response kind is ignored.
            when (val response = AddCardService(context.environmentConfiguration, context.httpConfig).fetchAddCard(RuntimeHolder.readHostName(context))) {
                is ApiResponse.Success -> postPrepare(response.body)
                is ApiResponse.Failure -> addCardResponse(ExpiryResult[response.result])
                else -> {}
            }
        }
    }

    fun postResult(result: PresentationAddCardResponse) {
        resultEvent.postValue(result)
    }

    fun postPrepare(response: PresentationAddCardResponse) {
        prepareEvent.postValue(response)
    }

    fun postRefresh() {
        refreshEvent.postValue(Unit)
    }

    /**
     * Defaults to false, so calling showNextStep() with no earlier flag goes straight to saving.
     */
    private var billingStepNext = false

    /**
     * Called with the billing flag once the card is accepted, then without it when the card reveal
     * has finished: the billing step follows when billing is enabled, else the profile is saved.
     */
    fun showNextStep(billingEnabled: Boolean? = null) {
        // Example: showNextStep(true) followed by showNextStep() posts navigateEvent.
        // showNextStep(false) followed by showNextStep() calls saveProfile. A call with a flag
        // only records it and returns.
        if (billingEnabled != null) {
            billingStepNext = billingEnabled
            return
        }
        if (billingStepNext) {
            navigateEvent.postValue(Unit)
        } else {
            saveProfile()
        }
    }

    /** Shows the message that a failed presentation load carries. */
    fun addCardResponse(result: com.pelvinex.android.vdca.app.expiry.ExpiryResult) {
        // Only a Valid result with a non-empty value shows an error; every other result is silent.
        if (result is com.pelvinex.android.vdca.app.expiry.ExpiryResult.Valid && !result.value.isNullOrEmpty()) {
            errorMessage.postValue(result.value)
        }
    }

    fun saveProfile() {
        // When offline, no Bundle is posted; the user gets the network error instead.
        if (NetworkState.isNetworkConnected(getAppContext())) {
            val bundle = Bundle()
            bundle.putString(decodeString("", 39293 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern(), pendingValue)
            saveRequest.postValue(bundle)
            return
        }
        errorMessage.postValue(ContextUtils.wrap(getAppContext()).getString(R.string.mep_error_network_unavailable_try_again))
    }

    fun postProgress(isLoading: Boolean) {
        progressEvent.postValue(isLoading)
    }

    /**
     * Returns false when it has posted a save request for the pending value. It returns true when
     * nothing is pending, which includes a whitespace-only value. It does not check the network,
     * unlike saveProfile.
     */
    fun sendPendingValue(): Boolean {
        if (pendingValue.isNotBlank()) {
            val bundle = Bundle()
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            bundle.putString(
                decodeString("", (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 39292).intern(),
                pendingValue
            )
            saveRequest.postValue(bundle)
            return false
        }
        return true
    }

    fun postAddCard(card: CardItem2) {
        cardEvent.postValue(card)
    }

    fun postSelectCard(card: CardItem2) {
        selectCardEvent.postValue(card)
    }

    /**
     * The success message is posted before finishEvent, so it is queued before the screen is told
     * to close.
     */
    fun onDeleteSuccess() {
        successMessage.postValue(ContextUtils.wrap(getAppContext()).getString(R.string.mep_card_gsm_info_cards_delete_card_success))
        finishEvent.postValue(Unit)
    }

    /**
     * A null argument keeps the current pending value; the dismissal is posted either way.
     */
    fun updatePendingAndDismiss(value: String? = null) {
        if (value != null) {
            pendingValue = value
        }
        dismissEvent.postValue(Unit)
    }

    companion object {
        @JvmField
        val methodNameBytes = byteArrayOf()

        @JvmField
        val decoderSeed = 181

        /**
         * XORed with a second constant to form the mask applied to every value decodeString
         * produces.
         */
        private const val STRING_KEY = 5898894027357931230L

        const val EXTRA_ISSUER_ID = "issuer_id"
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_DEVICE_ID = "device_id"
        const val EXTRA_THEME_ID = "theme_id"
        const val EXTRA_LOCALE = "locale"

        // Decodes an obfuscated string; each character is transformed by a method resolved reflectively.
        private fun decodeString(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState8()
            state.seed = seed
            val length = chars.size
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val ch = chars[state.index]
                val value = try {
                    // The lookup is keyed by an integer, so the cache entry must match the class
                    // and method resolved below.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val decoderClass = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getTapTimeout() shr 16),
                            1288 - KeyEvent.getModifierMetaStateMask().toByte(),
                            (TextUtils.indexOf("", '0', 0) + 61008).toChar()
                        ) as Class<*>
                        method = decoderClass.getMethod(
                            decodeMethodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[459106349] = method
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps errors thrown by the target in InvocationTargetException;
                    // rethrowing the cause surfaces the real error.
                    throw e.cause ?: e
                }
                // The index saved before the call is used, because the state may change while the
                // method runs.
                decoded[index] = value xor (STRING_KEY xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 35,
                            1887 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass keeps only the low 16 bits of each stored Long, through toInt and
            // then toChar.
            val output = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                output[state.index] = decoded[state.index].toInt().toChar()
                try {
                    // Uses the same cache key as the first pass, so the method resolved there is
                    // normally reused here.
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(
                            34 - MotionEvent.axisFromString(""),
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1886,
                            Color.argb(0, 0, 0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output)
        }

        /**
         * Builds count * 2 + 1 bytes. The first is 114 - first * 4, and each later byte adds the
         * next entry of methodNameBytes, starting at index 4 - offset * 2. For the call (0, 0, 0)
         * the size is 1, so the one byte 114 is returned at once and methodNameBytes is never
         * read.
         */
        private fun decodeMethodName(first: Short, count: Byte, offset: Short): String {
            var index = 3 - offset * 2
            val source = methodNameBytes
            val size = count * 2 + 1
            var current = 114 - first * 4
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            // Ends only through the return below, once the last position has been written.
            while (true) {
                index++
                result[position] = current.toByte()
                if (position == last) {
                    // Each byte becomes one character with a zero high byte.
                    return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                }
                position++
                current += source[index]
            }
        }
    }
}
