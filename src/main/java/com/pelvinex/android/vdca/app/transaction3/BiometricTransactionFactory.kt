/*
 * Builds a new TransactionController on each call, wired with the given environment, HTTP settings
 * and listener. It returns the controller typed as BiometricTransactionApi, so callers depend only
 * on that type.
 */
package com.pelvinex.android.vdca.app.transaction3

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.transaction2.TransactionController

object BiometricTransactionFactory {
    fun createTransaction(
        environmentConfig: EnvironmentConfiguration,
        httpConfig: HttpConfiguration,
        listener: CardOnFileListener
    ): BiometricTransactionApi {
        return TransactionController(
            environmentConfig,
            httpConfig,
            listener
        )
    }
}
