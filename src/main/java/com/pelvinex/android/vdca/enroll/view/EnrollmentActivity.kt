/*
 * Runs the enrollment screen: it binds the layout, connects LiveData from two injected view models
 * to view updates, and checks the form when the primary button is tapped. When a device token
 * arrives, it sends the entered names, email, username, password and the stored terms GUIDs to
 * enroll. Additional-authorization responses from the enrollment model go to the reissuance model,
 * whose navigation events open the select-contact or identification-code screen and then finish
 * this one. The companion object builds launch intents and turns stored int arrays and strings
 * into text at run time through reflective calls cached in ReflectionCache. onCreate must bind the
 * layout and inject the view models before it attaches observers and listeners, because every
 * handler reads one or the other.
 */
package com.pelvinex.android.vdca.enroll.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.pelvinex.android.vdca.additionalAuthorization.view.IdentificationCodeActivity
import com.pelvinex.android.vdca.additionalAuthorization.view.SelectContactActivity
import com.pelvinex.android.vdca.app.service.LegalLinks.LegalDocType as LegalLink
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.constants.SessionState
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.contact2.TermsGuid
import com.pelvinex.android.vdca.app.validation3.PropertyMatchValidator
import com.pelvinex.android.vdca.app.validation3.FieldValuesProvider
import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel
import com.pelvinex.android.vdca.app.errors.TermsEnrollmentViewModel
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.ErrorScreen
import com.pelvinex.android.vdca.base.SetupScreen
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.activities.LegalActivity
import com.pelvinex.android.vmcp.databinding.ActivityEnrollmentBinding
import com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject

/**
 * Enrollment screen
 */

class EnrollmentActivity : VdcaActivity(), FieldValuesProvider {

    /**
     * Set by activityComponent.inject in onCreate; reading it before that throws, as with any
     * lateinit property.
     */
    @Inject
    internal lateinit var enrollViewModel: TermsEnrollmentViewModel
    /**
     * Receives the additional-authorization responses forwarded from enrollViewModel, and emits
     * the navigation, progress and error events observed below.
     */
    @Inject
    internal lateinit var additionalAuthorizationModel: ReissuanceViewModel
    /**
     * Starts empty and is replaced only when observeTermsGuids emits a non-null list; enroll
     * receives whatever list is held when the token arrives.
     */
    private var termsGuidValueList: List<TermsGuid> = ArrayList()
    /**
     * Assigned in onCreate by DataBindingUtil.setContentView; every listener, observer and
     * validator callback reads it, so it must be set before they are attached.
     */
    private lateinit var enrollmentBinding: ActivityEnrollmentBinding
    /**
     * One map reused for every validator request; only the USERNAME entry is written, and it is
     * overwritten each time.
     */
    private val propertyCollection = HashMap<PropertyMatchValidator.FieldKey, String>()
    /**
     * Holds the intent factory plus the string-decoding helpers; its state is fixed tables and
     * constants that nothing here writes.
     */
    companion object IntentBuilder {
        // Tag passed to every DebugLog call in this class.
        private val TAG = ""

        // Source of the round keys for decodeString; each entry goes through transformKeys before
        // it is used.
        private val keyTable: IntArray? = intArrayOf()
        // Step table read by decodeMethodName, starting at index offsetSeed*3+4.
        private val NAME_BYTES = byteArrayOf()
        // Step table read by decodeLinkMethodName; its first element also seeds the name lambdas
        // in decodeLinkText.
        private val LINK_NAME_BYTES = byteArrayOf()
        // This key and the next two are each XORed with the same mask in decodeLinkText; they fold
        // into one constant that is XORed into every output char.
        private const val LINK_LONG_KEY = 1936771875860327040L
        private const val LINK_INT_KEY = -583313992
        private const val LINK_CHAR_KEY = '\u55b8'

        // JvmStatic lets Java callers call EnrollmentActivity.createIntent without the companion
        // name.
        @JvmStatic
        fun createIntent(context: Context, bundle: Bundle?): Intent {
            val intent = Intent(context, com.pelvinex.android.vdca.enroll.view.EnrollmentActivity::class.java)
            // A null bundle gives an intent with no extras; otherwise every entry of the bundle is
            // copied in.
            bundle?.let { intent.putExtras(bundle) }
            return intent
        }

        // Looks up (and caches) a helper method by reflection and calls it, unwrapping the invocation cause.
        private fun invokeCached(
            id: Int,
            classId: Int,
            classOffset: Int,
            classKey: Char,
            methodName: () -> String,
            parameterTypes: Array<Class<*>>,
            vararg args: Any?
        ): Any? {
            try {
                // The id keys the cache, so class loading and getMethod run only on the first call
                // for each id; later calls reuse the stored Method.
                var method = ReflectionCache.methodCache[id]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(classId, classOffset, classKey) as Class<*>
                    // The name lambda is evaluated only on a cache miss, so the name helpers are
                    // not rerun on later calls.
                    method = owner.getMethod(methodName(), *parameterTypes)
                    ReflectionCache.methodCache[id] = method
                }
                // A null receiver means the target is a static method; args must match
                // parameterTypes in count and in boxed type.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps anything the target throws in InvocationTargetException;
                // rethrowing the cause passes the original exception to callers, and errors
                // without a cause are rethrown as they are.
                throw e.cause ?: e
            }
        }

