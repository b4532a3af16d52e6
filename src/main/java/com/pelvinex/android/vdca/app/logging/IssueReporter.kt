package com.pelvinex.android.vdca.app.logging

/** Records an unexpected state of a screen in the app's error log. */
object IssueReporter {

    @JvmStatic
    fun report(message: String) {
        DebugLog.printError(IssueReporter::class.java.simpleName, message)
    }
}
