/*
 * Runs as a coroutine body that resets the account, logs a message built by decodeChars, and then
 * resumes the supplied continuation with InAppState.SignOutSuccess. The companion object holds key
 * bytes and four mask chars that the helpers share. decodeChars works through its input two chars
 * at a time, with 16 rounds per pair. Each round calls a four-int helper method found by
 * reflection, whose name comes from unpackKeyedString and whose Method is kept in
 * ReflectionCache.methodCache under a fixed id. After each pair, a second reflected method moves
 * the shared IndexCursor forward.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.IndexCursor
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session3.DeviceInfo2
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method
import kotlin.coroutines.Continuation

/**
 * Works as a suspend lambda over CoroutineScope, and result is the continuation that invoke
 * resumes, so the suspended caller receives the InAppState outcome.
 */
internal class ClearSessionLambda(
    private val account: DeviceInfo2,
    private val result: Continuation<InAppState>
) : suspend (CoroutineScope) -> Unit {

    companion object {
        /**
         * This field is public and mutable, and unpackKeyedString reads it on every call, so
         * changing it changes the method names that decodeChars resolves.
         */
        @JvmField
        var keyBytes: ByteArray? = ByteArray(0)
        @JvmField
        var keyOffset: Int = 0
        /**
         * decodeChars reads all four masks. maskLow and maskTail are XORed with a long constant
         * and cut down to a char to form an additive term, and maskMid and maskHigh are passed as
         * the fourth helper argument.
         */
        @kotlin.jvm.JvmStatic
        private var maskHigh: Char = '\uccaa'
        @kotlin.jvm.JvmStatic
        private var maskLow: Char = '\u5053'
        @kotlin.jvm.JvmStatic
        private var maskMid: Char = '\u631f'
        @kotlin.jvm.JvmStatic
        private var maskTail: Char = '\u4d6f'

        // Builds a short method name from keyBytes.
        private fun unpackKeyedString(offset: Byte, start: Short, count: Byte, out: Array<Any?>) {
            // Reads the field once, so a change to keyBytes during the loop has no effect on this
            // call.
            val source = keyBytes
            // Yields four bytes per count plus one, so a count of 2 gives 9 bytes.
            val size: Int = count * 4 + 1
            var value: Int = 104 - offset
            // Position is increased before each read, so a start of 0 makes the first read index
            // 4.
            var position: Int = 3 - start * 3
            val bytes = ByteArray(size)
            var index = 0
            if (source == null) {
                value = position + size
            }
            // Each byte holds the running sum of the starting value and the key bytes read so far,
            // cut down to a byte. ISO-8859-1 maps each byte to exactly one char.
            while (true) {
                bytes[index] = value.toByte()
                if (++index == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += source!![position]
            }
        }

        // Decrypts the input two chars at a time in 16 rounds, using helpers resolved by reflection.
        private fun decodeChars(encoded: String, length: Int, out: Array<Any?>) {
            val source = encoded.toCharArray()
            val cursor = IndexCursor()
            val decoded = CharArray(source.size)
            cursor.index = 0
            val block = CharArray(2)
            // Each step reads index and index + 1, so the encoded text needs an even length.
            while (cursor.index < source.size) {
                block[0] = source[cursor.index]
                block[1] = source[cursor.index + 1]
                // Sum goes down by 40503 each round, for example 58224, then 17721, then -22782,
                // and Int arithmetic keeps the negative values.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val mixed = (left.code + sum) xor
                            ((left.code shl 4) + (maskLow.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val key = maskMid
                    val first = try {
                        val args = arrayOf<Any?>(right.code, mixed, shifted, key.code)
                        // Uses the same id as the second half of the round, so whichever half
                        // resolves the Method first serves both.
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ReflectionCache.lookupMethodClass(
                                35 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                TextUtils.getCapsMode("", 0, 0) + 1499,
                                (TextUtils.indexOf("", "") + 17037).toChar()
                            ) as Class<*>
                            val tag = keyOffset.toByte()
                            val name = arrayOfNulls<Any>(1)
                            unpackKeyedString(tag, tag.toShort(), tag, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (th: Throwable) {
                        // Throws the underlying cause rather than the reflection wrapper, so
                        // callers see the helper's own exception.
                        val cause: Throwable? = th.cause
                        throw (cause ?: th)
                    }
                    // The new block[1] feeds the second half of the round, so the two halves must
                    // be updated in this order.
                    block[1] = first
                    val left2 = block[0]
                    val mixed2 = (first.code + sum) xor
                            ((first.code shl 4) + (maskTail.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shifted2 = first.code ushr 5
                    val key2 = maskHigh
                    val second = try {
                        val args = arrayOf<Any?>(left2.code, mixed2, shifted2, key2.code)
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val slop = (ViewConfiguration.getEdgeSlop() shr 16) + 35
                            val threadPriority = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1499
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val owner = ReflectionCache.lookupMethodClass(
                                slop,
                                threadPriority,
                                (17038 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()
                            ) as Class<*>
                            val tag = keyOffset.toByte()
                            val name = arrayOfNulls<Any>(1)
                            unpackKeyedString(tag, tag.toShort(), tag, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (th: Throwable) {
                        val cause: Throwable? = th.cause
                        throw (cause ?: th)
                    }
                    block[0] = second
                    sum -= 40503
                }
                // After 16 rounds the transformed pair goes back to the same positions in decoded.
                decoded[cursor.index] = block[0]
                decoded[cursor.index + 1] = block[1]
                // Advances the cursor to the next pair.
                try {
                    // The while loop ends only if this call moves cursor.index forward.
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(665901706)
                    if (method == null) {
                        val owner = ReflectionCache.lookupMethodClass(
                            35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            1499 - Drawable.resolveOpacity(0, 0),
                            (17037 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                        ) as Class<*>
                        val base = keyOffset
                        val tag = base.toByte()
                        val name = arrayOfNulls<Any>(1)
                        // Passes keyOffset + 1 as the offset, so the name it unpacks differs from
                        // the four-int helper's name.
                        unpackKeyedString((base + 1).toByte(), tag.toShort(), tag, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (th: Throwable) {
                    val cause: Throwable? = th.cause
                    throw (cause ?: th)
                }
            }
            // Keeps the first length chars, and the String constructor throws if length is larger
            // than the decoded size.
            out[0] = String(decoded, 0, length)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        account.reset()
        val logger = HttpLogger
        // Shifting right by 16 gives 0 for any fade duration below 65536, which leaves a length of
        // 112.
        val length: Int = 112 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val objArr = arrayOfNulls<Any>(1)
        decodeChars("", length, objArr)
        val str: String = objArr[0] as String
        logger.log(str.intern())
        // An exception from decodeChars or the logger leaves invoke before this line is reached.
        result.resumeWith(Result.success(InAppState.SignOutSuccess))
    }
}
