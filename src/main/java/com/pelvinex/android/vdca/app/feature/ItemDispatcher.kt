package com.pelvinex.android.vdca.app.feature

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Hands item identifiers (e.g. payment instrument ids) to whoever collects [items].
 */
class ItemDispatcher {

    suspend fun dispatchAll(ids: List<String?>) {
        for (id in ids) {
            if (id != null) {
                dispatched.emit(id)
            }
        }
    }

    companion object {
        private val dispatched = MutableSharedFlow<String>(extraBufferCapacity = 64)

        @JvmStatic
        val items: SharedFlow<String> = dispatched
    }
}
