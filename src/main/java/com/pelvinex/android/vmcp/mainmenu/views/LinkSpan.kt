/*
 * Renders a clickable link with no underline in the app's hyperlink color and, on click, starts an
 * activity for the span's URL through the owning fragment. The intent action is produced at click
 * time by __decodeString, which rewrites character pairs using a grid table and calls helper
 * routines found by reflection. Each resolved Method is cached in ReflectionCache under an integer
 * key. __decodeKeyString builds the reflected method names from a running sum over the shared
 * __keyBytes array, so the key state must be set before any decode runs; the companion initializer
 * does this first through __initStatics.
 */
package com.pelvinex.android.vmcp.mainmenu.views

import android.content.Intent
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * Holds the target URL and the fragment that launches it. Both are fixed at construction, and the
 * internal constructor can only be called from inside the module.
 */
class LinkSpan internal constructor(private val url: String, private val context: MainMenuFragment) : ClickableSpan() {
    companion object {
        /**
         * Key table read by __decodeKeyString. A null value is tolerated only when a single
         * character is produced, because later steps read from it directly. It is exposed as a
         * plain Java static field, so Java code can read or replace it.
         */
        @JvmField
        var __keyBytes: ByteArray? = null
        /**
         * Exposed as a plain Java static field like __keyBytes; __initStatics sets it together
         * with the key table.
         */
        @JvmField
        var __keyOffset: Int = 0
        private var decodeCounter: Int = 0
        private var decodeStep: Int = 0
        private var clickCounter: Int = 0
        private var drawCounter: Int = 0
        /**
         * Grid of output characters, indexed as row * gridWidth + column. On every decode each
         * entry is first passed through the reflected char helper, and the decode uses that mapped
         * copy rather than this array.
         */
        private var charTable: CharArray? = null
        /**
         * Passed through the same reflected char helper to produce gridWidth, which drives all row
         * and column arithmetic in __decodeString.
         */
        private var tableKey: Char = '\u0000'

        /**
         * Runs __initStatics before anything else so __keyBytes is non-null before the first
         * decode. The table starts empty, so the per-entry mapping loop in __decodeString runs
         * zero times.
         */
        init {
            __initStatics()
            decodeCounter = 0
            decodeStep = 1
            clickCounter = 0
            drawCounter = 1
            charTable = CharArray(0)
            tableKey = '\uf194'
        }

        /**
         * Writes a string of lengthSeed * 3 + 1 characters into result[0]. The first character is
         * valueSeed + 66, truncated to a byte. Each later character adds the next __keyBytes entry
         * to the previous value, reading from index 4 - offsetSeed * 4 onward. For example,
         * offsetSeed 0 and lengthSeed 2 give seven characters built from the key bytes at indexes
         * 4 through 9. Every call in this file passes lengthSeed 0, so only one character is
         * produced and no key byte is read.
         */
        private fun __decodeKeyString(offsetSeed: Byte, lengthSeed: Byte, valueSeed: Int, result: Array<Any?>) {
            val size = lengthSeed * 3 + 1
            var value = valueSeed + 66
            val bytes = __keyBytes
            var offset = 3 - offsetSeed * 4
            val decoded = ByteArray(size)
            val lastIndex = size - 1
            var index: Int
            // With no key table, the start value becomes offset + lastIndex. This path completes
            // only when lastIndex is 0, since any further step dereferences __keyBytes.
            if (bytes == null) {
                index = 0
                value = offset + lastIndex
            } else {
                index = 0
            }
            // Each byte is stored before the end check, so the last character also gets its value
            // and no delta is read past it.
            while (true) {
                offset++
                decoded[index] = value.toByte()
                if (index == lastIndex) {
                    // Each byte becomes the character with the same unsigned value.
                    result[0] = String(CharArray(size) { (decoded[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = bytes!![offset]
                index++
                value += delta
            }
        }

        // Decodes character pairs through a lookup table whose entries and width come from reflected helpers.
        private fun __decodeString(
            length: Int,
            shift: Byte,
            encoded: String,
            result: Array<Any?>
        ) {
            val input = encoded.toCharArray()
            // Carries the current pair index and the two input characters, and is handed to the
            // reflected helpers. After those calls, the branches below read its row, col, col2 and
            // dim fields.
            val state = CipherState()
            var table: CharArray? = charTable
            // The stored table is never modified; the mapped copy only replaces the local
            // reference, so every decode starts from the same entries.
            if (table != null) {
                val step = decodeStep + 11
                decodeCounter = step % 128
                val parity = step % 2
                val size = table.size
                val transformed = CharArray(size)
                for (k in 0 until size) {
                    val tableChar = table[k]
                    val mapped = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        // The Method is resolved only on a cache miss: the class is located, its
                        // name is built by __decodeKeyString, and the Method is stored under this
                        // key. The gridWidth lookup below uses the same key, so it calls the same
                        // method.
                        var method: Any? = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val clazz = ReflectionCache.findClass(
                                41 - Process.getGidForName(""),
                                932 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 19643).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            __decodeKeyString(first, second, (second + 1).toByte().toInt(), name)
                            method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType!!)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown inside the invoked method. Rethrowing
                        // the cause surfaces the helper's own exception instead of the wrapper,
                        // and any other failure is rethrown unchanged. The three later reflective
                        // calls handle errors the same way.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[k] = mapped
                }
                table = transformed
            }
            val key = tableKey
            // Number of grid columns; every table index below is row * gridWidth + column.
            val gridWidth = try {
                val args = arrayOf<Any?>(key.code)
                var method: Any? = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val clazz = ReflectionCache.findClass(
                        Gravity.getAbsoluteGravity(0, 0) + 42,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 932,
                        (KeyEvent.normalizeMetaState(0) + 19643).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    val name = arrayOfNulls<Any>(1)
                    __decodeKeyString(first, second, (second + 1).toByte().toInt(), name)
                    method = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType!!)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The output always has exactly length characters, whatever the size of encoded. The
            // input must therefore hold at least length characters, or the reads below go out of
            // range.
            val outChars = CharArray(length)
            val pairLength: Int
            // An odd length leaves one unpaired last character, which is only shifted back. For
            // length 5, the pairs cover indexes 0 to 3 and index 4 becomes input[4] - shift.
            if (length % 2 != 0) {
                pairLength = length - 1
                outChars[pairLength] = (input[pairLength].code - shift).toChar()
                val step = decodeStep + 83
                decodeCounter = step % 128
                val parity = step % 2
            } else {
                pairLength = length
            }
            if (pairLength > 1) {
                state.index = 0
                val step = decodeStep + 117
                decodeCounter = step % 128
                val parity = step % 2
                while (state.index < pairLength) {
                    state.first = input[state.index]
                    state.second = input[state.index + 1]
                    // Identical pairs skip the table entirely; each character is simply shifted
                    // back by shift.
                    if (state.first == state.second) {
                        outChars[state.index] = (state.first.code - shift).toChar()
                        outChars[state.index + 1] = (state.second.code - shift).toChar()
                    } else {
                        val pairColumn = try {
                            // Thirteen arguments alternating the shared state and the grid width.
                            // The int result is compared with state.col2 to choose one of three
                            // table rules.
                            val args = arrayOfNulls<Any>(13)
                            args[12] = state
                            args[11] = gridWidth.code
                            args[10] = state
                            args[9] = state
                            args[8] = gridWidth.code
                            args[7] = state
                            args[6] = state
                            args[5] = gridWidth.code
                            args[4] = state
                            args[3] = state
                            args[2] = gridWidth.code
                            args[1] = state
                            args[0] = state
                            var method: Any? = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val clazz = ReflectionCache.findClass(
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                                    TextUtils.indexOf("", "", 0, 0) + 653,
                                    (4392 - View.MeasureSpec.getMode(0)).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val name = arrayOfNulls<Any>(1)
                                __decodeKeyString(first, second, second.toInt(), name)
                                method = clazz.getMethod(
                                    name[0] as String,
                                    Any::class.java,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType!!,
                                    Any::class.java,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType!!,
                                    Any::class.java,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType!!,
                                    Any::class.java,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType!!,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // When the helper's result equals col2, a second helper supplies the first
                        // output index. The second output takes the cell at row dim and column
                        // col2.
                        if (pairColumn == state.col2) {
                            val firstIndex = try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = state
                                args[9] = gridWidth.code
                                args[8] = state
                                args[7] = gridWidth.code
                                args[6] = gridWidth.code
                                args[5] = state
                                args[4] = state
                                args[3] = gridWidth.code
                                args[2] = gridWidth.code
                                args[1] = state
                                args[0] = state
                                var method: Any? = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val elapsedCpuTime = Process.getElapsedCpuTime()
                                    val classSeed = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 42
                                    val nameSeed = View.getDefaultSize(0, 0) + 420
                                    val uptimeMillis = SystemClock.uptimeMillis()
                                    val clazz = ReflectionCache.findClass(
                                        classSeed,
                                        nameSeed,
                                        (8635 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
                                    ) as Class<*>
                                    val first: Byte = 0
                                    // Requires __keyBytes to hold at least four entries; its
                                    // negated fourth entry seeds the method name.
                                    val third: Byte = (-__keyBytes!![3]).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    __decodeKeyString(first, first, third.toInt(), name)
                                    method = clazz.getMethod(
                                        name[0] as String,
                                        Any::class.java,
                                        Any::class.java,
                                        Int::class.javaPrimitiveType!!,
                                        Int::class.javaPrimitiveType!!,
                                        Any::class.java,
                                        Any::class.java,
                                        Int::class.javaPrimitiveType!!,
                                        Int::class.javaPrimitiveType!!,
                                        Any::class.java,
                                        Int::class.javaPrimitiveType!!,
                                        Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val secondIndex = state.dim * gridWidth.code + state.col2
                            outChars[state.index] = table!![firstIndex]
                            outChars[state.index + 1] = table[secondIndex]
                        } else if (state.row == state.dim) {
                            state.col = (state.col + gridWidth.code - 1) % gridWidth.code
                            state.col2 = (state.col2 + gridWidth.code - 1) % gridWidth.code
                            val firstIndex = state.row * gridWidth.code + state.col
                            val secondIndex = state.dim * gridWidth.code + state.col2
                            outChars[state.index] = table!![firstIndex]
                            outChars[state.index + 1] = table[secondIndex]
                        } else {
                            val firstIndex = state.row * gridWidth.code + state.col2
                            val secondIndex = state.dim * gridWidth.code + state.col
                            outChars[state.index] = table!![firstIndex]
                            outChars[state.index + 1] = table[secondIndex]
                        }
                    }
                    // Advances by two so each iteration consumes one pair. pairLength is always
                    // even, so index + 1 stays within the paired range.
                    state.index += 2
                }
            }
            // The XOR with 0x359a runs last and covers every output character, including the
            // unpaired one and identical pairs.
            for (k in 0 until length) {
                val step = decodeStep + 33
                decodeCounter = step % 128
                val parity = step % 2
                outChars[k] = (outChars[k].code xor 0x359a).toChar()
            }
            result[0] = String(outChars)
        }

        /**
         * Resets the key table to an empty array and sets the key offset. The companion
         * initializer calls it before assigning the other statics, and module code can call it
         * again to reset the key state.
         */
        internal fun __initStatics() {
            __keyBytes = ByteArray(0)
            __keyOffset = 221
        }
    }

    /**
     * Calls super first, so the link color and underline that ClickableSpan applies are then
     * overridden: no underline, and the app's hyperlink color resource.
     */
    override fun updateDrawState(ds: TextPaint) {
        val step = clickCounter + 69
        drawCounter = step % 128
        val parity = step % 2
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(AppInitializer.getApplicationContext(), R.color.default_hyperlink_color)
        val nextStep = clickCounter + 25
        drawCounter = nextStep % 128
        val nextParity = nextStep % 2
    }

    /**
     * Decodes the intent action, interns it, and starts an activity for that action with the
     * span's URL as data. The decode length and shift both come from platform calls with fixed
     * arguments.
     */
    override fun onClick(widget: View) {
        val length = 25 - MotionEvent.axisFromString("")
        val shift = (87 - TextUtils.indexOf("", '0', 0, 0)).toByte()
        val decoded = arrayOfNulls<Any>(1)
        __decodeString(length, shift, "", decoded)
        val action = (decoded[0] as String).intern()
        val intent = Intent(action)
        intent.data = Uri.parse("" + url)
        // Fragment.startActivity throws IllegalStateException if the fragment is not attached to a
        // host. It throws ActivityNotFoundException if no activity handles the action, and nothing
        // here catches either.
        context.startActivity(intent)
        val step = drawCounter + 113
        clickCounter = step % 128
        if (step % 2 == 0) {
            return
        }
        val trap = 19 / 0
    }
}
