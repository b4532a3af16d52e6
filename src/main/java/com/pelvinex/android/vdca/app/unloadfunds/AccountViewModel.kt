/*
 * Loads account data for a device through coroutines in the view model scope. refresh fetches an
 * item list and publishes it; when the list is empty or the call fails, it falls back to fetching
 * parameters for the given type. requestUpdate accepts terms for an id and, on success or error,
 * re-runs that parameter fetch with the type stored by the latest refresh, so refresh is expected
 * to run first. The loading flag is raised before each call and lowered in every branch, and
 * single-fire events report the outcome.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.model.Account
import com.pelvinex.android.vdca.app.model.AccountItem
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.rdc.AcceptRdcTerms
import com.pelvinex.android.vdca.app.rdc.PrimaryRepository
import com.pelvinex.android.vdca.app.rdc.RdcParamsApi
import com.pelvinex.android.vdca.app.common.CollectionUtils
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import kotlinx.coroutines.launch

class AccountViewModel(application: Application) : BaseViewModel(application) {

    var primaryRepo: PrimaryRepository = PrimaryRepository(AppInfoFactory.createAppInfo(),
                                                       AppInfoFactory.createEligibilityState())
    var secondaryRepo: RdcParamsApi = RdcParamsApi(AppInfoFactory.createAppInfo(),
                                               AppInfoFactory.createEligibilityState())
    var tertiaryRepo: AcceptRdcTerms = AcceptRdcTerms(AppInfoFactory.createAppInfo(),
                                                          AppInfoFactory.createEligibilityState())

    val completionEvent = SingleLiveEvent<Unit>()
    val accountLiveData = SingleLiveEvent<Account>()
    val itemsLiveData = SingleLiveEvent<List<AccountItem>>()
    val errorEvent = SingleLiveEvent<Unit>()
    val loading = MutableLiveData<Boolean>()

    /**
     * Holds the type from the latest refresh; tertiary reads it, so before any refresh it still
     * has its initial value.
     */
    private var type = ""
    fun refresh(type: String) {
        this.type = type
        viewModelScope.launch {
            val device = AppContainer.getInstance().appSettings.deviceId
            primary(device, type)
        }
    }

    /**
     * A null id posts errorEvent straight away and makes no network call.
     */
    fun requestUpdate(id: String?) {
        if (id != null) {
            viewModelScope.launch {
                val device = AppContainer.getInstance().appSettings.deviceId
                tertiary(device, id)
            }
        } else {
            errorEvent.postValue(Unit)
        }
    }

    private suspend fun primary(device: String, type: String) {
        // Written through value rather than postValue, which relies on viewModelScope running on
        // the main dispatcher.
        loading.value = true
        when (val response = primaryRepo.fetchItems(device)) {
            is ApiResponse.Success -> {
                loading.value = false
                // An empty item list is handled like an error: the flow moves on to the parameter
                // fetch instead of publishing.
                if (CollectionUtils.isNotEmpty(response.body)) {
                    itemsLiveData.postValue(response.body)
                } else {
                    secondary(device, type)
                }
            }
            is ApiResponse.Error -> {
                loading.value = false
                secondary(device, type)
            }
            else -> {
                loading.value = false
                completionEvent.postValue(Unit)
            }
        }
    }

    private suspend fun secondary(device: String, type: String) {
        loading.value = true
        when (val response = secondaryRepo.fetchRdcParams(device, type)) {
            is ApiResponse.Success -> {
                loading.value = false
                accountLiveData.postValue(response.body)
            }
            else -> {
                loading.value = false
                completionEvent.postValue(Unit)
            }
        }
    }

    private suspend fun tertiary(device: String, affiliation: String) {
        loading.value = true
        when (tertiaryRepo.acceptTerms(device, affiliation)) {
            // Both outcomes continue with the type stored by the last refresh
            is ApiResponse.Success, is ApiResponse.Error -> {
                loading.value = false
                secondary(device, type)
            }
            else -> {
                loading.value = false
                errorEvent.postValue(Unit)
            }
        }
    }
}
