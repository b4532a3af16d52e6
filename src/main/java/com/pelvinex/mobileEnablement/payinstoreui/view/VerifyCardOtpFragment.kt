/*
 * Builds the card OTP verification screen, which starts verification, submits the code, resends it
 * and finishes the host activity on success. newInstance packs a session id, a StepUpOption and a
 * retry count into the fragment arguments, and onCreate reads them back. The argument keys are not
 * literals: companion decoders produce them by running cipher steps whose primitives are methods
 * found by reflection and cached in ReflectionCache.methodCache. Once the view exists, the
 * fragment hands the values to OtpVerifyViewModel, routes its LiveData to the widgets and forwards
 * button and text events back to it.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.cipher.CharCipherState
import com.pelvinex.android.vdca.app.otpverify.OtpVerifyViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOption
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentVerifyCardOtpBinding
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.mobileEnablement.uiBase.ButtonUtils
import java.lang.reflect.Method

/**
 * Build it through newInstance, because onCreate takes all of its state from the arguments bundle.
 * If the bundle is missing, the session id stays null and the retry count stays at its default.
 */
class VerifyCardOtpFragment : PayInStoreBaseFragment() {
    companion object  {
        /**
         * Keys are written with decodeArgumentName but read in onCreate with decodeKey. The two
         * decoders must therefore yield identical strings, or every value reads back as null or 0.
         */
        fun newInstance(otpSessionId:String? ,stepUpOption: StepUpOption,retryCount: Int):VerifyCardOtpFragment{
            val fragment = VerifyCardOtpFragment()
            val bundle = Bundle()
            // intern returns the canonical instance of the decoded key, so equal keys from
            // separate decode calls share one String object.
            bundle.putString(decodeArgumentName(null, true, intArrayOf()).intern(), otpSessionId)
            bundle.putParcelable(decodeArgumentName("", true, intArrayOf()).intern(), stepUpOption)
            bundle.putInt(decodeArgumentName("", false, intArrayOf()).intern(), retryCount)
            fragment.arguments = bundle
            return fragment
        }

        // Encrypted tables behind the argument keys and the reflectively resolved helpers
        private val keyMethodNameBytes = byteArrayOf()
        private val keySchedule = intArrayOf()
        private val argumentMethodNameBytes = byteArrayOf()
        private val argumentNameChars = charArrayOf()

        // Decodes an argument key read back in onCreate
        private fun decodeKey(data: IntArray, length: Int): String {
            // Works on blocks of two input ints. Each int is split into a high and a low 16-bit
            // char, giving four chars per block, which are then run through a 16-round
            // Feistel-style network.
            val state = BlockCipherState()
            val block = CharArray(4)
            val out = CharArray(data.size * 2)
            // schedule only supplies the subkey array length. The subkeys themselves are copied
            // from translated, which is built the same way from keySchedule.
            val schedule = IntArray(keySchedule.size) { transformKeyWord(keySchedule[it]) }
            val subkeys = IntArray(schedule.size)
            val translated = IntArray(keySchedule.size) { transformKeyWord(keySchedule[it]) }
            System.arraycopy(translated, 0, subkeys, 0, schedule.size)
            state.index = 0
            // Each block packs block[0..1] into left and block[2..3] into right, so data[i] and
            // data[i + 1] must both exist for every index the loop visits.
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockCipherState.transformSubkeys(subkeys)
                // In each round, left is XORed with a subkey, passed through roundFunction and
                // mixed by applyRound, and then the halves swap.
                for (round in 0 until 16) {
                    state.left = state.left xor subkeys[round]
                    val mixed = applyRound(state, BlockCipherState.roundFunction(state.left))
                    state.left = state.right
                    state.right = mixed
                }
                // This swap cancels the swap from the sixteenth round. Subkeys 16 and 17 then
                // whiten right and left, so keySchedule needs at least 18 entries.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor subkeys[16]
                state.left = state.left xor subkeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                // transformSubkeys runs once before the rounds and once after each block. The
                // subkey array is shared across blocks, so changing this order changes every block
                // after the first.
                BlockCipherState.transformSubkeys(subkeys)
                // Output slots are based on state.index * 2, so where each block lands depends on
                // how advanceBlock moves the index.
                out[state.index * 2] = block[0]
                out[state.index * 2 + 1] = block[1]
                out[state.index * 2 + 2] = block[2]
                out[state.index * 2 + 3] = block[3]
                advanceBlock(state)
            }
            // Only the first length chars are kept. For example, 4 input ints give 8 chars and a
            // length of 5 returns the first five.
            return String(out, 0, length)
        }

