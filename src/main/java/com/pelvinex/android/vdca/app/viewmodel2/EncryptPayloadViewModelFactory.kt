package com.pelvinex.android.vdca.app.viewmodel2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.navigation7.ActivityLauncher
import com.pelvinex.android.vdca.app.provisioning5.ProvisionCardViewModel
import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayProvider
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

/**
 * Creates the Google Pay view model of the headless spinner screen with the card, its Google Pay client and the
 * screen's navigator.
 */
class EncryptPayloadViewModelFactory(
    private val application: Application,
    private val provisioner: CardProvisioner,
    private val repository: SamsungPayProvider,
    private val cardInformation: PushProvisioningModels.CardInformation,
    private val navigator: ActivityLauncher,
    private val eventType: String,
    private val activatePendingToken: Boolean
) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProvisionCardViewModel::class.java)) {
            return ProvisionCardViewModel(
                application,
                provisioner,
                repository,
                cardInformation,
                navigator,
                eventType,
                activatePendingToken
            ) as T
        }
        return super.create(modelClass)
    }
}
