/*
 * Fetches fraud-case details for a card alert and reports the outcome to an AlertSink.
 * onSessionReady stores the item's handler in session, then requestDetails rejects an empty
 * summary id and asks FraudAlertHandler.handleAlert whether to go ahead. If it may,
 * fetchFraudDetails calls the configured FraudCaseDetailsRequest. Each ApiResponse branch ends in
 * saveResponse (onSuccess) or reportError (onFailure), and both switch to Dispatchers.Main before
 * calling the sink. The Error branch first builds a log message with decodeString, which maps
 * characters through a key table and a key returned by reflectively resolved methods cached in
 * ReflectionCache. session is shared state, so onSessionReady must run first for any callback to
 * reach a sink.
 */
package com.pelvinex.android.vdca.app.fraud

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.fraudalert.AlertConfig
import com.pelvinex.android.vdca.app.fraudalert.FraudCaseDetailsRequest
import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.android.vdca.app.launcher.AsyncLauncher
import com.pelvinex.android.vdca.app.alertitems.AlertSink
import com.pelvinex.android.vdca.app.alertitems.CardAlert as CardAlertItem
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaFraudAlertsService.error.VFAErrorHandler
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertSummary
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudErrorCode
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

class FraudDetailsFetcher {

    /**
     * Thin wrapper over saveResponse, so FetchFraudDetails and the companion's storeResponse
     * deliver a response through one private path.
     */
    private suspend fun storeResponse(service: AlertSink, response: VFAGetFraudDetailsResponse) {
        saveResponse(service, response)
    }

