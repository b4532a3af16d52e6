package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.android.vdca.app.attestation.AttestedCredential
import com.pelvinex.android.vdca.app.client.SessionClient
import com.pelvinex.android.vdca.app.client.SessionClientCallback
import com.pelvinex.android.vdca.app.client.SessionClientFactory
import com.pelvinex.android.vdca.app.common.Logger
import com.pelvinex.android.vdca.app.config.InAppConfig
import com.pelvinex.android.vdca.app.credential.CredentialRepository
import com.pelvinex.android.vdca.app.errors.SessionErrorFactory
import com.pelvinex.android.vdca.app.eventdata.DeviceEvent
import com.pelvinex.android.vdca.app.eventreporting.EventReporterFactory
import com.pelvinex.android.vdca.app.events.EventCallback
import com.pelvinex.android.vdca.app.events.EventReporter
import com.pelvinex.android.vdca.app.integrity.IntegrityClientFactory
import com.pelvinex.android.vdca.app.integrityclient.IntegrityCallback
import com.pelvinex.android.vdca.app.integrityrequest.IntegrityTokenRequest
import com.pelvinex.android.vdca.app.policy.IntegrityCheckPolicy
import com.pelvinex.android.vdca.app.session.ErrorCode
import com.pelvinex.android.vdca.app.session.SessionInfo
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.prefs.EncryptedPrefsStore
import com.pelvinex.android.vdca.app.store.StoreProvider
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

    private lateinit var eventCallback: EventCallback

    private lateinit var clientConfig: SessionClientCallback

    private var sessionStarted: Boolean = false

    private val sessionToken: String = ""

    private var sessionValid: Boolean = true

    private var backgroundTimestamp: Long = System.currentTimeMillis()

    private var expiryJob: Job? = null

    private val initMutex = Mutex()

    suspend fun initializeFor(
        source: SessionSource,
        config: InAppConfig,
        listener: SessionListener,
    ) {
        initMutex.withLock {
            appConfig = config
            val cached = isSessionActive()
            val message = "initialize isSessionValid $cached"

            if (SessionState.getAccessToken().isNotEmpty() && cached) {
                listener.onSessionStarted(source, SessionInfo(SessionState.getAccessToken()))
                return@withLock
            }
            SessionState.clear()
            if (!SessionState.skipsExpiryTracking()) {
                try {
                    sessionClient?.setCredential(null)
                } catch (e: Exception) {
                    // Clearing the previous credential is best effort
                }
            }
            cancelExpiryJob()
            val deferred = CompletableDeferred<Boolean>()
            setupEventListener(source, listener, deferred)
            initializeSession(source, listener)
            withTimeout(SessionState.getHttpConfiguration().getTimeoutSeconds() * 1000L) { deferred.await() }
            sessionStarted = true
        }
    }

    private suspend fun initializeSession(source: SessionSource, listener: SessionListener) {
        clientConfig = object : SessionClientCallback {
            override fun onSessionCreated(session: SessionInfo) {
                listener.onSessionStarted(source, session)
            }
        }
        sessionClient = createSessionClient()

        // Without an attested credential only a device event is reported
        if (!hasValidAttestation()) {
            val event = DeviceEvent(
                appConfig.getEventOrigin(),
                "",
                appConfig.getEventDetails(AppContextProvider.getContext())
            )
            eventReporter?.report(event)
            return
        }
        if (!appConfig.isDeviceRegistrationEnabled()) {
            Logger.log("registerDevice request to DMS " + SessionState.getDmsInfo())
            return
        }

        val result = verifyDevice()
        if (result is IntegrityResult.Failed) {
            listener.onSessionFailed(
                source,
                SessionErrorFactory.create(ErrorCode.PlayIntegrityCheckFailed, result.reason)
            )
        } else if (result is IntegrityResult.Passed) {
            sessionClient?.register(
                appConfig.getApplicationId()!!,
                appConfig.getClientReference()!!,
                appConfig.getExternalUserId()!!,
                appConfig.getDeviceReference()!!,
                forceRefresh = false,
            )
        }
        Logger.log("")
    }

    private fun setupEventListener(source: SessionSource, listener: SessionListener, deferred: CompletableDeferred<Boolean>) {
        eventCallback = object : EventCallback {
            override fun onSessionCreated(session: SessionInfo) {
                listener.onSessionStarted(source, session)
                deferred.complete(true)
            }
        }
        eventReporter = createEventReporter()
    }

    private suspend fun verifyDevice(): IntegrityResult = suspendCoroutine { continuation ->
        if (IntegrityCheckPolicy.shouldSkip(AppContextProvider.getContext())) {
            continuation.resume(IntegrityResult.Passed)
        } else {
            val store = StoreProvider.getStore(AppContextProvider.getContext())!! as EncryptedPrefsStore
            if (isWithinCheckWindow(store)) {
                continuation.resume(IntegrityResult.Passed)
            } else {
                val callback = object : IntegrityCallback {
                    override fun onResult(result: IntegrityResult) {
                        continuation.resume(result)
                    }
                }
                val applicationId = appConfig.getApplicationId()
                val integrityClient = IntegrityClientFactory.create(
                    AppContextProvider.getContext(),
                    SessionState.getEnvironment(),
                    SessionState.getHttpConfiguration(),
                    callback,
                    Dispatchers.Main
                )
                if (applicationId != null) {
                    val clientId = SessionState.getEnvironment().getClientId()
                    val packageName = AppContextProvider.getContext().packageName
                    integrityClient.requestToken(IntegrityTokenRequest(clientId, applicationId, packageName))
                }
            }
        }
    }

    // A new integrity check is skipped when the last one was less than 12 hours ago
    private fun isWithinCheckWindow(ctx: EncryptedPrefsStore): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val timestamp = ctx.getLong("") ?: 0L
        val elapsed = TimeUnit.MILLISECONDS.toHours(currentTimeMillis - timestamp)
        val message = "currentTimeMillis: $currentTimeMillis, lastCheckedTime: $timestamp, difference: $elapsed"
        return elapsed < 12
    }

    fun hasValidAttestation(): Boolean {
        return try { CredentialRepository.getCredential() is AttestedCredential }
        catch (e: Exception) { false }
    }

    private fun createSessionClient(): SessionClient {
        return SessionClientFactory.createSession(
            SessionState.getEnvironment(),
            SessionState.getHttpConfiguration(),
            clientConfig
        )
    }

    private fun createEventReporter(): EventReporter =
        EventReporterFactory.createController(
            SessionState.getEventEnvironment(),
            SessionState.getHttpConfiguration(),
            eventCallback
        )

    fun scheduleExpiry(timeoutSeconds: Long) {
        if (SessionState.skipsExpiryTracking()) return
        launchExpiryJob(timeoutSeconds, object : ExpiryCallback {
            override fun onExpired() {
                sessionStarted = false
            }
        })
    }

    override fun launchExpiryJob(timeoutSeconds: Long, callback: ExpiryCallback) {
        cancelExpiryJob()
        expiryJob = CoroutineScope(Dispatchers.IO).launch {
            delay(timeoutSeconds * 1000L)
            callback.onExpired()
        }
    }

    override fun cancelExpiryJob() {
        if (!hasActiveExpiryJob()) return
        expiryJob?.cancel()
    }

    override fun hasActiveExpiryJob(): Boolean = expiryJob?.isActive ?: false

    @JvmStatic fun isSessionValid(): Boolean = sessionValid

    @JvmStatic fun getSessionToken(): String = sessionToken

    fun isSessionActive(): Boolean {
        if (!sessionStarted) return false
        val appInBackgroundTimestamp = backgroundTimestamp
        val currentTimeMillis = System.currentTimeMillis()
        val sessionInForeground = System.currentTimeMillis() - backgroundTimestamp
        val message = "appInBackgroundTimestamp = $appInBackgroundTimestamp, system time = $currentTimeMillis" +
            ", sessionInForeground = $sessionInForeground , sessionThreshold = ${appConfig.getSessionThreshold()}"
        val withinWindow = (System.currentTimeMillis() - backgroundTimestamp) <= appConfig.getSessionThreshold()
        return withinWindow
    }
}
