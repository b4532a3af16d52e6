/*
 * Drives the login scene. It keeps a validated user-id input, capped at 64 characters, and a
 * password input. It combines them with the loading, prefill, enrollment and validity flows into a
 * LoginSceneConfig for the screen, and publishes navigation, result, dialog and status-message
 * commands as state flows the screen consumes. Both the form and the biometric path sign in
 * through startFlows, which runs loginAuthenticator.authenticate in a result flow, turns some API
 * failures into an alert dialog and hands a success to authFlowHandler. Input ids, menu tags,
 * error keys and failure codes are built at runtime by private decoders that find helper methods
 * by reflection and cache them in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.flow

import android.graphics.PointF
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.auth.Connectable
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Enableable
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.auth.Session
import com.pelvinex.android.vdca.app.auth.Syncable
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.combine.ErrorMessage2
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.enrollment2.ActionCallback
import com.pelvinex.android.vdca.app.enrollment2.ActionStateHolder
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.CardSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials
import com.pelvinex.android.vdca.app.enrollment2.LoginLauncher
import com.pelvinex.android.vdca.app.enrollment2.ModelMapper
import com.pelvinex.android.vdca.app.enrollment2.PrefillUsername
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.Scheduler
import com.pelvinex.android.vdca.app.enrollment2.StateObserver
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.login2.SessionGuard
import com.pelvinex.android.vdca.app.navigation5.RouteProvider
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.scenes.LoginSceneConfig
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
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
import android.widget.ExpandableListView
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.cipher.CharCipherState
import com.pelvinex.android.vdca.app.codec.ShortCipherState
import com.pelvinex.android.vdca.app.combine.combine
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.InputTransforms
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.crypto6.ApiException2
import com.pelvinex.android.vdca.app.enrollment2.EnrollmentQuery
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.common.rest.model.configurations.AppLinks
import com.pelvinex.android.vdca.app.events.LoginEvent
import com.pelvinex.android.vdca.app.combine.flowWithErrors as resultFlow
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.combine.onEachError as onFailure
import com.pelvinex.android.vdca.app.combine.onEachValue as onSuccess
import com.pelvinex.android.vdca.app.combine.emitStates as withState
import com.pelvinex.android.vdca.app.settings.LocaleSettings
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.ValidationOutput
import com.pelvinex.mobileEnablement.requiredStringValidator
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetItemState
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.dropdownMenu.component.DropDownMenuItemState
import com.pelvinex.mobileEnablement.uiUtil.IconButtonState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.validate
import com.pelvinex.mobileEnablement.validatedInputOutput
import java.lang.reflect.Method
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.pelvinex.android.vdca.app.events.LoginEvent as LoginEvents
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager
import kotlinx.coroutines.flow.launchIn
import com.pelvinex.android.vdca.app.state.SimState.SimAction
import com.pelvinex.android.vdca.app.api.ApiError
import com.pelvinex.android.vdca.app.cipher.KeyedCipherState
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.session.SessionStore
import com.pelvinex.android.vdca.app.state.mapFailure
import com.pelvinex.mobileEnablement.ValidationType
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue
import kotlinx.coroutines.flow.update
import com.pelvinex.android.vdca.app.decode.DecodeState



/**
 * ViewModel of the login scene: holds the text inputs with their UI state, the scene
 * configuration and the commands for navigation, messages and sheets.
 */
