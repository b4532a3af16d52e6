/*
 * Serves order-insight requests for an OrderInsightsRepository by passing them to the injected
 * ApiClient. config and httpConfig are used only by the superclass constructor. fetchOrderInsights
 * sends each request through a ReceiptFetcher and returns its response unchanged.
 */
package com.pelvinex.android.vdca.app.payment3

import com.pelvinex.android.vdca.app.api.ApiClient
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.oid.VisaOIDRequest as VisaOidRequest
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidResponse
import com.pelvinex.android.vdca.app.orderinsights.OrderInsightsRepository

class TransactionHandler(
    config: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
    private val paymentService: ApiClient
) : OrderInsightsRepository(config, httpConfig) {

    override  suspend fun fetchOrderInsights(
        request: VisaOidRequest
    ): ApiResponse<VisaOidResponse> {
        // A new ReceiptFetcher is made for each call, so no fetcher instance is shared between
        // requests.
        return ReceiptFetcher().fetchResponse(request, paymentService)
    }
}
