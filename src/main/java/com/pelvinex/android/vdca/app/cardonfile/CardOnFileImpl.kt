package com.pelvinex.android.vdca.app.cardonfile

import com.pelvinex.android.vdca.app.analytics6.EventStore
import com.pelvinex.android.vdca.app.analytics6.StringDecoder
import com.pelvinex.android.vdca.app.crash.ApiAction
import com.pelvinex.android.vdca.app.crash.CrashHandler
import com.pelvinex.android.vdca.app.decode.CardListSource
import com.pelvinex.android.vdca.app.decode.Snapshot
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.merchant.BaseRequest
import com.pelvinex.android.vdca.app.merchant.ConfigProvider
import com.pelvinex.android.vdca.app.merchant.MerchantTransactionsService
import com.pelvinex.android.vdca.app.merchants.MerchantTransactionsCall
import com.pelvinex.android.vdca.app.merchants.MerchantsAndPaysCall
import com.pelvinex.android.vdca.app.merchants.TestScenarioErrors
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.cardonfile.error.VCFErrorHandler
import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.cardonfile.model.VCFErrorType
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsRequest
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysRequest
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario
import com.pelvinex.mobileEnablement.cardonfilefeature.VisaCardOnFileInterface
import com.pelvinex.mobileEnablement.cardonfilefeature.VisaCardOnFileListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The card-on-file SDK: starts an in-app session, then fetches merchants and pays and a merchant's
 * transactions. Every result reaches the app through [listener], which gets this instance back.
 * With a test scenario the calls are answered by the mock services.
 */
class CardOnFileImpl(
    override val listener: VisaCardOnFileListener,
    scenario: VCFTestScenario? = null
) : VisaCardOnFileInterface {

    private val sessionHost: SessionHost = VisaSdkManager.getInstance()

    internal val errorHandler = VCFErrorHandler(sessionHost.getUserId())

    val eventStoreOf: EventStore<CardListSource> by lazy(RepositoryProvider)

    private val testScenario: VCFTestScenario? = scenario?.let { ScenarioProvider(it).invoke() }

    private val crashHandler = CrashHandler()

    private var session: SessionSource? = null

    private var configured = false

    // The encrypted payload of the last merchants-and-pays call; transactions are fetched with it
    private var lastPayload: String? = null

    private val sessionListener = object : SessionListener {
        override fun onSessionStarted(source: SessionSource, response: VICInitResponse) {
            HttpLogger.log("CardOnFile: in-app session started")
            CoroutineScope(Dispatchers.Main).launch {
                InitSuccessTask(this@CardOnFileImpl, response).execute(this)
            }
        }

        override fun onSessionEnded(source: SessionSource, error: VICError) {
            HttpLogger.log("CardOnFile: in-app session failed")
            CoroutineScope(Dispatchers.Main).launch {
                InitFailureTask(this@CardOnFileImpl, error).execute(this)
            }
        }
    }

    /** Hands the session's environment and HTTP settings to the card-on-file services, once. */
    fun configureOnce() {
        if (configured) return
        ConfigProvider.initialize(sessionHost.connect(), sessionHost.getSessionManager())
        configured = true
    }

    override fun initialize() {
        // A test scenario may stand for an initialization error instead of a real session
        TestScenarioErrors.toError(testScenario)?.let {
            listener.initializationFailure(this, it)
            return
        }
        crashHandler.report(this, ApiAction.Initialize.name)
        StringDecoder.INSTANCE.configure()
        eventStoreOf.sendBatch(Snapshot.Result2.Timestamp(System.currentTimeMillis()))
        val source = VisaSdkManager.createSession(sessionListener)
        session = source
        CoroutineScope(Dispatchers.IO).launch {
            source.refreshSession()
        }
    }

    override fun getMerchantsAndPays(vcfMerchantsAndPaysRequest: VCFMerchantsAndPaysRequest) {
        crashHandler.report(this, ApiAction.GetMerchantsAndPays.name)
        if (vcfMerchantsAndPaysRequest.encPayload.isEmpty()) {
            listener.merchantsAndPaysFailure(
                this,
                errorHandler.createCardOnFileError(VCFErrorType.EmptyEncryptedPayloadForMerchantsAndPays)
            )
            return
        }
        lastPayload = vcfMerchantsAndPaysRequest.encPayload
        CoroutineScope(Dispatchers.IO).launch {
            val result = merchantsService().fetchMerchantsAndPays(vcfMerchantsAndPaysRequest)
            CoroutineScope(Dispatchers.Main).launch {
                when (result) {
                    is ApiResponse.Success -> listener.merchantsAndPaysSuccess(this@CardOnFileImpl, result.body)
                    else -> listener.merchantsAndPaysFailure(this@CardOnFileImpl, errorOf(result))
                }
            }
        }
    }

    override fun getMerchantTransactions(vcfMerchantTransactionsRequest: VCFMerchantTransactionsRequest) {
        crashHandler.report(this, ApiAction.GetMerchantTransactions.name)
        val payload = lastPayload
        if (payload.isNullOrEmpty()) {
            listener.merchantTransactionsFailure(this, errorHandler.createCardOnFileError(VCFErrorType.MissingData))
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val result = transactionsService().fetchMerchantTransactions(payload, vcfMerchantTransactionsRequest)
            CoroutineScope(Dispatchers.Main).launch {
                when (result) {
                    is ApiResponse.Success -> listener.merchantTransactionsSuccess(this@CardOnFileImpl, result.body)
                    else -> listener.merchantTransactionsFailure(this@CardOnFileImpl, errorOf(result))
                }
            }
        }
    }

    private fun merchantsService(): BaseRequest {
        val scenario = testScenario
        return if (scenario != null) {
            MerchantsAndPaysCall(ConfigProvider.environmentConfiguration, ConfigProvider.httpConfiguration, scenario)
        } else {
            BaseRequest(ConfigProvider.environmentConfiguration, ConfigProvider.httpConfiguration)
        }
    }

    private fun transactionsService(): MerchantTransactionsService {
        val scenario = testScenario
        return if (scenario != null) {
            MerchantTransactionsCall(ConfigProvider.environmentConfiguration, ConfigProvider.httpConfiguration, scenario)
        } else {
            MerchantTransactionsService(ConfigProvider.environmentConfiguration, ConfigProvider.httpConfiguration)
        }
    }

    private fun errorOf(result: ApiResponse<*>): VCFError = when (result) {
        is ApiResponse.Failure -> errorHandler.createCardOnFileError(VCFErrorType.ApiError, result.result)
        else -> errorHandler.createCardOnFileError(VCFErrorType.ApiError)
    }
}
