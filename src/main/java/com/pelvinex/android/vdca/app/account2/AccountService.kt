/*
 * Sends an account request authenticated by a user token and returns the parsed account details.
 * fetchAccount updates a shared counter and delegates to buildRequest. buildRequest gets its
 * parameter names, content kind and request name from decryptString, form-encodes the parameters
 * into a Content2, joins the URL from the environment configuration and calls executeDelete on the
 * inherited dataProvider. decryptString changes each character through helper methods that it
 * looks up by reflection and keeps in ReflectionCache. The companion's counters are mutable state
 * shared by every instance.
 */
package com.pelvinex.android.vdca.app.account2

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.collections.mapOf

class AccountService (environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration) : RequestHeaders(environmentConfig, httpConfig) {
    /**
     * Fetches the account details for [userToken].
     */
    suspend fun fetchAccount(userToken: String?): ApiResponse<UserAuthenticatedDetails> {
        // index stays in 0..127 while step is non-negative; with step 1, entryCounter is 116, so
        // index becomes 116 and guard is 10 because 116 is even.
        val entryCounter = step + 115
        index = entryCounter % 128
        val guard = if (entryCounter % 2 != 0) 79 else 10
        val response = buildRequest(userToken)
        if (guard != 10) {
            val unused = 28 / 0
        }
        // With step 1, exitCounter is 84, which sets index to 84.
        val exitCounter = step + 83
        index = exitCounter % 128
        val exitParity = exitCounter % 2
        return response
    }

    private suspend fun buildRequest(userToken: String?): ApiResponse<UserAuthenticatedDetails> {
        // apiPath is used twice: as the last URL segment and as the path given to RequestFactory.
        val apiPath = "" + environmentConfig.apiAuthPath + ""

        // decryptString writes its only output to slot 0 of a one-element array, and the cast
        // below expects a String there. For ordinary platform values each argument reduces to a
        // constant, because a small timeout shifted right by 16 is 0 and
        // Gravity.getAbsoluteGravity(0, 0) is 0.
        val firstKeyOut = arrayOfNulls<Any>(1)
        decryptString(
                286 - (ViewConfiguration.getTapTimeout() shr 16),
                Gravity.getAbsoluteGravity(0, 0) + 5,
                3 - (ViewConfiguration.getTapTimeout() shr 16),
                true, "", firstKeyOut)
        // intern returns the canonical instance of the decoded text, so equal keys share one
        // String object.
        val firstKey = (firstKeyOut[0] as String).intern()

        val secondKeyOut = arrayOfNulls<Any>(1)
        decryptString(
                285 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                15 - ExpandableListView.getPackedPositionGroup(0L),
                TextUtils.indexOf("", '0') + 13,
                true, "", secondKeyOut)
        val secondKey = (secondKeyOut[0] as String).intern()

        // On a running device uptime is positive, so uptimeSign is 1 and the length argument works
        // out to 12.
        val uptimeMillis = SystemClock.uptimeMillis()
        val uptimeSign = if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1
        val secondValueOut = arrayOfNulls<Any>(1)
        decryptString(
                282 - View.combineMeasuredStates(0, 0),
                13 - uptimeSign,
                5 - KeyEvent.getDeadChar(0, 0),
                true, "", secondValueOut)
        val secondValue = (secondValueOut[0] as String).intern()

        // A null userToken becomes an empty string, so the map always holds both entries.
        val contentParams = mapOf(
                firstKey to userToken.orEmpty(),
                secondKey to secondValue)

        // The fully qualified name is needed because the imported StringDecoder is the callback
        // one that builds the URL below.
        val body = com.pelvinex.android.vdca.app.logging3.StringDecoder.encodeParams(contentParams)

        val maxVolume = AudioTrack.getMaxVolume()
        // getMaxVolume normally returns a positive float, which makes volumeSign 1 and the offset
        // 277.
        val volumeSign = if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
        // This is the only call that passes reverse as false, so the content kind comes out
        // rotated but not mirrored.
        val contentKindOut = arrayOfNulls<Any>(1)
        decryptString(
                278 - volumeSign,
                (ViewConfiguration.getPressedStateDuration() shr 16) + 33,
                TextUtils.indexOf("", '0', 0) + 16,
                false, "", contentKindOut)
        val contentKind = (contentKindOut[0] as String).intern()

        val content = Content2(body, contentKind)

        // The URL is built from three parts in this order: base URL, context path, then apiPath.
        val url = StringDecoder.decodeStrings(
                environmentConfig.baseUrl,
                environmentConfig.contextPath,
                apiPath)

        // dataProvider is inherited from RequestHeaders.
        val provider = dataProvider

        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val elapsedSign = if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1
        val requestNameOut = arrayOfNulls<Any>(1)
        // toByte keeps only the low 8 bits of the meta-state mask before 259 is added.
        decryptString(
                KeyEvent.getModifierMetaStateMask().toByte() + 259,
                (ViewConfiguration.getTapTimeout() shr 16) + 4,
                5 - elapsedSign,
                true, "", requestNameOut)
        val requestName = (requestNameOut[0] as String).intern()

        // null goes in the fourth position, and the encoded body and the raw token are passed as
        // well.
        val request = RequestFactory.createHttpRequest(this, requestName, apiPath, null, content.body, userToken)

        // The anonymous TypeToken subclass keeps the generic type UserAuthenticatedDetails, so
        // Gson can deserialize the response into it.
        val response = provider.executeDelete<UserAuthenticatedDetails>(url, request, content, object : TypeToken<UserAuthenticatedDetails>() {}.type)
        // The counter update has no effect on the returned response.
        val exitCounter = step + 33
        index = exitCounter % 128
        val exitParity = exitCounter % 2
        return response
    }

