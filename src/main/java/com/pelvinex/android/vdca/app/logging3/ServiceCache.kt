/*
 * Memoizes one ApiService per HttpConfiguration, keyed by data-class equality, so equal
 * configurations share one client.
 */
package com.pelvinex.android.vdca.app.logging3

import com.pelvinex.android.vdca.app.http.ApiServiceImpl
import com.pelvinex.android.vdca.app.http.NetworkClients

object ServiceCache {

    private val serviceMap = mutableMapOf<HttpConfiguration, ApiService>()

    fun getService(config: HttpConfiguration): ApiService {
        return serviceMap.getOrPut(config) {
            // An offlineInterceptor takes precedence over respectSslWarning. The key also includes
            // the error-transformer lambda, which compares by identity, so a new lambda instance
            // creates a new entry.
            val client = when {
                config.offlineInterceptor != null -> NetworkClients.createClient(config)
                config.respectSslWarning -> NetworkClients.createBaseClient(config)
                else -> NetworkClients.createDefaultClient(config)
            }
            ApiServiceImpl(client, config.responseInterceptor, config.customErrorTransformer)
        }
    }
}
