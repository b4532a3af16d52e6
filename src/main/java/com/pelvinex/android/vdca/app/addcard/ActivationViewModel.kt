/*
 * Runs a card activation flow: a request first publishes an analytics tap event, then either
 * validates the code straight away when a client id is registered, or first runs a device login.
 * Each backend call returns a LiveData of Resource that is attached to one shared
 * MediatorLiveData, and each handler removes its own source before acting, so only the first value
 * delivered per request is processed. A successful code check feeds a string taken from the
 * response into an OAuth details request, whose success stores tokens and emits a CompleteScreen
 * navigation carrying the service types. Errors go to the error LiveData and
 * handleErrorInResponse. Companion helpers build log messages, keys and tags at run time into a
 * one-element out array, looking up helper methods by reflection and caching them.
 */
package com.pelvinex.android.vdca.app.addcard

import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.vdca.app.analytics.CardDetails2 as CardDetails
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.model5.QuestionList
import com.pelvinex.android.vdca.app.validation5.ServiceType
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.activation.ActivationRemoteRepository
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.signin.LegacySignIn
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.CompleteScreen
import com.pelvinex.android.vdca.base.Destination2 as NavigationCommand
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.di.repository.DigitalIssuanceRepositoryImpl
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.io.Serializable
import java.lang.reflect.Method
import javax.inject.Inject

/**
 * setDetails must run before requestActivation, because publishContinueEvent reads both lateinit
 * fields and Kotlin throws UninitializedPropertyAccessException on a read before assignment.
 */
