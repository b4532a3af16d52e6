/*
 * Turns a payment-instrument aggregate fetch and an auth-token response into local session state.
 * fetchProbeResult runs on the IO dispatcher and maps the aggregate repository's Resource into a
 * ProbeResult; on success it first refreshes the instrument registry's profile and card statuses.
 * applyProbes runs isSameSession, saveSession and updateLoginCounters in that order, so user and
 * session ids are reconciled before the token is stored and the day-based counters in SecurePrefs
 * are updated. The companion object holds static tables and helpers that rebuild message strings
 * at runtime. Those helpers call methods found by reflection and cache them in ReflectionCache by
 * integer key.
 */
package com.pelvinex.android.vdca.app.probes

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.aggregate.UserPaymentInstrumentAggregate
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.cache.CardManager2
import com.pelvinex.android.vdca.app.card.CardState
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel as ApiResponse
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.probes.FailureException as NotFoundException
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.constants.SessionState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto2.DeviceMode
import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.base.CardDataCache
import java.lang.reflect.Method
import kotlinx.coroutines.withContext

/**
 * Abstract base that adds ProbeManager behaviour to CardDataCache; sessionManager is used only by
 * reset, accountRepository supplies the instrument registry and token store, and configProvider
 * supplies the IO dispatcher for fetchProbeResult.
 */
