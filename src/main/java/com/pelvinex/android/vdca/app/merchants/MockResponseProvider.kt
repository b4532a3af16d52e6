/*
 * Builds canned card-on-file API results for test scenarios. Each public method switches on a
 * VCFTestScenario and does one of three things: returns a fixed failure, assembles a response
 * object in code, or loads a classpath resource as UTF-8 JSON and parses it with Gson into a
 * Success. Resource names and some field values come from decodeBlocks or decodeStream, which
 * write their string into a one-element out array. Both decoders find helper methods by
 * reflection, naming them through decodeName, and cache them in ReflectionCache.cache. Most
 * methods step companion-level counters modulo 128, and in several places the parity of a step
 * decides whether a NullPointerException is thrown instead, so outcomes depend on the order of
 * earlier calls across all instances.
 */
package com.pelvinex.android.vdca.app.merchants

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.pelvinex.android.vdca.app.checkout.PaymentInstrument2
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardonfile.error.VCFErrorHandler
import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.cardonfile.model.VCFErrorType
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysList
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysRequest
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFPay
import com.pelvinex.mobileEnablement.cardonfile.model.testenhancement.VCFTestScenario
import java.lang.reflect.Method
import java.net.URL
import java.nio.charset.Charset
import kotlin.io.readBytes
import kotlin.text.Charsets

/**
 * Holds no instance state; every counter, key and table it touches lives in the companion object,
 * so separate instances influence each other's branches.
 */
class MockResponseProvider {

