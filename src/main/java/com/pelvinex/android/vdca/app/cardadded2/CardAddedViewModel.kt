package com.pelvinex.android.vdca.app.cardadded2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrumentHolder
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.carddetails2.CardDetailsViewModel
import com.pelvinex.android.vdca.app.counter.IndexCounter
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodCache
import com.pelvinex.android.vdca.app.pin3.PinSettings
import com.pelvinex.android.vdca.app.pinsetup.PinSetupFlow
import com.pelvinex.android.vdca.app.cardholder.CardProfile
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.analytics.CardDetails2 as CardDetails
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.util.FeatureFlags
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.card4.PaymentInstrumentViewModel
import com.pelvinex.android.vdca.app.wallet3.WalletCardDetails
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.io.Serializable
import java.lang.reflect.Method
import javax.inject.Inject

/**
 * ViewModel for the card added screen
 */
class CardAddedViewModel @Inject constructor(
        private val stringProvider: ResourceProvider
) : PaymentErrorViewModel() {

    /**
     * Gives access to the signed-in user's details
     */
    @Inject
    lateinit var analyticsHelper: UserSessionManager
    /**
     * Profile whose first name is used in the welcome message
     */
    var card: CardProfile? = null
    /**
     * Need to determine where we got to this screen from for analytics
     */
    lateinit var cardInfo: FlowName
    /**
     * Determine if this is a welcome flow and the copy issued matches this
     */
    private var isWelcomeFlow: Boolean = false
    /**
     * Screen information used for analytics
     */
    lateinit var cardProduct: ScreenName
    /**
     * Store the information about the selected card
     */
    lateinit var cardModel: WalletCardDetails
    /**
     * Allow access to the data in the wallet repository
     */
    @Inject
    lateinit var walletRepository: PaymentInstrumentViewModel
    /**
     * Loads the card details
     */
    @Inject
    lateinit var repository: CardDetailsViewModel
    /**
     * Need to store the ID of the card that was added
     */
    lateinit var cardId: String
    /**
     * Source of the card lookup result
     */
    private lateinit var addCardLiveData: LiveData<Resource<PaymentInstrumentHolder>>
    /**
     * Source of the PIN settings of the card
     */
    private lateinit var cardLiveData: LiveData<Resource<PinSettings>>
    /**
     * Collects the observed sources
     */
    private val loadingMediator = MediatorLiveData<Unit>()
    /**
     * Local storage of the title text
     */
    private val titleText = MutableLiveData<String>()
    /**
     * Local storage of observable welcome message
     */
    private val welcomeText = MutableLiveData<String>()
    /**
     * Local storage of the headline
     */
    private val headline = MutableLiveData<String>()
    /**
     * Local storage of the subtitle
     */
    private val subtitle = MutableLiveData<String>()
    /**
     * Local store of the navigation events
     */
    private val cardEvents = SingleLiveEvent<EnrollEvent>()
    private val cardEventsFlag = SingleLiveEvent<Boolean>()
    private val loadingState = MutableLiveData<Boolean>()
    val getLoadingMediatorLive by lazy { loadingMediator }
    val getCardNameText by lazy { welcomeText as LiveData<String> }
    /**
     * Lazy access to the title text
     */
    val getTitleText by lazy { titleText as LiveData<String> }
    /**
     * Lazy access to the headline
     */
    val getBodyText by lazy { headline as LiveData<String> }
    private val errorEvents = SingleLiveEvent<String>()
    /**
     * Lazy access to the subtitle
     */
    val getActionText by lazy { subtitle as LiveData<String> }
    val messageEvents by lazy { errorEvents }
    /**
     * Lazy access to the navigation events
     */
    val getNavigationEvents by lazy { cardEvents }
    /**
     * Stores the selected card and observes it
     * @param data the selected card object
     * @param cardProductUUID the unique identifier for the card
     */
    fun setSelectedCard(data: WalletCardDetails, cardProductUUID: String) {
        cardModel = data
        observeCardById(cardProductUUID)
    }
    /**
     * Stores the profile and observes the card, then shows the welcome message for the profile
     * @param value the profile of the card
     * @param cardId the unique identifier for the card
     */
    fun setCardInfoForProfile(value: CardProfile, cardId: String) {
        card = value
        observeCardById(cardId, value)
    }
    /**
     * Stores the card and flow details and sets the copy
     * Note: default setting is false for the setAsWelcomeFlow param
     *
     * @param cardId the unique identifier for the card
     * @param selection screen information used for analytics
     * @param subScreen the screen from which the card was added from
     * @param setAsWelcomeFlow set as a welcome flow
     */
    fun configureCard(cardId: String, selection: ScreenName, subScreen: FlowName, setAsWelcomeFlow: Boolean = false) {
        this.cardId = cardId
        cardProduct = selection
        cardInfo = subScreen
        this.isWelcomeFlow = setAsWelcomeFlow

        showReadyHeadline()
        showSubtitle()
    }

    /**
     * Configures the card outside the welcome flow and observes it
     *
     * @param cardId the unique identifier for the card
     * @param selection screen information used for analytics
     * @param subScreen the screen from which the card was added from
     */
    fun startCardFlow(cardId: String, selection: ScreenName, subScreen: FlowName) {
        configureCard(cardId, selection, subScreen, false)
        observeCardById(cardId)
    }
    /**
     * Observes the card and shows the welcome message once it arrives
     *
     * @param cardProductUUID the unique identifier for the card
     * @param profile the profile whose first name is used, if any
     */
    private fun observeCardById(cardProductUUID: String, profile: CardProfile? = null) {
        addCardLiveData = walletRepository.getCard(cardProductUUID)
        loadingMediator.addSource(addCardLiveData) { walletRepository.handleCardResult(it); showWelcomeMessage(profile) }
    }
    /**
     *
     * @return String - The username
     */
    private fun resolveUserName(): String? {
        val userInfo = analyticsHelper.takeIf { it.email.isNotEmpty() }
        return userInfo?.email
    }
    /**
     * Retrieves the appropriate headline copy
     */
    private fun showReadyHeadline() {
        headline.value = if (isWelcomeFlow)
            stringProvider.getStringResource(R.string.di_ready_to_use_your_card)
        else
            ""
    }
    /**
     * Retrieves the appropriate subtitle copy
     */
    private fun showSubtitle() {
        val s: String?

        if (this.isWelcomeFlow)
            s = stringProvider.getStringResource(R.string.di_sign_up_for_everything)
        else
            s = String.format(stringProvider.getStringResource(R.string.your_card_is_ready_to_use), stringProvider.getStringResource(R.string.app_name))


        subtitle.value = s
    }
    /**
     * Shows the welcome message, or the congratulations message when more than one instrument exists
     */
    private fun showWelcomeMessage(profile: CardProfile?) {
        val userName = if (profile != null) profile.firstName else resolveUserName()

        var getMessage = String.format(stringProvider.getStringResource(R.string.di_welcome), userName)

        if (walletRepository.getInstrumentCount() > 1) {
            getMessage = String.format(stringProvider.getStringResource(R.string.di_congratulations), userName)
        }

        welcomeText.value = getMessage
    }
    /**
     * Tracks the tap and continues with the card
     */
    fun onContinueClicked() {
        val details = CardDetails.Builder()
                .setActionType(ActionType.GOT_IT_ADD_CARD_SUCCESS)
                .setScreenName(cardProduct)
                .setFlowName(cardInfo)
                .build()
        SessionManager.eventBus.post(ButtonTapEvent(details))

        postFallback(cardId)
    }

    private fun postFallback(cardId: String) {
        showPrimaryButtonLoadingLiveData.value = true

        when {
            !isWelcomeFlow -> {
                postError(cardId)
            }
            else -> {
                analyticsHelper.refreshSession()
                if (FeatureFlags.isPinFlowEnabled()) {
                    cardLiveData = repository.loadCardDetails(cardId)
                    loadingMediator.addSource(cardLiveData) { handleCardResult(it, cardId) }

                } else {
                    observeCard(cardId)
                }
            }
        }
    }
    private fun handleCardResult(it: Resource<PinSettings>, cardId: String) {
        loadingMediator.removeSource(cardLiveData)

        showPrimaryButtonLoadingLiveData.value = false

        val pinSettings = it.data
        if (Resource.Status.SUCCESS == it.status && pinSettings != null) {
            if (pinSettings.isPinManagementSupported() && !pinSettings.isPinExists()) {
                PinSetupFlow.begin()
                val resultBundle = Bundle()
                val cardIdKey = arrayOfNulls<Any>(1)
                decryptString(AndroidCharacter.getMirror('0') + 5362,
                        12 - TextUtils.indexOf("", "", 0),
                        Process.getGidForName("") + 1, cardIdKey)
                resultBundle.putString((cardIdKey[0] as String).intern(), cardId)
                val complexToFloat = TypedValue.complexToFloat(0)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val settingsKey = arrayOfNulls<Any>(1)
                decryptString((19537 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35,
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 11, settingsKey)
                resultBundle.putSerializable((settingsKey[0] as String).intern(), pinSettings as Serializable)
                postSuccess(resultBundle)
            } else if (card != null) {
                val message = arrayOfNulls<Any>(1)
                decryptString((1779 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                        View.resolveSizeAndState(0, 0, 0) + 55,
                        -16777169 - Color.rgb(0, 0, 0), message)
                DebugLog.printError(TAG, (message[0] as String).intern())
                observeCard(cardId)
            } else if (AppContainer.getInstance().getSession().getPreferences() != null) {
                observeCard(cardId)
            } else {
                observeCard(cardId)
            }
        } else {
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val message = arrayOfNulls<Any>(1)
            decryptString((Gravity.getAbsoluteGravity(0, 0) + 47126).toChar(),
                    25 - Color.alpha(0),
                    (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 101, message)
            DebugLog.printError(TAG, (message[0] as String).intern())
            observeCard(cardId)
        }
    }
    /**
     * Shows the loading state and observes the card lookup
     *
     * @param cardId the unique identifier for the card
     */
    private fun observeCard(cardId: String) {
        showPrimaryButtonLoadingLiveData.value = true

        addCardLiveData = walletRepository.getCard(cardId)
        loadingMediator.addSource(addCardLiveData) { handleAddCardResponse(it, cardId) }
    }

    private fun handleAddCardResponse(it: Resource<PaymentInstrumentHolder>, cardId: String) {
        showPrimaryButtonLoadingLiveData.value = false
        loadingMediator.removeSource(addCardLiveData)
        when {
            Resource.Status.SUCCESS == it.status -> {
                if (isWelcomeFlow) {
                    postEvents()
                } else {
                    postError(cardId)
                }
            }
            else    -> {
                showPrimaryButtonLoadingLiveData.value = false
                val cpuTime = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val message = arrayOfNulls<Any>(1)
                decryptString(((if (cpuTime > 0.0) 1 else if (cpuTime == 0.0) 0 else -1) + 6050).toChar(),
                        Gravity.getAbsoluteGravity(0, 0) + 38,
                        (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 126, message)
                DebugLog.printError(TAG, (message[0] as String).intern())
                handleErrorInResponse(it.error)
            }
        }
    }
    /**
     *
     * @param message the arguments for the next screen
     */
    private fun postSuccess(message: Bundle) {
        cardEvents.value = EnrollEventWithText(message)
    }
    /**
     *
     * @param accountId the unique identifier for the card
     */
    fun postError(accountId: String) {
        cardEvents.value = EnrollEventWithCardId(accountId)
    }
    /**
     * Posts the event carrying the session's OAuth details
     */
    private fun postEvents() {
        cardEvents.value = EnrollEventWithError(analyticsHelper.getOauthDetails())
    }
    /**
     * Holds the log tag and the decoder for the encoded strings
     */
    companion object {
        @JvmField
        var TAG: String = ""

        @JvmField
        var lookupBytes: ByteArray? = byteArrayOf()
        @JvmField
        var lookupOffset = 45
        private var cipherSeed: Long = 4245391722730909379L
        private var cipherChars = charArrayOf()

        /**
         * Decodes [length] characters of [cipherChars] starting at [offset] with [key]
         * through methods looked up by reflection, and stores the text in [out]
         */
        @JvmStatic
        private fun decryptString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            val counter = IndexCounter()
            val values = LongArray(length)
            counter.position = 0
            while (counter.position < length) {
                val index = counter.position
                val encoded = cipherChars[offset + counter.position]
                val step: Long
                try {
                    var method: Any? = MethodCache.methods.get(999228525)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val type = MethodCache.loadClass((Process.getThreadPriority(0) + 20 shr 6) + 35,
                                TextUtils.indexOf("", "", 0, 0) + 1499,
                                ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 17037).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        MethodCache.methods.put(999228525, method)
                    }
                    step = (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val result: Long
                try {
                    var method: Any? = MethodCache.methods.get(-527659451)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val type = MethodCache.loadClass(View.combineMeasuredStates(0, 0) + 35,
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 137,
                                KeyEvent.normalizeMetaState(0).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 1, name)
                        method = type.getMethod(name[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        MethodCache.methods.put(-527659451, method)
                    }
                    result = (method as Method).invoke(null, step, counter.position.toLong(), cipherSeed, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = result
                // advances the counter
                try {
                    var method: Any? = MethodCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (MethodCache.loadClass(35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                1817 - TextUtils.indexOf("", "", 0, 0),
                                (53294 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        MethodCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            counter.position = 0
            while (counter.position < length) {
                chars[counter.position] = values[counter.position].toInt().toChar()
                // advances the counter
                try {
                    var method: Any? = MethodCache.methods.get(-1155208053)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        method = (MethodCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
                                1817 - Drawable.resolveOpacity(0, 0),
                                ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 53294).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        MethodCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        /**
         * Builds a method name from [lookupBytes] and stores it in [out]
         */
        @JvmStatic
        private fun decodeMethodName(lengthSeed: Short, indexSeed: Int, valueSeed: Int, out: Array<Any?>) {
            var index = 4 - indexSeed * 3
            val length = 1 - lengthSeed * 3
            var value = valueSeed * 5 + 117
            val source = lookupBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            if (source == null) {
                value = index++ + -value
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val next = source!![index]
                index++
                value += -next
            }
        }
    }
}
