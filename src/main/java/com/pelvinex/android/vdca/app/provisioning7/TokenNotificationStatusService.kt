/*
 * Fetches the notification status of one provisioned token over HTTP and returns the parsed
 * ApiResponse. The public entry delegates to a private method, which builds the path from
 * externalAppId and tokenId, decodes a request method, a header name and a parameter name, and
 * attaches the access token under both. The decode routine shifts each char by an offset and
 * passes it through a reflectively resolved transform. It can then rotate the result left and
 * reverse it. Resolved methods are stored in ReflectionCache.methodCache under fixed keys, and a
 * CharShiftState carries the index that the reflective advance call moves.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.cipher.CharShiftState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.TokenNotificationStatus
import java.lang.reflect.Method

internal class TokenNotificationStatusService internal constructor(env: EnvironmentConfiguration = SdkConfig.client, http: HttpConfiguration = SdkConfig.session) : RequestHeaders(env, http) {

    /**
     * Passes both arguments through unchanged. The private method does all the work.
     */
    suspend fun fetchTokenNotificationStatus(accessToken: String = "", tokenId: String): ApiResponse<TokenNotificationStatus> {
        return requestTokenNotificationStatus(accessToken, tokenId)
    }

    private suspend fun requestTokenNotificationStatus(accessToken: String, tokenId: String): ApiResponse<TokenNotificationStatus> {
        // The token id sits between two fixed path segments. baseUrl is added only when the
        // Endpoint is built.
        val endPointUrl = "" + environmentConfig.externalAppId + "/provisionedTokens/" + tokenId + "/tokenNotificationStatus"
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        // The arguments are, in order: an offset from 147 and a shifted platform value, a length
        // of 3 plus the sign of a packed list position, a rotation of 2 minus getMode(0), which is
        // 2, and reverse set to true.
        val requestMethod = decode(
            147 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 3,
            2 - View.MeasureSpec.getMode(0),
            true,
            ""
        )
        val okHttpClientRequestBuilder = RequestFactory.createHttpRequest(this, requestMethod.intern(), endPointUrl, null, null, CryptoClientRegistry.clientId).newBuilder()

        // The header and parameter names are decoded without reversal. Their rotation is 4 and 3
        // respectively once the platform terms are counted.
        val headerName = decode(TextUtils.lastIndexOf("", '0') + 176, Gravity.getAbsoluteGravity(0, 0) + 9, TextUtils.lastIndexOf("", '0') + 4, false, "")
        okHttpClientRequestBuilder.addHeader(headerName.intern(), accessToken)
        val parameterName = decode(android.os.Process.getGidForName("") + 176, TextUtils.lastIndexOf("", '0', 0) + 10, 3 - View.combineMeasuredStates(0, 0), false, "")
        okHttpClientRequestBuilder.add(parameterName.intern(), accessToken)
        // The type token tells dataProvider to parse the body as TokenNotificationStatus.
        val response = dataProvider.execute<TokenNotificationStatus>(Endpoint(environmentConfig.baseUrl + endPointUrl), okHttpClientRequestBuilder.build(), TokenNotificationStatusTypeToken().type)
        return response
    }

    companion object {
        @JvmField
        val nameData: ByteArray = byteArrayOf()

        @JvmField
        val nameDataTag: Int = 41

        /**
         * Passed as the second int to the per-char transform on every char.
         */
        private const val CHAR_KEY = 324602503

        // Shifts each char, runs it through a reflectively loaded transform, then optionally rotates and reverses the result.
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
            // The encoded text must have at least length chars, since the loop indexes it up to
            // length - 1.
            val source = encoded.toCharArray()
            val state = CharShiftState()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source[state.index]
                // The shift uses Int arithmetic, and toChar keeps the low 16 bits, so large
                // offsets wrap.
                chars[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val current = chars[position]
                val transformed = try {
                    var transform = ReflectionCache.methodCache[1538736514]
                    if (transform == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.resolveClass(
                            35 - KeyEvent.normalizeMetaState(0),
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1747,
                            (View.MeasureSpec.getSize(0) + 40782).toChar()
                        ) as Class<*>
                        transform = owner.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = transform
                    }
                    (transform as Method).invoke(null, current.code, CHAR_KEY) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The transformed char replaces the shifted one at the same position.
                chars[position] = transformed
                // Advances the state's index
                try {
                    // This cache key is shared with the reversal loop below, so one resolution
                    // serves both loops.
                    var advance = ReflectionCache.methodCache[1430869367]
                    if (advance == null) {
                        val owner = ReflectionCache.resolveClass(
                            (android.os.Process.myTid() shr 22) + 42,
                            TextUtils.getCapsMode("", 0, 0) + 293,
                            KeyEvent.normalizeMetaState(0).toChar()
                        ) as Class<*>
                        advance = owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // A left rotation by rotation, done through a full copy. For length 3 and rotation 2,
            // [a, b, c] becomes [c, a, b]. rotation must not exceed length, or the arraycopy
            // length goes negative.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            // The index is reset to 0 here because the first pass left it at length. reversed[i]
            // takes chars[length - 1 - i].
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        var advance = ReflectionCache.methodCache[1430869367]
                        if (advance == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.resolveClass(
                                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 41,
                                (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 294,
                                (android.os.Process.myPid() shr 22).toChar()
                            ) as Class<*>
                            advance = owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The reversed array replaces the working one, so the rotation is applied before
                // the reversal.
                chars = reversed
            }
            return String(chars)
        }

        // Builds a method name from nameData as running byte sums.
        private fun methodName(lengthSeed: Byte, valueSeed: Int, indexSeed: Byte): String {
            // The length is 2 × lengthSeed + 1, the start index is 4 - 2 × indexSeed, and the
            // start value is 121 - 4 × valueSeed. With all seeds 0, the result is the single byte
            // 121, and nameData is never read.
            val length = lengthSeed * 2 + 1
            var index = 4 - indexSeed * 2
            var value = 121 - valueSeed * 4
            val data = nameData
            val name = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                name[position] = value.toByte()
                if (position == last) {
                    return String(name, Charsets.ISO_8859_1)
                }
                value += data[index]
                index++
                position++
            }
        }
    }

}
