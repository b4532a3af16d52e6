package com.pelvinex.android.vdca.app.device2

import android.os.Build
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.payment2.SessionHolder

interface DeviceInfo2 {

    fun buildManufacturer(): String  // Build.MANUFACTURER

    fun serial(): String?  // cached value, null until populated

    fun osVersion(): String?  // cached value, null until populated

    fun model(): String?  // cached value, null until populated

    fun manufacturer(): String?  // cached value, null until populated

    @Throws(Exception::class)
    fun tokenRecord(): Token

    fun populate()  // fills the cached values from the current identity

    @Throws(Exception::class)
    fun tokenDuration(): Long

    fun isComplete(): Boolean  // true when all four cached values are non-empty

    fun refreshSession()  // clears the cache when the session has changed

    @Throws(Exception::class)
    fun tokenRecordName(): String

    object DeviceInfoUtils {
        /**
         * Returns the device manufacturer.
         *
         * @see [Build.MANUFACTURER]
         */
        fun getManufacturer(b: DeviceInfo2): String = Build.MANUFACTURER

        @Throws(Exception::class)
        fun getRecord(b: DeviceInfo2): Token = CryptoClientRegistry.getClient(
            SessionHolder.repository.cryptoClientId
        ).getConfig()

        @Throws(Exception::class)
        fun getDuration(b: DeviceInfo2) = CryptoClientRegistry.getClient(
            SessionHolder.repository.cryptoClientId
        ).elapsedTime()

        @Throws(Exception::class)
        fun getRecordName(b: DeviceInfo2): String {
            return CryptoClientRegistry.getClient(
                SessionHolder.repository.cryptoClientId
            ).getToken()
        }

        fun hasAllFields(b: DeviceInfo2) = !b.serial().isNullOrEmpty() && !b.osVersion().isNullOrEmpty() && !b.model().isNullOrEmpty() && !b.manufacturer().isNullOrEmpty()
    }
}
