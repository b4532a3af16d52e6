/*
 * Contract for a suspending lookup of a string by key.
 */
package com.pelvinex.android.vdca.app.text

interface StringLookup {

    suspend fun lookup(key: String): String

}
