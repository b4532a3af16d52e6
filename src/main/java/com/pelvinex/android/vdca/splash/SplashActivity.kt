/*
 * Launch screen that injects its view model, watches its events and turns each one into the next
 * screen, a dialog or a debug launch. onCreate runs in a fixed order: window feature, splash
 * screen, super, injection, views, observers, and then a network gate that guards the remaining
 * start-up work. That work is intent handling, session restore, the clear service, the bootstrap
 * receiver, resetting auto login and reading notification extras. onDestroy turns auto login back
 * on and removes the receiver. The companion and the nested decoder object rebuild log tags,
 * bundle keys, the broadcast action and the extra name at run time, using tables and static
 * methods resolved by reflection and cached by integer key.
 */
package com.pelvinex.android.vdca.splash

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.transition.Fade
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.widget.Button
import android.widget.ExpandableListView

import androidx.appcompat.app.AlertDialog
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.pelvinex.android.common.views.applyIssuerBackground
import com.pelvinex.android.mep.login.NewLoginActivity
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.cipher.BlockState
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.cipher.KeyStreamState
import com.pelvinex.android.vdca.app.component.ComponentFactory
import com.pelvinex.android.vdca.app.framework.DebugLauncher
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.AppLaunchConfig
import com.pelvinex.android.vdca.app.session2.ProfileRecord
import com.pelvinex.android.vdca.mainmenu.viewmodel.MainMenuNotifier
import com.pelvinex.android.vdca.splash.SplashViewModel.UiStateHolder.SplashEvent
import com.pelvinex.android.vdca.tokenService.ClearService
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.android.vmcp.activities.BaseActivity
import com.pelvinex.android.vmcp.activities.MandatoryUpdateActivity
import com.pelvinex.android.vmcp.activities.WelcomeActivity
import com.pelvinex.android.vmcp.databinding.ActivitySplashBinding
import com.pelvinex.android.vmcp.databinding.AppLaunchWarningBinding
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R

import java.lang.reflect.Method

import javax.inject.Inject

/**
 * Every navigation except the null case ends in finish(), so this screen never stays under the
 * screen it opens.
 */
class SplashActivity : BaseActivity() {
    /**
     * Assigned only in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var splashBinding: ActivitySplashBinding

    /**
     * Filled by the component built in onCreate, so any use before the injection call fails with
     * an uninitialized lateinit.
     */
    @Inject
    lateinit var splashViewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be requested before initViews calls setContentView, because the window rejects
        // feature requests once content is set; the exit Fade and the scene transition used for
        // SuccessEvent depend on it.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

        // Installed ahead of super.onCreate and setContentView, in the order the core splash
        // screen library expects.
        installSplashScreen()

        super.onCreate(savedInstanceState)

        // Injection has to happen before setUpSplashDataObservers and every later splashViewModel
        // call, since they all read the lateinit field.
        ComponentFactory.builder()
            .applicationComponent(VMCPApplication.getInstance().component)
            .activityModule(activityModule)
            .build()
            .injectSplashActivity(this)

        initViews()
        setUpSplashDataObservers()
        // Without network, onCreate stops here. Intent handling, session restore, the clear
        // service, receiver registration, the auto-login reset and the notification check are all
        // skipped, while the observers set up above stay active.
        if (!splashViewModel.checkNetworkAvailable()) {
            return
        }
        // The launch intent goes to the view model before the session is restored, so
        // restoreSession runs with whatever handleIntent recorded.
        splashViewModel.handleIntent(intent)
        splashViewModel.restoreSession()

        // Runs on every launch that passes the network check.
        callClearService()

