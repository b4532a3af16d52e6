/*
 * Shows an error dialog for a failed request in the style the caller picks, with
 * ErrorMessageMapper as the request handler. The activity is held weakly, so show receives null
 * once it is collected; result must be a Failure or the cast throws.
 */
package com.pelvinex.android.vdca.app.cardactions

import android.app.Activity
import com.pelvinex.android.vdca.app.errors2.ErrorHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.instruments.ErrorMessageMapper
import java.lang.ref.WeakReference

internal class ErrorDialogAction(private val activityRef: WeakReference<Activity>,
                                 private val result: ApiResponse<Unit>,
                                 private val dialogStyle: ErrorType) {
    fun launch() {
        ErrorHandler.show(activityRef.get(), (result as ApiResponse.Failure).result,
                dialogStyle, requestHandler = ErrorMessageMapper())
    }
}
