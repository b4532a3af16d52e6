package com.pelvinex.android.vdca.app.model

/**
 * State of a screen's data: still loading, loaded ([Success] with its data) or failed ([Failure] with the string
 * resource of its message).
 */
sealed class UiState<out T> {

    object Loading : UiState<Nothing>()

    class Success<out T>(private val data: T) : UiState<T>() {
        fun data(): T = data
    }

    class Failure(private val messageRes: Int) : UiState<Nothing>() {
        fun messageRes(): Int = messageRes
    }
}
