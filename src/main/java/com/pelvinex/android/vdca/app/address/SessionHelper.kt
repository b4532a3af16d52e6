/*
 * Collects app-wide helpers for a card app: logout and session teardown, error dialogs, network
 * and emulator checks, account masking, and keyboard, clipboard and display utilities, plus
 * private routines that turn encoded data into strings the other methods use. Logout runs from
 * performLogout, its aliases, or onSessionExpired in the foreground, through token revocation and
 * the clearing of the gateway, card cache, session store and credentials, and ends in
 * startLoginActivity. Many string constants, such as extra names, system service names and log
 * messages, come from decryptTextA, decryptTextB or decryptLogMessage. Those routines look up
 * helper methods by reflection and keep them in ReflectionCache. The init block runs on first use
 * of the object and hooks screen-security and inactivity-timer callbacks into global registries.
 */
package com.pelvinex.android.vdca.app.address

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.InputFilter
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.mep.login.NewLoginActivity
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics3.ScreenFlow
import com.pelvinex.android.vdca.app.cipher.BlockCursor
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.cipher.TableCursor
import com.pelvinex.android.vdca.app.core.CardCache
import com.pelvinex.android.vdca.app.core.SessionStore
import com.pelvinex.android.vdca.app.credentials.CredentialStore
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.gateway.MepGateway
import com.pelvinex.android.vdca.app.card2.CardProfile
import com.pelvinex.android.vdca.app.card2.AlertThresholdType as OfferingType
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo
import com.pelvinex.android.vdca.tokenService.TokenLifecycleService
import com.pelvinex.android.vmcp.activities.WelcomeActivity
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.utilities.InteractionListener
import com.pelvinex.secureScreens.SecureScreenGuard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import java.text.NumberFormat
import java.util.Locale

@Suppress("TOO_MANY_FUNCTIONS", "LongParameterList", "TooManyFunctions")
object SessionHelper {

    /**
     * Byte table that decodeMethodName reads step values from for every byte of a name after the
     * first.
     */
    private var cipherBytes: ByteArray? = byteArrayOf()

    /**
     * Byte table that decodeTableMethodName subtracts from for every byte of a name after the
     * first.
     */
    private var tableBytes: ByteArray? = byteArrayOf()

    /**
     * Only its lowest bit is used, in decryptLogMessage, to choose the arguments of the first
     * method-name lookup.
     */
    private var tableSeed: Int = 255

    /**
     * Source characters for decryptLogMessage, read from the given offset; when empty that method
     * returns at once.
     */
    private val tableChars: CharArray = charArrayOf()

    /**
     * Passed unchanged as the third argument of the mixing call in decryptLogMessage.
     */
    private const val TABLE_KEY: Long = -2117448603479995429L

    /**
     * Feeds the shifted term of the second half-round mix in decryptTextA.
     */
    private val keyCharA: Char = '\u4383'

    /**
     * Feeds the shifted term of the first half-round mix in decryptTextA.
     */
    private val keyCharB: Char = '\ue671'

    /**
     * Last argument of the reflective step that rebuilds the left half in decryptTextA.
     */
    private val keyCharD: Char = '\u11bc'

    /**
     * Last argument of the reflective step that rebuilds the right half in decryptTextA.
     */
    private val keyCharF: Char = '\ue697'

    /**
     * Combined by XOR with a constant in decryptTextB and applied to every mapped character value.
     */
    private val keyLong: Long = -8856300884291919891L

    /**
     * Log tag returned by getTag and used by clearSessionState.
     */
    private val TAG = ""

