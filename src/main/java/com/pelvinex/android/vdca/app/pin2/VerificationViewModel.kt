/*
 * Backs a card verification screen. Each answer property revalidates itself on every assignment,
 * and a field losing focus posts that field's result to the screen. setupFields stores the card
 * identifiers and the question list; refreshAnswerStatus checks the validation result of each
 * listed question to set isSubmitEnabled. checkForFilledDetails turns the non-empty answers into
 * request models and runs the activation call in viewModelScope; a success that carries the
 * expected header chains into submitCardDetails, which routes the access token to the matching
 * event. The companion object builds strings at run time through methods it resolves by reflection
 * and caches under numeric ids.
 */
package com.pelvinex.android.vdca.app.pin2

import android.app.Application
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.activation.CardActivationService
import com.pelvinex.android.vdca.app.activation.CardDetailsService
import com.pelvinex.android.vdca.app.activation.SessionStatusService
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.codec.PairCodecState
import com.pelvinex.android.vdca.app.codec.StreamCodecState
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodRegistry
import com.pelvinex.android.vdca.app.decode2.StringConverter as ValidationRule
import com.pelvinex.android.vdca.app.validation.ValidationRules
import com.pelvinex.mepfeatureuibase.InputValidator
import com.pelvinex.mepfeatureuibase.MepFeatureViewModel
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.inapp.QuestionType
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.BirthDate
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.DriverLicense
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.MothersMaidenName
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.PhoneNumber
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.PinManagementType
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.SocialSecurity
import java.lang.reflect.Method
import kotlinx.coroutines.launch

/**
 * ViewModel for the card verification screen.
 *
 * Validates the answers to the configured security questions and runs the card activation submission flow.
 */
