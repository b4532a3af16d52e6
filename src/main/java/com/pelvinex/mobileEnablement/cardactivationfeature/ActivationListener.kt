/*
 * Routes touch callbacks from an AuthService into card activation work. A fling start registers
 * the device on the IO dispatcher. A show press runs the authentication coroutine for the feature.
 * A tap up marks authentication as failed on the feature.
 */
package com.pelvinex.mobileEnablement.cardactivationfeature

import com.pelvinex.android.vdca.app.auth4.AuthService
import com.pelvinex.android.vdca.app.auth4.TouchListener
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivationListener(
    private val deviceInfo: DmsDeviceInfo?,
    private val feature: CardActivationFeature
) : TouchListener {

    override fun onFlingStart(authService: AuthService) {
        super.onFlingStart(authService)
        CoroutineScope(Dispatchers.IO).launch {
            DeviceInfoCoroutine(deviceInfo, authService).runSuspend()
        }
    }

    override fun onShowPress(authService: AuthService) {
        super.onShowPress(authService)
        // Unconfined runs the coroutine on the calling thread until its first suspension, and the
        // launched scope is passed to runSuspend.
        CoroutineScope(Dispatchers.Unconfined).launch {
            DeviceAuthenticationCoroutine(feature).runSuspend(this)
        }
    }

    override fun onTapUp(authService: AuthService) {
        super.onTapUp(authService)
        feature.apply {
            // postValue delivers false to observers later, while the flag below changes at once.
            deviceAuthenticationEvent.postValue(false)
            deviceAuthenticationSuccessful = false
        }
    }
}
