/*
 * Holds a suspend entry point that disconnects the card details holder, and a decoder that mixes
 * character pairs over several rounds using functions found by reflection. Resolved methods are
 * cached in ReflectionCache.methodCache under fixed integer keys, so each lookup and name decode
 * runs once. Method names come from decodeBytes, which reads the shared decodeTable. The slot
 * counters live in the companion object, so they carry over between calls and instances and decide
 * whether each pair is read in order or swapped.
 */
package com.pelvinex.android.vdca.app.flow

import android.graphics.Color
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

class SignInCoroutine(private val viewModel: InputViewModel) {

    companion object {
        /**
         * slotA and slotB are updated modulo 128 on every pair and every round; their parity picks
         * the pair order in decodeString.
         */
        private var slotA: Int = 0
        private var slotB: Int = 1

        private var keyCharB: Char = '\uC46D'
        private var keyCharD: Char = '\uC8B9'
        private var keyCharE: Char = '\uED27'
        private var keyCharG: Char = '\uA3D0'

        private var seed: Long = 0x658BB0BBAD39556EL

        /**
         * decodeTable supplies the differences that decodeBytes subtracts; decodeSeed minus 2
         * becomes the byte that sets the decoded name's length.
         */
        var decodeTable: ByteArray? = ByteArray(0)
        var decodeSeed: Int = 2
    }

    /**
     * Disconnects the card details holder returned by the view model; SignInLauncher calls this
     * inside viewModelScope.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        val cdh = viewModel.getCardDetailsHolder()
        cdh.disconnect()
    }

    // Decodes the input two characters at a time over 16 rounds; the round and
    // advance functions are looked up reflectively and cached.
    private fun decodeString(str: String, length: Int, out: Array<Any?>) {
        // Input is read two chars per step, so an odd-length input makes input[position + 1]
        // throw; length must not exceed the input size.
        val input = str.toCharArray()
        val state = DecodeState5()
        val result = CharArray(input.size)

        state.position = 0
        val pair = CharArray(2)

        while (state.position < input.size) {
            // Example: with slotA 0, step is 51, which is odd, so the pair stays in order and i
            // starts at 0 for 16 rounds; an even step swaps the pair and gives 15 rounds.
            val step = slotA + 51
            slotB = step % 128
            var i: Int
            if (step % 2 == 0) {
                pair[1] = input[state.position]
                pair[0] = input[state.position + 1]
                i = 1
            } else {
                pair[0] = input[state.position]
                pair[1] = input[state.position + 1]
                i = 0
            }

            // sum starts at 0xE370 and drops by 0x9E37 after each round, so every round mixes in a
            // different value.
            var sum: Int = 0xE370

            while (i < 16) {
                val innerStep = slotB + 35
                slotA = innerStep % 128

                val y = pair[1]
                val x = pair[0]

                // xd mixes x with sum and a key char XORed with seed; the reflected round function
                // takes y, xd, x shifted right by 5 and keyCharG, and its Char replaces y.
                val xd = (x.code + sum) xor ((x.code shl 4) + (keyCharE.code.toLong() xor seed).toInt().toChar().code)
                val yNew: Char = try {
                    val args = arrayOf<Any?>(y.code, xd, x.code ushr 5, keyCharG.code)
                    // Both halves share key 430886635, so whichever lookup runs first resolves the
                    // method and the other reuses it.
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            1499 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            ((ViewConfiguration.getLongPressTimeout() shr 16) + 17037).toChar(),
                        ) as Class<*>
                        val nameB = (decodeSeed - 2).toByte()
                        val nameI = (nameB + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(nameB, nameI.toInt(), (nameI - 1).toByte().toShort(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps errors from the called method in
                    // InvocationTargetException; rethrowing the cause surfaces the original error.
                    throw e.cause ?: e
                }

                pair[1] = yNew
                val x2 = pair[0]

                // This half uses the new y, so it must run after pair[1] is written.
                val yd = (yNew.code + sum) xor ((yNew.code shl 4) + (keyCharD.code.toLong() xor seed).toInt().toChar().code)
                val xNew: Char = try {
                    val args = arrayOf<Any?>(x2.code, yd, yNew.code ushr 5, keyCharB.code)
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionCache.loadClass(
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35,
                            (if (decDegrees > 0.0) 1 else if (decDegrees == 0.0) 0 else -1) + 1499,
                            (17037 - Color.green(0)).toChar(),
                        ) as Class<*>
                        val nameB = (decodeSeed - 2).toByte()
                        val nameI = (nameB + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(nameB, nameI.toInt(), (nameI - 1).toByte().toShort(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                pair[0] = xNew

                sum -= 0x9E37
                i++
            }

            result[state.position] = pair[0]
            result[state.position + 1] = pair[1]

            // Advances the decode position.
            try {
                // The advance function gets the same DecodeState as both arguments; the loop
                // relies on it to move state.position forward, since nothing else here changes it.
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache.get(665901706)
                if (method == null) {
                    val classId = ExpandableListView.getPackedPositionChild(0L) + 36
                    val minVolume = AudioTrack.getMinVolume()
                    val cls = ReflectionCache.loadClass(
                        classId,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1499,
                        (TextUtils.lastIndexOf("", '0', 0) + 17038).toChar(),
                    ) as Class<*>
                    val nameB = (decodeSeed - 2).toByte()
                    val nameI = nameB
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(nameB, nameI.toInt(), nameI.toShort(), name)
                    method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(665901706, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Only the first length chars form the result, returned through out[0].
        out[0] = String(result, 0, length)
    }

    // Builds a byte string by subtracting successive table entries from a running value.
    private fun decodeBytes(b: Byte, idx: Int, s: Short, out: Array<Any?>) {
        // Output length is 1 - 4 * b, so a b of -1 gives 5 bytes; acc starts at idx + 103 and
        // table reads start at index 3 * s + 4.
        val result = ByteArray(1 - b * 4)
        val last = result.size - 1

        var key = (s * 3) + 4
        var acc = idx + 103

        val table = decodeTable
        // With no table, key and acc are shifted instead; a one-byte result returns without
        // reading the table.
        if (table == null) {
            key++
            acc = -last + acc
        }

        var i = 0
        while (true) {
            // Each byte is acc truncated to a byte, and the next acc subtracts the next table
            // entry; ISO-8859-1 maps each byte to one char.
            result[i] = acc.toByte()
            if (i == last) {
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val next = table!![key]
            i++
            key++
            acc = -next + acc
        }
    }

}
