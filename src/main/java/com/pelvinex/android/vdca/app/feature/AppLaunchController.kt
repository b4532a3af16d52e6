/*
 * Runs the app's start-up sequence and reports how it ended as an Outcome. startAppFlow resets
 * shared session state, syncs the profile and installs a pay config, then chains the steps in
 * order: login check, device registration, configuration fetch, launch-status check, device
 * integrity, legacy sign-in, session monitor and pay-in-store start-up. Each step takes the rest
 * of the chain as a `next` lambda and calls it only on success; otherwise it returns its own
 * Outcome, so later steps never run. Log tags and messages are built at run time by the
 * companion's decode helpers, which look up their worker methods reflectively and cache them in
 * ReflectionCache. readyDeferred is shared with outside code, which must complete it before
 * pay-in-store start-up can finish.
 */
package com.pelvinex.android.vdca.app.feature

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.mep.card.PayInStoreHolder as PayInStoreProvider
import com.pelvinex.android.vdca.app.session6.SessionFactory as AttestationSdk
import com.pelvinex.android.vdca.app.callbacks.Renderer as AttestationCallback
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.attestation.PlayIntegrityRequestConfig as AttestationRequest
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.cardart.VappDetailsRepository
import com.pelvinex.android.vdca.app.controller.RefreshTokens
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.network.AppConfig as DataSource
import com.pelvinex.android.vdca.app.crypto4.DeviceRegistration
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.kj.EventReporter
import com.pelvinex.android.vdca.app.feature.LaunchChecker.Response.Status as LaunchStatus
import com.pelvinex.android.vdca.app.feature.LoginService.Response.Status as LoginStatus
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.core.SessionStore
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.pay.PayConfigFactory
import com.pelvinex.android.vdca.app.session.ProfileSyncTask as ProfileSync
import com.pelvinex.android.vdca.app.feature.ConfigurationRepository as ConfigRepository
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.network.ClientConfig
import com.pelvinex.android.vdca.app.network.EventType
import com.pelvinex.android.vdca.app.network.RiskEvent
import com.pelvinex.android.vdca.app.network.RiskRequest
import com.pelvinex.android.vdca.app.payload.AuthorizationRequest
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.session2.SessionState
import com.pelvinex.android.vdca.app.sessiontimeout.SessionTimeoutMonitor
import com.pelvinex.android.vdca.app.sessiontimeout.SessionTokenProvider
import com.pelvinex.android.vdca.app.signin.LegacySignIn
import com.pelvinex.android.vdca.app.signin.SignInContract.Status as SignInStatus
import com.pelvinex.android.vdca.app.datasource.DataSource as AnalyticsService
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.base.CardDataCache
import com.pelvinex.android.vdca.base.cardCache
import com.pelvinex.android.vdca.base.cardStore
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.payinstoreservice.interfaces.IPayInStore
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs the application start-up steps in sequence. Each step either hands over to the
 * next one or stops the flow with an [Outcome].
 */
