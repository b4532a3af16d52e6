/*
 * Callback contract for ending an enrollment flow, either with user details or with a
 * cancellation.
 */
package com.pelvinex.android.vdca.app.device

import java.util.concurrent.CancellationException

internal interface ResultReporter {

    fun onSuccess(firstName: String, lastName: String, userGuid: String, userName: String)

    fun onCancelled(e: CancellationException)
}
