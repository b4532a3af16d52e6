/*
 * Sends a user's verification-code response to the server with an HTTP PUT and returns the
 * provider's ApiResponse, which has no body type. verifyPhoneNumberOtvc packs the contact id and
 * payload into a CardRequest, encrypts it through RequestFactory, and builds the user path and
 * endpoint from environmentConfig. The first argument for createHttpRequest is produced at runtime
 * by decodeShifted. It maps characters through two methods found by reflection and kept in
 * ReflectionHelper.methodCache, then rotates and reverses them. decodeName builds one of those
 * method names from stringKeyBytes. The companion's counters and cache are shared by every
 * instance.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.common.rest.model.common.OtvcLength
import com.pelvinex.android.common.rest.model.common.OtvcPurpose
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.ShiftDecodeState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionHelper
import com.pelvinex.android.vdca.app.verification.CardRequest
import java.lang.reflect.Method

class PhoneVerificationService2(config: EnvironmentConfiguration, dataProvider: HttpConfiguration) : RequestHeaders(config, dataProvider) {

    suspend fun verifyPhoneNumberOtvc(userId: String, responsePayload: String, contactId: String): ApiResponse<Unit> {
        // The code length, purpose and contact type are fixed here, so callers choose only the
        // contact id and the payload.
        val theRequest = CardRequest(contactId, responsePayload, OtvcLength.LONG, OtvcPurpose.EMAIL_VERIFICATION, ContactType.EMAIL)

        DebugLog.printWarning(logTag, "verifyPhoneNumberOtvcService $theRequest")

        // Create the request
        val requestBody = RequestFactory.encryptResponse(this, theRequest)

        // The relative path, e.g. "/p/apps/a/users/u" for product path p, app id a and userId u,
        // is used both for the full endpoint URL and as the path passed to createHttpRequest.
        val data = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId" + ""

        val endPoint = Endpoint("${environmentConfig.baseUrl}$data")
        val provider = dataProvider
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // A thread CPU time of 0 or more gives 137; exactly -1 gives 138 and anything below -1
        // gives 139.
        val decodeBase = 138 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
        // getThreadPriority returns a nice value from -20 to 19, so adding 20 gives 0 to 39 and
        // shifting right by 6 gives 0, making the length 3.
        val decodeLength = (android.os.Process.getThreadPriority(0) + 20 shr 6) + 3
        // Any fading edge length below 65536 shifts to 0, so the rotation is 2.
        val decodeRotation = (ViewConfiguration.getFadingEdgeLength() shr 16) + 2
        val decoded = arrayOfNulls<Any>(1)
        // Passing true for reverse makes decodeShifted reverse the characters after rotating them;
        // the string arrives in decoded[0].
        decodeShifted(decodeBase, decodeLength, decodeRotation, true, "", decoded)
        val httpRequest = RequestFactory.createHttpRequest(this, (decoded[0] as String).intern(), data)
        // The anonymous TypeToken subclass keeps the Unit response type available at runtime,
        // where a plain generic parameter would be erased.
        val result = provider.executePut<Unit>(endPoint, httpRequest, requestBody, object : TypeToken<Unit>() {}.type)
        // callCounterB is never written in this class, so callCounterA is set to (1 + 55) % 128 =
        // 56 on every call.
        val counter = callCounterB + 55
        callCounterA = counter % 128
        val parity = counter % 2
        return result
    }

    private val logTag: String = ""

    companion object {
        /**
         * decodeName reads this as the sequence of steps subtracted between consecutive name
         * bytes.
         */
        @JvmField
        val stringKeyBytes: ByteArray = byteArrayOf()

        @JvmField
        val stringKeySeed: Int = 68

        /**
         * These counters advance as decodeShifted runs, but the parities derived from them are
         * never read, so they do not change the output.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var callCounterA = 0
        private var callCounterB = 1
        /**
         * Passed as the second argument to the character-mapping method for every character.
         */
        private var shiftKey = 324602616

        // Decodes an obfuscated string by shifting, rotating and optionally reversing it, and stores it in out[0]
        private fun decodeShifted(base: Int, length: Int, rotation: Int, reverse: Boolean, text: String?, out: Array<Any?>) {
            val input: Any?
            if (text != null) {
                val textCounter = decodeCounterB + 73
                decodeCounterA = textCounter % 128
                val textParity = textCounter % 2
                input = text.toCharArray()
                val afterCounter = decodeCounterA + 15
                decodeCounterB = afterCounter % 128
                val afterParity = afterCounter % 2
            } else {
                input = text
            }
            // A null text leaves chars null, and the chars!! below then throws for any positive
            // length.
            val chars = input as CharArray?
            val state = ShiftDecodeState()
            // The output always has exactly length characters; text must hold at least that many
            // or the indexing throws.
            var result = CharArray(length)
            state.index = 0
            // No statement in this loop changes state.index, so the loop advances only if the
            // method invoked below with (state, state) changes it.
            while (state.index < length) {
                state.current = chars!![state.index]
                // The input code is first offset by base, e.g. 137 + 3 = 140, and that value is
                // what the reflected method receives together with shiftKey.
                result[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val current = result[position]
                val key = shiftKey
                val charValue = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = current.code
                    // The Method is looked up once under this integer id and then reused from
                    // methodCache for every later character and call.
                    var method = ReflectionHelper.methodCache.get(1538736514)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        // With a min volume of 0.0 and a positive elapsed time, the class lookup
                        // receives 35 and 1748; the third argument is char 40782 while the fading
                        // edge length is below 65536.
                        method = (ReflectionHelper.loadClass(35
                                - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1747,
                                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 40782).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionHelper.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures of the invoked method in
                    // InvocationTargetException, so the underlying cause is rethrown to keep the
                    // original exception type.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The reflected result overwrites the offset character in place.
                result[position] = charValue
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionHelper.methodCache.get(1430869367)
                    if (method == null) {
                        val helperClass = ReflectionHelper.loadClass(42 - Color.alpha(0),
                                KeyEvent.getModifierMetaStateMask().toByte() + 294, View.MeasureSpec.getSize(0).toChar()) as Class<*>
                        val nameByte = 0.toByte()
                        val nameByteCopy = nameByte
                        val name = arrayOfNulls<Any>(1)
                        // All three arguments are 0, so decodeName builds a one-byte name without
                        // reading stringKeyBytes.
                        decodeName(nameByte.toShort(), nameByteCopy.toShort(), nameByteCopy.toInt(), name)
                        method = helperClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionHelper.methodCache.put(1430869367, method)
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
            // This branch runs only when rotation is positive and moves the first rotation
            // characters to the end, e.g. "abc" with rotation 2 becomes "cab". rotation must not
            // exceed length, or an arraycopy length goes negative and throws.
            if ((if (rotation > 0) 3 else 61) != 61) {
                val rotateCounter = decodeCounterA + 1
                decodeCounterB = rotateCounter % 128
                val rotateParity = rotateCounter % 2
                state.rotation = rotation
                // The copy is needed because result is both the source and the destination of the
                // two moves.
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // This branch runs only when reverse is true, e.g. "cab" becomes "bac".
            if ((if (reverse) 23 else 40) != 40) {
                val reverseCounter = decodeCounterB + 125
                decodeCounterA = reverseCounter % 128
                val reverseParity = reverseCounter % 2
                val reversed = CharArray(length)
                state.index = 0
                // As in the first loop, state.index changes only through the reflected call.
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionHelper.methodCache.get(1430869367)
                        if (method == null) {
                            val helperClass = ReflectionHelper.loadClass(42 - View.resolveSize(0, 0),
                                    293 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                    (TextUtils.lastIndexOf("", '0') + 1).toChar()) as Class<*>
                            val nameByte = 0.toByte()
                            val nameByteCopy = nameByte
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameByte.toShort(), nameByteCopy.toShort(), nameByteCopy.toInt(), name)
                            method = helperClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionHelper.methodCache.put(1430869367, method)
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
                result = reversed
            }
            out[0] = String(result)
        }

        // Builds a method name from the key bytes and stores it in out[0]
        private fun decodeName(start: Short, count: Short, seed: Int, out: Array<Any?>) {
            // position is incremented before each read, so the first step comes from keyBytes[4 -
            // 4*seed].
            var position = 3 - seed * 4
            // Here count 0 gives a one-byte name and count -1 gives five bytes.
            val size = 1 - count * 4
            // The first byte is 3*start + 121, truncated to a byte when it is stored.
            var value = start * 3 + 121
            val keyBytes = stringKeyBytes
            val nameBytes = ByteArray(size)
            val last = size - 1
            var index: Int
            if (keyBytes == null) {
                value = last + -position
                index = 0
            } else {
                index = 0
            }
            // Each later byte is the previous value minus the next key byte; the loop returns
            // right after writing the last index, so it reads size - 1 key bytes.
            while (true) {
                nameBytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name length equals
                    // size.
                    out[0] = String(nameBytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val step = keyBytes[position]
                index = next
                value += -step
            }
        }
    }

}
