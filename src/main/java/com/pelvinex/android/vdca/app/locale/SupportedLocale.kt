/*
 * Holds a locale string and a default locale string and splits the locale into a language part and
 * a country part. The separator for both splits is rebuilt at call time by decode, which walks its
 * input one char at a time and calls four helper methods found through ReflectionCache. Each
 * Method is stored under a fixed integer key, so only the first lookup loads a class. A shared
 * DecodeState carries the position and a value between the loop and those helpers. methodName
 * builds helper method names from the table field.
 */
package com.pelvinex.android.vdca.app.locale

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Two instances are equal only when both strings match; the constructor does not check the format
 * of either string.
 */
class SupportedLocale(
    private val locale: String,
    private val defaultLocale: String
) {

    /**
     * These fields are shared by every instance and every decode call.
     */
    companion object {
        // Encoded bytes from which the reflected method names are rebuilt.
        private var table: ByteArray? = byteArrayOf()

        @JvmField
        val tableTag = 10

        /**
         * These are vars, so changing any of them changes every char that decode produces
         * afterwards.
         */
        private var keyMask = -4748455218674514931L
        private var intMask = -583313992
        private var charMask = '\u55b8'

        /**
         * Works on copies of key and box, so the caller's strings stay untouched; all three
         * nullable strings are dereferenced with !!, so a null argument throws
         * NullPointerException.
         */
        private fun decode(key: String?, seed: Char, shift: Int, box: String?, data: String?): String {
            val input = data?.toCharArray()
            val boxChars = box?.toCharArray()
            val keyChars = key?.toCharArray()

            val state = DecodeState()

            val keyCopy = CharArray(keyChars!!.size)
            val boxCopy = CharArray(boxChars!!.size)

            System.arraycopy(keyChars, 0, keyCopy, 0, keyCopy.size)
            System.arraycopy(boxChars, 0, boxCopy, 0, boxCopy.size)

            // key must have at least one char and box at least three for these two writes.
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            boxCopy[2] = (boxCopy[2].code + shift.toChar().code).toChar()

            // The output has the same length as the input, and each output char is built from the
            // input char at the same position.
            val output = CharArray(input!!.size)
            state.pos = 0
            while (state.pos < output.size) {
                // The steps of the cipher live in helper methods looked up by reflection and cached.
                val first = try {
                    // The first helper's result is later used as an index into boxCopy, so it must
                    // stay within the box length.
                    var method = ReflectionCache.cache.get(604072804)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            KeyEvent.normalizeMetaState(0) + 540,
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        method = cls.getMethod(methodName(0, 0, 1), Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Reflection wraps an exception thrown inside the helper, so rethrowing the
                    // cause lets the helper's own exception reach the caller.
                    throw e.cause ?: e
                }

                // The second result indexes keyCopy and is also the slot that boxCopy and keyCopy
                // are rewritten at.
                val second = try {
                    var method = ReflectionCache.cache.get(-848850641)
                    if (method == null) {
                        val base = 35 - Color.green(0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.loadClass(
                            base,
                            1853 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            TextUtils.getTrimmedLength("").toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Reading keyCopy[state.pos % 4] requires the key to have at least four chars once
                // pos reaches 3.
                val mixed = keyCopy[state.pos % 4].code * 32718
                val boxed = boxCopy[first]
                try {
                    var method = ReflectionCache.cache.get(615826438)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val cls = ReflectionCache.loadClass(
                            34 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                            1009 - KeyEvent.getDeadChar(0, 0),
                            Drawable.resolveOpacity(0, 0).toChar()
                        ) as Class<*>
                        method = cls.getMethod(
                            methodName(0, 0, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, mixed, boxed.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val mixedSecond = keyCopy[second].code * 32718
                val boxedSecond = boxCopy[first]
                val replaced = try {
                    var method = ReflectionCache.cache.get(-180882360)
                    if (method == null) {
                        val base = 33 - KeyEvent.getModifierMetaStateMask().toByte()
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.loadClass(
                            base,
                            70 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, mixedSecond, boxedSecond.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Rewriting box and key here makes each later char depend on the earlier steps, so
                // the writes must follow the computation of replaced.
                boxCopy[second] = replaced
                keyCopy[second] = state.value
                val mask = 0x4be1c877dd3b55b8L
                // All terms are combined as longs, and the final toInt().toChar() keeps only the
                // low 16 bits, so only the low 16 bits of each mask term affect the result.
                output[state.pos] = ((input[state.pos].code xor keyCopy[second].code).toLong()
                        xor (keyMask xor mask)
                        xor (intMask.toLong() xor mask).toInt().toLong()
                        xor (charMask.code.toLong() xor mask).toInt().toChar().code.toLong()).toInt().toChar()
                state.pos++
            }

            return String(output)
        }

        /**
         * Builds a name of length 1 - 2 * lengthSeed whose first char code is base + 97. Each
         * later char is the previous value minus table[index], with index starting at start * 4 +
         * 4. For example, methodName(0, 0, 1) gives one char with code 98, and table is never
         * read.
         */
        private fun methodName(start: Short, lengthSeed: Byte, base: Short): String {
            var index = start * 4 + 4
            val length = 1 - lengthSeed * 2
            val bytes = table
            var value = base + 97
            val out = ByteArray(length)
            val last = length - 1
            val pos: Int
            // When table is null, the first value becomes index - last and index advances; any
            // name longer than one char would then fail on bytes!!.
            if (bytes == null) {
                pos = 0
                value = index - last
                index++
            } else {
                pos = 0
            }
            var current = pos
            while (true) {
                out[current] = value.toByte()
                if (current == last) {
                    // Each byte becomes a char with a zero high byte.
                    return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
                }
                current++
                value += -bytes!![index]
                index++
            }
        }
    }

    fun getLocale(): String = locale

    fun getDefaultLocale(): String = defaultLocale

    /**
     * Takes the second piece after the split; any exception, including a locale without that
     * separator, makes the result "".
     */
    fun getCountry(): String = try {
        locale.split(
            decode(
                "",
                (20696 - TextUtils.indexOf("", '0')).toChar(),
                TextUtils.indexOf("", "", 0) - 1638408227,
                "",
                ""
            ).intern()
        ).toTypedArray()[1]
    } catch (are: Exception) {
        ""
    }

    /**
     * Kotlin's split always returns at least one element, so index 0 exists; the catch covers
     * failures in decode.
     */
    fun getLanguage(): String = try {
        locale.split(
            decode(
                "",
                (TextUtils.lastIndexOf("", '0', 0, 0) + 20698).toChar(),
                -1638408228 - MotionEvent.axisFromString(""),
                "",
                ""
            ).intern()
        ).toTypedArray()[0]
    } catch (are: Exception) {
        ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SupportedLocale) return false
        if (locale != other.locale) return false
        if (defaultLocale != other.defaultLocale) return false
        return true
    }

    /**
     * Computes 31 * locale.hashCode() + defaultLocale.hashCode(), which uses the same two fields
     * that equals compares.
     */
    override fun hashCode(): Int {
        return defaultLocale.hashCode()
            .let { 31 * locale.hashCode() + it }
    }

    override fun toString(): String {
        return "SupportedLocale(locale=$locale, defaultLocale=$defaultLocale" + ""
    }

}