class InputViewModel internal constructor(
    private val analyticsTracker: AnalyticsTracker,
    private val loginResultCallback: LoginResultCallback,
    private val errorMessages: ErrorMessages,
    private val loginAuthenticator: LoginAuthenticator,
    private val authFlowHandler: AuthFlowHandler,
    private val actionCallback: ActionCallback,
    private val enrollmentQuery: EnrollmentQuery,
    private val refreshable: Refreshable,
    private val scheduler: Scheduler,
    private val stateObserver: StateObserver,
    private val loginLauncher: LoginLauncher,
    private val connectable: Connectable,
    private val syncable: Syncable,
    private val enableable: Enableable,
    private val credentials: Credentials,
    private val cryptoProvider: CryptoProvider,
    private val cardSource: CardSource,
    private val flushable: Flushable,
    private val session: Session,
    private val routeProvider: RouteProvider,
    private val actionStateHolder: ActionStateHolder,
    private val sessionGuard: SessionGuard,
    private val modelMapper: ModelMapper
) : ViewModel(), LoginNavigation.LoginSceneState, ValidatedInputBinder {

    // ---- Core UI and flow state ----
    private val snackbarActions = MutableStateFlow<(StatusMessageSink.() -> Unit)?>(null)

    /**
     * Pending action to run against the status message sink, or null when none is pending. init
     * hands this flow to stateObserver.subscribe, startFlows passes it to
     * authFlowHandler.handleEvent, and the screen reads it through getUiActions.
     */
    private val uiActions = MutableStateFlow<(StatusMessageSink.() -> Unit)?>(null)

    /**
     * Pending navigator command, or null. NavigationResultFlows.setOnceCallback writes into it
     * through getNavigationCommand, and startFlows passes it to authFlowHandler.handleEvent.
     */
    private val navigationActions = MutableStateFlow<(DestinationsNavigator.() -> Unit)?>(null)

    /**
     * Pending command for the result-back navigator. It is exposed both as
     * getResultNavigationCommand and as getResultActions, so both return one flow object.
     */
    private val resultActions = MutableStateFlow<(ResultBackNavigator<String>.() -> Unit)?>(null)

    /**
     * Overrides the scene-state property by returning progressState, which is declared further
     * down. Because this is a getter, the forward reference is resolved at call time, not while
     * the object is being constructed.
     */
    override val loading: MutableStateFlow<Boolean> get() = progressState
    /**
     * Dialog values the screen shows. startFlows sets it when a failure carries the known sign-in
     * problem, and that dialog's callbacks each receive this ViewModel.
     */
    private val alertDialog: MutableStateFlow<AlertDialogValues?> = NavigationResultFlows.alertDialog()
    /**
     * These getters are renamed views of stored fields declared below. Each call returns the
     * field's current object, so collectors of an alias and of its target see the same emissions.
     */
    private val authRequests: TypedSource<AuthRequest> get() = eventChannel
    private val clearEvents: TypedSource<Unit> get() = successChannel
    private val backEvents: TypedSource<Unit> get() = errorChannel
    private val loadingState: Flow<LoadingState> get() = loadingFlow
    private val errorMessageFlow: Flow<ErrorMessage2> get() = actionFlow
    private val stateSourceFlow: StateSource2 get() = eventSettings
    /**
     * Returns busyState, the same flag that decides whether configFlow offers the biometric
     * button.
     */
    private val submitEnabled: MutableStateFlow<Boolean> get() = busyState
    /**
     * Reads selectionState, which is declared var: collectors of the current flow object keep that
     * object if the property is reassigned.
     */
    private val credentialsState: MutableStateFlow<PrefillUsername?> get() = selectionState
    private val userIdInput: ValidatedInputOutput<String> get() = primaryInput
    private val userIdUiState: Flow<InputUiState> get() = primaryInputFlow
    private val passwordInput: ValidatedInputOutput<String> get() = formPasswordInput
    private val passwordUiState: Flow<InputUiState> get() = formPasswordUiState
    /**
     * Satisfies ValidatedInputBinder with inputList: user id first, then password.
     */
    override val validatedInputs: List<ValidatedInputOutput<*>> get() = inputList
    private val sceneConfig: Flow<LoginSceneConfig> get() = configFlow
    private val bottomSheetStates: Flow<BottomSheetState> get() = bottomSheetState


    // ---- members of InputViewModel.2.kt ----
    private val progressState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val destinationsNavigatorState: MutableStateFlow<(DestinationsNavigator.() -> Unit)?> get() = navigationActions
    private val pendingResultNavigation: MutableStateFlow<(ResultBackNavigator<String>.() -> Unit)?> get() = resultActions
    private val formAlertDialog: MutableStateFlow<AlertDialogValues?> get() = alertDialog
    private val pendingDialogAction: MutableStateFlow<(StatusMessageSink.() -> Unit)?> get() = uiActions
    /**
     * Taken once from actionStateHolder at construction. Unlike uiActions, its lambda type is
     * non-null and takes the sink as a parameter rather than as a receiver. getSnackbarActions
     * exposes it.
     */
    private val pendingSheetAction: MutableStateFlow<(StatusMessageSink) -> Unit> = actionStateHolder.actionFlow
    /**
     * Three separate holders, each made read-only through FlowUtils. eventChannel receives sign-in
     * progress through withState(authRequests). successChannel is the clearEvents source that
     * dismissThen tracks. errorChannel is reached only through backEvents.
     */
    private val eventChannel: TypedSource<AuthRequest> = FlowUtils.readOnly(UiStateHolder.create<AuthRequest>())
    private val successChannel: TypedSource<Unit> = FlowUtils.readOnly(UiStateHolder.create<Unit>())
    private val errorChannel: TypedSource<Unit> = FlowUtils.readOnly(UiStateHolder.create<Unit>())
    /**
     * The cast needs FlowUtils.readOnly to have returned an object that is a UiStateHolder;
     * otherwise construction fails with a ClassCastException. actionFlow and loadingFlow are both
     * derived from this one StateSource2, so both observe the auth-request holder.
     */
    private val eventSettings = StateSource2(eventChannel as UiStateHolder<*>)

    /**
     * Turns each failure seen by eventSettings into an ErrorMessage2. The lambda runs once per
     * error, so both ErrorKeyCodec.decode calls, and the framework calls that supply their seeds,
     * run again every time.
     */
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
        // intern() makes repeated decodes of the same text share one String instance.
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
        // The error is formatted with the decoded key and a one-element argument list.
        errorMessages.formatError(error, messageKey, listOf((argumentResult[0] as String).intern()))
    }
    /**
     * Loading states of the same auth-request holder, exposed to the screen through
     * observeLoading.
     */
    private val loadingFlow: Flow<LoadingState> = FlowUtils.loadingStates(eventSettings)

    /**
     * Whether the biometric sign-in button is offered. refreshEnrollment sets it from
     * enrollmentQuery.isEnrolled(), hideBottomSheet sets it to false, and configFlow reads it as
     * biometricAvailable. It starts false, so the button stays hidden until the enrollment query
     * answers.
     */
    private val busyState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Prefill read from cardSource when the ViewModel is built, and read again after each
     * successful sign-in. It must stay declared above primaryInput, whose initializer reads its
     * value; a later declaration would leave the backing field null at that point.
     */
    private var selectionState: MutableStateFlow<PrefillUsername?> = MutableStateFlow(
        cardSource.readCard(),
    )

    /**
     * The user-id input. Its id is decoded once by decodeString, and its starting text is the
     * masked prefill, or empty when there is none. Its validator rejects a blank value with the
     * username error, and limitLength caps the text at 64 characters.
     */
    private val primaryInput: ValidatedInputOutput<String> = run {
        // Each decodeString argument is computed from a framework call, partly folded through a
        // sign test, so its value is fixed only at runtime.
        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val keyChar = (1 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1)).toChar()
        val complexFloat = TypedValue.complexToFloat(0)
        val keyLength = 8 - (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1)
        val keyOffset = TextUtils.indexOf("", "", 0, 0)
        val idResult = arrayOfNulls<Any>(1)
        decodeString(keyChar, keyLength, keyOffset, idResult)
        val inputId = (idResult[0] as String).intern()
        // Read once here. Later changes to selectionState do not change this starting text;
        // startFlows writes the input value directly instead.
        val prefill = selectionState.value
        val prefillName = prefill?.masked
        // Only this field gets the 64-character wrapper; the password input has no length limit.
        InputTransforms.limitLength(
            validatedInputOutput(inputId, prefillName ?: "", false) { input: ValidationInput<String> ->
                input.validate(
                    createInputMapper(),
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
    /**
     * Username UI state with its hint and an email keyboard.
     */
    private val primaryInputFlow: Flow<InputUiState> = createInputFlow(
        primaryInput,
        StringValue(R.string.mep_signin_mep_si_hint_username),
        inputType = KeyboardType.Email,
    )

    /**
     * The password input. It uses the same required-string validation with the password error, an
     * id decoded the same way as the user-id input, and an empty starting value.
     */
    private val formPasswordInput: ValidatedInputOutput<String> = run {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val keyChar = ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
        val keyLength = 8 - TextUtils.getCapsMode("", 0, 0)
        val uptime = SystemClock.uptimeMillis()
        val keyOffset = 9 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
        val idResult = arrayOfNulls<Any>(1)
        decodeString(keyChar, keyLength, keyOffset, idResult)
        // Starts empty; clearPrefill and startFlows later reset it to an empty value typed
        // ValidationType.PREFILL.
        validatedInputOutput((idResult[0] as String).intern(), "", false) { input: ValidationInput<String> ->
            input.validate(
                createInputMapper(),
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
    /**
     * Password UI state with its hint and a password keyboard, passed through
     * PasswordToggleCollector.
     */
    private val formPasswordUiState: Flow<InputUiState> = run {
        val passwordFlow = createInputFlow(
            formPasswordInput,
            StringValue(R.string.mep_signin_mep_si_hint_password),
            inputType = KeyboardType.Password,
        )
        // A cold wrapper: each collector starts its own collection of passwordFlow. Every emission
        // reaches the downstream collector only through a new PasswordToggleCollector wrapped
        // around it.
        object : Flow<InputUiState> {
            override suspend fun collect(collector: FlowCollector<InputUiState>) {
                passwordFlow.collect(PasswordToggleCollector(collector))
            }
        }
    }

    /**
     * Order is user id, then password; the list is exposed as validatedInputs.
     */
    private val inputList: List<ValidatedInputOutput<*>> = listOf(
        primaryInput,
        formPasswordInput,
    )

    /**
     * Builds the scene from the values of eight sources. The lambda ignores the password
     * validation pair. It reads enableable.isEnabled and routeProvider.openSettings() on each
     * rebuild, so a change to either shows only when one of the eight sources emits again.
     */
    private val configFlow: Flow<LoginSceneConfig> = combine(
        primaryInput.validated,
        formPasswordInput.validated,
        primaryInputFlow,
        formPasswordUiState,
        loadingFlow,
        selectionState,
        busyState,
        allValidFlow(),
    ) { usernameValidation: Pair<ValidationInput<String>, ValidationOutput<String>>,
        _: Pair<ValidationInput<String>, ValidationOutput<String>>,
        usernameState: InputUiState,
        passwordState: InputUiState,
        loading: LoadingState,
        prefill: PrefillUsername?,
        biometricAvailable: Boolean,
        formValid: Boolean ->
        val locatorEnabled = enableable.isEnabled
        val logo = IconButtonState(
            R.drawable.img_signin_logo,
            StringValue(R.string.mep_signin_mep_logo),
        )
        // The focus callback is built anew on each rebuild, capturing that rebuild's prefill,
        // username validation and username state.
        val usernameField = usernameState.copy(
            onFocusChanged = FocusChangedLambda(prefill, usernameValidation, this, usernameState),
        )
        // The keyboard's done action and the sign-in button each get a ValidateCallback built from
        // the same five arguments, so both act alike.
        val passwordField = passwordState.copy(
            onDone = ValidateCallback(this, formValid, prefill, usernameState, passwordState),
        )
        // The fifth argument follows loading.isLoading(); every other button here passes false in
        // that place.
        val signInButton = ButtonUiState(
            StringValue(R.string.mep_signin_mep_si_bt_signin),
            null,
            StringValue(R.string.mep_signin_mep_si_bt_signin),
            true,
            loading.isLoading(),
            null,
            ValidateCallback(this, formValid, prefill, usernameState, passwordState),
        )
        // Tapping it first dismisses the status messages through dismissThen, then runs
        // RestartSessionCallback.
        val biometricOption = ButtonUiState(
            StringValue(R.string.mep_signin_mep_si_bt_biometric),
            null,
            StringValue(R.string.mep_signin_mep_si_bt_biometric),
            true,
            false,
            com.pelvinex.mobileEnablement.R.drawable.ic_vpds_biometric,
            { dismissThen(RestartSessionCallback(this)) },
        )
        // Shown only while busyState is true, that is after isEnrolled() answered true and before
        // hideBottomSheet cleared the flag.
        val biometricButton = if (biometricAvailable) biometricOption else null
        val signUpButton = ButtonUiState(
            StringValue(R.string.mep_signin_mep_mpi_title_signup_non_sim),
            null,
            StringValue(R.string.mep_signin_mep_mpi_title_signup_non_sim),
            true,
            false,
            null,
            ClickHandler(this),
        )
        val activateCardOption = ButtonUiState(
            StringValue(R.string.mep_signin_mep_mpi_title_activate_card_sim),
            null,
            StringValue(R.string.mep_signin_mep_mpi_title_activate_card_sim),
            true,
            false,
            com.pelvinex.mobileEnablement.R.drawable.ic_vpds_card_small,
            CloseSimCallback(this),
        )
        // Offered only when routeProvider.openSettings() returns non-null at the time of the
        // rebuild.
        val activateCardButton =
            if (routeProvider.openSettings() != null) activateCardOption else null
        val moreButton = ButtonUiState(
            StringValue(R.string.mep_signin_mep_th_view_more),
            null,
            StringValue(R.string.mep_signin_mep_th_view_more),
            true,
            false,
            com.pelvinex.mobileEnablement.R.drawable.ic_vpds_more_vert,
            TrackAction(this),
        )
        val forgotButton = ButtonUiState(
            StringValue(R.string.mep_signin_mep_si_tv_forgot),
            null,
            StringValue(R.string.mep_signin_mep_si_tv_forgot),
            true,
            false,
            null,
            {},
        )

        // Each menu item gets a tag from MenuLinkCodec. Its six arguments are computed from
        // framework calls and constants on every rebuild, so each emission decodes all four tags
        // again.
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
        // decode returns through slot 0 of the array; the String cast below throws if it leaves
        // that slot null.
        MenuLinkCodec.decode(locatorStart, locatorShift, locatorMask, locatorCharSeed, locatorOffset, locatorResult)
        val locatorTag = (locatorResult[0] as String).intern().asStringValue()
        val locatorItem = DropDownMenuItemState(locatorTitle, locatorTitle, locatorTag, LaunchLoadData(this))
        // The locator entry exists only while enableable.isEnabled is true.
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
        // Clicking this entry runs AboutUsClick with this ViewModel.
        val aboutItem = DropDownMenuItemState(aboutTitle, aboutTitle, aboutTag, AboutUsClick(this))

        val contactTitle = StringValue(R.string.mep_signin_mep_si_footer_contact)
        val contactStart = -58 - KeyEvent.getDeadChar(0, 0)
        val contactShift = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toShort()
        val contactMask = View.getDefaultSize(0, 0).toByte()
        val contactCharSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 189715645
        val contactOffset = Drawable.resolveOpacity(0, 0) - 1577240556
        val contactResult = arrayOfNulls<Any>(1)
        MenuLinkCodec.decode(contactStart, contactShift, contactMask, contactCharSeed, contactOffset, contactResult)
        val contactTag = (contactResult[0] as String).intern().asStringValue()
        // Clicking this entry runs ClickHandlerLambda with this ViewModel.
        val contactItem = DropDownMenuItemState(contactTitle, contactTitle, contactTag, ClickHandlerLambda(this))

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
        // This item's click first dismisses the status messages, then runs ResetSimThenNavigate.
        val learnMoreItem = DropDownMenuItemState(learnMoreTitle, learnMoreTitle, learnMoreTag, { dismissThen(ResetSimThenNavigate(this)) })

        // listOfNotNull drops the locator entry when it is disabled. The menu therefore has three
        // or four items, always in this order.
        val menuItems = listOfNotNull(locatorEntry, aboutItem, contactItem, learnMoreItem)
        val sceneBackground = R.drawable.img_issuer_background
        // Arguments are positional, so their order must match LoginSceneConfig's constructor.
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

    /**
     * Evaluated once at construction. It holds a cancel title and two items, forgot-username and
     * forgot-password, whose decoded tags then stay fixed for the ViewModel's life.
     */
    private val bottomSheetState: Flow<BottomSheetState> = run {
        val cancelTitle = StringValue(R.string.mep_signin_mep_common_bt_cancel)
        val forgotUsernameTitle = StringValue(R.string.mep_signin_mep_forgot_username_title)
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // The key arguments come from framework calls and the process id, so they are fixed only
        // at runtime.
        val usernameKeyChar =
            (30308 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1)).toChar()
        val usernameKeyLength = (android.os.Process.myPid() shr 22) + 31
        val usernameKeyOffset = 16 - Color.green(0)
        val usernameResult = arrayOfNulls<Any>(1)
        decodeString(usernameKeyChar, usernameKeyLength, usernameKeyOffset, usernameResult)
        val usernameTag = (usernameResult[0] as String).intern().asStringValue()
        // The item's click calls onForgotUsernameClicked, which queues a navigator command.
        val forgotUsernameItem = BottomSheetItemState(forgotUsernameTitle, null, usernameTag, { onForgotUsernameClicked() })
        val forgotPasswordTitle = StringValue(R.string.mep_signin_mep_forgot_pass_title)
        val passwordKeyChar = KeyEvent.normalizeMetaState(0).toChar()
        val passwordKeyLength = TextUtils.indexOf("", "") + 31
        val passwordKeyOffset = 47 - (android.os.Process.getThreadPriority(0) + 20 shr 6)
        val passwordResult = arrayOfNulls<Any>(1)
        decodeString(passwordKeyChar, passwordKeyLength, passwordKeyOffset, passwordResult)
        val passwordTag = (passwordResult[0] as String).intern().asStringValue()
        // The item's click calls onForgotPasswordClicked, which queues a navigator command the
        // same way.
        val forgotPasswordItem = BottomSheetItemState(forgotPasswordTitle, null, passwordTag, { onForgotPasswordClicked() })
        MutableStateFlow(
            BottomSheetState.BottomSheetListState(cancelTitle, listOf(forgotUsernameItem, forgotPasswordItem)),
        )
    }

    /**
     * Runs after every property initializer above it. The getter-only properties declared below
     * need no initialisation, but a stored property added below would still be unset here.
     */
    init {
        // Starts the enrollment query first, so busyState can change while the rest of init runs.
        refreshEnrollment()
        // Both launches run in viewModelScope and are cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            actionCallback.invokeAction(HandleEmptyCredentialsCallback(this@InputViewModel))
        }
        viewModelScope.launch {
            // Hands uiActions itself to stateObserver, so whatever it posts reaches the screen
            // through getUiActions.
            stateObserver.subscribe(uiActions)
        }
        loginLauncher.launch()
        // The screen view is tracked once per ViewModel instance.
        analyticsTracker.track(LoginEvent.ScreenViewed)
    }

    /**
     * Starts a password sign-in from the current form state. runUnlessLoading receives formValid
     * and decides whether the block runs.
     */
    internal fun signIn(
        formValid: Boolean,
        prefill: PrefillUsername?,
        usernameState: InputUiState,
        passwordState: InputUiState,
    ) {
        runUnlessLoading(formValid) {
            analyticsTracker.track(LoginEvent.Click.SignIn)
            // A remembered user signs in with the stored username instead of the typed one.
            val username = prefill?.original ?: usernameState.value
            // The password is always the typed value.
            val password = passwordState.value
            // Every sign-in ends in startFlows, which owns the outcome handling.
            startFlows(LoginCredentials.Password(username, password))
        }
    }

    // (companion object declared once, below)

    // ---- members of InputViewModel.3.kt ----

        internal fun getNavigationCommand(): MutableStateFlow<(DestinationsNavigator.() -> Unit)?> = destinationsNavigatorState

        /**
         * getResultNavigationCommand and getResultActions both return resultActions. Likewise,
         * getNavigationCommand above and getNavigationActions below both reach navigationActions.
         */
        internal fun getResultNavigationCommand(): MutableStateFlow<(ResultBackNavigator<String>.() -> Unit)?> = pendingResultNavigation

        /**
         * Returns the same flow that startFlows fills with the sign-in problem dialog.
         */
        override fun getAlertDialog(): MutableStateFlow<AlertDialogValues?> = alertDialog

        override fun getUiActions(): Flow<(StatusMessageSink.() -> Unit)?> = pendingDialogAction

        /**
         * Exposes actionStateHolder's flow, whose lambdas take the sink as a parameter.
         */
        override fun getSnackbarActions(): Flow<(StatusMessageSink) -> Unit> = pendingSheetAction

        override fun observeLoading(): Flow<LoadingState> = loadingState

        /**
         * Returns the ErrorMessage2 flow built in actionFlow.
         */
        override fun observeStates(): Flow<ErrorMessage2> = errorMessageFlow

        override fun getNavigationActions(): Flow<(DestinationsNavigator.() -> Unit)?> = navigationActions

        /**
         * The combined scene configuration from configFlow.
         */
        override fun getLoginConfig(): Flow<LoginSceneConfig> = sceneConfig

        override fun getBottomSheetState(): Flow<BottomSheetState> = bottomSheetStates

        override fun getResultActions(): Flow<(ResultBackNavigator<String>.() -> Unit)?> = resultActions

        // Clears the typed password, e.g. when the scene is shown again.
        override fun clearState() {
            // clearPrefill resets only the password input, to an empty PREFILL value; the user-id
            // field keeps its text.
            clearPrefill()
        }

        // The biometric button is offered only while the user is enrolled.
        fun refreshEnrollment() {
            // The query runs in a coroutine, so busyState keeps its old value until isEnrolled()
            // returns. Cancelling viewModelScope drops the update.
            viewModelScope.launch {
                busyState.value = enrollmentQuery.isEnrolled()
            }
        }

        internal fun exitScene() {
            // Tracking and navigation run inside dismissThen, after the status messages are
            // dismissed.
            dismissThen {
                analyticsTracker.track(LoginEvents.Click.Close)
                // setOnceCallback stores the navigateUp command in the navigation flow for the
                // screen to run.
                NavigationResultFlows.setOnceCallback(getNavigationCommand()) { navigator ->
                    navigator.navigateUp()
                }
            }
        }

        // Dismisses the global status messages, then runs [function] in a flow bound to the
        // clear-events source, which gets its progress and failure.
        internal fun dismissThen(function: () -> Unit) {
            // Runs synchronously, before the block is wrapped and launched.
            GlobalStatusMessageManager.dismissGlobalStatusMessages()
            // fromSuspend wraps the function, trackLoading ties its progress and failure to
            // clearEvents, and launchIn starts it in viewModelScope, so it is cancelled along with
            // the ViewModel.
            FlowUtils
                .trackLoading(
                    FlowUtils.fromSuspend {
                        function()
                    },
                    clearEvents,
                ).launchIn(viewModelScope)
        }

        // Accessors used by the callbacks of this scene (see the classes beside this one).
        internal fun getEventHandler(): AnalyticsTracker = analyticsTracker

        /**
         * routeProvider, reached through an alias.
         */
        internal fun getRouteProvider(): RouteProvider = simpleRouteProvider

        /**
         * Read from the AppContainer singleton on each call, not from a constructor dependency.
         */
        internal fun getBiometricGate(): AppLinks = AppContainer.getInstance().featureFlags.links()

        internal fun getSelectionState(): MutableStateFlow<PrefillUsername?> = selectionState

        internal fun getPrimaryInput(): ValidatedInputOutput<String> = primaryInput

        /**
         * Returns the injected Connectable.
         */
        internal fun getCardDetailsHolder(): Connectable = sceneConnectable

        /**
         * Returns the injected Syncable.
         */
        internal val addressBook: Syncable get() = syncable

        /** Starts the screen's connection (see [LaunchLoadLambda]); the screen calls it when it starts. */
        fun onScreenStarted() = LaunchLoadLambda(this).invoke()

        /** Ends the screen's connection (see [SignInLauncher]); the screen calls it when it stops. */
        fun onScreenStopped() = SignInLauncher(this).invoke()

        internal fun onForgotPasswordClicked() {
            // The queued navigator command is NavigateToLoginCallback, built with this ViewModel.
            NavigationResultFlows.setOnceCallback(getNavigationCommand(), NavigateToLoginCallback(this))
        }

        internal fun onForgotUsernameClicked() {
            // The queued navigator command is NavigateToServiceCallback, built with this
            // ViewModel.
            NavigationResultFlows.setOnceCallback(getNavigationCommand(), NavigateToServiceCallback(this))
        }

    // ---- members of InputViewModel.4.kt ----

  private val sceneAnalyticsTracker: AnalyticsTracker get() = analyticsTracker
  /**
   * More getter-only aliases of constructor dependencies; none has a backing field, so their place
   * after init does not matter.
   */
  private val sceneLoginResultCallback: LoginResultCallback get() = loginResultCallback
  private val sceneErrorMessages: ErrorMessages get() = errorMessages
  private val sceneModelMapper: ModelMapper get() = modelMapper
  private val sceneCryptoProvider: CryptoProvider get() = cryptoProvider
  private val sceneFlushable: Flushable get() = flushable
  private val sceneConnectable: Connectable get() = connectable
  private val sceneStateObserver: StateObserver get() = stateObserver
  private val sceneLoadingState: MutableStateFlow<Boolean> get() = progressState

  /**
   * Works like exitScene, but tracks SimVerify and pops the back stack instead of navigating up.
   */
  internal fun resetInput() {
    dismissThen {
      sceneAnalyticsTracker.track(SimAction.SimVerify)
      NavigationResultFlows.setOnceCallback(getNavigationCommand()) { navigator ->
        navigator.popBackStack()
      }
    }
    // cycleIndex and opIndexB live in the companion, so every instance shares and advances them.
    // This step sets opIndexB to (cycleIndex + 7) mod 128.
    val op = cycleIndex + 7
    opIndexB = op % 128
    if ((if (op % 2 == 0) 87 else 6) != 6) {
      throw NullPointerException()
    }
  }

  /**
   * The only outside effect is cancelling loginResultCallback. The counter steps around it change
   * only the shared counters; for example, with opIndexB at 27, cycleIndex becomes 52 and then
   * 112.
   */
  override fun reset() {
    cycleIndex = (opIndexB + 25) % 128
    sceneLoginResultCallback.cancel()
    cycleIndex = (opIndexB + 85) % 128
  }

  // Signs in with the stored credentials each time the biometric check succeeds.
  internal fun restartSession() {
    viewModelScope.launch {
      // scheduler.runOnce receives the sign-in block; how often that block runs is up to the
      // scheduler.
      scheduler.runOnce { resetSheetState() }
    }
    val op = opIndexB + 7
    cycleIndex = op % 128
    if ((if (op % 2 != 0) 1 else 0) != 0) {
      throw NullPointerException()
    }
  }

  private fun resetSheetState() {
    cycleIndex = (opIndexB + 75) % 128
    // Passes LoginCredentials.Empty, so no typed username or password goes with this request.
    startFlows(LoginCredentials.Empty)
    opIndexB = (cycleIndex + 49) % 128
  }

    // ---- members of InputViewModel.5.kt ----

    // (companion object declared once, below)

    internal fun startFlows(loginCredentials: LoginCredentials) {
        // Each call launches an independent collection in viewModelScope, so two quick calls run
        // two authentications side by side. The stages apply in the order written. The first
        // onFailure clears the password for API errors. mapFailure may turn a failure into the
        // dialog. withState reports progress to authRequests. The later onSuccess stages reset the
        // inputs and forward the result.
        resultFlow {
            loginAuthenticator.authenticate(loginCredentials)
        }
            .onFailure { error ->
                if (error is ApiException2 && error.error() is CallResult.Error) {
                    // Only an ApiException2 that carries a CallResult.Error reaches here. A null
                    // parsed model gives a null code, which never equals the decoded string.
                    val code = sceneModelMapper.parseModel(error.error() as CallResult.Error)?.error
                    // The expected code is decoded anew on every failure.
                    if (code == LoginFailureStrings.decode(4, 74, "").intern()) {
                        // hideBottomSheet is a suspend function, so this handler runs inside a
                        // coroutine.
                        hideBottomSheet()
                    }
                    // Every API error of this kind clears the typed password, whatever its code.
                    clearPrefill()
                }
            }
            .mapFailure { error ->
                if (error is ApiException2 && error.error() is CallResult.Error) {
                    // orEmpty turns a missing detail list into an empty one; find then returns
                    // null and no dialog is set.
                    val details = sceneModelMapper.parseModel(error.error() as CallResult.Error)?.errorDetails.orEmpty()
                    // Each detail is a map. The dialog is chosen when any detail has the decoded
                    // value among its values.
                    if (details.find { it.containsValue(LoginDialogStrings.decode("", 1).intern()) } != null) {
                        // A known sign-in problem is shown as a dialog instead of being passed on as an error
                        alertDialog.value = AlertDialogValues(
                            StringValue(R.string.mep_signin_mep_login_dialog_having_trouble_in_sigining_in),
                            StringValue(R.string.mep_signin_mep_login_dialog_find_your_username_or_reset_your_password),
                            LoginDialogStrings.decode("", 1).intern().asStringValue(),
                            LoginDialogStrings.decode("", 1).intern().asStringValue(),
                            ButtonValue(
                                StringValue(R.string.mep_signin_mep_login_dialog_forgot_password),
                                StringValue(R.string.mep_signin_mep_login_dialog_forgot_password),
                                LoginDialogStrings.decode("", 1).intern().asStringValue(),
                                RefreshAndClearAlert(this),
                            ),
                            ButtonValue(
                                StringValue(R.string.mep_signin_mep_login_dialog_forgot_username),
                                StringValue(R.string.mep_signin_mep_login_dialog_forgot_username),
                                LoginDialogStrings.decode("", 1).intern().asStringValue(),
                                RefreshViewAndClearAlert(this),
                            ),
                            onDismissRequest = ClearAlertCallback(this),
                        )
                        // mapFailure yields null for this failure in place of the error.
                        return@mapFailure null
                    }
                }
                // Any other failure passes through unchanged.
                error
            }
            .withState(authRequests)
            .onSuccess {
                // The first success stage empties the password with ValidationType.PREFILL.
                formPasswordInput.input.update { ValidationInput("", ValidationType.PREFILL) }
            }
            .onFailure { sceneFlushable.flush() }
            .onSuccess {
                // Remember-me is set on every successful sign-in, whether it came from the form or
                // the biometric path.
                credentials.setRememberMe(true)
                // Reads the card source again and stores the new prefill, which configFlow
                // receives through selectionState.
                selectionState.value = scanner.readCard()
                // The user-id field then shows the masked prefill, or empty when there is none.
                primaryInput.input.value =
                    ValidationInput(selectionState.value?.masked ?: "", ValidationType.PREFILL)
            }
            .onSuccess { result ->
                GlobalStatusMessageManager.dismissGlobalStatusMessages()
                // The result and both command flows go to authFlowHandler, which decides what the
                // screen does next.
                authFlowHandler.handleEvent(result, uiActions, navigationActions)
            }
            .launchIn(viewModelScope)
    }

    // ---- members of InputViewModel.6.kt ----

    private val taskRef: CryptoProvider get() = sceneCryptoProvider
    /**
     * Further aliases of the same dependencies; getRouteProvider and clearPrefill go through them.
     */
    private val simpleFlushable: Flushable get() = flushable
    private val formatter: Refreshable get() = refreshable
    private val scanner: CardSource get() = cardSource
    private val simpleRouteProvider: RouteProvider get() = routeProvider

    private val simplePasswordInput: ValidatedInputOutput<String> get() = formPasswordInput

    // Drops the biometric option and resets the enrollment when the stored sign-in is refused.
    private suspend fun hideBottomSheet() { busyState.value = false; formatter.refresh() }

    /**
     * Writes an empty value with ValidationType.PREFILL to the password input only.
     */
    private fun clearPrefill() { simplePasswordInput.input.value = ValidationInput("", ValidationType.PREFILL) }

    /**
     * Static state shared by every instance: the key bytes and character table read by
     * decodeString and decodeName, the table key, and four counters.
     */
    companion object {
        /**
         * A public JVM field. decodeString reads its first byte and decodeName reads running-sum
         * steps from it, so it must be filled before either runs a lookup that is not yet cached.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * Set to 185 by initStatics.
         */
        @JvmField
        var fallbackCode = 0
        /**
         * The source that decodeString reads; when it has no entries, decodeString writes an empty
         * result without any reflection.
         */
        private var charTable: CharArray? = null
        /**
         * Passed unchanged as the third long argument of the per-character scrambling call.
         */
        private var textKey = 0L
        private var lastTimestamp = 0L
        private var counterA = 0
        private var counterB = 0
        /**
         * cycleIndex and opIndexB are advanced by resetInput, reset, restartSession and
         * resetSheetState, always modulo 128.
         */
        private var cycleIndex = 0
        private var opIndexB = 0

        // Prepares the static tables and counters when the class is loaded.
        init {
            // initStatics runs first because it fills keyBytes, which decodeName reads.
            initStatics()
            counterA = 0
            counterB = 1
            cycleIndex = 0
            opIndexB = 1
            initCharTable()
            ViewConfiguration.getTouchSlop()
            PointF.length(0f, 0f)
            android.os.Process.getThreadPriority(0)
            // cycleIndex is 0 here, so opIndexB becomes 27.
            opIndexB = ((cycleIndex + 27) % 128)
        }
        // Sets the key bytes and the fallback code.
        @JvmStatic
        private fun initStatics() {
            keyBytes = byteArrayOf()
            fallbackCode = 185
        }

        // Sets the encoded character table and its key.
        @JvmStatic
        private fun initCharTable() {
            charTable = charArrayOf()
            // The table key that decodeString passes to the scrambling call.
            textKey = 9209096211449035885L
        }

        // Rebuilds a string from charTable, passing each char through reflected mixing helpers.
        @JvmStatic
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            if (charTable!!.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            // Works in two passes over the length positions. The first maps charTable[offset + i]
            // through two reflected calls into a long; the second keeps each long's low 16 bits as
            // a char. offset + length must not exceed charTable's size.
            val state = DecodeState()
            val longs = LongArray(length)
            state.index = 0
            // The loop relies on the reflected call at the end of each pass to advance
            // state.index; nothing else here changes it.
            while (state.index < length) {
                val index = state.index
                val encoded = charTable!![offset + state.index]
                val mixed = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Looked up once and cached under a fixed key, so later calls and instances
                    // skip the class search and name building.
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val cls = ReflectionCache.findClass((ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                1499 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                (17036 - TextUtils.indexOf("", '0', 0)).toChar()) as Class<*>
                        // decodeName's length is 1 − 3 × (keyBytes[0] − 1) after byte narrowing. A
                        // first byte of 0 gives a four-byte name and a first byte of 1 a one-byte
                        // name; the length must not be negative.
                        val seed = keyBytes!![0]
                        val negated = (-seed).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeName((seed - 1).toByte().toInt(), negated, (negated + 1).toByte(), names)
                        method = cls.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (ex: Throwable) { throw (ex.cause ?: ex) }
                // The position and textKey go to the second reflected call together with the key
                // char's code.
                val position = state.index.toLong()
                val charKey = textKey
                val scrambled = try {
                    val args = arrayOf<Any?>(mixed, position, charKey, key.code)
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val cls = ReflectionCache.findClass(35 - Color.argb(0, 0, 0, 0),
                                138 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                Drawable.resolveOpacity(0, 0).toChar()) as Class<*>
                        val seed = keyBytes!![0]
                        val names = arrayOfNulls<Any>(1)
                        decodeName((seed - 1).toByte().toInt(), (-seed).toByte(), seed, names)
                        method = cls.getMethod(names[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (ex: Throwable) { throw (ex.cause ?: ex) }
                // index was read before the calls, so the value lands at this pass's position even
                // if state.index changed meanwhile.
                longs[index] = scrambled
                try {
                    // state is passed twice to the call that advances it.
                    val os = arrayOf<Any?>(state, state)
                    var o = ReflectionCache.methodCache[-1155208053]
                    if (o == null) {
                        val classIndex = 35 - (ViewConfiguration.getTouchSlop() shr 8)
                        val classOffset = TextUtils.lastIndexOf("", '0') + 1818
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val cls = ReflectionCache.findClass(classIndex, classOffset,
                                (53295 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()) as Class<*>
                        o = cls.getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = o
                    }
                    (o as Method).invoke(null, *os)
                } catch (ex: Throwable) { throw (ex.cause ?: ex) }
            }
            // The second pass restarts state.index at 0 and again relies on the reflected call to
            // advance it.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps the low 16 bits: 65601L (0x10041) becomes char code 65.
                chars[state.index] = longs[state.index].toInt().toChar()
                try {
                    val os = arrayOf<Any?>(state, state)
                    // Uses the same cache key as the advancing call of the first pass, so this
                    // lookup finds that method already stored. The class search below runs only
                    // when the entry is absent.
                    var o = ReflectionCache.methodCache[-1155208053]
                    if (o == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.findClass(
                                34 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                1818 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                (53294 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()) as Class<*>
                        o = cls.getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = o
                    }
                    (o as Method).invoke(null, *os)
                } catch (ex: Throwable) { throw (ex.cause ?: ex) }
            }
            // The result is handed back through slot 0 of the caller's array.
            out[0] = String(chars)
        }

        // Builds a method name from keyBytes, each byte being a running sum of the previous ones.
        @JvmStatic
        private fun decodeName(lengthSeed: Int, offsetSeed: Byte, valueSeed: Byte, out: Array<Any?>) {
            // The length is 1 − 3 × lengthSeed, e.g. 4 for −1 and 1 for 0. The first byte is
            // valueSeed × 5 + 117, and each next byte adds keyBytes[position] to the running
            // value.
            var position = offsetSeed + 4
            val length = 1 - lengthSeed * 3
            var value = valueSeed * 5 + 117
            val source = keyBytes
            val result = ByteArray(length)
            var written: Int
            // When keyBytes is null, the first value is increased by the start position. With a
            // length of 1, the loop returns before keyBytes is read.
            if (source == null) {
                written = 0
                value = position + value
            } else {
                written = 0
            }
            while (true) {
                // position is incremented before the first read, so the first byte taken from
                // keyBytes is at offsetSeed + 5; for offsetSeed 0 that is index 5.
                position++
                val next = written + 1
                // toByte keeps the low 8 bits, so a running value of 260 is stored as 4.
                result[written] = value.toByte()
                if (next == length) {
                    // Each byte becomes one char with a zero high byte, so the byte −1 becomes
                    // code 255.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                val current = source!![position]
                written = next
                value = current + value
            }
        }
    }
}


// Decodes the encoded strings that are passed to the error message mapping.
private object ErrorKeyCodec {
    /**
     * Mixed into every output char together with seedLong, seedInt and seedChar.
     */
    private const val MIX = 0x4be1c877dd3b55b8L
    /**
     * methodName reads running-sum steps from it, and decode takes its byte at index 3 as a name
     * seed. It therefore needs at least four bytes whenever a method is not yet cached.
     */
    private val methodNameBytes: ByteArray? = byteArrayOf()
    private val seedLong = 1841524632460001023L
    private val seedInt = -583313992
    private val seedChar = '\u55b8'

    /**
     * Decodes data one char at a time. Two reflected calls on state give a table index and a seed
     * index. A third receives state, a mixed seed value and a table char, and a fourth returns the
     * char that replaces tableCopy[seedIndex]. table needs at least three chars, and seed at least
     * four once data has four or more chars.
     */
    fun decode(seed: String?, seedMask: Char, tableShift: Int, table: String?, data: String?, out: Array<Any?>) {
        if (seed.isNullOrEmpty() || data.isNullOrEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
        val dataChars = data?.toCharArray()
        val tableChars = table?.toCharArray()
        val seedChars = seed?.toCharArray()
        val state = CharCipherState()
        val seedLength = seedChars!!.size
        val seedCopy = CharArray(seedLength)
        val tableLength = tableChars!!.size
        val tableCopy = CharArray(tableLength)
        // Working copies of seed and table, changed while decoding.
        System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
        System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
        // XOR of the first seed char, e.g. 0x30 with a mask of 0x31 gives 0x01.
        seedCopy[0] = (seedCopy[0].code xor seedMask.code).toChar()
        // tableShift is narrowed to 16 bits first, so 65537 adds 1. The sum wraps as well: 0xFFFF
        // plus 1 gives 0.
        tableCopy[2] = (tableCopy[2].code + tableShift.toChar().code).toChar()
        val dataLength = dataChars!!.size
        val result = CharArray(dataLength)
        state.index = 0
        // Unlike decodeString, this loop advances state.index itself at the end of each pass.
        while (state.index < dataLength) {
            val tableIndex: Int = try {
                var method = ReflectionCache.methods[604072804]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        TextUtils.getOffsetAfter("", 0) + 35,
                        540 - ExpandableListView.getPackedPositionGroup(0L),
                        (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                    ) as Class<*>
                    // methodNameBytes[3] − 1 is passed as all three seeds of methodName.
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
            // The seed char at position mod 4 is multiplied by 32718; position 5 uses seedCopy[1].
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
            // The same formula, now using the seed index that the second call returned.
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
            // Both copies change at seedIndex, so later positions see the updated table and seed.
            tableCopy[seedIndex] = nextChar
            // The only calls in this loop that receive state are the reflected ones, so
            // state.value is what they left.
            seedCopy[seedIndex] = state.value
            // The three MIX-derived terms are the same for every char. Each output char is
            // therefore the data char XOR the updated seed char XOR one fixed value, keeping the
            // low 16 bits.
            result[state.index] = (
                (dataChars[state.index].code xor seedCopy[seedIndex].code).toLong() xor
                    (seedLong xor MIX) xor
                    (seedInt.toLong() xor MIX).toInt().toLong() xor
                    (seedChar.code.toLong() xor MIX).toInt().toChar().code.toLong()
                ).toInt().toChar()
            state.index++
        }
        // Written on every normal return; an empty seed or data returns earlier with an empty
        // result.
        out[0] = String(result)
    }

    private fun methodName(lengthSeed: Short, valueSeed: Byte, sizeSeed: Int, out: Array<Any?>) {
        // The length is 1 − 4 × sizeSeed, e.g. 5 for −1. The first byte is 98 − valueSeed, reading
        // starts at 4 − 3 × lengthSeed, and each later byte adds the next methodNameBytes entry to
        // the running value.
        val length = 1 - sizeSeed * 4
        val bytes = methodNameBytes
        var value = 98 - valueSeed
        var position = 4 - lengthSeed * 3
        val result = ByteArray(length)
        val last = length - 1
        var index: Int
        // When methodNameBytes is null, the first byte grows by the start position, which also
        // advances. A one-byte name returns before the array is read.
        if (bytes == null) {
            value = position++ + value
            index = 0
        } else {
            index = 0
        }
        while (true) {
            // toByte keeps the low 8 bits of the running Int value.
            result[index] = value.toByte()
            val next = index + 1
            if (index == last) {
                // and 0xFF maps each byte to 0..255, so the byte −2 gives code 254.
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
    /**
     * XORed with every table and shortTable entry, and with seed and offsetKey, before use.
     */
    private val MIX = 0xb6f9e624c8e3af4auL.toLong()
    /**
     * The running-sum source for methodName.
     */
    private val methodNameBytes: ByteArray? = byteArrayOf()
    /**
     * decode reads shorts from here only when table is null.
     */
    private val shortTable: ShortArray? = null
    private val seed = -924602509
    private val offsetKey = -1763612849
    private val charKey = 1012040955
    /**
     * Preferred over shortTable whenever it is non-null.
     */
    private val table: ByteArray? = byteArrayOf()

    /**
     * A reflected call on (start, seed) gives the string length; −1 means the length must be read
     * from table or shortTable instead. Chars are then built one at a time, each from the previous
     * char plus a shifted, masked table entry, reading the table backwards. A length of 0 or less
     * leaves builder empty.
     */
    fun decode(start: Int, shift: Short, mask: Byte, charSeed: Int, offset: Int, out: Array<Any?>) {
        if ((table == null || table.isEmpty()) && shortTable == null) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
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
        // Only the exact value −1 triggers the table lookup; any other non-positive length ends
        // with an empty result.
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
                    // Same cache key and signature as the length call above, now given offset and
                    // offsetKey.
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
                // The length is the table byte at that position plus a seed term, narrowed to a
                // byte, so it lies in −128..127.
                length = (
                    (source!![position].toLong() xor MIX).toInt().toByte() +
                        (seed.toLong() xor MIX).toInt()
                    ).toByte().toInt()
            } else {
                // With no byte table, the length comes from shortTable, narrowed to a short.
                length = (
                    (shortTable!![offset + (offsetKey.toLong() xor MIX).toInt()].toLong() xor MIX).toInt().toShort() +
                        (seed.toLong() xor MIX).toInt()
                    ).toShort().toInt()
            }
        }
        if (length > 0) {
            // Reading starts at offset + length − 2 plus the offsetKey term and moves backwards;
            // the byte path starts one entry higher.
            val position = offset + length - 2 + (offsetKey.toLong() xor MIX).toInt()
            state.position = position + (if (useTable != 0) 1 else 0)
            val charKeyValue = charKey
            // The cast below requires this reflected call to return a StringBuilder.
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
            // Each later char is built from the one before it.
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
            // count starts at 1 for the char appended after the reflected call, so the loop adds
            // length − 1 more.
            state.count = 1
            while (state.count < length) {
                if (fromTable != 0) {
                    // For example, a previous char code of 100, an entry of 3 after the MIX XOR, a
                    // shift of 2 and a mask of 0 give (3 + 2) xor 0 = 5, so code 105.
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
        // out gets builder's text on every normal return, empty when no char was added.
        out[0] = builder.toString()
    }

    private fun methodName(lengthSeed: Byte, offsetSeed: Byte, valueSeed: Short, out: Array<Any?>) {
        // The length is 1 − 3 × lengthSeed, the first byte is 109 − valueSeed, and reading starts
        // at 3 × offsetSeed + 4. Both calls in decode pass lengthSeed 0, so the name has a single
        // byte and methodNameBytes is not read.
        val bytes = methodNameBytes
        var value = 109 - valueSeed
        val length = 1 - lengthSeed * 3
        var position = offsetSeed * 3 + 4
        val result = ByteArray(length)
        var index: Int
        // When methodNameBytes is null, the first byte becomes position + length and the position
        // advances.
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
                // and 0xFF maps each byte to a char code in 0..255.
                out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                return
            }
            value += bytes!![position]
            index = next
            position++
        }
    }
}




/**
 * XORed with LoginDialogStrings.KEY to form the key given to KeyedCipherState.unpack.
 */
private val CIPHER_KEY_MASK: Long = 0xa4845e707fd12647uL.toLong()

// Runs a reflective call and rethrows the cause of a wrapped failure
private inline fun invokeUnwrapped(block: () -> Any?): Any? =
    try {
        block()
    } catch (e: Throwable) {
        throw e.cause ?: e
    }

// Same result as java.lang.String(bytes, 0): every byte becomes one char
private fun latin1String(bytes: ByteArray): String = String(bytes, Charsets.ISO_8859_1)

// Decodes the strings of the sign-in dialog, which are stored in encoded form
private object LoginDialogStrings {
    // The running-difference source for methodName.
    private val nameTable: ByteArray? = byteArrayOf()
    // Used raw as the third argument of the per-char call and, XORed with CIPHER_KEY_MASK, as the
    // unpack key.
    private const val KEY = -2011583726271588422L

    fun decode(encoded: String?, length: Int): String {
        // After unpacking, the first four chars act as a key. Each later char is XORed with
        // chars[index mod 4] and passed, with its offset from index 4 and KEY, to a reflected call
        // whose Char result replaces it. The result drops the four key chars, so 10 unpacked chars
        // give a 6-char string.
        if (encoded.isNullOrEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val source = encoded?.toCharArray()
        val state = KeyedCipherState()
        val chars = KeyedCipherState.unpack(KEY xor CIPHER_KEY_MASK, source, length)
        // state.index starts at 4 and is advanced only by the reflected call at the end of each
        // pass. The four key chars are never overwritten.
        state.index = 4
        while (state.index < chars.size) {
            state.offset = state.index - 4
            val target = state.index
            // For example, index 6 pairs with chars[2].
            val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
            val offset = state.offset.toLong()
            val key = KEY
            val decoded = invokeUnwrapped {
                var method = ReflectionCache.methodCache[95825501]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(36, 1534, Char(0)) as Class<*>
                    // count 0 gives a one-byte name, so nameTable is not read.
                    method = owner.getMethod(
                        methodName(0, 1, -1),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                    )
                    ReflectionCache.methodCache[95825501] = method
                }
                (method as Method).invoke(null, mixed, offset, key)
            } as Char
            chars[target] = decoded
            // Advances state so the loop moves to the next char.
            invokeUnwrapped {
                var method = ReflectionCache.methodCache[184394216]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(35, 540, Char(0)) as Class<*>
                    method = owner.getMethod(methodName(0, 0, -1), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[184394216] = method
                }
                (method as Method).invoke(null, state, state)
            }
        }
        // unpack must return at least four chars, or this String constructor throws.
        return String(chars, 4, chars.size - 4)
    }

    private fun methodName(count: Int, seed: Int, offset: Int): String {
        // The length is 1 − 3 × count and the first byte is seed + 118. Each later byte subtracts
        // the next nameTable entry, read from offset + 5 onwards because index is incremented
        // before use.
        val table = nameTable
        val length = 1 - count * 3
        var index = offset + 4
        var value = seed + 118
        val bytes = ByteArray(length)
        // With no table, the first value is reduced by the start index.
        if (table == null) {
            value -= index
        }
        var position = 0
        while (true) {
            index++
            val next = position + 1
            bytes[position] = value.toByte()
            if (next == length) {
                return latin1String(bytes)
            }
            value -= table!![index]
            position = next
        }
    }
}

// Decodes the strings used when a sign-in failure is handled, which are stored in encoded form
private object LoginFailureStrings {
    private val nameTable: ByteArray? = byteArrayOf()
    /**
     * Only its low three bits are used, by locate.
     */
    private const val NAME_SEED = 90
    /**
     * Unpacked char by char before use; grid lookups index it as row × gridSize + column.
     */
    private val alphabet: CharArray? = charArrayOf()
    /**
     * Unpacked by unpackChar into the grid's side length.
     */
    private const val GRID_SEED = '\uf195'

    fun decode(length: Int, shift: Byte, encoded: String?): String {
        // Reverses a pair-wise grid substitution. Every two chars are looked up in a gridSize ×
        // gridSize arrangement of the unpacked alphabet, while a pair of equal chars and a lone
        // last char are only shifted back by shift. Every result char is finally XORed with
        // 0x359a. encoded must have at least length chars.
        if (encoded.isNullOrEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val source = encoded?.toCharArray()
        val state = PairCipherState()
        var table = alphabet
        // The whole alphabet is unpacked anew on every call.
        if (table != null) {
            val unpacked = CharArray(table.size)
            for (i in table.indices) {
                unpacked[i] = unpackChar(table[i])
            }
            table = unpacked
        }
        val gridSize = unpackChar(GRID_SEED)
        val decoded = CharArray(length)
        val pairedLength: Int
        // An odd length leaves a last char outside the pairs. For length 5, the pairs cover 0..3
        // and index 4 is shifted back alone; code 100 with shift 3 gives 97.
        if (length % 2 != 0) {
            pairedLength = length - 1
            decoded[pairedLength] = source!![pairedLength] - shift.toInt()
        } else {
            pairedLength = length
        }
        if (pairedLength > 1) {
            state.position = 0
            while (state.position < pairedLength) {
                state.first = source!![state.position]
                state.second = source[state.position + 1]
                // An equal pair is shifted back instead of being looked up.
                if (state.first != state.second) {
                    val column = locate(state, gridSize)
                    // Same column: the first index comes from sameColumnIndex, and the second char
                    // is taken at its own row and column.
                    if (column == state.secondColumn) {
                        val firstIndex = sameColumnIndex(state, gridSize)
                        val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                        decoded[state.position] = table!![firstIndex]
                        decoded[state.position + 1] = table[secondIndex]
                    } else if (state.firstRow != state.secondRow) {
                        // Different rows and columns: each char takes the other's column in its
                        // own row.
                        val firstIndex = state.firstRow * gridSize.code + state.secondColumn
                        val secondIndex = state.secondRow * gridSize.code + state.firstColumn
                        decoded[state.position] = table!![firstIndex]
                        decoded[state.position + 1] = table[secondIndex]
                    } else {
                        // Same row: both columns move one step left and wrap; with gridSize 5,
                        // column 0 becomes (0 + 5 − 1) mod 5 = 4.
                        state.firstColumn = (state.firstColumn + gridSize.code - 1) % gridSize.code
                        state.secondColumn = (state.secondColumn + gridSize.code - 1) % gridSize.code
                        val firstIndex = state.firstRow * gridSize.code + state.firstColumn
                        val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                        decoded[state.position] = table!![firstIndex]
                        decoded[state.position + 1] = table[secondIndex]
                    }
                } else {
                    decoded[state.position] = state.first - shift.toInt()
                    decoded[state.position + 1] = state.second - shift.toInt()
                }
                state.position += 2
            }
        }
        for (i in 0 until length) {
            // The XOR applies to every char, including a lone last one.
            decoded[i] = (decoded[i].code xor 0x359a).toChar()
        }
        return String(decoded)
    }

    private fun unpackChar(value: Char): Char =
        invokeUnwrapped {
            // Maps one char through a reflected Int-to-Char call that is looked up once and
            // cached.
            var method = ReflectionCache.methodCache[724723540]
            if (method == null) {
                val owner = ReflectionCache.loadClass(42, 932, Char(19643)) as Class<*>
                // count 0 gives a one-byte name, so nameTable is not read.
                method = owner.getMethod(methodName(1, 0, 0), Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[724723540] = method
            }
            (method as Method).invoke(null, value.code)
        } as Char

    // Fills in the rows and columns of the current pair and returns the first column
    private fun locate(state: PairCipherState, gridSize: Char): Int =
        invokeUnwrapped {
            var method = ReflectionCache.methodCache[1623842502]
            if (method == null) {
                val owner = ReflectionCache.loadClass(35, 653, Char(4392)) as Class<*>
                // 90 is binary 1011010, so NAME_SEED and 7 is 2 and count is 0; methodName then
                // builds a one-byte name.
                val seed = NAME_SEED and 7
                val count = seed - 2
                method = owner.getMethod(
                    methodName(seed, count, count),
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Any::class.java,
                )
                ReflectionCache.methodCache[1623842502] = method
            }
            (method as Method).invoke(
                null,
                state, state, gridSize.code,
                state, state, gridSize.code,
                state, state, gridSize.code,
                state, state, gridSize.code,
                state,
            )
        } as Int

    private fun sameColumnIndex(state: PairCipherState, gridSize: Char): Int =
        invokeUnwrapped {
            // A reflected helper for the same-column case; it returns the alphabet index of the
            // first char's replacement.
            var method = ReflectionCache.methodCache[582223352]
            if (method == null) {
                val owner = ReflectionCache.loadClass(43, 420, Char(8634)) as Class<*>
                method = owner.getMethod(
                    methodName(0, 0, 0),
                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                )
                ReflectionCache.methodCache[582223352] = method
            }
            (method as Method).invoke(
                null,
                state, state, gridSize.code,
                gridSize.code, state, state,
                gridSize.code, gridSize.code,
                state, gridSize.code, state,
            )
        } as Int

    private fun methodName(shift: Int, count: Int, offset: Int): String {
        // The length is 2 × count + 1, always odd, and the first byte is 68 − shift. Each later
        // byte adds the next nameTable entry, starting at index 4 − 4 × offset because index is
        // incremented before use.
        var value = 68 - shift
        var index = 3 - offset * 4
        val length = count * 2 + 1
        val table = nameTable
        val bytes = ByteArray(length)
        val last = length - 1
        // With no table, the first value grows by the last index, length − 1.
        if (table == null) {
            value += last
        }
        var position = 0
        while (true) {
            index++
            bytes[position] = value.toByte()
            val next = position + 1
            if (position == last) {
                return latin1String(bytes)
            }
            value += table!![index]
            position = next
        }
    }
}
