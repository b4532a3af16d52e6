/*
 * Keeps device identity values in a map shared by every instance through the companion object,
 * filling it with populate() from IdentityStore and reading it back through the four getters. Each
 * map key is rebuilt on every access by decode(), which runs each character through a method
 * looked up by reflection and cached in ReflectionCache. refreshSession() empties the map whenever
 * the session provider value from SessionHolder differs from the stored one, so populate() must
 * run again afterwards. The token methods skip the map and ask the crypto client registered under
 * the repository's cryptoClientId.
 */
package com.pelvinex.android.vdca.app.device2

import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.identity.IdentityStore
import com.pelvinex.android.vdca.app.payment2.SessionHolder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class DeviceInfoProvider : DeviceInfo2 {

    companion object {
        /**
         * Belongs to the companion, so all instances read and write the same entries; the store
         * methods only ever put non-null values.
         */
        private val cache = mutableMapOf<String, String?>()
        /**
         * Set during companion initialisation and combined with a second constant when each mixed
         * character is unmasked.
         */
        private var xorKey: Long = 0

        @JvmField
        var encodedBytes: ByteArray? = null

        /**
         * Both steps run once, when the companion is first initialised, before any key is decoded.
         */
        init {
            initEncodedBytes()
            initXorKey()
        }

        private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
        }

        private fun initXorKey() {
            xorKey = -363764928719194838L
        }

        // The lookup keys of the cached values, for providers that keep them elsewhere.
        internal val serialKey: String get() = decode("", 25439).intern()
        internal val osVersionKey: String get() = decode("", 63397).intern()
        internal val modelKey: String get() = decode("", 22193).intern()
        internal val manufacturerKey: String get() = decode("", 14683).intern()
        internal val sessionKey: String get() = decode("", 21283).intern()

        /**
         * Decodes an obfuscated lookup key. Every character is mixed through a reflectively
         * loaded routine and then unmasked with [xorKey].
         */
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState8()
            state.seed = seed
            val length = chars.size
            val mixed = LongArray(length)
            state.index = 0
            // The loop counter lives in the state and moves only through advance(), so position is
            // captured before the reflective call can change it.
            while (state.index < chars.size) {
                val position = state.index
                val value = try {
                    mixMethod().invoke(null, chars[state.index].code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps the callee's exception, so its cause is rethrown to surface
                    // the routine's own error.
                    throw e.cause ?: e
                }
                mixed[position] = value xor (xorKey xor 0x8cdfb8acae1b65aL)
                advance(state)
            }
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Narrowing through Int to Char keeps only the low 16 bits of each mixed value.
                decoded[state.index] = mixed[state.index].toInt().toChar()
                advance(state)
            }
            return String(decoded)
        }

        private fun mixMethod(): Method {
            // Resolved on the first call and stored under a fixed id, so later calls skip the
            // class and method lookup.
            var method = ReflectionCache.methodCache[459106349]
            if (method == null) {
                val owner = ReflectionCache.resolveClass(35, 1289, Char(61007)) as Class<*>
                method = owner.getMethod(decodeMethodName(0, 0, 0), Int::class.java, Any::class.java, Any::class.java)
                ReflectionCache.methodCache[459106349] = method
            }
            return method as Method
        }

        // Moves the decoder state on to the next character.
        private fun advance(state: DecodeState8) {
            try {
                var method = ReflectionCache.methodCache[1192222371]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(35, 1887, Char(0)) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1192222371] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * With all factors at zero, size is 1, value is 114 and offset is 4, so one byte is
         * written and the loop returns before encodedBytes is ever indexed.
         */
        private fun decodeMethodName(offsetFactor: Short, valueFactor: Int, lengthFactor: Int): String {
            val bytes = encodedBytes
            var value = 114 - valueFactor * 4
            val size = 1 - lengthFactor * 2
            var offset = 4 - offsetFactor * 4
            val out = ByteArray(size)
            // This branch is skipped while the companion's init has left encodedBytes non-null.
            if (bytes == null) {
                value = offset++ + value
            }
            var count = 0
            while (true) {
                val next = count + 1
                out[count] = value.toByte()
                if (next == size) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // Reached only when size is above 1, and throws if encodedBytes is null.
                value += bytes!![offset]
                offset++
                count = next
            }
        }
    }

    override fun buildManufacturer(): String = DeviceInfo2.DeviceInfoUtils.getManufacturer(this)

    override fun serial(): String? = cache[decode("", 25439).intern()]

    override fun osVersion(): String? = cache[decode("", 63397).intern()]

    override fun model(): String? = cache[decode("", 22193).intern()]

    override fun manufacturer(): String? = cache[decode("", 14683).intern()]

    @Throws(Exception::class)
    override fun tokenRecord(): Token = DeviceInfo2.DeviceInfoUtils.getRecord(this)

    /**
     * Going by the code, the serial slot takes the session's deviceIdentifier, osVersion its
     * deviceKeyIdentifier, model the token and manufacturer the userId.
     */
    override fun populate() {
        val identity = IdentityStore.getIdentity()
        storeSerial(identity.session.deviceIdentifier)
        storeOsVersion(identity.session.deviceKeyIdentifier)
        storeModel(identity.token)
        storeManufacturer(identity.userId)
    }

    private fun storeSerial(serial: String?) {
        // A null input returns early and keeps any older cached value, since populate() never
        // clears the map.
        val s = serial ?: return
        cache[decode("", 25439).intern()] = s
    }

    private fun storeOsVersion(osVersion: String?) {
        val s = osVersion ?: return
        cache[decode("", 63397).intern()] = s
    }

    private fun storeModel(model: String?) {
        val m = model ?: return
        cache[decode("", 22193).intern()] = m
    }

    private fun storeManufacturer(manufacturer: String?) {
        val m = manufacturer ?: return
        cache[decode("", 14683).intern()] = m
    }

    @Throws(Exception::class)
    override fun tokenDuration(): Long = DeviceInfo2.DeviceInfoUtils.getDuration(this)

    /**
     * True only when all four cached values are present and non-empty.
     */
    override fun isComplete(): Boolean = DeviceInfo2.DeviceInfoUtils.hasAllFields(this)

    override fun refreshSession() {
        val cached = cache[decode("", 21283).intern()]
        // If the provider returns null and no session entry is stored, both sides are null and the
        // cache is kept.
        if (SessionHolder.repository.getDfpSessionProvider() != cached) {
            // Clearing also drops the old session entry, which is written back with the new
            // provider value on the next line.
            cache.clear()
            cache[decode("", 21283).intern()] = SessionHolder.repository.getDfpSessionProvider()
        }
    }

    @Throws(Exception::class)
    override fun tokenRecordName(): String = DeviceInfo2.DeviceInfoUtils.getRecordName(this)
}
