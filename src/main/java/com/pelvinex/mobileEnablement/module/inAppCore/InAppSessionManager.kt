/*
 * Runs a single in-app session held in a process-wide object. start runs under a mutex. If the
 * cached token is still within its timeout, start reuses it. Otherwise it clears state and builds
 * an event reporter and a session client, whose callback objects forward outcomes to the caller's
 * SessionListener. It then waits until the event reporter's callbacks complete a deferred.
 * Registration happens only after an attested credential, an enabled config and a completed
 * integrity step, and an optional delayed job clears the started flag later.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.android.vdca.app.attestation.AttestedCredential
import com.pelvinex.android.vdca.app.keys3.AccountService as SessionClient
import com.pelvinex.android.vdca.app.keys3.EventSink as SessionClientCallback
import com.pelvinex.android.vdca.app.keys3.KeyManager as SessionClientFactory
import com.pelvinex.android.vdca.app.keys3.KeyState
import com.pelvinex.android.vdca.app.keys3.register
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger as Logger
import com.pelvinex.android.vdca.app.session3.DeviceInfo2 as InAppConfig
import com.pelvinex.android.vdca.app.credential.CredentialRepository
import com.pelvinex.android.vdca.app.px.RequestFactory as SessionErrorFactory
import com.pelvinex.android.vdca.app.callback2.Event as DeviceEvent
import com.pelvinex.android.vdca.app.eventdata.EventError
import com.pelvinex.android.vdca.app.initialization.InitializationControllerFactory as EventReporterFactory
import com.pelvinex.android.vdca.app.event2.EventHandler as EventCallback
import com.pelvinex.android.vdca.app.event2.EventListener2 as EventReporter
import com.pelvinex.android.vdca.app.session6.SessionFactory as IntegrityClientFactory
import com.pelvinex.android.vdca.app.callbacks.Renderer as IntegrityCallback
import com.pelvinex.android.vdca.app.attestation.PlayIntegrityRequestConfig as IntegrityTokenRequest
import com.pelvinex.android.vdca.app.environment.InstantAppChecker as IntegrityCheckPolicy
import com.pelvinex.android.vdca.app.sdk.AlertErrorType as ErrorCode
import com.pelvinex.android.vdca.app.sdk.VICInitResponse as SessionInfo
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.prefs.EncryptedPrefsStore
import com.pelvinex.android.vdca.app.storage.StoreFactory as StoreProvider
import com.pelvinex.mobileEnablement.module.inAppCore.ClientConfig as AppContextProvider
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession as SessionState
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

/**
 * Every field is shared across callers; only start runs under initMutex, while scheduleExpiry and
 * the expiry methods read and write fields without it.
 */
object InAppSessionManager : ExpiryTracker {

    @JvmStatic
    var eventReporter: EventReporter? = null
        private set

    @JvmStatic
    var sessionClient: SessionClient? = null
        private set

    @JvmStatic
    lateinit var appConfig: InAppConfig
        private set

    /**
     * setupEventListener assigns this before createEventReporter reads it, so that order has to
     * stay.
     */
    private lateinit var eventCallback: EventCallback

    /**
     * initializeSession assigns this before calling createSessionClient, which hands it to the
     * factory.
     */
    private lateinit var clientConfig: SessionClientCallback

    /**
     * Set true once the deferred completes in time, whether it completed with true or false; the
     * expiry callback sets it back to false.
     */
    private var sessionStarted: Boolean = false

    private val sessionToken: String = ""

    private var sessionValid: Boolean = true

    /**
     * isSessionActive measures elapsed milliseconds from this value, which starts at object
     * creation.
     */
    private var backgroundTimestamp: Long = System.currentTimeMillis()

    /**
     * Holds at most one pending expiry, because launchExpiryJob cancels the previous job before
     * storing the new one.
     */
    private var expiryJob: Job? = null

    private val initMutex = Mutex()

