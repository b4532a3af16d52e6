/*
 * Implements a card-management view whose one working action, showDialog, starts TLCMActivity for
 * a result; the label and the messages of the unsupported actions come from a private string
 * decoder. The decoder maps a char table through a reflectively found one-argument method and
 * copies a window out of it. It then passes each character, chained to the previous output,
 * through one of two two-argument methods, and may rotate, reverse and shift the result. Found
 * Method objects are stored in ReflectionCache.methodCache under fixed integer keys so later calls
 * reuse them. Method names come from buildName, which reads nameBytes, so initStatics runs first
 * in the companion init block.
 */
package com.pelvinex.mobileenablement.tlcmplugfeatureui

import android.app.Activity
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.cardlist.TokenRecord
import com.pelvinex.android.vdca.app.cardlist.TokenStatusUpdate
import com.pelvinex.android.vdca.app.managecards.CardManagementView
import com.pelvinex.android.vdca.app.managecards.ItemCallback
import com.pelvinex.android.vdca.app.managecards.SelectionCallback
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class TlcmLauncher : CardManagementView {

    override fun getLabel(): String {
            // Advances callMix modulo 128; the parity of the sum only chooses between two decode
            // calls that differ solely in the reverse flag.
            val next = callSeed + 85
            callMix = next % 128
            val value: Any?
            if ((if (next % 2 == 0) 44 else 62) != 62) {
                val result = arrayOfNulls<Any>(1)
                decode("", true, intArrayOf(), result)
                value = result[0]
            } else {
                val result = arrayOfNulls<Any>(1)
                decode("", false, intArrayOf(), result)
                value = result[0]
            }
            // The cast relies on decode always storing a String in out[0] or throwing; intern
            // returns the canonical pooled instance.
            return (value as String).intern()
        }

    /**
     * Card selection is not supported by this view: it always throws UnsupportedOperationException
     * carrying a decoded message, so callers must not route selection here.
     */
    override fun onCardSelected(card: TokenRecord, callback: SelectionCallback) {
        val result = arrayOfNulls<Any>(1)
        decode("", false, intArrayOf(), result)
        val message = (result[0] as String).intern()
        throw UnsupportedOperationException(message)
    }

    /**
     * Like onCardSelected, binding a token table always throws UnsupportedOperationException with
     * a decoded message.
     */
    override fun bindCards(table: TokenStatusUpdate, callback: ItemCallback) {
        val result = arrayOfNulls<Any>(1)
        decode("", false, intArrayOf(), result)
        val message = (result[0] as String).intern()
        throw UnsupportedOperationException(message)
    }

    override fun showDialog(activity: Activity, filter: String, index: Int) {
        val first = callMix + 13
        callSeed = first % 128
        val firstParity = first % 2
        // The index is passed as the request code, so the caller's onActivityResult sees
        // TLCMActivity's result under that same code.
        activity.startActivityForResult(TLCMActivity.createIntent(activity, filter), index)
        val second = callMix + 105
        callSeed = second % 128
        val secondParity = second % 2
    }

    companion object {
        /**
         * Byte deltas that buildName adds up into method names; decode dereferences it with !!
         * when resolving its per-step method, so it must be set first.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var keySeed = 0

        /**
         * The decode pair is advanced inside decode and the call pair by getLabel and showDialog;
         * every write stores a sum modulo 128, keeping them in 0..127.
         */
        private var decodeSeed = 0
        private var decodeMix = 1
        private var callSeed = 0
        private var callMix = 1
        /**
         * Char table that decode maps and then slices; it starts empty, so any non-empty window
         * makes the copy in decode throw IndexOutOfBoundsException.
         */
        private var encodedChars: CharArray? = charArrayOf()

        init {
            // Companion initializers and init blocks run in textual order, so initStatics runs
            // after the property initializers and before the counters are reset.
            initStatics()
            decodeSeed = 0
            decodeMix = 1
            callSeed = 0
            callMix = 1
            encodedChars = charArrayOf()
        }

        /**
         * Decodes a protected string; the per-character transforms are looked up reflectively
         * and cached in [ReflectionCache].
         */
        private fun decode(encoded: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // When encoded is null this is null too, so bytes ends up null and the per-position
            // pass below is skipped.
            val fallback: Any? = encoded
            val step = decodeSeed + 31
            decodeMix = step % 128
            if ((if (step % 2 == 0) 1 else 0) != 0) {
                throw NullPointerException()
            }
            if (encoded.isNullOrEmpty() && params.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val bytes = (if (encoded != null) (encoded as java.lang.String).getBytes("") else fallback) as ByteArray?
            val state = DecodeState2()
            // params needs at least four entries or this throws ArrayIndexOutOfBoundsException:
            // offset and length pick the window, shift is subtracted from every char, rotation
            // moves the first rotation chars to the end.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = encodedChars
            // Each table char is passed through a static int-to-char method; only the local source
            // is replaced, the field keeps its original table.
            if (source != null) {
                val step2 = decodeMix + 91
                decodeSeed = step2 % 128
                val step2Parity = step2 % 2
                val size = source.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val original = source[index]
                    val converted: Char
                    try {
                        val args = arrayOf<Any?>(original.code)
                        // On a cache miss the class comes from ReflectionCache.resolveClass with
                        // arguments computed from platform constants, and the name from buildName;
                        // the found method is then stored under the same key.
                        var method = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val first = (ViewConfiguration.getPressedStateDuration() shr 16) + 35
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val target = ReflectionCache.resolveClass(first,
                                (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 576,
                                ((if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) - 1).toChar()) as Class<*>
                            val zero = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildName(zero.toInt(), (zero.toInt() or 6).toByte().toShort(), zero.toShort(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        converted = (method as Method).invoke(null, *args) as Char
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    mapped[index] = converted
                }
                source = mapped
            }
            // System.arraycopy throws if offset or length is negative or offset plus length
            // exceeds the table size.
            var chars = CharArray(length)
            System.arraycopy(source, offset, chars, 0, length)
            // This pass needs bytes to hold at least length entries, one flag per output position.
            if ((if (bytes != null) 0 else 2) != 2) {
                val result = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                // The body never increments state.index itself; it relies on the step method,
                // which receives state as both arguments, to advance it.
                while (state.index < length) {
                    val step3 = decodeSeed + 83
                    decodeMix = step3 % 128
                    val step3Parity = step3 % 2
                    // A flag byte of exactly 1 selects the first two-argument method and any other
                    // value the second; both take the current char and the previous output char,
                    // which starts at zero.
                    if (bytes!![state.index].toInt() == 1) {
                        val position = state.index
                        val current = chars[state.index]
                        val converted: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val target = ReflectionCache.resolveClass(42 - TextUtils.getOffsetAfter("", 0),
                                    462 - TextUtils.indexOf("", '0', 0, 0),
                                    View.combineMeasuredStates(0, 0).toChar()) as Class<*>
                                val zero = 0.toByte()
                                val same = zero
                                val name = arrayOfNulls<Any>(1)
                                buildName(zero.toInt(), same.toShort(), same.toShort(), name)
                                method = target.getMethod(name[0] as String,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            converted = (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        result[position] = converted
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val converted: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val first = 83 - AndroidCharacter.getMirror('0').code
                                val second = 138 - Color.argb(0, 0, 0, 0)
                                val elapsed = SystemClock.elapsedRealtime()
                                val target = ReflectionCache.resolveClass(first, second,
                                    ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) - 1).toChar()) as Class<*>
                                val zero = 0.toByte()
                                val one = (zero + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                buildName(zero.toInt(), one.toShort(), (one - 1).toByte().toShort(), name)
                                method = target.getMethod(name[0] as String,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            converted = (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        result[position] = converted
                    }
                    // Chaining uses the char just produced, not the input char, so every output
                    // depends on all earlier ones.
                    previous = result[state.index]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val first = 35 - KeyEvent.getDeadChar(0, 0)
                            val second = 504 - MotionEvent.axisFromString("")
                            val maxVolume = AudioTrack.getMaxVolume()
                            val target = ReflectionCache.resolveClass(first, second,
                                ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 63366).toChar()) as Class<*>
                            // The name length comes from the size of nameBytes, so this line
                            // throws NullPointerException when nameBytes is null.
                            val size = nameBytes!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildName(0, size.toShort(), (size - 4).toByte().toShort(), name)
                            method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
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
                chars = result
            }
            var start: Int
            // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab",
            // since copy[0..1] goes to the tail at index 3 and copy[2..4] to the front.
            if (rotation > 0) {
                val copy = CharArray(length)
                start = 0
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            } else {
                start = 0
            }
            // Writes chars in reverse order, e.g. "cdeab" becomes "baedc"; state.index again
            // serves as the loop counter.
            if (reverse) {
                val reversed = CharArray(length)
                while (true) {
                    state.index = start
                    if ((if (state.index < length) 61 else 63) == 63) {
                        break
                    }
                    val step4 = decodeMix + 119
                    decodeSeed = step4 % 128
                    val step4Parity = step4 % 2
                    reversed[state.index] = chars[length - state.index - 1]
                    start = state.index + 1
                }
                chars = reversed
            }
            // Only a positive shift applies: each UTF-16 code unit drops by params[2], which
            // equals shift, so a shift of 3 turns 'd' into 'a'.
            if ((if (shift > 0) 46 else 68) != 68) {
                var next = 0
                while (true) {
                    state.index = next
                    if (state.index >= length) {
                        break
                    }
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    next = state.index + 1
                }
            }
            val text = String(chars)
            val step5 = decodeSeed + 121
            decodeMix = step5 % 128
            if (step5 % 2 == 0) {
                val trap = 24 / 0
                out[0] = text
                return
            }
            out[0] = text
        }

        // Rebuilds a reflective method name from the running sum of nameBytes.
        private fun buildName(offset: Int, base: Short, count: Short, out: Array<Any?>) {
            // Reading of nameBytes starts at index offset*2+4 and the name has count*3+1 chars:
            // the first is 116-base and each later one adds the next byte, e.g. offset 0 and count
            // 1 give four chars built from nameBytes[4..6].
            var position = offset * 2 + 4
            val size = count * 3 + 1
            var value = 116 - base
            val source = nameBytes
            val built = ByteArray(size)
            var written: Int
            // With nameBytes null only a one-char name, with count 0, can be built; any longer
            // name reaches the !! below and throws NullPointerException.
            if (source == null) {
                position++
                value += size
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                built[written] = value.toByte()
                if (next == size) {
                    // toByte keeps only the low 8 bits of the running sum, and ISO_8859_1 maps
                    // each byte to the char with that same value.
                    out[0] = String(built, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![position]
                position++
                value += delta
                written = next
            }
        }

        @JvmStatic
        internal fun initStatics() {
            nameBytes = byteArrayOf()
            keySeed = 74
        }
    }
}
