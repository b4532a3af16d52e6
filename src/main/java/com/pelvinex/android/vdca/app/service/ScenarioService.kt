package com.pelvinex.android.vdca.app.service

import com.pelvinex.android.vdca.app.merchant.BaseRequest
import com.pelvinex.android.vdca.app.model.ScenarioRequest
import com.pelvinex.android.vdca.app.result.ApiResult
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysRequest

/** Fetches the merchants and payments of a card. */
interface ScenarioService {
    suspend fun fetch(request: ScenarioRequest, locale: String): ApiResult
}

/** A [ScenarioService] sending its requests through the given card-on-file requests (live or test scenario). */
open class MerchantsAndPaysService(private val requests: BaseRequest) : ScenarioService {
    override suspend fun fetch(request: ScenarioRequest, locale: String): ApiResult =
        ApiResult.of(requests.fetchMerchantsAndPays(VCFMerchantsAndPaysRequest(request.encPayload, request.responseType, true)))
}
