/*
 * Implements the token lifecycle interface by sending list and status-update requests through two
 * services built from the shared SDK session. Each result is reported to the caller's listener.
 * Each public entry point starts work in a coroutine on the IO dispatcher. Listing first validates
 * the encrypted payload and calls the list service only when a supported feature matches. Status
 * updates are range-checked on the caller's thread before any coroutine starts. Service results
 * reach listeners on the Main dispatcher, with failures mapped to VTL errors. Text used for
 * logging, request fields and operation names is rebuilt at runtime by companion helpers that read
 * character tables and call methods found reflectively through a shared cache.
 */
package com.pelvinex.android.vdca.app.token

import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.SupportedPlatform
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.cipher.KeyCursor
import com.pelvinex.android.vdca.app.cipher.TableCursor
import com.pelvinex.android.vdca.app.errors8.VtlErrorMapper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tokens.TokenListService
import com.pelvinex.android.vdca.app.tokens.TokenLifeCycleService
import com.pelvinex.android.vdca.app.outcome.Outcome
import com.pelvinex.android.vdca.app.auth5.ValidatorFactory
import com.pelvinex.mobileEnablement.tlcmFeature.VTLInitialisationListener
import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLListTokenDetailsRequest
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetails
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ApplyTokenLifeCycleRequest
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListToken
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokenResponse
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokensRequest
import com.pelvinex.mobileEnablement.tlcmService.remote.data.TokenMetaData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.Method

/**
 * Both services are built from the same SessionHost when the manager is constructed, so listing
 * and status updates share one connection and session manager.
 */
class TokenLifecycleManager : VisaTLCMInterface {


    private val container: SessionHost = VisaSdkManager.getInstance()

    /**
     * Used only for listing tokens, after the payload has been validated.
     */
    private val tokenRepository: TokenListService = TokenListService(
        container.connectOrDefault(), container.getSessionManager()
    )

    /**
     * Used only by the status-update path.
     */
    private val lifecycleRepository: TokenLifeCycleService =
        TokenLifeCycleService(container.connectOrDefault(), container.getSessionManager())

    /**
     * The scope is created per call and not stored, so nothing in this class waits for or cancels
     * the launched work.
     */
    override fun initialize(listener: VTLInitialisationListener) {
        CoroutineScope(Dispatchers.IO).launch {
            InitializeAction(listener).runSuspend()
        }
    }
    /**
     * The fully qualified name below is needed because this inner class shadows the package-level
     * InitializeAction of the same simple name; it passes this manager as the owner.
     */
    private inner class InitializeAction(private val listener: VTLInitialisationListener) {
        suspend fun runSuspend() {
            withContext(Dispatchers.IO) { com.pelvinex.android.vdca.app.token.InitializeAction(listener, this@TokenLifecycleManager).invoke(this) }
        }
    }


