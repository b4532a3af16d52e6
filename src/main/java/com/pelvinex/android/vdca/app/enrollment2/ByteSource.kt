/*
 * Supplies a byte array on demand through a single argument-free read.
 */
package com.pelvinex.android.vdca.app.enrollment2

internal interface ByteSource{
    fun readBytes(): kotlin.ByteArray
}
