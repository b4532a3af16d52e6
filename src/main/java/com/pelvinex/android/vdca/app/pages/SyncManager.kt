/*
 * Coordinates analytics uploads. start() stores the configuration, stores, device info and
 * settings once, builds a retry scheduler that calls isReady() as its work and release() as its
 * second callback, purges each store, and then sets started. It then resends the events that
 * sendEvent() queued before start and checks whether every store is enabled. Once started,
 * sendEvent() hands each event to a PageLoader coroutine on the IO dispatcher. isReady() checks
 * the session state and uploads at most one pending batch per call. Log text comes from
 * decodeShifted() and decodePairs(), and the names of reflectively called helpers come from
 * decodeName() and decryptString(), with each resolved Method kept in a cache keyed by a fixed
 * integer.
 */
package com.pelvinex.android.vdca.app.pages

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.payment2.SessionManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.pelvinex.android.vdca.app.analytics7.MemoryCachedEvent
import com.pelvinex.android.vdca.app.analytics7.MepAnalyticsClient
import com.pelvinex.android.vdca.app.analytics7.RequestBundle
import com.pelvinex.android.vdca.app.analytics7.StringQuad
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.cipher.ShiftState
import com.pelvinex.android.vdca.app.device2.DeviceInfo2
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.pm.JsonRequestHandler
import com.pelvinex.android.vdca.app.packageinfo.encodeEntries
import com.pelvinex.android.vdca.app.retry.Lifecycle2
import com.pelvinex.android.vdca.app.retry.DynamicRegistrationRequest as RetryScheduler
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.telemetry.EventTarget
import com.pelvinex.android.vdca.app.upload.AnalyticsStore
import com.pelvinex.android.vdca.app.upload.EventQueue
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.UUID

object SyncManager {
    /**
     * Function object whose invocation stops the running session, so the stop action can be passed
     * wherever a () -> Unit callback is expected.
     */
    private object CancelSessionAction : () -> Unit {
        override fun invoke() {
            cancelSession()
        }

        /**
         * Delegates entirely to SessionManager.stopSession(); invoke() adds nothing else.
         */
        fun cancelSession() {
            SessionManager.stopSession()
        }

    }

    /**
     * Wraps one isReady() call with bookkeeping on the companion counters state and tempState,
     * which are shared by every instance.
     */
    private class PageLoadTask {
        /**
         * Returns exactly what isReady() returned. The counters take no part in the result.
         * tempState starts at 1 and is odd, so tempState + 23 is even, state stays even after %
         * 128, and state + 59 is odd. The even-exit branch therefore never runs. Example:
         * tempState 1 gives entry 24, state 24, exit 83, and tempState 83.
         */
        suspend fun run(): Boolean {
            val entry = tempState + 23
            state = entry % 128
            val result = isReady()
            val exit = state + 59
            tempState = exit % 128
            if (exit % 2 == 0) {
                // counter check; throws ArithmeticException if it fails
                89 / 0
            }
            return result
        }

        constructor()

