/*
 * Implements the SDK replenish callback by writing a log tag and message and, for the regular
 * replenish path, requesting an immediate sync. decodeString builds each text. It looks up static
 * helper methods through ReflectionCache under fixed integer keys, works out a length, and then
 * appends characters one after another, each equal to the previous one plus a masked table value
 * taken from byteData or shortData. decodeName builds the names passed to getMethod from
 * stringTable. The companion's counters are shared by every call and are changed modulo 128 as
 * each call runs. The companion init block sets the counters and tables once, when the class
 * loads.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.callback

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.schedule.WorkScheduler
import com.pelvinex.cbp.sdk.facade.activeaccountmanagement.ReplenishCallbackInterface
import com.pelvinex.cbp.sdk.facade.data.TokenKey
import java.lang.reflect.Method
import java.util.ArrayList
import kotlin.math.sign

class ReplenishCallbackImpl : ReplenishCallbackInterface {
    companion object {
        /**
         * Delta table that decodeName walks to build method names. Its initializer runs before the
         * companion init block, because Kotlin runs property initializers and init blocks in
         * declaration order.
         */
        @JvmField
        val stringTable: ByteArray? = initTables()

        const val tableKey: Int = 114
        private var seedValue: Int = 0

        /**
         * Every table entry and key field is XORed with KEY and then truncated to the width it
         * needs before use, so the stored values are never used directly.
         */
        private const val KEY: Long = -0x4906_19db_371c_50b6L
        /**
         * After XOR with KEY and toInt, these become additive terms in decodeString: xorKey
         * adjusts the computed length and offsetKey shifts the table index.
         */
        private var xorKey: Int = 0
        private var offsetKey: Int = 0

        /**
         * Read instead of byteData when the byte table is null, with entries truncated to short
         * instead of byte.
         */
        private var shortData: ShortArray? = null
        /**
         * Each update sets one counter to (other counter + constant) % 128, so the counters stay
         * within 0..127 while their inputs are non-negative.
         */
        private var stateB: Int = 0
        private var counterB: Int = 0
        private var stateA: Int = 0
        private var counterA: Int = 0

        private var byteData: ByteArray? = null

        /**
         * Runs once at class load and resets the counters and keys before any callback can call
         * decodeString.
         */
        init {
            counterA = 0
            counterB = 1
            stateA = 0
            stateB = 1
            xorKey = -924602584
            offsetKey = 1003608295
            seedValue = -1079180584
            byteData = ByteArray(0)
        }

        private fun initTables(): ByteArray = ByteArray(0)

        // Rebuilds a string from the encoded tables; the reflective helpers are cached by key.
        @Throws(Throwable::class)
        private fun decodeString(
            count: Int,
            salt: Short,
            mask: Byte,
            seed: Int,
            offset: Int,
            out: Array<Any?>,
        ) {
            // Carries index, current, previous and count through the reflective helper and the
            // building loop below.
            val state = DecodeState4()
            val builder = StringBuilder()
            val key = xorKey
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = key
                args[0] = count
                // On a cache miss, the class is resolved from framework-derived arguments and the
                // method is stored under this key. Later calls skip reflection. The same key is
                // used again below, so whichever path resolves first fills both.
                var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    val classSeed = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = (
                        ReflectionCache.resolveClass(
                            classSeed,
                            1714 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 12249).toChar(),
                        ) as Class<*>
                        ).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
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
            // A helper result of -1 marks the length as not found, which sends control into the
            // table-based fallback below.
            val lengthFound = if (length == -1) 0 else 1

            val useTable: Int
            if (lengthFound != 1) {
                val next = counterB + 55
                counterA = next % 128
                useTable = 1
            } else {
                useTable = 0
            }
            if (useTable != 0) {
                val next = counterA + 41
                counterB = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                // Each byte goes through a one-argument reflective transform into a fresh array,
                // so byteData itself is not changed.
                var table = byteData
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        val item = table[index]
                        val byteValue = try {
                            val args = arrayOf<Any?>(item.toInt())
                            var method: Any? = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val type = ReflectionCache.resolveClass(
                                    36 - uptimeMillis.sign,
                                    173 - Color.argb(0, 0, 0, 0),
                                    (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val name = arrayOfNulls<Any>(1)
                                decodeName(first, second.toInt(), second.toShort(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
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
                        decoded[index] = byteValue
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = byteData
                    val offsetValue = offsetKey
                    // The table index comes from the same (int, int) helper, this time called with
                    // offset and offsetKey.
                    val tableIndex = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = offsetValue
                        args[0] = offset
                        var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (
                                ReflectionCache.resolveClass(
                                    36 - elapsedRealtimeNanos.sign,
                                    1712 - TextUtils.indexOf("", '0', 0, 0),
                                    (12248 - TextUtils.indexOf("", '0')).toChar(),
                                ) as Class<*>
                                ).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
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
                    // length = (byte at tableIndex XOR KEY, as byte) + (xorKey XOR KEY), truncated
                    // to a byte. It therefore lies in -128..127, and any result of zero or less
                    // means no characters are built.
                    length = (
                        (source!![tableIndex].toLong() xor KEY).toInt().toByte() +
                            (xorKey.toLong() xor KEY).toInt()
                        ).toByte().toInt()
                } else {
                    // Used only when byteData is null. It reads shortData at offset plus the
                    // unmasked offsetKey and truncates to short, so the length can go beyond 127.
                    length = (
                        (shortData!![offset + (offsetKey.toLong() xor KEY).toInt()].toLong() xor KEY).toInt().toShort() +
                            (xorKey.toLong() xor KEY).toInt()
                        ).toShort().toInt()
                }
            }
            // When length is zero or less, nothing is appended, and out receives whatever the
            // builder holds.
            if (length > 0) {
                // Reads move backward (index--), so this is the last slot. Example: offset 10,
                // length 4, unmasked offsetKey 0, fallback used: 10 + 4 - 2 + 0 + 1 = 13, and the
                // loop then reads 13, 12 and 11.
                state.index = offset + length - 2 + (offsetKey.toLong() xor KEY).toInt() + (if (useTable != 0) 1 else 0)
                val seedLocal = seedValue
                // The four-argument helper receives state, seed, seedValue and the builder, and
                // sets state.current. Its returned builder gets that first character.
                val result = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = seedLocal
                    args[1] = seed
                    args[0] = state
                    var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                            1113 - TextUtils.indexOf("", '0', 0, 0),
                            Drawable.resolveOpacity(0, 0).toChar(),
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toInt(), (second - 1).toByte().toShort(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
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
                // The XORed copy matters here only for its null check, which sets useBytes. The
                // loop below decodes straight from byteData or shortData.
                var table = byteData
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        val next = counterB + 101
                        counterA = next % 128
                        decoded[index] = (table[index].toLong() xor KEY).toInt().toByte()
                    }
                    table = decoded
                }
                val useBytes: Int
                if (table != null) {
                    val next = counterA + 15
                    counterB = next % 128
                    useBytes = 1
                } else {
                    useBytes = 0
                }
                // count starts at 1 because the first character is already appended, so the loop
                // adds length - 1 more.
                state.count = 1
                while (state.count < length) {
                    val next = counterA + 115
                    counterB = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                    if (useBytes != 0) {
                        // Next char = previous + ((entry XOR KEY, truncated) + salt, truncated,
                        // xor mask). Example: previous 'a' (97), entry 3, salt 0, mask 0 gives
                        // 100, 'd'. An error in any step carries into every later character.
                        val item = (byteData!![state.index--].toLong() xor KEY).toInt().toByte()
                        state.current = (state.previous.code + ((item + salt).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val item = (shortData!![state.index--].toLong() xor KEY).toInt().toShort()
                        state.current = (state.previous.code + ((item + salt).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // out is a one-element holder, because the method returns nothing.
            out[0] = builder.toString()
        }

        // Rebuilds a reflective method name from stringTable.
        @Throws(Throwable::class)
        private fun decodeName(
            deferred: Byte,
            start: Int,
            chunk: Short,
            out: Array<Any?>,
        ) {
            // The start index, first byte and length all come from the arguments. For example,
            // chunk = -1 gives codeLen = 1 + 3 = 4 bytes, and the first byte is start + 108.
            var index = 3 - deferred * 3
            var value = start + 108
            val codeLen = 1 - chunk * 3
            val tempArray: ByteArray? = stringTable
            val backing = ByteArray(codeLen)
            var position = -1
            val last = codeLen - 1
            // With no table, the first byte becomes index + last instead of start + 108.
            if (tempArray == null) {
                value = index + last
                position = -1
            }
            // index is incremented before each table read, so reads begin one past the starting
            // index. Each later byte is the previous value plus the table entry, truncated when
            // stored.
            while (true) {
                position++
                index++
                backing[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 maps each byte one-to-one to a char 0..255, with negative bytes
                    // landing in 128..255.
                    out[0] = String(backing, Charsets.ISO_8859_1)
                    return
                }
                value = tempArray!![index] + value
            }
        }
    }

    /**
     * Does not use context or the token list. It decodes a tag and a message, logs them at info
     * level, then asks WorkScheduler for an immediate sync.
     */
    override fun doReplenish(
        context: Context?,
        listOfTokensForReplenishment: ArrayList<TokenKey>?,
    ) {
        val temp = stateA + 35
        stateB = temp % 128

        // Each decodeString argument is a constant adjusted by the result of a framework call.
        // Changing either the call or the constant changes the decoded text.
        val tagCount = (ViewConfiguration.getScrollDefaultDelay() shr 16) - 99
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val tagSalt = (1 - elapsedRealtimeNanos.sign).toShort()
        val tagMask = (View.getDefaultSize(0, 0) - 104).toByte()
        val tagSeed = (ViewConfiguration.getJumpTapTimeout() shr 16) - 2001644864
        val tagOffset = 214796371 - Drawable.resolveOpacity(0, 0)
        val tagOut = arrayOfNulls<Any>(1)
        decodeString(tagCount, tagSalt, tagMask, tagSeed, tagOffset, tagOut)
        // intern returns the canonical pooled instance of the decoded string.
        val tag = (tagOut[0] as String).intern()

        val messageCount = -100 - TextUtils.lastIndexOf("", '0', 0)
        val messageSalt = View.MeasureSpec.makeMeasureSpec(0, 0).toShort()
        val messageMask = (Color.blue(0) + 123).toByte()
        val messageSeed = -2001644846 + (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val length = PointF.length(0.0f, 0.0f)
        val messageOffset = 214796392 + (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
        val messageOut = arrayOfNulls<Any>(1)
        decodeString(messageCount, messageSalt, messageMask, messageSeed, messageOffset, messageOut)
        LogUtil.printInfo(tag, (messageOut[0] as String).intern())

        // Sync is requested only after logging, and only on this callback. doOdaReplenish logs but
        // schedules nothing.
        WorkScheduler.scheduleImmediateSync()
        val end = stateA + 31
        stateB = end % 128
    }

    /**
     * Decodes and logs its own tag and message in the same way as doReplenish. It does not use its
     * arguments and schedules no work.
     */
    override fun doOdaReplenish(
        context: Context?,
        listOfTokensForODAReplenishment: ArrayList<TokenKey>?,
    ) {
        val temp = stateB + 25
        stateA = temp % 128

        val tagCount = TextUtils.lastIndexOf("", '0', 0) - 98
        val tagSalt = View.combineMeasuredStates(0, 0).toShort()
        val tagMask = (-104 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toByte()
        val length = PointF.length(0.0f, 0.0f)
        val tagSeed = -2001644864 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
        val tagOffset = 214796371 + View.MeasureSpec.makeMeasureSpec(0, 0)
        val tagOut = arrayOfNulls<Any>(1)
        decodeString(tagCount, tagSalt, tagMask, tagSeed, tagOffset, tagOut)
        val tag = (tagOut[0] as String).intern()

        val messageCount = -99 - TextUtils.indexOf("", "")
        val messageSalt = TextUtils.getOffsetAfter("", 0).toShort()
        val messageMask = (32 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toByte()
        val messageSeed = -2001644847 - MotionEvent.axisFromString("")
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val messageOffset = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 214796402
        val messageOut = arrayOfNulls<Any>(1)
        decodeString(messageCount, messageSalt, messageMask, messageSeed, messageOffset, messageOut)
        LogUtil.printInfo(tag, (messageOut[0] as String).intern())

        val end = stateA + 65
        stateB = end % 128
    }
}
