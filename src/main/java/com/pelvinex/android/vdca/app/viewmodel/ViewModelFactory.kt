/*
 * Creates the view models requested through ViewModelProvider: StepUpViewModel, or
 * CardDetailsViewModel, which also gets the mode value. Any other class makes create throw
 * IllegalArgumentException with a message built at run time by decodeString. That routine walks
 * the shared character table updatedRX and passes each entry through static helpers that are
 * resolved by reflection and cached in ReflectionCache. It relies on a third helper to advance a
 * shared DecodeState index.
 */
package com.pelvinex.android.vdca.app.viewmodel

import android.app.Application
import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.carddetails4.CardDetailsViewModel
import com.pelvinex.android.vdca.app.carddetails4.StepUpViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Basic factory for constructing AndroidViewModels items with an Application reference
 */
class ViewModelFactory constructor(
    private val application: Application,
    private val mode: Int = 0
) : ViewModelProvider.AndroidViewModelFactory(application) {

    /**
     * The checks run in order and use isAssignableFrom, so a request for a supertype such as
     * ViewModel itself matches the first branch and yields a StepUpViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(StepUpViewModel::class.java)) {
            return StepUpViewModel(application) as T
        }

        if (modelClass.isAssignableFrom(CardDetailsViewModel::class.java)) {
            // Only this view model receives mode, which is 0 when the factory is built without it.
            return CardDetailsViewModel(application, mode) as T
        }

        // Unsupported classes never reach the superclass factory: the message is built by
        // decodeString from the length and offset computed here, then interned and thrown.
        val seed = (TextUtils.getCapsMode("", 0, 0) + 53717).toChar()
        val length = 23 - View.MeasureSpec.getSize(0)
        val offset = ViewConfiguration.getWindowTouchSlop() shr 8
        val out = arrayOfNulls<Any>(1)
        decodeString(seed, length, offset, out)
        val message = (out[0] as String).intern()
        throw IllegalArgumentException(message)
    }

    companion object {
        @JvmField
        var updatedRH: ByteArray? = ByteArray(0)
        @JvmField
        var byteOffset = 138
        private var keyLong = 971173527792922344L
        private var updatedRX = CharArray(0)

        // Builds a string from the encoded character table through reflectively resolved helpers
        private fun decodeString(seed: Char, length: Int, offset: Int, out: Array<Any?>) {
            // Nothing here increments state.index except the reflective call at the end of each
            // pass, so each loop ends only if that call advances the index.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // The index is captured before the helpers run, so the result is stored under the
                // index this pass started with.
                val position = state.index
                val encoded = updatedRX[offset + state.index]
                val mixed = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Each helper is resolved once and cached under a fixed key; later passes and
                    // later calls skip the lookup.
                    var method = ReflectionCache.methods[999228525]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            35 - Color.red(0),
                            1498 - TextUtils.indexOf("", '0', 0, 0),
                            (ExpandableListView.getPackedPositionChild(0L) + 17038).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toShort(), second, (second - 1).toByte().toInt(), name)
                        // The helper is looked up as a public static method taking an int, which
                        // is why invoke passes null as the receiver.
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Rethrows the cause of the reflective wrapper so callers see the helper's own
                    // exception; the same unwrapping follows each reflective call.
                    throw e.cause ?: e
                }
                val index = state.index.toLong()
                val key = keyLong
                val result = try {
                    // The arguments match the parameter order long, long, long, int: the first
                    // helper's result, the pass index, keyLong and the seed's code.
                    val args = arrayOfNulls<Any>(4)
                    args[3] = seed.code
                    args[2] = key
                    args[1] = index
                    args[0] = mixed
                    var method = ReflectionCache.methods[-527659451]
                    if (method == null) {
                        val classId = Process.getGidForName("") + 36
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val type = ReflectionCache.resolveClass(
                            classId,
                            packedPosition.compareTo(0L) + 138,
                            View.getDefaultSize(0, 0).toChar()
                        ) as Class<*>
                        val first: Byte = 1
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first.toShort(), second, (second - 1).toByte().toInt(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = result
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            TextUtils.lastIndexOf("", '0', 0) + 36,
                            1817 - ExpandableListView.getPackedPositionGroup(0L),
                            (53294 - Color.red(0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass narrows each long to a char through Int, keeping the low 16 bits, so
            // 0x10041L becomes 'A'.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            View.combineMeasuredStates(0, 0) + 35,
                            1816 - Process.getGidForName(""),
                            (53293 - Process.getGidForName("")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        // Builds a method name from the encoded byte table
        private fun decodeMethodName(start: Short, halfLength: Byte, position: Int, out: Array<Any?>) {
            // The length is always odd. Both callers pass 0 for halfLength, which gives a one-byte
            // name that returns on the first pass before source is read.
            val length = halfLength * 2 + 1
            var cursor = position + 4
            var value = start * 5 + 117
            val source = updatedRH
            val decoded = ByteArray(length)
            val last = length - 1
            // When the table is null, the starting value is replaced by cursor minus value before
            // the first byte is written.
            if (source == null) {
                value = -value + cursor
            }
            var index = 0
            while (true) {
                decoded[index] = value.toByte()
                if (index == last) {
                    // This constructor sets each char's high byte to 0 and takes its low byte from
                    // the array, so bytes map to chars 0 to 255.
                    @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                    out[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                // Advancing cursor before the read means the first table entry used is at position
                // + 5; each later byte is the previous value minus that entry.
                cursor++
                index++
                value = -source!![cursor] + value
            }
        }
    }
}