    /**
     * Maps a scenario to a merchants-and-pays result. Timeout, nonce and payload scenarios return
     * a Failure at once, and NoMerchantsAndPays builds an empty response in code. The wallet and
     * default branches only choose a resource name, then fall through to the shared load-and-parse
     * tail after the when.
     */
    @Suppress("ComplexMethod")
    fun buildMerchantsAndPaysResponse(
        request: VCFMerchantsAndPaysRequest,
        scenario: VCFTestScenario
    ): ApiResponse<VCFMerchantsAndPaysResponse> {
        // With the initial branchSeed of 1 this stores 44 in branchCounter, which the exit steps
        // of the branches below then build on.
        val entryStep = branchSeed + 43
        branchCounter = entryStep % 128
        // Only the failure branches and the shared tail read this; branches that return early set
        // and use their own value.
        var responseJson = ""
        val resourceName: String

        when (scenario) {
            // A timeout is represented by a Failure wrapping a Loading result rather than an error
            // code, with no request or body attached.
            VCFTestScenario.GetApiTimeout -> return ApiResponse.Failure(CallResult.Loading())
            VCFTestScenario.IncorrectNonce -> {
                // The incorrect-nonce and incorrect-payload branches both report HTTP 404 with the
                // text of a decoded resource as the error body; a missing resource gives an empty
                // body.
                val apiRequest = ApiRequest.defaultInstance.create()
                val decoded = arrayOfNulls<Any>(1)
                // decodeBlocks writes its string into decoded[0]; intern() returns the pooled copy
                // that is then used as the resource path.
                decodeBlocks(intArrayOf(), 26 - TextUtils.indexOf("", ""), decoded)
                responseJson = readResourceText((decoded[0] as String).intern())
                return ApiResponse.Failure(CallResult.Error(404, apiRequest, responseJson))
            }
            VCFTestScenario.IncorrectPayload -> {
                val apiRequest = ApiRequest.defaultInstance.create()
                val decoded = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), 29 - android.os.Process.getGidForName(""), decoded)
                responseJson = readResourceText((decoded[0] as String).intern())
                return ApiResponse.Failure(CallResult.Error(404, apiRequest, responseJson))
            }
            // Built entirely in code: empty merchant and pay lists, plus a payment instrument
            // whose first two fields are decoded from two int pairs and whose third field is
            // empty.
            VCFTestScenario.NoMerchantsAndPays -> {
                val apiRequest = ApiRequest.defaultInstance.create()
                val merchants: List<VCFMerchant> = emptyList()
                val pays: List<VCFPay> = emptyList()
                val payload = VCFMerchantsAndPaysList(merchants, pays)
                val firstDecoded = arrayOfNulls<Any>(1)
                // Each two-int array is one cipher block, which decodeBlocks expands to four
                // chars; the length argument selects how many of them form the string.
                decodeBlocks(
                    intArrayOf(2105865375, -1579539103),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 4,
                    firstDecoded
                )
                val firstText = (firstDecoded[0] as String).intern()
                val secondDecoded = arrayOfNulls<Any>(1)
                decodeBlocks(
                    intArrayOf(-201478399, -61099682),
                    ExpandableListView.getPackedPositionType(0L) + 4,
                    secondDecoded
                )
                val secondText = (secondDecoded[0] as String).intern()
                val paymentInstrument = PaymentInstrument2(firstText, secondText, "")
                val response = VCFMerchantsAndPaysResponse(payload, paymentInstrument)
                // Every Success built by this class uses status 201, including the parsed results
                // below.
                val result = ApiResponse.Success(
                    statusCode = 201,
                    requestType = apiRequest,
                    body = response
                )
                // Only branchSeed moves on this path; the wallet branch updates both counters, and
                // the default branch leaves them as entry left them.
                val exitStep = branchCounter + 23
                branchSeed = exitStep % 128
                return result
            }
            // Chooses only the resource name; loading and parsing happen after the when, using the
            // resourceName assigned here.
            VCFTestScenario.WalletComponentIsNotEnabled -> {
                val walletStep = branchCounter + 85
                branchSeed = walletStep % 128
                val maxVolume = AudioTrack.getMaxVolume()
                // The mask is 24794 minus the sign of the maximum track volume, so a positive
                // volume gives 24793; decodeStream XORs it into the first seed char.
                val mask = (24794 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                // decodeStream adds the low 16 bits of this shift to the third key char.
                val shift = 809287455 - KeyEvent.getDeadChar(0, 0)
                val decoded = arrayOfNulls<Any>(1)
                // The key text has exactly four chars, so the write to mixedKey[2] inside
                // decodeStream stays in range.
                decodeStream("", mask, shift, "\u0000\u0000\u0000\u0000", "", decoded)
                resourceName = (decoded[0] as String).intern()
                val exitStep = branchSeed + 107
                branchCounter = exitStep % 128
            }
            else -> {
                // Any scenario not matched above takes this branch and loads its decoded resource
                // the same way as the wallet branch.
                val mask = (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                val shift = Color.red(0) - 75086644
                val decoded = arrayOfNulls<Any>(1)
                decodeStream("", mask, shift, "\u0000\u0000\u0000\u0000", "", decoded)
                resourceName = (decoded[0] as String).intern()
            }
        }
        // Shared tail for the wallet and default branches: reads the chosen resource as UTF-8 text
        // and deserialises it with a fresh Gson instance.
        responseJson = readResourceText(resourceName)
        val apiRequest = ApiRequest.defaultInstance.create()
        val parsedResponse =
            Gson().fromJson(responseJson, VCFMerchantsAndPaysResponse::class.java)
        return ApiResponse.Success(
            statusCode = 201,
            requestType = apiRequest,
            body = parsedResponse
        )
    }

