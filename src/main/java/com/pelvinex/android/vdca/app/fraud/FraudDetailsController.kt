/*
 * Takes an alert entry, keeps its view as the callback and either reports an empty-payload error
 * at once or asks a report service for case details. The service result is routed by subtype: a
 * success hands the AlertResponse to the view's onSuccess, while a failure or an error hands a
 * FraudAlertError to onFailure, each delivered through AsyncLauncher from the main dispatcher. The
 * error branch first logs a message built by decryptString, which shifts characters, passes each
 * one through a reflectively loaded method cached in ReflectionCache, and can then rotate and
 * reverse the result. The callback field is the state shared by all paths, and handleRequest must
 * set it before any delivery.
 */
package com.pelvinex.android.vdca.app.fraud

import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.alertitems.AlertEntry
import com.pelvinex.android.vdca.app.alertitems.FraudAlertView
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.android.vdca.app.launcher.AsyncLauncher
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.fraudalert.AlertConfig
import com.pelvinex.android.vdca.app.fraudalert.CaseUpdate
import com.pelvinex.mobileEnablement.visaFraudAlertsService.error.VFAErrorHandler
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertRequest
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertResponse
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Method
import kotlin.math.sign

/** Fetches fraud alert details and passes the result or error to the alert view on the main thread. */
class FraudDetailsController {

    /**
     * Read at delivery time rather than when a request starts, so a later handleRequest call
     * replaces the view that pending results reach. While it is null, the safe calls deliver
     * nothing.
     */
    private var callback: FraudAlertView? = null
    /**
     * Assigned only in fetchDetails, so reading it before the first fetch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var reporter: CaseUpdate

    /**
     * The callback must be stored before validation, because every outcome path, including the
     * empty-payload one, reads it.
     */
    suspend fun handleRequest(entry: AlertEntry) {
        callback = entry.detail
        validatePayload(entry.model)
    }

