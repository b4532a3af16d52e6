/*
 * Runs a one-time-password verification screen. The companion factory builds the launching intent
 * with two string extras, and onCreate reads them back, passes them to an injected view model,
 * binds two fragments to that model and subscribes to its streams. The extra keys and log text are
 * built at runtime by character-decoding helpers. These helpers run block and per-character
 * transforms through methods resolved by reflection and memoized in a shared cache keyed by
 * integer. After start, the view model drives the screen: which fragment is shown, the progress
 * bar, the legal link, back navigation, completion and errors.
 */
package com.pelvinex.android.vdca.oneTimePassword.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.android.vdca.app.otp.OneTimePasswordViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.activities.LegalActivity
import com.pelvinex.android.vmcp.databinding.ActivityGeneralWithProgressBinding
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject

class OneTimePasswordActivity : VdcaActivity() {

    companion object IntentFactory {

        /**
         * Read by decodeMethodName when a name is longer than one byte. The field is a public
         * mutable JVM field, so code outside Kotlin can replace it.
         */
        @JvmField
        var methodNameData: ByteArray? = byteArrayOf()

        /**
         * Only its low bits are used, at the block-advance lookup: with the default 123, 123 and 5
         * is 1.
         */
        @JvmField
        var methodNameSeed = 123

        /**
         * Byte steps read by decodeKeyMethodName, in the same way methodNameData feeds
         * decodeMethodName.
         */
        @JvmField
        var keyMethodNameData: ByteArray? = byteArrayOf()

        @JvmField
        var keyMethodNameSeed = 58

        /**
         * Both shift keys are XORed with the same long constant and cut down to a char inside each
         * round. The two mix keys are passed as the last argument to the reflected round function.
         */
        private val secondMixKey = '\uc3ab'
        private val firstShiftKey = '\u9d36'
        private val firstMixKey = '\ue3cf'
        private val secondShiftKey = '\u62fd'

        /**
         * In decodeExtraKey this is XORed with another constant to key StringDecoder.transform,
         * and it is also passed unchanged to the per-character method.
         */
        private val seed = -7912949585873298144L

        /**
         * Thread priorities run from -20 to 19, so priority plus 20 is at most 39, shifting right
         * by 6 gives 0, and the length is 16.
         */
        @Suppress("PrivatePropertyName")
        private val EXTRA_EVENT_TYPE =
            decodeString("", 16 - ((Process.getThreadPriority(0) + 20) shr 6)).intern()

        /**
         * Process ids stay below 4,194,304, so the shift by 22 gives 0 and the length is 14.
         */
        @Suppress("PrivatePropertyName")
        private val EXTRA_PAN_GUID =
            decodeString("", (Process.myPid() shr 22) + 14).intern()

        private val TAG = ""

        /**
         * Both values may be null here, but onCreate finishes straight away if either extra is
         * missing.
         */
        fun createIntent(
            context: Context,
            eventType: String?,
            panGuid: String?
        ): Intent {
            val intent = Intent(context, OneTimePasswordActivity::class.java)
            // getScrollDefaultDelay is far below 65536, so shifting it right by 16 gives 0 and the
            // length argument is 1.
            intent.putExtra(
                decodeExtraKey("", 1 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern(),
                eventType
            )
            intent.putExtra(
                decodeExtraKey("", -TextUtils.lastIndexOf("", '0', 0, 0)).intern(),
                panGuid
            )
            return intent
        }

        /**
         * Reduces platform readings to -1, 0 or 1 for use as small offsets. For example,
         * PointF.length(0, 0) is 0, and SystemClock.uptimeMillis is positive, so it gives 1.
         */
        private fun signum(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signum(value: Long): Int = if (value > 0L) 1 else if (value == 0L) 0 else -1

        // Looks up a reflected method in the shared cache, resolving and storing it on first use
        private fun cachedMethod(cacheKey: Int, resolve: () -> Method): Method {
            var method = ReflectionCache.methodCache[cacheKey]
            if (method == null) {
                method = resolve()
                ReflectionCache.methodCache[cacheKey] = method
            }
            // The unchecked cast assumes every resolver stored a Method under its key. Two call
            // sites sharing a key get whichever method was resolved first.
            return method as Method
        }

        /**
         * Works on two-character blocks, so the input needs an even number of characters. The
         * final String call throws if length exceeds the input size.
         */
        private fun decodeString(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState5()
            val output = CharArray(chars.size)
            // Only the reflected block-advance call below changes state.index, so the loop ends
            // only if that call moves the cursor forward.
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]

                // 16 Feistel rounds; the round function is resolved by reflection
                var sum = 58224
                // sum starts at 58224 and drops by 40503 after each round: 17721, then -22782, and
                // so on. Sixteen steps stay well inside the Int range.
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val leftMix = (left.code + sum) xor ((left.code shl 4) +
                        (firstShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight = try {
                        // Both half-rounds use cache key 430886635, so the lookup runs once and
                        // the second resolver block only runs if the cache is still empty at that
                        // point.
                        val method = cachedMethod(430886635) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                                1499 - Color.argb(0, 0, 0, 0),
                                (((Process.getThreadPriority(0) + 20) shr 6) + 17037).toChar()
                            ) as Class<*>
                            type.getMethod(
                                decodeMethodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        }
                        method.invoke(null, right.code, leftMix, leftShift, firstMixKey.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a thrown exception in InvocationTargetException;
                        // rethrowing its cause gives callers the original exception.
                        throw e.cause ?: e
                    }
                    // The right half is replaced before the second half-step, so rightMix is built
                    // from the new value, not the old one.
                    block[1] = newRight

                    val previousLeft = block[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                        (secondShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        val method = cachedMethod(430886635) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                                1499 - TextUtils.getOffsetBefore("", 0),
                                (signum(PointF.length(0.0f, 0.0f)) + 17037).toChar()
                            ) as Class<*>
                            type.getMethod(
                                decodeMethodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        }
                        // The new left comes from the old left mixed with the updated right half,
                        // using the second pair of keys.
                        method.invoke(null, previousLeft.code, rightMix, rightShift, secondMixKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // Each finished block is written at the same positions it was read from, so the
                // output keeps the input's layout.
                output[state.index] = block[0]
                output[state.index + 1] = block[1]

                // Advances the state to the next block
                try {
                    // Resolves a two-Object method that is handed the same state object twice. Its
                    // job here is to move state.index to the next block.
                    val method = cachedMethod(665901706) {
                        val type = ReflectionCache.loadClass(
                            View.MeasureSpec.getMode(0) + 35,
                            1499 - Color.argb(0, 0, 0, 0),
                            (17038 - signum(AudioTrack.getMaxVolume())).toChar()
                        ) as Class<*>
                        // With the default seed, first is 1 and second is 0, so the lookup is
                        // decodeMethodName(1, 0, 0). That gives a one-byte name starting from
                        // value 103.
                        val first = (methodNameSeed and 5).toByte()
                        val second = (first - 1).toByte()
                        type.getMethod(
                            decodeMethodName(first, second.toShort(), second.toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                    }
                    method.invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output, 0, length)
        }

        /**
         * Builds a name of second*4+1 bytes. The first byte is 104 - first, and each later byte
         * adds methodNameData[index], starting at index third*3+4. With second 0 the name is a
         * single byte and the data is never read.
         */
        private fun decodeMethodName(first: Byte, second: Short, third: Int): String {
            val data = methodNameData
            var value = 104 - first
            var index = third * 3 + 4
            val length = second * 4 + 1
            val out = ByteArray(length)
            var position = -1
            val last = length - 1
            // With null data, only a one-byte name works: any longer length reaches the data!!
            // read and throws.
            if (data == null) {
                value += index
                index++
                position = -1
            }
            while (true) {
                position++
                out[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one character, so the name has as many
                    // characters as bytes.
                    return String(out, Charsets.ISO_8859_1)
                }
                value += data!![index]
                index++
            }
        }

        /**
         * The buffer from StringDecoder.transform has four leading characters that act as a key.
         * Each later character is XORed with one of them (index % 4), passed through the reflected
         * method with its payload offset and the seed, and written back. The result drops the
         * first four characters.
         */
        private fun decodeExtraKey(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val state = StringDecoder()
            val buffer = StringDecoder.transform(seed xor 0xa4845e707fd12647uL.toLong(), chars, length)
            state.index = 4
            while (state.index < buffer.size) {
                // offset counts payload positions from 0, so buffer index 4 has offset 0.
                state.offset = state.index - 4
                val position = state.index
                val mixed = (buffer[state.index].code xor buffer[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val currentSeed = seed
                val decoded = try {
                    // decodeKeyMethodName(0, 1, 0) has length 1 and starting value 119, so
                    // keyMethodNameData is not read.
                    val method = cachedMethod(95825501) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 36,
                            Color.alpha(0) + 1534,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                        ) as Class<*>
                        type.getMethod(
                            decodeKeyMethodName(0, 1, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                    }
                    method.invoke(null, mixed, offset, currentSeed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                buffer[position] = decoded

                // Advances the state to the next character
                try {
                    // decodeKeyMethodName(0, 0, 0) gives a one-byte name from 118. The method it
                    // names must advance state.index, because nothing else in the loop does.
                    val method = cachedMethod(184394216) {
                        val type = ReflectionCache.loadClass(
                            36 - signum(SystemClock.uptimeMillis()),
                            539 - signum(ExpandableListView.getPackedPositionForChild(0, 0)),
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        ) as Class<*>
                        type.getMethod(
                            decodeKeyMethodName(0, 0, 0),
                            Any::class.java,
                            Any::class.java
                        )
                    }
                    method.invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(buffer, 4, buffer.size - 4)
        }

        /**
         * index starts at 3 - first*3 and is incremented before each read, so the first byte read
         * is keyMethodNameData[4 - first*3]. The length is third*4+1 and the starting value is
         * second + 118.
         */
        private fun decodeKeyMethodName(first: Byte, second: Byte, third: Byte): String {
            var index = 3 - first * 3
            val length = third * 4 + 1
            val data = keyMethodNameData
            var value = second + 118
            val out = ByteArray(length)
            var position = 0
            if (data == null) {
                value = index + value
            }
            while (true) {
                index++
                out[position] = value.toByte()
                if (++position == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value = data!![index] + value
            }
        }
    }

    /**
     * Set in onCreate from the inflated layout, before injection and before any observer can touch
     * it.
     */
    private lateinit var oneTimePasswordBinding: ActivityGeneralWithProgressBinding

    @Inject
    internal lateinit var viewModel: OneTimePasswordViewModel

    /**
     * Both fragments are created once per activity instance and reused each time the view model
     * switches screens.
     */
    private val chooseVerificationFragment = PhoneOtpVerificationMethodFragment.newInstance()
    private val enterCodeFragment = OtpEnterCodeFragment.newInstance()
    /**
     * Returned by getScreenName and updated in showScreen, so it always names the fragment shown
     * last.
     */
    private var currentScreenName = ScreenName.OTP_VERIFY_IDENTITY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ViewDataBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_general_with_progress
        )
        oneTimePasswordBinding = binding as ActivityGeneralWithProgressBinding
        // Injection happens after setContentView and before the first use of viewModel; reading it
        // any earlier would throw.
        activityComponent.inject(this)

        // Extract and validate input parameters
        val eventType = intent?.extras?.getString(
            decodeString("", 14 - TextUtils.getCapsMode("", 0, 0)).intern()
        )
        val panGuid = intent?.extras?.getString(
            decodeString("", 17 - signum(ViewConfiguration.getGlobalActionKeyTimeout())).intern()
        )
        // A missing extra logs a message and closes the screen without initializing the view model
        // or registering observers.
        if (eventType == null || panGuid == null) {
            DebugLog.printDebug(
                TAG,
                decodeString("", signum(AudioTrack.getMaxVolume()) + 42).intern()
            )
            finish()
            return
        }
        // initialize runs before the fragments are bound, and start runs only after every observer
        // is registered.
        viewModel.initialize(eventType, panGuid)
        chooseVerificationFragment.bindViewModel(viewModel)
        enterCodeFragment.bindViewModel(viewModel)
        setupObservers()
        viewModel.start()
    }

    override fun onBackPressed() {
        // System back is not performed here. It happens only when the view model emits on
        // observeBackNavigation, which calls super.onBackPressed.
        viewModel.handleBackPressed()
    }

    override fun getScreenName(): ScreenName = currentScreenName

    private fun setupObservers() {
        viewModel.observeProgress().observe(this, ::showProgressBar)
        viewModel.observeScreen().observe(this, ::showScreen)
        viewModel.observeLegalLink().observe(this, ::navigateToLegal)
        viewModel.observeBackNavigation().observe(this, { super.onBackPressed() })
        // On completion the caller receives RESULT_OK before the activity closes.
        viewModel.observeCompletion().observe(this, {
            setResult(RESULT_OK)
            finish()
        })
        viewModel.observeDialogError().observe(this, { error ->
            showDialogError(error, { finish() })
        })
        viewModel.observeGsmError().observe(this, ::showGsmError)
    }

    private fun showProgressBar(isLoading: Boolean?) {
        // A null loading value is ignored, so the progress bar keeps its current visibility.
        if (isLoading == null || oneTimePasswordBinding.activityGeneralProgressBar == null) return
        oneTimePasswordBinding.activityGeneralProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showScreen(screen: OneTimePasswordViewModel.ScreenState?) {
        if (screen == null) return
        // Each known state swaps the fragment in fragment_container, sets the toolbar title, and
        // records the tracking screen name. The else branch ignores all other states.
        when (screen) {
            OneTimePasswordViewModel.ScreenState.ChooseVerificationMethod -> {
                loadFragment(chooseVerificationFragment, false, R.id.fragment_container)
                configureToolbarWithBackButton(getString(R.string.otp_verify_screen_title))
                currentScreenName = ScreenName.OTP_VERIFY_IDENTITY
            }
            OneTimePasswordViewModel.ScreenState.EnterOtp -> {
                loadFragment(enterCodeFragment, false, R.id.fragment_container)
                configureToolbarWithBackButton(getString(R.string.otp_enter_code_screen_title))
                currentScreenName = ScreenName.ENTER_CODE
            }
            else -> {}
        }
    }

    private fun navigateToLegal(linkString: Int?) {
        // The Int is a link identifier sent to LegalActivity together with the environment base
        // URL, API key and token URL; a null value opens nothing.
        if (linkString != null) {
            startActivity(
                LegalActivity.createIntent(
                    this, EnvUrls.getBaseUrl(), EnvUrls.getApiKey(),
                    EnvUrls.getTokenUrl(), linkString))
        }
    }
}
