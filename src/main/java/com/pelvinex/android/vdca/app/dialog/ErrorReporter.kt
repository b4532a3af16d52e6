/*
 * Handles crashes raised against a card view: each is logged as a timed event, and when an error
 * id is given, a CardActionTask for that id runs on the main thread. Reports reach the base
 * reporter only when Flags.TRUE_FLAG is set.
 */
package com.pelvinex.android.vdca.app.dialog

import android.os.Handler
import android.os.Looper
import com.pelvinex.android.vdca.app.config.Flags
import com.pelvinex.android.vdca.app.kj.EventReporter
import com.pelvinex.android.vdca.app.reporting.CrashReporter
import com.pelvinex.mobileEnablement.displayCardFeatureui.CardDetailsView

class ErrorReporter: CrashReporter<CardDetailsView>() {
    override fun getChannel(): String {
        return DisplayCardUiConstants.getTag()
    }

    override fun onUncaught(view: CardDetailsView?, errorId: String?, thread: Thread, error: Throwable) {
        reportCrash(view, errorId, thread, error)
    }

    override fun report(crash: CardDetailsView, data: String) {
        logIfDebug(crash, data)
    }

    private fun runOnMain(task: () -> Unit) {
        task()
    }

    protected fun reportCrash(crash: CardDetailsView?, errorId: String?, thread: Thread, error: Throwable) {
        // Logged before the null check, so crashes without an error id are still recorded.
        EventReporter.logTimedEvent(error.toString(), error.stackTraceToString())

        if (errorId != null) {
            val task: () -> Unit =  CardActionTask(errorId, crash)

            // Runs inline when the crashing thread is the main looper's thread and posts
            // otherwise, so the task always runs on the main thread.
            if (thread == Looper.getMainLooper().thread) {
                task()

            } else {
                Handler(Looper.getMainLooper()).post {
                    runOnMain(task)
                }
            }
        }
    }

    fun logIfDebug(crash: CardDetailsView, data: String) {
        if(Flags.TRUE_FLAG) {
            super.report(crash, data)
        }
    }
}
