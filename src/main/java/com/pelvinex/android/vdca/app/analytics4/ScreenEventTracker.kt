package com.pelvinex.android.vdca.app.analytics4

import android.content.Context
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.result.Tag

/** Records the enrolment screens' events in the app's log, under the package that sent them. */
class ScreenEventTracker(private val context: Context) : EnrollObserver {

    override fun track(event: Tag) {
        DebugLog.printDebug(context.packageName, event.toString())
    }
}
