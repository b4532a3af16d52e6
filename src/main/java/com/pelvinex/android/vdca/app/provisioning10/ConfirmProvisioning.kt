/*
 * Posts a push provisioning confirmation to the app's androidConfirmProvisioning route and returns
 * the typed reply. postConfirmation hands the model to buildConfirmRequest. That method joins the
 * API path, app id and route into a relative URL and prefixes the base URL to form the endpoint.
 * It adds one header whose name and signing argument come from decodeString and whose value
 * RequestFactory.buildSignedHeader computes from the relative URL. The model is serialized with
 * Gson and sent through dataProvider.executeDelete, and the reply is parsed as
 * PushProvisioningModels.c; the companion's counters and key chars are shared by every instance
 * and call.
 */
package com.pelvinex.android.vdca.app.provisioning10

import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.CharIndex
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

/**
 * Sends the push provisioning confirmation to the androidConfirmProvisioning endpoint.
 */
class ConfirmProvisioning(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration,
) : RequestHeaders(environmentConfiguration, httpConfiguration) {
    /**
     * State and helpers here are shared by all instances, and the counters below are rewritten on
     * each decode and request, so concurrent calls touch the same values.
     */
    companion object {
        @JvmField
        val encodedBytes: ByteArray = byteArrayOf()

        @JvmField
        val encodedOffset = 36

        /**
         * Every assignment to these counters is reduced modulo 128, so any counter that has been
         * written holds a value in 0..127.
         */
        private var stateLow = 0
        private var stateHigh = 1
        private var stateIndex = 0
        private var stateStep = 1

        /**
         * Round keys for decodeString: keyE and keyD are mixed into the left-half and right-half
         * sums, while keyB and keyA are the last argument of the helper calls that yield the new
         * right and new left halves.
         */
        private var keyA: Char = '\u75db'
        private var keyE: Char = '\ua7b0'
        private var keyB: Char = '\ue861'
        private var keyD: Char = '\u5ea9'

        // Decodes an obfuscated string: each pair of characters runs 16 rounds through a reflectively loaded helper.
        private fun decodeString(encoded: String, length: Int, out: Array<Any?>) {
            // These counter updates do not feed into the decoding arithmetic below, so the decoded
            // text does not depend on them.
            val entry = stateLow + 15
            stateHigh = entry % 128
            val chars = encoded.toCharArray()
            val branch = stateHigh + 83
            stateLow = branch % 128
            val cursor = CharIndex()
            // decoded is sized to the whole input, but only its first length chars are returned,
            // so length must not exceed the input size.
            val decoded = CharArray(chars.size)
            cursor.position = 0
            val block = CharArray(2)
            // Input is consumed in pairs and each pass reads position + 1, so the encoded text
            // must have an even length.
            while (cursor.position < chars.size) {
                block[0] = chars[cursor.position]
                block[1] = chars[cursor.position + 1]
                // sum restarts for every pair and drops by 40503 after each of the 16 rounds, e.g.
                // 58224, then 17721, then -22782, so each round mixes with a different value.
                var sum = 58224
                for (round in 0 until 16) {
                    val roundStep = stateHigh + 33
                    stateLow = roundStep % 128
                    val right = block[1]
                    val left = block[0].code
                    // The left half plus sum is XORed with the left half shifted up four bits plus
                    // a char taken from the low 16 bits of keyE XORed with a fixed Long; toInt
                    // then toChar keeps only those 16 bits.
                    val mixedLeft = (left + sum) xor
                        ((left shl 4) + (keyE.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left ushr 5
                    // The helper is found by reflection once and cached in ReflectionCache slot
                    // 430886635; the left-half step and WalletListService use the same slot, so
                    // whichever runs first fills it for all later rounds, pairs and calls.
                    val newRight = try {
                        var method = ReflectionCache.methods[430886635]
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val owner = ReflectionCache.loadClass(
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35,
                                1499 - TextUtils.indexOf("", "", 0),
                                (17037 - (Process.myTid() shr 22)).toChar(),
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 1, -1, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.methods[430886635] = method
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, keyB.code) as Char
                    } catch (t: Throwable) {
                        // Method.invoke wraps what the helper throws in InvocationTargetException,
                        // so the cause is rethrown to surface the helper's own exception.
                        throw t.cause ?: t
                    }
                    // The new right half is stored before the left step, because that step mixes
                    // with this updated value rather than the old one.
                    block[1] = newRight
                    val leftChar = block[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (keyD.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft = try {
                        var method = ReflectionCache.methods[430886635]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                83 - AndroidCharacter.getMirror('0').code,
                                1499 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                (View.resolveSize(0, 0) + 17037).toChar(),
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 1, -1, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.methods[430886635] = method
                        }
                        (method as Method).invoke(null, leftChar.code, mixedRight, shiftedRight, keyA.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // After 16 rounds both halves go back to the same positions they were read from.
                decoded[cursor.position] = block[0]
                decoded[cursor.position + 1] = block[1]
                try {
                    // This second helper, cached in slot 665901706, gets the cursor as both
                    // arguments; the while condition relies on it moving position forward, since
                    // nothing else in the loop changes it.
                    var method = ReflectionCache.methods[665901706]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                            KeyEvent.normalizeMetaState(0) + 1499,
                            ((ViewConfiguration.getTapTimeout() shr 16) + 17037).toChar(),
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, -1, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[665901706] = method
                    }
                    // Advances the cursor to the next pair
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            out[0] = String(decoded, 0, length)
        }

        // Builds a method name from the encoded byte table.
        private fun decodeMethodName(lengthSeed: Short, valueSeed: Short, offsetSeed: Byte, out: Array<Any?>) {
            val length = 1 - lengthSeed * 4
            var value = valueSeed + 103
            var index = offsetSeed + 4
            val table = encodedBytes
            val result = ByteArray(length)
            if (table == null) {
                value += index
            }
            var position = 0
            while (true) {
                index++
                result[position] = value.toByte()
                if (++position == length) {
                    // Masking with 0xff maps negative bytes to chars 128..255 instead of
                    // sign-extending them.
                    out[0] = String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                value += table[index]
            }
        }
    }

    /**
     * Runs buildConfirmRequest and returns its ApiResponse unchanged, updating the shared
     * stateIndex counter before and after.
     */
    suspend fun postConfirmation(confirmRequest: PushProvisioningModels.d): ApiResponse<PushProvisioningModels.c> {
        val entry = stateStep + 9
        stateIndex = entry % 128
        val result = buildConfirmRequest(
            confirmRequest = confirmRequest
        )
        val exit = stateStep + 25
        stateIndex = exit % 128
        if (exit % 2 != 0) {
            val trap = 34 / 0
        }
        return result
    }

    private suspend fun buildConfirmRequest(confirmRequest: PushProvisioningModels.d): ApiResponse<PushProvisioningModels.c> {
        val endpoint: Content2
        // The signed header below is computed over this relative URL, without the base URL, so the
        // endpoint and the signature must be built from the same string.
        val url = environmentConfig.apiPath() + "/apps/" + environmentConfig.appId() + "/androidConfirmProvisioning"
        val endpointUnprotected = Endpoint(environmentConfig.baseUrl() + url)
        val headerOut = arrayOfNulls<Any>(1)
        // The two decodeString results are the header name and the argument passed to
        // buildSignedHeader; intern() lets equal strings share one instance.
        decodeString("", ExpandableListView.getPackedPositionType(0L) + 13, headerOut)
        val headerName = (headerOut[0] as String).intern()
        val paramOut = arrayOfNulls<Any>(1)
        decodeString("", 4 - (ViewConfiguration.getEdgeSlop() shr 16), paramOut)
        // The header value depends on this instance, the decoded argument and the relative URL
        // together.
        val request = defaultHeaders.newBuilder().header(
            headerName,
            RequestFactory.buildSignedHeader(
                this,
                (paramOut[0] as String).intern(),
                url
            )
        ).build()
        endpoint = Content2(GsonBuilder().disableHtmlEscaping().create().toJson(confirmRequest))

        // The anonymous TypeToken subclass carries the generic type PushProvisioningModels.c so
        // the response body can be parsed into it.
        val result: ApiResponse<PushProvisioningModels.c> = dataProvider.executeDelete(
            endpointUnprotected,
            request,
            endpoint,
            object : TypeToken<PushProvisioningModels.c>() {}.type
        )
        val exit = stateStep + 9
        stateIndex = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }
}
