/*
 * Wraps the Cardinal SDK to run a 3DS step-up challenge: initialize configures the shared SDK
 * instance, registers a message sink and starts SDK setup with a JWT, and continueTransaction
 * later hands a transaction id and ACS URL to the SDK. The SDK's results come back through two
 * callbacks: setup and validation events go to the MessageSink, and challenge outcomes are mapped
 * by handleResponse onto ErrorReporter calls, after which the SDK is cleaned up. The companion's
 * decodeString rebuilds the environment name for toEnvironment through methods it loads by
 * reflection and caches in ReflectionCache, and methodName builds the name of one of those
 * methods.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import com.cardinalcommerce.cardinalmobilesdk.Cardinal
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.cardinalcommerce.shared.models.enums.ButtonType
import com.cardinalcommerce.shared.userinterfaces.UiCustomization
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.reporting2.ErrorReporter
import com.pelvinex.android.vdca.app.reporting2.MessageSink
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.ls.CustomizationFactory
import java.lang.reflect.Method

/**
 * Wrapper of the Cardinal SDK for 3DS step-up authentication. It is used to initiate a 2FA challenge and to handle the result of the challenge.
 */
class CardinalStepUpManager {

    /**
     * Process-wide SDK instance; configure, init, cca_continue and cleanup all act on this one
     * object.
     */
    private val cardinal = Cardinal.getInstance()
    /**
     * Assigned in initialize; the setup and validation callbacks read it, so those callbacks must
     * not run before initialize.
     */
    private lateinit var messageSink: MessageSink

    /**
     * The sink is assigned before init is called, so initCallback can reach it once the SDK
     * finishes setup.
     */
    fun initialize(activity: Activity, environment: String, jwt: String, sink: MessageSink) {
        configureCardinal(activity, environment)
        messageSink = sink
        cardinal.init(jwt, initCallback)
    }

    /**
     * Sets the environment, verbose SDK logging and UI styling, then applies them to the SDK for
     * the given activity.
     */
    private fun configureCardinal(activity: Activity, environment: String) {
        val cardinalConfigurationParameters = CardinalConfigurationParameters()
        cardinalConfigurationParameters.environment = toEnvironment(environment)
        cardinalConfigurationParameters.setEnableLogging(true)
        cardinalConfigurationParameters.uiCustomization = buildUiCustomization(activity)
        cardinal.configure(activity, cardinalConfigurationParameters)
    }

    /**
     * Matching uses string equality, so only an exact, case-sensitive match with the decoded name
     * selects PRODUCTION; any other input, including an empty one, falls back to STAGING.
     */
    private fun toEnvironment(env: String) =
        when (env) {
            decodeString("", TextUtils.indexOf("", '0', 0) + 2730).intern() -> CardinalEnvironment.PRODUCTION
            else -> CardinalEnvironment.STAGING
        }

    /**
     * VERIFY, NEXT and CONTINUE take customizations from createButtonCustomization, while CANCEL
     * and RESEND take theirs from createButtonFontCustomization; label and text box styling come
     * from the same factory.
     */
    private fun buildUiCustomization(context: Context): UiCustomization {
        val defaultButtonCustomization = CustomizationFactory.createButtonCustomization(context)
        val nextButtonCustomization = CustomizationFactory.createButtonCustomization(context)
        val continueButtonCustomization = CustomizationFactory.createButtonCustomization(context)
        val cancelButtonCustomization = CustomizationFactory.createButtonFontCustomization(context)
        val resendButtonCustomization = CustomizationFactory.createButtonFontCustomization(context)

        val uiCustomization = UiCustomization()
        uiCustomization.setButtonCustomization(defaultButtonCustomization, ButtonType.VERIFY)
        uiCustomization.setButtonCustomization(nextButtonCustomization, ButtonType.NEXT)
        uiCustomization.setButtonCustomization(continueButtonCustomization, ButtonType.CONTINUE)
        uiCustomization.setButtonCustomization(cancelButtonCustomization, ButtonType.CANCEL)
        uiCustomization.setButtonCustomization(resendButtonCustomization, ButtonType.RESEND)
        uiCustomization.labelCustomization = CustomizationFactory.createLabelCustomization()
        uiCustomization.setTextBoxCustomization(CustomizationFactory.createTextBoxCustomization())

        return uiCustomization
    }

    /**
     * Initialization callback, fired when the SDK initialization completes.
     */
    private val initCallback: CardinalInitService = object : CardinalInitService {
        /**
         * @param consumerSessionId session Id
         */
        override fun onSetupCompleted(consumerSessionId: String) {
            HttpLogger.log("onSetupCompleted $consumerSessionId")
            messageSink.showError(consumerSessionId)
        }

        /**
         * @param validateResponse Includes the Cardinal Response object.
         * @param serverJwt        Includes the Server Jwt.
         */
        override fun onValidated(validateResponse: ValidateResponse, serverJwt: String?) {
            HttpLogger.log("onValidated jwtString received")
            HttpLogger.log("onValidated validateResponse $validateResponse")
            // Error number and description are joined with no separator, so 1000 and "Timeout"
            // become "1000Timeout".
            messageSink.showWarning("${validateResponse.errorNumber}${validateResponse.errorDescription}")
        }
    }

