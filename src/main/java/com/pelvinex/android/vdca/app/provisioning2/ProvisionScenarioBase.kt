package com.pelvinex.android.vdca.app.provisioning2

import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningObserver
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.d
import com.pelvinex.mobileEnablement.pushProvisioning.e
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t

/** Base for the sandbox test scenarios: passes every result unchanged to [observer] unless a scenario replaces it. */
open class ProvisionScenarioBase(
    @JvmField val observer: t,
    @JvmField val provisionType: c = c.GooglePayPushProvision
) : t {

    fun getObserver(): t = observer

    fun provisionType(): c = provisionType

    fun getProvisionType(): c = provisionType

    fun getListener(): t = observer

    val base: t
        get() = observer

    val callback: t
        get() = observer

    override fun d(manager: p, response: e) = onInitializationSuccess(manager, response)

    override fun b(manager: p, error: VPError) = onInitializationError(manager, error)

    override fun c(manager: p, response: d) = startCardProvisioning(manager, response)

    override fun d(manager: p, error: VPError) = onStartCardProvisioningError(manager, error)

    override fun c(manager: p, response: j) = getSupportedWallets(manager, response)

    override fun e(manager: p, error: VPError) = onSupportedWalletsError(manager, error)

    open fun onInitializationSuccess(manager: p, response: e) {
        observer.d(manager, response)
    }

    open fun onInitializationError(manager: p, error: VPError) {
        observer.b(manager, error)
    }

    open fun startCardProvisioning(manager: p, response: d) {
        observer.c(manager, response)
    }

    open fun onStartCardProvisioningError(manager: p, error: VPError) {
        observer.d(manager, error)
    }

    open fun getSupportedWallets(manager: p, response: j) {
        observer.c(manager, response)
    }

    open fun onSupportedWalletsError(manager: p, error: VPError) {
        observer.e(manager, error)
    }

    companion object Factory {
        fun createScenario(options: h?, observer: PushProvisioningObserver): t {
            val client = t.from(observer)
            return when (options) {
                h.EmptyAppId -> EmptyAppIdHandler(client)
                h.IncorrectAppId -> InitializationErrorScenario(client)
                h.GetWalletsSuccess -> WalletsSuccessScenario(client)
                h.GetWalletsFailedWithSessionExpired -> SessionExpiredScenario2(client)
                h.GooglePayCardAlreadyProvisioned -> TestScenarioWalletHandler(client, c.GooglePayPushProvision)
                h.SamsungPayCardAlreadyProvisioned -> TestScenarioWalletHandler(client, c.SamsungPayPushProvision)
                h.ClickToPayAlreadyProvisioned -> TestScenarioWalletHandler(client, c.VCEHPushProvision)
                h.GooglePayCardProvisioningSuccess -> MockPushProvisionScenario(client, c.GooglePayPushProvision)
                h.SamsungPayCardProvisioningSuccess -> MockPushProvisionScenario(client, c.SamsungPayPushProvision)
                h.ClickToPayProvisioningSuccess -> MockPushProvisionScenario(client, c.VCEHPushProvision)
                h.GooglePayCardProvisioningFailed -> WalletProvisionScenario(client, c.GooglePayPushProvision)
                h.SamsungPayCardProvisioningFailed -> WalletProvisionScenario(client, c.SamsungPayPushProvision)
                h.ClickToPayProvisioningFailed -> WalletProvisionScenario(client, c.VCEHPushProvision)
                h.GooglePayProvisioningFailedWithSessionExpired -> SessionExpiredScenario(client, c.GooglePayPushProvision)
                h.SamsungPayProvisioningFailedWithSessionExpired -> SessionExpiredScenario(client, c.SamsungPayPushProvision)
                h.ClickToPayProvisioningFailedWithSessionExpired -> SessionExpiredScenario(client, c.VCEHPushProvision)
                h.ClickToPayCardProvisionFailedSessionTimeout -> ClickToPayPushProvisionHandler(client)
                h.GooglePayCardNotSupported -> TestScenarioMessage(client, c.GooglePayPushProvision)
                h.SamsungPayCardNotSupported -> TestScenarioMessage(client, c.SamsungPayPushProvision)
                else -> client
            }
        }
    }
}