    private suspend fun validatePayload(request: AlertRequest) {
        // An empty payload returns before any service lookup, so no network call is made for it.
        if (request.encryptedPayload.isEmpty()) {
            val error =
                VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.EmptyEncryptionPayloadForShowFraudDetails)
            withContext(Dispatchers.Main) { callback?.onFailure(error) }
        } else fetchDetails(request)
    }

    private suspend fun fetchDetails(request: AlertRequest) {
        // If the lookup returns null, the !! throws, and if the service is not a CaseUpdate, the
        // cast throws. Either exception propagates out of handleRequest to its caller.
        reporter = AlertConfig.getService(AlertConfig.ServiceType.REPORT_FRAUD_DETAILS)!! as CaseUpdate
        // Any ApiResponse subtype other than the three handled falls to else, and the view hears
        // nothing.
        when (val result = reporter.fetchCaseUpdate(request)) {
            is ApiResponse.Success ->
                withContext(Dispatchers.Main) {
                    callback?.let { view ->
                        AsyncLauncher.launch(view as AlertTarget) {
                            // The body is cast to AlertResponse, so a body of another type throws
                            // inside the launched block.
                            displayDetails(view, (result.body as AlertResponse))
                        }
                    }
                }
            is ApiResponse.Failure ->
                withContext(Dispatchers.Main) {
                    // Unlike the Error branch, this error carries result.result as extra detail.
                    val error =
                        VFAErrorHandler.createVisaFraudAlertsError(
                            FraudErrorCode.ApiError,
                            result.result)
                    callback?.let { view -> AsyncLauncher.launch(view as AlertTarget) { notifyError(view, error) } }
                }
            is ApiResponse.Error -> {
                // The decryptString arguments are computed from platform calls at run time instead
                // of being written as literals.
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                // Logging runs on the calling dispatcher before the switch to Main, so the log
                // entry precedes error delivery.
                HttpLogger.log(
                    decryptString(
                        212 - packedPositionForChild.sign,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 50,
                        49 - ExpandableListView.getPackedPositionType(0L),
                        true,
                        "").intern())
                withContext(Dispatchers.Main) {
                    val error = VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.ApiError)
                    callback?.let { view -> AsyncLauncher.launch(view as AlertTarget) { notifyError(view, error) } }
                }
            }
            else -> Unit
        }
    }

    /**
     * Wrapping the call in withContext makes onSuccess run on Main whichever dispatcher
     * AsyncLauncher runs the block on.
     */
    private suspend fun displayDetails(view: FraudAlertView, response: AlertResponse) {
        withContext(Dispatchers.Main) { view.onSuccess(response) }
    }

    private suspend fun notifyError(view: FraudAlertView, error: FraudAlertError) {
        withContext(Dispatchers.Main) { view.onFailure(error) }
    }

    /**
     * Parameter i is added to each character code, i1 is the output length, e1 is a left rotation
     * count and z requests reversal. Because cs[state.index] is read for each position, s needs at
     * least i1 characters.
     */
    private fun decryptString(i: Int, i1: Int, e1: Int, z: Boolean, s: String): String {
        val cs = s.toCharArray()
        val state = CharDecodeState()
        var cs1 = CharArray(i1)
        state.index = 0
        while (state.index < i1) {
            state.current = cs[state.index]
            // For example, with i = 3 and a source character of code 97, the shifted value is 100
            // before the reflective transform.
            cs1[state.index] = (i + state.current.code).toChar()
            val index = state.index
            val c1 = cs1[index]
            // Each shifted character is transformed with the key by a reflectively loaded helper.
            val charValue = try {
                // The Method is looked up only on a cache miss and is then stored under the same
                // fixed key.
                var method = ReflectionCache.methodCache[1538736514]
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    method = (ReflectionCache.loadClass(
                        TextUtils.lastIndexOf("", '0') + 36,
                        TextUtils.getCapsMode("", 0, 0) + 1748,
                        (zoomControlsTimeout.sign + 40781).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[1538736514] = method
                }
                (method as Method).invoke(null, c1.code, keyIndex) as Char
            } catch (e2: Throwable) {
                // This unwraps reflection's wrapper exception so that the helper's own exception
                // reaches the caller.
                throw e2.cause ?: e2
            }
            cs1[index] = charValue
            // Advances the state to the next character.
            try {
                // Nothing in this method increments state.index inside the loop, so the loop's
                // progress depends on this helper call.
                var method = ReflectionCache.methodCache[1430869367]
                if (method == null) {
                    val helperClass = ReflectionCache.loadClass(
                        KeyEvent.normalizeMetaState(0) + 42,
                        Gravity.getAbsoluteGravity(0, 0) + 293,
                        (-1 - ImageFormat.getBitsPerPixel(0)).toChar()) as Class<*>
                    method = helperClass.getMethod(decodeKey(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e2: Throwable) {
                throw e2.cause ?: e2
            }
        }
        // For example, with i1 = 5, e1 = 2 and "abcde", the first copy puts "ab" at positions 3–4
        // and the second puts "cde" at 0–2, giving "cdeab". e1 must not exceed i1.
        if (e1 > 0) {
            // Rotates the decoded characters left by e1 positions.
            state.rotation = e1
            val cs2 = CharArray(i1)
            System.arraycopy(cs1, 0, cs2, 0, i1)
            System.arraycopy(cs2, 0, cs1, i1 - state.rotation, state.rotation)
            System.arraycopy(cs2, state.rotation, cs1, 0, i1 - state.rotation)
        }
        if (z) {
            // Reverses the decoded characters.
            val cs2 = CharArray(i1)
            // The index is reset because the first loop left it at its final value.
            state.index = 0
            while (state.index < i1) {
                // This mirrors the array, so with i1 = 5 the slot cs2[0] takes cs1[4].
                cs2[state.index] = cs1[i1 - state.index - 1]
                try {
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val helperClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 42,
                            293 - View.MeasureSpec.getSize(0),
                            (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()) as Class<*>
                        method = helperClass.getMethod(decodeKey(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
            }
            cs1 = cs2
        }
        return String(cs1)
    }

    companion object {
        /**
         * Passed as the second int argument to the character transform for every character of
         * every call, and no shown code changes it.
         */
        private var keyIndex = 324602559

        @JvmField
        var decodeBytes: ByteArray? = byteArrayOf()

        // Builds a name from decodeBytes, starting at 121 - s * 2 and subtracting each following byte.
        private fun decodeKey(s: Short, i: Int, i1: Int): String {
            // With arguments (0, 0, 0), length is 1 and last is 0, so the loop stores the starting
            // value and exits before reading any byte.
            val length = i * 2 + 1
            var value = 121 - s * 2
            val bytes = decodeBytes
            var index = 4 - i1 * 2
            val out = ByteArray(length)
            val last = length - 1
            // When there are no bytes, the start value and index are recomputed, but any length
            // above 1 would still reach bytes!! and throw.
            if (bytes == null) {
                value = last + -index
                index++
            }
            var position = 0
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    break
                }
                // Each step subtracts the next byte from the running value before that value is
                // stored at the next position.
                val b = bytes!![index]
                index++
                position++
                value += -b
            }
            // Masking with 0xff maps negative bytes to chars 128–255 instead of high UTF-16
            // values.
            return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
        }
    }
}
