/*
 * Defines a Compose Destinations entry that shows ContactUsScreen and whose route string is built
 * once when the object is initialized. decodeString builds that string from the private key fields
 * and from static helper methods found by reflection, which are cached in ReflectionCache by
 * integer key. The characters are collected in a DecodeState holder and a StringBuilder.
 * methodName supplies the name for two of those reflective lookups. baseRoute is declared before
 * route, so Kotlin's initialization order has it computed before route copies it.
 */
package com.pelvinex.android.vdca.app.destinations3

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.contactus.ContactUsScreen
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

object RouteDestination2 : SignInPasswordDestination {
    
    /**
     * Read by methodName as the table it adds to the running byte value.
     */
    @JvmField
    val initialBytes: ByteArray = byteArrayOf()
    
    @JvmField
    val initialInt: Int = 208
    
    /**
     * Read by decodeString each time it runs. No code in this object reassigns these keys after
     * initialization.
     */
    private var lengthKey = -924602526
    
    private var indexKey = 1711218969
    
    private var charKey = 1775579991
    
    /**
     * Used for reads only when keyBytes is null; decodeString dereferences it with !! on that
     * path.
     */
    private var keyShorts: ShortArray? = null
    
    private var keyBytes: ByteArray? = byteArrayOf()
    
    /**
     * Computed once in the object initializer from ViewConfiguration and TextUtils values read at
     * that moment. intern() returns the canonical instance of the resulting string.
     */
    override val baseRoute: String = run {
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        decodeString(
            globalActionKeyTimeout.sign - 42,
            (13 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toShort(),
            TextUtils.getOffsetBefore("", 0).toByte(),
            1590256710 + (ViewConfiguration.getLongPressTimeout() shr 16),
            1390637601 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
        ).intern()
    }
    
    override val route: String = baseRoute
    
    /**
     * Lets callers write RouteDestination2() to get a Direction; it returns the object itself.
     */
    operator fun invoke(): Direction = this
    
    /**
     * Renders ContactUsScreen and passes it the scope's destinationsNavigator.
     */
    @Composable
    override fun DestinationScope<Unit>.Content() {
        ContactUsScreen(destinationsNavigator = destinationsNavigator)
    }
    
    /**
     * Decodes an obfuscated string using the key tables and reflectively resolved helper methods.
     */
    private fun decodeString(
        lengthSeed: Int,
        shift: Short,
        mask: Byte,
        charSeed: Int,
        offset: Int,
    ): String {
        if (keyBytes?.isEmpty() != false) return "" // the hidden data is not in these sources: nothing to decode
        // The holder carries position, index, previous and current characters between the
        // reflective call and the loop below.
        val holder = DecodeState4()
        val sb = StringBuilder()
        val lengthKeyValue = lengthKey
        // The length comes from a reflective static (Int, Int) method called with lengthSeed and
        // lengthKey. A result of -1 selects the fallback branch.
        var length: Int = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = lengthKeyValue
            args[0] = lengthSeed
            var method = ReflectionCache.cache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1713,
                    (12249 - TextUtils.getTrimmedLength("")).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-1761808452, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            // Method.invoke wraps anything the target throws, with the original as its cause.
            // Rethrowing the cause gives callers the underlying exception. A failed lookup has no
            // cause, so it is rethrown as caught.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        val isFallbackLength = length == -1
        if (isFallbackLength) {
            // Builds a copy of keyBytes with one reflective call per byte. Only the copy's
            // nullness is tested; later reads still go to keyBytes.
            var bytes: ByteArray? = keyBytes
            if (bytes != null) {
                val size = bytes.size
                val decoded = ByteArray(size)
                var index = 0
                while (index < size) {
                    val source = bytes[index]
                    val value: Byte = try {
                        val args = arrayOf<Any?>(source.toInt())
                        var method = ReflectionCache.cache.get(-682599614)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                -16777181 - Color.rgb(0, 0, 0),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 173,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                            ) as Class<*>
                            method = cls.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, *args) as Byte
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[index] = value
                    index++
                }
                bytes = decoded
            }
            // When keyBytes is null, the length is the keyShorts entry at offset plus decoded
            // indexKey, added to decoded lengthKey and truncated to Short. Each "(x.toLong() xor
            // C).toInt()" keeps only the low 32 bits of C.
            if (bytes == null) {
                length = ((keyShorts!![offset + (indexKey.toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt()].toLong()
                        xor 0xb6f9e624c8e3af4aUL.toLong()).toInt().toShort()
                        + (lengthKey.toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt()).toShort().toInt()
            } else {
                val sourceBytes = keyBytes
                val indexKeyValue = indexKey
                val index: Int = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = indexKeyValue
                    args[0] = offset
                    // Uses the same cache key as the length lookup, so whichever block runs first
                    // stores the Method and the other reuses it.
                    var method = ReflectionCache.cache.get(-1761808452)
                    if (method == null) {
                        val first = View.combineMeasuredStates(0, 0) + 35
                        val second = 1713 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(
                            first,
                            second,
                            (packedPositionForChild.sign + 12250).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The sum is truncated to Byte, so this fallback length is at most 127. A value of
                // zero or less skips decoding entirely.
                length = ((sourceBytes!![index].toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt().toByte()
                        + (lengthKey.toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt()).toByte().toInt()
            }
        }
        
        if (length > 0) {
            // Decoding starts near the end of the run and steps backwards through position--. For
            // example, offset 10, length 4, decoded indexKey 0 and no fallback give position 12,
            // so the loop reads entries 12, 11 and 10.
            holder.position = offset + length - 2 + (indexKey.toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt() +
                    (if (isFallbackLength) 1 else 0)
            val charKeyValue = charKey
            // The helper gets holder, charSeed, charKey and sb. Its return value is cast to
            // StringBuilder, and holder.current is appended, so the helper must set holder.current
            // to the first character.
            val result: Any? = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = sb
                args[2] = charKeyValue
                args[1] = charSeed
                args[0] = holder
                var method = ReflectionCache.cache.get(-2088176149)
                if (method == null) {
                    val first = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35
                    val second = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1114
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val cls = ReflectionCache.loadClass(first, second, (1 - uptimeMillis.sign).toChar()) as Class<*>
                    method = cls.getMethod(
                        methodName(0, 0, 1),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.cache.put(-2088176149, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            (result as StringBuilder).append(holder.current)
            holder.previous = holder.current
            // Like the earlier copy, this XOR copy only decides which table the loop reads.
            var bytes: ByteArray? = keyBytes
            if (bytes != null) {
                val size = bytes.size
                val decoded = ByteArray(size)
                var index = 0
                while (index < size) {
                    decoded[index] = (bytes[index].toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt().toByte()
                    index++
                }
                bytes = decoded
            }
            
            val useBytes = bytes != null
            holder.index = 1
            // index starts at 1 because the first character already came from the reflective call,
            // so exactly length characters are appended.
            while (holder.index < length) {
                if (!useBytes) {
                    val value: Short = (keyShorts!![holder.position--].toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt().toShort()
                    // Each character is the previous character's code plus ((entry + shift) as
                    // Short) xor mask. For example, previous 65, entry 3, shift 0 and mask 0 give
                    // 68. Because each step builds on the last, one wrong entry shifts every later
                    // character.
                    holder.current = (holder.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                } else {
                    val value: Byte = (keyBytes!![holder.position--].toLong() xor 0xb6f9e624c8e3af4aUL.toLong()).toInt().toByte()
                    // value + shift wraps into −128..127 before the xor, so mask is applied to a
                    // sign-extended byte.
                    holder.current = (holder.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                }
                
                sb.append(holder.current)
                holder.previous = holder.current
                holder.index++
            }
        }
        
        return sb.toString()
    }
    
    /**
     * Builds a reflective method name from [initialBytes].
     */
    private fun methodName(indexSeed: Short, lengthSeed: Int, charSeed: Short): String {
        // With seeds (0, 0, n), length is 1 and the returned name is the single byte n + 108. The
        // loop writes it and returns before reading source.
        var index = 3 - indexSeed * 4
        var value = charSeed + 108
        val length = 1 - lengthSeed * 4
        val source = initialBytes
        val out = ByteArray(length)
        var position = 0
        if (source == null) {
            value = length + index
        }
        // Each pass stores value and then adds the next source byte to get the following one. For
        // lengths above 1, source must hold that many bytes from index 4 onward.
        while (true) {
            index++
            val next = position + 1
            out[position] = value.toByte()
            if (next == length) {
                // ISO_8859_1 maps each byte to the character with the same unsigned value.
                return String(out, Charsets.ISO_8859_1)
            }
            value += source[index]
            position = next
        }
    }
}