        companion object {
            // Byte table read by decryptString(). Each read subtracts one entry from the running
            // value.
            var keyBytes: ByteArray? = byteArrayOf()
            // decryptChars() subtracts 5 from this to get the first argument it passes to
            // decryptString().
            var keyOffset: Int = 6
            // counterA and counterB only choose which branch of decryptChars() fills each slot.
            // counterA is only written as (counterB + 103) % 128 with counterB odd, so it stays
            // even.
            private var counterA: Int = 0
            private var counterB: Int = 1
            // state and tempState are written only by run() and keep the parity pattern described
            // there.
            private var state: Int = 0
            private var tempState: Int = 1
            // Characters indexed by decryptChars(), starting from its offset argument.
            private var keyChars: CharArray = charArrayOf()
            // Passed unchanged as the third argument of the mixing helper for every character in
            // decryptChars().
            private var seed: Long = -8812031084264181702L

            // Builds a string from keyChars through reflectively loaded helpers.
            private fun decryptChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
                // DecodeState carries the loop index. Nothing in this method increments
                // state.index, so both loops depend on the helper invoked with (state, state) to
                // move it forward.
                val state = DecodeState()
                val items = LongArray(length)
                state.index = 0
                // Runs in two phases over the same index. The first fills items with one mixed
                // Long per position. When the index reaches length, the second phase turns each
                // Long into a Char and returns.
                while (true) {
                    if (state.index >= length) {
                        val array = CharArray(length)
                        state.index = 0
                        // Counter bookkeeping only; it does not affect the characters produced.
                        val start = counterB + 103
                        counterA = start % 128

                        while (state.index < length) {
                            val step = counterA + 11
                            counterB = step % 128
                            // Keeps only the low 16 bits of each mixed Long, because
                            // toInt().toChar() truncates.
                            array[state.index] = items[state.index].toInt().toChar()
                            try {
                                // Looks up a Method in the shared cache under a fixed key. The
                                // class and method are resolved only on the first miss, so later
                                // iterations reuse the cached Method.
                                var method = ReflectionCache.cache.get(-1155208053)
                                if (method == null) {
                                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    val zoomTimeoutAgain = ViewConfiguration.getZoomControlsTimeout()
                                    method = (ReflectionCache.loadClass(
                                        36 - zoomTimeout.sign,
                                        zoomTimeoutAgain.sign + 1816,
                                        (TextUtils.getOffsetAfter("", 0) + 53294).toChar(),
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    ReflectionCache.cache.put(-1155208053, method)
                                }
                                (method as Method).invoke(null, state, state)
                            } catch (e: Throwable) {
                                // Method.invoke wraps anything the helper throws in
                                // InvocationTargetException. Rethrowing the cause surfaces the
                                // helper's own exception, and e is rethrown when there is no
                                // cause.
                                throw e.cause ?: e
                            }
                        }
                        // Callers pass a one-element array and read the result from out[0].
                        out[0] = array.concatToString()
                        return
                    }

                    // counterA stays even, so step is always odd and this forward branch, which
                    // reads keyChars[offset + index], is the one taken.
                    val step = counterA + 73
                    counterB = step % 128
                    if (step % 2 != 0) {
                        val index = state.index
                        val keyChar = keyChars[offset + state.index]
                        val value = try {
                            var method = ReflectionCache.cache.get(999228525)
                            if (method == null) {
                                val loaded = ReflectionCache.loadClass(
                                    (KeyEvent.getMaxKeyCode() shr 16) + 35,
                                    1547 - AndroidCharacter.getMirror('0').code,
                                    ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 17037).toChar(),
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val name = arrayOfNulls<Any>(1)
                                // The method name itself comes from decryptString(), so the lookup
                                // depends on keyBytes.
                                decryptString(first.toShort(), second, (second - 1).toByte().toInt(), name)
                                method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(999228525, method)
                            }
                            (method as Method).invoke(null, keyChar.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The value, its position, the current seed and the key character's code
                        // are combined by the second helper into the Long stored at items[index].
                        val position = state.index.toLong()
                        val currentSeed = seed
                        val mixed = try {
                            var method = ReflectionCache.cache.get(-527659451)
                            if (method == null) {
                                val complexValue = TypedValue.complexToFloat(0)
                                val loaded = ReflectionCache.loadClass(
                                    35 - ExpandableListView.getPackedPositionType(0L),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 138,
                                    (if (complexValue > 0f) 1 else if (complexValue == 0f) 0 else -1).toChar(),
                                ) as Class<*>
                                val first = (keyOffset - 5).toByte()
                                val second = (first - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decryptString(first.toShort(), second, (second - 1).toByte().toInt(), name)
                                method = loaded.getMethod(
                                    name[0] as String,
                                    Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                )
                                ReflectionCache.cache.put(-527659451, method)
                            }
                            (method as Method).invoke(null, value, position, currentSeed, key.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        items[index] = mixed
                        // Advances the loop through the shared DecodeState before the next pass.
                        try {
                            var method = ReflectionCache.cache.get(-1155208053)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                                    -16775399 - Color.rgb(0, 0, 0),
                                    (53294 - (Process.myPid() shr 22)).toChar(),
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(-1155208053, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        continue
                    }

                    // Mirror of the branch above. It reads keyChars[offset - index], walking the
                    // table backwards from offset.
                    val index = state.index
                    val keyChar = keyChars[offset - state.index]
                    val value = try {
                        var method = ReflectionCache.cache.get(999228525)
                        if (method == null) {
                            val loaded = ReflectionCache.loadClass(
                                Drawable.resolveOpacity(0, 0) + 35,
                                1498 - TextUtils.indexOf("", '0'),
                                ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 17037).toChar(),
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decryptString(first.toShort(), second, (second - 1).toByte().toInt(), name)
                            method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(999228525, method)
                        }
                        (method as Method).invoke(null, keyChar.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val position = state.index.toLong()
                    val currentSeed = seed
                    val mixed = try {
                        var method = ReflectionCache.cache.get(-527659451)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val loaded = ReflectionCache.loadClass(
                                34 - TextUtils.lastIndexOf("", '0'),
                                138 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1),
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            ) as Class<*>
                            val first = (keyOffset - 5).toByte()
                            val second = (first - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decryptString(first.toShort(), second, (second - 1).toByte().toInt(), name)
                            method = loaded.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.cache.put(-527659451, method)
                        }
                        (method as Method).invoke(null, value, position, currentSeed, key.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    items[index] = mixed
                    try {
                        var method = ReflectionCache.cache.get(-1155208053)
                        if (method == null) {
                            val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val globalActionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.loadClass(
                                TextUtils.getCapsMode("", 0, 0) + 35,
                                packedChild.sign + 1818,
                                (globalActionTimeout.sign + 53293).toChar(),
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Builds a short name from keyBytes.
            private fun decryptString(first: Short, second: Byte, third: Int, out: Array<Any?>) {
                // Output size grows in steps of three. Example: second 0 gives 1 byte and second 2
                // gives 7 bytes.
                val length = second * 3 + 1
                // The running value starts from first; each later byte is the previous value minus
                // one table entry.
                var value = first * 5 + 117
                // position is incremented before each table read, so the first byte read is
                // source[third + 5].
                var position = third + 4
                val source = keyBytes
                val bytes = ByteArray(length)
                var index = 0
                // With no table, the starting value becomes position minus length instead.
                if (source == null) {
                    value = -length + position
                }

                while (true) {
                    bytes[index] = value.toByte()
                    index++
                    position++

                    if (index == length) {
                        // ISO-8859-1 maps each byte to exactly one char in the range 0–255, so the
                        // string has length chars.
                        out[0] = bytes.toString(charset("ISO-8859-1"))
                        return
                    }

                    // Each table byte is subtracted from the running value, and the result is
                    // truncated to a byte on the next write.
                    value = -source!![position] + value
                }
            }
        }
    }


    /**
     * Client handed out by getSession(). Only setSession() assigns it; createSessionFor() returns
     * a new client without storing it.
     */
    private var session: MepAnalyticsClient? = null

    /**
     * Stays null unless start() was given a non-null RequestBundle.
     */
    private var scheduler: Lifecycle2? = null

    /**
     * Exposes the scheduler so other code can observe or drive it; null before start() or when
     * start() had no configuration.
     */
    fun getScheduler(): Lifecycle2? = scheduler

    /** The started stores: per event target its map transformer and its store. */
    fun getJobs(): Map<EventTarget, Pair<MapTransformer, AnalyticsStore>>? = stores

    fun getSession(): MepAnalyticsClient? = session

    /**
     * Replaces the current client; passing null clears it.
     */
    fun setSession(value: MepAnalyticsClient?) {
        session = value
    }
    /**
     * Request configuration from start(). isReady() and flush() do nothing useful without it.
     */
    private var config: RequestBundle? = null

    /**
     * release() returns immediately while this is false. This object never sets it to false.
     */
    private var active = true
    /**
     * Set only by start() and never reset. While false, sendEvent() queues events instead of
     * sending them, and isReady() refuses to upload.
     */
    @JvmField
    var started = false

    /**
     * Each EventTarget maps to a transformer and the AnalyticsStore holding that target's events.
     * Only the store half is used in this object.
     */
    private var stores: Map<EventTarget, Pair<MapTransformer, AnalyticsStore>>? = null
    /**
     * Device information that flush() needs before it can acquire a session.
     */
    private var repository: DeviceInfo2? = null
    /**
     * Its four fields fill the first four client arguments in createSessionFor(), each defaulting
     * to an empty string when settings is null.
     */
    private var settings: StringQuad? = null

    // Tables used by the string decoders below
    @JvmField
    val nameTable: ByteArray? = byteArrayOf()
    const val NAME_TABLE_SEED = 197
    /**
     * Passed as the second argument of the per-character helper in decodeShifted().
     */
    private var shiftKey = 324602463
    /**
     * Grid alphabet for decodePairs(). Each call transforms it character by character before use,
     * leaving this field unchanged.
     */
    private var pairAlphabet: CharArray? = charArrayOf()
    /**
     * decodePairs() converts this character into the grid width.
     */
    private var pairSeed = '\uf196'

    /**
     * Builds a fresh client for the given id from settings, the device model, the OS release and
     * the default locale's country. The SDK version string is produced by decodeShifted().
     */
    internal fun createSessionFor(aid: String): MepAnalyticsClient {
        val out = arrayOfNulls<Any>(1)
        decodeShifted(
            193 - TextUtils.getTrimmedLength(""),
            5 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            1 - View.MeasureSpec.getSize(0),
            true,
            "",
            out
        )
        // The SDK version string is interned, so equal version strings share one instance.
        return MepAnalyticsClient(
            aid,
            settings?.first ?: "",
            settings?.second ?: "",
            settings?.third ?: "",
            settings?.fourth ?: "",
            Build.MODEL,
            softwarePlatformVersion = Build.VERSION.RELEASE,
            country = Locale.getDefault().country,
            analyticsSDKVersion = (out[0] as String).intern()
        )
    }

    /**
     * Runs once. Later calls return at the first check because started stays true.
     */
    suspend fun start(
        stores: Map<EventTarget, Pair<MapTransformer, AnalyticsStore>>?,
        conf: RequestBundle?,
        repo: DeviceInfo2?,
        cfg: StringQuad?
    ) {
        if (started) return
        config = conf
        this.stores = stores
        repository = repo
        settings = cfg
        if (conf != null) {
            // The interval is given in seconds; multiplying by 1000L gives milliseconds as a Long,
            // for example 30 becomes 30000.
            scheduler = RetryScheduler(conf.settings.uploadIntervalSeconds * 1000L, { isReady() }, { release() })
        }

        // Each store is purged in the fixed order deleteExpired, flush, sync, clear before
        // anything is replayed.
        this.stores?.let { s ->
            s.forEach { (_, pair) ->
                val store = pair.second
                store.deleteExpired()
                store.flush()
                store.sync()
                store.clear()
            }
        } ?: run { started = true; render(); replay(); return }

        // started must be true before render(). render() resends queued events through
        // sendEvent(), and with started still false they would be queued again and then wiped by
        // EventQueue.clear().
        started = true
        render()
        replay()
    }

    /**
     * Before start() the event is logged and kept in EventQueue as a MemoryCachedEvent, to be
     * resent by render(). Afterwards it is logged, meta is encoded, and a PageLoader runs on a new
     * IO coroutine scope.
     */
    fun sendEvent(data: Map<String, Any>, meta: Map<String, Any>, extra: Map<String, Any>, target: EventTarget) {
        if (!started) {
            val out = arrayOfNulls<Any>(1)
            decodeShifted(
                243 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 40,
                TextUtils.getOffsetBefore("", 0) + 32,
                false,
                "",
                out
            )
            HttpLogger.log((out[0] as String).intern())
            // Queued events keep all four arguments, so render() can call sendEvent() again with
            // the same values.
            EventQueue.add(MemoryCachedEvent(data, meta, extra, target))
            return
        }
        val out = arrayOfNulls<Any>(1)
        decodeShifted(
            -16776974 - Color.rgb(0, 0, 0),
            ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 29,
            3 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
            false,
            "",
            out
        )
        HttpLogger.log((out[0] as String).intern())
        // Only meta is encoded with encodeEntries(); data and extra are passed on as given.
        val eventMap = encodeEntries(meta)
        // Each call creates its own scope and keeps no reference to the launched job, so the
        // caller cannot wait for or cancel the upload.
        CoroutineScope(Dispatchers.IO).launch {
            PageLoader(target, extra, eventMap, data).load(this)
        }
    }

    /**
     * Does nothing unless both config and repository are set. Otherwise it asks SessionManager to
     * acquire a session with the configured request and session settings.
     */
    private suspend fun flush() {
        val cfg = config ?: return
        repository?.let { repo ->
            SessionManager.acquire(cfg.request, cfg.session, repo, ClearCallback())
        }
    }

    /**
     * Logs a message and starts the scheduler when one exists. It is called by the scheduler
     * itself, and by replay() when a store is disabled.
     */
    internal fun release() {
        if (!active) return
        val out = arrayOfNulls<Any>(1)
        val friction = ViewConfiguration.getScrollFriction()
        decodePairs(
            (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 39,
            (115 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toByte(),
            "",
            out
        )
        HttpLogger.log((out[0] as String).intern())
        scheduler?.start()
    }

    /**
     * Checks, in order: not started or no config returns false; a refreshing session returns true;
     * a session that is not running triggers flush() and returns true. Otherwise at most one
     * pending batch is uploaded.
     */
    suspend fun isReady(): Boolean {
        if (!started || config == null) {
            val out = arrayOfNulls<Any>(1)
            decodeShifted(
                243 - KeyEvent.getModifierMetaStateMask().toByte(),
                KeyEvent.keyCodeFromString("") + 22,
                (Process.myTid() shr 22) + 10,
                false,
                "",
                out
            )
            HttpLogger.log((out[0] as String).intern())
            return false
        }
        if (SessionManager.isRefreshing()) {
            val out = arrayOfNulls<Any>(1)
            decodePairs(
                View.MeasureSpec.getSize(0) + 31,
                (ExpandableListView.getPackedPositionGroup(0L) + 3).toByte(),
                "",
                out
            )
            HttpLogger.log((out[0] as String).intern())
            return true
        }
        // flush() only requests a session. No upload happens on this call even though it returns
        // true.
        if (!SessionManager.isRunning()) {
            val out = arrayOfNulls<Any>(1)
            val minVolume = AudioTrack.getMinVolume()
            decodeShifted(
                TextUtils.lastIndexOf("", '0', 0) + 240,
                56 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                AndroidCharacter.getMirror('0').code - 12,
                true,
                "",
                out
            )
            HttpLogger.log((out[0] as String).intern())
            flush()
            return true
        }
        // Without stores there is nothing to upload, so the result is false.
        val s = stores ?: return false
        for ((_, pair) in s) {
            val store = pair.second
            // Stores with no pending batch are skipped, so the first store that has one is the
            // only one handled on this call.
            val batch = store.loadPending() ?: continue
            val cfg = config ?: continue
            // Builds a new request handler for every batch from the configured request and session
            // settings.
            val client = JsonRequestHandler(cfg.request, cfg.session)
            HttpLogger.log("" + batch.data)
            val response = client.fetchPayload(batch.data)
            if (response is ApiResponse.Success) {
                response.statusCode
                response.body
                response.requestType
                // A success removes exactly the ids that were in the batch.
                store.deleteByIds(batch.eventIdList)
            }
            if (response is ApiResponse.Error) {
                // Rejected batches are dropped, any other failure puts them back to READY
                val code = response.statusCode
                if (code == 400 || code == 413 || code == 422) {
                    store.deleteByIds(batch.eventIdList)
                } else {
                    store.markUploaded(batch.eventIdList, EventStatus.READY)
                }
            }
            // A Failure carries no status code, so its batch is always put back as READY.
            if (response is ApiResponse.Failure) {
                store.markUploaded(batch.eventIdList, EventStatus.READY)
            }
            // Returns true after handling one batch, whatever the response was. A later call picks
            // up the next store's batch.
            return true
        }
        // Reached when every store was skipped for having no pending batch.
        return false
    }

    /**
     * Logs a message, then resends every event queued before start() through sendEvent(). Because
     * start() sets started first, each one is launched instead of queued again, and the queue is
     * cleared afterwards.
     */
    private fun render() {
        val out = arrayOfNulls<Any>(1)
        decodeShifted(
            (Process.myPid() shr 22) + 243,
            (Process.myTid() shr 22) + 40,
            31 - TextUtils.indexOf("", '0', 0, 0),
            false,
            "",
            out
        )
        HttpLogger.log((out[0] as String).intern())
        val pending = EventQueue.pending()
        pending.forEach { p ->
            sendEvent(p.eventData, p.userProperty, p.generalProperty, p.eventType)
        }
        EventQueue.clear()
    }

    /**
     * If any store reports it is not enabled, logs a message, calls release() and returns without
     * the final log. When every store is enabled, or stores is null, only the final message is
     * logged.
     */
    private fun replay() {
        stores?.let { s ->
            for ((_, pair) in s) {
                val store = pair.second
                if (!store.isEnabled()) {
                    val out = arrayOfNulls<Any>(1)
                    decodePairs(
                        41 - KeyEvent.normalizeMetaState(0),
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 97).toByte(),
                        "",
                        out
                    )
                    HttpLogger.log((out[0] as String).intern())
                    release()
                    return
                }
            }
        }
        val out = arrayOfNulls<Any>(1)
        decodeShifted(
            ((Process.getThreadPriority(0) + 20) shr 6) + 244,
            TextUtils.indexOf("", "", 0) + 38,
            9 - (Process.myPid() shr 22),
            false,
            "",
            out
        )
        HttpLogger.log((out[0] as String).intern())
    }

    // Decodes an obfuscated string by shifting, rotating and optionally reversing it; the result goes to out[0]
    private fun decodeShifted(offset: Int, length: Int, rotation: Int, reverse: Boolean, source: String?, out: Array<Any?>) {
        // Every call in this object passes an empty source, and the loop reads chars[index] for
        // each of the first length positions.
        val chars = source?.toCharArray()
        val state = ShiftState()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            state.current = chars!![state.index]
            // Adds offset to each source character code before the per-character helper sees it.
            result[state.index] = (offset + state.current.code).toChar()
            val at = state.index
            val c = result[at]
            val key = shiftKey
            val value = try {
                var method = ClassResolver.cache[1538736514]
                if (method == null) {
                    val scale = TypedValue.complexToFloat(0)
                    method = (ClassResolver.resolve(
                        35 - (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1748,
                        (40782 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ClassResolver.cache[1538736514] = method
                }
                (method as Method).invoke(null, c.code, key) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            result[at] = value
            // Advances state.index
            try {
                var method = ClassResolver.cache[1430869367]
                if (method == null) {
                    val type = ClassResolver.resolve(
                        ExpandableListView.getPackedPositionType(0L) + 42,
                        Color.argb(0, 0, 0, 0) + 293,
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0x37, name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ClassResolver.cache[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Rotates left by rotation positions. Example: length 5, rotation 2 turns abcde into
        // cdeab, because copy[0..1] moves to the end and copy[2..4] moves to the front. A rotation
        // of 0 or less leaves the order unchanged.
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            // A copy is needed because both following copies write into result while reading the
            // original order.
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
        }
        // Reversal is applied after rotation, so with both set, abcde rotated by 2 and then
        // reversed becomes baedc.
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = result[length - state.index - 1]
                try {
                    var method = ClassResolver.cache[1430869367]
                    if (method == null) {
                        val type = ClassResolver.resolve(
                            41 - MotionEvent.axisFromString(""),
                            292 - TextUtils.indexOf("", '0', 0),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0x37, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ClassResolver.cache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The reversed array replaces result; the unreversed one is dropped.
            result = reversed
        }
        out[0] = String(result)
    }

    // Decodes an obfuscated string two characters at a time over a grid alphabet; the result goes to out[0]
    private fun decodePairs(length: Int, shift: Byte, source: String?, out: Array<Any?>) {
        // Every call in this object passes an empty source; characters are read in pairs from it.
        val chars = source?.toCharArray()
        val state = CipherState()
        var alphabet = pairAlphabet
        // When pairAlphabet is null, alphabet stays null and the grid lookups below use it with
        // !!.
        if (alphabet != null) {
            val size = alphabet.size
            val decoded = CharArray(size)
            var i = 0
            while (i < size) {
                val c = alphabet[i]
                val value = try {
                    var method = ClassResolver.cache[724723540]
                    if (method == null) {
                        val first = View.MeasureSpec.makeMeasureSpec(0, 0) + 42
                        val type = ClassResolver.resolve(
                            first,
                            SystemClock.elapsedRealtime().compareTo(0L) + 931,
                            (TextUtils.lastIndexOf("", '0') + 19644).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 1, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ClassResolver.cache[724723540] = method
                    }
                    (method as Method).invoke(null, c.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Each alphabet character is replaced by the helper's result, building the grid
                // used for this call only.
                decoded[i] = value
                i++
            }
            alphabet = decoded
        }
        val seed = pairSeed
        // The helper turns pairSeed into a character whose code is the grid width; positions are
        // row * width + column.
        val width = try {
            var method = ClassResolver.cache[724723540]
            if (method == null) {
                val first = 41 - TextUtils.indexOf("", '0', 0, 0)
                val second = KeyEvent.getModifierMetaStateMask().toByte() + 933
                val type = ClassResolver.resolve(
                    first,
                    second,
                    (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 19642).toChar()
                ) as Class<*>
                val name = arrayOfNulls<Any>(1)
                decodeName(0, 0, 1, name)
                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ClassResolver.cache[724723540] = method
            }
            ((method as Method).invoke(null, seed.code) as Char).code
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val result = CharArray(length)
        val end: Int
        // An odd length leaves one character without a partner, so the last one is only shifted
        // down by shift and the pairs stop one short.
        if (length % 2 != 0) {
            end = length - 1
            result[end] = (chars!![end].code - shift).toChar()
        } else {
            end = length
        }
        // For length 1 end is 0, so no pair is processed and only the trailing character and the
        // final XOR apply.
        if (end > 1) {
            state.index = 0
            while (state.index < end) {
                state.first = chars!![state.index]
                state.second = chars[state.index + 1]
                // A pair of two equal characters skips the grid and has each character shifted
                // down by shift.
                if (state.first != state.second) {
                    // Fills in the grid positions of both characters
                    val row = try {
                        var method = ClassResolver.cache[1623842502]
                        if (method == null) {
                            val type = ClassResolver.resolve(
                                35 - ((Process.getThreadPriority(0) + 20) shr 6),
                                Process.getGidForName("") + 654,
                                (4391 - MotionEvent.axisFromString("")).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, name)
                            method = type.getMethod(
                                name[0] as String,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                            ClassResolver.cache[1623842502] = method
                        }
                        (method as Method).invoke(
                            null,
                            state, state, width,
                            state, state, width,
                            state, state, width,
                            state, state, width,
                            state
                        ) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    if (row == state.secondColumn) {
                        val column = try {
                            var method = ClassResolver.cache[582223352]
                            if (method == null) {
                                val first = 43 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val type = ClassResolver.resolve(
                                    first,
                                    421 - threadTime.compareTo(-1L),
                                    (8634 - View.combineMeasuredStates(0, 0)).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 2, name)
                                method = type.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ClassResolver.cache[582223352] = method
                            }
                            (method as Method).invoke(
                                null,
                                state, state, width,
                                width, state, state,
                                width, width, state,
                                width, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // In this case the first output character comes from the index the second
                        // helper returned, and the second from the second character's own grid
                        // position.
                        val secondPos = state.secondRow * width + state.secondColumn
                        result[state.index] = alphabet!![column]
                        result[state.index + 1] = alphabet[secondPos]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: each column moves one step left and wraps around. Example:
                        // width 5 turns column 0 into 4 and column 3 into 2.
                        state.firstColumn = (state.firstColumn + width - 1) % width
                        state.secondColumn = (state.secondColumn + width - 1) % width
                        val firstPos = state.firstRow * width + state.firstColumn
                        val secondPos = state.secondRow * width + state.secondColumn
                        result[state.index] = alphabet!![firstPos]
                        result[state.index + 1] = alphabet[secondPos]
                    } else {
                        // Otherwise the two characters swap columns. Example: width 5, first at
                        // row 1 column 3, second at row 2 column 0 gives positions 1*5+0 = 5 and
                        // 2*5+3 = 13.
                        val firstPos = state.firstRow * width + state.secondColumn
                        val secondPos = state.secondRow * width + state.firstColumn
                        result[state.index] = alphabet!![firstPos]
                        result[state.index + 1] = alphabet[secondPos]
                    }
                } else {
                    result[state.index] = (state.first.code - shift).toChar()
                    result[state.index + 1] = (state.second.code - shift).toChar()
                }
                // Moves two positions at a time, because each step writes two output characters.
                state.index += 2
            }
        }
        for (i in 0 until length) {
            // Every output character, paired or not, is XORed with the same 16-bit mask as the
            // last step.
            result[i] = (result[i].code xor 0x359a).toChar()
        }
        out[0] = String(result)
    }

    // Builds a short name from the byte table; the result goes to out[0]
    private fun decodeName(index: Byte, length: Short, start: Short, out: Array<Any?>) {
        // Output size is length * 2 + 1 bytes. Every call here passes length 0, so the loop ends
        // right after its first write, before table is read.
        val size = length * 2 + 1
        // Table reads start at index * 2 + 4 and move forward one byte per output byte.
        var position = index * 2 + 4
        val table = nameTable
        var value = start + 66
        val bytes = ByteArray(size)
        var written = -1
        val last = size - 1
        // With no table, the start position is added to the starting value and position advances
        // by one.
        if (table == null) {
            var next = position
            next++
            written = -1
            value = position + value
            position = next
        }
        while (true) {
            written++
            bytes[written] = value.toByte()
            if (written == last) {
                // ISO-8859-1 keeps each byte as exactly one char, so the string has size
                // characters.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            // Each table byte is added to the running value, and the sum is truncated to a byte on
            // the next write.
            val b = table!![position]
            position++
            value = b + value
        }
    }
}
