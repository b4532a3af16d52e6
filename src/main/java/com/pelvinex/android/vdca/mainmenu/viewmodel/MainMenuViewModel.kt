/*
 * Drives the main menu's card flow and exposes the results as LiveData that the screen observes:
 * loadingState, statusMessage and dialogRequest, plus the event holders alertEvents and
 * navigationEvents. initialize must run first, because it sets the lateinit data manager and card
 * repository that every status check reads. checkCardStatus asks CardControlSync for the current
 * card's status, and its callback updates the data manager's always-on flag before republishing
 * the CardMessages text. startPaymentVerification posts a StepUpInfo dialog request whose handler
 * sends success back through onActivityResult with request code 2030. The strings these paths
 * compare against are built at run time by the companion's decoders, which call helper methods
 * found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus
import com.pelvinex.android.vdca.app.analytics.ButtonTapAnalyticsEvent
import com.pelvinex.android.vdca.app.analytics.LinkTapAnalyticsEvent
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.card.CardState
import com.pelvinex.android.vdca.app.cardsync.CardSynchronizer
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.cipher.ScrambleState
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.enrollment.ItemCountViewModel
import com.pelvinex.android.vdca.app.errors.ErrorCatalog
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.stepup.StepUpInfo
import com.pelvinex.android.vdca.app.stepup.StepUpManager
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.AnalyticsCardStatus
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.unloadfunds.CardControlSync
import com.pelvinex.android.vdca.app.unloadfunds.CardStatusListener
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel
import com.pelvinex.android.vdca.app.stepup5.ErrorCode
import com.pelvinex.android.vdca.app.stepup5.ProvisionHandler
import com.pelvinex.android.vdca.app.stepup5.StepUpType
import com.pelvinex.android.vdca.app.stepup5.VCVError
import com.pelvinex.android.vdca.app.stepup5.VCVStepUpResponse
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.android.vmcp.mainmenu.manager.CardMessages
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject
import kotlinx.coroutines.launch

class MainMenuViewModel @Inject constructor(
        private val resourceProvider: ResourceProvider
) : ViewModel() {
    
    /**
     * Set only by initialize. Any method that reads it before then throws
     * UninitializedPropertyAccessException, and that includes onResume, routeByCardState and most
     * branches of onActivityResult.
     */
    private lateinit var mainMenuDataManager : MainMenuDataManager
     
    /**
     * Set by initialize and handed to CardControlSync.fetchCardStatus as the source of card status
     * on every check.
     */
    lateinit var cardRepository : TransferViewModel

    /**
     * Field-injected. onActivityResult reads its itemCount: with code 2030, exactly 1 leads to the
     * success screen; with code 2018, more than 1 shows the success alert.
     */
    @Inject
    lateinit var itemCountViewModel: ItemCountViewModel

    /**
     * Set to true when payment verification starts. Set back to false when the step-up handler
     * reports success or error, or at once when no verification type is found.
     */
    val loadingState = MutableLiveData<Boolean>()
    
    /**
     * Each value pairs an AlertManager severity with the text to show.
     */
    val alertEvents = SingleLiveEvent<MessageEvent>()
    /**
     * Screen targets chosen by routeByCardState and by the request-code branches of
     * onActivityResult.
     */
    val navigationEvents = SingleLiveEvent<NavigationTarget>()
    /**
     * Holds the CardMessages text after each status callback, or a decoded string when initialize
     * skips the status check.
     */
    val statusMessage = MutableLiveData<String>()
    
    // Step-up verification dialog to open on top of the activity
    val dialogRequest = MutableLiveData<StepUpInfo?>()

    /**
     * Stores both dependencies before anything else, so that the status check and its callback can
     * read them. When the data manager does not ask to skip the check, the check runs and the
     * callback fills statusMessage later. When it does ask to skip, no fetch is made and
     * statusMessage is set at once from a decoded string.
     */
    fun initialize(dataManager: MainMenuDataManager, repository: TransferViewModel) {
        mainMenuDataManager = dataManager
        cardRepository = repository
        if (!dataManager.shouldSkipStatusCheck()) {
            checkCardStatus()
            return
        }
        // A one-slot array serves as an out parameter: decodeString writes its result into slot 0,
        // which is then cast to String.
        val decoded = arrayOfNulls<Any>(1)
        // The char and int keys passed here are computed from platform calls at call time, and the
        // decoded text depends on them.
        decodeString("", (54924 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                -965916105 - (android.os.Process.myTid() shr 22), "", "", decoded)
        statusMessage.value = (decoded[0] as String).intern()
    }

    /**
     * Repeats the status check on every resume, so the always-on flag and the status text follow
     * changes made while the screen was away.
     */
    fun onResume() {
        checkCardStatus()
    }    
    /**
     * Resolves the status message for the current card and maps it to one navigation target,
     * usually together with a CARDS_CAROUSEL analytics event. A message that matches none of the
     * four branches does nothing.
     */
    fun routeByCardState() {
        val state = CardMessages.resolveMessage(mainMenuDataManager.cardId())
        // The switch on hashCode only picks a candidate branch. Each branch then checks exact
        // equality with its decoded string and returns if the two differ, so a message that merely
        // shares the hash triggers nothing.
        when (state.hashCode()) {
            434360366 -> {
                val decoded = arrayOfNulls<Any>(1)
                decodeString("", (SystemClock.elapsedRealtimeNanos().compareTo(0L) + 54923).toChar(),
                        -965916105 - ExpandableListView.getPackedPositionType(0L), "", "", decoded)
                if (state != (decoded[0] as String).intern()) {
                    return
                }
                // Navigation is posted before the VERIFY tap event is dispatched. Both happen only
                // after the equality check has passed.
                navigationEvents.value = NavigationTarget.ONE_TIME_PASSWORD
                SessionManager.dispatchEvent(ButtonTapAnalyticsEvent(
                        ButtonTapEvent.Builder()
                                .setActionType(ActionType.VERIFY)
                                .setScreenName(ScreenName.CARDS_CAROUSEL)
                                .build()))
            }
            -591252731 -> {
                val decoded = arrayOfNulls<Any>(1)
                decodeScrambled("", 1 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L), decoded)
                if (state != (decoded[0] as String).intern()) {
                    return
                }
                // When the feature flags report the review prompt as disabled, this branch does
                // nothing at all: no analytics event and no navigation.
                if (!AppContainer.getInstance().getFeatureFlags().isReviewPromptDisabled()) {
                    SessionManager.dispatchEvent(ButtonTapAnalyticsEvent(
                            ButtonTapEvent.Builder()
                                    .setActionType(ActionType.UPDATE)
                                    .setScreenName(ScreenName.CARDS_CAROUSEL)
                                    .setCardStatus(AnalyticsCardStatus.EXPIRED)
                                    .build()
                    ))
                    navigationEvents.value = NavigationTarget.REVIEW_CARD
                }
            }
            1124965819 -> {
                val decoded = arrayOfNulls<Any>(1)
                decodeScrambled("", 1 - (ViewConfiguration.getFadingEdgeLength() shr 16), decoded)
                if (state != (decoded[0] as String).intern()) {
                    return
                }
                // The manage-card branch and the transaction-control branch below dispatch the
                // same NEW_TO_THIS_APP link event; only the navigation target differs.
                SessionManager.dispatchEvent(LinkTapAnalyticsEvent(LinkTapEvent.Builder()
                        .setEventAction(EventAction.NEW_TO_THIS_APP)
                        .setScreenName(ScreenName.CARDS_CAROUSEL).build()))
                navigationEvents.value = NavigationTarget.MANAGE_CARD
            }
            245911364 -> {
                val decoded = arrayOfNulls<Any>(1)
                decodeScrambled("", Color.argb(0, 0, 0, 0) + 1, decoded)
                if (state != (decoded[0] as String).intern()) {
                    return
                }
                SessionManager.dispatchEvent(LinkTapAnalyticsEvent(
                        LinkTapEvent.Builder()
                                .setEventAction(EventAction.NEW_TO_THIS_APP)
                                .setScreenName(ScreenName.CARDS_CAROUSEL)
                                .build()))
                navigationEvents.value = NavigationTarget.TRANSACTION_CONTROL
            }
        }
    }

    /**
     * LiveData hands its last value to any observer that subscribes again. Resetting to null keeps
     * a handled StepUpInfo from being delivered a second time.
     */
    fun clearDialogRequest() {
        dialogRequest.value = null
    }

    /**
     * Dispatches on the request code. Code 2030 with RESULT_OK means verification succeeded; the
     * step-up handler also calls it that way, with null data. That path clears the step-up flag,
     * refreshes, rechecks status, syncs the card, and then produces exactly one outcome: success
     * screen, quick alerts or success message.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2030 && resultCode == RESULT_OK) {
            // The step-up flag is cleared before refresh and checkCardStatus, so both run against
            // the instrument as already verified.
            mainMenuDataManager.defaultPaymentInstrument.setStepUpRequired(false)
            mainMenuDataManager.refresh()
            checkCardStatus()
            
            // The sync runs in viewModelScope, so it is cancelled if the ViewModel is cleared. It
            // starts only when the instrument and its id are both non-null.
            if (mainMenuDataManager.defaultPaymentInstrument != null && mainMenuDataManager.defaultPaymentInstrument.instrumentId() != null) {
                viewModelScope.launch {
                    CardSynchronizer().synchronize(listOf(mainMenuDataManager.defaultPaymentInstrument.instrumentId()))
                }
            }
            
            // Outcomes in priority order. Example: itemCount 2, alerts not configured but
            // supported, gives QUICK_ALERTS. itemCount 2 with alerts already configured gives the
            // success message.
            if (itemCountViewModel.itemCount == 1) {
                navigationEvents.value = NavigationTarget.SUCCESS_SCREEN
            } else if (hasAlertNotifications()) {
                navigationEvents.value = NavigationTarget.QUICK_ALERTS
            } else {
                alertEvents.value = MessageEvent(AlertManager.ErrorSeverity.SUCCESS, resourceProvider.getStringResource(R.string.verify_card_verified_success))
            }
        } else if (requestCode == 200) {
            if (FeatureGate.isFeatureSupported(LaunchFeature.RECEIVE_PAYMENT)) {
                navigationEvents.value = NavigationTarget.RECEIVE_MONEY
            } else if (hasAlertNotifications()) {
                navigationEvents.value = NavigationTarget.QUICK_ALERTS
            } else {
                alertEvents.value = MessageEvent(AlertManager.ErrorSeverity.SUCCESS, resourceProvider.getStringResource(R.string.verify_card_verified_success))
            }
        } else if (requestCode == 2357) {
            if (hasAlertNotifications()) {
                navigationEvents.value = NavigationTarget.QUICK_ALERTS
            }
        } else if (requestCode != 2018) {
            if (isActivityResultConsumed(requestCode, resultCode, data)) {
                checkCardStatus()
            }
        } else if (itemCountViewModel.itemCount > 1) {
            alertEvents.value = MessageEvent(AlertManager.ErrorSeverity.SUCCESS, resourceProvider.getStringResource(R.string.verify_card_verified_success))
        }
    }
    
    /**
     * A true result makes onActivityResult recheck card status. Codes 2359 and 2360 count whatever
     * the result code. Code 2358 needs RESULT_OK. Code 2361 also needs non-null data whose boolean
     * extra, under a decoded key, is true; a missing extra defaults to false. Every other code
     * returns false.
     */
    private fun isActivityResultConsumed(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == 2358 && resultCode == RESULT_OK) {
            return true
        }
        if (requestCode == 2360) {
            return true
        }
        if (requestCode == 2359) {
            return true
        }
        if (requestCode != 2361 || resultCode != RESULT_OK || data == null) {
            return false
        }
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1723871479, "", "", decoded)
        return data.getBooleanExtra((decoded[0] as String).intern(), false)
    }

    /**
     * True only when the default instrument has no alerts configured yet supports
     * ALERT_NOTIFICATIONS; either condition failing gives false.
     */
    private fun hasAlertNotifications(): Boolean {
        if (!mainMenuDataManager.defaultPaymentInstrument.hasAlertsConfigured() &&
                mainMenuDataManager.defaultPaymentInstrument.supportsFeature(LaunchFeature.ALERT_NOTIFICATIONS)) {
            return true
        }
        return false
    }

    /**
     * Logs a decoded message, shows loading and resolves the step-up type from the card group
     * properties. If a type is found, it posts a StepUpInfo whose handler reports the dialog's
     * outcome back here. If not, loading ends at once and a critical technical error is posted.
     */
    fun startPaymentVerification(paymentInstrument: PaymentInstrument) {
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                View.resolveSizeAndState(0, 0, 0), "", "", decoded)
        HttpLogger.log((decoded[0] as String).intern())
        loadingState.value = true
        val verificationInfo = resolveVerificationType(paymentInstrument)
        
        // Checking second for null here is what lets the !! further down hold.
        if (verificationInfo.first && verificationInfo.second != null) {
            dialogRequest.value = StepUpInfo(
                    object : ProvisionHandler {
                        // Success reuses the 2030 RESULT_OK path of onActivityResult, so
                        // verification through the dialog and through an activity result lead to
                        // the same follow-up.
                        override fun dispatch(response: VCVStepUpResponse) {
                            HttpLogger.log("$response")
                            loadingState.value = false
                            onActivityResult(2030, RESULT_OK, null)
                        }

                        override fun dispatch(error: VCVError) {
                            HttpLogger.log("$error")
                            loadingState.value = false

                            // An API error that happens while the network is unavailable is
                            // reported as a network failure. Wrapping it in a NetworkFailure
                            // VCVError makes mapErrorToText choose the network text, and the
                            // return stops a second alert from being posted below.
                            if (error.type == ErrorCode.APIError) {
                                val context = AppInitializer.getContext()
                                if (!SessionHelper.isNetworkAvailable(context)) {
                                    alertEvents.value = MessageEvent(
                                            AlertManager.ErrorSeverity.CRITICAL,
                                            mapErrorToText(VCVError(ErrorCode.NetworkFailure,
                                                    ErrorCatalog.networkError().message())))
                                    return
                                }
                            }

                            // A user cancellation only clears loading; every other error type
                            // posts a critical alert.
                            if (error.type != ErrorCode.UserCancelled) {
                                alertEvents.value = MessageEvent(AlertManager.ErrorSeverity.CRITICAL,
                                        mapErrorToText(error))
                            }
                        }
                    },
                    paymentInstrument.instrumentId(),
                    paymentInstrument.cardReference(),
                    verificationInfo.second!!,
                    StepUpManager.getCardGroupDefaultLocale2(),
                    StepUpManager.convertCardGroups(paymentInstrument.cardGroupProperties())
            )
            return
        }
        loadingState.value = false
        alertEvents.value = MessageEvent(AlertManager.ErrorSeverity.CRITICAL,
                resourceProvider.getStringResource(R.string.technical_error_message))
    }
    
    /**
     * Only NetworkFailure maps to the network text. Every other type, APIError included, gets the
     * generic technical message.
     */
    private fun mapErrorToText(error: VCVError): String {
        if (error.type == ErrorCode.NetworkFailure) {
            return resourceProvider.getStringResource(R.string.error_network_unavailable_try_again)
        }        
        return resourceProvider.getStringResource(R.string.technical_error_message)
    }

    /**
     * Scans the card group properties for the first one whose name equals a decoded property name.
     * Only that first match counts: whatever its value, the method returns, so later properties
     * with the same name are never read. A value that matches one of three decoded strings gives
     * true with ThreeDS, KBA or OTP. A null list, no matching name, a null value or an unknown
     * value all give (false, null).
     */
    private fun resolveVerificationType(paymentInstrument: PaymentInstrument): Pair<Boolean, StepUpType?> {
        val properties = paymentInstrument.cardGroupProperties()
        if (properties != null) {
            for (it in properties) {
                val propertyName = it.propertyName()
                val decodedName = arrayOfNulls<Any>(1)
                decodeString("", (17129 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                        ViewConfiguration.getScrollBarSize() shr 8, "", "", decodedName)
                if (propertyName != (decodedName[0] as String).intern()) {
                    continue
                }
                // The raw property value is logged before it is matched.
                HttpLogger.log("${it.propertyValue()}")
                val value = it.propertyValue()
                if (value != null) {
                    // The same hash-then-equality pattern as in routeByCardState. A hash hit that
                    // fails the equality check falls through to the (false, null) return.
                    when (value.hashCode()) {
                        51202 -> {
                            val decoded = arrayOfNulls<Any>(1)
                            decodeScrambled("", android.os.Process.getElapsedCpuTime().compareTo(0L), decoded)
                            if (value == (decoded[0] as String).intern()) {
                                return Pair(true, StepUpType.ThreeDS)
                            }
                        }
                        74186 -> {
                            val decoded = arrayOfNulls<Any>(1)
                            decodeScrambled("", ViewConfiguration.getZoomControlsTimeout().compareTo(0L), decoded)
                            if (value == (decoded[0] as String).intern()) {
                                return Pair(true, StepUpType.KBA)
                            }
                        }
                        78603 -> {
                            val length = PointF.length(0.0f, 0.0f)
                            val decoded = arrayOfNulls<Any>(1)
                            decodeString("", (14252 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                                    (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) - 1824984896,
                                    "", "", decoded)
                            if (value == (decoded[0] as String).intern()) {
                                return Pair(true, StepUpType.OTP)
                            }
                        }
                    }
                }
                return Pair(false, null)
            }
        }
        return Pair(false, null)
    }

    /**
     * Returns without fetching when the session's login status equals a decoded string. Otherwise
     * it fetches status for the current card id. Both callbacks finish by republishing the
     * CardMessages text for that id.
     */
    private fun checkCardStatus() {
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", Drawable.resolveOpacity(0, 0).toChar(),
                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1010916280, "", "", decoded)
        if (AppContainer.getInstance().getSession().loginStatus() == (decoded[0] as String).intern()) {
            return
        }

        CardControlSync.fetchCardStatus(cardRepository, mainMenuDataManager.cardId(), object : CardStatusListener {
            override fun onCardStatus(status: CardStatus?, fromCache: Boolean) {
                // Expired, returned by the cardholder, or a disabled instrument each force
                // always-on to true. Any other non-null state sets it to true only for
                // CARD_SUSPEND and to false otherwise. A null status with an enabled instrument
                // leaves the flag untouched and skips the refresh.
                if (status?.cardState() == CardState.CARD_EXPIRED || status?.cardState() == CardState.CARD_RETURNED_BY_CARDHOLDER || mainMenuDataManager.defaultPaymentInstrument.isCardDisabled()) {
                    mainMenuDataManager.setAlwaysOnEnabled(true)
                    mainMenuDataManager.refresh()
                } else if (status?.cardState() != null) {
                    mainMenuDataManager.setAlwaysOnEnabled(status.cardState() == CardState.CARD_SUSPEND)
                    mainMenuDataManager.refresh()
                }
                statusMessage.value = CardMessages.resolveMessage(mainMenuDataManager.cardId())
            }

            // Republishes the status text from the data manager's current data, without touching
            // the always-on flag.
            override fun onCardRequest(result: CallResult) {
                statusMessage.value = CardMessages.resolveMessage(mainMenuDataManager.cardId())
            }
        })
    }

    /**
     * Decoder state shared by all instances. The init block fills it before any decoder can run,
     * and decodeString, decodeScrambled and decodeMethodName all read it.
     */
    companion object {
        @JvmField
        var decoderBytes: ByteArray? = null
        @JvmField
        var decoderSeed: Int = 0
        private var cipherKey: Long = 0L
        private var cipherIntKey: Int = 0
        private var cipherCharKey: Char = '\u0000'
        private var scrambleKey: Long = 0L

        /**
         * initDecoderTables runs before initKeys; both must finish before the first decode call
         * reads these fields.
         */
        init {
            initDecoderTables()
            initKeys()
        }

        /**
         * Sets the byte table and seed that decodeMethodName and decodeScrambled read when they
         * build reflected method names.
         */
        private fun initDecoderTables() {
            decoderBytes = byteArrayOf()
            decoderSeed = 182
        }

        /**
         * Each key is combined with a fixed mask before use: the first three with one mask in
         * decodeString, and scrambleKey with another in ScrambleState.expand.
         */
        private fun initKeys() {
            cipherKey = 5467871839742809528L
            cipherIntKey = -583313992
            cipherCharKey = '\uf3de'
            scrambleKey = 8173425105788571946L
        }

        // Decodes an obfuscated string into out[0], using helper methods resolved through reflection
        private fun decodeString(s1: String?, c1: Char, i1: Int, s2: String?, s3: String?, out: Array<Any?>) {
            // s3 is the encoded source, s2 a working table and s1 a seed; the output has the
            // source's length. A null argument makes its cast throw.
            val source = s3?.toCharArray() as CharArray
            val table = s2?.toCharArray() as CharArray
            val seed = s1?.toCharArray() as CharArray
            val state = CipherState()
            val seedLength = seed.size
            // Both copies are changed on every step below, so the decode works on private state
            // rather than on the arrays made from the arguments.
            val seedCopy = CharArray(seedLength)
            val tableLength = table.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(seed, 0, seedCopy, 0, seedLength)
            System.arraycopy(table, 0, tableCopy, 0, tableLength)
            // Mixing c1 into the seed and i1 into the table makes the same strings decode
            // differently for different key arguments.
            seedCopy[0] = (seedCopy[0].code xor c1.code).toChar()
            tableCopy[2] = (tableCopy[2].code + i1).toChar()
            val length = source.size
            val result = CharArray(length)
            // CipherState carries the index and a value between this loop and the reflected
            // helpers, which read and may change it.
            state.index = 0
            while (state.index < length) {
                // first is an index into tableCopy returned by a helper. Each helper's Method is
                // looked up once, stored in ReflectionCache.methods under a fixed key, and reused
                // on later calls.
                val first = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methods.get(604072804)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                                TextUtils.indexOf("", "", 0) + 540,
                                (AndroidCharacter.getMirror('0').code - 48).toChar()) as Class<*>
                        val b1: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(21, b1.toShort(), (b1 - 1).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methods.put(604072804, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val second = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methods.get(-848850641)
                    if (method == null) {
                        val groupOffset = 35 - ExpandableListView.getPackedPositionGroup(0L)
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ReflectionCache.loadClass(groupOffset,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1852,
                                View.resolveSize(0, 0).toChar()) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods.put(-848850641, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The seed char is picked by index mod 4; for example, index 5 uses seedCopy[1].
                // It is scaled by 32718 and passed with the table char at first to a helper that
                // returns nothing, so any effect it has goes through state.
                val product = seedCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[first]
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = tableChar.code
                    args[1] = product
                    args[0] = state
                    var method = ReflectionCache.methods.get(615826438)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionCache.loadClass((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                                TextUtils.getOffsetAfter("", 0) + 1009,
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()) as Class<*>
                        val b1 = (decoderSeed and 0x5f).toByte()
                        val b2: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(b1.toInt(), b2.toShort(), (b2 - 1).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // A second mix uses the seed char at second and the table char at first. The
                // returned char replaces tableCopy[second], and seedCopy[second] takes
                // state.value, so later steps see the tables as they evolve.
                val swapProduct = seedCopy[second].code * 32718
                val swapChar = tableCopy[first]
                val mixedChar = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = swapChar.code
                    args[0] = swapProduct
                    var method = ReflectionCache.methods.get(-180882360)
                    if (method == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(cpuTime.compareTo(0L) + 33,
                                View.resolveSize(0, 0) + 69,
                                (TextUtils.indexOf("", "", 0) + 54458).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-180882360, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                tableCopy[second] = mixedChar
                seedCopy[second] = state.value
                val index = state.index
                // The output char is the source char XORed with the updated seed char and with the
                // three unmasked keys. Only the low 16 bits survive the final conversion to Char.
                val mixed = source[state.index].code.toLong() xor seedCopy[second].code.toLong() xor
                        (cipherKey xor 0x4be1c877dd3b55b8L)
                result[index] = ((cipherIntKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (cipherCharKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                        .toInt().toChar()
                state.index++
            }
            out[0] = String(result)
        }

        // Decodes a scrambled string into out[0], using helper methods resolved through reflection
        private fun decodeScrambled(s1: String?, i1: Int, out: Array<Any?>) {
            // ScrambleState.expand turns the source, the unmasked scrambleKey and i1 into working
            // chars. The first four are a header that is only read from and is left out of the
            // result.
            val source = s1?.toCharArray() as CharArray
            val state = ScrambleState()
            val chars = ScrambleState.expand(scrambleKey xor 0xa4845e707fd12647uL.toLong(), source, i1)
            state.position = 4
            while (state.position < chars.size) {
                state.offset = state.position - 4
                val position = state.position
                // Each char is XORed with the header char at position mod 4; position 6, for
                // example, uses chars[2]. offset is the output index, position minus 4.
                val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = scrambleKey
                // This helper receives the raw scrambleKey, not the masked form that expand was
                // given.
                val decoded = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = offset
                    args[0] = mixed
                    var method = ReflectionCache.methods.get(95825501)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 37,
                                Drawable.resolveOpacity(0, 0) + 1534,
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar()) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(b1.toInt(), b2.toShort(), (b2 - 1).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.methods.put(95825501, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The decoded char is written back in place, so the output is read from the same
                // array.
                chars[position] = decoded
                // No line in this loop moves state.position, so the loop relies on this helper
                // advancing it through the state it receives.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(184394216)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(35 - Gravity.getAbsoluteGravity(0, 0),
                                540 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                View.MeasureSpec.getMode(0).toChar()) as Class<*>
                        val b1 = (decoderBytes!![1] - 1).toByte()
                        val b2 = (b1 - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(b1.toInt(), b2.toShort(), (b2 - 1).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, method)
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
            // Drops the four-char header; the result has chars.size minus 4 chars.
            out[0] = String(chars, 4, chars.size - 4)
        }

        // Decodes a reflected method name from the decoder bytes into out[0]
        private fun decodeMethodName(i1: Int, s1: Short, i2: Int, out: Array<Any?>) {
            // Builds s1 * 2 + 1 bytes; for example, s1 = 3 gives 7. The first byte is 119 minus
            // i1. Each later byte adds the next table byte, starting at index i2 + 5, to the
            // running value.
            val bytes = decoderBytes
            val size = s1 * 2 + 1
            var current = 119 - i1
            var cursor = i2 + 4
            val decoded = ByteArray(size)
            var index = -1
            val last = size - 1
            // With no table, only the start value changes here, and the table is read only when
            // more than one byte is needed.
            if (bytes == null) {
                current += cursor
                index = -1
            }
            while (true) {
                index++
                cursor++
                decoded[index] = current.toByte()
                if (index == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(decoded.size) { (decoded[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each table byte is widened as a signed value, so bytes above 0x7f lower the
                // running total; toByte then keeps only its low 8 bits.
                current = bytes!![cursor] + current
            }
        }
    }
}
