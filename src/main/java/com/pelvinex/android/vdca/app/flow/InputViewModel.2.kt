package com.pelvinex.android.vdca.app.flow

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.cipher.CharCipherState
import com.pelvinex.android.vdca.app.codec.ShortCipherState
import com.pelvinex.android.vdca.app.combine.ErrorMessage2
import com.pelvinex.android.vdca.app.combine.FlowCombine
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.InputTransforms
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.SceneNavigator
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.enrollment2.ActionStateHolder
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.CardSource
import com.pelvinex.android.vdca.app.enrollment2.DeviceCheck
import com.pelvinex.android.vdca.app.enrollment2.EnrollmentQuery
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials
import com.pelvinex.android.vdca.app.enrollment2.LoginLauncher
import com.pelvinex.android.vdca.app.enrollment2.LogoutHandler
import com.pelvinex.android.vdca.app.enrollment2.PrefillUsername
import com.pelvinex.android.vdca.app.enrollment2.RememberedUserStore
import com.pelvinex.android.vdca.app.enrollment2.StateObserver
import com.pelvinex.android.vdca.app.enrollment2.TokenStore
import com.pelvinex.android.vdca.app.events.LoginEvent
import com.pelvinex.android.vdca.app.features.FeatureFlags
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.login2.SessionGuard
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session.SessionRepository
import com.pelvinex.android.vdca.app.settings.AppSettings
import com.pelvinex.android.vdca.app.settings.BrandingSettings
import com.pelvinex.android.vdca.app.settings.EnrollmentSettings
import com.pelvinex.android.vdca.app.settings.LinkProvider
import com.pelvinex.android.vdca.app.settings.LocaleSettings
import com.pelvinex.android.vdca.app.settings.LoginUiSettings
import com.pelvinex.android.vdca.app.settings.SupportSettings
import com.pelvinex.app.vbaagent.R
import com.pelvinex.loginUi.entry.ActivationEntry
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.ValidationOutput
import com.pelvinex.mobileEnablement.requiredStringValidator
import com.pelvinex.mobileEnablement.scenes.LoginSceneConfig
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetItemState
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetState
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.dropdownMenu.component.DropDownMenuItemState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.IconButtonState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput

