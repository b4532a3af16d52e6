/*
 * Builds the private constant GENERIC_ERROR_DESCRIPTION at load time by running a
 * character-by-character decoder over a table of cipher characters. The initializer first fills
 * the method-name bytes and the cipher table, then asks decodeString for a string of a computed
 * length. decodeString turns each character into a Long through two static methods found by
 * reflection, stores the results, and finally narrows them into chars. Reflected methods are named
 * via decodeMethodName and kept in ReflectionCache.methods under fixed int keys, so only the first
 * lookup of each uses reflection. Shared top-level counters steer which branch of the decode loop
 * runs.
 */
package com.pelvinex.mobileEnablement.visastoppayment.model

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

// Encoded bytes used to rebuild the names of reflectively looked-up methods.
@JvmField
var methodNameBytes: ByteArray? = null

@JvmField
var methodNameSeed: Int = 0

/**
 * Passed unchanged as the third argument to the per-character decoding method, so every character
 * in one call shares this key; loadCipherData sets it.
 */
private var cipherKey: Long = 0L
private var cipherChars: CharArray = CharArray(0)
/**
 * Read by decodeString to pick between its two loop branches; only the initializer sets it, to 0.
 */
private var stepBase: Int = 0
private var stepValue: Int = 0
private var initValue: Int = 0
private var initBase: Int = 0

/**
 * Runs once during static initialization of this file's class, so an exception thrown while
 * decoding surfaces as an initialization error on first access.
 */
private val GENERIC_ERROR_DESCRIPTION: String = run {
    // Order matters: decodeMethodName reads methodNameBytes and decodeString reads cipherChars and
    // cipherKey, so both loaders must run before the decode call below.
    initMethodNameBytes()
    stepBase = 0
    stepValue = 1
    initValue = 0
    initBase = 1
    loadCipherData()
    // key, length and offset become decodeString's per-call key, output character count and
    // starting index into cipherChars.
    val key = (Color.blue(0) + 46312).toChar()
    val length = (ViewConfiguration.getWindowTouchSlop() shr 8) + 82
    val offset = TextUtils.getOffsetAfter("", 0)
    // One-slot out-array; decodeString hands back its string through result[0] rather than a
    // return value.
    val result = arrayOfNulls<Any>(1)
    decodeString(key, length, offset, result)
    // intern returns the JVM's pooled instance, so equal strings elsewhere share this object.
    val description = (result[0] as String).intern()
    // With initBase 1, next is 12, an even number, so the selector yields 98 and the block below
    // is skipped; initValue becomes 12.
    val next = initBase + 11
    initValue = next % 128
    if ((if (next % 2 != 0) 73 else 98) == 73) {
        val trap = 7 / 0
    }
    description
}

