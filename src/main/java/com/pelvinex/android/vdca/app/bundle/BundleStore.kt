/*
 * Reads and writes string values in an Android Bundle under keys that are rebuilt at run time
 * instead of being written out, with one get/put pair for each kind of value. Each accessor works
 * out a key character, a length and an offset from platform calls. decodeChars then turns that run
 * of charBuffer into the key string, which is interned before use. decodeChars resolves its helper
 * methods through ReflectionCache and keeps them in its method cache, and decodeName builds two of
 * those method names from keyBytes. The cursor and slot counters are shared by every method and
 * decide which branch runs.
 */
package com.pelvinex.android.vdca.app.bundle

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

object BundleStore {
    /**
     * Together with slotB, a counter that decodeChars keeps modulo 128; the parity of slotB + 99
     * picks the path the copy loop takes.
     */
    private var slotA: Int
    private var slotB: Int
    /**
     * Byte table read by decodeName, where each name byte after the first is the previous byte
     * minus the next entry. It is public, so code outside this object can set it, and initKey
     * replaces it during initialization.
     */
    @JvmField
    var keyBytes: ByteArray? = null
    /**
     * Only its low three bits are used, as the base passed to decodeName when the first helper is
     * resolved; at its initial 65 that base is 1.
     */
    @JvmField
    var keyOffset: Int = 0
    /**
     * cursorA and cursorB are shared by every accessor, and each is stepped from the other modulo
     * 128. Their parity chooses the branch in getStringValue and getCookieValue.
     */
    private var cursorA: Int
    private var cursorB: Int
    /**
     * Source characters for every key; each accessor reads a run of length characters starting at
     * its offset.
     */
    private var charBuffer: CharArray
    /**
     * Passed unchanged as the third argument of the per-character transform in decodeChars, so
     * every decoded key depends on it.
     */
    private var seed: Long

    @JvmStatic
    fun getStringValue(bundle: Bundle?): String? {
        val i = cursorA + 5
        cursorB = i % 128
        val key: Any?
        if ((if (i % 2 == 0) 23 else 26) != 26) {
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val keyChar = (0 shr elapsedRealtimeNanos.compareTo(1L)).toChar()
            val length = TextUtils.getOffsetAfter("", 1) + 0
            val elapsedCpuTime = Process.getElapsedCpuTime()
            val offset = -1 shl elapsedCpuTime.compareTo(0L)
            val result = arrayOfNulls<Any>(1)
            decodeChars(keyChar, length, offset, result)
            key = result[0]
        } else {
            // With a positive clock compareTo gives 1, so keyChar is 0, and a positive CPU time
            // gives offset 0, which is the same key character and offset that putStringValue uses.
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val keyChar = (1 - elapsedRealtimeNanos.compareTo(0L)).toChar()
            val length = TextUtils.getOffsetAfter("", 0) + 7
            val elapsedCpuTime = Process.getElapsedCpuTime()
            val offset = elapsedCpuTime.compareTo(0L) - 1
            val result = arrayOfNulls<Any>(1)
            decodeChars(keyChar, length, offset, result)
            key = result[0]
        }
        return bundle?.getString((key as String).intern())
    }

    @JvmStatic
    fun putStringValue(bundle: Bundle, value: String) {
        val i = cursorB + 71
        cursorA = i % 128
        val uptimeMillis = SystemClock.uptimeMillis()
        val keyChar = (1 - uptimeMillis.compareTo(0L)).toChar()
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val length = 7 - packedPositionForGroup.compareTo(0L)
        val offset = Color.blue(0)
        val result = arrayOfNulls<Any>(1)
        decodeChars(keyChar, length, offset, result)
        bundle.putString((result[0] as String).intern(), value)
        val j = cursorB + 85
        cursorA = j % 128
    }

    @JvmStatic
    fun getSecretValue(bundle: Bundle?): String? {
        val i = cursorA + 115
        cursorB = i % 128
        val keyChar = (58560 - View.MeasureSpec.getMode(0)).toChar()
        val length = 9 - ExpandableListView.getPackedPositionGroup(0L)
        val uptimeMillis = SystemClock.uptimeMillis()
        val offset = uptimeMillis.compareTo(0L) + 6
        val result = arrayOfNulls<Any>(1)
        decodeChars(keyChar, length, offset, result)
        val string = bundle?.getString((result[0] as String).intern())
        val j = cursorB + 19
        cursorA = j % 128
        if ((if (j % 2 != 0) 68 else 51) == 68) {
            throw NullPointerException()
        }
        return string
    }

