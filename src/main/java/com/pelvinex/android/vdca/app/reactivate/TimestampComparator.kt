/*
 * Sorts VCFTransaction objects by their timestamp, newest first. For each side, compare builds a
 * date pattern by calling decode, parses the timestamp string with SimpleDateFormat and compares
 * the resulting epoch milliseconds. decode turns a char sequence into text through a grid pair
 * substitution. Its alphabet mapping, grid width and coordinate lookups come from static methods
 * that are resolved by reflection and memoised in ReflectionCache.methodCache under integer keys.
 * The companion holds the shared state for this: the byte table that spells reflected method
 * names, the alphabet table, the grid key and step counters kept within 0 to 127.
 */
package com.pelvinex.android.vdca.app.reactivate

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardonfile.model.VCFTransaction
import java.lang.reflect.Method
import java.text.SimpleDateFormat

class TimestampComparator : Comparator<VCFTransaction> {
    /**
     * o2 is parsed into l and o1 into l2, so compareValues(l, l2) is negative when o1 is later,
     * which puts newer transactions first.
     */
    override fun compare(o1: VCFTransaction, o2: VCFTransaction): Int {
        // The pattern length and character offset passed to decode are computed at runtime from
        // framework calls rather than written as constants.
        val length = 8 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val offset = (121 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1)).toByte()
        // SimpleDateFormat.parse throws ParseException when the start of the text cannot be
        // parsed, so the exception escapes compare instead of reaching the null branch.
        val date = SimpleDateFormat(decode(length, offset, "").intern()).parse(o2.timestamp)
        val l = if (date != null) {
            // This counter bookkeeping stays within 0 to 127 through the modulo and has no effect
            // on the returned order.
            compareStep = (compareCounter + 19) % 128
            date.time
        } else {
            null
        }
        val length2 = Color.argb(0, 0, 0, 0) + 8
        val offset2 = (120 - ExpandableListView.getPackedPositionChild(0L)).toByte()
        val date2 = SimpleDateFormat(decode(length2, offset2, "").intern()).parse(o1.timestamp)
        var l2: Long? = null
        if (date2 != null) {
            compareCounter = (compareStep + 31) % 128
            l2 = date2.time
            compareStep = (compareCounter + 19) % 128
        }
        // compareValues treats null as smaller than any value, so a transaction whose date comes
        // out null sorts after the dated ones.
        return compareValues(l, l2)
    }

    companion object {
        /**
         * decode reads this table, through methodName, to spell the names of the reflected
         * methods.
         */
        var nameBytes: ByteArray? = null
        /**
         * This is 8 after init, so the lookup under key 1623842502 computes seed 8 ushr 2 = 2 and
         * shifted 0, and resolves methodName(2, 0, 0).
         */
        var nameSeed: Int = 0
        private var decodeCounter: Int = 0
        private var decodeStep: Int = 1
        private var compareCounter: Int = 0
        private var compareStep: Int = 1
        /**
         * This is the alphabet for the grid. It starts empty, so the remapping loop in decode runs
         * zero times until the array is filled.
         */
        private var table: CharArray? = null
        /**
         * The code of this char is passed to a reflected method, whose Char result sets the grid
         * width in decode.
         */
        private var gridKey: Char = 0.toChar()

        private fun initNameBytes() {
            // With an empty table, methodName can only build names of length one without reading
            // past the end of the array.
            nameBytes = byteArrayOf()
            nameSeed = 8
        }

        init {
            initNameBytes()
            decodeCounter = 0
            decodeStep = 1
            compareCounter = 0
            compareStep = 1
            table = CharArray(0)
            gridKey = '\uF192'
        }

        // Runs a reflective call and rethrows the underlying cause of any failure.
        private inline fun <T> unwrapped(block: () -> T): T {
            try {
                return block()
            } catch (e: Throwable) {
                // Reflection wraps anything the invoked method throws in
                // InvocationTargetException, so rethrowing the cause surfaces the original
                // exception. A throwable without a cause is rethrown unchanged.
                throw e.cause ?: e
            }
        }

        /**
         * Resolves a method only when the cache has no entry for the key, then stores it. Two
         * lookups in decode share key 724723540, so whichever runs first fills the entry, and the
         * other resolve lambda is then skipped.
         */
        private fun cachedMethod(key: Int, resolve: () -> Method): Method {
            var method = ReflectionCache.methodCache.get(key)
            if (method == null) {
                method = resolve()
                ReflectionCache.methodCache.put(key, method)
            }
            return method as Method
        }

        // Builds a reflected method name from the name byte table.
        private fun methodName(first: Byte, second: Short, third: Short): String {
            // The name is a running sum: the first byte is 68 - first, and each later byte adds
            // the next table byte, starting at table index 4 - 2 * second.
            var position = 3 - second * 2
            var value = 68 - first
            val size = third * 3 + 1
            val source = nameBytes
            val out = ByteArray(size)
            var index = 0
            // With no table, the start value is position + size instead. A size of 1 keeps the
            // loop from reading the null table.
            if (source == null) {
                value = position + size
            }
            out[index] = value.toByte()
            // The pre-increment makes a size of 1 emit only the start value. For example, third =
            // 0 gives size 1, index becomes 1 at once and the loop body never runs.
            while (++index != size) {
                position++
                value += source!![position]
                out[index] = value.toByte()
            }
            // Each byte is masked to 0 to 255 before it becomes a char, so negative sums map to
            // the upper Latin-1 range rather than to negative codes.
            return String(CharArray(size) { (out[it].toInt() and 0xFF).toChar() })
        }

        // Decodes an obfuscated literal with a grid-based pair substitution over the character table.
        private fun decode(length: Int, offset: Byte, input: String): String {
            val source = input.toCharArray()
            // The fresh CipherState carries the pair index, the two chars and the row and column
            // fields, and it is handed to the reflected lookups as their argument.
            val state = CipherState()
            var alphabet = table
            if (alphabet != null) {
                // decodeStep is only ever set to 1, so step is 68, decodeCounter becomes 68 and
                // the even step starts the remapping at index 0.
                val step = decodeStep + 67
                decodeCounter = step % 128
                val size = alphabet.size
                val mapped = CharArray(size)
                var index = if (step % 2 != 0) 1 else 0
                while (index < size) {
                    val tableChar = alphabet[index]
                    // Each alphabet char is replaced by the Char returned from a reflected static
                    // method taking an int. The result goes into a new array, and the table field
                    // itself is left as it was.
                    mapped[index] = unwrapped {
                        cachedMethod(724723540) {
                            val first = 42 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val second = 932 - TextUtils.getOffsetBefore("", 0)
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner = ReflectionCache.loadClass(first, second,
                                    (19644 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()) as Class<*>
                            owner.getMethod(methodName(1, 0, 0), Int::class.javaPrimitiveType)
                        }.invoke(null, tableChar.code) as Char
                    }
                    index++
                }
                alphabet = mapped
            }
            val gridWidth = unwrapped {
                cachedMethod(724723540) {
                    val owner = ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 43,
                            932 - TextUtils.getTrimmedLength(""),
                            ((ViewConfiguration.getWindowTouchSlop() shr 8) + 19643).toChar()) as Class<*>
                    owner.getMethod(methodName(1, 0, 0), Int::class.javaPrimitiveType)
                }.invoke(null, gridKey.code) as Char
            }.code
            // The output has exactly length chars, and the loop reads input characters at the
            // indices below length.
            val result = CharArray(length)
            val pairedLength: Int
            // For an odd length, the last char has no partner, so it is only shifted down by
            // offset and is left out of the pairs. For example, length 7 gives pairedLength 6 and
            // result[6] = source[6] - offset.
            if (length % 2 != 0) {
                pairedLength = length - 1
                result[pairedLength] = (source[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = source[state.index]
                    state.second = source[state.index + 1]
                    // Identical pairs skip the grid lookup, and both chars are simply shifted down
                    // by offset.
                    if (state.first == state.second) {
                        decodeCounter = (decodeStep + 107) % 128
                        result[state.index] = (state.first.code - offset).toChar()
                        result[state.index + 1] = (state.second.code - offset).toChar()
                    } else {
                        val column = unwrapped {
                            cachedMethod(1623842502) {
                                val owner = ReflectionCache.loadClass(35 - TextUtils.getCapsMode("", 0, 0),
                                        652 - KeyEvent.getModifierMetaStateMask().toByte(),
                                        (AndroidCharacter.getMirror('0').code + 4344).toChar()) as Class<*>
                                val seed = (nameSeed ushr 2).toByte()
                                val shifted = (seed - 2).toByte()
                                val intType = Int::class.javaPrimitiveType
                                val objectType = Any::class.java
                                owner.getMethod(methodName(seed, shifted.toShort(), shifted.toShort()), objectType,
                                        objectType, intType, objectType, objectType, intType, objectType, objectType,
                                        intType, objectType, objectType, intType, objectType)
                            }.invoke(null, state, state, gridWidth, state, state, gridWidth, state, state,
                                    gridWidth, state, state, gridWidth, state) as Int
                        }
                        // The branches below read the row and column fields from the same
                        // CipherState object that was passed to the reflected calls, and they
                        // compare the returned column with secondColumn.
                        if (column == state.secondColumn) {
                            val shiftedIndex = unwrapped {
                                cachedMethod(582223352) {
                                    val first = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 43
                                    val second = 419 - Process.getGidForName("")
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val owner = ReflectionCache.loadClass(first, second,
                                            (8635 - (if (scrollFriction > 0.0F) 1 else if (scrollFriction == 0.0F) 0 else -1)).toChar()) as Class<*>
                                    val intType = Int::class.javaPrimitiveType
                                    val objectType = Any::class.java
                                    owner.getMethod(methodName(0, 0, 0), objectType, objectType, intType, intType,
                                            objectType, objectType, intType, intType, objectType, intType, objectType)
                                }.invoke(null, state, state, gridWidth, gridWidth, state, state, gridWidth,
                                        gridWidth, state, gridWidth, state) as Int
                            }
                            // Grid cells are stored row by row, so a cell's index is row *
                            // gridWidth + column.
                            val secondIndex = state.secondRow * gridWidth + state.secondColumn
                            result[state.index] = alphabet!![shiftedIndex]
                            result[state.index + 1] = alphabet[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            decodeCounter = (decodeStep + 21) % 128
                            // A same-row pair moves each column one step left and wraps around.
                            // For example, with width 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and
                            // column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth
                            state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth
                            val firstIndex = state.firstRow * gridWidth + state.firstColumn
                            val secondIndex = state.secondRow * gridWidth + state.secondColumn
                            result[state.index] = alphabet!![firstIndex]
                            result[state.index + 1] = alphabet[secondIndex]
                        } else {
                            // Otherwise the pair swaps columns as opposite corners of a rectangle:
                            // the first char keeps its row and takes the second column, and the
                            // second char keeps its row and takes the first column.
                            val firstIndex = state.firstRow * gridWidth + state.secondColumn
                            val secondIndex = state.secondRow * gridWidth + state.firstColumn
                            result[state.index] = alphabet!![firstIndex]
                            result[state.index + 1] = alphabet[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            // The XOR runs over every output char, including the odd tail char, and it is the last
            // step before the string is built.
            for (i in 0 until length) {
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            return String(result)
        }
    }
}
