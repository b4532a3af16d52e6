/*
 * Wraps LoginMapper.createCredentials as a zero-argument function returning a nullable
 * DmsDeviceInfo; invoke and getSession return the same result.
 */
package com.pelvinex.android.vdca.app.controller

import com.pelvinex.android.mep.login.LoginMapper
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo

@Suppress("NestedLambdaShadowedImplicitParameter", "ObjectPropertyName")
object DmsDeviceInfoProvider : () -> DmsDeviceInfo? {

    override operator fun invoke(): DmsDeviceInfo? {
        return getSession()
    }

    fun getSession(): DmsDeviceInfo? {
        return LoginMapper.createCredentials()
    }
}
