/*
 * Fetches the add-card dashboard screen from a remote API and returns the typed response.
 * fetchAddCard builds the endpoint from environmentConfig and starts from defaultHeaders. It adds
 * four header pairs whose names, and two of whose values, come from the companion's decodeString.
 * It then runs the request through dataProvider with a Gson type token. decodeString turns its
 * numeric arguments into text through static methods found by reflection and cached in
 * ReflectionCache.methodCache, and it advances the seqA to seqD counters that fetchAddCard also
 * reads. decodeName builds the names used in those lookups from payloadBytes, which the
 * companion's init sets before any of its methods can run.
 */
package com.pelvinex.android.vdca.app.addcard2

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.card.PresentationAddCardResponse
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Both configurations go straight to RequestHeaders; environmentConfig, defaultHeaders and
 * dataProvider, used below, are not declared in this class.
 */
class AddCardService(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {
    
    /**
     * headerValue becomes the value of the first decoded header name; the response from
     * dataProvider.execute is returned unchanged.
     */
    suspend fun fetchAddCard(headerValue: String): ApiResponse<PresentationAddCardResponse> {
        // For example, apiProductPath "p" and appBuild "7" give
        // "/p/apps/7/screen/dashboard/addcard". It is appended to baseUrl with no separator, so a
        // baseUrl ending in a slash would yield a double slash.
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.appBuild}/screen/dashboard/addcard"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$path")

        // The builder is reassigned after every add so that all four header pairs end up in the
        // one headers object built at the end.
        var headersBuilder = defaultHeaders.newBuilder()

        // Each decode takes a one-element array as its output slot; decodeString writes the
        // decoded String into index 0 before it returns, which the cast below relies on.
        val firstKey = arrayOfNulls<Any>(1)
        decodeString(
            -100 - ExpandableListView.getPackedPositionGroup(0L),
            (-87 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toShort(),
            (51 - Color.alpha(0)).toByte(),
            -1175049298 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
            824014000 - View.resolveSize(0, 0),
            firstKey
        )
        // First header: the decoded name paired with the caller's headerValue.
        headersBuilder = headersBuilder.add((firstKey[0] as String).intern(), headerValue)

        val secondKey = arrayOfNulls<Any>(1)
        decodeString(
            TextUtils.indexOf("", '0', 0, 0) - 99,
            ((ViewConfiguration.getDoubleTapTimeout() shr 16) - 18).toShort(),
            (31 - View.MeasureSpec.getSize(0)).toByte(),
            -1175049296 - ExpandableListView.getPackedPositionGroup(0L),
            824014014 - TextUtils.lastIndexOf("", '0'),
            secondKey
        )
        val secondKeyText = (secondKey[0] as String).intern()
        // SystemClock.uptimeMillis counts from boot, so both signs are 1 once the clock has passed
        // zero. That makes addend 52 - 1 = 51 and xorKey -84 - 1 = -85 for this decode.
        val uptime = SystemClock.uptimeMillis()
        val uptimeSign = if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1
        val laterUptime = SystemClock.uptimeMillis()
        val laterUptimeSign = if (laterUptime < 0L) -1 else if (laterUptime == 0L) 0 else 1
        val secondValue = arrayOfNulls<Any>(1)
        decodeString(
            -100 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            (52 - uptimeSign).toShort(),
            (-84 - laterUptimeSign).toByte(),
            (ViewConfiguration.getKeyRepeatDelay() shr 16) - 1175049266,
            824014027 - (ViewConfiguration.getScrollBarSize() shr 8),
            secondValue
        )
        // Second header: both name and value are decoded.
        headersBuilder = headersBuilder.add(secondKeyText, (secondValue[0] as String).intern())

        val thirdKey = arrayOfNulls<Any>(1)
        decodeString(
            View.resolveSizeAndState(0, 0, 0) - 100,
            (ExpandableListView.getPackedPositionType(0L) - 117).toShort(),
            (76 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toByte(),
            -1175049243 - ExpandableListView.getPackedPositionType(0L),
            824014043 - Gravity.getAbsoluteGravity(0, 0),
            thirdKey
        )
        // Third header: a decoded name carrying environmentConfig.appVersion.
        headersBuilder = headersBuilder.add((thirdKey[0] as String).intern(), environmentConfig.appVersion)

        val fourthKey = arrayOfNulls<Any>(1)
        // A packed child position sets the top type bit, so the Long is negative and the sign is
        // -1. That gives xorKey -1 - 58 = -59.
        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val packedChildSign = if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1
        decodeString(
            (ViewConfiguration.getKeyRepeatDelay() shr 16) - 100,
            (-7 - TextUtils.indexOf("", "")).toShort(),
            (packedChildSign - 58).toByte(),
            -1175049275 - KeyEvent.getDeadChar(0, 0),
            824014052 - (ViewConfiguration.getTapTimeout() shr 16),
            fourthKey
        )
        val fourthKeyText = (fourthKey[0] as String).intern()
        val fourthValue = arrayOfNulls<Any>(1)
        decodeString(
            -100 - Gravity.getAbsoluteGravity(0, 0),
            (-34 - Color.blue(0)).toShort(),
            (KeyEvent.getModifierMetaStateMask().toByte() - 6).toByte(),
            (android.os.Process.myTid() shr 22) - 1175049298,
            824014063 - (ViewConfiguration.getWindowTouchSlop() shr 8),
            fourthValue
        )
        // Fourth header: decoded name and value; build() then produces the headers used for the
        // request.
        val headers = headersBuilder.add(fourthKeyText, (fourthValue[0] as String).intern()).build()

        // AddCardResponseType().type carries the full generic type, so the response body is parsed
        // as PresentationAddCardResponse.
        val response = dataProvider.execute<PresentationAddCardResponse>(
            endpoint,
            headers,
            AddCardResponseType().type
        )
        val step = seqD + 53
        seqC = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return response
    }

    companion object {
        @JvmField
        var payloadBytes: ByteArray? = null

        @JvmField
        var payloadOffset: Int = 0

        /**
         * Runs once when the companion is initialised, so payloadBytes is set before decodeName
         * can read it.
         */
        init {
            initPayload()
        }

        /**
         * XORed with table entries and keys; only the low 8 or 16 bits survive the toByte or
         * toShort that follows each XOR.
         */
        private const val KEY_MASK = -5261921643942138038L

        /**
         * seqA to seqD are running counters. Each step adds a constant to one and stores the
         * remainder mod 128 in another, so they stay within 0..127, and the parity of the sum
         * picks a branch.
         */
        private var seqA = 0

        private var seqC = 0

        private var seqB = 1

        private var seqD = 1

        /**
         * Salts passed to the reflective calls and, XORed with KEY_MASK, added to table offsets
         * and lengths.
         */
        private var keyD_obf = -924602583

        private var keyB_obf = 100738074

        private var keyE_obf = -1897235495

        /**
         * Read only on the paths where no byte table is available.
         */
        private var shortTable_obf: ShortArray? = null

        /**
         * Starts as an empty array, not null, so the byte-table branches below are the ones taken.
         */
        private var byteTable_obf: ByteArray? = byteArrayOf()

        private fun initPayload() {
            payloadBytes = byteArrayOf()
            payloadOffset = 6
        }

        /** Decodes one obfuscated string and stores it in out[0]. */
        private fun decodeString(lengthKey: Int, addend: Short, xorKey: Byte, stateKey: Int, offsetKey: Int, out: Array<Any?>) {
            // Holds index, current, previous and count, shared between this method's loop and the
            // reflective step method invoked below.
            val state = DecodeState4()
            val builder = StringBuilder()
            val lengthSalt = keyD_obf
            // The length comes from a static two-int method, invoked with lengthKey and keyD_obf.
            // Its class is resolved once and the Method is cached, so later decodes skip the
            // lookup.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthSalt
                args[0] = lengthKey
                // The same cache key is used for the offset lookup below, because both calls
                // target a method with the same two-int signature.
                var method = ReflectionCache.methodCache[-1761808452]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        TextUtils.getCapsMode("", 0, 0) + 35,
                        TextUtils.getCapsMode("", 0, 0) + 1713,
                        ((ViewConfiguration.getFadingEdgeLength() shr 16) + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-1761808452] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps the target's exception; rethrowing its cause passes the
                // original exception to the caller.
                throw e.cause ?: e
            }
            val fromTable: Int
            // A result of -1 means the length must be read from a table instead. fromTable records
            // this and later adds 1 to the start index.
            if (length == -1) {
                val step = seqB + 107
                seqA = step % 128
                fromTable = 1
            } else {
                fromTable = 0
            }
            if (fromTable == 1) {
                // Maps every byte of byteTable_obf through a one-int reflective method that
                // returns a Byte. Only the local copy changes; byteTable_obf itself is left as it
                // was.
                var table = byteTable_obf
                if (table != null) {
                    val size = table.size
                    val mapped = ByteArray(size)
                    val step = seqA + 27
                    seqB = step % 128
                    for (idx in 0 until size) {
                        val source = table[idx]
                        val mappedByte: Byte = try {
                            val args = arrayOf<Any?>(source.toInt())
                            var method = ReflectionCache.methodCache[-682599614]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                    35 - (android.os.Process.myTid() shr 22),
                                    173 - (ViewConfiguration.getTouchSlop() shr 8),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val name = arrayOfNulls<Any>(1)
                                // With all seeds 0, decodeName computes length 1 - 0 * 3 = 1. It
                                // therefore returns a one-character name before it ever reads
                                // payloadBytes.
                                decodeName(first.toInt(), second.toInt(), second, name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-682599614] = method
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[idx] = mappedByte
                    }
                    table = mapped
                }
                // When a byte table exists, the length is read from the stored byteTable_obf, not
                // the mapped copy, at an index returned by the cached two-int method for offsetKey
                // and keyB_obf. Otherwise it comes from shortTable_obf.
                if (table != null) {
                    val storedTable = byteTable_obf
                    val offsetSalt = keyB_obf
                    val tableIndex: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = offsetSalt
                        args[0] = offsetKey
                        var method = ReflectionCache.methodCache[-1761808452]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 35,
                                1713 - Color.alpha(0),
                                (View.combineMeasuredStates(0, 0) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1761808452] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The entry's low byte and the masked key are added and truncated to a byte,
                    // so the length lies in -128..127.
                    length = ((storedTable!![tableIndex].toLong() xor KEY_MASK).toInt().toByte() +
                            (keyD_obf.toLong() xor KEY_MASK).toInt()).toByte().toInt()
                } else {
                    length = ((shortTable_obf!![offsetKey + (keyB_obf.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK).toInt().toShort() +
                            (keyD_obf.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or below skips decoding entirely, so out[0] receives an empty
            // string.
            if (length > 0) {
                val step = seqA + 119
                seqB = step % 128
                val start: Int
                val extra: Int
                // The parity of seqA + 119 chooses which formula sets the starting table index.
                if (step % 2 != 0) {
                    start = offsetKey + length - 2 + (keyB_obf.toLong() xor KEY_MASK).toInt()
                    extra = if (fromTable == 0) 0 else 1
                } else {
                    start = (offsetKey * length / 2) shl (keyB_obf + KEY_MASK).toInt()
                    extra = if (fromTable == 0) 0 else 1
                }
                state.index = start + extra
                val stateSalt = keyE_obf
                // The four-arg reflective method receives state, stateKey, keyE_obf and builder
                // and returns the builder. The state.current it leaves behind becomes the first
                // character.
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = stateSalt
                    args[1] = stateKey
                    args[0] = state
                    var method = ReflectionCache.methodCache[-2088176149]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            MotionEvent.axisFromString("") + 36,
                            TextUtils.lastIndexOf("", '0', 0) + 1115,
                            ExpandableListView.getPackedPositionGroup(0L).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second.toInt(), (second - 1).toByte(), name)
                        // decodeName(0, 1, 0) also gives length 1 - 0 = 1, so this name is one
                        // character long as well.
                        method = cls.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[-2088176149] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                // Every following character is derived from the previous one, so previous must be
                // updated after each append.
                state.previous = state.current
                // This masked copy only decides below whether the byte table is usable; the loop
                // reads byteTable_obf directly.
                var table = byteTable_obf
                if (table != null) {
                    val size = table.size
                    val mapped = ByteArray(size)
                    for (idx in 0 until size) {
                        mapped[idx] = (table[idx].toLong() xor KEY_MASK).toInt().toByte()
                    }
                    table = mapped
                }
                val useBytes: Int
                // useBytes selects the byte table when the parity of seqA + 115 is odd, and the
                // short table otherwise or when no byte table exists.
                if (table != null) {
                    val parityStep = seqA + 115
                    seqB = parityStep % 128
                    useBytes = if (parityStep % 2 == 0) 0 else 1
                } else {
                    useBytes = 0
                }
                state.count = 1
                // count starts at 1 because the first character is already in builder; for a
                // length of 3 the loop adds two more.
                while (state.count < length) {
                    if (useBytes != 0) {
                        val loopStep = seqB + 117
                        seqA = loopStep % 128
                        val next: Int
                        if (loopStep % 2 == 0) {
                            // The index walks downward through the table, one entry per character.
                            val encoded = (byteTable_obf!![state.index--].toLong() xor KEY_MASK).toInt().toByte()
                            // For example, previous code 100, encoded 5, addend 2 and xorKey 1
                            // give (7 xor 1) = 6, so the next code is 106.
                            next = state.previous.code + ((encoded + addend).toByte().toInt() xor xorKey.toInt())
                        } else {
                            val bytes = byteTable_obf
                            val idx = state.index
                            state.index = idx % 1
                            val encoded = (bytes!![idx].toLong() and KEY_MASK).toInt().toByte()
                            next = state.previous.code * ((encoded * addend).toByte().toInt() xor xorKey.toInt())
                        }
                        state.current = next.toChar()
                    } else {
                        // Same delta rule as the byte path, but with the sum truncated to 16 bits.
                        val encoded = (shortTable_obf!![state.index--].toLong() xor KEY_MASK).toInt().toShort()
                        state.current = (state.previous + ((encoded + addend).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // builder is the object the step method appended to, so it holds the first character
            // followed by the loop's characters.
            val decoded = builder.toString()
            val step = seqA + 29
            seqB = step % 128
            if (step % 2 == 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val crash = 6 / 0
                out[0] = decoded
                return
            }
            // The caller casts out[0] to String and interns it.
            out[0] = decoded
        }

        /** Builds a short method name from the payload bytes and stores it in out[0]. */
        private fun decodeName(offsetSeed: Int, valueSeed: Int, lengthSeed: Byte, out: Array<Any?>) {
            // The value starts at valueSeed + 108, and each later byte subtracts the payload byte
            // at the next position.
            var value = valueSeed + 108
            val source = payloadBytes
            // length is 1 - lengthSeed * 3 and position is 3 - offsetSeed * 4; with lengthSeed 0
            // the name is a single byte.
            val length = 1 - lengthSeed * 3
            var position = 3 - offsetSeed * 4
            val bytes = ByteArray(length)
            var index = -1
            val last = length - 1
            // With no payload, the first value is recomputed as position minus value.
            if (source == null) {
                value = position + -value
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                // When the name is one byte long, this check returns before source is read, so an
                // empty payloadBytes is never indexed.
                position++
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                value += -source!![position]
            }
        }
    }

    /**
     * Subclassing TypeToken fixes PresentationAddCardResponse as the generic argument, so type can
     * report it at runtime.
     */
    class AddCardResponseType : TypeToken<PresentationAddCardResponse>()
}
