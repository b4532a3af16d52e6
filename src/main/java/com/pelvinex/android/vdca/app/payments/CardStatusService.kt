/*
 * Builds and sends the two REST calls on a payment instrument's status path. updateCardStatus
 * sends a suspend-or-resume body, and fetchCardStatus reads the current CardStatus. Both build the
 * same relative path from environmentConfig and wrap the absolute URL in an Endpoint. Each then
 * creates a request with RequestFactory and hands it to dataProvider with a Gson TypeToken type
 * for the response. The update call gets its request-method string at runtime from decodeString,
 * which pulls characters through reflectively found methods cached in ClassResolver.methodCache,
 * with decodeName supplying those method names.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.addcard.CardStatus2
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.card.CardState
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.ApiService as BaseDataProvider
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import java.lang.reflect.Method

/**
 * environmentConfig and dataProvider are not declared here, so they come from RequestHeaders,
 * which is built from the two configuration objects passed in.
 */
class CardStatusService(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    companion object {
        @JvmField
        val encodedNames: ByteArray = byteArrayOf()

        @JvmField
        val encodedNamesMarker: Int = 111

        /**
         * These two counters live in the companion, so all instances of the class share them, and
         * the % 128 updates keep each one in 0..127.
         */
        private var seedCounter = 0
        private var mixedCounter = 1
        /**
         * The base key is xored with a fixed constant before it goes to StringDecoder.decode, and
         * it is passed unchanged as the third argument of each per-character reflective call.
         */
        private val decodeKey = -1856667205483617697L

        // Decodes the given characters with the seed and stores the resulting string in out[0].
        private fun decodeString(input: String?, seed: Int, out: Array<Any?>) {
            val chars: CharArray?
            if (input != null) {
                val counter = mixedCounter + 87
                seedCounter = counter % 128
                chars = input.toCharArray()
            } else {
                chars = null
            }
            // The decoded array starts with a four-entry key block: the loop begins at index 4,
            // each character is combined with entry index % 4, and the final string skips those
            // four.
            val decoder = StringDecoder()
            val decodedChars = StringDecoder.decode(decodeKey xor -0x5b7ba18f802ed9b9L, chars, seed)
            decoder.index = 4
            val counter = seedCounter + 55
            mixedCounter = counter % 128
            // Nothing in this loop body changes decoder.index except the second reflective call,
            // which receives decoder twice, so the loop only ends if that call advances it.
            while (decoder.index < decodedChars.size) {
                decoder.offset = decoder.index - 4
                val position = decoder.index
                // Example: at index 6 the character is xored with key-block entry 6 % 4 = 2, and
                // offset is 2, the position within the output string.
                val mixed = (decodedChars[decoder.index].code xor decodedChars[decoder.index % 4].code).toLong()
                val offset = decoder.offset.toLong()
                val key = decodeKey
                val charValue: Char
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = offset
                    args[0] = mixed
                    // The Method is looked up once and cached under a fixed key, so later
                    // characters and later calls skip class loading and name decoding.
                    var method: Any? = ClassResolver.methodCache[95825501]
                    if (method == null) {
                        // For these zero and empty inputs the platform calls return fixed results,
                        // so the class arguments are the same on every run.
                        val target = ClassResolver.loadClass(Gravity.getAbsoluteGravity(0, 0) + 36,
                                Color.argb(0, 0, 0, 0) + 1534, (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()) as Class<*>
                        val nameKey: Byte = -1
                        val nameLength = (-nameKey).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // With nameKey -1, nameLength is 1 and the size byte passed is 0, which
                        // decodeName turns into a one-byte name.
                        decodeName(nameKey.toInt(), nameLength.toShort(), (nameLength - 1).toByte(), name)
                        // This is a static method taking three primitive longs, so it is invoked
                        // below with a null receiver.
                        method = target.getMethod(name[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ClassResolver.methodCache[95825501] = method
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException,
                    // and rethrowing the cause lets the original exception reach the caller.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Writes back in place; since position is at least 4, the key block is never
                // overwritten and later characters still combine with the original entries.
                decodedChars[position] = charValue
                try {
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method: Any? = ClassResolver.methodCache[184394216]
                    if (method == null) {
                        val first = TextUtils.indexOf("", '0', 0, 0) + 36
                        val second = 540 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val target = ClassResolver.loadClass(first, second,
                                ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar()) as Class<*>
                        val nameKey: Byte = -1
                        val nameLength = (nameKey + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        // Here nameLength is 0, so the size byte passed is 0 and the name is again
                        // one byte long.
                        decodeName(nameKey.toInt(), nameLength.toShort(), nameLength, name)
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ClassResolver.methodCache[184394216] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Skips the four key-block characters, so the result has decodedChars.size - 4
            // characters.
            out[0] = String(decodedChars, 4, decodedChars.size - 4)
        }

        // Builds a reflected method name from the encoded name table and stores it in out[0].
        private fun decodeName(keyValue: Int, lengthValue: Short, sizeByte: Byte, out: Array<Any?>) {
            // Example: sizeByte 0 gives size 1 - 0 * 4 = 1, so last is 0.
            var offset = keyValue + 4
            val size = 1 - sizeByte * 4
            var value = lengthValue + 118
            val source = encodedNames
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            if (source == null) {
                position = 0
                value = offset + -value
            } else {
                position = 0
            }
            // Each pass writes the current value, returns after writing index last, and otherwise
            // subtracts the next table byte; with size 1 it returns before reading the table.
            while (true) {
                offset++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to one char with code 0..255, so the name has
                    // exactly size characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += -source[offset]
            }
        }
    }

    /**
     * Update card status for suspend/resume
     *
     * @param userId the user Id
     * @param paymentInstrumentId payment instrument Id
     * @param status is suspended, true for card status suspend and false for resume
     * @return the UpdateCardStatus response
     */
    suspend fun updateCardStatus(userId: String, paymentInstrumentId: String, status: Boolean): ApiResponse<Unit> {

        // fetchCardStatus uses this same path:
        // /{apiProductPath}/apps/{externalAppId}/users/{userId}/paymentInstruments/{paymentInstrumentId}/status,
        // with both ids inserted as given.
        val relativeUrl = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/users/" + userId + "/paymentInstruments/" + paymentInstrumentId + "/status"
        val configRequest = Endpoint(environmentConfig.baseUrl + relativeUrl)
        // When status is true, takeIf keeps CARD_SUSPEND; when it is false, takeIf returns null
        // and the elvis operator falls back to CARD_RESUME.
        val requestBody = CardStatus2(CardState.CARD_SUSPEND.takeIf { status } ?: CardState.CARD_RESUME)

        val r5: BaseDataProvider = dataProvider
        val r4 = this
        val seed = TextUtils.getTrimmedLength("")
        val decoded = arrayOfNulls<Any>(1)
        decodeString("", seed, decoded)
        // The decoded string is interned and fills the same createHttpRequest argument that
        // fetchCardStatus fills with GET.
        val firstClazz = RequestFactory.createHttpRequest(r4, (decoded[0] as String).intern(), relativeUrl)

        // The body is serialized to JSON and wrapped in Content2, so it travels with the request.
        val secondTypeAlias = JsonHelper.toJson(requestBody)
        val secondClazz = Content2(secondTypeAlias)

        val thirdTypeAlias = CardStatusTypeToken().type

        // This is the four-argument execute overload, the one that also takes request content; the
        // Unit token types the ApiResponse payload.
        return r5.execute(configRequest, firstClazz, secondClazz, thirdTypeAlias)
    }

    /**
     * Subclassing TypeToken keeps the generic argument Unit available at runtime through its type
     * property.
     */
    class CardStatusTypeToken : TypeToken<Unit>()

    /**
     * Get the current card status of a payment instrument
     *
     * @param userId the user Id
     * @param paymentInstrumentId payment instrument Id
     * @return the CardStatus response
     */
    suspend fun fetchCardStatus(userId: String, paymentInstrumentId: String): ApiResponse<CardStatus> {
        val relativeUrl = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/users/" + userId + "/paymentInstruments/" + paymentInstrumentId + "/status"
        val request = RequestFactory.createHttpRequest(this, "GET", relativeUrl)
        /**
         * No Content2 is passed, so the three-argument execute overload sends no body and maps the
         * response to CardStatus.
         */
        return dataProvider.execute(Endpoint(environmentConfig.baseUrl + relativeUrl), request, CardStatusResultTypeToken().type)
    }

    class CardStatusResultTypeToken : TypeToken<CardStatus>()
}
