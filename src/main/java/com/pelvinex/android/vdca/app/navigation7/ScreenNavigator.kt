/*
 * Maps continueFlow to the provisioner's launchUpdate and cancelFlow to its launchActivation, and
 * keeps no state of its own.
 */
package com.pelvinex.android.vdca.app.navigation7

import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner

class ScreenNavigator(private val actions: SamsungPayProvisioner) : Navigator2 {
     fun continueFlow() {
        actions.launchUpdate()
    }
    fun cancelFlow(){
        actions.launchActivation()
    }
}
