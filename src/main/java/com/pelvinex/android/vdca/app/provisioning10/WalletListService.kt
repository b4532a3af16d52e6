/*
 * Sends a wallet request to the app's androidWallets route and returns the reply as the wallet
 * list model. fetchWallets builds the relative URL the same way as the confirm call, signs it into
 * a header named by decodeString, and turns the request model into a body with
 * RequestFactory.encryptResponse. It sends the body with dataProvider.executeDelete expecting an
 * EncryptedDataModel, then RequestFactory.castResult converts that reply into an ApiResponse of
 * PushProvisioningModels.i. The companion's decodeString and decodeMethodName supply the header
 * strings, and its counters and key chars are shared by every instance.
 */
package com.pelvinex.android.vdca.app.provisioning10

import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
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
 * Requests the wallets from the androidWallets endpoint.
 */
class WalletListService(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration,
) : RequestHeaders(environmentConfiguration, httpConfiguration) {


    /**
     * Everything here is shared by all instances, and the counters are rewritten by decodeString
     * and fetchWallets, so concurrent calls touch the same values.
     */
    companion object {
        @JvmField
        val encodedBytes: ByteArray = byteArrayOf()

        @JvmField
        val encodedOffset = 7

        /**
         * Every assignment to these counters is reduced modulo 128, so any counter that has been
         * written holds a value in 0..127.
         */
        private var stateLow = 0
        private var stateHigh = 1
        private var stateIndex = 0
        private var stateStep = 1

        /**
         * Round keys for decodeString: keyA and keyE are mixed into the left-half and right-half
         * sums, while keyB and keyD are the last argument of the helper calls that yield the new
         * right and new left halves.
         */
        private var keyD: Char = '\uc888'
        private var keyA: Char = '\u53e2'
        private var keyB: Char = '\u76c5'
        private var keyE: Char = '\ud028'

        // Decodes an obfuscated string: each pair of characters runs 16 rounds through a reflectively loaded helper.
        private fun decodeString(encoded: String, length: Int, out: Array<Any?>) {
            val entry = stateHigh + 19
            stateLow = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            val chars = encoded.toCharArray()
            val branch = stateHigh + 31
            stateLow = branch % 128
            val cursor = CharIndex()
            // Only the first length chars of decoded are returned, so length must not exceed the
            // input size.
            val decoded = CharArray(chars.size)
            cursor.position = 0
            val block = CharArray(2)
            // Pairs are read as position and position + 1, so the encoded text must have an even
            // length.
            while (cursor.position < chars.size) {
                block[0] = chars[cursor.position]
                block[1] = chars[cursor.position + 1]
                // sum restarts for every pair and falls by 40503 after each of the 16 rounds, e.g.
                // 58224, 17721, -22782, so each round mixes with a different value.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0].code
                    // The left half plus sum is XORed with the left half shifted up four bits plus
                    // the low 16 bits of keyA XORed with a fixed Long.
                    val mixedLeft = (left + sum) xor
                        ((left shl 4) + (keyA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left ushr 5
                    // Slot 430886635 of ReflectionCache is also used by ConfirmProvisioning and by
                    // the left-half step below, so the helper is looked up only by whichever call
                    // finds the slot empty first.
                    val newRight = try {
                        var method = ReflectionCache.methods[430886635]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (Process.myPid() shr 22) + 35,
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 1499,
                                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 17037).toChar(),
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 1, 0, name)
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
                        // The cause is rethrown because Method.invoke wraps the helper's exception
                        // in InvocationTargetException.
                        throw t.cause ?: t
                    }
                    // The right half is updated first since the left-half step mixes with this new
                    // value.
                    block[1] = newRight
                    val leftChar = block[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (keyE.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft = try {
                        var method = ReflectionCache.methods[430886635]
                        if (method == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                ((Process.getThreadPriority(0) + 20) shr 6) + 1499,
                                (17038 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 1, 0, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.methods[430886635] = method
                        }
                        (method as Method).invoke(null, leftChar.code, mixedRight, shiftedRight, keyD.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // Both halves return to the positions they were read from once the 16 rounds end.
                decoded[cursor.position] = block[0]
                decoded[cursor.position + 1] = block[1]
                try {
                    // Slot 665901706 is likewise shared with ConfirmProvisioning; the loop ends
                    // only if this helper moves the cursor's position forward.
                    var method = ReflectionCache.methods[665901706]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            34 - Process.getGidForName(""),
                            1499 - View.MeasureSpec.getMode(0),
                            (TextUtils.indexOf("", '0', 0) + 17038).toChar(),
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, name)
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
        private fun decodeMethodName(offsetSeed: Byte, valueSeed: Byte, lengthSeed: Short, out: Array<Any?>) {
            var index = 3 - offsetSeed * 2
            var value = valueSeed + 103
            val length = lengthSeed * 3 + 1
            val table = encodedBytes
            val result = ByteArray(length)
            var position = 0
            if (table == null) {
                value = -index + value
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    // Masking with 0xff turns negative bytes into chars 128..255 rather than
                    // sign-extending them.
                    out[0] = String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                val tableByte = table[index]
                position = next
                value = -tableByte + value
            }
        }

    }

    /**
     * Requests the wallets for the given request model.
     */
    suspend fun fetchWallets(walletsRequest: PushProvisioningModels.e): ApiResponse<PushProvisioningModels.i> {
        val endpoint: Content2
        // The signed header covers this relative URL, while the endpoint adds the base URL in
        // front of it.
        val url = environmentConfig.apiPath() + "/apps/" + environmentConfig.appId() + "/androidWallets"
        val endpointUnprotected = Endpoint(environmentConfig.baseUrl() + url)
        val headerOut = arrayOfNulls<Any>(1)
        // These two decodes produce the header name and the argument passed to buildSignedHeader,
        // both interned.
        decodeString("", 13 - TextUtils.indexOf("", "", 0, 0), headerOut)
        val headerName = (headerOut[0] as String).intern()
        val paramOut = arrayOfNulls<Any>(1)
        decodeString("", TextUtils.lastIndexOf("", '0', 0, 0) + 5, paramOut)
        val request = defaultHeaders.newBuilder().header(
            headerName,
            RequestFactory.buildSignedHeader(this, (paramOut[0] as String).intern(), url)
        ).build()
        // The body comes from RequestFactory.encryptResponse given this instance and the request
        // model, unlike the plain Gson JSON body of the confirm call.
        endpoint = RequestFactory.encryptResponse(this, walletsRequest)
        // The reply is parsed as EncryptedDataModel first, so this TypeToken must match what
        // castResult expects as input rather than the wallet model.
        val result: ApiResponse<EncryptedDataModel> = dataProvider.executeDelete(
            endpointUnprotected,
            request,
            endpoint,
            object : TypeToken<EncryptedDataModel>() {}.type)
        // castResult receives the class of PushProvisioningModels.i as the target type of the
        // returned ApiResponse.
        val wallets = RequestFactory.castResult(result, PushProvisioningModels.i::class.java)
        // Updates the shared stateStep counter; the returned value is not affected.
        val exit = stateIndex + 93
        stateStep = exit % 128
        return wallets
    }

}
