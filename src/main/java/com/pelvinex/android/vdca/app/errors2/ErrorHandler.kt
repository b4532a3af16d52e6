/*
 * Turns the outcome of a network call into error handling the user sees. show picks a branch from
 * the CallResult subtype and builds an ApiError from default text, the server payload or a request
 * handler. dispatchError then chooses a dialog, alert, logout or activity finish from the error's
 * ErrorType. A user set in AppInitializer.secondaryStore, mirrored in userSet, records whether the
 * sign-in notice was given. Preference keys, log text and reflected method names come from decode
 * and decodeMethodName, which combine a character table, per-position reflected transforms,
 * rotation, reversal and shifting.
 */
package com.pelvinex.android.vdca.app.errors2

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AlertDialog
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.analytics.AnalyticsEvent
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.AbandonmentEvent
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.fj.ApiErrorResponse
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.interfaces.Marker as Marker2
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import java.util.HashSet

/**
 * As a Kotlin object, its mutable state (userSet, isForgotUsernameDialogShown, charTable) is
 * shared by every caller for the life of the process.
 */
object ErrorHandler {

    // Decoder tables; declared first so they are ready for the decoded constants below
    private val keyBytes: ByteArray? = byteArrayOf()
    private val keySeed: Int = 17
    /**
     * When non-null, decode passes each entry through a reflected per-character map before
     * slicing; decode reads this field on each call but never reassigns it.
     */
    private var charTable: CharArray? = charArrayOf()

    /**
     * Computed during object initialization, so any exception thrown by decode here surfaces as a
     * failure to initialize ErrorHandler itself.
     */
    private val X_CONTENT_META: String = arrayOfNulls<Any>(1).let {
        decode("", true, intArrayOf(), it)
        (it[0] as String).intern()
    }

    private val TAG = ""

    /**
     * Cached flag for whether the current user's secondary string is in the stored set;
     * handleUsernameState refreshes it and keeps the old value only when the store returns null.
     */
    private var isForgotUsernameDialogShown = false
    /**
     * Written back whole to the secondary store after each add or remove, but never loaded from
     * it; it starts empty in each process.
     */
    private val userSet: MutableSet<String> = HashSet<String>()

    /* Routes a failed call result to the matching error UI */
    @JvmStatic
    fun show(activity: Activity?,
             result: CallResult?,
             errorType: ErrorType = ErrorType.DEFAULT,
             performSignOffOnLeftAction: Boolean = false,
             requestHandler: BaseRequestHandler? = null,
             sessionListener: Marker2? = null) {

        // A null or finishing activity gets no UI, and nothing is logged or stored either.
        if (activity == null || activity.isFinishing) {
            return
        }

        // Default error built from the localized technical-error text and the caller's errorType,
        // so every branch below has a message even when the result brings none.
        var apiError = ApiError(LocaleManager.getStringRes(R.string.technical_error_message), errorType)

        when(result) {
            is CallResult.Success -> {
                // The status code is set before the payload check; if the payload is an
                // ApiErrorResponse, the error is rebuilt from it and this code is not carried
                // over.
                apiError.statusCode = result.code
                result.payload?.let {
                    if (it is ApiErrorResponse) {
                        apiError = ApiError(it.errorResponse, errorType)
                    }
                }
                dispatchError(activity, apiError, result.requestType, performSignOffOnLeftAction, sessionListener)
            }

            is CallResult.Error -> {
                if (requestHandler != null) {
                    // The handler may map the failure to its own ApiError; a null return keeps the
                    // default.
                    apiError = requestHandler.handle(result) ?: apiError
                }
                dispatchError(activity, apiError, result.requestType, performSignOffOnLeftAction, sessionListener)
            }

            is CallResult.Cancelled -> {
                // Cancelled and Loading skip dispatchError, so errorType matters here only if it
                // is FATAL_MODAL_TERMINATE, which makes the modal's button sign off.
                showFatalModal(activity, apiError)
                    return
            }

            is CallResult.Loading -> {
                showFatalModal(activity, apiError)
                return
            }

            is CallResult.Idle -> {
                // Idle ignores the built apiError and shows a critical alert with the
                // network-unavailable text, passing false as the last argument.
                val errorMessage = LocaleManager.getStringRes(R.string.error_network_unavailable_try_again)
                AlertManager.showAlert(activity, errorMessage, AlertManager.ErrorSeverity.CRITICAL, false)
                return
            }

            else -> {
                // Any other subtype only logs the decode output to HttpLogger and shows no UI.
                val logMessage = arrayOfNulls<Any>(1)
                decode("", true, intArrayOf(), logMessage)
                HttpLogger.logError((logMessage[0] as String).intern())
                return
            }

        }
    }

