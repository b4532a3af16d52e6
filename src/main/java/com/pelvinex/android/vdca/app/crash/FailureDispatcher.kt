/*
 * Turns an action name into the matching listener failure callback and runs as a plain () -> Unit,
 * so CrashHandler can invoke it directly or post it to a Handler. Each of the three handled names
 * passes the interface and the SDK crash error from the owning CrashHandler. A null interface ends
 * dispatch silently, and any other name, including null, only logs.
 */
package com.pelvinex.android.vdca.app.crash

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mobileEnablement.cardonfilefeature.VisaCardOnFileInterface

internal class FailureDispatcher(
    private val actionName: String?,
    private val visaInterface: VisaCardOnFileInterface?,
    private val outerHandler: CrashHandler
) : () -> Unit {

    override fun invoke() {
        dispatchFailure()
    }

    private fun dispatchFailure() {
        // Matching is exact string equality against the ApiAction names, so a name differing only
        // in case falls to the else branch.
        when (actionName) {
            ApiAction.Initialize.name -> {
                // With a null interface there is no listener to call, so the method returns
                // without reporting anything.
                visaInterface ?: return@dispatchFailure
                visaInterface.listener.initializationFailure(
                    visaInterface,
                    outerHandler.errorHandler.getSDKCrashError()
                )
            }
            ApiAction.GetMerchantsAndPays.name -> {
                visaInterface ?: return@dispatchFailure
                visaInterface.listener.merchantsAndPaysFailure(
                    visaInterface,
                    outerHandler.errorHandler.getSDKCrashError()
                )
            }
            ApiAction.GetMerchantTransactions.name -> {
                visaInterface ?: return@dispatchFailure
                visaInterface.listener.merchantTransactionsFailure(
                    visaInterface,
                    outerHandler.errorHandler.getSDKCrashError()
                )
            }
            else -> HttpLogger.log("")
        }
    }
}
