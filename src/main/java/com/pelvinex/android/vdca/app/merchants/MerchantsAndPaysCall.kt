/*
 * Replaces BaseRequest's network call for merchants and pays with a canned reply, so no header
 * signing, encryption or request takes place. MockResponseProvider gets both the request and the
 * scenario fixed at construction, so the reply may depend on the request's contents.
 */
package com.pelvinex.android.vdca.app.merchants

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.merchant.BaseRequest
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysRequest
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysResponse
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario

class MerchantsAndPaysCall(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration,
                           private val scenario: VCFTestScenario) :
        BaseRequest(environmentConfiguration, httpConfiguration) {

    override suspend fun fetchMerchantsAndPays(request: VCFMerchantsAndPaysRequest): ApiResponse<VCFMerchantsAndPaysResponse> {
        return MockResponseProvider().buildMerchantsAndPaysResponse(request, scenario)
    }
}
