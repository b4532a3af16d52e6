/*
 * Wraps a thread, an optional earlier handler and an error into a no-argument callable that logs
 * them and then passes the error to that handler, if any.
 */
package com.pelvinex.android.vdca.app.crash2

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import java.lang.Thread.UncaughtExceptionHandler

internal class ExceptionForwarder(
    private val thread: Thread,
    private val handler: UncaughtExceptionHandler?,
    private val error: Throwable
) : Function0<Unit> {

    override operator fun invoke() {
        execute()
    }

    fun execute() {
        HttpLogger.log("UEH exception on $thread call origin $handler")

        handler?.uncaughtException(thread, error)
    }
}