    /**
     * The reaction is chosen from apiError.errorType alone; apiRequest and sessionListener are
     * used only by FATAL_MESSAGE_SIGN_IN, and performSignOffOnLeftAction only by FATAL_MESSAGE.
     */
    private fun dispatchError(activity: Activity,
                              apiError: ApiError,
                              apiRequest: ApiRequest,
                              performSignOffOnLeftAction: Boolean,
                              sessionListener: Marker2?) {
       when(apiError.errorType) {
           ErrorType.FATAL_MODAL -> {
               showFatalModal(activity, apiError)
           }

           ErrorType.FATAL_MODAL_TERMINATE -> {
               // Same call as FATAL_MODAL; the difference lies inside showFatalModal, which checks
               // for FATAL_MODAL_TERMINATE to enable sign-off on the button.
               showFatalModal(activity, apiError)
           }

           ErrorType.FATAL_MESSAGE -> {
               // Removes the current user from userSet and persists the set before alerting, so
               // the stored set no longer lists this user.
               userSet.remove(SecurePrefs.getSecondaryString())
               val storeKey = arrayOfNulls<Any>(1)
               decode("", true, intArrayOf(), storeKey)
               AppInitializer.secondaryStore.putStringSet2((storeKey[0] as String).intern(), userSet)
               showCriticalError(activity, apiError, performSignOffOnLeftAction)
           }

           ErrorType.FATAL_MESSAGE_SIGN_IN -> {
               // Without a listener, nothing is shown and the store is not updated.
               if (sessionListener == null) return
               handleUsernameState(activity, apiRequest, apiError, sessionListener)
           }

           ErrorType.FATAL_MODAL_SIGNOUT -> {
               // performLogout runs inside the callback passed to showErrorDialog, not
               // immediately.
               SessionHelper.showErrorDialog(activity, messageOf(apiError)) {
                   SessionHelper.performLogout(activity)
                   return@showErrorDialog true
               }
           }

           ErrorType.FATAL_MODAL_FORGOT_PASSWORD_FLOW -> {
               SessionHelper.showErrorDialog(activity, messageOf(apiError)) {
                   // Passes FORGOT_PASSWORD_FLOW's name as the logout argument, unlike the plain
                   // sign-out branch.
                   SessionHelper.performLogout(activity, ErrorCode.FORGOT_PASSWORD_FLOW.name)
                   return@showErrorDialog true
               }
           }

           ErrorType.FATAL_MESSAGE_FORGOT_USERNAME -> {
                // No message is shown; the activity closes and reports RESULT_OK to whoever
                // started it for a result.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
           }

           // The activity finishes only from the dialog callback.
           ErrorType.FINISH_ACTIVITY_ON_ERROR -> SessionHelper.showErrorDialog(activity, messageOf(apiError)) {
               activity.finish()
               return@showErrorDialog true
           }

           ErrorType.DEFAULT -> {
               showFatalModal(activity, apiError)
           }

       }
    }

    /**
     * Example: with a non-empty request parameter and the user missing from the stored set, the
     * user is added and stored but no alert shows. On the next such error the stored set contains
     * the user, so the alert shows. An empty parameter removes the user and alerts at once.
     */
    private fun handleUsernameState(activity: Activity,
                                    apiRequest: ApiRequest,
                                    apiError: ApiError,
                                    sessionListener: Marker2) {

        val storedKey = arrayOfNulls<Any>(1)
        decode("", true, intArrayOf(), storedKey)
        // A null stored set leaves the previous in-memory flag as it was rather than resetting it
        // to false.
        isForgotUsernameDialogShown = AppInitializer.secondaryStore.getStringSet((storedKey[0] as String).intern())?.run {
                    this.contains(SecurePrefs.getSecondaryString())
                } ?: isForgotUsernameDialogShown
        val requestKey = arrayOfNulls<Any>(1)
        decode("", true, intArrayOf(), requestKey)
        val requestValue = apiRequest.getParameter((requestKey[0] as String).intern())

        // The cast lets TextUtils.isEmpty treat null and empty alike, so both take the else
        // branch.
        if (!TextUtils.isEmpty(requestValue as CharSequence?)) {
            if(!isForgotUsernameDialogShown) {
                userSet.add(SecurePrefs.getSecondaryString())
                val storeKey = arrayOfNulls<Any>(1)
                decode("", true, intArrayOf(), storeKey)
                AppInitializer.secondaryStore.putStringSet2((storeKey[0] as String).intern(), userSet)
            } else {
                AlertManager.showAlert(activity, messageOf(apiError), AlertManager.ErrorSeverity.CRITICAL, true)
            }
        } else {
            userSet.remove(SecurePrefs.getSecondaryString())
            val storeKey = arrayOfNulls<Any>(1)
            decode("", true, intArrayOf(), storeKey)
            AppInitializer.secondaryStore.putStringSet2((storeKey[0] as String).intern(), userSet)
            AlertManager.showAlert(activity, messageOf(apiError), AlertManager.ErrorSeverity.CRITICAL, true)
        }
    }

