/*
 * Builds the name this class passes to NamedSettings by decoding characters from encodedChars.
 * decodeChars works in two passes. The first sends each char code to one static method found by
 * reflection, then sends that result, together with the char's position, xorKey and a per-call
 * key, to a second one, and keeps the Long it returns. The second pass narrows each Long to a Char
 * and joins them into a String. Method objects are resolved once, stored in ReflectionCache.cache
 * under fixed integer keys and reused. Their names come from decodeBytes, which reads nameTable
 * and nameSeed, so init() must have run first; the companion's init block makes sure it has.
 */
package com.pelvinex.android.vdca.app.strings4

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent2
import com.pelvinex.android.vdca.app.tracking.ScreenTracker
import java.lang.reflect.Method

/**
 * The tracker is cast to AnalyticsEvent2 for the superclass, so a ScreenTracker that does not
 * implement it fails with ClassCastException before the object is built; initialName is evaluated
 * again for every instance.
 */
class CharArrayDecoder(tracker: ScreenTracker) : NamedSettings(initialName(), tracker as AnalyticsEvent2) {
    companion object {
        @JvmField
        var nameTable: ByteArray? = null

        /**
         * init() sets this to 135, and only its lowest bit is read: at the second method lookup,
         * 135 and 1 gives 1 as the seed byte.
         */
        @JvmField
        var nameSeed: Int = 0
        /**
         * branchSeed and branchState feed each other modulo 128 during the second loop of
         * decodeChars; the parity of branchSeed + 7 decides which path a pass takes.
         */
        private var branchSeed: Int = 0
        private var branchState: Int = 0
        /**
         * decodeChars reads these source chars starting at the given offset, so offset + length
         * must not exceed the array size, or the read throws ArrayIndexOutOfBoundsException.
         */
        private var encodedChars: CharArray = charArrayOf()
        /**
         * Passed unchanged as the third argument of the second reflective call, the same for every
         * character.
         */
        private var xorKey: Long = 0L

        /**
         * Runs during the class's static initialization, before any constructor calls initialName,
         * so nameTable and nameSeed are filled before decodeBytes reads them; the later init()
         * call overwrites the nameSeed = 0 above.
         */
        init {
            nameSeed = 0
            init()
            branchSeed = 0
            branchState = 1
            encodedChars = charArrayOf()
            xorKey = 4869063586628046819L
        }

        /**
         * The key is 28590 minus the sign of the uptime (-1, 0 or 1), and length and offset also
         * come from platform calls; the one-slot array receives the result, which is interned so
         * equal names share one String instance.
         */
        private fun initialName(): String {
            val uptimeMillis = SystemClock.uptimeMillis()
            val key = (28590 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
            val length = 10 - TextUtils.getCapsMode("", 0, 0)
            val offset = ExpandableListView.getPackedPositionGroup(0L)
            val out = arrayOfNulls<Any>(1)
            decodeChars(key, length, offset, out)
            return (out[0] as String).intern()
        }

        /**
         * out[0] receives the String. Each loop moves forward only through the reflective (state,
         * state) call; apart from resetting it to zero, nothing else here changes state.index.
         */
        private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            // Same test as state.index < length, written as a comparison of two marker values.
            while ((if (state.index < length) 70 else 37) != 37) {
                val slot = state.index
                // The source position is offset + index, so with offset 3 the fourth encoded char
                // goes to slot 0.
                val encoded = encodedChars[offset + state.index]
                val mixed: Long = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Looked up once and stored under this key, so later characters and later
                    // calls reuse the same Method.
                    var method: Any? = ReflectionCache.cache[999228525]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1499,
                            (ExpandableListView.getPackedPositionChild(0L) + 17038).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first, second.toInt(), second.toInt(), name)
                        // decodeBytes is given size 0, so the name is a single character; invoke
                        // is called with a null receiver, so the method must be static, and it
                        // takes one int.
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps an exception thrown by the called method in an
                    // InvocationTargetException; rethrowing the cause lets the original exception
                    // reach the caller.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val index = state.index.toLong()
                val currentKey = xorKey
                // Second stage: args is filled back to front, but in the order of the (long, long,
                // long, int) parameters: the first stage's Long, the position, xorKey and the
                // key's char code.
                val decoded: Long = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = currentKey
                    args[1] = index
                    args[0] = mixed
                    var method: Any? = ReflectionCache.cache[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            Drawable.resolveOpacity(0, 0) + 35,
                            138 - (android.os.Process.myPid() shr 22),
                            (48 - AndroidCharacter.getMirror('0').code).toChar()
                        ) as Class<*>
                        // With nameSeed at 135 after init(), first is 1 and second wraps to 0, so
                        // this name is again one byte long but starts from a different seed than
                        // the first lookup.
                        val first = (nameSeed and 1).toByte()
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first, second.toInt(), second.toInt(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Stored at the slot captured before the calls, so the value lands at the right
                // index even though the following call works on state.
                values[slot] = decoded
                // The result is discarded; the loop depends on this call, which receives the
                // DecodeState twice, to move state.index forward.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - ExpandableListView.getPackedPositionGroup(0L),
                            Color.red(0) + 1817,
                            (53294 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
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
            // Second pass: each Long is narrowed to its low 16 bits, so 0x10041 becomes 0x0041
            // through toInt() and then toChar().
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Each pass sets branchState from branchSeed + 7 and branchSeed from branchState +
                // 39, both modulo 128.
                val step = branchSeed + 7
                branchState = step % 128
                if ((if (step % 2 == 0) 16 else 45) != 45) {
                    chars[state.index] = values[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.cache[-1155208053]
                        if (method == null) {
                            val first = 34 - TextUtils.indexOf("", '0', 0, 0)
                            val second = TextUtils.indexOf("", '0') + 1818
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            method = (ReflectionCache.resolveClass(
                                first, second,
                                (53295 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache[-1155208053] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    throw NullPointerException()
                }
                // Path for an odd step: narrow the value, then advance state through the cached
                // (Object, Object) method.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache[-1155208053]
                    // If the first loop has already filled this cache key, the lookup below is
                    // skipped.
                    if (method == null) {
                        val first = MotionEvent.axisFromString("") + 36
                        val second = 1817 - KeyEvent.getDeadChar(0, 0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.resolveClass(
                            first, second,
                            (53295 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val next = branchState + 39
                branchSeed = next % 128
                val parity = next % 2
            }
            // All length chars go into the String; nothing is trimmed.
            out[0] = String(chars)
        }

        /** Builds a method name from [nameTable]; each byte is taken as one character. */
        private fun decodeBytes(seed: Byte, start: Int, size: Int, out: Array<Any?>) {
            // length is 4 * size + 1; both calls here pass size 0, which gives a one-byte name and
            // returns before nameTable is read.
            val length = size * 4 + 1
            // The first byte is seed * 5 + 117. Each later byte is the previous value minus the
            // next table entry, with reading starting at index start * 2 + 4.
            var value = seed * 5 + 117
            val table = nameTable
            var pos = start * 2 + 4
            val result = ByteArray(length)
            var i: Int
            if (table == null) {
                value = -value + pos
                pos++
                i = 0
            } else {
                i = 0
            }
            while (true) {
                val next = i + 1
                result[i] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to the char with the same code (0 to 255), so the
                    // name has exactly length chars.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value = -table!![pos] + value
                pos++
                i = next
            }
        }

        @JvmStatic
        fun init() {
            nameTable = byteArrayOf()
            nameSeed = 135
        }
    }
}
