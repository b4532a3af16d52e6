/*
 * Wraps ErrorHandler.handle as a one-argument function reference bound to the handler given at
 * construction, so a Throwable passed in comes back as that handler's StringValue. The reference's
 * name and signature strings come from the companion's helpers. decodeString runs sixteen mixing
 * rounds over each character pair and truncates to a requested length. decodeBytes builds short
 * method names from encodedBytes. invokeCached keeps reflectively resolved Method objects in
 * ReflectionCache by integer key, so later calls reuse them.
 */
package com.pelvinex.android.vdca.app.enrollotp

import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.text.ErrorHandler
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ErrorHandler.handle; name and signature are decoded at construction.
internal class ThrowableStringMapper(errorHandler: Any?) : FunctionReferenceImpl(
    1, errorHandler, ErrorHandler::class.java, decodeName(), decodeSignature(), 0
), Function1<Any?, Any?> {

    /**
     * The receiver is the errorHandler passed to the constructor; any other type fails this cast
     * with ClassCastException.
     */
    fun toMessage(t: Throwable): StringValue {
        return (receiver as ErrorHandler).handle(t)
    }

    /**
     * A null or non-Throwable argument makes the cast throw before the handler runs.
     */
    override fun invoke(t: Any?): Any? {
        return toMessage(t as Throwable)
    }

    companion object {
        private var encodedBytes: ByteArray? = byteArrayOf()
        /**
         * These key characters feed decodeString: charB and charE enter the shifted terms, while
         * charC and charD are handed to the reflective helper.
         */
        private var charD: Char = '\ub4d2'
        private var charB: Char = '\u69dc'
        private var charC: Char = '\u9872'
        private var charE: Char = '\ueac4'

        private fun decodeName(): String {
            // '0' has no mirror, so getMirror returns it unchanged: 48 - 40 gives a length of 8.
            val length = AndroidCharacter.getMirror('0').code - 40
            val out = arrayOfNulls<Any>(1)
            decodeString("", length, out)
            return (out[0] as String).intern()
        }

        private fun decodeSignature(): String {
            val minVolume = AudioTrack.getMinVolume()
            // The sign of the minimum volume (-1, 0 or 1) is added to 77; a minimum of 0.0 gives
            // 77.
            val length = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 77
            val out = arrayOfNulls<Any>(1)
            decodeString("", length, out)
            return (out[0] as String).intern()
        }

        // Looks up the helper method once per key, caches it and invokes it statically;
        // a wrapped failure is rethrown as its cause.
        private fun invokeCached(key: Int, args: Array<Any?>, resolve: () -> Method): Any? {
            try {
                var method = ReflectionCache.methodCache[key]
                if (method == null) {
                    method = resolve()
                    ReflectionCache.methodCache[key] = method
                }
                // Passing null as the receiver means the cached method is called as a static
                // method.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // The whole block is caught, so failures from resolve() or the cache are also
                // unwrapped whenever they carry a cause.
                throw e.cause ?: e
            }
        }

        /**
         * Produces 1 + 4*length bytes. The first byte is 104 - key, and each later byte subtracts
         * encodedBytes[counter] after counter is advanced. With length 0, as every caller passes,
         * one byte is written and the table is never read.
         */
        private fun decodeBytes(length: Short, key: Short, start: Byte, outResult: Array<Any?>) {
            val index = 1 + (length * 4)
            var counter = start + 4
            val bytes = encodedBytes
            var value = 104 - key
            val result = ByteArray(index)
            val last = index - 1
            if (bytes == null) {
                value += -counter
            }
            var resultIndex = 0
            while (true) {
                result[resultIndex] = value.toByte()
                counter += 1
                if (resultIndex == last) {
                    // The String(bytes, hibyte) constructor with hibyte 0 maps each byte to the
                    // char 0-255 of the same unsigned value.
                    outResult[0] = java.lang.String(result, 0).toString()
                    return
                }
                resultIndex += 1
                value += -bytes!![counter]
            }
        }

        private fun decodeString(input: String?, length: Int, outResult: Array<Any?>) {
            // The input is consumed two chars at a time, so its length must be even. A null input
            // throws at the !! operator.
            val chars = input!!.toCharArray()
            val state = DecodeState5()
            val result = CharArray(chars.size)
            state.index = 0
            val buffer = CharArray(2)
            while (state.index < chars.size) {
                buffer[0] = chars[state.index]
                buffer[1] = chars[state.index + 1]
                // sum drops by 40503 each round, so after the first round it is 58224 - 40503 =
                // 17721.
                var sum = 58224
                repeat(16) {
                    // toInt keeps the low 32 bits and toChar the low 16, so the added term is
                    // charB's code xored with the constant's low 16 bits.
                    val mixedLow = (buffer[0].code + sum) xor ((buffer[0].code shl 4) + (charB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLow = buffer[0].code ushr 5
                    // The same key as the high-half call means both share one cached Method, which
                    // is resolved by whichever call runs first.
                    buffer[1] = invokeCached(430886635, arrayOf<Any?>(buffer[1].code, mixedLow, shiftedLow, charC.code)) {
                        val cls = ReflectionCache.loadClass(
                            (ViewConfiguration.getTouchSlop() shr 8) + 35,
                            1499 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (View.resolveSize(0, 0) + 17037).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second.toShort(), (second - 1).toByte(), name)
                        // getMethod needs a public method taking exactly four ints, or it throws
                        // NoSuchMethodException, which invokeCached rethrows as is.
                        cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Char
                    val mixedHigh = (buffer[1].code + sum) xor ((buffer[1].code shl 4) + (charE.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedHigh = buffer[1].code ushr 5
                    buffer[0] = invokeCached(430886635, arrayOf<Any?>(buffer[0].code, mixedHigh, shiftedHigh, charD.code)) {
                        val cls = ReflectionCache.loadClass(
                            35 - TextUtils.indexOf("", "", 0, 0),
                            1498 - TextUtils.indexOf("", '0'),
                            (TextUtils.indexOf("", '0', 0, 0) + 17038).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second.toShort(), (second - 1).toByte(), name)
                        cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Char
                    sum -= 40503
                }
                // Each transformed pair goes back to the same positions it was read from.
                result[state.index] = buffer[0]
                result[state.index + 1] = buffer[1]
                // Moves the decoder state to the next pair.
                invokeCached(665901706, arrayOf<Any?>(state, state)) {
                    // Zero quarter-seconds converts to 0.0 degrees, so the sign term is 0 and the
                    // first loadClass argument is 35.
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val cls = ReflectionCache.loadClass(
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                        (ViewConfiguration.getScrollBarSize() shr 8) + 1499,
                        (View.getDefaultSize(0, 0) + 17037).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    // Here key 1 and start -1 give a one-byte name whose value is 103.
                    decodeBytes(first.toShort(), second.toShort(), (-second).toByte(), name)
                    cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                }
            }
            // Only the first length characters are kept, so length must not exceed the input size.
            outResult[0] = String(result, 0, length)
        }
    }

}
