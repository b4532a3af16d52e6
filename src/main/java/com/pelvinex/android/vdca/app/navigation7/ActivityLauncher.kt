/*
 * Routes each launch request to the CardProvisioner with the held Activity and a fixed request
 * code: 1001 for launchWallet, 1000 for addCardToWallet and 1003 for requestAppProvisioning, while
 * startTokenization gets no request code.
 */
package com.pelvinex.android.vdca.app.navigation7

import android.app.Activity
import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

class ActivityLauncher(private val activity: Activity, private val launcher:CardProvisioner) :Navigator2  {

    fun launchScanner(){
        launcher.launchWallet(activity,1001)
    }
    fun launchProvisioning(
        cardImage: ByteArray,
        billingAddress: PushProvisioningModels.BillingAddress,
        iso: String,
        callbacks: PushProvisioningModels.j
    ):Unit{
        launcher.addCardToWallet(activity,1000,cardImage, billingAddress, iso, callbacks)    }


    fun launchVerification(clientId: String, utdData: PushProvisioningModels.j, psuedoId: String) {
        launcher.requestAppProvisioning(activity, 1003, clientId, utdData, psuedoId)
    }
    /**
     * pushCallbacks is an Int, and it is passed to startTokenization unchanged.
     */
    fun launchDetails(data: String, sslGetHostCerts: PushProvisioningModels.j, pushCallbacks: Int) {
        launcher.startTokenization(activity,data, sslGetHostCerts, pushCallbacks)
    }

}
