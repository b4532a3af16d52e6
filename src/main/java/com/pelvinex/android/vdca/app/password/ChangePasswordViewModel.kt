/*
 * Drives a change-password screen by chaining three asynchronous repository calls through one
 * MediatorLiveData that the screen observes. submitPasswordChange starts the chain. A successful
 * password change clears the SDK session and fetches a new token. That token is used to fetch and
 * store an auth token. Only then does successLiveData fire; error branches hide the button spinner
 * and route the error to handlers not declared in this class. Literal keys, charsets and log texts
 * are produced at runtime by the companion's decode helpers, which resolve their worker methods by
 * reflection and cache them in ReflectionCache.methods.
 */
package com.pelvinex.android.vdca.app.password

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.vdca.app.activation.ActivationRemoteRepository
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.cipher.CharDecoderState
import com.pelvinex.android.vdca.app.cipher.LongDecoderState
import com.pelvinex.android.vdca.app.credentials.CredentialsService
import com.pelvinex.android.vdca.app.error.ErrorType
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.logging.Base64Codec
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.signin.LegacySignIn
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.util.Locale
import javax.inject.Inject

/**
 * Each handler below first removes the source it was registered on, so only the first value each
 * repository LiveData emits is acted on. showPrimaryButtonLoadingLiveData, handleErrorInResponse
 * and handleErrorInResponseWithContextPrefix are not declared here and come from
 * PaymentErrorViewModel.
 */
