/*
 * Answers whether the device currently has a connected network by asking the platform
 * ConnectivityManager for its active network info. The service name passed to getSystemService is
 * not a literal. decodeString rebuilds it from the private key tables, using helper methods
 * resolved by reflection through ReflectionCache and cached there under integer keys, so each
 * lookup happens once. decodeName builds the member names for two of those lookups from nameTable,
 * which the init block sets before any call. Every decode rewrites the wrapping counters, and
 * their values steer which branches the decoding loops take, so successive calls share that state.
 */
package com.pelvinex.android.vdca.app.device

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.net.ConnectivityManager
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object NetworkStatusHelper {

    /**
     * Mask applied to stored table entries and key fields before use; each use XORs as Long and
     * narrows to Int, so only the low 32 bits matter, and fewer once the result is narrowed again
     * to Byte or Short.
     */
    private const val XOR_KEY = -0x490619db371c50b6L

    /**
     * Byte steps summed by decodeName; public and mutable for Java callers, and reset by
     * initNameTable.
     */
    @JvmField
    var nameTable: ByteArray? = null

    /**
     * Set to 46 by initNameTable.
     */
    @JvmField
    var nameShift = 0

    /**
     * Kotlin runs object initializers in declaration order, so this runs before the private fields
     * below are assigned; it only touches the two fields declared above it.
     */
    init {
        initNameTable()
    }

    /**
     * Short table read backward by decodeString when the byte branch is not chosen, with each
     * entry XORed with XOR_KEY as it is read.
     */
    private var keyShorts: ShortArray? = null
    /**
     * Wrapping counters kept in 0..127 by their % 128 updates; their parity chooses between
     * branches in decodeString.
     */
    private var loopCount = 0
    private var loopStep = 1
    /**
     * Counters advanced by isNetworkConnected on each call; the returned Boolean does not depend
     * on them.
     */
    private var callCount = 0
    private var callStep = 1
    /**
     * offsetKey and indexKey are XORed with XOR_KEY to give a length part and a position offset.
     * offsetKey, indexKey and seedKey are also passed unmasked to the reflective helpers.
     */
    private var offsetKey = -924602604
    private var indexKey = -1374508477
    private var seedKey = 1381096405
    /**
     * Byte table read backward to produce characters; it starts empty rather than null, so the
     * byte-table branches are entered.
     */
    private var keyBytes: ByteArray? = byteArrayOf()

    /**
     * Returns true only when the service is found, has active network info, and that info reports
     * connected; every other path returns false.
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        callCount = (callStep + 97) % 128
        val lookupIndex = -95 - TextUtils.indexOf("", "")
        val shift = (-57 - Color.argb(0, 0, 0, 0)).toShort()
        val mask = (6 - View.MeasureSpec.getMode(0)).toByte()
        val seed = 1699580868 + TextUtils.getTrimmedLength("")
        val start = KeyEvent.getDeadChar(0, 0) - 1727071497
        // One-slot array used as an out parameter, because decodeString returns Unit and writes
        // its String into slot 0.
        val serviceName = arrayOfNulls<Any>(1)
        decodeString(lookupIndex, shift, mask, seed, start, serviceName)
        // The decoded name is interned and used as the service name. A null service gives false,
        // and a service of another type makes the cast throw ClassCastException.
        val systemService = context.getSystemService((serviceName[0] as String).intern()) as ConnectivityManager?
        if (systemService != null) {
            callStep = (callCount + 37) % 128
            val activeNetworkInfo = systemService.activeNetworkInfo
            if (activeNetworkInfo != null) {
                callCount = (callStep + 53) % 128
                return activeNetworkInfo.isConnected
            }
        }
        return false
    }

    /**
     * Rebuilds an obfuscated string from the key tables and stores it in [out].
     */
    private fun decodeString(lookupIndex: Int, shift: Short, mask: Byte, seed: Int, start: Int, out: Array<Any?>) {
        // DecodeState carries the read position, the character count and the current and previous
        // characters through the loop below.
        val state = DecodeState4()
        val builder = StringBuilder()
        val key = offsetKey
        // Asks a reflective two-argument helper for the length, using lookupIndex and offsetKey; a
        // result of -1 means the length must be read from a table instead.
        var length: Int = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = key
            args[0] = lookupIndex
            // The Method is resolved once and then reused from ReflectionCache under this key. The
            // index lookup further down uses the same key, so both share one Method.
            var method = ReflectionCache.methodCache.get(-1761808452)
            if (method == null) {
                val pointLength = PointF.length(0.0f, 0.0f)
                method = (ReflectionCache.loadClass(
                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 35,
                    1713 - ExpandableListView.getPackedPositionType(0L),
                    (ExpandableListView.getPackedPositionChild(0L) + 12250).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-1761808452, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            // Method.invoke wraps failures of the called method in InvocationTargetException, so
            // rethrowing its cause surfaces the original exception; throwables with no cause, such
            // as one from a failed getMethod, are rethrown as they are.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        val lengthFromTable: Boolean
        // Besides choosing the branch below, lengthFromTable adds one to the start position used
        // later.
        if (length == -1) {
            loopCount = (loopStep + 71) % 128
            lengthFromTable = true
        } else {
            loopStep = (loopCount + 47) % 128
            lengthFromTable = false
        }
        if (lengthFromTable) {
            var table = keyBytes
            if (table != null) {
                loopStep = (loopCount + 43) % 128
                val size = table.size
                val decoded = ByteArray(size)
                var index = 0
                // Each byte passes through a reflective single-argument helper; the parity of
                // loopCount + 17 chooses which of the two copies of this step handles it.
                while (index < size) {
                    val step = loopCount + 17
                    loopStep = step % 128
                    if (step % 2 == 0) {
                        val raw = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(raw.toInt())
                            var method = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - View.resolveSizeAndState(0, 0, 0),
                                    173 - View.MeasureSpec.getSize(0),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val zeroCopy: Byte = zero
                                val names = arrayOfNulls<Any>(1)
                                // With count 0, decodeName computes size 0 * 4 + 1 = 1 and last 0,
                                // so it stores one byte and returns without reading nameTable.
                                decodeName(zero.toShort(), zeroCopy.toInt(), (zeroCopy - 1).toByte().toInt(), names)
                                method = owner.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[index] = value
                        index %= 1
                        continue
                    }
                    val raw = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(raw.toInt())
                        var method = ReflectionCache.methodCache.get(-682599614)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                (ViewConfiguration.getTouchSlop() shr 8) + 173,
                                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val zeroCopy: Byte = zero
                            val names = arrayOfNulls<Any>(1)
                            decodeName(zero.toShort(), zeroCopy.toInt(), (zeroCopy - 1).toByte().toInt(), names)
                            method = owner.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, *args) as Byte
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[index] = value
                    index++
                }
                // The converted copy replaces only the local reference; keyBytes itself is
                // unchanged, and the index read below uses keyBytes.
                table = decoded
            }
            if (table != null) {
                val tableBytes = keyBytes
                val tableKey = indexKey
                // The table index comes from the same two-argument helper, this time called with
                // start and indexKey.
                val tableIndex: Int = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = tableKey
                    args[0] = start
                    var method = ReflectionCache.methodCache.get(-1761808452)
                    if (method == null) {
                        val classIndex = 34 - TextUtils.lastIndexOf("", '0')
                        val classOffset = 1712 - TextUtils.indexOf("", '0')
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(
                            classIndex,
                            classOffset,
                            (12248 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Both parts are narrowed to Byte before and after the addition, so the length
                // here always lies in -128..127.
                length = ((tableBytes!![tableIndex].toLong() xor XOR_KEY).toInt().toByte()
                        + (offsetKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
            } else {
                // The short path keeps the length within -32768..32767, reading keyShorts at start
                // plus the masked indexKey.
                length = ((keyShorts!![start + (indexKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort()
                        + (offsetKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
            }
        }
        // A zero or negative length skips decoding, and out then receives the builder's contents
        // with no characters.
        if (length > 0) {
            // Reading starts here and moves down one entry per character, so for a length L it
            // covers this position down to this position minus (L - 2).
            state.position = start + length - 2 + (indexKey.toLong() xor XOR_KEY).toInt() + (if (lengthFromTable) 1 else 0)
            val seedValue = seedKey
            // The four-argument helper receives the state, the seed, seedKey and the builder; the
            // first character appended afterwards is whatever state.current holds after the call.
            val result = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = builder
                args[2] = seedValue
                args[1] = seed
                args[0] = state
                var method = ReflectionCache.methodCache.get(-2088176149)
                if (method == null) {
                    val classIndex = 35 - ExpandableListView.getPackedPositionType(0L)
                    val cpuTime = Process.getElapsedCpuTime()
                    val owner = ReflectionCache.loadClass(
                        classIndex,
                        1115 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1),
                        View.resolveSizeAndState(0, 0, 0).toChar()
                    ) as Class<*>
                    val one: Byte = 1
                    val zero: Byte = (one - 1).toByte()
                    val names = arrayOfNulls<Any>(1)
                    decodeName(one.toShort(), zero.toInt(), (zero - 1).toByte().toInt(), names)
                    method = owner.getMethod(
                        names[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(-2088176149, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            (result as StringBuilder).append(state.current)
            state.previous = state.current
            // A converted copy of keyBytes is built here only to decide readBytes; the loop still
            // reads keyBytes directly and XORs each entry itself.
            var table = keyBytes
            if (table != null) {
                loopStep = (loopCount + 83) % 128
                val size = table.size
                val decoded = ByteArray(size)
                for (index in 0 until size) {
                    decoded[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                }
                table = decoded
            }
            val readBytes: Boolean
            if (table != null) {
                val step = loopStep + 43
                loopCount = step % 128
                // When keyBytes is null, characters always come from keyShorts.
                readBytes = step % 2 == 0
            } else {
                readBytes = false
            }
            // The count starts at 1 because the first character is already in the builder. For
            // example, length 3 appends two more characters, reading positions p and p - 1.
            state.count = 1
            while (state.count < length) {
                if (readBytes) {
                    val raw = (keyBytes!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                    // Each character is the previous code plus a delta: the raw entry plus shift,
                    // narrowed, then XORed with mask. The sum is truncated to a 16-bit Char.
                    state.current = (state.previous.code + ((raw + shift).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val raw = (keyShorts!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                    state.current = (state.previous.code + ((raw + shift).toShort().toInt() xor mask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        out[0] = builder.toString()
    }

    /**
     * Builds a reflective member name from [nameTable] and stores it in [out].
     */
    private fun decodeName(first: Short, count: Int, offset: Int, out: Array<Any?>) {
        // The name is built as a running sum over count * 4 + 1 bytes. The first byte is first +
        // 108, plus position when nameTable is null, and each later byte adds the next nameTable
        // entry, starting at offset + 5.
        val table = nameTable
        val size = count * 4 + 1
        var value = first + 108
        var position = offset + 4
        val bytes = ByteArray(size)
        val last = size - 1
        var index: Int
        if (table == null) {
            value += position
            index = 0
        } else {
            index = 0
        }
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                // Each byte becomes the char with the same low 8 bits.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            position++
            val step = table!![position]
            index++
            value += step
        }
    }

    @JvmStatic
    internal fun initNameTable() {
        nameTable = byteArrayOf()
        nameShift = 46
    }
}
