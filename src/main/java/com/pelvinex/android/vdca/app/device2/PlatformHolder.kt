/*
 * Chooses which DeviceInfo2 implementation a caller gets. Factory2.create returns a
 * DeviceInfoProvider for an instant app and otherwise a SecureSessionProvider backed by an
 * encrypted store from StoreFactory. That store's name comes from the private decodeString, which
 * turns each input char into a long through one reflectively found method and then advances a
 * shared DecodeState through a second one. Found methods are kept in ReflectionCache.cache under
 * fixed integer keys, so class loading and lookup run only on a cache miss.
 */
package com.pelvinex.android.vdca.app.device2

import android.content.Context
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.storage.StoreFactory
import java.lang.reflect.Method

class Factory2 {
    companion object {
        /**
         * XORed with a second constant to form the mask applied to every long returned by the
         * first reflective call.
         */
        private const val KEY = -2882996710589552284L
        private val nameTable = ByteArray(0)

        fun create(context: Context): DeviceInfo2 {
            // The encrypted store is created only for installed apps; instant apps get the plain
            // provider.
            return if (InstantAppChecker.isInstantApp2(context)) {
                DeviceInfoProvider()
            } else {
                val encryptedStore = StoreFactory.createEncryptedStore(
                    context,
                    decodeString("", 28921).intern()
                )
                SecureSessionProvider(encryptedStore)
            }
        }

        // Decodes an obfuscated literal through reflectively loaded helpers
        private fun decodeString(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            // Loop progress lives in state.index rather than a local, so each loop ends only if
            // the second reflective call advances it.
            val state = DecodeState8()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Captured before the reflective calls so the value lands in this char's slot even
                // if those calls move state.index.
                val index = state.index
                val ch = chars[state.index]
                val value = try {
                    // On a cache miss the owner class is loaded and the method resolved, then
                    // stored so later chars and later calls skip the lookup.
                    var method = ReflectionCache.cache.get(459106349)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(35, 1289, Char(61007)) as Class<*>
                        method = owner.getMethod(
                            decodeName(-1, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(459106349, method)
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper so callers see the helper's own exception.
                    throw e.cause ?: e
                }
                // Only the low 16 bits of this masked long survive the later toInt().toChar()
                // conversion.
                values[index] = value xor (KEY xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.cache.get(1192222371)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(35, 1887, Char(0)) as Class<*>
                        method = owner.getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            // The second pass resets state.index and again relies on the advance call to step it
            // while turning each long into a char.
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.cache.get(1192222371)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(35, 1887, Char(0)) as Class<*>
                        method = owner.getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * Builds size bytes as ISO-8859-1 text: the first byte comes from base, and each later
         * byte adds the next nameTable entry to a running value. With length 0, size is 1, so one
         * byte is written and the function returns before reading the table.
         */
        private fun decodeName(start: Byte, base: Int, length: Int): String {
            val table = nameTable
            val size = 1 - length * 4
            var index = start + 4
            var value = 114 - base * 3
            val out = ByteArray(size)
            var pos = 0
            while (true) {
                index++
                out[pos] = value.toByte()
                if (++pos == size) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value += table[index]
            }
        }
    }
}
