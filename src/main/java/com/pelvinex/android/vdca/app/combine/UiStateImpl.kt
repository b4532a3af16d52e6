/*
 * Backs UiStateHolder with replay-one shared flows seeded at construction, so each new collector
 * first gets the latest loading, value and error.
 */
package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.MutableSharedFlow

@Suppress("UNCHECKED_CAST")
internal class UiStateImpl<T>(
    loading: Boolean,
    error: Throwable?)
    : UiStateHolder<T> {
    override val loadingFlow: MutableSharedFlow<Boolean> = UiStateHolder.createStateFlow(loading)
    /**
     * Seeded with null through an unchecked cast, so collectors receive null before any real value
     * is emitted.
     */
    override val valueFlow: MutableSharedFlow<T> = UiStateHolder.createStateFlow<T?>(null) as MutableSharedFlow<T>
    override val errorFlow: MutableSharedFlow<Throwable> = UiStateHolder.createStateFlow(error) as MutableSharedFlow<Throwable>
}
