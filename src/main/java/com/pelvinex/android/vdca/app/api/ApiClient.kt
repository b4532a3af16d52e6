package com.pelvinex.android.vdca.app.api

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.oid.VisaOIDRequest
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse

/** Client the host supplies for order-insights requests; given only in the sandbox environment. */
interface ApiClient {

    /** Answers an order-insights request in place of the backend. */
    suspend fun getOrderInsights(request: VisaOIDRequest): ApiResponse<VisaOIDResponse>
}
