/*
 * Shows a transaction verification screen where the user approves through a biometric or
 * device-credential prompt, or declines through a confirmation dialog. Every click, prompt
 * callback and activity result goes to VerifyTransactionViewModel, which drives the screen back
 * through LiveData observed here. Those events show or dismiss dialogs, toggle the progress bar,
 * set the activity result and open follow-up screens. onCreate must obtain and initialize the view
 * model before any UI setup. A companion helper rebuilds the extra keys for the verified screen at
 * runtime by running two-character blocks through reflectively loaded cipher methods.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature

import android.content.Intent
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.analytics9.AnalyticsFactory
import com.pelvinex.android.vdca.app.info.ProviderFactory as InfoProviderFactory
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionLoader
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.BaseFeatureActivity
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding.ActivityVerifyTransactionBinding
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2 as GlobalStatusMessageManager
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import java.io.Serializable
import java.lang.reflect.Method
import java.util.concurrent.Executors

class VerifyTransactionActivity :
    BaseFeatureActivity() {
    //region instance vars
    private lateinit var verifyTransactionBinding: ActivityVerifyTransactionBinding
    /**
     * Assigned in onCreate; the prompt callbacks and the lazy promptInfo read it, so neither may
     * be used before onCreate runs.
     */
    private lateinit var viewModel: VerifyTransactionViewModel
    /**
     * Built once in initializeUI and reused for every show and dismiss event, so the observers
     * that touch it must be registered after initializeUI.
     */
    private lateinit var declineAreYouSureModal: AlertDialog

    /**
     * Created as a field so it is registered with this activity at construction. Its callbacks run
     * on the single-thread executor, not the main thread, so the view model handlers below are
     * called from that background thread.
     */
    private val biometricPrompt: BiometricPrompt = BiometricPrompt(this,
        Executors.newSingleThreadExecutor(),
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(
                errorCode: Int,
                errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // Errors, including the user cancelling the prompt, are passed to the view model
                // to decide what to show next.
                viewModel.onAuthenticationError(errorCode, errString)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                viewModel.onAuthenticationSucceeded(result)
            }

            // Only the base behaviour runs here; an unrecognised biometric is not forwarded, and
            // the prompt stays open for another try.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }
        })
    /**
     * Lazy because the title comes from the view model, which exists only after onCreate. Allowing
     * the device credential gives a PIN, pattern or password fallback, which is why no negative
     * button is set.
     */
    private val promptInfo: BiometricPrompt.PromptInfo by lazy {
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(viewModel.biometricPromptTitle())
            .setConfirmationRequired(false)
            .setDeviceCredentialAllowed(true)
            .build()
    }
    //endregion
    //region lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verifyTransactionBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_verify_transaction)
        // FLAG_SECURE keeps this screen out of screenshots and shows it blank in the recent-apps
        // list, since it displays card and amount details.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        viewModel = ViewModelProvider(this)
            .get(VerifyTransactionViewModel::class.java)

        val analyticsStrategy = AnalyticsFactory.create(InfoProviderFactory.createProvider(applicationContext))

        // A false result from initialize (for example, unusable extras) closes the activity
        // without building any UI or observers.
        if (viewModel.initialize(intent.extras, analyticsStrategy)) {
            initializeUI()
            setupObservers()
            setupListeners()
            // Called last so every observer and listener is attached before the view model starts
            // emitting events.
            viewModel.onUiReady()
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Receives the return from the enrollment settings screen (request code 0). The biometric
        // status is read fresh because the user may have just enrolled.
        viewModel.handleActivityResult(requestCode, resultCode, data, getCurrentDeviceBiometricStatus())
    }
    //endregion
    //region UI methods
    private fun initializeUI() {
        // Not cancelable, so only its two buttons can close it; each one reports the choice to the
        // view model.
        declineAreYouSureModal = AlertDialog.Builder(this)
            .setTitle(R.string.verify_transaction_modal_title)
            .setMessage(R.string.verify_transaction_modal_message)
            .setPositiveButton(
                R.string.verify_transaction_modal_decline_btn) { _, _ ->
                viewModel.onDeclineConfirmed(getCurrentDeviceBiometricStatus())
            }
            .setNeutralButton(
                R.string.verify_transaction_modal_cancel_bt) { _, _ ->
                viewModel.onDeclineCancelled()
            }
            .setCancelable(false)
            .create()
    }

    private fun setupObservers() {
        // Each emission opens the prompt again, using the same BiometricPrompt and promptInfo.
        viewModel.biometricAuthenticationEvent().observe(this@VerifyTransactionActivity, Observer { isRetry ->
            biometricPrompt.authenticate(promptInfo)
        })
        viewModel.showDeclineModalEvent().observe(this@VerifyTransactionActivity, Observer {
            // The view model is told before the dialog appears, so its state already reflects an
            // open dialog when the user can tap.
            viewModel.onDeclineModalShown()

            declineAreYouSureModal.show()
        })
        viewModel.dismissDeclineModalEvent().observe(this@VerifyTransactionActivity, Observer {
            declineAreYouSureModal.dismiss()
        })

        viewModel.loadingState().observe(this@VerifyTransactionActivity, Observer {
            verifyTransactionBinding.verifyTransactionProgressBar.visibility =
                    if (it) View.VISIBLE else View.GONE
        })

        // Only stores the result bundle with RESULT_OK; it does not close the screen, which
        // happens through viewState.
        viewModel.featureResult().observe(this@VerifyTransactionActivity, Observer {
            val resultIntent = Intent().apply {
                putExtras(it.toBundle())
            }
            setResult(RESULT_OK, resultIntent)
        })

        viewModel.viewState().observe(this@VerifyTransactionActivity, Observer {
            // VerifiedState is matched by type because it carries data, while SettledState and
            // DeclinedState are compared by equality as single instances.
            if (it is VerifyTransactionViewModel.ViewState.VerifiedState) {
                // finish only schedules this activity to close, so the next screen can still be
                // started afterwards from the same observer.
                finish()
                val intent = Intent(this, TransactionVerifiedActivity::class.java)
                val verificationKey = arrayOfNulls<Any>(1)
                // The shift reduces a touch slop below 256 to zero, so the requested key length is
                // then just the added constant, 14.
                decryptString("", (ViewConfiguration.getTouchSlop() shr 8) + 14, verificationKey)
                intent.putExtra((verificationKey[0] as String).intern(), it.verificationData())
                val transactionKey = arrayOfNulls<Any>(1)
                // Thread ids below 2^22 shift to zero, leaving a key length of 12 for the
                // transaction extra.
                decryptString("", (Process.myTid() shr 22) + 12, transactionKey)
                intent.putExtra((transactionKey[0] as String).intern(), it.transaction() as Serializable)
                startActivity(intent)
            } else if (it == VerifyTransactionViewModel.ViewState.SettledState) {
                finish()
                startActivity(Intent(this, TransactionSettledActivity::class.java))
            } else if (it == VerifyTransactionViewModel.ViewState.DeclinedState) {
                finish()
            }
        })

        viewModel.transactionDetails().observe(this@VerifyTransactionActivity, Observer {
            // Arguments fill the subtitle format string in order: last four card digits, formatted
            // amount, merchant name.
            val subtitle = getString(R.string.verify_transaction_subtitle, it.lastFourDigits, it.formatTransactionAmount(), it.merchantName)
            verifyTransactionBinding.verifyTransactionSubtitle.text = subtitle
        })

        // The "don't allow" button only cancels this dialog and tells the view model nothing,
        // unlike the enrollment dialog below.
        viewModel.enableBiometricsPromptEvent().observe(this@VerifyTransactionActivity, Observer {
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.verify_transaction_enable_fingerprint_title)
                .setMessage(R.string.verify_transaction_enable_biometrics_unlock_description)
                .setPositiveButton(R.string.verify_transaction_enable_bioauth_btn_allow) { _, _ ->
                    viewModel.onEnableBiometricsAllowed()
                }
                .setNegativeButton(R.string.verify_transaction_enable_bioauth_btn_dont_allow) { dialog, _ ->
                    dialog.cancel()
                }
                .setCancelable(false)
                .create()

            dialog.show()
        })

        viewModel.biometricEnrollmentDialog().observe(this@VerifyTransactionActivity, Observer { enrollmentDialog ->
            val dialog = AlertDialog.Builder(this)
                .setTitle(enrollmentDialog.title())
                .setMessage(enrollmentDialog.message())
                .setPositiveButton(R.string.verify_transaction_enable_bioauth_btn_allow) { _, _ ->
                    viewModel.onEnrollBiometricsAccepted()
                    // settingsAction is used as the intent action, and request code 0 brings the
                    // result back to onActivityResult.
                    startActivityForResult(Intent(enrollmentDialog.settingsAction()), 0)
                }
                .setNegativeButton(R.string.verify_transaction_enable_bioauth_btn_dont_allow) { dialog, _ ->
                    viewModel.onEnrollBiometricsDeclined()
                    dialog.cancel()
                }
                .setCancelable(false)
                .create()

            dialog.show()

            // Reported after show, so the view model learns the dialog is on screen.
            viewModel.onEnrollmentDialogShown()
        })

        viewModel.networkAvailability().observe(this@VerifyTransactionActivity, Observer { isNetworkAvailable ->
            if(!isNetworkAvailable) {
                GlobalStatusMessageManager.show(
                    this,
                    StatusMessageType.ERROR,
                    resources.getString(R.string.transaction_verification_failed_network_unavailable)
                )
            }
        })
    }

    private fun setupListeners() {
        verifyTransactionBinding.verifyBtn.setOnClickListener {
            viewModel.onVerifyClicked(getCurrentDeviceBiometricStatus())
        }

        verifyTransactionBinding.declineBtn.setOnClickListener {
            viewModel.onDeclineClicked()
        }
    }

    override fun onBackPressed() {
        // super is not called, so back does not close the screen by itself; the view model decides
        // through viewState.
        viewModel.onBackNavigation()
    }
    //endregion
    //region Biometric methods
    private fun getCurrentDeviceBiometricStatus(): VerifyTransactionViewModel.BiometricStatus {
        // The no-argument canAuthenticate checks biometrics only; every non-success code,
        // including missing hardware, maps to BIOMETRIC_NOT_REGISTERED.
        return when (BiometricManager.from(this).canAuthenticate()) {
            /* check if user already set-up biometric */
            BiometricManager.BIOMETRIC_SUCCESS -> {
                VerifyTransactionViewModel.BiometricStatus.BIOMETRIC_READY
            }
            /* any other result is treated as biometrics not registered */
            else -> {
                VerifyTransactionViewModel.BiometricStatus.BIOMETRIC_NOT_REGISTERED
            }
        }
    }
    //endregion

    companion object {
        private val methodNameBytes = byteArrayOf()
        /**
         * Only its low three bits are used: 193 and 7 gives 1 as the method-name seed.
         */
        private val methodNameSeed = 193
        private val secondRoundMixKey = '\ucf0d'
        private val firstRoundAddKey = '\u3ec1'
        private val firstRoundMixKey = '\u7b4d'
        private val secondRoundAddKey = '\uad9b'

        /* decodes an obfuscated string through a reflectively loaded block cipher */
        private fun decryptString(encrypted: String, length: Int, out: Array<Any?>) {
            // Input is consumed two chars at a time; the result is written to out[0] because
            // callers pass a one-element array.
            val chars = encrypted.toCharArray()
            val cursor = CipherCursor()
            val decrypted = CharArray(chars.size)
            cursor.position = 0
            val block = CharArray(2)
            while (cursor.position < chars.size) {
                block[0] = chars[cursor.position]
                block[1] = chars[cursor.position + 1]
                // Each block runs 16 rounds; sum starts at 58224 and drops by 40503 after every
                // round, so each round mixes a different value.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val leftMix = (left.code + sum) xor ((left.code shl 4) +
                            (firstRoundAddKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    // First half of a round: the right char is recomputed from the left char's
                    // mixed and shifted values by a cipher method found by reflection.
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, leftMix, leftShift, firstRoundMixKey.code)
                        // Both halves share cache key 430886635, so whichever half loads the
                        // method first supplies it to the other.
                        var method = ReflectionLoader.methodCache.get(430886635)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val minVolume = AudioTrack.getMinVolume()
                            // Each sign test reduces its runtime value to -1, 0 or 1, so the class
                            // index and id move by at most one from their constants.
                            val cipherClass = ReflectionLoader.loadClass(
                                36 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                1499 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                (TextUtils.getOffsetAfter("", 0) + 17037).toChar()) as Class<*>
                            val seed = (methodNameSeed and 7).toByte()
                            // With seed 1 this gives offset 0, so decodeMethodName builds a
                            // one-byte name (size 0*2+1) and returns before reading
                            // methodNameBytes.
                            val offset = (seed - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(seed.toInt(), offset, offset.toInt(), name)
                            method = cipherClass.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionLoader.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the invoked method; rethrowing the
                        // cause surfaces the cipher method's own exception rather than the
                        // wrapper.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val leftAgain = block[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                            (secondRoundAddKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    // Second half of a round: the left char is recomputed from the new right char,
                    // with the other pair of keys.
                    val newLeft = try {
                        val args = arrayOf<Any?>(leftAgain.code, rightMix, rightShift, secondRoundMixKey.code)
                        var method = ReflectionLoader.methodCache.get(430886635)
                        if (method == null) {
                            val classIndex = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val cipherClass = ReflectionLoader.loadClass(
                                classIndex,
                                (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1500,
                                ((ViewConfiguration.getLongPressTimeout() shr 16) + 17037).toChar()) as Class<*>
                            val seed = (methodNameSeed and 7).toByte()
                            val offset = (seed - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(seed.toInt(), offset, offset.toInt(), name)
                            method = cipherClass.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionLoader.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // After all rounds the block is stored at the same position it was read from.
                decrypted[cursor.position] = block[0]
                decrypted[cursor.position + 1] = block[1]
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    // Called with the cursor twice under its own cache key. Nothing else in the
                    // loop changes cursor.position, so the loop depends on this call to move
                    // forward.
                    var method = ReflectionLoader.methodCache.get(665901706)
                    if (method == null) {
                        val cipherClass = ReflectionLoader.loadClass(
                            34 - ImageFormat.getBitsPerPixel(0),
                            1499 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (View.MeasureSpec.getMode(0) + 17037).toChar()) as Class<*>
                        // Seed and offset 0 again produce a one-byte method name.
                        val seed: Byte = 0
                        val offset: Byte = seed
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(seed.toInt(), offset, offset.toInt(), name)
                        method = cipherClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionLoader.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so length must not exceed the number of
            // decoded chars.
            out[0] = String(decrypted, 0, length)
        }

        /* builds the name of a reflectively called cipher method */
        private fun decodeMethodName(seed: Int, offset: Byte, length: Int, out: Array<Any?>) {
            // The source is read from offset*2+4 onward; each new byte is the previous byte plus
            // the next source byte, a running sum.
            var index = offset * 2 + 4
            var value = seed + 103
            val source = methodNameBytes
            // The name has length*2+1 bytes; the first is seed+103 and needs no source byte.
            val size = length * 2 + 1
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has as many chars
                    // as bytes.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += source[index]
                index++
            }
        }
    }
}
