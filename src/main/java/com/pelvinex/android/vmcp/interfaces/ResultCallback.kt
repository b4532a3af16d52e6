/*
 * Single-method callback that its implementers use to be told that some work has completed.
 */
package com.pelvinex.android.vmcp.interfaces

interface ResultCallback {
    fun onComplete()
}