    private fun showCriticalError(activity: Activity,
                                  apiError: ApiError,
                                  performSignOffOnLeftAction: Boolean) {
        AlertManager.showAlert(activity, messageOf(apiError), AlertManager.ErrorSeverity.CRITICAL, performSignOffOnLeftAction)
    }

    /**
     * Only FATAL_MODAL_TERMINATE enables sign-off; every other type gets a dialog whose button
     * just dismisses it.
     */
    private fun showFatalModal(activity: Activity?, apiError: ApiError?) {
        activity?.run {
            // Because run is inline, this return exits showFatalModal itself.
            if (apiError == null) return
            val performSignOff = apiError.errorType == ErrorType.FATAL_MODAL_TERMINATE
            createDialog(this, messageOf(apiError), performSignOff)
        }
    }

    /**
     * Returns the shown dialog, or null when the activity is null or finishing; showFatalModal
     * ignores the return value.
     */
    private fun createDialog(activity: Activity?, message: String, performSignOffOnLeftAction: Boolean = false, listener: View.OnClickListener? = null): AlertDialog? {

        if (activity != null && !activity.isFinishing) {
            val dialog = DialogFactory.createDialog(DialogFactory.DialogType.GENERIC_API_ERROR_HANDLE_DIALOG, activity)

            dialog.setMessage(message)

            // Default positive-button action: dismiss, then, if sign-off is requested, track an
            // abandonment event, clear SecurePrefs and log out with USER_ACCOUNT_HOLD_DENY, in
            // that order.
            val onHoldDeny = View.OnClickListener { view: View ->
                dialog.dismiss()
                if (performSignOffOnLeftAction) {
                    val analyticsEventData = AnalyticsEvent.AnalyticsEventBuilder().build()
                    SessionManager.instance.track(AbandonmentEvent(analyticsEventData))
                    SecurePrefs.clearAll()
                    SessionHelper.performLogout(activity, ErrorCode.USER_ACCOUNT_HOLD_DENY.name)
                }
            }

            // AlertDialog creates its buttons only when shown, so the button is fetched in the
            // show listener; replacing its click listener also removes the built-in dismiss, so a
            // custom listener must dismiss the dialog itself.
            val onShowListener = DialogInterface.OnShowListener { di: DialogInterface ->
                val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                button?.setOnClickListener(listener ?: onHoldDeny)
            }

            dialog.setOnShowListener(onShowListener)

            return dialog.apply {
                show()
            }
        }

        return null
    }

    private fun messageOf(apiError: ApiError): String {
        // Only exactly -1 falls back to messageString; any other id, even 0, is looked up as a
        // resource.
        return if (apiError.stringResourceId != -1) {
            LocaleManager.getStringRes(apiError.stringResourceId)
        } else {
            apiError.messageString
        }
    }

