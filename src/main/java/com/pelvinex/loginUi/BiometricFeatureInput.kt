/*
 * Groups an activity, a ViewStateController and two click callbacks into one value; the negative
 * callback also receives an isErrorHandled flag.
 */
package com.pelvinex.loginUi

import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.enrollment3.ViewStateController

data class BiometricFeatureInput(
    val activity: FragmentActivity,
    val biometricsRepository: ViewStateController,
    val onPositiveClicked: () -> Unit,
    val onNegativeClicked: (isErrorHandled: Boolean) -> Unit,
)
