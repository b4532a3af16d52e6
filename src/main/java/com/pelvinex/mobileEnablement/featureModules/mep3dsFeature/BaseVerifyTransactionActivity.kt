/*
 * Runs the transaction verification screen. It sets up a VerifyTransactionViewModel from the
 * intent extras and an analytics sink, and finishes at once if that fails; otherwise it shows
 * VerifyTransactionFragment and watches the view model's LiveData streams. Verify and decline
 * clicks from the fragment, back presses and activity results go to the view model, each with the
 * device's biometric status read at that moment. The view model answers through the observed
 * streams, which set the activity result, open the verified or settled screen, show or hide the
 * decline dialog, or report a missing network. Companion helpers build extra keys and a
 * manufacturer name at run time through reflectively loaded methods kept in a cache.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.analytics9.AnalyticsFactory
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.info.ProviderFactory
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.BaseFeatureActivity
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.secureScreens.SecureScreenGuard
import java.io.Serializable
import java.lang.reflect.Method

class BaseVerifyTransactionActivity : BaseFeatureActivity(), VerifyTransactionFragment.VerifyTransactionListener  {
    /**
     * Assigned first thing in onCreate, so the observers and listener callbacks that read it run
     * only after it holds the activity's view model.
     */
    internal lateinit var viewModel: VerifyTransactionViewModel
    /**
     * Built only in initializeUI, which runs before setupObservers, so the show and dismiss
     * observers always find it initialized.
     */
    private lateinit var declineAreYouSureModal: AlertDialog
    /**
     * Counts verify and decline clicks for this activity instance; it is never reset and is read
     * only by the click-count helper below.
     */
    var bioClickCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard gets a paused notification here and a resumed one in onResume; the safe call
        // skips both when getInstance returns null.
        SecureScreenGuard.registry.getInstance()?.onActivityPaused(this)
        setContentView(R.layout.activity_fragment_container)

        viewModel = ViewModelProvider(this).get(VerifyTransactionViewModel::class.java)
        val provider = ProviderFactory.createProvider(applicationContext)
        val eventSink = AnalyticsFactory.create(provider)
        // When initialize returns false, no UI, dialog or observers are set up and the activity
        // simply finishes.
        val success = viewModel.initialize(intent.extras, eventSink)

        if (success) {
            initializeUI()
            setupObservers()
            viewModel.start()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        SecureScreenGuard.registry.getInstance()?.onActivityResumed(this)
    }

    override fun onPause() {
        super.onPause()
        SecureScreenGuard.registry.getInstance()?.onActivityPaused(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Biometric availability is read again for each result instead of being cached, so a
        // change made while another screen was in front is seen.
        val biometricStatus = getCurrentDeviceBiometricStatus()
        viewModel.handleActivityResult(requestCode, resultCode, data, biometricStatus)
    }

    /**
     * Runs once after a successful initialize. It puts the fragment in place and builds the
     * decline dialog without showing it; because the dialog is not cancelable, it closes only
     * through one of its buttons or the hide stream.
     */
    private fun initializeUI() {
        // Show a new instance of the VerifyTransactionFragment.
        showNewVerifyFragment()

        // Setup the dialog asking the user to confirm the decline
        declineAreYouSureModal = AlertDialog.Builder(this)
            .setTitle(R.string.verify_transaction_modal_title)
            .setMessage(R.string.verify_transaction_modal_message)
            .setPositiveButton(R.string.verify_transaction_modal_decline_btn) { _, _ ->
                viewModel.confirmDecline(getCurrentDeviceBiometricStatus())
            }
            .setNeutralButton(R.string.verify_transaction_modal_cancel_bt) { _, _ ->
                viewModel.cancelDecline()
            }
            .setCancelable(false)
            .create()
    }

    private fun setupObservers() {
        // The view model is the source of truth for setting the view state. We observe
        // validat view states and update the UI accordingly.
        viewModel.getFeatureResult().observe(this) { result ->
            // Pass back the result data from the viewModel.
            setResult(Activity.RESULT_OK, Intent().putExtras(result.toBundle()))
        }

        // Each terminal state calls finish first, but finish only schedules teardown, so the rest
        // of the branch still runs and the next screen starts; states not listed are ignored.
        viewModel.getViewState().observe(this) { viewState ->
            when (viewState) {
                is VerifyTransactionViewModel.ViewState.VerifiedState -> {
                    finish()
                    // If the transaction state is "VERIFIED" we redirect the user to the
                    // verified screen and pass back the required params.
                    val verifiedIntent = Intent(this, TransactionVerifiedActivity::class.java).apply {
                        // The extra's key is not a literal: decodeString writes it into slot 0 of
                        // this one-element array, and it is then cast to String and interned.
                        val valueKeyOut = arrayOfNulls<Any>(1)
                        decodeString(
                            "", ((Process.myTid() shr 22) + 61577).toChar(), Gravity.getAbsoluteGravity(0, 0),
                            "\u0000\u0000\u0000\u0000", "", valueKeyOut
                        )
                        putExtra((valueKeyOut[0] as String).intern(), viewState.getResultValue())
                        // Only the sign of this float (-1, 0 or 1) is passed on, as the seed
                        // offset for the second key.
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val detailsKeyOut = arrayOfNulls<Any>(1)
                        decodeString(
                            "", KeyEvent.keyCodeFromString("").toChar(),
                            if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1,
                            "\u0000\u0000\u0000\u0000", "", detailsKeyOut
                        )
                        // The details value must be Serializable; any other type makes this cast
                        // throw ClassCastException inside the observer.
                        putExtra((detailsKeyOut[0] as String).intern(), viewState.getResultDetails() as Serializable)
                    }
                    startActivity(verifiedIntent)
                }
                // SettledState and DeclinedState are objects, so they are matched by equality,
                // while VerifiedState is matched by type because it carries data.
                VerifyTransactionViewModel.ViewState.SettledState -> {
                    finish()
                    // If the transaction state is "SETTLED" we redirect the user to the settled screen.
                    val verifiedIntent = Intent(this, TransactionSettledActivity::class.java)
                    startActivity(verifiedIntent)
                }
                VerifyTransactionViewModel.ViewState.DeclinedState -> {
                    finish()
                }
                else -> {}
            }
        }

        // Attempt to show that we need to ask the user if they are sure they want decline.
        viewModel.getShowDeclineModal().observe(this) {
            // The view model is told before the dialog appears; this happens on every emission,
            // including a repeated one.
            viewModel.onDeclineModalShown()
            declineAreYouSureModal.show()
        }

        // Attempt to hide the modal
        viewModel.getHideDeclineModal().observe(this) {
            declineAreYouSureModal.dismiss()
        }

        // Only a false value shows the error message; a later true value neither emits anything
        // nor removes a message already shown.
        viewModel.getNetworkAvailable().observe(this) { isNetworkAvailable ->
            if (!isNetworkAvailable) {
                GlobalStatusMessageManager2.show(
                    this, StatusMessageType.ERROR,
                    getString(R.string.transaction_verification_failed_network_unavailable)
                )
            }
        }
    }

    /**
     * super is not called, so back never closes the screen by itself; the view model decides what
     * happens.
     */
    override fun onBackPressed() {
        viewModel.handleBackPressed()
    }

    /**
     * Only BIOMETRIC_SUCCESS maps to BIOMETRIC_READY; every other canAuthenticate result, such as
     * no hardware or nothing enrolled, is reported as BIOMETRIC_NOT_REGISTERED.
     */
    private fun getCurrentDeviceBiometricStatus(): VerifyTransactionViewModel.BiometricStatus {
        return if (BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            VerifyTransactionViewModel.BiometricStatus.BIOMETRIC_READY
        } else {
            VerifyTransactionViewModel.BiometricStatus.BIOMETRIC_NOT_REGISTERED
        }
    }

    override fun onVerifyClicked() {
        // Runs before the view model call, so verify and decline clicks both add to the same
        // counter.
        fixSamsungBug()

        viewModel.verify(
            getCurrentDeviceBiometricStatus()
        )
    }

    override fun onDeclineClicked() {
        fixSamsungBug()

        viewModel.decline()
    }

    /**
     * Example: a verify click raises the count to 1 and changes nothing; a following decline click
     * raises it to 2, and on a matching manufacturer the fragment is replaced before
     * viewModel.decline runs.
     */
    private fun fixSamsungBug() {
        // Counts the clicks; on devices of one manufacturer the verify fragment
        // is shown again once more than one click has been counted.
        bioClickCount++
        val manufacturerOut = arrayOfNulls<Any>(1)
        decodeString(
            "", (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
            -515952965 - (KeyEvent.getMaxKeyCode() shr 16),
            "\u0000\u0000\u0000\u0000", "", manufacturerOut
        )
        // Kotlin's == compares string contents, so intern has no effect on the outcome.
        if (Build.MANUFACTURER == (manufacturerOut[0] as String).intern()) {
            if (bioClickCount > 1) showNewVerifyFragment()
        }
    }

    /**
     * replace removes any fragment already in the container, and commit is asynchronous, so the
     * new fragment attaches on a later main-thread pass.
     */
    private fun showNewVerifyFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, (VerifyTransactionFragment.newInstance()))
            .commit()
    }

    companion object {
        @JvmField
        val methodNameBytes: ByteArray = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 23

        /**
         * Each of these constants is XORed with the same 64-bit mask in decodeString before it is
         * used.
         */
        private const val LONG_KEY = 5467871839742809528L
        private const val INT_KEY = 676523308
        private const val CHAR_KEY = '\u55b8'

        // Decodes an obfuscated string through reflectively loaded helpers; the result is stored in out[0].
        private fun decodeString(
            key: String,
            keyMask: Char,
            seedOffset: Int,
            seed: String,
            cipherText: String,
            out: Array<Any?>
        ) {
            // The working arrays below are copies, so the caller's strings are never altered.
            val source = cipherText.toCharArray()
            val seedChars = seed.toCharArray()
            val keyChars = key.toCharArray()
            val state = DecodeState7()
            val keyState = CharArray(keyChars.size)
            val seedState = CharArray(seedChars.size)
            System.arraycopy(keyChars, 0, keyState, 0, keyChars.size)
            System.arraycopy(seedChars, 0, seedState, 0, seedChars.size)
            // This needs at least one key character, and the next line needs at least three seed
            // characters, or the indexing throws.
            keyState[0] = (keyState[0].code xor keyMask.code).toChar()
            seedState[2] = (seedState[2].code + seedOffset).toChar()
            val length = source.size
            val result = CharArray(length)
            // state.index drives the loop and is passed to the reflective helpers, which read and
            // update the same DecodeState.
            state.index = 0
            while (state.index < length) {
                // Each helper is looked up once with loadClass and getMethod and then cached under
                // a fixed integer id, so later characters and later calls reuse it.
                val seedIndex = try {
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val owner = ReflectionCache.loadClass(
                            35 - KeyEvent.normalizeMetaState(0),
                            541 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        ) as Class<*>
                        val low = (methodNameSeed and 1).toByte()
                        val high = (low - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildMethodName(low.toShort(), high.toInt(), high.toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // When the helper throws, the invocation's cause is rethrown in place of the
                    // wrapper, so the helper's own exception reaches the caller.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val keyIndex = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            KeyEvent.getDeadChar(0, 0) + 35,
                            1852 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The key index cycles modulo 4, so keyState needs four entries; for example,
                // index 5 reads keyState[1].
                val keyProduct = keyState[state.index % 4].code * 32718
                val seedChar = seedState[seedIndex]
                // This helper is called only for its effect on state; its return value is dropped,
                // and state.keyChar is read from it a few lines below.
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                            1009 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            Gravity.getAbsoluteGravity(0, 0).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildMethodName(zero.toShort(), zero.toInt(), zero.toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String, Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, keyProduct, seedChar.code)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // keyIndex selects a slot in both arrays: the mixed character goes into seedState
                // and the state's key character goes into keyState.
                val mixProduct = keyState[keyIndex].code * 32718
                val mixSeedChar = seedState[seedIndex]
                val mixedChar = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0) + 34,
                            TextUtils.getOffsetBefore("", 0) + 69,
                            (-16722758 - Color.rgb(0, 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, mixProduct, mixSeedChar.code) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                seedState[keyIndex] = mixedChar
                keyState[keyIndex] = state.keyChar
                val position = state.index
                // Each output character is the source character XOR the updated key character XOR
                // fixed terms from the three constants, cut to 16 bits by toChar.
                val mixed = (source[state.index].code xor keyState[keyIndex].code).toLong() xor
                        (LONG_KEY xor 0x4be1c877dd3b55b8L)
                result[position] = ((INT_KEY.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (CHAR_KEY.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // Output has the same length as cipherText, one character per loop pass.
            out[0] = String(result)
        }

        // Builds a reflective method name from the seed values and delta bytes; the result is stored in out[0].
        private fun buildMethodName(base: Short, offsetStep: Int, extraLength: Short, out: Array<Any?>) {
            // The first byte is base plus 97. Length is extraLength * 4 + 1 bytes, and reading
            // starts at delta 4 - offsetStep * 4.
            var value = base + 97
            val length = extraLength * 4 + 1
            var position = 4 - offsetStep * 4
            val deltas = methodNameBytes
            val bytes = ByteArray(length)
            var index = -1
            val last = length - 1
            if (deltas == null) {
                val start = position
                position++
                value = start + last
                index = -1
            }
            // Each pass stores the current value as a byte and then adds the next delta. With
            // extraLength 0, as at both call sites, the length is 1, so the loop returns after one
            // byte and never reads a delta.
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 turns each byte into exactly one character, so the name has as
                    // many characters as there are bytes.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = deltas[position]
                position++
                value += delta
            }
        }
    }
}
