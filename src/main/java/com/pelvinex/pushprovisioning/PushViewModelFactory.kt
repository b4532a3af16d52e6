/*
 * Creates the push provisioning view models for a ViewModelProvider. create picks
 * PushProvisionViewModel2 or PushProvisionViewModel by the requested class, handing each the
 * application and a ResourceProvider chosen by useContext. Any other class raises an
 * IllegalArgumentException whose message is built by decodeChars. decodeChars first maps the
 * companion's keyChars table through a reflective method, then resolves input pairs by row and
 * column positions in that table, and finally XORs every char with a fixed mask. Reflective
 * methods are resolved once, cached in ReflectionCache under integer keys and named through the
 * companion's buildString.
 */
package com.pelvinex.pushprovisioning

import android.app.Application
import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.ui3.AppClipServiceHolder
import java.lang.reflect.Method

/**
 * useContext picks, for both models, ContextResourceProvider reading from the application instead
 * of DefaultResourceProvider.
 */
class PushViewModelFactory(
    private val application: Application,
    private val useContext: Boolean
) : ViewModelProvider.AndroidViewModelFactory(application) {

    /**
     * Branch order matters: isAssignableFrom is true when the requested class is the model itself
     * or one of its supertypes, so a type that both models share gets PushProvisionViewModel2. The
     * casts to T are unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(PushProvisionViewModel2::class.java) -> {
                PushProvisionViewModel2(
                    application,
                    if (useContext) ContextResourceProvider(application) else DefaultResourceProvider()
                ) as T
            }
            modelClass.isAssignableFrom(PushProvisionViewModel::class.java) -> {
                // Only this model also receives AppClipServiceHolder.service, read at the moment
                // of creation.
                PushProvisionViewModel(
                    application,
                    if (useContext) ContextResourceProvider(application) else DefaultResourceProvider(),
                    AppClipServiceHolder.service
                ) as T
            }
            else -> {
                // The message length is a platform value plus 24. The shift is a compareTo result
                // plus 16, so it lies between 15 and 17.
                val length = ExpandableListView.getPackedPositionChild(0L) + 24
                val cpuTime = Process.getElapsedCpuTime()
                val shift = (cpuTime.compareTo(0L) + 16).toByte()
                val decoded = arrayOfNulls<Any>(1)
                decodeChars(length, shift, "", decoded)
                throw IllegalArgumentException((decoded[0] as String).intern())
            }
        }
    }

    // Decodes the input pairwise against a key table, then unmasks every char
    private fun decodeChars(length: Int, shift: Byte, input: String, result: Array<Any?>) {
        // chars must hold at least length entries, because both the odd tail and the pair loop
        // index it directly.
        val chars = input.toCharArray()
        // state carries the current pair. Apart from the column wrap below, its row and column
        // fields are set only through the reflective calls that receive state.
        val state = CipherState()

        // When keyChars is not null, each entry is mapped through the method under key 724723540
        // into a new array, leaving keyChars untouched. A null table stays null, and the first
        // lookup that uses it fails.
        var table = keyChars
        if (table != null) {
            val tableSize = table.size
            val decodedTable = CharArray(tableSize)
            for (position in 0 until tableSize) {
                val entry = table[position]
                decodedTable[position] = try {
                    var method = ReflectionCache.methods.get(724723540)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0) + 43,
                            931 - TextUtils.lastIndexOf("", '0', 0, 0),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 19643).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // buildString gets offset 0, repeat 1 and length 0 here, so it returns a
                        // one-byte name.
                        buildString(zero, one.toInt(), (one - 1).toByte(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(724723540, method)
                    }
                    (method as Method).invoke(null, entry.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            table = decodedTable
        }

        // width is keyCharA mapped through the same single-int method. Every table index below is
        // row * width + column, so width acts as the row length.
        val width = try {
            var method = ReflectionCache.methods.get(724723540)
            if (method == null) {
                val type = ReflectionCache.loadClass(
                    41 - Process.getGidForName(""),
                    932 - (ViewConfiguration.getTouchSlop() shr 8),
                    ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 19643).toChar()
                ) as Class<*>
                val zero: Byte = 0
                val one = (zero + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                buildString(zero, one.toInt(), (one - 1).toByte(), name)
                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.methods.put(724723540, method)
            }
            (method as Method).invoke(null, keyCharA.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // With an odd length, the last char has no partner and is only shifted down, so 'e' with
        // shift 16 becomes 'U'.
        val output = CharArray(length)
        val evenLength: Int
        if (length % 2 != 0) {
            evenLength = length - 1
            output[evenLength] = (chars[evenLength].code - shift).toChar()
            val step = nextIndexA + 105
            nextIndexB = step % 128
        } else {
            evenLength = length
        }

        // The loop consumes two chars per step; a length below 2 skips it, leaving only the odd
        // tail and the final mask.
        if (evenLength > 1) {
            state.index = 0
            while (state.index < evenLength) {
                state.first = chars[state.index]
                state.second = chars[state.index + 1]
                // A pair of equal chars skips the table and is shifted the same way as the odd
                // tail.
                if (state.first != state.second) {
                    // The method under key 1623842502 takes state and width and returns an Int
                    // that is compared with state.secondColumn to choose a branch. Its thirteen
                    // arguments must match the looked-up signature in order.
                    val firstColumn = try {
                        var method = ReflectionCache.methods.get(1623842502)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionGroup(0L) + 35,
                                TextUtils.getCapsMode("", 0, 0) + 653,
                                (View.resolveSize(0, 0) + 4392).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val two = (zero + 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildString(zero, two.toInt(), (two - 2).toByte(), name)
                            method = type.getMethod(
                                name[0] as String,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                            ReflectionCache.methods.put(1623842502, method)
                        }
                        (method as Method).invoke(
                            null,
                            state, state, width.code,
                            state, state, width.code,
                            state, state, width.code,
                            state, state, width.code,
                            state
                        ) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // When the columns match, the first index comes from the method under key
                    // 582223352, while the second is computed directly from the row and column in
                    // state.
                    if (firstColumn == state.secondColumn) {
                        val step = nextIndexB + 17
                        nextIndexA = step % 128
                        val firstIndex = try {
                            var method = ReflectionCache.methods.get(582223352)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    (ViewConfiguration.getEdgeSlop() shr 16) + 43,
                                    Color.rgb(0, 0, 0) + 16777636,
                                    ((ViewConfiguration.getFadingEdgeLength() shr 16) + 8634).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                buildString(zero, zero.toInt(), zero, name)
                                method = type.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methods.put(582223352, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, width.code,
                                width.code, state, state,
                                width.code, width.code, state,
                                width.code, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        output[state.index] = table!![firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        val step = nextIndexB + 9
                        nextIndexA = step % 128
                        // On the same row, each column moves one step left with wraparound; adding
                        // width - 1 keeps the remainder non-negative, so with width 5, column 0
                        // becomes (0 + 4) % 5 = 4.
                        state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                        state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                        val firstIndex = state.firstRow * width.code + state.firstColumn
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        output[state.index] = table!![firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    } else {
                        // When rows and columns both differ, the columns are swapped: with width
                        // 5, rows 0 and 2 and columns 1 and 3 give indices 0 * 5 + 3 = 3 and 2 * 5
                        // + 1 = 11.
                        val firstIndex = state.firstRow * width.code + state.secondColumn
                        val secondIndex = state.secondRow * width.code + state.firstColumn
                        output[state.index] = table!![firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    }
                } else {
                    output[state.index] = (state.first.code - shift).toChar()
                    output[state.index + 1] = (state.second.code - shift).toChar()
                    val step = nextIndexB + 79
                    nextIndexA = step % 128
                }
                state.index += 2
            }
        }

        // This mask is the last step and covers every position, including table lookups, shifted
        // pairs and the odd tail.
        for (position in 0 until length) {
            val step = nextIndexA + 71
            nextIndexB = step % 128
            output[position] = (output[position].code xor 0x359a).toChar()
        }
        result[0] = String(output)
    }

    /**
     * keyBytes here belongs to the factory class and is separate from ProvisioningHelper.keyBytes.
     */
    companion object {
        var keyBytes: ByteArray? = byteArrayOf()
        val keyOffset: Int = 157

        // Flow counters updated along the decoding paths
        private var nextIndexB = 0
        private var nextIndexA = 1

        private val keyChars: CharArray? = charArrayOf()
        /**
         * keyCharA is the only input to the width lookup, so changing it moves every index
         * computed in decodeChars.
         */
        private var keyCharA: Char = '\uf194'

        /**
         * Builds length * 3 + 1 bytes read as ISO-8859-1, starting at 68 - repeat and adding a
         * keyBytes entry from index offset * 2 + 4 for each later byte. Every caller passes length
         * 0, so count is 1 and the loop returns after one byte without reading keyBytes.
         */
        private fun buildString(offset: Byte, repeat: Int, length: Byte, result: Array<Any?>) {
            val data = keyBytes
            val count = length * 3 + 1
            var value = 68 - repeat
            var i = offset * 2 + 4
            val array = ByteArray(count)
            val last = count - 1

            // A null keyBytes raises the first value by last and starts reading one entry later;
            // with count 1, last is 0, so the value is unchanged.
            if (data == null) {
                value += last
                i += 1
            }

            var k = 0
            while (true) {
                array[k] = value.toByte()
                if (k == last) {
                    result[0] = String(array, Charsets.ISO_8859_1)
                    return
                }
                k++
                value += data!![i]
                i++
            }
        }
    }
}
