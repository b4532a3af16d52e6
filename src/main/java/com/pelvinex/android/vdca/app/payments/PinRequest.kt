/*
 * Sends a PUT that changes the PIN of one payment instrument and returns only the response status
 * as ApiResponse<Unit>. updatePin builds the resource path from the environment configuration and
 * the two ids, encrypts the pin pair with encryptResponse, and gets a request key string from
 * decodeString before buildHttpRequest and dataProvider.executePut run. decodeString transforms
 * the input two chars at a time over 16 rounds, using a round method and a cursor-advance method
 * that it resolves by reflection. decodeName supplies those method names, and ReflectionCache
 * stores the resolved methods under fixed ids. The companion counters are static, so every
 * PinRequest instance shares them.
 */
package com.pelvinex.android.vdca.app.payments

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.PairCursor
import com.pelvinex.android.vdca.app.db.EditPinRequestModel
import com.pelvinex.android.vdca.app.keys2.buildHttpRequest
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class PinRequest(
    environmentConfiguration: EnvironmentConfiguration,
    headerConfig: HttpConfiguration
) : RequestHeaders(environmentConfiguration, headerConfig) {

    /**
     * The relative path goes to buildHttpRequest and the baseUrl-prefixed URL goes into Endpoint.
     * For example, apiProductPath "p", externalAppId "a", userId "u" and instrument "i" give
     * "/p/apps/a/users/u/paymentInstruments/i/pin/v2".
     */
    suspend fun updatePin(userId: String, paymentInstrumentId: String, pin: String, pinConfirm: String): ApiResponse<Unit> {
        var endpoint = "/"+environmentConfig.apiProductPath+"/apps/"+environmentConfig.externalAppId+"/users/"+userId+"/paymentInstruments/"+paymentInstrumentId
        endpoint+= "/pin/v2"
        val urlEndpoint = environmentConfig.baseUrl+endpoint
        val endpointObj = Endpoint(urlEndpoint)
        val description = EditPinRequestModel(pin, pinConfirm)
        // Both pin and pinConfirm are carried inside the encrypted body, so the server receives
        // the confirmation value as well.
        val reqContent = encryptResponse(this, description)
        val dataProvider = this.dataProvider
        val keyLength = 2 - TextUtils.lastIndexOf("", '0', 0, 0)
        // decodeString returns its result through this one-slot array. The String cast fails if
        // slot 0 is still empty.
        val keyOut = arrayOfNulls<Any>(1)
        decodeString("", keyLength, keyOut)
        // Interning makes equal key strings share one instance.
        val key = (keyOut[0] as String).intern()
        val request = this.buildHttpRequest(key, endpoint)
        // The Unit TypeToken tells executePut that no response body is expected.
        val response = dataProvider.executePut<Unit>(endpointObj, request, reqContent, object : TypeToken<Unit>() {}.type)
        // callCounter is never reassigned in this class, so next is 9 and callState becomes 9. The
        // value always stays in 0..127.
        val next = callCounter + 9
        callState = next % 128
        return response

    }

    companion object {
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()
        @JvmField
        val nameKey: Int = 140
        /**
         * These counters are recomputed as a constant plus decodeCounter, taken modulo 128, at
         * points inside decodeString.
         */
        private var decodeCounter = 0
        private var decodeState = 1
        private var callCounter = 0
        private var callState = 1
        /**
         * The two mix keys are XORed with a 64-bit constant and truncated to a char before the
         * shift-mix. The two round keys are passed as the last argument of the reflective round
         * call.
         */
        private var secondRoundKey = '\u5cf3'
        private var firstMixKey = '\ueaa3'
        private var firstRoundKey = '\uf51e'
        private var secondMixKey = '\ud8f5'

        // Decodes two chars at a time over 16 rounds; the round function is resolved by reflection.
        private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
            // decodeCounter stays 0, so entry is 37 and the odd branch runs.
            val entry = decodeCounter + 37
            decodeState = entry % 128
            val source: Any?
            if (entry % 2 != 0) {
                source = encoded?.toCharArray()
            } else {
                15 / 0
                source = encoded?.toCharArray()
            }
            // A null input fails at this cast.
            val chars = source as CharArray
            val cursor = PairCursor()
            // decoded is as long as the input, and the final String keeps only its first length
            // chars. length must therefore not exceed the input size.
            val decoded = CharArray(chars.size)
            cursor.position = 0
            val block = CharArray(2)
            val pass = decodeCounter + 41
            decodeState = pass % 128
            // chars[position + 1] is read for each block, so the input length must be even. The
            // reflective advance call, not this loop, moves cursor.position forward.
            while (cursor.position < chars.size) {
                block[0] = chars[cursor.position]
                block[1] = chars[cursor.position + 1]
                // sum starts at 58224 and drops by 40503 each round. After 16 rounds it reaches
                // 58224 - 648048 = -589824, and the value resets for every block.
                var sum = 58224
                var round = 0
                while (true) {
                    // Once 16 rounds have run, the finished pair is stored at the block's own
                    // position and the cursor is advanced.
                    if (round >= 16) {
                        decoded[cursor.position] = block[0]
                        decoded[cursor.position + 1] = block[1]
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            // The advance method is resolved once and then cached under 665901706.
                            // Its name comes from decodeName(0, 0, 1), and it takes the cursor
                            // twice as Object arguments.
                            var advance = ReflectionCache.cache.get(665901706)
                            if (advance == null) {
                                val owner = ReflectionCache.loadClass(35
                                        - View.MeasureSpec.makeMeasureSpec(0, 0),
                                        View.resolveSizeAndState(0, 0, 0) + 1499,
                                        (TextUtils.getCapsMode("", 0, 0) + 17037).toChar()) as Class<*>
                                val zero: Byte = 0
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(zero.toInt(), zero.toInt(), (zero + 1).toByte(), nameOut)
                                advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(665901706, advance)
                            }
                            (advance as Method).invoke(null, *args)
                            break
                        } catch (e: Throwable) {
                            // Unwrapping the reflective wrapper lets callers see the exception
                            // that the invoked method actually threw.
                            throw e.cause ?: e
                        }
                    }
                    val right = block[1]
                    val left = block[0]
                    // Left half: mixedLeft is (left + sum) XOR ((left shl 4) + the masked first
                    // mix key). shiftedLeft is a logical right shift by 5.
                    val mixedLeft = (left.code + sum) xor ((left.code shl 4)
                            + (firstMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val keyFirst = firstRoundKey
                    // The round method takes the right char, the two mixed values and
                    // firstRoundKey, and its char result replaces block[1].
                    val newRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyFirst.code
                        args[2] = shiftedLeft
                        args[1] = mixedLeft
                        args[0] = right.code
                        var roundMethod = ReflectionCache.cache.get(430886635)
                        if (roundMethod == null) {
                            val owner = ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                    1498 - TextUtils.indexOf("", '0', 0, 0),
                                    (17037 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            // With second at 0, decodeName builds a one-byte name, and third 0
                            // here versus 1 on the advance lookup gives different names.
                            decodeName(zero.toInt(), zero.toInt(), zero, nameOut)
                            roundMethod = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(430886635, roundMethod)
                        }
                        (roundMethod as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val leftAgain = block[0]
                    // The second half mirrors the first: it mixes the new right char and produces
                    // the new left char, using secondMixKey and secondRoundKey.
                    val mixedRight = (newRight.code + sum) xor ((newRight.code shl 4)
                            + (secondMixKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val keySecond = secondRoundKey
                    val newLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keySecond.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = leftAgain.code
                        // This uses the same cache id as the first half, so whichever lookup runs
                        // first fills it for both.
                        var roundMethod = ReflectionCache.cache.get(430886635)
                        if (roundMethod == null) {
                            val owner = ReflectionCache.loadClass(MotionEvent.axisFromString("") + 36,
                                    1499 - ExpandableListView.getPackedPositionType(0L),
                                    (17037 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(zero.toInt(), zero.toInt(), zero, nameOut)
                            roundMethod = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(430886635, roundMethod)
                        }
                        (roundMethod as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
            }
            // Only the first length decoded chars form the result.
            out[0] = String(decoded, 0, length)
        }

        private fun decodeName(first: Int, second: Int, third: Byte, out: Array<Any?>) {
            // index is the first nameBytes position read, value is the first byte, and size is the
            // name length. For example, second 0 gives size 1 and third 1 gives value 103.
            var index = 4 - first * 4
            var value = 104 - third
            val size = second * 4 + 1
            val table = nameBytes
            val bytes = ByteArray(size)
            val last = size - 1
            var pos: Int
            // Without a table, value is rebased to last minus value and index skips one slot.
            if (table == null) {
                pos = 0
                index++
                value = last + -value
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                // When size is 1 the loop returns after the first byte and never reads the table.
                if (pos == last) {
                    // each byte becomes one char with a zero high byte
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                pos++
                val step = table!![index]
                index++
                value += -step
            }
        }
    }
}
