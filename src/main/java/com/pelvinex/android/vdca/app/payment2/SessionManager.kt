/*
 * Keeps the process-wide checkout session. acquire fills the shared lateinit fields, builds an
 * AccountService from SessionHolder, and then either refreshes the stored token or registers the
 * device. The Refresher methods keep at most one coroutine Job, which waits a delay and then calls
 * a Transmitter. stopSession compares the stored token's expiry with the wall clock. Log text goes
 * through decrypt, which rebuilds each string using methods looked up by reflection and cached.
 */
package com.pelvinex.android.vdca.app.payment2

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.keys3.AccountService
import com.pelvinex.android.vdca.app.keys3.EventSink
import com.pelvinex.android.vdca.app.keys3.KeyManager
import com.pelvinex.android.vdca.app.keys3.refreshDefault
import com.pelvinex.android.vdca.app.keys3.registerDefault
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.device2.DeviceInfo2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the checkout session state and schedules the session refresher.
 */
object SessionManager : Refresher {

    /**
     * Wraps the device info and the caller's callback; acquire assigns it, and it must be set
     * before perform passes it on.
     */
    private lateinit var callbackController: EventSink
    private lateinit var accountService: AccountService
    /**
     * Holds only the most recently launched job; earlier ones are reachable only until
     * startRefresher replaces them.
     */
    private var refreshTask: Job? = null
    @Volatile
    private var running: Boolean = false
    private lateinit var latestDeviceInfo: DeviceInfo2

    // Key for the encoded log strings.
    private val stringKey: Long = 26266235632945987L
    /**
     * Source bytes for decodeName, which reads them only when building a name longer than one
     * byte.
     */
    private val nameBytes: ByteArray? = byteArrayOf()

    // ── Public API ─────────────────────────────────────────────────────────────────

    @JvmStatic
    fun setRunning(value: Boolean) {
        running = value
    }

    /**
     * Checks the lateinit field so that callers get null, not an exception, before acquire has
     * run.
     */
    @JvmStatic
    fun getStore(): AccountService? = if (::accountService.isInitialized) accountService else null

    fun isRunning(): Boolean = running

    /** Sets up the session state, then refreshes or registers the device. */
    suspend fun acquire(
        environment: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration,
        deviceInfo: DeviceInfo2,
        callback: StateCloseable,
    ) {
        // Order matters: perform reads SessionHolder's repository and session and the
        // callbackController, so all three must be set first.
        SessionHolder.setup(environment, httpConfiguration)
        latestDeviceInfo = deviceInfo
        deviceInfo.refreshSession()
        callbackController = SecureCallbackHandler(deviceInfo, callback)
        accountService = perform()
        running = true
        // An incomplete device record takes the refresh path with its token record name. A
        // complete one registers with serial, OS version, model and manufacturer, each forced
        // non-null with !!, so any null value throws here.
        if (!deviceInfo.isComplete()) {
            HttpLogger.log("" + SessionHolder.repository.baseUrl)
            accountService.refreshDefault(deviceInfo.tokenRecordName())
        } else {
            HttpLogger.log(decrypt("", Color.argb(0, 0, 0, 0)).intern())
            accountService.registerDefault(
                deviceInfo.serial()!!,
                deviceInfo.osVersion()!!,
                deviceInfo.model()!!,
                deviceInfo.manufacturer()!!
            )
        }
    }

    private fun perform(): AccountService = KeyManager.createSession(
        SessionHolder.repository,
        SessionHolder.session,
        callbackController
    )

    fun performScheduledRefresh(delayMs: Long) {
        // Each call builds a new ReflectiveDecoder as the transmitter.
        startRefresher(delayMs, ReflectiveDecoder())
    }

    /** Stops a running refresher and launches a new one on the IO dispatcher. */
    override fun startRefresher(delayMs: Long, transmitter: Transmitter) {
        HttpLogger.log(decrypt("", -1 - ExpandableListView.getPackedPositionChild(0L)).intern())
        // Cancelling first means this object keeps at most one pending job.
        stopRefresher()
        // A new scope is made per call, so refreshTask is the only handle. Cancelling during the
        // delay skips transmit.
        refreshTask = CoroutineScope(Dispatchers.IO).launch {
            delay(delayMs)
            transmitter.transmit()
        }
    }

    override fun stopRefresher() {
        // A null or finished job leaves nothing to cancel, so only active jobs are cancelled.
        if (isRefreshing()) {
            HttpLogger.log(decrypt("", ViewConfiguration.getScrollFriction().compareTo(0.0f) - 1).intern())
            refreshTask?.cancel()
        }
    }

