/*
 * Supplies the label and tag strings for two stop-payment result types by decoding stored
 * constants at call time. ConfigStrings implements StopPaymentSummary, and ErrorStrings implements
 * StopPaymentError, which also hands back the VSPError it was built with. Each label() or tag()
 * call computes an offset or mask, passes it to its companion's private decode, and interns the
 * String that decode writes into a one-slot array. The per-character helpers are java.lang.reflect
 * Methods found through ReflectionCache.resolveClass and stored in ReflectionCache.cache under
 * fixed integer keys, so each is looked up once and reused by later calls.
 */
package com.pelvinex.android.vdca.app.security2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.stoppayment3.StopPaymentError
import com.pelvinex.android.vdca.app.stoppayment3.StopPaymentSummary
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import java.lang.reflect.Method
import java.nio.charset.Charset

class PaymentStrings {

    /**
     * Both overrides call the same decode with empty inputs and differ only in the offset they
     * pass, which shifts every table lookup inside decode.
     */
    class ConfigStrings : StopPaymentSummary {

        override fun label(): String {
            // The TextUtils result is added to 127. In the byte branch decode adds this offset to
            // each input byte to pick a table slot, so a byte of -5 with offset 127 reads
            // table[122].
            val offset = TextUtils.getOffsetBefore("", 0) + 127
            val out = arrayOfNulls<Any>(1)
            decode("", null, null, offset, out)
            // intern() returns the pooled instance, so repeated calls give the same String object
            // for equal text. Each branch of decode fills out[0] before it returns normally.
            return (out[0] as String).intern()
        }

        override fun tag(): String {
            // Same flow as label(); the base here is 128 plus the lastIndexOf result.
            val offset = TextUtils.lastIndexOf("", '0', 0, 0) + 128
            val out = arrayOfNulls<Any>(1)
            decode("", null, null, offset, out)
            return (out[0] as String).intern()
        }

