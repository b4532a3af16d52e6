/*
 * Sends a request to a provisioned token's initiateReperso path and returns the typed response.
 * initiateReperso hands off to requestInitiateReperso. That method builds the relative path from
 * the external app id and token id, and forms the Endpoint from baseUrl plus that path. It then
 * gets a request string from the companion's decode, builds the request with RequestFactory, and
 * runs it through dataProvider with an empty Content2 and the InitiateRepersoTypeToken type. The
 * companion holds counters that every call updates, plus the key tables that decode reads. decode
 * finds helper methods by reflection, caches them in ReflectionCache by integer key, and gets some
 * helper names from decodeName.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.InitiateRepersoResponse
import java.lang.reflect.Method

/**
 * API for initiateReperso on a provisioned token.
 */
class InitiateRepersoApi : RequestHeaders(SdkConfig.client, SdkConfig.session) {

    /**
     * initiate reperso process
     *
     * @param tokenId provisioned token id
     * @param accessToken access token sent with the request
     */
    suspend fun initiateReperso(tokenId: String, accessToken: String): ApiResponse<InitiateRepersoResponse> {
        // Updates the shared counter from callParity, so callParity 1 gives step 20 and
        // callCounter 20. marker records whether step is odd (58) or even (28) and is checked only
        // after the request returns.
        val step = callParity + 19
        callCounter = step % 128
        val marker = if (step % 2 != 0) 58 else 28
        val response = requestInitiateReperso(tokenId, accessToken)
        if (marker == 58) {
            14 / 0
        }
        return response
    }

