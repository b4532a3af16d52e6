/*
 * Fetches the SMS terms content for a given string through the repository and returns the content
 * array, or null for any non-success response. The remaining private code rebuilds strings from
 * companion tables: values are XORed with one fixed mask, combined with key fields, and passed
 * through helper methods found by reflection. Those methods are cached in
 * ReflectionCache.methodCache under integer keys. decodeStringInto calls decodeText to get helper
 * method names, and both read the companion state that init sets up.
 */
package com.pelvinex.android.vdca.app.provisioning8

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.provisioning7.SmsTermsRepository
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.Content
import com.pelvinex.mobileEnablement.payinstorerepo.model.SMSTermsResponse
import java.lang.reflect.Method

/**
 * Fetches [Content] from [SmsTermsRepository.fetchMetadata].
 */
class SmsTermsLoader {
    /**
     * A new repository is built from SdkConfig.client and SdkConfig.session on every call, and the
     * when expression branches on the kind of ApiResponse returned.
     */
    suspend fun fetchSmsTerms(s: String): Array<Content>? = when (val response = SmsTermsRepository(
        SdkConfig.client,
        SdkConfig.session
    ).fetchMetadata(s)) {
        is ApiResponse.Success -> {
            // The status code and request type are read and discarded. The result comes from
            // casting the body, which throws ClassCastException if the body is not an
            // SMSTermsResponse.
            response.statusCode
            response.requestType
            (response.body as SMSTermsResponse).getContent()
        }
        is ApiResponse.Failure -> {
            // The failure result is read and discarded, so the caller only sees null.
            response.result
            null
        }
        else -> {
            // Any other response kind also yields null, so a null return does not tell failure
            // apart from other outcomes.
            null
        }
    }

