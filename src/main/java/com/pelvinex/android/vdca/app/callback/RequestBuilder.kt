/*
 * Collects handlers that each take a model container and a Bundle, then runs them in order,
 * threading the Bundle each one returns into the next. addOnce must register the first handler;
 * addRequest only appends once the list is non-empty; dispatchAll runs the chain and then empties
 * the list. Each failure path throws a ModelException whose message decode builds at run time.
 * decode and methodName share the companion's char table, key bytes and counters, and cache the
 * static methods they find by reflection in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.callback

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelException
import com.pelvinex.mobileEnablement.model.ModelMarker
import java.lang.reflect.Method

@Suppress("unused")
class RequestBuilder {
    /**
     * Set by the first successful addOnce and never cleared, even when dispatchAll empties the
     * list, so addOnce succeeds only once per instance.
     */
    private var added: Boolean = false
    /**
     * Ordered chain of handlers; dispatchAll runs them in insertion order.
     */
    private val requests = mutableListOf<BundleHandler<ModelContainer<out ModelMarker>>>()

    /**
     * Registers the starting handler; a second call on the same instance throws a ModelException
     * instead of adding.
     */
    @Suppress("UNCHECKED_CAST")
    fun addOnce(handler: BundleHandler<*>): RequestBuilder {
        // stateBase and stateIndex are shared by every instance through the companion; taking
        // modulo 128 keeps stateIndex in 0..127.
        val counter = stateBase + 79
        stateIndex = counter % 128
        val alreadyAdded = added
        if (counter % 2 == 0) {
            82 / 0
        }
        // The flag is read before the branch, so only the first call on an instance reaches the
        // add.
        return if (!alreadyAdded) {
            added = true
            requests.add(handler as BundleHandler<ModelContainer<out ModelMarker>>)
            val next = stateBase + 21
            stateIndex = next % 128
            if (next % 2 == 0) {
                0 / 0
            }
            this
        } else {
            // decode writes its result into slot 0 of this one-element array, which becomes the
            // exception message.
            val out = arrayOfNulls<Any>(1)
            decode("", true, intArrayOf(), out)
            throw ModelException((out[0] as String).intern())
        }
    }

    /**
     * Appends a further handler; it needs at least one handler already registered, so addOnce must
     * be called first.
     */
    @Suppress("UNCHECKED_CAST")
    fun addRequest(handler: BundleHandler<*>): RequestBuilder {
        stateBase = (stateIndex + 39) % 128
        // An empty list, meaning no addOnce yet or a list just cleared by dispatchAll, leads to
        // the ModelException branch.
        return if (requests.isNotEmpty()) {
            requests.add(handler as BundleHandler<ModelContainer<out ModelMarker>>)
            val next = stateBase + 85
            stateIndex = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            this
        } else {
            val out = arrayOfNulls<Any>(1)
            decode("", false, intArrayOf(), out)
            throw ModelException((out[0] as String).intern())
        }
    }

    /**
     * Runs every registered handler once against p0, then empties the list so the chain cannot run
     * twice.
     */
    suspend fun dispatchAll(p0: ModelContainer<out ModelMarker>) {
        if (requests.isNotEmpty()) {
            stateBase = (stateIndex + 93) % 128
            // Starts from an empty Bundle; each handler receives the Bundle returned by the one
            // before it, so with handlers A and B, B sees A's output. The final Bundle is
            // discarded.
            requests.fold(Bundle()) { bundle, request ->
                stateBase = (stateIndex + 29) % 128
                return@fold request.handle(p0, bundle)
            }
            // Clearing only happens after every handler returns; if a handler throws, the list
            // stays as it was.
            requests.clear()
        } else {
            // Dispatching with no handlers registered is rejected with a ModelException.
            val out = arrayOfNulls<Any>(1)
            decode("", true, intArrayOf(), out)
            throw ModelException((out[0] as String).intern())
        }
    }

    /**
     * Shared state for all instances: key bytes and a shift used to build method names, a char
     * table used to build strings, and counters updated by the instance methods.
     */
    companion object {
        fun create(): RequestBuilder = RequestBuilder()
        var keyShift = 0
        var keyBytes: ByteArray? = null
        /**
         * Runs before the fields declared below are initialised, so keyBytes and keyShift are set
         * first.
         */
        init {
            initKeys()
        }
        private var scratchIndexA = 0
        private var scratchIndexB = 1
        /**
         * Counters shared across every instance and thread, with no synchronisation.
         */
        private var stateBase = 0
        private var stateIndex = 1
        private var charTable: CharArray? = null
        /**
         * Second initialiser; it fills the char table and then derives stateIndex from stateBase,
         * giving 11 with the initial values.
         */
        init {
            initCharTable()
            stateIndex = (stateBase + 11) % 128
        }
        private fun initCharTable() {
            charTable = charArrayOf()
        }

        private fun initKeys() {
            keyBytes = byteArrayOf()
            keyShift = 6
        }

        // Rebuilds a string from a slice of the char table; the transform methods are resolved by reflection.
        private fun decode(s: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // With a string, its bytes act as a per-position selector for the char transform
            // further down; with null, that transform step is skipped.
            var raw: Any? = s
            if (s != null) {
                val counter = scratchIndexB + 57
                scratchIndexA = counter % 128
                if (counter % 2 != 0) {
                    s.toByteArray(charset(""))
                    throw NullPointerException()
                }
                raw = s.toByteArray(charset(""))
            }
            val bytes = raw as ByteArray?
            val state = DecodeState2()
            // params holds, in order, the offset into the char table, the output length, a shift
            // amount and a rotation count.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            // When the table is present, every char in it is first mapped through a one-int static
            // method, producing a new array; the stored table itself is not changed.
            var table = charTable
            if (table != null) {
                val counter = scratchIndexA + 29
                scratchIndexB = counter % 128
                val size = table.size
                val mapped = CharArray(size)
                var position = 0
                while (position < size) {
                    val current = table[position]
                    val mappedChar: Char
                    try {
                        val args = arrayOf<Any?>(current.code)
                        // Methods are cached under fixed integer keys, so loadClass and getMethod
                        // run only on the first lookup.
                        var method = ReflectionCache.methods[423229220]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                TextUtils.getTrimmedLength("") + 35,
                                ExpandableListView.getPackedPositionChild(0L) + 576,
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            methodName(first, second.toInt(), second, name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[423229220] = method
                        }
                        // Invoked with a null receiver, so the resolved method must be static.
                        mappedChar = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a thrown exception in InvocationTargetException;
                        // rethrowing its cause surfaces the original exception to the caller.
                        throw e.cause ?: e
                    }
                    mapped[position] = mappedChar
                    position++
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Takes length chars starting at offset; the slice must lie inside the mapped table or
            // arraycopy throws.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val counter = scratchIndexA + 81
                scratchIndexB = counter % 128
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    val loopCounter = scratchIndexB + 67
                    scratchIndexA = loopCounter % 128
                    // A selector byte of 1 picks one two-int transform and any other value picks a
                    // second one; both receive the current char and the previously decoded char,
                    // so each output depends on the one before it.
                    if (bytes[state.index].toInt() == 1) {
                        val position = state.index
                        val current = chars[state.index]
                        val decodedChar: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methods[-1905454141]
                            if (method == null) {
                                val first = 42 - TextUtils.getCapsMode("", 0, 0)
                                val second = KeyEvent.getModifierMetaStateMask().toByte() + 464
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val cls = ReflectionCache.loadClass(
                                    first, second,
                                    (1 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar()
                                ) as Class<*>
                                val nameStart = keyShift.toByte()
                                val nameSize: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                methodName(nameStart, nameSize.toInt(), nameSize, name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1905454141] = method
                            }
                            decodedChar = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = decodedChar
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val decodedChar: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methods[-1406121603]
                            if (method == null) {
                                val nanos = SystemClock.elapsedRealtimeNanos()
                                val cls = ReflectionCache.loadClass(
                                    (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 34,
                                    138 - TextUtils.getOffsetAfter("", 0),
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                                ) as Class<*>
                                val nameStart = (keyShift - 1).toByte()
                                val nameSize = (nameStart - 5).toByte()
                                val name = arrayOfNulls<Any>(1)
                                methodName(nameStart, nameSize.toInt(), nameSize, name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1406121603] = method
                            }
                            decodedChar = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = decodedChar
                    }
                    // Carries this position's output into the next step's second argument.
                    previous = decoded[state.index]
                    try {
                        // The loop body never increments state.index itself; any progress comes
                        // from this call, which receives the state object in both arguments.
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods[1119696765]
                        if (method == null) {
                            val first = 34 - ImageFormat.getBitsPerPixel(0)
                            val minVolume = AudioTrack.getMinVolume()
                            val cls = ReflectionCache.loadClass(
                                first,
                                505 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 63367).toChar()
                            ) as Class<*>
                            val nameStart = (keyShift - 4).toByte()
                            val nameSize = (nameStart - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            methodName(nameStart, nameSize.toInt(), nameSize, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1119696765] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation places: for length 5 and rotation 2, split is 3, the first
            // two chars move to the end and the other three to the front, so "abcde" becomes
            // "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses the chars into a new array; with length 3, "abc" becomes "cba".
            if (reverse) {
                val counter = scratchIndexA + 11
                scratchIndexB = counter % 128
                val reversed = CharArray(length)
                var next = 0
                while (true) {
                    state.index = next
                    if (state.index >= length) {
                        break
                    }
                    reversed[state.index] = chars[length - state.index - 1]
                    next = state.index + 1
                }
                chars = reversed
            }
            // Applies the shift amount to each char code; a shift of 0 leaves the chars untouched.
            if (shift > 0) {
                var next = 0
                while (true) {
                    state.index = next
                    if (state.index >= length) {
                        break
                    }
                    val counter = scratchIndexB + 113
                    scratchIndexA = counter % 128
                    if (counter % 2 == 0) {
                        // On this path the char code is lowered by the shift amount, and the index
                        // moves on by one.
                        chars[state.index] = chars[state.index] - params[2]
                        next = state.index + 1
                        continue
                    }
                    chars[state.index] = (chars[state.index].code shr params[2]).toChar()
                    next = state.index shr 0
                }
            }
            // The result goes back through out, matching how every caller reads slot 0.
            out[0] = String(chars)
        }

        // Builds a reflective method name by accumulating deltas from keyBytes.
        private fun methodName(start: Byte, offsetSteps: Int, sizeSteps: Byte, out: Array<Any?>) {
            // Output length is sizeSteps * 4 + 1 bytes; for example, sizeSteps 0 gives one byte
            // and sizeSteps 1 gives five.
            val size = sizeSteps * 4 + 1
            // The first output byte is start + 110; each later byte is the previous value plus the
            // next byte read from keyBytes.
            var value = start + 110
            val source = keyBytes
            // Reading of keyBytes begins at 4 - offsetSteps * 4, so offsetSteps 0 starts at index
            // 4 and offsetSteps 1 at index 0.
            var position = 4 - offsetSteps * 4
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            if (source == null) {
                value = position + last
                position++
            }
            // Writes the current value, then returns as soon as the last slot is filled; with a
            // single-byte result, keyBytes is never read.
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // This String constructor uses a high byte of 0, so each byte becomes the char
                    // with its unsigned value from 0 to 255.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                index++
                val delta = source!![position]
                position++
                value = delta + value
            }
        }
    }
}
