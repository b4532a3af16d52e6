/*
 * Gives events a shared EventData2 implementation: each subclass fixes an EventType and
 * EventCategory, and the constructor turns the supplied AnalyticsParamBuilder into the parameter
 * map once. getId and getTitle return the type and category values, getExtras hands back the
 * getParameters map, and getSource and getType build their strings through the companion's decode
 * routine. Every accessor also rewrites cursorA and cursorB, companion counters shared by all
 * instances, so which parity branch runs depends on every earlier call on any event. The
 * companion's init runs initNameBytes and initCipher before any instance exists.
 */
package com.pelvinex.android.vdca.app.events4

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics10.AnalyticsParamBuilder
import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.eventtypes.EventCategory
import com.pelvinex.android.vdca.app.eventtypes.EventType
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

abstract class BaseEvent(
    private val eventType: EventType,
    private val category: EventCategory,
    builder: AnalyticsParamBuilder
) : EventData2 {

    /**
     * Built once at construction, so every getParameters call returns this same map instance.
     */
    private val parameters = builder.toParameterMap()

    /**
     * Returns eventType.value unchanged; the cursor writes only advance shared state, e.g. from
     * the starting cursorB of 24, cursorA becomes 149 % 128 = 21 and then 45.
     */
    override fun getId(): String {
        val step = cursorB + 125
        cursorA = step % 128
        val value = eventType.value
        val next = cursorB + 21
        cursorA = next % 128
        return value
    }

    /**
     * Chooses the decode offset by parity: from the starting cursorB of 24, step is 123, which is
     * odd, so the offset 127 branch runs.
     */
    override fun getSource(): String {
        val step = cursorB + 99
        cursorA = step % 128
        val decoded: Any?
        if (step % 2 == 0) {
            val offset = 61 ushr View.resolveSizeAndState(1, 0, 0)
            val out = arrayOfNulls<Any>(1)
            decode("", null, null, offset, out)
            decoded = out[0]
        } else {
            val offset = 127 - View.resolveSizeAndState(0, 0, 0)
            val out = arrayOfNulls<Any>(1)
            decode("", null, null, offset, out)
            decoded = out[0]
        }
        val result = (decoded as String).intern()
        val next = cursorB + 43
        cursorA = next % 128
        return result
    }

    /**
     * Returns category.value; it reads cursorA and writes cursorB, the opposite direction to
     * getId, so from the starting cursorA of 1, cursorB becomes 100 and then 108.
     */
    override fun getTitle(): String {
        val step = cursorA + 99
        cursorB = step % 128
        val value = category.value
        val next = cursorA + 107
        cursorB = next % 128
        return value
    }

    /**
     * From the starting cursorA of 1, step is 94, which is even, so the second offset is taken.
     */
    override fun getType(): String {
        val step = cursorA + 93
        cursorB = step % 128
        val decoded: Any?
        if (step % 2 != 0) {
            // Kotlin's shl uses only the low five bits of its shift count, so the product with 116
            // acts modulo 32.
            val offset = 72 shl (ViewConfiguration.getMinimumFlingVelocity() * 116)
            val out = arrayOfNulls<Any>(1)
            decode("", null, null, offset, out)
            decoded = out[0]
        } else {
            val offset = 127 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            val out = arrayOfNulls<Any>(1)
            decode("", null, null, offset, out)
            decoded = out[0]
        }
        return (decoded as String).intern()
    }

    /**
     * Chains the counters: from the starting cursorB of 24, cursorA becomes 15, next is 15 + 95 =
     * 110, so cursorB becomes 110 and the even value reaches the return.
     */
    override fun getParameters(): Map<String, Any> {
        val step = cursorB + 119
        cursorA = step % 128
        val current = cursorA
        val result = parameters
        val next = current + 95
        cursorB = next % 128
        if (next % 2 != 0) {
            // integer division by zero on odd parity
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    /**
     * Keeps no separate extras; the normal path returns exactly the getParameters map, and that
     * call advances the counters again.
     */
    override fun getExtras(): Map<String, Any> {
        val step = cursorA + 75
        cursorB = step % 128
        if (step % 2 != 0) {
            getParameters()
            throw NullPointerException()
        }
        val map = getParameters()
        val next = cursorB + 1
        cursorA = next % 128
        return map
    }

    /**
     * Everything here is static, so the cursors, cipher settings and name bytes are shared by
     * every instance of every subclass.
     */
    companion object {
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        /**
         * When non-null, decode copies this table through a reflected mapping before indexing into
         * it.
         */
        private var cipherTable: CharArray? = null
        private var cipherSeed: Int = 0
        private var decodeFromChars: Boolean = false
        private var decodeFromBytes: Boolean = false
        private var decodeStepA: Int = 0
        private var decodeStepB: Int = 0
        private var cursorB: Int = 0
        private var cursorA: Int = 0

        /**
         * Runs once on class load, before any instance exists; the resets give every process the
         * same starting cursors.
         */
        init {
            initNameBytes()
            decodeStepA = 0
            decodeStepB = 1
            cursorB = 0
            cursorA = 1
            initCipher()
            // With cursorA just set to 1, step is 24, so cursorB starts at 24 and the even parity
            // skips the throw.
            val step = cursorA + 23
            cursorB = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Decodes an obfuscated string through a reflectively resolved cipher; the result is stored in out[0].
        private fun decode(text: String?, ints: IntArray?, charText: String?, offset: Int, out: Array<Any?>) {
            // chars stays null when charText is null; the char path dereferences it with !!, so
            // that path needs a non-null charText.
            val chars = charText?.toCharArray()
            var bytes: ByteArray? = null
            if (text != null) {
                val step = decodeStepA + 63
                decodeStepB = step % 128
                bytes = text.toByteArray(charset(""))
            }
            // state carries the loop length and index and is handed to the reflected two-argument
            // call on each byte or char step.
            val state = DecodeState6()
            var table = cipherTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val current = table[index]
                    val charValue = try {
                        val args = arrayOf<Any?>(current.code)
                        // The Method is resolved once and cached under a fixed key, so later calls
                        // skip the findClass and decodeName lookup.
                        var method: Any? = ReflectionCache.cache.get(759987564)
                        if (method == null) {
                            val classIndex = 35 - MotionEvent.axisFromString("")
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.findClass(
                                classIndex,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1570,
                                (-16777216 - Color.rgb(0, 0, 0)).toChar()
                            ) as Class<*>
                            val zero = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero, zero.toInt(), zero.toShort(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the target's own exception in
                        // InvocationTargetException; rethrowing the cause surfaces that original
                        // exception, or the throwable itself when it has none.
                        throw e.cause ?: e
                    }
                    mapped[index] = charValue
                }
                table = mapped
            }
            // shift comes from a second cached static int-to-Int method applied to cipherSeed and
            // is subtracted from every output char.
            val seed = cipherSeed
            val shift = try {
                val args = arrayOf<Any?>(seed)
                var method: Any? = ReflectionCache.cache.get(-395127224)
                if (method == null) {
                    val elapsed = SystemClock.elapsedRealtimeNanos()
                    method = (ReflectionCache.findClass(
                        (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 33,
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 1783,
                        (KeyEvent.getMaxKeyCode() shr 16).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // decodeFromBytes takes priority over decodeFromChars, and the int path runs only when
            // both are false; initCipher sets both, so the byte path at the bottom runs.
            if (!decodeFromBytes) {
                if (decodeFromChars) {
                    state.length = chars!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (true) {
                        if (state.index >= state.length) {
                            out[0] = String(result)
                            return
                        }
                        // Output is reversed relative to input: index 0 reads the last char, and
                        // e.g. with offset 127 an input code of 130 selects table entry 3.
                        result[state.index] =
                            (table!![chars[state.length - 1 - state.index].code - offset].code - shift).toChar()
                        // Nothing in this loop increments state.index, so it ends only through
                        // changes the reflected call makes to state.
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method: Any? = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.findClass(
                                    35 - ExpandableListView.getPackedPositionGroup(0L),
                                    1851 - MotionEvent.axisFromString(""),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val step = decodeStepB + 27
                        decodeStepA = step % 128
                    }
                }
                // Unlike the other two paths, the int path advances the index itself and makes no
                // reflective call per element.
                state.length = ints!!.size
                val result = CharArray(state.length)
                var position = 0
                while (true) {
                    state.index = position
                    if (state.index >= state.length) {
                        break
                    }
                    result[state.index] =
                        (table!![ints[state.length - 1 - state.index] - offset].code - shift).toChar()
                    position = state.index + 1
                }
                out[0] = String(result)
                return
            }
            state.length = bytes!!.size
            val result = CharArray(state.length)
            state.index = 0
            // Bytes are signed, so the table index is byte + offset; e.g. a byte of -100 with
            // offset 127 reads entry 27, again walking the input from its end.
            while (state.index < state.length) {
                result[state.index] =
                    (table!![bytes[state.length - 1 - state.index] + offset].code - shift).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.findClass(
                            34 - TextUtils.indexOf("", '0', 0),
                            1852 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        /**
         * Selects the byte path in decode and installs a non-null table and fixed seed; init calls
         * it after resetting the counters.
         */
        internal fun initCipher() {
            decodeFromBytes = true
            decodeFromChars = true
            cipherSeed = 904479430
            cipherTable = charArrayOf()
        }

        internal fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 111
        }

        // Builds a method name from nameBytes; the result is stored in out[0].
        private fun decodeName(first: Byte, second: Int, third: Short, out: Array<Any?>) {
            val source = nameBytes
            // With the all-zero arguments decode passes, sourceIndex starts at 3, value at 71 and
            // size at 1.
            var sourceIndex = 3 - first * 3
            var value = second * 3 + 71
            val size = third * 4 + 1
            val result = ByteArray(size)
            var position: Int
            // A null source only bumps the start value; it is dereferenced later, which a size of
            // 1 never reaches because the loop returns after the first byte.
            if (source == null) {
                value += size
                position = 0
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                if (++position == size) {
                    // each byte becomes the char of the same unsigned value
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                sourceIndex++
                value += source!![sourceIndex]
            }
        }
    }
}
