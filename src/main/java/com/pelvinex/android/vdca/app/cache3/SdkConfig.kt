/*
 * Holds process-wide SDK settings that one initialize call fills in. Every lateinit field throws
 * UninitializedPropertyAccessException if it is read before initialize runs, so initialize has to
 * come first. paymentConfig is the only nullable setting. It is also the only one whose setter is
 * private.
 */
package com.pelvinex.android.vdca.app.cache3

import android.content.Context
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.callback3.ResultCallback
import com.pelvinex.android.vdca.app.um.SessionCallbacks
import com.pelvinex.payinstoreservice.interfaces.IDeviceProfiler
import com.pelvinex.payinstoreservice.model.BuildFlavorType

object SdkConfig {
    lateinit var appVersion: String
    lateinit var merchantId: String
    lateinit var client: EnvironmentConfiguration

    lateinit var context: Context

    lateinit var session: HttpConfiguration

    lateinit var userAgent: String

    lateinit var buildFlavor: BuildFlavorType

    /**
     * The private setter means only initialize can change this; callers can reassign the lateinit
     * fields directly.
     */
    var paymentConfig: ResultCallback? = null
        private set

    /**
     * This is a factory, not a value, so SessionCallbacks are produced only when a caller invokes
     * it.
     */
    lateinit var clientProvider: () -> SessionCallbacks

    lateinit var deviceProfiler: IDeviceProfiler

    /**
     * Assigns every field on each call. Calling it again overwrites all of them, and passing null
     * clears paymentConfig.
     */
    fun initialize(client: EnvironmentConfiguration,
                   session: HttpConfiguration,
                   context: Context,
                   merchantId: String,
                   appVersion: String,
                   userAgent: String,
                   buildFlavor: BuildFlavorType,
                   clientProvider: () -> SessionCallbacks,
                   deviceProfiler: IDeviceProfiler,
                   paymentConfig: ResultCallback?) {
        this.context = context
        this.client = client
        this.session = session
        this.clientProvider = clientProvider
        this.paymentConfig = paymentConfig
        this.merchantId = merchantId
        this.userAgent = userAgent
        this.appVersion = appVersion
        this.deviceProfiler = deviceProfiler
        this.buildFlavor = buildFlavor
    }
}
