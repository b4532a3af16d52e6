/*
 * Supplies validation items by building a key string and passing it, interned, to the item source
 * returned by VMCPApplication.getEventListener. decode builds that string from the encoded byte or
 * short tables, combining each entry with XOR_MASK, shift and mask and accumulating characters.
 * Its helper methods are found by reflection: ClassResolver resolves the class, buildName rebuilds
 * the method name, and the Method is cached in ClassResolver.methodCache under a fixed key. All
 * tables, keys and counters live in the companion object, so every instance and call shares them.
 */
package com.pelvinex.android.mep.login

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.auth.ItemSource
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.mv.ValidationItem
import com.pelvinex.android.vmcp.VMCPApplication
import java.lang.reflect.Method

class CardListSource : ItemSource {

    override fun getItems(): List<ValidationItem> {
        // Advances the shared counter pair: stepMirror becomes (stepCount + 121) mod 128, e.g.
        // stepCount 0 gives 121.
        val start = stepCount + 121
        stepMirror = start % 128
        start % 2
        val repository = VMCPApplication.getEventListener()
        // getTrimmedLength of an empty string is 0, so count is -46.
        val count = TextUtils.getTrimmedLength("") - 46
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // Maps the friction's sign to 1, 0 or -1 and subtracts it from 1, so a positive friction
        // gives shift 0.
        val shift = (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toShort()
        val complexToFloat = TypedValue.complexToFloat(0)
        // complexToFloat(0) is 0.0, so mask is 0 and the XOR with mask in decode leaves values
        // unchanged.
        val mask = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toByte()
        // Color.rgb(0, 0, 0) is opaque black, -16777216, so key is -1343376123.
        val key = Color.rgb(0, 0, 0) - 1326598907
        // Shifting the scroll bar size right by 8 gives 0 for any size under 256, leaving offset
        // at -1950472499.
        val offset = -1950472499 + (ViewConfiguration.getScrollBarSize() shr 8)
        val result = arrayOfNulls<Any>(1)
        // decode writes its string into result[0], which is then cast to String.
        decode(count, shift, mask, key, offset, result)
        val items = repository.getItems((result[0] as String).intern())
        // In the example above, end is 121 + 13 = 134, so stepCount becomes 6; an odd end throws
        // NullPointerException instead of returning the items.
        val end = stepMirror + 13
        stepCount = end % 128
        if ((if (end % 2 == 0) 1 else 0) != 1) {
            throw NullPointerException()
        }
        return items
    }

    companion object {
        /**
         * Read by buildName for per-character increments and by decode for the starting byte of
         * each reflected method name.
         */
        @JvmField
        val nameBytes: ByteArray = byteArrayOf()

        @JvmField
        val nameSeed: Int = 102

        /**
         * Table entries and the seedKey and offsetKey values pass through XOR with this constant,
         * truncated to Int, before use.
         */
        private const val XOR_MASK = -0x490619DB371C50B6L

        /**
         * Short table that decode reads when the byte table is null.
         */
        private var encodedShorts: ShortArray? = null
        /**
         * These two pairs of counters are stepped modulo 128 as decode and getItems run.
         */
        private var decodeStep = 0
        private var decodeMirror = 1
        private var stepCount = 0
        private var stepMirror = 1
        /**
         * Seeds either passed to the reflected helpers or XORed with XOR_MASK to derive a length
         * or a start index.
         */
        private var seedKey = -924602511
        private var offsetKey = -1130203527
        private var modeKey = -1728977862
        /**
         * Byte table; when it is non-null, decode reads characters from it, otherwise from
         * encodedShorts.
         */
        private var encodedBytes: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string from the encoded tables into result[0].
        private fun decode(count: Int, shift: Short, mask: Byte, key: Int, offset: Int, result: Array<Any?>) {
            // state carries the read index, loop position and current and previous characters
            // between the reflected helper and the loop below.
            val state = DecoderState()
            val builder = StringBuilder()
            val seed = seedKey
            // Asks a reflected two-int helper, called with count and seedKey, for the length; -1
            // selects the table-based length below.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = seed
                args[0] = count
                // The method is looked up in the cache first, so class resolution and getMethod
                // run only on a cache miss.
                var method = ClassResolver.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ClassResolver.resolveClass(
                        35 - TextUtils.getCapsMode("", 0, 0),
                        TextUtils.getTrimmedLength("") + 1713,
                        (12249 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ClassResolver.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (thrown: Throwable) {
                // Reflective invocation wraps the helper's exception, so the cause is rethrown
                // when present, and otherwise the caught throwable itself.
                val cause = thrown.cause
                if (cause != null) {
                    throw cause
                }
                throw thrown
            }
            val useBytes: Int
            // A length of -1 means the length must be read from the tables; useBytes records that
            // case.
            if (length == -1) {
                val step = decodeMirror + 17
                decodeStep = step % 128
                step % 2
                useBytes = 1
            } else {
                useBytes = 0
            }
            if (useBytes != 0) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        val value = bytes[index]
                        // Each byte is converted by a reflected single-int helper whose name
                        // buildName rebuilds on the first call.
                        val byteValue: Byte = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = ClassResolver.methodCache.get(-682599614)
                            if (method == null) {
                                val classId = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val type = ClassResolver.resolveClass(
                                    classId,
                                    173 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                    TextUtils.getOffsetAfter("", 0).toChar()
                                ) as Class<*>
                                val first = (nameBytes[3] - 1).toByte()
                                val second = first
                                val names = arrayOfNulls<Any>(1)
                                buildName(first.toInt(), second, second.toInt(), names)
                                method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                ClassResolver.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (thrown: Throwable) {
                            val cause = thrown.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw thrown
                        }
                        decoded[index] = byteValue
                    }
                    bytes = decoded
                }
                // With bytes, the length is the byte at an index the two-int helper returns for
                // offset and offsetKey, unmasked and added to the unmasked seedKey, truncated to a
                // byte; otherwise a short entry at offset plus the unmasked offsetKey is used the
                // same way.
                if (bytes != null) {
                    val source = encodedBytes
                    val offsetSeed = offsetKey
                    val position: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = offsetSeed
                        args[0] = offset
                        var method = ClassResolver.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ClassResolver.resolveClass(
                                34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                1713 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                (12248 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (thrown: Throwable) {
                        val cause = thrown.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw thrown
                    }
                    length = ((source!![position].toLong() xor XOR_MASK).toInt().toByte()
                            + (seedKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    length = ((encodedShorts!![offset + (offsetKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                        .toInt().toShort() + (seedKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // When length is 0 or negative nothing is appended, and the builder stays empty.
            if ((if (length > 0) 1 else 0) != 0) {
                val step = decodeStep + 101
                var mirror = step % 128
                decodeMirror = mirror
                step % 2
                // The read index starts at the segment's last entry, offset + length - 2 plus the
                // unmasked offsetKey, and moves downward as characters are read.
                val start = offset + length - 2 + (offsetKey.toLong() xor XOR_MASK).toInt()
                val extra: Int
                // If useBytes is set the test is 1 != 1, so extra becomes 1; otherwise it is 43 !=
                // 1 and extra stays 0.
                if ((if (useBytes != 0) 1 else 43) != 1) {
                    extra = 0
                } else {
                    mirror += 7
                    decodeStep = mirror % 128
                    mirror % 2
                    extra = 1
                }
                state.index = start + extra
                val mode = modeKey
                // The four-argument helper gets state, key, modeKey and the builder and returns
                // the builder, to which state.current is appended as the first character.
                val appended: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = mode
                    args[1] = key
                    args[0] = state
                    var method = ClassResolver.methodCache.get(-2088176149)
                    if (method == null) {
                        val type = ClassResolver.resolveClass(
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                            1114 - KeyEvent.keyCodeFromString(""),
                            (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        val first = nameBytes[3]
                        val second = (first - 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        buildName(first.toInt(), second, second.toInt(), names)
                        method = type.getMethod(
                            names[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Any::class.java
                        )
                        ClassResolver.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    val cause = thrown.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw thrown
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                // bytes is only used to choose which table the loop below reads from.
                var bytes = encodedBytes
                if (bytes != null) {
                    val next = decodeMirror + 39
                    decodeStep = next % 128
                    next % 2
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while ((if (index < size) 0 else 1) == 0) {
                        decoded[index] = (bytes[index].toLong() xor XOR_MASK).toInt().toByte()
                        index++
                    }
                    bytes = decoded
                }
                val hasBytes = if (bytes != null) 1 else 0
                // Position starts at 1 because the first character is already appended, so the
                // loop adds length - 1 more.
                state.position = 1
                while (state.position < length) {
                    if (hasBytes != 0) {
                        val next = decodeStep + 81
                        decodeMirror = next % 128
                        next % 2
                        val value = (encodedBytes!![state.index--].toLong() xor XOR_MASK).toInt().toByte()
                        // Each character is the previous one plus the unmasked entry plus shift,
                        // truncated and XORed with mask; with shift and mask both 0 it is the
                        // previous character plus the unmasked entry.
                        state.current = state.previous + ((value + shift).toByte().toInt() xor mask.toInt())
                    } else {
                        val value = (encodedShorts!![state.index--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = state.previous + ((value + shift).toShort().toInt() xor mask.toInt())
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            result[0] = builder.toString()
        }

        // Rebuilds a reflected method name from the name table into result[0].
        private fun buildName(start: Int, step: Byte, offset: Int, result: Array<Any?>) {
            // index starts at offset * 2 + 4 and the first character is start + 108; size is 1 - 3
            // * step, so step -2 gives 7 characters and a positive step makes ByteArray fail.
            var index = offset * 2 + 4
            var value = start + 108
            val size = 1 - step * 3
            val source: ByteArray? = nameBytes
            val chars = ByteArray(size)
            var position: Int
            // The loop dereferences source with !!, so any name longer than one character needs
            // the table to be present.
            if (source == null) {
                value = index + size
                position = 0
                index++
            } else {
                position = 0
            }
            while (true) {
                // Each further character adds the next table byte to a running value; values are
                // truncated to bytes and read as ISO-8859-1.
                chars[position] = value.toByte()
                if (++position == size) {
                    result[0] = String(chars, Charsets.ISO_8859_1)
                    return
                }
                value += source!![index]
                index++
            }
        }
    }
}
