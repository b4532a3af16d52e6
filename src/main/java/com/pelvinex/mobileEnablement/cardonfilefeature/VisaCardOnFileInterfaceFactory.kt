/*
 * Chooses which CardOnFileImpl to build for a caller's listener. A non-null test scenario in a
 * sandbox session comes first. Next is the build's crash-handling flag: the listener is wrapped in
 * a proxy that carries an uncaught-handler and the card-on-file tag. Otherwise a plain
 * implementation gets the listener directly.
 */
package com.pelvinex.mobileEnablement.cardonfilefeature

import com.pelvinex.android.vdca.app.crash.CardOnFileConstants
import com.pelvinex.android.vdca.app.cardonfile.CardOnFileImpl
import com.pelvinex.android.vdca.app.reporting.ProxyFactory
import com.pelvinex.android.vdca.app.reporting.UncaughtHandlerProxy
import com.pelvinex.android.vdca.app.sdk.Environment
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession

import java.util.Locale

object VisaCardOnFileInterfaceFactory {

    fun createCardOnFileInterface(
        listener: VisaCardOnFileListener,
        scenario: VCFTestScenario? = null
    ): VisaCardOnFileInterface = if (isEnhancedTesting(scenario)) {
        CardOnFileImpl(listener, scenario)
    } else if (isCrashHandlingEnable()) {
        createCrashSafeImpl(listener)
    } else {
        CardOnFileImpl(listener)
    }

    private fun createCrashSafeImpl(listener: VisaCardOnFileListener): VisaCardOnFileInterface =
        CardOnFileImpl(
            ProxyFactory.newProxy(
                listener,
                UncaughtHandlerProxy(listener, CardOnFileConstants.getTag())
            ) as VisaCardOnFileListener
        )

    private fun isCrashHandlingEnable(): Boolean = BuildConfig.ENABLE_CRASH_HANDLING

    /**
     * The match ignores case: an environment named SANDBOX lowercases to sandbox and matches.
     */
    private fun isEnhancedTesting(scenario: VCFTestScenario?): Boolean =
        scenario != null && InAppSession.getSettings().environment.name
            .lowercase(Locale.ROOT) == Environment.Sandbox.name.lowercase()
}
