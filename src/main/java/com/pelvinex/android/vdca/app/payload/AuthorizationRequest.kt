/*
 * Holds an authorization request that Gson serializes by its @SerializedName keys, assembled
 * through the nested Builder and frozen when build passes that builder to the constructor. The
 * init block copies the builder's values and fills function with a string that decodeConstant
 * produces at run time. Both decodeConstant and the Builder's decodeLabel push each character
 * through helper methods found by reflection and cached in ReflectionCache.methodCache under fixed
 * integer keys, so only the first call per key pays for the lookup. toString returns the JSON form
 * of the whole object, private fields included.
 */
package com.pelvinex.android.vdca.app.payload

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.common.rest.model.common.OtpRequest
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.network.RiskRequest as RequestBuilder
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The only constructor takes a Builder, and every field is set in the init block at the end of the
 * class, after the property initializers run.
 */
class AuthorizationRequest(builder: Builder) {
    @SerializedName("function")
    var function: String? = null

    @SerializedName("grant_type")
    private var grantType: String? = null

    /**
     * Holds its own array taken from the builder's list at construction, so promises added to the
     * builder afterwards don't appear here.
     */
    @SerializedName("promises")
    var promiseArray: Array<CredentialData>? = null

    @SerializedName("data")
    var data: OtpRequest? = null

    /**
     * Has no initializer, so Kotlin requires the init block to assign it exactly once. The same
     * holds for scope below.
     */
    @SerializedName("software_statement_claimset")
    private val softwareStatementClaimset: RequestBuilder?

    @SerializedName("scope")
    private val scope: String?

    override fun toString(): String {
        // Any string concatenation or logging of this object emits the full JSON, including grant
        // type, scope and promises.
        return GsonUtils.toJson(this)
    }

    class Builder {
        /**
         * The public getter with a private setter lets the outer constructor read the value while
         * only withGrantType can change it.
         */
        var grantType: String? = null
            private set

        /**
         * Keeps insertion order and accepts duplicates. Because the list itself is public, callers
         * can also change it directly without addPromise.
         */
        val promises: ArrayList<CredentialData> = ArrayList()

        var softwareStatementClaimset: RequestBuilder? = null
            private set

        /**
         * Internal rather than private so the outer class's init block can read it.
         */
        internal var scopeName: String? = null

        fun withGrantType(grantType: String): Builder {
            // Logs a label built at run time by decodeLabel alongside the raw grant type before
            // storing it. The label's arguments are computed from platform calls rather than
            // written as literals.
            DebugLog.print(
                decodeLabel(
                    View.combineMeasuredStates(0, 0) + 291,
                    15 - TextUtils.lastIndexOf("", '0', 0, 0),
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 4,
                    true,
                    ""
                ).intern(),
                grantType
            )
            this.grantType = grantType
            return this
        }

        /**
         * Appends without checking for duplicates and logs the promise's toString before adding
         * it.
         */
        fun addPromise(promise: CredentialData): Builder {
            DebugLog.print(
                decodeLabel(
                    276 - Color.red(0),
                    12 - Drawable.resolveOpacity(0, 0),
                    7 - TextUtils.getTrimmedLength(""),
                    false,
                    ""
                ).intern(),
                promise.toString()
            )
            promises.add(promise)
            return this
        }

        fun withSoftwareStatementClaimset(softwareStatementClaimset: RequestBuilder): Builder {
            this.softwareStatementClaimset = softwareStatementClaimset
            return this
        }

        /**
         * Accepts null, which clears any scope set earlier.
         */
        fun setScope(scope: String?): Builder {
            this.scopeName = scope
            return this
        }

        /**
         * May be called repeatedly. Each call snapshots the builder's current state into a new
         * request.
         */
        fun build(): AuthorizationRequest {
            return AuthorizationRequest(this)
        }

