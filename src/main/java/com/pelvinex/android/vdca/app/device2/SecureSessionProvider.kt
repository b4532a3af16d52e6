package com.pelvinex.android.vdca.app.device2

import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.identity.IdentityStore
import com.pelvinex.android.vdca.app.payment2.SessionHolder
import com.pelvinex.android.vdca.app.storage.PreferenceStore

/**
 * The [DeviceInfo2] of an installed app: keeps the cached values in the encrypted [store], under the
 * same keys as [DeviceInfoProvider], so they outlive the process.
 */
class SecureSessionProvider(private val store: PreferenceStore) : DeviceInfo2 {

    override fun buildManufacturer(): String = DeviceInfo2.DeviceInfoUtils.getManufacturer(this)

    override fun serial(): String? = store.getString(DeviceInfoProvider.serialKey)

    override fun osVersion(): String? = store.getString(DeviceInfoProvider.osVersionKey)

    override fun model(): String? = store.getString(DeviceInfoProvider.modelKey)

    override fun manufacturer(): String? = store.getString(DeviceInfoProvider.manufacturerKey)

    @Throws(Exception::class)
    override fun tokenRecord(): Token = DeviceInfo2.DeviceInfoUtils.getRecord(this)

    override fun populate() {
        val identity = IdentityStore.getIdentity()
        storeValue(DeviceInfoProvider.serialKey, identity.session.deviceIdentifier)
        storeValue(DeviceInfoProvider.osVersionKey, identity.session.deviceKeyIdentifier)
        storeValue(DeviceInfoProvider.modelKey, identity.token)
        storeValue(DeviceInfoProvider.manufacturerKey, identity.userId)
    }

    // A null value leaves the stored one as it is.
    private fun storeValue(key: String, value: String?) {
        val v = value ?: return
        store.putString2(key, v)
    }

    @Throws(Exception::class)
    override fun tokenDuration(): Long = DeviceInfo2.DeviceInfoUtils.getDuration(this)

    override fun isComplete(): Boolean = DeviceInfo2.DeviceInfoUtils.hasAllFields(this)

    override fun refreshSession() {
        val current = SessionHolder.repository.getDfpSessionProvider()
        if (store.getString(DeviceInfoProvider.sessionKey) != current) {
            store.clear2()
            store.putString2(DeviceInfoProvider.sessionKey, current)
        }
    }

    @Throws(Exception::class)
    override fun tokenRecordName(): String = DeviceInfo2.DeviceInfoUtils.getRecordName(this)
}
