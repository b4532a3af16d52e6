package com.pelvinex.android.vdca.app.stacktrace

import com.pelvinex.android.vdca.app.crash2.ThrowableFilter

/** Drops a throwable whose class is one of the ignored types; any other throwable passes unchanged. */
class StackTraceFilter(private val ignoredTypes: Set<String>) : ThrowableFilter {
    override fun filter(throwable: Throwable?): Throwable? {
        if (throwable == null || throwable.javaClass.name in ignoredTypes) {
            return null
        }
        return throwable
    }
}