class ChangePasswordViewModel @Inject constructor(
        private val navigator: UserSessionManager,
        private val passwordRepository: CredentialsService,
        private val sessionRepository: LegacySignIn,
        private var profileRepository: ActivationRemoteRepository,
        private val resourceProvider: ResourceProvider) : PaymentErrorViewModel() {
    /**
     * Set only on the SUCCESS branch of handlePasswordResult, before notifyProfileAndSession runs,
     * so it is initialised by the time handleSessionResult reads it.
     */
    lateinit var userId: String
    /**
     * Passed as the first argument to every LogUtil call in this class.
     */
    private val sessionKey: String = ""
    /**
     * Single-shot event set to true only by notifySuccess, after the auth token step succeeds.
     */
    private val successLiveData = SingleLiveEvent<Boolean>()
    /**
     * Assigned in getProfile just before it is added to resultMediator, so handleProfileResult
     * removes the same instance.
     */
    private lateinit var profileResult: LiveData<Resource<AuthTokenResponse>>
    /**
     * Assigned in notifyProfileAndSession just before addSource, so handleSessionResult can remove
     * exactly that source.
     */
    private lateinit var sessionResult: LiveData<Resource<TokenResponse>>
    /**
     * Starts as an empty MutableLiveData so the property is never uninitialised; each
     * submitPasswordChange call replaces it.
     */
    private var passwordResult: LiveData<Resource<Unit>> = MutableLiveData()

    /**
     * Every repository result flows through this mediator. MediatorLiveData only observes its
     * sources while it has an active observer, so the screen must observe getResultMediator() for
     * any handler to run.
     */
    private val resultMediator = MediatorLiveData<Unit>()

    companion object {
        @JvmField
        var payloadBytes: ByteArray? = byteArrayOf()
        @JvmField
        val payloadOffset = 94

        private var keyB: Long = -469281513522108092L
        private var charTable = charArrayOf()
        private var keyA: Long = 2786714716866642230L

        // Decodes an encoded string; the result is stored in out[0].
        private fun decodeString(encoded: String?, seed: Int, out: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val state = CharDecoderState()
            val buffer = CharDecoderState.prepare(keyB xor 0xa4845e707fd12647UL.toLong(), chars, seed)
            state.index = 4
            while (state.index < buffer.size) {
                state.outIndex = state.index - 4
                val target = state.index
                // index % 4 cycles over slots 0..3, so the prefix acts as a repeating
                // four-character key; for example, index 6 is mixed with slot 2.
                val mixed = (buffer[state.index].code xor buffer[state.index % 4].code).toLong()
                val position = state.outIndex.toLong()
                val key = keyB
                val decoded: Char = try {
                    val args = arrayOf<Any?>(mixed, position, key)
                    // The method is looked up once, then reused for every later call. The class
                    // comes from ReflectionCache.loadClass and the method name from
                    // decodeFromPayload.
                    var method = ReflectionCache.methods.get(95825501)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                                37 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                                1534 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                                ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                        val first: Byte = 0
                        val second = (first + 3).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeFromPayload(first, second.toInt(), (second - 3).toByte(), name)
                        method = cls.getMethod(name[0] as String, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        ReflectionCache.methods.put(95825501, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException, so the cause is rethrown when present to surface
                    // the original error.
                    throw e.cause ?: e
                }
                buffer[target] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(184394216)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                                KeyEvent.getDeadChar(0, 0) + 35,
                                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 540,
                                TextUtils.getOffsetBefore("", 0).toChar()) as Class<*>
                        val length = payloadBytes!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeFromPayload(0, length.toInt(), (length - 4).toByte(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four prefix chars; a buffer of exactly four chars yields an empty string.
            out[0] = String(buffer, 4, buffer.size - 4)
        }

        // Decodes `length` characters of the char table starting at `offset`; the result is stored in out[0].
        private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            val state = LongDecoderState()
            // Holds the mixed Longs from the first pass until the second pass narrows them; length
            // 0 yields an empty string without touching charTable.
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val target = state.index
                val encoded = charTable[offset + state.index]
                val expanded: Long = try {
                    val args = arrayOf<Any?>(encoded.code)
                    var method = ReflectionCache.methods.get(999228525)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                                34 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                                TextUtils.lastIndexOf("", '0', 0) + 1500,
                                (17037 - TextUtils.indexOf("", "")).toChar()) as Class<*>
                        val first: Byte = 0
                        val second = (first + 5).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeFromPayload(first, second.toInt(), (second - 5).toByte(), name)
                        method = cls.getMethod(name[0] as String, Integer.TYPE)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The position fed to the mixer is the zero-based output index, not offset +
                // index.
                val position = state.index.toLong()
                val seed = keyA
                val mixed: Long = try {
                    val args = arrayOf<Any?>(expanded, position, seed, key.code)
                    var method = ReflectionCache.methods.get(-527659451)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                137 - TextUtils.indexOf("", '0', 0),
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeFromPayload(first, second.toInt(), second, name)
                        method = cls.getMethod(name[0] as String, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE)
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[target] = mixed
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                                -16777181 - Color.rgb(0, 0, 0),
                                1865 - AndroidCharacter.getMirror('0').code,
                                (53294 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each mixed value.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                                35 - TextUtils.getOffsetBefore("", 0),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 1817,
                                (TextUtils.indexOf("", '0', 0, 0) + 53295).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        // Builds a short name from the payload bytes; the result is stored in out[0].
        @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun decodeFromPayload(first: Byte, second: Int, third: Byte, out: Array<Any?>) {
            val source = payloadBytes
            val size = 1 - first * 2
            var value = 122 - second
            var position = 4 - third * 3
            val bytes = ByteArray(size)
            var index = -1
            val last = size - 1
            // With a null payload only the starting value and position change; a walk longer than
            // one byte would still dereference source below.
            if (source == null) {
                value = -last + position
                position++
                index = -1
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // The deprecated String(bytes, hibyte) constructor sets the upper byte of each
                    // char to 0, so every byte becomes one Latin-1 character.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val step = source!![position]
                position++
                value = -step + value
            }
        }
    }

    /**
     * Exposes the event read-only so only this view model can fire it.
     */
    fun getSuccessLiveData(): LiveData<Boolean> = successLiveData

    /**
     * Shows the button spinner before the request. The spinner is cleared only by an ERROR branch
     * or notifySuccess.
     */
    fun submitPasswordChange(currentPassword: String, newPassword: String, confirmNewPassword: String) {
        showPrimaryButtonLoadingLiveData.value = true
        passwordResult = passwordRepository.changePassword(currentPassword, newPassword, confirmNewPassword)
        resultMediator.addSource(passwordResult) {
            handlePasswordResult(it)
        }
    }

    private fun handlePasswordResult(result: Resource<Unit>) {
        // Detached first so any later emission from the same LiveData cannot start the chain a
        // second time.
        resultMediator.removeSource(passwordResult)
        when (result.status) {
            Resource.Status.SUCCESS -> {
                val userIdKey = arrayOfNulls<Any>(1)
                decodeString("", SystemClock.elapsedRealtime().compareTo(0L), userIdKey)
                // requireValue reads the user id from the result under a runtime-decoded key; the
                // id is reused later for the auth token request.
                userId = result.requireValue((userIdKey[0] as String).intern())
                notifyProfileAndSession()
            }
            Resource.Status.ERROR -> {
                showPrimaryButtonLoadingLiveData.value = false
                val errorKey = arrayOfNulls<Any>(1)
                // Decodes the key of the field carrying the raw error text.
                decodeString("", -TextUtils.lastIndexOf("", '0', 0, 0), errorKey)
                val rawError = result.findValue((errorKey[0] as String).intern())
                var encodedPayload: String? = null
                if (rawError != null) {
                    val separator = arrayOfNulls<Any>(1)
                    decodeChars((3003 - MotionEvent.axisFromString("")).toChar(),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 1,
                            ViewConfiguration.getJumpTapTimeout() shr 16, separator)
                    // split always returns at least one element, so parts[0] exists even when the
                    // separator is absent. It is then the whole error text.
                    val parts = rawError.split((separator[0] as String).intern())
                    encodedPayload = parts[0]
                }
                var decodedErrorResponse: String? = null
                if (encodedPayload != null) {
                    // A null from the Base64 decode leaves decodedErrorResponse null, so the
                    // generic error path below is taken.
                    val decodedPayload = Base64Codec.decode(encodedPayload)
                    if (decodedPayload != null) {
                        val charsetName = arrayOfNulls<Any>(1)
                        decodeChars((35383 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                                5 - KeyEvent.normalizeMetaState(0),
                                1 - (ViewConfiguration.getTapTimeout() shr 16), charsetName)
                        // The charset name is decoded at runtime; Charset.forName throws if the
                        // name is not supported.
                        val preferredEncoding = Charset.forName((charsetName[0] as String).intern())
                        decodedErrorResponse = String(decodedPayload, preferredEncoding)
                    }
                }
                val jsonObject = GsonUtils.fromJsonClass(decodedErrorResponse, JsonObject::class.java)
                var errorValue: String? = null
                if (jsonObject != null) {
                    val fieldName = arrayOfNulls<Any>(1)
                    decodeString("", 1 - View.resolveSize(0, 0), fieldName)
                    val jsonElement = jsonObject.get((fieldName[0] as String).intern())
                    if (jsonElement != null) {
                        errorValue = jsonElement.asString
                    }
                }
                // Stays false whenever any step above yields null (missing field, bad Base64, no
                // JSON, no field), which sends the error to the generic handler.
                var oldPasswordInvalid = false
                if (errorValue != null) {
                    // Locale.ROOT keeps lowercasing independent of the device locale, so the
                    // suffix check below behaves the same on every device.
                    val status = errorValue.lowercase(Locale.ROOT)
                    val expectedSuffix = arrayOfNulls<Any>(1)
                    decodeChars(Color.red(0).toChar(),
                            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 13,
                            ExpandableListView.getPackedPositionChild(0L) + 7, expectedSuffix)
                    val errorTypeShouldBe = (expectedSuffix[0] as String).intern().lowercase(Locale.ROOT)
                    // Both sides are lowercased, so the match ignores case; only the end of the
                    // error value is compared.
                    oldPasswordInvalid = status.endsWith(errorTypeShouldBe)
                }
                if (!oldPasswordInvalid) {
                    handleErrorInResponseWithContextPrefix(result.error, ErrorType.changePassword.toString())
                    return
                }
                // Reached only for the old-password case; the spinner was already hidden at the
                // start of this branch.
                navigator.showError(ErrorCode.CHANGE_PASSWORD_OLD_PWD_INVALID.name)
            }
            else -> {
                val message = arrayOfNulls<Any>(1)
                decodeChars((31241 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                        51 - TextUtils.getTrimmedLength(""),
                        ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 18, message)
                HttpLogger.log((message[0] as String).intern())
            }
        }
    }

    /**
     * Logs, clears the VisaSdkManager session, then requests a new token. The session is cleared
     * before the fetch starts.
     */
    private fun notifyProfileAndSession() {
        val message = arrayOfNulls<Any>(1)
        decodeChars((TextUtils.getOffsetBefore("", 0) + 29695).toChar(),
                20 - Drawable.resolveOpacity(0, 0),
                ExpandableListView.getPackedPositionGroup(0L) + 70, message)
        LogUtil.printWarning(sessionKey, (message[0] as String).intern())
        VisaSdkManager.getInstance().clearSession()

        sessionResult = sessionRepository.fetchToken()
        resultMediator.addSource(sessionResult) {
            handleSessionResult(it)
        }
    }

    private fun handleSessionResult(result: Resource<TokenResponse>) {
        resultMediator.removeSource(sessionResult)
        // The whole result is handed to saveToken whatever its status.
        sessionRepository.saveToken(result)
        // Continues only when the result carries a non-null access token. Otherwise the chain
        // stops here with no further LiveData updates.
        result.data?.accessToken?.let { getProfile(it, userId) }
    }

    private fun getProfile(token: String, userId: String) {
        // Argument order is (userId, token), the reverse of this method's parameters.
        profileRepository.fetchAuthToken(userId, token).also { profileResult = it }
        resultMediator.addSource(profileResult) {
            handleProfileResult(it)
        }
    }

    /**
     * Only SUCCESS and ERROR act; other statuses are ignored after the source is removed.
     */
    private fun handleProfileResult(result: Resource<AuthTokenResponse>) {
        resultMediator.removeSource(profileResult)

        if (Resource.Status.SUCCESS == result.status) {
            var profileSaved = false
            result.data?.let {
                navigator.saveAuthToken(it)
                // True only if the navigator reports the token as stored after saving it; with
                // null data it stays false.
                profileSaved = navigator.isAuthTokenStored(it)
            }
            if (profileSaved) {
                val message = arrayOfNulls<Any>(1)
                decodeString("", 1 - TextUtils.indexOf("", "", 0), message)
                LogUtil.printInfo(sessionKey, (message[0] as String).intern())
            } else {
                val message = arrayOfNulls<Any>(1)
                decodeChars((View.MeasureSpec.getSize(0) + 31106).toChar(),
                        TextUtils.getOffsetBefore("", 0) + 34,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 90, message)
                LogUtil.printDebug(sessionKey, (message[0] as String).intern())
            }
            // Fires on any SUCCESS result, whether or not the token was confirmed as stored; only
            // the log line differs.
            notifySuccess()
        } else if (result.status == Resource.Status.ERROR) {
            showPrimaryButtonLoadingLiveData.value = false
            handleErrorInResponse(result.error)
        }
    }

    private fun notifySuccess() {
        // Clears the spinner before the success event so the screen never sees success while still
        // loading.
        showPrimaryButtonLoadingLiveData.value = false
        successLiveData.value = true
    }

    /**
     * The screen must observe this for the repository callbacks above to be delivered.
     */
    fun getResultMediator(): MediatorLiveData<Unit> = resultMediator

    /**
     * Only records a ButtonTapEvent with the CHANGE_PASSWORD action and the given screen name; the
     * request itself is sent by submitPasswordChange.
     */
    fun submitChangeRequest(name: ScreenName) {
        val details = CardDetails2.Builder()
        details.setActionType(ActionType.CHANGE_PASSWORD)
                .setScreenName(name)
                .build()
                .also { SessionManager.instance.track(ButtonTapEvent(it)) }
    }

    /**
     * False if either value is null, including when both are null; otherwise it is an exact,
     * case-sensitive comparison.
     */
    fun passwordsMatch(newPassword: String?, confirmNewPassword: String?) =
            newPassword != null && confirmNewPassword != null && newPassword == confirmNewPassword

    /**
     * TextUtils.isEmpty is true for null or zero length, so a whitespace-only password counts as
     * having text.
     */
    fun hasText(password: String?) = !TextUtils.isEmpty(password)
}
