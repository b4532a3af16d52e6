package com.pelvinex.android.mep.login

import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.keys3.PaymentGateway

/** The top-level helpers of LoginMapper.kt, called through one name. */
object LoginMapper {

    @JvmStatic
    fun getKeyStore(): PaymentGateway = keyStore

    @JvmStatic
    fun getTokenStore(): Gateway = tokenStore

    @JvmStatic
    fun createCredentials(): DmsDeviceInfo? = com.pelvinex.android.mep.login.createCredentials()
}
