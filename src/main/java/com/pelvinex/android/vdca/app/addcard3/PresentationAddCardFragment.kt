/*
 * Hosts the add-card form. newInstance packs a card response, three optional strings, a reuse flag
 * and an optional billing address into the fragment arguments, and onCreate reads them back to
 * initialize an AddCardViewModel scoped to this fragment, next to a PresentationStateViewModel
 * shared through the activity. Every argument and intent-extra key is built at run time by one of
 * the companion's decoding helpers, which look up their per-character transforms by reflection and
 * keep them in ReflectionCache. onViewCreated routes view-model events to field errors, status
 * messages and progress, and routes the form's focus, text and click events back into the view
 * model. The keys written in newInstance and read in onCreate must decode to the same strings, or
 * the values will not round-trip.
 */
package com.pelvinex.android.vdca.app.addcard3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker as EventSubmitter
import com.pelvinex.android.vdca.app.billing.BillingAddress
import com.pelvinex.android.vdca.app.cardform.CardField
import com.pelvinex.android.vdca.app.card.PresentationAddCardResponse
import com.pelvinex.android.vdca.app.card3.AddCardViewModel
import com.pelvinex.android.vdca.app.card3.PresentationStateViewModel
import com.pelvinex.android.vdca.app.cipher.ReverseLoopState
import com.pelvinex.android.vdca.app.cipher.ShiftLoopState
import com.pelvinex.android.vdca.app.cipher.XorLoopState
import com.pelvinex.android.vdca.app.stringcrypt.CardNumberValidator
import com.pelvinex.android.vdca.app.stringcrypt.TextFormatter
import com.pelvinex.android.vdca.app.stringcrypt.ShiftStringDecoder
import com.pelvinex.mobileEnablement.ui.textField.setOnTextChanged
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.stepup4.MpiMessageBuilder
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepPresentationAddCardBinding
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.mobileEnablement.uiBase.StatusMessageFragment
import java.io.Serializable
import java.lang.reflect.Method

/**
 * The fragment's order of use is onCreate (view models and arguments), then onCreateView
 * (binding), then onViewCreated (observers and listeners). revealCard depends on the binding and
 * on the shared view model that onCreate sets up.
 */
class PresentationAddCardFragment : ViewModelFragment() {
    /**
     * Assigned only in onCreateView, so any access before the view is inflated throws an
     * uninitialized-property exception.
     */
    private lateinit var binding: FragmentMepPresentationAddCardBinding
    /**
     * Assigned in onCreate. The observers in onViewCreated depend on it already holding the
     * initialized AddCardViewModel.
     */
    private lateinit var viewModel: AddCardViewModel
    /**
     * Nullable because it is fetched from the host activity, which may be absent. Its handle is
     * passed to the fragment view model as saved state.
     */
    private var sharedViewModel2: PresentationStateViewModel? = null
    /**
     * Read from the arguments in onCreate, and true when there are no arguments. It is returned by
     * isBackHandled, and through that it also decides whether loading events are forwarded as
     * progress.
     */
    private var autoAdvance: Boolean = false

