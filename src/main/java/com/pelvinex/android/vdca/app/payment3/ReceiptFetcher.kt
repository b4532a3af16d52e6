package com.pelvinex.android.vdca.app.payment3

import com.pelvinex.android.vdca.app.api.ApiClient
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.oid.VisaOIDRequest as VisaOidRequest
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidResponse

/** Fetches the order insights (the receipt data) of a request from the host's sandbox client. */
class ReceiptFetcher {

    suspend fun fetchResponse(request: VisaOidRequest, client: ApiClient): ApiResponse<VisaOidResponse> {
        HttpLogger.log("ReceiptFetcher: order insights from the host client")
        return client.getOrderInsights(request)
    }
}