    /**
     * @return true when the refresher job is active, false when there is none.
     */
    override fun isRefreshing(): Boolean {
        HttpLogger.log(decrypt("", TypedValue.complexToFloat(0).compareTo(0.0f)).intern())
        // Before any launch there is no job, so the answer is false.
        val task = refreshTask ?: return false
        HttpLogger.log("" + task.isActive)
        return task.isActive
    }

    /**
     * Returns true while the current session has not expired yet; otherwise
     * clears the session and returns false. Errors also give false.
     */
    fun stopSession(): Boolean {
        try {
            // With a null record, expiresAt is 0 and the difference is negative, so the session is
            // cleared. A record expiring 10000 ms from now gives true.
            val session = latestDeviceInfo.tokenRecord()
            val expiresAt = if (session != null) session.expireAt else 0L
            if (expiresAt - System.currentTimeMillis() > 0L) {
                HttpLogger.log(decrypt("", TextUtils.lastIndexOf("", '0', 0, 0) + 1).intern())
                return true
            }
            HttpLogger.log(decrypt("", ExpandableListView.getPackedPositionGroup(0L)).intern())
            // Detaching the listener is the only cleanup done on expiry.
            accountService.setListener(null)
            return false
        } catch (e: Exception) {
            HttpLogger.log(decrypt("", KeyEvent.getDeadChar(0, 0)).intern())
            return false
        }
    }

    /** Decodes an encoded log string. */
    private fun decrypt(encoded: String?, seed: Int): String {
        // Each character from position 4 on is replaced by a reflected method applied to a mixed
        // code, its offset and the key. A second reflected call then updates the shared
        // CipherState.
        val chars = encoded?.toCharArray()
        val state = CipherState()
        val decoded = CipherState.prepare(stringKey xor 0xa4845e707fd12647uL.toLong(), chars, seed)
        // Entries 0 to 3 serve as a repeating four-entry mask and are never rewritten.
        state.position = 4
        while (state.position < decoded.size) {
            state.index = state.position - 4
            val position = state.position
            // Example: position 9 mixes entry 9 with entry 1 (9 % 4), and state.index becomes 5.
            val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
            val index = state.index.toLong()
            val key = stringKey
            val decodedChar: Char
            try {
                // Lookup by a fixed id, so the class load and getMethod run only on the first
                // call; later calls reuse the cached Method.
                var method = ReflectionCache.cache.get(95825501)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        36 - Color.red(0),
                        TypedValue.complexToFloat(0).compareTo(0.0f) + 1534,
                        View.combineMeasuredStates(0, 0).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    method = type.getMethod(
                        decodeName(first.toShort(), second.toInt(), (second - 1).toByte().toInt()),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(95825501, method)
                }
                decodedChar = (method as Method).invoke(null, mixed, index, key) as Char
            } catch (e: Throwable) {
                // Reflection wraps errors thrown by the target, so the cause is rethrown to
                // surface the real failure.
                throw e.cause ?: e
            }
            decoded[position] = decodedChar
            try {
                var method = ReflectionCache.cache.get(184394216)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionType(0L) + 35,
                        539 - TextUtils.indexOf("", '0', 0),
                        Gravity.getAbsoluteGravity(0, 0).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = first
                    method = type.getMethod(
                        decodeName(first.toShort(), second.toInt(), second.toInt()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.cache.put(184394216, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Drops the four mask entries and returns only the rewritten characters.
        return String(decoded, 4, decoded.size - 4)
    }

    /** Builds a reflected method name from [nameBytes]. */
    private fun decodeName(start: Short, base: Int, lengthSeed: Int): String {
        val source = nameBytes
        // start scales the read offset: start 0 begins at index 4, start 1 at index 1.
        var sourceIndex = 4 - start * 3
        var value = base + 118
        // lengthSeed 0 gives length 1, so the loop writes one byte and returns before reading
        // source.
        val length = 1 - lengthSeed * 3
        val out = ByteArray(length)
        val last = length - 1
        var outIndex: Int
        // With no source, the first byte is shifted by last and reading starts one index later.
        if (source == null) {
            value += last
            sourceIndex++
            outIndex = 0
        } else {
            outIndex = 0
        }
        while (true) {
            out[outIndex] = value.toByte()
            if (outIndex == last) {
                // Each byte is masked to 0..255 before becoming a char, so negative bytes map to
                // high values, not negative codes.
                return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
            }
            outIndex++
            value = source!![sourceIndex] + value
            sourceIndex++
        }
    }
}
