package com.pelvinex.android.vdca.app.payments

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger

/** Reads the raw response of [url]; null when the request fails. */
class RawDataFetcher(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchRawData(url: String): String? =
        try {
            dataProvider.fetchString(Endpoint(url))
        } catch (e: Exception) {
            HttpLogger.log(e.toString())
            null
        }
}
