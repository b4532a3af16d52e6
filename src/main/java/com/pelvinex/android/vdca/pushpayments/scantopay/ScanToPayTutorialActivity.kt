/*
 * Shows a scan-to-pay tutorial for a card chosen on an earlier screen, hands the payment to the
 * payment SDK through ScanToPayViewModel, and then opens a success or failure screen. Callers
 * build the launch intent with createIntent, which stores the card art in a companion field and
 * puts the card GUID under an extra key computed at runtime. onCreate reads that key back,
 * registers observers and asks the view model to check login. The view model's LiveData events
 * drive navigation: a finished event starts the SDK flow, and a payment result or error message
 * opens the matching result screen. The decode helpers build the extra keys and a reflective
 * method name through CipherState and Methods cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.pushpayments.scantopay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.CardArtBindings
import com.pelvinex.android.vdca.app.paymentresult.SuccessfulPaymentDataModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.SuccessfulPaymentActivity
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.UnsuccessfulPaymentActivity
import com.pelvinex.android.vmcp.databinding.ActivityScanToPayTutorialBinding
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mvisa.sdk.MVisaSDKImpl
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig
import java.lang.reflect.Method
import javax.inject.Inject

/**
 * Relies on VdcaActivity for activityComponent, mContext and the screen-tracking hook overridden
 * below.
 */
class ScanToPayTutorialActivity : VdcaActivity() {

