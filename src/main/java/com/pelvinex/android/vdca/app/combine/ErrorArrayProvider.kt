/*
 * Gives combineInternal a fresh nullable Throwable array with one slot per source flow.
 */
package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow

class ErrorArrayProvider(private val flows: Array<out Flow<*>>) : Function0<Array<Throwable?>> {
    override fun invoke() = createErrorArray()
    fun createErrorArray(): Array<Throwable?> = arrayOfNulls(flows.size)
}
