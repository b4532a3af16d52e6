/*
 * Supplies a text-selection action menu for an EditText that offers paste and select-all only when
 * each would change something. The EditText is held weakly, so every method fetches it first and
 * does nothing once it is gone. The clipboard service name and the MIME type being checked are
 * built at call time by the companion's decode. decode maps characters through a table and a key
 * that it obtains from reflective calls, whose Method objects are cached in ReflectionCache, and
 * methodName builds the names used in those lookups.
 */
package com.pelvinex.android.vdca.app.address

import android.content.ClipboardManager
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import com.pelvinex.android.vdca.app.cipher.CharPairState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.ref.WeakReference
import java.lang.reflect.Method

class ClipboardActionCallback(text: EditText) : ActionMode.Callback {
    /**
     * The weak reference keeps the callback from holding the EditText alive after its screen is
     * gone.
     */
    private val editText: WeakReference<EditText?> = WeakReference<EditText?>(text)

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Returning true lets the action mode start; the items are filled in by
        // onPrepareActionMode.
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // The menu is cleared before inflating so that repeated prepare calls do not stack
        // duplicate items.
        menu.clear()
        mode.getMenuInflater().inflate(R.menu.menu_action, menu)
        // Paste is hidden unless the clipboard holds a clip with the MIME type that
        // clipboardHasText checks for.
        if (!this.clipboardHasText()) {
            menu.removeItem(R.id.action_paste)
        }
        // Select-all is hidden when the field is empty or already fully selected.
        if (!this.hasUnselectedText()) {
            menu.removeItem(R.id.action_select_all)
        }
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.getItemId() == R.id.action_paste) {
            val editText = this.editText.get()
            if (editText != null) {
                val context = editText.getContext()
                // A one-slot array receives decode's result, because decode returns its string
                // through out[0].
                val serviceOut = arrayOfNulls<Any>(1)
                // View.combineMeasuredStates(0, 0) is 0, so the requested length is 9.
                decode(
                    9 - View.combineMeasuredStates(0, 0),
                    (99 - TextUtils.lastIndexOf("", '0', 0, 0)).toByte(),
                    "",
                    serviceOut,
                )
                // The decoded name is interned and passed as the system service name. The !!
                // throws if no service is returned, and the cast fails if the service is not a
                // ClipboardManager.
                val clipboard = context.getSystemService((serviceOut[0] as String).intern())!! as ClipboardManager
                val clip = clipboard.getPrimaryClip()
                // clipboardHasText is checked again so that only a clip with the checked MIME type
                // is pasted, even if the clipboard changed after the menu was prepared.
                if (clip != null && clipboardHasText()) {
                    // Only the first clip item is pasted.
                    val clipText = clip.getItemAt(0).getText().toString()
                    // A selection index can be -1 when the field has no selection, so both ends
                    // are clamped to 0.
                    val start = Math.max(editText.getSelectionStart(), 0)
                    val end = Math.max(editText.getSelectionEnd(), 0)
                    // min and max handle a backward selection. For example, start 5 and end 2
                    // replace the range 2..5 with the whole clip text.
                    editText.getText().replace(
                        Math.min(start, end),
                        Math.max(start, end),
                        clipText,
                        0,
                        clipText.length,
                    )
                }
            }
        } else if (item.getItemId() == R.id.action_select_all) {
            val editText2 = this.editText.get()
            if (editText2 != null) {
                editText2.selectAll()
            }
        } else {
            // Returning false leaves any other item for the system to handle.
            return false
        }
        return true
    }

    private fun hasUnselectedText(): Boolean {
        val editText = this.editText.get()
        if (editText != null && editText.getText() != null && editText.getText().length > 0) {
            // A selection that covers the whole text means select-all would change nothing.
            if (editText.getSelectionStart() == 0 &&
                editText.getSelectionEnd() == editText.getText().length
            ) {
                return false
            }
            return true
        }
        return false
    }

    private fun clipboardHasText(): Boolean {
        val editText = this.editText.get()
        if (editText != null) {
            val context = editText.getContext()
            // Both platform calls receive zeros and return 0, so the sign expressions below are 0.
            // That gives length 9 and offset 100.
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val serviceOut = arrayOfNulls<Any>(1)
            decode(
                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 9,
                ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 100).toByte(),
                "",
                serviceOut,
            )
            val clipboard = context.getSystemService((serviceOut[0] as String).intern())!! as ClipboardManager
            // Without a primary clip there is nothing to paste.
            if (clipboard.hasPrimaryClip()) {
                val description = clipboard.getPrimaryClipDescription()
                // A clip with no description cannot be checked for its type, so it counts as no
                // text.
                if (description == null) {
                    return false
                }
                val mimeOut = arrayOfNulls<Any>(1)
                // A second decode yields the MIME type string; the check passes only if the clip
                // description lists that type.
                decode(
                    TextUtils.lastIndexOf("", '0') + 11,
                    (View.resolveSize(0, 0) + 99).toByte(),
                    "",
                    mimeOut,
                )
                if (description.hasMimeType((mimeOut[0] as String).intern())) {
                    return true
                }
                return false
            }
        }
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
    }

    companion object {
        @JvmField
        var methodNameData: ByteArray? = ByteArray(0)
        /**
         * When this table is non-null, decode maps each of its characters through a reflective
         * call and uses the mapped copy as a lookup table.
         */
        private var charTable: CharArray? = CharArray(0)
        /**
         * decode maps this character through the same reflective method, and the result's code is
         * used as the grid width for pair lookups.
         */
        private var gridKey: Char = '\uf194'

        // Decodes an obfuscated string of the given length and stores it in out[0].
        private fun decode(length: Int, offset: Byte, encoded: String, out: Array<Any?>) {
            // state carries the pair index, the two characters and their rows and columns between
            // steps.
            val chars = encoded.toCharArray()
            val state = CharPairState()
            // The mapped table is built as a new array and assigned only to the local variable, so
            // charTable itself stays unchanged.
            var table = charTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val mappedChar = try {
                        val args = arrayOf<Any?>(table[index].code)
                        // The Method is cached under a fixed key. On the first miss, the class
                        // comes from ReflectionCache.loadClass and the name from methodName with
                        // seed 1, taking one int; later calls reuse the cached Method.
                        var method = ReflectionCache.methods.get(724723540)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 42,
                                932 - (android.os.Process.myTid() shr 22),
                                (KeyEvent.normalizeMetaState(0) + 19643).toChar(),
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            methodName(0, 0, 1, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a thrown exception in another one; rethrowing its
                        // cause surfaces the original, and anything without a cause is rethrown as
                        // is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            val keyValue = try {
                val args = arrayOf<Any?>(gridKey.code)
                // This uses the same cache key as the table mapping, so whichever lookup runs
                // first fills it, and this class lookup runs only if the entry is still missing.
                var method = ReflectionCache.methods.get(724723540)
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    val cls = ReflectionCache.loadClass(
                        KeyEvent.getModifierMetaStateMask().toByte() + 43,
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 932,
                        (19643 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    methodName(0, 0, 1, nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val result = CharArray(length)
            val pairEnd: Int
            // An odd length leaves the last character without a partner, so it is shifted down by
            // the offset alone. For length 9, pairEnd is 8, result[8] is chars[8] minus the
            // offset, and pairs cover indexes 0 to 7.
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (chars[pairEnd].code - offset).toChar()
            } else {
                pairEnd = length
            }
            // The pair loop runs only if at least one full pair exists.
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    state.first = chars[state.index]
                    state.second = chars[state.index + 1]
                    // A pair of identical characters skips the table and has both characters
                    // shifted down by the offset.
                    if (state.first == state.second) {
                        result[state.index] = (state.first.code - offset).toChar()
                        result[state.index + 1] = (state.second.code - offset).toChar()
                    } else {
                        // The state object and the key are passed in alternating slots, and the
                        // returned int is compared with secondColumn to choose how the pair is
                        // mapped.
                        val computedColumn = try {
                            val key = keyValue.code
                            val args = arrayOf<Any?>(
                                state, state, key, state, state, key, state, state, key, state, state, key, state,
                            )
                            var method = ReflectionCache.methods.get(1623842502)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                    653 - Color.blue(0),
                                    (4392 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                methodName(0, 0, 2, nameOut)
                                method = cls.getMethod(
                                    nameOut[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java,
                                )
                                ReflectionCache.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // On a match, the first position comes from another reflective call. The
                        // second is a row-major grid index: with key 5, row 2 and column 3 it is
                        // 2*5+3 = 13.
                        if (computedColumn == state.secondColumn) {
                            val firstPosition = try {
                                val key = keyValue.code
                                val args = arrayOf<Any?>(
                                    state, state, key, key, state, state, key, key, state, key, state,
                                )
                                var method = ReflectionCache.methods.get(582223352)
                                if (method == null) {
                                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                    val cls = ReflectionCache.loadClass(
                                        (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 42,
                                        TextUtils.indexOf("", '0', 0) + 421,
                                        (TextUtils.indexOf("", '0', 0, 0) + 8635).toChar(),
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    methodName(0, 0, 0, nameOut)
                                    method = cls.getMethod(
                                        nameOut[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    )
                                    ReflectionCache.methods.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val secondPosition = state.secondRow * keyValue.code + state.secondColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table!![secondPosition]
                        } else if (state.firstRow != state.secondRow) {
                            // Pairs in different rows swap columns: the first takes its own row
                            // with the second's column, and the second takes its own row with the
                            // first's column.
                            val firstPosition = state.firstRow * keyValue.code + state.secondColumn
                            val secondPosition = state.secondRow * keyValue.code + state.firstColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table!![secondPosition]
                        } else {
                            // Same-row pairs move each column one step left with wrap-around.
                            // Adding the key minus one before the modulo keeps the value
                            // non-negative, so with key 5, column 0 becomes (0+4)%5 = 4.
                            state.firstColumn = (state.firstColumn + keyValue.code - 1) % keyValue.code
                            state.secondColumn = (state.secondColumn + keyValue.code - 1) % keyValue.code
                            val firstPosition = state.firstRow * keyValue.code + state.firstColumn
                            val secondPosition = state.secondRow * keyValue.code + state.secondColumn
                            result[state.index] = table!![firstPosition]
                            result[state.index + 1] = table!![secondPosition]
                        }
                    }
                    // Advances past the pair just written.
                    state.index += 2
                }
            }
            for (i in 0 until length) {
                // Every output character, including an odd trailing one, is XORed with the same
                // fixed mask.
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            // Callers read the result from slot 0.
            out[0] = String(result)
        }

        // Builds the name of a reflectively looked-up method and stores it in out[0].
        private fun methodName(count: Int, start: Byte, seed: Short, out: Array<Any?>) {
            // count 0 gives a one-byte name. The size is 1 minus twice count, so any count above 0
            // makes the array size negative.
            val size = 1 - count * 2
            // position starts at 3 minus twice start and is incremented before each read, so the
            // first byte read from data is at index 4 minus twice start.
            var position = 3 - start * 2
            val data = methodNameData
            // The first byte is 68 minus seed, so seeds 0, 1 and 2 give different one-character
            // names.
            var value = 68 - seed
            val bytes = ByteArray(size)
            var index: Int
            if (data == null) {
                // Only when data is null is the size added to the starting value.
                value = size + value
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                // With size 1, this returns on the first pass, before position or data are
                // touched.
                if (next == size) {
                    // The String(bytes, hibyte) constructor with hibyte 0 turns each byte b into
                    // the character code b and 0xff.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                position++
                value += data!![position]
                index = next
            }
        }
    }
}