    /**
     * Filled by activityComponent.inject(this) in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var scanToPayViewModel: ScanToPayViewModel

    private lateinit var scanToPayTutorialBinding: ActivityScanToPayTutorialBinding
    override fun getScreenName(): ScreenName = ScreenName.SCAN_TO_PAY_TUTORIAL

    /**
     * Set only when the launch intent carries the extra. The observers that reach invokeMVisaSdk
     * are registered only in that same branch, after this assignment, so it is set before they can
     * read it.
     */
    internal lateinit var selectedCardPanGuid: String
    /**
     * Turns true on the first onPause and is never reset in this class, so every resume after the
     * first passes true to showLoadingIfReady.
     */
    internal var isTutorialScreenPaused: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast holds only while this layout generates ActivityScanToPayTutorialBinding; any
        // other binding type throws ClassCastException here.
        scanToPayTutorialBinding = DataBindingUtil.setContentView<ViewDataBinding>(
            this,
            R.layout.activity_scan_to_pay_tutorial
        ) as ActivityScanToPayTutorialBinding
        // Dagger injection
        activityComponent.inject(this)
        // Looks up the card GUID under a key built by decodeActivityString, while createIntent
        // writes it under a key built by decodeLauncherString; the two must produce the same
        // string for the lookup to match. If the extra is absent, nothing in the block runs: no
        // observers, no login check and no button listener.
        intent.getStringExtra(
            decodeActivityString(
                209 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                11 - TextUtils.indexOf("", '0', 0, 0),
                10 - View.resolveSizeAndState(0, 0, 0),
                false,
                ""
            ).intern()
        )?.let {
            // Assigned before initializeObservers so that invokeMVisaSdk never meets an
            // uninitialised lateinit.
            selectedCardPanGuid = it
            initializeObservers()
            // Called only after the observers are registered, so the states it publishes have
            // listeners.
            scanToPayViewModel.checkLoginAndProceed()

            // Wired only when the GUID was present. It just reports the tap; the view model
            // decides what follows.
            scanToPayTutorialBinding.btPrimaryAction.setOnClickListener {
                scanToPayViewModel.onTutorialContinue()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume this passes false; after any pause, such as a return from another
        // screen, it passes true.
        scanToPayViewModel.showLoadingIfReady(isTutorialScreenPaused)
    }

    override fun onPause() {
        super.onPause()
        isTutorialScreenPaused = true
    }

    internal fun initializeObservers() {
        // Every observer is bound to this activity's lifecycle, so events reach it only while it
        // is at least started.
        scanToPayViewModel.screenState.observe(
            this,
            {
                // A null state is ignored. Otherwise the emitted value becomes defaultDrawable for
                // CardArtBindings.getCardArtDrawable, and the drawable it returns goes to
                // payMerchant.
                it?.apply {
                    scanToPayViewModel.payMerchant(
                        CardArtBindings
                            .getCardArtDrawable(
                                context = this@ScanToPayTutorialActivity.mContext,
                                defaultDrawable = this
                            )
                    )
                }
            }
        )
        // Any emission on loading finishes this activity, whatever the value is.
        scanToPayViewModel.loading.observe(this, { finish() })
        // Any emission on finished starts the SDK hand-off.
        scanToPayViewModel.finished.observe(this, { invokeMVisaSdk() })
        // A null payment result throws NullPointerException at the !! instead of navigating.
        scanToPayViewModel.paymentResult.observe(this) { paymentData ->
            navigateToSuccessPaymentActivity(paymentData!!)
        }
        // The message may be null and is passed unchanged to the failure screen.
        scanToPayViewModel.errorMessage.observe(this) { failureMessage ->
            navigateToUnsuccessPaymentActivity(failureMessage)
        }
    }

    /**
     * Finishing after starting the result screen removes the tutorial from the back stack, so Back
     * from the result does not return here.
     */
    fun navigateToSuccessPaymentActivity(paymentData: SuccessfulPaymentDataModel) {
        startActivity(SuccessfulPaymentActivity.createIntent(this, paymentData))
        finish()
    }

    fun navigateToUnsuccessPaymentActivity(errorMessage: String?) {
        startActivity(UnsuccessfulPaymentActivity.createIntent(this, errorMessage))
        finish()
    }

    /**
     * Passes the card GUID, the SDK instance, a new config builder and the shared card art to the
     * view model. The art is read before the clear below, so the hand-off gets the value that
     * createIntent stored.
     */
    internal fun invokeMVisaSdk() {
        scanToPayViewModel.startScanToPay(
            cardId = selectedCardPanGuid,
            sdk = MVisaSDKImpl.getInstance(this@ScanToPayTutorialActivity),
            configBuilder = MVisaConfig.Builder(this),
            mPanImageDrawable = getCardArtDrawable()
        )
        // Clears the companion reference once it has been handed over, so the companion no longer
        // holds the drawable.
        setCardArtDrawable(null)
    }

    companion object {
        /**
         * Integer keys that the reflective transform receives as its second argument: this one in
         * decodeActivityString, the next in decodeLauncherString.
         */
        private const val ACTIVITY_STRING_KEY = 324602445
        private const val LAUNCHER_STRING_KEY = 324602553
        /**
         * Byte tables that the method-name decoders read only after their first character. With
         * the all-zero arguments used in this file, those decoders return before reading them.
         */
        private val activityNameBytes: ByteArray? = byteArrayOf()
        private val launcherNameBytes: ByteArray? = byteArrayOf()

        /**
         * Shared by every instance in the process. createIntent sets it before launch and
         * invokeMVisaSdk reads and then clears it, so a second createIntent call before the
         * hand-off replaces the earlier art.
         */
        private var cardArtDrawable: Drawable? = null

        @JvmStatic
        fun getCardArtDrawable() = cardArtDrawable

        @JvmStatic
        fun setCardArtDrawable(drawable: Drawable?) {
            cardArtDrawable = drawable
        }

        /**
         * Stores the drawable first, then puts panGuid under the decoded launcher key, which
         * onCreate must read back under the matching activity key.
         */
        fun createIntent(context: Context, panGuid: String, drawable: Drawable?): Intent {
            setCardArtDrawable(drawable)
            return Intent(
                context,
                ScanToPayTutorialActivity::class.java
            ).putExtra(
                decodeLauncherString(
                    196 - TextUtils.lastIndexOf("", '0'),
                    Drawable.resolveOpacity(0, 0) + 12,
                    8 - ExpandableListView.getPackedPositionGroup(0L),
                    false,
                    ""
                ).intern(),
                panGuid
            )
        }

        // Rebuilds a scrambled string: shifts each char, runs it through the cipher helper, then rotates and optionally reverses
        private fun decodeActivityString(
            offset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            encoded: String?
        ): String {
            // A null encoded leaves source null, and the !! in the loop then throws
            // NullPointerException whenever length is positive.
            val source = encoded?.toCharArray()
            // A single CipherState carries the index, current char and rotation through every
            // step, and the same object is passed twice to the advance Method.
            val state = CipherState()
            var result = CharArray(length)
            state.index = 0
            // The loop body never increments state.index itself. It ends only because the
            // reflective advance call changes the state it receives.
            while (state.index < length) {
                state.current = source!![state.index]
                // Each output char starts as the input char code plus offset, truncated to 16 bits
                // by toChar.
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val shifted = result[position]
                result[position] = try {
                    // The transform Method is looked up once and cached in ReflectionCache.methods
                    // under an id that decodeLauncherString also uses, so whichever decoder runs
                    // first fills the cache for both.
                    var transform = ReflectionCache.methods.get(1538736514)
                    if (transform == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        transform = (ReflectionCache.loadClass(
                            35 - (KeyEvent.getMaxKeyCode() shr 16),
                            1748 - TextUtils.indexOf("", ""),
                            ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 40781).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(1538736514, transform)
                    }
                    (transform as Method).invoke(null, shifted.code, ACTIVITY_STRING_KEY) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions from the callee in InvocationTargetException.
                    // Rethrowing the cause surfaces the original exception, or the wrapper itself
                    // when it has no cause.
                    throw e.cause ?: e
                }
                try {
                    // Same caching scheme as the transform, under a second id that is also shared
                    // with the reverse loop below and with the launcher decoder.
                    var advance = ReflectionCache.methods.get(1430869367)
                    if (advance == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val cipherClass = ReflectionCache.loadClass(
                            (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 43,
                            Color.red(0) + 293,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        ) as Class<*>
                        advance = cipherClass.getMethod(
                            decodeActivityMethodName(0, 0, 0),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods.put(1430869367, advance)
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation: with length 5 and rotation 2, "abcde" has "ab" copied to
            // positions 3–4 and "cde" to 0–2, giving "cdeab". A rotation greater than length makes
            // arraycopy throw IndexOutOfBoundsException.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so with both applied "abcde" and rotation 2 becomes
            // "cdeab" and then "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    // Position i takes result[length - 1 - i]. As in the first loop, progress
                    // depends on the advance call moving state.index.
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        var advance = ReflectionCache.methods.get(1430869367)
                        if (advance == null) {
                            val cipherClass = ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionGroup(0L) + 42,
                                293 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                TextUtils.getOffsetAfter("", 0).toChar()
                            ) as Class<*>
                            advance = cipherClass.getMethod(
                                decodeActivityMethodName(0, 0, 0),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methods.put(1430869367, advance)
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // result is declared var only so that it can be replaced by the reversed array
                // here.
                result = reversed
            }
            return String(result)
        }

        /**
         * Builds a method name from a start value and successive subtractions of activityNameBytes
         * entries. With (0, 0, 0), length is 1, so the first byte written is returned at once and
         * the table is never read.
         */
        private fun decodeActivityMethodName(seed: Short, position: Byte, size: Short): String {
            var index = 3 - position * 4
            var value = 121 - seed * 3
            val length = size * 3 + 1
            val source = activityNameBytes
            val bytes = ByteArray(length)
            var written = -1
            val last = length - 1
            // Only for a null table is the start value changed, to index minus last.
            if (source == null) {
                value = index - last
                written = -1
            }
            while (true) {
                written++
                bytes[written] = value.toByte()
                if (written == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string has length
                    // chars.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Each later byte is the previous value minus the next table entry. Because index
                // is pre-incremented from 3 - position * 4, reading starts at entry 4 when
                // position is 0.
                index++
                value -= source!![index]
            }
        }

        // Same scheme as decodeActivityString, with the launcher's own key
        private fun decodeLauncherString(
            offset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            encoded: String?
        ): String {
            // Mirrors decodeActivityString step for step, except for the key passed to the
            // transform and the method-name decoder used when the advance Method is looked up.
            // Because the cache ids are shared, a Method already cached by the other decoder is
            // reused here.
            val source = encoded?.toCharArray()
            val state = CipherState()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source!![state.index]
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val shifted = result[position]
                result[position] = try {
                    var transform = ReflectionCache.methods.get(1538736514)
                    if (transform == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        transform = (ReflectionCache.loadClass(
                            35 - (Process.myTid() shr 22),
                            1749 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                            (-16736434 - Color.rgb(0, 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(1538736514, transform)
                    }
                    (transform as Method).invoke(null, shifted.code, LAUNCHER_STRING_KEY) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                try {
                    var advance = ReflectionCache.methods.get(1430869367)
                    if (advance == null) {
                        val cipherClass = ReflectionCache.loadClass(
                            View.resolveSize(0, 0) + 42,
                            293 - Color.green(0),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                        ) as Class<*>
                        advance = cipherClass.getMethod(
                            decodeLauncherMethodName(0, 0, 0),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methods.put(1430869367, advance)
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Same left rotation as in decodeActivityString, with the same limit that rotation
            // must not exceed length.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        var advance = ReflectionCache.methods.get(1430869367)
                        if (advance == null) {
                            val cipherClass = ReflectionCache.loadClass(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 42,
                                293 - TextUtils.getOffsetAfter("", 0),
                                (Process.myPid() shr 22).toChar()
                            ) as Class<*>
                            advance = cipherClass.getMethod(
                                decodeLauncherMethodName(0, 0, 0),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methods.put(1430869367, advance)
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            return String(result)
        }

        /**
         * Takes its parameters in a different order from decodeActivityMethodName. With (0, 0, 0),
         * length is 1 and written starts at 0, so the first byte is returned before
         * launcherNameBytes is read.
         */
        private fun decodeLauncherMethodName(position: Byte, size: Int, seed: Int): String {
            // length shrinks as size grows: size 0 gives 1, while size 1 gives -1, which ByteArray
            // rejects with NegativeArraySizeException.
            val length = 1 - size * 2
            var index = position * 4 + 4
            val source = launcherNameBytes
            var value = seed * 3 + 121
            val bytes = ByteArray(length)
            val last = length - 1
            var written = 0
            if (source == null) {
                value = last - index
                index++
            }
            // Unlike the activity variant, this loop writes before incrementing and reads the
            // table at the current index before advancing it, so with position 0 the first entry
            // read is entry 4.
            while (true) {
                bytes[written] = value.toByte()
                if (written == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                written++
                value -= source!![index]
                index++
            }
        }
    }
}
