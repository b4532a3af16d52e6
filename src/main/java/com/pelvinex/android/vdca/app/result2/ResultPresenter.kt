/*
 * Implements the callback by pushing each outcome into a conflated channel holder and then
 * finishing the activity.
 */
package com.pelvinex.android.vdca.app.result2

import android.app.Activity
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.viva.VisaVivaOutput

class ResultPresenter(
    private val activity: Activity,
    private val subject: ConflatedChannelHolder<VisaVivaOutput>,
) : ResultCallback {
    override fun choose(output: VisaVivaOutput) {
        subject.send(output)
        // The value is sent before finish is called.
        activity.finish()
    }

    override fun cancel() {
        // Sends with the default (empty) value
        subject.send(VisaVivaOutput(false))
        // Cancellation also closes the screen, after a false output is sent.
        activity.finish()
    }
}
