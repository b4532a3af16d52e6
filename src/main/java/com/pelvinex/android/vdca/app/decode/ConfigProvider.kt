/*
 * Supplies analytics card items for two provider subtypes, filling each item's text fields with
 * strings produced by a private decoder in the companion. getCardItems picks a branch by subtype
 * and passes every field through decode. decode takes a slice of a shared char table, maps each
 * char through static methods that are loaded by reflection and cached in ReflectionCache, then
 * applies rotation, reversal and a subtractive shift. The companion's init runs initTables when
 * the companion is initialised, so methodNameBytes is set before methodName reads it. The tick and
 * tock counters are companion state that both getCardItems and decode keep overwriting.
 */
package com.pelvinex.android.vdca.app.decode

import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Sealed with exactly two leaf objects, Standard and Variant.Extended, so the when in getCardItems
 * is exhaustive without an else branch.
 */
sealed class ConfigProvider : CardListSource {

    object Standard : ConfigProvider()

    /**
     * Variant is itself sealed, so Extended is reached as Variant.Extended; any new subtype added
     * here needs its own branch in getCardItems.
     */
    sealed class Variant : ConfigProvider() {
        object Extended : Variant()
    }

    /**
     * Returns a one-element list whose event holds decoded name, label and screen strings and an
     * empty mutable parameter map; each string is interned, so equal results share one pooled
     * instance.
     */
    override fun getCardItems(): List<AnalyticEvent> {
        // Only updates a shared counter, for example listTock 1 gives (1 + 101) % 128 = 102; the
        // returned list never depends on it.
        listTick = (listTock + 101) % 128
        return when (this) {
            is Standard -> {
                val items = listOf(
                    AnalyticEvent(
                        eventName = decode(null, true, intArrayOf()).intern(),
                        eventLabel = decode("", true, intArrayOf()).intern(),
                        screenName = decode("", true, intArrayOf()).intern(),
                        parameters = mutableMapOf()
                    )
                )
                // A second counter write in the Standard branch only; Extended returns its list
                // without it.
                listTick = (listTock + 53) % 128
                items
            }

            is Variant.Extended -> listOf(
                AnalyticEvent(
                    eventName = decode("", false, intArrayOf()).intern(),
                    eventLabel = decode("", false, intArrayOf()).intern(),
                    screenName = decode("", true, intArrayOf()).intern(),
                    parameters = mutableMapOf()
                )
            )
        }
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field with no accessor, and nothing here takes a
         * copy, so decode reads whatever is stored at call time.
         */
        @JvmField
        var methodNameBytes: ByteArray? = null

        @JvmField
        var methodNameSeed: Int = 0

        /**
         * Companion initialisers run in textual order, so this block runs before decodeTick, the
         * list counters and charTable below receive their initial values; it writes only the two
         * fields declared above it.
         */
        init {
            initTables()
        }

        private var decodeTick = 0
        private var decodeTock = 1
        private var listTick = 0
        private var listTock = 1
        /**
         * When this is null, decode skips the first per-char mapping pass and copies from the null
         * table directly.
         */
        private var charTable: CharArray? = charArrayOf()

        /**
         * Sets the name byte table to an empty array and the seed to 13; methodName indexes into
         * this array and decode reads its size.
         */
        internal fun initTables() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 13
        }

