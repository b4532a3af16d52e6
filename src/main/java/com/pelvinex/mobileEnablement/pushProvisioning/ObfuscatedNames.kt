package com.pelvinex.mobileEnablement.pushProvisioning

// Obfuscated names the SDK internals use for the public push provisioning types.
typealias a = VPCardProvisioningRequest
typealias c = ProvisionType
typealias d = VPCardProvisioningResponse
typealias e = VPInitResponse
typealias g = VPSupportedWalletRequest
typealias i = VPTokenDetailsRequest
typealias j = VPSupportedWalletResponse
typealias k = VPVerifyWalletRequest
typealias l = VPCardProvisioningResponse
typealias m = VPUpdateTokenStatusRequest
typealias q = VPVerifyWalletResponse
typealias ProvisioningOptions = h
