/*
 * Runs the card enrollment flow for one screen. On resume or an enroll tap it either posts
 * pendingFlag, when a device is enrolled and canUseNfcPayments agrees, or starts a sign-in that
 * builds a feature gateway and a biometric transaction client and asks the client to update or
 * remove cards. The client's listener turns loaded cards into entries of the selection presenter's
 * map and launches the gateway with the first one, and loadPendingCards later launches the rest.
 * Results reach observers through the SingleLiveEvent fields, and several map keys and log texts
 * are rebuilt at run time through reflected methods kept in one shared cache. initGateways must
 * run before any gateway launch or client call.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.mep.card.PayInStoreHolder as PayInStoreProvider
import com.pelvinex.android.vdca.app.biometric.BiometricsRepository
import com.pelvinex.android.vdca.app.cache.CardManager2
import com.pelvinex.android.vdca.app.model3.PaymentInfo as AuthenticationRequest
import com.pelvinex.android.vdca.app.model3.MerchantInfo as AuthenticationResponse
import com.pelvinex.android.vdca.app.model3.TransactionInfo as AuthenticationResult
import com.pelvinex.android.vdca.app.cipher.PairState
import com.pelvinex.android.vdca.app.cipher.StreamState
import com.pelvinex.android.vdca.app.dialogs.DialogTracker
import com.pelvinex.android.vdca.app.enrollment.EnrollmentStatus
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassTable
import com.pelvinex.android.vdca.app.network.NetworkUtils
import com.pelvinex.android.vdca.app.prefs.AppPreferences
import com.pelvinex.android.vdca.app.selection.SelectionPresenter
import com.pelvinex.android.vdca.app.session.SessionInfo
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.transaction3.BiometricTransaction as ThreeDsCard
import com.pelvinex.android.vdca.app.transaction3.BiometricTransactionApi as ThreeDsClient
import com.pelvinex.android.vdca.app.transaction3.BiometricTransactionFactory as ThreeDsClientFactory
import com.pelvinex.android.vdca.app.transaction3.CardOnFileListener as ThreeDsClientListener
import com.pelvinex.android.vdca.app.logging.AlertManager as AlertBanner
import com.pelvinex.android.vdca.app.logging.DebugLog as AppLog
import com.pelvinex.android.vdca.app.util.CardFeatures
import com.pelvinex.android.vdca.app.util.FeatureFlags
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.base.BaseViewModel
import com.pelvinex.android.vdca.base.ServiceLocator
import com.pelvinex.android.vdca.dialog.DialogCallback
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.android.vmcp.views.DialogFactory.DialogType
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.Mep3dsFeatureGateway
import com.pelvinex.payinstoreservice.interfaces.IPayInStore
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import kotlinx.coroutines.launch

/**
 * Most collaborators are lateinit and are never assigned here except cardId, so the owner must set
 * paymentSession, issuanceBase, settingsStore, cardStore, walletStore and accountId before the
 * methods that read them run, or Kotlin throws UninitializedPropertyAccessException.
 */
class CardEnrollmentViewModel : BaseViewModel() {
    /**
     * Assigned only in initGateways, which runs only on the secure-mode path of startSignIn, so
     * launchFeatureGateway depends on that path having run first.
     */
    private lateinit var gateway: Mep3dsFeatureGateway
    /**
     * The selected card id.
     */
    lateinit var cardId: String

    /**
     * Gets AccountId.
     *
     * @return Value of accountId.
     */
    lateinit var accountId: String

    /**
     * Supplies the user id, the session token, session info and the pending flag that the refresh
     * methods read.
     */
    lateinit var paymentSession: UserSessionManager
    private var sessionActive: Boolean = false
    /**
     * Counts the getEligibility calls that actually refreshed since the last
     * refreshAfterBackgroundFinished, and isBackgroundRefreshNeeded compares it with
     * MAX_BACKGROUND_REFRESHES.
     */
    private var backgroundRefreshes = 0
    /**
     * Replaced on every initGateways call, and every card operation goes through it, with the
     * outcomes coming back to the listener object built there.
     */
    private lateinit var enrollmentClient: ThreeDsClient

    /**
     * Weak reference to the current Activity.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Held through a WeakReference, so the view model doesn't keep a finished Activity reachable,
     * and callers must allow for get() returning null.
     */
    fun getActivityRef(): WeakReference<Activity>? = activityRef

    fun setActivityRef(ref: WeakReference<Activity>?) {
        activityRef = ref
    }
    /**
     * Carries a banner text and severity: CRITICAL when sign-in finds no network, SUCCESS after a
     * successful biometric result.
     */
    val eventChannel: SingleLiveEvent<GsmModel> = SingleLiveEvent<GsmModel>()
    val pendingSignal: SingleLiveEvent<Any> = SingleLiveEvent<Any>()
    /**
     * Posted with THREEDS_TRANSACTION_EXPIRED when the transaction-info callback gets the marker
     * text instead of a transaction id.
     */
    val errorState: SingleLiveEvent<DialogType> = SingleLiveEvent<DialogType>()
    /**
     * Posted by checkEnrollmentState when the status is READY_TO_ENROLL and the card store reports
     * a logged-in user.
     */
    var enrolledSignal: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
        private set
    /**
     * Posted by checkEnrollmentState after it marks the card store's session inactive, on either
     * the biometric path or the auto-login path.
     */
    var completionSignal: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
        private set
    /**
     * Posted by onEnrollClicked and tryAutoEnroll when hasEnrolledCard and canUseNfcPayments both
     * return true.
     */
    var pendingFlag: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
        private set
    /**
     * Posted whenever the transaction client reports a failed card through onCardFailed.
     */
    var retrySignal: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
        private set

