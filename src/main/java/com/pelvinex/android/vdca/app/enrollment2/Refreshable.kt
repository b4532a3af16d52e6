/*
 * Contract for something refreshed by one suspending call with no arguments or result.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface Refreshable {
    suspend fun refresh()
}