        companion object {
            @JvmField
            var nameBytes: ByteArray? = byteArrayOf()

            @JvmField
            var nameOffset: Int = 3

            /**
             * Selects the byte-input branch of decode. It is checked before decodeChars, so while
             * it is true the char and code-array branches are never reached.
             */
            private var decodeBytes: Boolean = true
            private var decodeChars: Boolean = true
            /**
             * Passed through a reflected one-int method to get keyValue, which is subtracted from
             * every table char.
             */
            private var keySeed: Int = 904479446
            /**
             * Substitution table. When it is non-null, each entry is first remapped through a
             * reflected method before any lookup; when it is null, the remap is skipped.
             */
            private var alphabet: CharArray? = charArrayOf()

            // Decodes an encoded string constant into out[0]; the per-character steps are resolved reflectively.
            private fun decode(data: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
                // Only the input that matches the chosen branch is used: bytes when decodeBytes is
                // set, chars when decodeChars is set, and codes otherwise.
                val charInput = chars?.toCharArray()
                val bytes = data?.toByteArray(Charset.forName(""))
                val state = DecodeState6()
                // The remapped table goes into a fresh array, so the stored alphabet is never
                // written.
                var table = alphabet
                if (table != null) {
                    val length = table.size
                    val mapped = CharArray(length)
                    for (index in 0 until length) {
                        val charValue = try {
                            // Fixed-key cache lookup. The first call resolves the class and method
                            // and stores them, and later calls skip the reflection lookup.
                            var method: Any? = ReflectionCache.cache.get(759987564)
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    View.getDefaultSize(0, 0) + 36,
                                    1569 - TextUtils.lastIndexOf("", '0', 0),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                                ) as Class<*>
                                // With the default nameOffset these are both 0, so methodName
                                // builds a one-byte name.
                                val first = (nameOffset - 3).toByte()
                                val second = first
                                val name = arrayOfNulls<Any>(1)
                                methodName(first, second.toInt(), second.toShort(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(759987564, method)
                            }
                            (method as Method).invoke(null, table[index].code) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps failures in InvocationTargetException.
                            // Rethrowing the cause lets callers see the callee's own exception,
                            // and the original is rethrown when there is no cause. The same
                            // pattern follows every reflected call below.
                            throw e.cause ?: e
                        }
                        mapped[index] = charValue
                    }
                    table = mapped
                }
                // keyValue is computed once per decode call and then shared by every character
                // position.
                val keyValue = try {
                    var method: Any? = ReflectionCache.cache.get(-395127224)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 34,
                            (Process.myPid() shr 22) + 1783,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-395127224, method)
                    }
                    (method as Method).invoke(null, keySeed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                if (decodeBytes) {
                    // Input is read back to front. With length 3, positions 0, 1 and 2 read
                    // bytes[2], bytes[1] and bytes[0], so the output order is the reverse of the
                    // storage order.
                    state.length = bytes!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // The signed byte plus the offset gives the table index. That table char
                        // minus keyValue, truncated by toChar(), becomes the output char.
                        result[state.index] =
                            (table!![bytes[state.length - 1 - state.index] + offset].code - keyValue).toChar()
                        // The reflected step advances state.index
                        try {
                            // This uses the same cache key, 864139522, as the char branch, so
                            // whichever branch resolves the method first serves both.
                            var method: Any? = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                val first = 34 - MotionEvent.axisFromString("")
                                val uptimeMillis = SystemClock.uptimeMillis()
                                method = (ReflectionCache.resolveClass(
                                    first,
                                    1853 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Returning here means the later branches run only when decodeBytes is false.
                    out[0] = String(result)
                    return
                }
                // Char branch: the same reverse walk, but the offset is subtracted from each char
                // code rather than added.
                if (decodeChars) {
                    state.length = charInput!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        result[state.index] =
                            (table!![charInput[state.length - 1 - state.index].code - offset].code - keyValue).toChar()
                        try {
                            var method: Any? = ReflectionCache.cache.get(864139522)
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                method = (ReflectionCache.resolveClass(
                                    36 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                    MotionEvent.axisFromString("") + 1853,
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    out[0] = String(result)
                    return
                }
                // Fallback branch for int codes: the same reversal and table arithmetic, but it
                // advances state.index directly instead of through the reflected step.
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] =
                        (table!![codes[state.length - 1 - state.index] - offset].code - keyValue).toChar()
                    state.index++
                }
                out[0] = String(result)
            }

            // Builds a reflected method name from nameBytes into out[0]
            private fun methodName(b1: Byte, i1: Int, s: Short, out: Array<Any?>) {
                // The arguments set the starting values. b1=0, i1=0 and s=0 give position 3, size
                // 1 and value 71, so only result[0] is written and the loop returns on its first
                // pass.
                var position = 3 - b1 * 3
                val size = s * 4 + 1
                var value = i1 * 3 + 71
                val bytes = nameBytes
                val result = ByteArray(size)
                val last = size - 1
                // With no step table, the starting value becomes position minus last instead.
                if (bytes == null) {
                    value = position + -last
                }
                var index = 0
                while (true) {
                    result[index] = value.toByte()
                    if (index == last) {
                        // Each byte is taken unsigned (0..255) and widened to a char, so no
                        // charset is involved.
                        out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                        return
                    }
                    // Each further byte comes from subtracting nameBytes at the next position from
                    // the running value. Reading starts one past the starting position.
                    position++
                    index++
                    value += -bytes!![position]
                }
            }
        }
    }

    /**
     * Error variant: it keeps the VSPError given at construction and decodes its label and tag
     * through a seed-and-key routine that runs forward with running state.
     */
    class ErrorStrings(
        private val vspError: VSPError
    ) : StopPaymentError {

        override fun error(): VSPError {
            return vspError
        }

        override fun label(): String {
            // decode XORs mask into the first seed char. shift goes through toChar() before being
            // added to key char 2, so only its low 16 bits matter.
            val mask = (TextUtils.indexOf("", '0', 0, 0) + 56836).toChar()
            // Color.argb(0,0,0,0) packs four zero components into 0, which leaves shift at the
            // literal value.
            val shift = 1106149224 - Color.argb(0, 0, 0, 0)
            val out = arrayOfNulls<Any>(1)
            decode("", mask, shift, "", "", out)
            return (out[0] as String).intern()
        }

        override fun tag(): String {
            // Same flow as label(), with a different mask base and a shift taken from
            // TextUtils.indexOf.
            val mask = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 54483).toChar()
            val shift = TextUtils.indexOf("", "", 0, 0)
            val out = arrayOfNulls<Any>(1)
            decode("", mask, shift, "", "", out)
            return (out[0] as String).intern()
        }

        companion object {
            @JvmField
            var nameBytes: ByteArray? = byteArrayOf()

            @JvmField
            var nameOffset: Int = 142

            /**
             * The output step XORs each of these three keys with one shared 64-bit constant. None
             * depends on the loop position, so together they act as one fixed mask per call.
             */
            private var longKey: Long = -3529287927187035047L
            private var intKey: Int = -583313992
            private var charKey: Char = '\u55b8'

            // Decodes an encoded string constant into out[0]; the per-character steps are resolved reflectively.
            private fun decode(seed: String?, mask: Char, shift: Int, key: String?, data: String?, out: Array<Any?>) {
                val input = data?.toCharArray()
                val keyChars = key?.toCharArray()
                val seedChars = seed?.toCharArray()
                val state = DecodeState7()
                // Seed, key and data must be non-null, or the !! reads throw. The seed needs at
                // least 4 chars for index % 4, and the key needs at least 3 for keyCopy[2].
                val length = seedChars!!.size
                val seedCopy = CharArray(length)
                val length1 = keyChars!!.size
                val keyCopy = CharArray(length1)
                // Working copies keep the caller's arrays untouched, while seedCopy and keyCopy
                // are rewritten in place as the loop runs.
                System.arraycopy(seedChars, 0, seedCopy, 0, length)
                System.arraycopy(keyChars, 0, keyCopy, 0, length1)
                // Only seed char 0 is masked and only key char 2 is shifted, each once per call,
                // before the loop.
                seedCopy[0] = (seedCopy[0].code xor mask.code).toChar()
                keyCopy[2] = (keyCopy[2].code + shift.toChar().code).toChar()
                val length2 = input!!.size
                val result = CharArray(length2)
                state.index = 0
                while (state.index < length2) {
                    // first and second both come from reflected calls on state. first indexes
                    // keyCopy, and second indexes seedCopy and is the keyCopy slot written back.
                    val first = try {
                        var method: Any? = ReflectionCache.cache.get(604072804)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                35 - Drawable.resolveOpacity(0, 0),
                                (Process.myPid() shr 22) + 540,
                                View.MeasureSpec.getMode(0).toChar()
                            ) as Class<*>
                            // b1=-1 and b2=0 make methodName start at value 98 with size 1, so it
                            // builds a one-byte name.
                            val b1: Byte = -1
                            val b2 = (b1 + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            methodName(b1, b2.toInt(), b2.toShort(), name)
                            method = type.getMethod(name[0] as String, Any::class.java)
                            ReflectionCache.cache.put(604072804, method)
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val second = try {
                        var method: Any? = ReflectionCache.cache.get(-848850641)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                35 - Color.green(0),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1852,
                                View.resolveSize(0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java)
                            ReflectionCache.cache.put(-848850641, method)
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Seed chars cycle every 4 positions, so positions 0 and 4 both read
                    // seedCopy[0]. The char code is scaled by 32718 before the reflected update.
                    val mixed = seedCopy[state.index % 4].code * 32718
                    val keyChar = keyCopy[first]
                    // This call is made only for its effect on state; its return value is
                    // discarded.
                    try {
                        var method: Any? = ReflectionCache.cache.get(615826438)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                1009 - ExpandableListView.getPackedPositionType(0L),
                                View.MeasureSpec.getMode(0).toChar()
                            ) as Class<*>
                            // b2 becomes 1 and s becomes 0, so methodName starts at 97 with size
                            // 1.
                            val b1: Byte = -1
                            val b2 = (-b1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            methodName(b1, b2.toInt(), (b2 - 1).toShort(), name)
                            method = type.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(615826438, method)
                        }
                        (method as Method).invoke(null, state, mixed, keyChar.code)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The second round scales seedCopy[second] and pairs it with the same
                    // keyCopy[first] char.
                    val mixed2 = seedCopy[second].code * 32718
                    val keyChar2 = keyCopy[first]
                    val charValue = try {
                        var method: Any? = ReflectionCache.cache.get(-180882360)
                        if (method == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.resolveClass(
                                35 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                                69 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (54457 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-180882360, method)
                        }
                        (method as Method).invoke(null, mixed2, keyChar2.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // These write-backs feed later positions. The new key char and state.value
                    // replace slot second, so each output depends on the earlier steps, and the
                    // chars cannot be produced out of order.
                    keyCopy[second] = charValue
                    seedCopy[second] = state.value
                    // The output char is the input char XOR the updated seed char XOR the fixed
                    // key mask. The int and char key terms are narrowed before being widened
                    // again, and the final toInt().toChar() keeps only the low 16 bits.
                    result[state.index] = ((input[state.index].code xor seedCopy[second].code).toLong() xor
                            (longKey xor 0x4be1c877dd3b55b8L) xor
                            (intKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                            (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    // Unlike ConfigStrings, the index advances here, and the input is walked front
                    // to back.
                    state.index++
                }
                out[0] = String(result)
            }

            // Builds a reflected method name from nameBytes into out[0]
            private fun methodName(b1: Byte, i: Int, s: Short, out: Array<Any?>) {
                // With the arguments used here, i=0 gives a start of 98 and i=1 gives 97. s=0
                // gives size 1, so nameBytes is not read.
                var value = 98 - i
                val bytes = nameBytes
                val size = s * 2 + 1
                var position = b1 + 4
                val result = ByteArray(size)
                val last = size - 1
                // With no step table, the start value is raised by last.
                if (bytes == null) {
                    value += last
                }
                var index = 0
                while (true) {
                    // position advances before the write, so the first table read is at b1+5,
                    // which is 4 for b1=-1.
                    position++
                    result[index] = value.toByte()
                    val next = index + 1
                    if (index == last) {
                        out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                        return
                    }
                    // Bytes are added here, the opposite of ConfigStrings.methodName, which
                    // subtracts them.
                    value = bytes!![position] + value
                    index = next
                }
            }
        }
    }
}