        companion object {
            /**
             * The byte table that builderMethodName reads; being a public mutable field, whatever
             * it holds at call time decides the produced name.
             */
            @JvmField
            var builderMethodNameBytes: ByteArray? = byteArrayOf()

            /**
             * Passed as the second argument to the per-character helper in decodeLabel.
             */
            private const val LABEL_KEY = 324602381

            // Decodes an obfuscated label: shifts and mixes each char, then rotates and optionally reverses the result
            private fun decodeLabel(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
                val source = encoded.toCharArray()
                val state = DecodeState3()
                // Sized by length, so encoded must hold at least length chars or the first loop
                // indexes past source.
                var result = CharArray(length)
                state.index = 0
                // The loop body never increments state.index itself, so the loop ends only if the
                // reflected call at the bottom of the body advances it.
                while (state.index < length) {
                    state.current = source[state.index]
                    // First adds offset to the source char code; the reflected helper below then
                    // maps that shifted char with LABEL_KEY and overwrites the slot.
                    result[state.index] = (offset + state.current.code).toChar()
                    val index = state.index
                    val shifted = result[index]
                    // On a cache miss, resolves the class from platform-derived arguments, looks
                    // up a static method taking two ints, and stores it under its key for later
                    // calls.
                    val mixed = rethrowingCause {
                        var method = ReflectionCache.methodCache[1538736514]
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = (ReflectionCache.resolveClass(
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 35,
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1747,
                                (40782 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar()
                            ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                            ReflectionCache.methodCache[1538736514] = method
                        }
                        (method as Method).invoke(null, shifted.code, LABEL_KEY) as Char
                    }
                    result[index] = mixed
                    rethrowingCause {
                        var method = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val complexValue = TypedValue.complexToFloat(0)
                            val type = ReflectionCache.resolveClass(
                                (ViewConfiguration.getTouchSlop() shr 8) + 42,
                                View.MeasureSpec.getMode(0) + 293,
                                (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1).toChar()
                            ) as Class<*>
                            // The helper's name comes from builderMethodName with all seeds zero,
                            // which yields a one-byte name.
                            method = type.getMethod(builderMethodName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
                // Rotates left by rotation: for length 5 and rotation 2, "abcde" is copied,
                // copy[0..2) lands at result[3..5) and copy[2..5) at result[0..3), giving "cdeab".
                // A rotation larger than length makes arraycopy throw, and a rotation equal to
                // length leaves the array unchanged.
                if (rotation > 0) {
                    state.shift = rotation
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                    System.arraycopy(copy, state.shift, result, 0, length - state.shift)
                }
                // Mirrors the array: "cdeab" becomes "baedc". This step relies on the same
                // state-advancing call to end its loop.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        reversed[state.index] = result[length - state.index - 1]
                        rethrowingCause {
                            var method = ReflectionCache.methodCache[1430869367]
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    ImageFormat.getBitsPerPixel(0) + 43,
                                    Color.green(0) + 293,
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                                ) as Class<*>
                                method = type.getMethod(builderMethodName(0, 0, 0), Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[1430869367] = method
                            }
                            (method as Method).invoke(null, state, state)
                        }
                    }
                    result = reversed
                }
                return String(result)
            }

            // Builds the name of a reflectively invoked helper method from the byte table
            private fun builderMethodName(positionSeed: Byte, valueSeed: Byte, sizeSeed: Byte): String {
                // The start value comes from valueSeed, the byte count is sizeSeed * 4 + 1, and
                // reading starts just past position 3 - positionSeed * 3.
                var value = 121 - valueSeed * 2
                val size = sizeSeed * 4 + 1
                var position = 3 - positionSeed * 3
                val table = builderMethodNameBytes
                val bytes = ByteArray(size)
                var index = -1
                val last = size - 1
                if (table == null) {
                    value += last
                    index = -1
                }
                // Each later byte is the running sum of the previous value and the next table
                // byte, truncated to a byte. With size 1 the loop stores only the start value and
                // returns before reading the table.
                while (true) {
                    position++
                    index++
                    bytes[index] = value.toByte()
                    if (index == last) {
                        // ISO_8859_1 maps each byte to the char of the same unsigned value, so no
                        // byte is lost or merged.
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    value = table!![position] + value
                }
            }
        }
    }

    companion object {
        @JvmField
        var methodNameBytes: ByteArray? = byteArrayOf()

        /**
         * Read by decodeConstant at offset + index, so a call needs at least offset + length
         * entries here.
         */
        private val encryptedChars = charArrayOf()

        /**
         * Passed unchanged as the key argument to the per-character combining helper.
         */
        private const val CONSTANT_KEY = -5115224081803920780L

        /**
         * Computed when the companion initializes. It must stay declared after encryptedChars,
         * because a field declared earlier would read that table while it is still null.
         */
        @JvmField
        val GRANT_TYPE_AUTHORIZED_IDPROOF_PROMISE: String = decodeConstant(
            (-16758367 - Color.rgb(0, 0, 0)).toChar(),
            (ViewConfiguration.getLongPressTimeout() shr 16) + 26,
            15 - (ViewConfiguration.getScrollBarSize() shr 8)
        ).intern()

        // Decodes an obfuscated string constant from the char table through reflectively resolved helpers
        private fun decodeConstant(seed: Char, length: Int, offset: Int): String {
            // Runs in two passes: the first turns each table char into a Long through two
            // reflected helpers, and the second narrows each Long to a Char.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                val encoded = encryptedChars[offset + state.index]
                val expanded = rethrowingCause {
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val type = ReflectionCache.resolveClass(
                            34 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1499,
                            (17037 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
                        ) as Class<*>
                        // The first helper maps a char code (an Int) to a Long.
                        method = type.getMethod(methodName(0, 0, 0), Int::class.java)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                }
                val position = state.index.toLong()
                val key = CONSTANT_KEY
                values[index] = rethrowingCause {
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            34 - MotionEvent.axisFromString(""),
                            138 - Drawable.resolveOpacity(0, 0),
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>
                        // The second helper combines the expanded value, the position,
                        // CONSTANT_KEY and the seed char code into the output value for this
                        // index.
                        method = type.getMethod(
                            methodName(1, 0, 0),
                            Long::class.java,
                            Long::class.java,
                            Long::class.java,
                            Int::class.java
                        )
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, expanded, position, key, seed.code) as Long
                }
                // This is the only step in the loop that can move state.index forward, so it must
                // run last in each iteration.
                rethrowingCause {
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - TextUtils.getTrimmedLength(""),
                            1817 - KeyEvent.getDeadChar(0, 0),
                            ((ViewConfiguration.getTouchSlop() shr 8) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Keeps only the low 16 bits: for example, 65536 + 5 becomes char code 5.
                chars[state.index] = values[state.index].toInt().toChar()
                rethrowingCause {
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - ExpandableListView.getPackedPositionType(0L),
                            (ViewConfiguration.getTapTimeout() shr 16) + 1817,
                            (53294 - View.resolveSizeAndState(0, 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            return String(chars)
        }

        // Builds the name of a reflectively invoked helper method from the byte table
        private fun methodName(valueSeed: Short, positionSeed: Short, sizeSeed: Short): String {
            // The start value comes from valueSeed, so methodName(1, 0, 0) and methodName(0, 0, 0)
            // yield different one-byte names.
            var value = valueSeed * 5 + 117
            // Size is 1 for sizeSeed 0 and grows by 2 for each step below zero. A positive
            // sizeSeed gives a size under 1, which the array allocation or the first write
            // rejects.
            val size = 1 - sizeSeed * 2
            var position = 3 - positionSeed * 4
            val table = methodNameBytes
            val bytes = ByteArray(size)
            var index = -1
            val last = size - 1
            if (table == null) {
                value += last
                index = -1
            }
            while (true) {
                index++
                position++
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Adds the next table byte to the running value, so each output byte depends on
                // every earlier byte.
                value += table!![position]
            }
        }
    }

    init {
        // Sets function from the char table on every construction, so any value a builder might
        // hold for it never applies.
        function = decodeConstant(
            (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
            View.getDefaultSize(0, 0) + 15,
            TextUtils.lastIndexOf("", '0', 0) + 1
        ).intern()
        grantType = builder.grantType
        // Copies the list into a new array, so the request and the builder don't share storage for
        // promises.
        promiseArray = builder.promises.toTypedArray<CredentialData>()
        softwareStatementClaimset = builder.softwareStatementClaimset
        // Null here means the scope key is omitted from the JSON, because Gson skips null fields
        // by default.
        scope = builder.scopeName
    }
}

// Runs a reflective call and rethrows the underlying cause of any failure
private inline fun <T> rethrowingCause(block: () -> T): T {
    // Method.invoke wraps any exception thrown by the target in InvocationTargetException;
    // unwrapping it lets callers see the helper's own exception.
    try {
        return block()
    } catch (thrown: Throwable) {
        // A failure without a cause, such as a lookup failure from getMethod or a failed cast, is
        // rethrown unchanged.
        throw thrown.cause ?: thrown
    }
}
