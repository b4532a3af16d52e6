package com.pelvinex.android.vdca.app.stepup2

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger

class StringRequest(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchString(url: String): String? =
        try {
            dataProvider.fetchString(Endpoint(url))
        } catch (e: Exception) {
            HttpLogger.log(e.toString())
            null
        }
}
