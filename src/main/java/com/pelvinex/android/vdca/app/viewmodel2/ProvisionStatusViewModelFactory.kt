package com.pelvinex.android.vdca.app.viewmodel2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.provisioning5.ProvisioningViewModel

/**
 * Creates the Click to Pay (VCEH) view model of the headless spinner screen for the card [cardReference] and the
 * chosen wallet.
 */
class ProvisionStatusViewModelFactory(
    private val application: Application,
    private val cardReference: String,
    private val walletName: String,
    private val walletCategory: String?,
    private val eventType: String
) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProvisioningViewModel::class.java)) {
            return ProvisioningViewModel(application, cardReference, walletName, walletCategory, eventType) as T
        }
        return super.create(modelClass)
    }
}
