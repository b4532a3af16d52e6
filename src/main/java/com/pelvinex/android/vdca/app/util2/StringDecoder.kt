/*
 * Produces strings at run time from integer arrays through a sixteen-round block routine built on
 * BlockCipher. Its key words come from lookupTable, and the names of its helper methods are built
 * from keyBytes. describeProvisionType picks the input and output length for each ProvisionType
 * and interns the decoded text. decodeString finds its helpers by reflection and caches each
 * Method in ReflectionCache under a fixed integer id, so each lookup happens once. The object's
 * init fills keyBytes and lookupTable before any decoding, and the four cursor fields are shared
 * counters that several methods step modulo 128.
 */
package com.pelvinex.android.vdca.app.util2

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import java.lang.reflect.Method

object StringDecoder {
    /**
     * Every update stores a sum modulo 128, so each cursor stays in 0..127; some updates also
     * branch on whether that sum is odd.
     */
    private var cursorA = 0
    private var cursorB = 1
    private var cursorC = 0
    private var cursorD = 1
    @JvmField
    var keyOffset = 0
    @JvmField
    var keyBytes: ByteArray? = null
    /**
     * Supplies decodeString's key words, so the key has exactly as many entries as this array.
     */
    private var lookupTable: IntArray? = null

    /**
     * Each branch passes an empty data array and a length taken from a ViewConfiguration or
     * ImageFormat value. Interning means repeated calls share one String instance. The two named
     * branches also step a cursor.
     */
    fun describeProvisionType(type: c?): String {
        if (type == null) {
            val out = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), 22 - (ViewConfiguration.getWindowTouchSlop() shr 8), out)
            return (out[0] as String).intern()
        }
        return when (type) {
            c.GooglePayPushProvision -> {
                val out = arrayOfNulls<Any>(1)
                decodeString(intArrayOf(), 9 - ImageFormat.getBitsPerPixel(0), out)
                val text = (out[0] as String).intern()
                // The step works like this: cursorD 1 gives (1 + 29) % 128 = 30 for cursorC.
                val step = cursorD + 29
                cursorC = step % 128
                text
            }
            c.SamsungPayPushProvision -> {
                val out = arrayOfNulls<Any>(1)
                decodeString(intArrayOf(), (ViewConfiguration.getEdgeSlop() shr 16) + 11, out)
                val text = (out[0] as String).intern()
                // For example, cursorC 30 would give (30 + 67) % 128 = 97 for cursorD.
                val step = cursorC + 67
                cursorD = step % 128
                text
            }
            else -> {
                val out = arrayOfNulls<Any>(1)
                decodeString(intArrayOf(), 22 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), out)
                (out[0] as String).intern()
            }
        }
    }

    /**
     * Runs once, on first access to the object; keys and table must exist before decoding, since
     * decodeName reads keyBytes and decodeString reads lookupTable.
     */
    init {
        initKeys()
        initLookup()
        val step = cursorD + 93
        cursorC = step % 128
        if (step % 2 != 0) {
            val divisor = 0
            val quotient = 33 / divisor
        }
    }

    fun logLine(line: String) {
        val step = cursorD + 39
        cursorC = step % 128
        if (step % 2 != 0) {
            println(line)
            throw NullPointerException()
        }
        println(line)
    }

    /**
     * Replaces lookupTable with a new array, which also sets the size of decodeString's key.
     */
    fun initLookup() {
        lookupTable = intArrayOf()
    }

    /**
     * Sets both key fields together; init calls this before initLookup.
     */
    fun initKeys() {
        keyBytes = byteArrayOf()
        keyOffset = 33
    }

    /**
     * Reads data two ints per block, and each int carries two 16-bit chars in its high and low
     * halves, so output holds twice data.size chars. Only the first length chars go into out[0].
     */
    private fun decodeString(data: IntArray, length: Int, out: Array<Any?>) {
        val cbc = BlockCipher()
        val result = CharArray(4)
        val output = CharArray(data.size * 2)

        // The first transformed copy only supplies the key length
        var table = lookupTable
        // If lookupTable is null, table stays null and the !! below throws before any decoding.
        if (table != null) {
            val size = table.size
            val transformed = IntArray(size)
            for (i in 0 until size) {
                val word = table[i]
                val value = try {
                    // The one-int static transform is resolved once and cached under this id, so
                    // later words and the second pass skip loadClass and decodeName.
                    var method = ReflectionCache.methodCache.get(-880962513)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0, 0) + 36,
                            1533 - ImageFormat.getBitsPerPixel(0),
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 9, name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, word) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps a target's exception in InvocationTargetException;
                    // rethrowing the cause surfaces the original, and an error with no cause is
                    // rethrown as it is.
                    throw e.cause ?: e
                }
                transformed[i] = value
            }
            table = transformed
        }
        // Only the length of this first transformed copy is used; it sizes key.
        val size = table!!.size
        val key = IntArray(size)

        var source = lookupTable
        if (source != null) {
            // The parity of the step picks the start index. For example, cursorB 1 gives 106,
            // which is even, so i starts at 0 and every word is transformed; cursorA becomes 106
            // and cursorB (106 + 13) % 128 = 119.
            val step = cursorB + 105
            var next = step % 128
            cursorA = next
            val count = source.size
            val transformed = IntArray(count)
            var i = if (step % 2 != 0) 1 else 0
            next += 13
            cursorB = next % 128
            while (i < count) {
                val word = source[i]
                val value = try {
                    var method = ReflectionCache.methodCache.get(-880962513)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            36 - TextUtils.indexOf("", "", 0),
                            1533 - TextUtils.lastIndexOf("", '0', 0),
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 9, name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, word) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                transformed[i] = value
                i++
                val round = cursorA + 45
                cursorB = round % 128
            }
            source = transformed
        }
        // Both copies come from the same lookupTable, so source holds at least size words.
        System.arraycopy(source, 0, key, 0, size)

        cbc.index = 0
        // Each pass reads data[index] and data[index + 1], so data.size must be even.
        while (cbc.index < data.size) {
            result[0] = (data[cbc.index] shr 16).toChar()
            result[1] = data[cbc.index].toChar()
            result[2] = (data[cbc.index + 1] shr 16).toChar()
            result[3] = data[cbc.index + 1].toChar()
            // toChar keeps the low 16 bits, so rejoining the high and low chars gives back each
            // original int exactly.
            cbc.left = (result[0].code shl 16) + result[1].code
            cbc.right = (result[2].code shl 16) + result[3].code
            // expandKey is applied to key before the rounds and again once the block's output is
            // formed.
            BlockCipher.expandKey(key)
            // In each round, left is xored with key[k] and passed through mix. The cached
            // four-argument helper then turns it into the new right, and the old right becomes
            // left.
            for (k in 0..15) {
                cbc.left = cbc.left xor key[k]
                val tf = BlockCipher.mix(cbc.left)
                val mixed = try {
                    var method = ReflectionCache.methodCache.get(1896977270)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val owner = ReflectionCache.loadClass(
                            36 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                            (if (realtimeNanos < 0L) -1 else if (realtimeNanos == 0L) 0 else 1) + 1008,
                            TextUtils.indexOf("", "").toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 5, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(1896977270, method)
                    }
                    (method as Method).invoke(null, cbc, tf, cbc, cbc) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cbc.left = cbc.right
                cbc.right = mixed
            }
            // This undoes the last round's swap, then whitens with key[16] and key[17], so key
            // needs at least 18 words.
            val temp = cbc.left
            cbc.left = cbc.right
            cbc.right = temp
            cbc.right = cbc.right xor key[16]
            cbc.left = cbc.left xor key[17]
            // ushr splits each half into two unsigned 16-bit chars, with no sign bits carried in.
            result[0] = (cbc.left ushr 16).toChar()
            result[1] = cbc.left.toChar()
            result[2] = (cbc.right ushr 16).toChar()
            result[3] = cbc.right.toChar()
            BlockCipher.expandKey(key)
            // Block n writes output[2n] to output[2n+3]. These writes fill output without gaps
            // only if the helper below moves the index by two, matching the two ints read.
            output[cbc.index * 2] = result[0]
            output[cbc.index * 2 + 1] = result[1]
            output[cbc.index * 2 + 2] = result[2]
            output[cbc.index * 2 + 3] = result[3]
            // Advances the block index through a reflectively resolved helper
            try {
                var method = ReflectionCache.methodCache.get(-2086988084)
                if (method == null) {
                    val realtime = SystemClock.elapsedRealtime()
                    val owner = ReflectionCache.loadClass(
                        36 - (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1),
                        1219 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        (17292 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-2086988084, method)
                }
                (method as Method).invoke(null, cbc, cbc)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // String(output, 0, length) requires length to be between 0 and output.size.
        out[0] = String(output, 0, length)
    }

    // Builds a reflective method name from keyBytes
    private fun decodeName(start: Short, sizeSeed: Short, base: Byte, out: Array<Any?>) {
        // Produces 1 - sizeSeed*4 bytes, starting at value 111 - base, and each later byte adds
        // the next keyBytes entry to the previous value. Every call here passes start 0 and
        // sizeSeed 0, so size is 1: one byte is written and the loop returns before keyBytes is
        // read.
        var offset = start * 4 + 4
        val size = 1 - sizeSeed * 4
        var value = 111 - base
        val bytes = keyBytes
        val name = ByteArray(size)
        var position: Int
        // When keyBytes is null, the first value also adds offset, and the read position moves one
        // place further.
        if (bytes == null) {
            var next = offset
            next++
            position = 0
            value = offset + value
            offset = next
        } else {
            position = 0
        }
        while (true) {
            val next = position + 1
            // toByte keeps the low 8 bits, and ISO-8859-1 maps each byte to exactly one char.
            name[position] = value.toByte()
            if (next == size) {
                out[0] = String(name, Charsets.ISO_8859_1)
                return
            }
            val delta = bytes!![offset]
            offset++
            position = next
            value = delta + value
        }
    }
}
