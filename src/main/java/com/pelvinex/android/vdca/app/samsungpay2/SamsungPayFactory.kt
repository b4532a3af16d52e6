package com.pelvinex.android.vdca.app.samsungpay2

class SamsungPayFactory {

    /** The last Samsung Pay status the status listener reported; null until one is reported. */
    @Volatile
    private var status: Int? = null

    fun getStatus(): Int? = status

    fun setStatus(value: Int) {
        status = value
    }

    companion object {

        private val instance = SamsungPayFactory()

        fun getInstance(): SamsungPayFactory = instance

        fun createProvider(): SamsungPayProvider = SamsungPayProvisioner()
    }
}
