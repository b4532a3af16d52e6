/*
 * Fetches an encrypted SDK payload for one user's payment instrument and unwraps the reply.
 * fetchSdkPayload builds the URL from the inherited environment configuration and adds two named
 * headers. It then encrypts the request body through RequestFactory and sends it with
 * dataProvider.executeDelete, and a successful body's encryptedData is parsed into
 * EncryptedPayloadResponse. The header names come from the companion's decode, which changes
 * counters shared by every call and finds its helper methods by reflection, caching them in
 * ReflectionCache.methodCache; decodeName supplies those method names from nameTable.
 */
package com.pelvinex.android.vdca.app.payload2

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CheckoutViewModel
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaCovStepUpService.model.EncryptedPayloadRequest
import com.pelvinex.mobileEnablement.visaCovStepUpService.model.EncryptedPayloadResponse
import java.lang.reflect.Method

/**
 * environmentConfig, dataProvider and defaultHeaders used below are members inherited from
 * RequestHeaders; the constructor parameters only feed its constructor.
 */
class SdkPayloadRepository(
    environmentConfig: EnvironmentConfiguration,
    dataProvider: HttpConfiguration,
) : RequestHeaders(environmentConfig, dataProvider) {

    suspend fun fetchSdkPayload(
        userId: String,
        instrumentId: String,
        requestBody: EncryptedPayloadRequest,
    ): ApiResponse<EncryptedPayloadResponse> {
        // userId and instrumentId go into the path unescaped, and this same relative path is later
        // signed, so the URL and the signature always cover identical text.
        val path = "${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$instrumentId/sdkPayload"
        // baseUrl is joined without a separator, so it must already end where the path should
        // start.
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        // Adds two headers to a builder made from defaultHeaders; the header names come from
        // decode at call time, and the first value is signed over path.
        val headers = defaultHeaders.newBuilder()
            .header(
                decode("", 13 - TextUtils.getTrimmedLength("")).intern(),
                RequestFactory.buildSignedHeader(this, decode("", View.getDefaultSize(0, 0) + 4).intern(), path),
            )
            .header(decode("", 12 - KeyEvent.keyCodeFromString("")).intern(), environmentConfig.dfpSessionProvider)
            .build()
        // The request is encrypted before sending; the encrypted value, not requestBody itself, is
        // what executeDelete carries.
        val encrypted = RequestFactory.encryptResponse(this, requestBody)
        val result = dataProvider.executeDelete<EncryptedDataModel>(endpoint, headers, encrypted, object : TypeToken<EncryptedDataModel>() {}.type)

        // Only Success is unwrapped: the registry's client parses its encryptedData into
        // EncryptedPayloadResponse. Error keeps the status and request type but no body, and
        // Failure passes its result through.
        return when (result) {
            is ApiResponse.Success -> ApiResponse.Success(
                result.statusCode,
                result.requestType,
                CryptoClientRegistry.getClient()
                    .fromJson(result.body.encryptedData, object : TypeToken<EncryptedPayloadResponse>() {}.type),
            )
            is ApiResponse.Error -> ApiResponse.Error(result.statusCode, result.requestType)
            is ApiResponse.Failure -> ApiResponse.Failure(result.result)
        }
    }

    companion object {
        @JvmField
        val nameTable: ByteArray = byteArrayOf()

        @JvmField
        val nameSeed: Int = 20

        /**
         * stepCounter and roundCounter live in the companion, so every decode call starts from the
         * values the previous call left; both stay within 0 to 127.
         */
        private var stepCounter = 0
        private var roundCounter = 1
        /**
         * The shift keys are XORed with a long constant and cut to a char before use, while the
         * mix keys go to the round function unchanged.
         */
        private var secondMixKey = '\ue2be'
        private var firstShiftKey = '\u5013'
        private var firstMixKey = '\u4036'
        private var secondShiftKey = '\ue3bf'

        // Decodes an encoded string two chars at a time over 16 rounds; the round
        // function and the index step are resolved reflectively and cached.
        private fun decode(encoded: String, length: Int): String {
            stepCounter = (roundCounter + 101) % 128
            val source = encoded.toCharArray()
            // state.position indexes the current two-char block; only the reflective call after
            // each block changes it, so the loop ends only if that call moves it forward.
            val state = CheckoutViewModel()
            val decoded = CharArray(source.size)
            state.position = 0
            val block = CharArray(2)
            while (state.position < source.size) {
                val parity = stepCounter + 125
                roundCounter = parity % 128
                // delta falls by 40503 each round as an Int: 58224, then 17721, then -22782,
                // reaching -589824 after all 16 rounds.
                var delta = 58224
                if (parity % 2 == 0) {
                    block[0] = source[state.position]
                    block[0] = source[state.position * 0]
                } else {
                    block[0] = source[state.position]
                    // Reads two chars, so an odd-length input throws on its last block.
                    block[1] = source[state.position + 1]
                }
                // Each round replaces block[1] with a function of block[0], then block[0] with a
                // function of the new block[1], so the order of the two halves matters.
                for (round in 0 until 16) {
                    stepCounter = (roundCounter + 73) % 128
                    val right = block[1]
                    val left = block[0]
                    val mixed = (left.code + delta) xor
                        ((left.code shl 4) + (firstShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val firstValue = try {
                        val args = arrayOf<Any?>(right.code, mixed, shifted, firstMixKey.code)
                        // Both halves share cache key 430886635, so whichever lookup misses first
                        // resolves the method, and later rounds and calls reuse it.
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val first = -16777181 - Color.rgb(0, 0, 0)
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = ReflectionCache.resolveClass(
                                first,
                                1499 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                (17037 - Color.argb(0, 0, 0, 0)).toChar(),
                            ) as Class<*>
                            // The method is invoked with a null receiver, so it must be static,
                            // take four int parameters and return a char.
                            method = owner.getMethod(
                                decodeName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps the exception raised inside the reflected method so callers see
                        // its own type; a failure with no cause is rethrown as is.
                        throw e.cause ?: e
                    }
                    block[1] = firstValue
                    val keep = block[0]
                    val mixedSecond = (firstValue.code + delta) xor
                        ((firstValue.code shl 4) + (secondShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedSecond = firstValue.code ushr 5
                    val secondValue = try {
                        val args = arrayOf<Any?>(keep.code, mixedSecond, shiftedSecond, secondMixKey.code)
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val first = 35 - ExpandableListView.getPackedPositionGroup(0L)
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.resolveClass(
                                first,
                                (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1500,
                                ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 17037).toChar(),
                            ) as Class<*>
                            method = owner.getMethod(
                                decodeName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = secondValue
                    delta -= 40503
                }
                decoded[state.position] = block[0]
                decoded[state.position + 1] = block[1]
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(665901706)
                    if (method == null) {
                        val first = 35 - (ViewConfiguration.getTouchSlop() shr 8)
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner = ReflectionCache.resolveClass(
                            first,
                            1498 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                            (17036 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                        ) as Class<*>
                        method = owner.getMethod(decodeName(1, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // length must not exceed the source length, or the String constructor throws.
            return String(decoded, 0, length)
        }

        // Builds a method name from the name table; each byte becomes one char.
        private fun decodeName(seed: Short, half: Int, offset: Byte): String {
            // tableIndex starts at 4 when offset is 0 and drops by four for each step of offset;
            // value starts at 104 minus seed.
            var tableIndex = 4 - offset * 4
            var value = 104 - seed
            val table = nameTable
            // The result always has an odd length: half 2 gives five bytes, reading table entries
            // 4 to 7 when offset is 0.
            val size = half * 2 + 1
            val bytes = ByteArray(size)
            var position = 0
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                // With half 0 the first byte is written and the loop returns before any table
                // entry is read.
                if (next == size) {
                    // This String constructor uses 0 as the high byte, so each byte becomes one
                    // char from 0 to 255, even when the byte is negative.
                    return java.lang.String(bytes, 0).toString()
                }
                value += -table[tableIndex]
                position = next
                tableIndex++
            }
        }
    }
}
