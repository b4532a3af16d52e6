/*
 * Takes an insights task, keeps its callback in session, checks the encrypted payload and then
 * fetches order insights, reporting every outcome to that callback on the main dispatcher. start
 * must run first, because the later steps read session and processRequest force-unwraps it.
 * Success and Error results go through BackgroundLauncher.launchTask with the callback before
 * displayResult or notifyError switch to the main thread. Failure results call onError directly
 * instead.
 */
package com.pelvinex.android.vdca.app.session4

import com.pelvinex.android.vdca.app.api.ApiClient
import com.pelvinex.android.vdca.app.handlers.RequestCallback
import com.pelvinex.android.vdca.app.errors6.ErrorMapper
import com.pelvinex.android.vdca.app.orderinsights.OrderInsightsLocator
import com.pelvinex.android.vdca.app.orderinsights.OrderInsightsRepository as OrderInsightsService
import com.pelvinex.android.vdca.app.registry3.BackgroundLauncher
import com.pelvinex.android.vdca.app.oid.ErrorCode
import com.pelvinex.android.vdca.app.oid.VisaOIDError as OidError
import com.pelvinex.android.vdca.app.oid.VisaOIDRequest as OidRequest
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as OidResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.requestcallbacks.BatchRequestCallback
import com.pelvinex.android.vdca.app.requestcallbacks.InsightsTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the get-order-insights request of a task and reports the outcome to the task's callback.
 */
internal class OrderInsightsPresenter(private val repository: ApiClient) {

    /**
     * Set by start from the task and read by every later step.
     */
    internal var session: BatchRequestCallback? = null
    /**
     * Created again from the locator on each dispatchResult call, so it holds the last service
     * used.
     */
    private lateinit var orderService: OrderInsightsService

    suspend fun start(task: InsightsTask) {
        session = task.getRequest()
        processRequest(task.oidRequest)
    }

    private suspend fun processRequest(request: OidRequest) {
        val enc = request.encPayload
        // An empty payload ends the request here, with only an error callback and no feature check
        // or fetch.
        if (enc.isEmpty()) {
            val err = ErrorMapper.resultFor(ErrorCode.EmptyEncryptedPayloadForGetOrderInsights)
            withContext(Dispatchers.Main) { session?.onError(err) }
            return
        }
        // The feature check gets both the payload and the callback and returns a boolean.
        val check = FeatureValidator(repository).checkFeature(enc, session!! as RequestCallback)
        // Continue only when the feature check passes.
        if (!check) return
        dispatchResult(request)
    }

    private suspend fun dispatchResult(request: OidRequest) {
        orderService = OrderInsightsLocator.create(repository)
        val result = orderService.fetchOrderInsights(request)
        // Any other ApiResponse kind falls to else and produces no callback.
        when (result) {
            is ApiResponse.Success -> withContext(Dispatchers.Main) {
                session?.let { listener ->
                    BackgroundLauncher.launchTask(listener as RequestCallback) {
                        displayResult(listener, request, result.body)
                    }
                }
            }

            is ApiResponse.Error -> {
                val err = ErrorMapper.resultFor(ErrorCode.ApiError)
                // With no session, the error is dropped.
                val cb = session ?: return
                BackgroundLauncher.launchTask(cb as RequestCallback) {
                    notifyError(cb, err)
                }
            }

            is ApiResponse.Failure -> withContext(Dispatchers.Main) {
                // Unlike Error, a Failure passes its result into the mapper along with ApiError.
                session?.onError(ErrorMapper.resultFor(ErrorCode.ApiError, result.result))
            }

            else -> Unit
        }
    }

    internal suspend fun displayResult(
        listener: BatchRequestCallback,
        request: OidRequest,
        response: OidResponse
    ) {
        withContext(Dispatchers.Main) { listener.onDone(response) }
    }

    internal suspend fun notifyError(listener: BatchRequestCallback, error: OidError) {
        withContext(Dispatchers.Main) { listener.onError(error) }
    }
}
