/*
 * Sends a VTDValidationRequest through the inherited dataProvider's executeDelete and returns the
 * response parsed as JsonElement. fetchValidation builds the endpoint from environmentConfig's
 * base URL and external app id and starts from defaultHeaders. It adds one header carrying
 * RequestFactory.buildSignedHeader and another carrying the dfpSessionProvider value, then uses
 * RequestFactory.encryptResponse of the request as the body. The header names and the signing
 * label come from the companion's decodeString. It shifts each character by an offset, maps it
 * through a reflectively loaded transform keyed by keyValue, then rotates the result left and
 * reverses it when asked. Reflected methods are cached in ReflectionCache.methodCache, and
 * decodeName builds the step method's name from decodeTable.
 */
package com.pelvinex.android.vdca.app.validation5

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDValidationRequest
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * The constructor parameters are passed straight to RequestHeaders; environmentConfig,
 * dataProvider and defaultHeaders are read from there.
 */
class ValidationFetcher(
    environmentConfiguration: EnvironmentConfiguration,
    dataProvider: HttpConfiguration
) : RequestHeaders(environmentConfiguration, dataProvider) {

  /**
   * Returns the ApiResponse from executeDelete unchanged. Exceptions from signing, encryption or
   * the call itself reach the caller.
   */
  suspend fun fetchValidation(request: VTDValidationRequest): ApiResponse<JsonElement> {
    // path1 comes from externalAppId and feeds both the URL and the signed header, so the two stay
    // consistent.
    val path1 = "" + environmentConfig.externalAppId() + ""
    val dataProvider = this.dataProvider
    val endPoint = Endpoint(environmentConfig.baseUrl() + "" + path1 + "")
    val headersBuilder = defaultHeaders.newBuilder()
    // The offset, length and rotation for each decoded name come from a fixed number adjusted by
    // the result of a platform call.
    val firstOffset = 124 - KeyEvent.getDeadChar(0, 0)
    val firstLength = 12 - TextUtils.lastIndexOf("", '0', 0, 0)
    val firstRotation = 2 - TextUtils.getOffsetAfter("", 0)
    val firstOut = arrayOfNulls<Any>(1)
    decodeString(firstOffset, firstLength, firstRotation, false, "", firstOut)
    val firstHeaderName = (firstOut[0] as String).intern()
    val uptimeMillis = SystemClock.uptimeMillis()
    // A positive uptime gives offset 98; zero would give 97.
    val labelOffset = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 97
    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
    // The sign of complexToFraction sets the length: zero gives 4, a positive value 5 and a
    // negative value 3.
    val labelLength = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 4
    val labelRotation = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1
    val labelOut = arrayOfNulls<Any>(1)
    decodeString(labelOffset, labelLength, labelRotation, false, "", labelOut)
    // The header value is RequestFactory.buildSignedHeader over this fetcher, the decoded label
    // and path1.
    val withSignedHeader = headersBuilder.addHeader(
        firstHeaderName,
        RequestFactory.buildSignedHeader(
            this,
            (labelOut[0] as String).intern(),
            path1
        )
    )
    val secondOffset = Color.green(0) + 116
    // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216 as an Int, so the length is 12.
    val secondLength = -16777204 - Color.rgb(0, 0, 0)
    val secondRotation = 6 - KeyEvent.getModifierMetaStateMask().toByte()
    val secondOut = arrayOfNulls<Any>(1)
    decodeString(secondOffset, secondLength, secondRotation, false, "", secondOut)
    val secureHeaders = withSignedHeader
        .addHeader((secondOut[0] as String).intern(), environmentConfig.dfpSessionProvider())
        .build()
    // The request body is whatever RequestFactory.encryptResponse returns for the request.
    val body = RequestFactory.encryptResponse(this, request)
    // This JsonElement type tells executeDelete how to parse the response body.
    val type: Type = JsonElementTypeToken().type
    val response: ApiResponse<JsonElement> = dataProvider.executeDelete(
        endPoint,
        secureHeaders,
        body,
        type
    )
    // Counter bookkeeping modulo 128, reached only when executeDelete returns normally.
    val counter = tempIndex + 3
    lastIndex = counter % 128
    val parity = counter % 2
    return response
  }

  /**
   * Every instance shares this state. decodeTable feeds decodeName, and keyValue is the second
   * argument to the character transform.
   */
  companion object {
    @JvmField
    var decodeTable: ByteArray? = null
    @JvmField
    var decodeBase: Int = 0
    private var counterA:Int = 0
    private var counterB:Int = 1
    private var tempIndex:Int = 0
    private var lastIndex:Int = 1
    private var keyValue:Int = 324602591

    /**
     * Runs once when the companion loads, so decodeTable is set before the first decodeString
     * call.
     */
    init {
      initDecodeTable()
      counterA = 0
      counterB = 1
      tempIndex = 0
      lastIndex = 1
      keyValue = 324602591
    }

        /**
         * Decodes an obfuscated literal into out[0]. Each character is shifted, passed through a
         * reflectively loaded transform, then the result is optionally rotated and reversed.
         */
        private fun decodeString(
            offset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            encoded: String?,
            out: Array<Any?>
        ) {
            // A null literal leaves chars null, and the first loop iteration then throws
            // NullPointerException. length must not exceed the literal's size.
            val chars = encoded?.toCharArray()
            val state = DecodeState3()
            var decoded = CharArray(length)
            state.position = 0
            while (state.position < length) {
                val counter = counterA + 83
                counterB = counter % 128
                val parity = counter % 2
                state.currentChar = chars!![state.position]
                // Shifts the character code by offset, truncated to 16 bits by toChar; for
                // example, offset 124 and code 1 give 125.
                decoded[state.position] = (offset + state.currentChar.code).toChar()
                val index = state.position
                val current = decoded[index]
                val charValue: Char
                try {
                    // The transform is cached under id 1538736514 and resolved as a static method
                    // taking two ints.
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        val classOffset = 35 - TextUtils.getOffsetAfter("", 0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.loadClass(
                            classOffset,
                            1749 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            ((ViewConfiguration.getPressedStateDuration() shr 16) + 40782).toChar()
                        ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    // The transform receives the shifted code and keyValue and returns the final
                    // character for this position.
                    charValue = (method as Method).invoke(null, current.code, keyValue) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = charValue
                // Advances state.position through the reflectively loaded step method.
                try {
                    // Both step-method sites share id 1430869367, so the first site to run loads
                    // the class for both loops.
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val stateClass = ReflectionCache.loadClass(
                            43 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                            292 - TextUtils.indexOf("", '0', 0, 0),
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                        ) as Class<*>
                        val nameBase: Byte = 0
                        val nameSeed = nameBase
                        val nameOut = arrayOfNulls<Any>(1)
                        // With lengthSeed 0, decodeName produces a one-byte method name.
                        decodeName(nameBase, nameSeed.toInt(), (nameSeed - 1).toByte().toShort(), nameOut)
                        method = stateClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation. destArray is a snapshot: its first rotation characters
            // move to the end and the rest move to the front, so with length 5 and rotation 2,
            // abcde becomes cdeab. rotation must not exceed length, or arraycopy throws.
            if (rotation > 0) {
                state.rotation = rotation
                val destArray = CharArray(length)
                System.arraycopy(decoded, 0, destArray, 0, length)
                System.arraycopy(destArray, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(
                    destArray,
                    state.rotation,
                    decoded,
                    0,
                    length - state.rotation
                )
            }
            // Writes decoded in reverse into destArray and swaps it in after the loop; for
            // example, cdeab becomes baedc.
            if (reverse) {
                val destArray = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    // Reads from the end of decoded: position 0 takes index length - 1.
                    destArray[state.position] = decoded[length - state.position - 1]
                    try {
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val stateClass = ReflectionCache.loadClass(
                                43 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                                KeyEvent.keyCodeFromString("") + 293,
                                Gravity.getAbsoluteGravity(0, 0).toChar()
                            ) as Class<*>
                            val nameBase: Byte = 0
                            val nameSeed = nameBase
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameBase, nameSeed.toInt(), (nameSeed - 1).toByte().toShort(), nameOut)
                            method = stateClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Counter bookkeeping modulo 128, updated once per reversed character.
                    val counter = counterB + 3
                    counterA = counter % 128
                    val parity = counter % 2
                }
                decoded = destArray
            }
            out[0] = String(decoded)
        }

        /** Builds a short name from decodeTable into out[0]. */
        private fun decodeName(
            base: Byte,
            lengthSeed: Int,
            offsetSeed: Short,
            out: Array<Any?>
        ) {
            val table = decodeTable
            // index starts at offsetSeed + 4 and is incremented before each read, so the first
            // table byte used is at offsetSeed + 5.
            var index = offsetSeed + 4
            var value = base * 4 + 121
            // size is 3 * lengthSeed + 1, so lengthSeed 1 yields 4 bytes. Each later byte is the
            // previous value plus the next table byte.
            val size = lengthSeed * 3 + 1
            val bytes = ByteArray(size)
            var position: Int
            // With a null table, the start value is raised by size before the loop.
            if (table == null) {
                value += size
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                // toByte keeps only the low eight bits of the running value.
                bytes[position] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps every byte to the char with the same low eight bits.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += table!![index]
                position = next
            }
        }

        /**
         * Called from the companion init to set decodeTable, which decodeName reads, and
         * decodeBase.
         */
        internal fun initDecodeTable() {
            decodeTable = byteArrayOf()
            decodeBase = 56
        }
    }
}
