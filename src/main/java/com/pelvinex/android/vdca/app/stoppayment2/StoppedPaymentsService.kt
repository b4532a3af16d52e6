/*
 * Fetches the stopped payments for the configured app: it sends an encrypted request through the
 * inherited data provider and turns the encrypted reply into a VSPGetStoppedPaymentsResponse.
 * getStoppedPayments builds the URL path and asks decodeString for a header name and a signing
 * key. It passes that name and a value signed over the path to the header builder, encrypts the
 * body with RequestFactory, sends it with executeDelete and casts the result. decodeString walks
 * its cipher text one char at a time, resolving its steps reflectively through ReflectionCache and
 * sharing one DecodeState between them; unscrambleBytes builds method names for some of those
 * lookups.
 */
package com.pelvinex.android.vdca.app.stoppayment2

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse as Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPGetStoppedPaymentsRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPGetStoppedPaymentsResponse
import java.lang.reflect.Method

/**
 * Service for retrieving stopped payments.
 */
open class StoppedPaymentsService(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * Fetches the stopped payments.
     *
     * @param request - the model sent, encrypted, as the body of the request
     * @return the service result wrapping a VSPGetStoppedPaymentsResponse
     */
    internal open suspend fun getStoppedPayments(request: VSPGetStoppedPaymentsRequest): Content2<VSPGetStoppedPaymentsResponse> {

        // The relative path is the product path followed directly by the external app id, with no
        // separator added between them.
        var apiEndpoint = ""
        apiEndpoint += environmentConfig.apiProductPath + ""
        apiEndpoint += environmentConfig.externalAppId + ""

        // The provider is read once into a local, so the same instance sends this request.
        val provider = dataProvider
        // The full URL joins the base URL and the relative path, but only the relative path is
        // later signed.
        val endpoint = Endpoint(environmentConfig.baseUrl + apiEndpoint)
        // The builder starts from the default headers, so the signed header is added on top of
        // them rather than replacing them.
        val builder = defaultHeaders.newBuilder()

        // Each sign expression below maps a platform result to 1, 0 or -1 and adds it to a base
        // constant, so the decode arguments depend on those results.
        val length = PointF.length(0.0f, 0.0f)
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val headerNameResult = arrayOfNulls<Any>(1)
        decodeString(
            "",
            ((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 11674).toChar(),
            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 2074473928,
            "\u0000\u0000\u0000\u0000",
            "",
            headerNameResult
        )
        // The decoded text is interned before use as the header name; a non-String result would
        // fail this cast.
        val headerName = (headerNameResult[0] as String).intern()

        val signatureKeyResult = arrayOfNulls<Any>(1)
        decodeString(
            "",
            (37205 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
            ExpandableListView.getPackedPositionChild(0L) + 1,
            "\u0000\u0000\u0000\u0000",
            "",
            signatureKeyResult
        )
        // The header value is produced by RequestFactory.signedHeader from the decoded key and the
        // relative path, so changing how apiEndpoint is built changes the signature.
        val apiRequest: ApiRequest = builder.endpoint(
            headerName,
            RequestFactory.signedHeader(this, (signatureKeyResult[0] as String).intern(), apiEndpoint)
        ).build()

        // The request model is never sent in plain form; only this encrypted body goes to the
        // provider.
        val encryptedBody = RequestFactory.encryptResponse(this, request)
        // The anonymous TypeToken subclass keeps the generic type EncryptedDataModel at runtime so
        // the provider can deserialize the reply into it.
        val genericSuperType = object : TypeToken<EncryptedDataModel>() {}.type
        // The call goes through executeDelete with the endpoint, the built headers, the encrypted
        // body and the reply type.
        val response: Content2<EncryptedDataModel> = provider.executeDelete(endpoint, apiRequest, encryptedBody, genericSuperType)
        // castResult turns the encrypted reply wrapper into the typed result returned to the
        // caller.
        return RequestFactory.castResult(response, VSPGetStoppedPaymentsResponse::class.java)
    }

    companion object {
        /**
         * Exposed as a plain static field for Java callers; unscrambleBytes reads its increments
         * from this table.
         */
        @JvmField
        val stringTable: ByteArray = byteArrayOf()

        @JvmField
        val stringTableSize: Int = 128

        private val decodeKey: Long = 5467871839742809528L
        private val decodeSalt: Int = -583313992
        private val decodeChar: Char = '\u1200'
        private const val DECODE_MASK: Long = 0x4be1c877dd3b55b8L

        // Builds a short ASCII string by accumulating offsets from the string table.
        @JvmStatic
        private fun unscrambleBytes(first: Int, lengthFactor: Short, start: Int, result: Array<Any?>) {
            // Each output byte is the previous byte plus the next table entry, starting from start
            // + 97.
            var current = start + 97
            val table = stringTable
            // The output length is 1 - 4 * lengthFactor; with lengthFactor 0, as both callers
            // pass, exactly one byte is written and the table is never read.
            val size = 1 - lengthFactor * 4
            var tableIndex = first + 4
            val values = ByteArray(size)
            val last = size - 1
            var written = 0

            // The loop writes first and checks for the last slot before reading the table, so a
            // one-byte result needs no table entry.
            while (true) {
                values[written] = current.toByte()
                tableIndex++
                if (written == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string length equals
                    // size.
                    result[0] = String(values, Charsets.ISO_8859_1)
                    return
                }
                written++
                current += table[tableIndex]
            }
        }

        // Decodes a protected string; the keystream steps are resolved reflectively and cached.
        @JvmStatic
        private fun decodeString(
            key: String, keyMask: Char, offset: Int, seed: String, cipher: String, result: Array<Any?>
        ) {
            // Key and seed are worked on as separate char arrays so the loop can overwrite entries
            // while decoding.
            val cipherChars = cipher.toCharArray()
            val seedChars = seed.toCharArray()
            val keyChars = key.toCharArray()
            val state = DecodeState7()

            val keyValues = CharArray(keyChars.size)
            val seedValues = CharArray(seedChars.size)

            System.arraycopy(keyChars, 0, keyValues, 0, keyChars.size)
            System.arraycopy(seedChars, 0, seedValues, 0, seedChars.size)

            // Only the first key char is mixed with keyMask and only the third seed char is
            // shifted by offset, so the seed must have at least three chars.
            keyValues[0] = (keyValues[0].code xor keyMask.code).toChar()
            seedValues[2] = (seedValues[2].code + offset).toChar()

            val obtainedValues = CharArray(cipherChars.size)
            // The shared state holds the current position, which the reflected methods read and
            // the loop advances.
            state.position = 0
            while (state.position < cipherChars.size) {
                val seedIndex = try {
                    // Each reflected method is looked up by a fixed cache key and only resolved
                    // and stored on a miss, so later chars and calls reuse it.
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            35 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            540 - Color.argb(0, 0, 0, 0),
                            (-1 - Process.getGidForName("")).toChar()
                        ) as Class<*>
                        val firstByte = (-1).toByte()
                        val secondByte = (firstByte + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        unscrambleBytes(firstByte.toInt(), secondByte.toShort(), (secondByte + 1).toByte().toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Reflection wraps the callee's exception, so its cause is rethrown to surface
                    // the original error.
                    throw e.cause ?: e
                }

                val keyIndex = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - TextUtils.lastIndexOf("", '0', 0, 0),
                            KeyEvent.getDeadChar(0, 0) + 1852,
                            TextUtils.indexOf("", "").toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // keyProduct uses the key char at position modulo 4, so the key is read cyclically
                // over four slots.
                val keyProduct = keyValues[state.position % 4].code * 32718
                val seedChar = seedValues[seedIndex]
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val owner = ReflectionCache.loadClass(
                            (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 36,
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1008,
                            (Process.getThreadPriority(0) + 20 shr 6).toChar()
                        ) as Class<*>
                        val firstByte = (-1).toByte()
                        val secondByte = (firstByte + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        unscrambleBytes(firstByte.toInt(), secondByte.toShort(), secondByte.toInt(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, keyProduct, seedChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The second product uses the key char at keyIndex, which the loop overwrites just
                // after.
                val mixedProduct = keyValues[keyIndex].code * 32718
                val mixedSeed = seedValues[seedIndex]
                val nextSeed = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            33 - KeyEvent.getModifierMetaStateMask().toByte(),
                            69 - TextUtils.indexOf("", ""),
                            (View.MeasureSpec.getMode(0) + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, mixedProduct, mixedSeed.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The new seed char is written at keyIndex, not seedIndex, so later steps read the
                // updated seed.
                seedValues[keyIndex] = nextSeed
                // state.value, as left by the reflected calls, becomes the key char used for this
                // output char.
                keyValues[keyIndex] = state.value
                // Each output char is the cipher char xored with the updated key char and with
                // three constant terms, then truncated to 16 bits by toInt().toChar().
                obtainedValues[state.position] = ((cipherChars[state.position].code xor keyValues[keyIndex].code).toLong()
                        xor (decodeKey xor DECODE_MASK)
                        xor (decodeSalt.toLong() xor DECODE_MASK).toInt().toLong()
                        xor (decodeChar.code.toLong() xor DECODE_MASK).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.position++
            }

            // The result is returned through the one-slot array rather than a return value, as the
            // callers expect.
            result[0] = String(obtainedValues)
        }
    }
}
