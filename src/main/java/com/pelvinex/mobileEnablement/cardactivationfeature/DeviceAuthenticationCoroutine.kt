package com.pelvinex.mobileEnablement.cardactivationfeature

import kotlinx.coroutines.CoroutineScope

// Runs the device authentication check and publishes its result;
// a missing authentication service counts as a failed check.
internal class DeviceAuthenticationCoroutine(private val feature: CardActivationFeature) {

    suspend fun runSuspend(scope: CoroutineScope) {
        val isRegistered = feature.authenticationService?.isDeviceRegistered() ?: false
        if (!isRegistered) {
            feature.deviceAuthenticationEvent.postValue(false)
            feature.deviceAuthenticationSuccessful = false
            return
        }
        feature.deviceAuthenticationEvent.postValue(true)
        feature.deviceAuthenticationSuccessful = true
    }
}
