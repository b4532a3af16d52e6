/*
 * Carries the two click callbacks that BiometricViewModel attaches to the positive and negative
 * buttons of the biometric scene.
 */
package com.pelvinex.android.vdca.app.biometric2

data class BiometricScreenArgs(
    val positiveButtonClick: () -> Unit,
    val negativeButtonClick: () -> Unit,
)
