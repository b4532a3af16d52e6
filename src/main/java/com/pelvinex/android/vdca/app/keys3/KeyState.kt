/*
 * Defines the KeyState subclasses that a CallResult maps to, and a companion that decodes one
 * string when the class is first loaded. decode turns a seeded StringDecoder transform into a
 * string by sending each character through a reflectively found static method, then through a
 * second reflective call on the decoder. readName builds the method names those lookups use.
 */
package com.pelvinex.android.vdca.app.keys3

import android.graphics.Color
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

abstract class KeyState private constructor() {

    class PlainState(var value: String? = null) : KeyState()
    class TextState(var value: String? = null) : KeyState()
    class ErrorState(var value: String? = null) : KeyState()
    class ValueState(private val value: String) : KeyState()

    companion object StateFactory {
        // state of the string decoder
        private val key: Long
        val data: ByteArray?
        val marker: Int
        private var cursor: Int = 0
        private var nextCursor: Int = 1
        private var flowState: Int = 0
        private var flowSeed: Int = 1
        /**
         * The fields are set first because decode reads key and cursor, and readName reads data.
         */
        init {
            data = byteArrayOf()
            marker = 0xdd
            cursor = 0
            nextCursor = 1
            flowState = 0
            flowSeed = 1
            key = 4466195539458937110L

            val out = arrayOfNulls<Any>(1)
            decode("", Color.blue(0) + 1, out)
            val text = (out[0] as String).intern()
            ErrorState(text)
            // With flowSeed 1, branch is 16, flowState becomes 16 and the even result skips the
            // throw; an odd branch would fail class initialisation.
            val branch = flowSeed + 15
            flowState = branch % 128
            if (branch % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Idle gives PlainState, Loading gives TextState, and Success, Error and Cancelled each
         * give an ErrorState, all with a null value.
         */
        fun create(result: CallResult): KeyState {
            return when (result) {
                is CallResult.Idle -> PlainState()
                is CallResult.Loading -> TextState()
                is CallResult.Success -> ErrorState()
                is CallResult.Error -> ErrorState()
                is CallResult.Cancelled -> ErrorState()
            }
        }

        /**
         * Writes the result into out[0]; a null text passes null chars to the transform.
         */
        private fun decode(text: String?, seed: Int, out: Array<Any?>) {
            val chars: CharArray?
            if (text == null) {
                chars = null
            } else {
                // cursor is never changed from 0, so step is 63, which is odd, and the throwing
                // branch is skipped.
                val step = cursor + 63
                nextCursor = step % 128
                if (step % 2 == 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                chars = text.toCharArray()
            }
            val decoder = StringDecoder()
            val result = StringDecoder.transform(key xor -0x5b7ba18f802ed9b9L, chars, seed)
            decoder.index = 4
            // The first four transformed characters act as a repeating mask: at index 5 the char
            // is XORed with result[1] and its offset is 1.
            while (decoder.index < result.size) {
                nextCursor = (cursor + 71) % 128
                decoder.offset = decoder.index - 4
                val index = decoder.index
                val mixed = (result[decoder.index].code xor result[decoder.index % 4].code).toLong()
                val position = decoder.offset.toLong()
                val current = key
                val charValue: Char
                try {
                    // The Method is looked up once and kept in ReflectionCache under a fixed key
                    // for later iterations.
                    var method = ReflectionCache.cache[95825501]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            36 - KeyEvent.normalizeMetaState(0),
                            AndroidCharacter.getMirror('0').code + 1486,
                            Color.green(0).toChar()
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        readName(first.toInt(), second, (second + 1).toShort(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[95825501] = method
                    }
                    // Static call taking the masked value, the offset and the key as longs, and
                    // returning the decoded char.
                    charValue = (method as Method).invoke(null, mixed, position, current) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause so that an exception from the invoked method surfaces
                    // instead of its reflective wrapper.
                    throw e.cause ?: e
                }
                result[index] = charValue
                try {
                    var method = ReflectionCache.cache[184394216]
                    if (method == null) {
                        val classIndex = 35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val type = ReflectionCache.loadClass(
                            classIndex,
                            541 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        readName(first.toInt(), second, second.toShort(), name)
                        // Nothing in this loop increments decoder.index; it changes only through
                        // this call.
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[184394216] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                nextCursor = (cursor + 67) % 128
            }
            // Drops the four mask characters; result needs at least four, or the count is
            // negative.
            out[0] = String(result, 4, result.size - 4)
        }

        /**
         * Builds length * 3 + 1 bytes: the first is base + 118, and each later one adds the next
         * data byte, starting at data[start + 5].
         */
        private fun readName(start: Int, length: Byte, base: Short, out: Array<Any?>) {
            var index = start + 4
            val bytes = data
            // Both callers pass a length of 0, so size is 1 and the loop returns after one byte
            // without reading data.
            val size = length * 3 + 1
            var value = base + 118
            val buffer = ByteArray(size)
            var position = -1
            val last = size - 1
            if (bytes == null) {
                value = last + value
            }
            while (true) {
                position++
                buffer[position] = value.toByte()
                if (position == last) {
                    // With a high byte of 0, this constructor maps each byte to the char of its
                    // unsigned value.
                    out[0] = java.lang.String(buffer, 0).toString()
                    return
                }
                index++
                value += bytes!![index]
            }
        }
    }
}
