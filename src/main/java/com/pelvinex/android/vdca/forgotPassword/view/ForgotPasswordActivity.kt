/*
 * Collects a username for the forgot-password flow: onCreate reads the username and masked
 * username from intent extras, hands them to the injected DeviceAuthViewModel, and wires the text
 * field and continue button to it. The view model answers only through LiveData that
 * setupViewDataObservers binds to this activity's lifecycle, driving the button's loading state,
 * error dialogs, field text, mUserName and navigation. An ErrorScreen destination forwards its
 * bundle to IdentificationCodeActivity and closes this screen. Extra keys and a log message are
 * rebuilt at runtime by decryptString, which walks encryptedChars and passes each value through
 * methods found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.forgotPassword.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.pelvinex.android.vdca.additionalAuthorization.view.IdentificationCodeActivity
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.deviceauth.DeviceAuthViewModel
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.base.ErrorScreen
import com.pelvinex.android.vdca.base.Destination2 as NavigationEvent
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.databinding.ActivityForgotPasswordCollectUsernameBinding
import com.pelvinex.app.vbaagent.R

import java.lang.reflect.Method

import javax.inject.Inject

/**
 * Forgot password activity to get username from user.
 */

class ForgotPasswordActivity : VdcaActivity() {

    /**
     * Username later passed to beginAuthentication; set from the KEY_USERNAME extra in onCreate
     * and overwritten with the field's text only when the clear LiveData fires, so it can differ
     * from what is currently typed.
     */
    var mUserName: String? = null

    // ViewDataBinding object used for getting references to Views
    private lateinit var forgotPasswordBinding: ActivityForgotPasswordCollectUsernameBinding

    // ViewModel
    @Inject
    internal lateinit var forgotPasswordViewModel: DeviceAuthViewModel

