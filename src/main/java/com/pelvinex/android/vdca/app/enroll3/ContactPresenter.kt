/*
 * Runs a user enrollment flow against an AuthService client and reports each outcome to a
 * StateListener. Each public entry point records the operation it starts in the shared draft's
 * pending field and then launches a coroutine that calls the client or the Submitter. Answers come
 * back either from that coroutine or from the TouchListener callbacks handed to
 * TargetResolver.createDestination. Both paths end in succeed or fail, which pick the listener
 * method for the pending operation and reset pending to NONE. Because there is a single pending
 * slot, starting a new operation replaces whichever one was waiting. Companion helpers decode
 * strings and resolve helper methods through ReflectionCache.
 */
package com.pelvinex.android.vdca.app.enroll3

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.auth4.AuthService
import com.pelvinex.android.vdca.app.auth4.LinkTarget
import com.pelvinex.android.vdca.app.auth4.TargetResolver
import com.pelvinex.android.vdca.app.auth4.TouchListener
import com.pelvinex.android.vdca.app.cipher.KeyStreamState
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.enroll3.StateOwner as Token
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.auth3.EnrollmentRequest as AuthChallengeResponse
import com.pelvinex.android.vdca.app.authconfig.AuthConfig as ClientLocale
import com.pelvinex.android.vdca.app.auth3.TermsAndConditionGuids as ContactList
import com.pelvinex.android.vdca.app.auth3.TermsGuidValue as ContactListItem
import com.pelvinex.android.vdca.app.contact2.ContactPreference as ContactPriority
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.vdca.app.auth3.Credential
import com.pelvinex.android.vdca.app.auth3.Identity as NameEntry
import com.pelvinex.android.vdca.app.auth3.UserProfile as PersonalInformation
import com.pelvinex.android.vdca.app.contact2.Contact as TokenTransformer
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.repository.Submitter
import com.pelvinex.android.vdca.app.transform.TextTransformer
import java.lang.reflect.Method
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements the aliased StateOwner and CoroutineScope; config and httpConfig are only used to
 * build client, and a null profile makes every device registration attempt end in a SystemError.
 */
