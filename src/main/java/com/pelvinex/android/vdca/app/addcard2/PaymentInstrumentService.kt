/*
 * Fetches one payment instrument for a user and returns it as an ApiResponse.
 * fetchInstrumentInternal builds the instrument path from the environment configuration. It sends
 * a request made from a decodeString result and that path, and expects an EncryptedDataModel back.
 * On success the model's encryptedData is parsed into a PaymentInstrument by the
 * CryptoClientRegistry client; error and failure results are rebuilt without a body. decodeString
 * and decodeMethodName share the companion key and name table, and decodeString resolves two
 * helper methods by reflection once, then keeps them in ReflectionCache under fixed keys.
 */
package com.pelvinex.android.vdca.app.addcard2

import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument as CardInstrument
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * environmentConfig and dataProvider come from RequestHeaders; both constructor arguments are only
 * passed up to it.
 */
class PaymentInstrumentService(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    private companion object {
        /**
         * Byte deltas that decodeMethodName adds to its running value; it is read only when the
         * requested name is longer than one byte.
         */
        private val nameTable: ByteArray? = byteArrayOf()
        private val nameSeed: Int = 10
        /**
         * Used twice in decodeString: XORed with a fixed mask to seed StringDecoder.decode, and
         * passed unchanged as the third argument of every per-character call.
         */
        private val key: Long = -5144123121389418721L

        // Decodes an obfuscated string constant; the per-character steps are resolved reflectively.
        private fun decodeString(s: String?, offset: Int): String {
            // A null input stays null and is handed to StringDecoder.decode as is.
            val chars: CharArray? = s?.toCharArray()
            val decoder = StringDecoder()
            val decoded = StringDecoder.decode(key xor 0xa4845e707fd12647UL.toLong(), chars, offset)
            // The first four chars are never replaced and serve as the mixing prefix, so work
            // starts at index four.
            decoder.cursor = 4
            // The body never advances decoder.cursor itself; only the second reflective call
            // receives decoder, so the loop ends only when that call moves the cursor.
            while (decoder.cursor < decoded.size) {
                decoder.outputIndex = decoder.cursor - 4
                val position = decoder.cursor
                // Each char is XORed with the prefix char at cursor mod 4, for example index 9
                // pairs with index 1.
                val mixed = (decoded[decoder.cursor].code xor decoded[decoder.cursor % 4].code).toLong()
                val outputIndex = decoder.outputIndex.toLong()
                val seed = key
                val nextChar: Char
                try {
                    val args = arrayOf<Any?>(mixed, outputIndex, seed)
                    // Looked up under a fixed key and resolved only on a miss, then stored so
                    // later characters and later calls reuse it.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val length = PointF.length(0.0f, 0.0f)
                        // The loader's three arguments are computed from platform calls at run
                        // time; a result that is not a Class throws on the cast.
                        val cipherClass = ReflectionCache.loadClass(
                            36 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (Process.myTid() shr 22) + 1534,
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        method = cipherClass.getMethod(
                            decodeMethodName(0, 0, 1),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    // A static call with a null receiver; the boxed Char it returns replaces the
                    // current position.
                    nextChar = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause so an exception raised inside the invoked method surfaces
                    // instead of the reflection wrapper; a throwable without a cause is rethrown
                    // unchanged.
                    throw e.cause ?: e
                }
                // Replacement is in place; later iterations read only the untouched prefix and
                // their own not-yet-replaced char, so earlier writes never feed back.
                decoded[position] = nextChar
                try {
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val cipherClass = ReflectionCache.loadClass(
                            35 - TextUtils.getOffsetBefore("", 0),
                            (Process.myTid() shr 22) + 540,
                            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>
                        // The second helper takes two Object parameters and is invoked with the
                        // same decoder for both.
                        method = cipherClass.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four-char prefix; decoded must hold at least four chars, since a shorter
            // array gives a negative length and String throws.
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds a reflective method name from the name table.
        private fun decodeMethodName(first: Byte, count: Short, base: Byte): String {
            // index starts at 4 minus three per unit of first, and the name gets three bytes per
            // unit of count plus one.
            var index = 4 - first * 3
            val size = count * 3 + 1
            var value = base + 118
            val table = nameTable
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            // Without a table the start value is replaced by the index, incremented here, plus
            // last.
            if (table == null) {
                value = index++ + last
            }
            // Writes the current value, stops once position reaches last, otherwise adds the next
            // delta; with count 0 size is 1, so one byte is written and the table is never read.
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has size chars.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = table!![index]
                index++
                value += delta
            }
        }
    }

    /**
     * Delegates directly, so suspension and error handling are those of fetchInstrumentInternal.
     */
    suspend fun fetchPaymentInstrument(
        userId: String,
        instrumentId: String
    ): ApiResponse<CardInstrument> {
        return fetchInstrumentInternal(userId, instrumentId)
    }

    private suspend fun fetchInstrumentInternal(
        userId: String,
        instrumentId: String
    ): ApiResponse<CardInstrument> {
        // userId and instrumentId become path segments as given; the same path goes to the request
        // builder and, after baseUrl, into the endpoint.
        val url =
            "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$instrumentId"
        val endpoint = Endpoint(environmentConfig.baseUrl + url)
        // ResultTypeToken types the response, so a successful body is expected to be an
        // EncryptedDataModel; thread priority plus 20 lies in 0 to 39, so the shift gives offset
        // 0.
        return when (val result =
            dataProvider.execute<EncryptedDataModel>(
                endpoint,
                RequestFactory.createHttpRequest(
                    this,
                    decodeString("", (Process.getThreadPriority(0) + 20) shr 6).intern(),
                    url
                ),
                ResultTypeToken().type
            )) {

            is ApiResponse.Success -> {
                // Unchecked cast: a body of another type throws ClassCastException here instead of
                // becoming an error result.
                val encryptedDataModel: EncryptedDataModel =
                    result.body as EncryptedDataModel
                // Parses the encryptedData string into a PaymentInstrument, with
                // InstrumentTypeToken giving the target type.
                val clientRegistryInstance =
                    CryptoClientRegistry.getClient().fromJson<CardInstrument>(
                        encryptedDataModel.encryptedData,
                        InstrumentTypeToken().type
                    )
                // Keeps the original status code and request type and swaps only the body.
                ApiResponse.Success(result.statusCode, result.requestType, clientRegistryInstance)
            }
            is ApiResponse.Error -> ApiResponse.Error(result.statusCode, result.requestType)
            is ApiResponse.Failure -> ApiResponse.Failure(result.result)
        }
    }
}
