/*
 * Connects card-on-file operations to backend request clients and reports each outcome through a
 * CardOnFileListener. Each public operation follows one path: when needed, obtain a scoped access
 * token through requestToken, call one request client, then branch on whether the ApiResponse is
 * Success, Failure or something else, and invoke a listener callback or only log. Failures
 * carrying an error body go through returnFailureMessage, which parses the body and picks the
 * callback. The companion object holds static tables set once in its init block, plus string
 * decoders that build log texts, labels and compared values at run time and cache the reflected
 * Methods they use.
 */
package com.pelvinex.android.vdca.app.transaction2

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.auth3.GetScopedAccessTokenResponse
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.account2.DataFetchRequest
import com.pelvinex.android.vdca.app.biometrics.BindRequest
import com.pelvinex.android.vdca.app.biometrics.DeviceBinder
import com.pelvinex.android.vdca.app.biometrics.RequestDetailApi
import com.pelvinex.android.vdca.app.biometrics.RequestListApi
import com.pelvinex.android.vdca.app.biometrics.TransactionStatusUpdater
import com.pelvinex.android.vdca.app.model3.GetAllTransactionsResponse
import com.pelvinex.android.vdca.app.model3.ErrorResponse
import com.pelvinex.android.vdca.app.model3.GetTransactionResponse
import com.pelvinex.android.vdca.app.model3.TransactionStatus
import com.pelvinex.android.vdca.app.model3.UpdateTransactionStatusResponse
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.transaction3.BiometricTransaction
import com.pelvinex.android.vdca.app.transaction3.CardOnFileListener
import com.pelvinex.android.vdca.app.transaction3.CardOnFileApi
import com.pelvinex.android.vdca.app.decoding.BlockDecodeState
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import java.lang.reflect.Method

/**
 * @param envConfig EnvironmentConfiguration
 * @param httpConfig HttpConfiguration
 * @param callbacks CardOnFileListener
 */