class VerificationViewModel(
    private val cardActivationService: CardActivationService,
    private val sessionStatusService: SessionStatusService,
    private val cardDetailsService: CardDetailsService,
    application: Application,
) : MepFeatureViewModel(application) {

    // Validation results per answer; an empty result means the answer is valid
    private var lastFourSsnValidation: String? = null
    /**
     * Every result starts as null and stays null until its property is assigned or its field loses
     * focus. isAnswerValid treats null as invalid, so an untouched answer keeps submit disabled.
     */
    private var socialSecurityValidation: String? = null
    private var phoneNumberValidation: String? = null
    private var mothersMaidenNameValidation: String? = null
    private var licenseNumberValidation: String? = null
    private var dateOfBirthValidation: String? = null
    private var licenseStateValidation: String? = null

    /**
     * Card identifiers stored by setupFields and passed unchanged to activateCard. They stay empty
     * if setupFields has not run.
     */
    private var cardNumber = ""
    private var cardExpiry = ""
    private var cardId = ""

    /** List of configured question types. */
    private var questions: List<String> = emptyList()

    /** Validation results collected for the configured questions. */
    private val answerStatus: MutableList<String?> = ArrayList()

    // Button enabled state (all answers must be valid)
    val isSubmitEnabled = ObservableBoolean(false)

    // Validation results posted to the screen
    val phoneNumberMasked = SingleLiveEvent<String>()
    /**
     * These events, like phoneNumberMasked, are posted only from the focus-change handlers and
     * never from the property setters, so the screen sees a result only after the user leaves a
     * field.
     */
    val socialSecurityMasked = SingleLiveEvent<String>()
    val lastFourSsnMasked = SingleLiveEvent<String>()
    val licenseStateMasked = SingleLiveEvent<String>()
    val licenseNumberMasked = SingleLiveEvent<String>()
    val dateOfBirthMasked = SingleLiveEvent<String>()
    val motherMaidenMasked = SingleLiveEvent<String>()

    // Per-field required flags
    val isPhoneRequired = SingleLiveEvent<Boolean>()
    /**
     * These flags are only ever set to true, by setupFields, once for each configured question;
     * nothing in this class sets them back to false.
     */
    val isSsnRequired = SingleLiveEvent<Boolean>()
    val isLastFourSsnRequired = SingleLiveEvent<Boolean>()
    val isLicenseRequired = SingleLiveEvent<Boolean>()
    val isDobRequired = SingleLiveEvent<Boolean>()
    val isMmnRequired = SingleLiveEvent<Boolean>()

    /**
     * Receives the access token when PIN setup is allowed. It receives null when activation or the
     * detail lookup ends without a token.
     */
    val pinSetupEvent = SingleLiveEvent<String>()
    /**
     * Carries the text shown to the user: a resource text for a non-Idle failure, the network text
     * for an Idle failure, or the generic text otherwise.
     */
    val errorMessage = SingleLiveEvent<String>()
    /**
     * Busy flag. It is posted true when checkForFilledDetails starts and false when a handled
     * submission outcome is reached.
     */
    val pinStatusEvent = SingleLiveEvent<Boolean>()
    /**
     * Receives the access token when the card already has a PIN. It is posted right after the
     * helper's pin-exist flag is set.
     */
    val pinExistEvent = SingleLiveEvent<String>()

    // Navigation success signal
    val navigation = SingleLiveEvent<Unit>()

    /**
     * Both error texts are fetched from the helper on first use and then reused for the life of
     * the view model.
     */
    private val networkErrorMessage: String by lazy { CardActivationHelper.getNetworkErrorMessage() }
    private val genericErrorMessage: String by lazy { CardActivationHelper.getGenericErrorMessage() }
    /**
     * Each rule list is built once, on first use by either the matching setter or the matching
     * focus handler, and is then shared by both.
     */
    private val phoneNumberRules: List<ValidationRule> by lazy { ValidationRules.phoneNumber() }
    private val socialSecurityRules: List<ValidationRule> by lazy { ValidationRules.socialSecurity() }
    private val lastFourSsnRules: List<ValidationRule> by lazy { ValidationRules.lastFourSsn() }
    private val licenseStateRules: List<ValidationRule> by lazy { ValidationRules.licenseState() }
    private val licenseNumberRules: List<ValidationRule> by lazy { ValidationRules.licenseNumber() }
    private val dateOfBirthRules: List<ValidationRule> by lazy { ValidationRules.dateOfBirth() }
    private val mothersMaidenNameRules: List<ValidationRule> by lazy { ValidationRules.mothersMaidenName() }

    /**
     * Every assignment stores the raw text, revalidates it and recomputes isSubmitEnabled, but
     * posts nothing to the screen. The result becomes visible only through
     * onPhoneNumberFocusChanged.
     */
    var phoneNumber: String = ""
        set(value) {
            field = value
            phoneNumberValidation = InputValidator.validate(phoneNumberRules, value)
            refreshAnswerStatus()
        }

    /**
     * Same flow as phoneNumber, using the full-SSN rules.
     */
    var socialSecurityNumber: String = ""
        set(value) {
            field = value
            socialSecurityValidation = InputValidator.validate(socialSecurityRules, value)
            refreshAnswerStatus()
        }

    /**
     * Same flow as phoneNumber, using the last-four rules. It is kept apart from the full SSN, and
     * each has its own question type.
     */
    var lastFourSsn: String = ""
        set(value) {
            field = value
            lastFourSsnValidation = InputValidator.validate(lastFourSsnRules, value)
            refreshAnswerStatus()
        }

    /**
     * State and number are validated separately. The DRIVERS_LICENSE question counts as answered
     * only when both results are valid.
     */
    var licenseState: String = ""
        set(value) {
            field = value
            licenseStateValidation = InputValidator.validate(licenseStateRules, value)
            refreshAnswerStatus()
        }

    var licenseNumber: String = ""
        set(value) {
            field = value
            licenseNumberValidation = InputValidator.validate(licenseNumberRules, value)
            refreshAnswerStatus()
        }

    /**
     * Validated in the form the user typed it; checkForFilledDetails removes the separator only
     * when it builds the request.
     */
    var dateOfBirth: String = ""
        set(value) {
            field = value
            dateOfBirthValidation = InputValidator.validate(dateOfBirthRules, value)
            refreshAnswerStatus()
        }

    var mothersMaidenName: String = ""
        set(value) {
            field = value
            mothersMaidenNameValidation = InputValidator.validate(mothersMaidenNameRules, value)
            refreshAnswerStatus()
        }

    /**
     * Called from Activity with the card/session info and the configured questions.
     */
    fun setupFields(
        cardNum: String,
        expiry: String,
        id: String,
        questionsList: List<String>,
    ) {
        // Setup overwrites the previous identifiers and question list and clears the collected
        // status, so it can run again with a new list.
        cardNumber = cardNum
        cardExpiry = expiry
        cardId = id
        // isSubmitEnabled is not recomputed here; it catches up with the new list on the next
        // answer assignment or focus loss.
        questions = questionsList
        answerStatus.clear()

        // A question string that matches no QuestionType name raises no flag and adds no status
        // entry.
        for (question in questionsList) {
            when (question) {
                QuestionType.PHONE_NUMBER.name -> {
                    isPhoneRequired.value = true
                    // The entry added is the validation result as it stands at this moment; later
                    // edits reassign the field but do not change this entry.
                    answerStatus.add(phoneNumberValidation)
                }

                QuestionType.SSN.name -> {
                    isSsnRequired.value = true
                    answerStatus.add(socialSecurityValidation)
                }

                QuestionType.SSN_LAST_FOUR.name -> {
                    isLastFourSsnRequired.value = true
                    answerStatus.add(lastFourSsnValidation)
                }

                // One license question adds two entries, so answerStatus can be longer than
                // questions. For example, [PHONE_NUMBER, DRIVERS_LICENSE] gives three entries.
                QuestionType.DRIVERS_LICENSE.name -> {
                    isLicenseRequired.value = true
                    answerStatus.add(licenseStateValidation)
                    answerStatus.add(licenseNumberValidation)
                }

                QuestionType.BIRTH_DATE.name -> {
                    isDobRequired.value = true
                    answerStatus.add(dateOfBirthValidation)
                }

                QuestionType.MOTHERS_MAIDEN_NAME.name -> {
                    isMmnRequired.value = true
                    answerStatus.add(mothersMaidenNameValidation)
                }
            }
        }
    }

    // Each field is validated and its result shown once it loses focus

    fun onPhoneNumberFocusChanged(hasFocus: Boolean) {
        // Only a focus loss validates and posts; gaining focus does nothing. The result is
        // recomputed from the current text even though the setter already validated it, so the
        // posted value always matches the text.
        if (!hasFocus) {
            phoneNumberValidation = InputValidator.validate(phoneNumberRules, phoneNumber)
            phoneNumberMasked.postValue(phoneNumberValidation)
            refreshAnswerStatus()
        }
    }

    fun onSocialSecurityFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            socialSecurityValidation = InputValidator.validate(socialSecurityRules, socialSecurityNumber)
            socialSecurityMasked.postValue(socialSecurityValidation)
            refreshAnswerStatus()
        }
    }

    fun onLastFourSsnFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            lastFourSsnValidation = InputValidator.validate(lastFourSsnRules, lastFourSsn)
            lastFourSsnMasked.postValue(lastFourSsnValidation)
            refreshAnswerStatus()
        }
    }

    /**
     * The license state and number post to separate events, so each field shows its own result
     * when it loses focus.
     */
    fun onLicenseStateFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            licenseStateValidation = InputValidator.validate(licenseStateRules, licenseState)
            licenseStateMasked.postValue(licenseStateValidation)
            refreshAnswerStatus()
        }
    }

    fun onLicenseNumberFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            licenseNumberValidation = InputValidator.validate(licenseNumberRules, licenseNumber)
            licenseNumberMasked.postValue(licenseNumberValidation)
            refreshAnswerStatus()
        }
    }

    fun onDateOfBirthFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            dateOfBirthValidation = InputValidator.validate(dateOfBirthRules, dateOfBirth)
            dateOfBirthMasked.postValue(dateOfBirthValidation)
            refreshAnswerStatus()
        }
    }

    fun onMothersMaidenNameFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            mothersMaidenNameValidation = InputValidator.validate(mothersMaidenNameRules, mothersMaidenName)
            motherMaidenMasked.postValue(mothersMaidenNameValidation)
            refreshAnswerStatus()
        }
    }

    /**
     * Builds the answers from the filled fields, then kicks off the card-activation API call.
     */
    fun checkForFilledDetails() {
        // Busy is signalled before any answer is built; each handled outcome in the coroutine
        // posts false again.
        pinStatusEvent.postValue(true)

        // Empty answers become null, so activateCard receives models only for the fields the user
        // filled.
        val phone: PhoneNumber? = if (phoneNumber.isEmpty()) {
            null
        } else {
            // The pattern text is built at run time and interned; every match of it is removed
            // from the typed number before it is sent.
            val pattern = decodeStream("", Gravity.getAbsoluteGravity(0, 0) + 25763).intern()
            val digits = Regex(pattern).replace(phoneNumber, "")
            // The phone type label is built the same way, from a length and a shift derived from
            // platform call results.
            val phoneType = decodePairs(
                View.resolveSizeAndState(0, 0, 0) + 1,
                (View.resolveSizeAndState(0, 0, 0) + 5).toByte(),
                "",
            ).intern()
            PhoneNumber(digits, phoneType)
        }

        // One SocialSecurity model covers both SSN questions. It is null only when both fields are
        // empty.
        val security: SocialSecurity? = if (socialSecurityNumber.isEmpty() && lastFourSsn.isEmpty()) {
            null
        } else {
            val pattern = decodeStream("", 8461 - (ViewConfiguration.getPressedStateDuration() shr 16)).intern()
            // The full SSN wins when both are filled. For example, with both the full SSN and the
            // last four typed, only the full SSN digits are sent, with the full-SSN type label.
            if (socialSecurityNumber.isNotEmpty()) {
                val digits = Regex(pattern).replace(socialSecurityNumber, "")
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val securityType = decodePairs(
                    -packedPositionForChild.compareTo(0L),
                    (95 - currentThreadTimeMillis.compareTo(-1L)).toByte(),
                    "",
                ).intern()
                SocialSecurity(digits, securityType)
            } else {
                val digits = Regex(pattern).replace(lastFourSsn, "")
                val maxVolume = AudioTrack.getMaxVolume()
                val volumeSign = if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
                val securityType = decodePairs(
                    volumeSign,
                    (73 - ExpandableListView.getPackedPositionGroup(0L)).toByte(),
                    "",
                ).intern()
                SocialSecurity(digits, securityType)
            }
        }

        // Both license parts must be non-empty, so typing only one sends no license. The country
        // code comes from the helper, not from the user.
        val license: DriverLicense? = if (licenseNumber.isNotEmpty() && licenseState.isNotEmpty()) {
            DriverLicense(licenseNumber, CardActivationHelper.getCountryCode(), licenseState)
        } else {
            null
        }

        val birthDate: BirthDate? = if (dateOfBirth.isEmpty()) {
            null
        } else {
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            // The separator is built at run time, and every occurrence of it is removed from the
            // typed date.
            val separator = decodeStream("", packedPositionForChild.compareTo(0L) + 7394).intern()
            BirthDate(dateOfBirth.replace(separator, ""))
        }

        // The maiden name is sent exactly as typed, with nothing stripped.
        val maidenName: MothersMaidenName? = if (mothersMaidenName.isNotEmpty()) {
            MothersMaidenName(mothersMaidenName)
        } else {
            null
        }

        // The answer models are built on the calling thread before launch. The request runs in
        // viewModelScope, so it is cancelled if the view model is cleared.
        viewModelScope.launch {
            // With pre-login enabled, an inactive session ends the flow with the generic error
            // before any activation request is made.
            if (CardActivationHelper.isPreLoginEnabled) {
                if (!sessionStatusService.checkSession()) {
                    errorMessage.postValue(genericErrorMessage)
                    return@launch
                }
            }
            val result = cardActivationService.activateCard(
                cardNumber,
                cardExpiry,
                cardId,
                phone,
                security,
                license,
                birthDate,
                maidenName,
            )
            // On success the status code is logged, and a header whose name is built at run time
            // is read from requestType.
            if (result is ApiResponse.Success) {
                HttpLogger.log("" + result.statusCode + " ")
                // listOfNotNull turns a missing header into an empty list, which selects the else
                // branch below.
                val headerValues = listOfNotNull(result.requestType.header(
                    decodePairs(
                        11 - Color.argb(0, 0, 0, 0),
                        (68 - ImageFormat.getBitsPerPixel(0)).toByte(),
                        "",
                    ).intern(),
                ))
                val activationType = result.body.pinManagement
                if (headerValues.isNotEmpty()) {
                    val headerValue = headerValues[0]
                    HttpLogger.log("" + headerValue)
                    HttpLogger.log("" + result.body.pinManagement)
                    // NOT_SUPPORTED ends the flow with a null setup event. Any other value goes on
                    // to fetch card details using the header value.
                    if (activationType == PinManagementType.NOT_SUPPORTED.name) {
                        pinStatusEvent.postValue(false)
                        pinSetupEvent.postValue(null)
                    } else {
                        // This call runs in the same coroutine, and submitCardDetails posts the
                        // final busy flag itself.
                        submitCardDetails(headerValue, activationType)
                    }
                } else {
                    // Without the header, the details call cannot be made, so a run-time-built
                    // message is logged and the flow ends as in the NOT_SUPPORTED case.
                    HttpLogger.log(
                        decodePairs(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 47,
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 39).toByte(),
                            "",
                        ).intern(),
                    )
                    pinStatusEvent.postValue(false)
                    pinSetupEvent.postValue(null)
                }
            } else if (result is ApiResponse.Failure) {
                // A failure whose result is Idle is reported with the network text. Any other
                // result is mapped to a resource text through the helper.
                if (result.result !is CallResult.Idle) {
                    errorMessage.postValue(CardActivationHelper.getResourcesByKey(result.result))
                } else {
                    errorMessage.postValue(networkErrorMessage)
                }
                pinStatusEvent.postValue(false)
            } else if (result is ApiResponse.Error) {
                // An Error response always shows the generic text, whatever it contains.
                errorMessage.postValue(genericErrorMessage)
                pinStatusEvent.postValue(false)
            }
        }

        // Analytics category, action and label are built from values derived from platform calls.
        // trackEvent runs once per submission and is not tied to how the launched request ends.
        val modifierMask = KeyEvent.getModifierMetaStateMask().toByte()
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val degreesSign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
        val category = decodePairs(9 - modifierMask, (degreesSign + 26).toByte(), "").intern()
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val action = decodePairs(
            TextUtils.indexOf("", '0', 0) + 14,
            packedPositionForGroup.compareTo(0L).toByte(),
            "",
        ).intern()
        val label = decodePairs(
            68 - AndroidCharacter.getMirror('0').code,
            (-16777206 - Color.rgb(0, 0, 0)).toByte(),
            "",
        ).intern()
        CardActivationHelper.trackEvent(category, action, label)
    }

    /**
     * Second step of activation: fetches card details using the header value from the activation
     * response, then routes the access token by activationType. It is called only from the
     * launched coroutine, after a success that carried the header and a type other than
     * NOT_SUPPORTED.
     */
    private suspend fun submitCardDetails(headerValue: String, activationType: String?) {
        val result = cardDetailsService.fetchCardDetails(headerValue)
        if (result is ApiResponse.Success) {
            val details = result.body
            HttpLogger.log("" + result.statusCode + " " + details)
            // TextUtils.isEmpty is true for both null and "", so a missing token posts the generic
            // error whatever the type.
            if (!TextUtils.isEmpty(details.getAccessToken())) {
                // Only ALLOWED and PIN_EXIST_ON_CARD post a token; any other type posts nothing
                // but the busy flag below.
                if (PinManagementType.ALLOWED.name == activationType) {
                    pinSetupEvent.postValue(details.getAccessToken())
                } else if (PinManagementType.PIN_EXIST_ON_CARD.name == activationType) {
                    // The helper flag is set before the event is posted, so an observer reacting
                    // to pinExistEvent already sees it set.
                    CardActivationHelper.setPinExistOnCard(true)
                    pinExistEvent.postValue(details.getAccessToken())
                }
            } else {
                errorMessage.postValue(genericErrorMessage)
            }
        } else {
            // Any non-success result logs a run-time-built message and posts a null setup event,
            // with no error text.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val fractionSign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
            HttpLogger.log(decodeStream("", fractionSign + 51673).intern())
            pinSetupEvent.postValue(null)
        }
        // Reached on every path, so the busy flag is cleared whatever the details outcome.
        pinStatusEvent.postValue(false)
    }

    /** Enables submit only when every configured question has a valid answer. */
    private fun refreshAnswerStatus() {
        // Each configured question adds one when valid and subtracts one otherwise, so the total
        // equals questions.size only when every question is valid. For example, with
        // [PHONE_NUMBER, DRIVERS_LICENSE], a valid phone and an invalid license number give 1 - 1
        // = 0, not 2, so submit stays disabled.
        var completeActivation = 0
        for (question in questions) {
            // A string matching no QuestionType name leaves the count unchanged, so a list holding
            // such an entry never reaches questions.size.
            when (question) {
                QuestionType.PHONE_NUMBER.name -> {
                    if (isAnswerValid(phoneNumberValidation)) completeActivation++ else completeActivation--
                }

                QuestionType.SSN.name -> {
                    if (isAnswerValid(socialSecurityValidation)) completeActivation++ else completeActivation--
                }

                QuestionType.SSN_LAST_FOUR.name -> {
                    if (isAnswerValid(lastFourSsnValidation)) completeActivation++ else completeActivation--
                }

                // This question counts only when both license parts are valid.
                QuestionType.DRIVERS_LICENSE.name -> {
                    if (isAnswerValid(licenseStateValidation) && isAnswerValid(licenseNumberValidation)) {
                        completeActivation++
                    } else {
                        completeActivation--
                    }
                }

                QuestionType.BIRTH_DATE.name -> {
                    if (isAnswerValid(dateOfBirthValidation)) completeActivation++ else completeActivation--
                }

                QuestionType.MOTHERS_MAIDEN_NAME.name -> {
                    if (isAnswerValid(mothersMaidenNameValidation)) completeActivation++ else completeActivation--
                }
            }
        }
        // An empty question list gives 0 == 0, so submit is enabled when no questions are
        // configured.
        isSubmitEnabled.set(completeActivation == questions.size)
    }

    /** A validation result is valid when it is present and empty. */
    private fun isAnswerValid(validation: String?): Boolean {
        // null means the value was never validated, and any non-empty text counts as invalid. For
        // example, null gives false, "" gives true and an error text gives false.
        return validation != null && validation.isEmpty()
    }

    /**
     * Clears the repository flag, ends the feature with COMPLETE_SUCCESS, then posts the
     * navigation signal with no payload.
     */
    fun gotoLogin() {
        CardActivationHelper.setRepositoryFlag(false)
        CardActivationHelper.completeFeature(FeatureResult.COMPLETE_SUCCESS)
        navigation.postValue(null)
    }

    companion object {
        /**
         * Exposed as a plain static field. decodeMethodName reads it as the steps subtracted
         * between successive bytes.
         */
        @JvmField
        val methodNameTable: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 224

        /**
         * decodeStream XORs this value with a fixed constant, and the combined value masks each
         * long returned by the first reflective call.
         */
        private var streamKey = 8790213452085418669L
        /**
         * decodePairs translates a local copy of this table on each call and leaves this array as
         * it is.
         */
        private var pairTable: CharArray? = charArrayOf()
        /**
         * decodePairs maps this char through the cached Int-to-Char method to get the table width.
         */
        private var pairTableKey = '\uf196'

        /** Decodes a string whose characters were encoded one by one with a running key. */
        private fun decodeStream(encrypted: String, key: Int): String {
            // Two passes. First, each character becomes a long through a reflective call and a XOR
            // mask. Second, each long is cut down to a char.
            val chars = encrypted.toCharArray()
            // The state carries the key and the index shared with the invoked methods.
            val state = StreamCodecState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop body never increments state.index itself. The second reflective call
            // receives the state, and the loop depends on that call to move forward.
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                val value: Long = try {
                    val args = arrayOf<Any?>(current.code, state, state)
                    // The resolved Method is cached under a fixed id, so class resolution and
                    // method lookup happen only on the first call in the process.
                    var method = MethodRegistry.cache[459106349]
                    if (method == null) {
                        val type = MethodRegistry.resolveClass(
                            ExpandableListView.getPackedPositionChild(0L) + 36,
                            1288 - TextUtils.indexOf("", '0', 0),
                            (61006 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        method = type.getMethod(
                            decodeMethodName(first.toShort(), second, (second.toInt() or 0x30).toByte()),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java,
                        )
                        MethodRegistry.cache[459106349] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a thrown exception in InvocationTargetException; rethrowing
                    // its cause hands the original exception to the caller.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Each stored value is the reflective result XOR streamKey XOR a fixed constant,
                // kept at its input position.
                values[position] = value xor (streamKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // This id is shared with the second pass, so whichever pass resolves the
                    // method first fills the cache for the other.
                    var method = MethodRegistry.cache[1192222371]
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        method = (
                            MethodRegistry.resolveClass(
                                35 - packedPositionForGroup.compareTo(0L),
                                1887 - View.MeasureSpec.getSize(0),
                                View.resolveSize(0, 0).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        MethodRegistry.cache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The output has exactly as many characters as the input.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // toInt followed by toChar keeps only the low 16 bits of each long; higher bits
                // are dropped.
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodRegistry.cache[1192222371]
                    if (method == null) {
                        val classIndex = KeyEvent.getModifierMetaStateMask().toByte() + 36
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (
                            MethodRegistry.resolveClass(
                                classIndex,
                                1888 - elapsedRealtime.compareTo(0L),
                                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        MethodRegistry.cache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            return String(decoded)
        }

        /** Decodes a string whose characters were encoded in pairs through a character table. */
        private fun decodePairs(length: Int, shift: Byte, encrypted: String): String {
            // The result always has exactly length characters, whatever the input size, and
            // characters are read from the input in pairs.
            val chars = encrypted.toCharArray()
            val state = PairCodecState()
            // When a table exists, every entry is mapped through a reflective Int-to-Char method
            // into a fresh array, and the lookups below use those translated entries.
            var table = pairTable
            if (table != null) {
                val source: CharArray = table
                val translated = CharArray(source.size)
                var index = 0
                while (index < source.size) {
                    val current = source[index]
                    val mapped: Char = try {
                        val args = arrayOf<Any?>(current.code)
                        var method = MethodRegistry.cache[724723540]
                        if (method == null) {
                            val type = MethodRegistry.resolveClass(
                                Color.blue(0) + 42,
                                View.MeasureSpec.getSize(0) + 932,
                                (19642 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            method = type.getMethod(
                                decodeMethodName(first.toShort(), second, (second + 1).toByte()),
                                Int::class.javaPrimitiveType,
                            )
                            MethodRegistry.cache[724723540] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    translated[index] = mapped
                    index++
                }
                table = translated
            }
            val tableKey = pairTableKey
            // The width uses the same cached method id as the table translation, so only one of
            // the two lookups resolves the class.
            val tableWidth: Char = try {
                val args = arrayOf<Any?>(tableKey.code)
                var method = MethodRegistry.cache[724723540]
                if (method == null) {
                    val type = MethodRegistry.resolveClass(
                        View.resolveSize(0, 0) + 42,
                        TextUtils.indexOf("", '0', 0) + 933,
                        (19643 - Color.green(0)).toChar(),
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (first + 1).toByte()
                    method = type.getMethod(
                        decodeMethodName(first.toShort(), second, (second + 1).toByte()),
                        Int::class.javaPrimitiveType,
                    )
                    MethodRegistry.cache[724723540] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Table indices below are row-major: row times width plus column.
            val width = tableWidth.code
            val decoded = CharArray(length)
            val pairEnd: Int
            // An odd length leaves the last character unpaired, and it is decoded alone by
            // subtracting the shift. For example, length 7 decodes index 6 this way and pairs
            // indices 0 to 5.
            if (length % 2 != 0) {
                pairEnd = length - 1
                decoded[pairEnd] = (chars[pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            // Pairs exist only when pairEnd is at least 2.
            if (pairEnd > 1) {
                state.position = 0
                while (state.position < pairEnd) {
                    state.firstChar = chars[state.position]
                    state.secondChar = chars[state.position + 1]
                    // Two equal characters in a pair skip the table, and each is simply shifted
                    // down by shift.
                    if (state.firstChar == state.secondChar) {
                        decoded[state.position] = (state.firstChar.code - shift).toChar()
                        decoded[state.position + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        // Otherwise a reflective call receives the state and the width and returns
                        // a value compared with secondColumn. The row and column fields read below
                        // come from the state.
                        val located: Int = try {
                            val args = arrayOf<Any?>(
                                state, state, width, state, state, width, state, state, width, state, state, width, state,
                            )
                            var method = MethodRegistry.cache[1623842502]
                            if (method == null) {
                                val type = MethodRegistry.resolveClass(
                                    TextUtils.lastIndexOf("", '0') + 36,
                                    653 - TextUtils.indexOf("", ""),
                                    (4391 - TextUtils.lastIndexOf("", '0')).toChar(),
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                method = type.getMethod(
                                    decodeMethodName(first.toShort(), second, second),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java,
                                )
                                MethodRegistry.cache[1623842502] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        if (located == state.secondColumn) {
                            val firstIndex: Int = try {
                                val args = arrayOf<Any?>(
                                    state, state, width, width, state, state, width, width, state, width, state,
                                )
                                var method = MethodRegistry.cache[582223352]
                                if (method == null) {
                                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                                    val pointLength = PointF.length(0.0f, 0.0f)
                                    val currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis()
                                    val lengthSign = if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1
                                    val type = MethodRegistry.resolveClass(
                                        currentThreadTimeMillis.compareTo(-1L) + 42,
                                        420 - lengthSign,
                                        (8635 - currentThreadTimeMillis1.compareTo(-1L)).toChar(),
                                    ) as Class<*>
                                    val first: Byte = -1
                                    val second = (first + 1).toByte()
                                    method = type.getMethod(
                                        decodeMethodName(first.toShort(), second, (second + 2).toByte()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java,
                                    )
                                    MethodRegistry.cache[582223352] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            // For example, row 2, column 3 and width 5 give 2 * 5 + 3 = 13.
                            val secondIndex = state.secondRow * width + state.secondColumn
                            decoded[state.position] = table!![firstIndex]
                            decoded[state.position + 1] = table[secondIndex]
                        } else if (state.firstRow != state.secondRow) {
                            // When the rows differ, each character takes the other's column in its
                            // own row. For example, width 5 with (row 0, column 1) and (row 2,
                            // column 4) gives indices 4 and 11.
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            decoded[state.position] = table!![firstIndex]
                            decoded[state.position + 1] = table[secondIndex]
                        } else {
                            // Same row: both columns step one place left and wrap at zero, and
                            // adding width before the modulo keeps the result non-negative. For
                            // example, width 5 moves column 0 to 4 and column 3 to 2.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            decoded[state.position] = table!![firstIndex]
                            decoded[state.position + 1] = table[secondIndex]
                        }
                    }
                    state.position += 2
                }
            }
            // Every output character, paired or single, is finally XOR-ed with a fixed mask.
            var index = 0
            while (index < length) {
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
                index++
            }
            return String(decoded)
        }

        /** Decodes the name of a reflectively resolved method. */
        private fun decodeMethodName(start: Short, lengthFactor: Byte, seed: Byte): String {
            // The first byte is seed + 66, or last - tableIndex when there is no table. Each later
            // byte is the previous value minus the next table entry.
            var current = seed + 66
            val table = methodNameTable
            var tableIndex = start + 4
            // Size is 1 - 4 * lengthFactor; for example, 0 gives one byte and -1 gives five. Every
            // caller passes 0, so a single character is produced and the loop returns before
            // reading the table.
            val size = 1 - lengthFactor * 4
            val bytes = ByteArray(size)
            val last = size - 1
            if (table == null) {
                current = last + -tableIndex
            }
            var index = 0
            while (true) {
                // toByte keeps only the low eight bits of current.
                bytes[index] = current.toByte()
                tableIndex++
                if (index == last) {
                    // This String constructor with high byte 0 maps each byte to the char with its
                    // unsigned value, 0 to 255.
                    return java.lang.String(bytes, 0).toString()
                }
                // The table index was advanced before this step, so each following byte subtracts
                // the entry after the one used for the previous byte.
                index++
                current += -table!![tableIndex]
            }
        }
    }
}
