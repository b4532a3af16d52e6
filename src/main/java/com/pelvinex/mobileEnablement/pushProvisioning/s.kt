package com.pelvinex.mobileEnablement.pushProvisioning

/** Obfuscated entry point that builds the push provisioning manager for an observer. */
object s {
    @JvmStatic
    fun c(observer: t): p? = ProvisioningRequestFactory.createRequest(observer) as? p
}