    /**
     * Errors come back on two paths: a synchronous exception from cca_continue, and the SDK's
     * asynchronous callback, which goes to handleResponse.
     */
    fun continueTransaction(
        activity: Activity,
        transactionId: String,
        acsUrl: String,
        errorReporter: ErrorReporter
    ) {
        try {
            cardinal.cca_continue(
                transactionId,
                acsUrl,
                activity
            ) { context, response, jwtString ->
                handleResponse(errorReporter, context, response, jwtString)
            }
        } catch (e : Exception) {
            // Exceptions thrown while starting the challenge are reported as SDKError with their
            // localized message.
            errorReporter.reportFailure(ErrorType.SDKError, e.localizedMessage)
        }
    }

    private fun handleResponse(errorReporter: ErrorReporter, context: Context, response: ValidateResponse, jwtString: String?) {
        // Each action code leads to exactly one reporter call: the JWT on SUCCESS, UserCancelled
        // on CANCEL, SDKError with code and error number on NOACTION, FAILURE or ERROR, and
        // SDKTimeout on TIMEOUT.
        when (response.actionCode) {
            CardinalActionCode.SUCCESS -> errorReporter.reportMessage(jwtString!!)
            CardinalActionCode.CANCEL -> errorReporter.reportFailure(ErrorType.UserCancelled)
            CardinalActionCode.NOACTION, CardinalActionCode.FAILURE, CardinalActionCode.ERROR
                -> errorReporter.reportFailure(ErrorType.SDKError,
                "actionCode: ${response.actionCode.name}, errorNumber: ${response.errorNumber}")
            CardinalActionCode.TIMEOUT -> errorReporter.forwardTimeout()
        }

        // Runs after every branch, so the SDK session is released whatever the outcome.
        cardinal.cleanup()
    }

    /**
     * Timeouts are reported as SDKTimeout with no message.
     */
    private fun ErrorReporter.forwardTimeout() = reportFailure(ErrorType.SDKTimeout)

    companion object {
        // XORed with a second constant in decodeString to form the mask applied to every value
        // that the mix step returns.
        private const val CIPHER_SEED = 2485189591419757164L
        // Byte steps read by methodName; each step is added to the running value to get the next
        // character.
        private val NAME_TABLE = byteArrayOf()

        /**
         * Decodes an obfuscated string literal, one character at a time, through reflectively loaded helpers.
         */
        private fun decodeString(encoded: String, key: Int): String {
            // Two passes: the first turns each input character into a masked long, and the second
            // narrows those longs to characters.
            val chars = encoded.toCharArray()
            // Shared with the reflective helpers, which receive it as both object arguments and
            // read and update its key and index.
            val state = CipherState()
            state.key = key
            val values = LongArray(chars.size)
            state.index = 0
            // Nothing in this loop increments state.index, so the loop ends only because the
            // reflective advance call moves it forward.
            while (state.index < chars.size) {
                val position = state.index
                val value: Long
                try {
                    // The method is looked up once and then cached under a fixed key, so later
                    // characters and later calls skip the class load.
                    var mixMethod = ReflectionCache.methods[459106349]
                    if (mixMethod == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val minVolume = AudioTrack.getMinVolume()
                        // Each sign expression yields -1, 0 or 1; a positive elapsed CPU time, for
                        // example, gives 35 for the first argument.
                        val holder = ReflectionCache.loadClass(
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 34,
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1288,
                            ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 61007).toChar()
                        ) as Class<*>
                        mixMethod = holder.getMethod(
                            methodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods[459106349] = mixMethod
                    }
                    // The character's code and the shared state go in, and a long comes out for
                    // this position.
                    value = (mixMethod as Method).invoke(null, chars[position].code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps failures, so the underlying cause is rethrown when there is
                    // one, and the caller sees the helper's own exception.
                    throw e.cause ?: e
                }
                // The mask is the same for every position, so each stored value differs from the
                // raw helper result only by that fixed XOR.
                values[position] = value xor (CIPHER_SEED xor 0x8cdfb8acae1b65aL)
                try {
                    var advanceMethod = ReflectionCache.methods[1192222371]
                    if (advanceMethod == null) {
                        // The fading-edge length is shifted right by 16, so any length below 65536
                        // leaves the class id at 35.
                        val classId = 35 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        advanceMethod = (ReflectionCache.loadClass(
                            classId,
                            1888 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            (Color.rgb(0, 0, 0) + 16777216).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Index reset so that the advance helper can step through the positions again.
            val result = CharArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                // Only the low 16 bits of each long survive the narrowing to Int and then to Char.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var advanceMethod = ReflectionCache.methods[1192222371]
                    if (advanceMethod == null) {
                        // Both passes share one cache key, so whichever pass loads this method
                        // first stores it for the other.
                        advanceMethod = (ReflectionCache.loadClass(
                            Drawable.resolveOpacity(0, 0) + 35,
                            Color.alpha(0) + 1887,
                            (-1 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * Builds a method name from the name table; each byte is widened with a zero high byte.
         */
        private fun methodName(offset: Int, length: Int, start: Byte): String {
            // Character values start from start times 4 subtracted from 114, and the table is read
            // from offset times 2 plus 4.
            var value = 114 - start * 4
            var index = offset * 2 + 4
            val size = length * 4 + 1
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            // One character is written before each bounds check, so with length 0 the size is 1
            // and a one-character string is returned without reading NAME_TABLE.
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                val step = NAME_TABLE[index]
                index++
                value += step
            }
        }
    }
}
