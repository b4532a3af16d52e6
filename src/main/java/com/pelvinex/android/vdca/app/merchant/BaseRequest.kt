/*
 * Sends the merchants-and-pays request for the configured app. It builds the wallets path, adds a
 * signed header to the default headers, encrypts the request body and casts the encrypted reply to
 * the response model. Header names are produced at runtime by decode, which shifts characters and
 * passes each one through methods loaded by reflection and cached in ReflectionCache. methodName
 * supplies the name of one of those methods, and subclasses may override fetchMerchantsAndPays to
 * return canned data.
 */
package com.pelvinex.android.vdca.app.merchant

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader
import com.pelvinex.android.vdca.app.keys2.castResult
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysRequest
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysResponse
import java.lang.reflect.Method

/**
 * Base class for requests used in VCF
 *
 */
open class BaseRequest(environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration)
    : RequestHeaders(environmentConfig, httpConfig) {

    /**
     * Makes a call to merchants and pays api
     *
     * @param request the [VCFMerchantsAndPaysRequest]
     * @return an [ApiResponse] with the [VCFMerchantsAndPaysResponse]
     */
    open suspend fun fetchMerchantsAndPays(request: VCFMerchantsAndPaysRequest): ApiResponse<VCFMerchantsAndPaysResponse> {
        // The path holds the product path, the external app id and the wallets segment but not the
        // base URL. buildSignedHeader signs this relative form, while the request itself goes to
        // baseUrl plus this path.
        val endpoint = "" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.getExternalAppId() + "/wallets"
        // The reply is first parsed as EncryptedDataModel through the TypeToken type and only then
        // turned into VCFMerchantsAndPaysResponse by castResult, so the wire type and the returned
        // model differ. Both header names come from decode and are interned.
        return dataProvider.executeDelete<EncryptedDataModel>(
                endpoint = Endpoint(environmentConfig.baseUrl + endpoint),
                request = defaultHeaders.newBuilder().add(
                        decode(SystemClock.currentThreadTimeMillis().compareTo(-1L) + 222,
                                13 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                Color.argb(0, 0, 0, 0) + 4, true, "").intern(),
                        buildSignedHeader(
                                decode(ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 196,
                                        Color.argb(0, 0, 0, 0) + 4,
                                        2 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                                        false, "").intern(),
                                endpoint)).build(),
                body = encryptResponse(request),
                type = object : TypeToken<EncryptedDataModel>() {}.type)
                .castResult(VCFMerchantsAndPaysResponse::class.java)
    }

    companion object {
        /**
         * Passed as the second argument to the reflected per-character transform in decode.
         */
        private const val DECODE_KEY = 324602554

        private val methodNameTable: ByteArray? = byteArrayOf()

        /**
         * Decodes an obfuscated string: shifts each char, maps it through a reflectively loaded
         * transform, then optionally rotates and reverses the result.
         */
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
            val source = encoded.toCharArray()
            // The loop below never advances state.index itself. The second reflected call gets
            // this same DecodeState as both arguments, so the loop ends only if that call moves
            // state.index forward.
            val state = DecodeState3()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source[state.index]
                // First step for each char: add offset to the source char's code, so offset 3
                // turns code 97 into 100, before the reflected transform rewrites it.
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val shifted = result[position]
                val transformed = try {
                    // The method is resolved once by reflection and kept in ReflectionCache under
                    // a fixed key, and later calls from any decode reuse it.
                    var method = ReflectionCache.cache[1538736514]
                    if (method == null) {
                        method = (ReflectionCache.findClass((ViewConfiguration.getScrollBarSize() shr 8) + 35,
                                1747 - TextUtils.lastIndexOf("", '0', 0),
                                (View.MeasureSpec.getSize(0) + 40782).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[1538736514] = method
                    }
                    (method as Method).invoke(null, shifted.code, DECODE_KEY) as Char
                } catch (e: Throwable) {
                    // Unwraps the InvocationTargetException that Method.invoke throws, so callers
                    // see the invoked method's own exception rather than the reflection wrapper.
                    throw e.cause ?: e
                }
                result[position] = transformed
                try {
                    var method = ReflectionCache.cache[1430869367]
                    if (method == null) {
                        val zero = PointF.length(0.0f, 0.0f)
                        val holder = ReflectionCache.findClass(
                                42 - (if (zero > 0.0f) 1 else if (zero == 0.0f) 0 else -1),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 293,
                                Color.green(0).toChar()) as Class<*>
                        method = holder.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Left-rotates the chars by rotation places. With length 5 and rotation 2, abcde
            // becomes cdeab: copy[2..5) moves to the front and copy[0..2) moves to the end. A
            // rotation above length makes arraycopy throw.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reverses after any rotation, so cdeab becomes baedc. This loop also relies on the
            // reflected call with state to advance state.index.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        // Uses the same cache key as the first loop, so the method found there is
                        // reused and this lookup runs only if nothing is cached yet.
                        var method = ReflectionCache.cache[1430869367]
                        if (method == null) {
                            val holder = ReflectionCache.findClass(
                                    42 - ExpandableListView.getPackedPositionGroup(0L),
                                    TextUtils.getOffsetBefore("", 0) + 293,
                                    (ImageFormat.getBitsPerPixel(0) + 1).toChar()) as Class<*>
                            method = holder.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.cache[1430869367] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            return String(result)
        }

        /**
         * Builds a method name from [methodNameTable]; bytes are widened to chars with a zero high byte.
         */
        private fun methodName(first: Short, count: Short, seed: Byte): String {
            val table = methodNameTable
            // Reading starts at 4 minus twice first and emits count*3+1 bytes, each being the
            // previous value plus the next table byte. With count 0, as in both calls, one byte is
            // written and the table is never read.
            var index = 4 - first * 2
            var value = seed * 3 + 121
            val size = count * 3 + 1
            val bytes = ByteArray(size)
            var written = 0
            if (table == null) {
                value = index++ + value
            }
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == size) {
                    // Masking with 0xff widens bytes as unsigned, so byte -1 becomes char 255
                    // rather than a negative code.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                val step = table!![index]
                index++
                written = next
                value += step
            }
        }
    }
}
