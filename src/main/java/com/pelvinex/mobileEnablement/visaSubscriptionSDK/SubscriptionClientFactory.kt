/*
 * Builds the SubscriptionSdk for a listener, and the result is always a MerchantsPaysController. A
 * test scenario is handed straight to the controller only when the session environment is sandbox.
 * Otherwise getSandboxFlag decides whether the listener is first wrapped in a proxy that reports
 * uncaught errors.
 */
package com.pelvinex.mobileEnablement.visaSubscriptionSDK

import com.pelvinex.android.vdca.app.flags.Defaults
import com.pelvinex.android.vdca.app.merchantsandpays.MerchantsPaysController
import com.pelvinex.android.vdca.app.crashreport.SubscriptionSdkTag
import com.pelvinex.android.vdca.app.reporting.ProxyFactory
import com.pelvinex.android.vdca.app.reporting.UncaughtHandlerProxy
import com.pelvinex.android.vdca.app.sdk.Environment
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import java.util.Locale

object SubscriptionClientFactory {

    fun create(
        sslCallbacks: SubscriptionListener,
        testScenario: VCFTestScenario? = null
    ): SubscriptionSdk {
        // A non-null scenario under a non-sandbox environment is ignored and falls through to the
        // flag check.
        if (isSandbox(testScenario)) {
            return MerchantsPaysController(sslCallbacks, testScenario)
        }
        // getSandboxFlag returns the constant Defaults.TRUE, so the unwrapped branch below runs
        // only if that constant is false.
        return if (getSandboxFlag()) {
            createProxied(sslCallbacks)
        } else {
            MerchantsPaysController(sslCallbacks)
        }
    }

    // Wraps the callbacks in a proxy that routes uncaught errors to the crash reporter
    private fun createProxied(sslCallbacks: SubscriptionListener): SubscriptionSdk {
        // The !! throws if ProxyFactory returns null, and the cast requires the proxy to implement
        // SubscriptionListener.
        val proxySSLCallbacks = ProxyFactory.newProxy(
            sslCallbacks,
            UncaughtHandlerProxy(sslCallbacks, tag = SubscriptionSdkTag.sdkTag)
        )!! as SubscriptionListener

        return MerchantsPaysController(proxySSLCallbacks)
    }

    private fun getSandboxFlag() = Defaults.TRUE

    private fun isSandbox(testScenario: VCFTestScenario?): Boolean {
        // Enum names are lowercased with Locale.ROOT, so the match does not depend on the device
        // locale; a null scenario short-circuits before the session settings are read.
        return testScenario != null && InAppSession.getSettings().environment.name.lowercase(Locale.ROOT) == Environment.Sandbox.name.lowercase(Locale.ROOT)
    }
}
