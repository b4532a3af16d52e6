/*
 * Sends one PIN change request for the current user from a coroutine in the view model's scope,
 * and reports the outcome through the listener. The loading flag is raised before the call and
 * lowered in each branch, before the listener is called. Success and Error both end in onCancel.
 * Only Failure passes its result and an extracted code to onResult.
 */
package com.pelvinex.android.vdca.app.unloadfunds

import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.payments.PinApi
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import kotlinx.coroutines.launch

/**
 * Funciones de lanzamiento de corrutinas para la actualización de PIN.
 */
object CoroutineLauncher {

    /**
     * Launches a single update-PIN request inside vm.viewModelScope.
     */
    @JvmStatic
    fun launchSubmit(
        vm: TransferViewModel,
        currentPin: String,
        newPin: String,
        listener: ResultListener
    ) {
        val api = PinApi(
            AppInfoFactory.createAppInfo(),
            AppInfoFactory.createEligibilityState()
        )

        vm.viewModelScope.launch {
            vm.loadingState().value = true

            // The user id is read inside the coroutine, when it runs, rather than when
            // launchSubmit is called.
            val settings = AppContainer.getInstance().appSettings.userId
            val response = api.updatePin(settings, currentPin, newPin)

            when (response) {
                is ApiResponse.Success<*>,
                is ApiResponse.Error<*> -> {
                    DebugLog.printWarning(vm.logTag(), "")
                    vm.loadingState().value = false
                    listener.onCancel()
                }

                is ApiResponse.Failure<*> -> {
                    DebugLog.printWarning(
                        vm.logTag(),
                        "${StringDecoder.extractCode(response.result)}"
                    )
                    vm.loadingState().value = false
                    // The code is extracted again from the same result that was logged above.
                    listener.onResult(response.result, StringDecoder.extractCode(response.result))
                }
            }
        }
    }

}
