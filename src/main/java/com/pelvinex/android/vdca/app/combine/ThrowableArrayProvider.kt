/*
 * Builds an all-null Throwable array sized to the number of flows, with each call returning a new
 * array.
 */
package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow

class ThrowableArrayProvider(private val flows: Array<out Flow<*>>) : Function0<Array<Throwable?>> {
    override fun invoke() = createThrowableArray()
    fun createThrowableArray(): Array<Throwable?> = arrayOfNulls(flows.size)
}
