/*
 * Sends the request that records a user's acceptance of remote deposit capture terms, and holds
 * the companion helpers that produce the HTTP method name at runtime. acceptTerms builds the
 * feature path from the environment configuration and wraps the guid in a TermsAcceptance body. It
 * then hands the endpoint, request, JSON content and Unit type to the data provider. The method
 * string comes from decodeString, which mixes character pairs over 16 rounds through a helper
 * resolved by reflection, whose method name buildName derives from nameBytes. The companion's
 * counters and keys are mutable state shared by every call, with no synchronization.
 */
package com.pelvinex.android.vdca.app.rdc

import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.contact2.TermsGuid
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicClassLoader
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.contact2.TermsAcceptance
import java.lang.reflect.Method

class AcceptRdcTerms(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    companion object {
        /**
         * Source bytes that buildName reads one at a time after the first character; initNameBytes
         * assigns this field during companion initialization.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        /**
         * Runs when the companion is first initialized, so buildName always sees nameBytes and
         * nameSeed already assigned.
         */
        init {
            initNameBytes()
        }

        // Branch counters that only steer the opaque parity checks
        private var decodeCounter = 0
        private var decodeParity = 1
        private var callCounter = 0
        private var callParity = 1

        // Round keys used by the string decoder
        private var keyA = '\u94e4'
        private var keyB = '\u463c'
        private var keyD = '\u8529'
        private var keyE = '\u8296'

        /**
         * Overwrites both fields, so calling it again resets any changes made to them.
         */
        @JvmStatic
        internal fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 171
        }

        // Decodes an obfuscated string: each character pair is mixed over 16 rounds
        // through a reflectively loaded helper, and the first `length` characters are returned.
        private fun decodeString(text: String?, length: Int, out: Array<Any?>) {
            val chars: CharArray?
            if ((if (text != null) 0 else 1) != 1) {
                // Example: with decodeParity 1, round is 82, decodeCounter becomes 82 (the modulo
                // keeps it within 0..127), and the even round selects the 29 branch.
                val round = decodeParity + 81
                decodeCounter = round % 128
                if ((if (round % 2 != 0) 51 else 29) != 29) {
                    chars = text!!.toCharArray()
                    val unused = 50 / 0
                } else {
                    chars = text!!.toCharArray()
                }
            } else {
                chars = null
            }
            val source = chars!!
            // state.index is changed only through the reflective call after each pair, so the loop
            // depends on that helper to advance it.
            val state = DecodeState5()
            val result = CharArray(source.size)
            state.index = 0
            val pair = CharArray(2)
            // Reads index and index + 1 on each pass, so a source of odd length would throw
            // ArrayIndexOutOfBoundsException on its last character.
            while (state.index < source.size) {
                val round = decodeCounter + 101
                decodeParity = round % 128
                val parity = round % 2
                // Starts at 58224 and drops by 40503 after each of the 16 rounds, e.g. 17721 after
                // the first and -22782 after the second.
                var delta = 58224
                if (parity == 0) {
                    pair[1] = source[state.index]
                    pair[1] = source[state.index + 1]
                } else {
                    pair[0] = source[state.index]
                    pair[1] = source[state.index + 1]
                }
                // Each round first replaces pair[1] using pair[0], then replaces pair[0] using the
                // new pair[1], so the two halves feed each other.
                for (step in 0 until 16) {
                    val innerRound = decodeParity + 39
                    decodeCounter = innerRound % 128
                    val innerParity = innerRound % 2
                    val right = pair[1]
                    val left = pair[0]
                    // The key is XORed with a 64-bit constant, then cut to Int and then to a
                    // 16-bit Char, so only the low 16 bits of the result enter the sum.
                    val mixed = (left.code + delta) xor
                            ((left.code shl 4) + (keyB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val roundKey = keyD
                    val first: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = roundKey.code
                        args[2] = shifted
                        args[1] = mixed
                        args[0] = right.code
                        // Both half-rounds share cache key 430886635, so whichever runs first
                        // resolves the method and every later call reuses it.
                        var method: Any? = DynamicClassLoader.methodCache.get(430886635)
                        if (method == null) {
                            // For any edge slop below 65536 the shift gives 0, making the offset
                            // 35.
                            val classOffset = (ViewConfiguration.getEdgeSlop() shr 16) + 35
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val target = DynamicClassLoader.loadClass(
                                classOffset,
                                1500 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                (TextUtils.indexOf("", '0') + 17038).toChar()
                            ) as Class<*>
                            val nameFirst: Byte = 0
                            val nameSecond: Byte = nameFirst
                            val name = arrayOfNulls<Any>(1)
                            buildName(nameFirst, nameSecond, nameSecond.toInt(), name)
                            method = target.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            DynamicClassLoader.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    pair[1] = first
                    val current = pair[0]
                    val mixedSecond = (first.code + delta) xor
                            ((first.code shl 4) + (keyE.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedSecond = first.code ushr 5
                    val secondKey = keyA
                    val second: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = secondKey.code
                        args[2] = shiftedSecond
                        args[1] = mixedSecond
                        args[0] = current.code
                        var method: Any? = DynamicClassLoader.methodCache.get(430886635)
                        if (method == null) {
                            // Reached only if the shared cache entry is still empty, and it
                            // computes the class arguments from different ViewConfiguration and
                            // KeyEvent values.
                            val target = DynamicClassLoader.loadClass(
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                                KeyEvent.getModifierMetaStateMask().toByte() + 1500,
                                ((KeyEvent.getMaxKeyCode() shr 16) + 17037).toChar()
                            ) as Class<*>
                            val nameFirst: Byte = 0
                            val nameSecond: Byte = nameFirst
                            val name = arrayOfNulls<Any>(1)
                            buildName(nameFirst, nameSecond, nameSecond.toInt(), name)
                            method = target.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            DynamicClassLoader.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    pair[0] = second
                    delta -= 40503
                }
                // The mixed pair is written back at the same positions it came from, so the output
                // keeps the source's layout.
                result[state.index] = pair[0]
                result[state.index + 1] = pair[1]
                // Passes the same state object as both arguments; a separate cache key, 665901706,
                // holds this method.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = DynamicClassLoader.methodCache.get(665901706)
                    if (method == null) {
                        val target = DynamicClassLoader.loadClass(
                            TextUtils.indexOf("", '0') + 36,
                            1498 - ExpandableListView.getPackedPositionChild(0L),
                            (17036 - Process.getGidForName("")).toChar()
                        ) as Class<*>
                        // With nameSeed 171, masking with 5 gives 1, so nameFirst is 1 and
                        // nameSecond is 0.
                        val nameFirst = (nameSeed and 5).toByte()
                        val nameSecond = (nameFirst - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(nameFirst, nameSecond, nameSecond.toInt(), name)
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        DynamicClassLoader.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // String(result, 0, length) throws if length exceeds the number of processed
            // characters, so callers must request no more than the source length.
            out[0] = String(result, 0, length)
        }

        // Builds the reflective helper's method name from the seed bytes
        private fun buildName(first: Byte, second: Byte, length: Int, out: Array<Any?>) {
            // The name has 2 * length + 1 characters; with length 0, last is 0 and the loop
            // returns after writing one byte, without reading source.
            val size = length * 2 + 1
            var value = 104 - first
            var offset = 4 - second * 2
            val source = nameBytes
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            // When nameBytes is null, the starting value is negated and shifted by offset, which
            // is then advanced.
            if (source == null) {
                value = -value + offset++
                index = -1
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one character, so the string has size
                    // characters.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Each following character is the previous value minus the next source byte, with
                // offset stepping forward one byte per character.
                val next = source!![offset]
                offset++
                value = -next + value
            }
        }
    }

    /**
     * Example: userId "u1" yields
     * "/<apiProductPath>/apps/<externalAppId>/users/u1/features/<featureCode>/acceptTerms", with
     * baseUrl prefixed only on the endpoint.
     */
    suspend fun acceptTerms(
        userId: String,
        guid: String
    ): ApiResponse<kotlin.Unit> {
        val feature = LaunchFeature.REMOTE_DEPOSIT_CAPTURE
        val path = "/" + environmentConfig.apiProductPath +
                "/apps/" + environmentConfig.externalAppId +
                "/users/" + userId +
                "/features/" + feature.featureCode +
                "/acceptTerms"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        HttpLogger.log("Calling Accept Rdc Terms api: " + endpoint)

        // The body always carries a list holding exactly one guid.
        val termsGuid = TermsGuid()
        termsGuid.setGuid(guid)

        val envelope = TermsAcceptance(listOf(termsGuid))

        val provider = dataProvider
        // Length of the request method name, decoded at runtime
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // A positive friction gives 4, zero gives 5 and a negative value gives 6, and decodeString
        // keeps that many characters.
        val methodLength = 5 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", methodLength, decoded)
        // The relative path goes to createHttpRequest, while the full URL travels separately in
        // endpoint.
        val request = this.createHttpRequest((decoded[0] as String).intern(), path)
        val content = Content2(
            JsonHelper.toJson(envelope)
        )
        // The Unit type token tells the provider what type to deserialize the response into.
        val type = UnitTypeToken().type
        val response = provider.execute<kotlin.Unit>(endpoint, request, content, type)
        // callParity is never reassigned in this class, so counter is always 18; that is even, so
        // the throw below is not reached.
        val counter = callParity + 17
        callCounter = counter % 128
        if ((if (counter % 2 != 0) 58 else 44) == 58) {
            throw NullPointerException()
        }
        return response
    }
}