import java.lang.reflect.Method

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class InputViewModel(
    private val analyticsTracker: AnalyticsTracker,
    private val sessionRepository: SessionRepository,
    private val errorMessages: ErrorMessages,
    private val authFlowHandler: AuthFlowHandler,
    private val enrollmentQuery: EnrollmentQuery,
    private val loginAuthenticator: LoginAuthenticator,
    private val cardSource: CardSource,
    private val deviceCheck: DeviceCheck,
    private val tokenStore: TokenStore,
    private val stateObserver: StateObserver,
    private val loginLauncher: LoginLauncher,
    private val linkProvider: LinkProvider,
    private val appSettings: AppSettings,
    private val localeSettings: LocaleSettings,
    private val supportSettings: SupportSettings,
    private val loginUiSettings: LoginUiSettings,
    private val rememberedUserStore: RememberedUserStore,
    private val brandingSettings: BrandingSettings,
    private val enrollmentSettings: EnrollmentSettings,
    private val featureFlags: FeatureFlags,
    private val actionStateHolder: ActionStateHolder,
    private val sessionGuard: SessionGuard,
    private val logoutHandler: LogoutHandler,
) : ViewModel(), LoginNavigation.LoginSceneState, ValidatedInputBinder {
    private val progressState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val destinationsNavigatorState: MutableStateFlow<(DestinationsNavigator) -> Unit> =
        NavigationResultFlows.destinationsNavigator()
    private val pendingResultNavigation: MutableStateFlow<(ResultBackNavigator<String>) -> Unit> =
        NavigationResultFlows.resultNavigator()
    private val alertDialog: MutableStateFlow<AlertDialogValues?> = NavigationResultFlows.alertDialog()
    private val pendingDialogAction: MutableStateFlow<(SceneNavigator) -> Unit> = NavigationResultFlows.sceneAction()
    private val pendingSheetAction: MutableStateFlow<(SceneNavigator) -> Unit> = actionStateHolder.sceneActions()
    private val eventChannel: TypedSource<AuthRequest> = FlowUtils.toTypedSource(StatusMessageSink.create())
    private val successChannel: TypedSource<Unit> = FlowUtils.toTypedSource(StatusMessageSink.create())
    private val errorChannel: TypedSource<Unit> = FlowUtils.toTypedSource(StatusMessageSink.create())
    private val eventSettings = StateSource2(eventChannel, errorChannel, successChannel)
    private val actionFlow: Flow<ErrorMessage2> = FlowUtils.errorMessages(eventSettings) { error: Throwable ->
        val keyResult = arrayOfNulls<Any>(1)
        ErrorKeyCodec.decode(
            "",
            (TextUtils.indexOf("", "") + 38185).toChar(),
            1051873853 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            "",
            "",
            keyResult,
        )
        val messageKey = (keyResult[0] as String).intern()
        val argumentResult = arrayOfNulls<Any>(1)
        ErrorKeyCodec.decode(
            "",
            (22596 - View.resolveSize(0, 0)).toChar(),
            View.resolveSizeAndState(0, 0, 0),
            "",
            "",
            argumentResult,
        )
        errorMessages.messageFor(error, messageKey, listOf((argumentResult[0] as String).intern()))
    }
    private val loadingFlow: Flow<LoadingState> = FlowUtils.loadingState(eventSettings)

    private val busyState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private var selectionState: MutableStateFlow<PrefillUsername?> = MutableStateFlow(
        rememberedUserStore.rememberedUser(),
    )

    private val primaryInput: ValidatedInputOutput<String> = run {
        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val keyChar = (1 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1)).toChar()
        val complexFloat = TypedValue.complexToFloat(0)
        val keyLength = 8 - (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1)
        val keyOffset = TextUtils.indexOf("", "", 0, 0)
        val idResult = arrayOfNulls<Any>(1)
        decodeString(keyChar, keyLength, keyOffset, idResult)
        val inputId = (idResult[0] as String).intern()
        val prefill = selectionState.value
        val prefillName = prefill?.displayName()
        InputTransforms.limitLength(
            validatedInputOutput(inputId, prefillName ?: "", false) { input: ValidationInput<String> ->
                input.validate(
                    validationTrigger(),
                    listOf(
                        requiredStringValidator(
                            ValidationError(
                                StringValue(R.string.mep_signin_mep_enroll_error_username),
                                ValidationErrorType.ERROR,
                            ),
                        ),
                    ),
                )
            },
            64,
        )
    }
    private val primaryInputFlow: Flow<InputUiState> = inputUiState(
        primaryInput,
        StringValue(R.string.mep_signin_mep_si_hint_username),
        null,
        KeyboardType.Email,
    )

    private val passwordInput: ValidatedInputOutput<String> = run {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val keyChar = ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
        val keyLength = 8 - TextUtils.getCapsMode("", 0, 0)
        val uptime = SystemClock.uptimeMillis()
        val keyOffset = 9 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
        val idResult = arrayOfNulls<Any>(1)
        decodeString(keyChar, keyLength, keyOffset, idResult)
        validatedInputOutput((idResult[0] as String).intern(), "", false) { input: ValidationInput<String> ->
            input.validate(
                validationTrigger(),
                listOf(
                    requiredStringValidator(
                        ValidationError(
                            StringValue(R.string.mep_signin_mep_enroll_error_password_required),
                            ValidationErrorType.ERROR,
                        ),
                    ),
                ),
            )
        }
    }
    private val passwordUiState: Flow<InputUiState> = run {
        val passwordFlow = inputUiState(
            passwordInput,
            StringValue(R.string.mep_signin_mep_si_hint_password),
            null,
            KeyboardType.Password,
        )
        object : Flow<InputUiState> {
            override suspend fun collect(collector: FlowCollector<InputUiState>) {
                passwordFlow.collect(collector)
            }
        }
    }

    private val inputList: List<ValidatedInputOutput<*>> = listOf(
        primaryInput,
        passwordInput,
    )

    private val configFlow: Flow<LoginSceneConfig> = FlowCombine.combine(
        primaryInput.validated,
        passwordInput.validated,
        primaryInputFlow,
        passwordUiState,
        loadingStates(),
        selectionState,
        busyState,
        isRememberUsernameChecked(),
    ) { usernameValidation: Pair<ValidationInput<String>, ValidationOutput<String>>,
        _: Pair<ValidationInput<String>, ValidationOutput<String>>,
        usernameState: InputUiState,
        passwordState: InputUiState,
        loading: LoadingState,
        prefill: PrefillUsername?,
        biometricAvailable: Boolean,
        rememberChecked: Boolean ->
        val locatorEnabled = featureFlags.isLocatorEnabled()
        val logo = IconButtonState(
            R.drawable.img_signin_logo,
            StringValue(R.string.mep_signin_mep_logo),
            { onLogoClicked() },
            null,
            { onLogoLongPressed() },
        )
        val usernameField = usernameState.copy(
            onValueChange = { value -> onUsernameChanged(prefill, usernameValidation, usernameState, value) },
        )
        val passwordField = passwordState.copy(
            isLastField = true,
            onImeAction = { signIn(rememberChecked, prefill, usernameState, passwordState) },
        )
        val signInButton = ButtonUiState(
            StringValue(R.string.mep_signin_mep_si_bt_signin),
            null,
            null,
            true,
            loading.isLoading(),
            null,
            { signIn(rememberChecked, prefill, usernameState, passwordState) },
        )
        val biometricOption = ButtonUiState(
            StringValue(R.string.mep_signin_mep_si_bt_biometric),
            null,
            null,
            false,
            false,
            com.pelvinex.mobileEnablement.R.drawable.ic_vpds_biometric,
            { onBiometricClicked() },
        )
        val biometricButton = if (biometricAvailable) biometricOption else null
        val signUpButton = ButtonUiState(
            StringValue(R.string.mep_signin_mep_mpi_title_signup_non_sim),
            null,
            null,
            true,
            false,
            null,
            { onSignUpClicked() },
        )
        val activateCardOption = ButtonUiState(
            StringValue(R.string.mep_signin_mep_mpi_title_activate_card_sim),
            null,
            null,
            true,
            false,
            com.pelvinex.mobileEnablement.R.drawable.ic_vpds_card_small,
            { onActivateCardClicked() },
        )
        val activateCardButton =
            if (loginUiSettings.entryMode() is ActivationEntry) activateCardOption else null
        val moreButton = ButtonUiState(
            StringValue(R.string.mep_signin_mep_th_view_more),
            null,
            null,
            false,
            false,
            com.pelvinex.mobileEnablement.R.drawable.ic_vpds_more_vert,
            { onMoreOptionsClicked() },
        )
        val forgotButton = ButtonUiState(
            StringValue(R.string.mep_signin_mep_si_tv_forgot),
            null,
            null,
            false,
            false,
            null,
            {},
        )

        val locatorTitle = StringValue(R.string.mep_signin_mep_nav_locator)
        val locatorStart = -58 - View.MeasureSpec.makeMeasureSpec(0, 0)
        val locatorShift = (-1 - ImageFormat.getBitsPerPixel(0)).toShort()
        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val locatorMask =
            ((if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) - 1).toByte()
        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
        val locatorCharSeed = 189715645 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)
        val locatorOffset = TextUtils.getOffsetAfter("", 0) - 1577240581
        val locatorResult = arrayOfNulls<Any>(1)
        MenuLinkCodec.decode(locatorStart, locatorShift, locatorMask, locatorCharSeed, locatorOffset, locatorResult)
        val locatorTag = (locatorResult[0] as String).intern().asStringValue()
        val locatorItem = DropDownMenuItemState(locatorTitle, null, locatorTag, { onLocatorClicked() })
        val locatorEntry = if (!locatorEnabled) null else locatorItem

        val aboutTitle = StringValue(R.string.mep_signin_mep_si_footer_about_us)
        val aboutKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val aboutStart = -57 - (if (aboutKeyTimeout < 0L) -1 else if (aboutKeyTimeout == 0L) 0 else 1)
        val aboutShift = (ViewConfiguration.getScrollBarSize() shr 8).toShort()
        val cpuTime = android.os.Process.getElapsedCpuTime()
        val aboutMask = ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) - 1).toByte()
        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
        val aboutCharSeed = 189715644 - (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1)
        val aboutOffset = -1577240570 - TextUtils.lastIndexOf("", '0', 0, 0)
        val aboutResult = arrayOfNulls<Any>(1)
        MenuLinkCodec.decode(aboutStart, aboutShift, aboutMask, aboutCharSeed, aboutOffset, aboutResult)
        val aboutTag = (aboutResult[0] as String).intern().asStringValue()
        val aboutItem = DropDownMenuItemState(aboutTitle, null, aboutTag, { onAboutUsClicked() })

        val contactTitle = StringValue(R.string.mep_signin_mep_si_footer_contact)
        val contactStart = -58 - KeyEvent.getDeadChar(0, 0)
        val contactShift = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toShort()
        val contactMask = View.getDefaultSize(0, 0).toByte()
        val contactCharSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 189715645
        val contactOffset = Drawable.resolveOpacity(0, 0) - 1577240556
        val contactResult = arrayOfNulls<Any>(1)
        MenuLinkCodec.decode(contactStart, contactShift, contactMask, contactCharSeed, contactOffset, contactResult)
        val contactTag = (contactResult[0] as String).intern().asStringValue()
        val contactItem = DropDownMenuItemState(contactTitle, null, contactTag, { onContactClicked() })

        val learnMoreTitle = StringValue(R.string.mep_signin_mep_si_footer_learn_more)
        val learnMoreStart = -58 - (ViewConfiguration.getTouchSlop() shr 8)
        val learnMoreShift = TextUtils.getCapsMode("", 0, 0).toShort()
        val learnMoreMask = (Color.rgb(0, 0, 0) + 16777216).toByte()
        val learnMoreCharSeed = (ViewConfiguration.getScrollBarSize() shr 8) + 189715644
        val maxVolume = AudioTrack.getMaxVolume()
        val learnMoreOffset =
            -1577240540 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val learnMoreResult = arrayOfNulls<Any>(1)
        MenuLinkCodec.decode(
            learnMoreStart,
            learnMoreShift,
            learnMoreMask,
            learnMoreCharSeed,
            learnMoreOffset,
            learnMoreResult,
        )
        val learnMoreTag = (learnMoreResult[0] as String).intern().asStringValue()
        val learnMoreItem = DropDownMenuItemState(learnMoreTitle, null, learnMoreTag, { onLearnMoreClicked() })

        val menuItems = listOfNotNull(locatorEntry, aboutItem, contactItem, learnMoreItem)
        val sceneBackground = loginUiSettings.sceneBackground()
        LoginSceneConfig(
            logo,
            moreButton,
            usernameField,
            passwordField,
            forgotButton,
            signInButton,
            biometricButton,
            activateCardButton,
            signUpButton,
            menuItems,
            sceneBackground,
        )
    }

    private val bottomSheetState: Flow<BottomSheetState> = run {
        val cancelTitle = StringValue(R.string.mep_signin_mep_common_bt_cancel)
        val forgotUsernameTitle = StringValue(R.string.mep_signin_mep_forgot_username_title)
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val usernameKeyChar =
            (30308 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1)).toChar()
        val usernameKeyLength = (android.os.Process.myPid() shr 22) + 31
        val usernameKeyOffset = 16 - Color.green(0)
        val usernameResult = arrayOfNulls<Any>(1)
        decodeString(usernameKeyChar, usernameKeyLength, usernameKeyOffset, usernameResult)
        val usernameTag = (usernameResult[0] as String).intern().asStringValue()
        val forgotUsernameItem = BottomSheetItemState(forgotUsernameTitle, null, usernameTag, { onForgotUsername() })
        val forgotPasswordTitle = StringValue(R.string.mep_signin_mep_forgot_pass_title)
        val passwordKeyChar = KeyEvent.normalizeMetaState(0).toChar()
        val passwordKeyLength = TextUtils.indexOf("", "") + 31
        val passwordKeyOffset = 47 - (android.os.Process.getThreadPriority(0) + 20 shr 6)
        val passwordResult = arrayOfNulls<Any>(1)
        decodeString(passwordKeyChar, passwordKeyLength, passwordKeyOffset, passwordResult)
        val passwordTag = (passwordResult[0] as String).intern().asStringValue()
        val forgotPasswordItem = BottomSheetItemState(forgotPasswordTitle, null, passwordTag, { onForgotPassword() })
        MutableStateFlow(
            BottomSheetState.BottomSheetListState(cancelTitle, listOf(forgotUsernameItem, forgotPasswordItem)),
        )
    }

    init {
        startObserving()
        viewModelScope.launch {
            loginAuthenticator.prepare { onBiometricReady() }
        }
        viewModelScope.launch {
            stateObserver.observe(pendingSceneAction())
        }
        loginLauncher.start()
        analyticsTracker.track(LoginEvent.ScreenViewed)
    }

    private fun signIn(
        rememberChecked: Boolean,
        prefill: PrefillUsername?,
        usernameState: InputUiState,
        passwordState: InputUiState,
    ) {
        withRememberChoice(rememberChecked) {
            analyticsTracker.track(LoginEvent.Click.SignIn)
            // A remembered user signs in with the stored username instead of the typed one.
            val username = prefill?.username() ?: usernameState.value
            val password = passwordState.value
            login(LoginCredentials.UsernamePassword(username, password))
        }
    }

    companion object
}

