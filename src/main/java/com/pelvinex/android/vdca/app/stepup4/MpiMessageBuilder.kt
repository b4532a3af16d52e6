/*
 * Produces the merchant edit message for a card MPI step. buildEditMessage chooses the body text,
 * and formatMessage puts the store name and that body into a pattern that decodeString returns.
 * decodeString rewrites a character array one slot at a time through two helper methods found by
 * reflection, with names supplied by decodeName. Each helper is cached in
 * DynamicLoader.methodCache under a fixed key on first use and reused afterwards. Results come
 * back through one-element arrays, and an exception raised inside a reflective call is rethrown as
 * its cause.
 */
package com.pelvinex.android.vdca.app.stepup4

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.crypto.CharCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

object MpiMessageBuilder {

    /**
     * Passed as the key to every per-character helper call, and XORed with another constant to
     * seed CharCipher.transform.
     */
    private val cipherKey: Long = 8227403520058327994L

    private val nameBytes: ByteArray = byteArrayOf()

    /**
     * With editRequired false, the header is used as the body as given. With it true, an empty
     * header is swapped for the mep_card_mpi_edit_required string, so true with "" gives that
     * resource text.
     */
    fun buildEditMessage(context: Context, header: String, merchantName: String, editRequired: Boolean): String =
        when {
            !editRequired -> {
                if (header.isEmpty()) formatMessage(merchantName, "")
                else formatMessage(merchantName, header)
            }
            header.isEmpty() -> formatMessage(merchantName, context.resources.getString(R.string.mep_card_mpi_edit_required))
            else -> formatMessage(merchantName, header)
        }

    private fun formatMessage(storeName: String, messageBody: String): String {
        val pattern = arrayOfNulls<Any>(1)
        decodeString("", (ViewConfiguration.getLongPressTimeout() shr 16) + 1, pattern)
        // The body gets a leading space, and the store name and spaced body are the first and
        // second format arguments.
        return String.format((pattern[0] as String).intern(), storeName, " $messageBody")
    }

    // Decodes an obfuscated string through reflectively loaded helpers; the result is stored in out[0].
    private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
        val source = encoded?.toCharArray()
        val state = CharCipher()
        val chars = CharCipher.transform(cipherKey xor -0x5b7ba18f802ed9b9L, source, length)
        // Slots 0 to 3 are never rewritten: they act as a repeating XOR mask through position % 4
        // and are cut from the output.
        state.position = 4
        while (state.position < chars.size) {
            state.offset = state.position - 4
            val target = state.position
            // At position 6 the character is XORed with chars[2], and the offset passed on is 2.
            val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
            val offset = state.offset.toLong()
            val key = cipherKey
            val decoded: Char
            try {
                var method = DynamicLoader.methodCache.get(95825501)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val owner = DynamicLoader.loadClass(
                        36 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        1534 - Color.argb(0, 0, 0, 0),
                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 1, name)
                    method = owner.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    DynamicLoader.methodCache.put(95825501, method)
                }
                // Static call with the masked value, the offset and cipherKey; its Char result
                // replaces the character in place.
                decoded = (method as Method).invoke(null, mixed, offset, key) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            chars[target] = decoded
            // Steps the cipher state to the next character.
            try {
                // Nothing else in the loop advances state.position, so the loop depends on this
                // call to reach chars.size.
                var method = DynamicLoader.methodCache.get(184394216)
                if (method == null) {
                    val owner = DynamicLoader.loadClass(
                        34 - Process.getGidForName(""),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 541,
                        (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    DynamicLoader.methodCache.put(184394216, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        out[0] = String(chars, 4, chars.size - 4)
    }

    // Builds the name of a reflectively called method from nameBytes; the result is stored in out[0].
    private fun decodeName(first: Byte, second: Short, third: Byte, out: Array<Any?>) {
        // With first = 0 the name is one byte long, so the loop stores third + 118 and returns
        // before reading nameBytes; second only sets where reading would start.
        val size = 1 - first * 3
        val source = nameBytes
        var index = 4 - second * 2
        var value = third + 118
        val result = ByteArray(size)
        val last = size - 1
        var position = 0
        while (true) {
            result[position] = value.toByte()
            if (position == last) {
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            position++
            val step = source[index]
            index++
            value += -step
        }
    }
}