    companion object {
        /**
         * Byte deltas read by decodeName when the requested name is longer than one character.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * When true, decodeTable reads its indices from the byte form of the source string, and
         * the other two branches are never reached.
         */
        private var useByteSource: Boolean = true
        /**
         * Checked only when useByteSource is false. It makes decodeTable read indices from the
         * chars of the chars argument.
         */
        private var useCharSource: Boolean = true
        /**
         * Passed to a reflected Int-to-Int method, and the result is subtracted from every char
         * that decodeTable produces.
         */
        private var tableSeed: Int = 904479460
        /**
         * Lookup table for decodeTable. Each call maps a local copy of it through a reflected
         * method, so the companion field itself is never reassigned.
         */
        private var charTable: CharArray? = charArrayOf()
        /**
         * Second argument to the reflected (Int, Int) to Char transform that decodeShifted applies
         * to each char.
         */
        private var charKey: Int = 324602549

        /**
         * Byte deltas read by decodeCompanionName. They are added, not subtracted as in
         * decodeName.
         */
        private var companionNameBytes: ByteArray? = byteArrayOf()
        /**
         * Only its lowest bit is used. With the current value of 79 (odd), the method name for the
         * mixing step is requested as a single character.
         */
        private var nameSalt: Int = 79
        /**
         * Each of these three values is xor-ed with the same 64-bit mask before decodeXor uses it,
         * so none of them is used as written.
         */
        private var xorSeed: Long = 5467871839742809528L
        private var xorInt: Int = -583313992
        private var xorChar: Char = '\u9292'

        /**
         * Defaults let callers pass only the card response. Every key below is interned, so it is
         * one canonical String instance for the Bundle lookup.
         */
        fun newInstance(
            data: PresentationAddCardResponse,
            responseData: String? = null,
            guid: String? = null,
            issuer: String? = null,
            reuse: Boolean = false,
            address: BillingAddress? = null
        ) = PresentationAddCardFragment().apply {
            // The Bundle is attached to the fragment before it is returned, so the values survive
            // fragment recreation by the system.
            arguments = Bundle().apply {
                // The unchecked cast to Serializable means the response type must implement it, or
                // a ClassCastException is thrown here.
                putSerializable(decodeXor("", (Process.myPid() shr 22).toChar(),
                    1 - AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
                    "", "").intern(), data as Serializable)
                putString(decodeXor("", View.resolveSize(0, 0).toChar(), View.resolveSizeAndState(0, 0, 0),
                    "", "").intern(), responseData)
                putString(decodeXor("", ExpandableListView.getPackedPositionType(0L).toChar(),
                    ViewConfiguration.getKeyRepeatDelay() shr 16, "", "").intern(), guid)
                putString(decodeXor("", (41236 - (Process.myPid() shr 22)).toChar(),
                    SystemClock.elapsedRealtime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } - 1,
                    "", "").intern(), issuer)
                putBoolean(decodeXor("", (Color.green(0) + 38562).toChar(), Process.myTid() shr 22,
                    "", "").intern(), reuse)
                // The nullable cast lets a missing billing address be stored as null rather than
                // failing.
                putSerializable(decodeXor("", (-16720501 - Color.rgb(0, 0, 0)).toChar(),
                    ViewConfiguration.getScrollBarSize() shr 8, "", "").intern(), address as Serializable?)
            }
        }

