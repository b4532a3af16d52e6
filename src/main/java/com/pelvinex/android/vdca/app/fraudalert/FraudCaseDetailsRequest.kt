/*
 * Builds and sends a signed request for the details of a fraud alert case, and turns the reply
 * into a VFAGetFraudDetailsResponse. fetchCaseDetails joins the configured base URL, product path
 * and external app id into an endpoint. It adds one extra header to the defaults, encrypts the
 * summary as the body and hands everything to dataProvider.executeDelete. The extra header's name,
 * and the input for its signed value, are produced at runtime by decodeString. decodeString in
 * turn relies on decodeName and on helper methods found by reflection and cached in
 * ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.fraudalert

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertSummary
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse
import java.lang.reflect.Method

class FraudCaseDetailsRequest(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
) : RequestHeaders(environmentConfig, httpConfig) {
    suspend fun fetchCaseDetails(fraudAlertSummary: FraudAlertSummary): ApiResponse<VFAGetFraudDetailsResponse> {
        // The relative path is kept on its own because buildSignedHeader receives it without the
        // base URL, while the endpoint gets the base URL prefixed.
        val path = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/fraudAlert/caseDetails"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val headerBuilder = defaultHeaders.newBuilder()
        // Each decodeString result comes back through a one-slot array, and its key is computed at
        // runtime from platform calls.
        val headerNameOut = arrayOfNulls<Any>(1)
        decodeString("", (Process.myPid() shr 22) + 59981, headerNameOut)
        val signingInputOut = arrayOfNulls<Any>(1)
        decodeString("", 12329 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L), signingInputOut)
        // intern() returns the pooled canonical String, so equal decoded values share one
        // instance.
        val headers = headerBuilder
            .add((headerNameOut[0] as String).intern(), RequestFactory.buildSignedHeader(this, (signingInputOut[0] as String).intern(), path))
            .build()
        // The reply is typed through a TypeToken for a nullable EncryptedDataModel, then
        // castResult converts it into an ApiResponse of VFAGetFraudDetailsResponse.
        return RequestFactory.castResult(dataProvider.executeDelete<EncryptedDataModel>(endpoint, headers, RequestFactory.encryptResponse(this, fraudAlertSummary), object : TypeToken<EncryptedDataModel?>() {}.type), VFAGetFraudDetailsResponse::class.java)
    }

    companion object {
        @JvmField
        val nameTable: ByteArray = byteArrayOf()

        @JvmField
        val nameSeed: Int = 74

        /**
         * Never used alone: decodeString XORs it with a second constant to form the mask applied
         * to each transformed char.
         */
        private val cipherKey = -3434296669993549561L

        // Decodes an obfuscated string; each char passes through helpers resolved by reflection.
        private fun decodeString(encoded: String, key: Int, out: Array<Any?>) {
            // In the first pass, each char code and the shared DecodeState go to a reflected
            // static method that returns a Long. That Long is masked and stored at its position.
            val chars = encoded.toCharArray()
            val state = DecodeState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // Nothing in this loop body increments state.index directly, so the loop ends only
            // because the second reflected method advances it.
            while (state.index < chars.size) {
                val position = state.index
                val ch = chars[state.index]
                val value: Long
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = ch.code
                    // The Method is looked up by a fixed integer id and resolved only on a cache
                    // miss. It is then stored, so later chars skip the class load and getMethod.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 35,
                            1289 - (Process.myPid() shr 22),
                            ((ViewConfiguration.getEdgeSlop() shr 16) + 61007).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    value = (method as Method).invoke(null, *args) as Long
                } catch (ex: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target, so rethrowing the cause
                    // surfaces the helper's own exception. The wrapper itself is thrown when no
                    // cause is set.
                    throw ex.cause ?: ex
                }
                values[position] = value xor (cipherKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.loadClass(
                            36 - timeout.compareTo(0L),
                            1887 - TextUtils.getCapsMode("", 0, 0),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (ex: Throwable) {
                    throw ex.cause ?: ex
                }
            }
            val decoded = CharArray(length)
            // The second pass restarts at zero because the first pass left state.index at the end.
            // Here too, the reflected call is what moves the index.
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each stored Long, so any higher
                // bits of the masked value are dropped.
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val classId = View.combineMeasuredStates(0, 0) + 35
                        val uptime = SystemClock.uptimeMillis()
                        method = (ReflectionCache.loadClass(
                            classId,
                            1888 - uptime.compareTo(0L),
                            ExpandableListView.getPackedPositionType(0L).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (ex: Throwable) {
                    throw ex.cause ?: ex
                }
            }
            out[0] = String(decoded)
        }

        // Builds a reflective member name from the name table.
        private fun decodeName(lengthSeed: Short, valueSeed: Byte, offsetSeed: Int, out: Array<Any?>) {
            // With the seeds used here (0, 0, 0), length is 1, value starts at 114 and offset at
            // 4. The first byte is written and the loop returns at once, so the table is never
            // read.
            val length = 1 - lengthSeed * 3
            val table: ByteArray? = nameTable
            var value = valueSeed * 4 + 114
            var offset = 4 - offsetSeed * 4
            val bytes = ByteArray(length)
            var written = 0
            if (table == null) {
                value += -offset
                offset++
            }
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to exactly one char with the same code, so the
                    // name has exactly length chars.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // For longer names, each next byte is the previous value minus the table byte at
                // offset, and offset advances by one per byte.
                value += -table!![offset]
                offset++
                written = next
            }
        }
    }
}
