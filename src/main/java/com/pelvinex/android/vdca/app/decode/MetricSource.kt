/*
 * Builds lists of analytics events for four fixed card sources, each list holding one
 * CofAnalyticEvent whose texts are produced at call time by the companion's decoders. getCardItems
 * picks its branch by comparing the receiver with each singleton, then passes numbers built from
 * constants and platform call results into decodeBlocks and decodeChars. decodeBlocks runs a
 * sixteen-round mix over pairs of chars, and decodeChars runs two passes of per-char transforms;
 * both reach their helper methods through ReflectionCache and cache each Method after the first
 * lookup. The counters, key fields and tables in the companion are plain static fields shared by
 * every source, with no locking in this code.
 */
package com.pelvinex.android.vdca.app.decode

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Sealed root of the sources; the shown subclasses are the singleton objects below, and the only
 * behaviour is getCardItems, which switches on which singleton it runs on.
 */
sealed class MetricSource : CardListSource {

    /**
     * Every branch that completes returns a one-element list, and FullReport is the only branch
     * that also passes an attribute map. Each text is interned, so equal contents come back as the
     * same pooled String instance across calls.
     */
    override fun getCardItems(): List<AnalyticEvent> {
        // Rolling counter; an even value takes the failing branch.
        val entry = itemCounterA + 99
        // itemCounterA is never assigned anywhere in this class, so it stays 0: entry is 99, which
        // is odd, and the branch below is not taken. itemCounterB receives 99, but nothing here
        // reads it.
        itemCounterB = entry % 128
        if (entry % 2 == 0) {
            throw NullPointerException()
        }

        // These are identity checks on object singletons, so each source matches exactly one
        // branch, whatever the order of the checks.
        return if (this == EmptySource) {
            // decodeBlocks takes the output length as its second argument, and decodeChars takes a
            // key char, a length and an offset into keyChars; each argument is a constant shifted
            // by a platform call result.
            val firstText: String = decodeBlocks("", TextUtils.getCapsMode("", 0, 0) + 11).intern()
            val secondText: String = decodeChars(
                (20112 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18,
                View.combineMeasuredStates(0, 0)
            ).intern()
            val thirdText: String = decodeChars(
                (Color.red(0) + 20112).toChar(),
                19 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                ViewConfiguration.getMaximumFlingVelocity() shr 16
            ).intern()
            listOf(
                AnalyticEvent(
                    firstText,
                    secondText,
                    thirdText
                )
            )
        } else if (this == TimedSource.TimedSnapshot) {
            val firstText: String = decodeBlocks(
                "",
                android.os.Process.getElapsedCpuTime().compareTo(0L) + 7
            ).intern()
            val secondText: String = decodeChars(
                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                8 - View.getDefaultSize(0, 0),
                18 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
            ).intern()
            // The nested if reduces the float to its sign, -1, 0 or 1, and that sign shifts the
            // length passed to decodeChars.
            val pointLength = PointF.length(0F, 0F)
            val thirdText: String = decodeChars(
                (TextUtils.getCapsMode("", 0, 0) + 20112).toChar(),
                (if (pointLength > 0F) 1 else if (pointLength == 0F) 0 else -1) + 18,
                Color.blue(0)
            ).intern()
            listOf(
                AnalyticEvent(
                    firstText,
                    secondText,
                    thirdText
                )
            )
        } else if (this == ReportSource.ShortReport) {
            val firstText: String = decodeBlocks(
                "",
                10 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            ).intern()
            val secondText: String = decodeChars(
                (View.resolveSizeAndState(0, 0, 0) + 20774).toChar(),
                3 - TextUtils.indexOf("", '0', 0, 0),
                Color.argb(0, 0, 0, 0) + 26
            ).intern()
            val thirdText: String = decodeChars(
                ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 20112).toChar(),
                MotionEvent.axisFromString("") + 19,
                ViewConfiguration.getEdgeSlop() shr 16
            ).intern()
            val items = listOf(
                AnalyticEvent(
                    firstText,
                    secondText,
                    thirdText
                )
            )
            // Same counter check as on entry: 0 + 65 = 65 is odd, so the branch beneath is skipped
            // and items is returned.
            val exit = itemCounterA + 65
            itemCounterB = exit % 128
            if (exit % 2 == 0) {
                val trap = 33 / 0
            }
            items
        } else if (this == ReportSource.FullReport) {
            // Keys and values are decoded the same way as the event texts, and each pair goes into
            // this map before the event is built; a later pair with an equal key would replace an
            // earlier one.
            val attributes: MutableMap<String, Any> = mutableMapOf()
            val firstKey: String = decodeBlocks(
                "",
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 8
            ).intern()
            val firstValue: String = decodeChars(
                View.MeasureSpec.getSize(0).toChar(),
                4 - TextUtils.getCapsMode("", 0, 0),
                (ViewConfiguration.getJumpTapTimeout() shr 16) + 30
            ).intern()
            attributes[firstKey] = firstValue
            val secondKey: String = decodeBlocks(
                "",
                12 - TextUtils.indexOf("", "")
            ).intern()
            // The maximum volume is reduced to its sign, as the PointF length is above, so only
            // -1, 0 or 1 reaches the offset.
            val maxVolume = AudioTrack.getMaxVolume()
            val secondValue: String = decodeChars(
                (TextUtils.getCapsMode("", 0, 0) + 35390).toChar(),
                TextUtils.getOffsetBefore("", 0) + 9,
                (if (maxVolume > 0F) 1 else if (maxVolume == 0F) 0 else -1) + 33
            ).intern()
            attributes[secondKey] = secondValue
            val thirdKey: String = decodeBlocks(
                "",
                10 - SystemClock.elapsedRealtime().compareTo(0L)
            ).intern()
            val thirdValue: String = decodeChars(
                (View.resolveSize(0, 0) + 35390).toChar(),
                9 - View.getDefaultSize(0, 0),
                34 - KeyEvent.keyCodeFromString("")
            ).intern()
            attributes[thirdKey] = thirdValue
            val firstText: String = decodeBlocks(
                "",
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 10
            ).intern()
            val minVolume = AudioTrack.getMinVolume()
            val secondText: String = decodeChars(
                ((if (minVolume > 0F) 1 else if (minVolume == 0F) 0 else -1) + 63291).toChar(),
                TextUtils.getOffsetAfter("", 0) + 15,
                (ViewConfiguration.getEdgeSlop() shr 16) + 43
            ).intern()
            val thirdText: String = decodeBlocks(
                "",
                TextUtils.getOffsetBefore("", 0) + 18
            ).intern()
            // The fourth constructor argument carries the attribute map filled above with three
            // entries.
            val items = listOf(
                AnalyticEvent(
                    firstText,
                    secondText,
                    thirdText,
                    attributes
                )
            )
            // 0 + 115 = 115 is odd, so with itemCounterA fixed at 0 this branch also returns
            // items.
            val exit = itemCounterA + 115
            itemCounterB = exit % 128
            if (exit % 2 == 0) {
                throw NullPointerException()
            }
            items
        } else {
            // Reached only by a subclass other than the four singletons checked above.
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Singleton matched by the first branch of getCardItems; its event has no attributes.
     */
    object EmptySource : MetricSource()

    /**
     * Intermediate sealed level; getCardItems matches on TimedSnapshot itself, not on TimedSource.
     */
    sealed class TimedSource : MetricSource() {
        object TimedSnapshot : TimedSource()
    }

    /**
     * Groups the two report singletons, which take separate branches; FullReport is the one that
     * adds attributes.
     */
    sealed class ReportSource : MetricSource() {
        object ShortReport : ReportSource()
        object FullReport : ReportSource()
    }

    companion object {

        @JvmField
        var decodeTable: ByteArray? = null

        @JvmField
        var decodeBase: Int = 0

        /**
         * Runs when the companion is first initialized, after decodeTable and decodeBase have
         * received their declared defaults; if those two fields were declared after this block,
         * their initializers would overwrite what initTables sets.
         */
        init {
            initTables()
        }

        /**
         * All four counters stay within 0..127, because every assignment takes % 128 of a
         * non-negative sum. The cipher pair alternates parity, since each is set from the other
         * plus an odd constant: starting from A = 0, the trace is B = 27, A = 112, B = 101, so A
         * is even whenever it is read.
         */
        private var cipherCounterA = 0
        private var cipherCounterB = 1
        private var itemCounterA = 0
        private var itemCounterB = 1
        /**
         * The key chars and keyLong are read by the reflected mixing calls and are never
         * reassigned in this class.
         */
        private var keyC: Char = '\ufc65'
        private var keyB: Char = '\u055b'
        private var keyA: Char = '\u45e3'
        private var keyE: Char = '\uc5c3'
        /**
         * decodeChars indexes keyChars at offset plus position, so every call needs offset +
         * length within its size.
         */
        private var keyChars = charArrayOf()
        private var keyLong = 5142116159537804040L

        /**
         * Sets decodeTable, which decodeAscii reads, and decodeBase; the companion init calls it,
         * and being internal it can be called again within the module.
         */
        internal fun initTables() {
            decodeTable = byteArrayOf()
            decodeBase = 226
        }

        /**
         * Writes its result into out[0] rather than returning it, so callers pass a one-slot array
         * and cast the slot to String. With key 0, as in every call here, size is 1 and last is 0,
         * so the loop stores one byte and returns on its first pass without reading the table.
         */
        private fun decodeAscii(key: Int, offset: Short, length: Int, out: Array<Any?>) {
            val bytearray: ByteArray? = decodeTable
            var pos: Int = length * 2 + 4
            // key must be zero or negative: key 1 gives size -3, and ByteArray throws
            // NegativeArraySizeException on a negative size.
            val size = 1 - key * 4
            var current: Int = 122 - offset
            val bytearrayDecoded = ByteArray(size)
            val last = size - 1
            var i = 0
            // Without a table, the read position moves one further and current is mirrored against
            // last.
            if (bytearray == null) {
                pos++
                current = last + -current
            }
            while (true) {
                bytearrayDecoded[i] = current.toByte()
                if (i == last) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(CharArray(bytearrayDecoded.size) { (bytearrayDecoded[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each further byte is the previous value minus the next table byte, read from
                // index 2 * length + 4 onward; toByte keeps only the low 8 bits of the running
                // Int.
                val byte: Byte = bytearray!![pos]
                i++
                pos++
                current += -byte
            }
        }

        /**
         * Transforms text two chars at a time and returns the first length chars of the result, so
         * length may not exceed text.length, and text should have even length because each pass
         * reads position and position + 1.
         */
        private fun decodeBlocks(text: String, length: Int): String {
            // cipherCounterA is even here, as the counter trace shows, so entry is odd and the
            // branch below is skipped.
            val entry = cipherCounterA + 27
            cipherCounterB = entry % 128
            if (entry % 2 == 0) {
                val trap = 9 / 0
            }
            val source = text.toCharArray()
            val decodeState = DecodeState5()
            val target = CharArray(source.size)
            decodeState.position = 0
            val block = CharArray(2)
            // Only the reflected call after the rounds can change decodeState.position, so this
            // loop ends only if that call moves the position forward.
            while (decodeState.position < source.size) {
                block[0] = source[decodeState.position]
                block[1] = source[decodeState.position + 1]
                val step = cipherCounterB + 85
                cipherCounterA = step % 128
                // Sixteen mixing rounds per pair of chars; the round function is loaded by reflection.
                var round = 58224
                for (i in 0 until 16) {
                    val roundStep = cipherCounterA + 117
                    cipherCounterB = roundStep % 128
                    val right = block[1]
                    val left = block[0]
                    // The left half is mixed as (left + round) xor ((left shl 4) + a char taken
                    // from keyB xor a fixed long), and left ushr 5 is passed separately. The
                    // reflected method gets the right half, both terms and keyA as Ints, and
                    // returns the new right half.
                    val mixedLeft = (left.code + round) xor
                        ((left.code shl 4) + (keyB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val firstKey = keyA
                    val newRight: Char = try {
                        // On a cache miss, the owner class is loaded through
                        // ReflectionCache.loadClass, the method name is built with decodeAscii,
                        // and the Method is stored. Later rounds and calls then skip the lookup,
                        // and both half-rounds share key 430886635.
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            val classIndex = 35 - TextUtils.getOffsetAfter("", 0)
                            val cpuTime = android.os.Process.getElapsedCpuTime()
                            val cpuTime1 = android.os.Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(
                                classIndex,
                                1500 - cpuTime.compareTo(0L),
                                (cpuTime1.compareTo(0L) + 17036).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeAscii(0, 0x12, 0, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, firstKey.code) as Char
                    } catch (th: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing the cause lets callers see the
                        // original exception, and a throwable with no cause is rethrown as it is.
                        throw th.cause ?: th
                    }
                    // The right half is replaced before the left is mixed, so the second
                    // half-round works from the updated right value rather than the original one.
                    block[1] = newRight
                    val nextLeft = block[0]
                    // Mirrors the first half-round, with keyE in the mixed term and keyC as the
                    // key argument.
                    val mixedRight = (newRight.code + round) xor
                        ((newRight.code shl 4) + (keyE.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val secondKey = keyC
                    val newLeft: Char = try {
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getEdgeSlop() shr 16) + 35,
                                Color.argb(0, 0, 0, 0) + 1499,
                                (17037 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeAscii(0, 0x12, 0, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, nextLeft.code, mixedRight, shiftedRight, secondKey.code) as Char
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    block[0] = newLeft
                    // round starts at 58224 for each pair and drops by 40503 per round, so the
                    // second round uses 17721 and the third -22782; the sixteenth uses 58224 - 15
                    // * 40503 = -549321.
                    round -= 40503
                }

                // Output chars land at the same indices they were read from.
                target[decodeState.position] = block[0]
                target[decodeState.position + 1] = block[1]

                // Advances the state to the next pair.
                try {
                    var method = ReflectionCache.methodCache[665901706]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            34 - TextUtils.indexOf("", '0'),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 1499,
                            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 17037).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeAscii(0, 0x13, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[665901706] = method
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            // String(target, 0, length) copies length chars from the start, so a length beyond
            // target.size throws StringIndexOutOfBoundsException.
            return String(target, 0, length)
        }

        /**
         * Runs two passes over length positions: the first turns keyChars[offset + i] into a Long
         * through two reflected calls, and the second narrows each Long to a Char.
         */
        private fun decodeChars(key: Char, length: Int, offset: Int): String {
            val decodeState = CharDecodeState()
            // Holds each position's 64-bit result until the second pass.
            val values = LongArray(length)
            decodeState.position = 0
            while (decodeState.position < length) {
                val step = cipherCounterB + 43
                cipherCounterA = step % 128
                val index = decodeState.position
                // offset must be non-negative and offset + length at most keyChars.size, or this
                // read throws.
                val encoded = keyChars[offset + decodeState.position]
                // The first call expands the encoded char's code to a Long; its Method is cached
                // under 999228525, following the same pattern as in decodeBlocks.
                val expanded: Long = try {
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val owner = ReflectionCache.loadClass(
                            cpuTime.compareTo(0L) + 34,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1499,
                            (17037 - View.combineMeasuredStates(0, 0)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeAscii(0, 5, 0, name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                val position = decodeState.position.toLong()
                val currentKey = keyLong
                // The second call combines the expanded value with the position, keyLong and the
                // key char's code; the position is widened to Long to match the method's second
                // long parameter.
                val decoded: Long = try {
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val owner = ReflectionCache.loadClass(
                            36 - timeout.compareTo(0L),
                            TextUtils.indexOf("", "", 0) + 138,
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeAscii(0, 0, 0, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, expanded, position, currentKey, key.code) as Long
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                values[index] = decoded
                // The state object is passed as both arguments, and the outer while ends only if
                // this call advances decodeState.position.
                try {
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            1816 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (53294 - Drawable.resolveOpacity(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            // The second pass starts again at position 0 and walks the same indices, filling chars
            // from values.
            val chars = CharArray(length)
            decodeState.position = 0
            while (decodeState.position < length) {
                val step = cipherCounterA + 13
                cipherCounterB = step % 128
                // cipherCounterA is even here, so step is odd and this branch is not taken; the
                // path below does the same narrowing and advancing.
                if (step % 2 == 0) {
                    chars[decodeState.position] = values[decodeState.position].toInt().toChar()
                    try {
                        var method = ReflectionCache.methodCache[-1155208053]
                        if (method == null) {
                            val classIndex = 35 - View.MeasureSpec.getSize(0)
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.loadClass(
                                classIndex,
                                1818 - timeout.compareTo(0L),
                                (TextUtils.indexOf("", "", 0) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-1155208053] = method
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    val trap = 53 / 0
                    continue
                }
                // toInt().toChar() keeps only the low 16 bits, so for example 0x10041 becomes the
                // char with code 65.
                chars[decodeState.position] = values[decodeState.position].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        val classIndex = 35 - Color.alpha(0)
                        val resourceIndex = 1817 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(
                            classIndex,
                            resourceIndex,
                            (53293 - packedPosition.compareTo(0L)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            // The result has exactly length chars, one per value from the first pass.
            return String(chars)
        }
    }

}
