/*
 * Drives biometric sign-in for a FragmentActivity. The constructor builds a BiometricViewModel,
 * subscribes to its LiveData, hands its event flow to the listener, and creates a BiometricPrompt
 * whose callbacks report to that view model. startBiometric asks BiometricManager whether
 * biometrics can be used, then shows the prompt, logs a hardware problem, or offers a dialog that
 * starts a settings activity. launchLogin shows the Login dialog unless the policy skips it. The
 * companion builds log texts and the settings action at runtime through decode, which maps
 * character pairs over a grid alphabet with helper methods found by reflection and cached by key
 * in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.biometric

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import com.pelvinex.loginUi.BiometricFeatureInput
import com.pelvinex.loginUi.LoginDialogHost
import java.lang.reflect.Method
import java.util.concurrent.Executors

/**
 * Controller class for implementing Biometric Authentication.
 * It is responsible for showing the [androidx.biometric.BiometricPrompt] or, when no biometrics
 * are enrolled, a dialog leading to the device security settings.
 * It handles authentication callbacks and launching the Login screen.
 * @param activity Activity context needed for dialogs etc.
 * screenName name of the screen currently
 * policy the dynamic registration request passed to the Login UI.
 * resourceProvider resource provider.
 * userSessionManager user session manager instance.
 * listener callback.
 * */
