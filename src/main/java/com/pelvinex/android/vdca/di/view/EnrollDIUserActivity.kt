/*
 * Runs an enrollment form that is pre-filled with a card profile's first and last name, collects a
 * username, password and terms acceptance, and passes them to an injected EnrollmentViewModel.
 * onCreate inflates the layout, injects dependencies, reads the profile from the intent extras,
 * then attaches LiveData observers and click listeners before calling initialize on the view
 * model, so every result comes back through those observers. The Continue button validates all
 * fields and stops at the first invalid field or at unchecked terms. Otherwise it copies the names
 * back into the profile and calls enroll with the stored terms list. A HomeScreen navigation event
 * opens SuccessActivity with the updated profile and closes this screen, while companion helpers
 * turn char-encoded text into extra keys and link labels using rounds whose mixing and stepping
 * calls are looked up reflectively and cached.
 */
package com.pelvinex.android.vdca.di.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.pelvinex.android.vdca.app.addcard.EnrollmentViewModel
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.codec.KeyedCursor
import com.pelvinex.android.vdca.app.cipher.PairCursor
import com.pelvinex.android.vdca.app.service.LegalLinks
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.cardholder.CardProfile
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ErrorTracker
import com.pelvinex.android.vdca.app.contact2.TermsGuid
import com.pelvinex.android.vdca.app.validation3.FieldValuesProvider
import com.pelvinex.android.vdca.app.validation3.PropertyMatchValidator.FieldKey
import com.pelvinex.android.vdca.base.HomeScreen
import com.pelvinex.android.vdca.base.Destination2 as NavigationEvent
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vdca.success.view.SuccessActivity
import com.pelvinex.android.vmcp.activities.LegalActivity
import com.pelvinex.android.vmcp.databinding.ActivityDigitalIssuanceEnrollBinding
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.android.vmcp.views.DialogFactory.DialogType
import com.pelvinex.android.vmcp.views.vdcaTextInputLayout.VDCATextInputLayout
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * Implements FieldValuesProvider so the password layout's validators can read the current username
 * through getFieldValuesAvailableToValidators.
 */
class EnrollDIUserActivity : VdcaActivity(), FieldValuesProvider {
    /**
     * A single map reused across calls; the username entry is overwritten with the live field text
     * each time validators ask for values.
     */
    private val propertyCollection: HashMap<FieldKey, String> = HashMap()

    private lateinit var enrollDIUserBinding: ActivityDigitalIssuanceEnrollBinding

    /**
     * Assigned only by updateTermsAndGuidList when the view model publishes a non-null list, and
     * read by the enroll call on Continue.
     */
    lateinit var termsGuidValueList: List<TermsGuid>
    var deviceAuthenticationToken: String? = null
    override fun getScreenName(): ScreenName = ScreenName.DI_ENROLLMENT
    /**
     * Read from the intent extras in onCreate; the Continue handler overwrites its names and
     * navigateToSuccessScreen forwards it to SuccessActivity.
     */
    lateinit var diUserDetails: CardProfile

    /**
     * Filled by activityComponent.inject in onCreate, so nothing may use it before that call.
     */
    @Inject
    internal lateinit var enrollDIUserViewModel: EnrollmentViewModel

