/*
 * Base screen for the login flow: it reads the landing event and an update-dialog flag from the
 * launching intent, wires a BiometricAuthController to the injected LoginViewModel, and turns the
 * view model's navigation destinations into activity launches. In onResume it restarts the splash
 * screen in a fresh task when the launch configuration has no features. Menu items and footer
 * actions open web pages, the locator or contact screens through launchUrl, which checks the
 * network first. Session-timeout prompts can re-arm biometric login after a short delay. String
 * keys for extras and log text come from companion decoders that resolve their helper methods by
 * reflection once and cache them.
 */
package com.pelvinex.android.vdca.login.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.pelvinex.android.mep.card.AddCardLauncher
import com.pelvinex.android.vdca.additionalAuthorization.view.IdentificationCodeActivity
import com.pelvinex.android.vdca.additionalAuthorization.view.PendingTermsAndConditionsActivity
import com.pelvinex.android.vdca.additionalAuthorization.view.SelectContactActivity
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.enrollment3.BiometricResult
import com.pelvinex.android.vdca.app.biometric.BiometricAuthController
import com.pelvinex.android.vdca.app.biometric.BiometricResultListener
import com.pelvinex.android.vdca.app.biometric.BiometricsRepository
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.cipher.KeyedDecodeState
import com.pelvinex.android.vdca.app.contact2.VisaUser
import com.pelvinex.android.vdca.app.crypto.CryptoManager
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FingerprintGate
import com.pelvinex.android.vdca.app.logging.ScreenCaptureHelper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.login.LoginViewModel
import com.pelvinex.android.vdca.app.cy.MenuEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.SessionState
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.base.ActiveCardState
import com.pelvinex.android.vdca.base.AddCardEvent
import com.pelvinex.android.vdca.base.DefaultCardState
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.ErrorScreen
import com.pelvinex.android.vdca.base.ExpiredCardState
import com.pelvinex.android.vdca.base.LockedCardState
import com.pelvinex.android.vdca.base.MainMenuEvent
import com.pelvinex.android.vdca.base.SetupScreen
import com.pelvinex.android.vdca.base.WelcomeScreen
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity
import com.pelvinex.android.vdca.forgotPassword.view.ForgotPasswordActivity
import com.pelvinex.android.vdca.forgotUsername.view.ForgotUsernameActivity
import com.pelvinex.android.vdca.splash.SplashActivity
import com.pelvinex.android.vmcp.activities.LocatorActivity
import com.pelvinex.android.vmcp.activities.WebViewActivity
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import java.lang.reflect.Method
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Subclasses inherit the lifecycle wiring here; onCreate must run before anything touches
 * vdcaBiometricBuilder or landingEventType, because both are lateinit and assigned only there.
 */
abstract class BaseLoginActivity : VdcaActivity(), MenuEvent {

    /**
     * Injected in onCreate by getActivityComponent().inject(this); it is handed to the biometric
     * controller rather than used directly.
     */
    @Inject
    internal lateinit var biometricsRepository: BiometricsRepository

    /**
     * Parsed from an intent extra in onCreate, defaulting to ErrorCode.NONE, and passed to
     * loginViewModel.initData.
     */
    protected lateinit var landingEventType: ErrorCode

    /**
     * Receives the biometric result flow, the logo-tap observations and each user click event, and
     * drives navigation through handleNavigationEvent.
     */
    @Inject
    internal lateinit var loginViewModel: LoginViewModel

    /**
     * Replaced on every showSessionTimeOutPrompt call; the click listener reads this field, so it
     * always acts on the most recently created dialog.
     */
    private lateinit var mSessionTimeOutDialog: AlertDialog

    /**
     * Created in onCreate with a listener that forwards every biometric result flow to
     * loginViewModel.handleBiometricResult; cancelled in onPause.
     */
    lateinit var vdcaBiometricBuilder: BiometricAuthController

    /**
     * Taken from a boolean intent extra in onCreate and false when the activity was started
     * without extras; only subclasses may change it.
     */
    var showUpdateDialog: Boolean = false
        protected set

    @Inject
    internal lateinit var simRepository: CryptoManager

    /**
     * Used in onCreate to load the auth token passed to onBaseLoginCreated, and shared with the
     * biometric controller.
     */
    @Inject
    internal lateinit var userRepository: UserSessionManager