    suspend fun start(
        source: SessionSource,
        config: InAppConfig,
        listener: SessionListener,
    ) {
        // The lock stops concurrent start calls from interleaving their reset, setup and wait; a
        // second caller waits until the first finishes or times out.
        initMutex.withLock {
            appConfig = config
            val cached = isSessionActive()
            val message = "initialize isSessionValid $cached"

            // Reuse needs both a stored token and an unexpired session, and then the listener gets
            // the existing token with no new client or reporter.
            if (SessionState.getToken().isNotEmpty() && cached) {
                listener.onSessionStarted(source, SessionInfo(SessionState.getToken()))
                return@withLock
            }
            SessionState.clearSession()
            if (!SessionState.isFlagged()) {
                try {
                    sessionClient?.setListener(null)
                } catch (e: Exception) {
                    // Clearing the previous credential is best effort
                }
            }
            // Stops a pending expiry so it cannot reset sessionStarted in the middle of this
            // start.
            cancelExpiryJob()
            val deferred = CompletableDeferred<Boolean>()
            // The event reporter must exist before initializeSession, because the unattested path
            // reports through eventReporter immediately.
            setupEventListener(source, listener, deferred)
            initializeSession(source, listener)
            // The read timeout is in seconds, so 30 becomes 30000 ms; if neither event callback
            // completes the deferred in time, withTimeout throws TimeoutCancellationException and
            // the line below is skipped.
            withTimeout(SessionState.getHttpConfiguration().readTimeoutInSec * 1000L) { deferred.await() }
            sessionStarted = true
        }
    }

    private suspend fun initializeSession(source: SessionSource, listener: SessionListener) {
        // show maps to DeviceAuthenticationFailed, hide with a state maps to
        // DeviceRegistrationFailed, hide without a state reports success with the current token,
        // and dismiss does nothing.
        clientConfig = object : SessionClientCallback {
            override fun show(service: SessionClient, state: KeyState) {
                listener.onSessionEnded(source, SessionErrorFactory.buildRequestFromType(ErrorCode.DeviceAuthenticationFailed, state))
            }

            override fun hide(service: SessionClient) {
                listener.onSessionStarted(source, SessionInfo(SessionState.getToken()))
            }

            override fun hide(service: SessionClient, state: KeyState) {
                listener.onSessionEnded(source, SessionErrorFactory.buildRequestFromType(ErrorCode.DeviceRegistrationFailed, state))
            }

            override fun dismiss(service: SessionClient) {
            }
        }
        sessionClient = createSessionClient()

        // Without an attested credential only a device event is reported
        if (!hasValidAttestation()) {
            val event = DeviceEvent(
                appConfig.getEndpoint(),
                null,
                "",
                appConfig.getPackageName(AppContextProvider.getContext())
            )
            // Only the event reporter's handleSuccess or handleFailure complete the deferred, so
            // on this path the wait in start ends through them.
            eventReporter?.onEvent(event)
            return
        }
        // When disabled, nothing is registered and the listener is not called from here.
        if (!appConfig.isEnabled()) {
            Logger.log("registerDevice request to DMS " + SessionState.getActiveRecord().baseUrl())
            return
        }

        val result = verifyDevice()
        if (result is SessionResult.Failed) {
            listener.onSessionEnded(
                source,
                SessionErrorFactory.buildRequest(ErrorCode.PlayIntegrityCheckFailed, result.reason)
            )
        } else if (result is SessionResult.Completed) {
            // The registration outcome arrives later through the clientConfig callbacks; each !!
            // throws NullPointerException if that config value is null.
            sessionClient?.register(
                appConfig.userId!!,
                appConfig.getSessionToken()!!,
                appConfig.getKey()!!,
                appConfig.getLabel()!!,
                useSecurity = false,
            )
        }
        Logger.log("")
    }

    private fun setupEventListener(source: SessionSource, listener: SessionListener, deferred: CompletableDeferred<Boolean>) {
        eventCallback = object : EventCallback {
            override fun handleSuccess(callback: EventReporter, result: CallResult) {
                listener.onSessionStarted(source, SessionInfo(SessionState.getToken()))
                deferred.complete(true)
            }

            override fun handleFailure(callback: EventReporter, error: EventError) {
                listener.onSessionEnded(source, SessionErrorFactory.buildRequest(ErrorCode.DeviceAuthenticationFailed))
                deferred.complete(false)
            }
        }
        eventReporter = createEventReporter()
    }