        // Rebuilds a string from the lookup table, reading the source indices backwards.
        private fun decodeTable(source: String?, codes: IntArray?, chars: String?, offset: Int): String {
            // Both possible index sources are prepared up front. Which one is used is decided
            // later by the two companion flags, and the codes array is the fallback.
            val charSource = chars?.toCharArray()
            val byteSource = if (source != null) (source as java.lang.String).getBytes("") else null
            // The index and length live in a shared state object rather than in local variables
            // because a reflected method advances the index in two of the three loops.
            val state = ReverseLoopState()
            var table = charTable
            // Each table char is replaced by the char that a static Int-to-Char method returns for
            // its code. Only the local variable receives the mapped table.
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var i = 0
                while (i < length) {
                    val c = table[i]
                    val mapped = try {
                        // Reflection lookups are cached under a fixed integer key, so the class
                        // and method are resolved once per process and later calls reuse the same
                        // Method.
                        var method = ReflectionCache.cache.get(759987564)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                36 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                View.MeasureSpec.getMode(0) + 1570,
                                (KeyEvent.getMaxKeyCode() shr 16).toChar()) as Class<*>
                            method = type.getMethod(decodeName(0, 0, 1), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(759987564, method)
                        }
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps failures in InvocationTargetException. Rethrowing
                        // the cause makes the transform's own exception reach the caller.
                        throw e.cause ?: e
                    }
                    decoded[i] = mapped
                    i++
                }
                table = decoded
            }
            // The shift is computed once per call from tableSeed and applied equally to every
            // output char.
            val shift = try {
                var method = ReflectionCache.cache.get(-395127224)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(
                        35 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        1783 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                        (-16777216 - Color.rgb(0, 0, 0)).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, method)
                }
                (method as Method).invoke(null, tableSeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Output position i reads the source from the end, at length minus 1 minus i, then
            // looks up the table and subtracts shift. For example, with byte indices [2, 5] and
            // offset 1, out[0] takes table[6] and out[1] takes table[3].
            if (useByteSource) {
                state.length = byteSource!!.size
                val out = CharArray(state.length)
                state.index = 0
                // This loop never increments state.index itself. It relies on the reflected call
                // receiving the state object to move the index forward.
                while (state.index < state.length) {
                    // Bytes are signed, so a negative byte plus offset must still be a valid table
                    // index.
                    out[state.index] = (table!![byteSource[state.length - 1 - state.index] + offset].code - shift).toChar()
                    try {
                        var method = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                1852 - View.resolveSize(0, 0),
                                ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(out)
            }
            // Same reversed read as the byte branch, but here offset is subtracted from each char
            // code instead of added.
            if (useCharSource) {
                state.length = charSource!!.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // For example, a char with code 130 and an offset of 127 selects table[3].
                    out[state.index] = (table!![charSource[state.length - 1 - state.index].code - offset].code - shift).toChar()
                    try {
                        var method = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            val cpuTime = Process.getElapsedCpuTime()
                            method = (ReflectionCache.loadClass(
                                Drawable.resolveOpacity(0, 0) + 35,
                                (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 1851,
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(out)
            }
            // Fallback branch used when both source flags are off. Unlike the other branches, it
            // advances the index directly.
            state.length = codes!!.size
            val out = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                out[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - shift).toChar()
                state.index++
            }
            return String(out)
        }

        // Shifts each source char, maps it through the loaded transform, then optionally rotates and reverses.
        private fun decodeShifted(start: Int, length: Int, rotation: Int, reverse: Boolean, source: String?): String {
            // Work happens in three stages: shift and map every char, rotate left, then reverse.
            // Rotation is applied before reversal.
            val chars = source?.toCharArray()
            val state = ShiftLoopState()
            var out = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Every one of the first length chars of the source is read, so the source must
                // have at least length chars.
                state.current = chars!![state.index]
                // The start value is added to the raw code before mapping. For example, start 3
                // and code 65 give 68, which is then passed to the transform.
                out[state.index] = (start + state.current.code).toChar()
                val position = state.index
                val c = out[position]
                val mapped = try {
                    var method = ReflectionCache.cache.get(1538736514)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(
                            View.MeasureSpec.getSize(0) + 35,
                            1747 - TextUtils.lastIndexOf("", '0', 0),
                            (40782 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, c.code, charKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                out[position] = mapped
                try {
                    var method = ReflectionCache.cache.get(1430869367)
                    if (method == null) {
                        val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = ReflectionCache.loadClass(
                            42 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            293 - ExpandableListView.getPackedPositionGroup(0L),
                            ((if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) - 1).toChar()) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation places. For "abcde" with rotation 2, copy[0..1] moves to
            // out[3..4] and copy[2..4] moves to out[0..2], giving "cdeab". Rotation must not
            // exceed length, or System.arraycopy throws IndexOutOfBoundsException.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(out, 0, copy, 0, length)
                System.arraycopy(copy, 0, out, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, out, 0, length - state.rotation)
            }
            // Reversal runs on the rotated result, so "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = out[length - state.index - 1]
                    try {
                        var method = ReflectionCache.cache.get(1430869367)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                42 - (Process.myTid() shr 22),
                                (ViewConfiguration.getTapTimeout() shr 16) + 293,
                                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()) as Class<*>
                            method = type.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out = reversed
            }
            return String(out)
        }

        // Builds a method name from the name bytes.
        private fun decodeName(first: Int, second: Int, third: Byte): String {
            val source = nameBytes
            // The third argument picks the first value. Each later byte equals the previous value
            // minus the next byte of nameBytes, starting at index first times 2 plus 4.
            var value = 121 - third * 50
            var position = first * 2 + 4
            // With second equal to 0 the size is 1, so the loop returns right after writing the
            // first value and never reads nameBytes. Every call shown uses second equal to 0.
            val size = 1 - second * 2
            val out = ByteArray(size)
            val last = size - 1
            var index = 0
            // A null table changes the first value to last minus position and moves the read
            // position forward by one.
            if (source == null) {
                value = last + -position
                position++
            }
            while (true) {
                out[index] = value.toByte()
                if (index == last) {
                    // Each byte is widened with a 0xFF mask, so the bytes map one-to-one to chars
                    // 0 to 255 with no charset involved.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                }
                index++
                value += -source!![position]
                position++
            }
        }

        // Decodes a bundle key by xor-mixing the source with a rolling key and table.
        private fun decodeXor(key: String?, seed: Char, shift: Int, table: String?, source: String?): String {
            // The key and table are copied first, so the callers' strings are never changed while
            // the rolling state is updated.
            val chars = source?.toCharArray()
            val tableChars = table?.toCharArray()
            val keyChars = key?.toCharArray()
            val state = XorLoopState()
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // The seed adjusts only the first key char, and the shift adjusts only the third table
            // char. The rest are used as given.
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            tableCopy[2] = (tableCopy[2].code + shift.toChar().code).toChar()
            val outLength = chars!!.size
            val out = CharArray(outLength)
            state.index = 0
            while (state.index < outLength) {
                // Both the table index and the key index come from reflected methods that read the
                // shared state, so the positions used at each step depend on earlier steps.
                val tableIndex = try {
                    var method = ReflectionCache.cache.get(604072804)
                    if (method == null) {
                        val cpuTime = Process.getElapsedCpuTime()
                        val friction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                            541 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1),
                            ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) - 1).toChar()) as Class<*>
                        method = type.getMethod(decodeCompanionName(0, 0, 0), Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    var method = ReflectionCache.cache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            AndroidCharacter.getMirror('0').code - 13,
                            (Process.myPid() shr 22) + 1852,
                            TextUtils.getTrimmedLength("").toChar()) as Class<*>)
                            .getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The index modulo 4 means only the first four key chars feed this product, in a
                // repeating cycle.
                val product = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                // This call receives the state, the product and a table char, and returns nothing.
                // The line after the next mapping reads state.carry, so this call is where the
                // state gets updated.
                try {
                    var method = ReflectionCache.cache.get(615826438)
                    if (method == null) {
                        val complexValue = TypedValue.complexToFloat(0)
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                            (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 1009,
                            (TextUtils.lastIndexOf("", '0') + 1).toChar()) as Class<*>
                        // With nameSalt at 79, first is 1 and second is 0, so decodeCompanionName
                        // is asked for a one-character name that starts from 97.
                        val first = (nameSalt and 1).toByte()
                        val second = (first - 1).toByte()
                        method = type.getMethod(decodeCompanionName(first.toShort(), second, second.toInt()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, product, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyProduct = keyCopy[keyIndex].code * 32718
                val nextTableChar = tableCopy[tableIndex]
                val mapped = try {
                    var method = ReflectionCache.cache.get(-180882360)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.loadClass(
                            Gravity.getAbsoluteGravity(0, 0) + 34,
                            70 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                            (54458 - ExpandableListView.getPackedPositionType(0L)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, keyProduct, nextTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The table and the key are both rewritten at keyIndex, so later output chars see
                // the updated values.
                tableCopy[keyIndex] = mapped
                keyCopy[keyIndex] = state.carry
                val position = state.index
                // The source char is xor-ed with the current key char, then with the unmasked
                // xorSeed. The next line also xor-s in the unmasked xorInt and xorChar and keeps
                // the low 16 bits as the output char.
                val mixed = (chars[state.index].code xor keyCopy[keyIndex].code).toLong() xor (xorSeed xor 0x4be1c877dd3b55b8L)
                out[position] = ((xorInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                    (xorChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(out)
        }

        // Builds a method name from the companion name bytes.
        private fun decodeCompanionName(first: Short, second: Byte, third: Int): String {
            // The first value is 98 minus first. Each later byte adds the next companionNameBytes
            // entry, starting at index 4 minus second times 4.
            var value = 98 - first
            var position = 4 - second * 4
            // With third equal to 0, as in both calls shown, the size is 1 and the method returns
            // the first value alone.
            val size = third * 2 + 1
            val source = companionNameBytes
            val out = ByteArray(size)
            var index = -1
            val last = size - 1
            // A null source moves the first value up by the current position, and the position
            // then moves forward by one.
            if (source == null) {
                value += position++
                index = -1
            }
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) {
                    return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                }
                val next = source!![position]
                position++
                value = next + value
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping this view model to the activity lets it carry state and progress between this
        // fragment and the flow's other steps.
        sharedViewModel2 = activity?.let { ViewModelProviders.of(it).get(PresentationStateViewModel::class.java) }
        viewModel = ViewModelProviders.of(this).get(AddCardViewModel::class.java).apply {
            // The saved-state handle must be set before initialize, so the view model has it
            // available during initialization.
            savedState = sharedViewModel2?.handle
            // The double-bang assertion makes a missing or null card response throw immediately. A
            // fragment not created through newInstance fails here.
            initialize(
                arguments?.getSerializable(decodeTable("", null, null, 126 - Process.getGidForName("")).intern())!! as PresentationAddCardResponse,
                mapOf(
                    decodeTable("", null, null, 127 - Gravity.getAbsoluteGravity(0, 0)).intern() to
                        arguments?.getString(decodeTable("", null, null, 127 - (Process.myTid() shr 22)).intern()),
                    decodeShifted(Drawable.resolveOpacity(0, 0) + 228, 10 - Gravity.getAbsoluteGravity(0, 0),
                        6 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), true, "").intern() to
                        arguments?.getString(decodeShifted(View.MeasureSpec.getMode(0) + 228, Color.blue(0) + 10,
                            6 - (KeyEvent.getMaxKeyCode() shr 16), true, "").intern()),
                    decodeTable("", null, null, 127 - TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }).intern() to
                        arguments?.getString(decodeTable("", null, null, Color.rgb(0, 0, 0) + 16777343).intern())
                ),
                arguments?.getSerializable(decodeShifted(View.MeasureSpec.getMode(0) + 228,
                    AndroidCharacter.getMirror('0').code - 34,
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 10, false, "").intern()) as BillingAddress?,
                activity?.intent?.getBooleanExtra(decodeTable("", null, null, 128 - ViewConfiguration.getScrollFriction()
                    .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }).intern(), false) ?: false,
                activity?.intent?.getBooleanExtra(decodeShifted(TextUtils.getTrimmedLength("") + 225,
                    25 - TextUtils.getOffsetAfter("", 0), TextUtils.indexOf("", "") + 23, false, "").intern(), false) ?: false,
                activity?.intent?.getBooleanExtra(decodeShifted(224 - Color.alpha(0),
                    TextUtils.lastIndexOf("", '0', 0, 0) + 19,
                    5 - PointF.length(0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
                    false, "").intern(), false) ?: false)
        }
        // The fallback to true applies only when the arguments themselves are null. When arguments
        // exist but lack the key, getBoolean returns false.
        autoAdvance = arguments?.getBoolean(decodeTable("", null, null, 126 - MotionEvent.axisFromString("")).intern()) ?: true
    }

    /**
     * Returns the flag read from the arguments without consulting the view model.
     */
    override fun isBackHandled(): Boolean = autoAdvance

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching it to the container, which is what the
        // framework expects from onCreateView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mep_presentation_add_card, container, false)
        // The binding gets the view model so the layout expressions can reach its properties.
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * Records a screen action on each call, then defers the real decision to the base class.
     */
    override fun isBackBlocked(): Boolean {
        EventSubmitter.trackScreenAction(
            decodeTable("", null, null, KeyEvent.getModifierMetaStateMask().toByte() + 128).intern(),
            decodeTable("", null, null, 127 - Color.alpha(0)).intern())
        return super.isBackBlocked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All observers use viewLifecycleOwner, so they are detached when the view is destroyed
        // and do not leak past onDestroyView.
        with(viewModel) {
            // Each event pairs a field with a message. The message is routed to the matching
            // input's error display.
            fieldUpdateEvent.observe(viewLifecycleOwner, Observer {
                val field = it.first
                when (field) {
                    CardField.PAN_NUMBER -> binding.editPresentationCardNumber.onError(it.second)
                    CardField.EXPIRATION -> binding.editPresentationExpires.onError(it.second)
                    CardField.CVV -> binding.editPresentationCvv.onError(it.second)
                    CardField.CARD_NICKNAME -> binding.editPresentationCardNickname.onError(it.second)
                    // The billing address fields may be absent, and the safe calls then drop the
                    // error silently.
                    CardField.ADDRESS_LINE_1 -> binding.layoutPresentationBillingAddress.addressLine1Field()?.onError?.invoke(it.second)
                    CardField.ADDRESS_LINE_2 -> binding.layoutPresentationBillingAddress.addressLine2Field()?.onError?.invoke(it.second)
                    CardField.CITY -> binding.layoutPresentationBillingAddress.cityField()?.onError?.invoke(it.second)
                    CardField.STATE -> binding.layoutPresentationBillingAddress.stateField()?.onError?.invoke(it.second)
                    CardField.POSTAL_CODE -> binding.layoutPresentationBillingAddress.postalCodeField()?.onError?.invoke(it.second)
                    else -> {}
                }
            })
            // An error event stores the value on the shared model, advances the flow with the
            // billing flag, and starts the reveal animation. The reveal advances the flow again
            // when it ends.
            errorEvent.observe(viewLifecycleOwner, Observer<String> {
                sharedViewModel.setPendingValue(it)
                sharedViewModel.showNextStep(viewModel.isBillingEnabled())
                revealCard()})
            // A message event also stores the value, but saves the profile instead of advancing.
            messageEvent.observe(viewLifecycleOwner, Observer<String> {
                sharedViewModel.setPendingValue(it)
                sharedViewModel.saveProfile()
            })
            // The cast throws ClassCastException unless this fragment actually extends
            // StatusMessageFragment.
            navigationEvent.observe(viewLifecycleOwner, Observer<String> { (this@PresentationAddCardFragment as StatusMessageFragment).showStatusMessage(StatusMessageType.ERROR, it) })
            // Verification needs an activity, so events that arrive while the fragment is detached
            // are ignored.
            billingEvent.observe(viewLifecycleOwner, Observer {
                activity?.let { activity ->
                    viewModel.resolveVerificationMethod(it.first, it.second, activity)
                }
            })
            dialogLiveData.observe(viewLifecycleOwner, Observer {
                viewModel.dialogLiveData.observe(viewLifecycleOwner, CardEventObserver(this@PresentationAddCardFragment))
            })
            // Progress is forwarded only while isBackHandled returns true, meaning the
            // auto-advance argument is true or absent.
            loadingEvent.observe(viewLifecycleOwner, Observer {
                if (isBackHandled()) {
                    sharedViewModel.postProgress(it)
                }
            })
        }
        with(binding) {
            // Captures the fragment's view model under a local name so that, inside the binding
            // scope, the name refers to the fragment's field and not to the binding's property.
            val viewModel = this@PresentationAddCardFragment.viewModel
            // Field enablement is set once from the view model during setup. Nothing here
            // re-evaluates it later.
            editPresentationCvv.isEnabled = viewModel.isCvvRequired()
            editPresentationCardNickname.isEnabled = viewModel.isNicknameEnabled()
            // Card number and expiry input get their formatters only when the field supports one,
            // as the method name suggests.
            editPresentationCardNumber.setFormatterIfPresent(CardNumberValidator())
            editPresentationExpires.setFormatterIfPresent(ShiftStringDecoder())

            // The view model receives the three expiry messages: empty, invalid and already
            // expired.
            viewModel.buildFormFields(
                this@PresentationAddCardFragment.getString(R.string.card_empty_error_expiration_date),
                this@PresentationAddCardFragment.getString(R.string.card_text_error_invalid_date),
                this@PresentationAddCardFragment.getString(R.string.card_text_error_already_expired))
            // Each focus change is reported so the view model can validate the field when it loses
            // focus.
            editPresentationCardNumber.setOnFocusChangeListener { _, hasFocus ->
                viewModel.notifyFieldChanged(CardField.PAN_NUMBER, hasFocus)
            }
            editPresentationExpires.setOnFocusChangeListener { _, hasFocus ->
                viewModel.notifyFieldChanged(CardField.EXPIRATION, hasFocus)
            }
            editPresentationCvv.setOnFocusChangeListener { _, hasFocus ->
                viewModel.notifyFieldChanged(CardField.CVV, hasFocus)
            }
            editPresentationCardNickname.setOnFocusChangeListener { _, hasFocus ->
                viewModel.notifyFieldChanged(CardField.CARD_NICKNAME, hasFocus)
            }
            // The nickname is pushed on every text change, unlike the card fields, which report
            // only on focus changes.
            editPresentationCardNickname.setOnTextChanged {
                viewModel.updateField(CardField.CARD_NICKNAME, editPresentationCardNickname.text.toString())
            }
            // The focused view is matched against each billing field in turn. A view that matches
            // none of them is ignored, and no event is sent.
            layoutPresentationBillingAddress.setOnFocusChanged{
                    text, hasFocus ->
                when (text) {
                    layoutPresentationBillingAddress.addressLine1Field() -> viewModel.notifyFieldChanged(
                        CardField.ADDRESS_LINE_1,
                        hasFocus,
                        text.text.toString()
                    )
                    layoutPresentationBillingAddress.addressLine2Field() -> viewModel.notifyFieldChanged(
                        CardField.ADDRESS_LINE_2,
                        hasFocus,
                        text.text.toString()
                    )
                    layoutPresentationBillingAddress.cityField() -> viewModel.notifyFieldChanged(
                        CardField.CITY,
                        hasFocus,
                        text.text.toString()
                    )
                    layoutPresentationBillingAddress.stateField() -> viewModel.notifyFieldChanged(
                        CardField.STATE,
                        hasFocus,
                        text.text.toString()
                    )
                    layoutPresentationBillingAddress.postalCodeField() -> viewModel.notifyFieldChanged(
                        CardField.POSTAL_CODE,
                        hasFocus,
                        text.text.toString()
                    )
                }
            }

            // The billing address is read at click time, so the submission uses what is currently
            // typed.
            btnPresentationContinue.setOnClickListener { viewModel.submitCard(binding.layoutPresentationBillingAddress.billingAddress()) }

            // Descriptions are built once from the current text and hint, and are not refreshed by
            // these listeners when the text changes. Only the nickname passes false for the last
            // flag.
            context?.let {
                layoutPresentationCardNumber.contentDescription =
                    MpiMessageBuilder.buildEditMessage(it, editPresentationCardNumber.text.toString(), editPresentationCardNumber.hint.toString(), true)
                layoutPresentationExpires.contentDescription =
                    MpiMessageBuilder.buildEditMessage(it, editPresentationExpires.text.toString(), editPresentationExpires.hint.toString(), true)
                layoutPresentationCvv.contentDescription =
                    MpiMessageBuilder.buildEditMessage(it, editPresentationCvv.text.toString(), editPresentationCvv.hint.toString(), true)
                layoutPresentationCardNickname.contentDescription =
                    MpiMessageBuilder.buildEditMessage(it, editPresentationCardNickname.text.toString(), editPresentationCardNickname.hint.toString(), false)
            }
        }
    }

    private fun revealCard() {
        // Animates a property, named by decodeShifted, on the continue button from 1 to 0 over 150
        // ms. This runs alongside the reveal.
        ObjectAnimator.ofFloat(binding.btnPresentationContinue,
            decodeShifted(226 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                Process.getElapsedCpuTime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } + 4,
                1 - View.MeasureSpec.makeMeasureSpec(0, 0), false, "").intern(),
            1f, 0f).run {
            duration = 150L
            start()
        }
        // The radius is the card's larger side times 1.1. For a 300 by 200 card, the reveal grows
        // to 330 pixels.
        val radius = Math.max(binding.cardView.width, binding.cardView.height)
        // Integer division gives the button's center. A button at x equal to 100 with width 81
        // gives 140.
        val x = binding.btnPresentationContinue.x + (binding.btnPresentationContinue.width / 2)
        val y = binding.btnPresentationContinue.y + (binding.btnPresentationContinue.height / 2)
        ViewAnimationUtils.createCircularReveal(binding.cardView, x.toInt(), y.toInt(), 0f, radius * 1.1f).apply {
            duration = 300L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The shared model advances without arguments only once the reveal has
                    // finished.
                    sharedViewModel.showNextStep()
                }
            })
            // The card must be visible before start, or the reveal would animate a view that is
            // not drawn.
            binding.cardView.visibility = View.VISIBLE
            binding.cardView.setBackgroundColor(ContextCompat.getColor(binding.cardView.context, R.color.mep_blue_00))
            start()
        }
    }

}
