/*
 * Supplies merchant transactions without a network call. The override ignores tokenizedPan and
 * request and returns whatever MockResponseProvider builds for the scenario fixed at construction,
 * so one instance always asks for the same test outcome.
 */
package com.pelvinex.android.vdca.app.merchants

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.merchant.MerchantTransactionsService
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsRequest
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsResponse
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario

class MerchantTransactionsCall(environmentConfiguration: EnvironmentConfiguration,
                               httpConfiguration: HttpConfiguration,
                               private val scenario: VCFTestScenario
) : MerchantTransactionsService(environmentConfiguration, httpConfiguration) {

    /**
     * A new MockResponseProvider is created for each call, and the configurations are only passed
     * on to the MerchantTransactionsService constructor.
     */
    override suspend fun fetchMerchantTransactions(tokenizedPan: String, request: VCFMerchantTransactionsRequest): ApiResponse<VCFMerchantTransactionsResponse> {
        return MockResponseProvider().buildMerchantTransactionsResponse(scenario)
    }
}
