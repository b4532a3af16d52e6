package com.pelvinex.android.vdca.app.cardstatus

import com.pelvinex.android.vdca.app.fraudalerts.SimplifiedTransactionData
import kotlinx.coroutines.flow.MutableStateFlow

/** Review state of the alert's transactions, shared by the screens of one fraud-alert review. */
class CardStatusSource {
    val unrecognizedTransactionIds: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())

    val reviewedTransactions: MutableStateFlow<List<SimplifiedTransactionData>> = MutableStateFlow(emptyList())
}
