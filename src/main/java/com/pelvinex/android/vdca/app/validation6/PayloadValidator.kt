/*
 * Sends a payload-validation request: validatePayload builds the endpoint from the environment
 * configuration, adds a signed header to the inherited default headers, encrypts the request body
 * through RequestFactory and posts it through the inherited data provider. The header name and the
 * string handed to the signer are not literals; each comes from decodeString, which turns a slice
 * of encodedChars into a String by calling three static methods found by reflection and cached in
 * ReflectionCache under fixed integer keys. decodeMethodName builds the names for two of those
 * lookups. The companion counters are shared by every instance and call and are only updated
 * modulo 128.
 */
package com.pelvinex.android.vdca.app.validation6

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Sends a request to the `validatePayload` endpoint of the configured app.
 */
class PayloadValidator(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration):
        RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * Suspends while the POST runs; the encrypted response goes through RequestFactory.castResult,
     * so the caller gets an ApiResponse typed as ValidatePayloadResponse rather than
     * EncryptedDataModel.
     */
    suspend fun validatePayload(requestObject: ValidatePayloadRequest): ApiResponse<ValidatePayloadResponse> {
        // Keeps entryCounter in 0..127; starting from resumeCounter 1 it becomes 46. Neither
        // counter is used to build the request.
        entryCounter = (resumeCounter + 45) % 128
        // The relative path, not the full URL, is passed to the signer below, so the signed path
        // and the requested path come from this one string.
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/validatePayload"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        // Works on a builder copied from the inherited defaults, so the extra header goes into a
        // new Headers value and defaultHeaders is left as it was.
        val headersBuilder = defaultHeaders.newBuilder()
        // decodeString returns through this one-element array; slot 0 holds the decoded String
        // after the call.
        val headerNameOut = arrayOfNulls<Any>(1)
        // Arguments are key, length and offset, each derived from a platform call, so the slice
        // read from encodedChars depends on what those calls return at runtime.
        decodeString(
                KeyEvent.normalizeMetaState(0).toChar(),
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 13,
                ViewConfiguration.getScrollBarFadeDuration() shr 16,
                headerNameOut
        )
        val headerName = (headerNameOut[0] as String).intern()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // The sign of the scroll friction, reduced to -1, 0 or 1, is lowered by one and used as
        // the decode key.
        val signatureKey = ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
        val pointLength = PointF.length(0.0f, 0.0f)
        // Length is 4 minus the sign of the point length: 3 for a positive length, 4 for zero, 5
        // for a negative one.
        val signatureLength = 4 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
        val signatureOffset = 12 - TextUtils.indexOf("", '0', 0, 0)
        val signatureOut = arrayOfNulls<Any>(1)
        decodeString(signatureKey, signatureLength, signatureOffset, signatureOut)
        // The header value comes from RequestFactory.buildSignedHeader given this client, the
        // second decoded string and the relative path; build() turns the builder into the Headers
        // sent with the POST.
        val headers = headersBuilder.add(headerName,
                RequestFactory.buildSignedHeader(this, (signatureOut[0] as String).intern(), path)).build()
        // The POST body is the result of encryptPayload on the whole request object, not the plain
        // request.
        val content = RequestFactory.encryptPayload(this, requestObject)
        // The anonymous TypeToken subclass keeps the generic type EncryptedDataModel at runtime so
        // executePost can deserialise the body into it.
        val type = object : TypeToken<EncryptedDataModel>() {}.type
        val response = dataProvider.executePost<EncryptedDataModel>(endpoint, headers, content, type)
        // Both counters move again modulo 128 after the response arrives: 46 gives resumeCounter
        // 37, then entryCounter 12. They are not read afterwards here.
        resumeCounter = (entryCounter + 119) % 128
        entryCounter = (resumeCounter + 103) % 128
        return RequestFactory.castResult(response, ValidatePayloadResponse::class.java)
    }

    /**
     * Companion fields are static state shared by every PayloadValidator instance and every call.
     */
    companion object {
        @JvmField
        val methodNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 253

        /**
         * decodeCounter plus 31 picks the loop path in decodeString; decodeBranch holds that sum
         * modulo 128 and reseeds decodeCounter after the loop.
         */
        private var decodeCounter: Int = 0
        private var decodeBranch: Int = 1
        /**
         * Counters updated only by validatePayload.
         */
        private var entryCounter: Int = 0
        private var resumeCounter: Int = 1
        /**
         * Source characters for decodeString; a call reads indices offset through offset+length-1,
         * so that slice must fit or the read throws ArrayIndexOutOfBoundsException.
         */
        private var encodedChars: CharArray = charArrayOf()
        /**
         * Passed unchanged as the third argument of every mixing call.
         */
        private var charKey: Long = -5253096747737408726L

        /**
         * Decodes [length] characters of [encodedChars] starting at [offset] with [key],
         * using methods looked up through [ReflectionCache], and stores the result in out[0].
         */
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // DecodeState carries the loop index. Nothing in either loop changes state.index
            // except the reflected call given state twice, so both loops end only if that call
            // moves the index.
            val state = DecodeState()
            // One Long per output character: the first loop fills it and the second narrows each
            // value to a char.
            val values = LongArray(length)
            state.index = 0
            // The 44/29 comparison is true exactly while state.index < length, so with length 0
            // nothing is looked up or invoked.
            while ((if (state.index < length) 44 else 29) != 29) {
                // decodeCounter is not changed inside the loop, so every iteration of one call
                // takes the same path. Both paths do the same three steps (transform, mix,
                // advance) and differ only in how they compute the loadClass arguments on a cache
                // miss.
                val branch = decodeCounter + 31
                decodeBranch = branch % 128
                if (branch % 2 == 0) {
                    // The position is captured before any call, because the advance call at the
                    // end may change state.index.
                    val position = state.index
                    val encoded = encodedChars[offset + state.index]
                    // Step one: a static method taking the character code as an Int returns a
                    // Long.
                    val scrambled: Long = try {
                        val args = arrayOf<Any?>(encoded.code)
                        // The cache key is shared by both paths, so the class and method are
                        // resolved on the first miss only; later calls go straight to invoke.
                        var method = ReflectionCache.methodCache.get(999228525)
                        if (method == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            // Each loadClass argument adds a constant to a platform result, or to
                            // its sign reduced to -1, 0 or 1; if the resolved class lacks the
                            // method, getMethod throws and the error leaves decodeString.
                            val owner = ReflectionCache.loadClass(
                                    35 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                    1498 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                                    (17037 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            // With every seed 0, decodeMethodName builds a one-byte name; the
                            // mixing lookup passes 1 as the third seed, so its name starts from a
                            // different byte.
                            decodeMethodName(first.toInt(), second.toInt(), second.toInt(), nameOut)
                            // getMethod finds only public methods, and invoke with a null receiver
                            // needs the method to be static.
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(999228525, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // When invoke wraps an exception thrown by the target in
                        // InvocationTargetException, this rethrows the target's own exception; a
                        // Throwable with no cause is rethrown unchanged.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Step two: the transformed value is mixed with the position, charKey and the
                    // key's character code.
                    val index = state.index.toLong()
                    val currentKey = charKey
                    val mixed: Long = try {
                        val args = arrayOf<Any?>(scrambled, index, currentKey, key.code)
                        var method = ReflectionCache.methodCache.get(-527659451)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val owner = ReflectionCache.loadClass(
                                    36 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                    TextUtils.indexOf("", '0', 0, 0) + 139,
                                    (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-527659451, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Stored at the captured position, which may differ from state.index after
                    // later calls.
                    values[position] = mixed
                    try {
                        // Step three: the same DecodeState object is passed as both arguments.
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(-1155208053)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (ReflectionCache.loadClass(
                                    (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
                                    1817 - (if (convertQuartSecToDecDegrees > 0.0) 1
                                            else if (convertQuartSecToDecDegrees == 0.0) 0 else -1),
                                    (53294 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // continue skips the other path, so an iteration runs only one of the two
                    // paths.
                    continue
                }
                // Second path; it uses the same cache keys and signatures as the first, so
                // whichever path misses first fills the cache for both.
                val position = state.index
                val encoded = encodedChars[offset + state.index]
                val scrambled: Long = try {
                    val args = arrayOf<Any?>(encoded.code)
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(35 - Color.alpha(0),
                                1499 - (Process.myTid() shr 22), (View.getDefaultSize(0, 0) + 17037).toChar()) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toInt(), second.toInt(), second.toInt(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val index = state.index.toLong()
                val currentKey = charKey
                val mixed: Long = try {
                    val args = arrayOf<Any?>(scrambled, index, currentKey, key.code)
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val classSeed = (if (convertQuartSecToDecDegrees > 0.0) 1
                                else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 35
                        val classIndex = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 138
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.loadClass(classSeed, classIndex,
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toInt(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Same position rule as the first path.
                values[position] = mixed
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        val classSeed = (Process.myPid() shr 22) + 35
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(classSeed,
                                1818 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                (TextUtils.lastIndexOf("", '0') + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The second pass restarts state.index at 0 and again relies on the advance call to
            // move it.
            val chars = CharArray(length)
            state.index = 0
            // If the first loop ran, decodeBranch is decodeCounter+31 modulo 128, so adding 97
            // brings decodeCounter back to its value modulo 128; from 0 the branch is 31 and
            // (31+97)%128 is 0.
            val counter = decodeBranch + 97
            decodeCounter = counter % 128
            while (state.index < length) {
                // toInt then toChar keeps only the low 16 bits of each mixed value.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 35,
                                1817 - Drawable.resolveOpacity(0, 0),
                                (53294 - KeyEvent.normalizeMetaState(0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            out[0] = String(chars)
        }

        /**
         * Rebuilds a method name from [methodNameBytes] and stores it in out[0].
         */
        private fun decodeMethodName(lengthSeed: Int, indexSeed: Int, valueSeed: Int, out: Array<Any?>) {
            // Reading starts at indexSeed*4+4 in methodNameBytes; a name has lengthSeed*4+1 bytes,
            // so a seed of 0 gives one byte.
            var index = indexSeed * 4 + 4
            val bytes = methodNameBytes
            val length = lengthSeed * 4 + 1
            // The first byte is valueSeed*5+117; each later byte is the previous one minus the
            // next delta from the table.
            var value = valueSeed * 5 + 117
            val result = ByteArray(length)
            var position = -1
            val last = length - 1
            if (bytes == null) {
                index++
                value = last + -value
            }
            // A byte is written before the end check, so a name has at least one byte, and the
            // table is read only when another byte follows; a one-byte name never touches it.
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    // The String(bytes, hibyte) constructor turns each byte into a char with high
                    // byte 0, so every char is the byte's unsigned value.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                // A name of n bytes reads n-1 deltas starting at the initial index; the table must
                // hold them or the read throws ArrayIndexOutOfBoundsException.
                val delta = bytes[index]
                index++
                value += -delta
            }
        }
    }
}
