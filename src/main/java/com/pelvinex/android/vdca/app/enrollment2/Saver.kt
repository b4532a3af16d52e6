/*
 * Declares one suspending call that takes a single string value and returns nothing.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface Saver {

    suspend fun save(value: String)
}
