/*
 * Reads the state of one card from the injected service, sends an analytics tap event, and then
 * sets exactly one LiveData outcome for the UI to observe. setCardGuid must run before refresh,
 * because refresh reads the lateinit panGuid first. When the service returns no wallet id, refresh
 * builds a debug message with the companion's decoder, logs it under the source tag and posts a
 * dialog flag. The decoder looks up its helper methods by reflection and caches them in
 * ReflectionCache under fixed integer keys, so only the first call pays for class loading.
 */
package com.pelvinex.android.vdca.app.injection

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.cache.CardManager2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.stepup6.LaunchPayInStoreRequestData
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.ScreenName
import java.lang.reflect.Method
import javax.inject.Inject

@Deprecated("Will be removed after vts6.3 integrated")
class PayInStoreViewModel @Inject constructor() : ViewModel() {
    // Member variables ---------------------------------------------------------------------------

    private lateinit var panGuid: String

    /**
     * Field-injected after construction, so calling refresh before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var service: CardManager2

    /**
     * Used only as the log tag when no wallet id is available.
     */
    var source = ""
    private val loadingState = MutableLiveData<Boolean>()
    private val dialogState = MutableLiveData<Boolean>()
    private val launchData = MutableLiveData<LaunchPayInStoreRequestData>()
    private val messageData = MutableLiveData<String>()
    private val closeEvent = SingleLiveEvent<Unit>()
    private val backVisible = MutableLiveData<Boolean>()
    private val payInStoreEnabled = MutableLiveData<Boolean>()
    private val navigationTarget = MutableLiveData<String>()

    // LiveData accessors -------------------------------------------------------------------------

    fun getLoadingState(): LiveData<Boolean> = loadingState
    /**
     * Each getter returns its stream as read-only LiveData, so observers cannot post values; only
     * this ViewModel does.
     */
    fun getDialogState(): LiveData<Boolean> = dialogState
    fun getLaunchData(): LiveData<LaunchPayInStoreRequestData> = launchData
    fun getMessage(): LiveData<String> = messageData
    fun getBackVisible(): LiveData<Boolean> = backVisible
    fun getPayInStoreEnabled(): LiveData<Boolean> = payInStoreEnabled
    fun getNavigationTarget(): LiveData<String> = navigationTarget


    // Convenience mutator methods ----------------------------------------------------------------

    fun setCardGuid(guid: String) {
        // panGuid is lateinit, so refresh throws if this has not been called first.
        panGuid = guid
    }

    // Business logic -----------------------------------------------------------------------------

    fun refresh(isSetup: Boolean? = false) {
        // Get all the necessary data points from the services
        val walletId = service.getWalletId()
        // Registration is checked only when this is true; otherwise isRegistered is forced to
        // false.
        val isTokenized = service.hasTokenId(panGuid)
        val isVerified = service.isLoggedIn()
        val isRegistered =
            if (isTokenized) { // Only check on registered card if card has already been tokenized
                service.checkCardRegistered(service.getCardReference(panGuid))
            } else {
                false // Otherwise, assume it isn't registered
            }

        val instrument = service.getInstrument(panGuid)
        // Both support and active state are needed; the negation of this value becomes the
        // request's flag.
        val nfcEnabled = instrument.isNfcSupported() && instrument.isNfcActive()

        // A null wallet id skips analytics and every outcome below and falls through to the dialog
        // branch.
        walletId?.let {

            // Analytics.
            val configBuilder = ConfigSnapshot.Builder()
                .setProvider(ScreenName.CARDS_CAROUSEL)
            // isSetup is nullable, and == true treats null as false, so tokenized and registered
            // with isSetup null still sends the set-up policy.
            if (isTokenized && isRegistered && isSetup == true) {
                configBuilder.setPolicy(EventAction.PAY_IN_STORE_MAIN_MENU)
            } else {
                configBuilder.setPolicy(EventAction.SET_UP_PAY_IN_STORE_MAIN_MENU)
            }
            SessionManager.dispatchEvent(LinkTapEvent(configBuilder.build()))

            // The first failing check wins and only that stream is set. For example, tokenized,
            // verified and registered with NFC off sets backVisible and leaves navigationTarget
            // untouched.
            if (!isTokenized) {
                // Not tokenized
                launchData.value = LaunchPayInStoreRequestData(panGuid, !nfcEnabled)
            } else if (!isVerified || !isRegistered) { // Supports both edge cases for unverified card
                // Not verified or not registered
                messageData.value = panGuid
            } else if (!service.isNfcEnabled()) {
                backVisible.value = true
            } else if (!service.isDefaultWalletService()) {
                payInStoreEnabled.value = true
            } else {
                // All checks pass
                navigationTarget.value = panGuid
            }
        } ?: run {
            val tag = source
            val message = arrayOfNulls<Any>(1)
            // Fills message[0] with the decoded text.
            decode("", 63499 - View.MeasureSpec.getMode(0), message)
            // The cast relies on decode always writing a String into slot 0.
            DebugLog.printDebug(tag, (message[0] as String).intern())
            // postValue is used instead of setting value directly, so the update is delivered on
            // the main thread later.
            dialogState.postValue(true)
        }
    }