    /**
     * Public hook that runs the same path as the About Us menu item.
     */
    open fun aboutUs() {
        onAboutUsClicked()
    }

    /**
     * Unlike the action_locator menu item, this entry point launches the locator only when the
     * view model reports locations are available.
     */
    open fun locator() {
        if (loginViewModel.isLocationsAvailable()) {
            launchLocator()
        }
    }

    /**
     * Order matters: injection comes first so the repositories and view model exist before the
     * controller and observers are built from them.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getActivityComponent().inject(this)
        val extras = getIntent().getExtras()
        // The extras key is produced by decodeString into a one-element holder; without extras no
        // lookup happens and str stays null.
        val str = if (extras != null) {
            val keyHolder = arrayOfNulls<Any>(1)
            decodeString(
                (6915 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                TextUtils.getTrimmedLength("") + 30,
                Color.alpha(0),
                keyHolder
            )
            extras.getString((keyHolder[0] as String).intern())
        } else null
        // A missing or empty extra falls back to the NONE constant's name, so valueOf below gets a
        // valid name in that case.
        val landingEventName = if (str == null || str.length == 0) ErrorCode.NONE.name else str
        val authToken = userRepository.loadAuthToken()
        // Enum valueOf throws IllegalArgumentException for any non-empty string that names no
        // ErrorCode constant.
        landingEventType = ErrorCode.valueOf(landingEventName)
        vdcaBiometricBuilder = BiometricAuthController(this, this.getScreenName(), getResourceProvider(), biometricsRepository, userRepository, object : BiometricResultListener {
            override fun onBiometricResult(flow: Flow<BiometricResult>) {
                loginViewModel.handleBiometricResult(flow)
            }
        })
        // initData runs before the observer and onBaseLoginCreated so the view model knows the
        // landing event and screen before it emits anything.
        loginViewModel.initData(landingEventType, this.getScreenName())
        // Observing with this activity as the lifecycle owner delivers logo taps only while the
        // activity is started.
        loginViewModel.observeIssuerLogoTap().observe(this, Observer { onIssuerLogoTap(it) })
        loginViewModel.onBaseLoginCreated(authToken)
        val extras2 = getIntent().getExtras()
        // Stays false unless extras exist; Bundle.getBoolean returns false when the key is absent.
        var z = false
        if (extras2 != null) {
            val keyHolder = arrayOfNulls<Any>(1)
            decodeString(
                (22757 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                (ViewConfiguration.getScrollBarSize() shr 8) + 37,
                31 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                keyHolder
            )
            z = extras2.getBoolean((keyHolder[0] as String).intern())
        }
        this.showUpdateDialog = z
    }

    /**
     * A launch configuration that exists and lists at least one feature lets the screen carry on;
     * otherwise the app restarts from the splash screen.
     */
    public override fun onResume() {
        super.onResume()
        // Each check guards the next call, so a null configuration or null feature list never gets
        // dereferenced.
        if (AppContainer.getInstance().getLaunchConfig() != null
            && AppContainer.getInstance().getLaunchConfig().getFeatures() != null
            && AppContainer.getInstance().getLaunchConfig().getFeatures().size() != 0
        ) {
            return
        }
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val messageHolder = arrayOfNulls<Any>(1)
        decodeString(
            (7740 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 58,
            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 67,
            messageHolder
        )
        DebugLog.info(TAG, (messageHolder[0] as String).intern())
        // The flags combine FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_CLEAR_TOP and
        // FLAG_ACTIVITY_CLEAR_TASK, so the splash screen starts in a new task that replaces the
        // current back stack; finish then closes this screen.
        val intent = Intent(this, SplashActivity::class.java)
        intent.flags = 335577088
        startActivity(intent)
        finish()
    }

    /**
     * Cancelling before super.onPause stops a pending biometric prompt from staying up while the
     * screen is not in front.
     */
    override fun onPause() {
        vdcaBiometricBuilder.cancel()
        super.onPause()
    }

    /**
     * Returns true for the four handled items so the menu stops there; other ids go to the
     * superclass.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.getItemId()
        if (itemId == R.id.action_aboutus) {
            onAboutUsClicked()
            return true
        } else if (itemId == R.id.action_locator) {
            launchLocator()
            return true
        } else if (itemId == R.id.action_contactus) {
            onContactUsClicked()
            return true
        } else if (itemId == R.id.action_learn_more) {
            onLearnMoreClicked()
            return true
        } else {
            return super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * Only the forgot-username result is handled; other request codes are left to the superclass
     * call above.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode != REQUEST_CODE_FORGOT_USERNAME) {
            return
        }
        // -1 is Activity.RESULT_OK; a cancelled or failed result shows nothing.
        if (resultCode == -1) {
            val builder = android.app.AlertDialog.Builder(this)
            builder.setMessage(getResourceProvider().getString(R.string.forgot_username_success_msg))
            builder.setPositiveButton(R.string.common_bt_ok) { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
            }
            builder.show()
        }
    }

    /**
     * Records the click in the view model, then opens the contact URL from the launch
     * configuration with the resource string as the page title.
     */
    private fun onContactUsClicked() {
        loginViewModel.onContactUsClicked()
        launchUrl(getResourceProvider().getString(R.string.contact_us), AppContainer.getInstance().getLaunchConfig().getUrls().contactUsUrl, true, false)
    }

    private fun onLearnMoreClicked() {
        loginViewModel.onLearnMoreClicked()
        launchUrl(getResourceProvider().getString(R.string.si_footer_learn_more), AppContainer.getInstance().getLaunchConfig().getUrls().learnMoreUrl, true, false)
    }

    /**
     * str is the dialog message and z chooses whether dismissing it restarts biometric login;
     * context defaults to this activity.
     */
    fun showSessionTimeOutPrompt(str: String, z: Boolean, context: Context = this) {
        // Any warning dialog still on screen is dismissed first so the timeout dialog does not
        // stack on top of it.
        dismissSessionWarningDialogIfShowing()
        val errorAlertDialog = DialogFactory.createAlertDialog(DialogFactory.DialogType.GENERIC_TIMEOUT_FATAL_ERROR_DIALOG, context)
        mSessionTimeOutDialog = errorAlertDialog
        errorAlertDialog.setMessage(str)
        // The button only exists once the dialog is shown, so its listener is set in
        // onShowListener; -1 is BUTTON_POSITIVE, and replacing its listener removes the automatic
        // dismiss, hence the explicit dismiss call.
        mSessionTimeOutDialog.setOnShowListener { dialogInterface ->
            mSessionTimeOutDialog.getButton(-1).setOnClickListener { view ->
                mSessionTimeOutDialog.dismiss()
                if (z) {
                    initiateBiometricAuth()
                }
            }
        }
        // Showing a dialog on a finishing activity would fail with a window error, so the dialog
        // is skipped then.
        if (!isFinishing()) {
            mSessionTimeOutDialog.show()
        }
    }

    fun showEnableForAppDialog(fragmentActivity: FragmentActivity) {
        vdcaBiometricBuilder.showEnableDialog(fragmentActivity)
    }

    /**
     * Logs, then waits 720 ms on a Handler bound to the calling thread's looper before checking
     * for biometric readiness, letting the dismissed dialog go away first.
     */
    private fun initiateBiometricAuth() {
        val messageHolder = arrayOfNulls<Any>(1)
        decodeCipherString("", false, intArrayOf(), messageHolder)
        DebugLog.verbose(TAG, (messageHolder[0] as String).intern())
        Handler().postDelayed({
            showBiometricAuthIfEnabled()
        }, 720L)
    }

    /**
     * Prompts only when FingerprintGate reports readiness; otherwise it only writes a verbose log
     * entry.
     */
    private fun showBiometricAuthIfEnabled() {
        if (FingerprintGate.isFingerprintReady()) {
            promptBiometricAuth()
        } else {
            val messageHolder = arrayOfNulls<Any>(1)
            decodeCipherString("", true, intArrayOf(), messageHolder)
            DebugLog.verbose(TAG, (messageHolder[0] as String).intern())
        }
    }

    private fun promptBiometricAuth() {
        vdcaBiometricBuilder.authenticate()
    }

    /**
     * The user is only logged; the post-login process runs whether or not visaUser is null.
     */
    fun onVuserAvailable(visaUser: VisaUser?) {
        DebugLog.debug(TAG, "" + visaUser)
        loginViewModel.executePostLoginProcessForLoginUser()
    }

    /**
     * Marking SessionState as navigating away before opening the page lets the session logic
     * distinguish an in-app exit from the app going to background.
     */
    private fun onAboutUsClicked() {
        SessionState.getInstance().setNavigatingAway(true)
        loginViewModel.onAboutUsClicked()
        launchUrl(getResourceProvider().getString(R.string.about_us), AppContainer.getInstance().getLaunchConfig().getUrls().aboutUsUrl, true, false)
    }

    /**
     * Starts the locator with no availability check and clears any global status message left on
     * this screen.
     */
    fun launchLocator() {
        SessionState.getInstance().setNavigatingAway(true)
        loginViewModel.onLocatorClicked()
        startActivity(Intent(this, LocatorActivity::class.java))
        GlobalStatusMessageManager2.clear()
    }

    /**
     * str is the page title, str2 the URL, z and z2 are two boolean extras for WebViewActivity;
     * every caller here passes true and false.
     */
    private fun launchUrl(str: String, str2: String?, z: Boolean, z2: Boolean) {
        // Tracking happens before the network check, so a launch attempt is recorded even when the
        // page never opens.
        AnalyticsTracker.trackUrlLaunch(getScreenName().value, str2)
        // With no network a critical alert is shown and nothing starts.
        if (!SessionHelper.isNetworkAvailable(getApplicationContext())) {
            AlertManager.showAlert(this, getString(R.string.error_network_unavailable_try_again), AlertManager.ErrorSeverity.CRITICAL, false)
            return
        }
        // Each extra key below comes from decodeString or decodeCipherString, so the
        // WebViewActivity keys are not written out in this code.
        val intent = Intent(getMContext(), WebViewActivity::class.java)
        val urlKeyHolder = arrayOfNulls<Any>(1)
        decodeString(
            (Process.myPid() shr 22).toChar(),
            MotionEvent.axisFromString("") + 21,
            125 - Color.blue(0),
            urlKeyHolder
        )
        // The URL may be null when the launch configuration has none; it is stored as given.
        intent.putExtra((urlKeyHolder[0] as String).intern(), str2)
        val titleKeyHolder = arrayOfNulls<Any>(1)
        decodeCipherString("", true, intArrayOf(), titleKeyHolder)
        intent.putExtra((titleKeyHolder[0] as String).intern(), str)
        val closeKeyHolder = arrayOfNulls<Any>(1)
        decodeCipherString("", false, intArrayOf(), closeKeyHolder)
        intent.putExtra((closeKeyHolder[0] as String).intern(), z2)
        val authKeyHolder = arrayOfNulls<Any>(1)
        decodeString(
            TextUtils.getOffsetAfter("", 0).toChar(),
            -16777207 - Color.rgb(0, 0, 0),
            145 - TextUtils.getCapsMode("", 0, 0),
            authKeyHolder
        )
        intent.putExtra((authKeyHolder[0] as String).intern(), z)
        startActivity(intent)
        GlobalStatusMessageManager2.clear()
    }

    /**
     * Maps each destination subtype to one screen; the order of the is-checks decides which branch
     * wins for a value that matches several types.
     */
    fun handleNavigationEvent(destination: Destination2?) {
        // Locked cards and the main-menu event both land on the main menu.
        if (destination is LockedCardState || destination is MainMenuEvent) {
            navigateToMainMenuScreen()
        } else if (destination is DefaultCardState || destination is AddCardEvent) {
            navigateToAddCard()
        } else if (destination is ActiveCardState) {
            navigateToEnrollmentOptions()
        } else if (destination is WelcomeScreen) {
            navigateToTermsAndConditionsScreen(destination.bundle)
        } else if (destination is SetupScreen) {
            navigateToSelectContactScreen(destination.bundle)
        } else if (destination is ErrorScreen) {
            navigateToIdentificationCodeScreen(destination.bundle)
        } else if (destination is Destination2.EmptyDestination) {
            navigateToForgotUserNameScreen()
        } else if (destination is Destination2.FeatureGatedDestination2) {
            navigateToForgotPasswordScreen(destination.featureGateway)
        } else if (destination is ExpiredCardState) {
            finish()
        } else {
            // Null returns early and is the only case that leaves the global status message in
            // place.
            if (destination == null) {
                return
            }
            // Any other non-null destination is logged through HttpLogger and then falls through
            // to clear the status message.
            val messageHolder = arrayOfNulls<Any>(1)
            decodeCipherString("", false, intArrayOf(), messageHolder)
            HttpLogger.log((messageHolder[0] as String).intern())
        }
        GlobalStatusMessageManager2.clear()
    }

    private fun navigateToEnrollmentOptions() {
        startActivity(AddActivateCardActivity.createIntent(this))
        finish()
    }

    /**
     * AddCardLauncher starts the add-card flow; this screen finishes so Back does not return to
     * login.
     */
    private fun navigateToAddCard() {
        AddCardLauncher.launch(this)
        finish()
    }

    private fun navigateToSelectContactScreen(bundle: Bundle) {
        val b = SelectContactActivity.createIntent(this, bundle)
        // 536870912 is FLAG_ACTIVITY_SINGLE_TOP: if the target is already on top of the stack it
        // gets the new intent instead of a second instance.
        b.addFlags(536870912)
        startActivity(b)
        finish()
    }

    private fun navigateToIdentificationCodeScreen(bundle: Bundle) {
        val b = IdentificationCodeActivity.createIntent(this, bundle)
        b.addFlags(536870912)
        startActivity(b)
        finish()
    }

    private fun navigateToMainMenuScreen() {
        val createIntent = MainMenuActivity.createIntent(this)
        createIntent.addFlags(536870912)
        startActivity(createIntent)
        finish()
    }

    private fun navigateToTermsAndConditionsScreen(bundle: Bundle) {
        val e = PendingTermsAndConditionsActivity.createIntent(this, bundle)
        e.addFlags(536870912)
        startActivity(e)
        finish()
    }

    /**
     * Started for result with REQUEST_CODE_FORGOT_USERNAME so onActivityResult can show the
     * success dialog.
     */
    private fun navigateToForgotUserNameScreen() {
        startActivityForResult(Intent(getMContext(), ForgotUsernameActivity::class.java), REQUEST_CODE_FORGOT_USERNAME)
    }

    /**
     * The gateway parameters travel as intent extras through GatewayParams.toBundle.
     */
    private fun navigateToForgotPasswordScreen(gatewayParams: GatewayParams) {
        val intent = Intent(getMContext(), ForgotPasswordActivity::class.java)
        intent.putExtras(gatewayParams.toBundle())
        startActivity(intent)
    }

    /**
     * A double tap shows a long toast and enables screen capture through ScreenCaptureHelper;
     * every other tap kind is only logged.
     */
    private fun onIssuerLogoTap(issuerLogoTap: LoginViewModel.IssuerLogoTap) {
        if (issuerLogoTap == LoginViewModel.IssuerLogoTap.DOUBLE_TAP) {
            val string = getString(R.string.screen_capture_enable_message)
            // The message resource takes one format argument, filled with 10; Toast duration 1 is
            // LENGTH_LONG.
            val message = String.format(string, 10)
            Toast.makeText(getApplicationContext(), message, 1).show()
            ScreenCaptureHelper.enableScreenCapture(this)
            return
        }
        val messageHolder = arrayOfNulls<Any>(1)
        decodeCipherString("", false, intArrayOf(), messageHolder)
        HttpLogger.log((messageHolder[0] as String).intern())
    }

    companion object {
        /**
         * Byte deltas read by decodeMethodName; a null value switches its starting value
         * calculation.
         */
        private var dataBytes: ByteArray? = byteArrayOf()
        /**
         * Only its low six bits are used, as the first argument to decodeMethodName in
         * decodeCipherString.
         */
        private val dataKey = 140
        protected const val DURATION_ANIMATION_ISSUER_LOGO = 600
        private val TAG = ""
        /**
         * Shared between navigateToForgotUserNameScreen and onActivityResult; changing one without
         * the other stops the success dialog.
         */
        const val REQUEST_CODE_FORGOT_USERNAME = 500
        private var encodedCharsA = charArrayOf()
        /**
         * Passed unchanged as the third argument of the second per-character transform in
         * decodeString.
         */
        private var decodeKey = -8132170780740657423L
        /**
         * Nullable table for decodeCipherString; when non-null every char is first mapped through
         * a reflective helper before slicing.
         */
        private var encodedCharsB: CharArray? = charArrayOf()

        // Decodes a string from encodedCharsA, transforming each char with decodeKey through reflectively loaded helpers.
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            if (encodedCharsA.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            // state.index is the loop counter for both passes; the loops never increment it
            // themselves, so progress depends on the reflective advance call at the end of each
            // pass.
            val state = KeyedDecodeState()
            // Holds one transformed value per output char before any char is built, so length must
            // not exceed what encodedCharsA holds past offset.
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                // Reads encodedCharsA at offset plus the current index; an out-of-range slice
                // throws ArrayIndexOutOfBoundsException.
                val encoded = encodedCharsA[offset + state.index]
                val charValue = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Each helper Method is looked up under a fixed id and put back after first
                    // resolution, so loadClass and getMethod run once per id per process.
                    var method = ReflectionCache.methods.get(999228525)
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        // The class id, offset and char passed to loadClass are arithmetic on
                        // platform calls; the loaded class is expected to expose a static method
                        // taking one int.
                        val decoderClass = ReflectionCache.loadClass(
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 35,
                            1499 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            (17037 - packedPositionForGroup.compareTo(0L)).toChar()
                        ) as Class<*>
                        val first: Byte = 5
                        val second = (first - 5).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        // The method name comes from decodeMethodName with a second argument of 0,
                        // which yields a one-byte name.
                        decodeMethodName(first, second, (second - 1).toByte().toShort(), nameHolder)
                        method = decoderClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps the helper's exception in InvocationTargetException;
                    // rethrowing the cause surfaces the helper's own exception to the caller.
                    throw e.cause ?: e
                }
                // The second transform receives the char value from the first, the position,
                // decodeKey and the key char's code, in that argument order.
                val position = state.index.toLong()
                val key2 = decodeKey
                val decoded = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = key2
                    args[1] = position
                    args[0] = charValue
                    var method = ReflectionCache.methods.get(-527659451)
                    if (method == null) {
                        val decoderClass = ReflectionCache.loadClass(
                            34 - TextUtils.lastIndexOf("", '0', 0, 0),
                            138 - (Process.myPid() shr 22),
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeMethodName(first, second, (second - 1).toByte().toShort(), nameHolder)
                        // Looked up with the signature (long, long, long, int); args must match it
                        // in order or invoke throws IllegalArgumentException.
                        method = decoderClass.getMethod(
                            nameHolder[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Stored under the index captured before the transforms, so the advance call
                // cannot shift where this value lands.
                values[index] = decoded
                // Passing state twice lets the helper update state.index; this is the only step
                // that moves the first loop forward.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        val classId = TextUtils.indexOf("", "") + 35
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.loadClass(
                            classId,
                            currentThreadTimeMillis.compareTo(-1L) + 1816,
                            (53293 - packedPositionForChild.compareTo(0L)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Second pass: each long keeps only its low 16 bits when narrowed to Int then Char.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Same cache id as the advance call in the first pass, so after the first loop
                    // this lookup always finds the stored method.
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "") + 35,
                            1817 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result goes to out[0] because callers pass a one-element holder and read it back
            // with a cast to String.
            out[0] = String(chars)
        }

        // Decodes a slice of encodedCharsB: optional per-char cipher driven by the source bytes, then rotation, reversal and shift.
        private fun decodeCipherString(source: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // params must hold at least four ints: start, count, shift and rotation, in that
            // order; a shorter array throws at the reads below.
            if (source.isNullOrEmpty() && params.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            // When source is given its bytes choose, per position, which of two transforms
            // applies; a null source skips that stage.
            val bytes = source?.toByteArray(charset(""))
            val state = CharDecodeState()
            val start = params[0]
            val count = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = encodedCharsB
            // The whole table is mapped char by char, not just the slice, before the slice is
            // copied out.
            if (table != null) {
                val length = table.size
                val decodedTable = CharArray(length)
                for (i in 0 until length) {
                    val c = table[i]
                    val charValue = try {
                        val args = arrayOf<Any?>(c.code)
                        var method = ReflectionCache.methods.get(423229220)
                        if (method == null) {
                            val decoderClass = ReflectionCache.loadClass(
                                View.getDefaultSize(0, 0) + 35,
                                575 - TextUtils.indexOf("", ""),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                            ) as Class<*>
                            // dataKey and 0x3f keeps the value between 0 and 63 as the seed of the
                            // helper's name.
                            val first = (dataKey and 0x3f).toByte()
                            val second: Byte = 0
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeMethodName(first, second, (second - 1).toByte().toShort(), nameHolder)
                            method = decoderClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[i] = charValue
                }
                table = decodedTable
            }
            // Copies count chars starting at start; the slice must fit inside the table or
            // arraycopy throws.
            var chars = CharArray(count)
            System.arraycopy(table, start, chars, 0, count)
            // Each position's byte picks the transform: a byte equal to 1 uses one helper, any
            // other value the second, and both also receive the previously decoded char, which
            // starts as code 0.
            if (bytes != null) {
                val decoded = CharArray(count)
                state.index = 0
                var previous = '\u0000'
                while (state.index < count) {
                    // bytes must have at least count entries, since every position reads one.
                    if (bytes[state.index].toInt() == 1) {
                        val position = state.index
                        val c = chars[state.index]
                        decoded[position] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = c.code
                            var method = ReflectionCache.methods.get(-1905454141)
                            if (method == null) {
                                val decoderClass = ReflectionCache.loadClass(
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 42,
                                    Color.argb(0, 0, 0, 0) + 463,
                                    View.combineMeasuredStates(0, 0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeMethodName(6.toByte(), zero, (zero - 1).toByte().toShort(), nameHolder)
                                method = decoderClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val position = state.index
                        val c = chars[state.index]
                        decoded[position] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = c.code
                            var method = ReflectionCache.methods.get(-1406121603)
                            if (method == null) {
                                val classId = ExpandableListView.getPackedPositionGroup(0L) + 35
                                val classOffset = 137 - ExpandableListView.getPackedPositionChild(0L)
                                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val decoderClass = ReflectionCache.loadClass(
                                    classId,
                                    classOffset,
                                    (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeMethodName(7.toByte(), zero, (zero - 1).toByte().toShort(), nameHolder)
                                method = decoderClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Chaining on the decoded char, not the input char, makes each output depend
                    // on every earlier output.
                    previous = decoded[state.index]
                    // The loop does not increment state.index itself; this reflective call must
                    // advance it or the loop never ends.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods.get(1119696765)
                        if (method == null) {
                            val classId = 35 - ExpandableListView.getPackedPositionGroup(0L)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val decoderClass = ReflectionCache.loadClass(
                                classId,
                                506 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (63367 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeMethodName(10.toByte(), zero, (zero - 1).toByte().toShort(), nameHolder)
                            method = decoderClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1119696765, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            // Left rotation by rotation places: for count 5 and rotation 2, abcde becomes cdeab,
            // since copy[0..2) goes to the tail at 3 and copy[2..5) to the front.
            if (rotation > 0) {
                val copy = CharArray(count)
                System.arraycopy(chars, 0, copy, 0, count)
                val tail = count - rotation
                System.arraycopy(copy, 0, chars, tail, rotation)
                System.arraycopy(copy, rotation, chars, 0, tail)
            }
            // Reversal runs after rotation; swapping the two steps gives a different result
            // whenever rotation is non-zero.
            if (reverse) {
                val reversed = CharArray(count)
                state.index = 0
                while (state.index < count) {
                    reversed[state.index] = chars[count - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            // Subtracts shift, read here again as params[2], from every char code; a zero or
            // negative shift leaves the chars unchanged.
            if (shift > 0) {
                state.index = 0
                while (state.index < count) {
                    chars[state.index] = (chars[state.index].code - params[2]).toChar()
                    state.index++
                }
            }
            out[0] = String(chars)
        }

        // Builds a reflective method name from dataBytes as a running sum of byte deltas.
        private fun decodeMethodName(first: Byte, second: Byte, third: Short, out: Array<Any?>) {
            // position starts at third plus 4 and is pre-incremented before each read, so the
            // first delta read is at third plus 5.
            var position = third + 4
            // The first output byte is 122 minus first, before any delta is added.
            var value = 122 - first
            // Output length is 1 minus twice second; with second 0, as in every call here, it is
            // 1, and the loop returns after writing one byte without reading source.
            val size = 1 - second * 2
            val source = dataBytes
            val result = ByteArray(size)
            var index = 0
            // A null source changes the starting value to size plus position.
            if (source == null) {
                value = size + position
            }
            // Each later byte is the previous value plus the next delta, truncated to a byte when
            // stored.
            while (true) {
                val nextIndex = index + 1
                result[index] = value.toByte()
                if (nextIndex == size) {
                    // Bytes are widened with 0xff so values above 127 become chars 128 to 255
                    // instead of negative codes.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                val delta = source!![position]
                index = nextIndex
                value = delta + value
            }
        }
    }
}
