/*
 * Ends a login flow for the hosting Activity. A result is sent into the shared conflated channel
 * holder, or the holder is cancelled. In both cases the Activity is finished after the channel
 * call, so the holder is updated before teardown starts.
 */
package com.pelvinex.android.vdca.app.platform

import android.app.Activity
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.loginUi.LoginFeatureOutput

class ActivityLoginResultHandler(
    private val activity: Activity,
    private val resultFlow: ConflatedChannelHolder<LoginFeatureOutput>
) : LoginResultCallback {
    override fun deliverResult(result: LoginFeatureOutput) {
        resultFlow.send(result)
        activity.finish()
    }

    override fun cancel() {
        resultFlow.cancel()
        activity.finish()
    }
}
