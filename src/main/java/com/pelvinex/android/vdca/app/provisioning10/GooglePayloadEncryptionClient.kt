/*
 * Sends an EncryptPayloadRequest to a path built from the environment's base path and app id and
 * turns the reply into a GoogleEncryptPayloadResponse. The public suspend method only forwards to
 * a private one. That method adds two headers to a copy of the default headers: one from
 * buildSignedHeader over the same path string, and one carrying the DFP session provider value.
 * Header names and the signing argument come from decodeString, which rebuilds each character
 * through methods found by reflection and cached in methodCache, so only the first call per cache
 * key pays the lookup cost.
 */
package com.pelvinex.android.vdca.app.provisioning10

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader as buildHeaderValue
import com.pelvinex.android.vdca.app.keys2.encryptResponse as buildRequestBody
import com.pelvinex.android.vdca.app.keys2.castResult as mapNullable
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionRegistry
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

/**
 * Requests the encrypted push provisioning payload for Google Pay.
 */
class GooglePayloadEncryptionClient(environmentConfig: EnvironmentConfiguration, headersDefaults: HttpConfiguration) : RequestHeaders(
    environmentConfig,
    headersDefaults
) {
    suspend fun fetchEncryptPayload(request: PushProvisioningModels.EncryptPayloadRequest): ApiResponse<PushProvisioningModels.GoogleEncryptPayloadResponse> = requestEncryptPayload(request)

    private suspend fun requestEncryptPayload(request: PushProvisioningModels.EncryptPayloadRequest): ApiResponse<PushProvisioningModels.GoogleEncryptPayloadResponse> {
        // The path feeds both the URL and buildSignedHeader, so keeping it in one variable keeps
        // the signed value identical to the path actually requested.
        val path = "" + environmentConfig.basePath() + "" + environmentConfig.appId() + ""
        // The body comes from encryptResponse(request), the raw reply is parsed as
        // EncryptedDataModel through the TypeToken, and castResult then converts it to the target
        // response class.
        return dataProvider.executeDelete<EncryptedDataModel>(
            Endpoint(environmentConfig.baseUrl() + path),
            defaultHeaders.newBuilder()
                .add(
                    decodeString("", ViewConfiguration.getTapTimeout() shr 16),
                    buildHeaderValue(decodeString("", TextUtils.indexOf("", "", 0)), path)
                )
                .add(decodeString("", ViewConfiguration.getKeyRepeatTimeout() shr 16), environmentConfig.getDfpSessionProvider())
                .build(),
            buildRequestBody(request),
            object : TypeToken<EncryptedDataModel>() {}.type
        ).mapNullable(PushProvisioningModels.GoogleEncryptPayloadResponse::class.java)
    }

    companion object {
        /**
         * STRING_KEY is used twice in decodeString: XORed with a second constant to seed
         * DecodeCursor.initialize, and passed as the third argument to each per-character call.
         */
        private const val STRING_KEY = -4932705512081062243L

        private val methodNameBytes: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string constant; the per-character transform and the cursor step are resolved reflectively.
        private fun decodeString(encoded: String?, seed: Int): String {
            val chars = encoded?.toCharArray()
            val cursor = DecodeCursor()
            val decoded = DecodeCursor.initialize(STRING_KEY xor 0xa4845e707fd12647uL.toLong(), chars, seed)
            // The first four entries of the decoded array act as a prefix: decoding starts at
            // index 4, each character is XORed with decoded[position % 4], and the returned string
            // skips those four.
            cursor.position = 4
            while (cursor.position < decoded.size) {
                // keyOffset is the index within the output, so position 4 gives offset 0; position
                // 9 gives offset 5 and is mixed with decoded[1], since 9 % 4 is 1.
                cursor.keyOffset = cursor.position - 4
                val target = cursor.position
                val mixed = (decoded[cursor.position].code xor decoded[cursor.position % 4].code).toLong()
                val offset = cursor.keyOffset.toLong()
                val transformed = try {
                    // The method is looked up once per cache key and then reused; its owner class
                    // comes from loadClass and its name from decodeName.
                    var method = ReflectionRegistry.methodCache.get(95825501)
                    if (method == null) {
                        val owner = ReflectionRegistry.loadClass(
                            TextUtils.indexOf("", "") + 36,
                            1534 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionRegistry.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, offset, STRING_KEY) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper so callers see the invoked method's own
                    // exception.
                    throw e.cause ?: e
                }
                decoded[target] = transformed
                // The loop has no increment of its own, so this call, which gets the cursor as
                // both arguments, must move cursor.position forward for the loop to end.
                try {
                    var method = ReflectionRegistry.methodCache.get(184394216)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val comparison = if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1
                        val owner = ReflectionRegistry.loadClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 35,
                            540 - View.resolveSizeAndState(0, 0, 0),
                            (1 - comparison).toChar()
                        ) as Class<*>
                        method = owner.getMethod(decodeName(0, 1, 0), Any::class.java, Any::class.java)
                        ReflectionRegistry.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four prefix characters, so a decoded array of length 4 yields an empty
            // string.
            return String(decoded, 4, decoded.size - 4)
        }

        // Decodes the name of a reflectively resolved method.
        private fun decodeName(first: Int, second: Int, third: Int): String {
            // With third 0 the length is 1, so the loop writes one byte, 119 - second, and returns
            // without reading source; only second changes the result.
            val length = 1 - third * 3
            val source = methodNameBytes
            var value = 119 - second
            var position = 3 - first * 2
            val bytes = ByteArray(length)
            var index = 0
            // Only when methodNameBytes is null does position enter the starting value.
            if (source == null) {
                value = position + -value
            }
            // Each further byte subtracts the next source byte from the running value; source is
            // read only when length exceeds 1.
            while (true) {
                val next = index + 1
                position++
                bytes[index] = value.toByte()
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val current = source!![position]
                index = next
                value += -current
            }
        }
    }
}
