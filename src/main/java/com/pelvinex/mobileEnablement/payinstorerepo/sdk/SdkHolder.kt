package com.pelvinex.mobileEnablement.payinstorerepo.sdk

object SdkHolder {

    /**
     * The shared SDK manager instance.
     */
    val visaSdk: VtsSdkManager
        get() = VisaSdkManager.sdkInstance as VtsSdkManager
}