    private suspend fun requestInitiateReperso(tokenId: String, accessToken: String): ApiResponse<InitiateRepersoResponse> {
        // The relative path goes to createHttpRequest and the full URL goes to Endpoint. tokenId
        // is concatenated as given, with no escaping.
        val urlString =
            environmentConfig.externalAppId + "/provisionedTokens/" + tokenId + "/initiateReperso"
        val endpoint = Endpoint(environmentConfig.baseUrl + urlString)
        // These platform calls set decode's five inputs. For example, encodedLength is the sign of
        // the maximum volume minus 24, so a positive volume gives -23.
        val maxVolume = AudioTrack.getMaxVolume()
        val encodedLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 24
        val charOffset = (-49 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toShort()
        val charMask = (TextUtils.lastIndexOf("", '0', 0, 0) + 93).toByte()
        val seed = Color.alpha(0) - 441976735
        val startIndex = TextUtils.indexOf("", "") + 669824605
        // decode writes its result into slot 0. The value is cast to String and interned before it
        // becomes the second argument of createHttpRequest.
        val decoded = arrayOfNulls<Any>(1)
        decode(encodedLength, charOffset, charMask, seed, startIndex, decoded)
        val apiRequest = RequestFactory.createHttpRequest(
            this,
            (decoded[0] as String).intern(),
            urlString,
            accessToken = accessToken
        )
        val content = Content2("")
        // The TypeToken subclass keeps the generic response type at runtime, so execute can
        // deserialize into InitiateRepersoResponse despite type erasure.
        val type = InitiateRepersoTypeToken().type
        val response = dataProvider.execute<InitiateRepersoResponse>(endpoint, apiRequest, content, type)
        // A second counter update after execute; with callParity 1 this gives callCounter 66.
        val step = callParity + 65
        callCounter = step % 128
        return response
    }

    companion object {
        @JvmField
        val nameTable: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 152

        /**
         * Read only when keyBytes is null, as the 16-bit alternative table.
         */
        private var keyShorts: ShortArray? = null
        private var decodeCounter = 0
        private var decodeParity = 1
        private var callCounter = 0
        private var callParity = 1
        /**
         * lengthKey, indexKey and charKey are each XORed with KEY_MASK before use as offsets.
         * lengthKey and indexKey are also passed raw to the reflected index method.
         */
        private var lengthKey = -924602532
        private var indexKey = 284223209
        private var charKey = -759453531
        private var keyBytes: ByteArray? = byteArrayOf()

        /**
         * Each table entry and key is XORed with this mask and then truncated to Int, Short or
         * Byte. Only the low bits of the mask affect the result.
         */
        private val KEY_MASK = 0xb6f9e624c8e3af4auL.toLong()

        /** Decodes an obfuscated string and stores it in out[0]. */
        private fun decode(
            encodedLength: Int,
            charOffset: Short,
            charMask: Byte,
            seed: Int,
            startIndex: Int,
            out: Array<Any?>
        ) {
            val state = DecodeState4()
            val builder = StringBuilder()
            val lengthSeed = lengthKey
            // The first length comes from a reflected static (int, int) method called with
            // encodedLength and lengthKey. The Method is cached under -1761808452, so the class is
            // loaded and looked up only on the first miss.
            var length: Int = try {
                var method = ReflectionCache.methods[-1761808452]
                if (method == null) {
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    method = (ReflectionCache.loadClass(
                        (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 34,
                        View.resolveSize(0, 0) + 1713,
                        (((Process.getThreadPriority(0) + 20) shr 6) + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-1761808452] = method
                }
                (method as Method).invoke(null, encodedLength, lengthSeed) as Int
            } catch (e: Throwable) {
                // Reflection wraps the helper's exceptions. Rethrowing the cause lets callers see
                // the helper's own exception instead of InvocationTargetException.
                throw e.cause ?: e
            }
            val flag: Int
            // A result of -1 means the length must be read from the key tables. Any other value is
            // used directly as the character count.
            if (length == -1) {
                flag = 1
            } else {
                flag = 0
            }
            if (flag != 0) {
                val step = decodeParity + 23
                decodeCounter = step % 128
                // Each byte of keyBytes is run through a reflected (int) to byte helper into a
                // copy. Which branch runs next depends only on whether keyBytes itself is
                // non-null.
                var bytes = keyBytes
                if (bytes != null) {
                    val size = bytes.size
                    val converted = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        val loopStep = decodeCounter + 107
                        decodeParity = loopStep % 128
                        val value = bytes[index]
                        val convertedValue = try {
                            var method = ReflectionCache.methods[-682599614]
                            if (method == null) {
                                val ownerClass = ReflectionCache.loadClass(
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                                    173 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    (MotionEvent.axisFromString("") + 1).toChar()
                                ) as Class<*>
                                val first = (-1).toByte()
                                val second = (first + 1).toByte()
                                val names = arrayOfNulls<Any>(1)
                                decodeName(first, second.toInt(), second.toShort(), names)
                                method = ownerClass.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-682599614] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        converted[index] = convertedValue
                        index++
                    }
                    bytes = converted
                }
                if (bytes != null) {
                    val table = keyBytes
                    val indexSeed = indexKey
                    // The table position comes from the same cached reflected method, this time
                    // called with startIndex and indexKey.
                    val position = try {
                        var method = ReflectionCache.methods[-1761808452]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - KeyEvent.getDeadChar(0, 0),
                                ExpandableListView.getPackedPositionChild(0L) + 1714,
                                ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-1761808452] = method
                        }
                        (method as Method).invoke(null, startIndex, indexSeed) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // length is the masked table byte plus the masked lengthKey, truncated to a
                    // byte. That limits it to -128..127, and any value of 0 or less yields an
                    // empty result.
                    length = ((table!![position].toLong() xor KEY_MASK).toInt().toByte() +
                        (lengthKey.toLong() xor KEY_MASK).toInt()).toByte().toInt()
                } else {
                    // The short table is indexed at startIndex plus the masked indexKey. The
                    // length is truncated to a short.
                    length = ((keyShorts!![startIndex + (indexKey.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK)
                        .toInt().toShort() + (lengthKey.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                }
            }
            // When length is 0 or less, the builder stays empty and out[0] receives an empty
            // string.
            if (length > 0) {
                // Sets the read start for the backward walk. The trailing term is 1 when the
                // length came from the tables and 0 otherwise, so the start is startIndex + length
                // - 1 + masked indexKey in the first case and one less in the second.
                state.index = startIndex + length - 2 + (indexKey.toLong() xor KEY_MASK).toInt() +
                    ((if (flag != 0) 0 else 1) xor 1)
                val charSeed = charKey
                // A reflected helper called with state, seed, charKey and builder produces the
                // first character in state.current and returns the builder. The first character is
                // appended to that returned builder.
                val result = try {
                    var method = ReflectionCache.methods[-2088176149]
                    if (method == null) {
                        val ownerClass = ReflectionCache.loadClass(
                            35 - Drawable.resolveOpacity(0, 0),
                            1114 - TextUtils.getOffsetAfter("", 0),
                            (Process.myTid() shr 22).toChar()
                        ) as Class<*>
                        val first = (-1).toByte()
                        val second = (-first).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeName(first, second.toInt(), (second - 1).toByte().toShort(), names)
                        method = ownerClass.getMethod(
                            names[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methods[-2088176149] = method
                    }
                    (method as Method).invoke(null, state, seed, charSeed, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = keyBytes
                if (bytes != null) {
                    val size = bytes.size
                    val converted = ByteArray(size)
                    for (index in 0 until size) {
                        converted[index] = (bytes[index].toLong() xor KEY_MASK).toInt().toByte()
                    }
                    bytes = converted
                }
                // hasBytes picks the byte table or the short table for every later character. It
                // is fixed once, before the loop starts.
                val hasBytes = if (bytes != null) 1 else 0
                state.count = 1
                // Each later character is the previous character's code plus ((entry +
                // charOffset), truncated, XOR charMask). For example, previous 'A' (65) plus a
                // term of 3 gives 'D'. state.index-- reads the table backwards.
                while (state.count < length) {
                    if (hasBytes != 0) {
                        val value = (keyBytes!![state.index--].toLong() xor KEY_MASK).toInt().toByte()
                        state.current =
                            (state.previous.code + ((value + charOffset).toByte().toInt() xor charMask.toInt())).toChar()
                    } else {
                        val value = (keyShorts!![state.index--].toLong() xor KEY_MASK).toInt().toShort()
                        state.current =
                            (state.previous.code + ((value + charOffset).toShort().toInt() xor charMask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            val decoded = builder.toString()
            // Updates decodeCounter from decodeParity; with decodeParity 1 this gives 62.
            val step = decodeParity + 61
            decodeCounter = step % 128
            out[0] = decoded
        }

        /** Builds a reflected method name from the name table and stores it in out[0]. */
        private fun decodeName(first: Byte, second: Int, third: Short, out: Array<Any?>) {
            // Builds size = 1 - third * 3 bytes, for example 4 when third is -1. The first byte is
            // second + 108, and each next byte is the previous byte minus nameTable[position].
            // position starts at first + 4 and is incremented before each read. The bytes are read
            // as ISO-8859-1.
            val table = nameTable
            var value = second + 108
            var position = first + 4
            val size = 1 - third * 3
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            if (table == null) {
                value = -position + last
            }
            while (true) {
                position++
                bytes[index] = value.toByte()
                val next = index + 1
                // Returns as soon as the last index is written, so exactly size bytes are filled.
                // size must be at least 1.
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![position]
                index = next
                value = -delta + value
            }
        }
    }
}
