/*
 * Runs the screen where the user types an activation code and sends it to ActivationViewModel,
 * either from the primary button or the keyboard's Done action, after the field validates. The
 * view model answers through LiveData observers, which drive the keyboard, the button's progress
 * state, error text and dialogs. A non-null user id from the view model makes the screen call
 * activateWithCode with the code still in the field. A CompleteScreen navigation event opens
 * VerifyCardOwnerIdentityActivity. The companion's private helpers build, at runtime, the
 * system-service name and a log message through methods resolved by reflection and cached in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.di.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.addcard.ActivationViewModel
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.base.CompleteScreen
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.databinding.ActivityActivationCodeBinding
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject

class ActivationCodeActivity : VdcaActivity() {
    @Inject
    internal lateinit var activationCodeViewModel: ActivationViewModel
    private lateinit var activationCodeBinding: ActivityActivationCodeBinding
    override fun getScreenName(): ScreenName = ScreenName.DIGITAL_ISSUANCE_ACTIVATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the listeners and observers below are attached, because
        // they all reach views through it.
        activationCodeBinding = DataBindingUtil.setContentView(this, R.layout.activity_activation_code)
        // Injection has to come before setDetails and the observer setup below, which read the
        // view model.
        activityComponent.inject(this)
        configureToolbarWithBackButton(resourceProvider.getString(R.string.di_activation))
        // Pan mode moves the window so the focused code field stays visible above the keyboard
        // instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        activationCodeViewModel.setDetails(screenName, flowName)
        setUpViewClickListeners()
        setUpViewDatObservers()
        activationCodeBinding.etActivationCode.setAccessibilityHint(resources.getText(R.string.common_text_double_tap_edit))
    }

    private fun setUpViewClickListeners() {
        activationCodeBinding.btPrimaryAction.setOnClickListener {
            // On a failed check, the field is briefly marked unimportant for accessibility so that
            // the focus event on the layout reads the error as its content description. The field
            // is then restored, and focus returns to it after the delay from resources.
            if (!activationCodeBinding.etActivationCode.validate(EventLabel.CONTINUE_BUTTON_TAP)) {
                activationCodeBinding.etActivationCode.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                activationCodeBinding.etActivationCodeLayout.setContentDescription(activationCodeBinding.etActivationCode.error)
                activationCodeBinding.etActivationCodeLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                activationCodeBinding.etActivationCode.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                setAccessibilityFocus(activationCodeBinding.etActivationCode, resources.getInteger(R.integer.change_focus_delay_3000))
                showErrorLayout(activationCodeViewModel.getErrorMessage())
                return@setOnClickListener
            }
            // Only a code that passed validate reaches the view model, and it is sent as the
            // field's raw text.
            activationCodeViewModel.requestActivation(activationCodeBinding.etActivationCode.text.toString())
        }
        // Every editor action first hides the error text; only Done is consumed (returns true),
        // and other actions return false so the default handling still runs.
        activationCodeBinding.etActivationCode.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            hideErrorViews()
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Unlike the button path, a failed check here shows no error layout or
                // accessibility focus change.
                if (activationCodeBinding.etActivationCode.validate(EventLabel.CONTINUE_BUTTON_TAP))
                    activationCodeViewModel.requestActivation(activationCodeBinding.etActivationCode.text.toString())
                return@OnEditorActionListener true
            }
            false
        })
        // Returning true consumes the touch, so the field's own touch handling does not run; focus
        // and the soft keyboard are requested by hand instead.
        activationCodeBinding.etActivationCode.setOnTouchListener { view, _ ->
            activationCodeBinding.etActivationCode.requestFocus()
            val serviceName = arrayOfNulls<Any>(1)
            // decode writes the service name into serviceName[0]; the result is cast to
            // InputMethodManager, so any other service type would throw ClassCastException.
            decode("", (1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1, "\u0000\u0000\u0000\u0000", "", serviceName)
            (getSystemService((serviceName[0] as String).intern()) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            true
        }
    }

    private fun setUpViewDatObservers() {
        // The empty observer keeps the MediatorLiveData active, because a MediatorLiveData only
        // listens to its sources while it has an active observer.
        activationCodeViewModel.sourceMediatorLiveData.observe(this, Observer { })
        activationCodeViewModel.loadingState.observe(this, Observer { loading -> setKeyboardVisibility(loading) })
        activationCodeViewModel.observePrimaryButtonLoadingState().observe(this, Observer { loading -> showProgress(loading) })
        activationCodeViewModel.observeGsmError().observe(this, Observer { gsmError -> showGsmError(gsmError) })
        activationCodeViewModel.observeGsmSuccess().observe(this, Observer { gsmSuccess -> showGsmSuccess(gsmSuccess) })
        activationCodeViewModel.observeDialogError().observe(this, Observer { dialogError -> showDialogError(dialogError) })
        activationCodeViewModel.errorLiveData2.observe(this, Observer { errorMessage -> showErrorLayout(errorMessage) })
        // Each non-null id leads to a second request that pairs that id with the code still in the
        // field; null values are ignored.
        activationCodeViewModel.userIdLiveData2.observe(this, Observer { userID -> onDeviceAuthenticationTokenAvailable(userID) })
        activationCodeViewModel.navigationLiveData2.observe(this, Observer { navigationEvent -> handleNavigationEvent(navigationEvent) })
    }

    private fun setKeyboardVisibility(isLoading: Boolean) {
        ViewUtils.toggleKeyboard(activationCodeBinding.etActivationCode, isLoading)
    }

    private fun showProgress(loading: Boolean) {
        activationCodeBinding.btPrimaryAction.setLoadingState(loading)
        // The root of the button's view tree is passed, so the whole screen is toggled with
        // !loading while a request is in flight.
        enableOrDisableWidgets(activationCodeBinding.btPrimaryAction.rootView as ViewGroup, !loading)
    }

    private fun onDeviceAuthenticationTokenAvailable(deviceAuthenticationToken: String?) {
        if (deviceAuthenticationToken != null) {
            activationCodeViewModel.activateWithCode(activationCodeBinding.etActivationCode.text.toString(), deviceAuthenticationToken)
        }
    }

    /**
     * A CompleteScreen event navigates; any other non-null destination only writes a decoded
     * message to HttpLogger, and null does nothing.
     */
    private fun handleNavigationEvent(navigationEvent: Destination2?) {
        if (navigationEvent is CompleteScreen) {
            navigateToVerifyCardOwnerScreen(navigationEvent.bundle)
        } else if (navigationEvent != null) {
            val message = arrayOfNulls<Any>(1)
            decode("", (Process.myTid() shr 22).toChar(),
                1008553778 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L), "\u0000\u0000\u0000\u0000", "", message)
            HttpLogger.log((message[0] as String).intern())
        }
    }

    private fun showErrorLayout(errorMessage: String) {
        activationCodeBinding.tvContactUs.visibility = View.VISIBLE
        activationCodeBinding.tvContactUs.text = errorMessage
        // The message is announced as well as shown, so screen-reader users hear it without moving
        // focus.
        activationCodeBinding.tvContactUs.announceForAccessibility(errorMessage)
    }

    private fun hideErrorViews() {
        activationCodeBinding.tvContactUs.visibility = View.GONE
    }

    private fun navigateToVerifyCardOwnerScreen(bundle: Bundle?) {
        // The application context starts the next screen, and the bundle carried by the
        // CompleteScreen event is forwarded as its extras.
        val launchVerifyCardOwnerScreen = Intent(applicationContext, VerifyCardOwnerIdentityActivity::class.java)
        launchVerifyCardOwnerScreen.putExtras(bundle)
        startActivity(launchVerifyCardOwnerScreen)
    }

    companion object {
        private const val TAG = ""
        /**
         * keyLong, keyInt and keyChar are read only in the final XOR step of decode.
         */
        private val keyLong = 5467871839742809528L
        private val keyInt = -583313992
        private val keyChar = '\u7b33'
        /**
         * Read only by decodeName as its table of step bytes.
         */
        private val nameTable: ByteArray? = byteArrayOf()

        @JvmStatic
        fun createIntent(context: Context, extras: Bundle?): Intent {
            val intent = Intent(context, ActivationCodeActivity::class.java)
            // A null extras bundle is skipped, so the intent then carries no extras.
            extras?.let { intent.putExtras(it) }
            return intent
        }

        // Decodes an obfuscated string into out[0].
        private fun decode(key: String, keyMask: Char, offset: Int, seed: String, encoded: String, out: Array<Any?>) {
            // The key and seed are copied before being changed, so the strings passed in are never
            // modified. Each loop step writes the copies back, and the following steps read them.
            val encodedChars = encoded.toCharArray()
            val seedChars = seed.toCharArray()
            val keyChars = key.toCharArray()
            val state = DecodeState7()
            val keyCopy = CharArray(keyChars.size)
            val seedCopy = CharArray(seedChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedChars.size)
            // Index 0 of the key copy and index 2 of the seed copy are written without a size
            // check, so callers must pass at least one key char and three seed chars.
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            seedCopy[2] = seedCopy[2] + offset
            val result = CharArray(encodedChars.size)
            // state.index both drives the loop and is passed to the reflective methods, which
            // receive the same DecodeState7 object on every step.
            state.index = 0
            while (state.index < encodedChars.size) {
                val first = try {
                    // Each reflective Method is looked up in ReflectionCache.methods under a fixed
                    // id and is resolved and stored there only when that lookup returns null.
                    var method = ReflectionCache.methods.get(604072804)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 34,
                            View.combineMeasuredStates(0, 0) + 540, (Process.myTid() shr 22).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, -1, name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methods.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // The cause is rethrown when present, so an exception thrown inside an invoked
                    // method surfaces as itself rather than wrapped.
                    throw e.cause ?: e
                }
                val second = try {
                    var method = ReflectionCache.methods.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 35,
                            1852 - ExpandableListView.getPackedPositionType(0L),
                            ExpandableListView.getPackedPositionType(0L).toChar()) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key is read cyclically with a period of four; for example, at index 5 it
                // uses keyCopy[1], so a non-empty input needs at least four key chars.
                val product = keyCopy[state.index % 4].code * 32718
                // first and second are returned by the reflective calls and are used as indexes
                // into seedCopy and keyCopy, so they must fall within those arrays.
                val seedChar = seedCopy[first]
                try {
                    var method = ReflectionCache.methods.get(615826438)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 36,
                            1009 - (ViewConfiguration.getDoubleTapTimeout() shr 16), View.getDefaultSize(0, 0).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 1, -1, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, product, seedChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixed = keyCopy[second].code * 32718
                val nextSeed = seedCopy[first]
                val replacement = try {
                    var method = ReflectionCache.methods.get(-180882360)
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val kind = 34 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                        val tag = 69 - (ViewConfiguration.getTouchSlop() shr 8)
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(kind, tag,
                            (54458 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-180882360, method)
                    }
                    (method as Method).invoke(null, mixed, nextSeed.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The updated chars are stored back, so each step depends on every earlier one;
                // the chars cannot be decoded independently or out of order.
                seedCopy[second] = replacement
                // state.current is read after the third reflective call, which receives state, and
                // it becomes the key char used in the XOR below.
                keyCopy[second] = state.current
                val position = state.index
                val encodedChar = encodedChars[state.index]
                // Each output char is the refreshed key char XOR the input char, also XORed with
                // values derived from the three companion constants; the result is truncated to 16
                // bits.
                result[position] = ((keyCopy[second].code xor encodedChar.code).toLong()
                        xor (keyLong xor 0x4be1c877dd3b55b8L)
                        xor (keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // Results go back through a one-element array; callers cast out[0] to String.
            out[0] = String(result)
        }

        // Builds a reflective method name from the name table into out[0].
        private fun decodeName(count: Short, start: Short, offset: Byte, out: Array<Any?>) {
            // The output holds count * 3 + 1 bytes; with count 0, as both callers pass, it is one
            // byte, so the loop writes bytes[0] and returns before reading the table.
            val length = count * 3 + 1
            var source = offset + 4
            var value = 98 - start
            val table = nameTable
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            if (table == null) {
                // When no table is present, the first byte is computed from the length and the
                // source offset instead of from start.
                value = last + -source
                position = 0
            } else {
                position = 0
            }
            while (true) {
                source++
                bytes[position] = value.toByte()
                if (position == last) {
                    // The hibyte constructor with 0 maps each byte b to the char b and 0xFF, so
                    // the name is limited to chars 0 through 255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Each later byte is the previous value minus the next table entry, with source
                // advancing one entry per byte.
                position++
                value += -table!![source]
            }
        }
    }
}
