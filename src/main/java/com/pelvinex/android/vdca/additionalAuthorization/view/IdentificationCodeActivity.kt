/*
 * Runs the screen where the user types a code sent to a contact and moves on to the next screen
 * once the backing view models respond. A tap on the primary button validates the field and
 * submits the code to the authorization view model, whose OAuth details are handed to the login
 * view model; the user object that the login view model then emits starts post-login processing.
 * Navigation events from all three view models go through one handler that starts the next
 * activity and finishes this one. Two intent flags read in onCreate steer that processing and the
 * back button. The companion builds intent keys and messages at runtime through reflection-cached
 * helper methods.
 */
package com.pelvinex.android.vdca.additionalAuthorization.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.mep.card.startAddCardFlow
import com.pelvinex.android.vdca.app.landing.ErrorCode as SignInReason
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.constants.ClickLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.tracking.FlowName as UserFlow
import com.pelvinex.android.vdca.app.tracking.EventLabel as ValidationTrigger
import com.pelvinex.android.vdca.app.logging.IssueReporter
import com.pelvinex.android.vdca.app.login.LoginViewModel
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.contact2.VisaUser as VUser
import com.pelvinex.android.vdca.app.address.SessionHelper as NavigationHelper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.FlowTracker
import com.pelvinex.android.vdca.app.logging.DebugLog as Logger
import com.pelvinex.android.vdca.app.logging.AlertManager as StatusBanner
import com.pelvinex.android.vdca.app.util.updateViewState
import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel as AdditionalAuthorizationViewModel
import com.pelvinex.android.vdca.app.reissuance.VerificationViewModel as IdentificationCodeViewModel
import com.pelvinex.android.vdca.base.AddCardEvent
import com.pelvinex.android.vdca.base.ChangeEmailEvent
import com.pelvinex.android.vdca.base.EnrollmentEvent
import com.pelvinex.android.vdca.base.MainMenuEvent
import com.pelvinex.android.vdca.base.Destination2 as NavigationEvent
import com.pelvinex.android.vdca.base.ResetPasswordEvent
import com.pelvinex.android.vdca.base.SignInEvent
import com.pelvinex.android.vdca.base.TermsAndConditionsEvent
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity
import com.pelvinex.android.vdca.resetPassword.view.ResetPasswordActivity
import com.pelvinex.android.vmcp.databinding.ActivityIdentificationCodeBinding
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams as FeatureArguments
import java.lang.reflect.Method
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class IdentificationCodeActivity : VdcaActivity() {
    private lateinit var identificationCodeBinding: ActivityIdentificationCodeBinding
    /**
     * Read from the intent in onCreate; it only decides whether the back button warns about losing
     * data or offers a logout.
     */
    private var isForgotPasswordFlow: Boolean = false
    /**
     * Also read in onCreate; it picks enrolment or login post-processing and sends an
     * EnrollmentEvent to add-card instead of the enrolment options screen.
     */
    private var isCreateAccountFlow: Boolean = false

    /**
     * The three view models are lateinit and filled only by the inject call in onCreate, so
     * touching any of them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var identificationCodeViewModel: IdentificationCodeViewModel

    @Inject
    internal lateinit var additionalAuthorizationViewModel: AdditionalAuthorizationViewModel

    @Inject
    internal lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is bound before injection, so the binding exists even if injection is
        // skipped.
        identificationCodeBinding =
            DataBindingUtil.setContentView<ActivityIdentificationCodeBinding>(
                this,
                R.layout.activity_identification_code
            )
        // Injection must come before the first view model use below; if activityComponent is null
        // the call is skipped and the first view model access throws.
        activityComponent?.inject(this)

        // The title follows the flow stored in session data, not the forgot-password intent flag
        // read below, so the two can disagree.
        configureToolbarWithBackButton(
            if (mUserSessionData.currentFlow == UserFlow.FORGOT_PASSWORD) {
                getString(R.string.eic_verify_contact_enter_code_hint)
            } else {
                getString(R.string.eic_title)
            }
        )

        additionalAuthorizationViewModel.setScreenName(screenName)

        // The `!!` throws NullPointerException when the activity starts with no extras at all; a
        // bundle that lacks the key gives false instead.
        isCreateAccountFlow = intent?.extras?.getBoolean(decodeString(24, 15, "").intern())!!
        isForgotPasswordFlow = intent?.extras?.getBoolean(KEY_FORGOT_PASSWORD_FLOW)!!

        // A missing extra passes null to setContact, but an extra of another type makes the cast
        // throw ClassCastException.
        identificationCodeViewModel.setContact(
            intent?.extras?.getSerializable(decodeString(22, 94, "").intern()) as Contact?
        )

        identificationCodeBinding.btPrimaryAction?.setOnClickListener {
            // The button is disabled before validation runs, so it is already off when submitCode
            // starts.
            identificationCodeBinding.btPrimaryAction.updateViewState(false)
            // The code is submitted only if the field passes validation for the continue-tap
            // trigger; the text goes through exactly as typed.
            if (identificationCodeBinding.etIdCode.validate(ValidationTrigger.CONTINUE_BUTTON_TAP)) {
                additionalAuthorizationViewModel.submitCode(identificationCodeBinding.etIdCode.text.toString())
            }
        }
        identificationCodeBinding.btSecondaryAction?.setOnClickListener {
            additionalAuthorizationViewModel.resendCode(
                intent?.extras?.get(decodeIntentKey(-64, 0, 9, 1493733965, -1911943503).intern()) as Contact?)
        }
        identificationCodeBinding.tvChangeEmail?.setOnClickListener {
            // The click is tracked before the view model acts on it, so it is logged even if that
            // call throws.
            identificationCodeViewModel.trackClick(
                screenName,
                ClickLabel.CHANGE_WITH_CAP_C
            )
            identificationCodeViewModel.onChangeEmailClicked()
        }
        // Observers are attached after the listeners, all bound to this activity's lifecycle.
        setupViewDataObservers()

        // Runs on every onCreate, including recreation after a configuration change, so the
        // success banner can show again.
        getString(R.string.forgot_password_otp_code_sent).also { message ->
            StatusBanner.show(
                this,
                message,
                StatusBanner.ErrorSeverity.SUCCESS,
                false
            )
        }
    }

    /**
     * Every observer uses this activity as LifecycleOwner, so values arrive only while it is
     * started. Navigation from the code view model, the authorization view model and the login
     * view model all goes to handleNavigationEvent.
     */
    private fun setupViewDataObservers() {
        identificationCodeViewModel.contactSummary().observe(this, Observer { maskedContact ->
            identificationCodeBinding.tvContactSummary.text = maskedContact
        })

        identificationCodeViewModel.changeEmailLinkVisible().observe(this, Observer {
            updateChangeEmailLinkVisibility(it)
        })

        identificationCodeViewModel.navigationEvent().observe(this, Observer {
            handleNavigationEvent(it)
        })

        // Even an empty observer makes the LiveData active, which matters for any work it does
        // only while observed.
        additionalAuthorizationViewModel.resultEvent().observe(this, Observer { })

        additionalAuthorizationViewModel.oauthDetails().observe(this, Observer { oauth ->
            Logger.debug(TAG, oauth.toString())
            // The OAuth details are passed with an empty second argument; the result comes back
            // through the user LiveData observed below.
            loginViewModel.processOauthDetailsForAccessToken(oauth, "")
        })
        // Primary loading puts a spinner on the submit button and disables the rest of the screen;
        // secondary loading (resend) shows the full-screen progress bar.
        additionalAuthorizationViewModel.observePrimaryButtonLoadingState()
            .observe(this, Observer { loadingState ->
                showProgressOnPrimaryBtn(loadingState)
            })
        additionalAuthorizationViewModel.observeSecondaryButtonLoadingState()
            .observe(this, Observer {
                showBlockingProgressBarOnScreen(it)
            })
        additionalAuthorizationViewModel.navigationEvent().observe(this, Observer {
            handleNavigationEvent(it)
        })
        additionalAuthorizationViewModel.observeGsmSuccess().observe(this, Observer {
            showGsmSuccess(it)
        })
        additionalAuthorizationViewModel.observeGsmError().observe(this, Observer {
            showGsmError(it)
        })

        additionalAuthorizationViewModel.observeDialogError().observe(this, Observer {
            showDialogError(it)
        })

        // Any emission logs out, whatever its value, with the NONE reason name.
        additionalAuthorizationViewModel.signInRequired().observe(this, Observer {
            NavigationHelper.logout(
                this,
                SignInReason.NONE.name
            )
        })
        // Empty observer kept only so the mediator stays active and feeds the user and destination
        // LiveData below.
        loginViewModel.observeMediator().observe(this, Observer { })
        loginViewModel.getObserveVUserLiveData().observe(this, Observer {
            onVuserAvailable(it)
        })
        loginViewModel.getObserveNavigationDestination().observe(this, Observer {
            handleNavigationEvent(it)
        })
    }

    /**
     * A null value leaves the link as it is; GONE also frees the link's layout space.
     */
    private fun updateChangeEmailLinkVisibility(visible: Boolean?) {
        visible?.let { isVisible ->
            identificationCodeBinding.tvChangeEmail.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun showProgressOnPrimaryBtn(isLoading: Boolean?) {
        // Null is ignored. True turns on the button spinner and disables every widget under the
        // button's root view, which is the window's top view, so the whole screen is affected;
        // false undoes both.
        isLoading?.let {
            if (identificationCodeBinding.btPrimaryAction != null) {
                identificationCodeBinding.btPrimaryAction.setLoadingState(it)
                enableOrDisableWidgets(identificationCodeBinding.btPrimaryAction.rootView as ViewGroup, !it)
            }
        }
    }

    private fun showBlockingProgressBarOnScreen(showProgress: Boolean?) {
        showProgress?.let {
            // A null value leaves the progress bar's visibility unchanged.
            identificationCodeBinding.activityGeneralProgressBar?.visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Used for the view model's screen name in onCreate and for click tracking.
     */
    override fun getScreenName(): ScreenName {
        return ScreenName.OTP_VERIFY_IDENTITY
    }

    /**
     * super is never called, so back never closes the screen directly; each prompt decides what
     * happens next.
     */
    override fun onBackPressed() {
        if (isForgotPasswordFlow) {
            promptUserOfDataLost()
        } else {
            promptForUserLogout()
        }
    }

    /**
     * The user object is only logged. The flag picks the post-login process, whose destination
     * comes back through the navigation observer.
     */
    private fun onVuserAvailable(vUser: VUser) {
        Logger.debug(TAG, vUser.toString())
        if (!isCreateAccountFlow) {
            loginViewModel.executePostLoginProcessForLoginUser()
        } else {
            loginViewModel.executePostLoginProcessForEnrollUser()
        }
    }

    private fun handleNavigationEvent(navigationEvent: NavigationEvent?) {
        // A null event does nothing and an unknown subtype is only reported. For EnrollmentEvent,
        // a create-account flow goes to add-card and any other flow goes to the enrolment options
        // screen.
        when (navigationEvent) {
            is MainMenuEvent -> navigateToMainMenu()
            is ChangeEmailEvent -> navigateToChangeEmail(navigationEvent.bundle())
            is AddCardEvent -> navigateToAddCard()
            is EnrollmentEvent -> {
                if (isCreateAccountFlow) {
                    navigateToAddCard()
                } else {
                    navigateToEnrollmentOptions()
                }
            }
            is ResetPasswordEvent -> navigateToResetPassword(navigationEvent.bundle())
            is TermsAndConditionsEvent -> navigateToTermsAndConditionsScreen(navigationEvent.bundle())
            is SignInEvent -> navigateToSignInScreen(navigationEvent.bundle())
            null -> return
            else -> {
                // The report message is decoded at runtime.
                IssueReporter.report(decodeString(51, 97, "").intern())
            }
        }
    }

    private fun navigateToMainMenu() {
        // Flow tracking is reset first, so the main menu starts a fresh flow; SINGLE_TOP reuses an
        // existing main menu instance that is at the top of the stack, and finish removes this
        // screen.
        FlowTracker.getInstance().reset()
        val mainMenuIntent = Intent(mContext, MainMenuActivity::class.java)
        mainMenuIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(mainMenuIntent)
        finish()
    }

    /**
     * Starts the add-card flow with two flags set to true. The second key is decoded with the same
     * arguments as the create-account key read in onCreate, and this screen is then finished.
     */
    private fun navigateToAddCard() {
        (this as AppCompatActivity).startAddCardFlow(FeatureArguments().apply {
            putBoolean(decodeString(11, 83, "").intern(), true)
            putBoolean(decodeString(24, 15, "").intern(), true)
        })
        finish()
    }

    private fun navigateToEnrollmentOptions() {
        // No tracker reset here, unlike the main menu and change-email paths.
        startActivity(AddActivateCardActivity.createIntent(this))
        finish()
    }

    private fun navigateToChangeEmail(changeEmailData: Bundle) {
        // Resets tracking and forwards the event's bundle unchanged to the change-email screen.
        FlowTracker.getInstance().reset()
        val changeEmailIntent = Intent(mContext, ChangeEmailContactActivity::class.java)
        changeEmailIntent.putExtras(changeEmailData)
        startActivity(changeEmailIntent)
        finish()
    }

    private fun navigateToResetPassword(additionalAuthorizationData: Bundle) {
        // Forwards the event's bundle to the reset-password screen after resetting the flow
        // tracker.
        FlowTracker.getInstance().reset()
        val resetPasswordIntent = Intent(mContext, ResetPasswordActivity::class.java)
        resetPasswordIntent.putExtras(additionalAuthorizationData)
        startActivity(resetPasswordIntent)
        finish()
    }

    private fun navigateToTermsAndConditionsScreen(tacbundle: Bundle?) {
        // The bundle may be null; it is passed straight to the terms screen's intent factory.
        val termsAndConditionScreenIntent =
            PendingTermsAndConditionsActivity.createIntent(this, tacbundle)
        startActivity(termsAndConditionScreenIntent)
        finish()
    }

    private fun navigateToSignInScreen(resendEmailBundle: Bundle?) {
        val signInScreenIntent =
            NavigationHelper.createSignInIntent(this)
        resendEmailBundle?.let { bundle ->
            signInScreenIntent.putExtras(bundle)
        }
        startActivity(signInScreenIntent)
        finish()
    }

    companion object {
        // Tables read by the string and method-name decoders below; they must be set up before any key is decoded.
        private val nameBytes: ByteArray? = byteArrayOf()
        private val cipherAlphabet: CharArray? = charArrayOf()
        private val cipherWidthSeed: Char = '\uf197'
        private val streamNameBytes: ByteArray? = byteArrayOf()
        private val streamSeed: Int = -924602507
        private val streamOffset: Int = -1189716475
        private val streamKey: Int = 1846854322
        private val streamBytes: ByteArray? = byteArrayOf()
        private val streamShorts: ShortArray? = null
        /**
         * Table entries and seeds are XORed with this mask before use; `UL.toLong()` keeps the
         * 64-bit pattern as a signed Long.
         */
        private val STREAM_MASK: Long = 0xb6f9e624c8e3af4aUL.toLong()

        @JvmField
        val KEY_FORGOT_PASSWORD_FLOW: String = decodeString(15, 120, "").intern()

        private val TAG: String = ""

        @JvmStatic
        fun createIntent(context: Context, bundle: Bundle?): Intent {
            val activityIntent = Intent(context, IdentificationCodeActivity::class.java)
            bundle?.let { activityIntent.putExtras(it) }
            return activityIntent
        }

        // Looks up a static method once, caches it, and invokes it, unwrapping reflection failures.
        private fun invokeCached(cacheKey: Int, lookup: () -> Method, vararg args: Any?): Any? {
            try {
                // The cache is keyed by the call-site integer, so lookup runs only on the first
                // miss for that key.
                var method = ReflectionCache.methods.get(cacheKey)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methods.put(cacheKey, method)
                }
                // A null receiver means the cached method must be static.
                return (method as Method).invoke(null, *args)
            } catch (error: Throwable) {
                // Reflection wraps the callee's exception as the cause, so rethrowing the cause
                // shows the callee's own exception; a throwable without a cause is rethrown as it
                // is.
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
        }

        private fun transformChar(value: Char): Char {
            // Passes the char code as an Int, casts the result back to Char and resolves the
            // method once under its cache key.
            return invokeCached(724723540, {
                (ReflectionCache.loadClass(42, 932, 19643.toChar()) as Class<*>)
                    .getMethod(decodeMethodName(0, -1, 1), Int::class.javaPrimitiveType)
            }, value.code) as Char
        }

        /**
         * Decodes two chars at a time against an alphabet grid of `width` columns, after mapping
         * each alphabet char through transformChar. An odd last char is only shifted down by key.
         * Equal pairs are shifted the same way. For other pairs, one of three grid rules applies,
         * and at the end every char is XORed with 0x359a.
         */
        private fun decodeString(length: Int, key: Byte, encoded: String): String {
            val input = encoded.toCharArray()
            val state = PairCipherState()
            var alphabet = cipherAlphabet
            if (alphabet != null) {
                val size = alphabet.size
                val decodedAlphabet = CharArray(size)
                for (index in 0 until size) {
                    decodedAlphabet[index] = transformChar(alphabet[index])
                }
                alphabet = decodedAlphabet
            }
            val width = transformChar(cipherWidthSeed).code
            val output = CharArray(length)
            val pairedLength: Int
            // With length 7, pairedLength is 6, so index 6 is decoded here and the loop handles
            // indexes 0 to 5.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - key).toChar()
            } else {
                pairedLength = length
            }
            // For length 1 only the odd-char step above runs.
            if (pairedLength > 1) {
                state.position = 0
                while (state.position < pairedLength) {
                    state.first = input[state.position]
                    state.second = input[state.position + 1]
                    if (state.first == state.second) {
                        output[state.position] = (state.first.code - key).toChar()
                        output[state.position + 1] = (state.second.code - key).toChar()
                    } else {
                        // The row and column fields read below are never set in this method, so
                        // they come from the state object handed to this helper.
                        val located = invokeCached(1623842502, {
                            (ReflectionCache.loadClass(35, 653, 4392.toChar()) as Class<*>).getMethod(
                                decodeMethodName(0, -1, 2),
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                        }, state, state, width, state, state, width, state, state, width, state, state, width, state) as Int
                        // Same-column case: the first index comes from a second helper, and the
                        // second index is row times width plus column.
                        if (located == state.secondColumn) {
                            val firstIndex = invokeCached(582223352, {
                                (ReflectionCache.loadClass(43, 420, 8634.toChar()) as Class<*>).getMethod(
                                    decodeMethodName(0, -1, 0),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                )
                            }, state, state, width, width, state, state, width, width, state, width, state) as Int
                            val secondIndex = state.secondRow * width + state.secondColumn
                            output[state.position] = alphabet!![firstIndex]
                            output[state.position + 1] = alphabet[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same-row case: each column moves one place left and wraps, so with
                            // width 5 column 0 becomes (0+5-1)%5 = 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            output[state.position] = alphabet!![firstIndex]
                            output[state.position + 1] = alphabet[secondIndex]
                        } else {
                            // Rectangle case: the columns are swapped, so rows 1 and 3 with
                            // columns 2 and 4 and width 5 give indexes 1*5+4 = 9 and 3*5+2 = 17.
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            output[state.position] = alphabet!![firstIndex]
                            output[state.position + 1] = alphabet[secondIndex]
                        }
                    }
                    state.position += 2
                }
            }
            for (index in 0 until length) {
                // Applied to every char, including those from the odd and equal-pair steps.
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }

        /**
         * Builds 1 - 4*seed bytes, so seed 0 gives one byte and seed -1 gives five. The first byte
         * is stored before the table is read, and each later byte adds the next table entry to the
         * running value. ISO_8859_1 turns each byte into exactly one char.
         */
        private fun decodeMethodName(seed: Byte, offset: Int, shift: Short): String {
            var value = 68 - shift
            val table = nameBytes
            var position = offset + 4
            val size = 1 - seed * 4
            val result = ByteArray(size)
            var index = 0
            if (table == null) {
                value = position + size
            }
            while (true) {
                position++
                val next = index + 1
                result[index] = value.toByte()
                if (next == size) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += table!![position]
                index = next
            }
        }

        private fun decodeIntentKey(seed: Int, shift: Short, mask: Byte, builderKey: Int, offset: Int): String {
            val state = StreamCipherState()
            val builder = StringBuilder()
            val seedValue = streamSeed
            // A count of -1 from the helper means the length must be read from the byte or short
            // table instead.
            var count = invokeCached(-1761808452, {
                (ReflectionCache.loadClass(35, 1713, 12249.toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            }, seed, seedValue) as Int
            val usesBytes = if (count == -1) 1 else 0
            if (usesBytes != 0) {
                var table = streamBytes
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        // Each byte in the table is mapped through a reflected helper; the mapped
                        // copy only matters for the null check below.
                        decoded[index] = invokeCached(-682599614, {
                            (ReflectionCache.loadClass(35, 173, 0.toChar()) as Class<*>)
                                .getMethod(decodeStreamMethodName(0, 0, -1), Int::class.javaPrimitiveType)
                        }, table[index].toInt()) as Byte
                    }
                    table = decoded
                }
                if (table != null) {
                    val original = streamBytes
                    val offsetValue = streamOffset
                    val tableIndex = invokeCached(-1761808452, {
                        (ReflectionCache.loadClass(35, 1713, 12249.toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    }, offset, offsetValue) as Int
                    // Only the low 8 bits survive toByte, so the count is the masked table byte
                    // plus the masked seed, wrapped to a byte.
                    count = ((original!![tableIndex].toLong() xor STREAM_MASK).toInt().toByte() +
                        (streamSeed.toLong() xor STREAM_MASK).toInt()).toByte().toInt()
                } else {
                    count = ((streamShorts!![offset + (streamOffset.toLong() xor STREAM_MASK).toInt()].toLong()
                        xor STREAM_MASK).toInt().toShort() +
                        (streamSeed.toLong() xor STREAM_MASK).toInt()).toShort().toInt()
                }
            }
            if (count > 0) {
                // The start index depends on the offset, the count and the masked stream offset,
                // plus one when the byte table is used.
                val start = offset + count - 2 + (streamOffset.toLong() xor STREAM_MASK).toInt()
                val adjustment = if (usesBytes != 0) 1 else 0
                state.index = start + adjustment
                val keyValue = streamKey
                // The first char comes from a helper that fills state.current; the later chars are
                // built from it.
                val result = invokeCached(-2088176149, {
                    (ReflectionCache.loadClass(35, 1114, 0.toChar()) as Class<*>).getMethod(
                        decodeStreamMethodName(0, 1, -1),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                    )
                }, state, builderKey, keyValue, builder)
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                var table = streamBytes
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        decoded[index] = (table[index].toLong() xor STREAM_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                val readsBytes = if (table != null) 1 else 0
                state.counter = 1
                // Each later char is the previous char plus ((entry + shift) XOR mask). With
                // previous 'A' (65), entry 3, shift 0 and mask 9, 3 XOR 9 = 10 gives 75, 'K'. The
                // index counts down, so the table is read backwards.
                while (state.counter < count) {
                    if (readsBytes != 0) {
                        val value = (streamBytes!![state.index--].toLong() xor STREAM_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (streamShorts!![state.index--].toLong() xor STREAM_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.counter++
                }
            }
            return builder.toString()
        }

        /**
         * Builds 1 - 4*seed bytes starting from start + 108, subtracting each table entry in turn.
         * position is advanced before each read, so the first entry read sits at shift + 5.
         */
        private fun decodeStreamMethodName(seed: Byte, start: Byte, shift: Short): String {
            var position = shift + 4
            var value = start + 108
            val size = 1 - seed * 4
            val table = streamNameBytes
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            if (table == null) {
                value = last + -position
            }
            while (true) {
                result[index] = value.toByte()
                position++
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val step = table!![position]
                index++
                value += -step
            }
        }
    }
}