    // Rebuilds an encoded string from the byte or short table, looking up helper methods reflectively.
    private fun decodeStringInto(
        codeIndex: Int,
        shortKey: Short,
        byteKey: Byte,
        baseIndex: Int,
        seedOffset: Int,
        out: Array<Any?>,
    ) {
        // The state carries the table index, loop position and current and previous characters
        // between the reflective helper and the loop below.
        val state = DecodeState4()
        val builder = StringBuilder()
        var length: Int = try {
            // Each helper is looked up once and cached under a fixed key. The same key is used
            // again further down, so whichever lookup runs first fills the cache for both.
            var method: Any? = ReflectionCache.methodCache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    Process.getElapsedCpuTime().compareTo(0L) + 34,
                    1713 - (KeyEvent.getMaxKeyCode() shr 16),
                    ((ViewConfiguration.getScrollBarSize() shr 8) + 12249).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-1761808452, method)
            }
            (method as Method).invoke(null, codeIndex, keyLow) as Int
        } catch (e: Throwable) {
            // The cause is rethrown so the caller sees the helper's own exception instead of the
            // reflection wrapper, and the throwable itself is rethrown when it has no cause.
            throw e.cause ?: e
        }
        // A helper result of exactly -1 selects the byte-table path, where the length is then
        // recomputed from the tables.
        val useByteTable = length == -1
        if (useByteTable) {
            // Each byte is mapped through a reflective helper into a new array. After that,
            // decoded is only checked for null.
            var decoded = encodedBytes
            if (decoded != null) {
                val size = decoded.size
                val bytes = ByteArray(size)
                for (i in 0 until size) {
                    val encoded = decoded[i]
                    val byteValue: Byte = try {
                        var method: Any? = ReflectionCache.methodCache.get(-682599614)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                35 - KeyEvent.normalizeMetaState(0),
                                KeyEvent.getDeadChar(0, 0) + 173,
                                TextUtils.getTrimmedLength("").toChar()
                            ) as Class<*>
                            val first: Byte = 1
                            val second = (-first).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // With a third argument of 0, decodeText produces a one-character name
                            // and returns before reading its table.
                            decodeText(first, second.toShort(), (second + 1).toByte().toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, encoded.toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    bytes[i] = byteValue
                }
                decoded = bytes
            }
            if (decoded != null) {
                val source = encodedBytes
                val index: Int = try {
                    var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - ((Process.getThreadPriority(0) + 20) shr 6),
                            SystemClock.elapsedRealtimeNanos().compareTo(0L) + 1712,
                            ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 12249).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, seedOffset, keyHigh) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The length is a table entry XOR the mask, plus keyLow XOR the mask, truncated to
                // a byte, so it lies in -128..127.
                length = ((source!![index].toLong() xor XOR_MASK).toByte() +
                        (keyLow.toLong() xor XOR_MASK).toInt()).toByte().toInt()
            } else {
                // This is the short-table path: the entry at seedOffset plus (keyHigh XOR mask) is
                // unmasked, keyLow is added, and the sum is truncated to a short.
                length = ((encodedShorts!![seedOffset + (keyHigh.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toShort() +
                        (keyLow.toLong() xor XOR_MASK).toInt()).toShort().toInt()
            }
        }

        // A length of zero or less skips decoding, so out[0] receives an empty string.
        if (length > 0) {
            // The index starts at the far end of the run because the loop reads backwards; the
            // byte path starts one entry further on.
            state.tableIndex = seedOffset + length - 2 + (keyHigh.toLong() xor XOR_MASK).toInt() + if (useByteTable) 1 else 0
            val appended: Any? = try {
                var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        (KeyEvent.getMaxKeyCode() shr 16) + 35,
                        (ViewConfiguration.getTouchSlop() shr 8) + 1114,
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first - 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeText(first, second.toShort(), (second + 1).toByte().toShort(), nameOut)
                    method = owner.getMethod(
                        nameOut[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(-2088176149, method)
                }
                (method as Method).invoke(null, state, baseIndex, keyMid, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (appended as StringBuilder).append(state.currentChar)
            state.lastChar = state.currentChar
            // This unmasked copy only decides which table the loop reads. The loop itself reads
            // encodedBytes directly and applies the mask again.
            var mask = encodedBytes
            if (mask != null) {
                val size = mask.size
                val bytes = ByteArray(size)
                for (i in 0 until size) {
                    bytes[i] = (mask[i].toLong() xor XOR_MASK).toByte()
                }
                mask = bytes
            }
            val useTable2 = mask != null
            state.position = 1
            // Position starts at 1 because the first character came from the helper. Example: with
            // a previous code of 65, a truncated sum of 3 and byteKey 1, 3 xor 1 is 2, giving code
            // 67.
            while (state.position < length) {
                if (!useTable2) {
                    // The post-decrement reads the current entry and then moves one entry
                    // backwards.
                    val value = (encodedShorts!![state.tableIndex--].toLong() xor XOR_MASK).toShort()
                    state.currentChar = (state.lastChar.code + ((value + shortKey).toShort().toInt() xor byteKey.toInt())).toChar()
                } else {
                    val value = (encodedBytes!![state.tableIndex--].toLong() xor XOR_MASK).toByte()
                    state.currentChar = (state.lastChar.code + ((value + shortKey).toByte().toInt() xor byteKey.toInt())).toChar()
                }
                builder.append(state.currentChar)
                state.lastChar = state.currentChar
                state.position++
            }
        }
        // out works as a one-element holder for the returned string.
        out[0] = builder.toString()
    }

    // Builds a short string from the decode table; used for reflective method names.
    private fun decodeText(b1: Byte, s: Short, s1: Short, os: Array<Any?>) {
        // The length is 1 - s1*4, so s1 must be 0 or negative: 0 gives 1 byte and -1 gives 5. The
        // first byte is 109 - b1.
        val startIndex = s + 4
        val source = decodeTable
        val length = 1 - s1 * 4
        var value = 109 - b1
        val result = ByteArray(length)
        var index: Int
        if (source == null) {
            value += length
            index = 0
        } else {
            index = 0
        }
        var position = startIndex
        // Each later byte is the previous value plus the table entry at the next position, giving
        // a running sum, and the function returns once length bytes are written.
        while (true) {
            result[index] = value.toByte()
            index++
            position++
            if (index == length) {
                // This constructor takes each byte as the low half of a char with the high byte
                // set to zero.
                os[0] = java.lang.String(result, 0).toString()
                return
            }
            value = source!![position] + value
        }
    }

    /**
     * The companion state is shared by every instance and is set up once, when the class is first
     * used.
     */
    private companion object {
        // Bit pattern 0xB6F9E624C8E3AF4A as a signed long
        private const val XOR_MASK = -0x490619DB371C50B6L
        private var encodedBytes: ByteArray? = byteArrayOf()
        private var encodedShorts: ShortArray? = null
        private var decodeTable: ByteArray? = null
        private var tableSize = 0
        private var keyLow = -924602502
        private var keyMid = 2143751638
        private var keyHigh = 2008254072

        /**
         * init fills the tables before either decoding method can read them.
         */
        init {
            initDecodeTables()
        }

        /**
         * This sets decodeTable to an empty array and tableSize to 100.
         */
        private fun initDecodeTables() {
            decodeTable = byteArrayOf()
            tableSize = 100
        }
    }
}