    /**
     * Turns the callback-based integrity check into a suspend call. It resumes at once for instant
     * apps or a recent check; otherwise ContinuationCallback resumes it when the integrity client
     * answers.
     */
    private suspend fun verifyDevice(): SessionResult = suspendCoroutine { continuation ->
        if (IntegrityCheckPolicy.isInstantApp3(AppContextProvider.getContext())) {
            continuation.resume(SessionResult.Completed)
        } else {
            // The cast throws ClassCastException if the factory returns another store type.
            val store = StoreProvider.createEncryptedStore(AppContextProvider.getContext()) as EncryptedPrefsStore
            if (isWithinCheckWindow(store)) {
                continuation.resume(SessionResult.Completed)
            } else {
                val callback: IntegrityCallback = ContinuationCallback(continuation, store)
                val applicationId = appConfig.userId
                val integrityClient = IntegrityClientFactory.create(
                    AppContextProvider.getContext(),
                    SessionState.getActiveRecord(),
                    SessionState.getHttpConfiguration(),
                    callback,
                    Dispatchers.Main
                )
                if (applicationId != null) {
                    val clientId = SessionState.getActiveRecord().appId()
                    val packageName = AppContextProvider.getContext().packageName
                    integrityClient.onEvent(IntegrityTokenRequest(clientId, applicationId, packageName))
                }
            }
        }
    }

    // A new integrity check is skipped when the last one was less than 12 hours ago
    private fun isWithinCheckWindow(ctx: EncryptedPrefsStore): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // A missing timestamp counts as 0, which makes elapsed very large, so a check runs;
        // toHours truncates, so 11 h 59 min gives 11 and the check is still skipped.
        val timestamp = ctx.getLong("") ?: 0L
        val elapsed = TimeUnit.MILLISECONDS.toHours(currentTimeMillis - timestamp)
        val message = "currentTimeMillis: $currentTimeMillis, lastCheckedTime: $timestamp, difference: $elapsed"
        return elapsed < 12
    }

    fun hasValidAttestation(): Boolean {
        // Any exception while reading the credential counts as no attestation, which sends
        // initializeSession down the event-only path.
        return try { CredentialRepository.getCredential() is AttestedCredential }
        catch (e: Exception) { false }
    }

    private fun createSessionClient(): SessionClient {
        return SessionClientFactory.createSession(
            SessionState.getActiveRecord(),
            SessionState.getHttpConfiguration(),
            clientConfig
        )
    }

    private fun createEventReporter(): EventReporter =
        EventReporterFactory.createController(
            SessionState.getPendingRecord(),
            SessionState.getHttpConfiguration(),
            eventCallback
        )

    /**
     * Does nothing while the session is flagged; otherwise it replaces any pending expiry with one
     * that clears sessionStarted after timeoutSeconds.
     */
    fun scheduleExpiry(timeoutSeconds: Long) {
        if (SessionState.isFlagged()) return
        launchExpiryJob(timeoutSeconds, object : ExpiryCallback {
            override fun onExpired() {
                sessionStarted = false
            }
        })
    }

    override fun launchExpiryJob(timeoutSeconds: Long, callback: ExpiryCallback) {
        cancelExpiryJob()
        // Each call creates a fresh IO scope, so the job can be reached only through expiryJob;
        // timeoutSeconds 300 waits 300000 ms before the callback runs.
        expiryJob = CoroutineScope(Dispatchers.IO).launch {
            delay(timeoutSeconds * 1000L)
            callback.onExpired()
        }
    }

    override fun cancelExpiryJob() {
        // Skips cancel when there is no job or the job has already finished.
        if (!hasActiveExpiryJob()) return
        expiryJob?.cancel()
    }

    override fun hasActiveExpiryJob(): Boolean = expiryJob?.isActive ?: false

    @JvmStatic fun isSessionValid(): Boolean = sessionValid

    @JvmStatic fun getSessionToken(): String = sessionToken

    /**
     * Active means started and no more than appConfig.getTimeout() milliseconds since
     * backgroundTimestamp; with a timeout of 60000, 45000 ms elapsed returns true and 61000
     * returns false.
     */
    fun isSessionActive(): Boolean {
        if (!sessionStarted) return false
        val appInBackgroundTimestamp = backgroundTimestamp
        val currentTimeMillis = System.currentTimeMillis()
        val sessionInForeground = System.currentTimeMillis() - backgroundTimestamp
        val message = "appInBackgroundTimestamp = $appInBackgroundTimestamp, system time = $currentTimeMillis" +
            ", sessionInForeground = $sessionInForeground , sessionThreshold = ${appConfig.getTimeout()}"
        val withinWindow = (System.currentTimeMillis() - backgroundTimestamp) <= appConfig.getTimeout()
        return withinWindow
    }
}
