/*
 * Reports a failed card fetch: it logs the failure payload, tells the listener to dismiss, then
 * shows a default-style error dialog on the activity.
 */
package com.pelvinex.android.vdca.app.cardactions

import android.app.Activity
import com.pelvinex.android.common.rest.model.addcard.CardResponse
import com.pelvinex.android.vdca.app.errors2.ErrorHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger

internal class CardsFailureAction(private val result: ApiResponse<CardResponse>,
                                  private val navigation: Listener<Class<out Activity>>,
                                  private val activity: Activity) {
    /**
     * result must be an ApiResponse.Failure, or the cast in the log call throws before anything is
     * dismissed or shown.
     */
    fun launch() {
        HttpLogger.log("getCards failure: ${(result as ApiResponse.Failure).result}")
        navigation.onDismiss()
        ErrorHandler.show(activity, (result as ApiResponse.Failure).result,
                ErrorType.DEFAULT)
    }
}
