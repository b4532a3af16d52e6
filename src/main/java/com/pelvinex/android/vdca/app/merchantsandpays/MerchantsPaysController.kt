/*
 * Runs a subscription-SDK flow in two stages. initialize() may stop early with a test-scenario
 * error; otherwise it records analytics, creates a session and refreshes it on the IO dispatcher.
 * The session listener replies on the main dispatcher. On success it stores the signed nonce,
 * initializes the config and service launchers, then reports success to the host; on failure it
 * turns the error into a card-on-file error. showMerchantsAndPays relies on a prior successful
 * start, since it passes the stored nonce to the spinner activity and registers merchantsListener
 * to relay results to the same host.
 */
package com.pelvinex.android.vdca.app.merchantsandpays

import android.content.Context
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.analytics6.StringDecoder
import com.pelvinex.android.vdca.app.crashreport.ActionType
import com.pelvinex.android.vdca.app.crashreport.CrashReporter
import com.pelvinex.android.vdca.app.crashreport.SubscriptionErrorListener
import com.pelvinex.android.vdca.app.crashreport.WeakReferenceHolder
import com.pelvinex.android.vdca.app.decode.Snapshot
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.merchant.ConfigProvider
import com.pelvinex.android.vdca.app.merchants.TestScenarioErrors
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.stoppayment2.ServiceLauncher
import com.pelvinex.mobileEnablement.cardonfile.error.VCFErrorHandler
import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.cardonfile.model.VCFErrorType
import com.pelvinex.mobileEnablement.cardonfile.model.VCFInitResponse
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario
import com.pelvinex.mobileEnablement.featureModuleCore.visaSubscriptionSDK.view.VCFBaseSpinnerActivity
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.SubscriptionSdk
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.SubscriptionListener as SubscriptionSdkListener
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.VisaShowMerchantsAndPaysRequest
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.VisaSubscriptionCustomResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MerchantsPaysController constructor(private val host: SubscriptionSdkListener, scenario: VCFTestScenario? = null) : SubscriptionSdk {
    /**
     * Assigned only by initialize(), just before the IO coroutine refreshes it.
     */
    private lateinit var inAppCore: SessionSource
    /**
     * Holds the signed nonce from the latest successful session start; reading it in
     * showMerchantsAndPays before that throws, as any unset lateinit property does.
     */
    private lateinit var merchantsPayload: String
    val logTag = ""

    private val sessionHost: SessionHost = VisaSdkManager.getInstance()
    private val errorHandler = VCFErrorHandler(sessionHost.userId)

    private val testScenario = scenario

    private val sessionListener = object : SessionListener {
        override fun onSessionStarted(source: SessionSource, info: VICInitResponse) {
            HttpLogger.log("${logTag}: Visa InAppCore initialization success")
            CoroutineScope(Dispatchers.Main).launch {
                // The nonce is stored before initService and before the host callback, so it is
                // already set when the host receives onInitSuccess.
                merchantsPayload = info.signedNonce
                initService()
                host.onInitSuccess(this@MerchantsPaysController, VCFInitResponse(info.signedNonce))
            }
        }

        override fun onSessionEnded(source: SessionSource, vicError: VICError) {
            HttpLogger.log("${logTag}: Visa InAppCore initialization failure")
            CoroutineScope(Dispatchers.Main).launch {
                val error = errorHandler.createCardOnFileError(vicError)
                // The error code goes into the decoder state's batch as a text entry, alongside
                // the timestamp entry that initialize() sends before creating the session.
                ReflectiveStringDecoder.INSTANCE.getState().sendBatch(Snapshot.Result2.Text(error.code))
                host.onInitError(this@MerchantsPaysController, error)
            }
        }
    }

    private val crashReporter = CrashReporter()

    /**
     * Routes results to the host with this controller as the source: custom responses go to
     * onCustomResponse and card-on-file errors go to onRequestError.
     */
    private val merchantsListener = object : SubscriptionErrorListener {
        override fun onSubscriptionError(response: VisaSubscriptionCustomResponse) {
            HttpLogger.log("$logTag : onMerchantsAndPaysSuccess called")
            host.onCustomResponse(this@MerchantsPaysController, response)
        }

        override fun onCardOnFileError(error: VCFError) {
            HttpLogger.log("$logTag : onMerchantsAndPaysFailure called")
            host.onRequestError(this@MerchantsPaysController, error)
        }
    }

    override fun getListener() = host

    private fun initService() {
        HttpLogger.log("$logTag: initService")
        // Both launchers take the host's connect() result and its session manager, and this runs
        // only from the session-start path.
        ConfigProvider.initialize(sessionHost.connect(), sessionHost.sessionManager)
        ServiceLauncher.initialize(sessionHost.connect(), sessionHost.sessionManager)
    }

    override fun initialize() {
        HttpLogger.log("$logTag: initializing UI SDK")
        // A test scenario may force an initialization error instead of a real session
        testScenario?.let {
            // When the scenario maps to an error, the host gets onInitError and no crash report,
            // analytics or session is started; a null mapping falls through to normal startup.
            TestScenarioErrors.toError(it)?.let {
                host.onInitError(this@MerchantsPaysController, it)
                return
            }
        }
        // The crash reporter records the action name before any analytics or session work begins.
        crashReporter.report(this, ActionType.Initialize.name)
        ReflectiveStringDecoder.INSTANCE.configure()
        StringDecoder.INSTANCE.configure()
        // Records the start time in the analytics batch before the session is created.
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(Snapshot.Result2.Timestamp(System.currentTimeMillis()))
        inAppCore = VisaSdkManager.createSession(sessionListener)
        CoroutineScope(Dispatchers.IO).launch {
            // The refresh runs on the IO dispatcher, so initialize() returns without waiting for
            // it.
            inAppCore.refreshSession()
        }
    }

    override fun showMerchantsAndPays(context: Context, request: VisaShowMerchantsAndPaysRequest) {
        crashReporter.report(this, ActionType.ShowMerchantsAndPays.name)
        // An empty encPayload is rejected with a card-on-file error before any listener is
        // registered or activity started.
        if (request.encPayload.isEmpty()) {
            HttpLogger.log("$logTag Empty encrypted Payload")
            val error = errorHandler.createCardOnFileError(VCFErrorType.EmptyEncryptedPayloadForMerchantsAndPays)
            host.onRequestError(this, error)
            return
        }
        HttpLogger.log("$logTag Encrypted Payload is not null, launch activity")
        // Set before the activity starts, so merchantsListener is the holder's callback while that
        // activity runs.
        WeakReferenceHolder.setCallbackRef(merchantsListener)
        VCFBaseSpinnerActivity.start(context, request, merchantsPayload, testScenario)
    }
}
