package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow

/**
 * Creates the array that holds the latest value of each combined flow.
 */
internal class ArrayFactory(private val flows: Array<Flow<*>>) : () -> Array<Any?> {
    fun createArray(): Array<Any?> = arrayOfNulls(flows.size)

    override fun invoke(): Array<Any?> = createArray()
}