class AppLaunchController @Inject constructor(
    analyticsService: AnalyticsService?,
    dataSource: DataSource?,
    private val legacySignIn: LegacySignIn,
    private val loginService: LoginService,
    private val configRepository: ConfigRepository,
    private val userSessionManager: UserSessionManager,
    private val launchChecker: LaunchChecker,
    private val profileSyncTask: ProfileSync
) : CardDataCache(analyticsService, dataSource) {

    /** Awaited before pay-in-store start-up continues; cancelled when pay-in-store is not available. */
    val readyDeferred: CompletableDeferred<Boolean> = CompletableDeferred()

    /**
     * The flow tracker is started and the pay config is installed before the demo-mode check, so
     * both also happen in demo mode. Otherwise the result is the first failing step's Outcome, or
     * Completed when the whole chain runs.
     */
    suspend fun startAppFlow(): Outcome {
        userSessionManager.flowTracker().start(FlowName.APP_LAUNCH)

        // Clears the shared session state before any step below reads or writes it.
        SessionState.getInstance().reset()

        profileSyncTask.sync()

        VMCPApplication.setPayConfig(
            PayConfigFactory.create(
                cardStore(),
                cardCache()
            )
        )

        // Demo mode ends here as Completed, with no login, configuration, integrity check,
        // sign-in, session monitor or pay-in-store start-up.
        if (DeviceInfo2.isDemoMode()) return Outcome.Completed

        // Each lambda is the `next` of the step around it. registerDevicePlaceholder runs only
        // after a successful login, and the lambda's value is fetchConfig's Outcome.
        return verifyLogin {
            registerDevicePlaceholder()
            fetchConfig {
                checkLaunchStatus {
                    verifyDeviceIntegrity {
                        signInLegacy {
                            startSessionMonitor {
                                initPayInStore()
                            }
                        }
                    }
                }
            }
        }
    }

    /** Loads the app details (its launch features) and the remote configuration into the app container, then continues with [next]. */
    private suspend fun fetchConfig(next: suspend () -> Outcome): Outcome {
        // Both fetches and the feature-map build sit inside the try, so an exception from any of
        // them goes to the offline-mode handling below.
        try {
            val details = VappDetailsRepository(cardProvisioningService, paymentRepository).fetchDetails()
            // A non-success response returns Failed directly, not through the catch, so offline
            // mode does not let the flow continue in this case.
            if (details !is ApiResponse.Success) return Outcome.Failed
            // Missing features are treated as an empty list. The map is built with a fresh empty
            // set.
            AppContainer.getInstance().featureFlags.setAppDetails(FeatureGate.buildFeatureMap(details.body.features.orEmpty(), HashSet()))
            // A null configuration ends the flow as Failed, again without the offline-mode
            // fallback.
            val config = configRepository.fetchConfiguration() ?: return Outcome.Failed
            AppContainer.getInstance().featureFlags.appLinks = config.appLinks
        } catch (e: Exception) {
            // The message's length and shift arguments are computed at run time from platform
            // calls before decodePairs turns them into text.
            DebugLog.e(
                TAG,
                decodePairs(
                    View.resolveSize(0, 0) + 13,
                    (CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 30).toByte(),
                    ""
                ).intern(),
                e
            )
            // In offline mode the exception is swallowed and the flow continues with whatever was
            // stored before it. For example, if the details call succeeded but the configuration
            // fetch threw, the app details are set and appLinks keeps its earlier value.
            if (!DeviceInfo2.isOfflineModeEnabled()) return Outcome.Failed
        }
        // This is reached after both fetches succeed, or after an exception when offline mode is
        // on.
        return next()
    }

    /** Registers this device for the signed-in user. */
    private fun registerDevicePlaceholder() {
        val userId = loginService.userId()
        // Replaces the application-wide device registration with a new one built on
        // cardProvisioningService.
        VMCPApplication.setDeviceRegistration(
            DeviceRegistration(
                cardProvisioningService
            )
        )
    }

    /**
     * This is the last step, so it receives no `next`. When NFC payments are available and a
     * pay-in-store instance exists, it prepares and initialises the store and then suspends until
     * readyDeferred completes. Otherwise it cancels readyDeferred. Both paths return Completed.
     */
    internal suspend fun initPayInStore(): Outcome {
        if (hasNfcPayments() && PayInStoreProvider.instance() != null) {
            PayInStoreProvider.prepare()
            DebugLog.d(
                decode("", TextUtils.indexOf("", '0', 0, 0) + 1).intern(),
                decodePairs(
                    40 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                    (-16777125 - Color.rgb(0, 0, 0)).toByte(),
                    ""
                ).intern()
            )
            DebugLog.d(
                decode("", KeyEvent.keyCodeFromString("")).intern(),
                decode("", 1 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).intern()
            )
            // The non-null assertion relies on instance() still returning the non-null value it
            // returned in the condition above.
            val store: IPayInStore = PayInStoreProvider.instance()!!
            store.init()
            // The Boolean value is not used. If readyDeferred was cancelled or completed with an
            // exception, await throws instead, and the exception leaves startAppFlow.
            readyDeferred.await()
        } else {
            DebugLog.d(
                decode("", -1 - TextUtils.indexOf("", '0', 0, 0)).intern(),
                decode("", android.os.Process.myPid() shr 22).intern()
            )
            // Cancelling makes any coroutine awaiting readyDeferred get a CancellationException
            // instead of waiting indefinitely.
            readyDeferred.cancel()
            return Outcome.Completed
        }
        DebugLog.d(
            decode("", Drawable.resolveOpacity(0, 0)).intern(),
            decodePairs(
                42 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                (AndroidCharacter.getMirror('0').code + 28).toByte(),
                ""
            ).intern()
        )
        return Outcome.Completed
    }

    /** Renews a signed-in user's tokens through the user refresh request; false when no user has signed in. */
    private fun renewUserToken(): Boolean {
        // Returns false without any network call when there is no stored auth token or it has no
        // refresh token.
        val refreshToken = userSessionManager.loadAuthToken()?.refreshToken ?: return false
        // Builds a risk event of the THREAT_METRIX type, tagged with the current session's tenancy
        // hint. The event is wrapped in a RiskRequest with a default client config, then in an
        // AuthorizationRequest, which createRecord turns into the refresh body.
        val event = RiskEvent.Builder().setType(EventType.THREAT_METRIX.name)
        event.setTenancyHint(AppContainer.getInstance().getSession().getTenancyHint())
        val riskRequest = RiskRequest.Builder().setClientConfig(ClientConfig.Builder().build()).setEvent(event.build()).build()
        val body = createRecord(AuthorizationRequest.Builder().withSoftwareStatementClaimset(riskRequest).build())
        // The new token is stored only when the call returns one. The method still returns true
        // when it returns null, so true means a refresh was attempted, not that it succeeded.
        store.loginService.refreshToken(userSessionManager.getDeviceId(), body, refreshToken)?.let { userSessionManager.setAuthToken(it) }
        return true
    }

    /** Prepares the session token provider and timeout monitor before continuing with [next]. */
    private suspend fun startSessionMonitor(next: suspend () -> Outcome): Outcome {
        // The provider combines legacySignIn, a lambda that reads the current session token, and
        // renewUserToken as its refresh function.
        val tokenProvider = SessionTokenProvider.create(
            legacySignIn,
            { userSessionManager.sessionToken() },
            ::renewUserToken
        )
        // The lambdas are passed in this order. The first reports whether the session is active,
        // and the second gives the milliseconds since the stored token time. The third marks the
        // timeout warning as shown and creates RefreshTokens, and the fourth cancels the
        // countdown. The fifth logs out with the reason's name, and the last resets the session
        // state.
        val monitor = SessionTimeoutMonitor.create(
            25L,
            10L,
            { userSessionManager.isSessionActive },
            { System.currentTimeMillis() - AppContainer.getInstance().localStore.tokenTimeMillis },
            { AppContainer.getInstance().localStore.setTimeoutWarningShown(true); RefreshTokens() },
            { AppContainer.getInstance().localStore.cancelCountdown() },
            { reason -> SessionHelper.performLogout(VMCPApplication.appContext(), reason.name) },
            { SessionState.getInstance().reset() },
            tokenProvider
        )
        // Any exception from the first token refresh ends the flow as Failed, before the monitor
        // starts and before pay-in-store start-up.
        try {
            tokenProvider.refresh()
        } catch (e: Exception) {
            return Outcome.Failed
        }
        // GlobalScope ties the monitor to no scope owned by this class, so it keeps running after
        // startAppFlow returns and nothing here cancels it.
        GlobalScope.launch {
            monitor.start()
        }
        // The Outcome of next() is not used. Since initPayInStore is the only `next` passed here
        // and returns Completed on both paths, the result is Completed either way, unless it
        // throws.
        next()
        return Outcome.Completed
    }

    private suspend fun checkLaunchStatus(next: suspend () -> Outcome): Outcome {
        // As a `when` expression over the sealed status, this must handle every subclass, so
        // adding a LaunchStatus subclass requires a branch here. Only Allowed continues the chain.
        // Bypassed finishes as Completed without the integrity check, sign-in, session monitor or
        // pay-in-store steps.
        return when (val status = launchChecker.check()) {
            is LaunchStatus.Allowed -> next()
            is LaunchStatus.Bypassed -> {
                // The flag is set before returning so later readers of the launch state can tell
                // the launch was bypassed.
                SessionStore.getInstance().launchState().setBypassed(true)
                DebugLog.d(
                    decode("", ViewConfiguration.getScrollDefaultDelay() shr 16).intern(),
                    decode("", -1 - TextUtils.indexOf("", '0')).intern()
                )
                Outcome.Completed
            }
            is LaunchStatus.Blocked -> Outcome.Blocked(status.code)
            is LaunchStatus.Rejected -> {
                // Records a timed event under the APP_LAUNCH flow name, with a label decoded at
                // run time, before ending as Failed.
                EventReporter.logTimedEvent(
                    FlowName.APP_LAUNCH.name,
                    decodePairs(
                        7 - (android.os.Process.myPid() shr 22),
                        (KeyEvent.normalizeMetaState(0) + 17).toByte(),
                        ""
                    ).intern()
                )
                Outcome.Failed
            }
            is LaunchStatus.UpdateRequired -> Outcome.UpdateRequired
            is LaunchStatus.Maintenance -> Outcome.Maintenance
            is LaunchStatus.Error -> Outcome.Failed
        }
    }

    private suspend fun verifyLogin(next: suspend () -> Outcome): Outcome {
        // This `when` is an exhaustive expression over LoginStatus, so adding a new status
        // requires a branch here. Only SUCCESS continues, and a network error is kept apart from
        // other failures.
        return when (loginService.checkLogin()) {
            LoginStatus.SUCCESS -> next()
            LoginStatus.NETWORK_ERROR -> Outcome.NetworkError
            LoginStatus.ERROR -> Outcome.Failed
        }
    }

    private suspend fun signInLegacy(next: suspend () -> Outcome): Outcome {
        // Only SUCCESS continues the chain. ERROR is logged and ends the flow as Failed, and
        // adding a new SignInStatus requires a branch here.
        return when (legacySignIn.signIn()) {
            SignInStatus.SUCCESS -> {
                DebugLog.d(
                    decode("", ViewConfiguration.getDoubleTapTimeout() shr 16).intern(),
                    decodePairs(
                        android.os.Process.getElapsedCpuTime().compareTo(0L) + 17,
                        (76 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toByte(),
                        ""
                    ).intern()
                )
                next()
            }
            SignInStatus.ERROR -> {
                DebugLog.d(
                    TAG,
                    decodePairs(
                        16 - TextUtils.getOffsetAfter("", 0),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 101).toByte(),
                        ""
                    ).intern()
                )
                Outcome.Failed
            }
        }
    }

    private suspend fun verifyDeviceIntegrity(next: suspend () -> Outcome): Outcome {
        // A failed integrity result ends the flow as DeviceNotTrusted instead of Failed, so
        // callers can tell the two apart.
        return when (checkDeviceIntegrity()) {
            IntegrityResult.Passed -> next()
            IntegrityResult.Failed -> Outcome.DeviceNotTrusted
        }
    }

    /** Runs the attestation check unless one was done recently; a recent check counts as passed. */
    internal suspend fun checkDeviceIntegrity(): IntegrityResult = suspendCoroutine { continuation ->
        if (!isIntegrityCheckRecent()) {
            // invalidate resumes with Passed and attach resumes with Failed, ignoring callResult.
            // suspendCoroutine throws if it is resumed twice, so the client must call at most one
            // of these, once. If it calls neither, the coroutine never resumes.
            val callback = object : AttestationCallback {
                override fun invalidate() {
                    continuation.resume(IntegrityResult.Passed)
                }

                override fun attach(callResult: CallResult?) {
                    continuation.resume(IntegrityResult.Failed)
                }
            }
            // A missing device id is sent as an empty string.
            val deviceId = userSessionManager.deviceId.orEmpty()
            val config = cardProvisioningService
            val storage = paymentRepository
            val context: Context = VMCPApplication.appContext()
            // The client is built with the application context, the provisioning service as
            // config, paymentRepository as storage, the callback above and the Main dispatcher.
            val client = AttestationSdk.create(context, config, storage, callback, Dispatchers.Main)
            val appId = config.appId()
            val packageName: String = VMCPApplication.appContext().packageName
            // The result does not come from this call's return value; it arrives later through the
            // callback, which resumes the suspended coroutine.
            client.onEvent(AttestationRequest(appId, deviceId, packageName))
        } else {
            // A recent check skips the attestation client entirely and resumes at once with
            // Passed.
            DebugLog.d(TAG, decode("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern())
            continuation.resume(IntegrityResult.Passed)
        }
    }

    /** True when the last integrity check happened less than 12 hours ago. */
    private fun isIntegrityCheckRecent(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val lastCheck = SecurePrefs.getUpdatedAt()
        // toHours truncates, so a check made 11 hours 59 minutes ago gives 11 and counts as
        // recent, while one exactly 12 hours ago gives 12 and triggers a new check.
        val toHours = TimeUnit.MILLISECONDS.toHours(currentTimeMillis - lastCheck)
        // Logs the current time, the stored time and the hour difference, joined into one string.
        DebugLog.d(TAG, "" + currentTimeMillis + "" + lastCheck + "" + toHours)
        return toHours < 12L
    }

    private fun hasNfcPayments(): Boolean {
        // Both device NFC support and the NFC_PAYMENTS launch feature must be on. Otherwise
        // initPayInStore cancels readyDeferred.
        return DeviceInfo2.isNfcSupported() && FeatureGate.isEnabled(LaunchFeature.NFC_PAYMENTS)
    }

    /**
     * Has exactly two cases, so verifyDeviceIntegrity's `when` covers it without an else branch.
     */
    sealed class IntegrityResult {
        object Passed : IntegrityResult()
        object Failed : IntegrityResult()
    }

    /**
     * Holds the log TAG, the inputs of the three text-building helpers and the Outcome type that
     * every step returns.
     */
    companion object StartupResult {
        internal val TAG = ""

        /**
         * seed feeds decode, table and tableKey feed decodePairs, and nameTable feeds methodName.
         */
        private val seed = 7964662196764302999L
        private val table = charArrayOf()
        private val tableKey = '\uf196'
        private val nameTable = byteArrayOf()

        /** Result of the start-up flow. */
        sealed class Outcome {
            object Completed : Outcome()
            // Carries the code from LaunchStatus.Blocked unchanged.
            class Blocked(val code: Int) : Outcome()
            object UpdateRequired : Outcome()
            object Maintenance : Outcome()
            object NetworkError : Outcome()
            object Failed : Outcome()
            object DeviceNotTrusted : Outcome()
        }

        /** Decodes an obfuscated string literal with the seeded character cipher. */
        private fun decode(text: String, shift: Int): String {
            // The cursor carries the loop position; the reflective helper called at the end of
            // each pass also receives it.
            val cursor = CipherCursor()
            // The prepared array's first four chars act as a repeating key for the rest, and only
            // positions 4 onward become output.
            val chars = CipherCursor.prepare(seed xor 0xa4845e707fd12647uL.toLong(), text.toCharArray(), shift)
            // Decoding starts past the four key chars, and offset is always index minus 4.
            cursor.index = 4
            while (cursor.index < chars.size) {
                cursor.offset = cursor.index - 4
                val position = cursor.index
                // Each char is XORed with a key char chosen by index % 4. For example, index 6
                // uses chars[2] and index 9 uses chars[1]. Positions 0 to 3 are never overwritten,
                // so the key stays intact for the whole loop.
                val mixed = (chars[cursor.index].code xor chars[cursor.index % 4].code).toLong()
                val offset = cursor.offset.toLong()
                val key = seed
                val decoded = try {
                    // The method is looked up reflectively only on first use and then kept in
                    // ReflectionCache under a fixed id, so later calls skip the class load.
                    var method = ReflectionCache.methods.get(95825501)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val maxVolume1 = AudioTrack.getMaxVolume()
                        // The class is found through ReflectionCache.loadClass with arguments
                        // computed from platform calls at run time.
                        val type = ReflectionCache.loadClass(
                            37 - maxVolume.compareTo(0.0f),
                            1535 - maxVolume1.compareTo(0.0f),
                            Color.red(0).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            methodName(0, 0, 0x35),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException, so rethrowing the cause surfaces the target's own
                    // exception.
                    throw e.cause ?: e
                }
                // The decoded char replaces the encoded one in place, so the output is built in
                // the same array.
                chars[position] = decoded
                try {
                    // Nothing else in this loop changes cursor.index, so the loop moves forward
                    // only if this helper, which receives the cursor, advances it.
                    var method = ReflectionCache.methods.get(184394216)
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val type = ReflectionCache.loadClass(
                            35 - complexToFraction.compareTo(0.0f),
                            541 - elapsedRealtime.compareTo(0L),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        ) as Class<*>
                        method = type.getMethod(methodName(0, 0, 0x34), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four key chars. For example, an 8-char prepared array yields a 4-char
            // string.
            return String(chars, 4, chars.size - 4)
        }

        /** Decodes an obfuscated string literal with the pairwise table cipher. */
        private fun decodePairs(length: Int, shift: Byte, text: String): String {
            // Chars up to index length - 1 are read from this array, so text must be at least
            // `length` long or an ArrayIndexOutOfBoundsException follows.
            val chars = text.toCharArray()
            val state = CipherState()
            var alphabet = table
            val decodedTable = CharArray(alphabet.size)
            // Every table char is mapped through a reflective int-to-char helper, producing the
            // alphabet the grid lookups below index into.
            for (i in alphabet.indices) {
                val c = alphabet[i]
                decodedTable[i] = try {
                    var method = ReflectionCache.methods.get(724723540)
                    if (method == null) {
                        val column = 42 - Color.blue(0)
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(
                            column,
                            932 - minVolume.compareTo(0.0f),
                            ((ViewConfiguration.getLongPressTimeout() shr 16) + 19643).toChar()
                        ) as Class<*>
                        method = type.getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(724723540, method)
                    }
                    (method as Method).invoke(null, c.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            alphabet = decodedTable

            // The grid width comes from tableKey through the same helper and cache id as above, so
            // it is usually found already cached. Grid positions are flat indexes of the form row
            // * size + column.
            val size = try {
                var method = ReflectionCache.methods.get(724723540)
                if (method == null) {
                    val column = 41 - android.os.Process.getGidForName("")
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val type = ReflectionCache.loadClass(
                        column,
                        932 - pointLength.compareTo(0.0f),
                        (19643 - Color.red(0)).toChar()
                    ) as Class<*>
                    method = type.getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(724723540, method)
                }
                ((method as Method).invoke(null, tableKey.code) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val result = CharArray(length)
            val pairedLength: Int
            // An odd length leaves the last char out of the pairs and only shifts it back. For
            // example, length 7 gives pairedLength 6 and result[6] = chars[6] - shift.
            if (length % 2 != 0) {
                pairedLength = length - 1
                result[pairedLength] = chars[pairedLength] - shift.toInt()
            } else {
                pairedLength = length
            }
            // With a length of 0 or 1, pairedLength is 0 and no pairs are processed.
            if (pairedLength > 1) {
                state.position = 0
                while (state.position < pairedLength) {
                    state.first = chars[state.position]
                    state.second = chars[state.position + 1]
                    // A pair of equal chars needs no grid lookup; both are just shifted back.
                    if (state.first == state.second) {
                        result[state.position] = state.first - shift.toInt()
                        result[state.position + 1] = state.second - shift.toInt()
                    } else {
                        // The rows and columns stored in state are not assigned elsewhere in this
                        // method, so the values read below come from these reflective calls, which
                        // receive state. The returned column decides the same-column case.
                        val column = try {
                            var method = ReflectionCache.methods.get(1623842502)
                            if (method == null) {
                                val first = Gravity.getAbsoluteGravity(0, 0) + 35
                                val maxVolume = AudioTrack.getMaxVolume()
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val type = ReflectionCache.loadClass(
                                    first,
                                    maxVolume.compareTo(0.0f) + 652,
                                    (4393 - zoomControlsTimeout.compareTo(0L)).toChar()
                                ) as Class<*>
                                method = type.getMethod(
                                    methodName(0, 0, 0),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, size,
                                state, state, size,
                                state, state, size,
                                state, state, size,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // In the same-column case, the first index comes from a second helper,
                        // while the second uses the stored row and column directly.
                        if (column == state.secondColumn) {
                            val index = try {
                                var method = ReflectionCache.methods.get(582223352)
                                if (method == null) {
                                    val first = View.combineMeasuredStates(0, 0) + 43
                                    val elapsedRealtime = SystemClock.elapsedRealtime()
                                    val type = ReflectionCache.loadClass(
                                        first,
                                        elapsedRealtime.compareTo(0L) + 419,
                                        (TextUtils.indexOf("", "") + 8634).toChar()
                                    ) as Class<*>
                                    method = type.getMethod(
                                        methodName(0, 0, 2),
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java
                                    )
                                    ReflectionCache.methods.put(582223352, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state,
                                    size, size,
                                    state, state,
                                    size, size,
                                    state, size,
                                    state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // For example, with size 5, secondRow 2 and secondColumn 3 this is 2 *
                            // 5 + 3 = 13.
                            val second = state.secondRow * size + state.secondColumn
                            result[state.position] = alphabet[index]
                            result[state.position + 1] = alphabet[second]
                        } else if (state.firstRow == state.secondRow) {
                            state.firstColumn = (state.firstColumn + size - 1) % size
                            state.secondColumn = (state.secondColumn + size - 1) % size
                            val first = state.firstRow * size + state.firstColumn
                            val second = state.secondRow * size + state.secondColumn
                            result[state.position] = alphabet[first]
                            result[state.position + 1] = alphabet[second]
                        } else {
                            val first = state.firstRow * size + state.secondColumn
                            val second = state.secondRow * size + state.firstColumn
                            result[state.position] = alphabet[first]
                            result[state.position + 1] = alphabet[second]
                        }
                    }
                    // Advances past both chars of the pair, so position is always even here.
                    state.position += 2
                }
            }
            // Every output char, including the odd last char and equal pairs, is finally XORed
            // with the same fixed mask.
            for (i in 0 until length) {
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            return String(result)
        }

        /** Builds the name of a reflectively looked-up decoder method from [nameTable]. */
        private fun methodName(start: Int, count: Byte, base: Short): String {
            // Builds a name of count * 4 + 1 bytes. The first byte is base + 66, and each later
            // byte is the previous one minus the next nameTable entry. With count 0, as every
            // caller here passes, the name is a single byte taken from base alone, and nameTable
            // is not read.
            val bytes = nameTable
            var value = base + 66
            val length = count * 4 + 1
            // index is incremented before each read, so the first table entry used is at 4 - 2 *
            // start.
            var index = 3 - start * 2
            val name = ByteArray(length)
            val last = length - 1
            var i = 0
            // The loop has no other exit than the return once the last byte is written.
            while (true) {
                index++
                name[i] = value.toByte()
                if (i == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has as many chars
                    // as bytes.
                    return String(name, Charsets.ISO_8859_1)
                }
                // Read only after a byte is written and before the next one, so nameTable must
                // hold at least index + length - 1 entries.
                val next = bytes[index]
                i++
                value = -next + value
            }
        }
    }
}
