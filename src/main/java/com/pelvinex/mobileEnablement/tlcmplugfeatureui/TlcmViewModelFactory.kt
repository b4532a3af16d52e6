/*
 * Supplies ViewModelProvider with a CardLifecycleViewModel built around the ProvisionType given to
 * the constructor.
 */
package com.pelvinex.mobileenablement.tlcmplugfeatureui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.viewmodel.CardLifecycleViewModel
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType

/**
 * Factory for creating CardLifecycleViewModel.
 */
class TlcmViewModelFactory(private val provisioning: ProvisionType) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so the unchecked cast only holds when CardLifecycleViewModel or a
     * supertype is requested; otherwise callers hit ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CardLifecycleViewModel(provisioning) as T
    }
}
