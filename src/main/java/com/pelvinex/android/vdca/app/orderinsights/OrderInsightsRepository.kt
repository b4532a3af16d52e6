/*
 * Sends an order-insights request to the configured backend and returns the decrypted, typed
 * response, producing some request strings at run time from packed integer data.
 * fetchOrderInsights builds the endpoint path from environment settings and obtains two strings
 * through decodeString. It signs and encrypts through RequestFactory and hands the call to the
 * HttpConfiguration provider. decodeString runs a 16-round Feistel-style block routine over pairs
 * of ints. Its key schedule and round steps come from static methods looked up by reflection and
 * memoized in ReflectionCache.methodCache. buildKeyString produces those method names from running
 * byte deltas.
 */
package com.pelvinex.android.vdca.app.orderinsights

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.oid.VisaOIDRequest as VisaOidRequest
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Open so that subtypes such as the TransactionHandler returned by OrderInsightsLocator can
 * override fetchOrderInsights. environmentConfig, dataProvider and defaultHeaders are inherited
 * from RequestHeaders.
 */
public open class OrderInsightsRepository(
    environmentConfig: EnvironmentConfiguration,
    dataProvider: HttpConfiguration
) : RequestHeaders(environmentConfig, dataProvider)  {

    companion object {
        /**
         * Both arrays are only read. buildKeyString takes byte deltas from encodedStrings, and the
         * length of keyValues fixes the length of the decodeString key schedule.
         */
        private val encodedStrings = byteArrayOf()
        private val keyValues = intArrayOf()
    }

    public open suspend fun fetchOrderInsights(request: VisaOidRequest): ApiResponse<VisaOidResponse> {
        // For example, apiProductPath "p" and externalAppId "a" give "/p/apps/a/orderInsights".
        // The same relative path is appended to baseUrl and passed to buildSignedHeader, so the
        // URL and the signature cover one path.
        val orderInsightsEndpoint =
            "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/orderInsights"

        // Single-slot arrays serve as out-parameters for decodeString. Slot 0 is cast to String
        // below and becomes the header name and the value passed to buildSignedHeader.
        val headerName = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), 13 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), headerName)
        val httpMethod = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(1401915810, -361067558), 4 - Color.argb(0, 0, 0, 0), httpMethod)

        // The body is the encrypted form of request, sent through executeDelete. The reply is
        // parsed as EncryptedDataModel, and castResult then converts it to VisaOidResponse.
        val orderInsightsResponse = dataProvider.executeDelete<EncryptedDataModel>(
                Endpoint(url = environmentConfig.baseUrl + orderInsightsEndpoint),
                defaultHeaders.newBuilder()
                    .add(
                        (headerName[0] as String).intern(),
                        RequestFactory.buildSignedHeader(this, (httpMethod[0] as String).intern(), orderInsightsEndpoint)
                    ).build(),
                RequestFactory.encryptResponse(this, request),
                object : TypeToken<EncryptedDataModel>() {}.type
            )
        return RequestFactory.castResult(orderInsightsResponse, VisaOidResponse::class.java)
    }

    // Decodes an obfuscated string of the given length into result[0].
    private fun decodeString(encoded: IntArray, length: Int, result: Array<Any?>) {
        val cipher = BlockCipher()
        val block = CharArray(4)
        // Each input int contributes its high and low 16 bits as two chars, so the output needs
        // twice as many chars as there are ints.
        val decoded = CharArray(encoded.size * 2)

        var keys = keyValues
        val firstPass = IntArray(keys.size)
        // Each key entry is mapped through a static int-to-int method found by reflection. The
        // Method is cached under its id, so later calls skip resolveClass and getMethod.
        for (index in keys.indices) {
            val value = try {
                var method = ReflectionCache.methodCache.get(-880962513)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        ExpandableListView.getPackedPositionGroup(0L) + 36,
                        TextUtils.getCapsMode("", 0, 0) + 1534,
                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildKeyString(0, 0, 0, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-880962513, method)
                }
                (method as Method).invoke(null, keys[index]) as Int
            } catch (e: Throwable) {
                // Reflective calls wrap thrown exceptions in InvocationTargetException. Rethrowing
                // the cause lets the callee's own exception reach the caller.
                throw e.cause ?: e
            }
            firstPass[index] = value
        }
        keys = firstPass

        val length2 = keys.size
        val schedule = IntArray(length2)

        var key2 = keyValues
        val secondPass = IntArray(key2.size)
        // This loop also reads keyValues. It uses the same cache id as the first loop, so it
        // normally reuses the Method resolved there.
        for (index in key2.indices) {
            val value = try {
                var method = ReflectionCache.methodCache.get(-880962513)
                if (method == null) {
                    val repeatOffset = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 36
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val type = ReflectionCache.resolveClass(
                        repeatOffset,
                        1535 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                        TextUtils.indexOf("", "", 0, 0).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildKeyString(0, 0, 0, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-880962513, method)
                }
                (method as Method).invoke(null, key2[index]) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            secondPass[index] = value
        }
        key2 = secondPass

        // The schedule needs at least 18 entries: indices 0 to 15 for the rounds, and 16 and 17
        // for whitening the output.
        System.arraycopy(key2, 0, schedule, 0, length2)

        cipher.index = 0
        // cipher.index is not advanced anywhere in this method. The loop relies on the reflected
        // call made after each block to move it forward.
        while (cipher.index < encoded.size) {
            // Each int is split into high and low halves and then recombined. For 0x00010002,
            // block[0] is char 1, block[1] is char 2 and left becomes 0x00010002 again.
            block[0] = (encoded[cipher.index] shr 16).toChar()
            block[1] = encoded[cipher.index].toChar()
            block[2] = (encoded[cipher.index + 1] shr 16).toChar()
            block[3] = encoded[cipher.index + 1].toChar()
            cipher.left = (block[0].code shl 16) + block[1].code
            cipher.right = (block[2].code shl 16) + block[3].code
            // The schedule is mixed before and after every block, so its state carries over
            // between blocks and blocks must be processed in order.
            BlockCipher.mixSchedule(schedule)

            // 16 Feistel rounds; the schedule's last two entries whiten the output
            var round = 0
            while (true) {
                if (round >= 16) {
                    // Swapping back undoes the exchange made by the final round before the
                    // whitening XORs.
                    val swap = cipher.left
                    cipher.left = cipher.right
                    cipher.right = swap
                    cipher.right = cipher.right xor schedule[16]
                    cipher.left = cipher.left xor schedule[17]
                    block[0] = (cipher.left ushr 16).toChar()
                    block[1] = cipher.left.toChar()
                    block[2] = (cipher.right ushr 16).toChar()
                    block[3] = cipher.right.toChar()
                    BlockCipher.mixSchedule(schedule)
                    // The block read from ints index and index+1 fills chars index*2 through
                    // index*2+3.
                    decoded[cipher.index * 2] = block[0]
                    decoded[cipher.index * 2 + 1] = block[1]
                    decoded[cipher.index * 2 + 2] = block[2]
                    decoded[cipher.index * 2 + 3] = block[3]
                    try {
                        var method = ReflectionCache.methodCache.get(-2086988084)
                        if (method == null) {
                            val nameLength = 34 - ExpandableListView.getPackedPositionChild(0L)
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val uptimeMillis2 = SystemClock.uptimeMillis()
                            val type = ReflectionCache.resolveClass(
                                nameLength,
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 1218,
                                ((if (uptimeMillis2 < 0L) -1 else if (uptimeMillis2 == 0L) 0 else 1) + 17291).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildKeyString(0, 0, 9, name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-2086988084, method)
                        }
                        (method as Method).invoke(null, cipher, cipher)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    break
                }

                // Each round XORs left with schedule[round], passes the result through
                // roundFunction, and derives the new right half from it through a reflected
                // four-argument method. The halves then swap.
                cipher.left = cipher.left xor schedule[round]
                val mixed = BlockCipher.roundFunction(cipher.left)
                val next = try {
                    var method = ReflectionCache.methodCache.get(1896977270)
                    if (method == null) {
                        val nameLength = 35 - View.resolveSizeAndState(0, 0, 0)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.resolveClass(
                            nameLength,
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1008,
                            View.MeasureSpec.getMode(0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildKeyString(0, 0, encodedStrings.size.toByte(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(1896977270, method)
                    }
                    (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cipher.left = cipher.right
                cipher.right = next
                round++
            }
        }
        // Only the first length chars are kept, so any chars past length in the last block are
        // dropped.
        result[0] = String(decoded, 0, length)
    }

    // Builds a method name from the encoded byte deltas into result[0].
    private fun buildKeyString(count: Int, offset: Byte, seed: Byte, result: Array<Any?>) {
        // index is incremented before each read, so with offset 0 the first delta read is
        // source[4], and each higher offset moves the start four entries back.
        var index = 3 - offset * 4
        var value = seed + 102
        // The output has count*4+1 bytes. With count 0, only the first byte, seed+102 truncated to
        // a byte, is written and no delta is read.
        val size = count * 4 + 1
        val source = encodedStrings
        val bytes = ByteArray(size)
        val last = size - 1
        var position = 0
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                // The hibyte constructor with 0 maps each byte to a char from 0 to 255, with
                // negative bytes landing in 128 to 255, and uses no charset.
                result[0] = java.lang.String(bytes, 0).toString()
                return
            }
            index++
            position++
            value += source[index]
        }
    }
}
