package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.android.vdca.app.token.TokenLifecycleManager

object VisaTLCMInterfaceFactory {
    @JvmStatic
    fun createTLCMInterface(): VisaTLCMInterface = TokenLifecycleManager()
}
