/*
 * Chooses which PushProvisioningManager to return for an observer. AppFlags.enabled picks between
 * ProvisioningPresenter and LegacyPushProvisioningImpl. In either branch, a sandbox request builds
 * the manager from a scenario made from the options and observer, and also passes the options on.
 * Any other request wraps t.from(observer) and the options are not passed.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.sdk.Environment
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.pushprovisioning.LegacyPushProvisioningImpl
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningPresenter
import com.pelvinex.android.vdca.app.provisioning2.ProvisionScenarioBase
import com.pelvinex.android.vdca.app.flags2.AppFlags

object ProvisioningRequestFactory {

    fun createRequest(
        observer: PushProvisioningObserver,
        options: ProvisioningOptions? = null
    ): PushProvisioningManager {
        HttpLogger.log("request is $options")
        return if (AppFlags.enabled) {
            if (isSandboxRequest(options)) {
                ProvisioningPresenter(ProvisionScenarioBase.Factory.createScenario(options, observer), options)
            } else {
                ProvisioningPresenter(t.from(observer))
            }
        } else {
            if (isSandboxRequest(options)) {
                LegacyPushProvisioningImpl(ProvisionScenarioBase.Factory.createScenario(options, observer), options)
            } else {
                LegacyPushProvisioningImpl(t.from(observer))
            }
        }
    }

    // Options only take effect when the SDK runs against the sandbox environment.
    private fun isSandboxRequest(options: ProvisioningOptions?): Boolean {
        // Null options return false at once, so the SDK instance is not queried. The environment
        // name and the Sandbox enum name are both lowercased before comparing, so a name such as
        // "SANDBOX" also matches.
        return (options != null) && (VisaSdkManager.getInstance().environmentName().lowercase() == Environment.Sandbox.name.lowercase())
    }

}
