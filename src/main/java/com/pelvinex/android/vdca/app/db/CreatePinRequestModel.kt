/*
 * Supplies a PIN request model whose source string, when not passed in, is computed at
 * construction time by decodeSource. decodeSource feeds two platform-derived values into
 * decodeString. decodeString walks the input one char at a time: reflected helpers pick key
 * indexes, update a shared state object and mix key chars, and each output char comes from an XOR
 * of the updated key char, the input char and fixed constants. Reflected methods are cached by
 * integer id, so only the first pass resolves them.
 */
package com.pelvinex.android.vdca.app.db

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Holds a PIN and a source string; because the default argument is evaluated per call, every
 * construction without an explicit source runs decodeSource again.
 */
class CreatePinRequestModel(
    @JvmField val pin: String,
    @JvmField val source: String = decodeSource()
) : Serializable {
    override fun toString(): String = "CreatePinRequestModel(pin=$pin, source=$source)"
    /**
     * Hashes the same two fields that equals compares, in declaration order with factor 31, so two
     * equal models always produce the same hash.
     */
    override fun hashCode(): Int {
        var __result = pin.hashCode()
        __result = __result * 31 + source.hashCode()
        return __result
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreatePinRequestModel) return false
        if (pin != other.pin) return false
        if (source != other.source) return false
        return true
    }

    companion object {
        private fun decodeSource(): String {
            val sec = (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
            // Any pid below 4,194,304 shifts to 0, leaving the offset at -1919674527.
            val offset = -1919674527 - (android.os.Process.myPid() shr 22)
            // intern() returns the JVM's canonical instance, so repeated constructions share one
            // String object for equal results.
            return decodeString("", sec, offset, "", "").intern()
        }

        private var longKey: Long = -7005477334326549079L
        private var intKey: Int = -583313992
        private var charKey: Char = '\u55b8'
        private var bytesTable: ByteArray = byteArrayOf()

        // Builds the name of a reflected helper method from the byte table.
        private fun buildName(b: Byte, s: Short, b1: Byte): String {
            var value = s + 97
            val bs: ByteArray? = bytesTable
            var pos = 4 - b * 3
            // Output length is 1 - b1 * 4, so b1 = 0 gives one byte and b1 = -2 gives nine. The
            // first byte is s + 97, and each later byte adds the next table byte to the running
            // value, reading from index 4 - b * 3.
            val size = 1 - b1 * 4
            val out = ByteArray(size)
            val last = size - 1
            var i = 0
            if (bs == null) {
                value = pos + last
                pos++
            }
            while (true) {
                out[i] = value.toByte()
                if (i == last) {
                    // value.toByte() keeps only the low 8 bits, and ISO-8859-1 maps each byte to
                    // the char with the same unsigned code (0..255).
                    return String(out, Charsets.ISO_8859_1)
                }
                val step = bs!![pos]
                i++
                pos++
                value += step
            }
        }

        // Decodes s3 with the key material of s1 and s2, using reflected helper routines.
        private fun decodeString(
            s1: String,
            c: Char,
            offset: Int,
            s2: String,
            s3: String
        ): String {
            val sourceChars = s3.toCharArray()
            val key1Source = s2.toCharArray()
            val key2Source = s1.toCharArray()
            val state = DecodeState7()
            val key2Chars = CharArray(key2Source.size)
            val key1Chars = CharArray(key1Source.size)
            System.arraycopy(key2Source, 0, key2Chars, 0, key2Source.size)
            System.arraycopy(key1Source, 0, key1Chars, 0, key1Source.size)
            // Works on copies, so the caller's strings stay untouched. key2Chars must hold at
            // least 4 chars (it is read at index % 4) and key1Chars at least 3. Adding offset to a
            // Char wraps modulo 65,536.
            key2Chars[0] = (key2Chars[0].code xor c.code).toChar()
            key1Chars[2] = key1Chars[2] + offset
            val tmpChars = CharArray(sourceChars.size)
            state.index = 0
            while (state.index < sourceChars.size) {
                val idx1 = try {
                    // On a cache miss, the Method is resolved once through loadClass and getMethod
                    // and then stored under this id, so later iterations and later calls skip the
                    // lookup.
                    var method = ReflectionCache.cache[604072804]
                    if (method == null) {
                        // Color.green(0) and View.combineMeasuredStates(0, 0) both return 0, so
                        // these arguments are 35 plus the resolveSizeAndState result, 540, and
                        // char 0.
                        val cls = ReflectionCache.loadClass(
                            View.resolveSizeAndState(0, 0, 0) + 35,
                            Color.green(0) + 540,
                            View.combineMeasuredStates(0, 0).toChar()
                        ) as Class<*>
                        method = cls.getMethod(buildName(0, 1, 0), Any::class.java)
                        ReflectionCache.cache[604072804] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in an
                    // InvocationTargetException. Rethrowing the cause surfaces the helper's own
                    // exception.
                    throw e.cause ?: e
                }
                val keyIdx = try {
                    var method = ReflectionCache.cache[-848850641]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Gravity.getAbsoluteGravity(0, 0) + 35,
                            (ViewConfiguration.getTapTimeout() shr 16) + 1852,
                            (TextUtils.indexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache[-848850641] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The largest char code, 65535, times 32718 is 2,144,174,130, just under
                // Int.MAX_VALUE, so this product cannot overflow.
                val combined1 = key2Chars[state.index % 4].code * 32718
                val key1Char = key1Chars[idx1]
                try {
                    var method = ReflectionCache.cache[615826438]
                    if (method == null) {
                        val classId = 35 - (ViewConfiguration.getScrollBarSize() shr 8)
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        // The two if-chains compute the sign of each value. A positive CPU time
                        // gives 1009, and a positive uptime gives char 0.
                        val cls = ReflectionCache.loadClass(
                            classId,
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1008,
                            ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar()
                        ) as Class<*>
                        method = cls.getMethod(
                            buildName(0, 0, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[615826438] = method
                    }
                    (method as Method).invoke(null, state, combined1, key1Char.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val combined2 = key2Chars[keyIdx].code * 32718
                val key1Char2 = key1Chars[idx1]
                val mixed = try {
                    var method = ReflectionCache.cache[-180882360]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 34,
                            Color.alpha(0) + 69,
                            (54458 - Color.argb(0, 0, 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-180882360] = method
                    }
                    (method as Method).invoke(null, combined2, key1Char2.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writing back into the keyIdx slots means later iterations read the updated key
                // chars instead of the original ones.
                key1Chars[keyIdx] = mixed
                key2Chars[keyIdx] = state.carry
                val pos = state.index
                val encodedChar = sourceChars[state.index]
                // Only the low 16 bits survive the final toChar(), so each constant term matters
                // only in those bits. charKey's code, 0x55b8, equals the low 16 bits of the mask,
                // so that term is 0.
                tmpChars[pos] = ((key2Chars[keyIdx].code xor encodedChar.code).toLong()
                        xor (longKey xor 0x4be1c877dd3b55b8L)
                        xor (intKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(tmpChars)
        }

    }
}
