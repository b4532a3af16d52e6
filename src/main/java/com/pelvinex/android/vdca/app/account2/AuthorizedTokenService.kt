/*
 * Sends probe data, optionally with a contact, to an authorized-token endpoint under the
 * configured auth path and returns the response parsed as UserAuthenticatedDetails. Both
 * requestToken overloads end up in buildAuthorizedRequest. That method rejects an empty probe
 * list, builds and logs a ProbeRequest, gets a body object from RequestFactory, signs it together
 * with the FCM token, and hands it to dataProvider.executeDelete with a Gson type token. The
 * request id, the method string and the error message come from the companion's decodeString,
 * which maps each character through reflectively loaded methods cached in ReflectionCache. The
 * companion counters are static and shared by every instance of this class.
 */
package com.pelvinex.android.vdca.app.account2

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.auth3.Probe
import com.pelvinex.android.vdca.app.auth3.ProbeDataContact
import com.pelvinex.android.vdca.app.auth3.ProbeRef
import com.pelvinex.android.vdca.app.auth3.ProbeRequest
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class AuthorizedTokenService(environmentConfiguration: EnvironmentConfiguration, dataProvider: HttpConfiguration) : RequestHeaders(environmentConfiguration, dataProvider) {

    suspend fun requestToken(probe: Probe, fcmToken: String): ApiResponse<UserAuthenticatedDetails> {
        // The counter is reduced modulo 128, so callCounterB always stays between 0 and 127
        // whatever callCounterA holds.
        val entry = callCounterA + 119
        callCounterB = entry % 128
        // Passing a null contact makes buildAuthorizedRequest send the request with no contact
        // block.
        val response = buildAuthorizedRequest(null as Contact?, probe, fcmToken)
        val exit = callCounterA + 51
        callCounterB = exit % 128
        if (exit % 2 == 0) {
            val unreachable = 86 / 0
        }
        return response
    }

    /**
     * This overload lets the caller attach a contact. A null contact behaves like the two-argument
     * overload.
     */
    suspend fun requestToken(contact: Contact?, probe: Probe, fcmToken: String): ApiResponse<UserAuthenticatedDetails> {
        val entry = callCounterA + 77
        callCounterB = entry % 128
        if (entry % 2 == 0) {
            buildAuthorizedRequest(contact, probe, fcmToken)
            throw NullPointerException()
        }
        return buildAuthorizedRequest(contact, probe, fcmToken)
    }

    private suspend fun buildAuthorizedRequest(contact: Contact?, probe: Probe, fcmToken: String): ApiResponse<UserAuthenticatedDetails> {
        // The counter update only feeds the parity checks elsewhere and does not affect the
        // request that is built.
        val entry = callCounterB + 65
        callCounterA = entry % 128
        // Stops before any network work when there are no probe entries, throwing a plain
        // Exception whose message comes from decodeString.
        if (probe.probeData.isEmpty()) {
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val messageArgs = arrayOfNulls<Any>(1)
            decodeString(
                "",
                29251 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                messageArgs
            )
            throw Exception((messageArgs[0] as String).intern())
        }
        // String concatenation turns apiAuthPath into its string form, so a null path would become
        // the text "null". The same segment is used both for the endpoint and for signing.
        val baseSegment = "" + environmentConfig.apiAuthPath + ""
        val requestIdArgs = arrayOfNulls<Any>(1)
        // Shifting the key repeat timeout right by 16 drops its low 16 bits. For example, a 500 ms
        // timeout gives 0, so the seed is 983.
        decodeString("", 983 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), requestIdArgs)
        // intern returns the canonical String instance. The content is the same as the decoded
        // value.
        val requestId = (requestIdArgs[0] as String).intern()
        // The contact is wrapped only when one is given. Otherwise the request's contact field is
        // null.
        val probeContact = if (contact != null) {
            ProbeDataContact(contact)
        } else {
            val skip = callCounterB + 57
            callCounterA = skip % 128
            null
        }
        // map keeps the order of probe.probeData and wraps each entry in its own ProbeRef.
        val probeRequest = ProbeRequest(
            requestId,
            probe.probeData.map { ProbeRef(it) },
            probeContact
        )
        // The sorted JSON of the unprocessed request is logged before RequestFactory transforms
        // it.
        HttpLogger.log("" + JsonHelper.toSortedJson(probeRequest))
        val endpoint: Endpoint =
            StringDecoder.decodeStrings(environmentConfig.baseUrl, environmentConfig.contextPath, baseSegment)
        // The returned object supplies the body that is signed below, and the object itself is
        // sent as the request content. The signature and the payload therefore come from the same
        // call.
        val encryptedRequest = RequestFactory.decryptResponse(this, probeRequest)
        val methodArgs = arrayOfNulls<Any>(1)
        // The decoded string becomes the method argument of the signed request.
        decodeString("", TextUtils.getTrimmedLength("") + 34469, methodArgs)
        // The signed request combines the method string, the path segment, a null argument, the
        // body and the FCM token. AuthorizedTokenType().type tells the data provider which generic
        // type to deserialize.
        val response = dataProvider.executeDelete<UserAuthenticatedDetails>(
            endpoint,
            RequestFactory.createSignedRequest(
                this,
                (methodArgs[0] as String).intern(),
                baseSegment,
                null,
                encryptedRequest.body,
                fcmToken
            ),
            encryptedRequest,
            AuthorizedTokenType().type
        )
        return response
    }

    companion object {
        /**
         * This is the byte source for decodeMethodName. It is read only when more than one name
         * byte is produced.
         */
        @JvmField
        val methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameBase: Int = 190

        // Counters whose parity picks the branches of the decoder loops and request calls
        private var counterA: Int = 0
        private var counterB: Int = 1
        private var callCounterA: Int = 0
        private var callCounterB: Int = 1
        /**
         * Before use, this value is XORed with a fixed constant to form the key applied to every
         * value that comes back from the per-character method.
         */
        private var charMask: Long = 882393778659129866L

        // Decodes an obfuscated string through reflective calls into the decoder class
        private fun decodeString(text: String, seed: Int, result: Array<Any?>) {
            // Decoding takes two passes over the characters. The first pass turns each character
            // code into a long through a reflective call and XORs it with the key. The second pass
            // narrows those longs to chars. The loops never change state.position themselves, so
            // they depend on the reflective call that takes two state arguments to move the
            // position forward.
            val characters = text.toCharArray()
            val state = DecodeState8()
            state.seed = seed
            val length = characters.size
            val longValues = LongArray(length)
            state.position = 0
            while (state.position < characters.size) {
                val step = counterA + 1
                counterB = step % 128
                val index = state.position
                val character = characters[state.position]
                val value: Long = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = character.code
                    // Each reflective method is looked up once and stored under a fixed int key.
                    // Later calls, including calls from other passes, reuse the cached Method.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val pointLength = PointF.length(0.0f, 0.0f)
                        // The class arguments come from sign comparisons of runtime values. For
                        // example, a positive elapsedRealtimeNanos makes the first argument 35,
                        // and a zero PointF length makes the second 1289.
                        val decoderClass = ReflectionCache.loadClass(
                            36 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 1289,
                            (61007 - View.resolveSizeAndState(0, 0, 0)).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameArgs = arrayOfNulls<Any>(1)
                        // With all-zero arguments, decodeMethodName produces the one-character
                        // name that is looked up below.
                        decodeMethodName(zero.toInt(), zero.toInt(), zero, nameArgs)
                        // The looked-up method takes an int followed by two Object parameters,
                        // matching the character code and the shared state passed in args.
                        method = decoderClass.getMethod(
                            nameArgs[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[459106349] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause surfaces the original
                    // exception, and the throwable itself is rethrown when it has no cause.
                    throw e.cause ?: e
                }
                // The XOR with the combined key is applied to every character, so the same key
                // must be used for every character of a string.
                longValues[index] = value xor (charMask xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val complexValue = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            35 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                            Color.rgb(0, 0, 0) + 16779103,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass resets the shared state position to 0 before walking the collected
            // values again.
            val decoded = CharArray(length)
            state.position = 0
            while (state.position < characters.size) {
                // toInt then toChar keeps only the low 16 bits of each long. For example, a value
                // of 0x10041 becomes the char 0x0041.
                decoded[state.position] = longValues[state.position].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            1935 - AndroidCharacter.getMirror('0').code,
                            View.resolveSizeAndState(0, 0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // This counter step runs once per character of the second pass.
                val step = counterB + 1
                counterA = step % 128
            }
            // The decoded string is returned through the caller's one-element array instead of a
            // return value.
            result[0] = String(decoded)
        }

        /**
         * The name length is 1 - third*2, and the first byte is first*3 + 114. With all-zero
         * arguments exactly one byte is written, and the loop returns before methodNameBytes is
         * read.
         */
        private fun decodeMethodName(first: Int, second: Int, third: Byte, result: Array<Any?>) {
            val source = methodNameBytes
            val size = 1 - third * 2
            var current = first * 3 + 114
            var sourceIndex = second * 4 + 4
            val bytes = ByteArray(size)
            var written: Int
            // When the source is null, the start value becomes sourceIndex minus current and the
            // read index moves forward by one.
            if (source == null) {
                current = -current + sourceIndex
                sourceIndex++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                // toByte keeps only the low 8 bits of the running value.
                bytes[written] = current.toByte()
                if (++written == size) {
                    // each byte becomes a char with a zero high byte
                    result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each later byte is the previous running value minus the next source byte, read
                // from index second*4 + 4 onward.
                current = -source!![sourceIndex] + current
                sourceIndex++
            }
        }
    }
}