    /**
     * Suspend lambda that, when invoked, forwards the body of its wrapped response to the sink. It
     * is inner so it can call the outer storeResponse. The wrapped response must be
     * ApiResponse.Success, because the cast throws ClassCastException for any other subtype.
     */
    inner class FetchFraudDetails(
        private val service: AlertSink,
        private val Alert_number: ApiResponse<VFAGetFraudDetailsResponse>
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            storeResponse(
                service,
                (Alert_number as ApiResponse.Success<VFAGetFraudDetailsResponse>).body
            )
        }

    }

    /**
     * Suspend lambda that reports a prepared FraudAlertError. Unlike reportError it does not
     * switch dispatcher, so onFailure runs on whatever context invokes it.
     */
    private class SaveDetailsAction(
        private val service: AlertSink,
        private val alertError: FraudAlertError
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            service.onFailure(alertError)
        }
    }

    /**
     * Sink for the current alert, set by onSessionReady. Callbacks are skipped through ?.let when
     * it is null, but requestDetails asserts it non-null with !! before handleAlert.
     */
    internal var session: AlertSink? = null
    /**
     * Reassigned on every fetchFraudDetails call. Because it is lateinit, reading it before the
     * first fetch throws UninitializedPropertyAccessException.
     */
    private lateinit var detailsProvider: FraudCaseDetailsRequest

    /**
     * The handler must be stored before requestDetails runs, because every later callback reads
     * session rather than the item.
     */
    suspend fun onSessionReady(item: CardAlertItem) {
        session = item.handler
        requestDetails(item.record)
    }

    private suspend fun requestDetails(summary: FraudAlertSummary) {
        // An empty id is rejected before any request is made: the sink gets an
        // EmptyEncryptionPayloadForGetFraudDetails error on the main thread and the method
        // returns.
        if (summary.id.isEmpty()) {
            val errorResponse = VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.EmptyEncryptionPayloadForGetFraudDetails)
            withContext(Dispatchers.Main) {
                session?.onFailure(errorResponse)
            }
            return
        }
        // When handleAlert returns false, the method ends without calling the sink at all.
        // session!! throws NullPointerException if the item's handler was null, and the cast
        // requires the sink to also be an AlertTarget.
        val handled = FraudAlertHandler.handleAlert(
            summary.id,
            session!! as AlertTarget
        )
        if (handled) {
            fetchFraudDetails(summary)
        }
    }

    private suspend fun fetchFraudDetails(summary: FraudAlertSummary) {
        // The getRequest result is asserted non-null and cast, so a missing or differently typed
        // GET_FRAUD_DETAILS request throws here instead of reaching the sink.
        detailsProvider = AlertConfig.getRequest(AlertConfig.Type.GET_FRAUD_DETAILS)!! as FraudCaseDetailsRequest
        val response = detailsProvider.fetchCaseDetails(summary)
        when (response) {
            is ApiResponse.Success -> {
                // On success, a coroutine is launched through AsyncLauncher on the handler as
                // AlertTarget, and it hands body to onSuccess. Nothing is called when session is
                // null.
                withContext(Dispatchers.Main) {
                    session?.let { handler ->
                        AsyncLauncher.launch(handler as AlertTarget) {
                            saveResponse(handler, response.body)
                        }
                    }
                }
            }
            is ApiResponse.Failure -> {
                // On failure, the API's result is wrapped in an ApiError and reported directly,
                // without going through AsyncLauncher.
                withContext(Dispatchers.Main) {
                    session?.let { handler ->
                        reportError(handler, VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.ApiError, response.result))
                    }
                }
            }
            is ApiResponse.Error -> {
                // complexToFraction(0, 0f, 0f) yields 0, so the sign expression on the next line
                // adds 0 and decodeString receives an offset of 127.
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val message = arrayOfNulls<Any>(1)
                decodeString("", null, null, (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 127, message)
                // The decoded string is interned and logged before the sink is told, so logging
                // happens even when session is null.
                HttpLogger.log((message[0] as String).intern())
                // The Error case is reported as GetFraudDetailsFailed through AsyncLauncher, the
                // same way as the success path.
                withContext(Dispatchers.Main) {
                    session?.let { handler ->
                        AsyncLauncher.launch(handler as AlertTarget) {
                            reportError(handler, VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.GetFraudDetailsFailed))
                        }
                    }
                }
            }
        }
    }

    /**
     * Every success delivery ends here, and onSuccess runs on Dispatchers.Main whatever the
     * caller's context.
     */
    private suspend fun saveResponse(handler : AlertSink, response : VFAGetFraudDetailsResponse) {
        withContext(Dispatchers.Main) {
            handler.onSuccess(response)
        }
    }

    /**
     * Failure counterpart of saveResponse. It is internal so the companion's storeResponse can
     * reach it.
     */
    internal suspend fun reportError(handler : AlertSink, get: FraudAlertError) {
        withContext(Dispatchers.Main) {
            handler.onFailure(get)
        }
    }

    companion object {
        /**
         * Read by decodeBytes at running positions; when it is null, decodeBytes takes its
         * negation branch.
         */
        private var decodeTable: ByteArray? = byteArrayOf()

        private val decodeSeed = 65
        /**
         * Choose which input decodeString reads: the bytes of encoded when useFirstPath is true,
         * otherwise the characters of chars when useCharPath is true, otherwise the codes array.
         */
        private var useFirstPath = true
        private var useCharPath = true
        /**
         * Passed to a reflectively resolved method to produce the key subtracted from every
         * decoded character.
         */
        private var seedValue = 904479655
        /**
         * Each character is mapped through a reflective method at the start of every decodeString
         * call. The mapped copy, not this array, is what decoding indexes.
         */
        private var keyChars: CharArray? = charArrayOf()

        // Static entry of StoreResponseLambda: stores the details response in the sink, or reports the failed fetch when there is none
        internal suspend fun storeResponse(fetcher: FraudDetailsFetcher, sink: AlertSink, response: VFAGetFraudDetailsResponse?) {
            if (response != null) fetcher.storeResponse(sink, response)
            else fetcher.reportError(sink, VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.GetFraudDetailsFailed))
        }
    }

    // Reads the encoded input backwards through the key table and stores the decoded string in result[0].
    private fun decodeString(encoded: String?, codes: IntArray?, chars: String?, offset: Int, result: Array<Any?>) {
        val charInput = chars?.toCharArray()
        var byteInput: ByteArray? = null
        if (encoded != null) {
            byteInput = (encoded as java.lang.String).getBytes("")
        }
        // state carries length and index into the reflective step call. In the byte and char paths
        // nothing else advances state.index, so each loop relies on that call to move forward.
        val state = DecodeState6()
        var table = keyChars
        if (table != null) {
            val mapped = CharArray(table.size)
            for (index in table.indices) {
                mapped[index] = try {
                    // The method is looked up once and cached under a fixed key in
                    // ReflectionCache.methodCache. Later calls reuse it, so loadClass and
                    // decodeBytes run only on the first miss.
                    var method = ReflectionCache.methodCache[759987564]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            36 - TextUtils.indexOf("", ""),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1570,
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[759987564] = method
                    }
                    (method as Method).invoke(null, table[index].code) as Char
                } catch (e: Throwable) {
                    // Reflective failures are rethrown as their cause, so an
                    // InvocationTargetException surfaces as the exception raised inside the
                    // invoked method.
                    throw e.cause ?: e
                }
            }
            table = mapped
        }
        // key comes from invoking the cached method with seedValue, and it is subtracted from
        // every table lookup below.
        val key = try {
            var method = ReflectionCache.methodCache[-395127224]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 34,
                    1783 - KeyEvent.keyCodeFromString(""),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[-395127224] = method
            }
            (method as Method).invoke(null, seedValue) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        if (useFirstPath) {
            state.length = byteInput!!.size
            val out = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Input is read back to front: for length 3, out[0] uses byte 2 and out[2] uses
                // byte 0. Each byte plus offset indexes table, so with offset 127 a byte of -127
                // selects table[0].
                out[state.index] = table!![byteInput[state.length - 1 - state.index] + offset] - key
                try {
                    var method = ReflectionCache.methodCache[864139522]
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            ExpandableListView.getPackedPositionChild(0L) + 1853,
                            (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[864139522] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result[0] = String(out)
            return
        }
        if (useCharPath) {
            state.length = charInput!!.size
            val out = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // The character path subtracts offset from the char code instead of adding it,
                // unlike the byte path.
                out[state.index] = table!![charInput[state.length - 1 - state.index].code - offset] - key
                try {
                    var method = ReflectionCache.methodCache[864139522]
                    if (method == null) {
                        val distance = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 35,
                            1852 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            Drawable.resolveOpacity(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[864139522] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result[0] = String(out)
            return
        }
        // The fallback path reads codes and advances state.index itself, without the reflective
        // step.
        state.length = codes!!.size
        val out = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            out[state.index] = table!![codes[state.length - 1 - state.index] - offset] - key
            state.index = state.index + 1
        }
        result[0] = String(out)
    }

    // Builds a short name from running differences over the decode table and stores it in result[0].
    private fun decodeBytes(idx: Int, step: Byte, seed: Short, result: Array<Any?>) {
        // With the zeros passed from decodeString, position starts at 3 and size at 1, so the loop
        // stores one byte and returns before reading the table.
        var position = 3 - seed * 4
        var value = step * 3 + 71
        val table = decodeTable
        val size = 1 - idx * 4
        val bytes = ByteArray(size)
        val last = size - 1
        // A null table negates the starting value against position. Only a one-byte result avoids
        // the later table!! read.
        if (table == null) {
            value = -value + position
        }
        var index = 0
        while (true) {
            position++
            bytes[index] = value.toByte()
            if (index == last) {
                // ISO-8859-1 maps each byte to exactly one char, so the result has size
                // characters.
                result[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            // Each following byte is the previous value minus the table entry at the next
            // position.
            value = -table!![position] + value
            index++
        }
    }
}
