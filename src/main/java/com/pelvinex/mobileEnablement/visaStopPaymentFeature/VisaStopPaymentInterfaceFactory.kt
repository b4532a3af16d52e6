/*
 * Picks which StopPaymentClient setup to hand back, each built with a fresh SpInitializerImpl. A
 * test scenario in the sandbox gets a client that is given the scenario; otherwise a build-config
 * flag decides whether the listener is proxied first.
 */
package com.pelvinex.mobileEnablement.visaStopPaymentFeature

import com.pelvinex.android.vdca.app.crashreport2.StopPaymentTag
import com.pelvinex.android.vdca.app.sdk.Environment
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.reporting.ProxyFactory
import com.pelvinex.android.vdca.app.reporting.UncaughtHandlerProxy
import com.pelvinex.android.vdca.app.stoppayment.StopPaymentClient
import com.pelvinex.android.vdca.app.stoppayment3.SpInitializerImpl
import com.pelvinex.mobileEnablement.visastoppayment.model.testEnhancement.VSPTestScenario

object VisaStopPaymentInterfaceFactory {

    /**
     * Order matters: a sandbox scenario skips the crash proxy even when the flag is on, and a
     * scenario outside the sandbox is silently dropped, falling through to the flag check.
     */
    fun createVisaStopPaymentInterface(listener: VisaStopPaymentListener, scenario: VSPTestScenario? = null): VisaStopPaymentInterface {
        val instance: VisaStopPaymentInterface
        if(isEnhancedTesting(scenario) ){
            instance = StopPaymentClient(listener, SpInitializerImpl(), scenario)
        }else if (isCrashHandlingEnable()) {
            instance = createCrashSafeImpl(listener)
        } else {
            instance = StopPaymentClient(listener, SpInitializerImpl())
        }
        return instance
    }

    // Wraps the listener in a crash-handling proxy before handing it to the client.
    private fun createCrashSafeImpl(listener: VisaStopPaymentListener): VisaStopPaymentInterface {
        // An unchecked cast; it throws ClassCastException if the returned proxy does not implement
        // the listener interface.
        val listenerProxy: VisaStopPaymentListener
                = ProxyFactory.newProxy(
                    listener,
                    UncaughtHandlerProxy(listener, StopPaymentTag.getFeatureTag())
                ) as VisaStopPaymentListener
        return StopPaymentClient(listenerProxy, SpInitializerImpl())
    }

    // Test scenarios are only honoured in the sandbox environment.
    private fun isEnhancedTesting(scenario: VSPTestScenario?): Boolean {
        // Both sides are lowercased, so an environment name of "SANDBOX" still matches the Sandbox
        // enum name.
        if(scenario !=null && VisaSdkManager.getInstance().environmentName().lowercase()== Environment.Sandbox.name.lowercase()) return true
        return false
    }
    private fun isCrashHandlingEnable(): Boolean {
        return BuildConfig.ENABLE_CRASH_HANDLING
    }
}
