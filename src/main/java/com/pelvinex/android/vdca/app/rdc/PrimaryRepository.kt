package com.pelvinex.android.vdca.app.rdc

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.model.AccountItem

/** Loads the checking accounts whose remote deposit terms the user still has to accept. */
class PrimaryRepository(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchItems(userId: String): ApiResponse<List<AccountItem>> {
        val feature = LaunchFeature.REMOTE_DEPOSIT_CAPTURE
        val path = "/" + environmentConfig.apiProductPath +
                "/apps/" + environmentConfig.externalAppId +
                "/users/" + userId +
                "/features/" + feature.featureCode +
                "/terms"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        HttpLogger.log("Calling Get Rdc Terms api: $endpoint")
        val request = RequestFactory.createHttpRequest(this, "GET", path)
        return dataProvider.execute(endpoint, request, AccountItemsType().type)
    }

    class AccountItemsType : TypeToken<List<AccountItem>>()
}
