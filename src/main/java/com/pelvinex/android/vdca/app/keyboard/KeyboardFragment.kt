/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager, and empties a map
 * of views when the fragment's view is destroyed. The system-service name passed to
 * getSystemService is built at call time by decodeString. decodeString walks the input one
 * character at a time. Four helper methods, found by reflection and cached in
 * ReflectionCache.methodCache, shuffle a working key and a mix array, and their results are XORed
 * into each output character. decodeName builds the helper method names from decodeTable. Static
 * counters change on each call and pick which branch runs.
 */
package com.pelvinex.android.vdca.app.keyboard

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

open class KeyboardFragment : Fragment() {
    companion object {
        @JvmField
        var decodeTable: ByteArray? = null
        @JvmField
        var decodeSeed = 0

        // Counters that only steer the branches of the decoding helpers.
        private var decodeCounter = 0
        private var decodeParity = 1

        // Counters that only steer the branches of the fragment's own methods.
        private var branchCounter = 0
        private var branchParity = 1

        /**
         * These three values are each XORed with the same 64-bit constant in decodeString's output
         * step, so only those XOR results reach the output.
         */
        private var cipherKey = 5467871839742809528L
        private var cipherMask = -1938174066
        private var cipherChar = '\u55b8'

        /**
         * Runs once, when the companion is first loaded, so decodeTable and decodeSeed are set
         * before any decoding call reads them.
         */
        init {
            initDecodeTable()
        }

        private fun initDecodeTable() {
            decodeTable = ByteArray(0)
            decodeSeed = 19
        }

        /**
         * Decodes [data] with the given key material; the result is written to out[0].
         * Parts of the mixing are done by methods looked up by reflection.
         */
        private fun decodeString(keyText: String?, key: Char, offset: Int, mixText: String?, data: String?, out: Array<Any?>) {
            val entry = decodeParity + 27
            decodeCounter = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            // A null data leaves input null, and the !! on input.size then throws
            // NullPointerException.
            val input: CharArray?
            if (data != null) {
                input = data.toCharArray()
                val step = decodeParity + 99
                decodeCounter = step % 128
            } else {
                input = null
            }
            val mixChars: CharArray? = mixText?.toCharArray()
            val keyChars: CharArray?
            if (keyText != null) {
                val step = decodeCounter + 11
                decodeParity = step % 128
                if (step % 2 == 0) {
                    keyText.toCharArray()
                    throw NullPointerException()
                }
                keyChars = keyText.toCharArray()
            } else {
                keyChars = null
            }
            // Holds the loop index and the value written back into the key; it is passed to every
            // reflected helper, which reads and updates it.
            val state = DecodeState()
            val keyLength = keyChars!!.size
            // Works on copies of the key and mix arrays. XORing [key] into the first key char
            // needs a non-empty keyText, and adding [offset] to the third mix char needs mixText
            // to have at least three chars.
            val keyCopy = CharArray(keyLength)
            val mixLength = mixChars!!.size
            val mixCopy = CharArray(mixLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(mixChars, 0, mixCopy, 0, mixLength)
            keyCopy[0] = (keyCopy[0].code xor key.code).toChar()
            mixCopy[2] = (mixCopy[2].code + offset.toChar().code).toChar()
            val inputLength = input!!.size
            val output = CharArray(inputLength)
            state.index = 0
            // Produces exactly one output char per input char and stops when state.index reaches
            // the input length.
            while (state.index < inputLength) {
                val sourceIndex: Int
                try {
                    // Each helper is looked up only once and cached under a fixed int key, so
                    // later iterations and later calls skip loadClass and getMethod. The
                    // class-selection arguments are worked out from platform calls.
                    var method = ReflectionCache.methodCache[604072804]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val first = 36 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1)
                        val second = 540 - ((Process.getThreadPriority(0) + 20) shr 6)
                        val uptime = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(first, second,
                                (1 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)).toChar()) as Class<*>
                        val nameByte: Byte = 0
                        val lengthByte: Byte = nameByte
                        val name = arrayOfNulls<Any>(1)
                        decodeName(nameByte, lengthByte, lengthByte.toInt(), name)
                        method = type.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache[604072804] = method
                    }
                    // The first helper returns the index into mixCopy that is read as the source
                    // character.
                    sourceIndex = (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // throwing the cause surfaces the helper's own exception to the caller.
                    throw e.cause ?: e
                }
                val targetIndex: Int
                try {
                    var method = ReflectionCache.methodCache[-848850641]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.loadClass(36
                                - (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1),
                                1852 - Drawable.resolveOpacity(0, 0), KeyEvent.normalizeMetaState(0).toChar()) as Class<*>)
                                .getMethod("", Any::class.java)
                        ReflectionCache.methodCache[-848850641] = method
                    }
                    // The second helper returns the target index, which is used into both keyCopy
                    // and mixCopy.
                    targetIndex = (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key char is chosen cyclically by index % 4, so index 5 reads keyCopy[1].
                // This needs at least four key chars once the input reaches that length.
                val mixedKey = keyCopy[state.index % 4].code * 32718
                val mixSource = mixCopy[sourceIndex]
                try {
                    var method = ReflectionCache.methodCache[615826438]
                    if (method == null) {
                        val first = 35 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val second = View.combineMeasuredStates(0, 0) + 1009
                        val fraction = TypedValue.complexToFraction(0, 0f, 0f)
                        val type = ReflectionCache.loadClass(first, second,
                                (if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1).toChar()) as Class<*>
                        val nameByte = (decodeSeed and 5).toByte()
                        val lengthByte = (nameByte - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(nameByte, lengthByte, lengthByte.toInt(), name)
                        method = type.getMethod(name[0] as String, Any::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[615826438] = method
                    }
                    (method as Method).invoke(null, state, mixedKey, mixSource.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val targetKey = keyCopy[targetIndex].code * 32718
                val targetSource = mixCopy[sourceIndex]
                val mixed: Char
                try {
                    var method = ReflectionCache.methodCache[-180882360]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(34 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                68 - ExpandableListView.getPackedPositionChild(0L),
                                (TextUtils.indexOf("", "", 0, 0) + 54458).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-180882360] = method
                    }
                    // The fourth helper combines the scaled target key char with the source mix
                    // char and returns the new char for mixCopy.
                    mixed = (method as Method).invoke(null, targetKey, targetSource.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                mixCopy[targetIndex] = mixed
                // Feeding state.value back into the key makes each later character depend on the
                // steps that came before it.
                keyCopy[targetIndex] = state.value
                // The output char is the input char XOR the updated key char XOR the three derived
                // constants. The toInt().toChar() at the end keeps only the low 16 bits.
                output[state.index] = (input[state.index].code.toLong()
                        xor keyCopy[targetIndex].code.toLong()
                        xor (cipherKey xor 0x4be1c877dd3b55b8L)
                        xor (cipherMask.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (cipherChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                        .toInt().toChar()
                state.index++
            }
            // The result goes back through out[0], the same way decodeName returns its result.
            out[0] = String(output)
        }

        /** Builds a short method name from [decodeTable]; the result is written to out[0]. */
        private fun decodeName(base: Byte, lengthByte: Byte, start: Int, out: Array<Any?>) {
            // The table index starts at start*4+4 and the name length is 1 - lengthByte*4. For
            // example, lengthByte -1 gives length 5 and lengthByte 0 gives length 1. With length 1
            // the loop writes one byte and returns without reading the table.
            var index = start * 4 + 4
            val length = 1 - lengthByte * 4
            var value = 98 - base
            val table = decodeTable
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            // With a null table the first value is shifted by -index and the index moves forward
            // one. Otherwise the value starts unchanged at position 0.
            if (table == null) {
                var next = index
                next++
                value += -index
                index = next
                position = 0
            } else {
                position = 0
            }
            // Writes the current value as a byte, then subtracts the next table byte for the
            // following position. It returns after the last position, and ISO_8859_1 maps each
            // byte to exactly one char.
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val delta = table!![index]
                index++
                value += -delta
            }
        }
    }

    /**
     * Views kept by id. clearViewCache empties the map when the view is destroyed, so the fragment
     * does not keep them past that point.
     */
    private val views = mutableMapOf<Int, View>()

    /**
     * Forwards to the superclass; the only other work is updating the branch counters.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val entry = branchCounter + 47
        branchParity = entry % 128
        super.onViewCreated(view, bundle)
        val exit = branchCounter + 103
        branchParity = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * The superclass teardown runs before the view map is cleared.
     */
    override fun onDestroyView() {
        val step = branchParity + 39
        branchCounter = step % 128
        val odd = step % 2 != 0
        super.onDestroyView()
        clearViewCache()
        if (odd) {
            throw NullPointerException()
        }
    }

    fun clearViewCache() {
        val entry = branchCounter + 57
        branchParity = entry % 128
        views.clear()
        val exit = branchCounter + 15
        branchParity = exit % 128
    }

    /**
     * A null view returns without doing anything. Otherwise the InputMethodManager is looked up
     * from the view's context on every call.
     */
    fun showSoftKeyboard(view: View?, show: Boolean) {
        val entry = branchCounter + 41
        branchParity = entry % 128
        if (entry % 2 != 0) {
            if (view == null) {
                return
            }
        } else {
            87 / 0
            if (view == null) {
                return
            }
        }
        val context = view.context
        // The key and offset are computed from platform values and become decodeString's key
        // material.
        val key = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
        val complexToFloat = TypedValue.complexToFloat(0)
        val offset = if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1
        val result = arrayOfNulls<Any>(1)
        decodeString("", key, offset, "\u0000\u0000\u0000\u0000",
                "", result)
        // The decoded name is interned and passed to getSystemService. The !! throws if no service
        // comes back, and the cast expects an InputMethodManager.
        val manager = context.getSystemService((result[0] as String).intern())!! as InputMethodManager
        if (show) {
            val step = branchParity + 81
            branchCounter = step % 128
            // SHOW_IMPLICIT asks for the keyboard without marking the request as explicit, and the
            // method returns straight after it.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            return
        }
        // Hiding uses the view's window token with no flags, so the view needs to be attached to a
        // window.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
        val step = branchCounter + 39
        branchParity = step % 128
    }
}
