package com.pelvinex.mobileEnablement.visaSubscriptionSDK

import com.pelvinex.android.vdca.app.flags.Defaults
import com.pelvinex.android.vdca.app.merchantsandpays.MerchantsPaysController
import com.pelvinex.android.vdca.app.crashreport.SubscriptionSdkTag
import com.pelvinex.android.vdca.app.reporting.ProxyFactory
import com.pelvinex.android.vdca.app.reporting.UncaughtHandlerProxy
import com.pelvinex.android.vdca.app.sdk.Environment
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario
import java.util.Locale

object SubscriptionClientFactory {

    fun create(
        sslCallbacks: SslCallbacks,
        testScenario: VCFTestScenario? = null
    ): DynamicRegistrationRequest {
        // A test scenario applies only in the sandbox environment; elsewhere it is dropped and the
        // client is built as if none were given.
        if (isSandbox(testScenario)) {
            return MerchantsPaysController(sslCallbacks, testScenario)
        }
        // The proxy is added only when crash reporting is enabled; the sandbox test path above
        // never gets it.
        return if (getSandboxFlag()) {
            createProxied(sslCallbacks)
        } else {
            MerchantsPaysController(sslCallbacks)
        }
    }

    // Wraps the callbacks in a proxy that routes uncaught errors to the crash reporter
    private fun createProxied(sslCallbacks: SslCallbacks): DynamicRegistrationRequest {
        val proxySSLCallbacks = ProxyFactory.newProxy(
            sslCallbacks,
            UncaughtHandlerProxy(sslCallbacks, tag = SubscriptionSdkTag.sdkTag)
        )!! as SslCallbacks

        return MerchantsPaysController(proxySSLCallbacks)
    }

    private fun getSandboxFlag() = Defaults.crashReportingEnabled

    private fun isSandbox(testScenario: VCFTestScenario?): Boolean {
        // Lower-casing both sides with Locale.ROOT keeps the match independent of the device
        // locale.
        return testScenario != null && VisaSdkManager.instance.getEnvironmentName().toLowerCase(Locale.ROOT) == Environment.Sandbox.name.toLowerCase(Locale.ROOT)
    }
}
