/*
 * Routes SDK failures for the card-on-file interface to its listener. An uncaught throwable is
 * always logged with its stack trace. When an action name is present, it is wrapped in a
 * FailureDispatcher and run on the main thread: directly if the crash thread is the main thread,
 * posted otherwise. Explicit report calls reach the inherited report only while the build flag
 * enables crash handling. The errorHandler field is shared with the dispatcher, which reads the
 * crash error from it.
 */
package com.pelvinex.android.vdca.app.crash

import android.os.Handler
import android.os.Looper
import com.pelvinex.android.vdca.app.analytics6.StringDecoder
import com.pelvinex.android.vdca.app.reporting.CrashReporter
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.cardonfile.error.VCFErrorHandler
import com.pelvinex.mobileEnablement.cardonfilefeature.BuildConfig
import com.pelvinex.mobileEnablement.cardonfilefeature.VisaCardOnFileInterface

class CrashHandler : CrashReporter<VisaCardOnFileInterface>() {
    /**
     * Created once per handler with the SDK manager's user id at construction time. It is internal
     * so FailureDispatcher can reach it through its outerHandler reference.
     */
    internal val errorHandler = VCFErrorHandler(VisaSdkManager.getInstance().userId)

    override fun getChannel(): String = CardOnFileConstants.getTag()

    override fun onUncaught(
        visaInterface: VisaCardOnFileInterface?,
        actionName: String?,
        thread: Thread,
        throwable: Throwable
    ) {
        reportUncaught(visaInterface, actionName, thread, throwable)
    }

    override fun report(visaInterface: VisaCardOnFileInterface, actionName: String) {
        reportCrashIfEnabled(visaInterface, actionName)
    }

    protected fun reportUncaught(
        visaInterface: VisaCardOnFileInterface?,
        actionName: String?,
        thread: Thread,
        throwable: Throwable
    ) {
        // Logging comes before the null check, so a throwable is recorded even when no listener
        // callback follows.
        StringDecoder.INSTANCE.getState().logEvent(throwable.toString(), throwable.stackTraceToString())
        // Without an action name no callback can be chosen, so dispatch is skipped entirely.
        if (actionName != null) {
            prepare(actionName, visaInterface).run {
                if (thread == Looper.getMainLooper().thread) {
                    invoke()
                } else {
                    // failure callbacks are delivered on the main thread
                    Handler(Looper.getMainLooper()).post {
                        // Inside run the receiver is the FailureDispatcher, so this() calls its
                        // invoke on the main looper.
                        this()
                    }
                }
            }
        }
    }

    fun reportCrashIfEnabled(visaInterface: VisaCardOnFileInterface, actionName: String) {
        // When the flag is false, report does nothing.
        if (BuildConfig.ENABLE_CRASH_HANDLING)  {
            // dispatch handler we inherit
            super.report(visaInterface, actionName)
        }
    }

    /**
     * Passes this handler so the dispatcher can read errorHandler when it fires.
     */
    private fun prepare(actionName: String, visaInterface: VisaCardOnFileInterface?) = FailureDispatcher(actionName, visaInterface, this)

}
