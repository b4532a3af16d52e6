/*
 * Fetches card details: fetchCardDetails builds the endpoint URL from the environment
 * configuration and adds two headers to the inherited default headers. It turns the payload into a
 * request body, sends it through the HTTP configuration's executeDelete and converts the encrypted
 * reply into VDCCardDetails. Header names come from decodeString, which passes each input char
 * through methods loaded by reflection and cached in ReflectionCache, and shares one DecodeState
 * between those calls. decodeMethodName builds the name used to look up one of those methods.
 */
package com.pelvinex.android.vdca.app.request

import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.castResult as convertResponse
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader as createHeaderValue
import com.pelvinex.android.vdca.app.keys2.encryptResponse as createRequestBody
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.displayCardService.model.VDCCardDetails
import java.lang.reflect.Method

/**
 * A class contains functions to call api to get card details
 *
 * @param environmentConfiguration
 * @param dataProvider
 */
class CardDetailsRequest(environmentConfiguration: EnvironmentConfiguration, dataProvider: HttpConfiguration):RequestHeaders(environmentConfiguration, dataProvider) {

    companion object {
        const val keyOffset13: Int = 121

        /** Table used to decode the names of reflectively called methods */
        @JvmField
        val keyBytes: ByteArray? = byteArrayOf()

        /**
         * Mixed with a fixed constant to form the xor mask applied to every decoded value, so
         * changing it changes every decoded string.
         */
        private var multiplier: Long = -9048280604545643594L

        /**
         * Decodes an obfuscated string with the help of reflectively loaded methods
         */
        private fun decodeString(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            // One state object is passed to both reflective methods, so its key and index carry
            // from one call to the next; key is set before the first call.
            val state = DecodeState8()
            state.key = key
            val length = chars.size
            // Holds one Long per input char, filled in the first pass and read in the second.
            val values = LongArray(length)
            state.index = 0
            // The loop has no increment of its own; it ends only if the second reflective call
            // moves state.index forward.
            while (state.index < chars.size) {
                // The slot is read before any call, so each result lands at the position of the
                // char it came from even after state.index changes.
                val position = state.index
                val current = chars[state.index]
                val decoded: Long = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = current.code
                    // Looked up once and then kept in ReflectionCache under a fixed key, so later
                    // chars and later decodes skip class loading.
                    var method: Any? = ReflectionCache.cache[459106349]
                    if (method == null) {
                        val classIndex = ExpandableListView.getPackedPositionChild(0L) + 36
                        val classOffset = TextUtils.lastIndexOf("", '0', 0) + 1290
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val decoderClass = ReflectionCache.loadClass(classIndex, classOffset,
                                (61008 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()) as Class<*>
                        // The method takes the char code and the state twice, matching args; with
                        // all seeds zero, decodeMethodName returns a one-char name without reading
                        // its table.
                        method = decoderClass.getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.cache[459106349] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a thrown exception in InvocationTargetException; rethrowing
                    // its cause gives callers the original error.
                    throw e.cause ?: e
                }
                values[position] = decoded xor (multiplier xor 0x8cdfb8acae1b65aL)
                try {
                    var method: Any? = ReflectionCache.cache[1192222371]
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 34,
                                1886 - TextUtils.lastIndexOf("", '0', 0, 0),
                                View.MeasureSpec.getMode(0).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            // Reset so the second pass starts at slot 0; again only the reflective call below
            // advances it.
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps the low 16 bits, so 0x10041L becomes the char 0x0041.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method: Any? = ReflectionCache.cache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0'),
                                1887 - TextUtils.getCapsMode("", 0, 0),
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * Returns lengthSeed*3+1 chars, where each byte after the first is the previous value
         * minus the next table entry.
         */
        private fun decodeMethodName(indexSeed: Short, valueSeed: Int, lengthSeed: Byte): String {
            val size = lengthSeed * 3 + 1
            val table = keyBytes
            var index = 4 - indexSeed * 4
            var value = valueSeed * 3 + 114
            val bytes = ByteArray(size)
            val last = size - 1
            var position = 0
            // With no table the start value becomes last minus value and the read position moves
            // on by one.
            if (table == null) {
                value = -value + last
                index++
            }
            while (true) {
                bytes[position] = value.toByte()
                // The check comes before the table read, so a one-byte result never touches the
                // table.
                if (position == last) {
                    // Each byte becomes the char with the same low eight bits
                    return String(CharArray(size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                position++
                value = -table!![index] + value
                index++
            }
        }
    }

    /**
     * Invoked to get card details from VDC
     *
     * @param encryptedDataModel - request payload
     * @return ApiResponse<VDCCardDetails>
     */
    suspend fun fetchCardDetails(encryptedDataModel: Any): ApiResponse<VDCCardDetails> {
        // The path is apiProductPath followed by externalAppId; it is both appended to baseUrl and
        // signed into a header, so both must use the same string.
        val pathEndpoint = "" + environmentConfig.apiProductPath + "" + environmentConfig
                .externalAppId + ""
        val apiService = dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + pathEndpoint)
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // Starts from the inherited defaultHeaders and adds one header whose value is
        // createHeaderValue over pathEndpoint and one carrying dfpSessionId; the names come from
        // decodeString and are interned.
        val requestBuilder = defaultHeaders.newBuilder()
                .add(decodeString("", 12721 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1)).intern(),
                        createHeaderValue(decodeString("", 42640 - Process.getGidForName("")).intern(), pathEndpoint))
                .add(decodeString("", (ViewConfiguration.getTouchSlop() shr 8) + 35461).intern(), environmentConfig.dfpSessionId)
                .build()
        val requestObject = createRequestBody(encryptedDataModel)
        // The reply is parsed as EncryptedDataModel through the TypeToken's reflected type, then
        // convertResponse maps it to VDCCardDetails.
        val apiResponseDelete: ApiResponse<EncryptedDataModel> = apiService.executeDelete(endpoint, requestBuilder, requestObject, object : TypeToken<EncryptedDataModel>() {}.type)
        return convertResponse(apiResponseDelete, VDCCardDetails::class.java)
    }
}