    /* Decodes an obfuscated string literal into defaultResult[0] */
    private fun decode(s: String?, d: Boolean, i: IntArray, defaultResult: Array<Any?>) {
        val input: ByteArray? = s?.toByteArray(charset(""))
        val state2 = DecodeState2()
        // i must hold at least four entries: a start offset into the table, the output length, a
        // shift subtracted from every char, and a rotation length.
        val l = i[0]
        val size = i[1]
        val initialChar = i[2]
        val rotationLength = i[3]
        // Stage one maps each table char through a reflected single-int method, rebuilding the
        // mapped table on every call instead of keeping it.
        var stage1 = charTable
        if (stage1 != null) {
            val mapped = CharArray(stage1.size)
            var j = 0
            while (j < stage1.size) {
                val sourceChar = stage1[j]
                val charValue = try {
                    // Each reflected method is resolved once through ReflectionCache.loadClass and
                    // getMethod, then stored under a fixed integer key, so later calls skip the
                    // lookup.
                    var method = ReflectionCache.methodCache[423229220]
                    if (method == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val complex = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            35 - KeyEvent.keyCodeFromString(""),
                            (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 574,
                            (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[423229220] = method
                    }
                    (method as Method).invoke(null, sourceChar.code) as Char
                } catch (e: Throwable) {
                    // Unwraps the InvocationTargetException thrown by Method.invoke so the
                    // target's own exception propagates.
                    throw e.cause ?: e
                }
                mapped[j] = charValue
                j++
            }
            stage1 = mapped
        }
        var stage2 = CharArray(size)
        // Copies size chars starting at offset l, so the table must hold at least l + size
        // entries.
        System.arraycopy(stage1, l, stage2, 0, size)
        if (input != null) {
            val tempCombinedBytes = CharArray(size)
            // Each output char depends on the previous output char, starting from U+0000, so
            // positions must be processed in order.
            var previousChar = '\u0000'
            state2.position = 0
            while (state2.position < size) {
                val index = state2.position
                val currentChar = stage2[state2.position]
                // An input byte of 1 at a position selects one reflected two-argument transform;
                // any other value selects the other.
                if (input[state2.position] == 1.toByte()) {
                    tempCombinedBytes[index] = try {
                        var method = ReflectionCache.methodCache[-1905454141]
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 42,
                                View.MeasureSpec.getSize(0) + 463,
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 6, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1905454141] = method
                        }
                        (method as Method).invoke(null, currentChar.code, previousChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    tempCombinedBytes[index] = try {
                        var method = ReflectionCache.methodCache[-1406121603]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                TextUtils.indexOf("", '0', 0) + 139,
                                View.combineMeasuredStates(0, 0).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 5, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1406121603] = method
                        }
                        (method as Method).invoke(null, currentChar.code, previousChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The next position sees this position's output, not its input.
                previousChar = tempCombinedBytes[state2.position]
                // Advances the decode position
                try {
                    var method = ReflectionCache.methodCache[1119696765]
                    if (method == null) {
                        val complex = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            View.MeasureSpec.getSize(0) + 35,
                            (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) + 505,
                            (63367 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 2, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1119696765] = method
                    }
                    (method as Method).invoke(null, state2, state2)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            stage2 = tempCombinedBytes
        }
        // Left rotation by rotationLength: for size 5 and rotation 2, ABCDE becomes CDEAB.
        if (rotationLength > 0) {
            val rotated = CharArray(size)
            System.arraycopy(stage2, 0, rotated, 0, size)
            System.arraycopy(rotated, 0, stage2, size - rotationLength, rotationLength)
            System.arraycopy(rotated, rotationLength, stage2, 0, size - rotationLength)
        }
        // Reversal comes after rotation, so with d true the example above ends as BAEDC.
        if (d) {
            val reversed = CharArray(size)
            state2.position = 0
            while (state2.position < size) {
                reversed[state2.position] = stage2[size - state2.position - 1]
                state2.position++
            }
            stage2 = reversed
        }
        // Subtracts i[2] from each char only when it is positive; a zero or negative shift is
        // skipped.
        if (initialChar > 0) {
            state2.position = 0
            while (state2.position < size) {
                stage2[state2.position] = stage2[state2.position] - i[2]
                state2.position++
            }
        }
        defaultResult[0] = String(stage2)
    }

    /* Builds a reflected method name from keyBytes */
    private fun decodeMethodName(secret: Byte, b: Short, n: Int, result: Array<Any?>) {
        // With secret 0, k1 is 3 and k2 starts at 110 + b; length is n * 3 + 1, so n = 0, as in
        // every call here, yields a one-byte name.
        val k1 = 3 - 2 * secret
        var k2 = 110 + b

        val length = n * 3 + 1
        val dest = ByteArray(length)
        val last = length - 1
        // k1 is subtracted from k2 only when keyBytes is null; with secret 0 that lowers k2 by 3.
        if (keyBytes == null) {
            k2 = -k1 + k2
        }

        damnsimpleencoder(k1, k2, 0, dest, keyBytes, last)
        // ISO-8859-1 maps each byte to one char, so the name has exactly length chars.
        result[0] = String(dest, Charsets.ISO_8859_1)
    }

    /**
     * Writes kk2 as a byte at index ii, then increments kk1, subtracts source[kk1] from kk2 and
     * recurses on the next index. Recursion stops once index last is written, so with last 0 only
     * the starting k2 is written and source is never read.
     */
    private fun damnsimpleencoder(k1: Int, k2: Int, i: Int, dest: ByteArray, source: ByteArray?, last: Int) {
        var kk1 = k1
        var kk2 = k2
        var ii = i
        dest[ii] = kk2.toByte()
        if (ii == last) return
        kk1++
        ii++
        kk2 -= source!![kk1]
        damnsimpleencoder(kk1, kk2, ii, dest, source, last)

    }
}
