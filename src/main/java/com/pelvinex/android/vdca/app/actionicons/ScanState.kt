/*
 * Models what a scan screen shows as a closed set of states, each exposing a title, a value and a
 * button state. The two ScanResult cases add a subtitle and a status, and they read all five
 * fields from a wrapped TransactionData, so they differ only by type. CardLocation stores its
 * three fields directly. Because the hierarchy is sealed, a when over ScanState can be exhaustive
 * without an else branch.
 */
package com.pelvinex.android.vdca.app.actionicons

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

sealed class ScanState {
    abstract val title: StringValue
    abstract val value: StringValue
    abstract val buttonState: ButtonUiState

    /**
     * Whether the transaction was recognized is carried only by which subclass wraps the
     * TransactionData, since both subclasses expose the same getters.
     */
    sealed class ScanResult : ScanState() {
        abstract val subtitle: StringValue
        abstract val status: StringValue

        data class Recognized(
            val transactionData: TransactionData,
        ) : ScanResult() {
            override val title: StringValue
                get() = transactionData.title
            override val value: StringValue
                get() = transactionData.value
            override val status: StringValue
                get() = transactionData.status
            override val subtitle: StringValue
                get() = transactionData.subtitle
            override val buttonState: ButtonUiState
                get() = transactionData.buttonState
        }

        data class NotRecognized(
            val transactionData: TransactionData,
        ) : ScanResult() {
            override val title: StringValue
                get() = transactionData.title
            override val value: StringValue
                get() = transactionData.value
            override val status: StringValue
                get() = transactionData.status
            override val subtitle: StringValue
                get() = transactionData.subtitle
            override val buttonState: ButtonUiState
                get() = transactionData.buttonState
        }

    }

    /**
     * Holds its values itself, not through TransactionData, and has no subtitle or status.
     */
    data class CardLocation(
        override val title: StringValue,
        override val value: StringValue,
        override val buttonState: ButtonUiState,
    ) : ScanState()

}
