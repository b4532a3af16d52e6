/*
 * Sends the identifier of one payment instrument to an ItemDispatcher from a suspending call,
 * while a companion object holds helpers that rebuild strings from byte or short tables and look
 * up static methods reflectively. Calling the instance with a scope runs execute, which makes a
 * fresh instance over the same instrument through create and then runs its private dispatch, which
 * wraps the identifier in a one-element list for dispatchAll. Each instance method reads and
 * rewrites the shared companion counters slotA to slotD modulo 128 and picks a branch from the
 * parity of the sum. buildString relies on buildLookupName for method names and on ReflectionCache
 * to keep each resolved Method under a fixed integer key.
 */
package com.pelvinex.android.vdca.app.carddetail

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.feature.ItemDispatcher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending task that hands the identifier of a payment instrument to an [ItemDispatcher].
 */
internal class PaymentInstrumentCoroutine(private val instrument: PaymentInstrument) {
    /**
     * State here is shared by every instance and by both helpers, and the counters are read and
     * overwritten without any synchronization.
     */
    companion object {
        /**
         * Read by buildLookupName as a run of per-character deltas, and by buildString at index 3
         * to derive the seed, length and start of a lookup name.
         */
        @JvmField
        val keyTable: ByteArray? = ByteArray(0)

        @JvmField
        val keyBase: Int = 236

        /**
         * Fallback source of 16-bit values, read only when dataBytes is null, both for the length
         * and for each character delta.
         */
        private var shortTable: ShortArray? = null
        /**
         * Parity counters: each update stores a sum modulo 128, so values stay in 0..127 and the
         * next branch depends only on whether the sum is even.
         */
        private var slotB: Int = 0
        private var slotA: Int = 1
        private var slotC: Int = 0
        private var slotD: Int = 1
        /**
         * Passed as the second argument to the length lookup and, after xor with CIPHER_KEY, added
         * to a length derived from a table.
         */
        private var offsetBase: Int = -924602516
        /**
         * Mixed with CIPHER_KEY to shift both the table position used for a length and the
         * starting label for characters.
         */
        private var xorMask: Int = 1286803741
        /**
         * Third argument handed to the reflective prefix builder before the character loop.
         */
        private var builderKey: Int = 1725936536
        /**
         * Primary table; when non-null it is preferred over shortTable for both the length and the
         * character deltas.
         */
        private var dataBytes: ByteArray? = ByteArray(0)
        /**
         * Each table entry is widened to Long and xored with this value, and only the low bits
         * survive the toInt and toByte or toShort narrowing that follows.
         */
        private val CIPHER_KEY: Long = 0xb6f9e624c8e3af4auL.toLong()

        /**
         * Decodes an obfuscated string and stores it in out[0].
         */
        @JvmStatic
        private fun buildString(
            seed: Int,
            offset: Short,
            mask: Byte,
            key: Int,
            start: Int,
            out: Array<Any?>
        ) {
            // state carries the running label (a table position), the count and the last emitted
            // character between the prefix builder and the loop below.
            val state = DecodeState()
            val builder = StringBuilder()
            val salt = offsetBase
            // The first attempt at the length asks a static two-int method, resolved once and
            // cached under a fixed key, for a value from seed and offsetBase; a result of -1 means
            // the length must come from a table instead.
            var length: Int = try {
                val args = arrayOf<Any?>(seed, salt)
                var method = ReflectionCache.cache.get(-1761808452)
                if (method == null) {
                    // The platform calls here only feed the three arguments of resolveClass; each
                    // float or long is collapsed to -1, 0 or 1 and added to a base constant.
                    val classSeed = 35 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val minVolume = AudioTrack.getMinVolume()
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = (ReflectionCache.resolveClass(
                        classSeed,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1713,
                        ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so the underlying cause
                // is rethrown when there is one, else the exception itself.
                throw e.cause ?: e
            }

            // fromTable also adds one to the starting label later, so the two length paths start
            // reading characters one slot apart.
            val fromTable = length == -1
            if (fromTable) {
                // This pass maps every byte of dataBytes through another reflectively resolved
                // single-int method into a fresh local array; dataBytes itself is not replaced.
                var table = dataBytes
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        // slotB becomes (slotA + 105) mod 128; with slotA at its initial 1 the sum
                        // is 106, which is even, so the branch below this block runs.
                        val turn = slotA + 105
                        slotB = turn % 128
                        if (turn % 2 != 0) {
                            val raw = table[index]
                            val value = try {
                                val args = arrayOf<Any?>(raw.toInt())
                                var method = ReflectionCache.cache.get(-682599614)
                                if (method == null) {
                                    val classSeed = Color.rgb(0, 0, 0) + 16777251
                                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    val type = ReflectionCache.resolveClass(
                                        classSeed,
                                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 173,
                                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                                    ) as Class<*>
                                    // The method name is rebuilt from keyTable: one less than its
                                    // fourth entry serves as seed, length and start for
                                    // buildLookupName.
                                    val nameSeed = (keyTable!![3] - 1).toByte()
                                    val nameLength = nameSeed
                                    val name = arrayOfNulls<Any>(1)
                                    buildLookupName(nameSeed.toShort(), nameLength.toInt(), nameLength.toShort(), name)
                                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                    ReflectionCache.cache.put(-682599614, method)
                                }
                                (method as Method).invoke(null, *args) as Byte
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            decoded[index] = value
                            index--
                            continue
                        }
                        // Even-sum path: the same conversion, with the class resolved from other
                        // platform-derived arguments but cached under the same key, so whichever
                        // path runs first fixes the Method for both.
                        val raw = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(raw.toInt())
                            var method = ReflectionCache.cache.get(-682599614)
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    ExpandableListView.getPackedPositionType(0L) + 35,
                                    221 - AndroidCharacter.getMirror('0').code,
                                    ExpandableListView.getPackedPositionGroup(0L).toChar()
                                ) as Class<*>
                                val nameSeed = (keyTable!![3] - 1).toByte()
                                val nameLength = nameSeed
                                val name = arrayOfNulls<Any>(1)
                                buildLookupName(nameSeed.toShort(), nameLength.toInt(), nameLength.toShort(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = value
                        index++
                    }
                    table = decoded
                }
                // Length from a table: a reflective call maps start and xorMask to a position, and
                // the raw dataBytes entry there, not the mapped copy, is combined with offsetBase.
                if (table != null) {
                    // (slotA + 103) mod 128 selects one of two formulas for the same position
                    // lookup.
                    val turn = slotA + 103
                    slotB = turn % 128
                    val decodedLength: Int
                    if (turn % 2 == 0) {
                        val source = dataBytes
                        val base = xorMask
                        val position = try {
                            val args = arrayOf<Any?>(start, base)
                            var method = ReflectionCache.cache.get(-1761808452)
                            if (method == null) {
                                val classSeed = 35 - TextUtils.getTrimmedLength("")
                                val classIndex = (ViewConfiguration.getJumpTapTimeout() shr 16) + 1713
                                val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                method = (ReflectionCache.resolveClass(
                                    classSeed,
                                    classIndex,
                                    (12250 - (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1)).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-1761808452, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The entry at the returned position and offsetBase are each xored with
                        // CIPHER_KEY; the entry is narrowed to a byte and sign-extended before the
                        // sum.
                        decodedLength = (source!![position].toLong() xor CIPHER_KEY).toInt().toByte() +
                                (offsetBase.toLong() xor CIPHER_KEY).toInt()
                    } else {
                        val source = dataBytes
                        val base = xorMask
                        val position = try {
                            val args = arrayOf<Any?>(start, base)
                            var method = ReflectionCache.cache.get(-1761808452)
                            if (method == null) {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                method = (ReflectionCache.resolveClass(
                                    (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 34,
                                    ImageFormat.getBitsPerPixel(0) + 1714,
                                    ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 12249).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-1761808452, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Odd-sum formula: the entry is divided by a large negative constant and
                        // shifted right by a count from offsetBase; Kotlin uses only the low five
                        // bits of an Int shift count.
                        decodedLength = (source!![position].toLong() / -5261921643942138038L).toInt().toByte().toInt() shr
                                (offsetBase.toLong() - -5261921643942138038L).toInt()
                    }
                    // Narrowing to a byte keeps the length in -128..127, so a non-positive result
                    // skips character building entirely.
                    length = decodedLength.toByte().toInt()
                } else {
                    // Without dataBytes the length comes from shortTable at start plus a
                    // xorMask-derived offset, narrowed to a short.
                    length = ((shortTable!![start + (xorMask.toLong() xor CIPHER_KEY).toInt()].toLong() xor CIPHER_KEY)
                        .toInt().toShort() + (offsetBase.toLong() xor CIPHER_KEY).toInt()).toShort().toInt()
                }
            }

            if (length > 0) {
                // label starts near the end of the run, at start plus length minus two plus a
                // xorMask-derived offset, plus one when the length came from a table; the loop
                // below walks it downward.
                state.label = start + length - 2 + (xorMask.toLong() xor CIPHER_KEY).toInt() + (if (fromTable) 1 else 0)
                val prefixKey = builderKey
                // A reflective four-argument method receives state, key, builderKey and the
                // builder and returns a StringBuilder; the state.instrument it leaves is appended
                // as the first character.
                val prefixed = try {
                    val args = arrayOf<Any?>(state, key, prefixKey, builder)
                    var method = ReflectionCache.cache.get(-2088176149)
                    if (method == null) {
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val type = ReflectionCache.resolveClass(
                            (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 34,
                            1115 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                            (Process.myTid() shr 22).toChar()
                        ) as Class<*>
                        // Here the fourth keyTable entry is the start value and one less is both
                        // seed and length, unlike the two lookups above.
                        val nameLength = keyTable!![3]
                        val nameSeed = (nameLength - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildLookupName(nameSeed.toShort(), nameSeed.toInt(), nameLength.toShort(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (prefixed as StringBuilder).append(state.instrument)
                // previous anchors a running sum: every later character is the previous code plus
                // a decoded delta.
                state.previous = state.instrument

                // This copy of dataBytes, each entry xored with CIPHER_KEY, only decides useTable,
                // since the loop reads dataBytes directly and xors again; on an even sum the copy
                // starts at index 1, so its first slot stays zero.
                var table = dataBytes
                if (table != null) {
                    val turn = slotB + 113
                    slotA = turn % 128
                    val size: Int
                    val decoded: ByteArray
                    var index: Int
                    if (turn % 2 == 0) {
                        size = table.size
                        decoded = ByteArray(size)
                        index = 1
                    } else {
                        size = table.size
                        decoded = ByteArray(size)
                        index = 0
                    }
                    while (index < size) {
                        decoded[index] = (table[index].toLong() xor CIPHER_KEY).toInt().toByte()
                        index++
                        val step = slotA + 31
                        slotB = step % 128
                    }
                    table = decoded
                }
                // useTable is true exactly when dataBytes is non-null, because the xor pass never
                // turns a non-null table into null.
                val useTable: Boolean
                if (table != null) {
                    useTable = true
                } else {
                    val turn = slotB + 65
                    slotA = turn % 128
                    useTable = false
                }

                // count starts at 1 because the first character came from the prefix call, so
                // length characters are built in total.
                state.count = 1
                while (state.count < length) {
                    if (useTable) {
                        // Each delta is (entry + offset) narrowed to a byte, then xored with mask;
                        // for example, previous code 65, entry 2, offset 0 and mask 1 add 3 and
                        // give code 68.
                        val value = (dataBytes!![state.label--].toLong() xor CIPHER_KEY).toInt().toByte()
                        state.instrument = (state.previous.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        // Short path: the same rule with 16-bit narrowing, and it also advances
                        // slotB.
                        val value = (shortTable!![state.label--].toLong() xor CIPHER_KEY).toInt().toShort()
                        state.instrument = (state.previous.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
                        val turn = slotA + 41
                        slotB = turn % 128
                    }
                    builder.append(state.instrument)
                    state.previous = state.instrument
                    state.count++
                }
            }
            // out[0] is written even when the length is not positive, so the caller always
            // receives a String, empty in that case.
            out[0] = builder.toString()
        }

        /**
         * Builds a string of length*2+1 chars whose first code is start+108, each following code
         * adding the next keyTable byte read from index seed*2+4 onward, with every code cut to
         * one byte; for example, length 1 gives three chars: start+108, then that plus the delta
         * at seed*2+4, then plus the delta after it.
         */
        @JvmStatic
        private fun buildLookupName(seed: Short, length: Int, start: Short, out: Array<Any?>) {
            var position = seed * 2 + 4
            val source = keyTable
            val size = length * 2 + 1
            var value = start + 108
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            // Without keyTable the first value is raised by size-1 and the read position moves one
            // step further.
            if (source == null) {
                position++
                value = last + value
            }
            while (true) {
                result[index] = value.toByte()
                val next = index + 1
                // The check comes after the store, so the byte at index last is written and no
                // delta past it is read.
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(CharArray(size) { (result[it].toInt() and 0xFF).toChar() })
                    return
                }
                val delta = source!![position]
                position++
                index = next
                value += delta
            }
        }
    }

    /**
     * The operator form lets callers write instance(scope); it advances slotD from slotC and calls
     * execute on both parity branches.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val turn = slotC + 55
        slotD = turn % 128
        if (turn % 2 == 0) {
            execute(scope)
            throw NullPointerException()
        }
        execute(scope)
    }

    /**
     * Runs dispatch on a new instance from create rather than on this one; both hold the same
     * instrument reference, so the dispatched identifier is the same.
     */
    suspend fun execute(scope: CoroutineScope) {
        val entry = slotD + 47
        slotC = entry % 128
        create(scope).dispatch()
        val exit = slotD + 95
        slotC = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * value is not read; the copy only shares the instrument reference with this instance.
     */
    fun create(value: Any?): PaymentInstrumentCoroutine {
        val copy = PaymentInstrumentCoroutine(instrument)
        val turn = slotD + 15
        slotC = turn % 128
        if (turn % 2 != 0) {
            throw NullPointerException()
        }
        return copy
    }

    /**
     * Makes a fresh ItemDispatcher on each call and sends a one-element list holding the
     * instrument's identifier, then advances slotD from slotC.
     */
    private suspend fun dispatch() {
        val entry = slotD + 105
        slotC = entry % 128
        if (entry % 2 != 0) {
            throw NullPointerException()
        }
        val dispatcher = ItemDispatcher()
        dispatcher.dispatchAll(listOf(instrument.identifier()))
        val exit = slotC + 29
        slotD = exit % 128
    }
}