internal class TransactionController(
    envConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
    val callbacks: CardOnFileListener
):
    CardOnFileApi {
    /**
     * All six clients are built from the same configuration pair and are vars, so they can be
     * replaced after construction.
     */
    var fetchData = BindRequest(envConfig, httpConfig)
    var deviceBinder = DeviceBinder(envConfig, httpConfig)
    var requestDetail = RequestDetailApi(envConfig, httpConfig)
    var requestList = RequestListApi(envConfig, httpConfig)
    var updateStatus = TransactionStatusUpdater(envConfig, httpConfig)
    var dataFetchRequest = DataFetchRequest(envConfig, httpConfig)
    /**
     * Lists all requests for the user, keeps the complete ones in the expected status and reports
     * them with onCardsLoaded. A Failure reports onCardsCleared. Any other ApiResponse is only
     * logged. No access token is fetched here, unlike updateCard and updateTransactionStatus.
     */
    override suspend fun removeCard(userId: String) {

        // The signs of the minimum volume and the scroll friction are folded to -1, 0 or 1 and
        // added into the decodeName arguments, so these reads only shape the arguments for the
        // logged text.
        val minVolume = AudioTrack.getMinVolume()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // Logs a fixed decoded text at error level on every call, before any request is made.
        HttpLogger.e(
            decodeName(
                140 - TextUtils.indexOf("", '0'),
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 23,
                9 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                true,
                ""
            ).intern()
        )

        // Collects the entries that pass the filter below. It is handed to onCardsLoaded even when
        // empty, for example when no transaction is listed or none matches.
        val cards: ArrayList<BiometricTransaction> = ArrayList<BiometricTransaction>()
        val result = requestList.loadRequests(userId)
        when (result) {
            is ApiResponse.Success<*> -> {
                // Relies on a Success from loadRequests carrying a GetAllTransactionsResponse
                // body. This method has no try, so a failed cast propagates to the caller.
                val successResult = result.body as GetAllTransactionsResponse
                // An entry missing any of id, paymentInfo, merchantInfo or transactionInfo, or
                // with an empty id, is skipped silently instead of failing the whole load.
                for (transactionInfo in successResult.transactions) {
                    // Only complete entries whose status matches the expected one are reported
                    if (
                        transactionInfo.id != null &&
                        transactionInfo.paymentInfo != null &&
                        transactionInfo.merchantInfo != null &&
                        transactionInfo.transactionInfo != null &&
                        !transactionInfo.id.isEmpty() &&
                        transactionInfo.status == decodeName(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 113,
                            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 6,
                            AndroidCharacter.getMirror('0').code - 44,
                            true,
                            ""
                        ).intern()
                    ) {
                        // Each kept entry becomes a BiometricTransaction of its id and its three
                        // info objects. The status is not carried over, because every kept entry
                        // matched the same decoded status.
                        cards.add(
                            BiometricTransaction(
                                transactionInfo.id,
                                transactionInfo.paymentInfo,
                                transactionInfo.merchantInfo,
                                transactionInfo.transactionInfo
                            )
                        )
                    }
                }
                // Reported once, after the whole list has been scanned, with this controller as
                // the first argument.
                callbacks.onCardsLoaded(this, cards)
            }
            is ApiResponse.Failure<*> -> {
                // A Failure logs a decoded message and reports onCardsCleared. Unlike updateCard,
                // this path does not inspect the CallResult inside the failure.
                HttpLogger.e(
                    decryptBlock(intArrayOf(), (ViewConfiguration.getScrollDefaultDelay() shr 16) + 36).intern()
                )
                callbacks.onCardsCleared(this)
            }
            else ->
                HttpLogger.e(decryptBlock(intArrayOf(), Color.argb(0, 0, 0, 0) + 51).intern())
        }
    }

    /**
     * Fetches one transaction's details in three steps: build the request path, exchange authToken
     * for an access token scoped to that path, then load the detail with that token. The order
     * matters because loadRequestDetail needs the token produced from the scope.
     */
    override suspend fun updateCard(userId: String, transactionId: String, authToken: String) {
        HttpLogger.e("fetchTransactionInfo " + userId + " " + transactionId)

        // Any exception thrown inside ends in onCardFailed for transactionId. This includes the
        // exceptions requestToken throws for a failed or unexpected token response.
        try {
            // The same path string is sent to requestToken as the scope.
            val scope = requestDetail.buildRequestPath(userId, transactionId)
            val token = requestToken(authToken, scope)
            val result = requestDetail.loadRequestDetail(userId, transactionId, token)
            when (result) {
                is ApiResponse.Success<*> -> {
                    HttpLogger.e("result = ${result.statusCode} ${result.body}")
                    // The load counts as failed, even though the HTTP call succeeded, unless
                    // response.id is non-empty and all three info objects are present.
                    val response = result.body as GetTransactionResponse
                    val paymentInfo = response.paymentInfo
                    val merchantInfo = response.merchantInfo
                    val transactionInfo = response.transactionInfo
                    if (
                        paymentInfo != null &&
                        merchantInfo != null &&
                        transactionInfo != null &&
                        !response.id.isNullOrEmpty()
                    ) {
                        // The status string from the response is passed through unchanged. It is
                        // not checked against TransactionStatus values here.
                        callbacks.onTransactionInfoLoaded(
                            this,
                            response.status,
                            paymentInfo,
                            merchantInfo,
                            transactionInfo
                        )
                    } else {
                        HttpLogger.e("transactionInfoFetchFailed failed - $transactionId")
                        callbacks.onCardFailed(this, transactionId)
                    }
                }
                is ApiResponse.Failure<*> -> {
                    HttpLogger.e("fetchTransactionInfo failure $userId $transactionId")
                    // The failure's CallResult and the transaction id are forwarded.
                    // handleFetchFailure adds its own operation label to them.
                    handleFetchFailure(result.result, transactionId)
                }
                else ->
                    HttpLogger.e(decryptBlock(intArrayOf(), 51 - View.MeasureSpec.getSize(0)).intern())
            }
        } catch (e: Exception) {
            HttpLogger.e("fetchTransactionInfo failed - $e")
            callbacks.onCardFailed(this, transactionId)
        }
    }

    /**
     * Reports a failed transaction info request.
     *
     * @param error CallResult
     * @param tok String
     */
    private fun handleFetchFailure(error: CallResult, tok: String) {
        // This decoded operation label is compared in returnFailureMessage with the label decoded
        // there. Only a match selects onCardFailed instead of onCardUpdated.
        returnFailureMessage(decryptBlock(intArrayOf(), 21 - View.resolveSize(0, 0)).intern(), error, tok)
    }

    /**
     * Sends a new status for one transaction. It first obtains a token scoped to the status-update
     * path, in the same order as updateCard.
     */
    override suspend fun updateTransactionStatus(
        userId: String,
        transactionId: String,
        status: TransactionStatus,
        authToken: String
    ) {
        HttpLogger.e("updateTransactionStatus $transactionId $status")

        try {
            val scope = updateStatus.buildRequestPath(userId, transactionId)
            val token = requestToken(authToken, scope)
            val result = updateStatus.updateStatus(userId, transactionId, status, token)
            when (result) {
                is ApiResponse.Success<*> -> {
                    HttpLogger.e("result = ${result.statusCode} ${result.body}")
                    // The returned status is compared by enum name. The update counts as applied
                    // only when the server answers with exactly APPROVED or REJECTED. Any other
                    // value is treated as not updated.
                    val newStatus = (result.body as UpdateTransactionStatusResponse).status
                    val updated = newStatus == TransactionStatus.APPROVED.name ||
                        newStatus == TransactionStatus.REJECTED.name
                    // onCardUpdated is the failure signal of this method. The catch block below
                    // and the fallback in returnFailureMessage use it too.
                    if (!updated) {
                        HttpLogger.e("transactionStatusUpdateFailed failed - $transactionId")
                        callbacks.onCardUpdated(this, transactionId)
                    } else {
                        callbacks.onTransactionStatusUpdated(this, transactionId)
                    }
                }
                is ApiResponse.Failure<*> -> {
                    HttpLogger.e("updateTransactionStatus failure $userId $transactionId")
                    handleUpdateFailure(result.result, transactionId)
                }
                else ->
                    HttpLogger.e(
                        decryptBlock(intArrayOf(), KeyEvent.getModifierMetaStateMask().toByte() + 52).intern()
                    )
            }
        } catch (e: Exception) {
            HttpLogger.e("updateTransactionStatus failed - $e")
            callbacks.onCardUpdated(this, transactionId)
        }
    }

    /**
     * Reports a failed transaction status update.
     *
     * @param error CallResult
     * @param tok String
     */
    private fun handleUpdateFailure(error: CallResult, tok: String) {
        // This label is passed to returnFailureMessage like the one in handleFetchFailure. There
        // it decides between onCardFailed and onCardUpdated when the error status does not match.
        returnFailureMessage(
            decryptBlock(intArrayOf(), (android.os.Process.myTid() shr 22) + 24).intern(),
            error,
            tok
        )
    }

    /**
     * Return failure to callback with message.
     *
     * @param operation String
     * @param msg CallResult
     * @param tok String
     */
    private fun returnFailureMessage(
        operation: String,
        msg: CallResult,
        tok: String,
    ) {
        // Only a CallResult.Error carries a message to parse. Any other CallResult is just logged,
        // and the listener gets no callback.
        if (msg is CallResult.Error) {
            HttpLogger.e("$operation error: ${msg.message}")

            val message = msg.message
            // A null message also ends without any callback.
            if (message != null) {
                try {
                    // The error text is parsed as ErrorResponse JSON. If parsing throws, the catch
                    // below only logs, so again no callback is made.
                    val errResult: ErrorResponse =
                        JsonHelper.fromJson<ErrorResponse>(
                            message,
                            ErrorResponse::class.java
                        )


                    HttpLogger.e("returnFailureMessage failed - ${errResult.getStatus()} ${msg.statusCode}" )

                    // The parsed status is checked first. A match with the decoded string reports
                    // onCardRemoved for tok, whichever operation failed.
                    when (errResult.getStatus()) {
                        decryptBlock(intArrayOf(), SystemClock.uptimeMillis().compareTo(0L) + 8).intern() ->
                            callbacks.onCardRemoved(this, tok)
                        else ->
                            when {
                                // Otherwise the operation label decides: a label equal to the
                                // string decoded here gives onCardFailed, and any other label
                                // gives onCardUpdated.
                                operation == decryptBlock(intArrayOf(), Color.argb(0, 0, 0, 0) + 20).intern() -> {

                                    HttpLogger.e(
                                        "fetchTransactionInfo failed - ${errResult.getStatus()}"
                                    )
                                    callbacks.onCardFailed(this, tok)
                                }
                                else -> {
                                    HttpLogger.e(
                                        "updateTransactionInfo failed - ${errResult.getStatus()}"
                                    )
                                    callbacks.onCardUpdated(this, tok)
                                }
                            }
                    }
                } catch (e: Exception) {
                    HttpLogger.e("$operation parse error msg exception: $e")
                }
            }
        } else {
            HttpLogger.e(decryptBlock(intArrayOf(), (ViewConfiguration.getJumpTapTimeout() shr 16) + 51).intern())
        }
    }

    /**
     * Requests a scoped access token.
     *
     * @param authToken String
     * @param tok String
     * @return the access token
     */
    suspend fun requestToken(authToken: String, tok: String): String {
        // Exchanges authToken for an access token bound to the scope string tok. A Success returns
        // the token. Every other outcome throws, and both callers catch that and turn it into
        // their failure callback.
        val accessTokenResult = dataFetchRequest.fetchData(authToken, tok)
        when (accessTokenResult) {
            is ApiResponse.Success<*> -> {
                val successResult = accessTokenResult.body as GetScopedAccessTokenResponse
                // The accessToken is returned as received, and callers pass it straight to their
                // request client.
                return successResult.accessToken
            }
            is ApiResponse.Failure<*> -> {
                // The exception message is the CallResult's string form, so the caller's catch log
                // shows the failure details.
                throw Exception(accessTokenResult.result.toString())
            }

            else -> {
                // An ApiResponse that is neither Success nor Failure is logged, then thrown as an
                // exception, just like a failure.
                HttpLogger.e(decryptBlock(intArrayOf(), ExpandableListView.getPackedPositionType(0L) + 51).intern())

                throw Exception(decryptBlock(intArrayOf(), 33 - Color.blue(0)).intern())
            }
        }
    }


    /**
     * The companion is initialized once per class load. Its init block runs initStatics before
     * initKeys, so xorData, lightIters, lfsrSeed and xorKey are all set before any decoder runs
     * from an instance method.
     */
    companion object {

        /**
         * Key table for decryptBlock. Every entry goes through a reflected int-to-int method
         * before use, and the working round keys are copied from that result.
         */
        private var xorKey: IntArray? = null
        /**
         * Seed passed, together with each character, to the reflected per-character transform in
         * decodeName.
         */
        private var lfsrSeed = 0
        /**
         * Byte table read by decodeBytes. Its size is also used to build one method name in
         * decryptBlock.
         */
        @JvmField
        var xorData: ByteArray? = null
        @JvmField
        var lightIters = 0

        init {
            initStatics()
            initKeys()
        }

        /**
         * Sets the byte table read by [decodeBytes].
         */
        fun initStatics() {
            xorData = byteArrayOf()
            lightIters = 39
        }

        /**
         * Sets the seed and the key table used by the string decoders.
         */
        fun initKeys() {
            lfsrSeed = 324602601
            xorKey = intArrayOf()
        }

        /**
         * Decodes an obfuscated string character by character through reflectively loaded helpers.
         */
        private fun decodeName(offset: Int, length: Int, rotation: Int, reverse: Boolean, data: String?): String {
            // data must be non-null and hold at least length characters, because the loop indexes
            // it with !! at every position below length.
            val chars = data?.toCharArray()
            // The loop body never increments state.index itself. The state is passed to the second
            // reflected call below, which is the only step that can advance it.
            val state = CharDecodeState()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars!![state.index]
                // Each character is first shifted by offset, so an offset of 3 turns code 65 into
                // 68. The reflected transform then replaces the shifted character.
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val current = result[position]
                val seed = lfsrSeed
                val decoded = try {
                    val args = arrayOf<Any?>(current.code, seed)
                    // Each Method is looked up once per cache key and stored in
                    // DynamicLoader.methodCache. Later characters and later calls skip loadClass
                    // and getMethod.
                    var method: Any? = DynamicLoader.methodCache[1538736514]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (DynamicLoader.loadClass(
                            35 - TextUtils.getTrimmedLength(""),
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1747,
                            (40782 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        DynamicLoader.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception thrown by the target in an
                    // InvocationTargetException. Rethrowing the cause surfaces the original
                    // exception, and a throwable without a cause is rethrown as it is.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                result[position] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = DynamicLoader.methodCache[1430869367]
                    if (method == null) {
                        val length1 = PointF.length(0.0f, 0.0f)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val cls = DynamicLoader.loadClass(
                            (if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1) + 42,
                            293 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
                        ) as Class<*>
                        // The method name is decodeBytes with count 0, which is a one-character
                        // string, so xorData must be set before this first lookup.
                        method = cls.getMethod(decodeBytes(0, 0x13, 0), Any::class.java, Any::class.java)
                        DynamicLoader.methodCache[1430869367] = method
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
            // A positive rotation moves the first rotation characters to the end: length 5 with
            // rotation 2 turns "abcde" into "cdeab". Zero or a negative value leaves the order
            // alone. The rotation must not exceed length, or the copies go out of bounds.
            if (rotation > 0) {
                state.rotation = rotation
                // A copy is needed because both arraycopy calls write into result while reading
                // the original order.
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so the two combine: "abcde" rotated by 2 and then
            // reversed gives "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                // As in the main loop, state.index can only advance through the reflected call
                // below. That call uses the same cache key as the per-character step.
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = DynamicLoader.methodCache[1430869367]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val cls = DynamicLoader.loadClass(
                                TextUtils.lastIndexOf("", '0') + 43,
                                294 - elapsedRealtimeNanos.compareTo(0L),
                                View.resolveSize(0, 0).toChar()
                            ) as Class<*>
                            method = cls.getMethod(decodeBytes(0, 0x13, 0), Any::class.java, Any::class.java)
                            DynamicLoader.methodCache[1430869367] = method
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
                result = reversed
            }
            return String(result)
        }

        /**
         * Decodes an obfuscated string from 32-bit blocks with a 16-round Feistel network.
         */
        private fun decryptBlock(data: IntArray, length: Int): String {
            // data holds two ints per block, and each block yields four chars. length is how many
            // output characters to keep, at most data.size * 2.
            val state = BlockDecodeState()
            val block = CharArray(4)
            val result = CharArray(data.size * 2)
            // xorKey is run through the reflected int transform here. Only the size of this
            // transformed copy is used below, and the round keys come from the second pass.
            var keys = xorKey
            if (keys != null) {
                val size = keys.size
                val decoded = IntArray(size)
                for (index in 0 until size) {
                    val value = keys[index]
                    decoded[index] = try {
                        val args = arrayOf<Any?>(value)
                        var method: Any? = DynamicLoader.methodCache[-880962513]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val cls = DynamicLoader.loadClass(
                                TextUtils.lastIndexOf("", '0', 0) + 37,
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1534,
                                (1 - elapsedRealtimeNanos.compareTo(0L)).toChar()
                            ) as Class<*>
                            // The lookup name is a one-character string from decodeBytes, so
                            // xorData must already be set.
                            method = cls.getMethod(decodeBytes(0, 0, 0), Int::class.javaPrimitiveType)
                            DynamicLoader.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                keys = decoded
            }
            // roundKeys has one entry per xorKey entry.
            val size = keys!!.size
            val roundKeys = IntArray(size)
            var source = xorKey
            if (source != null) {
                val count = source.size
                val decoded = IntArray(count)
                for (index in 0 until count) {
                    val value = source[index]
                    decoded[index] = try {
                        val args = arrayOf<Any?>(value)
                        var method: Any? = DynamicLoader.methodCache[-880962513]
                        if (method == null) {
                            val cls = DynamicLoader.loadClass(
                                35 - android.os.Process.getGidForName(""),
                                1534 - TextUtils.indexOf("", "", 0, 0),
                                TextUtils.indexOf("", "", 0, 0).toChar()
                            ) as Class<*>
                            method = cls.getMethod(decodeBytes(0, 0, 0), Int::class.javaPrimitiveType)
                            DynamicLoader.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                source = decoded
            }
            // roundKeys is a working copy. mixKeys is applied to it before and after each block,
            // never to xorKey.
            System.arraycopy(source, 0, roundKeys, 0, size)
            state.position = 0
            while (state.position < data.size) {
                // Each int is split into two 16-bit halves as chars and then rejoined. For
                // example, 0x00010002 gives chars 1 and 2 and rebuilds left as 0x00010002.
                block[0] = (data[state.position] shr 16).toChar()
                block[1] = data[state.position].toChar()
                block[2] = (data[state.position + 1] shr 16).toChar()
                block[3] = data[state.position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockDecodeState.mixKeys(roundKeys)
                // Sixteen rounds: left is XORed with a round key and mixed by roundFunction, and
                // the reflected step folds that into next. The halves then shift, so the old right
                // becomes left and next becomes right.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockDecodeState.roundFunction(state.left)
                    val next = try {
                        val args = arrayOf<Any?>(state, mixed, state, state)
                        var method: Any? = DynamicLoader.methodCache[1896977270]
                        if (method == null) {
                            val cls = DynamicLoader.loadClass(
                                ExpandableListView.getPackedPositionType(0L) + 35,
                                1009 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                (android.os.Process.myPid() shr 22).toChar()
                            ) as Class<*>
                            // The table size becomes both the seed and, minus 4, the start for
                            // decodeBytes. With count 0 only the seed affects the one-character
                            // name.
                            val tableSize = xorData!!.size.toByte()
                            method = cls.getMethod(
                                decodeBytes(0, tableSize.toShort(), (tableSize - 4).toByte()),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            DynamicLoader.methodCache[1896977270] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    state.left = state.right
                    state.right = next
                }
                // Undoes the swap from the last round, then XORs in roundKeys[16] and
                // roundKeys[17]. That is why xorKey must supply at least 18 entries.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // ushr splits without sign extension, but toChar keeps only the low 16 bits either
                // way.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockDecodeState.mixKeys(roundKeys)
                // The four chars of a block are written from position*2 onward, matching two input
                // ints to four output chars.
                result[state.position * 2] = block[0]
                result[state.position * 2 + 1] = block[1]
                result[state.position * 2 + 2] = block[2]
                result[state.position * 2 + 3] = block[3]
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = DynamicLoader.methodCache[-2086988084]
                    if (method == null) {
                        val cls = DynamicLoader.loadClass(
                            35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            1219 - View.MeasureSpec.getMode(0),
                            ((ViewConfiguration.getEdgeSlop() shr 16) + 17292).toChar()
                        ) as Class<*>
                        method = cls.getMethod(decodeBytes(0, 9, 0), Any::class.java, Any::class.java)
                        DynamicLoader.methodCache[-2086988084] = method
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
            // Output beyond length is dropped, so filler characters in the last block never appear
            // in the string.
            return String(result, 0, length)
        }

        /**
         * Builds a string from running sums over [xorData].
         */
        private fun decodeBytes(count: Byte, seed: Short, start: Byte): String {
            // Produces count*4+1 bytes, so count 2 gives 9 bytes. The first byte comes from
            // seed+102. Each later byte adds the table byte at the current position, starting at
            // start*4+4, and sums wrap when converted to a byte.
            val length = count * 4 + 1
            var position = start * 4 + 4
            val data = xorData
            var value = seed + 102
            val result = ByteArray(length)
            val last = length - 1
            var index: Int
            // Without a table, the first byte is last plus the starting position instead. A null
            // table only works for count 0, where the single byte is returned before the table is
            // read.
            if (data == null) {
                val previous = position
                index = 0
                position++
                value = last + previous
            } else {
                index = 0
            }
            while (true) {
                // The bytes are decoded as ISO-8859-1, so each byte value maps directly to one
                // char.
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                val next = data!![position]
                position++
                value += next
            }
        }
    }
}
