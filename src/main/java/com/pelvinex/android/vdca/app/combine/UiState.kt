package com.pelvinex.android.vdca.app.combine

/** One step of a loading operation: progress, its value, or its failure. */
sealed class UiState<out T> {
    data class Loading(val loading: Boolean) : UiState<Nothing>()

    data class Content<out T>(val data: T) : UiState<T>()

    data class Error(val error: Throwable) : UiState<Nothing>()
}
