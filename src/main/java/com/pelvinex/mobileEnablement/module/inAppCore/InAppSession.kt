package com.pelvinex.mobileEnablement.module.inAppCore

import android.content.Context
import com.pelvinex.android.vdca.app.device3.BridgeImpl
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.session3.DeviceInfo2
import com.pelvinex.android.vdca.app.environment.QaEnvironment
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.keys3.AccountService
import com.pelvinex.android.vdca.app.keys3.EventSink
import com.pelvinex.android.vdca.app.keys3.KeyState
import com.pelvinex.android.vdca.app.keys3.register
import com.pelvinex.android.vdca.app.keys3.KeyManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaInAppConfig
import com.pelvinex.android.vdca.app.sdk.VisaSdkException
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import java.lang.reflect.Method
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The core class representing the session for the In-App SDK.
 * It manages the session data, state, access code, session key, and environment-specific records.
 * This object provides methods to start a session, clear session data, and access session-related information.
 */
object InAppSession {

    /** Byte table used to decode reflected method names. */
    @JvmField
    val nameTable: ByteArray = byteArrayOf()

    const val NAME_SEED = 145

    /** Masks used by the string decoder. */
    private const val KEY_MASK = 0x4be1c877dd3b55b8L
    private var dataMask: Long = -6953854050006024427L
    private var outputMask: Int = -583313992
    private var charMask: Char = '\u55b8'
    private var keyTable: IntArray? = intArrayOf()

    /** The current session data, containing session ID and environment. */
    private lateinit var currentSession: AppLevelData

    private lateinit var sessionId: String

    /** device info request object */
    private var request : DeviceInfo2? = null

    /** Flag indicating if the current session is valid. */
    private var sessionValid = false

    private var token: String = ""

    /** The access code for the current session. */
    private var accessCode: String = ""

    /** The session key for the current session. */
    private var sessionKey: String = ""

    /** get/set device ID during In App Session Key creation */
    private var deviceId: String = ""

    /** HTTP configuration for the current session, including SSL and logging settings. */
    private lateinit var httpConfig: HttpConfiguration

    private lateinit var settings: VisaInAppConfig

    fun getSettings(): VisaInAppConfig = settings

    /** empty registration  values */
    private val emptyRecord = EnvironmentConfiguration(
        baseUrl = "",
        appVersion = "",
        appBuild = "",
        packageName = "",
        sbox = "",
        keyAgreementJson = "",
        keyAuthenticityJson = ""
    )

    /** Initial record for the current environment, containing registration values. */
    private var activeRecord = emptyRecord

    /** Pending record for a future environment, containing registration values. */
    private var pendingRecord = emptyRecord

    /** empty defaults */
    private var emptySession: AppLevelData = AppLevelData(
        sessionId = "",
        environment = ""
    )


    /** Properties to manage and expose the In-App SDK state. */
    private val _state = MutableStateFlow<InAppState>(InAppState.Idle)
    val state: StateFlow<InAppState> = _state.asStateFlow()

    internal fun getMutableState(): MutableStateFlow<InAppState> = _state

    /**
     * Retrieves the current session data.
     * @return The current session data.
     */
    fun getSession(): AppLevelData = currentSession


    fun hasSession(): Boolean = ::currentSession.isInitialized

    /**
     * Retrieves the initial environment record.
     * @return The initial environment record.
     */
    fun getActiveRecord(): EnvironmentConfiguration = activeRecord

    fun getPendingRecord(): EnvironmentConfiguration = pendingRecord

    /**
     * Retrieves the HTTP configuration for the current session.
     * @return The HTTP configuration containing SSL and logging settings.
     */
    fun getHttpConfiguration(): HttpConfiguration = httpConfig

    /**
     * method to retrieve the session token
     *
     * @return the session token
     */
    fun getToken(): String = token

    /**
     * Set the access code for the current session.
     * @param accessCode The access code to set.
     */
    fun setAccessCode(accessCode: String) {
        this.accessCode = accessCode
    }

