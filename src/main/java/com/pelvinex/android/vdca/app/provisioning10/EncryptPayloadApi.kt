/*
 * Sends an encrypt-payload request for push provisioning and turns the reply into a typed
 * response. fetchEncryptedPayload builds the endpoint path from the environment configuration and
 * gets a header name and a header value seed from decodeString. It signs the seed together with
 * the path through buildSignedHeader and hands the URL, headers and encrypted body to
 * dataProvider. decodeString rebuilds text from the companion's byte or short tables, calling
 * helper methods that it resolves by reflection and caches in ReflectionCache. The companion's
 * keys and step counters are mutable state shared by every call into the companion.
 */
package com.pelvinex.android.vdca.app.provisioning10

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader
import com.pelvinex.android.vdca.app.keys2.castResult
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

/**
 * The constructor only forwards its arguments to RequestHeaders; environmentConfig, dataProvider
 * and defaultHeaders are read from the superclass inside the method.
 */
class EncryptPayloadApi(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
): RequestHeaders(environmentConfig, httpConfig) {

    /**
     * Requests the encrypted payload from the vcehEncryptPayload endpoint.
     */
    suspend fun fetchEncryptedPayload(encryptPayloadRequest: PushProvisioningModels.EncryptPayloadRequest): ApiResponse<PushProvisioningModels.EncryptPayloadResponse> {
        val counter = counterF + 39
        counterH = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        // The same apiPath string is appended to baseUrl and passed to buildSignedHeader, so
        // changing it alters both the target URL and what the signature covers; product path p and
        // app id a give /p/apps/a/vcehEncryptPayload.
        val apiPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/vcehEncryptPayload"

        // Data provider that executes the request
        val apiService = dataProvider
        val endPointUrl = environmentConfig.baseUrl + apiPath

        // Single-element arrays serve as out-parameters, since decodeString writes its result into
        // out[0]; the first argument feeds the length lookup and the fifth feeds the table
        // position.
        val headerName = arrayOfNulls<Any>(1)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        decodeString(
            -41 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
            ExpandableListView.getPackedPositionGroup(0L).toShort(),
            (ViewConfiguration.getTapTimeout() shr 16).toByte(),
            1657214322 - KeyEvent.getDeadChar(0, 0),
            Color.argb(0, 0, 0, 0) - 27754277,
            headerName
        )
        val headerValueName = arrayOfNulls<Any>(1)
        val uptimeMillis = SystemClock.uptimeMillis()
        // Decodes the value that is signed together with apiPath to form the header's value.
        decodeString(
            -51 - Color.red(0),
            (-1 - ExpandableListView.getPackedPositionChild(0L)).toShort(),
            (1 - uptimeMillis.compareTo(0L)).toByte(),
            Color.alpha(0) + 1657214337,
            -27754265 - View.MeasureSpec.getSize(0),
            headerValueName
        )

        // Execute the request and get the response
        val tapResponseResultPost = apiService.executeDelete<EncryptedDataModel>(
            endpoint = Endpoint(endPointUrl),
            request = defaultHeaders
                .newBuilder().addHeader(
                    (headerName[0] as String).intern(),
                    buildSignedHeader(
                        (headerValueName[0] as String).intern(),
                        apiPath
                    )
                )
                .build(),
            body = encryptResponse(encryptPayloadRequest),
            type = object : TypeToken<EncryptedDataModel>() {}.type
        )

        // Return the result
        return castResult(tapResponseResultPost, PushProvisioningModels.EncryptPayloadResponse::class.java)
    }

    companion object {
        // 0xb6f9e624c8e3af4a as a signed long
        private const val XOR_KEY: Long = -0x490619db371c50b6L

        /**
         * keyE is combined with code to look up the length, keyB shifts the start position, and
         * keyA goes to the helper that decodes the first character.
         */
        private var keyA: Int = 1440433541
        private var keyB: Int = -918237073
        private var keyE: Int = -924602499
        /**
         * Step counters that are advanced by fixed amounts at branch points and reduced mod 128,
         * so they stay in 0..127.
         */
        private var stateA: Int = 0
        private var stateB: Int = 1
        private var counterF: Int = 0
        private var counterH: Int = 1
        /**
         * When byteTable is non-null, the byte branches are used; shortTable is read only when
         * byteTable is null.
         */
        private var byteTable: ByteArray?
        private var encodedData: ByteArray? = null
        private var encodedLength: Int = 0
        private var shortTable: ShortArray? = null
        /**
         * Sets encodedData and byteTable to empty arrays and encodedLength to 84; shortTable stays
         * null.
         */
        init {
            encodedData = byteArrayOf()
            encodedLength = 84
            byteTable = byteArrayOf()
        }

        /**
         * Builds a method name from [encodedData] and stores it in out[0].
         */
        private fun decodeName(code: Int, mask: Byte, index: Int, out: Array<Any?>) {
            // The name length is 1 - 3 * mask, so mask 0 gives one character, and the first code
            // unit is 109 - index, which is 108 for index 1 and 109 for index 0.
            val length = 1 - mask * 3
            var value = 109 - index
            var pos = code * 4 + 4
            val data = encodedData
            val result = ByteArray(length)
            val last = length - 1
            var i = 0

            // When encodedData is missing, the first value becomes start + last instead of 109 -
            // index.
            if (data == null) {
                val start = pos
                pos++
                value = start + last
            }
            while (true) {
                // With length 1, the loop stores one value and returns before it reads data;
                // longer names add each data byte as a delta to the previous value.
                result[i] = value.toByte()
                if (i == last) {
                    // This String constructor takes a high byte of 0, so each byte becomes one
                    // char.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                i++
                val step = data!![pos]
                pos++
                value += step
            }
        }

        /**
         * Decodes an obfuscated string and stores it in out[0].
         */
        private fun decodeString(code: Int, shift: Short, mask: Byte, index: Int, base: Int, out: Array<Any?>) {
            val decodeState = DecodeState4()
            val sb = StringBuilder()
            // keyE is captured once, so the length lookup uses the value it held when the call
            // began.
            val currentKeyE = keyE
            // Length of the string, resolved through a cached reflective method
            var length: Int
            try {
                // The method is looked up once under a fixed cache key and then reused; it takes
                // two ints and is invoked statically with code and keyE to yield the length.
                var method = ReflectionCache.methodCache[-1761808452]
                if (method == null) {
                    val classIndex = 35 - Color.argb(0, 0, 0, 0)
                    val classOffset = 1713 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(
                        classIndex,
                        classOffset,
                        ((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-1761808452] = method
                }
                length = (method as Method).invoke(null, code, currentKeyE) as Int
            } catch (e: Throwable) {
                // Rethrows the invoked method's own exception instead of the reflective wrapper
                // when a cause is present.
                throw e.cause ?: e
            }

            // A length of -1 means the length must be read from the tables instead.
            val lengthEncoded = if (length == -1) {
                val stateCounter = stateB + 19
                stateA = stateCounter % 128
                true
            } else {
                false
            }

            if (lengthEncoded) {
                // Each byte is mapped through a reflectively resolved single-int method; the
                // converted copy only decides which branch runs next, and the later read uses
                // byteTable itself.
                var table = byteTable
                if (table != null) {
                    val stateCounter = stateA + 91
                    stateB = stateCounter % 128
                    val converted = ByteArray(table.size)
                    for (i in 0 until table.size) {
                        val byteValue: Byte
                        try {
                            var method = ReflectionCache.methodCache[-682599614]
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", "", 0) + 35,
                                    View.getDefaultSize(0, 0) + 173,
                                    TextUtils.indexOf("", "", 0, 0).toChar()
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 1, nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-682599614] = method
                            }
                            byteValue = (method as Method).invoke(null, table[i].toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        converted[i] = byteValue
                    }
                    table = converted
                }
                if (table != null) {
                    val data = byteTable
                    val currentKeyB = keyB
                    val position: Int
                    try {
                        // Shares cache key -1761808452 with the length lookup, so whichever call
                        // builds the method first supplies it to the other; here it turns base and
                        // keyB into a table position.
                        var method = ReflectionCache.methodCache[-1761808452]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0)
                            method = (ReflectionCache.loadClass(
                                36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                1713 - packedPositionForGroup.compareTo(0L),
                                (packedPositionForGroup1.compareTo(0L) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1761808452] = method
                        }
                        position = (method as Method).invoke(null, base, currentKeyB) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length is the decoded table byte plus the decoded keyE, truncated to a
                    // signed byte, so it lies in -128..127.
                    length = ((data!![position].toLong() xor XOR_KEY).toInt().toByte() +
                            (keyE.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    length = ((shortTable!![base + (keyB.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                            (keyE.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }

            // A length of zero or less skips decoding, and out[0] receives an empty string.
            if (length > 0) {
                // The start offset adds keyB's decoded value, plus 1 when the length came from the
                // table.
                val start = base + length - 2 + (keyB.toLong() xor XOR_KEY).toInt()
                val extra = if (lengthEncoded) {
                    val stateCounter = stateA + 63
                    stateB = stateCounter % 128
                    1
                } else {
                    0
                }
                decodeState.position = start + extra
                val currentKeyA = keyA
                // Decodes the first character into decodeState and returns the builder
                val builder: Any?
                try {
                    var method = ReflectionCache.methodCache[-2088176149]
                    if (method == null) {
                        val classIndex = TextUtils.indexOf("", '0', 0, 0) + 36
                        val classOffset = 1114 - TextUtils.getOffsetAfter("", 0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.loadClass(
                            classIndex,
                            classOffset,
                            (1 - elapsedRealtime.compareTo(0L)).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameOut)
                        method = cls.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[-2088176149] = method
                    }
                    // The helper decodes the first character into decodeState.currentChar, and its
                    // return value is used as the builder that receives that character.
                    builder = (method as Method).invoke(null, decodeState, index, currentKeyA, sb)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (builder as StringBuilder).append(decodeState.currentChar)
                decodeState.previousChar = decodeState.currentChar

                // Like the earlier conversion, this XORed copy only sets useByteTable; the loop
                // below reads byteTable directly.
                var table = byteTable
                if (table != null) {
                    val converted = ByteArray(table.size)
                    for (i in 0 until table.size) {
                        converted[i] = (table[i].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = converted
                }
                val useByteTable = table != null
                decodeState.charIndex = 1
                // Walks the table backward from decodeState.position, and each character is the
                // previous one plus ((entry + shift) truncated, XOR mask); for example, a previous
                // code of 100 with entry + shift = 5 and mask 0 gives 105.
                while (decodeState.charIndex < length) {
                    if (useByteTable) {
                        val value = (byteTable!![decodeState.position--].toLong() xor XOR_KEY).toInt().toByte()
                        decodeState.currentChar =
                            (decodeState.previousChar.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        val stateCounter = stateB + 115
                        stateA = stateCounter % 128
                    } else {
                        val value = (shortTable!![decodeState.position--].toLong() xor XOR_KEY).toInt().toShort()
                        decodeState.currentChar =
                            (decodeState.previousChar.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    sb.append(decodeState.currentChar)
                    decodeState.previousChar = decodeState.currentChar
                    decodeState.charIndex++
                }
            }

            // The result is returned through out[0], which is why callers pass a one-element
            // array.
            out[0] = sb.toString()
        }
    }

}
