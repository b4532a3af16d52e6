/*
 * Creates sessions as SecurityCheck instances and holds one process-wide SessionHost. getInstance
 * and getSession throw UninitializedPropertyAccessException until setInstance has run.
 */
package com.pelvinex.android.vdca.app.sdk

import com.pelvinex.android.vdca.app.device3.SecurityCheck

object VisaSdkManager {
    fun createSession(listener: SessionListener): SessionSource {
        return SecurityCheck(listener)
    }

    private lateinit var instance: SessionHost

    fun setInstance(host: SessionHost) {
        instance = host
    }

    fun getInstance(): SessionHost {
        return instance
    }

    fun getSession(): SessionHost = instance
}