// Decodes `length` characters of cipherChars starting at `offset`, using reflectively
// resolved helpers, and stores the resulting string in out[0].
private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
    val state = DecodeState()
    // Holds the decoded Long for each position until the second pass narrows them to chars.
    val values = LongArray(length)
    state.position = 0
    // The loop body never increments state.position itself; it moves forward only through the
    // reflective call that receives state.
    while (state.position < length) {
        // With stepBase 0, next is 85, which is odd, so the selector is 1 and control skips this
        // block for the one reading cipherChars[offset + position]; this block would walk
        // backwards from offset instead.
        val next = stepBase + 85
        stepValue = next % 128
        if ((if (next % 2 == 0) 0 else 1) != 1) {
            val index = state.position
            val ch = cipherChars[offset - state.position]
            val charValue: Long
            try {
                val args = arrayOf<Any?>(ch.code)
                // Methods are cached under fixed int keys shared by both branches, so whichever
                // branch runs first resolves the method and later characters reuse it.
                var method: Any? = ReflectionCache.methods.get(999228525)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getTouchSlop() shr 8),
                        1499 - TextUtils.indexOf("", "", 0, 0),
                        (TextUtils.indexOf("", "", 0) + 17037).toChar()
                    ) as Class<*>
                    val zero = 0.toByte()
                    val first = zero
                    val names = arrayOfNulls<Any>(1)
                    decodeMethodName(zero, first, (first + 1).toByte(), names)
                    // Looks up a method with one primitive int parameter; invoking it with a null
                    // receiver means it must be static.
                    method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(999228525, method)
                }
                charValue = (method as Method).invoke(null, *args) as Long
            } catch (thrown: Throwable) {
                // Method.invoke wraps the target's exception in InvocationTargetException;
                // rethrowing the cause surfaces the original, falling back to the throwable itself
                // when there is no cause.
                throw thrown.cause ?: thrown
            }
            val position = state.position.toLong()
            val currentKey = cipherKey
            val decoded: Long
            try {
                val args = arrayOfNulls<Any>(4)
                // Arguments are the character value, its position, the shared cipherKey and the
                // key char's code, in that order, matching the long, long, long, int signature
                // looked up below.
                args[3] = key.code
                args[2] = currentKey
                args[1] = position
                args[0] = charValue
                var method: Any? = ReflectionCache.methods.get(-527659451)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        Color.red(0) + 35,
                        137 - ExpandableListView.getPackedPositionChild(0L),
                        KeyEvent.normalizeMetaState(0).toChar()
                    ) as Class<*>
                    val zero = 0.toByte()
                    val first = zero
                    val names = arrayOfNulls<Any>(1)
                    decodeMethodName(zero, first, first, names)
                    method = type.getMethod(
                        names[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(-527659451, method)
                }
                decoded = (method as Method).invoke(null, *args) as Long
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            // index was captured before the state call, so the result lands at the position being
            // decoded even if that call moves state.position.
            values[index] = decoded
            try {
                val args = arrayOf<Any?>(state, state)
                var method: Any? = ReflectionCache.methods.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        1817 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        (53294 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            continue
        }
        // Same three steps as the block above, but reading forward from offset; this is the branch
        // taken while stepBase is 0.
        val index = state.position
        val ch = cipherChars[offset + state.position]
        val charValue: Long
        try {
            val args = arrayOf<Any?>(ch.code)
            var method: Any? = ReflectionCache.methods.get(999228525)
            if (method == null) {
                val type = ReflectionCache.loadClass(
                    35 - Color.blue(0),
                    Color.rgb(0, 0, 0) + 16778715,
                    ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 17037).toChar()
                ) as Class<*>
                val zero = 0.toByte()
                val first = zero
                val names = arrayOfNulls<Any>(1)
                decodeMethodName(zero, first, (first + 1).toByte(), names)
                method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(999228525, method)
            }
            charValue = (method as Method).invoke(null, *args) as Long
        } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
        }
        val position = state.position.toLong()
        val currentKey = cipherKey
        val decoded: Long
        try {
            val args = arrayOfNulls<Any>(4)
            args[3] = key.code
            args[2] = currentKey
            args[1] = position
            args[0] = charValue
            var method: Any? = ReflectionCache.methods.get(-527659451)
            if (method == null) {
                val classArg = 35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                val nameArg = View.MeasureSpec.makeMeasureSpec(0, 0) + 138
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val type = ReflectionCache.loadClass(
                    classArg,
                    nameArg,
                    ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar()
                ) as Class<*>
                val zero = 0.toByte()
                val first = zero
                val names = arrayOfNulls<Any>(1)
                decodeMethodName(zero, first, first, names)
                method = type.getMethod(
                    names[0] as String,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methods.put(-527659451, method)
            }
            decoded = (method as Method).invoke(null, *args) as Long
        } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
        }
        values[index] = decoded
        try {
            val args = arrayOf<Any?>(state, state)
            var method: Any? = ReflectionCache.methods.get(-1155208053)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 1817,
                    (53294 - KeyEvent.keyCodeFromString("")).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methods.put(-1155208053, method)
            }
            (method as Method).invoke(null, *args)
        } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
        }
    }
    // Second pass: each Long is cut to its low 16 bits via toInt().toChar() to form the result
    // characters.
    val chars = CharArray(length)
    state.position = 0
    while (true) {
        // The 4/95 selector only tests position < length; once the end is reached the chars become
        // out[0].
        if ((if (state.position < length) 4 else 95) != 4) {
            out[0] = String(chars)
            return
        }
        chars[state.position] = values[state.position].toInt().toChar()
        try {
            val args = arrayOf<Any?>(state, state)
            var method: Any? = ReflectionCache.methods.get(-1155208053)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - View.MeasureSpec.getMode(0),
                    TextUtils.indexOf("", "") + 1817,
                    (53294 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methods.put(-1155208053, method)
            }
            (method as Method).invoke(null, *args)
        } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
        }
        val next = stepBase + 3
        stepValue = next % 128
        val parity = next % 2
    }
}

/**
 * Fills the shared cipher table and key that decodeString reads.
 */
private fun loadCipherData() {
    cipherChars = charArrayOf()
    cipherKey = 4788421494008265967L
}

// Rebuilds a method name from methodNameBytes and stores it in out[0].
private fun decodeMethodName(first: Byte, second: Byte, third: Byte, out: Array<Any?>) {
    // source indexes methodNameBytes, value is the byte written next, and third shifts that
    // starting value in steps of 5.
    var source = 4 - first * 4
    val bytes = methodNameBytes
    var value = 122 - third * 5
    // Every call site passes 0 for second, so length is 1, and the loop writes one byte and
    // returns before it ever reads methodNameBytes.
    val length = 1 - second * 3
    val result = ByteArray(length)
    val last = length - 1
    var position: Int
    // When methodNameBytes is null, source moves one step ahead and the start value is lowered by
    // last; with length 1, last is 0, so only source changes.
    if (bytes == null) {
        source++
        position = 0
        value = -last + value
    } else {
        position = 0
    }
    while (true) {
        result[position] = value.toByte()
        if (position == last) {
            // The hibyte constructor maps each byte b to the char (0 shl 8) or (b and 0xff),
            // giving characters 0 to 255.
            out[0] = java.lang.String(result, 0).toString()
            return
        }
        position++
        val delta = bytes!![source]
        source++
        value = -delta + value
    }
}

/**
 * Must run before any decodeMethodName call that reads the table; it sets both the table and
 * methodNameSeed.
 */
private fun initMethodNameBytes() {
    methodNameBytes = byteArrayOf()
    methodNameSeed = 88
}