        // Same as new String(bytes, 0): each byte becomes the low half of a char.
        private fun asciiString(bytes: ByteArray): String {
            // Masking with 0xff stops sign extension: byte -1 becomes char U+00FF rather than
            // U+FFFF.
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
        }

        // Maps each key through a reflective int-to-int call, keeping order and length; an empty
        // array comes back empty and makes no reflective call.
        private fun transformKeys(keys: IntArray): IntArray {
            val transformed = IntArray(keys.size)
            for (i in keys.indices) {
                transformed[i] = invokeCached(
                    -880962513, 36, 1534, 0.toChar(),
                    { decodeMethodName(0, 9, 0) },
                    arrayOf(Int::class.java),
                    keys[i]
                ) as Int
            }
            return transformed
        }

        // Decodes data two ints at a time: each pair forms a left and a right 32-bit half, goes
        // through 16 rounds that use keyed round values, and is written out as four chars. The
        // first length chars are returned, so length must not exceed data.size*2.
        private fun decodeString(data: IntArray, length: Int): String {
            val state = BlockCipher()
            val block = CharArray(4)
            // Each int yields two 16-bit chars, so the output needs twice as many slots as data
            // has ints.
            val result = CharArray(data.size * 2)
            var keys = keyTable
            if (keys != null) {
                keys = transformKeys(keys)
            }
            // The rounds read roundKeys[0..15] and the final step reads [16] and [17], so the key
            // table must hold at least 18 entries.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            // The table is transformed a second time and copied, so roundKeys is an array separate
            // from keys.
            var source = keyTable
            if (source != null) {
                source = transformKeys(source)
            }
            System.arraycopy(source, 0, roundKeys, 0, keyCount)
            state.index = 0
            // Nothing in this loop body writes state.index directly; state is passed to the
            // reflective call that ends each pass.
            while (state.index < data.size) {
                // Splits each int into its high and low 16 bits: 0x00410042 gives chars 0x0041 and
                // 0x0042.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // Rebuilding from the chars restores the original ints, so left equals data[index]
                // and right equals data[index+1].
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // prepareKeys runs on the round keys before the rounds and again after each block
                // is written out.
                BlockCipher.prepareKeys(roundKeys)
                for (round in 0 until 16) {
                    // Each round XORs the round key into left, feeds the result through feistel,
                    // and gets the new right half from the reflective call; the old right half
                    // becomes left.
                    state.left = state.left xor roundKeys[round]
                    val feistel = BlockCipher.feistel(state.left)
                    val next = invokeCached(
                        1896977270, 35, 1009, 0.toChar(),
                        { decodeMethodName(0, 5, 0) },
                        arrayOf(Any::class.java, Int::class.java, Any::class.java, Any::class.java),
                        state, feistel, state, state
                    ) as Int
                    state.left = state.right
                    state.right = next
                }
                // Swapping back undoes the exchange made in the last round, before keys 16 and 17
                // are XORed in.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // ushr keeps the high half from sign-extending; toChar keeps only the low 16 bits.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.prepareKeys(roundKeys)
                // The four chars for this pass go to positions index*2 through index*2+3.
                result[state.index * 2] = block[0]
                result[state.index * 2 + 1] = block[1]
                result[state.index * 2 + 2] = block[2]
                result[state.index * 2 + 3] = block[3]
                invokeCached(
                    -2086988084, 35, 1219, 17292.toChar(),
                    { decodeMethodName(0, 0, 0) },
                    arrayOf(Any::class.java, Any::class.java),
                    state, state
                )
            }
            // Returned text is cut to the length the caller passes (13, 51 or 24 in this class),
            // which drops any trailing chars.
            return String(result, 0, length)
        }