class ActivationViewModel @Inject constructor(
        private val activationRepository: DigitalIssuanceRepositoryImpl,
        private val localStorage: UserSessionManager,
        private val remoteRepository: ActivationRemoteRepository,
        private val oauthRepository: LegacySignIn,
        private val dataSource: ResourceProvider) : PaymentErrorViewModel() {

    lateinit var userDetails: FlowName
    lateinit var activationDetails: ScreenName
    /**
     * Each source is kept in a field so its handler can pass the exact same LiveData instance to
     * removeSource; a new request overwrites the field, so only the latest source of each kind can
     * be removed by name.
     */
    private lateinit var activationSource: LiveData<Resource<TokenResponse>>
    private lateinit var oauthSource: LiveData<Resource<AuthTokenResponse>>
    private lateinit var activationCodeSource: LiveData<Resource<QuestionList>>
    private val logTag = ""

    /**
     * MediatorLiveData only observes its sources while it has an active observer, so none of the
     * handlers below run unless the UI observes sourceMediatorLiveData; its Unit value carries no
     * data.
     */
    private val sourceMediator = MediatorLiveData<Unit>()
    /**
     * The lazy delegate returns the same instance as the private field, so observers of this
     * property see the sources added below.
     */
    val sourceMediatorLiveData: MediatorLiveData<Unit> by lazy { sourceMediator }

    private val loadingLiveData = SingleLiveEvent<Boolean>()
    val loadingState: LiveData<Boolean> by lazy { loadingLiveData }

    /**
     * Receives getErrorMessage() when validating the activation code or fetching OAuth details
     * ends with ERROR status.
     */
    private val errorLiveData = SingleLiveEvent<String>()
    val errorLiveData2: SingleLiveEvent<String> by lazy { errorLiveData }

    /**
     * Receives a CompleteScreen carrying the service-type Bundle once the OAuth details have been
     * stored.
     */
    private val navigationLiveData = SingleLiveEvent<NavigationCommand>()
    val navigationLiveData2: SingleLiveEvent<NavigationCommand> by lazy { navigationLiveData }

    /**
     * Despite the name, processOauthDetailsResponse does not write here; handleUserDetailsResponse
     * posts the device-login access token, or null when the response has no data.
     */
    private val userIdLiveData = SingleLiveEvent<String>()
    val userIdLiveData2: SingleLiveEvent<String> by lazy { userIdLiveData }


    /**
     * Stores the screen and flow values that publishContinueEvent later sends with every
     * activation request.
     */
    fun setDetails(details: ScreenName, userDetails: FlowName) {
        this.activationDetails = details
        this.userDetails = userDetails
    }

    /**
     * The analytics event is sent before any branching, so it fires even if the request later
     * fails. The registered client id is passed on as the countryCode argument of
     * activateWithCode. When no id is registered, the device-login path ends by posting to
     * userIdLiveData and does not validate the code itself.
     */
    fun requestActivation(activationCode: String) {
        publishContinueEvent(activationDetails, userDetails)
        val clientId = CryptoClientRegistry.clientId
        if (clientId != null) {
            activateWithCode(activationCode, clientId)
        } else
            requestOauthDetails()
    }

    /**
     * Starts the device login. The primary-button loading flag set here is cleared in
     * handleUserDetailsResponse when the first value arrives.
     */
    private fun requestOauthDetails() {
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val message = arrayOfNulls<Any>(1)
        // The warning text is built at run time by decodeString into message[0], then interned
        // before logging.
        decodeString("", Color.alpha(0).toChar(),
                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1251435937,
                "\u0000\u0000\u0000\u0000", "", message)
        DebugLog.printWarning(logTag, (message[0] as String).intern())
        showPrimaryButtonLoadingLiveData.setValue(
                true
        )
        // The LiveData from requestDeviceLogin is stored in activationSource, which
        // handleUserDetailsResponse removes again.
        activationSource = oauthRepository.requestDeviceLogin()
        sourceMediator.addSource(
                activationSource
        ) { value: Resource<TokenResponse> ->
            handleUserDetailsResponse(value)
        }
    }

    /**
     * The two resource strings are joined with a newline and the result is used as a format
     * pattern, with customer_support as its single argument. Under java.util.Formatter rules an
     * argument with no matching specifier is ignored, and a pattern needing more than one argument
     * throws MissingFormatArgumentException.
     */
    fun getErrorMessage(): String {
        val string =
                dataSource.getString(R.string.error_having_trouble) + "\n" + dataSource.getString(R.string.error_contact_us)
        return String.format(
                string,
                dataSource.getString(R.string.customer_support)
        )
    }

    /**
     * The stored userGuid picks the branch: null or empty means the new-user endpoint and
     * isNewUserFlow true, anything else means the existing-user endpoint and false. For example, a
     * userGuid of "abc" validates through validateExistingUserActivationCode.
     */
    fun activateWithCode(activationCode: String, countryCode: String) {
        showPrimaryButtonLoadingLiveData.setValue(
                true
        )
        val userGuid = localStorage.getOauthDetails().userGuid
        // The try covers only creating the request and attaching it. Exceptions thrown later
        // inside processActivationCodeResponse, when the observer fires, are not caught here.
        try {
            if (userGuid.isNullOrEmpty()) {
                activationCodeSource = activationRepository.validateNewUserActivationCode(
                        activationCode,
                        countryCode
                )
                sourceMediator.addSource(
                        activationCodeSource
                ) { value: Resource<QuestionList> ->
                    processActivationCodeResponse(
                            value,
                            countryCode,
                            true
                    )
                }
            } else {
                activationCodeSource = activationRepository.validateExistingUserActivationCode(
                        activationCode,
                        countryCode
                )
                sourceMediator.addSource(
                        activationCodeSource
                ) { value: Resource<QuestionList> ->
                    processActivationCodeResponse(
                            value,
                            countryCode,
                            false
                    )
                }
            }
        } catch (e: Exception) {
            val message = arrayOfNulls<Any>(1)
            // The log text for the failure is produced by decodeBlocks into message[0] before
            // being logged together with the exception.
            decodeBlocks(intArrayOf(), (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 32, message)
            DebugLog.printErrorWithThrowable(logTag, (message[0] as String).intern(), e)
            // No response will arrive after the exception, so the loading flag is cleared here
            // rather than in the handler.
            showPrimaryButtonLoadingLiveData.setValue(
                    false
            )
            showTechnicalError()
        }
    }

    /**
     * Sends the technical_error_message string to dialogErrorLiveData; used when a request cannot
     * start or a device-login response fails validation.
     */
    private fun showTechnicalError() {
        dialogErrorLiveData.setValue(
                dataSource.getString(R.string.technical_error_message)
        )
    }

    private fun handleUserDetailsResponse(userDetailsResponse: Resource<TokenResponse>) {
        // Removing the source before anything else means later emissions from the same LiveData
        // are ignored, whatever their status.
        sourceMediator.removeSource(activationSource)
        showPrimaryButtonLoadingLiveData.setValue(
                false
        )
        // An ERROR status is logged and handed to handleErrorInResponse without the
        // technical-error dialog; a response that is not ERROR but fails
        // validateDeviceLoginResponse gets the dialog instead.
        if (userDetailsResponse.status == Resource.Status.ERROR) {
            val message = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), View.getDefaultSize(0, 0) + 54, message)
            DebugLog.printError(
                    logTag, (message[0] as String).intern()
            )
            handleErrorInResponse(userDetailsResponse.error)
            return
        }
        if (!oauthRepository.validateDeviceLoginResponse(
                        userDetailsResponse
                )
        ) {
            val length = PointF.length(0.0f, 0.0f)
            val message = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), 60 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1), message)
            DebugLog.printInfo(
                    logTag, (message[0] as String).intern()
            )
            showTechnicalError()
            return
        }
        val successMessage = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), 52 - MotionEvent.axisFromString(""), successMessage)
        DebugLog.printWarning(logTag, (successMessage[0] as String).intern())
        // With data present, the expiry is reported to onTokenEvent together with a tag built at
        // run time; without data, that step is skipped and null is posted below.
        val responseData = userDetailsResponse.data
        if (responseData != null) {
            val expiresIn = responseData.expiresIn
            val tokenTag = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), 38 - ExpandableListView.getPackedPositionChild(0L), tokenTag)
            localStorage.onTokenEvent(
                    expiresIn, (tokenTag[0] as String).intern()
            )
        }
        userIdLiveData.value = if (responseData != null) responseData.accessToken else
            null
    }

    /**
     * isNewUserFlow records which validation endpoint produced this response and decides how the
     * OAuth details are stored later.
     */
    private fun processActivationCodeResponse(
            response: Resource<QuestionList>,
            countryCode: String,
            isNewUserFlow: Boolean
    ) {
        // Same one-shot pattern as handleUserDetailsResponse: the validation source is detached
        // before the result is inspected.
        sourceMediator.removeSource(
                activationCodeSource
        )
        showPrimaryButtonLoadingLiveData.setValue(
                false
        )
        DebugLog.printInfo(
                logTag,
                "processActivationCodeResponseData :: ActivationCode response resource:: $response"
        )
        val responseData = response.data
        // Both SUCCESS status and non-null data are required. Any other status, such as SUCCESS
        // with null data, only detaches the source and clears the loading flag.
        if (Resource.Status.SUCCESS == response.status && responseData != null) {
            val fieldKey = arrayOfNulls<Any>(1)
            // The key passed to requireValue is built at run time; the string it returns is sent
            // as the code argument of fetchOauthDetails.
            decodeString("", (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                    AndroidCharacter.getMirror('0').code + 274814237,
                    "\u0000\u0000\u0000\u0000", "", fieldKey)
            val stringField =
                    response.requireValue((fieldKey[0] as String).intern())
            forwardUserDetailsResponse(stringField, responseData.serviceTypes, countryCode, isNewUserFlow)
        } else if (Resource.Status.ERROR == response.status) {
            val localizedMessage = response.error?.localizedMessage
            DebugLog.printWarning(
                    logTag,
                    "processActivationCodeResponseData :: Failed to validate Activation Code :: $localizedMessage"
            )
            errorLiveData.setValue(getErrorMessage())
            handleErrorInResponse(response.error)
        }
    }

    /**
     * Second network step of the flow: the loading flag is raised again because
     * processActivationCodeResponse has just cleared it.
     */
    private fun forwardUserDetailsResponse(
            code: String,
            serviceTypes: Array<ServiceType>,
            countryCode: String,
            isNewUserFlow: Boolean
    ) {
        showPrimaryButtonLoadingLiveData.setValue(
                true
        )
        try {
            // serviceTypes and isNewUserFlow are captured by the observer lambda, so they reach
            // processOauthDetailsResponse without being stored on the ViewModel.
            oauthSource = remoteRepository.fetchOauthDetails(code, countryCode)
            sourceMediator.addSource(
                    oauthSource
            ) { value: Resource<AuthTokenResponse> ->
                processOauthDetailsResponse(
                        value,
                        serviceTypes,
                        isNewUserFlow
                )
            }
        } catch (e: Exception) {
            val message = arrayOfNulls<Any>(1)
            // The failure log text comes from decodeBlocks; as in activateWithCode, the flag is
            // cleared and the technical-error dialog shown because no response will follow.
            decodeBlocks(intArrayOf(), 32 - TextUtils.getOffsetBefore("", 0), message)
            DebugLog.printErrorWithThrowable(logTag, (message[0] as String).intern(), e)
            showPrimaryButtonLoadingLiveData.setValue(
                    false
            )
            showTechnicalError()
        }
    }

    /**
     * Final step of the code-validation path: it stores the OAuth result, reports the token expiry
     * and emits navigation.
     */
    private fun processOauthDetailsResponse(
            response: Resource<AuthTokenResponse>,
            serviceTypes: Array<ServiceType>,
            isNewUserFlow: Boolean
    ) {
        sourceMediator.removeSource(oauthSource)
        showPrimaryButtonLoadingLiveData.setValue(
                false
        )
        DebugLog.printInfo(
                logTag,
                "processOauthDetailsResponseData :: ActivationCode response resource:: $response"
        )
        val responseData = response.data
        if (Resource.Status.SUCCESS == response.status && responseData != null) {
            DebugLog.printWarning(
                    logTag,
                    "isNewUserFlow: $isNewUserFlow"
            )
            // Existing users get the whole response stored through storeOauthDetails. New users
            // only get resolveUserId() written into the userGuid of the object getOauthDetails
            // returns, which is then read back for the log.
            if (!isNewUserFlow) run {
                localStorage.storeOauthDetails(
                        responseData
                )
            } else {
                run {
                    DebugLog.printWarning(
                            logTag,
                            "setting user GUID in getOAuthDetails to " + responseData.resolveUserId()
                    )
                    localStorage.getOauthDetails().userGuid = responseData.resolveUserId()
                    DebugLog.printWarning(
                            logTag,
                            "getting user GUID from getOAuthDetails " + localStorage.getOauthDetails()
                                    .userGuid
                    )
                }
            }
            // The Bundle carries the service types under a key built at run time. The cast to
            // Serializable holds because a Kotlin Array is a Java array, and every Java array
            // implements Serializable.
            val bundle = Bundle()
            val bundleKey = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), 26 - Color.green(0), bundleKey)
            bundle.putSerializable(
                    (bundleKey[0] as String).intern(),
                    serviceTypes as Serializable
            )
            // Tokens are stored in both new and existing-user flows, after the branch above.
            localStorage.storeAuthTokens(
                    responseData
            )
            val expiresIn = responseData.expiresIn
            // The tag for onTokenEvent is produced by decodeBlocks, as in
            // handleUserDetailsResponse.
            val tokenTag = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), Process.getGidForName("") + 38, tokenTag)
            localStorage.onTokenEvent(
                    expiresIn, (tokenTag[0] as String).intern()
            )
            // The return keeps the success path from falling into the ERROR check below.
            navigationLiveData.value = CompleteScreen(bundle)
            return
        }
        // A status that is neither SUCCESS-with-data nor ERROR emits nothing; only the loading
        // flag has been cleared.
        if (Resource.Status.ERROR == response.status) {
            val localizedMessage = response.error?.localizedMessage
            DebugLog.printWarning(
                    logTag,
                    "processScopedOauthDetailsResponseData :: Failed to validate Activation Code :: $localizedMessage"
            )
            handleErrorInResponse(response.error)
            errorLiveData.setValue(getErrorMessage())
            return
        }
    }

    /**
     * The parameter names do not match their types: selectedCard is the ScreenName and
     * selectedEntryMode the FlowName. Both go into a CardDetails with action CONTINUE, sent as a
     * ButtonTapEvent through the SessionManager singleton.
     */
    fun publishContinueEvent(selectedCard: ScreenName, selectedEntryMode: FlowName) {
        val cardDetails = CardDetails.Builder()
                .setActionType(ActionType.CONTINUE)
                .setScreenName(selectedCard)
                .setFlowName(selectedEntryMode)
                .build()
        SessionManager.instance.dispatchEvent(ButtonTapEvent(cardDetails))
    }

    /**
     * State here is static and shared by every ViewModel instance and every call of the helpers
     * below.
     */
    companion object {
        // Tables used by the runtime string decoders below.
        @JvmField
        val decodeBytes: ByteArray? = byteArrayOf()
        @JvmField
        val decodeByteKey: Int = 154
        /**
         * These masks are combined with fixed constants in decodeString. keyTable is the source of
         * round keys in decodeBlocks.
         */
        private var cipherMask = 5467871839742809528L
        private var intMask = -488006440
        private var charMask = '\u55b8'
        private var keyTable: IntArray? = intArrayOf()

        // Decodes an obfuscated string into out[0]; helper methods are resolved through ReflectionCache.
        private fun decodeString(key: String?, mask: Char, offset: Int, seed: String?, data: String?, out: Array<Any?>) {
            // key, seed and data are force-unwrapped, so a null for any of them throws
            // NullPointerException. keyCopy[0] and seedCopy[2] also require a key of at least one
            // char and a seed of at least three.
            val dataChars = data?.toCharArray()
            val seedChars = seed?.toCharArray()
            val keyChars = key?.toCharArray()
            val state = DecodeState7()
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            val seedLength = seedChars!!.size
            val seedCopy = CharArray(seedLength)
            // The copies are rewritten inside the loop, so each decoded char depends on the chars
            // decoded before it.
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            seedCopy[2] = (seedCopy[2].code + offset.toChar().code).toChar()
            val dataLength = dataChars!!.size
            val decoded = CharArray(dataLength)
            // state is passed to every reflective helper, and the loop advances state.index itself
            // at the end of each pass.
            state.index = 0
            while (state.index < dataLength) {
                val blockIndex: Int
                try {
                    val args = arrayOf<Any?>(state)
                    // Each helper Method is looked up once, stored in ReflectionCache.cache under
                    // a fixed int key, and reused on later calls and iterations.
                    var method = ReflectionCache.cache[604072804]
                    if (method == null) {
                        // loadClass returns the class whose static method is looked up by the name
                        // decodeName builds; getMethod needs a public method with exactly the
                        // listed parameter types.
                        val type = ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 36,
                                539 - ExpandableListView.getPackedPositionChild(0L),
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar()) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toShort(), (second - 1).toByte().toShort(), name)
                        method = type.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.cache[604072804] = method
                    }
                    // The null receiver works only because the target is static; the Int result is
                    // used below as an index into seedCopy.
                    blockIndex = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // the cause is rethrown to surface the helper's own exception. A failure with
                    // no cause, such as a failed lookup, is rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val swapIndex: Int
                try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.cache[-848850641]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                ExpandableListView.getPackedPositionChild(0L) + 1853,
                                ((Process.getThreadPriority(0) + 20) shr 6).toChar()) as Class<*>)
                                .getMethod("", Any::class.java)
                        ReflectionCache.cache[-848850641] = method
                    }
                    // swapIndex chooses which slot of keyCopy and seedCopy is rewritten in this
                    // iteration.
                    swapIndex = (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The key is cycled with period four: at state.index 5 the char at keyCopy[1] is
                // used. The key must therefore be longer than the largest index reached, which is
                // at most 3.
                val keyProduct = keyCopy[state.index % 4].code * 32718
                val seedChar = seedCopy[blockIndex]
                try {
                    val args = arrayOf<Any?>(state, keyProduct, seedChar.code)
                    var method = ReflectionCache.cache[615826438]
                    if (method == null) {
                        val type = ReflectionCache.loadClass((Process.myPid() shr 22) + 35,
                                1009 - Color.green(0), (TextUtils.indexOf("", '0', 0) + 1).toChar()) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toShort(), second.toShort(), name)
                        method = type.getMethod(name[0] as String, Any::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[615826438] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val swapProduct = keyCopy[swapIndex].code * 32718
                val blockChar = seedCopy[blockIndex]
                val mixedChar: Char
                try {
                    val args = arrayOf<Any?>(swapProduct, blockChar.code)
                    var method = ReflectionCache.cache[-180882360]
                    if (method == null) {
                        method = (ReflectionCache.loadClass((Process.myPid() shr 22) + 34,
                                69 - View.combineMeasuredStates(0, 0),
                                (KeyEvent.keyCodeFromString("") + 54458).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-180882360] = method
                    }
                    // The helper result must be a boxed Char, or the cast throws
                    // ClassCastException.
                    mixedChar = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Both write-backs must come before the XOR below, because keyCopy[swapIndex] is
                // read again right after being replaced by state.current.
                seedCopy[swapIndex] = mixedChar
                keyCopy[swapIndex] = state.current
                val position = state.index
                // The data char is XORed with the updated key char and three masks, each combined
                // with the same constant. Only the low 16 bits survive the final toChar.
                val mixed = (dataChars[state.index].code xor keyCopy[swapIndex].code).toLong() xor
                        (cipherMask xor 0x4be1c877dd3b55b8L)
                decoded[position] = ((intMask.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (charMask.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // The result has exactly as many chars as data; callers cast out[0] to String and
            // intern it.
            out[0] = String(decoded)
        }

        // Decodes a block-enciphered string of the given length into out[0].
        private fun decodeBlocks(data: IntArray, length: Int, out: Array<Any?>) {
            // BlockCipher carries index and the left and right halves, and is passed by reference
            // to the reflective round and step helpers.
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Each pair of Ints at cipher.index and cipher.index + 1 yields four chars at
            // cipher.index * 2 through + 3. If the index advances by two per block, data of size 4
            // fills chars 0–3 and then 4–7 of the 8-char buffer.
            val decoded = CharArray(data.size * 2)
            // keyTable is sent through the cached helper here, but only the size of the result is
            // used, as keyCount; the round keys come from the second pass below.
            var keys = keyTable
            if (keys != null) {
                val keyCount = keys.size
                val transformed = IntArray(keyCount)
                for (i in 0 until keyCount) {
                    val key = keys[i]
                    val transformedKey: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(36 - KeyEvent.getDeadChar(0, 0),
                                    1533 - MotionEvent.axisFromString(""),
                                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = (first + 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first, second.toShort(), (second - 5).toByte().toShort(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-880962513] = method
                        }
                        transformedKey = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[i] = transformedKey
                }
                keys = transformed
            }
            // The !! throws NullPointerException when keyTable is null.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            // A second pass over keyTable runs the same cached helper key by key, and its output
            // becomes the working round keys.
            var sourceKeys = keyTable
            if (sourceKeys != null) {
                val sourceCount = sourceKeys.size
                val transformed = IntArray(sourceCount)
                var i = 0
                while (i < sourceCount) {
                    val key = sourceKeys[i]
                    val transformedKey: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val classIndex = -16777180 - Color.rgb(0, 0, 0)
                            val classOffset = 1534 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val type = ReflectionCache.loadClass(classIndex, classOffset,
                                    (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = (first + 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first, second.toShort(), (second - 5).toByte().toShort(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-880962513] = method
                        }
                        transformedKey = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[i] = transformedKey
                    i++
                }
                sourceKeys = transformed
            }
            // The round loop reads roundKeys[0..15] and the final step reads [16] and [17], so at
            // least 18 keys are needed or an ArrayIndexOutOfBoundsException follows.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
            cipher.index = 0
            // cipher.index is not changed in this loop body; the loop moves on only through the
            // reflective call at the end of each block, which receives cipher. An odd data size
            // makes data[cipher.index + 1] fail on the last block.
            while (cipher.index < data.size) {
                // Each Int is split into a high and a low 16-bit char, then the pairs are rejoined
                // into 32-bit halves, so left equals data[index] and right equals data[index + 1].
                block[0] = (data[cipher.index] shr 16).toChar()
                block[1] = data[cipher.index].toChar()
                block[2] = (data[cipher.index + 1] shr 16).toChar()
                block[3] = data[cipher.index + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // reorderKeys runs before and again after each block, so every block starts from
                // the key order the previous block left.
                BlockCipher.reorderKeys(roundKeys)
                var round = 0
                // Sixteen Feistel-style rounds: left is XORed with the round key and mixed, the
                // helper folds in the other half, then the halves move over, with right becoming
                // the helper's result.
                while (round < 16) {
                    cipher.left = cipher.left xor roundKeys[round]
                    val mixedLeft = BlockCipher.roundValue(cipher.left)
                    val roundResult: Int
                    try {
                        val args = arrayOf<Any?>(cipher, mixedLeft, cipher, cipher)
                        var method = ReflectionCache.cache[1896977270]
                        if (method == null) {
                            val classIndex = TextUtils.getOffsetAfter("", 0) + 35
                            val classOffset = 1009 - ExpandableListView.getPackedPositionType(0L)
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val type = ReflectionCache.loadClass(classIndex, classOffset,
                                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()) as Class<*>
                            val first: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first, (first.toInt() or 9).toByte().toShort(), first.toShort(), name)
                            method = type.getMethod(name[0] as String, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.cache[1896977270] = method
                        }
                        roundResult = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    cipher.left = cipher.right
                    cipher.right = roundResult
                    round++
                }
                // The halves are swapped back after the last round, then whitened with keys 16 and
                // 17 before being split into four chars.
                val swapped = cipher.left
                cipher.left = cipher.right
                cipher.right = swapped
                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]
                val left = cipher.left
                val right = cipher.right
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reorderKeys(roundKeys)
                decoded[cipher.index * 2] = block[0]
                decoded[cipher.index * 2 + 1] = block[1]
                decoded[cipher.index * 2 + 2] = block[2]
                decoded[cipher.index * 2 + 3] = block[3]
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.cache[-2086988084]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(35 - View.MeasureSpec.getSize(0),
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 1219,
                                (17292 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()) as Class<*>
                        val first: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, (first.toInt() or 0xe).toByte().toShort(), first.toShort(), name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[-2086988084] = method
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
            // length must not exceed data.size * 2, or the String constructor throws
            // StringIndexOutOfBoundsException; chars past length are dropped.
            out[0] = String(decoded, 0, length)
        }

        // Builds the reflective helper method name into out[0].
        private fun decodeName(first: Byte, start: Short, offset: Short, out: Array<Any?>) {
            // With first 0, as in every call here, length is 1, so the loop stores one byte, start
            // + 97, and returns before reading decodeBytes.
            val length = 1 - first * 3
            var value = start + 97
            val bytes = decodeBytes
            var position = 4 - offset * 3
            val result = ByteArray(length)
            val index: Int
            // For a null table, value and position are recomputed. A length of 1 still returns
            // before any table read, but a longer name would throw NullPointerException at
            // bytes!!.
            if (bytes == null) {
                value = -length + position
                position++
                index = 0
            } else {
                index = 0
            }
            var current = index
            while (true) {
                val next = current + 1
                result[current] = value.toByte()
                if (next == length) {
                    // This java.lang.String constructor takes a high byte, here 0, so each byte
                    // value from 0 to 255 becomes the char with that code.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                // Every byte after the first equals the previous value minus the next entry in
                // decodeBytes, read from position onward.
                val step = bytes!![position]
                position++
                current = next
                value = -step + value
            }
        }
    }
}
