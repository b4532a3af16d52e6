/*
 * Receives feature gateway callbacks for a card verification flow and turns them into log lines,
 * listener registration and view model updates. onResume registers the held listener with
 * ListenerRegistry, while onCreate, onResult and onSaveState unregister it again. onResult is the
 * only callback that acts on data: it reads a flag and a status from the result bundle, posts
 * messages or dialog types to the view model, may start a coroutine refresh, and dispatches
 * pendingSignal. Log tags, some log messages and the bundle keys all come from decode, which
 * shares the companion counters with the callbacks and caches its reflected helpers in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel

import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.AlertManager.ErrorSeverity
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.FeatureEvent
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks
import com.pelvinex.mobileEnablement.featureGateway.FeatureLifecycle
import com.pelvinex.mobileEnablement.featureGateway.ListenerRegistry
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.Mep3dsFeatureGateway
import kotlinx.coroutines.launch
import java.lang.reflect.Method

/**
 * Holds the lifecycle listener to register, the activity (used only for its application context)
 * and the view model that receives results. The listener must also implement FeatureLifecycle,
 * because every registry call casts it and a failed cast throws ClassCastException.
 */
class VerificationListener internal constructor(private var listener: ViewModelLifecycleCallbacks, private var activity: AppCompatActivity, private var viewModel: CardEnrollmentViewModel) :
    FeatureGatewayCallbacks {

    override fun onResume() {
        // The counters wrap into 0..127; from its start value 1, flowCounter gives flowIndex (1 +
        // 81) % 128 = 82 here.
        val step = flowCounter + 81
        flowIndex = step % 128
        val threadTime = SystemClock.currentThreadTimeMillis()
        // The sign test gives -1 only below -1, 0 at exactly -1 and 1 otherwise, so a usual
        // non-negative thread time yields the key 28464 - 1 = 28463, the same tag key onStart
        // reaches.
        val tagKey = 28464 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        val tagOut = arrayOfNulls<Any>(1)
        decode("", tagKey, tagOut)
        val tag = (tagOut[0] as String).intern()
        // Adds the top byte of the device's maximum drawing cache size to a fixed base, so the
        // message key follows that device value.
        val messageKey = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 4591
        val messageOut = arrayOfNulls<Any>(1)
        decode("", messageKey, messageOut)
        DebugLog.printWarning(tag, (messageOut[0] as String).intern())
        ListenerRegistry.addListener(listener as FeatureLifecycle)
        val next = flowCounter + 73
        flowIndex = next % 128
    }

    override fun onCreate(bundle: Bundle?) {
        val step = flowIndex + 125
        flowCounter = step % 128
        // A thread priority in -20..19 plus 20 stays below 64, so shifting right by 6 gives 0 and
        // the odd branch resolves to 28463 for any priority.
        val tagKey = if (step % 2 != 0) {
            28463 - ((Process.getThreadPriority(0) + 20) shr 6)
        } else {
            8162 shr ((Process.getThreadPriority(0) * 105) ushr 90)
        }
        val tagOut = arrayOfNulls<Any>(1)
        decode("", tagKey, tagOut)
        val tag = (tagOut[0] as String).intern()
        // The bundle's string form is logged, or "null" for a missing bundle, since string
        // concatenation renders null that way.
        DebugLog.printWarning(tag, "" + bundle)
        ListenerRegistry.removeListener(listener as FeatureLifecycle)
        val next = flowIndex + 33
        flowCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Chooses one of two tag and message key pairs by counter parity and logs once; only the keys
     * differ between the branches.
     */
    override fun onStop() {
        val step = flowIndex + 117
        flowCounter = step % 128
        val tag: String
        val message: Any?
        if (step % 2 == 0) {
            val tagKey = Color.alpha(0) * 26180
            val tagOut = arrayOfNulls<Any>(1)
            decode("", tagKey, tagOut)
            tag = (tagOut[0] as String).intern()
            val messageKey = 52721 ushr (ViewConfiguration.getMaximumDrawingCacheSize() + 115)
            val messageOut = arrayOfNulls<Any>(1)
            decode("", messageKey, messageOut)
            message = messageOut[0]
        } else {
            // Color.alpha(0) is 0, so this tag key is 28463.
            val tagKey = Color.alpha(0) + 28463
            val tagOut = arrayOfNulls<Any>(1)
            decode("", tagKey, tagOut)
            tag = (tagOut[0] as String).intern()
            val messageKey = 52721 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            val messageOut = arrayOfNulls<Any>(1)
            decode("", messageKey, messageOut)
            message = messageOut[0]
        }
        DebugLog.printWarning(tag, (message as String).intern())
    }

    /**
     * Interprets a verification result: an error flag is checked first, then a status value
     * decides which messages, refreshes and signals follow.
     */
    override fun onResult(bundle: Bundle?) {
        val step = flowCounter + 5
        flowIndex = step % 128
        val tagKey = TextUtils.lastIndexOf("", '0', 0, 0) + 28464
        val tagOut = arrayOfNulls<Any>(1)
        decode("", tagKey, tagOut)
        DebugLog.printWarning((tagOut[0] as String).intern(), "" + bundle)
        // The listener is removed before any branch runs, including the early returns below.
        ListenerRegistry.removeListener(listener as FeatureLifecycle)
        // True only for a non-null bundle whose flag reads false; Bundle.getBoolean returns false
        // for an absent key, so a bundle without the flag also enters the error branch.
        val isSuccess = if (bundle != null) {
            val flagKey = Color.red(0) + 65353
            val flagOut = arrayOfNulls<Any>(1)
            // Color.red(0) is 0, so the flag key is 65353.
            decode("", flagKey, flagOut)
            !bundle.getBoolean((flagOut[0] as String).intern())
        } else {
            false
        }
        if (isSuccess) {
            val context = activity.applicationContext
            // Picks the network-unavailable text when SessionHelper reports no network and the
            // generic technical text otherwise; either way the message goes out at CRITICAL
            // severity, and the return skips status handling and pendingSignal.
            val message = if (!SessionHelper.isNetworkAvailable(context)) {
                val text = viewModel.issuanceBase.getString(R.string.error_network_unavailable_try_again)
                val next = flowCounter + 111
                flowIndex = next % 128
                text
            } else {
                viewModel.issuanceBase.getString(R.string.technical_error_message)
            }
            val messageState = CardEnrollmentViewModel.GsmModel(message, ErrorSeverity.CRITICAL)
            viewModel.eventChannel.postValue(messageState)
            return
        }
        // A null bundle gives a null status, which matches none of the checks below, so control
        // reaches the final pendingSignal dispatch.
        val verificationStatus = if (bundle == null) {
            null
        } else {
            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // The key timeout's sign adds -1, 0 or 1 to the base, so a positive timeout gives
            // 46219.
            val statusKey = (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 46218
            val statusOut = arrayOfNulls<Any>(1)
            decode("", statusKey, statusOut)
            bundle.getSerializable((statusOut[0] as String).intern())
        }
        // Statuses are compared by reference with ===, so only the exact VerificationStatus
        // constants match. A decline posts its dialog text at SUCCESS severity, while an expiry
        // posts a dialog type to errorState instead of a text.
        if (verificationStatus === Mep3dsFeatureGateway.Companion.VerificationStatus.DECLINED) {
            val messageState = CardEnrollmentViewModel.GsmModel(viewModel.issuanceBase.getString(R.string.transaction_declined_dialog_message),
                ErrorSeverity.SUCCESS)
            viewModel.eventChannel.postValue(messageState)
        } else if (verificationStatus === Mep3dsFeatureGateway.Companion.VerificationStatus.EXPIRED) {
            val next = flowCounter + 81
            flowIndex = next % 128
            viewModel.errorState.postValue(DialogFactory.DialogType.THREEDS_TRANSACTION_EXPIRED)
        }

        // APPROVED and DECLINED both start a background eligibility refresh, but only while the
        // payment session is active, so a decline both posts its message and refreshes.
        if (verificationStatus === Mep3dsFeatureGateway.Companion.VerificationStatus.APPROVED || verificationStatus === Mep3dsFeatureGateway.Companion.VerificationStatus.DECLINED) {
            if (viewModel.paymentSession.isSessionActive()) {
                // The coroutine runs in viewModelScope, so it is cancelled when the view model is
                // cleared, and onResult returns without waiting for it;
                // refreshAfterBackgroundFinished runs after the loop however the loop ended.
                viewModel.viewModelScope.launch(block = {
                    do {
                        // Each pass asks for eligibility with a fresh session detail and repeats
                        // while isBackgroundRefreshNeeded is true; a null result or any thrown
                        // error, cancellation included, ends the loop early.
                        try {
                            val output = viewModel.getEligibility(viewModel.buildSessionDetail())
                            if (output == null) {
                                break
                            }
                        } catch (e: Throwable) {
                            break
                        }
                    } while (viewModel.isBackgroundRefreshNeeded())

                    viewModel.refreshAfterBackgroundFinished()
                })
            }
        }

        // A pending status reloads the enrollment and returns, so, unlike approved, declined,
        // expired, unrecognised or null statuses, it skips pendingSignal.dispatch.
        if (verificationStatus === Mep3dsFeatureGateway.Companion.VerificationStatus.PENDING) {
            CardEnrollmentViewModel.refreshEnrollment(viewModel)
            return
        }
        val next = flowCounter + 71
        flowIndex = next % 128
        if (next % 2 != 0) {
            viewModel.pendingSignal.dispatch()
            throw NullPointerException()
        }
        viewModel.pendingSignal.dispatch()
    }

    /**
     * Logs the bundle and unregisters the listener as onCreate does; nothing is written into the
     * bundle.
     */
    override fun onSaveState(bundle: Bundle?) {
        val step = flowIndex + 1
        flowCounter = step % 128
        // A key repeat delay below 65536 ms shifts to 0, so the odd branch gives 28463.
        val tagKey = if (step % 2 != 0) {
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 28463
        } else {
            29011 % (ViewConfiguration.getKeyRepeatDelay() + 120)
        }
        val tagOut = arrayOfNulls<Any>(1)
        decode("", tagKey, tagOut)
        val tag = (tagOut[0] as String).intern()
        DebugLog.printWarning(tag, "" + bundle)
        ListenerRegistry.removeListener(listener as FeatureLifecycle)
    }

    override fun onStart() {
        val step = flowCounter + 111
        flowIndex = step % 128
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // elapsedRealtime counts up from boot and is positive, so the sign adds 1 and the tag key
        // is 28463.
        val tagKey = 28464 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
        val tagOut = arrayOfNulls<Any>(1)
        decode("", tagKey, tagOut)
        val tag = (tagOut[0] as String).intern()
        val messageKey = 31307 - KeyEvent.keyCodeFromString("")
        val messageOut = arrayOfNulls<Any>(1)
        decode("", messageKey, messageOut)
        DebugLog.printWarning(tag, (messageOut[0] as String).intern())
        val next = flowCounter + 91
        flowIndex = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun onRestoreState(bundle: Bundle?) {
        val step = flowIndex + 63
        flowCounter = step % 128
        // PointF.length(2, 1) is about 2.236, above 2, so the even branch gives 32496; a
        // zero-length vector compares equal to 0, so the odd branch gives 28463.
        val tagKey = if (step % 2 == 0) {
            val length = PointF.length(2.0f, 1.0f)
            (if (length > 2.0f) 1 else if (length == 2.0f) 0 else -1) + 32495
        } else {
            val length = PointF.length(0.0f, 0.0f)
            28463 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
        }
        val tagOut = arrayOfNulls<Any>(1)
        decode("", tagKey, tagOut)
        val tag = (tagOut[0] as String).intern()
        DebugLog.printWarning(tag, "" + bundle)
    }

    /**
     * Only advances flowIndex; the event is neither logged nor passed to the view model.
     */
    override fun onError(event: FeatureEvent) {
        val step = flowCounter + 99
        flowIndex = step % 128
        val next = flowCounter + 55
        flowIndex = next % 128
        if (next % 2 == 0) {
            return
        }
        throw ArithmeticException("/ by zero")
    }

    /**
     * Companion state is shared by all instances, so the counters carry over between listeners and
     * between callbacks.
     */
    companion object {
        /**
         * Byte deltas read by decodeName; a null value sends decodeName down a separate start
         * path.
         */
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed = 206

        // Counters that select between equivalent branches.
        private var decodeCounter = 0
        private var decodeIndex = 1
        private var flowIndex = 0
        private var flowCounter = 1
        /**
         * Combined with a fixed mask and XORed into every per-character value in decode.
         */
        private var decodeKey = -1897056905565137150L

        // Decodes an encoded string through reflectively loaded helpers and stores the result in out[0].
        private fun decode(encoded: String?, key: Int, out: Array<Any?>) {
            // decodeCounter is never assigned in this class, so it stays 0, step is always 55 and
            // this parity check never throws.
            val step = decodeCounter + 55
            decodeIndex = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val chars: CharArray?
            if (encoded == null) {
                chars = null
            } else {
                chars = encoded.toCharArray()
                val next = decodeCounter + 5
                decodeIndex = next % 128
            }
            // One CipherState carries the key and the running index through both loops and is
            // passed, twice over, to each reflected helper.
            val state = CipherState()
            state.key = key
            // encoded must not be null: chars!! throws NullPointerException when it is.
            val length = chars!!.size
            val values = LongArray(length)
            state.index = 0
            // state.index changes in this loop only through the second reflected call, which
            // receives state, so that call has to advance it for the loop to end; position keeps
            // the index read before the call.
            while (state.index < chars.size) {
                val position = state.index
                val ch = chars[state.index]
                val decoded = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = ch.code
                    // The helper is looked up once and cached in ReflectionCache.methods under a
                    // fixed slot, so later characters and later decode calls reuse it.
                    var method: Any? = ReflectionCache.methods[459106349]
                    if (method == null) {
                        val classId = (ViewConfiguration.getLongPressTimeout() shr 16) + 35
                        val classOffset = 1289 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.loadClass(classId, classOffset,
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 61006).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        // getMethod matches only a public method with exactly an int and two
                        // Object parameters and throws NoSuchMethodException otherwise, which the
                        // catch below rethrows.
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methods[459106349] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // unwrapping the cause lets callers see the helper's own exception; an error
                    // without a cause is rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Only the low 16 bits of this stored long survive when the second loop turns it
                // into a char.
                values[position] = decoded xor (decodeKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // This slot is shared with the two lookups in the conversion loop, so
                    // whichever lookup runs first stores the method the others reuse.
                    var method: Any? = ReflectionCache.methods[1192222371]
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass((if (elapsedRealtime < 0L) -1
                            else if (elapsedRealtime == 0L) 0 else 1) + 34,
                            ExpandableListView.getPackedPositionGroup(0L) + 1887,
                            ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = method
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
            // The second pass restarts the index and turns each stored value into a char of the
            // same position, so the output has the input's length.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // With decodeCounter at 0, next is 27, which is odd, so every character takes the
                // path after this block.
                val next = decodeCounter + 27
                decodeIndex = next % 128
                if (next % 2 == 0) {
                    result[state.index] = values[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methods[1192222371]
                        if (method == null) {
                            val classId = (Process.myPid() shr 22) + 35
                            val classOffset = (ViewConfiguration.getFadingEdgeLength() shr 16) + 1887
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            method = (ReflectionCache.loadClass(classId, classOffset,
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[1192222371] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    throw NullPointerException()
                }
                // Each char is stored before the advancing call, and that call again has to move
                // state.index for this loop to finish.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methods[1192222371]
                    if (method == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val classId = 35 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
                        val classOffset = KeyEvent.getDeadChar(0, 0) + 1887
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(classId, classOffset,
                            (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = method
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
            out[0] = String(result)
        }

        // Builds the name of a reflected method from nameBytes and stores it in out[0].
        private fun decodeName(lengthSeed: Short, startSeed: Byte, valueSeed: Byte, out: Array<Any?>) {
            // decode passes 0 for every seed, so length is 1, last is 0 and the first pass returns
            // before any byte of nameBytes is read.
            val length = 1 - lengthSeed * 4
            val source = nameBytes
            val start = 4 - startSeed * 4
            var value = 114 - valueSeed * 4
            val bytes = ByteArray(length)
            var index = -1
            val last = length - 1
            var sourceIndex: Int
            // For a null nameBytes the first value becomes start - last and reading begins one
            // place later.
            if (source == null) {
                sourceIndex = start + 1
                index = -1
                value = -last + start
            } else {
                sourceIndex = start
            }
            // Every byte after the first is the previous value minus the next delta from source,
            // so a name of length n uses n - 1 deltas.
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes the char with the same low eight bits.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = source!![sourceIndex]
                sourceIndex++
                value = -delta + value
            }
        }
    }
}
