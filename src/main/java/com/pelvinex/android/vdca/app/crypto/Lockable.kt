/*
 * Contract for objects that report lock state and erase stored data.
 */
package com.pelvinex.android.vdca.app.crypto

interface Lockable {

    fun isLocked(): Boolean

    fun wipe()
}