        // Builds an ASCII name whose first char is 111 minus valueSeed; each later char adds the
        // next signed byte of NAME_BYTES. With lengthSeed 0 the length is 1, so the loop returns
        // after one char and never reads the table.
        private fun decodeMethodName(lengthSeed: Byte, valueSeed: Int, offsetSeed: Int): String {
            var offset = offsetSeed * 3 + 4
            val length = lengthSeed * 4 + 1
            val bytes = NAME_BYTES
            var value = 111 - valueSeed
            val out = ByteArray(length)
            var i = 0
            while (true) {
                // toByte keeps the low 8 bits; asciiString masks them back into the range 0 to
                // 255.
                out[i] = value.toByte()
                if (++i == length) {
                    return asciiString(out)
                }
                value += bytes[offset]
                offset++
            }
        }

        // Makes one char per char of data. It works on copies of key and mixKey, altered at index
        // 0 and index 2, and uses reflective calls on state to pick indexes and update key chars.
        // Each output char is the updated key char XORed with the data char and a folded constant.
        // key needs at least four chars and mixKey at least three; all three strings are forced
        // non-null.
        private fun decodeLinkText(key: String?, keyChar: Char, keyOffset: Int, mixKey: String?, data: String?): String {
            val dataChars = data?.toCharArray()
            val mixChars = mixKey?.toCharArray()
            val keyChars = key?.toCharArray()
            val state = DecodeState7()
            val length = keyChars!!.size
            val keyCopy = CharArray(length)
            val mixLength = mixChars!!.size
            val mixCopy = CharArray(mixLength)
            // Copies are rewritten in place at each position, so the arrays taken from the
            // arguments stay as they were.
            System.arraycopy(keyChars, 0, keyCopy, 0, length)
            System.arraycopy(mixChars, 0, mixCopy, 0, mixLength)
            // A keyChar of 0 leaves the first key char unchanged, because x xor 0 is x.
            keyCopy[0] = (keyCopy[0].code xor keyChar.code).toChar()
            // The sum is cut to 16 bits by toChar, so large offsets wrap around.
            mixCopy[2] = (mixCopy[2].code + keyOffset).toChar()
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            state.position = 0
            while (state.position < dataLength) {
                // first and second come from state and index into mixCopy and keyCopy, so they
                // must fall inside those arrays.
                val first = invokeCached(
                    604072804, 35, 540, 0.toChar(),
                    {
                        val seed = (LINK_NAME_BYTES[0] - 1).toByte()
                        decodeLinkMethodName(seed.toShort(), seed.toInt(), seed.toInt())
                    },
                    arrayOf(Any::class.java),
                    state
                ) as Int
                val second = invokeCached(
                    -848850641, 35, 1852, 0.toChar(),
                    { "" },
                    arrayOf(Any::class.java),
                    state
                ) as Int
                // position % 4 cycles through key chars 0 to 3, which is why key needs at least
                // four chars.
                val keyProduct = keyCopy[state.position % 4].code * 32718
                val mixChar = mixCopy[first]
                // This call updates state from the product and the mix char; state.value is read
                // back a few lines below.
                invokeCached(
                    615826438, 35, 1009, 0.toChar(),
                    {
                        val seed = LINK_NAME_BYTES[0]
                        val shifted = (seed - 1).toByte()
                        decodeLinkMethodName(shifted.toShort(), shifted.toInt(), seed.toInt())
                    },
                    arrayOf(Any::class.java, Int::class.java, Int::class.java),
                    state, keyProduct, mixChar.code
                )
                val secondProduct = keyCopy[second].code * 32718
                val secondMix = mixCopy[first]
                // The returned char replaces mixCopy[second], and state.value replaces
                // keyCopy[second], so later positions see the updated arrays.
                val newChar = invokeCached(
                    -180882360, 34, 69, 54458.toChar(),
                    { "" },
                    arrayOf(Int::class.java, Int::class.java),
                    secondProduct, secondMix.code
                ) as Char
                mixCopy[second] = newChar
                keyCopy[second] = state.value
                // The three constant terms depend only on companion constants, so each position
                // adds the same fixed value; only the low 16 bits survive the toChar below.
                val mixed = keyCopy[second].code.toLong() xor
                    dataChars[state.position].code.toLong() xor
                    (LINK_LONG_KEY xor 0x4be1c877dd3b55b8L) xor
                    (LINK_INT_KEY.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                    (LINK_CHAR_KEY.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()
                result[state.position] = mixed.toInt().toChar()
                state.position++
            }
            return String(result)
        }

        // Length is 1 - valueSeed*4, so valueSeed -1 gives 5 chars. The first char is 98 minus
        // offsetSeed, and each later char subtracts the next table byte.
        private fun decodeLinkMethodName(lengthSeed: Short, valueSeed: Int, offsetSeed: Int): String {
            val length = 1 - valueSeed * 4
            val bytes = LINK_NAME_BYTES
            var offset = 3 - lengthSeed * 4
            var value = 98 - offsetSeed
            val out = ByteArray(length)
            // i starts at -1 and is incremented before use, so the first char lands at index 0.
            var i = -1
            val last = length - 1
            while (true) {
                i++
                offset++
                out[i] = value.toByte()
                if (i == last) {
                    return asciiString(out)
                }
                // offset was incremented before this read, so the first byte used is at index 4 -
                // lengthSeed*4.
                value += -bytes[offset]
            }
        }
    }

    /**
     * Order matters: bind, inject, then register observers, so that handlers find the binding and
     * the view models ready, and only then start the terms fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enrollmentBinding = DataBindingUtil.setContentView(this, R.layout.activity_enrollment)
        activityComponent.inject(this)
        configureToolbarWithBackButton(resourceProvider.getString(R.string.mpi_title_enroll))
        // The password layout's validators get the current username from
        // getFieldValuesAvailableToValidators on this activity.
        enrollmentBinding.passwordTextInputLayout.setValidationPropertyProvider(this)

        setUpLiveDataObservers()
        setUpViewListeners()
        announceErrors()
        // Resets the shared session to NEW each time onCreate runs, recreation included.
        AppContainer.getInstance().session.setState(SessionState.NEW)

        // Runs after the observers are registered, so the terms-GUID and link events it leads to
        // reach this screen.
        enrollViewModel.fetchTermsAndConditions()
    }

    private fun setUpViewListeners() {
        makeLabelNonClickable(enrollmentBinding.tvEnrollInfo)

        // A checkbox tap refreshes its description and then announces the new checked state for
        // accessibility.
        enrollmentBinding.cbAccept.setOnClickListener {
            setTermsContainerContentDescription()
            AccessibilityHelper.announceCheckedState(enrollmentBinding.cbAccept)
        }

        enrollmentBinding.btPrimaryAction.setOnClickListener {
            onPrimaryActionClick()
        }
    }

    /**
     * Checks all fields, then the terms checkbox, and only then asks for a device token;
     * enrollment itself starts when that token is observed.
     */
    private fun onPrimaryActionClick() {
        // Hide the keyboard prior to validation.
        ViewUtils.setKeyboardVisible(enrollmentBinding.btPrimaryAction, false)
        // Cleared so this pass records its own first invalid field rather than one left from an
        // earlier tap.
        mFirstNonValidEditText = null
        validateAllEditTextsInView(
            enrollmentBinding.btPrimaryAction.rootView as ViewGroup,
            EventLabel.CONTINUE_BUTTON_TAP)
        // isTextInputLayoutValid fills the field only if it is still empty, so the username is
        // checked before the password and an earlier result is kept.
        isTextInputLayoutValid(
            enrollmentBinding.userNameTextInputLayout, enrollmentBinding.etUsername)
        isTextInputLayoutValid(
            enrollmentBinding.passwordTextInputLayout, enrollmentBinding.etPassword)
        if (mFirstNonValidEditText == null) {
            // If the terms are not accepted, nothing is tracked and no token is requested.
            if (!enrollViewModel.validateTermsAccepted(enrollmentBinding.cbAccept.isChecked)) return
            enrollViewModel.trackContinueTap(screenName,flowName)
            // The token comes back through observeDeviceAuthenticationToken, which calls enroll.
            enrollViewModel.requestDeviceToken()
        } else {
            setAccessibilityFocus(mFirstNonValidEditText)
        }
    }

    /**
     * Every observer is tied to this activity's lifecycle, so updates stop when the activity is
     * destroyed.
     */
    private fun setUpLiveDataObservers() {
        enrollViewModel.observeMediatorEvents().observe(this, Observer {
        })
        enrollViewModel.observeKeyboardVisibility().observe(this, Observer { isFocused ->
            setKeyboardVisibility(isFocused)
        })

        enrollViewModel.observeDeviceAuthenticationToken().observe(this, Observer { deviceToken ->
            onDeviceAuthenticationTokenReceived(deviceToken)
        })

        enrollViewModel.observeEnrollmentProgress().observe(this, Observer { change ->
            toggleEnrollmentProgressBar(change)
        })

        // A non-null list is stored for enroll; null shows the technical error message.
        enrollViewModel.observeTermsGuids().observe(this, Observer { enableHyperLinks ->
            onTermsAndConditionGuidsReceivedEnableHyperLinks(enableHyperLinks)
        })

        enrollViewModel.observeTermsNotAccepted().observe(this, Observer { termsAccepted ->
            showTermsNConditionsAcceptGSM(termsAccepted)
        })

        enrollViewModel.observeInitializeLinks().observe(this, Observer {
            initializeLinks()
        })

        enrollViewModel.observeGsmError().observe(this, Observer { gsmError ->
            showGsmError(gsmError)
        })

        enrollViewModel.observeGsmSuccess().observe(this, Observer { gsmSuccess ->
            showGsmSuccess(gsmSuccess)
        })

        //Primary button progress
        enrollViewModel.observePrimaryButtonLoadingState().observe(this, Observer { change ->
            showProgress(change)
        })

        //dialog error
        enrollViewModel.observeDialogError().observe(this, Observer { gsmError ->
            showDialogError(gsmError)
        })

        // Passes each additional-authorization response from the enrollment model to the
        // reissuance model.
        enrollViewModel.observeAdditionalAuthorization().observe(this, Observer { response ->
            additionalAuthorizationModel.processAuthResponse(response)
        })

        additionalAuthorizationModel.observeCompletion().observe(this, Observer {
        })

        //Primary button progress
        additionalAuthorizationModel.observePrimaryButtonLoadingState().observe(this, Observer { change ->
            showProgress(change)
        })

        //dialog error
        additionalAuthorizationModel.observeErrorMessage().observe(this, Observer { dialogError ->
            showDialogError(dialogError)
        })

        // Navigation events choose the next screen; see handleNavigationEvent.
        additionalAuthorizationModel.observeNavigation().observe(this, Observer {
            handleNavigationEvent(it)
        })

        additionalAuthorizationModel.observeGsmError().observe(this, Observer { gsmError ->
            showGsmError(gsmError)
        })
    }

    /**
     * A null token is ignored. The field values are read when the token arrives, not when the
     * button was tapped.
     */
    private  fun onDeviceAuthenticationTokenReceived(deviceAuthenticationToken: String?) {
        deviceAuthenticationToken?.let {
            enrollViewModel.enroll(enrollmentBinding.etFirstName.text.toString(),
                enrollmentBinding.etLastName.text.toString(),
                enrollmentBinding.etEmailAddress.text.toString(),
                enrollmentBinding.etUsername.text.toString(),
                enrollmentBinding.etPassword.text.toString(), termsGuidValueList, deviceAuthenticationToken)
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks enrollment as the current flow each time the screen comes back to the foreground.
        mUserSessionData.setCurrentFlow(FlowName.ENROLLMENT)
    }
    override fun getFlowName(): FlowName {
        return FlowName.ENROLLMENT
    }

    override fun getScreenName(): ScreenName {
        return ScreenName.ENROLL
    }

    override fun onBackPressed() {
        DebugLog.debug(TAG, decodeString(intArrayOf(), 13).intern())
        // dialogUsecase is set before super.onBackPressed() runs.
        dialogUsecase = DialogFactory.DialogType.ENROLL_ACTIVITY_BACK_PRESS_DIALOG
        super.onBackPressed()
    }

    /**
     * The username text is forced non-null with !!, and the same map instance is returned on every
     * call.
     */
    override fun getFieldValuesAvailableToValidators(): HashMap<PropertyMatchValidator.FieldKey, String> {
        // Exposes the entered username to the password validators.
        propertyCollection[PropertyMatchValidator.FieldKey.USERNAME] = enrollmentBinding.etUsername.text!!.toString()
        return propertyCollection
    }

    /**
     * Null is ignored; true shows the loader and hides the form, and false does the opposite.
     */
    private fun toggleEnrollmentProgressBar(status: Boolean?) {
        status?.let {
            enrollmentBinding.pbEnrollmentLoader.visibility = if (status) View.VISIBLE else View.GONE
            enrollmentBinding.clEnrollmentContainer.visibility = if (status) View.GONE else View.VISIBLE
        }
    }

    /**
     * While loading, the button shows its loading state and the widgets under the root view are
     * disabled; they are enabled again when status is false.
     */
    private fun showProgress(status: Boolean?) {
        status?.let {
            enrollmentBinding.btPrimaryAction.setLoadingState(status)
            enableOrDisableWidgets(
                enrollmentBinding.btPrimaryAction.rootView as ViewGroup,
                !status
            )
        }
    }

    /**
     * Logs the received value, then keeps a non-null list or shows a technical error through
     * SessionHelper.
     */
    private fun onTermsAndConditionGuidsReceivedEnableHyperLinks(value: List<TermsGuid>?) {
        DebugLog.debug(TAG, "" + value)
        value?.let {
            termsGuidValueList = it
        } ?: run {
            val errorMessage: String = LocaleManager.getStringRes(R.string.technical_error_message)
            SessionHelper.showError(this, null, errorMessage)
        }
    }

    /**
     * Sets the terms link text; a tapped link is always tracked, and it opens a legal page only if
     * it matches one of three decoded strings.
     */
    private fun initializeLinks() {
        setTermsContainerContentDescription()
        HyperlinkText.setHtmlText(enrollmentBinding.tvAcceptTcLink,
            resourceProvider.getString(R.string.tc_terms_and_conditions_enroll_link),
            object : HyperlinkText.HyperLinkListener {
                override fun onHyperLinkClicked(linkText: String?) {
                    enrollViewModel.trackHyperlinkClick(screenName, EventAction.fromLinkText(linkText))

                    when {
                        // The first matching branch wins; link text that matches none of the three
                        // is tracked but opens nothing.
                        TextUtils.equals(decodeLinkText("", 38941.toChar(), 1381812660, "", "").intern(), linkText) ->
                            launchLegalActivityOnLinkClicked(LegalLink.TERMS_CONDITIONS)
                        TextUtils.equals(decodeLinkText("", 0.toChar(), 1925209975, "", "").intern(), linkText) ->
                            launchLegalActivityOnLinkClicked(LegalLink.PRIVACY_POLICY)
                        TextUtils.equals(decodeLinkText("", 0.toChar(), 2108682545, "", "").intern(), linkText) ->
                            launchLegalActivityOnLinkClicked(LegalLink.DISCLOSURES)
                    }
                }
            })
    }

    /**
     * Tracks the tap, then opens LegalActivity with the environment URLs and key, on the tab given
     * by the link type.
     */
    private fun launchLegalActivityOnLinkClicked(linkType: LegalLink) {
        enrollViewModel.trackLegalLinkClick(screenName, linkType)
        startActivity(
            LegalActivity.createIntent(
                this,
                EnvUrls.getBaseUrl(),
                EnvUrls.getApiKey(),
                EnvUrls.getTokenUrl(), linkType.tabPosition
            )
        )
    }

    /**
     * SetupScreen opens contact selection, ErrorScreen opens identification-code entry, null does
     * nothing, and any other type is only logged.
     */
    private fun handleNavigationEvent(navEvent: Destination2?) {
        when (navEvent) {
            is SetupScreen -> {
                navigateToSelectContactScreen(navEvent.bundle)
            }
            is ErrorScreen -> {
                navigateToIdentificationCodeScreen(navEvent.bundle)
            }
            null -> {
            }
            else -> {
                HttpLogger.log(decodeString(intArrayOf(), 51).intern())
            }
        }
    }

    private fun navigateToSelectContactScreen(bundle: Bundle) {
        val selectContactIntent = Intent(applicationContext, SelectContactActivity::class.java)
        selectContactIntent.putExtras(bundle)
        selectContactIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(selectContactIntent)
        // Finishing removes enrollment from the back stack, so going back from the new screen does
        // not return here.
        finish()
    }

    private fun navigateToIdentificationCodeScreen(bundle: Bundle) {
        val identificationCodeIntent = Intent(applicationContext, IdentificationCodeActivity::class.java)
        // This flag is added before the bundle, so a bundle entry with the same key replaces it
        // when putExtras copies the bundle.
        identificationCodeIntent.putExtra(decodeString(intArrayOf(), 24).intern(), true)
        identificationCodeIntent.putExtras(bundle)
        identificationCodeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(identificationCodeIntent)
        finish()
    }

    /**
     * Shows the message, then moves focus to the terms checkbox.
     */
    private fun showTermsNConditionsAcceptGSM(error: String) {
        showGsmError(error)
        enrollViewModel.focusTermsCheckbox(enrollmentBinding.cbAccept)
    }

    /**
     * Records only the first failing field, so later failures do not move the focus target.
     */
    private fun isTextInputLayoutValid(vdcaTextInputLayout: VDCATextInputLayout, editText: TextInputEditText) {
        if (vdcaTextInputLayout.hasError() && mFirstNonValidEditText == null) {
            mFirstNonValidEditText = editText
        }
    }

    /**
     * Lets both input layouts announce their validation errors for accessibility.
     */
    private fun announceErrors() {
        enrollmentBinding.passwordTextInputLayout.enableErrorAnnouncements()
        enrollmentBinding.userNameTextInputLayout.enableErrorAnnouncements()
    }

    private fun setKeyboardVisibility(isVisibleKeyboard: Boolean?) {
        // Null is ignored; the keyboard is shown or hidden through the first-name field.
        isVisibleKeyboard?.let {
            ViewUtils.setKeyboardVisible(enrollmentBinding.etFirstName, it)
        }
    }

    //To Set the correct content description
    private fun setTermsContainerContentDescription() {
        // Sets the checkbox's accessibility description.
        AccessibilityHelper.setCheckboxDescription(enrollmentBinding.cbAccept)
        val description = " " + getString(R.string.tc_accept_tc_text_enroll)
    }
}
