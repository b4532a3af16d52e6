/*
 * Holds one key's id, function name and length as an immutable value, filled through the nested
 * Builder and turned into JSON by toString under the names given by SerializedName. At class load
 * the companion object builds eight string constants: it sets the byte table, offset and hash seed
 * first, then calls decryptString once for each constant and interns the string it returns.
 * decryptString makes each output char from an input char plus an offset, passed through a static
 * two-int method found by reflection. It may then rotate or reverse the chars. Found Method
 * objects are kept in ReflectionCache under fixed int keys, so later calls skip the class load and
 * the getMethod lookup.
 */
package com.pelvinex.android.common.rest.model.dms

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Has no setters, so a built descriptor cannot change. The only way to make one is the Builder,
 * whose current values the init block copies.
 */
class KeyDescriptor(builder: Builder) {

    /**
     * Public fields for Java callers, because of JvmField. Gson writes and reads them under the
     * serialized keys, not under the Kotlin property names.
     */
    @SerializedName("kid") @JvmField val kid: String?
    @SerializedName("key_fun") @JvmField val keyFun: String?
    @SerializedName("length") @JvmField val length: Int

    /*
     * Use a builder to initialize all fields of this class to be immutable.
     */
    class Builder {

        /**
         * Only the setX methods below can write these. A value that is never set stays null, or 0
         * for length, and build() copies it as it is.
         */
        var kid: String? = null
            private set
        var keyFun: String? = null
            private set
        var length = 0
            private set

        /**
         * Each setter returns the same Builder so calls can be chained, for example
         * Builder().setKid(a).setLength(KEY_SIZE_256).build(). Calling a setter twice keeps the
         * last value.
         */
        fun setKid(value: String): Builder {
            kid = value
            return this
        }

        fun setKeyFun(value: String): Builder {
            keyFun = value
            return this
        }

        fun setLength(value: Int): Builder {
            length = value
            return this
        }

        /**
         * Each call makes a new descriptor from the values set so far. Changing the builder
         * afterwards does not change descriptors already built.
         */
        fun build(): KeyDescriptor = KeyDescriptor(this)

        companion object
    }

    /**
     * Copies the builder's fields once at construction. This is why the vals can be declared
     * without initialisers above.
     */
    init {
        kid = builder.kid
        keyFun = builder.keyFun
        length = builder.length
    }

    /**
     * The result comes only from GsonUtils.toJson2(this). The counter updates around it change the
     * companion's stateCounter but not the returned JSON.
     */
    override fun toString(): String {
        val next = stateIndex + 57
        stateCounter = next % 128
        val parity = next % 2
        val json: String = GsonUtils.toJson2(this)
        val after = stateIndex + 57
        stateCounter = after % 128
        val afterParity = after % 2
        return json
    }

