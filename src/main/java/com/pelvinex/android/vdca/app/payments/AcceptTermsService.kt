/*
 * Sends a user's acceptance of terms to the backend, and rebuilds at run time a string the request
 * needs. acceptTerms builds the feature's acceptTerms URL from the environment configuration and
 * asks decodeString for the string that RequestFactory.createHttpRequest takes along with the
 * path. It then serializes the UserTermsHolder to JSON and runs the call through dataProvider.
 * decodeString maps the keyChars alphabet and a grid width through static methods found by
 * reflection, then substitutes the encoded text pair by pair; decodeName supplies those methods'
 * names. Resolved methods are kept in ReflectionCache.methodCache, so each one is looked up by
 * reflection only while its slot is empty.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.landing.UserTermsHolder
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2 as Content
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiRequest as HttpRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * environmentConfig and dataProvider, which acceptTerms reads, come from RequestHeaders, which
 * receives both constructor arguments directly.
 */
class AcceptTermsService(environmentConfig: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(environmentConfig, httpConfiguration) {

    /**
     * Returns whatever ApiResponse dataProvider.execute produces; there is no status check or
     * retry here, so failures arrive through that response or as exceptions from the calls below.
     */
    suspend fun acceptTerms(
        xDeviceId: String,
        phoneGuid: String,
        featureUuid: String,
        userTerms: UserTermsHolder
    ): ApiResponse<Unit> {
        // The ids are placed into the path as given, without encoding, so each must already be
        // valid as a URL path segment.
        val path: String =
            "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$xDeviceId/phones/$phoneGuid/features/$featureUuid/acceptTerms"
        // The Endpoint gets the path joined to baseUrl, while createHttpRequest below receives the
        // bare path.
        val endpoint = Endpoint(environmentConfig.baseUrl.plus(path))
        // One-slot array that decodeString writes its result into, since that method returns
        // nothing.
        val methodName = arrayOfNulls<Any>(1)
        decodeString(
            4 - TextUtils.indexOf("", ""),
            (View.MeasureSpec.makeMeasureSpec(0, 0) + 13).toByte(),
            "",
            methodName
        )
        // The decoded string is interned before it is passed on with the path.
        val request: HttpRequest =
            RequestFactory.createHttpRequest(this, (methodName[0] as String).intern(), path)
        // The body is the UserTermsHolder serialized to JSON by JsonHelper.
        val content = Content(JsonHelper.toJson(userTerms))
        // The anonymous TypeToken subclass captures Unit as the expected response body type.
        val response = dataProvider.execute<Unit>(endpoint, request, content, (object : TypeToken<Unit>() {}).type)
        // Keeps cycleE within 0..127; the response returned below does not depend on it.
        cycleE = (cycleA3 + 119) % 128
        return response
    }

    companion object {
        /**
         * Holds the step bytes for decodeName; every call here passes count 0, which reads none of
         * them, so they all work with this array empty.
         */
        @JvmField
        val encodedNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val keyMask: Int = 255

        /**
         * Every update to these counters is taken modulo 128, so they stay within 0..127.
         */
        private var cycleA = 0
        private var cycleB = 1
        private var cycleE = 0
        private var cycleA3 = 1
        /**
         * decodeString maps a local copy of this alphabet on each call, so keyChars itself never
         * changes.
         */
        private var keyChars: CharArray = charArrayOf()
        /**
         * Its mapped code becomes width, the number of columns used to turn a row and a column
         * into an alphabet index.
         */
        private var keyChar5: Char = '\uf192'

        // Decodes an obfuscated string with a pair-wise substitution over the key alphabet.
        private fun decodeString(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
            // chars is null only when encoded is null, and every later read uses chars!!, so
            // encoded must be non-null and hold at least length chars whenever length is above 0.
            val chars: CharArray?
            if (encoded != null) {
                val counter = cycleB + 51
                cycleA = counter % 128
                if (counter % 2 != 0) {
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val state = CipherState()
            var alphabet = keyChars
            val mapped = CharArray(alphabet.size)
            // Each key char is replaced by the char that the reflected method returns for its
            // code; with an empty keyChars the loop body never runs.
            for (index in alphabet.indices) {
                cycleB = (cycleA + 95) % 128
                val source = alphabet[index]
                val charValue: Char
                try {
                    val args = arrayOf<Any?>(source.code)
                    // The width lookup below shares slot 724723540; whichever runs first resolves
                    // the method and stores it, and every later lookup reuses it.
                    var method: Any? = ReflectionCache.methodCache[724723540]
                    if (method == null) {
                        val classSeed = TextUtils.getCapsMode("", 0, 0) + 42
                        val maxVolume = AudioTrack.getMaxVolume()
                        val holder = ReflectionCache.loadClass(
                            classSeed,
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 931,
                            (19643 - TextUtils.getOffsetAfter("", 0)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // With count 0, decodeName builds a one-byte name without reading
                        // encodedNameBytes.
                        decodeName(0, 0, 1, name)
                        method = holder.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[724723540] = method
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // invoke wraps the target's exception, so its cause is rethrown when there is
                    // one, otherwise the throwable itself.
                    throw e.cause ?: e
                }
                mapped[index] = charValue
            }
            alphabet = mapped

            val width: Int
            try {
                val args = arrayOf<Any?>(keyChar5.code)
                // When keyChars is empty the loop above never runs, so this is the place where
                // slot 724723540 is first filled.
                var method: Any? = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val holder = ReflectionCache.loadClass(
                        42 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        932 - (ViewConfiguration.getTouchSlop() shr 8),
                        ((ViewConfiguration.getWindowTouchSlop() shr 8) + 19643).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 1, name)
                    method = holder.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[724723540] = method
                }
                width = ((method as Method).invoke(null, *args) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val result = CharArray(length)
            val pairLength: Int
            // An odd length leaves one tail char outside the pairs, and that char is only shifted
            // down; length 5 gives pairLength 4 and result[4] = chars[4] - shift, with pairs
            // starting at 0 and 2.
            if (length % 2 == 0) {
                pairLength = length
            } else {
                pairLength = length - 1
                result[pairLength] = (chars!![pairLength].code - shift).toChar()
            }
            // With length 1, pairLength is 0 and only the tail char is produced; with length 0
            // everything is skipped and the result is an empty string.
            if (pairLength > 1) {
                state.position = 0
                while (state.position < pairLength) {
                    state.firstChar = chars!![state.position]
                    state.secondChar = chars[state.position + 1]
                    // Two equal chars are not looked up in the grid; each one is simply shifted
                    // down by shift.
                    if (state.firstChar == state.secondChar) {
                        result[state.position] = (state.firstChar.code - shift).toChar()
                        result[state.position + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        val column: Int
                        try {
                            // The reflected call receives state and width and returns a column,
                            // which the branch below compares with state.secondColumn.
                            val args = arrayOf<Any?>(
                                state, state, width, state, state, width, state,
                                state, width, state, state, width, state
                            )
                            var method: Any? = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val classSeed = Color.red(0) + 35
                                val classOffset = (Process.myTid() shr 22) + 653
                                val elapsedCpuTime = Process.getElapsedCpuTime()
                                val holder = ReflectionCache.loadClass(
                                    classSeed,
                                    classOffset,
                                    ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 4391).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, name)
                                method = holder.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache[1623842502] = method
                            }
                            column = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When the column matches, a second reflected method supplies the first
                        // index and the second is secondRow * width + secondColumn; width 5, row 2
                        // and column 3 give 13.
                        if (column == state.secondColumn) {
                            cycleB = (cycleA + 91) % 128
                            val firstIndex: Int
                            try {
                                val args = arrayOf<Any?>(
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                )
                                var method: Any? = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val holder = ReflectionCache.loadClass(
                                        TextUtils.lastIndexOf("", '0') + 44,
                                        Color.rgb(0, 0, 0) + 16777636,
                                        ((ViewConfiguration.getPressedStateDuration() shr 16) + 8634).toChar()
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(0, 0, 2, name)
                                    method = holder.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache[582223352] = method
                                }
                                firstIndex = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.position] = alphabet[firstIndex]
                            result[state.position + 1] = alphabet[secondIndex]
                            cycleB = (cycleA + 97) % 128
                        } else if (state.firstRow != state.secondRow) {
                            // Different rows swap columns: with width 5, first at row 1 column 3
                            // and second at row 4 column 0, the indices are 1*5+0 = 5 and 4*5+3 =
                            // 23.
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            result[state.position] = alphabet[firstIndex]
                            result[state.position + 1] = alphabet[secondIndex]
                            cycleB = (cycleA + 77) % 128
                        } else {
                            // Same row moves each column one to the left with wraparound; adding
                            // width - 1 before % keeps the value non-negative, so column 0 with
                            // width 5 becomes (0+4)%5 = 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.position] = alphabet[firstIndex]
                            result[state.position + 1] = alphabet[secondIndex]
                        }
                    }
                    // Advances by a whole pair; pairLength is even, so the loop never reads past
                    // chars[pairLength - 1].
                    state.position += 2
                }
            }
            // Every char, tail and pairs alike, is XORed with the same constant; this runs after
            // all writes to result, since the earlier steps assign entries outright.
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            // The callers read the string back from out[0].
            out[0] = String(result)
        }

        // Decodes a reflection method name from the encoded name bytes.
        private fun decodeName(seed: Short, count: Byte, base: Byte, out: Array<Any?>) {
            // Reading starts at seed * 3 + 4, so seed 0 begins at index 4.
            var offset = seed * 3 + 4
            val source = encodedNameBytes
            // count 0 gives a single byte, while count -1 gives 5 bytes and, with seed 0, reads
            // encodedNameBytes at offsets 4 to 7.
            val size = 1 - count * 4
            // The first byte is base + 66; each later one is the previous value plus the next step
            // byte, cut to 8 bits when stored.
            var value = base + 66
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                // The check runs before a step is read, so exactly size - 1 bytes of
                // encodedNameBytes are consumed.
                if (index == last) {
                    // Same as String(bytes, 0): every byte becomes a char with a zero high byte.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val step = source[offset]
                index++
                offset++
                value = step + value
            }
        }
    }
}
