/*
 * Keeps the environment configuration and HTTP data source in a process-wide singleton and builds
 * order-insights repositories from them. initialize must run before create, because reading either
 * lateinit property earlier throws.
 */
package com.pelvinex.android.vdca.app.orderinsights

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.api.ApiClient
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.payment3.TransactionHandler

object OrderInsightsLocator {

    lateinit var environmentConfig: EnvironmentConfiguration
        private set
    lateinit var dataSource: HttpConfiguration
        private set

    fun initialize(
        environmentConfig: EnvironmentConfiguration,
        dataSource: HttpConfiguration
    ) {
        this.environmentConfig = environmentConfig
        this.dataSource = dataSource
    }

    fun create(apiClient: ApiClient?): OrderInsightsRepository {
        // A non-null ApiClient selects the TransactionHandler variant. Null falls back to the base
        // repository, which has no client.
        return if (apiClient != null) TransactionHandler(environmentConfig, dataSource, apiClient)
        else OrderInsightsRepository(environmentConfig, dataSource)
    }
}
