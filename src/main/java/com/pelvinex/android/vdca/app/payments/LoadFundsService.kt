/*
 * Sends a load-funds request for one user and payment instrument and returns the API response.
 * loadFunds builds the endpoint path from the environment configuration and decodes one header
 * name with decryptString. It passes that name and the path to the imported header builder,
 * encodes the request body, and hands everything to dataProvider.executeDelete with the Unit type
 * from LoadFundsTypeToken. decryptString and buildMethodName share the companion's tables, keys
 * and counters. Helpers are reached by reflection and kept in ReflectionCache.methodCache under
 * fixed integer keys, so a lookup runs only on a cache miss.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.keys2.createHttpRequest as buildHeaders
import com.pelvinex.android.vdca.app.keys2.encryptResponse as encodeBody
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The constructor only forwards both arguments to RequestHeaders, and loadFunds reads
 * environmentConfig and dataProvider from there.
 */
class LoadFundsService(
        environmentConfig: EnvironmentConfiguration,
        dataProvider: HttpConfiguration) : RequestHeaders(environmentConfig, dataProvider) {

    /**
     * Suspends while dataProvider runs the call; userId and paymentInstrumentId are inserted into
     * the path exactly as given.
     */
    suspend fun loadFunds(userId: String, paymentInstrumentId: String, fundsTransferRequest: LoadTransferFundsRequest): ApiResponse<Unit> {
        // With userId u1 and paymentInstrumentId p9 the path ends in
        // /users/u1/paymentInstruments/p9/load/v2; this relative path also goes to the header
        // builder, while the request URL puts baseUrl in front of it.
        val endpoint = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$paymentInstrumentId/load/v2"
        val request = Endpoint(environmentConfig.baseUrl + endpoint)
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val seed = -33 - packedPosition.compareTo(0L).sign
        val offset = ((ViewConfiguration.getTapTimeout() shr 16) + 2).toShort()
        val mask = (-31 - TextUtils.getCapsMode("", 0, 0)).toByte()
        val stepValue = (ViewConfiguration.getTouchSlop() shr 8) - 192366470
        val start = TextUtils.lastIndexOf("", '0') - 1307768107
        // The five arguments above each combine a constant with a platform call result and are
        // consumed only by this decode.
        val headerName = decryptString(seed, offset, mask, stepValue, start)
        // intern() makes equal decoded names share one String instance across calls.
        val headers = buildHeaders(headerName.intern(), endpoint)
        // If encoding throws, the call stops before dataProvider is reached.
        val body = encodeBody(fundsTransferRequest)
        // The Unit type token means no response body is mapped, so only the ApiResponse wrapper
        // carries information.
        val response: ApiResponse<Unit> = dataProvider.executeDelete(
                request,
                headers,
                body,
                LoadFundsTypeToken().type)
        val step = callStep + 87
        callIndex = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    companion object {
        /**
         * The mask is applied as a Long and then narrowed, so only its low 8, 16 or 32 bits reach
         * each byte, short or int it touches.
         */
        private const val XOR_MASK = -0x490619db371c50b6L

        @JvmField
        var nameBytes: ByteArray? = null

        private var shortTable: ShortArray? = null

        @JvmField
        var nameSeed = 0

        /**
         * Companion initializers run in declaration order, so this runs after nameBytes and
         * nameSeed get their defaults (its values stick) but before the counters and keys below
         * are set.
         */
        init {
            initStatics()
        }

        /**
         * flowIndex and flowStep are advanced alternately modulo 128 as decryptString runs; the
         * parity of one step picks the cursor start formula.
         */
        private var flowIndex = 0
        private var flowStep = 1
        private var callStep = 0
        private var callIndex = 1
        /**
         * These keys go to the reflective helpers and, xored with XOR_MASK, also serve as additive
         * offsets for the length and table index.
         */
        private var lengthKey = -924602518
        private var indexKey = -2062460314
        private var stepKey = -1013651300
        /**
         * The character loop reads this table backwards; when it is null the loop reads shortTable
         * instead.
         */
        private var byteTable: ByteArray? = byteArrayOf()

        // Decodes a string from the byte or short table, one character per step.
        private fun decryptString(seed: Int, offset: Short, mask: Byte, stepValue: Int, start: Int): String {
            // cursor carries position, count, current and previous characters between the
            // reflective helper and the loop, so both must see this one instance.
            val cursor = CharCursor()
            val builder = StringBuilder()
            // length comes from a reflective two-int helper given seed and lengthKey; a result of
            // -1 means it must be recovered from the tables.
            var length = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthKey
                args[0] = seed
                // This cache key is shared with the index lookup below, so whichever call runs
                // first fills it for both.
                var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    method = (ReflectionCache.loadClass((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 35,
                            1714 - elapsedRealtime.compareTo(0L).sign,
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 12249).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps the target's exception in InvocationTargetException;
                // rethrowing the cause lets callers see the real failure.
                throw e.cause ?: e
            }
            // fromTable is 1 only when the length came from the tables, and it later adds 1 to the
            // start position.
            val fromTable = if (length == -1) 1 else 0
            if (fromTable != 0) {
                val step = flowStep + 37
                flowIndex = step % 128
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        val value = table[index]
                        decoded[index] = try {
                            val args = arrayOf<Any?>(value.toInt())
                            // Each byte goes through a one-int helper whose name comes from
                            // buildMethodName.
                            var method: Any? = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val owner = ReflectionCache.loadClass(36 - uptimeMillis.compareTo(0L).sign,
                                        172 - TextUtils.lastIndexOf("", '0'),
                                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()) as Class<*>
                                // With nameSeed 7, first is 1 and second is 0, so lengthSeed 0
                                // makes buildMethodName return a one-byte name without reading
                                // nameBytes.
                                val first = (nameSeed ushr 2).toByte()
                                val second = (first - 1).toByte()
                                method = owner.getMethod(buildMethodName(first, second, second), Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    table = decoded
                }
                if (table != null) {
                    val bytes = byteTable
                    // The table index comes from the same two-int helper, given start and
                    // indexKey.
                    val index = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = indexKey
                        args[0] = start
                        var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            val classLength = View.resolveSize(0, 0) + 35
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            method = (ReflectionCache.loadClass(classLength,
                                    1714 - elapsedCpuTime.compareTo(0L).sign,
                                    (12248 - TextUtils.lastIndexOf("", '0', 0)).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // length is the low byte of (table byte xor mask) plus (lengthKey xor mask),
                    // narrowed again to a byte, so it lies in -128..127.
                    length = ((bytes!![index].toLong() xor XOR_MASK).toInt().toByte() +
                            (lengthKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    // The short-table variant does the same sum but narrows to 16 bits.
                    length = ((shortTable!![start + (indexKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort() +
                            (lengthKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding and yields an empty string.
            if (length > 0) {
                val step = flowIndex + 47
                flowStep = step % 128
                val position: Int
                val extra: Int
                // The parity of the counter step chooses one of two start formulas; both add 1
                // when fromTable is set.
                if (step % 2 == 0) {
                    position = (start - length - 4) % (indexKey + -5261921643942138038L).toInt()
                    extra = if (fromTable == 0) 0 else 1
                } else {
                    position = start + length - 2 + (indexKey.toLong() xor XOR_MASK).toInt()
                    extra = if (fromTable == 0) 0 else 1
                }
                // Every later character reads the table at cursor.position and then decrements it,
                // so this is where the backward read begins.
                cursor.position = position + extra
                // Produces the first character into the builder.
                val appended = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = stepKey
                    args[1] = stepValue
                    args[0] = cursor
                    // This four-argument helper receives cursor, stepValue, stepKey and builder,
                    // and its result is used as the builder.
                    var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val owner = ReflectionCache.loadClass(threadTime.compareTo(-1L).sign + 34,
                                uptimeMillis.compareTo(0L).sign + 1113,
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()) as Class<*>
                        val first: Byte = 0
                        method = owner.getMethod(buildMethodName(first, first, first),
                                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(cursor.current)
                // previous must hold the last character because each next character is stored as a
                // difference from it.
                cursor.previous = cursor.current
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    val tableStep = flowStep + 123
                    flowIndex = tableStep % 128
                    for (index in 0 until size) {
                        decoded[index] = (table[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                // counter starts at 1 because the first character is already appended; useBytes
                // selects the byte table when it exists, else the short table.
                var counter: Int
                val useBytes: Int
                if (table == null) {
                    counter = 1
                    useBytes = 0
                } else {
                    val branchStep = flowIndex + 93
                    flowStep = branchStep % 128
                    counter = 1
                    useBytes = 1
                }
                while (true) {
                    cursor.count = counter
                    // Stops once count reaches length, so a length of 3 gives the first character
                    // plus two from the loop.
                    if (cursor.count >= length) {
                        break
                    }
                    if (useBytes != 0) {
                        // Post-decrement reads the current position and then moves back one,
                        // consuming the table from high index to low.
                        val value = (byteTable!![cursor.position--].toLong() xor XOR_MASK).toInt().toByte()
                        // The delta is ((value + offset) as byte) xor mask; for example, previous
                        // 'A' (65) plus a delta of 1 gives 'B' (66).
                        cursor.current = cursor.previous + ((value + offset).toByte().toInt() xor mask.toInt())
                    } else {
                        // Same step on shorts, narrowing value + offset to 16 bits before the xor.
                        val value = (shortTable!![cursor.position--].toLong() xor XOR_MASK).toInt().toShort()
                        cursor.current = cursor.previous + ((value + offset).toShort().toInt() xor mask.toInt())
                    }
                    builder.append(cursor.current)
                    cursor.previous = cursor.current
                    counter = cursor.count + 1
                }
            }
            return builder.toString()
        }

        @JvmStatic
        internal fun initStatics() {
            nameBytes = byteArrayOf()
            nameSeed = 7
        }

        // Builds the name of a reflectively looked-up method from the name bytes.
        private fun buildMethodName(valueSeed: Byte, offsetSeed: Byte, lengthSeed: Byte): String {
            // value starts at 109 - valueSeed, and size is 1 - lengthSeed * 4, so lengthSeed 0
            // gives a single byte and negative seeds give longer names.
            var value = 109 - valueSeed
            val source = nameBytes
            val size = 1 - lengthSeed * 4
            var offset = offsetSeed * 3 + 4
            val bytes = ByteArray(size)
            val last = size - 1
            // When nameBytes is null, the first byte is raised by last and the read offset moves
            // up by one.
            if (source == null) {
                value += last
                offset++
            }
            var index = 0
            // Each later byte is the previous value plus nameBytes[offset]; narrowing to a byte
            // keeps every byte a single ISO-8859-1 character.
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value = source!![offset] + value
                offset++
                index = next
            }
        }
    }
}
