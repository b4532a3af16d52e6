/*
 * Runs the sign-in landing screen. onCreate reads a landing event and a prompt flag from the
 * launch intent, builds the layout, caches views and strings, and registers the issuer-logo
 * animation; when that animation ends, the splash view is removed. onResume resets the session
 * flow and handles the stored landing event once with an alert or timeout dialog. When no event is
 * handled it schedules a delayed fingerprint check, and it restarts at the splash screen when
 * launch entries are missing. The options menu and the footer icon lead to tracked web pages, the
 * locator or the faster-access dialog, while the companion helpers rebuild intent keys and log
 * texts at run time through cached reflective calls.
 */
package com.pelvinex.android.vmcp.activities

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ViewStubCompat
import androidx.core.content.ContextCompat
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.biometric.BiometricAuthController
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.logging.FingerprintGate
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.prompts.LandingPrompt
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.AppLaunchConfig
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.session2.SessionTimer
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.splash.SplashActivity
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * Base activity for the sign in screen
 */
@Deprecated("BaseLandingActivity is deprecated")
abstract class BaseLandingActivity : BaseActivity() {

    companion object {
        /**
         * Multiplier on DURATION_ANIMATION_ISSUER_LOGO in initiateFingerprintAuth: 600 * 1.2 gives
         * a 720 ms delay before the fingerprint check runs.
         */
        private const val WAIT_FOR_ANIMATION_TO_FINISH = 1.2

        // Seeds and tables used to decode the protected strings of this class
        private const val CHAR_SEED = 324602376
        private const val LENGTH_SEED = -924602570
        private const val OFFSET_SEED = 1340554392
        private const val STREAM_SEED = -1434367201
        /**
         * XOR mask applied to table entries and to OFFSET_SEED and LENGTH_SEED in decodeStream;
         * the unsigned literal is reinterpreted as the bits of a signed Long.
         */
        private val DECODE_KEY = 0xb6f9e624c8e3af4aUL.toLong()
        /**
         * decodeStream prefers this table whenever it is non-null and reads keyShorts only when it
         * is null.
         */
        private val keyBytes: ByteArray? = byteArrayOf()
        private val keyShorts: ShortArray? = null
        /**
         * Read by decodeName as a sequence of deltas, one entry per output byte after the first.
         */
        private val nameBytes: ByteArray? = byteArrayOf()

        /**
         * Looks up a method once, caches it, invokes it statically and rethrows the cause of a failed call
         */
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            try {
                // On a miss the lookup runs once and its Method is stored under key, so later
                // calls with the same key skip the reflective search.
                var method = ReflectionCache.cache.get(key)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.cache.put(key, method)
                }
                // The null receiver means every method looked up here must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException; unwrapping the cause hands callers the original
                // exception, while errors without a cause, such as a failed lookup, propagate
                // unchanged.
                throw e.cause ?: e
            }
        }

        /**
         * Decodes a string by shifting its chars, optionally rotating and reversing the result
         */
        private fun decodeShifted(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
            // Only the first length chars of encoded are read, so encoded must hold at least
            // length chars.
            val source = encoded?.toCharArray()
            val state = DecodeState3()
            var chars = CharArray(length)
            // Shared by both loops below; neither loop increments state.index itself, so they rely
            // on this reflective call, given state twice, to advance it and end.
            val advanceLookup = {
                (ReflectionCache.loadClass(42, 293, 0.toChar()) as Class<*>)
                        .getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
            }
            state.index = 0
            while (state.index < length) {
                state.current = source!![state.index]
                // Each char first has offset added to its code; a reflective call with CHAR_SEED
                // then turns that into the final char for this slot.
                chars[state.index] = (offset + state.current.code).toChar()
                // The slot is captured before the advance call moves state.index.
                val position = state.index
                val decoded = invokeCached(1538736514, {
                    (ReflectionCache.loadClass(35, 1748, 40782.toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                }, chars[position].code, CHAR_SEED) as Char
                chars[position] = decoded
                invokeCached(1430869367, advanceLookup, state, state)
            }

            // Rotates left by rotation, which must not exceed length; example: length 5, rotation
            // 2, ABCDE copies AB to slots 3..4 and CDE to slots 0..2, giving CDEAB.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }

            // Reverses the chars into a new array; example: CDEAB becomes BAEDC.
            if (reverse) {
                val reversed = CharArray(length)
                // The index is reset because the first loop left it at length.
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    invokeCached(1430869367, advanceLookup, state, state)
                }
                chars = reversed
            }

            return String(chars)
        }

        /**
         * Decodes a string char by char from the key tables
         */
        private fun decodeStream(seed: Int, step: Int, mask: Int, streamKey: Int, position: Int): String {
            val state = DecodeState4()
            val builder = StringBuilder()
            val lengthLookup = {
                (ReflectionCache.loadClass(35, 1713, 12249.toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            }
            // The char count comes from a reflective call on seed and LENGTH_SEED; a result of -1
            // means the count must instead be read from a key table.
            var count = invokeCached(-1761808452, lengthLookup, seed, LENGTH_SEED) as Int
            // Also shifts the start position computed below up by one.
            val fromTable = count == -1

            if (fromTable) {
                var table = keyBytes
                if (table != null) {
                    val converted = ByteArray(table.size)
                    for (index in table.indices) {
                        converted[index] = invokeCached(-682599614, {
                            (ReflectionCache.loadClass(35, 173, 0.toChar()) as Class<*>)
                                    .getMethod(decodeName(0, 0, 0xd), Int::class.javaPrimitiveType)
                        }, table[index].toInt()) as Byte
                    }
                    table = converted
                }
                // With keyBytes present, the entry index comes from a reflective call on position
                // and OFFSET_SEED; otherwise keyShorts is indexed at position plus the XOR-decoded
                // OFFSET_SEED. Either entry is XORed with DECODE_KEY and narrowed, then the
                // decoded LENGTH_SEED is added and the sum narrowed again, so the count wraps into
                // the byte or short range.
                count = if (table != null) {
                    val tableIndex = invokeCached(-1761808452, lengthLookup, position, OFFSET_SEED) as Int
                    ((keyBytes!![tableIndex].toLong() xor DECODE_KEY).toInt().toByte()
                            + (LENGTH_SEED.toLong() xor DECODE_KEY).toInt()).toByte().toInt()
                } else {
                    ((keyShorts!![position + (OFFSET_SEED.toLong() xor DECODE_KEY).toInt()].toLong() xor DECODE_KEY)
                            .toInt().toShort() + (LENGTH_SEED.toLong() xor DECODE_KEY).toInt()).toShort().toInt()
                }
            }

            // A count of zero or less yields an empty string.
            if (count > 0) {
                // Start slot is position + count - 2 + the decoded offset, plus 1 when the count
                // came from a table; the loop reads entries downward from here through the
                // post-decrement.
                state.position = position + count - 2 + (OFFSET_SEED.toLong() xor DECODE_KEY).toInt() +
                        (if (fromTable) 1 else 0)
                // The first char appended is whatever state.current holds once this reflective
                // call with streamKey and STREAM_SEED returns.
                val target = invokeCached(-2088176149, {
                    (ReflectionCache.loadClass(35, 1114, 0.toChar()) as Class<*>)
                            .getMethod(decodeName(0, 0, 0xc), Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java)
                }, state, streamKey, STREAM_SEED, builder) as StringBuilder
                target.append(state.current)
                state.previous = state.current

                var table = keyBytes
                if (table != null) {
                    val converted = ByteArray(table.size)
                    for (index in table.indices) {
                        converted[index] = (table[index].toLong() xor DECODE_KEY).toInt().toByte()
                    }
                    table = converted
                }
                // Chooses the table per char: keyBytes whenever it is non-null, keyShorts
                // otherwise.
                val useBytes = table != null

                // Starts at 1 because the first char is already appended, so the loop adds count -
                // 1 more chars.
                state.counter = 1
                while (state.counter < count) {
                    if (!useBytes) {
                        val value = (keyShorts!![state.position--].toLong() xor DECODE_KEY).toInt().toShort()
                        // Each char is the previous char code plus ((entry + step) narrowed, XOR
                        // mask); example: previous 65, narrowed sum 3, mask 0 gives 68.
                        state.current = (state.previous.code + ((value + step).toShort().toInt() xor mask)).toChar()
                    } else {
                        // Same running delta as the short path, but the sum wraps in the byte
                        // range -128..127 before the XOR.
                        val value = (keyBytes!![state.position--].toLong() xor DECODE_KEY).toInt().toByte()
                        state.current = (state.previous.code + ((value + step).toByte().toInt() xor mask)).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.counter++
                }
            }

            return builder.toString()
        }

        /**
         * Decodes a short method name from the name table
         */
        private fun decodeName(size: Int, start: Int, base: Int): String {
            // Output holds size * 4 + 1 bytes, read from nameBytes starting at slot 4 - start * 3;
            // with size 0 only the first byte is stored and the table is never read.
            var index = 4 - start * 3
            val source = nameBytes
            val length = size * 4 + 1
            // The first byte is 121 - base; a larger base gives a smaller first byte.
            var value = 121 - base
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            // With no table the first byte is last minus the starting index instead of the
            // base-derived value.
            if (source == null) {
                val previous = index
                index++
                value = last + -previous
            }
            while (true) {
                // toByte keeps only the low 8 bits of the running value.
                out[position] = value.toByte()
                if (position == last) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                position++
                val delta = source!![index]
                index++
                value += -delta
            }
        }
    }

    private val TAG = ""

    /**
     * Must be assigned before promptFingerprintAuth runs, which dereferences it with !!.
     */
    protected var vdcaBiometricBuilder: BiometricAuthController? = null
    /**
     * Set from the intent extras in onCreate and reset to NONE once handled. Without extras it
     * stays null; handleLogoutScenario then takes its else branch, resets it to NONE and still
     * returns true, so that resume skips initiateFingerprintAuth.
     */
    private var mLandingEventType: ErrorCode? = null
    /**
     * Set by any options item selection; the next initiateFingerprintAuth clears it instead of
     * scheduling, so returning from a menu-launched screen skips one fingerprint check.
     */
    protected var mIsNavigatedFromOptions: Boolean = false
    /**
     * Kept so onPause can dismiss a showing timeout dialog.
     */
    private var mSessionTimeOutDialog: AlertDialog? = null
    /**
     * Read only in onCreateOptionsMenu, so a change takes effect the next time the menu is
     * created.
     */
    private var showOptionsMenu = true

    /**
     * Milliseconds: the logo animation runs this long after a delay 100 ms shorter, and the
     * fingerprint delay is derived from it.
     */
    protected val DURATION_ANIMATION_ISSUER_LOGO = 600

    /**
     * Called right after setContentView and before the findViewById lookups, so views the subclass
     * inflates into the stub can be found by them.
     */
    protected abstract fun inflateViewStub(viewStub: ViewStubCompat)

    /**
     * Called with true by updateUi when the logo animation ends.
     */
    protected abstract fun setScrollViewVisibility(visible: Boolean)

    protected abstract val viewToExpandTo: View

    //region UI
    var rlContainer: RelativeLayout? = null
    /**
     * Assigned in initUi and dereferenced with !! afterwards, so use before initUi throws.
     */
    var rlSignIn: RelativeLayout? = null
    var rlSplashView: RelativeLayout? = null
    var llQuickBalance: LinearLayout? = null
    var llIssuerLogo: LinearLayout? = null
    var ivIssuerLogo: ImageView? = null
    var ivIssuerLogoTemp: ImageView? = null

    /**
     * Filled once from resources in initUi; alerts dereference them with !!, so they must not be
     * read earlier.
     */
    var strSiBtSignin: String? = null
    var strSiBtCreateAccount: String? = null
    var strSiInfoSignout: String? = null
    var strCommonTimeoutError: String? = null
    var strSettingsProfileDeleted: String? = null
    var strForgotPasswordReset: String? = null
    var strCbpInfoAdditionalAuth: String? = null
    var strErrorTokenRenewalFailure: String? = null
    var strErrorSignInOuathFailed: String? = null
    var strErrorUserAccountLockedTemporarily: String? = null
    var strSiIssuerLogo: String? = null
    var strFpaErrorAccountInfoChanged: String? = null
    var strFpaErrorTermsConditionsUpdated: String? = null
    var strFpaGsmEnterUsernamePassword: String? = null
    var strAboutUs: String? = null
    var strContactUs: String? = null
    var strsiFooterLearnMore: String? = null
    var strCbpGsmMakeDefaultApp: String? = null
    var strImage: String? = null
    var strCommonAppName: String? = null
    /**
     * Gets its click handler and visibility in initUi; disableTouchListeners toggles whether it
     * responds to clicks.
     */
    var ivFingerprintIcon: ImageView? = null

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs first so injected members exist before the intent handling and initUi use
        // them.
        activityComponent.inject(this)
        checkDfpSessionId(true)

        // Stays false when the intent has no extras or no prompt key.
        var showSessionExtensionDialog = false

        val intent = intent
        if (null != intent) {
            val extras = intent.extras
            if (null != extras) {
                // The key is decoded at run time; a missing key yields the NONE name, while a name
                // that is not an ErrorCode constant makes valueOf throw IllegalArgumentException.
                val key = decodeShifted(277, 30, 18, true, "").intern()
                val eventName: String = extras.getString(key, ErrorCode.NONE.name)
                mLandingEventType = ErrorCode.valueOf(eventName)

                val key2 = decodeShifted(305, 37, 34, false, "").intern()
                // The boolean is read only when the key is present and counts only when
                // LandingPrompt.isAvailable() is also true.
                if (extras.containsKey(key2)) {
                    showSessionExtensionDialog = extras.getBoolean(decodeShifted(305, 37, 34, false, "").intern())
                            && LandingPrompt.isAvailable()
                }
            }
        }

        initUi(showSessionExtensionDialog)
    }

    /**
     * Function initializes views/variables
     * @param showSessionExtensionDialog  when set to true, the landing prompt dialog is shown after the views are set up
     */
    private fun initUi(showSessionExtensionDialog: Boolean) {
        setContentView(R.layout.activity_landing)

        // The layout must contain vsSignIn as a ViewStubCompat, or the cast throws.
        val viewStub = findViewById<View>(R.id.vsSignIn)!! as ViewStubCompat
        inflateViewStub(viewStub)

        rlContainer = findViewById(R.id.rlContainer)
        rlSignIn = findViewById(R.id.rlSignIn)
        rlSplashView = findViewById(R.id.rlSplashView)
        llQuickBalance = findViewById(R.id.llQuickBalance)
        llIssuerLogo = findViewById(R.id.llIssuerLogo)
        ivIssuerLogo = findViewById(R.id.ivIssuerLogo)
        ivIssuerLogoTemp = findViewById(R.id.ivIssuerLogoTemp)
        ivFingerprintIcon = findViewById(R.id.ivFingerprintIcon)

        strSiBtSignin = getString(R.string.si_bt_signin)
        strSiBtCreateAccount = getString(R.string.si_bt_create_account)
        strSiInfoSignout = getString(R.string.si_info_signout)
        strCommonTimeoutError = getString(R.string.common_timeout_error)
        strSettingsProfileDeleted = getString(R.string.settings_profile_deleted)
        strForgotPasswordReset = getString(R.string.forgot_password_reset)
        strCbpInfoAdditionalAuth = getString(R.string.cbp_info_additional_auth)
        strErrorTokenRenewalFailure = getString(R.string.error_token_renewal_failure)
        strErrorSignInOuathFailed = getString(R.string.error_sign_in_oauth_failed)
        strErrorUserAccountLockedTemporarily = getString(R.string.error_user_account_locked_temporarily)
        strSiIssuerLogo = getString(R.string.si_issuer_logo)
        strFpaErrorAccountInfoChanged = getString(R.string.fpa_error_account_info_changed)
        strFpaErrorTermsConditionsUpdated = getString(R.string.fpa_error_terms_conditions_updated)
        strFpaGsmEnterUsernamePassword = getString(R.string.fpa_gsm_enter_username_password)
        strAboutUs = getString(R.string.about_us)
        strContactUs = getString(R.string.contact_us)
        strsiFooterLearnMore = getString(R.string.si_footer_learn_more)
        strCbpGsmMakeDefaultApp = getString(R.string.cbp_gsm_make_default_app)
        strImage = getString(R.string.image)
        strCommonAppName = getString(R.string.app_name)

        ivFingerprintIcon!!.setOnClickListener { onFingerPrintIconClicked() }

        // With a background image the container shows it and the sign-in panel turns transparent
        // so the image stays visible; toolbarColor follows the same check.
        if (AppLaunchConfig.hasBackgroundImage(mContext)) {
            ViewUtils.setGroupBackground(rlContainer, AppLaunchConfig.getBackgroundResource(mContext))
            rlSignIn!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
        }

        configureBaseToolbar()
        // Replaces the empty title set by configureToolbarWithTitleAndNoBackButton.
        title = strSiBtSignin
        ViewUtils.resetStatusBarColor(this)
        // Only registers a layout listener here; the animation starts after the first layout pass,
        // so the steps after it run before any movement.
        animateIssuerLogo()
        setContentDescriptionToLogo()
        initFooter()

        // The prompt is shown last, after all views and the footer are set up.
        if (showSessionExtensionDialog) {
            LandingPrompt.create(this).show()
        }
    }

    override fun getScreenName(): ScreenName {
        // Used as the provider in link-tap events and as the screen value in URL and click
        // tracking.
        return ScreenName.LANDING
    }

    /**
     * Configure Toolbar
     */
    private fun configureBaseToolbar() {
        configureToolbarWithTitleAndNoBackButton("");
        configureToolbarColor(toolbarColor())
        configureToolbarTheme(R.style.SignInToolBarTheme)
    }

    /**
     * Return toolbar background color
     */
    private fun toolbarColor(): Int {
        // Must match the background check in initUi so the toolbar does not cover the background
        // image.
        return if (AppLaunchConfig.hasBackgroundImage(mContext)) {
            R.color.transparent
        } else {
            R.color.default_primary
        }
    }

    /**
     * Hides the splash view and shows the sign in content
     */
    internal fun updateUi() {
        // Runs from the logo animation's end; the splash view is hidden and then removed from
        // rlSignIn.
        rlSplashView!!.visibility = View.GONE
        setScrollViewVisibility(true)

        rlSignIn!!.removeView(rlSplashView)
    }

    /**
     * Set footer icon visibility
     */
    private fun initFooter() {
        // The icon is shown only when FingerprintGate reports fingerprint as ready.
        ivFingerprintIcon!!.visibility = if (FingerprintGate.isFingerprintReady()) View.VISIBLE else View.GONE
    }

    /**
     * Show snack bar during various logout scenarios, show timeout dialog in case of oauth failure
     * @return true whether handledLogoutScenario, false otherwise
     */
    private fun handleLogoutScenario(): Boolean {

        // Any value other than NONE, null included, counts as handled and makes the method return
        // true.
        if (ErrorCode.NONE != mLandingEventType) {
            when (mLandingEventType) {
                ErrorCode.USER_LOGOUT -> {
                    AlertManager.showAlert(this, strSiInfoSignout!!,
                            AlertManager.ErrorSeverity.SUCCESS,
                            true)
                    // After a sign-out alert the fingerprint check is scheduled as well.
                    initiateFingerprintAuth()
                }

                // Foreground timeout uses the fatal flag, so confirming the dialog schedules the
                // fingerprint check.
                ErrorCode.SESSION_TIME_OUT_FOREGROUND -> showSessionTimeOutPrompt(strCommonTimeoutError, true)

                // Background timeout shows nothing and only schedules the fingerprint check.
                ErrorCode.SESSION_TIME_OUT_BACKGROUND -> initiateFingerprintAuth()

                ErrorCode.PROFILE_DELETED -> AlertManager.showAlert(this,
                        strSettingsProfileDeleted!!,
                        AlertManager.ErrorSeverity.SUCCESS,
                        true)

                ErrorCode.PASSWORD_RESET -> AlertManager.showAlert(this,
                        strForgotPasswordReset!!,
                        AlertManager.ErrorSeverity.SUCCESS,
                        true)


                ErrorCode.PAYMENT_ADDITIONAL_AUTH_REQUIRED -> AlertManager.showAlert(this,
                        strCbpInfoAdditionalAuth!!,
                        AlertManager.ErrorSeverity.CRITICAL,
                        true)

                // OAuth failures show the timeout dialog without a later fingerprint check.
                ErrorCode.TOKEN_RENEWAL_OAUTH_FAILED -> showSessionTimeOutPrompt(strErrorTokenRenewalFailure,
                        false)

                ErrorCode.SIGN_IN_OAUTH_FAILED -> showSessionTimeOutPrompt(strErrorSignInOuathFailed,
                        false)
                ErrorCode.USER_LOCKOUT -> AlertManager.showAlert(this,
                        strErrorUserAccountLockedTemporarily!!,
                        AlertManager.ErrorSeverity.CRITICAL,
                        true)

                ErrorCode.SIGN_IN_WITH_PASSWORD -> AlertManager.showAlert(this,
                        strFpaGsmEnterUsernamePassword!!,
                        AlertManager.ErrorSeverity.CRITICAL,
                        true)

                // Account hold logs and closes the task, so no sign-in UI remains.
                ErrorCode.USER_ACCOUNT_HOLD_DENY -> {
                    DebugLog.printWarning(TAG, decodeStream(-125, 60, -86, -1650648084, 2029743150).intern())
                    finishAndRemoveTask()
                }
                else -> {
                    //do nothing
                }
            }

            // Resetting here keeps a later onResume from repeating the same alert.
            mLandingEventType = ErrorCode.NONE

            return true
        }

        return false
    }

    /**
     * Functions shows time out dialog with appropriate error message
     * @param errorMsg    error message to display in alert dialog
     * @param isFatal when set to true, fingerprint authentication is started once the dialog is confirmed
     */
    private fun showSessionTimeOutPrompt(errorMsg: String?, isFatal: Boolean) {

        dismissSessionWarningDialogIfShowing()
        // If the factory returns null, nothing is shown and the stored dialog reference becomes
        // null.
        val dialog: AlertDialog? = DialogFactory.createDialog(DialogFactory.DialogType.GENERIC_TIMEOUT_FATAL_ERROR_DIALOG, this)
        mSessionTimeOutDialog = dialog
        if (dialog != null) {
            dialog.setMessage(errorMsg)
            // AlertDialog buttons exist only once the dialog is shown, so the positive button's
            // handler is replaced inside the show listener.
            dialog.setOnShowListener {
                val btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                btnOK?.setOnClickListener {
                    // Confirming also clears the landing event.
                    mLandingEventType = ErrorCode.NONE
                    dialog.dismiss()
                    if (isFatal) {
                        initiateFingerprintAuth()
                    }
                }
            }

            // Showing a dialog for a finishing activity can fail, so it is skipped then.
            if (!isFinishing) {
                dialog.show()
            }
        }
    }

    /**
     * Function launches Map Activity
     */
    private fun launchLocator() {
        // The tap is tracked with the locator action and landing screen name before
        // LocatorActivity starts.
        val configSnapshot = ConfigSnapshot.Builder()
                .setPolicy(EventAction.LOCATOR)
                .setProvider(getScreenName())
                .build()

        SessionManager.instance.track(LinkTapEvent(configSnapshot))

        startActivity(Intent(this, LocatorActivity::class.java))
    }

    /**
     * Sets SignIn View visibility GONE
     */
    private fun onExpandAnimationEnd() {
        rlSignIn!!.visibility = View.GONE
    }

    /**
     * Sets user session data for User login flow
     */
    private fun onCollapseAnimationEnd() {
        mUserSessionData.setCurrentFlow(FlowName.USER_LOGIN)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning true without inflating leaves the menu empty.
        if (menu == null) {
            return true
        }
        if (!showOptionsMenu) {
            return true
        }

        menuInflater.inflate(R.menu.menu_sign_in, menu)
        // The locator item is shown and About Us hidden only when the locator feature is supported
        // and locator entries exist; otherwise the menu resource defaults apply.
        if (FeatureGate.isFeatureSupported(LaunchFeature.LOCATOR_SERVICE)
                && (AppContainer.getInstance().featureFlags.locatorEntries != null
                        &&  !AppContainer.getInstance().featureFlags.locatorEntries.isEmpty())) {
            val item = menu.findItem(R.id.action_locator)
            item?.isVisible = true

            val item2 = menu.findItem(R.id.action_aboutus)
            item2?.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Set for every item, including ones passed to super.
        mIsNavigatedFromOptions = true

        if (id == R.id.action_aboutus) {
            onAboutUsClicked()
            return true
        }

        if (id == R.id.action_locator) {
            launchLocator()
            return true
        }

        if (id == R.id.action_contactus) {
            onContactUsClicked()
            return true

        } else if (id == R.id.action_learn_more) {
            onLearnMoreClicked()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation.
        checkDfpSessionId(true)
        // The session timer's watcher is cancelled on every resume of the landing screen.
        SessionTimer.getInstance().cancelWatcher()
        mUserSessionData.setCurrentFlow(FlowName.USER_LOGIN)

        if (ErrorCode.NONE == mLandingEventType) {
            // Marked only when the stored event is NONE; a null event is not marked.
            mUserSessionData.setLandingWithoutEvent(true)
        }

        // The fingerprint check is scheduled only when no landing event was handled.
        if (!handleLogoutScenario()) {
            initiateFingerprintAuth()
        }

        // Runs after the event handling, so an alert may appear just before the restart. The flags
        // clear the current task so the splash screen starts fresh, and finish closes this screen.
        if (AppContainer.getInstance().featureFlags == null
                || AppContainer.getInstance().featureFlags.launchEntries() == null
                || AppContainer.getInstance().featureFlags.launchEntries().isEmpty()) {
            // Restart from the splash screen when the launch entries are missing
            val intent = Intent(this, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    /**
     * Tracks the tap, then opens the configured About Us URL with open-in-browser on and
     * no-internet exit off.
     */
    private fun onAboutUsClicked() {
        val configSnapshot = ConfigSnapshot.Builder()
                .setPolicy(EventAction.ABOUT_US)
                .setProvider(getScreenName())
                .build()

        SessionManager.instance.track(LinkTapEvent(configSnapshot))

        // load the clicked url
        val url = AppContainer.getInstance().featureFlags.links().aboutUsUrl
        launchUrl(strAboutUs, url, true, false, ScreenName.ABOUT_US)
    }

    private fun onContactUsClicked() {
        val configSnapshot = ConfigSnapshot.Builder()
                .setPolicy(EventAction.CONTACT_US)
                .setProvider(getScreenName())
                .build()

        SessionManager.instance.track(LinkTapEvent(configSnapshot))

        // load the clicked url
        val url = AppContainer.getInstance().featureFlags.links().contactUsUrl
        // Contact Us reverses the flags used by About Us and Learn More: no browser copy, but the
        // page exits without internet.
        launchUrl(strContactUs, url, false, true, ScreenName.CONTACT_US)
    }

    private fun onLearnMoreClicked() {
        val configSnapshot = ConfigSnapshot.Builder()
                .setPolicy(EventAction.LEARN_MORE)
                .setProvider(getScreenName())
                .build()

        SessionManager.instance.track(LinkTapEvent(configSnapshot))

        // load the clicked url
        val url = AppContainer.getInstance().featureFlags.links().learnMoreUrl
        // Same flags as About Us, with the Learn More title and screen name.
        launchUrl(strsiFooterLearnMore, url, true, false, ScreenName.LEARN_MORE)
    }

    /**
     * Function launches WebViewActivity to load input url
     * @param title      title passed to the web view
     * @param urlToLoad    url to load
     */
    private fun launchUrl(title: String?, urlToLoad: String?, openInBrowserAsWell: Boolean, isNoInternetExit: Boolean, screenName: ScreenName) {
        val siteId = urlToLoad
        // The URL itself is reported as the site id.
        AnalyticsTracker.trackUrlLaunch(getScreenName().value, siteId)
        val intent = Intent(mContext, WebViewActivity::class.java)
        // Extra keys are decoded at run time and must match the keys WebViewActivity reads. In
        // order, the extras carry the URL, title, no-internet flag, browser flag and screen name;
        // the enum screen name travels as a Serializable.
        intent.putExtra(decodeStream(-125, -45, -42, -1650648030, 2029743173).intern(), urlToLoad)
        intent.putExtra(decodeShifted(304, 14, 10, true, "").intern(), title)
        intent.putExtra(decodeStream(-125, -54, -19, -1650648066, 2029743193).intern(), isNoInternetExit)
        intent.putExtra(decodeStream(-125, 47, -4, -1650648047, 2029743213).intern(), openInBrowserAsWell)
        intent.putExtra(decodeShifted(302, 11, 4, true, "").intern(), screenName)
        startActivity(intent)
    }

    /**
     * Function starts expand animation of issuer logo from linearLayout to toolbar
     */
    private fun animateIssuerLogo() {
        DebugLog.printWarning(TAG, decodeStream(-125, -2, 23, -1650648052, 2029743222).intern())

        // A global layout listener waits until view positions are measured before computing the
        // move.
        val observer = ivIssuerLogo!!.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val yFrom: Float = ivIssuerLogo!!.top.toFloat()

                // Example: logo top 400 and temp top 100 give yTo 300, moving the temporary logo
                // down 300 px to the logo's top when both tops are measured in the same parent.
                val yTo = yFrom - ivIssuerLogoTemp!!.top

                val expandAnimator = ObjectAnimator.ofFloat(ivIssuerLogoTemp,
                        View.TRANSLATION_Y, 0f, yTo)

                // Starts after 500 ms and runs 600 ms.
                expandAnimator.startDelay = DURATION_ANIMATION_ISSUER_LOGO - 100L
                expandAnimator.duration = DURATION_ANIMATION_ISSUER_LOGO.toLong()
                expandAnimator.interpolator = AccelerateDecelerateInterpolator()
                expandAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // Only the end of the animation triggers updateUi; a cancel does nothing, so
                    // the splash view would stay.
                    override fun onAnimationEnd(animation: Animator) {
                        updateUi()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                expandAnimator.start()

                // remove ViewTreeObserver
                ivIssuerLogo!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

            }//end onGLobalLayout()

        })//end onGlobalLayoutListener
    }

    /**
     * Set content description to Issuer Logo
     */
    private fun setContentDescriptionToLogo() {
        ivIssuerLogo!!.isClickable = false
        // Example: app name Foo and image text Image give the description Foo Image.
        ivIssuerLogo!!.contentDescription = "$strCommonAppName $strImage"
    }

    override fun onActivityResult(requestCode: Int,  resultCode: Int,  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 2020 shows this info alert; the result code and data are ignored.
        if (requestCode == 2020) {

            AlertManager.showAlert(this, strCbpGsmMakeDefaultApp!!,
                    AlertManager.ErrorSeverity.INFO, true)
        }
    }

    /**
     * Initiate FPA flow.
     * will not happen for called from Options Menu Flow
     */
    private fun initiateFingerprintAuth() {
        // Waits 720 ms, posted on rlSignIn so the check runs on the UI thread; when the options
        // flag is set it is consumed instead.
        if (!mIsNavigatedFromOptions) {
            DebugLog.printWarning(TAG, decodeShifted(298, 25, 21, false, "").intern())
            val delayInMillis = (DURATION_ANIMATION_ISSUER_LOGO * WAIT_FOR_ANIMATION_TO_FINISH).toLong()
            rlSignIn!!.postDelayed({ checkIfFingerprintAuthNeeded() }, delayInMillis)
        } else {
            mIsNavigatedFromOptions = false
        }
    }

    /**
     * Prompts fingerprint authentication when the gate allows it, otherwise only logs
     */
    private fun checkIfFingerprintAuthNeeded() {
        // The prompt is shown only when isUserBlocked returns true; otherwise the method logs and
        // returns.
        if (!FingerprintGate.isUserBlocked()) {
            DebugLog.printWarning(TAG, decodeStream(-125, 75, 6, -1650648079, 2029743241).intern())
            return
        }
        promptFingerprintAuth()
    }

    /**
     * Prompts fingerprint authentication when the user has approved it and fingerprints are enrolled,
     * otherwise shows the faster access dialog
     */
    private fun checkIfToShowFasterAccess() {
        // The approval flag is read under the secondary string; both approval and an enrolled
        // fingerprint are needed to prompt.
        val secondaryToken = SecurePrefs.getSecondaryString()
        val hasApprovedFPA = SecurePrefs.readFlag(secondaryToken)
        if (hasApprovedFPA && FingerprintGate.hasEnrolledFingerprints()) {
            promptFingerprintAuth()
        } else {
            showFasterAccessInfoDialog()
        }
    }

    private fun promptFingerprintAuth() {
        vdcaBiometricBuilder!!.authenticate(true)
    }

    /**
     * Shows the account info changed alert
     */
    fun showSecurityReasonGSM() {
        AlertManager.showAlert(this, strFpaErrorAccountInfoChanged!!,
                AlertManager.ErrorSeverity.CRITICAL, true)
    }

    override fun onPause() {
        super.onPause()

        // Only a showing dialog is dismissed and released; a reference to a hidden one stays.
        if (null != mSessionTimeOutDialog) {
            if (mSessionTimeOutDialog!!.isShowing) {
                mSessionTimeOutDialog!!.dismiss()
                mSessionTimeOutDialog = null
            }
        }
    }

    /**
     * Function Invoked when User touches finger print icon
     */
    private fun onFingerPrintIconClicked() {
        checkIfToShowFasterAccess()
        // The click is tracked after the prompt or dialog has been started.
        AnalyticsTracker.trackClick(R.string.analytics_fingerprint_icon_click, getScreenName().value)
    }

    /**
     * Shows custom alert dialog for Faster Access
     */
    private fun showFasterAccessInfoDialog() {
        // The modal load is tracked before the dialog is built.
        val screenEvent = ScreenEvent2.Builder()
                .setScreenName(ScreenName.SIGN_IN)
                .setEventLabel(EventLabel.SIGN_IN_BIOMETRICS_NOT_ENABLED)
                .build()

       SessionManager.instance.track(ModalLoadEvent(screenEvent))
        // Unlike the timeout dialog, this result is used without a null check.
        val alertDialog = DialogFactory.createDialog(DialogFactory.DialogType.FASTER_ACCESS_FINGERPRINT_DIALOG, mContext)

        alertDialog.setOnShowListener(object : DialogInterface.OnShowListener {

            override fun onShow(dialog: DialogInterface) {
                val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton?.setOnClickListener {
                    // Yes stores true and No stores false before the choice is tracked.
                    mUserSessionData.setEmailVerified(true)
                    alertDialog.dismiss()

                    val actionPolicy = ConfigSnapshot.Builder()
                            .setPolicy(EventAction.YES)
                            .setProvider(ScreenName.SIGN_IN)
                            .setScope(EventLabel.SIGN_IN_BIOMETRICS_NOT_ENABLED)
                            .build()

                    SessionManager.instance.track(LinkTapEvent(actionPolicy))
                }

                val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                negativeButton?.setOnClickListener {
                    mUserSessionData.setEmailVerified(false)
                    alertDialog.dismiss()

                    val actionPolicy = ConfigSnapshot.Builder()
                            .setPolicy(EventAction.NO)
                            .setProvider(ScreenName.SIGN_IN)
                            .setScope(EventLabel.SIGN_IN_BIOMETRICS_NOT_ENABLED)
                            .build()

                    SessionManager.instance.track(LinkTapEvent(actionPolicy))
                }
            }
        })

        // With cancel and outside touch disabled, only the two buttons can close the dialog.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Disables move ahead actions on the signin screen
     *
     * @param healOtpCorrupted flag to disable actions
     */
    fun disableTouchListeners(healOtpCorrupted: Boolean) {
        // Only the fingerprint icon is affected; true makes it unclickable.
        ivFingerprintIcon!!.isClickable = !healOtpCorrupted
    }

    fun setShowOptionsMenu(show: Boolean) {
        // Read in onCreateOptionsMenu; the menu changes only when it is next created.
        showOptionsMenu = show
    }
}
