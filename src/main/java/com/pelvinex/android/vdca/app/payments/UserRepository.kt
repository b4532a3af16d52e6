/*
 * Sends a POST for one user of the configured app and decodes, at run time, the string passed to
 * createHttpRequest. loadUser builds the path and endpoint from environmentConfig, takes a mask
 * and shift from ViewConfiguration, and calls the companion's decode. It then posts an empty
 * RequestContent through dataProvider using UserTypeToken's type. decode copies a key array and a
 * char table, then for each input char calls reflected helpers on a shared KeyStreamState that
 * choose indices, update the state and mix table entries. Those helpers are cached in
 * ReflectionCache.methodCache, and their names are built by buildName from keyTable.
 */
package com.pelvinex.android.vdca.app.payments

import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.KeyStreamState
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.Content2 as RequestContent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import java.lang.reflect.Method

/**
 * Sends a request for a single user of the configured app.
 */
class UserRepository(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {
    companion object {
        @JvmField
        var keyTable: ByteArray? = null

        @JvmField
        var keySeed: Int = 0

        /**
         * Must remain below the keyTable and keySeed declarations, because companion initializers
         * run in textual order and a later `null` initializer would replace what initKeys sets.
         */
        init {
            initKeys()
        }

        private var decodeCounter = 0
        private var decodeSeed = 1
        private var callCounter = 0
        private var callSeed = 1

        /**
         * In decode, each of these three seeds is XORed with the same 64-bit constant before it is
         * folded into every output char.
         */
        private var seedLong = 5467871839742809528L

        private var seedInt = -583313992

        private var seedChar = '\u0efb'

        private fun initKeys() {
            keyTable = byteArrayOf()
            keySeed = 216
        }

        // Builds a member name from the key table.
        private fun buildName(start: Short, offset: Int, half: Byte, out: Array<Any?>) {
            var value = 98 - offset
            var keyIndex = start * 3 + 4
            val length = 1 - half * 2
            val key = keyTable
            val bytes = ByteArray(length)
            val last = length - 1
            var pos: Int
            if (key == null) {
                var next = keyIndex
                next++
                pos = 0
                value = keyIndex + value
                keyIndex = next
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                val next = pos + 1
                if (pos == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val step = key!![keyIndex]
                keyIndex++
                pos = next
                value = step + value
            }
        }

        // Decodes a string with a key stream whose steps are resolved by reflection.
        private fun decode(key: String?, mask: Char, shift: Int, table: String?, data: String?, out: Array<Any?>) {
            val input: CharArray?
            if (data != null) {
                input = data.toCharArray()
                val next = decodeSeed + 51
                decodeCounter = next % 128
                val parity = next % 2
            } else {
                input = null
            }
            val tableChars: CharArray? = table?.toCharArray()
            val keyChars: CharArray?
            if (key != null) {
                val next = decodeCounter + 77
                decodeSeed = next % 128
                if (next % 2 == 0) {
                    key.toCharArray()
                    throw NullPointerException()
                }
                keyChars = key.toCharArray()
            } else {
                keyChars = null
            }
            val state = KeyStreamState()
            val keyLength = keyChars!!.size
            val keys = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val stream = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keys, 0, keyLength)
            System.arraycopy(tableChars, 0, stream, 0, tableLength)
            // Only the working copies are changed: the first key char is XORed with mask, and the
            // third table char is raised by shift.
            keys[0] = (keys[0].code xor mask.code).toChar()
            stream[2] = (stream[2].code + shift).toChar()

            val inputLength = input!!.size
            val output = CharArray(inputLength)
            state.index = 0
            // state.index drives both the loop and the reflected calls, and it is advanced only at
            // the end of each pass.
            while (state.index < inputLength) {
                val next = decodeSeed + 51
                decodeCounter = next % 128
                val parity = next % 2
                val tableIndex = try {
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(35 - TextUtils.indexOf("", ""),
                                View.resolveSizeAndState(0, 0, 0) + 540, (Process.myTid() shr 22).toChar()) as Class<*>
                        val first: Byte = 0
                        val second = first
                        val name = arrayOfNulls<Any>(1)
                        buildName(first.toShort(), second.toInt(), second, name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(34
                                - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                1852 - (Process.myTid() shr 22),
                                (ViewConfiguration.getTapTimeout() shr 16).toChar()) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key char at index % 4 is scaled by 32718 and passed, with the table char at
                // tableIndex, to the state-updating method.
                val product = keys[state.index % 4].code * 32718
                val tableChar = stream[tableIndex]
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                                1009 - (ViewConfiguration.getEdgeSlop() shr 16),
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(first.toShort(), second.toInt(), (second - 1).toByte(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, product, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyProduct = keys[keyIndex].code * 32718
                val streamChar = stream[tableIndex]
                val mixed = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        val classIndex = 33 - TextUtils.indexOf("", '0')
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(classIndex,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 69,
                                (KeyEvent.getDeadChar(0, 0) + 54458).toChar()) as Class<*>).getMethod("",
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, keyProduct, streamChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                stream[keyIndex] = mixed
                // The key slot is overwritten with state.current. Only the reflected calls receive
                // state, so this value comes from them, and it is then used for the output char.
                keys[keyIndex] = state.current
                val position = state.index
                val inputChar = input[state.index]
                // Folds together the updated key char, the input char and the three transformed
                // seeds. The int and char seed terms are truncated before being combined, and only
                // the low 16 bits of the result become the output char.
                output[position] = (keys[keyIndex].code.toLong() xor inputChar.code.toLong()
                        xor (seedLong xor 0x4be1c877dd3b55b8L)
                        xor (seedInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (seedChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            out[0] = String(output)
        }
    }

    /**
     * The path is "/" + apiProductPath + "/apps/" + externalAppId + "/users/" + userId. The
     * endpoint is baseUrl plus that path.
     */
    suspend fun loadUser(userId: String): ApiResponse<Unit> {
        val uri = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/users/" + userId
        val endpoint = Endpoint(environmentConfig.baseUrl + uri)
        val dataProvider = dataProvider
        // Both values are platform timings shifted right by 16, so they only change the decode
        // result when those timings exceed 65535.
        val mask = (51865 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
        val shift = ViewConfiguration.getDoubleTapTimeout() shr 16
        val method = arrayOfNulls<Any>(1)
        decode("", mask, shift, "\u0000\u0000\u0000\u0000", "", method)
        val request = createHttpRequest((method[0] as String).intern(), uri)
        val body = RequestContent("")
        val type = UserTypeToken().type
        val result = dataProvider.executePost<Unit>(endpoint, request, body, type)
        // These shared counters change after the post, and the response is returned unchanged.
        val next = callSeed + 59
        callCounter = next % 128
        val parity = next % 2
        return result
    }
}