// Decodes the encoded strings that are passed to the error message mapping.
private object ErrorKeyCodec {
    private const val MIX = 0x4be1c877dd3b55b8L
    private val methodNameBytes: ByteArray? = byteArrayOf()
    private val seedLong = 1841524632460001023L
    private val seedInt = -583313992
    private val seedChar = '\u55b8'

    fun decode(seed: String?, seedMask: Char, tableShift: Int, table: String?, data: String?, out: Array<Any?>) {
        val dataChars = data?.toCharArray()
        val tableChars = table?.toCharArray()
        val seedChars = seed?.toCharArray()
        val state = CharCipherState()
        val seedLength = seedChars!!.size
        val seedCopy = CharArray(seedLength)
        val tableLength = tableChars!!.size
        val tableCopy = CharArray(tableLength)
        System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
        System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
        seedCopy[0] = (seedCopy[0].code xor seedMask.code).toChar()
        tableCopy[2] = (tableCopy[2].code + tableShift.toChar().code).toChar()
        val dataLength = dataChars!!.size
        val result = CharArray(dataLength)
        state.index = 0
        while (state.index < dataLength) {
            val tableIndex: Int = try {
                var method = ReflectionCache.methods[604072804]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        TextUtils.getOffsetAfter("", 0) + 35,
                        540 - ExpandableListView.getPackedPositionGroup(0L),
                        (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                    ) as Class<*>
                    val nameSeed = (methodNameBytes!![3] - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    methodName(nameSeed.toShort(), nameSeed, nameSeed.toInt(), name)
                    method = type.getMethod(name[0] as String, Any::class.java)
                    ReflectionCache.methods[604072804] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val seedIndex: Int = try {
                var method = ReflectionCache.methods[-848850641]
                if (method == null) {
                    val base = TextUtils.getCapsMode("", 0, 0) + 35
                    val offset = ExpandableListView.getPackedPositionType(0L) + 1852
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    method = (
                        ReflectionCache.loadClass(
                            base,
                            offset,
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                        ) as Class<*>
                        ).getMethod("", Any::class.java)
                    ReflectionCache.methods[-848850641] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val mixed = seedCopy[state.index % 4].code * 32718
            val tableChar = tableCopy[tableIndex]
            try {
                var method = ReflectionCache.methods[615826438]
                if (method == null) {
                    val complexFloat = TypedValue.complexToFloat(0)
                    val type = ReflectionCache.loadClass(
                        35 - (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1),
                        Color.green(0) + 1009,
                        (48 - AndroidCharacter.getMirror('0').code).toChar(),
                    ) as Class<*>
                    val nameSeed = methodNameBytes!![3]
                    val name = arrayOfNulls<Any>(1)
                    methodName((nameSeed - 1).toByte().toShort(), nameSeed, (nameSeed - 1).toByte().toInt(), name)
                    method = type.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                    )
                    ReflectionCache.methods[615826438] = method
                }
                (method as Method).invoke(null, state, mixed, tableChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val nextMixed = seedCopy[seedIndex].code * 32718
            val nextTableChar = tableCopy[tableIndex]
            val nextChar: Char = try {
                var method = ReflectionCache.methods[-180882360]
                if (method == null) {
                    method = (
                        ReflectionCache.loadClass(
                            33 - KeyEvent.getModifierMetaStateMask().toByte(),
                            MotionEvent.axisFromString("") + 70,
                            (MotionEvent.axisFromString("") + 54459).toChar(),
                        ) as Class<*>
                        ).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-180882360] = method
                }
                (method as Method).invoke(null, nextMixed, nextTableChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            tableCopy[seedIndex] = nextChar
            seedCopy[seedIndex] = state.value
            result[state.index] = (
                (dataChars[state.index].code xor seedCopy[seedIndex].code).toLong() xor
                    (seedLong xor MIX) xor
                    (seedInt.toLong() xor MIX).toInt().toLong() xor
                    (seedChar.code.toLong() xor MIX).toInt().toChar().code.toLong()
                ).toInt().toChar()
            state.index++
        }
        out[0] = String(result)
    }

    private fun methodName(lengthSeed: Short, valueSeed: Byte, sizeSeed: Int, out: Array<Any?>) {
        val length = 1 - sizeSeed * 4
        val bytes = methodNameBytes
        var value = 98 - valueSeed
        var position = 4 - lengthSeed * 3
        val result = ByteArray(length)
        val last = length - 1
        var index: Int
        if (bytes == null) {
            value = position++ + value
            index = 0
        } else {
            index = 0
        }
        while (true) {
            result[index] = value.toByte()
            val next = index + 1
            if (index == last) {
                out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                return
            }
            val step = bytes!![position]
            position++
            value += step
            index = next
        }
    }
}

// Decodes the encoded strings attached to the menu items of the login scene.
private object MenuLinkCodec {
    private val MIX = 0xb6f9e624c8e3af4auL.toLong()
    private val methodNameBytes: ByteArray? = byteArrayOf()
    private val shortTable: ShortArray? = null
    private val seed = -924602509
    private val offsetKey = -1763612849
    private val charKey = 1012040955
    private val table: ByteArray? = byteArrayOf()

    fun decode(start: Int, shift: Short, mask: Byte, charSeed: Int, offset: Int, out: Array<Any?>) {
        val state = ShortCipherState()
        val builder = StringBuilder()
        val seedValue = seed
        var length: Int = try {
            var method = ReflectionCache.methods[-1761808452]
            if (method == null) {
                method = (
                    ReflectionCache.loadClass(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                        1713 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        (KeyEvent.normalizeMetaState(0) + 12249).toChar(),
                    ) as Class<*>
                    ).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methods[-1761808452] = method
            }
            (method as Method).invoke(null, start, seedValue) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val useTable = if (length == -1) 1 else 0
        if (useTable != 0) {
            var bytes = table
            if (bytes != null) {
                val size = bytes.size
                val decoded = ByteArray(size)
                var index = 0
                while (index < size) {
                    val source = bytes[index]
                    val value: Byte = try {
                        var method = ReflectionCache.methods[-682599614]
                        if (method == null) {
                            val base = ExpandableListView.getPackedPositionType(0L) + 35
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val type = ReflectionCache.loadClass(
                                base,
                                173 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            methodName(zero, zero, (zero + 1).toByte().toShort(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-682599614] = method
                        }
                        (method as Method).invoke(null, source.toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                    index++
                }
                bytes = decoded
            }
            if (bytes != null) {
                val source = table
                val offsetKeyValue = offsetKey
                val position: Int = try {
                    var method = ReflectionCache.methods[-1761808452]
                    if (method == null) {
                        val base = TextUtils.indexOf("", '0', 0) + 36
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (
                            ReflectionCache.loadClass(
                                base,
                                1714 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (12249 - TextUtils.indexOf("", "", 0)).toChar(),
                            ) as Class<*>
                            ).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-1761808452] = method
                    }
                    (method as Method).invoke(null, offset, offsetKeyValue) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                length = (
                    (source!![position].toLong() xor MIX).toInt().toByte() +
                        (seed.toLong() xor MIX).toInt()
                    ).toByte().toInt()
            } else {
                length = (
                    (shortTable!![offset + (offsetKey.toLong() xor MIX).toInt()].toLong() xor MIX).toInt().toShort() +
                        (seed.toLong() xor MIX).toInt()
                    ).toShort().toInt()
            }
        }
        if (length > 0) {
            val position = offset + length - 2 + (offsetKey.toLong() xor MIX).toInt()
            state.position = position + (if (useTable != 0) 1 else 0)
            val charKeyValue = charKey
            val started: Any? = try {
                var method = ReflectionCache.methods[-2088176149]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        35 - (android.os.Process.getThreadPriority(0) + 20 shr 6),
                        1113 - KeyEvent.getModifierMetaStateMask().toByte(),
                        Color.argb(0, 0, 0, 0).toChar(),
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    methodName(zero, zero, zero.toShort(), name)
                    method = type.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                    )
                    ReflectionCache.methods[-2088176149] = method
                }
                (method as Method).invoke(null, state, charSeed, charKeyValue, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (started as StringBuilder).append(state.current)
            state.previous = state.current
            var bytes = table
            if (bytes != null) {
                val size = bytes.size
                val decoded = ByteArray(size)
                for (index in 0 until size) {
                    decoded[index] = (bytes[index].toLong() xor MIX).toInt().toByte()
                }
                bytes = decoded
            }
            val fromTable = if (bytes != null) 1 else 0
            state.count = 1
            while (state.count < length) {
                if (fromTable != 0) {
                    val encoded = (table!![state.position--].toLong() xor MIX).toInt().toByte()
                    state.current = (state.previous.code + ((encoded + shift).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val encoded = (shortTable!![state.position--].toLong() xor MIX).toInt().toShort()
                    state.current = (state.previous.code + ((encoded + shift).toShort().toInt() xor mask.toInt())).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        out[0] = builder.toString()
    }

    private fun methodName(lengthSeed: Byte, offsetSeed: Byte, valueSeed: Short, out: Array<Any?>) {
        val bytes = methodNameBytes
        var value = 109 - valueSeed
        val length = 1 - lengthSeed * 3
        var position = offsetSeed * 3 + 4
        val result = ByteArray(length)
        var index: Int
        if (bytes == null) {
            value = position + length
            index = 0
            position++
        } else {
            index = 0
        }
        while (true) {
            val next = index + 1
            result[index] = value.toByte()
            if (next == length) {
                out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                return
            }
            value += bytes!![position]
            index = next
            position++
        }
    }
}