    companion object {
        /**
         * Builds a reflective method name from [encodedBytes] into result[0].
         */
        private fun buildName(startByte: Byte, lengthByte: Byte, offsetByte: Byte, result: Array<Any?>) {
            // size is always odd, so lengthByte 0 gives a single byte and last is 0.
            val size = lengthByte * 2 + 1
            val source = encodedBytes
            var value = 121 - startByte * 2
            var position = 3 - offsetByte * 3
            val bytes = ByteArray(size)
            val last = size - 1
            var cursor: Int
            // When source is null the starting value becomes last + position. Otherwise it keeps
            // 121 - 2 * startByte.
            if (source == null) {
                value = last + position
                cursor = 0
            } else {
                cursor = 0
            }
            while (true) {
                // position goes up before each read, so the first byte read from source is at 3 -
                // 3 * offsetByte + 1.
                position++
                bytes[cursor] = value.toByte()
                // When last is 0 the method returns after writing one byte, before it ever reads
                // source.
                if (cursor == last) {
                    // unsignedValue maps each byte to 0..255, so negative bytes do not turn into
                    // high char codes.
                    result[0] = String(CharArray(bytes.size) { i -> bytes[i].unsignedValue.toChar() })
                    return
                }
                cursor++
                value += source!![position]
            }
        }

        /**
         * This array supplies the step values that buildName adds one after another.
         */
        @JvmField
        val encodedBytes: ByteArray? = byteArrayOf()

        @JvmField
        val encodedMask = 76

        /**
         * tickA and tickB are written in turn by the loops in decryptString; neither changes the
         * decoded text.
         */
        private var tickA = 0

        private var tickB = 1

        private var index = 0

        private var step = 1

        /**
         * key is sent as the second int argument of the reflected per-character transform for
         * every character.
         */
        private var key = 324602495

        private val Byte.unsignedValue get() = toInt() and 0xff

        /**
         * Decodes an obfuscated string into result[0]: shifts each char, transforms it
         * through a reflective call, then optionally rotates and reverses the result.
         */
        private fun decryptString(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, result: Array<Any?>) {
            val source: CharArray?
            if (encoded != null) {
                source = encoded.toCharArray()
                val sourceCounter = tickB + 29
                tickA = sourceCounter % 128
                val sourceParity = sourceCounter % 2
            } else {
                source = null
            }
            // DecodeState3 holds position, current and shift, and the same instance is passed to
            // the reflected helper twice.
            val decodeState = DecodeState3()
            // length sets the output size, and each position reads source at the same index.
            var chars = CharArray(length)
            decodeState.position = 0
            // The loop never increments position itself. Progress depends on the reflected call
            // that receives decodeState.
            while (decodeState.position < length) {
                val loopCounter = tickB + 47
                tickA = loopCounter % 128
                val loopParity = loopCounter % 2
                decodeState.current = source!![decodeState.position]
                // The offset is added to the character code before the transform; for example,
                // offset 3 on code 65 gives 68.
                chars[decodeState.position] = (offset + decodeState.current.code).toChar()
                val charIndex = decodeState.position
                val current = chars[charIndex]
                val currentKey = key
                val transformed = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = currentKey
                    args[0] = current.code
                    // The Method is resolved only on the first call and is then kept in
                    // ReflectionCache under a fixed int key, so later characters skip the class
                    // load and getMethod.
                    var method = ReflectionCache.cache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                (ViewConfiguration.getTouchSlop() shr 8) + 1748,
                                (TextUtils.indexOf("", '0', 0, 0) + 40783).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // An exception thrown inside the invoked method arrives wrapped, so its cause
                    // is rethrown when present.
                    throw e.cause ?: e
                }
                chars[charIndex] = transformed
                try {
                    val args = arrayOf<Any?>(decodeState, decodeState)
                    var method = ReflectionCache.cache.get(1430869367)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                                42 - TextUtils.getTrimmedLength(""),
                                293 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                View.MeasureSpec.getSize(0).toChar()) as Class<*>
                        val startByte: Byte = 0
                        val lengthByte: Byte = startByte
                        val nameOut = arrayOfNulls<Any>(1)
                        // All three bytes are 0, so buildName returns a one-character name without
                        // reading encodedBytes.
                        buildName(startByte, lengthByte, lengthByte, nameOut)
                        method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val endCounter = tickB + 43
                tickA = endCounter % 128
                val endParity = endCounter % 2
            }
            // This is a left rotation by rotation places, which must not exceed length or
            // arraycopy throws. For example, length 5 and rotation 2 turn abcde into cdeab.
            if (rotation > 0) {
                val rotateCounter = tickA + 91
                tickB = rotateCounter % 128
                val rotateParity = rotateCounter % 2
                decodeState.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // A copy is needed because the two arraycopy calls would otherwise overwrite chars
                // while it is still being read.
                System.arraycopy(copy, 0, chars, length - decodeState.shift, decodeState.shift)
                System.arraycopy(copy, decodeState.shift, chars, 0, length - decodeState.shift)
            }
            // Reversal runs after rotation, so for reverse true the final text is the rotated text
            // mirrored.
            when (reverse) {
                true -> {
                    CharArray(length).let {
                        decodeState.position = 0
                        while (decodeState.position < length) {
                            // Index length - position - 1 mirrors the array; with length 3,
                            // position 0 reads chars[2].
                            it[decodeState.position] = chars[(length - decodeState.position) - 1]
                            try {
                                val args = arrayOf<Any?>(decodeState, decodeState)
                                // This uses the same cache key as the first loop, so whichever
                                // loop runs first stores the Method for the other. Here, too,
                                // position advances only through the reflected call.
                                var method = ReflectionCache.cache.get(1430869367)
                                if (method == null) {
                                    val holder = ReflectionCache.loadClass(
                                            42 - TextUtils.indexOf("", "", 0),
                                            (ViewConfiguration.getLongPressTimeout() shr 16) + 293,
                                            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()) as Class<*>
                                    val startByte: Byte = 0
                                    val lengthByte: Byte = startByte
                                    val nameOut = arrayOfNulls<Any>(1)
                                    buildName(startByte, lengthByte, lengthByte, nameOut)
                                    method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                    ReflectionCache.cache.put(1430869367, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val reverseCounter = tickA + 113
                            tickB = reverseCounter % 128
                            val reverseParity = reverseCounter % 2
                        }
                        // chars is replaced by the reversed array only after the whole loop has
                        // finished.
                        chars = it
                    }
                }
                else -> {}
            }

            // The decoded text is returned through the caller's array, which callers read back and
            // intern.
            result[0] = String(chars)
        }
    }
}
