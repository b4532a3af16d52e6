package com.pelvinex.android.vdca.app.samsungpay2

class SamsungPayFactory {
    companion object {

        fun createProvider(): SamsungPayProvider = SamsungPayProvisioner()
    }
}