        // onDestroy uses the same check to unregister, so both sides agree only while isSupported
        // returns the same answer for the activity's lifetime.
        if (DeviceInfo2.isSupported()) {
            // Register to receive VTS bootstrapped status
            val tagOut = arrayOfNulls<Any>(1)
            // Results come back through a one-element out array. Elapsed realtime is positive on a
            // running device, so compareTo returns 1 and the offset is 128 - 1 = 127.
            decodeString("", null, null, 128 - SystemClock.elapsedRealtimeNanos().compareTo(0L), tagOut)
            val messageOut = arrayOfNulls<Any>(1)
            // A double-tap timeout below 65536 ms shifts down to 0, so the offset is again 127.
            decodeString("", null, null, (ViewConfiguration.getDoubleTapTimeout() shr 16) + 127, messageOut)
            // decodeString writes out[0] on every path that returns, so these casts fail only if
            // the decoder itself throws.
            DebugLog.printWarning(
                (tagOut[0] as String).intern(),
                (messageOut[0] as String).intern()
            )
            val actionOut = arrayOfNulls<Any>(1)
            // View.combineMeasuredStates(0, 0) is 0 | 0 = 0, so the decoded action keeps 29
            // characters.
            decodeBlock(intArrayOf(), 29 - View.combineMeasuredStates(0, 0), actionOut)
            // Registered on the application context's local manager with the decoded action, so
            // only in-process local broadcasts with that action reach the receiver.
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
                vtsBootstrapFinishedReceiver,
                IntentFilter((actionOut[0] as String).intern())
            )
        }

        // reset auto login
        AppContainer.getInstance().session.isAutoLogin = false

        // Check if the app is launched via viva notification
        checkIfAppLaunchedViaVivaNotification()
    }

    /**
     * Sets the exit transition and the layout, then the backgrounds, and must run after the window
     * feature request in onCreate.
     */
    private fun initViews() {
        // The fade lasts EXIT_ANIMATION_DURATION, 250 ms, and plays when this activity is covered
        // by the next one.
        window.exitTransition = Fade().apply {
            duration = EXIT_ANIMATION_DURATION.toLong()
        }
        splashBinding =
            DataBindingUtil.setContentView<ActivitySplashBinding>(this, R.layout.activity_splash)
        // The issuer background goes on the root first, and the launch-config resource is then set
        // on the inner group view.
        splashBinding.root.applyIssuerBackground()
        ViewUtils.setGroupBackground(splashBinding.rlsplashActivity, AppLaunchConfig.getBackgroundResource(mContext))
        ViewUtils.resetStatusBarColor(this)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first one after onCreate.
        splashViewModel.onScreenResumed()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Get the screen name
     *
     * @return the screen name associated to this view
     */
    override fun getScreenName(): ScreenName {
        return ScreenName.SPLASH_SCREEN
    }

    /**
     * Sets isAutoLogin back to true, undoing the false that onCreate sets on launches that pass
     * the network check.
     */
    override fun onDestroy() {
        super.onDestroy()

        AppContainer.getInstance().session.isAutoLogin = true

        if (DeviceInfo2.isSupported()) {
            // Unregister to receive VTS bootstrapped status
            val tagOut = arrayOfNulls<Any>(1)
            // Process ids below 2^22 shift to 0, giving an offset of 127.
            decodeString("", null, null, 127 - (android.os.Process.myPid() shr 22), tagOut)
            val messageOut = arrayOfNulls<Any>(1)
            decodeBlock(intArrayOf(), 43 - ImageFormat.getBitsPerPixel(0), messageOut)
            DebugLog.printWarning(
                (tagOut[0] as String).intern(),
                (messageOut[0] as String).intern()
            )
            // The same receiver instance is used here as at registration, because the field is
            // created once per activity object.
            LocalBroadcastManager.getInstance(applicationContext)
                .unregisterReceiver(vtsBootstrapFinishedReceiver)
        }
    }

    /**
     * Ignores the intent contents and only tells the view model that bootstrapping finished. The
     * property is initialized when the activity object is constructed, before onCreate registers
     * it.
     */
    private val vtsBootstrapFinishedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            splashViewModel.onBootstrapFinished()
        }
    }

    /**
     * Each observer is tied to this activity as lifecycle owner, so callbacks stop when the
     * activity is destroyed. Navigation events are logged with their string form before navigate
     * handles them.
     */
    private fun setUpSplashDataObservers() {
         splashViewModel.navigationEvent().observe(this) {
            val tagOut = arrayOfNulls<Any>(1)
            // Uses the nested decoder object rather than the companion's decodeString, with its
            // own tables and key offset.
            NavigationLogDecoder.decode("", null, null, ExpandableListView.getPackedPositionChild(0L) + 128, tagOut)
            // Concatenating with "" uses the event's toString, which gives "null" for a null
            // event.
            DebugLog.printWarning((tagOut[0] as String).intern(), "" + it)
            navigate(it)
        }
         splashViewModel.uncertifiedWarning().observe(this) {
             showDeviceUncertifiedWarningAlert(it)
        }
        splashViewModel.gsmError().observe(this) {
            showGsmError(it)
        }
        splashViewModel.errorDialogMessage().observe(this) {
            DialogFactory.showDialog(this, it, true)
        }
        // The emitted value is ignored; each emission starts the debug launcher once.
        splashViewModel.debugLaunch().observe(this) {
             DebugLauncher.launch(this)
        }
        splashViewModel.rootDetected().observe(this) {
            showRootDetectorDialog()
        }
    }

    /**
     * Maps an event to an intent. ErrorEvent only finishes, null throws, and every other branch
     * adds the network flag, starts the target and finishes.
     */
    private fun navigate(splashEvent: SplashEvent?) {
        val intent = when (splashEvent) {
            is SplashEvent.LoadingEvent -> {
                Intent(this, WelcomeActivity::class.java)
            }
            is SplashEvent.AuthRequiredEvent -> {
                // Passes the auth type's enum name in a bundle under a key decoded at run time, so
                // the login screen receives a string rather than the enum.
                NewLoginActivity.createIntent(
                    this,
                    Bundle().apply {
                        val keyOut = arrayOfNulls<Any>(1)
                        // Scroll friction is a positive constant, so signOf returns 1 and the
                        // offset is 127.
                        decodeString("", null, null, 128 - signOf(ViewConfiguration.getScrollFriction()), keyOut)
                        putString((keyOut[0] as String).intern(), splashEvent.authType.name)
                    }
                )
            }
            is SplashEvent.SuccessEvent -> {
                MandatoryUpdateActivity.createIntent(this)
            }
            // NavigateEvent is matched by identity, without is, so it must be a singleton object.
            SplashEvent.NavigateEvent -> {
                MainMenuActivity.createIntent(this)
            }
            is SplashEvent.ErrorEvent -> {
                // The early return skips the network extra and startActivity, so this screen
                // closes with nothing opened after it.
                finish()
                return
            }
            null -> {
                // A null event is treated as an error: the message is decoded with offset 127, as
                // in onCreate, and the exception propagates out of the observer.
                val messageOut = arrayOfNulls<Any>(1)
                decodeString("", null, null, 128 - SystemClock.elapsedRealtime().compareTo(0L), messageOut)
                throw Exception((messageOut[0] as String).intern())
            }
        }
        val extraOut = arrayOfNulls<Any>(1)
        decodeBlock(intArrayOf(), (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 37, extraOut)
        // Each started intent carries the session's current network flag under a decoded extra
        // name.
        intent.putExtra((extraOut[0] as String).intern(), AppContainer.getInstance().session.isNetworkAvailable)

        // Only the update screen opens with a scene transition, which relies on the
        // content-transition feature and the exit Fade set earlier.
        if (splashEvent is SplashEvent.SuccessEvent) {
            startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
            )
        } else {
            startActivity(
                intent
            )
        }
        // Finishing after startActivity removes the splash from the back stack.
        finish()
    }

    /**
     * Shows alert for uncertified warning device.
     *
     * @param deviceUncertifiedWarning device uncertified message
     */
    private fun showDeviceUncertifiedWarningAlert(deviceUncertifiedWarning: String) {
        val alertDialog = DialogFactory.createDialog(
            DialogFactory.DialogType.DEVICE_UNCERTIFIED_WARNING_ALERT,
            this
        )
        // Inflated with no parent and attachToParent false, because the dialog takes the view
        // through setView.
        val binding = DataBindingUtil.inflate<AppLaunchWarningBinding>(
            LayoutInflater.from(this),
            R.layout.app_launch_warning,
            null,
            false
        )
        val dialogView = binding.root
        binding.deviceUncertifiedWarningTxt.text = deviceUncertifiedWarning
        alertDialog.setView(dialogView)
        // The positive button exists only once the dialog is shown, so it is looked up in the show
        // listener. Replacing its click listener stops the automatic dismiss, which lets the view
        // model be told before the dialog is dismissed by hand.
        alertDialog.setOnShowListener {
            val button: Button? = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button?.setOnClickListener { splashViewModel.onUncertifiedWarningAccepted(); alertDialog.dismiss() }
        }
        alertDialog.show()
        // Attached after show and independent of the button; each toggle sends the current checked
        // state to the view model.
        binding.cbDoNotShowAgain.setOnCheckedChangeListener { _, isChecked ->
            splashViewModel.setDoNotShowAgain(
                isChecked
            )
        }
    }

    private fun callClearService() {
        val intent = Intent(applicationContext, ClearService::class.java)
        // Started from the activity with an application-context intent on every call.
        startService(intent)
    }

    /**
     * Checks if the app is launched using VIVA notification and saves the data received from intent
     */
    private fun checkIfAppLaunchedViaVivaNotification() {
        // A launch without extras stores nothing.
        val extra = intent.extras ?: return
        val usernameKeyOut = arrayOfNulls<Any>(1)
        // The three extra keys are decoded separately. Color.alpha(0) is 0, so the pin key keeps
        // 12 characters, and PointF.length(0, 0) is 0, so the tel key keeps 7 - 0 = 7.
        decodeBlock(intArrayOf(), (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 6, usernameKeyOut)
        val username = extra.getString((usernameKeyOut[0] as String).intern())
        val userTelKeyOut = arrayOfNulls<Any>(1)
        decodeBlock(intArrayOf(), 7 - signOf(PointF.length(0.0f, 0.0f)), userTelKeyOut)
        val userTel = extra.getString((userTelKeyOut[0] as String).intern())
        val userPinKeyOut = arrayOfNulls<Any>(1)
        decodeBlock(intArrayOf(), Color.alpha(0) + 12, userPinKeyOut)
        val userPin = extra.getString((userPinKeyOut[0] as String).intern())
        // All three extras must be present; if any one is missing, no profile is written and no
        // push notice is sent.
        if (username != null && userTel != null && userPin != null) {
            val tagOut = arrayOfNulls<Any>(1)
            decodeBlock(intArrayOf(), 18 - signOf(AudioTrack.getMaxVolume()), tagOut)
            val messageOut = arrayOfNulls<Any>(1)
            decodeBlock(intArrayOf(), 42 - TextUtils.lastIndexOf("", '0', 0), messageOut)
            DebugLog.printWarning(
                (tagOut[0] as String).intern(),
                (messageOut[0] as String).intern()
            )
            // The push notice is sent before the profile record is replaced.
            MainMenuNotifier.notifyPushNotification()
            // Values are trimmed. Two fields are empty, the device is marked uncertified and
            // install verification is skipped. The record overwrites any profile already in app
            // settings.
            val profileRecord =
                ProfileRecord(
                    userPin.trim(),
                    userTel.trim(),
                    username.trim(),
                    "",
                    "",
                    mIsDeviceCertified = false,
                    mIsSkipAppInstalledVerification = true
                )
            AppContainer.getInstance().appSettings.profileRecord = profileRecord
        }
    }

    /**
     * Holds the public intent builder together with the tables, keys and decoders that the
     * activity and the nested decoder use.
     */
    companion object intentFactory {
        private const val EXIT_ANIMATION_DURATION = 250

        // Tables and switches used by decodeString, decodeBlock and decodeName
        private val nameTable: ByteArray? = byteArrayOf()
        /**
         * With this flag true, decodeString takes the byte-source branch whenever its inputs pass
         * the empty check.
         */
        private const val useByteSource = true
        private const val useCharSource = true
        /**
         * Passed as the argument to the cached key method, so the key used in decodeString comes
         * from this value and the resolved method.
         */
        private const val keyOffset = 904479418
        private val charTable: CharArray? = charArrayOf()
        private val blockTable: IntArray? = intArrayOf()

        // Tables and keys used by decodeExtraName and decodeExtraMethodName
        private val extraNameTable: ByteArray? = byteArrayOf()
        /**
         * These four constants are combined only inside decodeExtraName, and each one is first
         * XORed with the mask.
         */
        private const val EXTRA_KEY_LONG = 5467871839742809528L
        private const val EXTRA_KEY_INT = -583313992
        private const val EXTRA_KEY_CHAR = '\u359a'
        private const val EXTRA_KEY_MASK = 0x4be1c877dd3b55b8L

        /**
         * Builds an intent to this activity with one boolean extra under a decoded name and a
         * fixed flag set.
         */
        fun buildIntent(baseContext: Context, isObjectTrigger: Boolean): Intent {
            val intent = Intent(baseContext, SplashActivity::class.java)
            // MeasureSpec.makeMeasureSpec(0, 0) is 0, so the seed is the char with code 60007.
            val seed = (60007 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
            // Fading edge lengths below 65536 px shift to 0, leaving the third key char unchanged.
            val shift = ViewConfiguration.getFadingEdgeLength() shr 16
            val nameOut = arrayOfNulls<Any>(1)
            decodeExtraName("", seed, shift, "", "", nameOut)
            intent.putExtra((nameOut[0] as String).intern(), isObjectTrigger)
            intent.addFlags(339771392)
            return intent
        }

        /** Sign of a float the way a plain comparison sees it: 1, 0 or -1 (NaN counts as -1). */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Same three-way rule for doubles, used with the coordinate conversion result in
         * decodeBlock.
         */
        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Invokes the static method cached under [key], resolving and caching it first when missing.
         * A failure is rethrown as its cause when it has one.
         */
        private fun invokeCached(key: Int, args: Array<out Any?>, resolve: () -> Method): Any? {
            // The resolve lambda runs only on a cache miss. Several call sites share a key, for
            // example 864139522 and 759987564 in both string decoders, and whichever site misses
            // first supplies the method that all of them use.
            try {
                var method = ReflectionCache.methodCache.get(key)
                if (method == null) {
                    method = resolve()
                    ReflectionCache.methodCache.put(key, method)
                }
                // Invoked with a null receiver, so each resolved method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException; rethrowing the
                // cause gives callers the original exception. Errors without a cause, such as a
                // missing method, pass through unchanged.
                throw e.cause ?: e
            }
        }

        /** Rebuilds a string from the character table, read from [source], [chars] or [indices]. */
        private fun decodeString(source: String?, indices: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            // Returns an empty result only when all three sources are empty; any single non-empty
            // source goes on to decoding.
            if (source.isNullOrEmpty() && (indices?.size ?: 0) == 0 && chars.isNullOrEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val charSource = chars?.toCharArray()
            val byteSource = source?.toByteArray(charset(""))
            val state = DecodeState()
            // A non-null character table is first mapped char by char through a cached static
            // method to form the working table. A null table is used as it is.
            var table = charTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var index = 0
                while (index < length) {
                    val value = table[index]
                    decoded[index] = invokeCached(759987564, arrayOf(value.code)) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val decoderClass = ReflectionCache.loadClass(
                            37 - elapsedCpuTime.compareTo(0L),
                            TextUtils.indexOf("", "", 0, 0) + 1570,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        // A length seed of 0 makes decodeName build a one-byte name without
                        // reading its table.
                        decodeName(-1, 0, 0x28, nameOut)
                        decoderClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    } as Char
                    index++
                }
                table = decoded
            }
            val key = invokeCached(-395127224, arrayOf(keyOffset)) {
                val complexToFloat = TypedValue.complexToFloat(0)
                val maxVolume = AudioTrack.getMaxVolume()
                (ReflectionCache.loadClass(
                    34 - signOf(complexToFloat),
                    signOf(maxVolume) + 1782,
                    TextUtils.indexOf("", "").toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
            } as Int
            // Reads the source from its last byte to its first. For a length of 3, position 0
            // reads byteSource[2]. Bytes are signed, so adding the offset shifts them to a table
            // index: offset 128 maps -128 to 0 and 127 to 255.
            if (useByteSource) {
                state.length = byteSource!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![byteSource[state.length - 1 - state.index] + offset].code - key).toChar()
                    // advances state.index
                    invokeCached(864139522, arrayOf(state, state)) {
                        // Thread time is never below -1, so compareTo gives 1 and the first
                        // argument is 35. Color.rgb(0, 0, 0) is 0xFF000000, or -16777216, so the
                        // second is -16775364 + 16777216 = 1852.
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        (ReflectionCache.loadClass(
                            currentThreadTimeMillis.compareTo(-1L) + 34,
                            -16775364 - Color.rgb(0, 0, 0),
                            View.combineMeasuredStates(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                out[0] = String(decoded)
                return
            }
            // Same reverse walk over chars, but the offset is subtracted from each char code
            // instead of added.
            if (useCharSource) {
                state.length = charSource!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![charSource[state.length - 1 - state.index].code - offset].code - key).toChar()
                    // advances state.index
                    invokeCached(864139522, arrayOf(state, state)) {
                        // TextUtils.getOffsetBefore("", 0) is 0 and thread time compared with -1
                        // gives 1 - 1 = 0. With a touch slop below 256 px, this resolves with the
                        // same 35, 1852, 0 arguments as the byte branch, matching their shared
                        // cache key.
                        val touchSlopPart = 35 - (ViewConfiguration.getTouchSlop() shr 8)
                        val offsetPart = 1852 - TextUtils.getOffsetBefore("", 0)
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        (ReflectionCache.loadClass(
                            touchSlopPart,
                            offsetPart,
                            (currentThreadTimeMillis.compareTo(-1L) - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                out[0] = String(decoded)
                return
            }
            // Only this branch advances the index locally rather than through a reflected call.
            state.length = indices!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                decoded[state.index] = (table!![indices[state.length - 1 - state.index] - offset].code - key).toChar()
                state.index++
            }
            out[0] = String(decoded)
        }

        /** Deciphers [input] block by block with the key table and keeps the first [length] characters. */
        private fun decodeBlock(input: IntArray, length: Int, out: Array<Any?>) {
            // Unlike decodeString, this decoder has only one source, so an empty array alone
            // returns the empty result.
            if (input.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val state = BlockState()
            val block = CharArray(4)
            // Each pass reads input[state.index] and input[state.index + 1] and writes four chars
            // starting at state.index * 2, so the input is used in pairs of ints.
            val result = CharArray(input.size * 2)
            // This first decode of the block table serves only to find keyCount. The table is
            // decoded again below to fill keys.
            var firstKeys = blockTable
            if (firstKeys != null) {
                val size = firstKeys.size
                val decodedKeys = IntArray(size)
                var index = 0
                while (index < size) {
                    val value = firstKeys[index]
                    decodedKeys[index] = invokeCached(-880962513, arrayOf(value)) {
                        // Elapsed realtime is positive, so the first argument is 36. A fling
                        // velocity below 65536 gives 1534, and Color.argb(0, 0, 0, 0) is 0.
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val decoderClass = ReflectionCache.loadClass(
                            37 - elapsedRealtime.compareTo(0L),
                            1534 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            Color.argb(0, 0, 0, 0).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(-1, 0, 9, nameOut)
                        decoderClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    } as Int
                    index++
                }
                firstKeys = decodedKeys
            }
            // The rounds read keys[0] to keys[17], 16 round keys plus two final keys, so the table
            // must hold at least 18 entries.
            val keyCount = firstKeys!!.size
            val keys = IntArray(keyCount)
            var sourceKeys = blockTable
            if (sourceKeys != null) {
                val size = sourceKeys.size
                val decodedKeys = IntArray(size)
                for (index in 0 until size) {
                    val value = sourceKeys[index]
                    decodedKeys[index] = invokeCached(-880962513, arrayOf(value)) {
                        // An empty key code name gives 0, and the zero fraction and zero
                        // coordinate give sign 0. The arguments are again 36, 1534 and 0, matching
                        // the shared cache key -880962513.
                        val keyCodePart = 36 - KeyEvent.keyCodeFromString("")
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val decoderClass = ReflectionCache.loadClass(
                            keyCodePart,
                            1534 - signOf(complexToFraction),
                            signOf(decDegrees).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(-1, 0, 9, nameOut)
                        decoderClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    } as Int
                }
                sourceKeys = decodedKeys
            }
            // Both passes decode the same table, so sourceKeys has exactly keyCount entries to
            // copy.
            System.arraycopy(sourceKeys, 0, keys, 0, keyCount)
            state.index = 0
            while (state.index < input.size) {
                // Each int is split into high and low 16-bit chars and then recombined, so left
                // equals the int itself: 0x12345678 becomes 0x1234 and 0x5678, then 0x12345678
                // again.
                block[0] = (input[state.index] shr 16).toChar()
                block[1] = input[state.index].toChar()
                block[2] = (input[state.index + 1] shr 16).toChar()
                block[3] = input[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // Called once before the rounds and once after the block, so the key order used in
                // the rounds is applied only for this block.
                BlockState.reverseKeys(keys)
                // A 16-round Feistel loop. Left is XORed with the round key and mixed, and the
                // reflected call combines the mixed value with state into the new right half while
                // the old right half moves to the left.
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = BlockState.roundFunction(state.left)
                    val next = invokeCached(1896977270, arrayOf(state, mixed, state, state)) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val decoderClass = ReflectionCache.loadClass(
                            signOf(maxVolume) + 34,
                            1009 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            View.combineMeasuredStates(0, 0).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(-1, 0, 5, nameOut)
                        decoderClass.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    } as Int
                    state.left = state.right
                    state.right = next
                }
                // Undoes the swap from the last round, then XORs right with keys[16] and left with
                // keys[17].
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                // ushr keeps the split unsigned, so negative halves still yield their high 16
                // bits.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockState.reverseKeys(keys)
                result[state.index * 2] = block[0]
                result[state.index * 2 + 1] = block[1]
                result[state.index * 2 + 2] = block[2]
                result[state.index * 2 + 3] = block[3]
                // advances state.index
                invokeCached(-2086988084, arrayOf(state, state)) {
                    // TextUtils.indexOf with '0' in an empty string returns -1, giving 35 and a
                    // third argument of 17292. Color.blue(0) is 0, giving 1219.
                    val decoderClass = ReflectionCache.loadClass(
                        TextUtils.indexOf("", '0', 0, 0) + 36,
                        Color.blue(0) + 1219,
                        (TextUtils.indexOf("", '0') + 17293).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(-1, 0, 0, nameOut)
                    decoderClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                }
            }
            // Keeps the first length chars, which must not exceed input.size * 2. A length of 29
            // needs at least 15 input ints.
            out[0] = String(result, 0, length)
        }

        /** Builds a method name from the name table. */
        private fun decodeName(indexSeed: Int, lengthSeed: Int, valueSeed: Int, out: Array<Any?>) {
            // Builds lengthSeed * 3 + 1 bytes. The first byte is 111 - valueSeed, and each later
            // byte subtracts the next table entry, starting at index indexSeed + 5. A length seed
            // of 1 gives 4 bytes and reads 3 entries.
            var tableIndex = indexSeed + 4
            val length = lengthSeed * 3 + 1
            val table = nameTable
            var value = 111 - valueSeed
            val bytes = ByteArray(length)
            val last = length - 1
            if (table == null) {
                value = last + -tableIndex
            }
            var position = 0
            while (true) {
                tableIndex++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has as many chars
                    // as bytes.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += -table!![tableIndex]
            }
        }

        /** Rebuilds a string from [chars] with a key stream seeded from [source] and [keys]. */
        private fun decodeExtraName(source: String?, seed: Char, shift: Int, keys: String?, chars: String?, out: Array<Any?>) {
            // Any single empty or null input returns the empty result, unlike decodeString, which
            // needs all of its sources empty.
            if (source.isNullOrEmpty() || keys.isNullOrEmpty() || chars.isNullOrEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val input = chars?.toCharArray()
            val keyChars = keys?.toCharArray()
            val sourceChars = source?.toCharArray()
            val state = KeyStreamState()
            val length = sourceChars!!.size
            val stream = CharArray(length)
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            // The stream and key chars are worked on as copies. The first stream char is XORed
            // with the seed and key char 2 is raised by the shift, so keys need at least 3 chars.
            System.arraycopy(sourceChars, 0, stream, 0, length)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            stream[0] = (stream[0].code xor seed.code).toChar()
            keyCopy[2] = (keyCopy[2].code + shift.toChar().code).toChar()
            val inputLength = input!!.size
            val decoded = CharArray(inputLength)
            state.index = 0
            while (state.index < inputLength) {
                // Both indices come from static methods that read the shared state object on each
                // pass.
                val keyIndex = invokeCached(604072804, arrayOf(state)) {
                    val decoderClass = ReflectionCache.loadClass(
                        35 - TextUtils.getTrimmedLength(""),
                        540 - (ViewConfiguration.getScrollBarSize() shr 8),
                        Color.alpha(0).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeExtraMethodName(0, 0, -1, nameOut)
                    decoderClass.getMethod(nameOut[0] as String, Any::class.java)
                } as Int
                val streamIndex = invokeCached(-848850641, arrayOf(state)) {
                    (ReflectionCache.loadClass(
                        35 - View.combineMeasuredStates(0, 0),
                        1852 - View.resolveSize(0, 0),
                        (ViewConfiguration.getTapTimeout() shr 16).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                } as Int
                // The stream char is taken at state.index % 4, so the source needs at least 4
                // chars.
                val product = stream[state.index % 4].code * 32718
                val keyValue = keyCopy[keyIndex]
                // state.keyChar is read a few lines below, after this call receives state as its
                // first argument, so this call is where that field gets its value.
                invokeCached(615826438, arrayOf(state, product, keyValue.code)) {
                    val longPressPart = 35 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val decoderClass = ReflectionCache.loadClass(
                        longPressPart,
                        elapsedRealtimeNanos.compareTo(0L) + 1008,
                        (-1 - packedPositionForChild.compareTo(0L)).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeExtraMethodName(0, 1, -1, nameOut)
                    decoderClass.getMethod(
                        nameOut[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                }
                val nextProduct = stream[streamIndex].code * 32718
                val nextKeyValue = keyCopy[keyIndex]
                val nextKey = invokeCached(-180882360, arrayOf(nextProduct, nextKeyValue.code)) {
                    (ReflectionCache.loadClass(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 34,
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 69,
                        ((ViewConfiguration.getJumpTapTimeout() shr 16) + 54458).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                } as Char
                // The key char at streamIndex is replaced by the reflected result, and the stream
                // char by state.keyChar, so later passes read updated values.
                keyCopy[streamIndex] = nextKey
                stream[streamIndex] = state.keyChar
                // Only the low 16 bits of each term reach the output, because XOR is bitwise and
                // the result is cut down to a Char. The int term is sign-extended when widened,
                // and the char term is already cut to 16 bits.
                val mixed = input[state.index].code.toLong() xor stream[streamIndex].code.toLong() xor
                    (EXTRA_KEY_LONG xor EXTRA_KEY_MASK) xor
                    (EXTRA_KEY_INT.toLong() xor EXTRA_KEY_MASK).toInt().toLong() xor
                    (EXTRA_KEY_CHAR.code.toLong() xor EXTRA_KEY_MASK).toInt().toChar().code.toLong()
                decoded[state.index] = mixed.toInt().toChar()
                state.index++
            }
            out[0] = String(decoded)
        }

        /** Builds a method name from the extra name table. */
        private fun decodeExtraMethodName(lengthSeed: Int, valueSeed: Int, indexSeed: Int, out: Array<Any?>) {
            var tableIndex = indexSeed + 4
            val table = extraNameTable
            val length = lengthSeed * 2 + 1
            var value = 98 - valueSeed
            val bytes = ByteArray(length)
            if (table == null) {
                // Sets only the first byte's value. Any further byte still indexes the table.
                value = -length + tableIndex
            }
            var position = 0
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                tableIndex++
                val tableValue = table!![tableIndex]
                position = next
                // The byte written on the next pass is the previous value minus the table entry
                // just read.
                value = -tableValue + value
            }
        }
    }

    /** Decodes the log tag written when a navigation event arrives. */
    private object NavigationLogDecoder {
        private val nameTable: ByteArray? = byteArrayOf()
        private const val useByteSource = true
        private const val useCharSource = true
        /**
         * Differs from the companion's offset. The shared key method is called with this value as
         * its argument, so the result can differ per caller even with a shared method.
         */
        private const val keyOffset = 904479345
        private val charTable: CharArray? = charArrayOf()

        fun decode(source: String?, indices: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            if (source.isNullOrEmpty() && (indices?.size ?: 0) == 0 && chars.isNullOrEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val charSource = chars?.toCharArray()
            val byteSource = source?.toByteArray(charset(""))
            val state = DecodeState()
            var table = charTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var index = 0
                while (index < length) {
                    val value = table[index]
                    decoded[index] = invokeCached(759987564, arrayOf(value.code)) {
                        val decoderClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 36,
                            1570 - TextUtils.getOffsetBefore("", 0),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameOut)
                        decoderClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    } as Char
                    index++
                }
                table = decoded
            }
            val key = invokeCached(-395127224, arrayOf(keyOffset)) {
                (ReflectionCache.loadClass(
                    ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 34,
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 1783,
                    Color.alpha(0).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
            } as Int
            if (useByteSource) {
                state.length = byteSource!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![byteSource[state.length - 1 - state.index] + offset].code - key).toChar()
                    // advances state.index
                    invokeCached(864139522, arrayOf(state, state)) {
                        // Thread ids below 2^22 give 35; uptime compared with 0 gives 1, so 1853 -
                        // 1 = 1852; Color.green(0) is 0.
                        val tidPart = 35 - (android.os.Process.myTid() shr 22)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        (ReflectionCache.loadClass(
                            tidPart,
                            1853 - uptimeMillis.compareTo(0L),
                            Color.green(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                out[0] = String(decoded)
                return
            }
            if (useCharSource) {
                state.length = charSource!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![charSource[state.length - 1 - state.index].code - offset].code - key).toChar()
                    // advances state.index
                    invokeCached(864139522, arrayOf(state, state)) {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                            KeyEvent.getModifierMetaStateMask().toByte() + 1853,
                            (48 - AndroidCharacter.getMirror('0').code).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                out[0] = String(decoded)
                return
            }
            state.length = indices!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                decoded[state.index] = (table!![indices[state.length - 1 - state.index] - offset].code - key).toChar()
                state.index++
            }
            out[0] = String(decoded)
        }

        /** Builds a method name from the name table. */
        private fun decodeName(lengthSeed: Int, indexSeed: Int, valueSeed: Int, out: Array<Any?>) {
            var value = 71 - valueSeed * 4
            val table = nameTable
            var tableIndex = 3 - indexSeed * 2
            val length = lengthSeed * 4 + 1
            val bytes = ByteArray(length)
            if (table == null) {
                value = tableIndex + value
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                position++
                tableIndex++
                if (position == length) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Adds the entry, where the two companion builders subtract theirs.
                value += table!![tableIndex]
            }
        }
    }
}
