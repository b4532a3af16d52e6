package com.pelvinex.secureScreens

import android.app.Activity

interface SecureScreenGuard {

    fun onActivityResumed(activity: Activity)

    fun onActivityPaused(activity: Activity)

    companion object GuardRegistry {

        // A single global listener, and while it is null the guard calls are skipped.
        var listener: SecureScreenGuard? = null
    }
}
