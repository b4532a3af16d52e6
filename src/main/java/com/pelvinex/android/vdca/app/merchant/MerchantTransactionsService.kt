/*
 * Sends a merchant-transactions request and returns the reply as a
 * VCFMerchantTransactionsResponse. fetchMerchantTransactions builds the URL path from the
 * environment configuration and the request's merchantId, adds one extra header built from two
 * strings produced by decodeString, turns the payload into a body through RequestFactory, and
 * sends it with the data provider's executeDelete before casting the result. decodeString builds
 * its strings from the companion's charTable through static helper methods found by reflection and
 * cached in ReflectionCache, whose names buildName assembles from byteTable. The companion's
 * counters and state fields are shared by every instance and are rewritten on each call.
 */
package com.pelvinex.android.vdca.app.merchant

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsRequest
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsServiceRequest
import java.lang.reflect.Method

/**
 * Inherits environmentConfig, defaultHeaders and dataProvider from RequestHeaders; the class and
 * fetchMerchantTransactions are both open and can be overridden.
 */
open class MerchantTransactionsService(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    open suspend fun fetchMerchantTransactions(requestData: String, request: VCFMerchantTransactionsRequest): ApiResponse<VCFMerchantTransactionsResponse> {
        // stateB5 and stateA6 are companion fields shared by all instances and stay in 0..127
        // because of the modulo; with the initial stateA6 of 0, stateB5 becomes 67 and evenState
        // is false.
        stateB5 = (stateA6 + 67) % 128
        val evenState = stateB5 % 2 == 0
        val payload = VCFMerchantTransactionsServiceRequest(requestData)
        // With apiProductPath "p", externalAppId "a" and merchantId "m", path is
        // "/p/apps/a/wallets/merchants/m/transactions", which is appended to baseUrl and also
        // passed to buildHeaderValue below.
        val path = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/wallets/merchants/" + request.merchantId + "/transactions"
        val me = dataProvider
        val ep = Endpoint(environmentConfig.baseUrl + path)
        // Starting from defaultHeaders.newBuilder() carries every default header into this request
        // before the one extra header is added.
        val builder = defaultHeaders.newBuilder()

        // decodeString returns its result through slot 0 of a one-element array, which is then
        // cast to String and interned.
        val headerNameHolder = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), headerNameHolder)
        val headerName = (headerNameHolder[0] as String).intern()

        val headerArgumentHolder = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), headerArgumentHolder)
        // The header value depends on this service, the second decoded string and the same path
        // that addresses the endpoint.
        val call = builder.add(headerName, RequestFactory.buildHeaderValue(this, (headerArgumentHolder[0] as String).intern(), path)).build()

        val body = RequestFactory.encryptResponse(this, payload)
        // The anonymous TypeToken subclass keeps EncryptedDataModel as a runtime
        // java.lang.reflect.Type, which executeDelete receives to parse the reply.
        val t = object : TypeToken<EncryptedDataModel>() {}.type

        // executeDelete's result goes straight into castResult with
        // VCFMerchantTransactionsResponse as the target class; an exception from either leaves
        // this suspend function.
        val result = me.executeDelete<EncryptedDataModel>(ep, call, body, t).let {
            RequestFactory.castResult(it, VCFMerchantTransactionsResponse::class.java)
        }
        if (evenState) {
            78 / 0
        }
        // stateA6 is updated only after the request returns, so a thrown exception leaves stateA6
        // unchanged while stateB5 already holds its new value.
        stateA6 = (stateB5 + 31) % 128
        return result
    }

    companion object {
        /**
         * byteTable is public and mutable; buildName reads its entries, and the last reflective
         * lookup in decodeString derives buildName's arguments from its size.
         */
        var byteTable: ByteArray? = null
        var tableSize: Int = 0
        /**
         * counterHigh and counterLow are rewritten inside decodeString and stay in 0..127 because
         * of the modulo.
         */
        private var counterHigh: Int = 0
        private var counterLow: Int = 0
        /**
         * stateA6 and stateB5 are read and written only by fetchMerchantTransactions.
         */
        private var stateA6: Int = 0
        private var stateB5: Int = 0
        /**
         * decodeString maps each char of charTable into a new array on every call, so charTable
         * itself is left unchanged.
         */
        private var charTable: CharArray? = null

        /**
         * Runs once, when the companion is first used, so the tables and counters are set before
         * any call reads them.
         */
        init {
            initTable()
            counterHigh = 0
            counterLow = 1
            stateA6 = 0
            stateB5 = 1
            charTable = CharArray(0)
        }

        private fun initTable() {
            byteTable = byteArrayOf()
            tableSize = 61
        }

        // Decodes an obfuscated string from the char table; the result is stored in out[0].
        private fun decodeString(flags: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            counterHigh = (counterLow + 57) % 128
            // When flags is non-null, each character becomes one byte through ISO-8859-1; a byte
            // equal to 1 selects the first two-int helper for that position, and any other byte
            // selects the second.
            val bytes = flags?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState2()
            // params needs at least four entries: offset and length choose a window of the mapped
            // table, rotation moves leading chars to the end, and shift is subtracted from every
            // char at the end.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table: CharArray? = charTable
            if (table != null) {
                val tableLength = table.size
                val mapped = CharArray(tableLength)
                for (i in 0 until tableLength) {
                    val ch = table[i]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(ch.code)
                        // Each helper Method is cached under a fixed key, so resolveClass and
                        // buildName run only when the cache has no entry for that key.
                        var method: Any? = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(TextUtils.indexOf("", '0', 0, 0) + 36,
                                    Drawable.resolveOpacity(0, 0) + 575, Color.blue(0).toChar()) as Class<*>
                            val zero = 0.toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildName(zero.toShort(), (zero.toInt() or 6).toByte(), zero, nameHolder)
                            method = cls.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the helper's own exception, so rethrowing its cause
                        // surfaces the original error; a throwable without a cause is rethrown as
                        // is.
                        throw e.cause ?: e
                    }
                    mapped[i] = charValue
                }
                table = mapped
            }
            // offset + length must not exceed the mapped table's size, or arraycopy throws
            // IndexOutOfBoundsException.
            var chars = CharArray(length)
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                counterHigh = (counterLow + 111) % 128
                val decoded = CharArray(length)
                state.index = 0
                // previous starts as the zero char and then holds the last decoded char, so each
                // output depends on the one before it and positions must be decoded in order.
                var previous = '\u0000'
                while (state.index < length) {
                    counterLow = (counterHigh + 55) % 128
                    if (bytes[state.index].toInt() == 1) {
                        val position = state.index
                        val current = chars[state.index]
                        val charValue: Char = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = ReflectionCache.methodCache.get(-1905454141)
                            if (method == null) {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val cls = ReflectionCache.resolveClass((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 42,
                                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 463, Color.alpha(0).toChar()) as Class<*>
                                val zero = 0.toByte()
                                val nameHolder = arrayOfNulls<Any>(1)
                                buildName(zero.toShort(), zero, zero, nameHolder)
                                method = cls.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = charValue
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val charValue: Char = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(TextUtils.getOffsetAfter("", 0) + 35,
                                        ExpandableListView.getPackedPositionType(0L) + 138,
                                        (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()) as Class<*>
                                val zero = 0.toByte()
                                val one = (zero + 1).toByte()
                                val nameHolder = arrayOfNulls<Any>(1)
                                buildName(zero.toShort(), one, (one - 1).toByte(), nameHolder)
                                method = cls.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = charValue
                    }
                    // previous comes from decoded, not from the input chars, so the chain runs
                    // through outputs.
                    previous = decoded[state.index]
                    // Advances the decode position through a reflectively loaded helper.
                    try {
                        // The same DecodeState is passed as both arguments; this loop never
                        // increments state.index itself, so it moves forward only through this
                        // helper.
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val first = TextUtils.indexOf("", '0', 0) + 36
                            val second = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 505
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val cls = ReflectionCache.resolveClass(first, second,
                                    (63368 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()) as Class<*>
                            // The size of byteTable, truncated to a byte, feeds buildName, so
                            // changing byteTable changes which method name is built.
                            val tableLength = byteTable!!.size.toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildName(0.toShort(), tableLength, (tableLength - 4).toByte(), nameHolder)
                            method = cls.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            // Rotation is to the left: with length 5 and rotation 2, "abcde" becomes "cdeab";
            // rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal follows rotation, so "cdeab" from the rotation example becomes "baedc".
            if (reverse) {
                counterHigh = (counterLow + 39) % 128
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                    counterLow = (counterHigh + 93) % 128
                }
                chars = reversed
            }
            // The shift runs last; 'd' (100) with shift 3 becomes 'a' (97), and a code below zero
            // wraps when toChar keeps the low 16 bits.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    state.index++
                }
            }
            // Callers read the decoded string from out[0].
            out[0] = String(chars)
        }

        // Builds a reflective member name from the byte table; the result is stored in out[0].
        private fun buildName(count: Short, base: Byte, offset: Byte, out: Array<Any?>) {
            // index starts at 3 - 3 * offset and grows once per byte, so the first table entry
            // read is at index + 1; with offset 0 that is byteTable[4].
            var index = 3 - offset * 3
            // Each call in decodeString passes count 0, so size is 1 and the loop stores the
            // single byte 116 - base and returns before reading the table.
            val size = count * 3 + 1
            var value = 116 - base
            val table = byteTable
            val bytes = ByteArray(size)
            var position: Int
            // A null table replaces the starting value with size + index.
            if (table == null) {
                value = size + index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                position++
                index++
                if (position == size) {
                    // ISO-8859-1 maps each byte to the char of the same unsigned value, so the
                    // name has one char per byte.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Each next byte is the previous value plus a table entry, summed as an Int and
                // truncated by toByte when stored.
                value += table!![index]
            }
        }

    }
}
