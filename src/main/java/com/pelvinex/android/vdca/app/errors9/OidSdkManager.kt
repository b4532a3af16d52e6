/*
 * Drives two asynchronous operations, SDK initialization and order-insights lookup, by registering
 * task objects with a RequestDispatcher and passing each outcome to the RequestListener given at
 * construction. Both paths log through HttpLogger and write an entry to a lazily obtained
 * MessageSink before notifying the listener. A dismiss() call on either callback is turned into
 * that path's error handler with an SDK internal error.
 */
package com.pelvinex.android.vdca.app.errors9

import com.pelvinex.android.vdca.app.events3.MessageSink
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reporting4.KeyStrings
import com.pelvinex.android.vdca.app.handlers.RequestDispatcher
import com.pelvinex.android.vdca.app.handlers.RequestListener
import com.pelvinex.android.vdca.app.handlers.RequestSink
import com.pelvinex.android.vdca.app.requestcallbacks.BatchRequestCallback
import com.pelvinex.android.vdca.app.requestcallbacks.InitTask
import com.pelvinex.android.vdca.app.requestcallbacks.InsightsTask
import com.pelvinex.android.vdca.app.requestcallbacks.SingleRequestCallback
import com.pelvinex.android.vdca.app.registry3.RequestRegistry
import com.pelvinex.android.vdca.app.api.ApiClient
import com.pelvinex.android.vdca.app.oid.VisaOIDInitializationResponse as InitializationResponse
import com.pelvinex.android.vdca.app.oid.VisaOIDError as OidError
import com.pelvinex.android.vdca.app.oid.VisaOIDRequest as VisaOidRequest
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidResponse
import com.pelvinex.android.vdca.app.session5.EntryProvider
import com.pelvinex.android.vdca.app.session5.SystemInfoCollector

/**
 * config receives every outcome; apiClient may stay null and is only passed on to the
 * RequestDispatcher.
 */
internal class OidSdkManager(
    private val config: RequestListener,
    apiClient: ApiClient? = null
) : RequestSink {
    private val logTag = OidSdkManager::class.java.simpleName
    /**
     * Built with this manager as its RequestSink, so the dispatcher holds a reference back to it.
     */
    private val taskRunner = RequestDispatcher(this, config, apiClient)
    /**
     * Obtained from KeyStrings on first use and reused afterwards; when cancel() runs first, that
     * use comes after KeyStrings.start().
     */
    private val eventStore: MessageSink<EntryProvider> by lazy {
        KeyStrings.getFlowResult()
    }

    fun getConfig() = config

    /**
     * Exposes the dispatcher only as a RequestRegistry, which is all the methods below need.
     */
    private fun getTaskRunner(): RequestRegistry {
        return taskRunner
    }

    /**
     * Start the OID SDK initialization.
     */
    override fun cancel() {
        HttpLogger.log("$logTag initializing OID SDK")
        KeyStrings.start()
        // The start time is recorded before the task is registered, so it comes before any entry
        // the callbacks write.
        eventStore.accept(SystemInfoCollector.ElapsedSource.ElapsedMillis(System.currentTimeMillis()))
        getTaskRunner()
            .register(InitTask(object : SingleRequestCallback {
                override fun onStreamProgress(result: InitializationResponse) {
                    HttpLogger.log("$logTag OID SDK initialized successfully")
                    eventStore.accept(SystemInfoCollector.ElapsedSource.WallClockSource)
                    // Hands the listener a new InitializationResponse built from the result's
                    // signedNonce, not the result object itself.
                    getConfig().onProgress(
                        this@OidSdkManager,
                        InitializationResponse(result.signedNonce)
                    )
                }

                override fun onResult(error: OidError) {
                    HttpLogger.log("$logTag OID SDK initialization failed")
                    eventStore.accept(SystemInfoCollector.ElapsedSource.MonotonicClockSource)
                    // Failures reach the listener through onSuccess, with the OidError passed
                    // unchanged.
                    getConfig().onSuccess(this@OidSdkManager, error)
                }

                override fun dismiss() {
                    HttpLogger.log("$logTag handled crash while initializing the SDK")
                    // Routing through onResult gives a crash the same event entry and listener
                    // call as any other failure.
                    onResult(ResultFactory.createSdkInternalError())
                }
            }))
    }

    /**
     * Fetch the order insights given a VisaOidRequest
     *
     * @param request The request to fetch order insights for
     */
    override fun handle(request: VisaOidRequest) {
        getTaskRunner().register(InsightsTask(request, object : BatchRequestCallback {
            override fun onDone(result: VisaOidResponse) {
                HttpLogger.log("$logTag order insights fetched")
                // A successful lookup stores ProfileEmptySource, which carries no details, before
                // the listener gets the response.
                eventStore.accept(SystemInfoCollector.ProfileSource.ProfileEmptySource)
                getConfig().onCompleted(this@OidSdkManager, result)
            }

            override fun onError(error: OidError) {
                HttpLogger.log("$logTag order insights fetched")
                // The error's code, its type's code and its description are stored before
                // onFailure is called.
                eventStore.accept(
                    SystemInfoCollector.ProfileSource.ProfileEntry(
                        error.code,
                        error.type.code,
                        error.description
                    )
                )
                getConfig().onFailure(this@OidSdkManager, error)
            }

            override fun dismiss() {
                HttpLogger.log("$logTag handled crash while fetching order insights")
                // Reuses onError so a crash reaches the listener as an ordinary failure.
                onError(ResultFactory.createSdkInternalError())
            }
        }))
    }
}
