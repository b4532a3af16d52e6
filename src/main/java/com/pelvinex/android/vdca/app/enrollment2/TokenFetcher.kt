/*
 * Looks up a card token for a ced value through CardRepository, and carries a shared static string
 * decoder. The decoder expands a key schedule, runs each pair of encoded ints through sixteen
 * keyed rounds, and writes the results out as characters. Names for the methods it calls
 * reflectively are built by decodeName from nameBytes, and each resolved Method is cached in
 * ReflectionCache. All counters, tables and the schedule live in the companion, so every instance
 * and every call shares them. The companion init must fill nameBytes and keySchedule before any
 * decode runs.
 */
package com.pelvinex.android.vdca.app.enrollment2

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.login2.CardRepository
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class TokenFetcher(private val tokenStore: CardRepository) : TokenSource {

    companion object {

        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        /**
         * Source keys for decodeString, read fresh on every call; null skips the per-entry
         * conversion.
         */
        private var keySchedule: IntArray? = null

        /**
         * Counters that are updated modulo 128 during decoding and token fetches; only branchSeed
         * feeds a branch, in fetchToken.
         */
        private var decodeCountA: Int = 0
        private var decodeCountB: Int = 0
        private var branchState: Int = 0
        private var branchSeed: Int = 0

        /**
         * Order matters: initNameTable sets nameSeed to 8 after the zero assignment, and both
         * tables must exist before decodeString or decodeName can read them.
         */
        init {
            nameSeed = 0
            initNameTable()
            decodeCountA = 0
            decodeCountB = 1
            branchState = 0
            branchSeed = 1
            initKeySchedule()
            val step = branchSeed + 109
            branchState = step % 128
        }

        // Decodes an encoded block array into a string of the given length.
        @JvmStatic
        private fun decodeString(encoded: IntArray, length: Int, result: Array<Any?>) {
            val cipher = BlockCipher()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)
            // First pass converts each schedule entry through the reflected single-int method;
            // only the size of its result is used afterwards.
            var schedule = keySchedule
            if (schedule != null) {
                val source: IntArray = schedule
                val count = source.size
                val converted = IntArray(count)
                var index = 0
                while (true) {
                    if (index >= count) {
                        schedule = converted
                        break
                    }
                    val entry = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        // The resolved Method is cached under a fixed integer key, so the class
                        // lookup and name decode happen only on the first miss.
                        var method = ReflectionCache.methods.get(-880962513)
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val owner = ReflectionCache.findClass(
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 36,
                                TextUtils.indexOf("", '0', 0) + 1535,
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val seedCopy: Byte = seed
                            val nameArgs = arrayOfNulls<Any>(1)
                            decodeName(seed.toInt(), seedCopy, seedCopy.toInt(), nameArgs)
                            method = owner.getMethod(nameArgs[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps failures in InvocationTargetException, so the
                        // underlying cause is rethrown to keep the original exception type.
                        throw e.cause ?: e
                    }
                    converted[index] = value
                    index++
                }
            }
            // The second pass repeats the conversion, and its output is copied into keys; keys
            // must hold at least 18 entries, since the rounds read keys[0..15] and the final step
            // reads keys[16] and keys[17].
            val keyCount = schedule!!.size
            val keys = IntArray(keyCount)
            var scheduleCopy = keySchedule
            if (scheduleCopy != null) {
                val source: IntArray = scheduleCopy
                val count = source.size
                val converted = IntArray(count)
                for (index in 0 until count) {
                    val entry = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        var method = ReflectionCache.methods.get(-880962513)
                        if (method == null) {
                            val classId = TextUtils.getOffsetBefore("", 0) + 36
                            val classOffset = (ViewConfiguration.getJumpTapTimeout() shr 16) + 1534
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.findClass(
                                classId, classOffset,
                                (if (convertQuartSecToDecDegrees > 0.0) 1
                                else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val seedCopy: Byte = seed
                            val nameArgs = arrayOfNulls<Any>(1)
                            decodeName(seed.toInt(), seedCopy, seedCopy.toInt(), nameArgs)
                            method = owner.getMethod(nameArgs[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = value
                }
                scheduleCopy = converted
            }
            System.arraycopy(scheduleCopy, 0, keys, 0, keyCount)
            cipher.index = 0
            // Each step consumes encoded[index] and encoded[index + 1], so encoded needs an even
            // size; nothing in this method advances cipher.index, so the loop relies on the
            // reflected calls to move it forward.
            while (cipher.index < encoded.size) {
                val stepA = decodeCountA + 45
                decodeCountB = stepA % 128
                // Each 32-bit int is split into high and low 16-bit chars, then recombined into
                // the left and right halves.
                block[0] = (encoded[cipher.index] shr 16).toChar()
                block[1] = encoded[cipher.index].toChar()
                block[2] = (encoded[cipher.index + 1] shr 16).toChar()
                block[3] = encoded[cipher.index + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // Keys are mixed before the rounds and again after them, so every block sees a
                // changed key set.
                BlockCipher.mixKeys(keys)
                val stepB = decodeCountB + 63
                decodeCountA = stepB % 128
                // Each round XORs the left half with that round's key and passes the left half
                // through the round function; the reflected method combines the result with the
                // cipher state to produce the new right half.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor keys[round]
                    val roundInput = BlockCipher.round(cipher.left)
                    val value = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = roundInput
                        args[0] = cipher
                        var method = ReflectionCache.methods.get(1896977270)
                        if (method == null) {
                            val owner = ReflectionCache.findClass(
                                Process.getGidForName("") + 36,
                                Color.red(0) + 1009, Color.green(0).toChar()
                            ) as Class<*>
                            val seed = nameBytes!!.size.toByte()
                            val seedCopy = (seed - 4).toByte()
                            val nameArgs = arrayOfNulls<Any>(1)
                            decodeName(seed.toInt(), seedCopy, seedCopy.toInt(), nameArgs)
                            method = owner.getMethod(
                                nameArgs[0] as String,
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methods.put(1896977270, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Feistel step: the old right half becomes the new left half, and the computed
                    // value becomes the new right half.
                    cipher.left = cipher.right
                    cipher.right = value
                }
                // Swapping back after the last round and XORing with keys[16] and keys[17]
                // finishes the block.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor keys[16]
                cipher.left = cipher.left xor keys[17]
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.mixKeys(keys)
                // Output position is index * 2, so a block starting at index 2 fills chars 4 to 7
                // of decoded.
                decoded[cipher.index * 2] = block[0]
                decoded[cipher.index * 2 + 1] = block[1]
                decoded[cipher.index * 2 + 2] = block[2]
                decoded[cipher.index * 2 + 3] = block[3]
                // Reflected two-argument call on the cipher state, made after each block is
                // written.
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.methods.get(-2086988084)
                    if (method == null) {
                        val classId = View.MeasureSpec.getMode(0) + 35
                        val classOffset = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1219
                        val minVolume = AudioTrack.getMinVolume()
                        val owner = ReflectionCache.findClass(
                            classId, classOffset,
                            ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 17292).toChar()
                        ) as Class<*>
                        val seed = (nameSeed + 1).toByte()
                        val seedCopy: Byte = 0
                        val nameArgs = arrayOfNulls<Any>(1)
                        decodeName(seed.toInt(), seedCopy, seedCopy.toInt(), nameArgs)
                        method = owner.getMethod(nameArgs[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so length must not exceed encoded.size * 2.
            val text = String(decoded, 0, length)
            val stepC = decodeCountB + 17
            decodeCountA = stepC % 128
            result[0] = text
        }

        @JvmStatic
        internal fun initKeySchedule() {
            keySchedule = intArrayOf()
        }

        // Builds a name from the byte table, each byte adding to the running value.
        @JvmStatic
        private fun decodeName(start: Int, lengthSeed: Byte, offsetSeed: Int, result: Array<Any?>) {
            // Output length is 1 - 3 * lengthSeed: a seed of 0 gives one byte and returns before
            // the table is read; a seed of -4 gives 13 bytes.
            val length = 1 - lengthSeed * 3
            var value = start + 102
            val table = nameBytes
            // With offsetSeed -4 the position starts at 15, and because it is incremented before
            // each read, the first table byte used is at 16.
            var position = 3 - offsetSeed * 3
            val out = ByteArray(length)
            val last = length - 1
            var index: Int
            if (table == null) {
                value = last + position
                index = 0
            } else {
                index = 0
            }
            while (true) {
                // Each output byte is the running int value truncated to a byte, and the next
                // value adds the following table byte to it.
                out[index] = value.toByte()
                if (index == last) {
                    // The String(bytes, hibyte) constructor with hibyte 0 maps each byte to the
                    // char with the same low 8 bits.
                    result[0] = java.lang.String(out, 0).toString()
                    return
                }
                position++
                val next = table!![position]
                index++
                value = next + value
            }
        }

        @JvmStatic
        internal fun initNameTable() {
            // Also sets nameSeed, which decodeString uses as nameSeed + 1 for one name seed.
            nameBytes = byteArrayOf()
            nameSeed = 8
        }
    }

    /**
     * Returns the repository token when present; a missing token either throws or yields an empty
     * string, depending on the parity of branchSeed + 107.
     */
    override suspend fun fetchToken(cedValue: String): String {
        val entryStep = branchSeed + 103
        branchState = entryStep % 128
        val token = tokenStore.getCardToken(cedValue)
        if (token == null) {
            // With branchSeed left at 1 by the init block, step is 108, which is even, so a
            // missing token returns an empty string.
            val step = branchSeed + 107
            branchState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return ""
        }
        return token
    }

}
