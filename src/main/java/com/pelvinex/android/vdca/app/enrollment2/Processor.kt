/*
 * Declares one suspending operation that takes a card identifier string and returns nothing.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface Processor {
    suspend fun process(cardId: String)
}