    companion object {

        /**
         * Assigned only in the companion init block below, each from one decryptString call. They
         * are fixed once the class has loaded.
         */
        @JvmField val KID_FOR_IDENTITY_CONFIDENTIALITY: String?
        @JvmField val KID_FOR_FIELD_CONFIDENTIALITY: String?
        @JvmField val KID_FOR_AUTHENTICITY: String?
        @JvmField val KID_FOR_PAYLOAD_CONFIDENTIALITY: String?
        @JvmField val KEY_FUNC_IDENTITY_CONFIDENTIALITY: String?
        @JvmField val KEY_FUNC_FIELD_CONFIDENTIALITY: String?
        @JvmField val KEY_FUNC_AUTHENTICITY: String?
        @JvmField val KEY_FUNC_PAYLOAD_CONFIDENTIALITY: String?

        const val KEY_SIZE_128 = 128
        const val KEY_SIZE_256 = 256
        /**
         * Read by decodeName as its delta table. initEncodedBytes sets it to an empty array, and
         * offset to 45.
         */
        @JvmField var sourceBytes: ByteArray? = null
        @JvmField var offset: Int = 0
        /**
         * Passed as the second int to the reflective mixer for every char that decryptString
         * produces. It must be set before the first decryptString call.
         */
        private var hashSeed: Int = 0
        private var cursorA: Int = 0
        private var cursorB: Int = 0
        /**
         * The cursor and state ints are shared by toString and decryptString. They are kept in the
         * range 0..127 by the % 128 on each update.
         */
        private var stateIndex: Int = 0
        private var stateCounter: Int = 0

        /**
         * Order matters here. The byte table, cursors and hashSeed must be set before the first
         * decryptString call, because that method reads hashSeed and the cursors.
         */
        init {
            initEncodedBytes()
            cursorA = 0
            cursorB = 1
            stateIndex = 0
            stateCounter = 1
            initHashSeed()

            // Each block computes base, length and rotation from platform calls, then gets the
            // decoded string back through a one-element out array. Each block differs only in
            // those arguments and in the reverse flag.
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val identityKidOut = arrayOfNulls<Any>(1)
            decryptString(
                    124 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                    Color.green(0) + 1,
                    -TextUtils.indexOf("", '0'),
                    false,
                    "",
                    identityKidOut)
            // The cast assumes decryptString always fills out[0] with a String. intern() makes
            // equal strings share one instance.
            KID_FOR_IDENTITY_CONFIDENTIALITY = (identityKidOut[0] as String).intern()

            val fieldKidBase = 123 - (ViewConfiguration.getScrollBarSize() shr 8)
            val fieldKidLength = (Process.myPid() shr 22) + 1
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val fieldKidOut = arrayOfNulls<Any>(1)
            decryptString(
                    fieldKidBase,
                    fieldKidLength,
                    1 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                    true,
                    "",
                    fieldKidOut)
            KID_FOR_FIELD_CONFIDENTIALITY = (fieldKidOut[0] as String).intern()

            val authenticityKidBase = Color.alpha(0) + 122
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val authenticityKidOut = arrayOfNulls<Any>(1)
            decryptString(
                    authenticityKidBase,
                    if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1,
                    -KeyEvent.getModifierMetaStateMask().toByte(),
                    false,
                    "",
                    authenticityKidOut)
            KID_FOR_AUTHENTICITY = (authenticityKidOut[0] as String).intern()

            val payloadKidBase = 121 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val payloadKidOut = arrayOfNulls<Any>(1)
            decryptString(
                    payloadKidBase,
                    if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1,
                    1 - ExpandableListView.getPackedPositionType(0L),
                    true,
                    "",
                    payloadKidOut)
            KID_FOR_PAYLOAD_CONFIDENTIALITY = (payloadKidOut[0] as String).intern()

            val identityKeyFuncOut = arrayOfNulls<Any>(1)
            decryptString(
                    TextUtils.indexOf("", "", 0) + 148,
                    24 - ExpandableListView.getPackedPositionGroup(0L),
                    TextUtils.getCapsMode("", 0, 0) + 12,
                    false,
                    "",
                    identityKeyFuncOut)
            KEY_FUNC_IDENTITY_CONFIDENTIALITY = (identityKeyFuncOut[0] as String).intern()

            val fieldKeyFuncOut = arrayOfNulls<Any>(1)
            decryptString(
                    146 - MotionEvent.axisFromString(""),
                    21 - ExpandableListView.getPackedPositionType(0L),
                    13 - TextUtils.lastIndexOf("", '0', 0, 0),
                    false,
                    "",
                    fieldKeyFuncOut)
            KEY_FUNC_FIELD_CONFIDENTIALITY = (fieldKeyFuncOut[0] as String).intern()

            val authenticityKeyFuncOut = arrayOfNulls<Any>(1)
            decryptString(
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 148,
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 12,
                    KeyEvent.normalizeMetaState(0) + 9,
                    true,
                    "",
                    authenticityKeyFuncOut)
            KEY_FUNC_AUTHENTICITY = (authenticityKeyFuncOut[0] as String).intern()

            // Each of the three comparisons gives -1, 0 or 1, so the base and length can each
            // shift by at most one from 148 and 22.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val payloadKeyFuncBase = 148 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val payloadKeyFuncLength = 22 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
            val payloadKeyFuncOut = arrayOfNulls<Any>(1)
            decryptString(
                    payloadKeyFuncBase,
                    payloadKeyFuncLength,
                    KeyEvent.keyCodeFromString("") + 22,
                    true,
                    "",
                    payloadKeyFuncOut)
            KEY_FUNC_PAYLOAD_CONFIDENTIALITY = (payloadKeyFuncOut[0] as String).intern()

            // Leaves stateIndex at (stateCounter + 17) % 128 once all eight constants are set.
            val tmpCOUNTER_0 = stateCounter + 17
            stateIndex = tmpCOUNTER_0 % 128
            if ((if (tmpCOUNTER_0 % 2 != 0) 33 else 81) == 33) {
                val unreachable = 13 / 0
            }
        }

        /**
         * Called first in the companion init, before decodeName can read the table.
         */
        private fun initEncodedBytes() {
            sourceBytes = byteArrayOf()
            offset = 45
        }

        private fun initHashSeed() {
            hashSeed = 324602502
        }

        // Builds a reflective method name from the encoded byte table.
        private fun decodeName(mod: Short, idx: Int, seed: Short, eList: Array<Any?>) {
            // The output length is 1 - idx * 4, so idx 0 gives a one-byte name. Callers here
            // always pass 0 for every argument.
            val size = 1 - idx * 4
            val table = sourceBytes
            var value = seed * 4 + 121
            var position = 4 - mod * 3
            val nameBytes = ByteArray(size)
            var written = -1
            val last = size - 1
            if (table == null) {
                var next = position
                next++
                value = position + -value
                position = next
            }
            // Writes the current value, then stops once the last slot is filled. Otherwise it
            // reads the next table delta at position and subtracts it from value.
            while (true) {
                written++
                nameBytes[written] = value.toByte()
                if (written == last) {
                    eList[0] = String(nameBytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![position]
                position++
                value += -delta
            }
        }

        // Decodes an obfuscated string: shifts and mixes each char, optionally rotates and reverses, and stores the result in out[0].
        private fun decryptString(
                base: Int,
                length: Int,
                rotation: Int,
                reverse: Boolean,
                encoded: String?,
                out: Array<Any?>
        ) {
            // A null encoded leaves chars null. chars!! then throws NullPointerException if length
            // is positive. With length 0 the loop is skipped and the result is an empty string.
            val chars: CharArray?
            if (encoded != null) {
                val next = cursorB + 59
                cursorA = next % 128
                val parity = next % 2
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            // The shared state object carries index, current and shift. It is also handed to the
            // reflective advance method, which receives it as both arguments.
            val state = DecodeState3()
            var result = CharArray(length)

            state.index = 0
            // The loop body never changes state.index itself. The loop ends only when the
            // reflectively invoked advance method moves it forward.
            while (state.index < length) {
                state.current = chars!![state.index]
                // First step for each char: add base to the input char's code. For example, base 2
                // and input code 65 give code 67 before mixing.
                result[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val current = result[position]
                val seed = hashSeed
                val mixed: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = seed
                    args[0] = current.code
                    // Looks up the cached mixer Method first. Only on a miss does it load the
                    // class, call getMethod with two int parameters and store the result under the
                    // same key.
                    var mixer: Any? = ReflectionCache.cache.get(1538736514)
                    if (mixer == null) {
                        mixer = (ReflectionCache.loadClass(
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                                1748 - ((Process.getThreadPriority(0) + 20) shr 6),
                                (TextUtils.lastIndexOf("", '0') + 40783).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(1538736514, mixer)
                    }
                    (mixer as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause lets callers see the
                    // original exception, while errors without a cause are rethrown as they are.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The mixer's result replaces the first-step char. Only this mixed char reaches
                // the final string.
                result[position] = mixed
                try {
                    val args = arrayOf<Any?>(state, state)
                    // The advance Method is cached under its own key. On a miss its name comes
                    // from decodeName and it is looked up with two Object parameters.
                    var advance: Any? = ReflectionCache.cache.get(1430869367)
                    if (advance == null) {
                        val owner = ReflectionCache.loadClass(
                                42 - (ViewConfiguration.getTapTimeout() shr 16),
                                293 - (Process.myTid() shr 22),
                                ExpandableListView.getPackedPositionType(0L).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameOut)
                        advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1430869367, advance)
                    }
                    (advance as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // A rotation of 0 or less leaves the chars in their place. state.shift is set only
            // when rotation is positive.
            if (rotation > 0) {
                state.shift = rotation
                val rotated = CharArray(length)
                System.arraycopy(result, 0, rotated, 0, length)
                // Together with the next copy, this rotates left by shift. With length 5, shift 2
                // and "abcde", rotated[0..2) goes to result[3..5) and rotated[2..5) goes to
                // result[0..3), giving "cdeab".
                System.arraycopy(rotated, 0, result, length - state.shift, state.shift)
                System.arraycopy(rotated, state.shift, result, 0, length - state.shift)
            }
            // Runs after any rotation, so a string that is both rotated and reversed is rotated
            // first and then reversed.
            if (reverse) {
                val next = cursorA + 21
                cursorB = next % 128
                if (next % 2 == 0) {
                }

                // Rebuilt in a new array and swapped in at the end, so the reads from result never
                // see slots already overwritten in this pass.
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val step = cursorB + 101
                    cursorA = step % 128

                    if (step % 2 != 0) {
                        reversed[state.index] = result[(length shr state.index) shl 1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var advance: Any? = ReflectionCache.cache.get(1430869367)
                            if (advance == null) {
                                val owner = ReflectionCache.loadClass(
                                        42 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                        293 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                        Color.alpha(0).toChar()) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, nameOut)
                                advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(1430869367, advance)
                            }
                            (advance as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    } else {
                        // Mirror copy: with length 4, index 0 takes result[3] and index 3 takes
                        // result[0].
                        reversed[state.index] = result[length - state.index - 1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var advance: Any? = ReflectionCache.cache.get(1430869367)
                            if (advance == null) {
                                val owner = ReflectionCache.loadClass(
                                        ExpandableListView.getPackedPositionType(0L) + 42,
                                        292 - TextUtils.indexOf("", '0'),
                                        (ViewConfiguration.getEdgeSlop() shr 16).toChar()) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, nameOut)
                                advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(1430869367, advance)
                            }
                            (advance as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                }
                // From here on result is the reversed array, and that array is what becomes the
                // output string.
                result = reversed
            }
            // The only output channel. Callers read out[0] and cast it to String.
            out[0] = String(result)
        }
    }
}