        // Rebuilds a string from the shared char table: per-char transforms through
        // reflectively resolved helpers, then rotation, optional reversal and a subtractive shift.
        private fun decode(flagSource: String?, reverse: Boolean, params: IntArray): String {
            // flags is null only when flagSource is null, and a null flags array skips the whole
            // second, flag-driven pass.
            val flags = flagSource?.toByteArray(charset(""))
            // state carries the loop index through the second pass; its index field is not
            // incremented inside that loop body but is handed to the reflective call at the end of
            // each pass.
            val state = DecodeState2()
            // params is read by position: offset and length pick the slice of the table, shift is
            // subtracted last and rotation is applied before reversal.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            if (table != null) {
                decodeTock = (decodeTick + 45) % 128
                val converted = CharArray(table.size)
                var position = 0
                // The first pass maps every char of the whole table, not just the slice that is
                // later copied out.
                while (position < table.size) {
                    val current = table[position]
                    val mapped = try {
                        val args = arrayOf<Any?>(current.code)
                        // The fixed key caches the resolved Method, so loadClass and getMethod run
                        // only on the first lookup for that key.
                        var method = ReflectionCache.cache[423229220]
                        if (method == null) {
                            val nanos = SystemClock.elapsedRealtimeNanos()
                            val friction = ViewConfiguration.getScrollFriction()
                            // Each argument reduces a runtime value to its sign, for example a
                            // positive elapsedRealtimeNanos gives 36 - 1 = 35 and a positive
                            // scroll friction gives 576 - 1 = 575.
                            val owner = ReflectionCache.loadClass(
                                36 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                                576 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            // minusOne is the byte -1, so methodName receives lengthSeed 0,
                            // indexSeed -1 and valueSeed (-1 and 6) = 6.
                            val minusOne = (zero - 1).toByte()
                            method = owner.getMethod(
                                methodName(zero.toShort(), minusOne.toShort(), (minusOne.toInt() and 6).toByte().toInt()),
                                Int::class.java
                            )
                            ReflectionCache.cache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (error: Throwable) {
                        // Method.invoke wraps the helper's exception, so the cause is rethrown to
                        // surface the helper's own error, and the original is rethrown only when
                        // there is no cause.
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    converted[position] = mapped
                    position++
                }
                // Only the local is replaced; charTable keeps its stored contents, so every call
                // maps from the same source again.
                table = converted
            }
            var chars = CharArray(length)
            // System.arraycopy throws IndexOutOfBoundsException when offset + length runs past the
            // table's end.
            System.arraycopy(table, offset, chars, 0, length)
            if (flags != null) {
                decodeTick = (decodeTock + 79) % 128
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    decodeTock = (decodeTick + 21) % 128
                    // A flag byte of exactly 1 selects the helper cached under one key; any other
                    // value uses the helper under a different key. Both helpers take the current
                    // char and the previous decoded char.
                    if (flags[state.index].toInt() == 1) {
                        val step = decodeTick + 39
                        decodeTock = step % 128
                        if (step % 2 == 0) {
                            val target = state.index
                            val current = chars[state.index]
                            val mapped = try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                var method = ReflectionCache.cache[-1905454141]
                                if (method == null) {
                                    // The Method stored here goes under the same key as the branch
                                    // below, so whichever branch resolves it first supplies it to
                                    // the other.
                                    val owner = ReflectionCache.loadClass(
                                        (ViewConfiguration.getScrollBarSize() shr 8) + 42,
                                        463 - View.resolveSizeAndState(0, 0, 0),
                                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val minusOne = (zero - 1).toByte()
                                    method = owner.getMethod(
                                        methodName(zero.toShort(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
                                        Int::class.java,
                                        Int::class.java
                                    )
                                    ReflectionCache.cache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (error: Throwable) {
                                val cause = error.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw error
                            }
                            decoded[target] = mapped
                            throw NullPointerException()
                        }
                        val target = state.index
                        val current = chars[state.index]
                        val mapped = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.cache[-1905454141]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 42,
                                    463 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                    TextUtils.getOffsetAfter("", 0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                method = owner.getMethod(
                                    methodName(zero.toShort(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
                                    Int::class.java,
                                    Int::class.java
                                )
                                ReflectionCache.cache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        decoded[target] = mapped
                    } else {
                        val target = state.index
                        val current = chars[state.index]
                        val mapped = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.cache[-1406121603]
                            if (method == null) {
                                val classSeed = 83 - AndroidCharacter.getMirror('0').code
                                val cpuTime = Process.getElapsedCpuTime()
                                val owner = ReflectionCache.loadClass(
                                    classSeed,
                                    139 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1),
                                    (ViewConfiguration.getTouchSlop() shr 8).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                method = owner.getMethod(
                                    methodName(zero.toShort(), minusOne.toShort(), (-minusOne).toByte().toInt()),
                                    Int::class.java,
                                    Int::class.java
                                )
                                ReflectionCache.cache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        decoded[target] = mapped
                    }
                    previous = decoded[state.index]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache[1119696765]
                        if (method == null) {
                            val classSeed = TextUtils.getOffsetAfter("", 0) + 35
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val owner = ReflectionCache.loadClass(
                                classSeed,
                                (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 504,
                                (TextUtils.getCapsMode("", 0, 0) + 63367).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            // The !! throws NullPointerException if methodNameBytes is null; after
                            // initTables its size is 0, which becomes the valueSeed.
                            val nameLength = methodNameBytes!!.size.toByte()
                            method = owner.getMethod(
                                methodName(zero.toShort(), (zero - 1).toByte().toShort(), nameLength.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                }
                chars = decoded
            }
            var index: Int
            // Rotates left by rotation places: for length 5 and rotation 2, "abcde" becomes "cde"
            // followed by "ab", giving "cdeab". A rotation larger than length makes split
            // negative, and arraycopy then throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                index = 0
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            } else {
                index = 0
            }
            // The loop reuses state.index as its counter, seeded from index, which both branches
            // above set to 0.
            if (reverse) {
                val reversed = CharArray(length)
                while (true) {
                    state.index = index
                    if (state.index >= length) {
                        break
                    }
                    reversed[state.index] = chars[length - state.index - 1]
                    index = state.index + 1
                }
                chars = reversed
            }
            // Subtracts the shift from each char code, so 'd' with shift 3 becomes 'a'; Kotlin's
            // Char minus Int wraps below zero modulo 65536.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = chars[state.index] - params[2]
                    state.index++
                    decodeTock = (decodeTick + 73) % 128
                }
            }
            return String(chars)
        }

        // Builds a reflective method name from the running sum over methodNameBytes.
        private fun methodName(lengthSeed: Short, indexSeed: Short, valueSeed: Int): String {
            // size is lengthSeed * 4 + 1, so lengthSeed 0 gives one byte. The loop then returns
            // after writing value once, never indexes source, and the name is the single char
            // whose code is the low eight bits of 116 - valueSeed.
            var value = 116 - valueSeed
            var index = indexSeed + 4
            val size = lengthSeed * 4 + 1
            val source = methodNameBytes
            val result = ByteArray(size)
            val last = size - 1
            var position: Int
            // With no table, value is restarted as last - index; for lengthSeed 0 and indexSeed -1
            // that is 0 - 3 = -3, stored as the byte with low bits 253.
            if (source == null) {
                position = 0
                value = last - index
            } else {
                position = 0
            }
            while (true) {
                index++
                result[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // Each byte becomes the char with the same low eight bits.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                }
                // Each later byte is the running value minus the next table byte, reading from
                // indexSeed + 5 onward because index is incremented before each read.
                val step = source!![index]
                position = next
                value += -step
            }
        }
    }
}