    companion object {
        private val nameBytes: ByteArray? = byteArrayOf()
        /**
         * Combined with a second constant to form the mask applied to every helper result in
         * decode.
         */
        private const val XOR_SEED = -5299136398527852850L

        // Decodes an encoded literal with the reflectively loaded helpers; the result is put into out[0]
        private fun decode(encoded: String, seed: Int, out: Array<Any?>) {
            // Two passes over the input. The first turns each char into a long through a helper,
            // and the second narrows each long back to a char.
            val chars = encoded.toCharArray()
            val state = DecodeState8()
            state.key = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // Nothing in this loop increments state.index directly, so termination depends on the
            // second helper call.
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                val value = try {
                    // A cache miss loads the owner class and method once and stores them under
                    // this key for later calls.
                    var method = ReflectionCache.methods[459106349]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            Process.getGidForName("") + 36,
                            1337 - AndroidCharacter.getMirror('0').code,
                            (Color.red(0) + 61007).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(-1, 0, 0, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods[459106349] = method
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    // Rethrows the helper's own exception instead of the reflective wrapper when a
                    // cause exists.
                    throw e.cause ?: e
                }
                values[position] = value xor (XOR_SEED xor 0x8cdfb8acae1b65aL)
                try {
                    var method = ReflectionCache.methods[1192222371]
                    if (method == null) {
                        // For slop values below 65536 the shift yields 0, so the id is 35.
                        val classId = 35 - (ViewConfiguration.getEdgeSlop() shr 16)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        // Sign of the friction: 1, 0 or -1.
                        val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
                        method = (ReflectionCache.loadClass(
                            classId,
                            frictionSign + 1886,
                            (Process.getGidForName("") + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // toInt().toChar() keeps only the low 16 bits of each stored long.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    // Uses the same key as the first pass, so this is usually already cached.
                    var method = ReflectionCache.methods[1192222371]
                    if (method == null) {
                        val classId = 35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(
                            classId,
                            1888 - keyTimeout.compareTo(0L),
                            (elapsedNanos.compareTo(0L) - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result is written to out[0] instead of being returned.
            out[0] = String(result)
        }

        // Builds the helper method name from nameBytes; the result is put into out[0]
        private fun decodeName(offset: Int, step: Short, count: Short, out: Array<Any?>) {
            // With the offset -1 passed by decode, reading starts after index 3.
            var position = offset + 4
            // With count 0 the size is 1, so the loop writes one byte and returns before ever
            // reading nameBytes.
            val size = 1 - count * 3
            val source = nameBytes
            var value = 114 - step * 4
            val result = ByteArray(size)
            // Shifts the starting value only when no source array exists.
            if (source == null) {
                value = position + value
            }
            var written = 0
            while (true) {
                position++
                result[written] = value.toByte()
                // The loop returns once size bytes are written, so the read below happens only
                // between writes.
                if (++written == size) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the running sum of earlier source bytes added to the starting
                // value.
                value += source!![position]
            }
        }
    }

}