    companion object {
        // Table used to rebuild the reflective method names
        @JvmField
        val NAME_TABLE: ByteArray? = byteArrayOf()
        @JvmField
        val NAME_TABLE_SEED = 246

        /**
         * Source characters for decryptString; each call reads length entries starting at its
         * offset argument.
         */
        private val encryptedChars = charArrayOf()
        /**
         * Passed unchanged as the third long argument of the second reflective step for every
         * character.
         */
        private const val cipherSeed = 2588600535271780348L

        /**
         * Built once when the companion is initialised, from arguments computed by platform calls
         * on fixed inputs; intern returns the canonical String instance.
         */
        @JvmField
        val KEY_FORGOT_PASSWORD_FLOW: String = run {
            // The sign of the packed position is folded to -1, 0 or 1 and used as the key
            // character.
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            decryptString(
                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar(),
                15 - (ViewConfiguration.getEdgeSlop() shr 16),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 51
            ).intern()
        }
        private const val TAG = "ForgotPasswordActivity"
        @JvmField
        val KEY_USERNAME: String = decryptString(
            KeyEvent.keyCodeFromString("").toChar(),
            Color.alpha(0) + 12,
            66 - View.MeasureSpec.getMode(0)
        ).intern()
        @JvmField
        val KEY_MASKEDUSERNAME: String = decryptString(
            TextUtils.getTrimmedLength("").toChar(),
            (ViewConfiguration.getWindowTouchSlop() shr 8) + 19,
            78 - View.MeasureSpec.makeMeasureSpec(0, 0)
        ).intern()

        /**
         * Delegates to buildIntent, so both entry points produce identical intents.
         */
        @JvmStatic
        fun createIntent(context: Context, bundle: Bundle?): android.content.Intent {
            return buildIntent(context, bundle)
        }

        @JvmStatic
        fun buildIntent(context: Context, bundle: android.os.Bundle?): android.content.Intent {
            val intent = android.content.Intent(context, ForgotPasswordActivity::class.java)
            // A null bundle leaves the intent without extras instead of failing.
            bundle?.let { intent.putExtras(it) }
            return intent
        }

        // Rebuilds an encoded string through reflectively loaded helper methods
        private fun decryptString(key: Char, length: Int, offset: Int): String {
            // Each character goes through three cached reflective calls: the first maps the source
            // char code to a long, the second combines it with the index, cipherSeed and key into
            // the output value, and the third receives state twice; the loop ends only if that
            // call advances state.index, since nothing else here changes it.
            val state = CipherState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                val source = encryptedChars[offset + state.index]
                val mixed = try {
                    // Methods are cached under fixed int keys, so class loading and getMethod run
                    // only when the cache has no entry yet.
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val classIndex = 34 - TextUtils.lastIndexOf("", '0')
                        val classOffset = ExpandableListView.getPackedPositionType(0L) + 1499
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val type = ReflectionCache.loadClass(
                            classIndex,
                            classOffset,
                            ((if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 17037).toChar()
                        ) as Class<*>
                        // decodeName(0, 0, 0) yields a one-character name: length is 1 - 0*2 = 1,
                        // so the first byte is returned before NAME_TABLE is read.
                        method = type.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, source.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps callee exceptions in InvocationTargetException;
                    // rethrowing the cause surfaces the callee's own exception, or the original
                    // throwable when there is no cause.
                    throw e.cause ?: e
                }
                val currentIndex = state.index.toLong()
                val seed = cipherSeed
                val result = try {
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            138 - View.combineMeasuredStates(0, 0),
                            Drawable.resolveOpacity(0, 0).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, 1, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, mixed, currentIndex, seed, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Stored at the position captured before the third call, because that call may
                // change state.index.
                values[position] = result
                try {
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        val classIndex = 35 - Color.alpha(0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(
                            classIndex,
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1816,
                            (53293 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            // Second pass resets the index and narrows each long to a char through Int, truncating
            // high bits, relying on the same advancing call to move forward.
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    // Shares cache key -1155208053 with the first loop, so when that loop ran at
                    // least once the method found there is reused and this lookup is skipped.
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            1817 - (Process.myPid() shr 22),
                            (53294 - View.getDefaultSize(0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        /**
         * Builds a name of 1 - 2*lengthSeed bytes: the first byte is startSeed*5 + 117, and each
         * later byte adds the next NAME_TABLE entry, read from index 4 - 3*offsetSeed onward, to
         * the previous value.
         */
        private fun decodeName(lengthSeed: Short, startSeed: Byte, offsetSeed: Int): String {
            val table = NAME_TABLE
            val length = 1 - lengthSeed * 2
            var tableIndex = 4 - offsetSeed * 3
            var current = startSeed * 5 + 117
            val bytes = ByteArray(length)
            val last = length - 1
            if (table == null) {
                current += tableIndex
                tableIndex++
            }
            var position = 0
            while (true) {
                bytes[position] = current.toByte()
                val next = position + 1
                if (position == last) {
                    // Each byte is masked to 0..255 so values above 127 become single chars
                    // instead of negative codes.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                val value = table!![tableIndex]
                tableIndex++
                current = value + current
                position = next
            }
        }

    }
    /**
     * Sets up the collect username screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkDfpSessionId(true)
        // Must run before any use of forgotPasswordViewModel, which stays an uninitialised
        // lateinit until injected here.
        activityComponent.inject(this)
        setSoftInputModeVisible()
        // The binding has to exist before the listeners and observers below touch its views.
        forgotPasswordBinding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password_collect_username)
        configureToolbarWithBackButton(resourceProvider.getString(R.string.forgot_pass_title))
        mUserName = intent?.extras?.getString(KEY_USERNAME)
        // Initial username and masked username reach the view model before its observers are
        // attached.
        forgotPasswordViewModel.onCodeChanged(
            mUserName,
            intent?.extras?.getString(KEY_MASKEDUSERNAME)
        )
        setupViewDataObservers()
        // With an accessibility service on, the field gets a spoken hint instead of being given
        // focus.
        if (AccessibilityHelper.hasEnabledAccessibilityServices(mContext)) {
            forgotPasswordBinding.etEnterUsername?.contentDescription = resources.getString(R.string.username_hint)
        } else {
            ViewUtils.focusView(forgotPasswordBinding.etEnterUsername)
        }
        forgotPasswordBinding.btPrimaryAction?.setOnClickListener {
            // continueWith runs on every tap, even when validation below then stops the flow.
            forgotPasswordViewModel.continueWith(screenName)
            // Validate only when the entered username differs from the prefilled one
            if (!forgotPasswordBinding.etEnterUsername.text?.toString().equals(
                    forgotPasswordViewModel.enteredCode
                )
            ) {
                // On failed validation, accessibility focus moves to the field and authentication
                // is not started.
                if (!forgotPasswordBinding.etEnterUsername.validateWithDetails(
                        EventLabel.CONTINUE_BUTTON_TAP
                    )
                ) {
                    setAccessibilityFocus(forgotPasswordBinding.etEnterUsername)
                    return@setOnClickListener
                }
            }

            ViewUtils.toggleKeyboard(forgotPasswordBinding.etEnterUsername, false)

            // Passes mUserName rather than the field text; typed text reaches mUserName only
            // through updateUsername.
            forgotPasswordViewModel.beginAuthentication(mUserName!!)
        }
        setupViewListeners()

    }

    private fun setupViewListeners() {
        forgotPasswordBinding.etEnterUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Runs before the edit is applied, so the view model receives the old text.
                forgotPasswordViewModel.markMatchingCode(forgotPasswordBinding.etEnterUsername.text.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                forgotPasswordViewModel.onInputChanged(s, start)
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun setupViewDataObservers() {
        // Values are discarded; observing only gives resultMediator an active observer tied to
        // this activity's lifecycle.
        forgotPasswordViewModel.resultMediator.observe(this, UnitObserver)
        forgotPasswordViewModel.observePrimaryButtonLoadingState().observe(this, Observer { show: Boolean ->
            showProgress(show)
        })
        forgotPasswordViewModel.observeDialogError().observe(this, Observer { message: String? ->
            showDialogError(message!!)
        })
        forgotPasswordViewModel.observeGsmError().observe(this, Observer { message: String? ->
            showGsmError(message)
        })
        forgotPasswordViewModel.getNavigationLiveData().observe(this, Observer { destination: NavigationEvent? ->
            handleNavigationEvent(destination!!)
        })
        forgotPasswordViewModel.getTextLiveData().observe(this, Observer { text ->
            updateEnteredText(text)
        })
        forgotPasswordViewModel.getInputLiveData().observe(this, Observer { text ->
            replaceEnteredUsername(text!!)
        })
        // Clear events copy the field's current text into mUserName.
        forgotPasswordViewModel.getClearLiveData().observe(this, Observer {
            this.updateUsername()
        })
    }

    override fun getScreenName(): ScreenName = ScreenName.FORGOT_PASSWORD

    override fun onResume() {
        super.onResume()
        // Set on every resume, so coming back to this screen marks the forgot-password flow as
        // current again.
        mUserSessionData.setCurrentFlow(FlowName.FORGOT_PASSWORD)
    }

    private fun showProgress(show: Boolean?) {
        // A null loading state leaves the button and widgets unchanged.
        show?.let { inProgress ->
            forgotPasswordBinding.btPrimaryAction?.run {
                setLoadingState(inProgress)
                // Every widget under the root view is disabled while loading and re-enabled when
                // loading ends.
                val parent = rootView as ViewGroup
                // Toggle the other widgets together with the loading state
                enableOrDisableWidgets(parent, !inProgress)
            }
        }
    }

    private fun handleNavigationEvent(destination: NavigationEvent) {
        when (destination) {
            is ErrorScreen -> {
                val extras = destination.bundle
                navigateToIdentificationCodeScreen(extras)
            }
            else -> {
                // Destinations other than ErrorScreen cause no navigation; only a rebuilt message
                // is logged.
                HttpLogger.log(
                    decryptString(
                        ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 46845).toChar(),
                        -16777165 - Color.rgb(0, 0, 0),
                        ViewConfiguration.getLongPressTimeout() shr 16
                    ).intern()
                )
            }
        }
    }

    private fun navigateToIdentificationCodeScreen(bundle: Bundle) {
        val intent = Intent(mContext, IdentificationCodeActivity::class.java)
        intent.putExtras(bundle)
        // Adds a boolean true extra under a key rebuilt by decryptString, next to the ErrorScreen
        // bundle's extras.
        intent.putExtra(
            decryptString(
                (AndroidCharacter.getMirror('0').code - 48).toChar(),
                MotionEvent.axisFromString("") + 16,
                Drawable.resolveOpacity(0, 0) + 51
            ).intern(), true
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        // Finishing removes this screen, so going back from the identification code screen does
        // not return here.
        finish()
    }

    private fun updateEnteredText(text: String) {
        forgotPasswordBinding.etEnterUsername.setText(text)
    }

    private fun replaceEnteredUsername(text: CharSequence) {
        // Replacing the full range edits the existing Editable in place, which fires the
        // TextWatcher, and the caret is then moved to the end of the new text.
        forgotPasswordBinding.etEnterUsername.text?.replace(
            0, forgotPasswordBinding.etEnterUsername.text.toString().length, text)
        forgotPasswordBinding.etEnterUsername.setSelection(
            forgotPasswordBinding.etEnterUsername.text.toString().length)
    }

    private fun updateUsername() {
        mUserName = forgotPasswordBinding.etEnterUsername.text.toString()
    }

}
