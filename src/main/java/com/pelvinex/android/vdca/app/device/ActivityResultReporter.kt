/*
 * Reports the end of an enrollment flow by handing its result to a shared holder and then
 * finishing the activity.
 */
package com.pelvinex.android.vdca.app.device

import android.app.Activity
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.enrollUi.EnrollFeatureOutput
import java.util.concurrent.CancellationException

internal class ActivityResultReporter(
    private val activity: Activity,
    private val resultHandler: ConflatedChannelHolder<EnrollFeatureOutput>
) : ResultReporter {

    override fun onSuccess(firstName: String, lastName: String, userGuid: String, userName: String) {
        // The leading true flags the output as a success, and it is sent before the activity
        // finishes.
        resultHandler.send(EnrollFeatureOutput(true, firstName, lastName, userGuid, userName))
        activity.finish()
    }

    override fun onCancelled(e: CancellationException) {
        // The exception goes to the holder's cancel, not send.
        resultHandler.cancel(e)
        activity.finish()
    }
}
