package com.pelvinex.mobileEnablement.pushProvisioning

enum class ProvisionType {
    GooglePayPushProvision,
    SamsungPayPushProvision,
    VCEHPushProvision
}
