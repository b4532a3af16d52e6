/*
 * Produces the HTTP cache configuration for the eligibility feature. It copies the feature's card
 * data source settings and replaces the cache directory with the app's cache directory, the cache
 * path with a computed string and the maximum size with 5000. decodeString computes the path
 * string: static methods, found by reflection and cached by integer key in ReflectionCache, supply
 * a length and a read position, and characters are then built up while walking a byte or short
 * table backwards. methodName builds the names of two of those helper methods. Several Int
 * counters advance modulo 128 on each call; they are shared object state and only steer branch
 * choices.
 */
package com.pelvinex.android.vdca.app.di

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.FeatureDependencies
import java.lang.reflect.Method
import kotlin.math.sign
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The tables and counters live on the singleton, so every call reads and updates the same
 * counters.
 */
object CacheConfigFactory {

    // Same bits as the unsigned 64-bit key 0xb6f9e624c8e3af4a
    private const val KEY_MASK = -0x490619DB371C50B6L

    /**
     * Holds the byte deltas that methodName adds to its running value for each character after the
     * first.
     */
    private var nameTable: ByteArray? = byteArrayOf()
    private var nameSeed = 242
    /**
     * Source of 16-bit values, read by decodeString only when encodedBytes is null.
     */
    private val shortTable: ShortArray? = null
    /**
     * decodeState and decodeCheck advance modulo 128 inside decodeString, and the parity of each
     * step picks a branch.
     */
    private var decodeState = 0
    private var decodeCheck = 1
    /**
     * flowState and flowCheck play the same role for createCacheConfig.
     */
    private var flowState = 0
    private var flowCheck = 1
    /**
     * These keys are passed to the reflective helpers and are also XORed with KEY_MASK to give
     * small adjustments to the length and index.
     */
    private val startKey = -924602500
    private val offsetKey = -370044974
    private val seedKey = -487310373
    /**
     * Bytes are read backwards from state.index; each one is XORed with KEY_MASK and truncated, so
     * only the mask's low 8 bits affect the result.
     */
    private val encodedBytes: ByteArray? = byteArrayOf()

