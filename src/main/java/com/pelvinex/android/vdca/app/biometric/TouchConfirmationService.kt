/*
 * Sends a touch confirmation for one user to a server endpoint and returns the typed server
 * response. confirmTouch wraps postConfirmation. postConfirmation builds the URL from the
 * environment configuration, derives a request method string through decodeString, and passes
 * everything to the inherited dataProvider's executeDelete. decodeString transforms chars one at a
 * time through methods looked up by reflection and cached in ReflectionCache, then may rotate and
 * reverse the buffer. The companion counters are shared by every instance and updated modulo 128,
 * so they stay within 0..127.
 */
package com.pelvinex.android.vdca.app.biometric

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * The constructor only forwards both configurations to RequestHeaders, which supplies the
 * environmentConfig and dataProvider members used below.
 */
class TouchConfirmationService(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig) {

    /**
     * Returns exactly what postConfirmation returns, and the counter updates do not change it.
     * With requestFlowSeed 1, requestFlowState becomes (1+69)%128 = 70 before the call.
     */
    suspend fun confirmTouch(user: String): ApiResponse<Unit> {
        val before = requestFlowSeed + 69
        requestFlowState = before % 128
        val result = postConfirmation(user)
        val after = requestFlowSeed + 53
        requestFlowState = after % 128
        return result
    }

    private suspend fun postConfirmation(user: String): ApiResponse<Unit> {
        // The path is relative. The endpoint gets baseUrl prepended, while createHttpRequest
        // receives only this relative path. For user u the path ends in
        // /users/u/touchConfirmation.
        val url = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.appId()}/users/$user/touchConfirmation"
        val endpoint = Endpoint(environmentConfig.baseUrl + url)
        val provider = dataProvider

        // These arguments come from platform calls with fixed inputs.
        val offset = 190 - AndroidCharacter.getMirror('0').code
        val length = 4 - TextUtils.indexOf("", "")
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // Rotation is 3 minus the sign of the scroll friction, so a positive friction gives 2,
        // zero gives 3 and a negative one gives 4.
        val rotation = 3 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
        // intern returns the pooled instance, so equal decoded strings share one object.
        val requestMethod = decodeString(offset, length, rotation, true, "").intern()

        val request = createHttpRequest(requestMethod, url)
        val content = Content2("")
        // The anonymous TypeToken subclass captures Unit as the response type that executeDelete
        // receives.
        val type: Type = object : TypeToken<Unit>() {}.type
        val result: ApiResponse<Unit> = provider.executeDelete(endpoint, request, content, type)
        val step = requestFlowState + 69
        requestFlowSeed = step % 128
        return result
    }

    /**
     * Everything here is static and shared across all service instances.
     */
    companion object {
        @JvmField
        val methodNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val methodNameKey: Int = 248

        private var decodeFlowState: Int = 0
        private var decodeFlowSeed: Int = 1
        private var requestFlowState: Int = 0
        private var requestFlowSeed: Int = 1
        /**
         * Passed unchanged as the second argument of every per-char transform call.
         */
        private var charKey: Int = 324602611

        // Shifts each char by the offset, maps it through a reflectively resolved
        // transform, then optionally rotates and reverses the result.
        private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean, source: String?): String {
            val entry = decodeFlowSeed + 53
            decodeFlowState = entry % 128
            val chars: CharArray?
            if (source == null) {
                chars = null
            } else {
                val step = decodeFlowState + 1
                decodeFlowSeed = step % 128
                chars = source.toCharArray()
            }
            // Nothing in this method advances state.index itself, so the loop only ends through
            // the reflective call that receives state.
            val state = DecodeState3()
            var output = CharArray(length)
            state.index = 0
            val loopStep = decodeFlowState + 115
            decodeFlowSeed = loopStep % 128
            while (state.index < length) {
                state.current = chars!![state.index]
                // The char code is shifted by offset. For example, code 97 with offset 10 becomes
                // 107.
                output[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val original = output[position]
                val key = charKey
                val transformed = try {
                    // The Method is resolved once per fixed cache key and then reused. It is
                    // invoked with a null receiver, so it must be static.
                    var method: Any? = ReflectionCache.cache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - TextUtils.getTrimmedLength(""),
                            1748 - ExpandableListView.getPackedPositionGroup(0L),
                            (40782 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, original.code, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target. Rethrowing the cause
                    // surfaces the original exception, and an exception with no cause is rethrown
                    // unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                output[position] = transformed
                try {
                    var method: Any? = ReflectionCache.cache.get(1430869367)
                    if (method == null) {
                        val classSeed = 42 - Color.alpha(0)
                        val minVolume = AudioTrack.getMinVolume()
                        val owner = ReflectionCache.loadClass(
                            classSeed,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 293,
                            View.combineMeasuredStates(0, 0).toChar()
                        ) as Class<*>
                        val seed: Byte = 0
                        // All-zero seeds select the method name produced by decodeMethodName.
                        method = owner.getMethod(decodeMethodName(seed, seed, seed), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // This is a left rotation by rotation places and requires rotation ≤ length. For
            // "abcd" with rotation 1, copy[1..3] fills output[0..2] and copy[0] lands at
            // output[3], giving "bcda".
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(output, 0, copy, 0, length)
                System.arraycopy(copy, 0, output, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, output, 0, length - state.rotation)
            }
            if (reverse) {
                val step = decodeFlowState + 43
                decodeFlowSeed = step % 128
                val reversed: CharArray
                // Both branches allocate an array of the same size. They differ only in whether
                // filling starts at index 0 or 1.
                if (step % 2 == 0) {
                    reversed = CharArray(length)
                    state.index = 1
                } else {
                    reversed = CharArray(length)
                    state.index = 0
                }
                while (state.index < length) {
                    val reverseStep = decodeFlowSeed + 97
                    decodeFlowState = reverseStep % 128
                    // Mirrors the position. With length 4, index 0 takes output[3] and index 3
                    // takes output[0].
                    reversed[state.index] = output[length - state.index - 1]
                    try {
                        var method: Any? = ReflectionCache.cache.get(1430869367)
                        if (method == null) {
                            val classSeed = 42 - KeyEvent.getDeadChar(0, 0)
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(
                                classSeed,
                                294 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            method = owner.getMethod(decodeMethodName(seed, seed, seed), Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // From here on, the reversed buffer replaces the rotated one as the result.
                output = reversed
            }
            return String(output)
        }

        /**
         * Builds a name from methodNameBytes. Each output byte is the running sum of a start value
         * and the source bytes read so far. The seeds scale length, start index and start value by
         * 4.
         */
        private fun decodeMethodName(lengthSeed: Byte, indexSeed: Byte, valueSeed: Byte): String {
            // With all seeds zero, length is 1, so the loop writes one byte and returns before
            // source is ever read.
            val length = 1 - lengthSeed * 4
            val source: ByteArray? = methodNameBytes
            var index = 3 - indexSeed * 4
            var value = valueSeed * 4 + 121
            val result = ByteArray(length)
            val last = length - 1
            val position0 = 0
            // A null source only shifts the start value by last. Any later pass would then fail at
            // the !! read.
            if (source == null) {
                value = last + value
            }
            var position = position0
            while (true) {
                index++
                result[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                // The index was already incremented before the write, so with zero seeds the first
                // byte read would come from position 4.
                val next = source!![index]
                position++
                value = next + value
            }
        }
    }
}
