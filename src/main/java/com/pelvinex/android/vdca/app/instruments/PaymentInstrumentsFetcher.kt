/*
 * Requests a user's payment instruments over HTTP and turns the reply into a CardResponse.
 * fetchPaymentInstruments builds the endpoint from environmentConfig and gets a service from
 * ServiceCache with an error-body parser attached. It then builds request headers and runs the
 * call, expecting an EncryptedDataModel body. Successful bodies go through the registered crypto
 * client to produce CardResponse, while errors and failures are wrapped again without a body. The
 * companion's decode and methodName produce a string argument for the header factory. They pass
 * two-char blocks through sixteen rounds of routines loaded by reflection, and the Method objects
 * they find are kept in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.instruments

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.Gson
import com.pelvinex.android.common.rest.model.addcard.CardResponse
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.fj.ApiErrorResponse
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.ServiceCache
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Fetches the remote list of payment instruments of a user.
 */
class PaymentInstrumentsFetcher(environmentConfig: EnvironmentConfiguration, private val settings: HttpConfiguration) : RequestHeaders(environmentConfig, settings) {
    // API call to fetch the payment instruments
    suspend fun getPaymentInstruments(consumerRefId: String): ApiResponse<CardResponse> = fetchPaymentInstruments(consumerRefId)

    /**
     * The returned Error keeps only the status code and request type of the service's Error, so no
     * parsed error body reaches the caller through this value.
     */
    private suspend fun fetchPaymentInstruments(consumerRefId: String): ApiResponse<CardResponse> {
        // Generate endpoint
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$consumerRefId/paymentInstruments/v2"
        // path already starts with a slash, so a baseUrl ending in a slash would produce a doubled
        // slash.
        val url = "${environmentConfig.baseUrl}$path"
        val dc = Endpoint(url)
        // A copy of settings is passed, so settings itself keeps its own transformer. In the copy,
        // any error body is parsed into ApiErrorResponse by a new Gson instance.
        val service = ServiceCache.getService(settings.copy(customErrorTransformer = { _, _, body ->
            Gson().fromJson(body, ApiErrorResponse::class.java)
        }))
        // Headers are built from the relative path rather than the full URL, together with the
        // string produced by decode. intern returns the pooled instance of that string.
        val reqHeaders = RequestFactory.createHttpRequest(this, decode("", View.MeasureSpec.makeMeasureSpec(0, 0) + 3).intern(), path)

        // ResultTypeToken makes the service read the raw body as EncryptedDataModel. CardResponse
        // only comes later, when the crypto client parses encryptedData.
        val doc = service.execute<EncryptedDataModel>(dc, reqHeaders, ResultTypeToken().type)

        // Map the result to domain specific result
        return when (doc) {
            is ApiResponse.Success -> {
                val statusCode = doc.statusCode
                val requestType = doc.requestType

                // The cast throws if the service's body is not an EncryptedDataModel.
                val encryptData: EncryptedDataModel = doc.body as EncryptedDataModel
                val cardResponse = CryptoClientRegistry.getClient().fromJson<CardResponse>(encryptData.encryptedData, AddCardTypeToken().type)

                // statusCode and requestType are copied from the raw response, so the caller sees
                // the same outcome with the parsed body.
                ApiResponse.Success(statusCode, requestType, cardResponse)
            }
            is ApiResponse.Error -> ApiResponse.Error(doc.statusCode, doc.requestType)
            is ApiResponse.Failure -> {
                // Failure passes its result through unchanged.
                ApiResponse.Failure(doc.result)
            }
        }
    }

    companion object {
        /**
         * The two offset keys are XORed with a long constant and cut back to their low 16 bits
         * before mixing. The two arg keys are passed to the reflective routine as Int codes.
         */
        private val secondArgKey = '\uad95'
        private val firstOffsetKey = '\u0c0a'
        private val firstArgKey = '\ud2af'
        private val secondOffsetKey = '\ua3a4'
        /**
         * nameTable is empty, so methodName only works for arguments that return before indexing
         * it, as size 0 does.
         */
        private val nameTable = byteArrayOf()

        // Decodes an obfuscated string literal two chars at a time through reflectively loaded round functions
        private fun decode(encoded: String, length: Int): String {
            val source = encoded.toCharArray()
            val state = DecodeState5()
            val decoded = CharArray(source.size)
            state.position = 0
            val block = CharArray(2)
            // Each pass reads two chars, at position and position + 1, so the input is handled in
            // pairs.
            while (state.position < source.size) {
                block[0] = source[state.position]
                block[1] = source[state.position + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so round two
                // uses 17721 and round three uses -22782.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // The mix adds sum to the left char and XORs that with the char shifted left
                    // by 4 plus the key's low 16 bits. The result stays an Int and is not masked
                    // to a char before the call.
                    val leftMix = (left.code + sum) xor ((left.code shl 4) + (firstOffsetKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight = try {
                        // Both half-rounds share this cache key, so the class is loaded and the
                        // method looked up only while the entry is null. Later calls reuse the
                        // cached Method.
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (android.os.Process.myTid() shr 22) + 35,
                                KeyEvent.normalizeMetaState(0) + 1499,
                                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 17037).toChar()
                            ) as Class<*>
                            method = owner.getMethod(
                                methodName(0, 0, 1),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, firstArgKey.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps an exception thrown inside the routine in
                        // InvocationTargetException, and rethrowing the cause brings back the
                        // routine's own exception.
                        throw e.cause ?: e
                    }
                    // The right half is replaced first because rightMix below must read the new
                    // right value.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) + (secondOffsetKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                View.MeasureSpec.getSize(0) + 35,
                                1498 - android.os.Process.getGidForName(""),
                                (TextUtils.indexOf("", '0') + 17038).toChar()
                            ) as Class<*>
                            method = owner.getMethod(
                                methodName(0, 0, 1),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = method
                        }
                        (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, secondArgKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                // The pair is written to its own positions in decoded only after all 16 rounds.
                decoded[state.position] = block[0]
                decoded[state.position + 1] = block[1]
                // Advances the decoding position
                try {
                    // The while loop ends only if this routine moves state.position forward, since
                    // decode itself only sets it to 0.
                    var method = ReflectionCache.methodCache[665901706]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                            KeyEvent.keyCodeFromString("") + 1499,
                            (android.os.Process.getGidForName("") + 17038).toChar()
                        ) as Class<*>
                        method = owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[665901706] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // length, not the source size, decides how many decoded chars are returned.
            return String(decoded, 0, length)
        }

        // Builds the name of a reflectively invoked decoding routine
        private fun methodName(size: Short, start: Byte, seed: Short): String {
            // index starts at 3 - 2 * start and grows before each byte. current starts at seed +
            // 103, and each later byte subtracts the next nameTable entry.
            var index = 3 - start * 2
            var current = seed + 103
            val table = nameTable
            // length is 1 - 2 * size, so size 0 gives one byte and the loop returns before the
            // table is read.
            val length = 1 - size * 2
            val bytes = ByteArray(length)
            var count = 0
            while (true) {
                index++
                bytes[count] = current.toByte()
                if (++count == length) {
                    // Masking with 0xff turns negative bytes into chars 128 to 255 instead of
                    // sign-extended codes.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                current += -table[index]
            }
        }
    }
}
