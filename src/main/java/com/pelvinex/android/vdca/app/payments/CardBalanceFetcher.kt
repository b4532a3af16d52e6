/*
 * Fetches the account list for one card. fetchAccounts builds the accounts path from the
 * configured API product path, the external app id and the two ids, then prefixes the base URL to
 * make the Endpoint. It asks RequestFactory for a request built from that path and a string that
 * the companion's decode writes into a one-slot array. The endpoint, the request and the Type from
 * CardBalanceType go to dataProvider.execute, and its ApiResponse is returned. decode must run
 * before the cast at the request step, because the slot starts as null. Counters and the character
 * table live in the companion, so all instances and calls share and change them.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.GridCipherState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type

class CardBalanceFetcher(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun fetchAccounts(userId : String, cardId  : String) : ApiResponse<CardBalance>{
        // userId and cardId are placed into the path as given, with no encoding, so a slash or
        // query character in either changes the path.
        val endpointPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$cardId/accounts"
        // The same relative path is passed to the request below, so the endpoint and the request
        // always name the same path.
        val endpoint = Endpoint(environmentConfig.baseUrl + endpointPath)
        // For any pressed-state duration below 65536 ms the shift gives 0, so length is 3.
        val length = (ViewConfiguration.getPressedStateDuration() shr 16) + 3
        // Likewise, a scroll bar size below 256 shifts to 0, so offset is 78.
        val offset = ((ViewConfiguration.getScrollBarSize() shr 8) + 78).toByte()
        // decode returns nothing; it reports through this array, and index 0 holds the produced
        // String.
        val decoded = arrayOfNulls<Any>(1)
        decode(length, offset, "", decoded)
        val apiRequest = RequestFactory.createHttpRequest(this, (decoded[0] as String).intern(), endpointPath)
        // CardBalanceType subclasses TypeToken, so its type keeps the generic CardBalance type
        // that execute needs to build the result.
        val type: Type = CardBalanceType().type

        // Nothing is caught here, so any exception thrown by execute reaches the caller.
        val result = dataProvider.execute<CardBalance>(endpoint, apiRequest, type)
        val step = requestCounter + 89
        // The modulo keeps requestState in 0..127.
        requestState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        @JvmField
        val nameTable: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 155

        /**
         * flowCounter and flowState are rewritten during decode, and each % 128 step keeps them in
         * 0..127. They live in the companion, so their values carry over from one call to the
         * next.
         */
        private var flowCounter = 0
        private var flowState = 1
        private var requestState = 0
        private var requestCounter = 1
        /**
         * The grid's source characters. decode maps each one through a reflected method, and every
         * cell is then read as row * width + column.
         */
        private var alphabet: CharArray = charArrayOf()
        /**
         * Mapped through the same method as the table; the code of the result is the grid's column
         * count, used in every index and modulo in decode.
         */
        private var gridWidth: Char = '\uf192'

        // Decodes an obfuscated string of the given length into out[0] using a character grid.
        private fun decode(length: Int, offset: Byte, encoded: String, out: Array<Any?>) {
            flowState = (flowCounter + 21) % 128
            val source = encoded.toCharArray()
            val state = GridCipherState()
            var table = alphabet
            flowState = (flowCounter + 45) % 128
            // The mapped characters go into a new array, so alphabet itself is never changed.
            val mapped = CharArray(table.size)
            for (position in table.indices) {
                flowState = (flowCounter + 63) % 128
                val original = table[position]
                val converted = try {
                    // The Method is resolved once and stored under this key. Later characters and
                    // the width lookup below use the same key, so whichever runs first fills the
                    // cache for both.
                    var method = ReflectionCache.methodCache[724723540]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass((Process.myPid() shr 22) + 42,
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 932,
                                (19643 - TextUtils.getCapsMode("", 0, 0)).toChar()) as Class<*>
                        val low: Byte = 0
                        val high = (low + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // methodName writes the method name into name[0]; with first set to 0,
                        // that name is one byte long.
                        methodName(low.toShort(), high, (high - 1).toShort(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[724723540] = method
                    }
                    (method as Method).invoke(null, original.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException, so
                    // rethrowing the cause surfaces the invoked method's own exception.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                mapped[position] = converted
            }
            table = mapped

            val width = try {
                var method = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val ownerIndex = -16777174 - Color.rgb(0, 0, 0)
                    val ownerOffset = 932 - View.getDefaultSize(0, 0)
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val owner = ReflectionCache.resolveClass(ownerIndex, ownerOffset,
                            (19644 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()) as Class<*>
                    val low: Byte = 0
                    val high = (low + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    methodName(low.toShort(), high, (high - 1).toShort(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[724723540] = method
                }
                (method as Method).invoke(null, gridWidth.code) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }

            // With an odd length, the last character has no partner: it is only reduced by offset,
            // and the pair loop stops before it. For length 3, pairLength is 2, so one pair fills
            // result[0] and result[1], and result[2] is source[2] minus offset.
            val result = CharArray(length)
            val pairLength: Int
            if (length % 2 != 0) {
                pairLength = length - 1
                result[pairLength] = (source[pairLength].code - offset).toChar()
            } else {
                pairLength = length
            }
            // With pairLength 0 or 1 no pairs are handled, and only the trailing step and the
            // final XOR apply.
            if (pairLength > 1) {
                // state.index walks the input two characters at a time; the pair at index i fills
                // result[i] and result[i + 1].
                state.index = 0
                while (state.index < pairLength) {
                    val step = flowCounter + 29
                    flowState = step % 128
                    // This label lets the equal-pair case finish with return@pair and still reach
                    // the index advance below.
                    run pair@{
                        if (step % 2 == 0) {
                            state.firstChar = source[state.index]
                            state.secondChar = source[state.index shl 1]
                            if (state.firstChar == state.secondChar) {
                                result[state.index] = (state.firstChar.code - offset).toChar()
                                result[state.index + 1] = (state.secondChar.code - offset).toChar()
                                return@pair
                            }
                        } else {
                            state.firstChar = source[state.index]
                            state.secondChar = source[state.index + 1]
                            // Two equal characters are never looked up in the grid; each is only
                            // reduced by offset.
                            if (state.firstChar == state.secondChar) {
                                result[state.index] = (state.firstChar.code - offset).toChar()
                                result[state.index + 1] = (state.secondChar.code - offset).toChar()
                                return@pair
                            }
                        }
                        // The reflected call receives the shared state and the grid width. The
                        // branches below read row and column fields from that state, and they
                        // compare the returned value with secondColumn to pick the case.
                        val columnIndex = try {
                            var method = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val ownerIndex = (Process.myPid() shr 22) + 35
                                val ownerOffset = -16776563 - Color.rgb(0, 0, 0)
                                val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val owner = ReflectionCache.resolveClass(ownerIndex, ownerOffset,
                                        (4393 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1)).toChar()) as Class<*>
                                val low: Byte = 0
                                val high = (low + 2).toByte()
                                val name = arrayOfNulls<Any>(1)
                                methodName(low.toShort(), high, (high - 2).toShort(), name)
                                val objectType = Any::class.java
                                val intType = Int::class.javaPrimitiveType
                                method = owner.getMethod(name[0] as String, objectType, objectType, intType, objectType,
                                        objectType, intType, objectType, objectType, intType, objectType,
                                        objectType, intType, objectType)
                                ReflectionCache.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(null, state, state, width.code, state, state, width.code,
                                    state, state, width.code, state, state, width.code, state) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // In the matching-column case, the first output comes from a second
                        // reflected lookup. The second output is the second character's own cell,
                        // at secondRow * width + secondColumn.
                        if (columnIndex == state.secondColumn) {
                            flowState = (flowCounter + 83) % 128
                            val shiftedIndex = try {
                                var method = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val ownerIndex = KeyEvent.keyCodeFromString("") + 43
                                    val ownerOffset = 420 - TextUtils.getCapsMode("", 0, 0)
                                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                    val owner = ReflectionCache.resolveClass(ownerIndex, ownerOffset,
                                            ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 8634).toChar()) as Class<*>
                                    val low: Byte = 0
                                    val high = low
                                    val name = arrayOfNulls<Any>(1)
                                    methodName(low.toShort(), high, high.toShort(), name)
                                    val objectType = Any::class.java
                                    val intType = Int::class.javaPrimitiveType
                                    method = owner.getMethod(name[0] as String, objectType, objectType, intType, intType,
                                            objectType, objectType, intType, intType, objectType, intType,
                                            objectType)
                                    ReflectionCache.methodCache[582223352] = method
                                }
                                (method as Method).invoke(null, state, state, width.code, width.code, state, state,
                                        width.code, width.code, state, width.code, state) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val secondIndex = state.secondRow * width.code + state.secondColumn
                            result[state.index] = table[shiftedIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow != state.secondRow) {
                            val firstIndex = state.firstRow * width.code + state.secondColumn
                            val secondIndex = state.secondRow * width.code + state.firstColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else {
                            flowState = (flowCounter + 123) % 128
                            state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                            state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                            val firstIndex = state.firstRow * width.code + state.firstColumn
                            val secondIndex = state.secondRow * width.code + state.secondColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        }
                    }
                    state.index += 2
                    // flowCounter is set again from flowState after each pair and stays in 0..127.
                    flowCounter = (flowState + 25) % 128
                }
            }
            // The XOR runs after the grid and offset steps, over every position, including an
            // unpaired last character.
            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            // A new String is stored in out[0], and fetchAccounts interns it.
            out[0] = String(result)
        }

        // Builds a reflective method name from nameTable into out[0].
        private fun methodName(first: Short, second: Byte, third: Short, out: Array<Any?>) {
            // Every call in this file passes first as 0, so size is 1 and last is 0. The loop then
            // stores one byte and returns at its first check without reading nameTable.
            var position = 3 - third * 4
            val size = 1 - first * 2
            var value = 68 - second
            val table = nameTable
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            // When nameTable is null, the first byte is raised by last; with size 1 that adds 0.
            if (table == null) {
                value = last + value
            }
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                // The end check comes after the write, so size must be at least 1. Each later byte
                // is the previous value plus the next table entry, starting one past the initial
                // position.
                if (index == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so the
                    // name has exactly size characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val current = table!![position]
                index = next
                value = current + value
            }
        }
    }

}
