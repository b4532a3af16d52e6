/*
 * Removes a fixed substring from a string input, where the substring is rebuilt at run time.
 * decodeChars feeds int pairs through a Feistel network. Its subkeys come from a reflected
 * per-word method, and its round mixing and index stepping are also reflected calls. decodeBytes
 * supplies the names of the reflected methods. Each reflected Method is looked up once and kept in
 * ReflectionCache.methodCache under a fixed key, so later calls skip the class load.
 */
package com.pelvinex.android.vdca.app.combine

import android.graphics.Color
import android.media.AudioTrack
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.FeistelState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.ValidationInput
import java.lang.reflect.Method

object SubstringStripper: Function1<ValidationInput<String>, ValidationInput<String>> {
    override fun invoke(p1: ValidationInput<String>): ValidationInput<String> {
        return p1.stripDecodedSubstring()
    }

    private fun ValidationInput<String>.stripDecodedSubstring(): ValidationInput<String> {
        val current = value
        // Color.blue(0) is 0, so length is 1 and decodeChars keeps only the first decoded char.
        // The whole decode runs again on every invoke.
        val target = decodeChars(intArrayOf(-605571223, -1109676920), 1 - Color.blue(0)).intern()
        // replace removes every non-overlapping occurrence of target, and an input without it
        // comes back with an equal value.
        return copy(value = current.replace(target, ""))
    }

    // Decodes pairs of ints through a 16-round Feistel network keyed by keyWords.
    private fun decodeChars(data: IntArray, length: Int): String {
        val state = FeistelState()
        val block = CharArray(4)
        val out = CharArray(data.size * 2)
        // decodeKeyWords runs twice, once to size subkeys and once to fill it, so each key word
        // goes through the reflected call two times per decode.
        val subkeys = IntArray(decodeKeyWords(keyWords).size)
        System.arraycopy(decodeKeyWords(keyWords), 0, subkeys, 0, subkeys.size)
        state.index = 0
        while (state.index < data.size) {
            // Splitting each int into high and low 16-bit chars and joining them again below
            // leaves left equal to data[index] and right equal to data[index + 1], bit for bit.
            // data needs an even length, since each step reads index + 1.
            block[0] = (data[state.index] shr 16).toChar()
            block[1] = data[state.index].toChar()
            block[2] = (data[state.index + 1] shr 16).toChar()
            block[3] = data[state.index + 1].toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            // The same subkeys array goes to permuteSubkeys before the rounds and again after the
            // output whitening, so anything that call changes carries into the next block.
            FeistelState.permuteSubkeys(subkeys)
            // Each round xors left with that round's subkey and passes it through roundFunction.
            // The reflected combineRound then produces the new right half, and the old right half
            // moves to left.
            for (round in 0 until 16) {
                state.left = state.left xor subkeys[round]
                val mixed = FeistelState.roundFunction(state.left)
                val next = combineRound(state, mixed)
                state.left = state.right
                state.right = next
            }
            // Swapping after the loop cancels the last round's swap. Subkeys 16 and 17 then whiten
            // right and left, so subkeys must hold at least 18 entries.
            val left = state.left
            state.left = state.right
            state.right = left
            state.right = state.right xor subkeys[16]
            state.left = state.left xor subkeys[17]
            block[0] = (state.left ushr 16).toChar()
            block[1] = state.left.toChar()
            block[2] = (state.right ushr 16).toChar()
            block[3] = state.right.toChar()
            FeistelState.permuteSubkeys(subkeys)
            // Each block's output lands at index * 2 through index * 2 + 3 of out, which holds two
            // chars per input int.
            out[state.index * 2] = block[0]
            out[state.index * 2 + 1] = block[1]
            out[state.index * 2 + 2] = block[2]
            out[state.index * 2 + 3] = block[3]
            // No line here increments state.index, so the loop ends only through what this
            // reflected call does to it.
            advanceBlock(state)
        }
        // String(out, 0, length) throws if length exceeds out.size, and otherwise keeps only the
        // leading length chars.
        return String(out, 0, length)
    }

    private fun decodeKeyWords(words: IntArray): IntArray {
        val decoded = IntArray(words.size)
        for (i in words.indices) {
            decoded[i] = decodeKeyWord(words[i])
        }
        return decoded
    }

    private fun decodeKeyWord(word: Int): Int {
        try {
            // The lookup happens only when the cache has no entry for this key. The arguments to
            // loadClass are computed from platform values at run time.
            var method = ReflectionCache.methodCache[-880962513]
            if (method == null) {
                val cls = ReflectionCache.loadClass(
                    36 - KeyEvent.keyCodeFromString(""),
                    1534 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                ) as Class<*>
                method = cls.getMethod(decodeBytes(0, 9, 0), Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[-880962513] = method
            }
            // The null receiver means the reflected method is static, and the cast unboxes its Int
            // result.
            return (method as Method).invoke(null, word) as Int
        } catch (e: Throwable) {
            // Rethrowing the cause turns an InvocationTargetException into the exception the
            // target method threw. A Throwable without a cause is rethrown as it is.
            throw e.cause ?: e
        }
    }

    private fun combineRound(state: FeistelState, mixed: Int): Int {
        try {
            var method = ReflectionCache.methodCache[1896977270]
            if (method == null) {
                val cls = ReflectionCache.loadClass(
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1009,
                    Color.green(0).toChar(),
                ) as Class<*>
                method = cls.getMethod(
                    decodeBytes(0, 5, 0),
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Any::class.java,
                    Any::class.java,
                )
                ReflectionCache.methodCache[1896977270] = method
            }
            // The same FeistelState is passed in three positions, so the reflected method can read
            // both halves alongside mixed.
            return (method as Method).invoke(null, state, mixed, state, state) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    private fun advanceBlock(state: FeistelState) {
        try {
            var method = ReflectionCache.methodCache[-2086988084]
            if (method == null) {
                val minVolume = AudioTrack.getMinVolume()
                val cls = ReflectionCache.loadClass(
                    35 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                    Gravity.getAbsoluteGravity(0, 0) + 1219,
                    ((ViewConfiguration.getTouchSlop() shr 8) + 17292).toChar(),
                ) as Class<*>
                // The reflected method takes two Object parameters and receives state for both,
                // and its return value is discarded.
                method = cls.getMethod(decodeBytes(0, 0, 0), Any::class.java, Any::class.java)
                ReflectionCache.methodCache[-2086988084] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // Builds a reflected member name from running sums over encodedBytes.
    private fun decodeBytes(start: Int, offset: Int, count: Int): String {
        // The output length is 1 - 4 * count. The first byte is 111 - offset, and each later byte
        // adds the next entry of encodedBytes from index 4 - 2 * start, cut to 8 bits by toByte.
        // With count 0, as in every call here, only the first byte is written and encodedBytes is
        // not read. A count above 0 makes size negative, and ByteArray throws.
        val bytes = encodedBytes
        val size = 1 - count * 4
        var index = 4 - start * 2
        var value = 111 - offset
        val out = ByteArray(size)
        var pos = -1
        val last = size - 1
        while (true) {
            pos++
            out[pos] = value.toByte()
            if (pos == last) {
                // Each byte maps to the char of the same low 8 bits.
                return String(out, Charsets.ISO_8859_1)
            }
            value += bytes[index]
            index++
        }
    }

    /**
     * Both arrays start empty, and decodeChars and decodeBytes read whatever they hold at call
     * time.
     */
    private var keyWords = IntArray(0)
    private var encodedBytes = ByteArray(0)
}