    /**
     * Returns at once; validation, the network call and the callback all happen later in the
     * launched coroutine.
     */
    override fun listTokenDetails(
        request: VTLListTokenDetailsRequest,
        listener: VTLTokenDetailsListener
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            ListDetailsCoroutine(request, listener).invokeCoroutine()
        }
    }
    private inner class ListDetailsCoroutine(
        private val request: VTLListTokenDetailsRequest,
        private val listener: VTLTokenDetailsListener
    ) {
        /**
         * fetchTokenDetails has already reported any validation failure to the listener, so a
         * false result ends here without a second callback.
         */
        suspend fun invokeCoroutine() {
            val isFeatureValid = fetchTokenDetails(request.getEncPayload(), listener)
            if (isFeatureValid) {
                // Any ApiResponse subtype other than the three handled ones falls into the empty
                // else branch, and then the listener receives no callback at all.
                when (val response = tokenRepository.listTokens(buildListRequest(request))) {
                    is ApiResponse.Success -> withContext(Dispatchers.Main) {
                        // The success body is cast to ListTokenResponse; a body of any other type
                        // would throw inside the coroutine instead of reaching the listener.
                        listener.listTokenDetailsSuccess(
                            this@TokenLifecycleManager,
                            buildDetailsResponse(response.body as ListTokenResponse)
                        )
                    }
                    is ApiResponse.Failure -> withContext(Dispatchers.Main) {
                        // Failure passes its result to the mapper so the error carries service
                        // detail; the Error branch below maps to a bare ApiError.
                        listener.listTokenDetailsFailure(
                            this@TokenLifecycleManager,
                            VtlErrorMapper.toVtlError(VTLErrorType.ApiError, response.result)
                        )
                    }
                    is ApiResponse.Error -> withContext(Dispatchers.Main) {
                        listener.listTokenDetailsFailure(
                            this@TokenLifecycleManager,
                            VtlErrorMapper.toVtlError(VTLErrorType.ApiError)
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Returns true only when the validator succeeds and a platform-filtered feature has the
     * expected code. The callbacks in this method run on the calling coroutine's thread (IO when
     * called from ListDetailsCoroutine), not on Main like the callbacks after listing.
     */
    suspend fun fetchTokenDetails(encPayload: String, callback: VTLTokenDetailsListener): Boolean {
        // An empty payload is rejected before any validator is created or any request is sent.
        if (encPayload.isEmpty()) {
            callback.listTokenDetailsFailure(
                this@TokenLifecycleManager,
                VtlErrorMapper.toVtlError(VTLErrorType.EmptyEncryptedPayload)
            )
            return false
        } else {

            // A new validator is created on every call from the current connection and session
            // manager.
            val loader = ValidatorFactory.create(container.connectOrDefault(), container.getSessionManager())
            var isFeatureValid = false
            when (val result = loader.load(
                ValidatePayloadRequest(decodeTableString("", null, null, 127), encPayload),
                decodeTableString("", null, null, 127)
            )) {
                is Outcome.Success -> {
                    HttpLogger.log(decodeKeyedString(47683.toChar(), 44, 0))
                    // Assumes the success value is a ValidatePayloadResponse, and keeps only
                    // features whose platform list passes hasMatchingToken.
                    val supportedFeatures = (result.value as ValidatePayloadResponse).supportedFeatures
                        .filter { hasMatchingToken(it.supportivePlatforms) }
                    // The first feature with the expected code sets the flag and stops the scan;
                    // later matches are not examined.
                    for (supportedFeature in supportedFeatures) {
                        if (supportedFeature.code == decodeKeyedString(1.toChar(), 4, 44)) {
                            HttpLogger.log(decodeTableString("", null, null, 127))
                            isFeatureValid = true
                            break
                        }
                    }
                    // Reported only when no remaining feature matched, including when the filter
                    // left the list empty.
                    if (!isFeatureValid) {
                        HttpLogger.log(decodeKeyedString(0.toChar(), 27, 48))
                        callback.listTokenDetailsFailure(
                            this@TokenLifecycleManager,
                            VtlErrorMapper.toVtlError(VTLErrorType.FeatureNotSupported)
                        )
                    }
                }
                is Outcome.Failure -> {
                    // The listener is notified before the log line is written.
                    callback.listTokenDetailsFailure(
                        this@TokenLifecycleManager,
                        VtlErrorMapper.toVtlError(VTLErrorType.ApiError, result.error)
                    )
                    HttpLogger.log(decodeTableString("", null, null, 127))
                }
                else -> {
                    // Any other Outcome variant is treated as an API error without detail.
                    callback.listTokenDetailsFailure(
                        this@TokenLifecycleManager,
                        VtlErrorMapper.toVtlError(VTLErrorType.ApiError)
                    )
                    HttpLogger.log(decodeKeyedString(0.toChar(), 51, 75))
                }
            }
            return isFeatureValid

        }
    }

    /**
     * Linear scan that stops at the first platform whose name matches; an empty list returns
     * false.
     */
    fun hasMatchingToken(platforms: List<SupportedPlatform>): Boolean {
        for (platform in platforms) {
            if (platform.name == decodeTableString("", null, null, 127)) {
                return true
            }
        }
        return false
    }
    override fun updateTokenStatus(
        request: VTLUpdateTokenStatusRequest,
        listener: VTLUpdateTokenStatusListener
    ) {
        // Validation runs synchronously, so an invalid pair is reported on the caller's thread and
        // no coroutine is launched.
        if (!isValidOperationReason(request.getOperationType(), request.getOperationReason())) {
            listener.updateTokenStatusFailure(
                this@TokenLifecycleManager,
                VtlErrorMapper.toVtlError(VTLErrorType.InvalidOperationInput)
            )
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            UpdateStatusCoroutine(request, listener).invokeCoroutine()
        }
    }
    private inner class UpdateStatusCoroutine(
        private val request: VTLUpdateTokenStatusRequest,
        private val listener: VTLUpdateTokenStatusListener
    ) {
        suspend fun invokeCoroutine() {
            // Both Failure and Error map to a bare ApiError here, unlike listing, where Failure
            // carries its result; other subtypes are ignored without a callback.
            when (lifecycleRepository.applyLifeCycle(buildApplyRequest(request))) {
                is ApiResponse.Success -> withContext(Dispatchers.Main) {
                    listener.updateTokenStatusSuccess(this@TokenLifecycleManager)
                }
                is ApiResponse.Failure -> withContext(Dispatchers.Main) {
                    listener.updateTokenStatusFailure(
                        this@TokenLifecycleManager,
                        VtlErrorMapper.toVtlError(VTLErrorType.ApiError)
                    )
                }
                is ApiResponse.Error -> withContext(Dispatchers.Main) {
                    listener.updateTokenStatusFailure(
                        this@TokenLifecycleManager,
                        VtlErrorMapper.toVtlError(VTLErrorType.ApiError)
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Metadata is optional. It is null when the request has none; otherwise it copies the wallet
     * account id and the last four digits.
     */
    private fun buildListRequest(request: VTLListTokenDetailsRequest): ListTokensRequest {
        val metaData = request.getTokenMetaData()?.let {
            TokenMetaData(it.getClientWalletAccountId(), it.getTokenLast4())
        }
        return ListTokensRequest(request.getEncPayload(), metaData)
    }

    /**
     * One VTLTokenDetails is added per listed token, in the order forEach visits them.
     */
    internal fun buildDetailsResponse(tokens: ListTokenResponse): VTLTokenDetailsResponse {
        val details = VTLTokenDetailsResponse()
        tokens.forEach { details.add(buildTokenDetails(it)) }
        return details
    }

    private fun buildTokenDetails(token: ListToken): VTLTokenDetails {
        return VTLTokenDetails(
            token.getTokenRequestorId(),
            token.getTokenRequestorName(),
            token.getTokenReferenceId(),
            token.getTokenType(),
            token.getTokenStatus()
        )
    }

    /**
     * Runs only after isValidOperationReason has passed, so the type and reason always hit a
     * defined branch in the describe functions below.
     */
    private fun buildApplyRequest(request: VTLUpdateTokenStatusRequest): ApplyTokenLifeCycleRequest {
        return ApplyTokenLifeCycleRequest(
            request.getTokenRequestorId(),
            request.getTokenReferenceId(),
            describeOperationType(request.getOperationType()),
            describeOperationReason(request.getOperationReason()),
            request.getEncPayload()
        )
    }

    /**
     * Each operation type accepts its own reason range: type 1 takes 1–3, type 2 takes 11–12, and
     * type 3 takes 21–23. For example, type 2 with reason 3 returns false, so updateTokenStatus
     * reports InvalidOperationInput; any other type returns false.
     */
    fun isValidOperationReason(operationType: Int, reason: Int): Boolean {
        return when (operationType) {
            1 -> reason > 0 && reason <= 3
            2 -> reason >= 11 && reason <= 12
            3 -> reason >= 21 && reason <= 23
            else -> false
        }
    }

    /**
     * An unknown type yields an empty string. This cannot happen through updateTokenStatus,
     * because validation limits the type to 1–3.
     */
    fun describeOperationType(type: Int): String {
        return when (type) {
            1 -> decodeKeyedString(58525.toChar(), 7, 173)
            2 -> decodeKeyedString(0.toChar(), 6, 180)
            3 -> decodeKeyedString(1831.toChar(), 6, 186)
            else -> ""
        }
    }

    /**
     * The reason codes follow the same grouping as isValidOperationReason. Any code outside those
     * eight yields an empty string.
     */
    fun describeOperationReason(reason: Int): String {
        return when (reason) {
            1 -> decodeTableString("", null, null, 127)
            2 -> decodeKeyedString(23628.toChar(), 21, 192)
            3 -> decodeTableString("", null, null, 127)
            11 -> decodeKeyedString(0.toChar(), 19, 213)
            12 -> decodeTableString("", null, null, 127)
            21 -> decodeKeyedString(0.toChar(), 19, 232)
            22 -> decodeKeyedString(0.toChar(), 20, 251)
            23 -> decodeKeyedString(26012.toChar(), 20, 271)
            else -> ""
        }
    }


    /**
     * Shared state read by the decoding helpers. It is set once in init and never written again by
     * the code here.
     */
    private companion object {
        private var seedKey: Int
        private var maskKey: Long
        private var tableA: CharArray?
        private var tableB: CharArray
        private var useTableA: Boolean
        private var useTableB: Boolean
        private var lookupBytes: ByteArray?

        init {
            seedKey = 904479244
            maskKey = -5051104586987968283L
            tableA = CharArray(0)
            tableB = CharArray(0)
            // decodeTableString checks useTableA first, so with both flags true the byte-input
            // path is the one taken.
            useTableA = true
            useTableB = true
            lookupBytes = ByteArray(0)
        }

        // Looks up a method once per key in the shared cache and calls it statically,
        // rethrowing the underlying cause of any failure.
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            // The cache is keyed by the integer key, so each lookup lambda runs only when its key
            // is absent and later calls reuse the stored Method. The null receiver means every
            // looked-up method is invoked as static.
            try {
                var method = ReflectionCache.methods.get(key)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methods.put(key, method)
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * The same cursor is passed as both arguments. The byte and char loops in
         * decodeTableString never increment cursor.index themselves and rely on this call to move
         * it forward.
         */
        private fun advanceTableCursor(cursor: TableCursor) {
            invokeCached(864139522, {
                (ReflectionCache.resolveClass(35, 1852, 0.toChar()) as Class<*>)
                    .getMethod("", Any::class.java, Any::class.java)
            }, cursor, cursor)
        }

        /**
         * Plays the same role for KeyCursor: both loops in decodeKeyedString depend on it to
         * advance cursor.index.
         */
        private fun advanceKeyCursor(cursor: KeyCursor) {
            invokeCached(-1155208053, {
                (ReflectionCache.resolveClass(35, 1817, 53294.toChar()) as Class<*>)
                    .getMethod("", Any::class.java, Any::class.java)
            }, cursor, cursor)
        }

        // Rebuilds a string from the character table, reading the given input backwards.
        private fun decodeTableString(byteSource: String?, codes: IntArray?, chars: String?, offset: Int): String {
            val charInput = chars?.toCharArray()
            val byteInput = byteSource?.toByteArray(charset(""))
            val cursor = TableCursor()
            // Each table char is mapped through a reflective call into a new array, so tableA
            // itself is left unchanged.
            var table = tableA
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = invokeCached(759987564, {
                        (ReflectionCache.resolveClass(36, 1570, 0.toChar()) as Class<*>)
                            .getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                    }, table[index].code) as Char
                }
                table = mapped
            }
            // The key derived from seedKey is subtracted from every looked-up table char in all
            // three input paths.
            val key = invokeCached(-395127224, {
                (ReflectionCache.resolveClass(34, 1783, 0.toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType)
            }, seedKey) as Int
            // Output position i reads input position length-1-i, so the input comes out reversed.
            // With length 3, out[0] takes input[2] and out[2] takes input[0]. The byte path adds
            // offset to the signed byte: byte -5 with offset 127 gives table index 122.
            if (useTableA) {
                cursor.length = byteInput!!.size
                val out = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    out[cursor.index] =
                        (table!![byteInput[cursor.length - 1 - cursor.index] + offset].code - key).toChar()
                    advanceTableCursor(cursor)
                }
                return String(out)
            }
            // The char path subtracts offset from each char code instead of adding it, then
            // applies the same table lookup and key subtraction.
            if (useTableB) {
                cursor.length = charInput!!.size
                val out = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    out[cursor.index] =
                        (table!![charInput[cursor.length - 1 - cursor.index].code - offset].code - key).toChar()
                    advanceTableCursor(cursor)
                }
                return String(out)
            }
            // The int-code path moves the index itself through next instead of calling
            // advanceTableCursor, and returns once the index reaches the length.
            var next = 0
            cursor.length = codes!!.size
            val out = CharArray(cursor.length)
            while (true) {
                cursor.index = next
                if (cursor.index >= cursor.length) {
                    return String(out)
                }
                out[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - offset].code - key).toChar()
                next = cursor.index + 1
            }
        }

        // Rebuilds a string of the given length from the second table, mixing each entry with the key.
        private fun decodeKeyedString(key: Char, length: Int, offset: Int): String {
            // Works in two passes. First, each tableB entry from offset onward is turned into a
            // Long by two reflective calls, the second mixing in the position, maskKey and the key
            // char. Then each Long is narrowed to Int and Char. For example, length 4 with offset
            // 44 reads tableB[44] through tableB[47]. offset plus length must not exceed the table
            // size.
            val cursor = KeyCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val index = cursor.index
                val encoded = tableB[offset + cursor.index]
                val mapped = invokeCached(999228525, {
                    (ReflectionCache.resolveClass(35, 1499, 17037.toChar()) as Class<*>)
                        .getMethod(decodeMethodName(0, 46, 0), Int::class.javaPrimitiveType)
                }, encoded.code) as Long
                values[index] = invokeCached(-527659451, {
                    (ReflectionCache.resolveClass(35, 138, 0.toChar()) as Class<*>).getMethod(
                        decodeMethodName(0, 51, 0),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                }, mapped, cursor.index.toLong(), maskKey, key.code) as Long
                advanceKeyCursor(cursor)
            }
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                advanceKeyCursor(cursor)
            }
            return String(chars)
        }

        // Builds a reflective method name from the lookup bytes.
        private fun decodeMethodName(lengthSeed: Int, valueSeed: Int, positionSeed: Int): String {
            val length = 1 - lengthSeed * 2
            var value = valueSeed + 71
            var position = 4 - positionSeed * 2
            val source = lookupBytes
            val out = ByteArray(length)
            // With no lookup bytes, the start position moves up by one and value becomes length
            // minus value.
            if (source == null) {
                position++
                value = length - value
            }
            var written = 0
            while (true) {
                val next = written + 1
                out[written] = value.toByte()
                // With length 1, the method returns after writing the first byte, before
                // lookupBytes is ever read. Longer outputs subtract successive source bytes from
                // value.
                if (next == length) {
                    return latin1String(out)
                }
                val step = source!![position]
                position++
                value -= step
                written = next
            }
        }

        // Same result as the String(byte[], 0) constructor: each byte becomes one char.
        private fun latin1String(bytes: ByteArray): String {
            // Masking with 0xff maps negative bytes to chars 128–255 instead of sign-extending
            // them.
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
        }
    }




}