    /**
     * Defaults to an anonymous object that overrides nothing, so until it is replaced only the
     * interface's own default members are available.
     */
    @JvmField
    var dialog: DialogCallback = object : DialogCallback {}

    lateinit var issuanceBase: ResourceProvider

    lateinit var settingsStore: SelectionPresenter

    lateinit var cardStore: BiometricsRepository

    lateinit var walletStore: CardManager2

    /**
     * Re-runs the whole sign-in each time the screen resumes, so gateways are rebuilt and a card
     * request is sent again on every resume.
     */
    fun onResume(activity: AppCompatActivity) {
        startSignIn(activity)
    }

    /**
     * Posts pendingFlag in place of a new sign-in when the device already counts as enrolled; it
     * is the same test as tryAutoEnroll, without its return value.
     */
    fun onEnrollClicked(activity: AppCompatActivity) {
        if (hasEnrolledCard() && canUseNfcPayments()) {
            pendingFlag.postValue(true)
        } else {
            startSignIn(activity)
        }
    }

    /**
     * The preference for the current session is stored on both outcomes, but a banner is shown
     * only on success; it is set through value rather than postValue.
     */
    fun onBiometricResult(success: Boolean) {
        if (success) {
            val stringResource = issuanceBase.getStringResource(R.string.biometric_success)
            eventChannel.value = GsmModel(stringResource, AlertBanner.ErrorSeverity.SUCCESS)
        }
        AppPreferences.setEnabled(AppPreferences.getCurrentSession(), success)
    }

    /**
     * Does nothing unless the status is READY_TO_ENROLL. A logged-in user gets enrolledSignal;
     * otherwise completionSignal follows only when biometrics are usable with no locator services
     * and a valid session, or when auto-login is possible. In every other case nothing is posted.
     */
    private fun checkEnrollmentState() {
        if (cardStore.getStatus() === EnrollmentStatus.READY_TO_ENROLL) {
            if (!cardStore.isLoggedIn()) {
                if (paymentSession.canUseBiometrics() &&
                    !cardStore.hasLocatorServices() &&
                    cardStore.hasValidSession()
                ) {
                    cardStore.setSessionActive(false)
                    completionSignal.postValue(true)
                } else if (cardStore.canAutoLogin()) {
                    cardStore.setSessionActive(false)
                    completionSignal.postValue(true)
                }
            } else {
                enrolledSignal.postValue(true)
            }
        }
    }