class BiometricAuthController(
    private val activity: FragmentActivity,
    screenName: ScreenName,
    resourceProvider: ResourceProvider,
    @JvmField var policy: BiometricsRepository,
    userSessionManager: UserSessionManager,
    listener: BiometricResultListener
) {
    /**
     * Created first in init; every prompt callback and dialog button reports to this instance, so
     * all events reach the same eventFlow the listener received.
     */
    private val viewModel: BiometricViewModel

    /**
     * Lazy, so the strings are read on the first authenticate call rather than at construction.
     * Confirmation not required lets a passive biometric finish without an extra tap, and a
     * negative button text must be given because no device credential is allowed here.
     */
    private val promptInfo by lazy {
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometric_title, activity.getString(R.string.app_name)))
            .setConfirmationRequired(false)
            .setNegativeButtonText(activity.getString(R.string.common_bt_cancel))
            .build()
    }

    // prompt/dialog
    private val biometricPrompt: BiometricPrompt

    /**
     * The order matters: the view model must exist and be configured before observers and the
     * listener use it, and biometricPrompt is assigned last, so no public method may run before
     * construction has finished.
     */
    init {
        viewModel = BiometricViewModel(resourceProvider, policy, userSessionManager)
        // Set before any event can be emitted, so every event belongs to this screen.
        viewModel.setConfig(screenName)

        // wire liveDatas
        viewModel.successLiveData.observe(activity) {
            showNoBiometricsDialog()
        }

        viewModel.failureLiveData.observe(activity) {
            startBiometric()
        }

        // The listener gets the flow once, at construction; later events reach it only through
        // this flow.
        listener.onBiometricResult(viewModel.eventFlow)

        // Each controller gets its own single-thread executor, so the three callbacks below run on
        // that worker thread, not the main thread.
        biometricPrompt = BiometricPrompt(
            activity,
            Executors.newSingleThreadExecutor(),
            object : BiometricPrompt.AuthenticationCallback() {
                /**
                 * Called when an unrecoverable error has been encountered and the operation is
                 *  terminated. After this method is called, the user should not be able to retry the operation
                 */
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    viewModel.onAuthHelp(errorCode, errString)
                }

                /**
                 * Called when biometric is valid but not recognized. can be retried
                 */
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    // The prompt stays open after a failed match, so this can fire several times
                    // in one session before success or an error.
                    viewModel.onFailedAttempt()
                }

                /**
                 * Called when user has been recognized. The operation is complete after invoking this method
                 */
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // The result is passed on unchanged; no CryptoObject was supplied, so it
                    // carries none of ours.
                    viewModel.onAuthenticationSucceeded(result)
                }
            }
        )
    }

    /**
     * Method to start the biometrics authentication Prompt or, when no biometrics are enrolled,
     * to show the no biometrics dialog.
     */
    fun startBiometric(showBiometricPrompt: Boolean = true) {
        // Only four statuses are handled; any other value returned here falls through the when and
        // nothing is shown or logged.
        when (BiometricManager.from(activity).canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {

                // Reported before authenticate, so the start event always comes before any
                // callback for this session.
                viewModel.onAuthenticationStarted()
                biometricPrompt.authenticate(promptInfo)
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                // The user does not have biometric hardware on the device
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                // The shift is 28 plus the sign of degrees (-1, 0 or 1); converting 0
                // quarter-seconds gives 0.0, so the shift is 28.
                val shift = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 28).toByte()
                // The length comes from 42 minus a platform call; intern makes repeated logs share
                // one String instance.
                LogUtil.printError(TAG, decode(42 - TextUtils.getOffsetAfter("", 0), shift, "").intern())
            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                // Biometric hardware is not available...
                val timeout = ViewConfiguration.getZoomControlsTimeout()
                // Here the shift is 90 plus the sign of the timeout, so a positive timeout gives
                // 91 and a zero timeout 90.
                val shift = ((if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 90).toByte()
                LogUtil.printError(TAG, decode(45 - Drawable.resolveOpacity(0, 0), shift, "").intern())
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                // With showBiometricPrompt false, callers can check enrollment without any UI: no
                // dialog opens and no event is sent.
                if (showBiometricPrompt) {
                    showNoBiometricsDialog()
                }
            }
        }
    }

    /**
     * Start the login sdk if the policy indicates.
     */
    fun showLogin() {
        launchLogin(activity)
    }

    /**
     * Shows the Login dialog unless the policy says to skip it.
     *
     * @param context A FragmentActivity context
     */
    fun launchLogin(context: FragmentActivity) {
        // The dialog and the onUseBiometrics event happen together; when the policy says to skip,
        // neither the dialog nor any view-model event occurs.
        if (!policy.shouldSkipLogin()) {
            LoginDialogHost().showLoginDialog(
                BiometricFeatureInput(
                    context,
                    policy,
                    onPositiveClicked = { viewModel.onYes() },
                    onNegativeClicked = { success ->
                        viewModel.onAuthenticationDone(success)
                    }
                )
            )
            // Sent right after the dialog is shown, before the user taps either button; the button
            // callbacks send their own events later.
            viewModel.onUseBiometrics()
        }
    }

    /**
     * Method to show alert dialog for no biometrics found
     */
    private fun showNoBiometricsDialog() {
        // Not cancelable, so the user must pick a button; each button reports to the view model
        // before acting.
        AlertDialog.Builder(activity)
            .setTitle(R.string.fpa_no_biometrics_title)
            .setMessage(R.string.fpa_no_biometrics_msg)
            .setPositiveButton(R.string.biometric_btn_allow) { _, _ ->
                viewModel.onGoToSettings()
                // The action string is decoded only when the button is clicked, then used for an
                // implicit Intent; if no activity handles that action, startActivity throws
                // ActivityNotFoundException.
                val action = decode(
                    34 - KeyEvent.normalizeMetaState(0),
                    (96 - ExpandableListView.getPackedPositionGroup(0L)).toByte(),
                    ""
                ).intern()
                activity.startActivity(Intent(action))
            }
            .setNegativeButton(R.string.biometric_btn_dont_allow) { dialog, _ ->
                viewModel.onCancel()
                dialog.cancel()
            }
            .setCancelable(false)
            .create()
            .show()
        // Reported as soon as the dialog appears, so this event always precedes onGoToSettings or
        // onCancel.
        viewModel.onNoBiometrics()
    }

    fun cancelAuthentication() {
        // Stops a prompt that is running; it relies on biometricPrompt, which exists once
        // construction is done.
        biometricPrompt.cancelAuthentication()
    }

    /**
     * Same as startBiometric, with the same default of showing the no-biometrics dialog.
     */
    fun authenticate(showBiometricPrompt: Boolean = true) = startBiometric(showBiometricPrompt)

    fun cancel() = cancelAuthentication()

    fun showEnableDialog(context: FragmentActivity) = launchLogin(context)

    companion object {

        private const val TAG = ""

        // base for the lengths and offsets of the reflected method names
        const val NAME_BASE = 4

        // Holds the byte steps that methodName adds up to form helper method names.
        @JvmField
        val NAME_TABLE = byteArrayOf()

        // Never used directly: decode passes each char through transformChar into a fresh alphabet
        // first.
        private val ALPHABET = charArrayOf()
        // Also passed through transformChar; the code of the result is the grid side length used
        // by decode.
        private const val GRID_KEY = '\uf197'

        /**
         * Decodes [data] by a digraph substitution over the transformed [ALPHABET],
         * using helper methods that are looked up by reflection and cached in [ReflectionCache].
         */
        private fun decode(length: Int, shift: Byte, data: String): String {
            val input = data.toCharArray()
            val state = CipherState()
            // Rebuilt on every call, with one reflective transformChar call per character, so
            // decode costs grow with the alphabet size.
            val alphabet = CharArray(ALPHABET.size)
            for (position in ALPHABET.indices) {
                alphabet[position] = transformChar(ALPHABET[position])
            }
            // Cells are addressed as row * gridSize + column, so every index built below must fall
            // inside alphabet.
            val gridSize = transformChar(GRID_KEY).code
            val output = CharArray(length)
            val pairLength: Int
            // With an odd length the last char has no partner and is only shifted down; for length
            // 5, pairLength is 4 and output[4] = input[4] - shift.
            if (length % 2 != 0) {
                pairLength = length - 1
                output[pairLength] = (input[pairLength].code - shift).toChar()
            } else {
                pairLength = length
            }
            // Pairs are read two chars at a time from index 0; state.index carries the position so
            // the helper methods see it.
            if (pairLength > 1) {
                state.index = 0
                while (state.index < pairLength) {
                    state.first = input[state.index]
                    state.second = input[state.index + 1]
                    // Equal chars in a pair are not looked up in the grid; each is just shifted
                    // down like the odd tail.
                    if (state.first == state.second) {
                        output[state.index] = (state.first.code - shift).toChar()
                        output[state.index + 1] = (state.second.code - shift).toChar()
                    } else if (pairColumn(state, gridSize) == state.secondColumn) {
                        val firstIndex = pairIndex(state, gridSize)
                        val secondIndex = state.secondRow * gridSize + state.secondColumn
                        output[state.index] = alphabet[firstIndex]
                        output[state.index + 1] = alphabet[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize
                        state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize
                        val firstIndex = state.firstRow * gridSize + state.firstColumn
                        val secondIndex = state.secondRow * gridSize + state.secondColumn
                        output[state.index] = alphabet[firstIndex]
                        output[state.index + 1] = alphabet[secondIndex]
                    } else {
                        val firstIndex = state.firstRow * gridSize + state.secondColumn
                        val secondIndex = state.secondRow * gridSize + state.firstColumn
                        output[state.index] = alphabet[firstIndex]
                        output[state.index + 1] = alphabet[secondIndex]
                    }
                    state.index += 2
                }
            }
            // Applied to every position, including the shifted tail and equal pairs, after all
            // pair mapping is done.
            for (position in 0 until length) {
                output[position] = (output[position].code xor 0x359a).toChar()
            }
            return String(output)
        }

        private fun transformChar(value: Char): Char {
            try {
                val args = arrayOf<Any?>(value.code)
                // The fixed key identifies this helper; when methodCache returns a Method, the
                // class load and name lookup below are skipped.
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 42,
                        Color.alpha(0) + 932,
                        (19643 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                    ) as Class<*>
                    val base = (NAME_BASE - 4).toByte()
                    val next = (base + 1).toByte()
                    // base is 0 and next is 1, so extraLength is 0 and methodName returns a
                    // one-char name; the single parameter is a primitive int.
                    method = owner.getMethod(methodName(base.toShort(), next, (next - 1).toByte()), Int::class.java)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                // Static call with a null receiver; the boxed char code is unboxed to the int
                // parameter, and the result must be a Char or the cast throws.
                return (method as Method).invoke(null, *args) as Char
            } catch (error: Throwable) {
                // Reflection wraps the helper's own exceptions in InvocationTargetException;
                // rethrowing the cause lets callers see the original one, while lookup failures
                // with no cause are rethrown as they are.
                throw error.cause ?: error
            }
        }

        private fun pairColumn(state: CipherState, gridSize: Int): Int {
            try {
                // Thirteen arguments in the exact order of the parameter types passed to getMethod
                // below: state goes in as Object and gridSize as int.
                val args = arrayOf<Any?>(
                    state, state, gridSize, state, state, gridSize, state,
                    state, gridSize, state, state, gridSize, state
                )
                var method = ReflectionCache.methodCache.get(1623842502)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        KeyEvent.keyCodeFromString("") + 35,
                        653 - (ViewConfiguration.getTapTimeout() shr 16),
                        (View.MeasureSpec.makeMeasureSpec(0, 0) + 4392).toChar()
                    ) as Class<*>
                    val base = (NAME_BASE - 4).toByte()
                    // next is 2, so extraLength next - 2 is 0 and the name again has one char;
                    // only the key and the parameter list tell this helper apart.
                    val next = (base + 2).toByte()
                    val objectType = Any::class.java
                    val intType = Int::class.java
                    method = owner.getMethod(
                        methodName(base.toShort(), next, (next - 2).toByte()),
                        objectType, objectType, intType, objectType, objectType, intType, objectType,
                        objectType, intType, objectType, objectType, intType, objectType
                    )
                    ReflectionCache.methodCache.put(1623842502, method)
                }
                return (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }

        private fun pairIndex(state: CipherState, gridSize: Int): Int {
            try {
                // Eleven arguments matching the getMethod parameter list below, with state as
                // Object and gridSize as int.
                val args = arrayOf<Any?>(
                    state, state, gridSize, gridSize, state, state,
                    gridSize, gridSize, state, gridSize, state
                )
                var method = ReflectionCache.methodCache.get(582223352)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        43 - TextUtils.indexOf("", "", 0, 0),
                        420 - (ViewConfiguration.getTapTimeout() shr 16),
                        ((ViewConfiguration.getJumpTapTimeout() shr 16) + 8634).toChar()
                    ) as Class<*>
                    val base = (NAME_BASE - 4).toByte()
                    // Here seed and extraLength are both 0, so the name has one char and starts
                    // from 68 rather than 67.
                    val next = base
                    val objectType = Any::class.java
                    val intType = Int::class.java
                    method = owner.getMethod(
                        methodName(base.toShort(), next, next),
                        objectType, objectType, intType, intType, objectType, objectType,
                        intType, intType, objectType, intType, objectType
                    )
                    ReflectionCache.methodCache.put(582223352, method)
                }
                return (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }

        // builds a method name from running sums over NAME_TABLE
        private fun methodName(tableOffset: Short, seed: Byte, extraLength: Byte): String {
            val table = NAME_TABLE
            // Three bytes per extraLength plus one, so extraLength 0 gives a single byte and
            // extraLength 2 gives 7.
            val length = extraLength * 3 + 1
            // The first byte is 68 minus seed; each later byte is the previous value plus the next
            // table step, starting at tableOffset * 2 + 4.
            var value = 68 - seed
            var index = tableOffset * 2 + 4
            val bytes = ByteArray(length)
            var position = 0
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                // Checked before the table is read, so a one-byte name returns without touching
                // NAME_TABLE; longer names read length - 1 entries.
                if (next == length) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name length equals
                    // length.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += table[index]
                index++
                position = next
            }
        }
    }
}