    /**
     * Runs once, when the object is first accessed; until then neither callback below is
     * registered.
     */
    init {
        // On pause applySecureFlag sets FLAG_SECURE, which also keeps the window content out of
        // the recent-apps thumbnail; on resume only allowScreenshots runs.
        SecureScreenGuard.registry.add(object : SecureScreenGuard() {
            override fun onActivityPaused(activity: Activity) {
                SessionHelper.applySecureFlag(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                DeviceInfo.allowScreenshots(activity)
            }
        })

        // Every reported interaction restarts the session inactivity timer, so the idle timeout
        // counts from the last interaction.
        InteractionListener.registry.add(object : InteractionListener() {
            override fun onInteraction() {
                SessionStore.getInstance().inactivityTimer().restart()
            }
        })
    }

    /**
     * Shows the generic API error dialog; its positive button dismisses it and, for a non-null
     * targetActivity, starts that activity with CLEAR_TOP and NEW_TASK, finishing any activities
     * above an existing instance. A null target only dismisses.
     */
    @JvmStatic
    fun showErrorAndNavigate(
        activity: Activity,
        targetActivity: Class<out Activity>?,
        errorMessage: String
    ) {
        showErrorDialog(activity, errorMessage) {
            targetActivity?.let {
                val intent = Intent(activity, it)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
            // The returned value is not read by onPositiveClick.
            true
        }
    }

    fun showErrorDialog(
        activity: Activity,
        errorMessage: String,
        onPositiveAction: () -> Boolean
    ) {
        // The dialog type fixes layout and buttons; only the message is set here.
        val alertDialog = DialogFactory
            .create(DialogFactory.DialogType.GENERIC_API_ERROR_HANDLE_DIALOG, activity)
        alertDialog.setMessage(errorMessage)
        // AlertDialog buttons exist only once the dialog is shown, so the positive button is bound
        // in the show listener rather than before show().
        alertDialog.setOnShowListener { dialog: DialogInterface -> bindDialogButtons(alertDialog, onPositiveAction, dialog) }
        // Showing on a finishing activity would fail on its window token, so the dialog is skipped
        // and onPositiveAction never runs.
        if (!activity.isFinishing) alertDialog.show()
    }

    /**
     * Setting a click listener on the button overrides the dialog's own handling of it; if the
     * dialog has no positive button, nothing is bound.
     */
    private fun bindDialogButtons(alertDialog: AlertDialog, onPositiveAction: () -> Boolean, dialog: DialogInterface) {
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton?.setOnClickListener { v: View -> onPositiveClick(alertDialog, onPositiveAction, v) }
    }

    /**
     * Dismisses first, then runs the action; the action's Boolean result is ignored.
     */
    private fun onPositiveClick(alertDialog: AlertDialog, onPositiveAction: () -> Boolean, v: View) {
        alertDialog.dismiss()
        onPositiveAction()
    }

    // True when the reason is none of the token renewal, foreground timeout or password reset cases.
    private fun shouldRevokeSession(reason: String?): Boolean {
        // Comparisons ignore case; a null reason matches none of the three names and so returns
        // true, meaning the token is revoked. Example: "session_time_out_foreground" returns
        // false.
        return !reason.equals(ErrorCode.TOKEN_RENEWAL_OAUTH_FAILED.name, ignoreCase = true)
                && !reason.equals(ErrorCode.SESSION_TIME_OUT_FOREGROUND.name, ignoreCase = true)
                && !reason.equals(ErrorCode.PASSWORD_RESET.name, ignoreCase = true)
    }

    // Clear the SDK session unless the password is being reset.
    private fun clearSessionUnlessReset(reason: String?) {
        // Both a null reason and PASSWORD_RESET in any case skip the SDK disconnect; every other
        // reason, including USER_LOGOUT, clears it.
        if (reason != null && !reason.equals(ErrorCode.PASSWORD_RESET.name, ignoreCase = true)) clearSessionState()
    }

    // Tag the logout/timeout event for analytics.
    private fun handleLogoutReason(reason: String?) {
        // reason must be non-null and match an ErrorCode constant name exactly, case included,
        // because valueOf is case-sensitive unlike the checks above. USER_LOGOUT is tagged as a
        // logout flow and every other code as a timeout.
        val errorCode: ErrorCode = ErrorCode.valueOf(reason!!)
        val flowType =
            if (ErrorCode.USER_LOGOUT == errorCode) ScreenFlow.LOGOUT else ScreenFlow.TIMEOUT

        AnalyticsTracker.trackFlowStep(ScreenName.UNDEFINED.value, flowType)
    }

    // Build the login intent, attach the supplied reason, and start it.
    private fun startLoginActivity(context: Context, reason: String?, welcome: Boolean) {
        // welcome picks WelcomeActivity instead of the screen from createLoginIntent.
        val loginIntent =
            if (welcome) Intent(context, WelcomeActivity::class.java) else createLoginIntent(context)

        // NEW_TASK lets a non-activity context start the screen; together with CLEAR_TASK it
        // removes every existing activity in the task, so Back cannot return to signed-in screens.
        loginIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The reason is attached under a decoded extra name; a null reason is stored as a null
        // extra.
        loginIntent.putExtra(decryptTextB("", 20389), reason)
        // The user session is cleared just before the launch, also when reached through
        // launchSignIn without a full logout.
        SessionStore.getInstance().userSession().clear()
        context.startActivity(loginIntent)
    }

    /**
     * Runs the whole logout on an IO coroutine and returns at once. Reasons other than
     * token-renewal failure, foreground timeout and password reset first revoke the stored token.
     * The finally block then tears state down in a fixed order and launches sign-in even when
     * revocation throws. Defaults are USER_LOGOUT, an empty completion and the login screen rather
     * than the welcome screen.
     */
    @JvmStatic
    fun performLogout(
        context: Context,
        reason: String? = ErrorCode.USER_LOGOUT.name,
        onComplete: (() -> Unit)? = {},
        isWelcome: Boolean = false
    ) {
        // A new scope with no parent, so nothing cancels this work when the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (!shouldRevokeSession(reason)) {
                    // These three reasons only log and leave the token unrevoked.
                    DebugLog.printDebug(getTag(), "" + reason + "")
                } else {
                    revokeStoredToken()
                }
            } catch (e: Exception) {
                // Any exception from revocation is logged and swallowed; the finally block still
                // runs.
                DebugLog.printDebug(getTag(), decryptLogMessage(19696.toChar(), 87, 0))
            } finally {
                // Order: gateway and in-memory caches, stored credentials, SDK session, token
                // service, then analytics and navigation.
                clearSessionData()
                CredentialStore.getStore().clear()
                clearSessionUnlessReset(reason)
                context.stopService(Intent(context, TokenLifecycleService::class.java))
                handleLogoutReason(reason)
                startLoginActivity(context, reason, isWelcome)
                // Runs on an IO dispatcher thread after the sign-in screen is requested; a
                // completion that touches UI has to switch threads itself.
                onComplete?.invoke()
            }
        }
    }

    /**
     * Launches revocation in its own IO scope without waiting, so the finally steps of
     * performLogout, including clearing CredentialStore, may run before or during the revoke call.
     * Nothing is revoked when no token is stored.
     */
    private suspend fun revokeStoredToken() {
        val token = CredentialStore.getStore().storedToken()
        if (token != null) {
            CoroutineScope(Dispatchers.IO).launch { CredentialStore.getStore().revokeToken(token) }
        }
    }

    /**
     * Drops in-memory session state: gateway, card cache, session store, and the pay-in-store
     * runtime cache when that service is used. Stored credentials and the SDK session are
     * untouched; performLogout clears those separately.
     */
    @JvmStatic
    fun clearSessionData() {
        MepGateway.reset()
        CardCache.getInstance().clear()
        SessionStore.getInstance().reset()
        if (DeviceInfo.usesPayInStoreService()) {
            // A null holder result skips the clear.
            PayInStoreHolder.getPayInStore()?.clearRuntimeCache()
        }
    }

    /**
     * JvmOverloads lets Java call it with no argument. In the foreground with a context it logs
     * out with the foreground-timeout reason, which skips token revocation; otherwise it only sets
     * the launch-allowed flag and leaves the session in place.
     */
    @JvmStatic
    @JvmOverloads
    fun onSessionExpired(context: Context? = null) {
        if (ActivityTracker.isForeground && context != null) {
            performLogout(context, ErrorCode.SESSION_TIME_OUT_FOREGROUND.name)
            return
        }
        SessionStore.getInstance().launchState().setLaunchAllowed(true)
    }

    /**
     * Disconnects and then clears the VisaSdkManager session; an uninitialized lateinit property
     * in the manager is only logged, while other exceptions propagate.
     */
    private fun clearSessionState() {
        try {
            VisaSdkManager.getInstance().disconnect()
            VisaSdkManager.getInstance().clearSession()
        } catch (e: UninitializedPropertyAccessException) {
            DebugLog.printDebug(TAG, decryptTextB("", 47653))
        }
    }

    /**
     * Picks a density suffix for the device and substitutes it for the placeholder in a decoded
     * template. Low, medium and high share one value; xxxhigh and every unlisted density, such as
     * 420 or 560 dpi, share another.
     */
    @Deprecated(message = "")
    @JvmStatic
    fun getDensityKey(context: Context): String {
        val placeholder = decryptTextB("", 49711)
        val oldString = decryptTextA("", 27)
        val dpi = context.resources.displayMetrics.densityDpi
        val newString: String =
            when (dpi) {
                DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_HIGH ->
                    decryptTextB("", 63493)

                DisplayMetrics.DENSITY_XHIGH -> decryptTextB("", 44179)

                DisplayMetrics.DENSITY_XXHIGH -> decryptTextB("", 34919)

                DisplayMetrics.DENSITY_XXXHIGH -> decryptTextB("", 1987)

                else -> decryptTextB("", 1987)
            }

        // replace substitutes every occurrence of the placeholder, not only the first.
        return oldString.replace(placeholder, newString)
    }

    /**
     * True when the brand equals a decoded marker, the fingerprint contains that same marker, or
     * the product equals a second marker; the build values are lowercased with the default locale,
     * the markers are not.
     */
    @JvmStatic
    fun isEmulatorDevice(): Boolean {
        val decrypt = decryptTextB("", 4951)
        if (decrypt == Build.BRAND.lowercase(Locale.getDefault())) return true
        if (Build.FINGERPRINT.lowercase(Locale.getDefault()).contains(
                decryptTextB("", 4951))) return true
        if (decryptTextB("",
                17497) == Build.PRODUCT.lowercase(Locale.getDefault())) return true
        return false
    }

    /**
     * Looks up a resource by name and a decoded resource type in the app package; getIdentifier
     * returns 0 when nothing matches, and the platform offline-presence drawable is returned
     * instead.
     */
    @JvmStatic
    fun getResourceId(context: Context, name: String?): Int {
        val id = context.resources.getIdentifier(name,
            decryptTextB("", 22567),
            context.packageName)
        return if (id != 0) id else android.R.drawable.presence_offline
    }

    /**
     * Uses the default locale at call time, so symbol and grouping follow the device setting.
     */
    @JvmStatic
    fun getCurrencyFormat(): NumberFormat {
        return NumberFormat.getCurrencyInstance()
    }

    /**
     * A null context gives an empty string. Otherwise the session token is returned, joined to
     * token through the literal between them when both are non-empty; an empty or null session
     * token is returned as it is and token is ignored, so token is never returned alone.
     */
    @JvmStatic
    fun getSessionValue(context: Context?, token: String?): String? {
        if (context == null) {
            return ""
        }
        val userSession = SessionStore.getInstance().userSession().credentials().token()
        if (!TextUtils.isEmpty(userSession)) {
            return if (!TextUtils.isEmpty(token)) {
                userSession + "" + token
            } else {
                userSession
            }
        }
        return userSession
    }

    /**
     * False when there is no active network or its capabilities are unavailable; otherwise true
     * only for Wi-Fi, cellular, Ethernet or Bluetooth transports. Only the transport is checked,
     * not whether the network has working internet.
     */
    @JvmStatic
    fun hasNetwork(context: Context): Boolean {
        // a service whose hidden name is not in these sources is found by the type it is cast to
        val cm = (context.getSystemService(
            decryptTextA("", 12)
        ) ?: context.getSystemService(ConnectivityManager::class.java))!! as ConnectivityManager
        val activeNet = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(activeNet) ?: return false

        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    }

    /**
     * Maps the no-balance text, compared ignoring case, to the not-available text, null or empty
     * input to an empty string, and returns anything else unchanged, so the result is never null.
     * Example: "n/a" in any case, if that is the no-balance string, becomes
     * quick_balance_not_available.
     */
    @JvmStatic
    fun getBalanceTextOrDefault(context: Context, balance: String?): String? {
        var resultBalance = balance
        resultBalance = if (resultBalance != null && resultBalance.equals(
                context.getString(R.string.quick_access_no_balance_text),
                ignoreCase = true
            )
        ) context.getString(R.string.quick_balance_not_available) else if (TextUtils.isEmpty(
                resultBalance
            )
        ) "" else resultBalance
        return resultBalance
    }

    /**
     * startLoginActivity uses this for the non-welcome path, and createSignInIntent returns it
     * directly.
     */
    @JvmStatic
    fun createLoginIntent(context: Context): Intent {
        return NewLoginActivity.newIntent(context)
    }

    /**
     * Themed lookup; an unknown id throws Resources.NotFoundException.
     */
    @JvmStatic
    fun getDrawableById(context: Context, id: Int): Drawable {
        return context.resources.getDrawable(id, context.theme)
    }

    /**
     * Called from the pause callback registered in init as well as directly.
     */
    fun applySecureFlag(activity: Activity) {
        // allowScreenshots clears the flag again where screenshots are allowed.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        DeviceInfo.allowScreenshots(activity)
    }

    /**
     * Appends filter after the existing ones and keeps their order, because assigning filters
     * replaces the whole array. Example: [lengthFilter, capsFilter] becomes [lengthFilter,
     * capsFilter, filter].
     */
    @JvmStatic
    fun addInputFilter(editText: EditText, filter: InputFilter?) {
        val current = editText.filters
        if (current == null) {
            editText.filters = arrayOf(filter)
            return
        }
        val result = arrayOfNulls<InputFilter>(current.size + 1)
        System.arraycopy(current, 0, result, 0, current.size)
        result[current.size] = filter
        editText.filters = result
    }

    /**
     * True as soon as any service offering is of transaction-threshold, card-not-present or
     * international-transaction type; false when none is, including a card with no offerings.
     */
    @JvmStatic
    fun hasThresholdTransaction(card: CardProfile): Boolean {
        for (so in card.serviceOfferings) {
            if (OfferingType.TRANSACTION_THRESHOLD == so.offeringType) {
                return true
            }
            if (OfferingType.CARD_NOT_PRESENT == so.offeringType || OfferingType.INTERNATIONAL_TRANSACTION == so.offeringType) {
                return true
            }
        }
        return false
    }

    /**
     * Splits account by a decoded separator, masks only the first part and joins it to the second
     * part through the literal between them; later parts are dropped, and the separator must occur
     * so that temp[1] exists. Lengths of three or more keep the first and last characters, length
     * two keeps only the first, length one keeps none. With '*': "1234" gives "1**4", "12" gives
     * "1*", "7" gives "*".
     */
    @JvmStatic
    fun maskAccountNumber(account: String, maskChar: Char): String {
        val temp = account.split(decryptTextB("", 39181)).toTypedArray()
        val maskedText = if (temp[0].length == 1) maskRange(
            temp[0], 0,
            temp[0].length, maskChar
        ) else if (temp[0].length != 2) {
            maskRange(temp[0], 1, temp[0].length - 1, maskChar)
        } else {
            maskRange(temp[0], 1, temp[0].length, maskChar)
        }
        return maskedText + "" + temp[1]
    }

    /**
     * Replaces end - start characters from start with maskChar after clamping start to 0 and end
     * to the length. Null or empty input, or start beyond end, gives an empty string; start equal
     * to end returns the input unchanged. Example: ("98765", 1, 4, '#') gives "9###5".
     */
    private fun maskRange(
        input: String?,
        start: Int,
        end: Int,
        maskChar: Char
    ): String {
        var start = start
        var end = end
        var s = input
        if (s == null) return ""
        if (s.isEmpty()) return ""
        if (start < 0) {
            start = 0
        }
        if (end > s.length) {
            end = s.length
        }
        if (start > end) return ""
        val count = end - start
        if (count == 0) return s
        val s2 = StringBuilder(count)
        for (c in 0 until count) {
            s2.append(maskChar)
        }
        s = s.substring(0, start) + s2 + s.substring(start + count)
        return s
    }

    /**
     * Looks up the clipboard by a decoded service name, falling back to lookup by class; the clip
     * has no label.
     */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) {
        val clipboardManager = (context.getSystemService(decryptTextA("", 9)) ?: context.getSystemService(ClipboardManager::class.java))!! as ClipboardManager
        val clipData = ClipData.newPlainText(null, text)
        clipboardManager.setPrimaryClip(clipData)
    }

    /**
     * Collects in GlobalScope on the default dispatcher, so no lifecycle cancels it and it lasts
     * until the flow completes; callback runs off the main thread for each value. As a member
     * extension it is callable only within SessionHelper's scope, for example inside
     * with(SessionHelper).
     */
    fun <T> Flow<T>.collectInBackground(callback: ResultCallback<T>) {
        GlobalScope.launch { collect { callback.onResult(it) } }
    }

    /**
     * Uses the view's window token; flags 0 puts no condition on how the keyboard was shown.
     */
    @Deprecated(message = "use {LayoutUtils.showOrHideSoftKeyboard()} instead.")
    @JvmStatic
    fun hideSoftKeyboard(context: Context, view: View) {
        val inputMethodManager = (context.getSystemService(decryptTextA("", 12)) ?: context.getSystemService(InputMethodManager::class.java))!! as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Multiplies by the display density and truncates toward zero. Example: 10 dp at density 2.625
     * gives 26.25, returned as 26.
     */
    @JvmStatic
    fun dpToPx(value: Float, context: Context): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
    }

    /**
     * Treats null, empty, and strings made only of space and control characters up to U+0020 as
     * blank.
     */
    @JvmStatic
    fun isNotBlank(content: String?) = content != null && content.trim { it <= ' ' }.isNotEmpty()

    /**
     * Same as performLogout with the default completion and the login screen; logoutDefault does
     * exactly the same.
     */
    @JvmStatic
    fun logout(context: Context, reason: String?) {
        performLogout(context, reason)
    }

    /** A card profile is usable once it carries its service offerings. */
    @JvmStatic
    fun isValidProfile(profile: CardProfile?): Boolean =
        profile != null && com.pelvinex.android.vdca.app.logging.FeatureFlags.isNotEmpty(profile.serviceOfferings)

    /**
     * TAG is fixed, so every caller gets the same tag.
     */
    @JvmStatic
    fun getTag(): String {
        return TAG
    }

    @JvmStatic
    fun getLogTag(): String = getTag()

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = hasNetwork(context)

    @JvmStatic
    fun logoutDefault(context: Context, reason: String?) {
        performLogout(context, reason)
    }

    /**
     * Goes straight to sign-in: only the user session is cleared, with no revocation, cache
     * clearing or analytics.
     */
    @JvmStatic
    fun launchSignIn(context: Context, reason: String?) {
        startLoginActivity(context, reason, false)
    }

    @JvmStatic
    fun createSignInIntent(context: Context): Intent = createLoginIntent(context)

    @JvmStatic
    fun showError(activity: Activity, targetActivity: Class<out Activity>?, errorMessage: String) {
        showErrorAndNavigate(activity, targetActivity, errorMessage)
    }

    @JvmStatic
    fun clearCaches() {
        clearSessionData()
    }

    /** Hides the soft keyboard; without a view, the one of the focused view of an activity is hidden. */
    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        // A null context does nothing. Without a view, a non-activity context or an activity with
        // no focused view returns without hiding anything.
        if (context == null) {
            return
        }
        val target = view ?: (context as? Activity)?.currentFocus ?: return
        hideSoftKeyboard(context, target)
    }

    /**
     * These three aliases return the same value as the deprecated getDensityKey.
     */
    @JvmStatic
    fun getDensityBucket(context: Context): String = getDensityKey(context)

    @JvmStatic
    fun getImageResolution(context: Context): String = getDensityKey(context)

    @JvmStatic
    fun getCardArtSize(context: Context): String = getDensityKey(context)

    // Decodes an obfuscated string in 16-round two-char blocks through reflectively loaded mixing steps.
    private fun decryptTextA(key: String, length: Int): String {
        // Reads key in pairs, so it needs an even number of characters. Each pair goes through 16
        // rounds: a reflective step rebuilds the right half from the left half, the round sum and
        // keyCharB/keyCharF, then the left half from the new right half with keyCharA/keyCharD.
        // The sum starts at 58224 and drops by 40503 each round, so it is 17721 after the first
        // round. length may not exceed the key size.
        if (key.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val source = key.toCharArray()
        val cursor = BlockCursor()
        val output = CharArray(source.size)
        cursor.index = 0
        val block = CharArray(2)
        while (cursor.index < source.size) {
            block[0] = source[cursor.index]
            block[1] = source[cursor.index + 1]
            var sum = 58224
            for (round in 0 until 16) {
                val right = block[1]
                val left = block[0]
                // The key term is XORed with a constant, narrowed to Int and masked, so only its
                // low 16 bits are added.
                val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + ((keyCharB.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                val shiftedLeft = left.code ushr 5
                val newRight: Char
                try {
                    // The Method is looked up once under this cache key and reused for both
                    // halves, every round and every later call.
                    var method = ReflectionCache.cache[430886635]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
                            decodeMethodName(0, 1, -1),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[430886635] = method
                    }
                    newRight = (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, keyCharF.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps errors of the invoked method in InvocationTargetException;
                    // rethrowing the cause surfaces the original exception.
                    throw e.cause ?: e
                }
                block[1] = newRight
                val oldLeft = block[0]
                val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + ((keyCharA.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                val shiftedRight = newRight.code ushr 5
                val newLeft: Char
                try {
                    var method = ReflectionCache.cache[430886635]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
                            decodeMethodName(0, 1, -1),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[430886635] = method
                    }
                    newLeft = (method as Method).invoke(null, oldLeft.code, mixedRight, shiftedRight, keyCharD.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[0] = newLeft
                sum -= 40503
            }
            output[cursor.index] = block[0]
            output[cursor.index + 1] = block[1]
            // The loop ends only if this call moves cursor.index forward; no other line in the
            // loop changes it.
            try {
                var method = ReflectionCache.cache[665901706]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
                        decodeMethodName(0, 0, -1), Any::class.java, Any::class.java
                    )
                    ReflectionCache.cache[665901706] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Characters beyond length are discarded.
        return String(output, 0, length)
    }

    // Decodes an obfuscated string char by char, each value mapped reflectively and masked with the long key.
    private fun decryptTextB(key: String, seed: Int): String {
        // Two passes over key: the first maps each character through a reflective call that also
        // gets the cursor carrying seed, and XORs the result with keyLong combined with a
        // constant; the second narrows each long to a char. The output is as long as key.
        if (key.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val source = key.toCharArray()
        val cursor = CharCursor()
        cursor.key = seed
        val length = source.size
        val decoded = LongArray(length)
        cursor.index = 0
        while (cursor.index < source.size) {
            val position = cursor.index
            val current = source[cursor.index]
            val value: Long
            try {
                var method = ReflectionCache.cache[459106349]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1289, 61007.toChar()) as Class<*>).getMethod(
                        decodeMethodName(0, 11, -1),
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                    )
                    ReflectionCache.cache[459106349] = method
                }
                value = (method as Method).invoke(null, current.code, cursor, cursor) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            decoded[position] = value xor (keyLong xor 0x8cdfb8acae1b65aL)
            try {
                // As in decryptTextA, only this call advances cursor.index, and both loops depend
                // on it to end.
                var method = ReflectionCache.cache[1192222371]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1887, 0.toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache[1192222371] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val output = CharArray(length)
        // Reset so the second pass starts again at the first character.
        cursor.index = 0
        while (cursor.index < source.size) {
            // toInt().toChar() keeps the low 16 bits of each decoded value.
            output[cursor.index] = decoded[cursor.index].toInt().toChar()
            try {
                var method = ReflectionCache.cache[1192222371]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1887, 0.toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache[1192222371] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(output)
    }

    // Builds a reflective method name from the cipher byte table.
    private fun decodeMethodName(countSeed: Int, start: Int, offset: Int): String {
        // Builds a name of 1 - 3 * countSeed bytes: the first byte comes from start, and each
        // later one adds the next cipherBytes entry, beginning at index offset + 5. Every call
        // site here passes countSeed 0, so the name has one byte and the table is never read.
        // Bytes become chars in the range 0 to 255.
        var value = start + 103
        val length = 1 - countSeed * 3
        val bytes = cipherBytes
        var position = offset + 4
        val out = ByteArray(length)
        val last = length - 1
        var index = 0
        if (bytes == null) {
            value = last + value
        }
        while (true) {
            out[index] = value.toByte()
            position++
            val next = index + 1
            if (index == last) {
                return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
            }
            val step = bytes!![position]
            index = next
            value = step + value
        }
    }

    // Decodes a message from the char table, each entry mixed reflectively with the table key.
    private fun decryptLogMessage(key: Char, length: Int, offset: Int): String {
        // Reads length characters of tableChars from offset, maps each through one reflective
        // call, then mixes the result with its index, TABLE_KEY and key in a second call; a second
        // pass narrows each result to a char. tableChars needs at least offset + length entries.
        if (tableChars.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val cursor = TableCursor()
        val decoded = LongArray(length)
        cursor.index = 0
        while (cursor.index < length) {
            val position = cursor.index
            val tableChar = tableChars[offset + cursor.index]
            val mapped: Long
            try {
                var method = ReflectionCache.cache[999228525]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>
                    // With tableSeed 255 the low bit is 1 and second is 0, so the name has one
                    // byte; an even tableSeed would give second -1 and a three-byte name.
                    val first = tableSeed and 1
                    val second = first - 1
                    method = owner.getMethod(decodeTableMethodName(first, second, second), Int::class.javaPrimitiveType)
                    ReflectionCache.cache[999228525] = method
                }
                mapped = (method as Method).invoke(null, tableChar.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The position is the second mixing argument, so equal table characters at different
            // positions get different inputs.
            val index = cursor.index.toLong()
            val mixed: Long
            try {
                var method = ReflectionCache.cache[-527659451]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 138, 0.toChar()) as Class<*>).getMethod(
                        decodeTableMethodName(0, 0, 0),
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache[-527659451] = method
                }
                mixed = (method as Method).invoke(null, mapped, index, TABLE_KEY, key.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            decoded[position] = mixed
            try {
                var method = ReflectionCache.cache[-1155208053]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1817, 53294.toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache[-1155208053] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val output = CharArray(length)
        cursor.index = 0
        while (cursor.index < length) {
            // Narrowing keeps the low 16 bits of each mixed value.
            output[cursor.index] = decoded[cursor.index].toInt().toChar()
            try {
                var method = ReflectionCache.cache[-1155208053]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1817, 53294.toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache[-1155208053] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(output)
    }

    // Builds a reflective method name from the table byte array.
    private fun decodeTableMethodName(start: Int, countSeed: Int, offset: Int): String {
        // Builds a name of 1 - 2 * countSeed bytes: the first byte is 122 - 5 * start, and each
        // later byte subtracts the next tableBytes entry, beginning at index 4 * offset + 4.
        // Example: countSeed 0 gives one byte and reads nothing; countSeed -1 with offset -1 gives
        // three bytes and reads entries 0 and 1.
        var value = 122 - start * 5
        val length = 1 - countSeed * 2
        var position = offset * 4 + 4
        val bytes = tableBytes
        val out = ByteArray(length)
        var index = 0
        if (bytes == null) {
            value += -position
            position++
        }
        while (true) {
            val next = index + 1
            out[index] = value.toByte()
            if (next == length) {
                return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
            }
            value += -bytes!![position]
            position++
            index = next
        }
    }
}
