/*
 * Downloads the body at the given URL as a String through dataProvider.fetchString. Unlike the
 * other fetchers here, it builds no path, uses no request factory and parses no typed result.
 */
package com.pelvinex.android.vdca.app.payments

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

class ContentFetcher(environmentConfiguration: EnvironmentConfiguration,
                     httpConfiguration: HttpConfiguration) :
        RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchContent(url : String) : String {
        return dataProvider.fetchString(Endpoint(url))
    }

}
