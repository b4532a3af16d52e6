/*
 * Inflates the fragment_pay_in_store_success layout and carries one string argument. newInstance
 * stores that string in the arguments Bundle under a key that decodeArgumentKey builds at run
 * time. onCreate reads it back into argumentValue under a key that decodeKey builds. Both key
 * builders run their cipher steps through reflection. Each Method is resolved once through
 * ClassResolver and kept in ClassResolver.methodCache under a fixed integer, and its name is
 * rebuilt from the companion byte tables by decodeMethodName or decodeKeyMethodName. The status
 * bar is recolored when the view is created, and the view cache is emptied when the view is
 * destroyed.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.pelvinex.android.vdca.app.biometric3.SystemBarHelper
import com.pelvinex.android.vdca.app.cipher.LongCipherState
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import java.util.LinkedHashMap

class PayInStoreSuccessFragment : PayInStoreBaseFragment() {
    /**
     * Keyed by view id; this class only empties it, through clearViewCache from onDestroyView, so
     * it holds no views after the view is destroyed.
     */
    private val viewCache16: MutableMap<Int?, View?> = LinkedHashMap<Int?, View?>()

    /**
     * Holds the string given to newInstance once onCreate restores it; stays null when the
     * fragment has no arguments Bundle.
     */
    private var argumentValue: String? = null

    companion object {
        /**
         * Byte table read by decodeMethodName; its first byte also sets the name arguments for the
         * first two reflected steps in decodeKey.
         */
        var methodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Character table that decodeKey reads from, starting at its offset argument, so it must
         * hold at least offset + length entries.
         */
        private val encodedKeyChars: CharArray = charArrayOf()
        /**
         * Goes to the second cipher step in decodeKey alongside the character position and the
         * cipherKey code.
         */
        private val keySeed: Long = -2747105577372105823L

        /**
         * Table of differences that decodeKeyMethodName adds, one per output byte, to its running
         * value.
         */
        var keyNameBytes: ByteArray? = byteArrayOf()
        /**
         * Only its low bits are used: 211 and 5 is 1, which becomes the first name argument for
         * the state-advancing step in decodeArgumentKey.
         */
        var keyNameSeed: Int = 211
        /**
         * Keys for decodeArgumentKey: the two shift keys feed the (value shl 4) term, and the two
         * mix keys go straight to the reflected round step.
         */
        private val secondMixKey: Char = '\u9ce2'
        private val firstShiftKey: Char = '\ua938'
        private val firstMixKey: Char = '\u4410'
        private val secondShiftKey: Char = '\ua3b7'

        /**
         * Puts the argument in a fresh Bundle under an interned key from decodeArgumentKey;
         * onCreate finds it only if decodeKey yields the same key.
         */
        fun newInstance(argumentValue: String): PayInStoreSuccessFragment {
            val fragment = PayInStoreSuccessFragment()
            val args = Bundle()
            val transform = decodeArgumentKey("", 18 - TextUtils.lastIndexOf("", '0', 0, 0))
            args.putString(transform.intern(), argumentValue)
            fragment.arguments = args
            return fragment
        }

        /**
         * Returns -1, 0 or 1 by sign, e.g. signOf(-5L) is -1 and signOf(7L) is 1; these turn
         * platform values into small offsets for ClassResolver.resolve.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * NaN fails both comparisons, so it maps to -1, as in the Double form.
         */
        private fun signOf(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        // Decodes a bundle key from the encoded character table through the reflectively resolved cipher steps.
        private fun decodeKey(cipherKey: Char, length: Int, offset: Int): String {
            // Makes two passes over length characters. The first pass turns each encoded char into
            // a Long through two reflected steps, and the second pass narrows each Long to a Char.
            // state.index is changed only by the reflected call at the end of each pass, so that
            // call must advance it for either loop to end.
            val state = LongCipherState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                val encoded = encodedKeyChars[offset + state.index]
                // The method is looked up once and cached, so only the first character pays for
                // resolve and getMethod.
                val mixed = try {
                    var method = ClassResolver.methodCache[999228525]
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val resolved = ClassResolver.resolve(
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                            1500 - signOf(timeout),
                            (17037 - signOf(pointLength)).toChar(),
                        ) as Class<*>
                        val nameStart = methodNameBytes!![0]
                        val nameEnd = (nameStart - 1).toByte()
                        method = resolved.getMethod(
                            decodeMethodName(nameStart, nameEnd.toInt(), nameEnd.toShort()),
                            Int::class.javaPrimitiveType,
                        )
                        ClassResolver.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (t: Throwable) {
                    // Method.invoke wraps target exceptions in InvocationTargetException;
                    // rethrowing the cause surfaces the original, and a Throwable with no cause is
                    // rethrown as is.
                    throw t.cause ?: t
                }
                val index = state.index.toLong()
                val seed = keySeed
                val transformed = try {
                    var method = ClassResolver.methodCache[-527659451]
                    if (method == null) {
                        val quarterDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val resolved = ClassResolver.resolve(
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                            KeyEvent.normalizeMetaState(0) + 138,
                            signOf(quarterDegrees).toChar(),
                        ) as Class<*>
                        val nameStart = (methodNameBytes!![0] - 1).toByte()
                        method = resolved.getMethod(
                            decodeMethodName(nameStart, nameStart.toInt(), nameStart.toShort()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ClassResolver.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, mixed, index, seed, cipherKey.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // Stored by the position read before the calls, since the state-advancing call
                // that follows may move state.index.
                values[position] = transformed
                try {
                    var method = ClassResolver.methodCache[-1155208053]
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        method = (
                            ClassResolver.resolve(
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                1817 - (Process.myPid() shr 22),
                                (signOf(elapsedCpuTime) + 53293).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Second pass: toInt().toChar() keeps only the low 16 bits of each Long.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    // Same cache key as in the first pass, so this normally finds the method
                    // stored there.
                    var method = ClassResolver.methodCache[-1155208053]
                    if (method == null) {
                        method = (
                            ClassResolver.resolve(
                                (Process.myPid() shr 22) + 35,
                                Process.getGidForName("") + 1818,
                                (53294 - TextUtils.indexOf("", "", 0)).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            return String(chars)
        }

        // Rebuilds a reflected method name from the encoded byte table.
        private fun decodeMethodName(first: Byte, second: Int, third: Short): String {
            // Each output byte is the previous one minus the next table byte. For example, first
            // 0, second -1 and third -1 give a start value of 122, table position 2 and a 3-byte
            // name.
            var value = 122 - first * 5
            val source = methodNameBytes
            var sourceIndex = second * 2 + 4
            // third must be 0 or negative for a positive length; with third 0 the name is one byte
            // and no table entry is read.
            val length = 1 - third * 2
            val out = ByteArray(length)
            var outIndex = 0
            // With a null table only a one-byte name can be returned; a longer one reaches
            // source!! and throws NullPointerException.
            if (source == null) {
                sourceIndex++
                value += -length
            }
            while (true) {
                val next = outIndex + 1
                out[outIndex] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value.
                    return String(out, Charsets.ISO_8859_1)
                }
                val delta = source!![sourceIndex]
                sourceIndex++
                value += -delta
                outIndex = next
            }
        }

        // Decodes a bundle key two characters at a time in sixteen rounds per pair.
        private fun decodeArgumentKey(encoded: String, length: Int): String {
            // Works through the input in pairs with sixteen Feistel-style rounds each. In every
            // round one half is rebuilt by a reflected step from itself, a mix of the other half
            // with sum and a shift key, that other half shifted right by 5, and a mix key. Input
            // length must be even, because input[state.index + 1] is read for every pair, and
            // state.index moves only through the reflected call after each pair.
            val input = encoded.toCharArray()
            val state = PairCipherState()
            val output = CharArray(input.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < input.size) {
                pair[0] = input[state.index]
                pair[1] = input[state.index + 1]
                // sum restarts at 58224 for each pair and falls by 40503 per round, reaching 58224
                // - 16 × 40503 = -589824 after the last round.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // toInt().toChar() keeps only the low 16 bits, so the added term equals
                    // firstShiftKey.code xor 0x556e.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (firstShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val firstKey = firstMixKey
                    val newRight = try {
                        // Both half-rounds share this cache key, so whichever lookup runs first
                        // stores the method for the other.
                        var method = ClassResolver.methodCache[430886635]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val resolved = ClassResolver.resolve(
                                Color.rgb(0, 0, 0) + 16777251,
                                TextUtils.indexOf("", '0', 0, 0) + 1500,
                                (signOf(scrollFriction) + 17036).toChar(),
                            ) as Class<*>
                            val nameByte = 0.toByte()
                            method = resolved.getMethod(
                                decodeKeyMethodName(nameByte, nameByte, nameByte),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ClassResolver.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, firstKey.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // The right half is replaced before the left is recomputed, so the second
                    // half-round uses the new right value.
                    pair[1] = newRight
                    val currentLeft = pair[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (secondShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val secondKey = secondMixKey
                    val newLeft = try {
                        var method = ClassResolver.methodCache[430886635]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val resolved = ClassResolver.resolve(
                                36 - signOf(scrollFriction),
                                1499 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                (17037 - signOf(fraction)).toChar(),
                            ) as Class<*>
                            val nameByte = 0.toByte()
                            method = resolved.getMethod(
                                decodeKeyMethodName(nameByte, nameByte, nameByte),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ClassResolver.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, secondKey.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    pair[0] = newLeft
                    sum -= 40503
                }
                // Both halves go back in place of the pair they came from.
                output[state.index] = pair[0]
                output[state.index + 1] = pair[1]
                try {
                    var method = ClassResolver.methodCache[665901706]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val minVolume = AudioTrack.getMinVolume()
                        val resolved = ClassResolver.resolve(
                            signOf(maxVolume) + 34,
                            signOf(minVolume) + 1499,
                            ((ViewConfiguration.getPressedStateDuration() shr 16) + 17037).toChar(),
                        ) as Class<*>
                        // With keyNameSeed 211, nameStart is 1 and nameEnd 0, so
                        // decodeKeyMethodName returns a one-byte name.
                        val nameStart = (keyNameSeed and 5).toByte()
                        val nameEnd = (nameStart - 1).toByte()
                        method = resolved.getMethod(
                            decodeKeyMethodName(nameStart, nameEnd, nameEnd),
                            Any::class.java,
                            Any::class.java,
                        )
                        ClassResolver.methodCache[665901706] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Returns the first length characters; a length larger than the input size makes
            // String throw IndexOutOfBoundsException.
            return String(output, 0, length)
        }

        // Rebuilds a reflected method name used by the key cipher from the encoded byte table.
        private fun decodeKeyMethodName(first: Byte, second: Byte, third: Byte): String {
            // Adds each table byte to a running value, reading from index 4 - third * 2 on, since
            // sourceIndex is incremented before every read. With all arguments 0, length is 1 and
            // the name returns before any table read.
            var sourceIndex = 3 - third * 2
            val length = second * 2 + 1
            var value = 104 - first
            val source = keyNameBytes
            val out = ByteArray(length)
            val last = length - 1
            var outIndex = 0
            // A null table raises the start value by length - 1; only a one-byte name avoids the
            // source!! read.
            if (source == null) {
                value += last
            }
            while (true) {
                out[outIndex] = value.toByte()
                if (outIndex == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                sourceIndex++
                val delta = source!![sourceIndex]
                outIndex++
                value += delta
            }
        }
    }

    /**
     * Restores argumentValue under a key from decodeKey, whose length argument is 19 when
     * AudioTrack.getMinVolume() returns 0.0f.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val transform = decodeKey(
                (signOf(ViewConfiguration.getGlobalActionKeyTimeout()) - 1).toChar(),
                19 - signOf(AudioTrack.getMinVolume()),
                TextUtils.getTrimmedLength(""),
            )
            argumentValue = it.getString(transform.intern())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs each time the view is recreated, so coming back from the back stack
        // applies the color again.
        SystemBarHelper.setStatusBarColor3(activity, R.color.default_secondary)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_pay_in_store_success, container, false)
    }

    override fun clearViewCache() {
        viewCache16.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
