/*
 * Single-slot registry for one guard: add replaces any earlier guard, and activities look it up
 * through listener to call its lifecycle hooks.
 */
package com.pelvinex.secureScreens

import android.app.Activity

abstract class SecureScreenGuard {

    abstract fun onActivityResumed(activity: Activity)

    abstract fun onActivityPaused(activity: Activity)

    companion object GuardRegistry {

        var listener: SecureScreenGuard? = null

        val registry: GuardRegistry
            get() = this

        fun getInstance(): SecureScreenGuard? = listener

        fun add(guard: SecureScreenGuard) {
            listener = guard
        }
    }
}
