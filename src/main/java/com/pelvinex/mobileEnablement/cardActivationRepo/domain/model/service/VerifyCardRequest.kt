/*
 * Rebuilds strings from stored char sequences and supplies the default resourceType of the
 * request. decode walks its input in two-char blocks and runs sixteen mixing rounds on each block.
 * It hands each round's combining step, and the move to the next block, to static methods found by
 * reflection. Those Method objects are looked up once, stored in ReflectionCache.methodCache under
 * fixed keys, and reused on later calls.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * resourceType defaults to the decoded value, interned so that equal defaults share one String
 * instance; resourceValue must always be passed.
 */
data class VerifyCardRequest (val resourceType: String = decode("", 11).intern(), val resourceValue: String) {

    companion object {
        /**
         * Only read by decodeName for names longer than one byte, which the current seeds never
         * produce.
         */
        private val nameBytes: ByteArray? = byteArrayOf()
        private val secondRoundKey = '\uaf46'
        /**
         * Each mix key is XORed with a fixed 64-bit constant and cut to its low 16 bits every
         * round before use.
         */
        private val firstMixKey = '\ufe19'
        private val firstRoundKey = '\u6bf3'
        private val secondMixKey = '\u5e1a'

        // Decodes an obfuscated string two chars at a time; each block runs 16 rounds
        // whose step function is resolved by reflection and cached.
        private fun decode(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState5()
            val output = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            // The loop reads chars[index + 1], so the input must hold an even number of chars, and
            // it ends only because advance moves state.index forward.
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                // sum starts at a fixed value and drops by a fixed step after each round, so each
                // of the 16 rounds uses a different offset.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val firstMix = (left.code + sum) xor
                            ((left.code shl 4) + (firstMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    // Each round updates the right half from the left half, then the left half
                    // from the new right half, so this order must be kept.
                    val newRight = roundStep(right.code, firstMix, left.code ushr 5, firstRoundKey.code)
                    block[1] = newRight
                    val currentLeft = block[0]
                    val secondMix = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (secondMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val newLeft = roundStep(currentLeft.code, secondMix, newRight.code ushr 5, secondRoundKey.code)
                    block[0] = newLeft
                    sum -= 40503
                }
                output[state.index] = block[0]
                output[state.index + 1] = block[1]
                advance(state)
            }
            // Only the first length chars are returned, which drops padding from the last block;
            // length must not exceed the input size.
            return String(output, 0, length)
        }

        private fun roundStep(value: Int, mix: Int, shifted: Int, key: Int): Char {
            try {
                // On the first call this loads the class and finds a static method taking four
                // ints; later calls reuse the cached Method.
                var method = ReflectionCache.methodCache[430886635]
                if (method == null) {
                    val stepClass = ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>
                    method = stepClass.getMethod(
                        decodeName(0, 0, -1),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache[430886635] = method
                }
                return (method as Method).invoke(null, value, mix, shifted, key) as Char
            } catch (e: Throwable) {
                // Reflection wraps the callee's exception, so its cause is rethrown to surface the
                // real error.
                throw e.cause ?: e
            }
        }

        // Moves the decoding state on to the next block.
        private fun advance(state: DecodeState5) {
            try {
                var method = ReflectionCache.methodCache[665901706]
                if (method == null) {
                    val stepClass = ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>
                    method = stepClass.getMethod(decodeName(0, 1, -1), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[665901706] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a reflective method name from the seeds and the name byte table.
        private fun decodeName(lengthSeed: Byte, startSeed: Byte, offsetSeed: Byte): String {
            // With lengthSeed 0 the length is 1, so the loop writes one byte (104 minus startSeed)
            // and returns before reading nameBytes; the two callers differ only in startSeed.
            val length = 1 - lengthSeed * 2
            var index = offsetSeed + 4
            val data = nameBytes
            var value = 104 - startSeed
            val out = ByteArray(length)
            var pos = -1
            val last = length - 1
            if (data == null) {
                value += index
                pos = -1
            }
            while (true) {
                pos++
                index++
                out[pos] = value.toByte()
                if (pos == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value += data!![index]
            }
        }
    }
}
