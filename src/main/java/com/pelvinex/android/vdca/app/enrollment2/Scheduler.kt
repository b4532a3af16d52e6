/*
 * Contract with one suspending method that takes a plain, non-suspending block.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface Scheduler {
    suspend fun runOnce(block: () -> Unit)
}