    companion object {
        private val TAG: String = ""

        /**
         * The two round keys are XORed with a long constant and truncated to a char to form the
         * addend in each half-round of decode; the mix keys are passed as the last argument to the
         * reflected round method.
         */
        private const val ROUND_KEY_LEFT = '\u979b'
        private const val ROUND_KEY_RIGHT = '\u7ab2'
        private const val MIX_KEY_LEFT = '\u3fdc'
        private const val MIX_KEY_RIGHT = '\ue677'
        private const val LINK_SEED: Long = -4143803828853018083L

        /**
         * Read by methodName as the per-position increments for the generated name bytes; a null
         * array makes methodName add the length to the starting value instead.
         */
        @JvmField
        val keyBytes: ByteArray? = byteArrayOf()

        private val linkKeyBytes: ByteArray? = byteArrayOf()

        /**
         * Builds an intent that targets this activity; extras are copied into it only when the
         * bundle is non-null.
         */
        @JvmStatic
        fun createIntent(context: Context, extras: Bundle?): Intent {
            return Intent(context, EnrollDIUserActivity::class.java).apply {
                extras?.let {
                    putExtras(extras)
                }
            }
        }

        // Decodes an obfuscated string in two-character blocks over 16 rounds.
        private fun decode(encoded: String, length: Int): String {
            // Processes the chars in pairs in place, running 16 rounds over each pair, and writes
            // each finished pair to the same positions in output. The loop reads source[index +
            // 1], so the input needs an even number of chars.
            val source = encoded.toCharArray()
            val cursor = PairCursor()
            val output = CharArray(source.size)
            cursor.index = 0
            val block = CharArray(2)
            // The body never assigns cursor.index itself; the reflected step call that receives
            // the cursor is what moves it on to the next pair and ends the loop.
            while (cursor.index < source.size) {
                block[0] = source[cursor.index]
                block[1] = source[cursor.index + 1]
                // sum starts at 58224 and falls by 40503 each round: 58224, then 17721, then
                // -22782, and so on, as plain Int arithmetic.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // leftMix is (left + sum) XOR ((left shl 4) + round-key char) and leftShift is
                    // left ushr 5; the reflected method combines these with the old right char and
                    // MIX_KEY_LEFT to produce the new right char.
                    val leftMix = (left.code + sum) xor ((left.code shl 4) +
                            (ROUND_KEY_LEFT.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight = try {
                        // The Method is resolved once, stored in ReflectionCache under this int
                        // key and reused afterwards; both half-rounds use the same key, so the
                        // lookup below normally hits the cache.
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val roundClass = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                Color.alpha(0) + 1499,
                                (View.MeasureSpec.getMode(0) + 17037).toChar()
                            ) as Class<*>
                            method = roundClass.getMethod(
                                methodName(0, 0, 1),
                                Int::class.java, Int::class.java, Int::class.java, Int::class.java
                            )
                            ReflectionCache.cache.put(430886635, method)
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, MIX_KEY_LEFT.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the target's exception in an
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // original error; a throwable without a cause is rethrown as is.
                        throw e.cause ?: e
                    }
                    // The right half is replaced before the second half-round runs, because
                    // rightMix and rightShift must be built from newRight rather than the old
                    // value.
                    block[1] = newRight
                    val leftValue = block[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                            (ROUND_KEY_RIGHT.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val roundClass = ReflectionCache.loadClass(
                                35 - Gravity.getAbsoluteGravity(0, 0),
                                1499 - (KeyEvent.getMaxKeyCode() shr 16),
                                (17037 - KeyEvent.keyCodeFromString("")).toChar()
                            ) as Class<*>
                            method = roundClass.getMethod(
                                methodName(0, 0, 1),
                                Int::class.java, Int::class.java, Int::class.java, Int::class.java
                            )
                            ReflectionCache.cache.put(430886635, method)
                        }
                        (method as Method).invoke(null, leftValue.code, rightMix, rightShift, MIX_KEY_RIGHT.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    // Lowering sum after each full round gives every round a different addend in
                    // both mix expressions.
                    sum -= 40503
                }
                // The pair is stored before the step call, because that call moves cursor.index
                // and later writes would then land on the next pair.
                output[cursor.index] = block[0]
                output[cursor.index + 1] = block[1]
                try {
                    var method = ReflectionCache.cache.get(665901706)
                    if (method == null) {
                        val stepClass = ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 35,
                            ((Process.getThreadPriority(0) + 20) shr 6) + 1499,
                            (17037 - View.resolveSize(0, 0)).toChar()
                        ) as Class<*>
                        method = stepClass.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(665901706, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept; length must not exceed the input size, and
            // callers derive it from platform calls plus a fixed offset.
            return String(output, 0, length)
        }

        /**
         * Builds a name of 1 - 3 * lengthSeed bytes, starting at valueSeed + 103 and adding
         * keyBytes entries for later positions. With seeds (0, 0, x), length is 1, so one byte is
         * stored and the method returns before reading keyBytes.
         */
        private fun methodName(indexSeed: Int, lengthSeed: Int, valueSeed: Int): String {
            val bytes = keyBytes
            var value = valueSeed + 103
            val length = 1 - lengthSeed * 3
            var index = 3 - indexSeed * 4
            val out = ByteArray(length)
            var position = 0
            if (bytes == null) {
                value = length + value
            }
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                index++
                if (next == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val step = bytes!![index]
                position = next
                value += step
            }
        }

        // Decodes an obfuscated hyperlink label.
        private fun decodeLinkLabel(encoded: String, seed: Int): String {
            // KeyedCursor.expand produces the working array from the seed, the chars and the extra
            // seed. Its first four chars act as a key, and the text is read from index 4 onward.
            val source = encoded.toCharArray()
            val cursor = KeyedCursor()
            val expanded = KeyedCursor.expand(LINK_SEED xor 0xa4845e707fd12647uL.toLong(), source, seed)
            cursor.index = 4
            // Each char is XORed with one of the first four chars, chosen by index % 4, and is
            // sent with its offset from position 4 and LINK_SEED to the reflected mix method. For
            // example, index 9 uses expanded[1] and offset 5.
            while (cursor.index < expanded.size) {
                cursor.offset = cursor.index - 4
                val position = cursor.index
                val mixed = (expanded[cursor.index].code xor expanded[cursor.index % 4].code).toLong()
                val offset = cursor.offset.toLong()
                val key = LINK_SEED
                val value = try {
                    var method = ReflectionCache.cache.get(95825501)
                    if (method == null) {
                        val mixClass = ReflectionCache.loadClass(
                            36 - View.resolveSize(0, 0),
                            Process.getGidForName("") + 1535,
                            TextUtils.getTrimmedLength("").toChar()
                        ) as Class<*>
                        method = mixClass.getMethod(
                            linkMethodName(0, 0, 0),
                            Long::class.java, Long::class.java, Long::class.java
                        )
                        ReflectionCache.cache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The result replaces the char in place before the reflected step call advances
                // cursor.index, which is the only thing that moves this loop forward.
                expanded[position] = value
                try {
                    var method = ReflectionCache.cache.get(184394216)
                    if (method == null) {
                        val stepClass = ReflectionCache.loadClass(
                            35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            539 - Process.getGidForName(""),
                            TextUtils.indexOf("", "", 0).toChar()
                        ) as Class<*>
                        method = stepClass.getMethod(linkMethodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(184394216, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four leading key chars and returns the rest of the array.
            return String(expanded, 4, expanded.size - 4)
        }

        /**
         * Builds a name of 2 * lengthSeed + 1 bytes, starting at 119 - valueSeed and subtracting
         * linkKeyBytes entries. With lengthSeed 0, last is 0, so the single byte is returned on
         * the first pass without reading the array.
         */
        private fun linkMethodName(indexSeed: Int, lengthSeed: Int, valueSeed: Int): String {
            var index = 4 - indexSeed * 3
            val length = lengthSeed * 2 + 1
            val bytes = linkKeyBytes
            var value = 119 - valueSeed
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            if (bytes == null) {
                value = index + -value
                index++
            }
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val step = bytes!![index]
                position++
                value += -step
                index++
            }
        }
    }

    /**
     * The order matters: the binding must exist before the views are configured, injection must
     * precede any view-model use, and observers and listeners are attached before initialize
     * starts the view model's work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enrollDIUserBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_digital_issuance_enroll
        )
        activityComponent.inject(this)

        // The extra key is decoded with a length equal to the sign of the degree conversion (1, 0
        // or -1) plus 21, so a zero result gives 21. A missing extra fails the !! and a
        // non-CardProfile value fails the cast.
        diUserDetails = intent?.extras?.getSerializable(
            decode(
                "",
                CdmaCellLocation.convertQuartSecToDecDegrees(0).let {
                    if (it > 0.0) 1 else if (it == 0.0) 0 else -1
                } + 21
            ).intern()
        )!! as CardProfile

        // Registers this activity as the source of field values for the password layout's
        // validators, which read the username through getFieldValuesAvailableToValidators.
        enrollDIUserBinding.VDCAPasswordLayout.setValidationPropertyProvider(
            this
        )
        enrollDIUserBinding.apply {

            etFirstName.setPrePopulatedText(
                true,
                diUserDetails.firstName
            )
            etLastName.setPrePopulatedText(
                true,
                diUserDetails.lastName
            )
            // The checkbox label joins two string resources with a single space.
            cbAccept.text = resourceProvider.getString(R.string.tc_accept_tc_pending_text) + " " +
                    getString(R.string.country_specific_legal_text)
        }

        configureToolbarWithTitleAndNoBackButton(
            resourceProvider.getString(R.string.mpi_title_enroll)
        )

        setUpLiveDataObservers()
        setUpViewListeners()
        announceErrors()
        enrollDIUserViewModel.initialize()
    }
    /**
     * Wires the terms checkbox to the view model and runs the Continue flow, which ends early on
     * invalid input.
     */
    private fun setUpViewListeners() {
        makeLabelNonClickable(enrollDIUserBinding.tvEnrollInfo)

        enrollDIUserBinding.cbAccept.setOnClickListener {
            enrollDIUserViewModel.onAcceptTermsClicked()
        }
        enrollDIUserBinding.btPrimaryAction.setOnClickListener {
            enrollDIUserBinding.btPrimaryAction.let {
                ViewUtils.toggleSoftKeyboard(
                    it,
                    false
                )
            }
            // Cleared on each tap so a field from an earlier attempt cannot block or redirect
            // focus on this one.
            mFirstNonValidEditText = null
            // Validation runs over the whole root view first; the two checks below record a layout
            // only when no earlier field has already been recorded.
            validateAllEditTextsInView(enrollDIUserBinding.btPrimaryAction.rootView as ViewGroup, EventLabel.CONTINUE_BUTTON_TAP)

            //Validate Username and Password
            isTextInputLayoutValid(enrollDIUserBinding.VDCAUserNameLayout, enrollDIUserBinding.etUsername)

            isTextInputLayoutValid(enrollDIUserBinding.VDCAPasswordLayout, enrollDIUserBinding.etPassword)
            // When any field is invalid, focus moves to the first one and the handler returns
            // before the terms check and enroll.
            mFirstNonValidEditText?.let { view ->
                    enrollDIUserViewModel.focusOnView(
                        view
                    )
                    return@setOnClickListener
            }

            // An unchecked box stops here; the view model reports the problem through
            // observeTermsAcceptError.
            if (!enrollDIUserViewModel.validateTermsAccepted(enrollDIUserBinding.cbAccept.isChecked)) {
                return@setOnClickListener }

            // The edited names are written back into the profile so that SuccessActivity receives
            // what the user entered rather than the pre-filled values.
            diUserDetails.firstName = enrollDIUserBinding.etFirstName.text.toString()
            diUserDetails.lastName = enrollDIUserBinding.etLastName.text.toString()

            enrollDIUserViewModel.trackEvent(screenName,flowName)
            // The outcome of enroll arrives only through the loading, navigation, dialog and GSM
            // observers set up in setUpLiveDataObservers.
            enrollDIUserViewModel.enroll(enrollDIUserBinding.etFirstName.text.toString(),
                enrollDIUserBinding.etLastName.text.toString(),
                enrollDIUserBinding.etUsername.text.toString(),
                enrollDIUserBinding.etPassword.text.toString(),
                termsGuidValueList
            )

        }
    }

    private fun setUpLiveDataObservers() {

        with(enrollDIUserViewModel.enrollmentMediator()) {
            // The observer ignores every value; registering it keeps the LiveData active while
            // this activity is started.
            this.observe(this@EnrollDIUserActivity, Observer<Unit> {})
        }

        enrollDIUserViewModel.observeKeyboardVisibility().observe(this@EnrollDIUserActivity,observerToggleSoftInputKeyboard())

        // While loading, the loader is shown and the form container is hidden.
        enrollDIUserViewModel.observeEnrollmentLoading().observe(this@EnrollDIUserActivity, Observer {
            toggleEnrollmentProgressBar(it)
        })

        enrollDIUserViewModel.observeTermsGuidList().observe(this@EnrollDIUserActivity, Observer {
            updateTermsAndGuidList(it)
        })

        enrollDIUserViewModel.observeTermsAcceptError().observe(this@EnrollDIUserActivity, Observer {
            showTermsNConditionsAcceptGSM(it)
        })

        // Hyperlinks are built only after the view model signals that the links are ready.
        enrollDIUserViewModel.observeLinksReady().observe(this@EnrollDIUserActivity, Observer {
            initializeLinks()
        })

        enrollDIUserViewModel.observePrimaryButtonLoadingState().observe(this@EnrollDIUserActivity, Observer {
            showProgress(it)
        })

        // The emitted string only triggers the dialog; popUpErrorDialog always shows the fixed
        // technical error message.
        enrollDIUserViewModel.observeDialogError().observe(this@EnrollDIUserActivity,
            Observer<String>{
                popUpErrorDialog(
                    it
                )
            }
        )

        enrollDIUserViewModel.enrollmentMediator().observe(this@EnrollDIUserActivity,
            Observer<Unit>{
            }
        )

        enrollDIUserViewModel.observeNavigation().observe(this@EnrollDIUserActivity,
            Observer{
                handleNavigationEvent(
                    it
                )
            }
        )

        enrollDIUserViewModel.observeGsmError().observe(this@EnrollDIUserActivity,
            Observer<String> {
                showGsmError(
                    it
                )
            }
        )

        enrollDIUserViewModel.observeGsmSuccess().observe(this@EnrollDIUserActivity,
            Observer<String>{
                showGsmSuccess(
                    it
                )
            }
        )
    }

    /**
     * dialogUsecase is set before super.onBackPressed so that the value is already in place when
     * the inherited back handling runs.
     */
    override fun onBackPressed() {
        DebugLog.debug(TAG, decode("", 13 - (ViewConfiguration.getTapTimeout() shr 16)).intern())
        dialogUsecase = DialogType.ENROLL_ACTIVITY_BACK_PRESS_DIALOG
        super.onBackPressed()
    }

    /**
     * Refreshes the username on every call so validators compare against the current text; a null
     * text would fail the !!.
     */
    override fun getFieldValuesAvailableToValidators(): HashMap<FieldKey, String> {
        propertyCollection[FieldKey.USERNAME] = enrollDIUserBinding.etUsername.text!!.toString()
        return propertyCollection
    }

    /**
     * A null value leaves both views unchanged; true shows the loader and hides the form, and
     * false does the reverse.
     */
    private fun toggleEnrollmentProgressBar(toggle: Boolean?) {
        toggle?.let {
            enrollDIUserBinding.pbEnrollmentLoader.visibility = if(it) { View.VISIBLE } else { View.GONE }
            enrollDIUserBinding.clEnrollmentContainer.visibility = if(it) { View.GONE } else { View.VISIBLE }
        }
    }
    /**
     * Besides the button's own loading state, all widgets under the root view are disabled while
     * loading and re-enabled afterwards.
     */
    private fun showProgress(isLoading: Boolean?) {
        isLoading?.let {
            enrollDIUserBinding.btPrimaryAction.setLoadingState(isLoading)
            enableOrDisableWidgets(enrollDIUserBinding.btPrimaryAction.rootView as ViewGroup,
                !isLoading)
        }
    }

    /**
     * A null list is logged and ignored, so any earlier value is kept.
     */
    private fun updateTermsAndGuidList(termsGuidList: List<TermsGuid>?) {
        DebugLog.debug(TAG, "$termsGuidList")
        if (termsGuidList != null) {
            termsGuidValueList = termsGuidList
        }
    }

    /**
     * Sets up the checkbox accessibility and then turns the terms text into links. Each tapped
     * label is tracked and compared against three decoded labels, and a match opens the matching
     * legal document.
     */
    private fun initializeLinks() {
        setTermsContainerContentDescription()

        HyperlinkText.applyHyperLinks(
            enrollDIUserBinding.tvAcceptTcLink,
            resourceProvider.getString(R.string.tc_terms_and_conditions_enroll_link),
            object : HyperlinkText.HyperLinkListener {
                override fun onHyperLinkClicked(label: String?) {
                    enrollDIUserViewModel.trackEvent(screenName, EventAction.fromLink(label))
                    // The seed for the first label is the sign of the minimum volume (1, 0 or -1).
                    // A label that matches none of the three branches is tracked but opens
                    // nothing.
                    val minVolume = AudioTrack.getMinVolume()
                    when {
                        TextUtils.equals(
                            decodeLinkLabel(
                                "",
                                if (minVolume > 0.0F) 1 else if (minVolume == 0.0F) 0 else -1
                            ).intern(),
                            label
                        ) -> {
                            this@EnrollDIUserActivity.onLinkClicked(LegalLinks.LegalDocType.TERMS_CONDITIONS)
                        }
                        TextUtils.equals(
                            decodeLinkLabel("", TextUtils.indexOf("", "", 0, 0)).intern(),
                            label
                        ) -> this@EnrollDIUserActivity.onLinkClicked(
                            LegalLinks.LegalDocType.PRIVACY_POLICY
                        )
                        TextUtils.equals(
                            decodeLinkLabel("", TextUtils.indexOf("", '0', 0, 0) + 1).intern(),
                            label
                        ) -> this@EnrollDIUserActivity.onLinkClicked(
                            LegalLinks.LegalDocType.DISCLOSURES
                        )
                    }
                }
            }
        )
    }

    /**
     * All three URLs are always passed, and only the tab position changes, so LegalActivity opens
     * on the tab of the chosen document.
     */
    fun onLinkClicked(legalDocType: LegalLinks.LegalDocType) {
        enrollDIUserViewModel.trackLegalLinkClick(screenName, legalDocType)
        startActivity(
            LegalActivity.createIntent(
                this, EnvUrls.termsUrl(),
                EnvUrls.privacyUrl(), EnvUrls.disclosuresUrl(), legalDocType.tabPosition
            )
        )
    }

    /**
     * HomeScreen leads to the success screen and null is ignored; any other destination is
     * reported to ErrorTracker and does not navigate.
     */
    private fun handleNavigationEvent(destination: NavigationEvent?) {
        when (destination) {
            is HomeScreen -> navigateToSuccessScreen(destination.bundle)
            null -> return
            else -> ErrorTracker.trackError(decode("", MotionEvent.axisFromString("") + 52).intern())
        }
    }

    /**
     * The incoming bundle is changed in place, gaining a true flag and the updated profile, before
     * being copied into the intent. finish removes this screen so Back does not return to the
     * form.
     */
    private fun navigateToSuccessScreen(data: Bundle) {
        val intent = Intent(applicationContext, SuccessActivity::class.java)
        intent.putExtras(data.apply {
            putBoolean(
                decode("", KeyEvent.getModifierMetaStateMask().toByte() + 15).intern(),
                true)
            putSerializable(
                decode(
                    "",
                    SystemClock.currentThreadTimeMillis().let {
                        // Maps the thread time to -1, 0 or 1, treating -1 as the zero point, and
                        // adds 20; any non-negative time gives a key length of 21.
                        if (it < -1L) -1 else if (it == -1L) 0 else 1
                    } + 20
                ).intern(),
                diUserDetails)
        } )
        startActivity(intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
        finish()
    }

    /**
     * Shows the terms error as a GSM message, then moves focus to the checkbox so the user lands
     * on the control that needs attention.
     */
    private fun showTermsNConditionsAcceptGSM(termsAcceptStr: String) {

        showGsmError(
            termsAcceptStr
        )

        enrollDIUserViewModel.focusOnView(enrollDIUserBinding.cbAccept as View)

    }

    /**
     * Returns nothing and only records the first invalid field. If validateAllEditTextsInView
     * already set mFirstNonValidEditText, that earlier field keeps priority.
     */
    private fun isTextInputLayoutValid(
        vDCATextInputLayout: VDCATextInputLayout,
        textInputEditTextField: TextInputEditText
    ) {
        if (!vDCATextInputLayout.hasError()) return
        if (null == mFirstNonValidEditText)
            mFirstNonValidEditText = textInputEditTextField as EditText
    }

    /**
     * Called once in onCreate, after the listeners are in place, so both layouts announce their
     * errors.
     */
    private fun announceErrors() {
        enrollDIUserBinding.VDCAPasswordLayout.announceError()
        enrollDIUserBinding.VDCAUserNameLayout.announceError()
    }

    private fun observerToggleSoftInputKeyboard(): Observer<Boolean> {
        return Observer {
            setKeyboardVisibility(
                it
            )
        }
    }

    /**
     * A null value is ignored; otherwise the keyboard is shown or hidden using the first-name
     * field as its anchor.
     */
    private fun setKeyboardVisibility(toggle: Boolean?) {
        if (toggle != null) {
            ViewUtils.toggleSoftKeyboard(
                enrollDIUserBinding.etFirstName as View,
                toggle
            )
        }
    }

    private fun setTermsContainerContentDescription() {
        AccessibilityHelper.configure(enrollDIUserBinding.cbAccept)
        val acceptText = " " + getString(R.string.tc_accept_tc_text_enroll)
    }

    /**
     * The dialog text is always technical_error_message, whatever string the observer received.
     */
    private fun popUpErrorDialog(errorString: String) {
        val termsNConditionsDialog = DialogFactory.create(DialogType.GENERIC_API_ERROR_HANDLE_DIALOG,this@EnrollDIUserActivity)
        termsNConditionsDialog.setMessage(
            resourceProvider.getString(R.string.technical_error_message)
        )
        termsNConditionsDialog.setOnShowListener (
            ErrorDialogShowListener(termsNConditionsDialog,this@EnrollDIUserActivity)
        )
        termsNConditionsDialog.show()
    }

    /**
     * The positive button is looked up in onShow because an AlertDialog creates its buttons only
     * once it is shown. Its click listener replaces the default behaviour, so the tap both
     * dismisses the dialog and finishes the activity.
     */
    class ErrorDialogShowListener(private var alertDialog: AlertDialog, private var activity: EnrollDIUserActivity):
        DialogInterface.OnShowListener {
        override fun onShow(dialogInterface: DialogInterface) {
            val button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button?.setOnClickListener {
                dismissAndFinish(alertDialog, activity, it)
            }
        }

        private fun dismissAndFinish(dialog: AlertDialog, activity: EnrollDIUserActivity, view: View) {
            dialog.dismiss()
            activity.finish()
        }
    }
}
