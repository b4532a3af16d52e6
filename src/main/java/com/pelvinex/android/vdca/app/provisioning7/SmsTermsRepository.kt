/*
 * Fetches the metadata of an enrolled payment instrument as an SMSTermsResponse. fetchMetadata
 * builds the path from environmentConfig and the enrollment ID and takes the first argument of
 * createHttpRequest from decodeString. It then hands endpoint, request and target type to
 * dataProvider without a body. decodeString expands its input with KeyedCipherState and rewrites
 * each character in place through two methods found by reflection, whose names decodeMethodName
 * builds from methodNameBytes. Resolved methods are cached in DynamicLoader.methodCache, and the
 * companion counters are shared by all instances.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.KeyedCipherState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.mobileEnablement.payinstorerepo.model.SMSTermsResponse
import java.lang.reflect.Method

/**
 * Unlike RepersoTokenRepository, this class takes its configuration from the caller and passes it
 * straight to RequestHeaders.
 */
class SmsTermsRepository (
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
): RequestHeaders(environmentConfig, httpConfig) {
    /**
     * Gives dataProvider the full SMSTermsResponse type for parsing the reply.
     */
    private class SmsTermsType : TypeToken<SMSTermsResponse>()

    suspend fun fetchMetadata(enrollmentID: String): ApiResponse<SMSTermsResponse?> {
        /**
         * enrollmentID is placed into the path as is, so it must already be a valid path segment.
         */
        val path = "${environmentConfig.apiPath()}/paymentInstruments/$enrollmentID/metaData"
        val clientId = CryptoClientRegistry.clientId
        val provider = dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val methodOut = arrayOfNulls<Any>(1)
        decodeString("", ExpandableListView.getPackedPositionGroup(0L), methodOut)
        val request = createHttpRequest(
            (methodOut[0] as String).intern(),
            path,
            clientId = clientId
        )
        /**
         * The nullable type argument allows a reply that carries no SMSTermsResponse.
         */
        val result: ApiResponse<SMSTermsResponse?> = provider.execute(
            endpoint,
            request,
            SmsTermsType().type
        )
        val round = callRound + 1
        callCount = round % 128
        if (round % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        @JvmField
        val methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 190

        /**
         * These counters live in the companion object, so every instance and call shares them.
         */
        private var decodeCount = 0
        private var decodeRound = 1
        private var callRound = 0
        private var callCount = 1
        /**
         * Combined with a second constant to key KeyedCipherState.expand, and also passed
         * unchanged to every per-char step.
         */
        private val decodeKey = -6955330656898924911L

        /**
         * Decodes an obfuscated string through reflectively loaded cipher steps and stores it in out[0].
         */
        private fun decodeString(encoded: String, seed: Int, out: Array<Any?>) {
            var count = decodeCount
            val round = count + 1
            decodeRound = round % 128
            if (round % 2 == 0) {
                throw NullPointerException()
            }
            count += 121
            decodeRound = count % 128
            val chars = encoded.toCharArray()
            val state = KeyedCipherState()
            // expand returns a char buffer in which four leading chars precede the payload. The
            // output is whatever follows them.
            val buffer = KeyedCipherState.expand(decodeKey xor 0xa4845e707fd12647uL.toLong(), chars, seed)
            // The first four chars of the buffer hold the key material
            state.index = 4
            // The loop ends only when the step invoked with state moves state.index to
            // buffer.size, because index is never incremented here.
            while (true) {
                if (state.index >= buffer.size) {
                    // String(buffer, 4, size - 4) drops the four leading chars.
                    out[0] = String(buffer, 4, buffer.size - 4)
                    return
                }
                // offset is the position within the payload; for example, index 6 gives offset 2.
                state.offset = state.index - 4
                val position = state.index
                // Each char is XORed with one of the four leading chars, chosen by index % 4; for
                // index 6 that is buffer[2].
                val mixed = (buffer[state.index].code xor buffer[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = decodeKey
                val decodedChar: Char
                try {
                    var cached = DynamicLoader.methodCache[95825501]
                    if (cached == null) {
                        val owner = DynamicLoader.loadClass(
                            36 - ExpandableListView.getPackedPositionGroup(0L),
                            AndroidCharacter.getMirror('0').code + 1486,
                            (TextUtils.indexOf("", '0') + 1).toChar()
                        ) as Class<*>
                        val base: Byte = 0
                        val nameKey: Byte = base
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(base, nameKey.toInt(), nameKey.toInt(), nameOut)
                        cached = owner.getMethod(
                            nameOut[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        DynamicLoader.methodCache[95825501] = cached
                    }
                    // The reflective step takes the mixed value, the payload offset and decodeKey
                    // as longs, and returns the decoded char.
                    decodedChar = (cached as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Rethrows the invoked method's own exception instead of the reflection
                    // wrapper.
                    throw e.cause ?: e
                }
                // The char is written back at the saved position, so later steps see the decoded
                // chars.
                buffer[position] = decodedChar
                try {
                    // This lookup uses its own cache key. It passes base 1, so decodeMethodName
                    // starts from a different value than in the first lookup.
                    var cached = DynamicLoader.methodCache[184394216]
                    if (cached == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner = DynamicLoader.loadClass(
                            34 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 540,
                            ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                        ) as Class<*>
                        val base: Byte = 1
                        val nameKey: Byte = (base - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(base, nameKey.toInt(), nameKey.toInt(), nameOut)
                        cached = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        DynamicLoader.methodCache[184394216] = cached
                    }
                    (cached as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        /**
         * Builds a reflective method name from [methodNameBytes] and stores it in out[0].
         */
        private fun decodeMethodName(base: Byte, indexKey: Int, lengthKey: Int, out: Array<Any?>) {
            // Each later byte is the previous one minus the next table byte. size = 3*lengthKey +
            // 1, and reading starts at 4 - 3*indexKey, so indexKey 1 starts at index 1.
            var value = 119 - base
            val source = methodNameBytes
            val size = lengthKey * 3 + 1
            var index = 4 - indexKey * 3
            val decoded = ByteArray(size)
            var written: Int
            // Without a table, the starting value drops by size and reading begins one byte later.
            if (source == null) {
                index++
                value += -size
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val nextWritten = written + 1
                decoded[written] = value.toByte()
                // The check runs after the write, so size 1 returns after storing the starting
                // value alone.
                if (nextWritten == size) {
                    // Each byte maps to the char of the same value
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![index]
                index++
                value += -delta
                written = nextWritten
            }
        }
    }
}
