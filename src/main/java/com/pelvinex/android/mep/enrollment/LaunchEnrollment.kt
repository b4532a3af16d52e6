package com.pelvinex.android.mep.enrollment

import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams

fun launchEnrollment(activity: AppCompatActivity, params: GatewayParams = GatewayParams(), success: (() -> Unit)? = null) {
    EnrollmentFlow.startEnrollment(activity, params, success)
}
