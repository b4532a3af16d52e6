package com.pelvinex.android.vdca.app.logging3

import com.pelvinex.android.vdca.app.mapping.CardConverter

/**
 * HTTP configuration options used when creating the network client.
 */
data class HttpConfiguration(
    val respectSslWarning: Boolean = true,
    val isSSL: Boolean = true,
    val offlineInterceptor: CardConverter? = null,
    val enableHttpLogging: Boolean = true,
    val connectTimeoutInSec: Long = 60,
    val readTimeoutInSec: Long = 60,
    val writeTimeoutInSec: Long = 60,
    val responseInterceptor: ProvisionListener? = null,
    val customErrorTransformer: ((Endpoint, String, String) -> Any)? = null,
    val cacheDir: String? = null,
    val cachePath: String? = null,
    val cacheMaxSize: Long? = null
)