abstract class WalletSyncBase (
    dataSource: DataSource,
    appConfig: AppConfig,
    private val sessionManager: CardManager2,
    private val accountRepository: UserSessionManager,
    private val configProvider: DispatcherProvider
) : CardDataCache(dataSource, appConfig), ProbeManager {
    
    /**
     * Produces Success when the fetch succeeds with non-null data, Failure(NotFoundException) when
     * isAccountNotFound matches, and otherwise Failure with the resource's error, or with a new
     * Exception carrying a rebuilt message when the error is null.
     */
    override suspend fun fetchProbeResult(status: String?): ProbeResult =
        withContext(configProvider.ioDispatcher) {
            // Runs inside withContext, so the blocking repository call happens on the IO
            // dispatcher rather than the caller's thread.
            val resource: Resource<ApiResponse> = getStore().getAggregateRepository().fetchAggregate()
            if (resource.isSuccess() && resource.data != null) {
                // loadObject turns the response body into the aggregate type; the explicit cast
                // throws ClassCastException if it returns another type.
                val aggregate = loadObject<UserPaymentInstrumentAggregate>(
                    resource.data as ApiResponse,
                    UserPaymentInstrumentAggregate::class.java
                ) as UserPaymentInstrumentAggregate
                val registry = accountRepository.getInstrumentRegistry()
                registry.loadProfile(aggregate.vUser)
                // Cleared before the loop so the registry holds only statuses from this fetch, not
                // leftovers from an earlier one.
                registry.clearCardStatuses()
                for (instrument in aggregate.paymentInstruments) {
                    // Record statuses without a code, or whose detail is in the OTHER state
                    if (instrument.getCardStatus() != null && (instrument.getCardStatus().getStatusCode() == null ||
                            instrument.getCardStatus().getStatusDetail()?.getState() == CardState.OTHER)) {
                        // Statuses are keyed by payment instrument id.
                        registry.putCardStatus(instrument.getPaymentInstrumentId(), instrument.getCardStatus())
                    }
                }
                // return@withContext leaves only the lambda; the aggregate becomes the value
                // withContext returns to the caller.
                return@withContext ProbeResult.Success(aggregate)
            }
            // Checked only after the success path fails, so a successful response is never
            // reported as not found.
            if (isAccountNotFound(resource)) {
                return@withContext ProbeResult.Failure(NotFoundException())
            }
            val error = resource.error
            // A null error still yields a non-null exception, so every Failure carries one.
            val exception: Exception = if (error == null) {
                val seed = (ViewConfiguration.getTouchSlop() shr 8) - 71
                val threadTime = SystemClock.currentThreadTimeMillis()
                // Maps the thread time's sign to -1, 0 or 1 and subtracts 1; a positive thread
                // time gives 0.
                val shift = ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toShort()
                val salt = KeyEvent.keyCodeFromString("").toByte()
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                // The sign of the fraction, always -1, 0 or 1, is added to a fixed constant; a
                // zero fraction leaves the constant unchanged.
                val key = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) - 1422551410
                val maxVolume = AudioTrack.getMaxVolume()
                val start = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 549056295
                // intern returns the canonical String instance for the rebuilt text.
                Exception(decodeMessage(seed, shift, salt, key, start).intern())
            } else {
                error
            }
            ProbeResult.Failure(exception)
        }
    
    override fun getProbeVersion(): String = SecurePrefs.getCaption()
    
    /**
     * Does nothing when FeatureGate is disabled; otherwise it clears the default payment through
     * PayInStore or through sessionManager, depending on the device setting. A null PayInStore
     * skips the call.
     */
    override fun reset() {
        if (FeatureGate.isEnabled()) {
            if (DeviceInfo2.usesPayInStoreService()) {
                PayInStoreHolder.getPayInStore()?.disableDefaultPayment()
            } else {
                sessionManager.clearDefaultPayment()
            }
        }
    }
    
    override fun isEnabled(): Boolean = FeatureGate.isEnabled()
    
    /**
     * True only under the conditions in checkTokenHealth, which compares anchorPoint with the
     * stored last-login user id.
     */
    override fun isExcluded(anchorPoint: String): Boolean = checkTokenHealth(anchorPoint)

    /**
     * Stores the country code as given, null included; getLastLogin reads it back.
     */
    override fun ignoreProbe(countryCode: String?) {
        SecurePrefs.setCountryCode(countryCode)
    }
    
    /**
     * Increments the login count on every call, resets daily counters once per new day, then
     * refreshes the day differences. The first launch time is written only while it is still 0;
     * for example, the first call stores the current time, and a later call computes days since
     * that time instead.
     */
    fun updateLoginCounters() {
        SecurePrefs.setLoginCount(SecurePrefs.getLoginCount() + 1)
        if (DeviceInfo2.isNewDay(SecurePrefs.getLastActiveDay())) {
            // Counters are reset before the new day is recorded, so the new day starts from zero
            // counts.
            resetUsageCounters()
            SecurePrefs.setDayRolledOver(true)
            SecurePrefs.setLastActiveDay(DeviceInfo2.today())
        }
        if (SecurePrefs.hasEnrollmentDate()) {
            SecurePrefs.setDaysSinceEnrollment(DeviceInfo2.daysSince(SecurePrefs.getEnrollmentDate()))
        }
        val firstLaunchTime = SecurePrefs.getFirstLaunchTime()
        if (firstLaunchTime != 0L) {
            SecurePrefs.setDaysSinceFirstLaunch(DeviceInfo2.daysSince(firstLaunchTime))
            // Returning here keeps the recorded first launch time from being overwritten.
            return
        }
        SecurePrefs.setFirstLaunchTime(System.currentTimeMillis())
    }

    /**
     * Resets the daily launch, payment and session counts together; updateLoginCounters calls it
     * on a day change.
     */
    fun resetUsageCounters() {
        SecurePrefs.resetDailyLaunchCount()
        SecurePrefs.resetDailyPaymentCount()
        SecurePrefs.resetDailySessionCount()
    }
    
    /**
     * Returns the stored user id, not the session id written by saveSession.
     */
    override fun getSessionId(): String = SecurePrefs.getUserId()
    
    /**
     * Order matters: isSameSession reads the last-login id and clears stale user data before
     * saveSession writes the new ids. Its Boolean result is ignored here.
     */
    override fun applyProbes(probeResult: AuthTokenResponse) {
        isSameSession(probeResult)
        saveSession(probeResult)
        updateLoginCounters()
    }
    
    override fun buildReport(probeResult: AuthTokenResponse): String = probeResult.resolveUserId()
    
    /**
     * Saves the token response, configures the crypto client with a USER-mode token built from the
     * access token and its expiry, writes the user id only for new users, and writes the session
     * id only when it is non-empty.
     */
    private fun saveSession(probeResult: AuthTokenResponse) {
        accountRepository.getTokenStore().saveToken(probeResult)

        val tokenValue: String = probeResult.getAccessToken()
        val expiresIn: Long = probeResult.getExpiresIn()
        val token = Token(tokenValue, expiresIn, DeviceMode.USER)
        CryptoClientRegistry.getClient().setConfig(token)
        
        if (probeResult.isNewUser()) {
            SecurePrefs.setUserId(probeResult.resolveUserId())
            AppContainer.getInstance().getUserStore().setUserId(probeResult.resolveUserId())
        }

        // A null or empty session id leaves the previously stored session id in place.
        probeResult.getSessionId()?.takeIf { !TextUtils.isEmpty(it) }?.let { SecurePrefs.setSessionId(it) }
    }

    /**
     * True only when a last-login user id is stored, it differs from a rebuilt marker string, and
     * it equals the argument; in that case a debug line is logged first.
     */
    private fun checkTokenHealth(eligibleCardsDataFlags: String): Boolean {
        var last_login_user_id = SecurePrefs.getLastLoginUserId()
        if (!TextUtils.isEmpty(last_login_user_id)) {
            // The marker is rebuilt from the companion tables on each call.
            val marker = decodeString("", null, null, 127 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern()
            if (!marker.contentEquals(last_login_user_id)) {
                if (eligibleCardsDataFlags != last_login_user_id) {
                    return false
                }
                LogUtil.debug(
                    EMPTY_STRING,
                    decodeString("", null, null, TextUtils.lastIndexOf("", '0', 0) + 128).intern()
                )
                return true
            }
        }
        return false
    }

    /**
     * True only when the error has a vmcp error, its code is 404, and that error's code equals a
     * rebuilt expected string; any other response gives false.
     */
    private fun isAccountNotFound(resource: Resource<ApiResponse>): Boolean {
        val error = resource.error
        if (error != null && error.getVmcpError() != null && error.getCode() == 404) {
            val errorCode = error.getVmcpError().getErrorCode()
            val expected = decodeString("", null, null, 127 - (ViewConfiguration.getFadingEdgeLength() shr 16)).intern()
            return errorCode == expected
        }
        return false
    }
    
    /**
     * Sets EXISTING only when no session state is recorded yet, so a state set earlier is kept.
     */
    override fun fetchEligibleCards() {
        if (!AppContainer.getInstance().getSessionStore().hasSessionState()) {
            updateSessionState(SessionState.EXISTING)
        }
    }

    /**
     * Open so subclasses can change where the session state is written; fetchEligibleCards routes
     * through it.
     */
    open fun updateSessionState(state: SessionState) {
        AppContainer.getInstance().getSessionStore().setSessionState(state)
    }
    
    /**
     * Returns false and changes nothing when the session id is empty or the response is not for a
     * new user. Otherwise it clears data for both user ids when they differ, resets login flags
     * and cached values, then records the session, the logged-in flag and the user id.
     */
    private fun isSameSession(probeResult: AuthTokenResponse): Boolean {
        val sessionId = probeResult.getSessionId()
        val eligibleCardsChanged = probeResult.isNewUser()
        if (TextUtils.isEmpty(sessionId)|| !eligibleCardsChanged) {
            return false
        }
        val oldSessionId = SecurePrefs.getLastLoginUserId()
        val newSessionId = probeResult.resolveUserId()
        if (newSessionId != oldSessionId) {
            // Data for both the old and the new user id is removed before the fresh values are
            // written.
            SecurePrefs.removeUserData(oldSessionId)
            SecurePrefs.removeUserData(newSessionId)
        }
        SecurePrefs.resetLoginFlags()
        SecurePrefs.resetCachedValues()
        SecurePrefs.setSessionId(sessionId)
        SecurePrefs.setLoggedIn(true)
        SecurePrefs.setUserId(probeResult.resolveUserId())
        // Reads the last-login id again after the writes above, so it stores whatever that getter
        // returns at this point.
        SecurePrefs.setPreviousUserId( SecurePrefs.getLastLoginUserId() )
        return true
    }
    
    open fun getLastLogin(): String = SecurePrefs.getCountryCode()
    
    companion object {
        // XOR with MASK turns the stored table values into working values; applying it twice gives
        // the original value back.
        private val MASK: Long = 0xB6F9E624C8E3AF4AuL.toLong()

        private var karnaughMap: ByteArray? = byteArrayOf()
        private var bitRotation: Int = 904479400
        private var truthTable: CharArray? = charArrayOf()

        // executable and reversible choose which input form decodeString reads: text bytes, chars,
        // or the code array.
        private var executable: Boolean = true
        private var reversible: Boolean = true

        private var messageShorts: ShortArray? = null
        private var messageBytes: ByteArray? = byteArrayOf()
        private var messageNameBytes: ByteArray? = byteArrayOf()
        private var messageNameKey: Int = 9
        private var messageKey: Int = -924602612
        private var messageBase: Int = 396738450
        private var messageSeed: Int = -1674983683

        private const val EMPTY_STRING = ""

        // Looks up a helper method once, caches it and invokes it statically, rethrowing the underlying cause
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            try {
                // The cache is keyed by the caller's integer, so lookup runs only on a cache miss,
                // and a key must always map to the same method.
                var method = ReflectionCache.methodCache.get(key)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache.put(key, method)
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions in InvocationTargetException; rethrowing the
                // cause surfaces the helper's own exception, or the original when there is no
                // cause.
                throw e.cause ?: e
            }
        }

        // Each output char is read from the input in reverse order, adjusted by offset, looked up
        // in the table and reduced by mask. For a 3-element input, result[0] comes from element 2.
        // Text is needed when executable is set, chars when only reversible is set, and codes
        // otherwise; a missing input throws on the !! checks.
        private fun decodeString(text: String?, codes: IntArray?, chars: String?, offset: Int): String {
            val charData = chars?.toCharArray()
            val bytes = if (text != null) (text as java.lang.String).getBytes("") else null
            val state = DecodeState6()
            var table = truthTable
            // The remapped table is local to this call; truthTable itself is not changed.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = invokeCached(759987564, {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getTapTimeout() shr 16) + 36,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1570,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod(helperMethodName(-1, 0, 0), Int::class.javaPrimitiveType)
                    }, table[index].code) as Char
                }
                table = mapped
            }
            val mask = invokeCached(-395127224, {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val classId = 34 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                val offsetId = 1782 - KeyEvent.getModifierMetaStateMask().toByte()
                val uptime = SystemClock.uptimeMillis()
                (ReflectionCache.loadClass(
                    classId,
                    offsetId,
                    ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) - 1).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
            }, bitRotation) as Int
            if (executable) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                // This loop has no increment of its own; it relies on the reflected helper, called
                // with state, to advance state.index. The final branch increments it directly.
                while (state.index < state.length) {
                    // Here offset is added to the byte; the other two branches subtract it from
                    // the input value.
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - mask).toChar()
                    invokeCached(864139522, {
                        val classId = 34 - KeyEvent.getModifierMetaStateMask().toByte()
                        val offsetId = 1852 - (Process.myTid() shr 22)
                        val elapsed = SystemClock.elapsedRealtime()
                        (ReflectionCache.loadClass(
                            classId,
                            offsetId,
                            ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }, state, state)
                }
                return String(result)
            }
            if (reversible) {
                state.length = charData!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Same reverse-order table lookup as the byte branch, but driven by the chars
                    // of the chars argument.
                    result[state.index] = (table!![charData[state.length - 1 - state.index].code - offset].code - mask).toChar()
                    invokeCached(864139522, {
                        val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        (ReflectionCache.loadClass(
                            (if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1) + 34,
                            1853 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                            View.MeasureSpec.getSize(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }, state, state)
                }
                return String(result)
            }
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - mask).toChar()
                state.index++
            }
            return String(result)
        }

        // Builds a byte string of length 1 - 2 * third whose first byte is 71 - 3 * second; each
        // later byte adds the next karnaughMap entry to the previous value. A null source adds
        // last to the start value.
        private fun helperMethodName(first: Int, second: Int, third: Int): String {
            var position = first + 4
            val source = karnaughMap
            var value = 71 - second * 3
            val size = 1 - third * 2
            val result = ByteArray(size)
            // With third 0 the size is 1, so the loop returns after writing the first value and
            // never reads source.
            var index = -1
            val last = size - 1
            if (source == null) {
                value += last
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                value = source!![position] + value
            }
        }

        // Gets a character count from a reflected helper; when that count is -1 it recomputes the
        // count from the message tables. For a positive count, a second helper seeds the builder,
        // and each further char is the previous char plus ((value + shift) xor salt), reading the
        // tables backwards from state.position.
        private fun decodeMessage(seed: Int, shift: Short, salt: Byte, key: Int, start: Int): String {
            val state = DecodeState4()
            val builder = StringBuilder()
            var count = invokeCached(-1761808452, {
                (ReflectionCache.loadClass(
                    (ViewConfiguration.getEdgeSlop() shr 16) + 35,
                    1712 - Process.getGidForName(""),
                    ((KeyEvent.getMaxKeyCode() shr 16) + 12249).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            }, seed, messageKey) as Int
            // When the count had to be recomputed, the start position is later moved one further
            // by the (if (negative) 1 else 0) term.
            val negative = count == -1
            if (negative) {
                var bytes = messageBytes
                if (bytes != null) {
                    val mapped = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        mapped[index] = invokeCached(-682599614, {
                            val friction = ViewConfiguration.getScrollFriction()
                            (ReflectionCache.loadClass(
                                (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 34,
                                (ViewConfiguration.getTouchSlop() shr 8) + 173,
                                Color.green(0).toChar()
                            ) as Class<*>).getMethod(messageMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                        }, bytes[index].toInt()) as Byte
                    }
                    bytes = mapped
                }
                if (bytes == null) {
                    count = ((messageShorts!![start + (messageBase.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                            (messageKey.toLong() xor MASK).toInt()).toShort().toInt()
                } else {
                    val original = messageBytes
                    val index = invokeCached(-1761808452, {
                        (ReflectionCache.loadClass(
                            83 - AndroidCharacter.getMirror('0').code,
                            1712 - TextUtils.indexOf("", '0'),
                            ((ViewConfiguration.getEdgeSlop() shr 16) + 12249).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    }, start, messageBase) as Int
                    count = ((original!![index].toLong() xor MASK).toInt().toByte() +
                            (messageKey.toLong() xor MASK).toInt()).toByte().toInt()
                }
            }
            // A count of zero or less returns an empty string.
            if (count > 0) {
                state.position = start + count - 2 + (messageBase.toLong() xor MASK).toInt() + (if (negative) 1 else 0)
                val output = invokeCached(-2088176149, {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val helper = ReflectionCache.loadClass(
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 34,
                        Process.getGidForName("") + 1115,
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                    ) as Class<*>
                    val first = (messageNameKey and 7).toByte()
                    val second = (first - 1).toByte()
                    helper.getMethod(
                        messageMethodName(first.toShort(), second.toInt(), second),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                    )
                }, state, key, messageSeed, builder) as StringBuilder
                output.append(state.current)
                state.previous = state.current
                // The masked copy only decides whether the byte table is used; the loop below
                // reads messageBytes directly and applies MASK itself.
                var bytes = messageBytes
                if (bytes != null) {
                    val mapped = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        mapped[index] = (bytes[index].toLong() xor MASK).toInt().toByte()
                    }
                    bytes = mapped
                }
                val useBytes = bytes != null
                state.count = 1
                while (state.count < count) {
                    if (useBytes) {
                        val value = (messageBytes!![state.position--].toLong() xor MASK).toInt().toByte()
                        // For example, previous 'A' (65) with value 3, shift 0 and salt 0 gives
                        // 68; the result is truncated to a char.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor salt.toInt())).toChar()
                    } else {
                        val value = (messageShorts!![state.position--].toLong() xor MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor salt.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        // Builds a byte string of length second * 4 + 1 from a start of first + 108, adding
        // messageNameBytes entries cumulatively from index third * 3 + 4. A null source makes the
        // start value size + position.
        private fun messageMethodName(first: Short, second: Int, third: Byte): String {
            var value = first + 108
            val source = messageNameBytes
            val size = second * 4 + 1
            var position = third * 3 + 4
            val result = ByteArray(size)
            var index = 0
            if (source == null) {
                value = size + position
                position++
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                // With the arguments passed from decodeMessage, messageNameKey 9 gives first 1 and
                // second 0, so the size is 1 and the method returns after one byte.
                if (next == size) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val step = source!![position]
                position++
                index = next
                value = step + value
            }
        }
    }

}
