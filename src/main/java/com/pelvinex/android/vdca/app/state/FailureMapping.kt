package com.pelvinex.android.vdca.app.state

import com.pelvinex.android.vdca.app.combine.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * Maps the failure of each error state with [mapper]. A failure mapped to null has been handled
 * by [mapper], so no error state is emitted for it; the other states pass unchanged.
 */
fun <T> Flow<UiState<T>>.mapFailure(mapper: suspend (Throwable) -> Throwable?): Flow<UiState<T>> =
    transform { state ->
        if (state is UiState.Error) {
            mapper(state.error)?.let { emit(UiState.Error(it)) }
        } else {
            emit(state)
        }
    }
