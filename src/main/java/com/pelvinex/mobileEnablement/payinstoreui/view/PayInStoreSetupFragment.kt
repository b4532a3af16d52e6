/*
 * Drives a three-step pay-in-store setup screen: card verification, device security and default
 * payment app. The fragment reads a CardDetail from its arguments and hands it to
 * PayInStoreSetupViewModel. After that it renders the LiveData the view model publishes. Taps on
 * the step containers call back into the view model, which replies through a navigation LiveData
 * that this fragment turns into activity launches with request codes 1 to 5, and their results go
 * straight back to the view model. Companion helpers build keys, log tags, messages and intent
 * actions at runtime from encoded literals, calling static methods that are found by reflection
 * and cached by id.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2 as ModalEventParams
import com.pelvinex.android.vdca.app.analytics.ScreenEventParams
import com.pelvinex.android.vdca.app.analytics2.SessionManager as EventBus
import com.pelvinex.android.vdca.app.cipher.IndexState
import com.pelvinex.android.vdca.app.codec.KeyState
import com.pelvinex.android.vdca.app.codec.RotationState
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.otpverify.PayInStoreSetupViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.stepup6.CardSetupNavEvent as SetupAction
import com.pelvinex.android.vdca.app.setup.SetupStatus
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vmcp.activities.SelectDefaultCardActivity
import com.pelvinex.android.vdca.app.tracking.EventLabel as ModalName
import com.pelvinex.android.vdca.app.tracking.ScreenName as PageName
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentPayInStoreSetupBinding
import com.pelvinex.mobileEnablement.payinstoreui.receiver.DeviceAdminPolicy
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method

/**
 * Must be created through newInstance, because onViewCreated finishes the host activity when the
 * card argument is absent.
 */
class PayInStoreSetupFragment : PayInStoreBaseFragment() {

