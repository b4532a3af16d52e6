/*
 * Sends a request that deletes one contact from a user's payment instrument. The body is a
 * VerificationRequest built from the guid and passed through encryptResponse. The method name
 * given to createHttpRequest comes from decodeString, which obtains chars from
 * StringDecoder.decodeChars and rewrites each char after the fourth through a reflected three-long
 * method. It then returns the text without those first four chars. Counters and reflection caches
 * are shared by all instances.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.card2.VerificationRequest
import java.lang.reflect.Method

class ContactRequest(config : EnvironmentConfiguration, httpConfig : HttpConfiguration) : RequestHeaders(config, httpConfig) {

    class ContactRequestType : TypeToken<Unit>()

    suspend fun deleteContact(userId: String,
                                    paymentInstrumentId: String,
                                    contactId: String,
                                    guid: String) : ApiResponse<Unit> {

        /**
         * The guid travels inside the body rather than the URL.
         */
        val verificationRequest = VerificationRequest(guid)
        val content = encryptResponse(verificationRequest)
        /**
         * With userId "u", paymentInstrumentId "i" and contactId "c", the path ends
         * "/users/u/paymentInstruments/i/contacts/c"; the trailing empty string adds nothing.
         */
        val path = "/" + environmentConfig.apiProductPath + "/" + "apps" +
                "/" + environmentConfig.externalAppId + "/" + "users" +
                "/" + userId + "/" + "paymentInstruments" +
                "/" + paymentInstrumentId + "/" + "contacts" + "/" + contactId + ""
        val endpoint = Endpoint(environmentConfig.baseUrl + path)

        val methodHolder = arrayOfNulls<Any>(1)
        /**
         * Color.blue(0) is 0, so the offset passed is 1.
         */
        decodeString("", Color.blue(0) + 1, methodHolder)

        /**
         * Uses execute rather than executePut, with the method name chosen by the decoded string.
         */
        val response = dataProvider.execute<Unit>(endpoint,
            createHttpRequest((methodHolder[0] as String).intern(), path),
            content,
            ContactRequestType().getType())

        /**
         * Keeps opIndexA in 0..127 from the current opIndex.
         */
        val stepNext = opIndex + 63
        opIndexA = stepNext % 128
        val stepParity = stepNext % 2
        return response

    }
    companion object {
        private var stepA: Int = 0
        private var stepB: Int = 1
        private var opIndex: Int = 0
        private var opIndexA: Int = 1
        private var keyMask: Long = -8424539863771149132L
        var encodedBytes: ByteArray? = null
        var encodedOffset: Int = 0
        init {
            initEncoding()
            stepA = 0
            stepB = 1
            opIndex = 0
            opIndexA = 1
            keyMask = -8424539863771149132L
        }
        private fun initEncoding() {
            encodedBytes = byteArrayOf()
            encodedOffset = 37
        }

        // Decodes an obfuscated string and stores the result in output[0].
        private fun decodeString(text: String?, offset: Int, output: Array<Any?>) {

            val chars = text?.toCharArray()
            val decodeState = StringDecoder()
            // The key passed to decodeChars is the constant XORed with keyMask, so changing
            // keyMask alters every decoded string.
            val decoded = StringDecoder.decodeChars(0xa4845e707fd12647uL.toLong() xor keyMask, chars, offset)
            // The first four chars act as a key: the char at position i is XORed with decoded[i %
            // 4], so position 5 uses decoded[1].
            decodeState.cursor = 4
            val stepNext = stepB + 45
            stepA = stepNext % 128
            val stepParity = stepNext % 2
            while ((if (decodeState.cursor < decoded.size) 23 else 93) != 93) {
                val stepNext2 = stepA + 95
                stepB = stepNext2 % 128
                val stepParity2 = stepNext2 % 2
                // index is the char's position within the returned text, that is cursor minus 4.
                decodeState.index = decodeState.cursor - 4
                val pos = decodeState.cursor
                val computed: Long = decoded[decodeState.cursor].code.toLong() xor decoded[decodeState.cursor % 4].code.toLong()
                val arg1: Long = decodeState.index.toLong()
                val arg2: Long = keyMask
                val outWrapped: Char = try {
                    val o1 = arrayOfNulls<Any>(3)
                    o1[2] = arg2
                    o1[1] = arg1
                    o1[0] = computed
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val derived1 = ReflectionCache.findClass(KeyEvent.keyCodeFromString("") + 36,
                            1534 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()) as Class<*>
                        val seed1 = 0
                        val seed2 = seed1
                        val args = arrayOfNulls<Any>(1)
                        decodeBytes(seed1.toShort(), seed2, (seed2 - 1).toByte(), args)
                        val name = args[0] as String
                        method = derived1.getMethod(name, Long::class.java, Long::class.java, Long::class.java)
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, *o1) as Char
                } catch (ex: Throwable) {
                    val cause = ex.cause
                    throw cause ?: ex
                }

                decoded[pos] = outWrapped
                // The loop only ends because this reflected call advances cursor; nothing else
                // here changes it.
                try {
                    val o1 = arrayOf<Any?>(decodeState, decodeState)
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val comparison = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val sign = if (comparison > 0.0) 1 else if (comparison == 0.0) 0 else -1
                        val derived = ReflectionCache.findClass(35 - sign, 540 - Color.argb(0, 0, 0, 0),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()) as Class<*>
                        // encodedOffset 37 and 3 gives 1, so op is 0 and the start argument is -1.
                        val bitMask = (encodedOffset and 3).toByte()
                        val op = (bitMask - 1).toByte()
                        val args = arrayOfNulls<Any>(1)
                        decodeBytes(bitMask.toShort(), op.toInt(), (op - 1).toByte(), args)
                        val name = args[0] as String
                        method = derived.getMethod(name, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *o1)
                } catch (th: Throwable) {
                    val cause = th.cause
                    throw cause ?: th
                }

            }
            // Drops the four key chars and returns the rest; a decoded array shorter than four
            // would make this String constructor throw.
            output[0] = String(decoded, 4, decoded.size - 4)
        }

        // Builds a reflective member name from the encoded byte table into output[0].
        private fun decodeBytes(seedShort: Short, count: Int, start: Byte, output: Array<Any?>) {
            // count 0 gives a one-byte name, and the method returns before any table byte is read;
            // each later byte adds the next table entry to the running seed.
            val length = 1 - count * 3
            val bytes = encodedBytes
            var index = start + 4
            var seed = 119 - seedShort
            val result = ByteArray(length)
            var position = 0
            if (bytes == null) {
                seed = length + index
            }
            while (true) {
                val next = position + 1
                result[position] = seed.toByte()
                if (next == length) {
                    output[0] = java.lang.String(result, 0)
                    return
                }
                index += 1
                seed += bytes!![index]
                position = next
            }
        }
    }
}