    /**
     * Retrieves the current access code for the session.
     * @return The access code.
     */
    fun getAccessCode(): String = accessCode

    /**
     * Set the session key for the current session.
     * @param sessionKey The session key to set.
     */
    fun setSessionKey(sessionKey: String) {
        this.sessionKey = sessionKey
    }

    /**
     * Retrieves the current session key for the session.
     * @return The session key.
     */
    fun getSessionKey(): String = sessionKey

    /**
     * Set the device info request object for the current session.
     * @param request The request object to set.
     */
    fun setRequest(request: DeviceInfo2?) {
        this.request = request
    }

    /**
     * Retrieves the current device info request object for the session.
     * @return The request object, or null if none was set.
     */
    fun getRequest(): DeviceInfo2? = request

    /**
     * Set the device ID for the current session.
     * Used for In App Session Key creation.
     * @param id The device ID to set.
     */
    fun setDeviceId(id: String) {
        this.deviceId = id
    }

    /**
     * Retrieves the current device ID for the session.
     * Used for In App Session Key creation.
     * @return The device ID.
     */
    fun getDeviceId(): String = deviceId

    fun getSessionId(): String = sessionId

    /**
     * Starts a new session with the provided context and configuration.
     * If a session is already active, no action is taken.
     * @param context The context of the application.
     * @param sessionConfig The configuration for the session, including environment and other info.
     */
    @Synchronized
    fun start(context: Context, sessionConfig: VisaInAppConfig) {

        if(!canStartSession()){
            return
        }
        // Reject a session that was already started with different parameters
        if (::currentSession.isInitialized && getSession() != emptySession
            && (resolveName(sessionConfig) != getSession().sessionId || sessionConfig.environment.name != getSession().environment)) {
            val str3: String
            str3 = decodeString("", 35199.toChar(), 1499954724, "", "").intern()
            throw VisaSdkException(str3)
        }
        settings = sessionConfig
        // cache the application context
        ClientConfig.setContext(context)

        // Token resolution from the other info
        resolveToken(sessionConfig)

        // Resolve the session name from the session configuration
        val sdi = resolveName(sessionConfig)

        //  environment
        val env = sessionConfig.environment.name
        //  App context info - pass-thru as will not change
        val info = sessionConfig.otherInfo
        //construct session
        currentSession = AppLevelData(
            sessionId = sdi,
            environment = env,
            other = info,
            profileId = sessionConfig.appId)

        // Set the session as valid if the other info contains the expected flag
        sessionValid = checkFlag(sessionConfig.otherInfo)

        // extract sessionId
        sessionId = resolveSessionId(sessionConfig)

        // Update the registration records
        activeRecord.appVersion = decodeString("", 3760.toChar(), -1652673716, "", "").intern()
        pendingRecord.appVersion = getSessionId().ifEmpty { decodeString("", 3760.toChar(), -1652673716, "", "").intern() }
        if (getSession().sessionId.equals(decodeString("", 0.toChar(), 525621438, "", "").intern(), true)
            || getSession().sessionId.equals(decodeInt(intArrayOf(), 10).intern(), true))
            httpConfig = HttpConfiguration(
                isSSL = true,
                enableHttpLogging = false
            )
        else
            httpConfig = HttpConfiguration(
                isSSL = false,
                enableHttpLogging = false
            )

        VisaSdkManager.setInstance(BridgeImpl())

        // Launch a coroutine to fetch data and update the state
        if(getSession().environment.isEmpty())
            _state.value = InAppState.Unavailable
        else
            loadSession(context)
    }

