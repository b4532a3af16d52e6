package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.MutableSharedFlow

/** Holds shared flows for a value, plus in-progress and error state. */
internal interface UiStateHolder<T> {
    companion object Factory2 {
        fun <T> create(loading: Boolean = false, error: Throwable? = null): UiStateHolder<T> {
            return UiStateImpl(loading, error)
        }

        /** Creates a flow replaying the last value, seeded with [value]. */
        fun <T> createStateFlow(value: T): MutableSharedFlow<T> {
            val flow = MutableSharedFlow<T>(replay = 1)
            flow.tryEmit(value)
            return flow
        }
    }

    val loadingFlow: MutableSharedFlow<Boolean>
    val errorFlow: MutableSharedFlow<Throwable>
    val valueFlow: MutableSharedFlow<T>
}
