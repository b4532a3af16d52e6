/*
 * Base reporter: report stores a payload and label, then registers a handler under the subclass's
 * channel; when it fires, onUncaught gets those stored values plus the failing thread and
 * throwable.
 */
package com.pelvinex.android.vdca.app.reporting

import com.pelvinex.android.vdca.app.crash2.UncaughtHandler

abstract class CrashReporter<T> {
    private var label: String? = null
    private var payload: T? = null

    /**
     * Both arguments are asserted non-null, so a null one throws NullPointerException inside the
     * handler.
     */
    private val uncaughtHandler = Thread.UncaughtExceptionHandler { t: Thread?, e: Throwable? ->
        this.dispatchUncaught(t!!, e!!)
    }

    private fun dispatchUncaught(t: Thread, e: Throwable) {
        onUncaught(this.payload, this.label, t, e)
    }

    protected abstract fun onUncaught(payload: T?, label: String?, t: Thread, e: Throwable)
    protected abstract fun getChannel(): String

    open fun report(payload: T, label: String) {
        this.label = label
        this.payload = payload
        UncaughtHandler.register(uncaughtHandler, this.getChannel())
    }
}
