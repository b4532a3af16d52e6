package com.pelvinex.mobileEnablement.pushProvisioning

// Obfuscated name of the SDK's error enum.
typealias b = ProvisioningError
