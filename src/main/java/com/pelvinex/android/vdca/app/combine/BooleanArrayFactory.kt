/*
 * Produces, on each call, a new all-null Boolean array with one slot per flow.
 */
package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow

internal class BooleanArrayFactory(private val flows: Array<out Flow<*>>) : () -> Array<Boolean?> {
    override fun invoke(): Array<Boolean?> = newBooleanArray()

    fun newBooleanArray(): Array<Boolean?> = arrayOfNulls(flows.size)
}
