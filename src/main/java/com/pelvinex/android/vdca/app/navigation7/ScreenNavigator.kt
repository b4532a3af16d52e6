package com.pelvinex.android.vdca.app.navigation7

import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner

class ScreenNavigator(private val actions: SamsungPayProvisioner) : Navigator2 {
     fun continueFlow() {
        actions.resumeProvisioning()
    }
    fun cancelFlow(){
        actions.cancelProvisioning()
    }
}
