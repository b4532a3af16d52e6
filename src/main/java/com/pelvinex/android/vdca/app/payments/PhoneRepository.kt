/*
 * Sends a POST for one phone of one user under the configured app and decodes, at run time, the
 * string passed to createHttpRequest. loadPhone builds the path and endpoint from
 * environmentConfig, calls the companion's decode to get that string, and posts an empty
 * RequestContent through dataProvider, using PhoneTypeToken's type for the response. decode runs a
 * fixed pipeline over charTable: per-char mapping, slicing, chained mixing, rotation, reversal and
 * subtraction. Helper methods are looked up by reflection and cached in
 * ReflectionCache.methodCache under integer ids, and their names come from buildName and keyTable.
 * The companion also holds counters that every call updates modulo 128.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.Content2 as RequestContent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import java.lang.reflect.Method

/**
 * Sends a request for a single phone of a user of the configured app.
 */
class PhoneRepository(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {
    companion object {
        @JvmField
        var keyTable: ByteArray? = null

        @JvmField
        var keySeed: Int = 0

        /**
         * This block must stay below the keyTable and keySeed declarations. Companion initializers
         * run in textual order, so if those declarations came later, their `null` and `0`
         * initializers would overwrite what initKeys sets.
         */
        init {
            initKeys()
        }

        private var decodeCounter = 0
        private var decodeSeed = 1
        private var callSeed = 0
        private var callCounter = 1

        /**
         * When this is non-null, decode first passes every entry through a reflected one-char
         * function. When it is null, that mapping is skipped and the raw table is sliced.
         */
        private var charTable: CharArray? = charArrayOf()

        private fun initKeys() {
            keyTable = byteArrayOf()
            keySeed = 29
        }

        // Builds a member name from the key table.
        private fun buildName(start: Short, offset: Int, half: Byte, out: Array<Any?>) {
            var value = 116 - start
            val key = keyTable
            var keyIndex = 4 - offset * 3
            val length = half * 2 + 1
            val bytes = ByteArray(length)
            var pos = -1
            val last = length - 1
            if (key == null) {
                value = keyIndex + last
                keyIndex++
                pos = -1
            }
            while (true) {
                pos++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // Each byte becomes one char in ISO-8859-1, and toByte keeps only the low 8
                    // bits of value, so 300 is written as 44.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val step = key!![keyIndex]
                keyIndex++
                value += step
            }
        }

        // Decodes a slice of the character table; layout holds start, length, offset and rotation.
        private fun decode(flags: String?, reverse: Boolean, layout: IntArray, out: Array<Any?>) {
            val flagBytes: ByteArray? = flags?.toByteArray(Charsets.ISO_8859_1)
            val cursor = CharCursor()
            val start = layout[0]
            val length = layout[1]
            val offset = layout[2]
            val rotation = layout[3]
            var table = charTable
            if (table != null) {
                val next = decodeSeed + 67
                decodeCounter = next % 128
                val decoded: CharArray
                var index: Int
                val size: Int
                if (next % 2 != 0) {
                    size = table.size
                    decoded = CharArray(size)
                    index = 1
                } else {
                    size = table.size
                    decoded = CharArray(size)
                    index = 0
                }
                while (index < size) {
                    val tableChar = table[index]
                    val plain = try {
                        // The reflected method is resolved once per id and then reused from
                        // methodCache. The class and name arguments are only computed on a cache
                        // miss.
                        var method = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val classIndex = ExpandableListView.getPackedPositionGroup(0L) + 35
                            val classOffset = (ViewConfiguration.getScrollBarSize() shr 8) + 575
                            val cpuTime = Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(classIndex, classOffset,
                                    ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) - 1).toChar()) as Class<*>
                            val first: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            buildName(6.toShort(), first.toInt(), first, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, tableChar.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in an exception
                        // whose cause is the original, so this rethrows the target's own
                        // exception. Lookup failures have no cause and are rethrown unchanged.
                        throw e.cause ?: e
                    }
                    decoded[index] = plain
                    index++
                }
                table = decoded
            }

            var result = CharArray(length)
            // start + length must not exceed the table size, otherwise System.arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(table, start, result, 0, length)

            if (flagBytes != null) {
                val mixed = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                // Nothing else in this loop body changes cursor.index, so the loop ends only if
                // the reflected call at the bottom advances it. flagBytes must also be at least
                // length long.
                while (cursor.index < length) {
                    // A flag byte of 1 selects the method cached as -1905454141, and any other
                    // value selects -1406121603. Both are called with the current char and the
                    // previous output char.
                    if (flagBytes[cursor.index] == 1.toByte()) {
                        val next = decodeCounter + 45
                        decodeSeed = next % 128
                        if (next % 2 == 0) {
                            val position = cursor.index
                            val current = result[cursor.index]
                            val value = try {
                                var method = ReflectionCache.methodCache.get(-1905454141)
                                if (method == null) {
                                    val classIndex = 42 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                    val threadTime = SystemClock.currentThreadTimeMillis()
                                    val owner = ReflectionCache.loadClass(classIndex,
                                            464 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                            (TextUtils.lastIndexOf("", '0') + 1).toChar()) as Class<*>
                                    val first: Byte = 0
                                    val second = first
                                    val name = arrayOfNulls<Any>(1)
                                    buildName(first.toShort(), second.toInt(), second, name)
                                    method = owner.getMethod(name[0] as String,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            mixed[position] = value
                            val trap = 68 / 0
                        } else {
                            val position = cursor.index
                            val current = result[cursor.index]
                            val value = try {
                                var method = ReflectionCache.methodCache.get(-1905454141)
                                if (method == null) {
                                    val classIndex = (KeyEvent.getMaxKeyCode() shr 16) + 42
                                    val classOffset = 462 - ImageFormat.getBitsPerPixel(0)
                                    val cpuTime = Process.getElapsedCpuTime()
                                    val owner = ReflectionCache.loadClass(classIndex, classOffset,
                                            (1 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)).toChar()) as Class<*>
                                    val first: Byte = 0
                                    val second = first
                                    val name = arrayOfNulls<Any>(1)
                                    buildName(first.toShort(), second.toInt(), second, name)
                                    method = owner.getMethod(name[0] as String,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            mixed[position] = value
                        }
                    } else {
                        val position = cursor.index
                        val current = result[cursor.index]
                        val value = try {
                            var method = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 35,
                                        138 - ((Process.getThreadPriority(0) + 20) shr 6),
                                        Color.green(0).toChar()) as Class<*>
                                val first = (keySeed and 3).toByte()
                                val second = (first - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                buildName(first.toShort(), second.toInt(), second, name)
                                method = owner.getMethod(name[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mixed[position] = value
                    }
                    previous = mixed[cursor.index]
                    try {
                        var method = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 35,
                                    505 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                    (63367 - TextUtils.getCapsMode("", 0, 0)).toChar()) as Class<*>
                            val first = keyTable!!.size.toByte()
                            val second = (first - 4).toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildName(first.toShort(), second.toInt(), second, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = mixed
            }

            // This rotates left by rotation. Example: "abcde" with rotation 2 has split 3, so
            // copy[0..1] goes to result[3..4] and copy[2..4] goes to result[0..2], giving "cdeab".
            // A rotation larger than length makes split negative and arraycopy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }

            // Builds a mirrored copy in which position i takes result[length - 1 - i].
            if (reverse) {
                val next = decodeCounter + 29
                decodeSeed = next % 128
                val parity = next % 2
                val reversed = CharArray(length)
                var position = 0
                while (true) {
                    cursor.index = position
                    if (cursor.index >= length) {
                        break
                    }
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    position = cursor.index + 1
                }
                result = reversed
            }
            // Subtracts layout[2] from every char code, so code 100 with offset 3 becomes 97. The
            // loop index lives in cursor.index just as in the mixing step.
            if (offset > 0) {
                var position = 0
                while (true) {
                    cursor.index = position
                    if (cursor.index >= length) {
                        break
                    }
                    val next = decodeCounter + 81
                    decodeSeed = next % 128
                    val parity = next % 2
                    result[cursor.index] = (result[cursor.index].code - layout[2]).toChar()
                    position = cursor.index + 1
                }
            }
            out[0] = String(result)
        }
    }

    /**
     * The path is "/" + apiProductPath + "/apps/" + externalAppId + "/users/" + userId +
     * "/phones/" + phoneId. The endpoint is baseUrl followed by that same path, and the same path
     * is also passed to createHttpRequest.
     */
    suspend fun loadPhone(userId: String, phoneId: String): ApiResponse<Unit> {
        val uri = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/users/" + userId + "/phones/" + phoneId
        val endpoint = Endpoint(environmentConfig.baseUrl + uri)
        val dataProvider = dataProvider
        val layout = intArrayOf()
        val method = arrayOfNulls<Any>(1)
        decode("", false, layout, method)
        // The decoded string arrives through the one-element out array and is interned before
        // being used as createHttpRequest's first argument.
        val request = createHttpRequest((method[0] as String).intern(), uri)
        val body = RequestContent("")
        val type = PhoneTypeToken().type
        val result = dataProvider.executePost<Unit>(endpoint, request, body, type)
        // These shared counters are updated after the post returns, and the response is returned
        // unchanged.
        val next = callSeed + 51
        callCounter = next % 128
        val parity = next % 2
        return result
    }
}
