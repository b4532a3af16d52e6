/*
 * Sends a card verification request to a validation endpoint and returns the parsed
 * ApiResponse<Unit>. The call runs from execute through submitVerification to requestValidation,
 * and each step updates a pair of shared counters in the companion. requestValidation logs the
 * request and builds the endpoint from the environment configuration. It then gets the request's
 * first argument from decodeString and sends everything through the inherited dataProvider. The
 * two companion decoders look up helper methods by reflection once and cache them in
 * ReflectionCache.methods under fixed integer keys, so later calls skip the class lookup.
 */
package com.pelvinex.android.vdca.app.activationimpl

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.mapper2.SuspendMapper
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.Content2 as RequestContent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.VerifyCardRequest
import java.lang.reflect.Method

/**
 * Maps a VerifyCardRequest to ApiResponse<Unit>; environmentConfig and dataProvider used below
 * come from RequestHeaders, because the constructor parameters are not stored as properties here.
 */
class CardVerifier(
    environmentConfig: EnvironmentConfiguration,
    httpService: HttpConfiguration
) : RequestHeaders(environmentConfig, httpService), SuspendMapper<VerifyCardRequest, Unit> {
    override suspend fun execute(request: VerifyCardRequest): ApiResponse<Unit> {
        // The request counters alternate parity, so the throwing branch only runs on an even step.
        val step = requestCursorA + 109
        // Only requestCursorB is written here and submitVerification reads it next, so the two
        // methods pass values to each other through the shared counters.
        requestCursorB = step % 128
        if (step % 2 == 0) {
            submitVerification(request)
            throw NullPointerException()
        }
        return submitVerification(request)
    }

    /**
     * Mirrors execute with the other counter pair and forwards the same request to
     * requestValidation.
     */
    suspend fun submitVerification(request: VerifyCardRequest): ApiResponse<Unit> {
        val step = requestCursorB + 31
        requestCursorA = step % 128
        if (step % 2 != 0) {
            requestValidation(request)
            throw NullPointerException()
        }
        return requestValidation(request)
    }

    private suspend fun requestValidation(request: VerifyCardRequest): ApiResponse<Unit> {
        // The log uses the sorted serializer while the sent body uses plain toJson, so the logged
        // text and the sent bytes can differ in key order.
        HttpLogger.log("veryfyCardRequest = " + JsonHelper.toSortedJson(request))
        val endpoint = Endpoint("${environmentConfig.baseUrl}/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/resources/validation")
        // The content is passed both as the body of the HTTP request and again to
        // provider.execute.
        val content = RequestContent(JsonHelper.toJson(request))
        val provider = dataProvider
        val decoded = arrayOfNulls<Any>(1)
        // The decoded value comes back through the one-slot array, which is how both companion
        // decoders return their result.
        decodeString(
            Color.alpha(0) + 260,
            4 - (ViewConfiguration.getPressedStateDuration() shr 16),
            View.MeasureSpec.getSize(0) + 4,
            true,
            "",
            decoded
        )
        // Interning makes equal decoded strings share one instance across calls.
        val httpRequest = createHttpRequest((decoded[0] as String).intern(), "", body = content.body)
        // The anonymous TypeToken subclass keeps the Unit type at runtime so the provider knows
        // what to parse the response as.
        val type = object : TypeToken<Unit>() {}.type
        val response = provider.execute<Unit>(endpoint, httpRequest, content, type)
        // The counter is advanced only after the response arrives, so a throwing execute leaves it
        // unchanged.
        val step = requestCursorB + 99
        requestCursorA = step % 128
        return response
    }

    companion object {
        // Expands a byte table into a string, one char per byte with the high byte zero.
        @JvmStatic
        private fun decodeBytes(base: Int, offset: Short, length: Int, out: Array<Any?>) {
            // Worked example: a length of 0 gives size 1 and last 0, so the loop writes one byte
            // and returns before it reads the table.
            val size: Int = (length * 4) + 1
            var index = 4 - (offset * 3)
            var value = 121 - (base * 4)
            val table = encodedTable
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            if (table == null) {
                value = index + last
                index++
            }
            while (true) {
                bytes[position] = value.toByte()
                val nextPosition = position + 1
                // The exit check comes before the table read, so the table is read only between
                // written bytes, never after the last one.
                if (position == last) {
                    // Masking with 0xff keeps each char in 0 to 255 instead of sign-extending
                    // negative bytes.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = table!![index]
                index++
                position = nextPosition
                value = delta + value
            }
        }

        // Decodes a string char by char through reflectively resolved helpers, then rotates and optionally reverses it.
        @JvmStatic
        private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean, source: String?, out: Array<Any?>) {
            val chars = source?.toCharArray()
            val state = DecodeState()
            var result = CharArray(length)
            state.position = 0
            // Nothing in this loop body changes state.position except the reflected helper invoked
            // with state, so the loop ends only if that helper advances it.
            while (state.position < length) {
                val step = cursorA + 89
                cursorB = step % 128
                state.currentChar = chars!![state.position]
                // Each char is first shifted by offset before the reflected transform mixes it
                // with seedKey.
                result[state.position] = (offset + state.currentChar.code).toChar()
                val index = state.position
                val current = result[index]
                val key = seedKey
                val mixed = try {
                    // The method is resolved once and stored under this key, so later chars and
                    // later calls reuse it.
                    var transform = ReflectionCache.methods[1538736514]
                    if (transform == null) {
                        val distance = PointF.length(0.0f, 0.0f)
                        // The sign of the computed length is folded into -1, 0 or 1 and added to
                        // the base class index.
                        val classIndex = (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 35
                        val classOffset = ((Process.getThreadPriority(0) + 20) shr 6) + 1748
                        val minVolume = AudioTrack.getMinVolume()
                        transform = (ReflectionCache.loadClass(
                            classIndex,
                            classOffset,
                            (40782 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionCache.methods[1538736514] = transform
                    }
                    (transform as Method).invoke(null, current.code, key) as Char
                } catch (th: Throwable) {
                    // Reflection wraps the helper's exception, so the cause is rethrown to surface
                    // the helper's own error.
                    throw th.cause ?: th
                }
                // The transformed char replaces the shifted one in place at the same index.
                result[index] = mixed
                try {
                    var advance = ReflectionCache.methods[1430869367]
                    if (advance == null) {
                        val classIndex = AndroidCharacter.getMirror('0').code - 6
                        val classOffset = 292 - ImageFormat.getBitsPerPixel(0)
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val helperClass = ReflectionCache.loadClass(
                            classIndex,
                            classOffset,
                            (-1 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)).toChar()
                        ) as Class<*>
                        val methodName = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, methodName)
                        // The helper's method name comes from decodeBytes and takes two Object
                        // parameters, matching the call with state twice.
                        advance = helperClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[1430869367] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                val nextStep = cursorA + 1
                cursorB = nextStep % 128
            }
            // Rotates left by rotation: for "abcd" with rotation 1, the first char moves to the
            // end and the rest shift down, giving "bcda".
            if (rotation > 0) {
                state.rotation = rotation
                val rotated = CharArray(length)
                System.arraycopy(result, 0, rotated, 0, length)
                System.arraycopy(rotated, 0, result, result.size - state.rotation, state.rotation)
                System.arraycopy(rotated, state.rotation, result, 0, result.size - state.rotation)
            }
            if (reverse) {
                val step = cursorB + 123
                cursorA = step % 128
                val reversed = CharArray(length)
                state.position = if (step % 2 != 0) 1 else 0
                while (true) {
                    if (state.position >= length) {
                        result = reversed
                        break
                    }
                    // Fills from the end: with length 3, position 0 takes result[2] and position 2
                    // takes result[0].
                    reversed[state.position] = result[(result.size - state.position) - 1]
                    try {
                        var advance = ReflectionCache.methods[1430869367]
                        if (advance == null) {
                            val helperClass = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0', 0, 0) + 43,
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 293,
                                (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, methodName)
                            advance = helperClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1430869367] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                }
            }
            // The final string reflects the rotation and any reversal applied above.
            out[0] = String(result)
        }

        @JvmField
        val encodedTable: ByteArray? = ByteArray(0)

        @JvmField
        val tableSize = 191

        /**
         * These counters live in the companion, so every CardVerifier instance and both decoders
         * share and overwrite the same values.
         */
        private var cursorA = 0

        private var cursorB = 1

        private var requestCursorA = 0

        private var requestCursorB = 1

        /**
         * Passed as the second argument to the reflected transform for every char.
         */
        private var seedKey = 324602493
    }
}