    /**
     * Maps a scenario to a merchant-transactions result. Every path that returns yields a Success
     * with status 201, parsed by Gson from a resource; the three branches differ only in how the
     * resource name is decoded.
     */
    @Suppress("ComplexMethod")
    fun buildMerchantTransactionsResponse(scenario: VCFTestScenario): ApiResponse<VCFMerchantTransactionsResponse> {
        // Worked case: with branchCounter 0 the step is 59, which is odd, so execution reaches the
        // when and branchSeed becomes 59.
        val entryStep = branchCounter + 59
        branchSeed = entryStep % 128
        if (entryStep % 2 == 0) {
            // Obfuscation guard: an even step divides by zero
            throw ArithmeticException("/ by zero")
        }
        when (scenario) {
            VCFTestScenario.PauseRecurringPaymentSuccess -> {
                // Both inputs shift a view-configuration duration right by 16 bits, so for any
                // duration below 65536 that term contributes 0.
                val mask = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                val shift = -434140511 - (ViewConfiguration.getPressedStateDuration() shr 16)
                val decoded = arrayOfNulls<Any>(1)
                decodeStream("", mask, shift, "\u0000\u0000\u0000\u0000", "", decoded)
                val responseJson = readResourceText((decoded[0] as String).intern())
                val apiRequest = ApiRequest.defaultInstance.create()
                val parsedResponse =
                    Gson().fromJson(responseJson, VCFMerchantTransactionsResponse::class.java)
                return ApiResponse.Success(
                    statusCode = 201,
                    requestType = apiRequest,
                    body = parsedResponse
                )
            }
            VCFTestScenario.ResumePaymentSuccess -> {
                val decoded = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), TextUtils.getTrimmedLength("") + 64, decoded)
                val responseJson = readResourceText((decoded[0] as String).intern())
                val apiRequest = ApiRequest.defaultInstance.create()
                val parsedResponse =
                    Gson().fromJson(responseJson, VCFMerchantTransactionsResponse::class.java)
                return ApiResponse.Success(
                    statusCode = 201,
                    requestType = apiRequest,
                    body = parsedResponse
                )
            }
            else -> {
                val decoded = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 75, decoded)
                val responseJson = readResourceText((decoded[0] as String).intern())
                val apiRequest = ApiRequest.defaultInstance.create()
                val parsedResponse =
                    Gson().fromJson(responseJson, VCFMerchantTransactionsResponse::class.java)
                val result = ApiResponse.Success(
                    statusCode = 201,
                    requestType = apiRequest,
                    body = parsedResponse
                )
                // readResourceText has just reset branchSeed to branchCounter plus 111. Starting
                // from branchCounter 0 that makes it 111, so exitStep is 156, which is even: the
                // result is returned and branchCounter becomes 28. An odd step throws
                // NullPointerException instead.
                val exitStep = branchSeed + 45
                branchCounter = exitStep % 128
                if (exitStep % 2 != 0) {
                    throw NullPointerException()
                }
                return result
            }
        }
    }

    /**
     * Builds a VCFError for a scenario. EmptyAppId and SDKInitializationFailed are built directly
     * from an error type's code and description with an empty last argument. Every other scenario
     * goes through VCFErrorHandler with the AppNotFound type and a 404 result whose body is a
     * decoded resource.
     */
    fun buildError(scenario: VCFTestScenario): VCFError {
        val entryStep = branchSeed + 51
        branchCounter = entryStep % 128
        return when (scenario) {
            VCFTestScenario.EmptyAppId -> {
                val type = VCFErrorType.EmptyAppId
                VCFError(
                    type,
                    type.code,
                    VCFErrorType.EmptyAppId.description,
                    ""
                )
            }
            // SDK initialisation failure is reported with the DeviceAuthenticationFailed type, not
            // one named after the scenario.
            VCFTestScenario.SDKInitializationFailed -> {
                val type = VCFErrorType.DeviceAuthenticationFailed
                val error = VCFError(
                    type,
                    type.code,
                    VCFErrorType.DeviceAuthenticationFailed.description,
                    ""
                )
                // branchSeed has not changed since entry, so with its initial value 1 exitStep is
                // 22, which is even, and the error is returned; an odd step throws
                // NullPointerException.
                val exitStep = branchSeed + 21
                branchCounter = exitStep % 128
                if (exitStep % 2 != 0) {
                    throw NullPointerException()
                }
                error
            }
            else -> {
                // The handler combines the AppNotFound type with the 404 result, whose third
                // argument is the text of the decoded resource.
                val handler = VCFErrorHandler("")
                val type = VCFErrorType.AppNotFound
                val apiRequest = ApiRequest.defaultInstance.create()
                val decoded = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), View.combineMeasuredStates(0, 0) + 25, decoded)
                handler.createCardOnFileError(
                    type,
                    CallResult.Error(
                        404,
                        apiRequest,
                        readResourceText((decoded[0] as String).intern())
                    )
                )
            }
        }
    }

    /**
     * Loads a resource relative to this class and returns its bytes decoded as UTF-8, or an empty
     * string when getResource finds nothing; callers pass the result to Gson or into error
     * results.
     */
    private fun readResourceText(resourceName: String): String {
        // With branchCounter 0 the step is 111, which is odd, so the lookup goes ahead; an even
        // step does a lookup, discards it and throws NullPointerException.
        val entryStep = branchCounter + 111
        branchSeed = entryStep % 128
        if (entryStep % 2 == 0) {
            javaClass.getResource(resourceName)
            throw NullPointerException()
        }
        // Class.getResource resolves a name without a leading slash against this class's package,
        // and a name with one from the classpath root.
        val resource: URL? = javaClass.getResource(resourceName)
        if (resource != null) {
            val charset: Charset = Charsets.UTF_8
            // readBytes pulls the whole resource into memory in one call.
            return String(resource.readBytes(), charset)
        }
        // The counters advance only on the not-found path; a successful read returns before this
        // update.
        val exitStep = branchSeed + 121
        branchCounter = exitStep % 128
        return ""
    }

    /**
     * Process-wide state: the name table and cipher keys set in init, plus two pairs of counters
     * that most calls read and rewrite.
     */
    companion object {
        /**
         * Exposed as a JVM static field; decodeName reads successive bytes from it when it builds
         * a reflected method name.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        /**
         * Masked bits of this seed choose the decodeName arguments inside decodeBlocks and
         * decodeStream.
         */
        @JvmField
        var nameSeed: Int = 0

        /**
         * The decoders step this pair modulo 128, each step reading one counter and writing the
         * other.
         */
        private var decodeCounter = 0
        private var decodeSeed = 1
        /**
         * The public builders and readResourceText step this pair in the same way; its parity
         * decides whether some paths throw.
         */
        private var branchCounter = 0
        private var branchSeed = 1
        /**
         * Raw subkeys; decodeBlocks passes each one through a reflected int-to-int method before
         * using it as a round key.
         */
        private var cipherKeys: IntArray? = null
        /**
         * decodeStream XORs each of these three with the same 64-bit constant and folds them into
         * every output char.
         */
        private var xorKeyLong = 0L
        private var xorKeyInt = 0
        private var xorKeyChar = '\u0000'

        /**
         * Runs once, when the companion is first used: it fills the name table first, then sets
         * counters and keys, the counters to their declared starting values.
         */
        init {
            loadNameTable()
            decodeCounter = 0
            decodeSeed = 1
            branchCounter = 0
            branchSeed = 1
            cipherKeys = intArrayOf()
            xorKeyLong = 5467871839742809528L
            xorKeyInt = 949871837
            xorKeyChar = '\u55b8'
        }

        /**
         * Sets the table that decodeName indexes and the seed whose bits pick decodeName's
         * arguments.
         */
        private fun loadNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 215
        }

        // Decodes packed int pairs with a 16-round Feistel cipher into a string of the given length
        private fun decodeBlocks(data: IntArray, length: Int, out: Array<Any?>) {
            // Per-block state: index walks the data array, while left and right hold the two
            // 32-bit halves being transformed.
            val state = BlockCipher()
            val block = CharArray(4)
            // Two output chars per input int.
            val decoded = CharArray(data.size * 2)
            // This first pass transforms the keys only so that keyCount below has their size; the
            // round keys themselves come from the second pass over cipherKeys.
            var keys = cipherKeys
            if (keys != null) {
                val count = keys.size
                val transformed = IntArray(count)
                for (index in 0 until count) {
                    val key = keys[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        // The reflected Method is resolved once and cached under this fixed key;
                        // later iterations and later calls reuse it.
                        var method: Any? = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val nanos = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.resolveClass(
                                37 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1534,
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            ) as Class<*>
                            // With nameSeed 215, masking with 0xd gives 5 and second becomes 0.
                            // decodeName is therefore called with length 0 and returns a one-byte
                            // name without reading the table.
                            val first = (nameSeed and 0xd).toByte()
                            val second = (first - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second.toShort(), second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-880962513, method)
                        }
                        // The null receiver makes this a static invoke; the boxed Int result
                        // becomes the transformed key.
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps the target's exceptions in InvocationTargetException;
                        // rethrowing the cause surfaces the target's own exception.
                        throw e.cause ?: e
                    }
                    transformed[index] = value
                }
                val step = decodeSeed + 93
                decodeCounter = step % 128
                keys = transformed
            }
            // Throws NullPointerException when cipherKeys is null, since keys is then still null.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            // A second, identical transformation over cipherKeys; its output is what gets copied
            // into roundKeys.
            var source = cipherKeys
            if (source != null) {
                val step = decodeSeed + 107
                decodeCounter = step % 128
                val count = source.size
                val transformed = IntArray(count)
                for (index in 0 until count) {
                    val key = source[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        var method: Any? = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.resolveClass(
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 36,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1534,
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val first = (nameSeed and 0xd).toByte()
                            val second = (first - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second.toShort(), second.toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-880962513, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformed[index] = value
                }
                source = transformed
            }
            // The rounds read roundKeys indices 0 through 17, so non-empty data needs at least 18
            // keys.
            System.arraycopy(source, 0, roundKeys, 0, keyCount)
            state.index = 0
            // Nothing in the loop body increments state.index; only the reflected call at the end
            // of each block can advance it. The output writes at index*2 through index*2+3 are
            // contiguous when it steps by 2 per block.
            while (state.index < data.size) {
                // Each int is split into high and low 16-bit chars; for example, 0x00410042 yields
                // 0x0041 and 0x0042.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // Joining the chars again rebuilds the two original ints as the left and right
                // halves.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // Reversing the subkeys before the rounds and again after them runs each block
                // with the schedule backwards, and leaves the array in its original order for the
                // next block.
                BlockCipher.reverseKeys(roundKeys)
                // Each round XORs left with a subkey and feeds it through roundFunction; a
                // reflected call turns that value and the state into the new right half, while the
                // old right half becomes left.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(state.left)
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(state, mixed, state, state)
                        var method: Any? = ReflectionCache.cache[1896977270]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                                TextUtils.getOffsetAfter("", 0) + 1009,
                                Color.alpha(0).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeName(9, zero.toShort(), zero.toInt(), name)
                            method = owner.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(1896977270, method)
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                }
                // The swap undoes the exchange made by the last round; subkeys 16 and 17 are then
                // XORed into the right and left halves.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // ushr takes the upper 16 bits without sign extension, and toChar keeps the lower
                // 16 bits.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.reverseKeys(roundKeys)
                decoded[state.index * 2] = block[0]
                decoded[state.index * 2 + 1] = block[1]
                decoded[state.index * 2 + 2] = block[2]
                decoded[state.index * 2 + 3] = block[3]
                // This reflected call receives only the state, and it is the one step in the loop
                // that can change state.index.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache[-2086988084]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getTouchSlop() shr 8),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1219,
                            (TextUtils.getOffsetBefore("", 0) + 17292).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeName(14, zero.toShort(), zero.toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars of the buffer form the result; any chars past length are
            // dropped.
            out[0] = String(decoded, 0, length)
        }

        // Decodes a character stream using a seed block, a key block and reflected mixing steps
        private fun decodeStream(
            seed: String?,
            mask: Char,
            shift: Int,
            keyText: String?,
            data: String?,
            out: Array<Any?>
        ) {
            // Worked step: decodeSeed 1 gives 78, which becomes decodeCounter. When data is
            // present, 78 plus 105 is 183, stored modulo 128 as 55 in decodeSeed.
            val entryStep = decodeSeed + 77
            var counter = entryStep % 128
            decodeCounter = counter
            val dataChars: CharArray?
            if (data != null) {
                counter += 105
                decodeSeed = counter % 128
                dataChars = data.toCharArray()
            } else {
                dataChars = null
            }
            val keyChars = keyText?.toCharArray()
            val seedChars: CharArray?
            if (seed == null) {
                seedChars = null
            } else {
                val seedStep = decodeSeed + 73
                decodeCounter = seedStep % 128
                seedChars = seed.toCharArray()
            }
            val state = DecodeState7()
            // seed, keyText and data must all be non-null; a null one ends the call with
            // NullPointerException at its !!.
            val seedCount = seedChars!!.size
            val mixedSeed = CharArray(seedCount)
            val keyCount = keyChars!!.size
            val mixedKey = CharArray(keyCount)
            System.arraycopy(seedChars, 0, mixedSeed, 0, seedCount)
            System.arraycopy(keyChars, 0, mixedKey, 0, keyCount)
            // Only the first seed char is masked and only the third key char shifted; shift
            // contributes its low 16 bits, and the sum wraps within 16 bits when converted back to
            // Char.
            mixedSeed[0] = (mixedSeed[0].code xor mask.code).toChar()
            mixedKey[2] = (mixedKey[2].code + shift.toChar().code).toChar()
            val dataCount = dataChars!!.size
            val decoded = CharArray(dataCount)
            state.index = 0
            // One output char per data char. Four reflected helpers per iteration pick the key and
            // seed indices, update state and produce a mixed key char.
            while (state.index < dataCount) {
                val loopStep = decodeCounter + 79
                decodeSeed = loopStep % 128
                val keyIndex: Int
                try {
                    val args = arrayOf<Any?>(state)
                    var method: Any? = ReflectionCache.cache[604072804]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            34 - TextUtils.lastIndexOf("", '0', 0),
                            540 - (ViewConfiguration.getTouchSlop() shr 8),
                            TextUtils.getOffsetAfter("", 0).toChar()
                        ) as Class<*>
                        // With nameSeed 215, the low bit makes first 1 and second 0, so decodeName
                        // builds a one-byte name.
                        val first = (nameSeed and 1).toByte()
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second.toShort(), second.toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    keyIndex = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val seedIndex: Int
                try {
                    val args = arrayOf<Any?>(state)
                    var method: Any? = ReflectionCache.cache[-848850641]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                            View.resolveSizeAndState(0, 0, 0) + 1852,
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    seedIndex = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The seed char at index modulo 4, times 32718, goes with the current key char to
                // a reflected call that updates state; state.value is read back further down.
                val product = mixedSeed[state.index % 4].code * 32718
                val keyChar = mixedKey[keyIndex]
                try {
                    val args = arrayOf<Any?>(state, product, keyChar.code)
                    var method: Any? = ReflectionCache.cache[615826438]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - TextUtils.indexOf("", "", 0, 0),
                            1008 - ImageFormat.getBitsPerPixel(0),
                            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), second.toShort(), second.toInt(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // A second product, from the seed char at seedIndex, goes with the same key char
                // to a reflected Int,Int-to-Char helper; its result replaces the key char at
                // seedIndex.
                val seedProduct = mixedSeed[seedIndex].code * 32718
                val mixKeyChar = mixedKey[keyIndex]
                val mixedChar: Char
                try {
                    val args = arrayOf<Any?>(seedProduct, mixKeyChar.code)
                    var method: Any? = ReflectionCache.cache[-180882360]
                    if (method == null) {
                        val first = TextUtils.lastIndexOf("", '0', 0) + 35
                        val elapsed = SystemClock.elapsedRealtime()
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.resolveClass(
                            first,
                            (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 68,
                            (54459 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    mixedChar = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both working arrays are updated at seedIndex before the output char is formed,
                // so later iterations see the mixed values.
                mixedKey[seedIndex] = mixedChar
                mixedSeed[seedIndex] = state.value
                val position = state.index
                val dataChar = dataChars[state.index]
                // The output char is the updated seed char XOR the data char XOR the three
                // companion key fields. Each field is first XORed with the same 64-bit constant
                // and then cut to long, int and char width in turn, and the whole result is
                // truncated to a 16-bit char.
                decoded[position] = ((mixedSeed[seedIndex].code xor dataChar.code).toLong()
                        xor (xorKeyLong xor 0x4be1c877dd3b55b8L)
                        xor (xorKeyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (xorKeyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }
            val text = String(decoded)
            // Exit parity decides the outcome: an odd step throws NullPointerException and leaves
            // out[0] unset, and only an even step stores the text.
            val exitStep = decodeSeed + 63
            decodeCounter = exitStep % 128
            if (exitStep % 2 != 0) {
                throw NullPointerException()
            }
            out[0] = text
        }

        // Builds a reflected member name from the name table
        private fun decodeName(base: Short, offset: Short, length: Int, out: Array<Any?>) {
            // The first byte is base plus 97. Each later byte is the previous value minus the next
            // table byte, read from position 4 minus twice offset onward.
            val table = nameBytes
            var value = base + 97
            var position = 4 - offset * 2
            // The output size is always odd, 2*length+1; for example, length 3 gives 7 bytes with
            // last index 6.
            val size = length * 2 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            // With a null table only length 0 completes, because the loop returns after the first
            // byte before it reads the table; any longer name reaches table!! and throws.
            if (table == null) {
                position++
                value += -last
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so the
                    // name has exactly size chars.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                val step = table!![position]
                position++
                value += -step
            }
        }
    }
}