    // Builds the cache name character by character through reflectively loaded helpers.
    private fun decodeString(start: Int, shift: Short, mask: Byte, seed: Int, offset: Int, out: Array<Any?>) {
        // state carries the read position (index), the last two characters (current, previous) and
        // the loop counter (count) across the helper call and the loop.
        val state = DecodeState4()
        val builder = StringBuilder()
        // The first length comes from a static method taking two Ints; it is looked up once and
        // stored under its key, so later calls skip loading the class.
        var length: Int = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = startKey
            args[0] = start
            var method = ReflectionCache.cache.get(-1761808452)
            if (method == null) {
                // The class index and the numeric and char arguments are computed from platform
                // values; ReflectionCache.loadClass resolves the class from them.
                val classIndex = 35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                val elapsed = SystemClock.elapsedRealtimeNanos()
                method = (ReflectionCache.loadClass(classIndex, 1714 - elapsed.sign,
                        (12249 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-1761808452, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (error: Throwable) {
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        }
        val tableLength: Int
        // A length of -1 means the length is read again from a table, and the parity of the step
        // decides whether that happens: with decodeState 0 the step is 43, which is odd, so
        // tableLength becomes 1.
        if (length == -1) {
            val step = decodeState + 43
            decodeCheck = step % 128
            tableLength = if (step % 2 != 0) 1 else 0
        } else {
            tableLength = 0
        }
        // Each byte of encodedBytes goes through a helper taking one Int, and the changed copy
        // replaces only the local table reference; encodedBytes is left as it was.
        if (tableLength != 0) {
            var table = encodedBytes
            if (table != null) {
                val size = table.size
                val unpacked = ByteArray(size)
                for (index in 0 until size) {
                    val step = decodeCheck + 89
                    decodeState = step % 128
                    val packed = table[index]
                    val value: Byte = try {
                        val args = arrayOf<Any?>(packed.toInt())
                        var method = ReflectionCache.cache.get(-682599614)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(35 - View.resolveSizeAndState(0, 0, 0),
                                    Color.rgb(0, 0, 0) + 16777389, View.resolveSizeAndState(0, 0, 0).toChar()) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            // Both arguments are 0, so methodName computes its size as 1 - 0*4 and
                            // returns a one-character name.
                            methodName(first.toInt(), second.toInt(), second, name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, *args) as Byte
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    unpacked[index] = value
                }
                table = unpacked
            }
            // With a byte table, the length is the byte at the helper-computed position, XORed,
            // plus the start-key adjustment, truncated to a signed byte, so it ranges from -128 to
            // 127.
            if (table != null) {
                val source = encodedBytes
                val key = offsetKey
                val position: Int = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = offset
                    var method = ReflectionCache.cache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0'),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 1713,
                                (TextUtils.indexOf("", "") + 12249).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                length = ((source!![position].toLong() xor KEY_MASK).toInt().toByte()
                        + (startKey.toLong() xor KEY_MASK).toInt()).toByte().toInt()
            } else {
                // Without a byte table, the length is read from shortTable at offset plus the
                // offset-key adjustment and truncated to a signed 16-bit value.
                length = ((shortTable!![offset + (offsetKey.toLong() xor KEY_MASK).toInt()].toLong()
                        xor KEY_MASK).toInt().toShort() + (startKey.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                val step = decodeCheck + 9
                decodeState = step % 128
            }
        }
        // A length of zero or less appends nothing to the builder.
        if (length > 0) {
            // Reading starts at offset + length - 2, plus the key adjustment, plus 1 when the
            // table path ran, and the index then moves toward lower positions.
            state.index = offset + length - 2 + (offsetKey.toLong() xor KEY_MASK).toInt() + (if (tableLength != 0) 1 else 0)
            val key = seedKey
            // The helper taking four arguments receives state and builder; its return value is
            // cast back to StringBuilder, and state.current is appended to it as the first
            // character.
            val target: Any? = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = builder
                args[2] = key
                args[1] = seed
                args[0] = state
                var method = ReflectionCache.cache.get(-2088176149)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            View.combineMeasuredStates(0, 0) + 1114,
                            (48 - AndroidCharacter.getMirror('0').code).toChar()) as Class<*>
                    val first: Byte = 1
                    val second = (first - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    methodName(first.toInt(), second.toInt(), second, name)
                    method = cls.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Any::class.java)
                    ReflectionCache.cache.put(-2088176149, method)
                }
                (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
            (target as StringBuilder).append(state.current)
            state.previous = state.current
            // This XORed copy only decides useBytes; the loop below reads encodedBytes directly
            // and applies the XOR itself.
            var table = encodedBytes
            if (table != null) {
                val size = table.size
                val unpacked = ByteArray(size)
                for (index in 0 until size) {
                    unpacked[index] = (table[index].toLong() xor KEY_MASK).toInt().toByte()
                }
                table = unpacked
            }
            val useBytes: Int
            if (table != null) {
                val step = decodeCheck + 47
                decodeState = step % 128
                useBytes = 1
            } else {
                useBytes = 0
            }
            // count starts at 1 because one character is already appended, so the loop adds length
            // - 1 more; a length of 3 moves the index down twice.
            state.count = 1
            while (state.count < length) {
                if (useBytes != 0) {
                    val step = decodeCheck + 65
                    decodeState = step % 128
                    val next: Int
                    // On odd steps the new character is previous divided by the shifted, masked
                    // byte; on even steps it is previous plus the shifted byte XORed with mask.
                    if (step % 2 != 0) {
                        val packed = (encodedBytes!![state.index--].toLong() xor KEY_MASK).toInt().toByte()
                        next = state.previous.code / ((packed.toInt() ushr shift.toInt()).toByte().toInt() and mask.toInt())
                    } else {
                        val packed = (encodedBytes!![state.index--].toLong() xor KEY_MASK).toInt().toByte()
                        next = state.previous.code + ((packed + shift).toByte().toInt() xor mask.toInt())
                    }
                    state.current = next.toChar()
                } else {
                    // The short path follows the even byte branch but truncates to 16 bits.
                    val packed = (shortTable!![state.index--].toLong() xor KEY_MASK).toInt().toShort()
                    state.current = (state.previous.code + ((packed + shift).toShort().toInt() xor mask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        // The result is passed back through out[0] instead of a return value.
        out[0] = builder.toString()
    }

    /**
     * Builds the HttpConfiguration registered in featureModule; it needs a Context bound in scope,
     * and it does not read params.
     */
    fun createCacheConfig(
        dependencies: FeatureDependencies,
        scope: Scope,
        params: ParametersHolder
    ): HttpConfiguration {
        var step = flowState + 57
        flowCheck = step % 128
        step = flowCheck + 95
        flowState = step % 128
        // base supplies every other field; copy keeps them and replaces only the cache directory,
        // path and maximum size.
        val base = dependencies.cardDataSource
        val cacheDir = scope.get<Context>().cacheDir.absolutePath
        // The decode arguments are computed from platform values each time the function runs.
        val start = SystemClock.elapsedRealtimeNanos().sign - 56
        val shift = ((ViewConfiguration.getDoubleTapTimeout() shr 16) - 118).toShort()
        val mask = ((ViewConfiguration.getScrollBarSize() shr 8) - 60).toByte()
        val seed = -706188334 - Drawable.resolveOpacity(0, 0)
        val offset = (KeyEvent.getMaxKeyCode() shr 16) - 554836120
        val decoded = arrayOfNulls<Any>(1)
        decodeString(start, shift, mask, seed, offset, decoded)
        // intern returns the pooled instance, so repeated builds share one path String.
        val config = base.copy(
            cacheDir = cacheDir,
            cachePath = (decoded[0] as String).intern(),
            cacheMaxSize = 5000L
        )
        // The guarded branches below only run if the flow counters lose their parity.
        step = flowState + 125
        flowCheck = step % 128
        if (step % 2 == 0) {
            27 / 0
        }
        step = flowState + 35
        flowCheck = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return config
    }

    /**
     * Builds a string of 1 - third*4 bytes: the first byte comes from first, and each later byte
     * adds the next nameTable entry, starting at index 4 - second*4; when third is 0 the size is
     * 1, so the loop writes one byte and returns before reading the table.
     */
    private fun methodName(first: Int, second: Int, third: Byte, out: Array<Any?>) {
        var value = first + 108
        val size = 1 - third * 4
        var cursor = 3 - second * 4
        val table = nameTable
        val bytes = ByteArray(size)
        val last = size - 1
        var index: Int
        // A null table adds last to the starting value; either way, writing starts at index 0.
        if (table == null) {
            value += last
            index = 0
        } else {
            index = 0
        }
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                // One char per byte, high byte zero
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            cursor++
            index++
            value += table!![cursor]
        }
    }
}
