/*
 * Callback for ending a login flow, either with a LoginFeatureOutput result or by cancellation.
 */
package com.pelvinex.android.vdca.app.platform

import com.pelvinex.loginUi.LoginFeatureOutput

interface LoginResultCallback {
    fun deliverResult(result: LoginFeatureOutput)

    fun cancel()
}
