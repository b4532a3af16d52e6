package com.pelvinex.android.vdca.app.fraudalert

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

// Holds the fraud-alert service configuration and creates its request clients.
object AlertConfig {

    enum class Type { GET_FRAUD_DETAILS }

    enum class ServiceType { REPORT_FRAUD_DETAILS }

    private lateinit var environmentConfig: EnvironmentConfiguration
    private lateinit var httpConfig: HttpConfiguration

    // Must be called before any request or service is created.
    @JvmStatic
    fun configure(environmentConf: EnvironmentConfiguration, httpConf: HttpConfiguration) {
        environmentConfig = environmentConf
        httpConfig = httpConf
    }

    @JvmStatic
    fun endpoint(): EnvironmentConfiguration = environmentConfig

    @JvmStatic
    fun timeout(): HttpConfiguration = httpConfig

    @JvmStatic
    fun getRequest(type: Type): RequestHeaders? =
        when (type) {
            Type.GET_FRAUD_DETAILS -> FraudCaseDetailsRequest(environmentConfig, httpConfig)
        }

    @JvmStatic
    fun getService(type: ServiceType): RequestHeaders? =
        when (type) {
            ServiceType.REPORT_FRAUD_DETAILS -> CaseUpdate(environmentConfig, httpConfig)
        }
}