    @JvmStatic
    fun putSecretValue(bundle: Bundle, value: String) {
        val i = cursorA + 43
        cursorB = i % 128
        val keyChar = (58560 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
        val length = TextUtils.indexOf("", '0', 0, 0) + 10
        val offset = View.resolveSizeAndState(0, 0, 0) + 7
        val result = arrayOfNulls<Any>(1)
        decodeChars(keyChar, length, offset, result)
        bundle.putString((result[0] as String).intern(), value)
        val j = cursorA + 25
        cursorB = j % 128
        if ((if (j % 2 != 0) 0 else 1) != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val quotient = 23 / 0
        }
    }

    @JvmStatic
    fun getTokenValue(bundle: Bundle?): String? {
        val i = cursorA + 91
        cursorB = i % 128
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val keyChar = (zoomControlsTimeout.compareTo(0L) + 52140).toChar()
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val length = packedPositionForChild.compareTo(0L) + 14
        val offset = 15 - TextUtils.indexOf("", '0')
        val result = arrayOfNulls<Any>(1)
        decodeChars(keyChar, length, offset, result)
        val string = bundle?.getString((result[0] as String).intern())
        val j = cursorA + 51
        cursorB = j % 128
        return string
    }

    @JvmStatic
    fun putTokenValue(bundle: Bundle, value: String) {
        val i = cursorB + 69
        cursorA = i % 128
        val keyChar = ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 52141).toChar()
        val length = TextUtils.indexOf("", "", 0, 0) + 13
        val offset = 16 - Color.alpha(0)
        val result = arrayOfNulls<Any>(1)
        decodeChars(keyChar, length, offset, result)
        bundle.putString((result[0] as String).intern(), value)
        val j = cursorB + 79
        cursorA = j % 128
        if ((if (j % 2 != 0) 20 else 93) != 93) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val quotient = 9 / 0
        }
    }

    @JvmStatic
    fun getCookieValue(bundle: Bundle?): String? {
        val i = cursorA + 67
        cursorB = i % 128
        val key: Any?
        if ((if (i % 2 == 0) 89 else 40) != 40) {
            val keyChar = (0 / Process.getGidForName("")).toChar()
            val length = 3 ushr TextUtils.lastIndexOf("", '\u007f', 1)
            val offset = 89 % View.resolveSize(0, 0)
            val result = arrayOfNulls<Any>(1)
            decodeChars(keyChar, length, offset, result)
            key = result[0]
        } else {
            val keyChar = (Process.getGidForName("") + 1).toChar()
            val length = TextUtils.lastIndexOf("", '0', 0) + 4
            val offset = View.resolveSize(0, 0) + 29
            val result = arrayOfNulls<Any>(1)
            decodeChars(keyChar, length, offset, result)
            key = result[0]
        }
        return bundle?.getString((key as String).intern())
    }

    @JvmStatic
    fun putCookieValue(bundle: Bundle, value: String) {
        val i = cursorA + 79
        cursorB = i % 128
        val minVolume = AudioTrack.getMinVolume()
        val keyChar = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
        val length = 3 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val offset = zoomControlsTimeout.compareTo(0L) + 28
        val result = arrayOfNulls<Any>(1)
        decodeChars(keyChar, length, offset, result)
        bundle.putString((result[0] as String).intern(), value)
        val j = cursorB + 29
        cursorA = j % 128
    }

    // Decodes [length] characters of [charBuffer] starting at [offset] with [key] through
    // reflectively resolved helpers; the decoded string is stored in out[0].
    private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
        // state.index is the loop counter for both passes. Nothing in this method increments it,
        // so each pass ends only because the helper invoked with (state, state) advances it.
        val state = DecodeState()
        // Holds each transformed code until the second pass narrows it to a char.
        val values = LongArray(length)
        state.index = 0
        while (state.index < length) {
            val slot = state.index
            val encoded = charBuffer[offset + state.index]
            val charCode = try {
                val args = arrayOf<Any?>(encoded.code)
                // Each helper is looked up under a fixed int key. On a miss the class is loaded,
                // the method found and then cached, so later characters and later keys skip the
                // reflective lookup.
                var method = ReflectionCache.methodCache.get(999228525)
                if (method == null) {
                    val classIndex = (ViewConfiguration.getEdgeSlop() shr 16) + 35
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val owner = ReflectionCache.loadClass(
                        classIndex,
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1499,
                        (17037 - View.MeasureSpec.getMode(0)).toChar()
                    ) as Class<*>
                    // With keyOffset at 65, low is 1 and high is 0, so decodeName builds a
                    // one-byte name and never indexes keyBytes.
                    val low = (keyOffset and 7).toByte()
                    val high = (low - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(low, high.toInt(), high.toShort(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(999228525, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                // Reflective calls wrap thrown exceptions in InvocationTargetException. Rethrowing
                // the cause surfaces the helper's own exception, and any other failure is rethrown
                // as it is.
                throw e.cause ?: e
            }
            val position = state.index.toLong()
            val seedValue = seed
            val decodedValue = try {
                val args = arrayOfNulls<Any>(4)
                // The arguments are the first helper's result, the character position, seed and
                // the key character, so the same encoded char can give different output at
                // different positions.
                args[3] = key.code
                args[2] = seedValue
                args[1] = position
                args[0] = charCode
                var method = ReflectionCache.methodCache.get(-527659451)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        35 - View.resolveSize(0, 0),
                        138 - Color.argb(0, 0, 0, 0),
                        KeyEvent.getDeadChar(0, 0).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    // With all-zero inputs decodeName computes a length of 1, so it returns a
                    // one-byte name without reading keyBytes.
                    decodeName(zero, zero.toInt(), zero.toShort(), name)
                    method = owner.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(-527659451, method)
                }
                (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[slot] = decodedValue
            try {
                val args = arrayOf<Any?>(state, state)
                // The two copies in the second pass share this cache key. Whichever copy runs
                // first fills the cache, and the others then reuse that method even though their
                // loadClass arguments are written differently.
                var method = ReflectionCache.methodCache.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - TextUtils.indexOf("", '0', 0, 0),
                        ExpandableListView.getPackedPositionGroup(0L) + 1817,
                        (53294 - (Process.myPid() shr 22)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val chars = CharArray(length)
        state.index = 0
        // Steps slotB from slotA modulo 128 before the copy pass starts.
        val step = slotA + 93
        slotB = step % 128
        while (true) {
            if (state.index >= length) {
                // The result goes back through out[0], not a return value; every caller reads
                // result[0] and casts it to String.
                out[0] = String(chars)
                return
            }
            val turn = slotB + 99
            slotA = turn % 128
            // An odd turn takes the first path and an even turn takes the second.
            if ((if (turn % 2 != 0) 79 else 52) != 52) {
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            83 - AndroidCharacter.getMirror('0').code,
                            1816 - MotionEvent.axisFromString(""),
                            (53293 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                throw NullPointerException()
            }
            // toInt().toChar() keeps only the low 16 bits of each transformed value.
            chars[state.index] = values[state.index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                        Color.alpha(0) + 1817,
                        (53293 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-1155208053, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    // Builds a method name from [keyBytes]; the result is stored in out[0].
    private fun decodeName(base: Byte, count: Int, start: Short, out: Array<Any?>) {
        // index starts at start * 2 + 4, the byte count is 1 - count * 3, and the first byte is
        // 122 - base * 5. Each later byte subtracts the next keyBytes entry from the running
        // value. For example, count 0 gives exactly one byte and count -1 gives four.
        var index = start * 2 + 4
        val length = 1 - count * 3
        var value = 122 - base * 5
        val source = keyBytes
        val bytes = ByteArray(length)
        val last = length - 1
        var pos: Int
        if (source == null) {
            index++
            value += -last
            pos = 0
        } else {
            pos = 0
        }
        while (true) {
            bytes[pos] = value.toByte()
            val next = pos + 1
            if (pos == last) {
                // Each byte maps to the char with the same low eight bits.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            // Entries are signed bytes, so an entry above 127 as unsigned adds to the running
            // value instead of subtracting; toByte() at the store keeps only the low eight bits.
            val delta = source!![index]
            index++
            value += -delta
            pos = next
        }
    }

    @JvmStatic
    internal fun initKey() {
        keyBytes = byteArrayOf()
        keyOffset = 65
    }

    init {
        initKey()
        slotA = 0
        slotB = 1
        cursorA = 0
        cursorB = 1
        charBuffer = charArrayOf()
        seed = 4075177400745843573L
    }

}
