/*
 * Sends an OTP methods request and returns the result as an ApiResponse of OtpMethodsResponse.
 * fetchStepUp builds the endpoint from the environment configuration and adds one signed header
 * whose name and signing argument come from decodeString. It has RequestFactory produce the body,
 * calls the data provider's executeDelete and converts the reply with castResult. The companion
 * object holds mutable counters and key values that decodeString reads and writes on every call,
 * and reflective helper methods are cached in ReflectionCache.methodCache under fixed integer
 * keys, so each is looked up only until the first success.
 */
package com.pelvinex.android.vdca.app.stepup2

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpMethodsRequest
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpMethodsResponse
import java.lang.reflect.Method

class StepUpFetcher(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(
    environmentConfiguration,
    httpConfiguration
) {
    /**
     * Suspends while the data provider runs the call; path is computed once and used both for the
     * URL and as the signing input, so both stay consistent.
     */
    suspend fun fetchStepUp(
        request: OtpMethodsRequest
    ): ApiResponse<OtpMethodsResponse> {
        // Obfuscation counters; they do not change the result.
        nextState = (stateIndex + 1) % 128
        // This assignment replaces the previous one, so nextState ends as (stateIndex + 37) % 128,
        // for example 38 when stateIndex is 1.
        nextState = (stateIndex + 37) % 128
        val path = "" +
            environmentConfig.apiProductPath +
            "" +
            environmentConfig.externalAppId +
            ""
        val dataProvider =
            dataProvider

        // The full URL is baseUrl followed directly by path, with no separator added here.
        val endpoint = Endpoint(
            environmentConfig.baseUrl + path
        )

        // Request builder
        val builder = defaultHeaders.newBuilder()
        // decodeString writes its result into slot 0 of this array, so the String cast below
        // relies on that call completing without throwing.
        val headerNameOut = arrayOfNulls<Any>(1)
        decodeString("", (KeyEvent.normalizeMetaState(0) + 47225).toChar(), -1582593839 - Color.green(0), "", "", headerNameOut)
        val headerName = (headerNameOut[0] as String).intern()
        val signatureOut = arrayOfNulls<Any>(1)
        // The second decoded value becomes the first argument to buildSignedHeader, paired with
        // the same path used in the endpoint.
        decodeString("", (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 38343).toChar(), TextUtils.indexOf("", ""), "", "", signatureOut)
        val httpRequest =
            builder.addHeader(
                headerName,
                RequestFactory.buildSignedHeader(
                    this,
                    (signatureOut[0] as String).intern(),
                    path
                )
            ).build()

        // The body comes from RequestFactory given this fetcher and the request; the reply type
        // below is EncryptedDataModel, not OtpMethodsResponse.
        val requestBody =
            RequestFactory.encryptResponse(
                this,
                request
            )
        val responseTypeToken =
            ResponseTypeToken().type
        // The reply is kept typed as EncryptedDataModel until castResult converts it to the
        // declared response type.
        val response = dataProvider.executeDelete<EncryptedDataModel>(
            endpoint, httpRequest, requestBody, responseTypeToken
        )

        return RequestFactory.castResult(
            response, OtpMethodsResponse::class.java
        )
    }

    /**
     * Gson needs a subclass of TypeToken to keep the EncryptedDataModel type argument at runtime;
     * a plain class reference would lose it.
     */
    class ResponseTypeToken : TypeToken<EncryptedDataModel>()

    companion object {
        /**
         * Table read by buildMemberName; because it is non-null, buildMemberName takes its else
         * branch.
         */
        val encodedBytes: ByteArray? = byteArrayOf()

        /**
         * buildMemberName derives a name base from the low three bits, 177 and 7 giving 1, and a
         * start of 0.
         */
        val encodedSeed: Int = 177

        /**
         * decodeParity and decodeStep feed each other modulo 128 on every decodeString call and
         * every loop pass.
         */
        private var decodeParity: Int = 0

        private var decodeStep: Int = 1

        private var nextState: Int = 0

        private var stateIndex: Int = 1

        /**
         * keyLong7, keyInt7 and keyChar10 are each XORed with the same 64-bit constant before use
         * in the last mixing step.
         */
        private var keyLong7: Long = -7451566249856129855L

        private var keyInt7: Int = -583313992

        private var keyChar10: Char = '\u55b8'

        // Rebuilds an obfuscated string into out[0]; the mixing steps are resolved reflectively.
        private fun decodeString(text: String?, initialState: Char, delta: Int, shiftText: String?, seed: String?, out: Array<Any?>) {
            // Nulls are kept here but every array is later dereferenced with !!, so a null text,
            // shiftText or seed throws NullPointerException.
            val seedChars = seed?.toCharArray()
            val shiftChars = shiftText?.toCharArray()
            val textChars: CharArray?
            if (text != null) {
                val step = decodeParity + 83
                decodeStep = step % 128
                if (step % 2 == 0) {
                    textChars = text.toCharArray()
                    92 / 0
                } else {
                    textChars = text.toCharArray()
                }
            } else {
                textChars = null
            }
            val state = DecodeState7()
            // text must have at least four chars, because xorKey is indexed by state.index % 4,
            // and shiftText at least three, because window[2] is written; shorter input throws
            // ArrayIndexOutOfBoundsException.
            val length = textChars!!.size
            val xorKey = CharArray(length)
            val shiftLength = shiftChars!!.size
            val window = CharArray(shiftLength)
            System.arraycopy(textChars, 0, xorKey, 0, length)
            System.arraycopy(shiftChars, 0, window, 0, shiftLength)
            xorKey[0] = (xorKey[0].code xor initialState.code).toChar()
            window[2] = (window[2].code + delta).toChar()
            // The output has exactly one char per seed char, whatever the lengths of text and
            // shiftText.
            val outLength = seedChars!!.size
            val decoded = CharArray(outLength)
            state.index = 0
            while (state.index < outLength) {
                val step = decodeStep + 95
                decodeParity = step % 128
                // The first helper derives keyIndex from state; its name comes from
                // buildMemberName with count 0, giving a one-char name.
                val keyIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            AndroidCharacter.getMirror('0').code - 13,
                            539 - TextUtils.indexOf("", '0', 0),
                            TextUtils.getOffsetAfter("", 0).toChar()
                        ) as Class<*>
                        val nameBase: Byte = 0
                        val nameStart: Byte = nameBase
                        val nameOut = arrayOfNulls<Any>(1)
                        buildMemberName(nameBase.toShort(), nameStart.toInt(), nameStart, nameOut)
                        method = holder.getMethod(nameOut[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (exc: Throwable) {
                    // Reflection wraps the helper's exception in InvocationTargetException;
                    // rethrowing the cause surfaces the original error.
                    throw exc.cause ?: exc
                }
                // The second helper derives nextIndex from state; both indices must lie within
                // window and xorKey or the reads below throw.
                val nextIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            SystemClock.elapsedRealtime().compareTo(0L) + 34,
                            1852 - View.MeasureSpec.getSize(0),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (exc: Throwable) {
                    throw exc.cause ?: exc
                }
                val product = xorKey[state.index % 4].code * 32718
                val shiftChar = window[keyIndex]
                // The third helper takes state, the product and the window char and is called only
                // for its effect; its return value is ignored.
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = shiftChar.code
                    args[1] = product
                    args[0] = state
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                            1009 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                        ) as Class<*>
                        // With encodedSeed 177, nameBase is 1 and nameStart is 0, so the member
                        // name again has 1 * 0 * 2 + 1 = 1 char.
                        val nameBase = (encodedSeed and 7).toByte()
                        val nameStart = (nameBase - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildMemberName(nameBase.toShort(), nameStart.toInt(), nameStart, nameOut)
                        method = holder.getMethod(nameOut[0] as String, Any::class.java, Int::class.java, Int::class.java)
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (exc: Throwable) {
                    throw exc.cause ?: exc
                }
                val nextProduct = xorKey[nextIndex].code * 32718
                val nextShiftChar = window[keyIndex]
                // The fourth helper returns a Char that replaces window[nextIndex], so later
                // passes read the updated window.
                val mixedChar = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = nextShiftChar.code
                    args[0] = nextProduct
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.red(0) + 34,
                            View.MeasureSpec.getSize(0) + 69,
                            (TextUtils.indexOf("", "", 0, 0) + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (exc: Throwable) {
                    throw exc.cause ?: exc
                }
                window[nextIndex] = mixedChar
                // The carry left in state by the helpers becomes the xorKey entry used in the
                // output step just below.
                xorKey[nextIndex] = state.carry
                val position = state.index
                // Each output char is the seed char XORed with xorKey[nextIndex] and the three
                // masked keys, truncated first to Int and finally to Char.
                val mixed = (seedChars[state.index].code xor xorKey[nextIndex].code).toLong() xor (keyLong7 xor 0x4be1c877dd3b55b8L)
                decoded[position] = ((keyInt7.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                    (keyChar10.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            out[0] = String(decoded)
        }

        // Builds a reflective member name from encodedBytes into out[0].
        private fun buildMemberName(base: Short, position: Int, count: Byte, out: Array<Any?>) {
            // The buffer holds count * 2 + 1 bytes; the first is 98 - base, and each later byte
            // adds table[source], with source starting at position * 3 + 4.
            var source = position * 3 + 4
            var value = 98 - base
            val size = count * 2 + 1
            val table: ByteArray? = encodedBytes
            val buffer = ByteArray(size)
            val last = size - 1
            var index: Int
            // When the table is null, the start value is replaced by source + last.
            if (table == null) {
                value = source + last
                source++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                buffer[index] = value.toByte()
                // With count 0, last is 0, so the loop writes one byte and returns without reading
                // the table.
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name length equals
                    // size.
                    out[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += table!![source]
                source++
            }
        }
    }
}