    /**
     * In secure mode the sign-in goes through the transaction client on viewModelScope and its
     * results come back through listener callbacks. Outside secure mode it only re-reads the
     * enrollment state.
     */
    private fun startSignIn(activity: AppCompatActivity) {
        if (FeatureFlags.isSecureMode()) {
            initGateways(activity)
            // A null session id becomes the empty string, so having no selected session and having
            // an empty one both take the card-removal branch.
            val simpleName = settingsStore.getSessionId() ?: ""
            cardId = simpleName
            if (cardId == "") {
                // With no selected card, cards for the current user are removed, and the same
                // client's listener handles what follows.
                viewModelScope.launch {
                    enrollmentClient.removeCard(currentUserId())
                }
            } else {
                // The network is checked before updateCard is sent, and when offline the user only
                // gets a critical banner with no request and no retry.
                if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    val stringResource =
                        issuanceBase.getStringResource(R.string.error_network_unavailable_try_again)
                    eventChannel.postValue(GsmModel(stringResource, AlertBanner.ErrorSeverity.CRITICAL))
                } else {
                    viewModelScope.launch {
                        enrollmentClient.updateCard(
                            currentUserId(),
                            cardId,
                            paymentSession.sessionToken()
                        )
                    }
                }
            }
        } else {
            checkEnrollmentState()
        }
    }

    /**
     * Both objects are rebuilt on each call and share the provisioning service and payment
     * repository that ServiceLocator returns for settingsStore. The gateway's VerificationListener
     * gets a lifecycle-callback wrapper of this view model, the activity and the view model
     * itself.
     */
    private fun initGateways(activity: AppCompatActivity) {
        val callbacks = ViewModelLifecycleCallbacks(this)
        gateway = Mep3dsFeatureGateway(
            com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext(
                ServiceLocator.getCardProvisioningService(settingsStore),
                ServiceLocator.getPaymentRepository(settingsStore),
                activity
            ), VerificationListener(callbacks, activity, this)
        )

        // The anonymous listener decides every next step: it re-checks the state when cards are
        // cleared, launches the gateway for loaded cards or transaction info, and posts retry on
        // failure.
        enrollmentClient = ThreeDsClientFactory.createTransaction(
            ServiceLocator.getCardProvisioningService(settingsStore),
            ServiceLocator.getPaymentRepository(settingsStore),
            object : ThreeDsClientListener {
                // These tables belong to this listener and are read by its own decode helpers; the
                // companion keeps separate copies under the same names.
                private val nameBytes: ByteArray? = byteArrayOf()
                private val nameSeed: Int = 99
                private val alphabet: CharArray? = charArrayOf()
                private val pairKey: Char = '\uf193'

                override fun onCardRemoved(client: ThreeDsClient, str: String) {}

                // Once the client reports that cards are cleared, the view model falls back to the
                // enrollment status held by the card store.
                override fun onCardsCleared(client: ThreeDsClient) {
                    checkEnrollmentState()
                }

                override fun onTransactionInfoLoaded(
                    client: ThreeDsClient,
                    str: String,
                    request: AuthenticationRequest,
                    response: AuthenticationResponse,
                    result: AuthenticationResult
                ) {
                    // The comparison marker is rebuilt by decodePairText on every callback; a
                    // match shows the expired dialog, and any other value starts the gateway with
                    // a card built from the selected cardId and the three transaction objects.
                    val marker = decodePairText(
                        7 - signOf(AudioTrack.getMinVolume()),
                        (TextUtils.lastIndexOf("", '0', 0) + 105).toByte(),
                        ""
                    ).intern()
                    if (str == marker) {
                        errorState.postValue(DialogType.THREEDS_TRANSACTION_EXPIRED)
                    } else {
                        val card = ThreeDsCard(cardId, request, response, result)
                        launchFeatureGateway(card)
                    }
                }

                override fun onTransactionStatusUpdated(client: ThreeDsClient, str: String) {}

                override fun onCardUpdated(client: ThreeDsClient, str: String) {}

                override fun onCardFailed(client: ThreeDsClient, str: String) {
                    retrySignal.postValue(true)
                }

                // Every loaded card is first entered as false, then the first one is launched and
                // flipped to true. For example, loading [A, B, C] leaves {A=true, B=false,
                // C=false}, and loadPendingCards later picks from B and C. getSelections must
                // return a mutable map, or the casts throw ClassCastException.
                override fun onCardsLoaded(client: ThreeDsClient, list: List<ThreeDsCard>) {
                    if (list.isNotEmpty()) {
                        for (it in list) {
                            (settingsStore.getSelections() as MutableMap<ThreeDsCard, Boolean>)[it] = false
                        }

                        launchFeatureGateway(list[0])
                        (settingsStore.getSelections() as MutableMap<ThreeDsCard, Boolean>)[list[0]] = true
                    } else {
                        // An empty card list is handled like a cleared list.
                        checkEnrollmentState()
                    }
                }

                /**
                 * Decodes a string stored as character pairs, using this listener's tables.
                 */
                private fun decodePairText(length: Int, shift: Byte, text: String?): String {
                    val source = text?.toCharArray()
                    val state = PairState()
                    var table = alphabet
                    if (table != null) {
                        val mapped = CharArray(table.size)
                        for (index in table.indices) {
                            // Cached under the same key the companion's decoder uses, so this
                            // listener's resolver runs only when no method for that key has been
                            // cached yet.
                            mapped[index] = invokeCached(724723540, arrayOf<Any?>(table[index].code)) {
                                resolveCharMapper()
                            } as Char
                        }
                        table = mapped
                    }
                    // The grid width is the code of the mapped grid key, and it sets both the
                    // modulus and the row stride for all index arithmetic below.
                    val gridWidth = (invokeCached(724723540, arrayOf<Any?>(pairKey.code)) {
                        resolveCharMapper()
                    } as Char).code
                    val result = CharArray(length)
                    val pairsEnd: Int
                    // For an odd length the last character is not part of a pair; for example,
                    // with length 5 it is index 4 and result[4] = source[4] - shift.
                    if (length % 2 != 0) {
                        pairsEnd = length - 1
                        result[pairsEnd] = (source!![pairsEnd].code - shift).toChar()
                    } else {
                        pairsEnd = length
                    }
                    if (pairsEnd > 1) {
                        state.index = 0
                        while (state.index < pairsEnd) {
                            state.first = source!![state.index]
                            state.second = source[state.index + 1]
                            // Two equal characters can't be placed on the grid as a pair, so each
                            // is only shifted back by shift.
                            if (state.first == state.second) {
                                result[state.index] = (state.first.code - shift).toChar()
                                result[state.index + 1] = (state.second.code - shift).toChar()
                            } else {
                                // The reflected locator receives state and gridWidth in the order
                                // its thirteen-parameter signature expects, and its result is
                                // matched against secondColumn to choose the same-column case.
                                val located = invokeCached(
                                    1623842502,
                                    arrayOf<Any?>(
                                        state, state, gridWidth, state, state, gridWidth, state,
                                        state, gridWidth, state, state, gridWidth, state
                                    )
                                ) { resolveLocator() } as Int
                                if (located == state.secondColumn) {
                                    // In the same-column case the first index comes from a second
                                    // reflected call, while the second index is worked out here
                                    // from row and column.
                                    val firstIndex = invokeCached(
                                        582223352,
                                        arrayOf<Any?>(
                                            state, state, gridWidth, gridWidth, state, state,
                                            gridWidth, gridWidth, state, gridWidth, state
                                        )
                                    ) { resolveIndexer() } as Int
                                    val secondIndex = state.secondRow * gridWidth + state.secondColumn
                                    result[state.index] = table!![firstIndex]
                                    result[state.index + 1] = table[secondIndex]
                                } else if (state.firstRow == state.secondRow) {
                                    // In the same-row case both columns step one to the left and
                                    // wrap; with gridWidth 5, columns 0 and 3 become (0+4)%5 = 4
                                    // and (3+4)%5 = 2.
                                    state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth
                                    state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth
                                    result[state.index] = table!![state.firstRow * gridWidth + state.firstColumn]
                                    result[state.index + 1] = table[state.secondRow * gridWidth + state.secondColumn]
                                } else {
                                    // In any other case the two columns are swapped; with
                                    // gridWidth 5, rows 1 and 2 and columns 0 and 3 give table
                                    // indices 1*5+3 = 8 and 2*5+0 = 10.
                                    result[state.index] = table!![state.firstRow * gridWidth + state.secondColumn]
                                    result[state.index + 1] = table[state.secondRow * gridWidth + state.firstColumn]
                                }
                            }
                            state.index += 2
                        }
                    }
                    // The XOR pass runs over the whole length, including the trailing unpaired
                    // character and the equal-pair characters.
                    for (index in 0 until length) {
                        result[index] = (result[index].code xor 0x359a).toChar()
                    }
                    return String(result)
                }

                // Resolves a class through ClassTable from three computed arguments and looks up a
                // public one-int method on it, whose name decodeMethodName builds from nameBytes
                // starting at index 3.
                private fun resolveCharMapper(): Method {
                    val type = ClassTable.resolve(
                        41 - MotionEvent.axisFromString(""),
                        932 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        (KeyEvent.keyCodeFromString("") + 19643).toChar()
                    ) as Class<*>
                    val seed = nameBytes!![3]
                    val negated = (-seed).toByte()
                    return type.getMethod(
                        decodeMethodName(seed, negated.toShort(), (negated + 1).toByte()),
                        Int::class.javaPrimitiveType
                    )
                }

                // The parameter list must match the thirteen arguments decodePairText passes under
                // key 1623842502, or getMethod throws NoSuchMethodException.
                private fun resolveLocator(): Method {
                    val objectType = Any::class.java
                    val intType = Int::class.javaPrimitiveType
                    val type = ClassTable.resolve(
                        35 - (KeyEvent.getMaxKeyCode() shr 16),
                        TextUtils.indexOf("", '0', 0) + 654,
                        (4391 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                    ) as Class<*>
                    val seed = nameBytes!![3]
                    val negated = (-seed).toByte()
                    return type.getMethod(
                        decodeMethodName((seed - 1).toByte(), negated.toShort(), (negated + 1).toByte()),
                        objectType, objectType, intType, objectType, objectType, intType, objectType,
                        objectType, intType, objectType, objectType, intType, objectType
                    )
                }

                // The parameter list must match the eleven arguments passed under key 582223352;
                // this one seeds the name from nameSeed masked with 0xe instead of from nameBytes.
                private fun resolveIndexer(): Method {
                    val objectType = Any::class.java
                    val intType = Int::class.javaPrimitiveType
                    val type = ClassTable.resolve(
                        KeyEvent.getModifierMetaStateMask().toByte() + 44,
                        421 - signOf(ViewConfiguration.getGlobalActionKeyTimeout()),
                        (8634 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar()
                    ) as Class<*>
                    val seed = (nameSeed and 0xe).toByte()
                    val negated = (-nameBytes!![3]).toByte()
                    return type.getMethod(
                        decodeMethodName(seed, negated.toShort(), (negated + 1).toByte()),
                        objectType, objectType, intType, intType, objectType, objectType,
                        intType, intType, objectType, intType, objectType
                    )
                }

                /**
                 * Rebuilds a reflected method name from [nameBytes].
                 */
                private fun decodeMethodName(valueSeed: Byte, indexSeed: Short, lengthSeed: Byte): String {
                    val source = nameBytes
                    val length = 1 - lengthSeed * 2
                    var value = valueSeed + 66
                    var index = indexSeed + 4
                    val bytes = ByteArray(length)
                    var position = 0
                    // With a null table the start value also takes in the index, and only a
                    // one-byte name can come out, since every later step dereferences the table.
                    if (source == null) {
                        value += index
                    }
                    while (true) {
                        bytes[position] = value.toByte()
                        position++
                        if (position == length) {
                            return asciiString(bytes)
                        }
                        index++
                        value = source!![index] + value
                    }
                }
            })
    }

    /**
     * Fills five entries, each keyed by text decoded at run time: the sign-in method, the user id,
     * the card serialized to JSON with Gson, the session token and the known-user flag. It then
     * launches the gateway built in initGateways.
     */
    private fun launchFeatureGateway(request: ThreeDsCard) {
        val params = com.pelvinex.mobileEnablement.featureGateway.GatewayParams()
        params.putSerializable(
            decodePairText(
                20 - Color.argb(0, 0, 0, 0),
                (113 - TextUtils.getOffsetBefore("", 0)).toByte(),
                ""
            ).intern(),
            selectSignInMethod()
        )
        params.putString(
            decodePairText(
                15 - Color.green(0),
                ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 48).toByte(),
                ""
            ).intern(),
            currentUserId()
        )
        params.putString(
            decodeStreamText(
                -92 - (ViewConfiguration.getTouchSlop() shr 8),
                (TextUtils.indexOf("", '0', 0) + 12).toShort(),
                (ExpandableListView.getPackedPositionType(0L) - 25).toByte(),
                signOf(ExpandableListView.getPackedPositionForGroup(0)) - 1822709537,
                -1708381559 - ExpandableListView.getPackedPositionType(0L)
            ).intern(),
            Gson().toJson(request)
        )
        val currentUser = paymentSession.sessionToken()
        params.putString(
            decodeStreamText(
                -92 - KeyEvent.normalizeMetaState(0),
                (-34 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toShort(),
                (-70 - TextUtils.lastIndexOf("", '0', 0, 0)).toByte(),
                (KeyEvent.getMaxKeyCode() shr 16) - 1822709537,
                -1708381537 - (ViewConfiguration.getEdgeSlop() shr 16)
            ).intern(),
            currentUser
        )
        params.putBoolean(
            decodePairText(
                24 - (KeyEvent.getMaxKeyCode() shr 16),
                (MotionEvent.axisFromString("") + 30).toByte(),
                ""
            ).intern(),
            isKnownUser()
        )
        gateway.launch(params)
    }

    /** The id of the signed-in user, as the biometric transaction requests name the user. */
    private fun currentUserId(): String = paymentSession.getOauthDetails().getUserGuid() ?: ""

    private fun isKnownUser(): Boolean {
        return AppPreferences.isKnownUser(currentUserId())
    }

    /**
     * Biometric authentication is offered only when the selection presenter allows selection, and
     * a password is used otherwise.
     */
    private fun selectSignInMethod(): Mep3dsFeatureGateway.Companion.SignInMethods {
        return if (settingsStore.isSelectionAllowed()) {
            Mep3dsFeatureGateway.Companion.SignInMethods.BIO_AUTHENTICATION
        } else {
            Mep3dsFeatureGateway.Companion.SignInMethods.PASSWORD
        }
    }

    fun dismissDialog() {
        DialogTracker.dismiss()
    }

    /**
     * Copies the entries still marked false, launches the first one in the map's iteration order
     * and marks it true, so repeated calls work through the cards one at a time. For example,
     * {A=true, B=false} launches B, and a further call finds none and asks the client to remove
     * the user's cards.
     */
    fun loadPendingCards() {
        val nonEnrolledCards = mutableMapOf<ThreeDsCard, Boolean>()
        settingsStore.getSelections()
            .filter { !it.value }
            .forEach { nonEnrolledCards[it.key] = it.value }

        val cardToEnroll = nonEnrolledCards.entries.iterator()
        if (cardToEnroll.hasNext()) {
            val card = cardToEnroll.next().key
            (settingsStore.getSelections() as MutableMap<ThreeDsCard, Boolean>)[card] = true
            launchFeatureGateway(card)
        } else {
            viewModelScope.launch {
                enrollmentClient.removeCard(currentUserId())
            }
        }
    }

    /** The signed-in session's token and user, for the background refresh after a verification. */
    fun buildSessionDetail(): SessionInfo = paymentSession.getSessionInfo()

    /**
     * Refreshes the signed-in session described by [detail] after a verification; null when it has no
     * token (signed out), which ends the refresh.
     */
    suspend fun getEligibility(detail: SessionInfo): SessionInfo? {
        // A null or empty token stops the refresh without counting it, which lets the caller end
        // the loop.
        if (detail.getAccessToken().isNullOrEmpty()) {
            return null
        }
        // The counter is raised before the refresh, so a refresh that throws still counts toward
        // the limit.
        backgroundRefreshes++
        paymentSession.refreshSession()
        return paymentSession.getSessionInfo()
    }

    /** Another refresh is needed while the session is still pending, up to [MAX_BACKGROUND_REFRESHES] in a row. */
    fun isBackgroundRefreshNeeded(): Boolean =
        paymentSession.isPending() && backgroundRefreshes < MAX_BACKGROUND_REFRESHES

    /** After the background refresh: reloads the sign-in state the enrollment check reads. */
    fun refreshAfterBackgroundFinished() {
        // Resetting the counter here gives the next background round the full three attempts.
        backgroundRefreshes = 0
        cardStore.refresh()
    }

    /**
     * Returns true only when it has posted pendingFlag, so the caller can take another path when
     * it returns false.
     */
    fun tryAutoEnroll(): Boolean {
        return if (hasEnrolledCard() && canUseNfcPayments()) {
            pendingFlag.postValue(true)
            true
        } else {
            false
        }
    }

    /**
     * Returns true in only two cases: an unrestricted session whose card has no provisioned token,
     * or whose wallet is not ready for payment. Blocked payments, a restricted session, no NFC, a
     * disabled feature or a fully ready setup all return false.
     */
    private fun canUseNfcPayments(): Boolean {
        if (AppPreferences.isPaymentsBlocked()) {
            AppLog.info(
                TAG,
                decodeStreamText(
                    -92 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    (View.MeasureSpec.getMode(0) + 112).toShort(),
                    ((ViewConfiguration.getScrollDefaultDelay() shr 16) - 3).toByte(),
                    signOf(TypedValue.complexToFloat(0)) - 1822709525,
                    KeyEvent.normalizeMetaState(0) - 1708381518
                ).intern()
            )
            return false
        }
        if (AppPreferences.getCurrentSession().isUnrestricted()) {
            if (!CardFeatures.isNfcSupported()) {
                AppLog.debug(
                    TAG,
                    decodePairText(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 34,
                        (57 - Drawable.resolveOpacity(0, 0)).toByte(),
                        ""
                    ).intern()
                )
                return false
            }
            if (!CardFeatures.isFeatureEnabled(accountId, LaunchFeature.NFC_PAYMENTS)) {
                AppLog.debug(TAG, "Card level feature for payments are not enabled for card " + accountId + "")
                return false
            }
            val hasToken: Boolean
            // With pay-in-store enabled, a token counts only when the store exists and returns a
            // non-empty provisioned token for accountId; otherwise any non-null token status for
            // accountId counts.
            if (FeatureFlags.isPayInStoreEnabled()) {
                val store: IPayInStore? = PayInStoreProvider.getPayInStore()
                hasToken = if (store != null) {
                    val provisionedToken = store.getProvisionedToken(accountId)
                    provisionedToken != null && provisionedToken.length > 0
                } else {
                    false
                }
            } else {
                hasToken = paymentSession.getUserInfo().getTokenStatus(accountId) != null
            }
            if (!hasToken) {
                AppLog.debug(
                    TAG,
                    decodeStreamText(
                        View.combineMeasuredStates(0, 0) - 92,
                        (-114 - signOf(TypedValue.complexToFloat(0))).toShort(),
                        (-46 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0))).toByte(),
                        TextUtils.indexOf("", '0', 0, 0) - 1822709526,
                        -1708381423 - (ViewConfiguration.getTouchSlop() shr 8)
                    ).intern()
                )
                // This returns true even though the card has no token, which together with
                // hasEnrolledCard is what makes callers post pendingFlag.
                return true
            }
            if (!walletStore.isPaymentReady()) {
                AppLog.debug(
                    TAG,
                    decodeStreamText(
                        -92 - View.combineMeasuredStates(0, 0),
                        (17 - (android.os.Process.myPid() shr 22)).toShort(),
                        (-119 - TextUtils.indexOf("", '0', 0)).toByte(),
                        -1822709543 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        ExpandableListView.getPackedPositionType(0L) - 1708381344
                    ).intern()
                )
                // A wallet that isn't ready for payment also returns true, in the same way as a
                // missing token.
                return true
            }
            AppLog.debug(
                TAG,
                decodePairText(
                    KeyEvent.getModifierMetaStateMask().toByte() + 57,
                    (35 - TextUtils.indexOf("", "")).toByte(),
                    ""
                ).intern()
            )
            return false
        }
        AppLog.info(
            TAG,
            decodeStreamText(
                (ViewConfiguration.getFadingEdgeLength() shr 16) - 92,
                (-16777299 - Color.rgb(0, 0, 0)).toShort(),
                (-60 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte(),
                -1822709525 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 1708381473
            ).intern()
        )
        return false
    }

    /**
     * With pay-in-store enabled the answer comes only from the store, and a null store means not
     * enrolled; otherwise any enrolled device recorded in the card manager counts.
     */
    private fun hasEnrolledCard(): Boolean {
        if (FeatureFlags.isPayInStoreEnabled()) {
            val store: IPayInStore? = PayInStoreProvider.getPayInStore()
            if (store != null) {
                return store.isDeviceEnrolledForPayInStore()
            }
        } else if (walletStore.getEnrolledDevice() != null) {
            return true
        }
        return false
    }

    /**
     * The banner payload posted through eventChannel.
     */
    data class GsmModel(val message: String, val type: AlertBanner.ErrorSeverity)

    companion object {
        /**
         * XOR mask applied to stream table entries and to the stored offset and index key before
         * decodeStreamText uses them.
         */
        private const val XOR_KEY = -0x490619db371c50b6L

        private val TAG = ""

        /**
         * Upper bound for consecutive counted refreshes in isBackgroundRefreshNeeded.
         */
        private const val MAX_BACKGROUND_REFRESHES = 3

        /** A verification was left pending: goes on with the next pending request of [viewModel]. */
        @JvmStatic
        fun refreshEnrollment(viewModel: CardEnrollmentViewModel) {
            viewModel.loadPendingCards()
        }

        /**
         * Exposed as a JVM field; the companion's decodeMethodName reads it, and the listener
         * keeps its own table under the same name.
         */
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 59

        /**
         * Tables and keys read by the companion's decodePairText and decodeStreamText.
         */
        private var pairAlphabet: CharArray? = charArrayOf()
        private var pairKey: Char = '\uf197'
        private var streamOffset: Int = -924602607
        private var streamIndexKey: Int = -1389331907
        private var streamSeed: Int = -1538787296
        private var streamBytes: ByteArray? = byteArrayOf()
        private var streamShorts: ShortArray? = null

        /**
         * Looks up a reflected method in the shared cache, resolving and storing it on a miss,
         * and invokes it statically. A wrapped cause is rethrown in place of its wrapper.
         */
        private fun invokeCached(key: Int, args: Array<Any?>, resolve: () -> Method): Any? {
            try {
                // The cache lives in ClassTable and is shared, so a method cached under a key is
                // reused by every caller that asks for that key.
                var method = ClassTable.methods[key]
                if (method == null) {
                    method = resolve()
                    ClassTable.methods[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Maps a value to -1, 0 or 1; a NaN fails both comparisons and yields -1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * Builds a string whose characters are the unsigned values of [bytes].
         */
        private fun asciiString(bytes: ByteArray): String {
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
        }

        /**
         * Decodes a string stored as character pairs.
         */
        private fun decodePairText(length: Int, shift: Byte, text: String?): String {
            val source = text?.toCharArray()
            val state = PairState()
            var table = pairAlphabet
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = invokeCached(724723540, arrayOf<Any?>(table[index].code)) {
                        resolvePairCharMapper()
                    } as Char
                }
                table = mapped
            }
            val gridWidth = (invokeCached(724723540, arrayOf<Any?>(pairKey.code)) {
                resolvePairCharMapper()
            } as Char).code
            val result = CharArray(length)
            val pairsEnd: Int
            if (length % 2 != 0) {
                pairsEnd = length - 1
                result[pairsEnd] = (source!![pairsEnd].code - shift).toChar()
            } else {
                pairsEnd = length
            }
            if (pairsEnd > 1) {
                state.index = 0
                while (state.index < pairsEnd) {
                    state.first = source!![state.index]
                    state.second = source[state.index + 1]
                    if (state.first == state.second) {
                        result[state.index] = (state.first.code - shift).toChar()
                        result[state.index + 1] = (state.second.code - shift).toChar()
                    } else {
                        val located = invokeCached(
                            1623842502,
                            arrayOf<Any?>(
                                state, state, gridWidth, state, state, gridWidth, state,
                                state, gridWidth, state, state, gridWidth, state
                            )
                        ) { resolvePairLocator() } as Int
                        if (located == state.secondColumn) {
                            val firstIndex = invokeCached(
                                582223352,
                                arrayOf<Any?>(
                                    state, state, gridWidth, gridWidth, state, state,
                                    gridWidth, gridWidth, state, gridWidth, state
                                )
                            ) { resolvePairIndexer() } as Int
                            val secondIndex = state.secondRow * gridWidth + state.secondColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow != state.secondRow) {
                            result[state.index] = table!![state.firstRow * gridWidth + state.secondColumn]
                            result[state.index + 1] = table[state.secondRow * gridWidth + state.firstColumn]
                        } else {
                            state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth
                            state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth
                            result[state.index] = table!![state.firstRow * gridWidth + state.firstColumn]
                            result[state.index + 1] = table[state.secondRow * gridWidth + state.secondColumn]
                        }
                    }
                    state.index += 2
                }
            }
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            return String(result)
        }

        /**
         * Looks up the one-int char mapper cached under key 724723540, with a name that
         * decodeMethodName builds.
         */
        private fun resolvePairCharMapper(): Method =
            (ClassTable.resolve(
                42 - TextUtils.indexOf("", "", 0, 0),
                932 - TextUtils.indexOf("", ""),
                ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 19643).toChar()
            ) as Class<*>).getMethod(decodeMethodName(0, 0, 1), Int::class.javaPrimitiveType)

        /**
         * The parameter types match the thirteen-argument array passed under key 1623842502.
         */
        private fun resolvePairLocator(): Method {
            val objectType = Any::class.java
            val intType = Int::class.javaPrimitiveType
            return (ClassTable.resolve(
                MotionEvent.axisFromString("") + 36,
                android.os.Process.getGidForName("") + 654,
                (4392 - Color.alpha(0)).toChar()
            ) as Class<*>).getMethod(
                decodeMethodName(0, 0, 0),
                objectType, objectType, intType, objectType, objectType, intType, objectType,
                objectType, intType, objectType, objectType, intType, objectType
            )
        }

        /**
         * The parameter types match the eleven-argument array passed under key 582223352.
         */
        private fun resolvePairIndexer(): Method {
            val objectType = Any::class.java
            val intType = Int::class.javaPrimitiveType
            return (ClassTable.resolve(
                43 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                AndroidCharacter.getMirror('0').code + 372,
                (8634 - TextUtils.getTrimmedLength("")).toChar()
            ) as Class<*>).getMethod(
                decodeMethodName(0, 0, 2),
                objectType, objectType, intType, intType, objectType, objectType,
                intType, intType, objectType, intType, objectType
            )
        }

        /**
         * Decodes a string stored as a byte or short stream.
         */
        private fun decodeStreamText(seed: Int, shift: Short, mask: Byte, offset: Int, start: Int): String {
            val state = StreamState()
            val builder = StringBuilder()
            var count = invokeCached(-1761808452, arrayOf<Any?>(seed, streamOffset)) {
                resolveStreamLookup()
            } as Int
            val useTable = count == -1
            // The byte table is passed element by element through a reflected mapper before it is
            // used to work out the count.
            if (useTable) {
                var table = streamBytes
                if (table != null) {
                    val mapped = ByteArray(table.size)
                    for (index in table.indices) {
                        mapped[index] = invokeCached(-682599614, arrayOf<Any?>(table[index].toInt())) {
                            resolveStreamByteMapper()
                        } as Byte
                    }
                    table = mapped
                }
                if (table != null) {
                    val tableIndex = invokeCached(-1761808452, arrayOf<Any?>(start, streamIndexKey)) {
                        resolveStreamLookup()
                    } as Int
                    // The masked table entry and the unmasked offset are added and truncated to a
                    // byte, so the count falls between -128 and 127.
                    count = ((streamBytes!![tableIndex].toLong() xor XOR_KEY).toInt().toByte() +
                        (streamOffset.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    count = ((streamShorts!![start + (streamIndexKey.toLong() xor XOR_KEY).toInt()].toLong()
                        xor XOR_KEY).toInt().toShort() +
                        (streamOffset.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            if (count > 0) {
                // Starting at start + count - 2 plus the unmasked index key, one step further on
                // the table path, the walk moves downward because each step reads the position
                // before decrementing it.
                state.position = start + count - 2 + (streamIndexKey.toLong() xor XOR_KEY).toInt() +
                    if (useTable) 1 else 0
                val target = invokeCached(-2088176149, arrayOf<Any?>(state, offset, streamSeed, builder)) {
                    resolveStreamWriter()
                } as StringBuilder
                target.append(state.current)
                state.previous = state.current
                var table = streamBytes
                if (table != null) {
                    val mapped = ByteArray(table.size)
                    for (index in table.indices) {
                        mapped[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = mapped
                }
                val hasTable = table != null
                // The first character was already written by the reflected writer, so the loop
                // starts at 1 and adds count - 1 characters.
                state.count = 1
                while (state.count < count) {
                    val position = state.position
                    state.position = position - 1
                    if (hasTable) {
                        val value = (streamBytes!![position].toLong() xor XOR_KEY).toInt().toByte()
                        // Worked step with previous 'A' (65), value 3, shift 2 and mask 1: (3+2)
                        // xor 1 = 4, which gives 'E' (69).
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (streamShorts!![position].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        private fun resolveStreamLookup(): Method =
            (ClassTable.resolve(
                35 - signOf(TypedValue.complexToFloat(0)),
                (KeyEvent.getMaxKeyCode() shr 16) + 1713,
                ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 12249).toChar()
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)

        /**
         * Resolves the byte mapper used on streamBytes under key -682599614.
         */
        private fun resolveStreamByteMapper(): Method =
            (ClassTable.resolve(
                35 - (KeyEvent.getMaxKeyCode() shr 16),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 173,
                (signOf(SystemClock.elapsedRealtimeNanos()) - 1).toChar()
            ) as Class<*>).getMethod(decodeMethodName(0, 0, 0x2a), Int::class.javaPrimitiveType)

        /**
         * The writer takes state, offset, streamSeed and the builder, in the order
         * decodeStreamText passes them under key -2088176149.
         */
        private fun resolveStreamWriter(): Method =
            (ClassTable.resolve(
                View.MeasureSpec.getSize(0) + 35,
                1114 - View.resolveSize(0, 0),
                (-1 - TextUtils.lastIndexOf("", '0')).toChar()
            ) as Class<*>).getMethod(
                decodeMethodName(0, 0, 0x2b),
                Any::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Any::class.java
            )

        /**
         * Rebuilds a reflected method name from [nameBytes].
         */
        private fun decodeMethodName(lengthSeed: Short, indexSeed: Short, valueSeed: Byte): String {
            val length = 1 - lengthSeed * 3
            var index = 4 - indexSeed * 3
            val source = nameBytes
            var value = valueSeed + 66
            val bytes = ByteArray(length)
            var position = -1
            val last = length - 1
            // With a null table the start value is worked out from the length and the index, and
            // only a one-byte name can be returned, since later steps dereference the table.
            if (source == null) {
                val first = index
                index++
                value = last + -first
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    return asciiString(bytes)
                }
                val step = source!![index]
                index++
                value += -step
            }
        }
    }
}