    companion object {
        /**
         * Passed as the second argument to the reflected per-character helper in decodeShifted.
         */
        private const val SHIFT_KEY = 324602588
        /**
         * Goes through a reflected helper whose Int result is subtracted from every looked-up
         * table char in decodeIndexed.
         */
        private const val INDEX_KEY = 904479675
        /**
         * Used twice in decodeKey: xored with a fixed constant to seed KeyState.expand, and passed
         * unchanged to the per-character helper.
         */
        private const val KEY_SEED = 661920699170414379L

        /**
         * Each entry goes through a reflected helper before it is used as the lookup table in
         * decodeIndexed, so every index computed from the input must fall inside it.
         */
        private val indexTable = charArrayOf()
        /**
         * These pick the input that decodeIndexed reads: readBytes is checked first, then readInts
         * false selects the int array, and otherwise the char string is read.
         */
        private val readBytes = true
        private val readInts = true

        /**
         * Read by decodeMethodName as successive deltas, starting at index 4 - 2 * indexSeed.
         */
        @JvmField
        val methodNameTable = byteArrayOf()

        /**
         * Read by decodeKeyMethodName as deltas added to the running byte value, starting at index
         * 4 - 3 * indexSeed.
         */
        @JvmField
        val keyMethodNameTable = byteArrayOf()

        /**
         * The card is stored under a key from decodeKey, and onViewCreated reads it back with a
         * key from decodeShifted, so both must produce the same string for the card to be found.
         */
        fun newInstance(cardDetail: CardDetail) =
            PayInStoreSetupFragment().apply {
                arguments = Bundle().apply { putSerializable(decodeKey("", 0).intern(), cardDetail) }
            }

        // Looks up (and caches) a helper method by id, invokes it statically and unwraps reflection failures.
        private fun invokeCached(
            key: Int,
            classId: Int,
            classOffset: Int,
            classSeed: Char,
            name: () -> String,
            types: Array<Class<*>>,
            vararg args: Any?
        ): Any? {
            // The cache is keyed only by key, so each key must always stand for the same class and
            // method. On a miss the class is loaded from its three ids, the public method with the
            // given parameter types is looked up, and the result is stored. The null receiver
            // means the methods are static.
            try {
                var method: Any? = ReflectionCache.methodCache[key]
                if (method == null) {
                    method = (ReflectionCache.loadClass(classId, classOffset, classSeed) as Class<*>)
                        .getMethod(name(), *types)
                    ReflectionCache.methodCache[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps the helper's own exception in an InvocationTargetException, so
                // rethrowing the cause surfaces the real error, while failures without a cause are
                // rethrown unchanged.
                throw e.cause ?: e
            }
        }

        // Decodes an obfuscated string constant by shifting, rotating and optionally reversing its characters.
        private fun decodeShifted(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
            // length must not exceed the size of encoded, or the forced unwrap or the index below
            // fails.
            val source = encoded?.toCharArray()
            val state = RotationState()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source!![state.index]
                // Each char is first moved up by offset and then replaced by the reflected
                // helper's result for that code and SHIFT_KEY.
                chars[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                chars[position] = invokeCached(
                    1538736514, 35, 1748, 40782.toChar(), { "" },
                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!),
                    chars[position].code, SHIFT_KEY
                ) as Char
                // The loop counter lives in state, and only this reflected call, which receives
                // state twice, changes it, so the loop ends only when that call moves state.index
                // forward.
                invokeCached(
                    1430869367, 42, 293, '\u0000', { decodeMethodName(0, 0, 0) },
                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    state, state
                )
            }
            // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab",
            // because the first rotation chars move to the end. rotation must not exceed length.
            if (rotation > 0) {
                state.offset = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.offset, state.offset)
                System.arraycopy(copy, state.offset, chars, 0, length - state.offset)
            }
            // Reversal runs after rotation, so "cdeab" becomes "baedc". Here too the index
            // advances only through the reflected call.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    invokeCached(
                        1430869367, 42, 293, '\u0000', { decodeMethodName(0, 0, 0) },
                        arrayOf<Class<*>>(Any::class.java, Any::class.java),
                        state, state
                    )
                }
                chars = reversed
            }
            return String(chars)
        }

        // Decodes an obfuscated string constant through a lookup table.
        private fun decodeIndexed(encoded: String?, indices: IntArray?, encodedChars: String?, offset: Int): String {
            val chars = encodedChars?.toCharArray()
            val bytes = encoded?.toByteArray(charset(""))
            val state = IndexState()
            var table = indexTable
            val decodedTable = CharArray(table.size)
            // The table is transformed entry by entry on every call, and the transformed copy
            // replaces table for the lookups below.
            for (position in table.indices) {
                decodedTable[position] = invokeCached(
                    759987564, 36, 1570, '\u0000', { decodeMethodName(1, 0, 0) },
                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                    table[position].code
                ) as Char
            }
            table = decodedTable
            // One helper call gives the key that is then subtracted from every looked-up char.
            val key = invokeCached(
                -395127224, 34, 1783, '\u0000', { "" },
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                INDEX_KEY
            ) as Int
            // Input is read back to front: result[i] uses the byte at length - 1 - i, so bytes
            // [b0, b1, b2] are looked up as b2, b1, b0 in that order. Adding offset to a byte,
            // which may be negative, must give a valid table index.
            if (readBytes) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = table[bytes[state.length - 1 - state.index] + offset] - key
                    invokeCached(
                        864139522, 35, 1852, '\u0000', { "" },
                        arrayOf<Class<*>>(Any::class.java, Any::class.java),
                        state, state
                    )
                }
                return String(result)
            }
            // The int branch subtracts offset instead of adding it, and it advances its own
            // counter instead of calling the helper.
            if (!readInts) {
                state.length = indices!!.size
                val result = CharArray(state.length)
                var next = 0
                while (true) {
                    state.index = next
                    if (state.index >= state.length) {
                        break
                    }
                    result[state.index] = table[indices[state.length - 1 - state.index] - offset] - key
                    next = state.index + 1
                }
                return String(result)
            }
            // The last branch reads encodedChars the same way, subtracting offset from each char
            // code before indexing the table.
            state.length = chars!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = table[chars[state.length - 1 - state.index].code - offset] - key
                invokeCached(
                    864139522, 35, 1852, '\u0000', { "" },
                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    state, state
                )
            }
            return String(result)
        }

        // Builds a helper method name from the name table.
        private fun decodeMethodName(seed: Int, lengthSeed: Byte, indexSeed: Byte): String {
            // length is 1 - 4 * lengthSeed, so a lengthSeed of 0 gives one byte and -1 gives five.
            // The first byte is 121 - 50 * seed (121 for seed 0, 71 for seed 1), and each later
            // byte subtracts the next table entry from the previous value.
            val length = 1 - lengthSeed * 4
            var tableIndex = 4 - indexSeed * 2
            var value = 121 - seed * 50
            val table = methodNameTable
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, including values that wrapped
                    // past 127 when converted to Byte.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value = -table[tableIndex] + value
                position++
                tableIndex++
            }
        }

        // Decodes an obfuscated string constant with a key stream.
        private fun decodeKey(encoded: String?, position: Int): String {
            val chars = encoded?.toCharArray()
            val state = KeyState()
            // The first four expanded chars form a repeating mask. Each later char is xored with
            // decoded[index % 4], and the helper then mixes it with its position minus four and
            // KEY_SEED.
            val decoded = KeyState.expand(KEY_SEED xor -0x5B7BA18F802ED9B9L, chars, position)
            state.index = 4
            while (state.index < decoded.size) {
                state.keyIndex = state.index - 4
                val target = state.index
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val keyIndex = state.keyIndex.toLong()
                decoded[target] = invokeCached(
                    95825501, 36, 1534, '\u0000', { decodeKeyMethodName(0, 0, 0) },
                    arrayOf<Class<*>>(
                        Long::class.javaPrimitiveType!!,
                        Long::class.javaPrimitiveType!!,
                        Long::class.javaPrimitiveType!!
                    ),
                    mixed, keyIndex, KEY_SEED
                ) as Char
                invokeCached(
                    184394216, 35, 540, '\u0000', { decodeKeyMethodName(0, 1, 0) },
                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    state, state
                )
            }
            // The four mask chars are left out of the result, so expand must return at least four
            // chars or the String constructor throws.
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds a helper method name from the key name table.
        private fun decodeKeyMethodName(lengthSeed: Int, valueSeed: Byte, indexSeed: Int): String {
            // Works like decodeMethodName but adds the deltas: length is 4 * lengthSeed + 1, the
            // start value is 119 - valueSeed and the start index is 4 - 3 * indexSeed. With all
            // seeds 0 the result is the single byte 119, and valueSeed 1 gives 118.
            var value = 119 - valueSeed
            val table = keyMethodNameTable
            var tableIndex = 4 - indexSeed * 3
            val length = lengthSeed * 4 + 1
            val bytes = ByteArray(length)
            var position = 0
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = table[tableIndex]
                tableIndex++
                position = next
                value = delta + value
            }
        }
    }

    /**
     * Set in onViewCreated from the arguments, and navigateForStep reads panGuid from it, so it
     * must be assigned before any navigation event arrives.
     */
    lateinit var cardDetail: CardDetail
    private lateinit var binding: PayInStoreFragmentPayInStoreSetupBinding
    /**
     * Assigned only when the card argument exists, so onActivityResult and the click listeners
     * rely on onViewCreated having taken that path.
     */
    private lateinit var viewModel: PayInStoreSetupViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.pay_in_store_fragment_pay_in_store_setup, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners can be set before viewModel exists because they only touch it when tapped.
        setupClickListeners()

        // The same key is used for the presence check and for the cast read on the next line.
        if (arguments?.getSerializable(decodeShifted(91, 11, 3, true, "").intern()) != null) {
            cardDetail = arguments!!.getSerializable(decodeShifted(91, 11, 3, true, "").intern())!! as CardDetail
            viewModel = ViewModelProvider(this)[PayInStoreSetupViewModel::class.java].apply {
                setCard(this@PayInStoreSetupFragment.cardDetail, decodeIndexed("", null, null, 127).intern())
            }
            // Observers are attached first, and then updateUiModel asks the view model to publish
            // the current state.
            observeViewModel(view)
            viewModel.updateUiModel()
        } else {
            // Without a card there is nothing to set up, so the host activity is closed.
            activity?.finish()
        }
    }

    /**
     * Every request code started from navigateForStep comes back here and is handed to the view
     * model unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupClickListeners() {
        binding.verifyCardContainer.setOnClickListener(verifyCardClickListener)
        binding.secureDeviceContainer.setOnClickListener(secureDeviceClickListener)
        binding.defaultPaymentContainer.setOnClickListener(defaultPaymentClickListener)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * not added twice when the view is recreated.
     */
    private fun observeViewModel(view: View) {
        viewModel.getLoading().observe(viewLifecycleOwner, this::updateStepUpLoading)
        viewModel.getSetupComplete().observe(viewLifecycleOwner, this::showTechnicalError)
        viewModel.getPendingUiModel().observe(viewLifecycleOwner, this::hideVerifyStep)
        viewModel.getUiModel().observe(viewLifecycleOwner, this::bindStatusUi)
        // Null values are skipped, so nothing is announced or launched for them.
        viewModel.getMessage().observe(viewLifecycleOwner, { if (it != null) view.announceForAccessibility(it) })
        viewModel.getNavigation().observe(viewLifecycleOwner, { if (it != null) navigateForStep(it) })
    }

    private fun updateStepUpLoading(isLoading: Boolean) {
        binding.pbStepUpOptionsLoad.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Shows a critical alert with the technical error text on the host activity, passing false as
     * the last flag.
     */
    private fun showTechnicalError(show: Boolean) {
        AlertManager.showAlert(
            activity,
            getString(R.string.technical_error_message),
            AlertManager.Severity.CRITICAL,
            false
        )
    }

    // Without a verify step the remaining steps move up one number.
    private fun hideVerifyStep(status: SetupStatus?) {
        // Acts only on a status whose verify-card step is hidden; a null status or a visible step
        // leaves the layout as it is.
        if (status == null || status.isVerifyCardVisible) {
            return
        }
        binding.groupVerifyTask.visibility = View.GONE
        // The step number views are nullable bindings, so layouts without them skip these updates
        // through safe calls.
        binding.tvStep1?.visibility = View.GONE
        // tvStep3 is written before tvStep2 so that it takes the old step-2 text before that text
        // is overwritten.
        binding.tvStep3?.text = binding.tvStep2?.text
        binding.tvStep2?.text = binding.tvStep1?.text
    }

    private fun bindStatusUi(status: SetupStatus) {
        // Verify-card views change only while that step is visible, but the secure-device and
        // default-payment views are refreshed on every emission. Each container's content
        // description copies its text for accessibility.
        if (status.isVerifyCardVisible) {
            binding.ivVerifyCardIcon.setColorFilter(status.verifyCardIconColor)
            binding.ivVerifyCardAction.setImageResource(status.verifyCardActionIcon)
            binding.tvVerifyCardText.text = status.verifyCardText
            binding.verifyCardContainer.contentDescription = status.verifyCardText
            binding.verifyAndDeviceConnector.setBackgroundColor(status.verifyConnectorColor)
        }
        binding.ivSecureDeviceIcon.setColorFilter(status.secureDeviceIconColor)
        binding.ivSecureDeviceAction.setImageResource(status.secureDeviceActionIcon)
        binding.tvSecureDeviceText.text = status.secureDeviceText
        binding.secureDeviceContainer.contentDescription = status.secureDeviceText
        binding.deviceAndPaymentConnector.setBackgroundColor(status.deviceConnectorColor)
        binding.ivDefaultPaymentIcon.setColorFilter(status.defaultPaymentIconColor)
        binding.ivDefaultPaymentAction.setImageResource(status.defaultPaymentActionIcon)
        binding.tvDefaultPaymentText.text = status.defaultPaymentText
        binding.defaultPaymentContainer.contentDescription = status.defaultPaymentText
    }

    /**
     * Turns one navigation event into a launch. Request codes are 1 for verify card, 2 for
     * device-admin info, 3 for password, 4 for device admin and 5 for default payment, and all of
     * them return through onActivityResult.
     */
    private fun navigateForStep(action: SetupAction) {
        val tag = decodeIndexed("", null, null, 127).intern()
        // Events that arrive while the fragment is detached are only logged, because
        // startActivityForResult and requireActivity need an attached fragment.
        if (!isAdded) {
            LogUtil.d(tag, decodeIndexed("", null, null, 127).intern())
            return
        }

        when (action) {
            SetupAction.VerifyCard -> {
                LogUtil.d(tag, decodeShifted(110, 16, 11, true, "").intern())
                // The verify screen gets only the card's panGuid, not the whole CardDetail.
                startActivityForResult(PayInStoreVerifyCardActivity.newIntent(activity, cardDetail.panGuid), 1)
            }
            SetupAction.SecureDevice -> {
                LogUtil.d(tag, decodeIndexed("", null, null, 127).intern())
                startActivityForResult(DeviceAdminInfoActivity.createIntent(requireActivity()), 2)
            }
            SetupAction.SetDefaultPayment -> {
                LogUtil.d(tag, decodeShifted(114, 23, 14, true, "").intern())
                // Posts a modal-load analytics event for the default payment app before starting
                // the intent.
                val eventParams = ModalEventParams.Builder()
                    .modalName(ModalName.DEFAULT_PAYMENT_APP)
                    .pageName(PageName.CBP_SETUP_PAY_IN_STORE)
                    .build()
                EventBus.instance.post(ModalLoadEvent(eventParams))
                val intent = Intent()
                intent.action = decodeShifted(107, 54, 50, true, "").intern()
                val componentKey = decodeShifted(126, 9, 6, false, "").intern()
                // The component extra names this app's HcePaymentApduService, and it is null when
                // the fragment has no activity.
                intent.putExtra(componentKey, activity?.let { ComponentName(it, com.pelvinex.android.vmcp.services.HcePaymentApduService::class.java) })
                intent.putExtra(decodeIndexed("", null, null, 127).intern(), decodeIndexed("", null, null, 127).intern())
                startActivityForResult(intent, 5)
            }
            SetupAction.AndroidSetPassword -> {
                LogUtil.d(tag, decodeIndexed("", null, null, 127).intern())
                val passwordAction = decodeShifted(107, 35, 2, true, "").intern()
                startActivityForResult(Intent(passwordAction), 3)
            }
            SetupAction.RequestDeviceAdmin -> {
                LogUtil.d(tag, decodeIndexed("", null, null, 127).intern())
                // Posts a screen-load analytics event for the device admin page before the request
                // is started.
                val screenParams = ScreenEventParams.Builder()
                    .pageName(PageName.ACTIVATE_DEVICE_ADMIN)
                    .flowName(FlowName.SET_UP_PAY_IN_STORE)
                    .build()
                EventBus.instance.post(ScreenLoadEvent(screenParams))
                val intent = Intent(decodeIndexed("", null, null, 127).intern())
                // The explanation extra fills the device-admin message resource with this app's
                // label, taken from the package manager.
                intent.putExtra(
                    decodeShifted(105, 33, 30, true, "").intern(),
                    String.format(getString(R.string.cbp_alwayson_info_device_admin_msg), requireContext().applicationInfo.loadLabel(requireContext().packageManager).toString())
                )
                val adminKey = decodeIndexed("", null, null, 127).intern()
                // The admin component comes from DeviceAdminPolicy and is null when there is no
                // activity or no policy instance.
                intent.putExtra(adminKey, activity?.let { DeviceAdminPolicy.getInstance(it)?.adminComponentName() })
                startActivityForResult(intent, 4)
            }
            SetupAction.FinishAndGoToSetDefaultCard -> {
                LogUtil.d(tag, decodeShifted(112, 33, 28, true, "").intern())
                // This branch finishes the host before starting default-card selection with true,
                // while the success branch starts its activity first and finishes afterward.
                activity?.finish()
                startActivity(SelectDefaultCardActivity.createIntent(requireActivity(), true))
            }
            SetupAction.FinishAndGoToSuccess -> {
                LogUtil.d(tag, decodeShifted(112, 26, 4, true, "").intern())
                // The success screen gets the ready-to-pay message and true.
                startActivity(
                    PayInStoreSuccessActivity.newIntent(activity, getString(R.string.cbp_ready_to_pay_in_store), true)
                )
                activity?.finish()
            }
            else -> {}
        }
    }

    /**
     * These listeners are built when the fragment is constructed but reach viewModel only on a
     * tap, which happens after onViewCreated has assigned it.
     */
    private val defaultPaymentClickListener = View.OnClickListener {
        viewModel.startSetDefaultPayment()
    }

    private val verifyCardClickListener = View.OnClickListener {
        viewModel.startVerifyCard()
    }

    private val secureDeviceClickListener = View.OnClickListener {
        viewModel.startSecureDevice()
    }

}
