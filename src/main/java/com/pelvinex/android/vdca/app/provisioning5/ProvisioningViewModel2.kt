/*
 * Runs one token provisioning step: loadData asks the provisioner for the current token on a
 * background dispatcher and branches on its status. Setup-not-completed and app-needs-update
 * statuses go to the navigator and set a flag. Ready or already-provisioned statuses ask the
 * listener held by EventBus to finish the step. Any other status ends the screen directly. The
 * flag makes the next onStart ask that listener again, and every completion path clears the busy
 * state and fires finishEvents. Log texts are rebuilt at runtime by the companion's decodeString,
 * which resolves its per-character transforms by reflection and caches them.
 */
package com.pelvinex.android.vdca.app.provisioning5

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.navigation7.ScreenNavigator
import com.pelvinex.android.vdca.app.provision.EventBus
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner
import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import java.lang.reflect.Method
import kotlin.math.sign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The listener is nullable, so the cancelFlow and continueFlow calls are skipped when no navigator
 * is supplied.
 */
class ProvisioningViewModel2(
    app: Application,
    private val tokenRepository: SamsungPayProvisioner,
    private val listener: ScreenNavigator?
) : BaseViewModel(app) {

    override fun loadData() {
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val message = arrayOfNulls<Any>(1)
        // decodeString writes its text into the one-element array instead of returning it; the
        // element is cast to String and interned before logging.
        decodeString(
            (packedPosition.sign + 16171).toChar(),
            26 - TextUtils.getOffsetAfter("", 0),
            android.os.Process.myPid() shr 22,
            message
        )
        HttpLogger.log((message[0] as String).intern())

        // Busy is raised before the fetch and cleared only in callback.onFinished or the
        // unhandled-status branch, so the setup and update branches leave it raised until a later
        // onStart completes the step.
        busyState.value = true
        // Each call builds a new scope on the IO dispatcher, so calling loadData twice starts two
        // independent fetches.
        CoroutineScope(Dispatchers.IO).launch {
            val tokenSummary = tokenRepository.fetchToken()
            // A null summary makes the subject null, which matches neither status pair and falls
            // to the else branch.
            when (tokenSummary?.tokenStatus) {
                VPTokenStatus.SpaySetupNotCompleted, VPTokenStatus.SpayAppNeedToUpdate -> {
                    HttpLogger.log("VPTokenStatus , " + tokenSummary?.tokenStatus)

                    // This still runs on the IO dispatcher, so the navigator methods called from
                    // handleTokenStatus are invoked off the main thread.
                    handleTokenStatus(tokenSummary?.tokenStatus)
                }
                VPTokenStatus.ReadyToProvision, VPTokenStatus.AlreadyProvisioned -> {
                    // If the reference yields null, nothing is called and busy stays raised.
                    EventBus.listenerReference().get()?.onStepFinished(callback)
                }
                else -> {
                    HttpLogger.log("Unhandled VPTokenStatus : " + tokenSummary?.tokenStatus)

                    // Busy and finish updates are switched to the Main dispatcher here, unlike the
                    // calls in the two branches above.
                    withContext(Dispatchers.Main) {
                        busyState.value = false
                        finishEvents.call()
                    }
                }
            }
        }
    }

    /**
     * The same listener instance is passed from loadData and onStart; it does not switch threads,
     * so it runs on whatever thread the step listener calls it from.
     */
    private val callback: FinishListener = object : FinishListener {
        override fun onFinished() {
            busyState.value = false
            finishEvents.call()
        }
    }

    /**
     * Only the two statuses that loadData routes here are handled; both set flag so the following
     * onStart re-requests step completion.
     */
    private fun handleTokenStatus(tokenStatus: VPTokenStatus?) {
        when (tokenStatus) {
            VPTokenStatus.SpaySetupNotCompleted -> {
                flag = true
                val message = arrayOfNulls<Any>(1)
                decodeString(
                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                    View.combineMeasuredStates(0, 0) + 18,
                    (android.os.Process.myTid() shr 22) + 54,
                    message
                )
                HttpLogger.log((message[0] as String).intern())

                listener?.cancelFlow()
            }
            VPTokenStatus.SpayAppNeedToUpdate -> {
                flag = true
                val message = arrayOfNulls<Any>(1)
                decodeString(
                    ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 18787).toChar(),
                    14 - (ViewConfiguration.getTapTimeout() shr 16),
                    (ViewConfiguration.getTapTimeout() shr 16) + 40,
                    message
                )
                HttpLogger.log((message[0] as String).intern())

                listener?.continueFlow()
            }
            else -> HttpLogger.log("Unhandled $tokenStatus")
        }
    }

    override fun onStart() {
        super.onStart()
        val message = arrayOfNulls<Any>(1)
        decodeString(
            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
            14 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            27 - SystemClock.elapsedRealtimeNanos().sign,
            message
        )
        HttpLogger.log((message[0] as String).intern())
        // The flag is cleared before the listener is called, so it is consumed once and later
        // onStart calls do nothing extra.
        if (flag) {
            flag = false
            EventBus.listenerReference().get()?.onStepFinished(callback)
        }
    }

    companion object {
        /**
         * Companion fields are shared by every instance of the view model.
         */
        var contentStorage: ByteArray? = null
        var contentStorageCurrentPosition = 0
        private var encodedChars: CharArray? = null
        private var decodeKey = 0L

        /**
         * xor runs first so contentStorage is assigned before decodeName can read it.
         */
        init {
            xor()
            encodedChars = CharArray(0)
            decodeKey = 7777236727669610249L
        }

        private fun xor() {
            contentStorage = ByteArray(0)
            contentStorageCurrentPosition = 36
        }

        // Decodes `length` chars of encodedChars starting at `offset`; the per-char
        // transforms are resolved reflectively and cached in ReflectionCache.
        private fun decodeString(
            key: Char,
            length: Int,
            offset: Int,
            result: Array<Any?>
        ) {
            // The loop counter lives in the DecodeState object so the reflective helper below can
            // advance it; the body never increments it directly.
            val state = DecodeState()
            val array = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                // offset plus length must stay within encodedChars for every call site.
                val c = encodedChars!![offset + state.index]
                val expanded: Long
                try {
                    // The fixed integer is a cache key: the first call resolves the class and
                    // method and stores them, and later calls reuse the cached Method.
                    var method = ReflectionCache.methods.get(999228525)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            36 - SystemClock.elapsedRealtimeNanos().sign,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1499,
                            (17037 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(1, 0, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.java)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    // The method is invoked statically with a null receiver, and it maps the
                    // character code to a Long.
                    expanded = (method as Method).invoke(null, c.code) as Long
                } catch (e: Throwable) {
                    // Exceptions thrown inside the invoked method arrive wrapped, so the cause is
                    // rethrown to surface the original error.
                    throw e.cause ?: e
                }
                val mixed: Long
                try {
                    var method = ReflectionCache.methods.get(-527659451)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionChild(0L) + 36,
                            138 - Gravity.getAbsoluteGravity(0, 0),
                            (TextUtils.indexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.java,
                            Long::class.java,
                            Long::class.java,
                            Int::class.java
                        )
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    // The transform also takes the position, decodeKey and the caller's key char,
                    // so the same encoded char can produce different output at different positions
                    // or for different calls.
                    mixed = (method as Method).invoke(
                        null,
                        expanded,
                        state.index.toLong(),
                        decodeKey,
                        key.code
                    ) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // index was captured before the helper advances state.index, so the value goes to
                // the current slot.
                array[index] = mixed
                // Advances state.index
                try {
                    // This key is shared with the second loop, so whichever loop resolves it first
                    // fills the cache for both.
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0) + 35,
                            1817 - View.resolveSizeAndState(0, 0, 0),
                            (View.MeasureSpec.getMode(0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val num = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Only the low 16 bits of each mixed value survive the Int-to-Char conversion.
                num[state.index] = array[state.index].toInt().toChar()
                // Advances state.index
                try {
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        val friction = ViewConfiguration.getScrollFriction()
                        val friction1 = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(
                            TextUtils.getCapsMode("", 0, 0) + 35,
                            1818 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
                            ((if (friction1 > 0.0f) 1 else if (friction1 == 0.0f) 0 else -1) + 53293).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result[0] = String(num)
        }

        // Builds a method name from the contentStorage table.
        private fun decodeName(base: Byte, len: Int, start: Byte, v: Array<Any?>) {
            val array = contentStorage
            // Output length is len * 3 + 1, so len 0 yields a single-byte name.
            val off = len * 3 + 1
            // Both arguments are small constants at the call sites; section starts at 122 minus
            // five times base.
            var section = 122 - base * 5
            var off2 = 3 - start * 2
            val contentBytes = ByteArray(off)
            val i = off - 1
            var id = 0
            // Without a table, section is lowered once by the initial off2 in place of per-step
            // reads.
            if (array == null) {
                section -= off2
            }
            // With len 0, i is 0, so the loop stores the starting section and stops before reading
            // contentStorage.
            while (true) {
                contentBytes[id] = section.toByte()
                if (id == i) break
                // off2 is incremented before each read, so with start 0 the first table byte read
                // is at index 4.
                off2++
                section -= array!![off2]
                id++
            }

            // Each byte is masked to 0..255 and mapped directly to a char code, so negative bytes
            // become chars 128 to 255.
            v[0] = String(CharArray(contentBytes.size) { (contentBytes[it].toInt() and 0xff).toChar() })
        }
    }
}
