/*
 * Holds the card number, expiry, cvv and PIN entered on a PIN-creation screen, submits them
 * through CardSubmissionService on the view model's coroutine scope, and reports the outcome
 * through one-shot events. Callers set the card fields and assign pin, then call showError, which
 * raises progressEvent, launches createPin and sends a tracking event. createPin completes the
 * feature and posts doneEvent on success, or posts an error text and clears progress on failure.
 * handleSuccess and completeAndTrack finish the feature directly without calling the service.
 * Logging and tracking strings are rebuilt at runtime by decodeString, whose steps are resolved
 * through ReflectionCache and cached under fixed integer keys.
 */
package com.pelvinex.android.vdca.app.pin2

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.activation.CardSubmissionService
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult
import com.pelvinex.android.vdca.app.util.SingleEventLiveData
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mepfeatureuibase.MepFeatureViewModel
import java.lang.reflect.Method
import kotlinx.coroutines.launch

class CreatePinViewModel(
    private val repository: CardSubmissionService,
    application: Application,
) : MepFeatureViewModel(application) {

    val loading = ObservableBoolean(false)
    /**
     * Carries no payload; every post in this class passes null for the Unit value.
     */
    val doneEvent = SingleEventLiveData<Unit>()
    val errorMessage = SingleEventLiveData<String>()
    /**
     * Set to true when showError starts a submission, and set back to false by both the success
     * branch and the failure branch of createPin.
     */
    val progressEvent = SingleEventLiveData<Boolean>()

    /**
     * Read by showError at the moment it launches createPin, so it must be assigned before that
     * call.
     */
    var pin: String = ""
    /**
     * These start empty; if a setter is never called, the empty string is what gets submitted.
     */
    private var cardNumber: String = ""
    private var expiry: String = ""
    private var cvv: String = ""

    fun setCardNumber(value: String) {
        cardNumber = value
    }

    fun setExpiry(value: String) {
        expiry = value
    }

    fun setCvv(value: String) {
        cvv = value
    }

    /**
     * Resolved once, on first access from the failure branch, by calling MessageProvider as a
     * function; the result may be null, and then null is posted as the error.
     */
    private val fallbackError: String? by lazy(MessageProvider)

    /**
     * The service takes the new PIN, the card's expiry month and year, then the access token; the token is the
     * value handed over as the card number.
     */
    private suspend fun createPin(pin: String) {
        // Arguments go in the order pin, expiry, cvv, cardNumber; the when dispatches on the
        // ApiResponse subtype.
        when (val result = repository.submitCardInfo(pin, expiry, cvv, cardNumber)) {
            is ApiResponse.Success<*> -> {
                // Success sets the repository flag to true both directly and through
                // updateRepositoryFlag, and only then completes the feature; handleSuccess and
                // completeAndTrack set the same flag to false instead.
                CardActivationHelper.isRepositoryFlag = true
                CardActivationHelper.updateRepositoryFlag(true)
                CardActivationHelper.completeFeature(FeatureResult.COMPLETE_SUCCESS)
                progressEvent.postValue(false)
                doneEvent.postValue(null)
            }

            is ApiResponse.Failure<*> -> {
                HttpLogger.log("createPin Failed with error :: " + result.result)
                // Error and Idle results are mapped to a resource string keyed by the result
                // itself; any other CallResult gets the lazily resolved fallback text.
                if (result.result is CallResult.Error || result.result is CallResult.Idle)
                    errorMessage.postValue(CardActivationHelper.getResourcesByKey(result.result))
                else
                    errorMessage.postValue(fallbackError)
                progressEvent.postValue(false)
            }

            else -> {
                // A response that is neither Success nor Failure is only logged; no event is
                // posted.
                HttpLogger.log(
                    decodeString(
                        (48336 - signOf(SystemClock.elapsedRealtimeNanos())).toChar(),
                        View.resolveSizeAndState(0, 0, 0) + 51,
                        TextUtils.getTrimmedLength("")
                    ).intern()
                )
            }
        }
    }

    /**
     * Ends the feature as a success without calling the service, clearing the repository flag
     * first.
     */
    fun handleSuccess() {
        CardActivationHelper.isRepositoryFlag = false
        CardActivationHelper.completeFeature(FeatureResult.COMPLETE_SUCCESS)
        doneEvent.postValue(null)
    }

    /**
     * launch returns at once, so the tracking event below is sent before the submission has
     * finished.
     */
    fun showError() {
        progressEvent.postValue(true)
        viewModelScope.launch { createPin(pin) }
        // Each decodeString call takes a key character, the length of the string to return and an
        // offset into ENCODED_CHARS; intern returns the pooled instance of the result.
        val category = decodeString(
            (12924 - TextUtils.lastIndexOf("", '0')).toChar(),
            (ViewConfiguration.getEdgeSlop() shr 16) + 10,
            146 - AndroidCharacter.getMirror('0').code
        ).intern()
        val action = decodeString(
            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 27663).toChar(),
            6 - TextUtils.indexOf("", '0'),
            109 - signOf(AudioTrack.getMaxVolume())
        ).intern()
        val label = decodeString(
            View.combineMeasuredStates(0, 0).toChar(),
            signOf(SystemClock.elapsedRealtime()) + 11,
            115 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        ).intern()
        CardActivationHelper.trackEvent(category, action, label)
    }

    /**
     * Does the same as handleSuccess, then sends one tracking event.
     */
    fun completeAndTrack() {
        CardActivationHelper.isRepositoryFlag = false
        CardActivationHelper.completeFeature(FeatureResult.COMPLETE_SUCCESS)
        doneEvent.postValue(null)
        val category = decodeString(
            (signOf(SystemClock.elapsedRealtime()) - 1).toChar(),
            signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 8,
            signOf(AudioTrack.getMinVolume()) + 127
        ).intern()
        val action = decodeString(
            ((KeyEvent.getMaxKeyCode() shr 16) + 21212).toChar(),
            14 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
            TextUtils.getOffsetBefore("", 0) + 135
        ).intern()
        val label = decodeString(
            signOf(ExpandableListView.getPackedPositionForGroup(0)).toChar(),
            Color.green(0) + 12,
            signOf(ExpandableListView.getPackedPositionForGroup(0)) + 115
        ).intern()
        CardActivationHelper.trackEvent(category, action, label)
    }

    private companion object {
        private val ENCODED_CHARS = charArrayOf()
        private const val CIPHER_KEY = -1571984368722992431L
        private val NAME_TABLE: ByteArray? = byteArrayOf()

        /**
         * Maps a number to -1, 0 or 1, for example signOf(-7L) is -1 and signOf(3L) is 1.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * For NaN both comparisons fail, so NaN yields -1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        // Rebuilds an obfuscated string; the per-character cipher steps are looked up by reflection and cached.
        private fun decodeString(key: Char, length: Int, offset: Int): String {
            // The loops never increment state.index themselves; they rely on the reflected call
            // that receives state to advance it, so without that call they would not end.
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // Captured before the advancing call so the decoded value is stored at the
                // position it was computed for.
                val index = state.index
                // offset plus length must stay within ENCODED_CHARS, or this read throws.
                val encoded = ENCODED_CHARS[offset + state.index]
                val expanded = try {
                    // The first call resolves the class and method and stores it under this key;
                    // later calls reuse the cached Method.
                    var method = ClassResolver.methodCache.get(999228525)
                    if (method == null) {
                        val type = ClassResolver.resolve(
                            signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 35,
                            1500 - signOf(SystemClock.uptimeMillis()),
                            (17037 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                        ClassResolver.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException; rethrowing the cause surfaces the original error.
                    throw e.cause ?: e
                }
                // The second step combines the expanded value with the character's position,
                // CIPHER_KEY and the key character.
                val decoded = try {
                    var method = ClassResolver.methodCache.get(-527659451)
                    if (method == null) {
                        val type = ClassResolver.resolve(
                            Drawable.resolveOpacity(0, 0) + 35,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 138,
                            TextUtils.indexOf("", "", 0).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, 0, 1),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassResolver.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, expanded, state.index.toLong(), CIPHER_KEY, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = decoded
                // This call is what moves state.index forward for the next pass.
                try {
                    var method = ClassResolver.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ClassResolver.resolve(
                            35 - (ViewConfiguration.getTouchSlop() shr 8),
                            1816 - TextUtils.lastIndexOf("", '0'),
                            (Color.alpha(0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Narrowing Long to Int and then to Char keeps only the low 16 bits of each
                // decoded value.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    // Uses the same cache key as the advancing call in the first loop, so the
                    // Method cached there is reused.
                    var method = ClassResolver.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ClassResolver.resolve(
                            34 - TextUtils.lastIndexOf("", '0', 0),
                            TextUtils.indexOf("", '0', 0, 0) + 1818,
                            (View.MeasureSpec.getMode(0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        // Builds the name of a reflectively called cipher method from the byte table.
        private fun decodeName(offsetSeed: Int, lengthSeed: Int, valueSeed: Int): String {
            val table = NAME_TABLE
            // With all seeds at 0, as every call in this class passes, length is 1, so the loop
            // writes one byte and returns before the table is read.
            var position = offsetSeed * 2 + 4
            var value = valueSeed * 5 + 117
            val length = 1 - lengthSeed * 2
            val out = ByteArray(length)
            val last = length - 1
            var i = 0
            // A null table makes the start value depend only on position and last, and moves
            // position on by one.
            if (table == null) {
                value = position++ + last
            }
            while (true) {
                out[i] = value.toByte()
                if (i == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the string length
                    // equals the byte count.
                    return String(out, Charsets.ISO_8859_1)
                }
                value += table!![position]
                position++
                i++
            }
        }
    }
}