class ContactPresenter(
    config: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
    private val repository: EnrollConfig,
    private val submitUseCase: Submitter,
    private val userSession: EnrollSettings,
    private val view: StateListener,
    private val contactMapper: TextTransformer?,
    private val profile: DmsDeviceInfo?
) : Token, CoroutineScope {

    /**
     * Decoders for the string constants below; their arrays and keys are fixed, and the reflected
     * methods they call are resolved once and kept in ReflectionCache.methods under numeric keys.
     */
    companion object {
        /**
         * Read by buildMethodName as the step added between name bytes; when it is null the
         * starting byte is derived from position and length instead.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Square lookup table for decodeString; each entry is passed through a reflected
         * char-mapping method before use.
         */
        private val cipherTable: CharArray = charArrayOf()
        /**
         * Passed through the same mapping method as the table; the code of the result is used as
         * the row width of the table.
         */
        private const val CIPHER_KEY = '\uf196'

        /**
         * Read by buildListenerMethodName as the amounts subtracted between name bytes, with a
         * null array changing the starting byte.
         */
        private val listenerNameBytes: ByteArray? = byteArrayOf()
        /**
         * Only its low two bits are used: 37 and 3 gives 1, which becomes the seed for the first
         * listener method name.
         */
        private const val LISTENER_NAME_SEED = 37
        private const val LISTENER_KEY = 402851391799901475L

        // Decodes an encoded string pair by pair over the cipher table
        private fun decodeString(length: Int, key: Byte, encoded: String): String {
            // Undoes a pair cipher: it maps the table, gets the row width, then turns each pair of
            // input chars into two output chars by their row and column in the table, and finally
            // XORs every char with 0x359a. Callers pass the output length separately from the
            // encoded text.
            val chars = encoded.toCharArray()
            val state = PairCipherState()
            val source = cipherTable
            val table = CharArray(source.size)
            for (tableIndex in source.indices) {
                table[tableIndex] = try {
                    // Looks up the cached char-to-char method; on the first use it loads the class
                    // through ReflectionCache.loadClass and finds a one-int method by a built
                    // name, then stores it so later table entries reuse it.
                    var method = ReflectionCache.methods[724723540]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            View.MeasureSpec.getMode(0) + 42,
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 932,
                            (19643 - TextUtils.getOffsetAfter("", 0)).toChar()
                        ) as Class<*>
                        val seed: Byte = 1
                        val size = (seed - 1).toByte()
                        method = type.getMethod(
                            buildMethodName(seed.toInt(), size.toShort(), size),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[724723540] = method
                    }
                    (method as Method).invoke(null, source[tableIndex].code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions from the invoked method; rethrowing the cause
                    // makes the caller see the method's own exception, and the wrapper itself is
                    // rethrown when it has no cause.
                    throw e.cause ?: e
                }
            }
            // Uses the same cache key as the table loop, so normally the method resolved there is
            // reused; it is resolved here only when the table is empty.
            val width = try {
                var method = ReflectionCache.methods[724723540]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 42,
                        TypedValue.complexToFloat(0).compareTo(0.0f) + 932,
                        (19643 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
                    ) as Class<*>
                    val seed: Byte = 1
                    val size = (seed - 1).toByte()
                    method = type.getMethod(
                        buildMethodName(seed.toInt(), size.toShort(), size),
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods[724723540] = method
                }
                ((method as Method).invoke(null, CIPHER_KEY.code) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val output = CharArray(length)
            val limit: Int
            // Pairs need an even count, so for an odd length such as 7 the limit becomes 6 and the
            // last char at index 6 is decoded alone by subtracting key.
            if (length % 2 == 0) {
                limit = length
            } else {
                limit = length - 1
                output[limit] = chars[limit] - key.toInt()
            }
            // With a length of 0 or 1 no pair exists and only the odd tail and the final XOR
            // apply.
            if (limit > 1) {
                state.index = 0
                while (state.index < limit) {
                    state.first = chars[state.index]
                    state.second = chars[state.index + 1]
                    // Two equal chars are not looked up in the table; each one just has key
                    // subtracted.
                    if (state.first == state.second) {
                        output[state.index] = state.first - key.toInt()
                        output[state.index + 1] = state.second - key.toInt()
                    } else {
                        // The reflected thirteen-argument method receives state as every object
                        // argument and width as every int; its result is compared with
                        // state.secondColumn to choose one of the three cases below.
                        val column = try {
                            var method = ReflectionCache.methods[1623842502]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    AudioTrack.getMaxVolume().compareTo(0.0f) + 34,
                                    652 - TextUtils.indexOf("", '0'),
                                    (TextUtils.indexOf("", "", 0, 0) + 4392).toChar()
                                ) as Class<*>
                                val seed: Byte = 0
                                val size = seed
                                method = type.getMethod(
                                    buildMethodName(seed.toInt(), size.toShort(), size),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methods[1623842502] = method
                            }
                            (method as Method).invoke(
                                null,
                                state, state, width, state, state, width, state, state, width, state, state, width,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Same-column case: the first index comes from another reflected method,
                        // and the second is the flat index of the second cell, row times width
                        // plus column.
                        if (column == state.secondColumn) {
                            val firstIndex = try {
                                var method = ReflectionCache.methods[582223352]
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        Drawable.resolveOpacity(0, 0) + 43,
                                        419 - KeyEvent.getModifierMetaStateMask().toByte(),
                                        (TextUtils.indexOf("", "") + 8634).toChar()
                                    ) as Class<*>
                                    val seed: Byte = 2
                                    val size = (seed - 2).toByte()
                                    method = type.getMethod(
                                        buildMethodName(seed.toInt(), size.toShort(), size),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methods[582223352] = method
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, width, width, state, state, width, width, state, width, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Flat index example: with width 5, row 2 and column 3 give 2 * 5 + 3
                            // = 13.
                            val secondIndex = state.secondRow * width + state.secondColumn
                            output[state.index] = table[firstIndex]
                            output[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same-row case: each column moves one step left and wraps around;
                            // with width 5, column 0 becomes (0 + 5 - 1) % 5 = 4, the last column.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            output[state.index] = table[firstIndex]
                            output[state.index + 1] = table[secondIndex]
                        } else {
                            // Different row and column: each char takes the other's column on its
                            // own row; for (row 1, column 3) and (row 2, column 0) with width 5
                            // the indices are 1*5+0 = 5 and 2*5+3 = 13.
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            output[state.index] = table[firstIndex]
                            output[state.index + 1] = table[secondIndex]
                        }
                    }
                    // Advances to the next pair, so a limit of 6 processes indices 0, 2 and 4.
                    state.index += 2
                }
            }
            // The XOR runs over all positions, including the odd tail, and so it comes after the
            // pair pass.
            for (position in 0 until length) {
                output[position] = (output[position].code xor 0x359a).toChar()
            }
            return String(output)
        }

        // Builds the name of a reflectively called method
        private fun buildMethodName(seed: Int, offset: Short, size: Byte): String {
            // Builds a byte name of size * 2 + 1 bytes, starting from seed + 66 and adding a
            // methodNameBytes entry for each later byte; the callers pass size 0, so the name is
            // one byte and the loop returns before reading the array.
            var position = 3 - offset * 2
            val length = size * 2 + 1
            val bytes = methodNameBytes
            var value = seed + 66
            val result = ByteArray(length)
            val last = length - 1
            if (bytes == null) {
                value = position + last
            }
            var index = 0
            while (true) {
                result[index] = value.toByte()
                position++
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                value += bytes!![position]
            }
        }

        // Decodes an encoded string with a key stream
        private fun decodeListenerString(encoded: String, length: Int): String {
            // Expands the input into a char array whose first four chars act as a header. Each
            // later char is XORed with header char position % 4 and then mapped through a
            // reflected (long, long, long) method together with its offset and LISTENER_KEY. The
            // header is dropped from the result.
            val chars = encoded.toCharArray()
            val state = KeyStreamState()
            // The seed given to expand is LISTENER_KEY XORed with a fixed constant; the decoded
            // array includes the four header chars, so the loop starts at index 4.
            val decoded = KeyStreamState.expand(LISTENER_KEY xor -0x5b7ba18f802ed9b9L, chars, length)
            state.position = 4
            while (state.position < decoded.size) {
                state.offset = state.position - 4
                val target = state.position
                // Example: at position 6 the offset is 2, and the char is XORed with header char 6
                // % 4 = 2 before it is mapped.
                val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = LISTENER_KEY
                val value = try {
                    var method = ReflectionCache.methods[95825501]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            AndroidCharacter.getMirror('0').code - 12,
                            ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1533,
                            (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toChar()
                        ) as Class<*>
                        // seed 1 and size 0 make a one-byte name in buildListenerMethodName.
                        val seed = (LISTENER_NAME_SEED and 3).toByte()
                        val size = (seed - 1).toByte()
                        method = type.getMethod(
                            buildListenerMethodName(seed.toShort(), size.toInt(), size.toInt()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[95825501] = method
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writes the mapped char back in place, so later positions see decoded values
                // where the reflected code reads them.
                decoded[target] = value
                // The loop body never increments state.position itself; this reflected call, which
                // receives state, is the only step in the loop that can advance it.
                try {
                    var method = ReflectionCache.methods[184394216]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            34 - TextUtils.indexOf("", '0'),
                            ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 541,
                            TextUtils.getCapsMode("", 0, 0).toChar()
                        ) as Class<*>
                        val seed: Byte = 0
                        val size = seed
                        method = type.getMethod(
                            buildListenerMethodName(seed.toShort(), size.toInt(), size.toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods[184394216] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four header chars; for an expanded array of size 4 the result is empty.
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds the name of a reflectively called method for the key stream
        private fun buildListenerMethodName(seed: Short, offset: Int, size: Int): String {
            // Mirror of buildMethodName: length is 1 - size * 3, the first byte is seed + 118, and
            // later bytes subtract listenerNameBytes entries; with size 0 from both callers the
            // name is one byte long.
            var value = seed + 118
            val length = 1 - size * 3
            var position = 3 - offset * 3
            val bytes = listenerNameBytes
            val result = ByteArray(length)
            val last = length - 1
            if (bytes == null) {
                value += -last
            }
            var index = 0
            while (true) {
                result[index] = value.toByte()
                position++
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                value += -bytes!![position]
            }
        }
    }

    /**
     * Parent of every coroutine started through launch; nothing in this class cancels or completes
     * it.
     */
    private var job: CompletableJob = Job()

    /**
     * Every launch runs on Dispatchers.IO, so succeed and fail, and through them the StateListener
     * methods, are called off the main thread when they are reached from those coroutines.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    // Data staged for the enrollment request
    private var draft = ContactDraft()

    /**
     * Built once per presenter with the locale taken from userSession; its callbacks below turn
     * service events into succeed or fail calls.
     */
    private val client: AuthService = TargetResolver.createDestination(
        config,
        httpConfig,
        ClientLocale(userSession.locale.toString()),
        object : TouchListener {

            // Registration runs in a new coroutine with the profile's id, key id and both keys;
            // without a profile it fails the pending operation.
            override fun onRegistrationRequired(state: AuthService) {
                launch {
                    val device = profile
                    if (device != null) {
                        state.registerDevice(
                            device.getDeviceId(),
                            device.getDeviceKeyId(),
                            device.getBase64EncodedPublicKey(),
                            device.getBase64EncodedPrivateKey()
                        )
                    } else {
                        fail(EnrollError.SystemError())
                    }
                }
            }

            // Prefers the service's session token and falls back to the token saved by
            // applySessionHeader, then to an empty string; the view method that receives it
            // depends on pending.
            override fun onFinished(state: AuthService) {
                succeed(state.getSessionToken() ?: draft.firstName ?: "")
            }

            // For ENROLL this calls the view directly rather than through succeed, so pending
            // stays ENROLL until persistPhone or sendCodeTo replaces it.
            override fun onContactsLoaded(state: AuthService) {
                // A code was sent to the contact of the enrolment request
                when (draft.pending) {
                    Pending.ENROLL -> view.onMessageReceived(this@ContactPresenter, draft.email ?: "")
                    Pending.SEND_CODE -> succeed(draft.email ?: "")
                    else -> fail(EnrollError.SystemError())
                }
            }

            override fun onMessage(state: AuthService, message: String) {
                view.onMessageReceived(this@ContactPresenter, message)
            }

            // When pending is NONE, fail returns without notifying anyone, so an unexpected status
            // change is dropped.
            override fun onStatusChanged(state: AuthService) {
                // The device is registered (or a password step was asked for)
                if (draft.pending == Pending.FINISH) succeed("") else fail(EnrollError.SystemError())
            }

            // A null error is passed through as null, so the failure method receives no
            // EnrollError.
            override fun onAuthenticationFailed(state: AuthService, error: LinkTarget?) {
                fail(error?.let { toEnrollError(it) })
            }

            override fun onRedirect(state: AuthService) {
                fail(EnrollError.SystemError())
            }

            override fun onRegistrationFailed(state: AuthService, error: LinkTarget?) {
                fail(error?.let { toEnrollError(it) })
            }

            override fun onVerificationFailed(state: AuthService, error: LinkTarget?) {
                fail(error?.let { toEnrollError(it) })
            }

            // Goes straight to onDisposed without resetting pending, so a later callback still
            // sees the last pending operation.
            override fun onLoggedOut(state: AuthService) {
                view.onDisposed(this@ContactPresenter)
            }

            override fun onConfirmationFailed(state: AuthService, error: LinkTarget?) {
                fail(error?.let { toEnrollError(it) })
            }
        }
    )

    /** Ends the session; answered by onDisposed / onDisposeFailed. */
    fun dispose() {
        // Pending is set before launching so that any callback raised by clearSession is routed to
        // onDisposed or onDisposeFailed; a disabled session becomes onDisposeFailed through the
        // catch.
        draft.pending = Pending.DISPOSE
        launch {
            try {
                clearSession()
            } catch (e: EnrollmentException) {
                fail(e.enrollmentError)
            }
        }
    }

    /** Stages the terms and makes sure the device is registered; answered by onFinished / onFinishFailed. */
    fun finish() {
        // The terms are staged first because enroll fails while draft.contacts is null. An already
        // registered device is answered at once; otherwise registration starts and the answer is
        // left to callbacks such as onStatusChanged.
        draft.pending = Pending.FINISH
        launch {
            try {
                loadTerms()
                if (ensureReady()) {
                    succeed("")
                } else {
                    registerDevice()
                }
            } catch (e: EnrollmentException) {
                fail(e.enrollmentError)
            }
        }
    }

    /** Submits the enrolment; answered by onResultReceived, onMessageReceived (a code was sent) or onResultFailed. */
    fun processResult(request: EnrollUserRequest?) {
        // The request and its e-mail are stored so that sendCodeTo can copy the request and
        // onContactsLoaded can report the address.
        draft.pending = Pending.ENROLL
        draft.request = request
        draft.email = request?.email
        launch {
            try {
                if (request == null) fail(EnrollError.SystemError()) else enroll(request)
            } catch (e: EnrollmentException) {
                fail(e.enrollmentError)
            }
        }
    }

    /** Verifies the code sent to the contact; answered by onPhonePersisted (with the session token) or onPhonePersistFailed. */
    fun persistPhone(code: String?) {
        draft.pending = Pending.VERIFY
        launch {
            try {
                // A null or blank code fails at once without calling the client.
                if (code.isNullOrBlank()) fail(EnrollError.SystemError()) else submitOtp(code)
            } catch (e: EnrollmentException) {
                fail(e.enrollmentError)
            }
        }
    }

    /** Submits the enrolment again with [channel] as its e-mail, which sends a new code there; answered by onCodeSent / onCodeSendFailed. */
    fun sendCodeTo(channel: String?) {
        // The stored request is read before the coroutine starts; without an earlier processResult
        // it is null and the call fails.
        draft.pending = Pending.SEND_CODE
        val request = draft.request
        launch {
            try {
                if (request == null || channel.isNullOrBlank()) {
                    fail(EnrollError.SystemError())
                } else {
                    draft.email = channel
                    // The copy is saved so that a later sendCodeTo starts from the latest address,
                    // and a second copy is what gets submitted.
                    draft.request = request.copy(email = channel)
                    enroll(request.copy(email = channel))
                }
            } catch (e: EnrollmentException) {
                fail(e.enrollmentError)
            }
        }
    }

    /**
     * Routes a successful outcome to the view method of the pending operation and then clears
     * pending, so a second answer for the same operation finds NONE and is ignored.
     */
    private fun succeed(value: String) {
        when (draft.pending) {
            Pending.DISPOSE -> view.onDisposed(this)
            Pending.FINISH -> view.onFinished(this)
            Pending.ENROLL -> view.onResultReceived(this, value)
            Pending.VERIFY -> view.onPhonePersisted(this, value)
            Pending.SEND_CODE -> view.onCodeSent(this, value)
            Pending.NONE -> return
        }
        draft.pending = Pending.NONE
    }

    /**
     * Failure counterpart of succeed with the same routing and reset; the error may be null.
     */
    private fun fail(error: EnrollError?) {
        when (draft.pending) {
            Pending.DISPOSE -> view.onDisposeFailed(this, error)
            Pending.FINISH -> view.onFinishFailed(this, error)
            Pending.ENROLL -> view.onResultFailed(this, error)
            Pending.VERIFY -> view.onPhonePersistFailed(this, error)
            Pending.SEND_CODE -> view.onCodeSendFailed(this, error)
            Pending.NONE -> return
        }
        draft.pending = Pending.NONE
    }

    /**
     * Looks up a nested map in repository.tncConfig.guids by two decoded keys; a missing outer
     * map, inner map or entry leaves draft.contacts null, which later makes enroll fail.
     */
    private fun loadTerms() {
        val fields = repository.tncConfig.guids ?: emptyMap()
        val group = fields[decodeListenerString("", Drawable.resolveOpacity(0, 0)).intern()] ?: emptyMap()
        val entries = group[decodeListenerString("", AudioTrack.getMaxVolume().compareTo(0.0f) - 1).intern()]
        // Keeps only each entry's guid, in the original order.
        draft.contacts = entries?.let { list -> ContactList(list.map { ContactListItem(it.guid) }) }
    }

    /**
     * Same registration as onRegistrationRequired but called in the current coroutine; without a
     * profile it fails the pending operation instead of throwing.
     */
    private suspend fun registerDevice() {
        val device = profile
        if (device == null) {
            fail(EnrollError.SystemError())
            return
        }
        client.registerDevice(
            device.getDeviceId(),
            device.getDeviceKeyId(),
            device.getBase64EncodedPublicKey(),
            device.getBase64EncodedPrivateKey()
        )
    }

    /**
     * Like clearSession, submitPin and cancel, it throws EnrollmentException with Disabled when
     * the session is off, and the launching entry point turns that into fail.
     */
    suspend fun submitOtp(otp: String) {
        if (!userSession.isEnabled) throw EnrollmentException(EnrollError.Disabled())
        client.submitOtp(otp)
    }

    suspend fun clearSession() {
        if (!userSession.isEnabled) throw EnrollmentException(EnrollError.Disabled())
        client.clearSession()
    }

    suspend fun submitPin(pin: String) {
        if (!userSession.isEnabled) throw EnrollmentException(EnrollError.Disabled())
        client.submitPin(pin)
    }

    /**
     * Order matters: staged contacts, then device readiness, then the payload is submitted. On
     * success the reference header must be read before the session header is applied. A Failure is
     * mapped through EnrollError.toError with contactMapper.
     */
    suspend fun enroll(request: EnrollUserRequest) {
        val contacts = draft.contacts
        if (contacts == null) {
            fail(
                EnrollError.systemError(
                    decodeString(24 - Process.getGidForName(""), (TextUtils.indexOf("", '0') + 88).toByte(), "")
                        .intern()
                )
            )
            return
        }
        // ensureReady can also throw Disabled, which propagates to the entry point's catch rather
        // than to this fail.
        if (!ensureReady()) {
            fail(EnrollError.systemError(""))
            return
        }
        val payload = buildPayload(request, contacts)
        val response = submitUseCase.submit(payload)
        if (response is ApiResponse.Success<*>) {
            val headers = response.requestType
            // applySessionHeader runs only when a reference was found; when the reference check
            // fails, it has already reported the failure.
            if (handleReference(headers)) {
                applySessionHeader(headers)
            }
        }
        if (response is ApiResponse.Failure<*>) {
            fail(EnrollError.toError(response.result, contactMapper))
        }
    }

    /**
     * Does the same as clearSession, including the Disabled check.
     */
    suspend fun cancel() {
        if (!userSession.isEnabled) throw EnrollmentException(EnrollError.Disabled())
        client.clearSession()
    }

    /**
     * Builds the request body: one e-mail contact marked PRIMARY, profile fields taken from the
     * request and its locale, one credential holding the password, one identity holding the
     * username, and the staged contact list.
     */
    private fun buildPayload(request: EnrollUserRequest, contacts: ContactList): AuthChallengeResponse {
        val emailContact = TokenTransformer(
            request.email,
            ContactType.EMAIL,
            ContactPriority.PRIMARY
        )
        val lastName = request.lastName
        val userName = request.username
        val contactInformation = listOf(emailContact)
        val country = request.locale.country
        val language = request.locale.language
        val timeZone = decodeString(
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 8,
            (Process.getGidForName("") + 60).toByte(),
            ""
        ).intern()
        val personalInformation = PersonalInformation(
            firstName = request.firstName,
            lastName = lastName,
            countryCode = country,
            languageCode = language,
            contacts = contactInformation,
            primaryContactType = ContactType.EMAIL
        )
        return AuthChallengeResponse(
            personalInformation,
            listOf(Credential(request.password)),
            listOf(NameEntry(userName)),
            contacts
        )
    }

    /**
     * Throws Disabled before asking the client, so a disabled session never reaches
     * isDeviceRegistered.
     */
    private suspend fun ensureReady(): Boolean {
        if (!userSession.isEnabled) throw EnrollmentException(EnrollError.Disabled())
        return client.isDeviceRegistered()
    }

    /**
     * Reads a named header from the response; a missing or blank value fails the pending operation
     * and returns false, otherwise the value is saved in draft.firstName and sent to the client as
     * a credential.
     */
    private suspend fun applySessionHeader(headers: ApiRequest): Boolean {
        val token = headers.header(
            decodeString(
                11 - View.resolveSizeAndState(0, 0, 0),
                ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 110).toByte(),
                ""
            ).intern()
        )
        if (token.isNullOrBlank()) {
            fail(
                EnrollError.systemError(
                    decodeString(
                        15 - TextUtils.indexOf("", '0', 0, 0),
                        (KeyEvent.normalizeMetaState(0) + 10).toByte(),
                        ""
                    ).intern()
                )
            )
            return false
        }
        draft.firstName = token
        updateSession(token)
        return true
    }

    private suspend fun updateSession(value: String) {
        if (!userSession.isEnabled) throw EnrollmentException(EnrollError.Disabled())
        client.submitCredential(value)
    }

    /**
     * Reads another header, splits it on a decoded separator and keeps the last segment, so a
     * value with three segments yields the third; a missing header or blank segment fails the
     * pending operation.
     */
    private fun handleReference(headers: ApiRequest): Boolean {
        val location = headers.header(
            decodeString(
                Gravity.getAbsoluteGravity(0, 0) + 8,
                (101 - ExpandableListView.getPackedPositionGroup(0L)).toByte(),
                ""
            ).intern()
        )
        println("" + location)
        val reference = location?.split(
            decodeString(TextUtils.indexOf("", "", 0) + 1, (TextUtils.indexOf("", "", 0) + 60).toByte(), "").intern()
        )?.last()
        println("" + reference)
        if (reference.isNullOrBlank()) {
            fail(
                EnrollError.systemError(
                    decodeString(
                        16 - Color.argb(0, 0, 0, 0),
                        (92 - ExpandableListView.getPackedPositionGroup(0L)).toByte(),
                        ""
                    ).intern()
                )
            )
            return false
        }
        // Stores the reference; nothing else in this class reads draft.lastName.
        draft.lastName = reference
        return true
    }

    /**
     * Mutable state for one enrollment: firstName holds the session header value, lastName the
     * reference segment, contacts the staged list, and email and request the latest submission.
     */
    data class ContactDraft(
        var firstName: String? = null,
        var lastName: String? = null,
        var contacts: ContactList? = null,
        var email: String? = null,
        var request: EnrollUserRequest? = null,
        var pending: Pending = Pending.NONE
    )

    /** The engine operation whose outcome the next service callback answers. */
    enum class Pending { NONE, DISPOSE, FINISH, ENROLL, VERIFY, SEND_CODE }
}