    /**
     * Runs the session registration in the background and publishes the resulting state.
     */
    private fun loadSession(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            getRequest()?.let { _state.value = fetchAsync(it) }
        }
    }

    /**
     * Registers the device session when needed and returns the resulting In-App SDK state.
     */
    internal suspend fun fetchAsync(request: DeviceInfo2) : InAppState = suspendCoroutine { continuation ->
        if (InAppSessionManager.hasValidAttestation() && !request.isComplete) {
            val keySession = KeyManager.createSession(
                activeRecord,
                getHttpConfiguration(),
                RegistrationEventSink(request, continuation)
            )
            CoroutineScope(Dispatchers.IO).launch {
                keySession.register(request.userId, request.getSessionToken(), request.getKey(), request.getLabel())
            }
        } else {
            continuation.resume(InAppState.Ready)
        }
    }

    /**
     * Clears the current session data, setting it to an empty session.
     */
    @Synchronized
    fun clearSession() {
        currentSession = emptySession
    }

    /**
     * Checks if a new session may be started.
     * @return `true` if no session exists or the session was cleared, `false` otherwise.
     */
    private fun canStartSession(): Boolean =
        !::currentSession.isInitialized || getSession() == emptySession

    /**
     * Clears the access code for the current session.
     */
    @Synchronized
    fun clearAccessCode() {
        accessCode = ""
    }

    /**
     * Clears the session key for the current session.
     */
    fun clearSessionKey() {
        sessionKey = ""
    }

    @Synchronized
    fun loadRecords(environment: String) {
        // Load the registration values for the given environment
        activeRecord = QaEnvironment.buildRequest(environment)
        pendingRecord = QaEnvironment.buildRequest(environment, true)
    }



    /**
     * Checks if the current session is marked as valid based on the provided flag.
     * @return `true` if the session is valid, `false` otherwise.
     */
    fun isFlagged(): Boolean = sessionValid

    /**
     * Resolves the token for the current session based on the session configuration.
     * @param sessionConfig The session configuration containing token or app context info.
     */
    private fun resolveToken(sessionConfig: VisaInAppConfig) {


        val tokenName: String = decodeInt(intArrayOf(), 13).intern()

        if(token.isEmpty()) {
            val otherInfo = sessionConfig.otherInfo
            if (otherInfo != null) {
                token = (otherInfo[tokenName]
                    ?: generateId(decodeInt(intArrayOf(-2030580923, -1831058186), 4).intern())).toString()
                if (token.isEmpty()) {
                    token = generateId(decodeInt(intArrayOf(-2030580923, -1831058186), 4).intern())
                }
            } else {
                token = generateId(decodeInt(intArrayOf(-2030580923, -1831058186), 4).intern())
            }
        } else {
            val otherInfo = sessionConfig.otherInfo
            if (otherInfo != null && otherInfo[tokenName] != null) {
                val x = otherInfo[tokenName].toString()
                if(x.isNotEmpty()) {
                    token = x
                }
            }
        }
    }


    /**
     * Resolves the session name for the current session based on the session configuration.
     * @param sessionConfig The session configuration containing the name or app context info.
     */
    private fun resolveName(sessionConfig: VisaInAppConfig): String {

        //  extract sdi from session configuration

        val sdiName: String
        sdiName = decodeString("", 0.toChar(), 1600435681, "", "").intern()

        val otherInfo = sessionConfig.otherInfo
        return  if (otherInfo != null) {
            var sdi = (otherInfo[sdiName] ?: sessionConfig.environment.name).toString()
            if (sdi.isEmpty()) sdi = sessionConfig.environment.name
            sdi

        } else {
            sessionConfig.environment.name
        }
    }

    /**
     * Extracts the session ID from the session configuration.
     * @param sessionConfig The session configuration containing session ID information.
     * @return The extracted session ID or an empty string if not found.
     */
    private fun resolveSessionId(sessionConfig: VisaInAppConfig): String {

        //  extract session ID from session configuration
        val sessionIdName: String = decodeInt(intArrayOf(), 10).intern()

        val value: String = sessionConfig.otherInfo?.let {
            it.getOrDefault(sessionIdName, "").toString()
        } ?: ""

        return value
    }

    /** checks configuration for the validity flag */
    private fun checkFlag(sessionInfo: Map<String, Any>?): Boolean {

        val flagKey: String = decodeInt(intArrayOf(), 11).intern()
        if(sessionInfo == null )
            return false
        val flagValue = sessionInfo.getOrDefault(flagKey, decodeString("", 26739.toChar(), 177402099, "", "").intern())
        return flagValue == decodeInt(intArrayOf(1057289138, 434413627), 4).intern()
    }


    /**
     *
     * generate an upper-case GUID followed by the given suffix
     *
     * @return String - guid
     */
    internal fun generateId(aaid: String): String {
        val uuid = UUID.randomUUID().toString().uppercase(Locale.US)
        val str1: String
        str1 = decodeString("", 16836599.toChar(), 400470564, "", "").intern()
        val uuid2 = uuid.replace(str1, "")
        return "$uuid2$aaid"
    }

    /** Decodes a string with a stream cipher whose steps are looked up reflectively. */
    private fun decodeString(keyText: String?, xorKey: Char, shift: Int, tableText: String?, cipherText: String?): String {
        val data = cipherText?.toCharArray()
        val table = tableText?.toCharArray()
        val key = keyText?.toCharArray()
        val state = DecodeState7()
        val keyLength = key!!.size
        val keyState = CharArray(keyLength)
        val tableLength = table!!.size
        val tableState = CharArray(tableLength)
        System.arraycopy(key, 0, keyState, 0, keyLength)
        System.arraycopy(table, 0, tableState, 0, tableLength)
        keyState[0] = (keyState[0].code xor xorKey.code).toChar()
        tableState[2] = (tableState[2].code + shift).toChar()
        val length = data!!.size
        val output = CharArray(length)
        state.position = 0
        while (state.position < length) {
            val tableIndex: Int = try {
                var method = ReflectionCache.methods[604072804]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(35, 540, '\u0000') as Class<*>
                    method = owner.getMethod(decodeName(0, 0, 13), Any::class.java)
                    ReflectionCache.methods[604072804] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) throw cause
                throw e
            }
            val keyIndex: Int = try {
                var method = ReflectionCache.methods[-848850641]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1852, '\u0000') as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methods[-848850641] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) throw cause
                throw e
            }
            val rotated = keyState[state.position % 4].code * 32718
            val tableChar = tableState[tableIndex]
            try {
                var method = ReflectionCache.methods[615826438]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(35, 1009, '\u0000') as Class<*>
                    method = owner.getMethod(
                        decodeName(0, 0, (-nameTable[2]).toByte().toInt()),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods[615826438] = method
                }
                (method as Method).invoke(null, state, rotated, tableChar.code)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) throw cause
                throw e
            }
            val keyRotated = keyState[keyIndex].code * 32718
            val tableChar2 = tableState[tableIndex]
            val nextTableChar: Char = try {
                var method = ReflectionCache.methods[-180882360]
                if (method == null) {
                    method = (ReflectionCache.loadClass(34, 69, 54458.toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-180882360] = method
                }
                (method as Method).invoke(null, keyRotated, tableChar2.code) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) throw cause
                throw e
            }
            tableState[keyIndex] = nextTableChar
            keyState[keyIndex] = state.nextChar
            val position = state.position
            val mixed = data[state.position].code.toLong() xor keyState[keyIndex].code.toLong() xor (dataMask xor KEY_MASK)
            output[position] = ((outputMask.toLong() xor KEY_MASK).toInt().toLong() xor mixed
                    xor (charMask.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            state.position++
        }
        return String(output)
    }

    /** Decodes a string from 32-bit blocks with a 16-round block cipher. */
    private fun decodeInt(blocks: IntArray, length: Int): String {
        val cipher = BlockCipher()
        val chars = CharArray(4)
        val output = CharArray(blocks.size * 2)
        var keys = keyTable
        if (keys != null) {
            val transformed = IntArray(keys.size)
            var index = 0
            while (index < keys.size) {
                val value = keys[index]
                transformed[index] = try {
                    var method = ReflectionCache.methods[-880962513]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(36, 1534, '\u0000') as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 9), Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-880962513] = method
                    }
                    (method as Method).invoke(null, value) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) throw cause
                    throw e
                }
                index++
            }
            keys = transformed
        }
        val size = keys!!.size
        val roundKeys = IntArray(size)
        var source = keyTable
        if (source != null) {
            val transformed = IntArray(source.size)
            for (index in source.indices) {
                val value = source[index]
                transformed[index] = try {
                    var method = ReflectionCache.methods[-880962513]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(36, 1534, '\u0000') as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 9), Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-880962513] = method
                    }
                    (method as Method).invoke(null, value) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) throw cause
                    throw e
                }
            }
            source = transformed
        }
        System.arraycopy(source, 0, roundKeys, 0, size)
        cipher.index = 0
        while (cipher.index < blocks.size) {
            chars[0] = (blocks[cipher.index] shr 16).toChar()
            chars[1] = blocks[cipher.index].toChar()
            chars[2] = (blocks[cipher.index + 1] shr 16).toChar()
            chars[3] = blocks[cipher.index + 1].toChar()
            cipher.left = (chars[0].code shl 16) + chars[1].code
            cipher.right = (chars[2].code shl 16) + chars[3].code
            BlockCipher.permute(roundKeys)
            for (round in 0 until 16) {
                cipher.left = cipher.left xor roundKeys[round]
                val substituted = BlockCipher.substitute(cipher.left)
                val next: Int = try {
                    var method = ReflectionCache.methods[1896977270]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(35, 1009, '\u0000') as Class<*>
                        method = owner.getMethod(
                            decodeName(0, 0, 5),
                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        ReflectionCache.methods[1896977270] = method
                    }
                    (method as Method).invoke(null, cipher, substituted, cipher, cipher) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) throw cause
                    throw e
                }
                cipher.left = cipher.right
                cipher.right = next
            }
            val left = cipher.left
            cipher.left = cipher.right
            cipher.right = left
            cipher.right = cipher.right xor roundKeys[16]
            cipher.left = cipher.left xor roundKeys[17]
            chars[0] = (cipher.left ushr 16).toChar()
            chars[1] = cipher.left.toChar()
            chars[2] = (cipher.right ushr 16).toChar()
            chars[3] = cipher.right.toChar()
            BlockCipher.permute(roundKeys)
            output[cipher.index * 2] = chars[0]
            output[cipher.index * 2 + 1] = chars[1]
            output[cipher.index * 2 + 2] = chars[2]
            output[cipher.index * 2 + 3] = chars[3]
            try {
                var method = ReflectionCache.methods[-2086988084]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(35, 1219, 17292.toChar()) as Class<*>
                    method = owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methods[-2086988084] = method
                }
                (method as Method).invoke(null, cipher, cipher)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) throw cause
                throw e
            }
        }
        return String(output, 0, length)
    }

    /** Decodes a reflected method name from the name table. */
    private fun decodeName(start: Int, count: Byte, base: Int): String {
        val size = count * 3 + 1
        val table = nameTable
        var index = 4 - start * 4
        var value = 111 - base
        val bytes = ByteArray(size)
        val last = size - 1
        var position: Int
        if (table == null) {
            var nextIndex = index
            nextIndex++
            position = 0
            value = index + value
            index = nextIndex
        } else {
            position = 0
        }
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
            }
            position++
            val next = table[index]
            index++
            value += next
        }
    }

    /** Receives the registration result and resumes the waiting session fetch. */
    private class RegistrationEventSink(
        private val request: DeviceInfo2,
        private val continuation: Continuation<InAppState>
    ) : EventSink {
        override fun hide(service: AccountService) {
            val result = if (request.isComplete) InAppState.Ready else InAppState.Unavailable
            continuation.resume(result)
        }

        override fun hide(service: AccountService, state: KeyState) {
            continuation.resume(InAppState.RegistrationFailed(null))
        }

        override fun show(service: AccountService, state: KeyState) {
        }

        override fun dismiss(service: AccountService) {
        }
    }

}
