/*
 * Sends an enrollVTS request for one device and turns the encrypted reply into a typed
 * EnrollVtsResponse. enrollVts first gets the HTTP method string from decodeString and builds the
 * path from the environment base path and the external id. It then hands the endpoint, a request
 * from RequestFactory and the request body passed through RequestFactory.encryptResponse to
 * dataProvider.execute, which yields an EncryptedDataModel. On success the encryptedData field is
 * parsed by the CryptoClientRegistry client, while errors and failures are rebuilt without a body.
 * decodeString and decodeName read companion state that the companion's init sets up first.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.EnrollVtsRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.EnrollVtsResponse
import java.lang.reflect.Method

/**
 * Gets client and session from SdkConfig through RequestHeaders, and passes itself as
 * requestHeaders to RequestFactory.
 */
class EnrollVtsService: RequestHeaders(SdkConfig.client, SdkConfig.session) {

    suspend fun enrollVts(
        enrollVtsRequest: EnrollVtsRequest, vdcaExternalId: String
    ): ApiResponse<EnrollVtsResponse> {
        // Single-slot out array, because decodeString writes its result into index 0 instead of
        // returning it.
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", 3407 - TextUtils.getOffsetBefore("", 0), decoded)
        // intern() returns the pooled instance, so every call shares one String object for this
        // method text.
        val httpMethod = (decoded[0] as String).intern()
        // One path value feeds both the Endpoint URL and the request, so the two always agree.
        val path = "${environmentConfig.basePath()}/devices/$vdcaExternalId/enrollVTS"
        // The body is parsed as EncryptedDataModel through JsonResponseTypeToken, and its
        // encryptedData is parsed again in the Success branch.
        val apiResponse = dataProvider.execute<EncryptedDataModel>(
            Endpoint("${environmentConfig.baseUrl()}${path}"),
            RequestFactory.createHttpRequest(
                requestHeaders = this,
                method = httpMethod,
                path = path,
                clientId = CryptoClientRegistry.clientId
            ),
            RequestFactory.encryptResponse(this, enrollVtsRequest),
            JsonResponseTypeToken().type
        )

        // The when has no else branch, so as an expression it must cover every ApiResponse
        // subtype. Error and Failure are rebuilt so that they take the EnrollVtsResponse type
        // parameter.
        return when (apiResponse) {
            is ApiResponse.Success -> {
                // encryptedData is passed to fromJson together with EnrollVtsResponseTypeToken's
                // type.
                val enrollVtsResponse: EnrollVtsResponse =
                    CryptoClientRegistry.getClient().fromJson(
                        apiResponse.body.encryptedData, EnrollVtsResponseTypeToken().type
                    )
                // Status code and request type are copied unchanged from the transport response.
                ApiResponse.Success(
                    apiResponse.statusCode, apiResponse.requestType, enrollVtsResponse
                )
            }

            is ApiResponse.Error -> ApiResponse.Error(
                apiResponse.statusCode, apiResponse.requestType
            )

            is ApiResponse.Failure -> ApiResponse.Failure(apiResponse.result)
        }
    }

    companion object{

        /**
         * Byte table read by decodeName and assigned in initTables.
         */
        @JvmField
        var nameTable: ByteArray? = null

        @JvmField
        var tableSeed = 0

        /**
         * Runs when the companion is initialized, so the tables are assigned before enrollVts can
         * call decodeString.
         */
        init {
            initTables()
        }

        /**
         * XORed with a second constant to form the mask applied to every value in decodeString.
         */
        private val xorKey = 6520161999874346937L

        private fun initTables() {
            nameTable = byteArrayOf()
            tableSeed = 106
        }

        // Decodes an obfuscated string through reflectively resolved helper methods.
        private fun decodeString(encoded: String?, key: Int, out: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val state = DecodeState8()
            state.key = key
            // chars!! throws NullPointerException for a null input, and the work arrays take the
            // input length.
            val length = chars!!.size
            val values = LongArray(length)
            state.index = 0
            // Each pass makes two reflective calls on the shared state. The loop body never
            // changes state.index itself, so it ends only if the second call advances it.
            while (state.index < chars.size) {
                // The index is saved before the advance call, so each value lands in the slot of
                // the char it came from.
                val position = state.index
                val ch = chars[state.index]
                val value: Long = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = ch.code
                    // Methods are cached under fixed int ids, so only the first call loads the
                    // class and resolves the method.
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                            1289 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (61007 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                        ) as Class<*>
                        // first is -1 and second is 0, so decodeName gets count 0 and builds a
                        // one-byte name without reading nameTable.
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second, second, name)
                        // The method must be static with parameters (int, Object, Object), because
                        // it is invoked with a null receiver.
                        method = cls.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Rethrows the cause of the reflective wrapper, so callers see the exception
                    // raised inside the invoked method.
                    throw e.cause ?: e
                }
                // The raw long is XORed with xorKey combined with the second constant before it is
                // stored.
                values[position] = value xor (xorKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // This uses the same cache id as the advance call in the second loop, so
                    // whichever loop resolves it first serves both.
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            1887 - Color.red(0),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass resets the index and narrows each long: toInt keeps the low 32 bits
            // and toChar keeps the low 16.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val classId = 35 - ExpandableListView.getPackedPositionType(0L)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(
                            classId,
                            1888 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                            ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The string goes back through the out array because the function returns Unit.
            out[0] = String(result)
        }

        // Builds the name of the reflective decoder method from the name table.
        private fun decodeName(start: Int, step: Byte, count: Byte, out: Array<Any?>) {
            // Writes count*3+1 bytes: the first comes from step, and each later one adds a table
            // byte at a position that advances one step per byte.
            var position = start + 4
            var current = 114 - step * 3
            val table = nameTable
            val size = count * 3 + 1
            val bytes = ByteArray(size)
            var index: Int
            // With no table, the first byte is position + size instead of the value based on step.
            if (table == null) {
                current = position + size
                index = 0
            } else {
                index = 0
            }
            // The loop stops once size bytes are written, so a size of 1 returns before the table
            // is ever read.
            while (true) {
                val next = index + 1
                position++
                bytes[index] = current.toByte()
                if (next == size) {
                    // Each byte becomes the char of its unsigned value (high byte 0).
                    out[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // Adds a signed table byte to the running value. position has already advanced, so
                // the first read is at start + 5.
                current += table!![position]
                index = next
            }
        }
    }
}
