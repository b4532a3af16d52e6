@file:JvmName("CardDeletion")

package com.pelvinex.android.vdca.app.cardactions

import com.pelvinex.android.vdca.app.addcard2.PaymentInstrumentUpdater
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Deletes the payment instrument off the main thread and reports the outcome on it. */
fun deleteInstrument(
    updater: PaymentInstrumentUpdater,
    userId: String,
    instrumentId: String,
    dispatchers: DispatcherProvider,
    listener: ActionCallback
) {
    CoroutineScope(dispatchers.ioDispatcher).launch {
        val response = updater.updateInstrument(userId, instrumentId)
        withContext(dispatchers.mainDispatcher) {
            if (response is ApiResponse.Success) listener.onComplete() else listener.onCancel()
        }
    }
}
