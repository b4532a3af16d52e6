/*
 * Requests identity verification for a contact by sending a JSON VerificationRequest in the body
 * of an HTTP DELETE to the oauth2/token/idv path, and returns the provider's ApiResponse typed as
 * VerificationRequest. verifyUserIdentity builds the request with English as language,
 * IDENTITY_VERIFICATION as reason and a new RequestContext. It gets two string arguments from
 * decodeString: one for the request and one for createHttpRequest. decodeString maps the alphabet
 * through a method found by reflection and derives a key from encodedKey. It then reads its input
 * backwards, looks each unit up in the table after applying an offset, and subtracts the key.
 * Methods it finds are kept in the shared ReflectionHelper.methodCache.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.common.Language
import com.pelvinex.android.common.rest.model.common.VerificationPurpose
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.ReverseDecodeState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.landing.RequestContext
import com.pelvinex.android.vdca.app.landing.VerificationRequest
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionHelper
import java.lang.reflect.Method

class UserIdentityService(config: EnvironmentConfiguration, dataProvider: HttpConfiguration) : RequestHeaders(config, dataProvider) {

    private val logTag: String = ""

    suspend fun verifyUserIdentity(contactId: String, challenge: String): ApiResponse<VerificationRequest> {
        // Language and reason are fixed, so only contactId and challenge come from the caller.
        val language = Language.English.value()
        val reason = VerificationPurpose.IDENTITY_VERIFICATION.name
        val requestContext = RequestContext()
        // If getDeadChar(0, 0) returns 0 because no dead-key composition applies, the offset is
        // 127.
        val decodeOffset = KeyEvent.getDeadChar(0, 0) + 127
        val decoded = arrayOfNulls<Any>(1)
        // The string left in decoded[0] becomes the last VerificationRequest argument.
        decodeString("", null, null, decodeOffset, decoded)
        val theRequest = VerificationRequest(language, challenge, reason, contactId, requestContext, (decoded[0] as String).intern())
        // The request is serialized once, and the same JSON string is both logged and wrapped as
        // the body.
        val requestJson = JsonHelper.toJson(theRequest)

        DebugLog.printWarning(logTag, "verifyUserIdentityService $requestJson")

        // This path has no user id; it serves both the full endpoint URL and the createHttpRequest
        // call.
        val identityUrl = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/oauth2/token/idv"
        val endPoint = Endpoint("${environmentConfig.baseUrl}$identityUrl")
        val provider = dataProvider
        // When indexOf returns 0 for an empty needle at start 0, this offset is also 127.
        val requestArgOffset = 127 - TextUtils.indexOf("", "", 0)
        val decodedRequestArg = arrayOfNulls<Any>(1)
        decodeString("", null, null, requestArgOffset, decodedRequestArg)
        val httpRequest = RequestFactory.createHttpRequest(this, (decodedRequestArg[0] as String).intern(), identityUrl)
        val requestBody = Content2(requestJson)
        // The body travels with a DELETE, and the TypeToken keeps VerificationRequest as the
        // runtime response type used for parsing.
        val result = provider.executeDelete<VerificationRequest>(endPoint, httpRequest, requestBody, object : TypeToken<VerificationRequest>() {}.type)
        // callCounterB is only read in this class, so callCounterA becomes (1 + 89) % 128 = 90 on
        // every call.
        val counter = callCounterB + 89
        callCounterA = counter % 128
        if ((if (counter % 2 != 0) 32 else 21) != 21) {
            val unused = 51 / 0
        }
        return result
    }

    companion object {
        /**
         * decodeName reads these as the steps added between name bytes, and decodeString uses the
         * byte at index 1 as decodeName's arguments.
         */
        @JvmField
        val stringKeyBytes: ByteArray = byteArrayOf()

        @JvmField
        val stringKeySeed: Int = 133

        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var callCounterA = 0
        private var callCounterB = 1
        /**
         * These flags choose decodeString's input: the byte path runs while decodeFromBytes is
         * true; otherwise the codes path runs when decodeFromChars is false and the chars path
         * when it is true.
         */
        private var decodeFromBytes = true
        private var decodeFromChars = true
        /**
         * This value is passed to the reflected key method, whose result is subtracted from every
         * output character.
         */
        private var encodedKey = 904479251
        /**
         * This is the lookup table that decodeString maps entry by entry before use; as
         * initialized it is empty.
         */
        private var alphabet: CharArray? = charArrayOf()

        // Decodes an obfuscated string through the alphabet table and stores it in out[0]
        private fun decodeString(text: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            // input starts as text and is replaced by its bytes when text is non-null, so a null
            // text leaves bytes null.
            var input: Any? = text
            val entryCounter = decodeCounterA + 109
            decodeCounterB = entryCounter % 128
            val entryParity = entryCounter % 2
            // chars is converted only for use by the third decoding path.
            val charInput = if ((if (chars != null) 1 else 0) != 0) chars!!.toCharArray() else null
            if (text != null) {
                val textCounter = decodeCounterB + 1
                decodeCounterA = textCounter % 128
                if ((if (textCounter % 2 != 0) 1 else 0) == 1) {
                    text.toByteArray(Charsets.ISO_8859_1)
                    throw NullPointerException()
                }
                // ISO-8859-1 gives one byte per char for codes up to 255; higher codes become '?'
                // bytes.
                input = text.toByteArray(Charsets.ISO_8859_1)
            }
            val bytes = input as ByteArray?
            val state = ReverseDecodeState()
            // A non-null alphabet is copied into mapped through the reflected one-argument method,
            // and mapped replaces the table for this call only, so alphabet itself is never
            // modified.
            var table = alphabet
            if (table != null) {
                val tableCounter = decodeCounterB + 115
                decodeCounterA = tableCounter % 128
                val tableParity = tableCounter % 2
                // With an empty alphabet the length is 0 and the loop body never runs.
                val length = table.size
                val mapped = CharArray(length)
                var index = 0
                while ((if (index < length) 88 else 18) != 18) {
                    val loopCounter = decodeCounterB + 41
                    decodeCounterA = loopCounter % 128
                    if ((if (loopCounter % 2 != 0) 0 else 1) != 0) {
                        val current = table[index]
                        val charValue = try {
                            val args = arrayOf<Any?>(current.code)
                            // This lookup is cached under 759987564, and both branches of the loop
                            // share it.
                            var method = ReflectionHelper.methodCache.get(759987564)
                            if (method == null) {
                                val helperClass = ReflectionHelper.loadClass(36
                                        - (android.os.Process.getThreadPriority(0) + 20 shr 6),
                                        1570 - (android.os.Process.getThreadPriority(0) + 20 shr 6),
                                        (ImageFormat.getBitsPerPixel(0) + 1).toChar()) as Class<*>
                                // decodeName builds the method name from one key byte, passed as
                                // start, count and seed alike.
                                val nameByte = (stringKeyBytes[1] - 1).toByte()
                                val nameByteCopy = nameByte
                                val name = arrayOfNulls<Any>(1)
                                decodeName(nameByte.toInt(), nameByteCopy.toShort(), nameByteCopy.toInt(), name)
                                method = helperClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionHelper.methodCache.put(759987564, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[index] = charValue
                        index++
                        continue
                    }
                    val current = table[index]
                    val charValue = try {
                        val args = arrayOf<Any?>(current.code)
                        var method = ReflectionHelper.methodCache.get(759987564)
                        if (method == null) {
                            val helperClass = ReflectionHelper.loadClass(36 - Color.argb(0, 0, 0, 0),
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1570,
                                    (-1 - TextUtils.indexOf("", '0')).toChar()) as Class<*>
                            val nameByte = (stringKeyBytes[1] - 1).toByte()
                            val nameByteCopy = nameByte
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameByte.toInt(), nameByteCopy.toShort(), nameByteCopy.toInt(), name)
                            method = helperClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionHelper.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = charValue
                    index %= 0
                }
                table = mapped
            }
            // The key is computed once per call and then applied to every output character.
            val seed = encodedKey
            val key = try {
                val args = arrayOf<Any?>(seed)
                // After the first lookup the method is cached under -395127224.
                var method = ReflectionHelper.methodCache.get(-395127224)
                if (method == null) {
                    val classId = View.resolveSize(0, 0) + 34
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    method = (ReflectionHelper.loadClass(classId,
                            (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1784,
                            ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionHelper.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // On the byte path, output index i takes input byte length-1-i, so the input is read
            // backwards. Bytes are signed: with offset 127, byte 0x05 reads table[132] and 0xFF
            // (-1) reads table[126], and the table entry minus key becomes the char.
            if (decodeFromBytes) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                // None of this loop's own statements change state.index; it advances only if the
                // reflected (state, state) call changes it.
                while (state.index < state.length) {
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionHelper.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionHelper.loadClass((ViewConfiguration.getMinimumFlingVelocity()
                                    shr 16) + 35, TextUtils.getOffsetBefore("", 0) + 1852,
                                    (android.os.Process.getThreadPriority(0) + 20 shr 6).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionHelper.methodCache.put(864139522, method)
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
                out[0] = String(result)
                return
            }
            // This path runs when decodeFromChars is false. Each int code is reduced by offset
            // before the lookup, e.g. code 200 with offset 127 reads table[73]. The index advances
            // directly here and no reflective call is made.
            if ((if (decodeFromChars) 0 else 1) != 0) {
                state.length = codes!!.size
                val result = CharArray(state.length)
                var position = 0
                while (true) {
                    state.index = position
                    if (state.index >= state.length) {
                        break
                    }
                    val codeCounter = decodeCounterB + 33
                    decodeCounterA = codeCounter % 128
                    val codeParity = codeCounter % 2
                    result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                    position = state.index + 1
                }
                out[0] = String(result)
                return
            }
            // The remaining path reads chars backwards in the same way, subtracting offset from
            // each char code; chars must be non-null here or the !! throws.
            val charsCounter = decodeCounterA + 91
            decodeCounterB = charsCounter % 128
            val charsParity = charsCounter % 2
            state.length = charInput!!.size
            val result = CharArray(state.length)
            state.index = 0
            // Again only the reflected call can move state.index.
            while (state.index < state.length) {
                result[state.index] = (table!![charInput[state.length - 1 - state.index].code - offset].code - key).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionHelper.methodCache.get(864139522)
                    if (method == null) {
                        method = (ReflectionHelper.loadClass((android.os.Process.myTid() shr 22) + 35,
                                1852 - TextUtils.getOffsetBefore("", 0),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionHelper.methodCache.put(864139522, method)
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
            out[0] = String(result)
        }

        // Builds a method name from the key bytes and stores it in out[0]
        private fun decodeName(start: Int, count: Short, seed: Int, out: Array<Any?>) {
            // position is read before it is incremented, so the first key byte used is
            // keyBytes[4*start + 4].
            var position = start * 4 + 4
            val keyBytes = stringKeyBytes
            // The first name byte is 71 - 2*seed, truncated to a byte when it is stored.
            var value = 71 - seed * 2
            // Here count 0 yields a one-byte name and count -1 yields four bytes.
            val size = 1 - count * 3
            val nameBytes = ByteArray(size)
            val last = size - 1
            var index: Int
            if (keyBytes == null) {
                index = 0
                position++
                value = last + value
            } else {
                index = 0
            }
            // Each later byte adds the next key byte to the running value, so the name needs size
            // - 1 consecutive key bytes; the loop returns right after writing the last index.
            while (true) {
                nameBytes[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 keeps exactly one char per byte, so the name length equals size.
                    out[0] = String(nameBytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                val step = keyBytes[position]
                position++
                value += step
            }
        }
    }

}
