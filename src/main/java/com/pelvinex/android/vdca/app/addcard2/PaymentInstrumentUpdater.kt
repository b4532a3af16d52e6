/*
 * Sends an update for one payment instrument of a user, with a Content2 built from an empty string
 * as body, and returns the provider's Unit result unchanged. The path has the same shape as in
 * PaymentInstrumentService. The request comes from buildHttpRequest with a decodeString result.
 * decodeString and decodeMethodName share the companion key and name table and follow the fetch
 * service's per-character scheme. The two reflective helpers are cached in ReflectionCache under
 * the same two keys the fetch service uses, so whichever class resolves one first supplies it to
 * the other.
 */
package com.pelvinex.android.vdca.app.addcard2

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.graphics.PointF
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.buildHttpRequest
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class PaymentInstrumentUpdater(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    private companion object {
        private val nameTable: ByteArray? = byteArrayOf()
        /**
         * Masked with 5 to derive the arguments for the second helper's name.
         */
        private val nameSeed: Int = 19
        /**
         * XORed with the fetch service's mask to seed StringDecoder.decode, and passed as the seed
         * of each per-character call.
         */
        private val key: Long = 332290654110733863L

        // Decodes an obfuscated string constant; the per-character steps are resolved reflectively.
        private fun decodeString(s: String?, offset: Int): String {
            val chars: CharArray? = s?.toCharArray()
            val decoder = StringDecoder()
            val decoded = StringDecoder.decode(key xor 0xa4845e707fd12647UL.toLong(), chars, offset)
            // The first four chars stay as the mixing prefix; work starts at index four.
            decoder.cursor = 4
            // Only the second reflective call receives decoder, so the loop ends only when that
            // call advances decoder.cursor.
            while (decoder.cursor < decoded.size) {
                decoder.outputIndex = decoder.cursor - 4
                val position = decoder.cursor
                // Pairs each char with the prefix char at cursor mod 4, for example index 6 with
                // index 2.
                val mixed = (decoded[decoder.cursor].code xor decoded[decoder.cursor % 4].code).toLong()
                val outputIndex = decoder.outputIndex.toLong()
                val seed = key
                val nextChar: Char
                try {
                    val args = arrayOf<Any?>(mixed, outputIndex, seed)
                    // Resolved only on a cache miss, then stored under the shared key.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cipherClass = ReflectionCache.loadClass(
                            36 - View.resolveSizeAndState(0, 0, 0),
                            1533 - TextUtils.indexOf("", '0'),
                            (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                        ) as Class<*>
                        // count 0 gives a one-byte name, so the empty table is not read.
                        method = cipherClass.getMethod(
                            decodeMethodName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    // Static call; the boxed Char returned replaces the current position.
                    nextChar = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper so the invoked method's own exception
                    // propagates.
                    throw e.cause ?: e
                }
                // In-place write; later iterations read only the prefix and their own untouched
                // char.
                decoded[position] = nextChar
                try {
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val length = PointF.length(0.0f, 0.0f)
                        val cipherClass = ReflectionCache.loadClass(
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 540,
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        // 19 and 5 is 1, so first is 1 and second is 0, which as count yields a
                        // one-byte name.
                        val first = (nameSeed and 5).toByte()
                        val second = (first - 1).toByte()
                        method = cipherClass.getMethod(
                            decodeMethodName(first.toInt(), second.toShort(), second),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four-char prefix; fewer than four decoded chars makes String throw.
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds a reflective method name from the name table.
        private fun decodeMethodName(first: Int, count: Short, base: Byte): String {
            val table = nameTable
            // value starts at 119 minus first; index is incremented before each write, so the
            // first delta read is at 4 minus three per unit of base.
            var value = 119 - first
            var index = 3 - base * 3
            // Four bytes per unit of count plus one; with count 0 the loop returns before reading
            // the table.
            val size = count * 4 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            // Both branches start at position 0; only a missing table lowers value by last.
            if (table == null) {
                value += -last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                value += -table!![index]
            }
        }
    }

    /**
     * Delegates directly to updateInstrumentInternal.
     */
    suspend fun updateInstrument(
        userId: String,
        instrumentId: String
    ): ApiResponse<Unit> {
        return updateInstrumentInternal(userId, instrumentId)
    }

    private suspend fun updateInstrumentInternal(
        userId: String,
        instrumentId: String
    ): ApiResponse<Unit> {
        // userId and instrumentId become path segments as given; the same path feeds both the
        // request and the endpoint.
        val url =
            "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$instrumentId"
        val endpoint = Endpoint(environmentConfig.baseUrl + url)
        // The provider's result is returned as is, typed as Unit through UpdaterTypeToken.
        return dataProvider.executePost(
            endpoint,
                this.buildHttpRequest(decodeString("", TextUtils.getTrimmedLength("")).intern(), url),
            body = Content2(""),
            type = UpdaterTypeToken().type
        )
    }
}
