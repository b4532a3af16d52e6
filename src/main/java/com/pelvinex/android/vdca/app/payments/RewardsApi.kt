package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.buildHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.rewards.Ad

/** Loads the rewards (points) summary of one payment instrument. */
class RewardsApi(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchRewardsInfo(userId: String, instrumentId: String): ApiResponse<Ad> {
        val urlPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$instrumentId/rewardsInfo"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$urlPath")
        return dataProvider.execute(endpoint, buildHttpRequest("GET", urlPath), RewardsInfoType().type)
    }

    class RewardsInfoType : TypeToken<Ad>()
}