        private fun transformKeyWord(word: Int): Int {
            // Resolves the primitive once, caches the Method under a fixed int key and invokes it
            // statically on later calls. loadClass receives constants adjusted by the results of
            // platform calls.
            try {
                var method = ReflectionCache.methodCache.get(-880962513)
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val owner = ReflectionCache.loadClass(
                        36 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                        KeyEvent.getDeadChar(0, 0) + 1534,
                        KeyEvent.keyCodeFromString("").toChar()
                    ) as Class<*>
                    // Int::class.javaPrimitiveType asks for a method that takes a primitive int,
                    // so an overload taking Integer would not match.
                    method = owner.getMethod(decodeKeyMethodName(0, 0, 9), Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-880962513, method)
                }
                return (method as Method).invoke(null, word) as Int
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the target in InvocationTargetException.
                // Rethrowing the cause surfaces the target's own exception instead.
                throw e.cause ?: e
            }
        }

        private fun applyRound(state: BlockCipherState, mixed: Int): Int {
            try {
                var method = ReflectionCache.methodCache.get(1896977270)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val owner = ReflectionCache.loadClass(
                        36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        1009 - KeyEvent.normalizeMetaState(0),
                        Color.green(0).toChar()
                    ) as Class<*>
                    method = owner.getMethod(
                        decodeKeyMethodName(0, 0, 5),
                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                    )
                    ReflectionCache.methodCache.put(1896977270, method)
                }
                // The same state object is passed in all three Any positions, so the target sees
                // one shared state.
                return (method as Method).invoke(null, state, mixed, state, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun advanceBlock(state: BlockCipherState) {
            try {
                var method = ReflectionCache.methodCache.get(-2086988084)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        Color.argb(0, 0, 0, 0) + 35,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1219,
                        (TextUtils.lastIndexOf("", '0') + 17293).toChar()
                    ) as Class<*>
                    // Like applyRound, this passes state twice so the target can update the shared
                    // index in place.
                    method = owner.getMethod(decodeKeyMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-2086988084, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun decodeKeyMethodName(lengthSeed: Int, offsetSeed: Int, valueSeed: Int): String {
            // Each output byte is the previous one minus a delta from keyMethodNameBytes. With
            // lengthSeed 0 the length is 1, so the loop writes one byte and returns before reading
            // the table. Each negative unit of lengthSeed adds four bytes.
            var value = 111 - valueSeed
            var index = 3 - offsetSeed * 4
            val length = 1 - lengthSeed * 4
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                out[position] = value.toByte()
                index++
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // the byte count.
                    return String(out, Charsets.ISO_8859_1)
                }
                val delta = keyMethodNameBytes[index]
                position++
                value -= delta
            }
        }

        // Decodes an argument key written in newInstance
        private fun decodeArgumentName(mask: String?, reverse: Boolean, data: IntArray): String {
            // data holds four values: data[0] is the offset into the table, data[1] the length,
            // data[2] the shift and data[3] the rotation. The steps run in a fixed order: per-char
            // mask decode, rotation, reversal, shift.
            val maskBytes = mask?.toByteArray(Charsets.ISO_8859_1)
            val state = CharCipherState()
            val offset = data[0]
            val length = data[1]
            val shift = data[2]
            val rotation = data[3]
            val source = argumentNameChars
            // Every char of argumentNameChars is translated before slicing, even though only
            // length chars are used.
            val table = CharArray(source.size) { translateArgumentChar(source[it]) }
            var chars = CharArray(length)
            // offset + length must not exceed the table size, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(table, offset, chars, 0, length)
            // A null mask skips per-char decoding. Otherwise the mask needs at least length bytes.
            if (maskBytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    // A mask byte of 1 selects decodeMaskedChar and any other byte selects
                    // decodePlainChar. Both receive the previously decoded char, so each output
                    // depends on the one before it.
                    if (maskBytes[state.index] == 1.toByte()) {
                        decoded[state.index] = decodeMaskedChar(chars[state.index], previous)
                    } else {
                        decoded[state.index] = decodePlainChar(chars[state.index], previous)
                    }
                    previous = decoded[state.index]
                    advanceCharState(state)
                }
                chars = decoded
            }
            // Moves the first rotation chars to the end. For example, "abcde" with rotation 2
            // becomes "cdeab", because split is 3, copy[0..2) lands at positions 3 and 4 and
            // copy[2..5) lands at positions 0 to 2.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal uses state.index as a plain counter here, so it does not call
            // advanceCharState.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            // Subtracts data[2] from every char. This is the same value as shift, so a shift of 0
            // or less leaves the chars unchanged.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = chars[state.index] - data[2]
                    state.index++
                }
            }
            return String(chars)
        }

        private fun translateArgumentChar(value: Char): Char {
            try {
                var method = ReflectionCache.methodCache.get(423229220)
                if (method == null) {
                    val classIndex = (ViewConfiguration.getJumpTapTimeout() shr 16) + 35
                    val classOffset = 575 - KeyEvent.keyCodeFromString("")
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val owner = ReflectionCache.loadClass(
                        classIndex,
                        classOffset,
                        ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1).toChar()
                    ) as Class<*>
                    // This follows the same lookup-and-cache pattern as the key primitives, but
                    // uses the method name from decodeArgumentMethodName.
                    method = owner.getMethod(decodeArgumentMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(423229220, method)
                }
                return (method as Method).invoke(null, value.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun decodeMaskedChar(value: Char, previous: Char): Char {
            try {
                var method = ReflectionCache.methodCache.get(-1905454141)
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val owner = ReflectionCache.loadClass(
                        42 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                        463 - Color.green(0),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                    ) as Class<*>
                    method = owner.getMethod(
                        decodeArgumentMethodName(0, 0, 6),
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(-1905454141, method)
                }
                // Char codes go in as ints and a Char comes back, so the target must return a
                // boxed Character or the cast throws.
                return (method as Method).invoke(null, value.code, previous.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun decodePlainChar(value: Char, previous: Char): Char {
            try {
                var method = ReflectionCache.methodCache.get(-1406121603)
                if (method == null) {
                    val classIndex = (ViewConfiguration.getEdgeSlop() shr 16) + 35
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val maxVolume = AudioTrack.getMaxVolume()
                    val owner = ReflectionCache.loadClass(
                        classIndex,
                        (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 137,
                        (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    method = owner.getMethod(
                        decodeArgumentMethodName(0, 0, 5),
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(-1406121603, method)
                }
                return (method as Method).invoke(null, value.code, previous.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Moves the per-char index forward. The mask loop in decodeArgumentName stops only through
         * this call, because nothing else increments state.index there.
         */
        private fun advanceCharState(state: CharCipherState) {
            try {
                var method = ReflectionCache.methodCache.get(1119696765)
                if (method == null) {
                    val classIndex = 35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val owner = ReflectionCache.loadClass(
                        classIndex,
                        505 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        (TextUtils.indexOf("", "", 0) + 63367).toChar()
                    ) as Class<*>
                    method = owner.getMethod(decodeArgumentMethodName(0, 0, 2), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1119696765, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun decodeArgumentMethodName(offsetSeed: Int, lengthSeed: Int, valueSeed: Int): String {
            // Mirrors decodeKeyMethodName, but each later byte adds its delta instead of
            // subtracting. With lengthSeed 0 the loop returns after the first byte, and each
            // negative unit of lengthSeed adds two bytes.
            var value = valueSeed + 110
            val length = 1 - lengthSeed * 2
            var index = 4 - offsetSeed * 2
            val out = ByteArray(length)
            var position = 0
            while (true) {
                out[position] = value.toByte()
                if (++position == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val delta = argumentMethodNameBytes[index]
                index++
                value += delta
            }
        }
    }

    private lateinit var binding : FragmentVerifyCardOtpBinding
    private var otpSessionId: String? = null
    private var stepUpOption: StepUpOption? = null
    /**
     * -2 is the value kept when no arguments bundle exists.
     */
    private var otpRetryCount: Int = -2
    private lateinit var viewModel: OtpVerifyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads each value back under a key built by decodeKey. The length passed for each key
        // limits how many decoded chars form it.
        otpSessionId = arguments?.getString(decodeKey(intArrayOf(), 12 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern())
        stepUpOption = arguments?.getParcelable(decodeKey(intArrayOf(), 67 - AndroidCharacter.getMirror('0').code).intern())
        // The -2 fallback applies only when arguments is null. A bundle that lacks the key makes
        // getInt return 0.
        otpRetryCount = arguments?.getInt(decodeKey(intArrayOf(), 22 - (ViewConfiguration.getEdgeSlop() shr 16)).intern()) ?: -2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding=
            DataBindingUtil.inflate(inflater,R.layout.fragment_verify_card_otp,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the fragment, so it survives view recreation.
        // startVerification is called again each time onViewCreated runs.
        viewModel = ViewModelProvider(this).get(OtpVerifyViewModel::class.java)
        viewModel.startVerification(otpSessionId,otpRetryCount)
        // Observers are registered before any listener can fire, so the first emissions from
        // submitCode or resendCode reach the UI.
        observeViewModel()
        binding.btnContinue.setOnClickListener {
           viewModel.submitCode(binding.edtOTP.text.toString())
        }
        binding.btnResendCode.setOnClickListener {
            viewModel.resendCode()
        }
        // Each edit re-evaluates whether Continue is enabled. The result arrives through the
        // submitEnabled observer, not as a return value.
        binding.edtOTP.onTextChanged = {
            viewModel.updateSubmitEnabled(binding.edtOTP.text.toString())
        }
    }

    /**
     * viewLifecycleOwner detaches every observer in onDestroyView, so a recreated view registers
     * fresh ones without duplicates. This must run after onCreateView, because the owner does not
     * exist before then.
     */
    private fun observeViewModel() {
        viewModel.descriptionText.observe(viewLifecycleOwner,::showDescription)
        viewModel.verified.observe(viewLifecycleOwner,::finishOnSuccess)
        // Every value emitted here opens a confirmation dialog, with the string formatted into the
        // resend message.
        viewModel.resendCountdown.observe(viewLifecycleOwner,::resendCodeAction)
        viewModel.submitEnabled.observe(viewLifecycleOwner,::setContinueEnabled)
        viewModel.loading.observe(viewLifecycleOwner,::setContinueLoading)
        viewModel.resending.observe(viewLifecycleOwner,::setResendLoading)
        viewModel.errorTitle.observe(viewLifecycleOwner,::setOtpText)
        viewModel.errorMessage.observe(viewLifecycleOwner,::showErrorMessage)
        viewModel.successMessage.observe(viewLifecycleOwner,::showSuccessMessage)
    }

    private fun showDescription(description:String){
         binding.txtDesc.text=description
    }

    /**
     * Acts only on true. A detached fragment returns without setting a result, and otherwise the
     * activity finishes with RESULT_OK.
     */
    private fun finishOnSuccess(verified:Boolean) {
        if (verified){
            val activity = activity ?: return
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
    private fun setOtpText(otp:String){
         // An error title is shown as an inline error on the OTP field rather than replacing its
         // text.
         binding.edtOTP.onError(otp)
    }
    private fun showErrorMessage(errorMessage:String){
        showGlobalStatusMessage2(StatusMessageType.ERROR, errorMessage)
    }

    private fun showSuccessMessage(successMessage:String){
        showGlobalStatusMessage2(StatusMessageType.SUCCESS, successMessage)
    }
    private fun setContinueEnabled(enabled: Boolean){
        binding.btnContinue.isEnabled = enabled    }

    private fun setContinueLoading(shouldLoading: Boolean){
        setButtonState(binding.btnContinue, shouldLoading)
    }

    private fun setResendLoading(shouldLoading: Boolean){
        setButtonState(binding.btnResendCode, shouldLoading)
    }

    /**
     * The Continue and Resend loaders both toggle the same OTP field. If both emit, the last
     * emission decides whether the field is enabled.
     */
    private fun setButtonState(btn: MepProgressButton, shouldLoading: Boolean){
        binding.edtOTP.isEnabled = !shouldLoading
        binding.edtOTP.isClickable = !shouldLoading
        ButtonUtils.setButtonState(btn, shouldLoading)
    }
    /**
     * If the fragment has no context, no dialog is shown and the value is dropped.
     */
    private fun resendCodeAction(numberPhone:String){
        val ctx = context ?: return
        val dialog = AlertDialog.Builder(ctx)
        dialog.setTitle(R.string.common_are_you_sure)
        dialog.setMessage(getString(R.string.cbp_verify_code_resend_msg,numberPhone))
        // Only Yes requests a new code. Cancel has a null listener, so it just dismisses the
        // dialog.
        dialog.setPositiveButton(R.string.common_bt_yes,::onResendConfirmed)
        dialog.setNegativeButton(R.string.common_bt_cancel,null)
        dialog.show()
    }

    private fun onResendConfirmed(dialog: DialogInterface?, which:Int){
        viewModel.requestNewCode()
    }
    /**
     * The view cache is keyed by view id and holds views from the current hierarchy.
     */
    private val viewCache = mutableMapOf<Int,View>()

    override fun clearViewCache(){
        viewCache.clear()
    }


    /**
     * Clearing after super.onDestroyView drops references to the destroyed views, so a new view
     * starts with an empty cache.
     */
    override fun onDestroyView(){
        super.onDestroyView()
        clearViewCache()
    }

}
