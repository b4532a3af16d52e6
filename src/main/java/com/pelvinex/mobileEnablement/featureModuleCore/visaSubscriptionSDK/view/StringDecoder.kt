/*
 * Switches a context to a chosen language and decrypts embedded strings. withLocale splits the
 * language tag on a delimiter returned by J, sets the default locale, and returns a context built
 * from the updated configuration. J runs each pair of chars through sixteen rounds mixed with the
 * four round keys. The round function and the index step are looked up by reflection, and each
 * Method is cached in ReflectionCache under a fixed id. decodeName builds those method names from
 * dataBytes and offset, so both must hold their values before the first cache miss.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaSubscriptionSDK.view

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.util.Locale

/**
 * Holds state shared by every call: the round keys, plus dataBytes and offset, which are read only
 * when a reflected method is first looked up.
 */
object StringDecoder {

    // Round keys of the string cipher
    private var luKey3: Char = '\u4302'
    /**
     * luKey1 and luKey0 are XORed with a fixed long and cut to 16 bits before mixing; luKey2 and
     * luKey3 go to the round function as they are.
     */
    private var luKey1: Char = '\u6f3a'
    private var luKey2: Char = '\ue1a3'
    private var luKey0: Char = '\u7b93'

    /**
     * decodeName reads this array starting at index third + 5, adding one entry per output byte
     * after the first.
     */
    @JvmField var dataBytes: ByteArray? = byteArrayOf()
    /**
     * Every lookup passes offset - 5 as decodeName's first argument, which sets the name length as
     * 1 - 3 * first; for example, offset 5 gives a one-byte name.
     */
    @JvmField var offset: Int = 5

    @JvmStatic
    fun withLocale(context: Context, language: String): Context {
        val delimiter = J(from = "", length = -TextUtils.indexOf("", '0', 0, 0)).intern()
        val result = language.split(delimiter)
        // A tag that splits into one part is used whole; otherwise only the first part becomes the
        // language code, so any region part is dropped.
        val languageCode = if (result.size != 1) result.first() else language
        val nextLocale = Locale(languageCode)
        // This changes the process-wide default locale, not just the returned context.
        Locale.setDefault(nextLocale)
        val configuration = context.resources.configuration
        configuration.setLocale(nextLocale)
        // Setting the layout direction from the locale lets right-to-left languages mirror
        // layouts.
        configuration.setLayoutDirection(nextLocale)
        // Callers must use the returned context, because resources take the new locale only
        // through it.
        val updatedContext = context.createConfigurationContext(configuration)
        return updatedContext
    }

    // Decrypts a string pair by pair with 16 Feistel rounds; the round function
    // and the index step are looked up by reflection and cached.
    private fun J(from: String, length: Int): String {
        // Chars are read in pairs, so the input length must be even or chars[index + 1] goes out
        // of bounds.
        val chars = from.toCharArray()
        // The loop never changes state.index itself; only the reflected step call near the end of
        // each pass moves it.
        val state = DecodeState5()
        val output = CharArray(chars.size)
        state.index = 0
        val starter = CharArray(2)
        while (state.index < chars.size) {
            starter[0] = chars[state.index]
            starter[1] = chars[state.index + 1]

            // sum drops by 40503 each round, so the 16 rounds use 58224 down to 58224 - 15 * 40503
            // = -549321.
            var sum = 58224
            repeat(16) {
                // Right-hand half (index 1)
                val v1b = starter[1]
                val v0 = starter[0]
                // .toChar().code keeps only the low 16 bits of the XORed key before it is added to
                // v0 shifted left by 4.
                val f1 = (v0.code + sum) xor
                        ((v0.code shl 4) + (luKey1.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val f3 = v0.code ushr 5
                val key1 = luKey2
                val addition3: Char = try {
                    // A cache hit skips the class load and the getMethod call; the class is loaded
                    // from ids built from runtime values.
                    var method = ReflectionCache.cache.get(430886635)
                    if (method == null) {
                        val classId = 34 - TextUtils.indexOf("", '0', 0, 0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val roundClass = ReflectionCache.loadClass(
                            classId,
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1498,
                            (17037 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                        ) as Class<*>
                        val first = (offset - 5).toByte()
                        val second = first
                        method = roundClass.getMethod(
                            decodeName(first, second.toInt(), (second - 1).toByte().toInt()),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(430886635, method)
                    }
                    (method as Method).invoke(null, v1b.code, f1, f3, key1.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps errors thrown by the target in an exception that has a
                    // cause, so the cause is rethrown to surface the real error.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                starter[1] = addition3

                // Left-hand half (index 0)
                val v0b = starter[0]
                // The left half is mixed from the right half that was just updated, so the right
                // half must be computed first.
                val f7 = (addition3.code + sum) xor
                        ((addition3.code shl 4) + (luKey0.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val f9 = addition3.code ushr 5
                val key3 = luKey3
                val addition5: Char = try {
                    // This uses the same cache id as the right-hand step, so whichever half misses
                    // first fills the entry for both.
                    var method = ReflectionCache.cache.get(430886635)
                    if (method == null) {
                        val classId = (ViewConfiguration.getTouchSlop() shr 8) + 35
                        val classOffset = 1499 - (ViewConfiguration.getScrollBarSize() shr 8)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val roundClass = ReflectionCache.loadClass(
                            classId,
                            classOffset,
                            ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                                    + 17036).toChar()
                        ) as Class<*>
                        val first = (offset - 5).toByte()
                        val second = first
                        method = roundClass.getMethod(
                            decodeName(first, second.toInt(), (second - 1).toByte().toInt()),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(430886635, method)
                    }
                    (method as Method).invoke(null, v0b.code, f7, f9, key3.code) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                starter[0] = addition5

                sum -= 40503
            }

            // The pair is written at its own index before the step call moves state.index.
            output[state.index] = starter[0]
            output[state.index + 1] = starter[1]

            // Advances state.index to the next pair
            try {
                var method = ReflectionCache.cache.get(665901706)
                if (method == null) {
                    val stepClass = ReflectionCache.loadClass(
                        35 - TextUtils.indexOf("", ""),
                        1499 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        (17036 - MotionEvent.axisFromString("")).toChar()
                    ) as Class<*>
                    val first = (offset - 5).toByte()
                    val second = (first + 1).toByte()
                    method = stepClass.getMethod(
                        decodeName(first, second.toInt(), (-second).toByte().toInt()),
                        Any::class.java, Any::class.java
                    )
                    ReflectionCache.cache.put(665901706, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }

        // length must not exceed the input size; chars past length are dropped.
        return String(output, 0, length)
    }

    // Builds a reflected method name from dataBytes
    private fun decodeName(first: Byte, second: Int, third: Int): String {
        val bytes = dataBytes
        // The first byte is 104 - second; each later byte adds the next dataBytes entry to the one
        // before it.
        var value = 104 - second
        val size = 1 - first * 3
        var index = third + 4
        val out = ByteArray(size)
        var pos = 0
        // With a null array, only a one-byte name avoids the dataBytes!! read below, which would
        // throw NullPointerException.
        if (bytes == null) {
            value += index
        }
        while (true) {
            val next = pos + 1
            index++
            out[pos] = value.toByte()
            if (next == size) {
                // Each byte becomes the char (byte and 0xff)
                return String(out, Charsets.ISO_8859_1)
            }
            value = bytes!![index] + value
            pos = next
        }
    }
}
