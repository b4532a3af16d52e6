/*
 * Fetches load-funds data for one payment instrument. loadTransferFunds builds a path from
 * environment settings and the two ids, gets the string passed with that path to
 * RequestFactory.createHttpRequest by having prettify fill a one-slot buffer, and sends the
 * request through dataProvider. It then maps the three ApiResponse outcomes to typed ones, parsing
 * a successful EncryptedDataModel body into LoadTransferFundsResponse. The companion's init fills
 * methodNameBytes and methodNameSeed at class load, before prettify or buildMethodName can run.
 * prettify looks up its per-character steps reflectively and caches each Method in
 * ReflectionCache.methodCache under a fixed int key.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsResponse
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiRequest as HttpRequest
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * environmentConfig and dataProvider used in the method are inherited from RequestHeaders, because
 * the constructor parameter is not declared as a property here.
 */
class LoadTransferFundsRepository(environmentConfig: EnvironmentConfiguration,
                                  httpConfig: HttpConfiguration) : RequestHeaders(environmentConfig, httpConfig) {

    /**
     * Returns one of Success, Error or Failure, mirroring the raw response; parse errors on the
     * success path propagate to the caller.
     */
    suspend fun loadTransferFunds(customerId: String,
                                  accountId: String) : ApiResponse<LoadTransferFundsResponse> {

        // Ids are concatenated without escaping; e.g. apiProductPath "p", externalAppId "a",
        // customerId "c", accountId "x" give "/p/apps/a/users/c/paymentInstruments/x/load/v2".
        val apiPath =  "/" +
                environmentConfig.apiProductPath + "/apps/" +
                environmentConfig.externalAppId +
                "/users/" + customerId + "/paymentInstruments/" + accountId + "/load/v2"

        // prettify writes its result into slot 0; the cast below relies on that slot being filled,
        // and prettify otherwise ends by throwing.
        val methodBuffer = arrayOfNulls<Any>(1)
        // The sign of this value picks -1, 0 or 1, which is subtracted from the constant to form
        // the keyShift argument.
        val complexToFloat = TypedValue.complexToFloat(0)
        prettify("", ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 9006).toChar(),
                1086242833 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                "\u0000\u0000\u0000\u0000", "", methodBuffer)
        // The decoded string is interned before use, so equal strings share one instance.
        val httpRequest: HttpRequest = RequestFactory.createHttpRequest(this, (methodBuffer[0] as String).intern(), apiPath)
        // The full endpoint is baseUrl followed by the same apiPath; RawResponseType supplies the
        // generic body type, which erasure would otherwise lose.
        val response: ApiResponse<EncryptedDataModel> = dataProvider.execute(endpoint=Endpoint(environmentConfig.baseUrl + apiPath), request=httpRequest, type=RawResponseType().type)
        if (response is ApiResponse.Success) {
            val statusCode: Int = response . statusCode
            val requestType: HttpRequest = response . requestType
            val encryptedDataModel: EncryptedDataModel = response . body
            // The encrypted payload is turned into the typed model by the registry client using
            // the LoadTransferFundsType token.
            val responseData: LoadTransferFundsResponse = CryptoClientRegistry.getClient().fromJson(encryptedDataModel.encryptedData, LoadTransferFundsType().type)
            return ApiResponse.Success(statusCode, requestType, responseData)
        } else if (response is ApiResponse.Error) {
            // Error keeps only status code and request; no body is carried over.
            val statusCode2: Int = response.statusCode
            val requestType2: HttpRequest = response.requestType
            return ApiResponse.Error(statusCode2, requestType2)
        } else if (response is ApiResponse.Failure) {
            // Failure forwards its result unchanged.
            return ApiResponse.Failure(response.result)
        } else {
            // Reached only if the response matches none of the three subtypes.
            throw NoWhenBranchMatchedException()
        }
    }
    /**
     * Anonymous-style TypeToken subclass that captures EncryptedDataModel as a reified type for
     * parsing.
     */
    class RawResponseType() : TypeToken<EncryptedDataModel>() {
    }

    /**
     * Captures LoadTransferFundsResponse the same way for the second parse.
     */
    class LoadTransferFundsType() : TypeToken<LoadTransferFundsResponse>() {
    }
    companion object {
        /**
         * JvmField exposes these as plain static fields without accessors.
         */
        @JvmField
        var methodNameBytes: ByteArray? = null
        @JvmField
        var methodNameSeed: Int = 0

        /**
         * Runs once when the companion is initialised, so buildMethodName finds methodNameBytes
         * non-null.
         */
        init {
            initNameTable()
        }

        private var  longKey: Long = 5467871839742809528L
        private var  intKey: Int = -583313992
        private var  charKey: Char = '\ufb1f'

        /**
         * Installs an empty byte table; buildMethodName reads no table bytes when its result has
         * length 1.
         */
        private fun initNameTable() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 84
        }

        // Decodes a protected string into result[0], using reflectively resolved mixing steps.
        private fun prettify(seed: String, seedMask: Char, keyShift: Int, key: String, encrypted: String, result: Array<Any?>) {

            // Any failure in the loop, including reflective lookups, ends in rethrow below.
            try {
                val encryptedChars = encrypted.toCharArray()
                val keyChars = key.toCharArray()
                val seedChars = seed.toCharArray()
                val state = CipherState()
                val seedLength = seedChars.size
                val mixedSeed = CharArray(seedLength)
                val keyLength = keyChars.size
                val mixedKey = CharArray(keyLength)
                System.arraycopy(seedChars, 0, mixedSeed, 0, seedLength)
                System.arraycopy(keyChars, 0, mixedKey, 0, keyLength)
                // Requires a non-empty seed; only the first seed char is mixed with seedMask.
                mixedSeed[0] = (mixedSeed[0].code xor seedMask.code).toChar()
                // Requires a key of at least three chars; only the third is shifted.
                mixedKey[2] = (mixedKey[2].code + keyShift).toChar()
                val outputLength = encryptedChars.size
                val output = CharArray(outputLength)
                state.position = 0
                // One output char per encrypted char; state.position is the shared cursor that the
                // reflective steps read.
                while (state.position < outputLength) {
                    val keyIndex: Int = try {
                        val args = arrayOf<Any?>(state)
                        // Each reflective step looks up its Method once and stores it in
                        // methodCache, so later iterations and calls skip the lookup.
                        var method: Any? = ReflectionCache.methodCache[604072804]
                        if (method == null) {
                            val cls = ReflectionCache.getClass(
                                (ViewConfiguration.getTapTimeout() shr 16) + 35,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 540,
                                KeyEvent.normalizeMetaState(0).toChar()
                            ) as Class<*>
                            val nameBuffer = arrayOfNulls<Any>(1)
                            // With sizeFactor 0 this yields a one-character name built from 98 -
                            // seed.
                            buildMethodName(0, 0, 0, nameBuffer)
                            method = cls.getMethod(nameBuffer[0] as String, Any::class.java)
                            ReflectionCache.methodCache[604072804] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Reflective invoke wraps exceptions; the cause is rethrown so callers see
                        // the original exception.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val seedIndex: Int = try {
                        val args = arrayOf<Any?>(state)
                        var method: Any? = ReflectionCache.methodCache[-848850641]
                        if (method == null) {
                            method = (ReflectionCache.getClass(
                                35 - TextUtils.getOffsetBefore("", 0),
                                1852 - KeyEvent.normalizeMetaState(0),
                                View.resolveSizeAndState(0, 0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java)
                            ReflectionCache.methodCache[-848850641] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Indexing by position % 4 needs at least four seed chars.
                    val scaledSeed = mixedSeed[state.position % 4].code * 32718
                    val keyChar = mixedKey[keyIndex]
                    try {
                        val args = arrayOf<Any?>(state, scaledSeed, keyChar.code)
                        var method: Any? = ReflectionCache.methodCache[615826438]
                        if (method == null) {
                            val cls = ReflectionCache.getClass(
                                34 - TextUtils.indexOf("", '0'),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1009,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                            ) as Class<*>
                            val nameBuffer = arrayOfNulls<Any>(1)
                            // A seed of 1 gives a one-character name from 97 instead of 98.
                            buildMethodName(1, 0, 0, nameBuffer)
                            method = cls.getMethod(nameBuffer[0] as String, Any::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[615826438] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val scaledMixed = mixedSeed[seedIndex].code * 32718
                    val mixedKeyChar = mixedKey[keyIndex]
                    // Produces the replacement key char from the scaled seed char and the current
                    // key char.
                    val nextKeyChar: Char = try {
                        val args = arrayOf<Any?>(scaledMixed, mixedKeyChar.code)
                        var method: Any? = ReflectionCache.methodCache[-180882360]
                        if (method == null) {
                            val classSelector = 34 - TextUtils.indexOf("", "", 0, 0)
                            val methodSelector = 68 - ImageFormat.getBitsPerPixel(0)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.getClass(
                                classSelector, methodSelector,
                                ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 54457).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-180882360] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Writing back into mixedKey and mixedSeed makes each later char depend on all
                    // earlier steps.
                    mixedKey[seedIndex] = nextKeyChar
                    mixedSeed[seedIndex] = state.resultChar
                    val position = state.position
                    // The char is mixed as a Long with the XOR-masked longKey; the lines below
                    // fold in the masked intKey and charKey, then truncate to a char.
                    val mixed = (encryptedChars[state.position].code xor mixedSeed[seedIndex].code).toLong() xor
                            (longKey xor 0x4be1c877dd3b55b8L)
                    output[position] = ((intKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                            (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                    // Advancing here is what ends the loop at outputLength.
                    state.position++
                }
                // The result length always equals the encrypted input length.
                result[0] = String(output)
            } catch (undeclarable: Throwable) {
                // rethrow never returns, so this throw only satisfies the compiler while checked
                // throwables escape unchanged.
                throw rethrow(undeclarable)
            }
        }

        // Builds a reflective method name from methodNameBytes into result[0].
        private fun buildMethodName(seed: Byte, sizeFactor: Int, startFactor: Int, result: Array<Any?>) {
            // sizeFactor 0 gives size 1, sizeFactor 1 gives -1, which makes the ByteArray
            // allocation throw.
            val size = 1 - sizeFactor * 2
            val source = methodNameBytes
            // index starts at 3 for startFactor 0 and is incremented before each table read.
            var index = 3 - startFactor * 4
            // E.g. seed 0 gives 98 and seed 1 gives 97; this is the first byte written.
            var value = 98 - seed
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            // Only when the table is null is the start value negated and offset by index; after
            // init this branch is not taken.
            if (source == null) {
                value = -value + index
                position = 0
            } else {
                position = 0
            }
            // Each pass stores value; when position reaches last the bytes become the result,
            // otherwise the next table byte is subtracted from value.
            while (true) {
                bytes[position] = value.toByte()
                index++
                if (position == last) {
                    // Each byte becomes one char in the range 0..255
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                value = -source!![index] + value
            }
        }

        /**
         * Declared to return RuntimeException so callers can write throw rethrow(...), but it
         * always throws th itself, or NullPointerException when th is null.
         */
        private fun rethrow(th: Throwable?): java.lang.RuntimeException {
            throw th!!
        }
    }

}
