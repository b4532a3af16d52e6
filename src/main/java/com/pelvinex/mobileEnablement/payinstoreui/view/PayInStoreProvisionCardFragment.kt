/*
 * Shows one payment card with a security-code field and drives its provisioning through a
 * CardProvisionViewModel. onCreate reads a CardDetail and a boolean from the fragment arguments,
 * hands them to the view model and subscribes to its LiveData. The observers toggle the progress
 * bar, focus the code field, show or hide the keyboard, print the card nickname, report errors,
 * and open PayInStoreSetUpActivity when a card-detail result arrives. bindListeners sends every
 * edit of the code field to the view model, and the keyboard Done action or the primary button
 * starts provisioning. The companion builds the argument keys at run time from static arrays,
 * through reflective calls whose Method objects are kept in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.biometric3.SystemBarHelper
import com.pelvinex.android.vdca.app.decode2.RequiredRule
import com.pelvinex.android.vdca.app.dialog.ErrorDialogHelper
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.otpverify.CardProvisionViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentProvisionCardBinding
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2 as GlobalStatusMessageManager
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.payinstoreservice.model.CardDetail
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Screen for one card, created through newInstance so that the arguments exist before onCreate.
 * The view model must be set before the view is built, and the binding must be set before any
 * observer or listener touches it.
 */
class PayInStoreProvisionCardFragment : PayInStoreBaseFragment() {
    /**
     * Views cached by Int id. clearViewCache empties it when the view is destroyed, so no cached
     * view outlives its layout.
     */
    private val viewCache9: MutableMap<Int, View> = mutableMapOf()
    /**
     * Set in onCreateView. It is lateinit, so reading it earlier throws
     * UninitializedPropertyAccessException, and so do the observers, listeners and bindingOf.
     */
    private lateinit var binding: PayInStoreFragmentProvisionCardBinding
    /**
     * Set in onCreate, after initializeValues has seeded it. submitProvision and the text watcher,
     * through viewModelOf, depend on it being set.
     */
    private lateinit var viewModel: CardProvisionViewModel

    /**
     * Gets the view model, pulls the card and the flag out of the arguments, seeds the view model,
     * registers the observers and only then calls onShowCard. Because of that order, anything
     * onShowCard publishes reaches a registered observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an arguments bundle the method returns here: no view model is fetched and no
        // observer is registered.
        if (arguments == null) {
            val y0y = hashCounterB + 107
            hashCounterA = y0y % 128
            return
        }
        // ViewModelProvider(this) scopes the view model to this fragment, so a recreated fragment
        // with the same owner gets the same instance back.
        val provisionCardViewModel = ViewModelProvider(this).get(CardProvisionViewModel::class.java)
        val cardArguments = getArguments()
        val serializable: Serializable?
        if (cardArguments != null) {
            val keyOut = arrayOfNulls<Any>(1)
            // Builds the bundle key at run time into keyOut[0]. The length argument works out to
            // 63 - 48 = 15, because '0' has no mirror character and keeps code 48.
            decodeString(intArrayOf(), 63 - AndroidCharacter.getMirror('0').code, keyOut)
            // The built key is interned and used to look up the serialized card.
            serializable = cardArguments.getSerializable((keyOut[0] as String).intern())
            val y0y = hashCounterA + 1
            hashCounterB = y0y % 128
        } else {
            serializable = null
        }
        // A missing entry makes the !! throw NullPointerException, and an entry of another type
        // fails the cast with ClassCastException. The card is therefore a hard precondition of
        // this screen.
        val cardDetail = serializable!! as CardDetail
        val flagArguments = getArguments()
        // The flag falls back to false when there is no bundle. Bundle.getBoolean also returns
        // false when the key is absent.
        val argumentFlag = if (flagArguments != null) {
            val keyOut = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), MotionEvent.axisFromString("") + 16, keyOut)
            flagArguments.getBoolean((keyOut[0] as String).intern())
        } else {
            false
        }
        // Seeds the view model before any observer exists, so the observers see state that already
        // reflects this card.
        provisionCardViewModel.initializeValues(cardDetail, argumentFlag)
        this.viewModel = provisionCardViewModel
        observeViewModel()
        // Called last, once every observer is attached.
        viewModel.onShowCard()
    }

    /**
     * Inflates the data-binding layout with attachToRoot false, because the fragment manager adds
     * the returned root to the container itself. It also stores the binding that the rest of the
     * class reads.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var y0y = hashCounterB + 53
        hashCounterA = y0y % 128
        val binding: PayInStoreFragmentProvisionCardBinding =
            DataBindingUtil.inflate(inflater, R.layout.pay_in_store_fragment_provision_card, container, false)
        this.binding = binding
        val view = binding.root
        y0y = hashCounterA + 11
        hashCounterB = y0y % 128
        if (y0y % 2 == 0) throw NullPointerException()
        return view
    }

    /**
     * Runs after onCreateView, so the binding exists when bindListeners reads its views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val y0y = hashCounterB + 101
        hashCounterA = y0y % 128
        if (y0y % 2 == 0) {
            super.onViewCreated(view, savedInstanceState)
            bindListeners()
            val y0y2 = hashCounterA + 21
            hashCounterB = y0y2 % 128
            if (y0y2 % 2 == 0) {
                throw NullPointerException()
            }
            return
        }
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        throw NullPointerException()
    }

    /**
     * Subscribes to the view model with the fragment itself as lifecycle owner. LiveData delivers
     * values only while that owner is at least started, which happens after the view is created,
     * so these callbacks can safely read the lateinit binding.
     */
    private fun observeViewModel() {
        // Shows the progress bar while the loading flag is true and removes it from the layout
        // when it is false.
        viewModel.generalProgressState.observe(this, Observer { isLoading ->
            var y0y = hashCounterA + 121
            hashCounterB = y0y % 128
            if (y0y % 2 == 0) {
                81 / 0
            }
            // Does nothing if the layout has no progress bar.
            val pbProvision = binding.pbProvision
            if (pbProvision == null) {
                y0y = hashCounterA + 45
                hashCounterB = y0y % 128
                return@Observer
            }
            val visibility: Int
            if (!isLoading) {
                // 8 is View.GONE, so the bar takes no space when nothing is loading.
                visibility = 8
            } else {
                y0y = hashCounterB + 55
                hashCounterA = y0y % 128
                visibility = if (y0y % 2 != 0) 1 else 0
            }
            pbProvision.visibility = visibility
        })
        // The end-action signal only moves input focus to the security-code field. The payload is
        // ignored.
        viewModel.endActionState.observe(this, Observer {
            val etCvv = binding.etCvv
            if (etCvv != null) {
                etCvv.requestFocus()
                val y0y = hashCounterB + 123
                hashCounterA = y0y % 128
                if (y0y % 2 != 0) {
                    throw NullPointerException()
                }
            }
        })
        // Copies each emitted nickname into the card-details text view. A missing view skips the
        // update.
        viewModel.cardNickname.observe(this, Observer { text ->
            val tvCardDetails = binding.tvCardDetails
            if (tvCardDetails != null) {
                tvCardDetails.text = text
                return@Observer
            }
            val y0y = hashCounterA + 81
            hashCounterB = y0y % 128
        })
        // Asks SystemBarHelper to show or hide the soft keyboard for the code field. The emitted
        // Boolean drives it, and null counts as hide.
        viewModel.showCardState.observe(this, Observer { showCvvKeyboard ->
            var y0y = hashCounterB + 35
            hashCounterA = y0y % 128
            if (y0y % 2 != 0) {
                throw NullPointerException()
            }
            val etCvv: View = binding.etCvv
            val visible: Boolean
            // A null emission is treated like false rather than passed on.
            if (showCvvKeyboard == null) {
                visible = false
            } else {
                visible = showCvvKeyboard
                y0y = hashCounterB + 33
                hashCounterA = y0y % 128
            }
            SystemBarHelper.setKeyboardVisible(etCvv, visible)
            y0y = hashCounterB + 41
            hashCounterA = y0y % 128
            if (y0y % 2 != 0) {
                19 / 0
            }
        })
        // On a card-detail result, logs a warning with run-time built tag and text, then opens the
        // setup activity with the result and finishes the hosting activity. Finishing removes this
        // screen from the back stack.
        viewModel.cardDetailState.observe(this, Observer { result ->
            var y0y = hashCounterA + 105
            hashCounterB = y0y % 128
            if (y0y % 2 != 0) {
                val fragmentActivity = getActivity()
                if (fragmentActivity != null) {
                    y0y = hashCounterA + 3
                    hashCounterB = y0y % 128
                    val tagOut = arrayOfNulls<Any>(1)
                    decodeString(intArrayOf(), Color.rgb(0, 0, 0) + 16777224, tagOut)
                    val tag = (tagOut[0] as String).intern()
                    val messageOut = arrayOfNulls<Any>(1)
                    decodeString(intArrayOf(), 37 - (ViewConfiguration.getTapTimeout() shr 16), messageOut)
                    DebugLog.printWarning(tag, (messageOut[0] as String).intern())
                    // The new activity is started before finish, so the task is never left without
                    // a screen.
                    startActivity(PayInStoreSetUpActivity.newIntent(fragmentActivity, result))
                    // Reads the activity again because it may have detached during startActivity.
                    // If so, finish is skipped.
                    val activity2 = getActivity() ?: return@Observer
                    y0y = hashCounterB + 55
                    hashCounterA = y0y % 128
                    if (y0y % 2 != 0) {
                        activity2.finish()
                        81 / 0
                        return@Observer
                    }
                    activity2.finish()
                    return@Observer
                }
                y0y = hashCounterB + 93
                hashCounterA = y0y % 128
                return@Observer
            }
            getActivity()
            throw NullPointerException()
        })
        // Any start-action emission collapses the whole code container with View.GONE. A missing
        // container leaves the layout untouched.
        viewModel.startActionState.observe(this, Observer {
            val y0y = hashCounterB + 95
            hashCounterA = y0y % 128
            if (y0y % 2 != 0) {
                27 / 0
            }
            val llCvvContainer = binding.llCvvContainer ?: return@Observer
            llCvvContainer.visibility = View.GONE
        })
        // The finish-flow event always shows the generic technical-error dialog through
        // ErrorDialogHelper, whatever value was emitted. requireActivity throws if the fragment is
        // detached.
        viewModel.finishFlowEvent.observe(this, Observer {
            var y0y = hashCounterB + 79
            hashCounterA = y0y % 128
            ErrorDialogHelper.showError(requireActivity(), getString(R.string.technical_error_message), true)
            y0y = hashCounterA + 123
            hashCounterB = y0y % 128
            if (y0y % 2 == 0) {
                59 / 0
            }
        })
        // Each error message is shown as a global status message of type ERROR over the hosting
        // activity. One branch also passes an explicit duration of 1L.
        viewModel.errorMessageState.observe(this, Observer { message ->
            var y0y = hashCounterA + 121
            hashCounterB = y0y % 128
            if (y0y % 2 != 0) {
                GlobalStatusMessageManager.show(requireActivity(), StatusMessageType.ERROR, message)
            } else {
                GlobalStatusMessageManager.show(
                    requireActivity(),
                    StatusMessageType.ERROR,
                    message,
                    duration = 1L)
            }
            y0y = hashCounterA + 21
            hashCounterB = y0y % 128
        })
    }

    /**
     * Wires the code field and the primary button to the view model. It then installs the field's
     * validator and its accessibility text, all through the binding created in onCreateView.
     */
    private fun bindListeners() {
        var y0y = hashCounterB + 57
        hashCounterA = y0y % 128
        if (y0y % 2 != 0) {
            throw NullPointerException()
        }
        val etCvv = binding.etCvv
        if (etCvv == null) {
            y0y = hashCounterA + 85
            hashCounterB = y0y % 128
            if (y0y % 2 == 0) {
                throw NullPointerException()
            }
        } else {
            // Only afterTextChanged does work. After each edit it sends the full current text of
            // the field to setDeferredProvisionGuid, so the view model always holds the latest
            // value.
            etCvv.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: android.text.Editable?) {
                    val provisionCardViewModel = viewModelOf(this@PayInStoreProvisionCardFragment)
                    val cvvBinding = bindingOf(this@PayInStoreProvisionCardFragment)
                    // Reads the text back from the binding instead of the Editable argument. The
                    // result is the same string, fetched through the companion accessors.
                    provisionCardViewModel.setDeferredProvisionGuid(cvvBinding.etCvv.text.toString())
                }
            })
        }
        val etCvvActions = binding.etCvv
        if (etCvvActions != null) {
            // Handles the keyboard action key. Only action 6, EditorInfo.IME_ACTION_DONE, triggers
            // provisioning.
            etCvvActions.setOnEditorActionListener { _, actionId, _ ->
                var counter = hashCounterA + 119
                hashCounterB = counter % 128
                if (actionId != 6) {
                    counter = hashCounterA + 113
                    hashCounterB = counter % 128
                    if (counter % 2 == 0) {
                        throw NullPointerException()
                    }
                    // For any other action, returning false leaves the event to the default editor
                    // handling.
                    return@setOnEditorActionListener false
                }
                counter = hashCounterB + 115
                hashCounterA = counter % 128
                if (counter % 2 != 0) {
                    submitProvision()
                    return@setOnEditorActionListener false
                }
                submitProvision()
                // Returning true marks Done as consumed, so the editor does no further default
                // handling.
                true
            }
            y0y = hashCounterA + 53
            hashCounterB = y0y % 128
        }
        // A tap on the primary button goes through the same submitProvision as the Done key.
        val btPrimaryAction = binding.btPrimaryAction
        if (btPrimaryAction != null) {
            y0y = hashCounterB + 1
            hashCounterA = y0y % 128
            if (y0y % 2 != 0) {
                btPrimaryAction.setOnClickListener {
                    var counter = hashCounterA + 125
                    hashCounterB = counter % 128
                    submitProvision()
                    counter = hashCounterB + 35
                    hashCounterA = counter % 128
                }
                96 / 0
            } else {
                btPrimaryAction.setOnClickListener {
                    var counter = hashCounterA + 125
                    hashCounterB = counter % 128
                    submitProvision()
                    counter = hashCounterB + 35
                    hashCounterA = counter % 128
                }
            }
        } else {
            y0y = hashCounterB + 101
            hashCounterA = y0y % 128
        }
        // Both helpers read binding.etCvv, so they must run after the binding is set. Running them
        // here ties the validator and the accessibility text to each newly created view.
        showCvvPatternError()
        setCardArtDescription()
    }

    /**
     * Adds a RequiredRule to the code field, using the pattern error string as its message. The
     * rule is added only when the fragment has an activity and that string is non-empty.
     */
    private fun showCvvPatternError() {
        val fragmentActivity = getActivity()
        val cvvErrorMessage: String?
        if (fragmentActivity != null) {
            val y0y = hashCounterB + 31
            hashCounterA = y0y % 128
            if (y0y % 2 != 0) {
                fragmentActivity.getString(R.string.mpi_error_security_code_pattern)
                throw NullPointerException()
            }
            cvvErrorMessage = fragmentActivity.getString(R.string.mpi_error_security_code_pattern)
        } else {
            cvvErrorMessage = null
        }
        // z stays true when there is no usable message, meaning the message is null or has length
        // 0. It turns false only for a non-empty message.
        var z = true
        if (cvvErrorMessage != null) {
            val y0y = hashCounterB + 31
            hashCounterA = y0y % 128
            if (y0y % 2 != 0) {
                cvvErrorMessage.length
                throw NullPointerException()
            }
            if (cvvErrorMessage.length != 0) {
                z = false
            }
        }
        if (z) {
            val y0y = hashCounterA + 105
            hashCounterB = y0y % 128
        }
        if (!z) {
            val y0y2 = hashCounterA + 111
            hashCounterB = y0y2 % 128
            if (y0y2 % 2 == 0) {
                throw NullPointerException()
            }
            // Attaches the rule. The field itself decides when the rule runs and shows its
            // message.
            binding.etCvv.addValidator(RequiredRule(cvvErrorMessage ?: ""))
        }
    }

    /**
     * Gives the code field an accessibility delegate whose node text is the card-art content
     * description. The string is null when the fragment is not attached.
     */
    private fun setCardArtDescription() {
        var y0y = hashCounterB + 43
        hashCounterA = y0y % 128
        if (y0y % 2 != 0) {
            getActivity()
            throw NullPointerException()
        }
        // The safe call on activity yields null when the fragment is detached, and the delegate
        // then receives null.
        val cvvCodeDescription: String? = activity?.getString(R.string.ccv_card_art_content_description)
        val accessibilityDelegate = CvvAccessibilityDelegate(cvvCodeDescription)
        binding.etCvv.setAccessibilityDelegate(accessibilityDelegate)
        y0y = hashCounterB + 25
        hashCounterA = y0y % 128
    }

    /**
     * Single entry point for the Done key and the primary button. The view model decides what
     * provisioning does with the value it already holds.
     */
    private fun submitProvision() {
        viewModel.startProvisioning()
    }

    /**
     * Overrides the base fragment's hook and empties the view cache.
     */
    override fun clearViewCache() {
        val y0y = hashCounterB + 29
        hashCounterA = y0y % 128
        viewCache9.clear()
        val y0y2 = hashCounterA + 81
        hashCounterB = y0y2 % 128
        if (y0y2 % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Clears the cached views after the base class has torn down the view, so no entry refers to a
     * view that no longer exists.
     */
    override fun onDestroyView() {
        val y0y = hashCounterA + 73
        hashCounterB = y0y % 128
        val z = y0y % 2 == 0
        super.onDestroyView()
        clearViewCache()
        if (z) {
            throw NullPointerException()
        }
        val y0y2 = hashCounterB + 1
        hashCounterA = y0y2 % 128
    }

    /**
     * Overrides the text that accessibility services read for the host view with a fixed
     * description.
     */
    class CvvAccessibilityDelegate internal constructor(description: String?) :
        View.AccessibilityDelegate() {
        private val description: String?

        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo
        ) {
            // Lets the base class fill in the node first, then replaces only its text.
            super.onInitializeAccessibilityNodeInfo(host, info)
            // A null description sets the node text to null.
            info.setText(description)
        }

        init {
            // Stores the constructor argument. It is not changed afterwards.
            this.description = description
        }
    }

    /**
     * State shared by every instance of this fragment. The init block below fills it once, when
     * the class is first used.
     */
    companion object {
        /**
         * Bytes read by decodeName. decodeString also reads index 3 to derive the arguments it
         * passes to decodeName, so the array needs at least four entries before any lookup is
         * built.
         */
        @JvmField
        var decodeBytes: ByteArray? = null
        @JvmField
        var decodeSeed = 0
        /**
         * Source keys for decodeString. Each one is passed through a reflective int-to-int call
         * before use.
         */
        private var cipherKeys: IntArray? = null
        /**
         * Running counters stored in the companion and written by decodeString.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 0
        /**
         * Running counters stored in the companion and written by methods across the class.
         */
        private var hashCounterA = 0
        private var hashCounterB = 0

        @JvmField
        var keyDecodeBytes: ByteArray? = null
        @JvmField
        var keyDecodeSeed = 0
        /**
         * Running counters written by decodeKey.
         */
        private var keyDecodeCounterA = 0
        private var keyDecodeCounterB = 0
        private var argCounterA = 0
        private var argCounterB = 0
        /**
         * Source characters for decodeKey. The characters for position i come from index offset +
         * i.
         */
        private var keyChars = charArrayOf()
        /**
         * Seed value passed into the reflective mixing call for every character in decodeKey.
         */
        private var keySeed = 0L

        /**
         * Runs once, when the class is first used. The decode tables and the keys are filled here
         * before any decode method can run, and the counter pairs start at 0 and 1.
         */
        init {
            initDecodeData()
            decodeCounterA = 0
            decodeCounterB = 1
            hashCounterA = 0
            hashCounterB = 1
            initCipherKeys()
            CdmaCellLocation.convertQuartSecToDecDegrees(0)
            Drawable.resolveOpacity(0, 0)
            initKeyDecodeData()
            keyDecodeCounterA = 0
            keyDecodeCounterB = 1
            argCounterA = 0
            argCounterB = 1
            keyChars = charArrayOf()
            keySeed = 6362219661260581899L
            val y0y = hashCounterB + 101
            hashCounterA = y0y % 128
            if (y0y % 2 != 0) {
                74 / 0
            }
        }

        /**
         * Creates the fragment and stores the card and the flag in its arguments, under keys that
         * decodeKey builds at run time. Setting arguments before the fragment is returned is what
         * lets onCreate find them.
         */
        fun newInstance(cardDetail: CardDetail, flag: Boolean): PayInStoreProvisionCardFragment {
            val payInStoreProvisionCardFragment = PayInStoreProvisionCardFragment()
            val bundle = Bundle()
            val complexToFloat = TypedValue.complexToFloat(0)
            // complexToFloat(0) is 0.0, so the sign test picks 0 and the seed character has code
            // 0.
            val detailSeed = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
            val detailKeyOut = arrayOfNulls<Any>(1)
            // The length is makeMeasureSpec(0, 0) + 15 = 15 and the offset is Color.alpha(0) = 0,
            // so this key reads keyChars[0] through keyChars[14].
            decodeKey(detailSeed, View.MeasureSpec.makeMeasureSpec(0, 0) + 15, Color.alpha(0), detailKeyOut)
            bundle.putSerializable((detailKeyOut[0] as String).intern(), cardDetail)
            // getPackedPositionGroup(0L) is 0, so this seed character has code 16819.
            val flagSeed = (ExpandableListView.getPackedPositionGroup(0L) + 16819).toChar()
            val flagKeyOut = arrayOfNulls<Any>(1)
            // The offset is resolveSize(0, 0) + 15 = 15, so this key reads from keyChars[15]
            // onward. The length is 15 minus the pressed-state duration shifted right by 16.
            decodeKey(
                flagSeed,
                15 - (ViewConfiguration.getPressedStateDuration() shr 16),
                View.resolveSize(0, 0) + 15,
                flagKeyOut)
            bundle.putBoolean((flagKeyOut[0] as String).intern(), flag)
            payInStoreProvisionCardFragment.arguments = bundle
            val y0y = argCounterA + 39
            argCounterB = y0y % 128
            return payInStoreProvisionCardFragment
        }

        /**
         * Lets the text watcher, an anonymous object, reach the fragment's private binding.
         */
        private fun bindingOf(fragment: PayInStoreProvisionCardFragment): PayInStoreFragmentProvisionCardBinding {
            val y0y = hashCounterA + 97
            hashCounterB = y0y % 128
            val fragmentBinding = fragment.binding
            if (y0y % 2 == 0) {
                throw NullPointerException()
            }
            return fragmentBinding
        }

        /**
         * Lets the text watcher reach the fragment's private view model.
         */
        private fun viewModelOf(fragment: PayInStoreProvisionCardFragment): CardProvisionViewModel {
            val y0y = hashCounterB + 3
            hashCounterA = y0y % 128
            val fragmentViewModel = fragment.viewModel
            if (y0y % 2 != 0) {
                throw NullPointerException()
            }
            val y0y2 = hashCounterA + 33
            hashCounterB = y0y2 % 128
            if (y0y2 % 2 == 0) {
                throw NullPointerException()
            }
            return fragmentViewModel
        }

        // Decrypts the encoded blocks with the cipher keys and stores a string of the given length in out[0].
        private fun decodeString(encoded: IntArray, length: Int, out: Array<Any?>) {
            val state = BlockCipher()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)
            var keys = cipherKeys
            if (keys != null) {
                val size = keys.size
                val transformed = IntArray(size)
                for (index in 0 until size) {
                    val key = keys[index]
                    transformed[index] = try {
                        // The Method is cached under a fixed key, so the class load and name build
                        // below run only on the first lookup.
                        var method = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                36 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                TextUtils.indexOf("", "", 0, 0) + 1534,
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar()) as Class<*>
                            val first = decodeBytes!![3]
                            val second = (first - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(
                                second.toInt(),
                                (second.toInt() or 9).toByte().toInt(),
                                (first - 1).toByte().toInt(),
                                nameOut)
                            // The name comes from decodeName, with arguments derived from
                            // decodeBytes[3]. The method takes one primitive int.
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps thrown exceptions in InvocationTargetException.
                        // Rethrowing the cause surfaces the callee's own exception, and the
                        // Throwable itself is rethrown when there is no cause.
                        throw e.cause ?: e
                    }
                }
                keys = transformed
            }
            // Only the size of this first pass is used, to allocate subkeys. The keys actually
            // used come from the second pass.
            val keyCount = keys!!.size
            val subkeys = IntArray(keyCount)
            var sourceKeys = cipherKeys
            if (sourceKeys != null) {
                val size = sourceKeys.size
                val transformed = IntArray(size)
                for (index in 0 until size) {
                    val counter = decodeCounterB + 85
                    decodeCounterA = counter % 128
                    val key = sourceKeys[index]
                    transformed[index] = try {
                        var method = ReflectionCache.cache[-880962513]
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val minVolume = AudioTrack.getMinVolume()
                            val cls = ReflectionCache.loadClass(
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 36,
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 1534,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()) as Class<*>
                            val first = decodeBytes!![3]
                            val second = (first - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(
                                second.toInt(),
                                (second.toInt() or 9).toByte().toInt(),
                                (first - 1).toByte().toInt(),
                                nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-880962513] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                val counter = decodeCounterB + 89
                decodeCounterA = counter % 128
                sourceKeys = transformed
            }
            // Copies keyCount transformed keys into subkeys. Both passes transform the same
            // cipherKeys, so the lengths match.
            System.arraycopy(sourceKeys, 0, subkeys, 0, keyCount)
            state.index = 0
            // The loop ends only once state.index reaches encoded.size. Inside it, the index is
            // changed only by the reflective call at the end of each block.
            while (true) {
                if (state.index >= encoded.size) {
                    out[0] = String(decoded, 0, length)
                    return
                }
                val counter = decodeCounterB + 79
                decodeCounterA = counter % 128
                // Splits two input ints into four 16-bit chars and rebuilds them as halves. For
                // example, encoded value 0x00410042 gives block[0] 0x0041 and block[1] 0x0042, so
                // left becomes 0x00410042 again.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The subkeys are transformed before and after every block, so each block sees a
                // different key state. Changing the order of these calls changes every output
                // after the first block.
                BlockCipher.transformKeys(subkeys)
                // Sixteen rounds use subkeys[0] to [15], and the final step uses [16] and [17], so
                // subkeys needs at least 18 entries.
                for (round in 0 until 16) {
                    state.left = state.left xor subkeys[round]
                    // The round output comes from a reflective four-argument call that receives
                    // the state and the round-function value.
                    val mixed = BlockCipher.roundFunction(state.left)
                    val result = try {
                        var method = ReflectionCache.cache[1896977270]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - TextUtils.indexOf("", "", 0, 0),
                                1009 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()) as Class<*>
                            val first = (decodeBytes!![3] - 1).toByte()
                            val second = (first + 5).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(first.toInt(), second.toInt(), (second - 5).toByte().toInt(), nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java)
                            ReflectionCache.cache[1896977270] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Swaps the halves: the old right becomes the new left, and the reflective
                    // result becomes the new right.
                    state.left = state.right
                    state.right = result
                }
                // Undoes the swap from the last round, then applies the two final subkeys to the
                // halves.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor subkeys[16]
                state.left = state.left xor subkeys[17]
                // Splits the halves back into four chars. ushr shifts in zeros, so a negative half
                // still yields a correct high char.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.transformKeys(subkeys)
                // Each pair of input ints gives four chars, so output starts at twice the input
                // index. For example, index 2 fills decoded[4] through decoded[7].
                decoded[state.index * 2] = block[0]
                decoded[state.index * 2 + 1] = block[1]
                decoded[state.index * 2 + 2] = block[2]
                decoded[state.index * 2 + 3] = block[3]
                try {
                    var method = ReflectionCache.cache[-2086988084]
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val cls = ReflectionCache.loadClass(
                            35 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                            TextUtils.indexOf("", "", 0, 0) + 1219,
                            (17292 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()) as Class<*>
                        val first = (decodeBytes!![3] - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), first.toInt(), first.toInt(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[-2086988084] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        /**
         * Fills the key array that decodeString reads.
         */
        private fun initCipherKeys() {
            cipherKeys = intArrayOf()
        }

        /**
         * Fills the byte array and seed that decodeName and decodeString read.
         */
        private fun initDecodeData() {
            decodeBytes = byteArrayOf()
            decodeSeed = 133
        }

        // Builds a reflective member name from the decode bytes into out[0].
        private fun decodeName(lengthSeed: Int, valueSeed: Int, offsetSeed: Int, out: Array<Any?>) {
            var value = 111 - valueSeed
            val source = decodeBytes
            var position = offsetSeed * 4 + 4
            // lengthSeed 0 gives a single byte, and then no source byte is read at all.
            val size = 1 - lengthSeed * 3
            val result = ByteArray(size)
            val last = size - 1
            var written = 0
            if (source == null) {
                value = -value + position
                position++
            }
            while (true) {
                result[written] = value.toByte()
                val next = written + 1
                if (written == last) {
                    // ISO-8859-1 maps each byte to the char with the same code, 0 to 255, so the
                    // name keeps exactly the computed values.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value = -source!![position] + value
                position++
                written = next
            }
        }

        // Decodes an argument key from the key characters into out[0].
        private fun decodeKey(seed: Char, length: Int, offset: Int, out: Array<Any?>) {
            val state = DecodeState()
            val decoded = LongArray(length)
            state.index = 0
            // As in decodeString, state.index is changed only by the reflective state call, which
            // must move it forward for the loop to finish.
            while (state.index < length) {
                val counter = keyDecodeCounterB + 71
                keyDecodeCounterA = counter % 128
                if (counter % 2 != 0) {
                    val index = state.index
                    val encodedChar = keyChars[offset shr state.index]
                    val value = try {
                        var method = ReflectionCache.cache[999228525]
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val cls = ReflectionCache.loadClass(
                                35 - Color.blue(0),
                                android.os.Process.getGidForName("") + 1500,
                                (17037 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeKeyName(0, 0, 1, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[999228525] = method
                        }
                        (method as Method).invoke(null, encodedChar.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val position = state.index.toLong()
                    val seedValue = keySeed
                    val mixed = try {
                        var method = ReflectionCache.cache[-527659451]
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val cls = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getEdgeSlop() shr 16),
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 138,
                                View.MeasureSpec.getMode(0).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeKeyName(0, 0, 0, nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                            ReflectionCache.cache[-527659451] = method
                        }
                        (method as Method).invoke(null, value, position, seedValue, seed.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = mixed
                    try {
                        var method = ReflectionCache.cache[-1155208053]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionType(0L) + 35,
                                1817 - Color.blue(0),
                                (53294 - Color.alpha(0)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache[-1155208053] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    continue
                }
                // Character i comes from keyChars[offset + i], so the ranges used by the two keys
                // in newInstance do not overlap.
                val index = state.index
                val encodedChar = keyChars[offset + state.index]
                val value = try {
                    var method = ReflectionCache.cache[999228525]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            View.getDefaultSize(0, 0) + 1499,
                            (17037 - ExpandableListView.getPackedPositionGroup(0L)).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeKeyName(0, 0, 1, nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[999228525] = method
                    }
                    (method as Method).invoke(null, encodedChar.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val position = state.index.toLong()
                val seedValue = keySeed
                // The four arguments are the character's long value, its position as a long, the
                // shared keySeed and the seed character's code.
                val mixed = try {
                    var method = ReflectionCache.cache[-527659451]
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val cls = ReflectionCache.loadClass(
                            34 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                            138 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (1 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeKeyName(0, 0, 0, nameOut)
                        method = cls.getMethod(
                            nameOut[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-527659451] = method
                    }
                    (method as Method).invoke(null, value, position, seedValue, seed.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The mixed long for this position is stored at the index read before the calls.
                // That keeps the output slot correct even though the state step moves the index.
                decoded[index] = mixed
                try {
                    var method = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        method = (ReflectionCache.loadClass(
                            36 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                            TextUtils.getTrimmedLength("") + 1817,
                            (53294 - ExpandableListView.getPackedPositionGroup(0L)).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            // Second pass: narrows each mixed long to a char. toInt then toChar keeps the low 16
            // bits, so 0x10041 becomes 0x0041.
            while (state.index < length) {
                chars[state.index] = decoded[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.cache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0, 0) + 35,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1817,
                            (53293 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val counter = keyDecodeCounterB + 27
                keyDecodeCounterA = counter % 128
            }
            // The finished characters become the key string returned through out[0].
            val decodedKey = String(chars)
            val counter = keyDecodeCounterB + 17
            keyDecodeCounterA = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            out[0] = decodedKey
        }

        // Builds a reflective member name from the key decode bytes into out[0].
        private fun decodeKeyName(lengthSeed: Int, offsetSeed: Int, valueSeed: Int, out: Array<Any?>) {
            val value = 122 - valueSeed * 5
            var position = 4 - offsetSeed * 2
            val source = keyDecodeBytes
            var current = 1 - lengthSeed * 2
            val result = ByteArray(current)
            run decode@{
                var step: Int
                var written: Int
                val end: Int
                // With no source array, the loop starts from the seed value itself and writes it
                // as the first byte.
                if (source == null) {
                    step = value
                    written = 0
                    end = current
                } else {
                    written = 1
                    result[0] = value.toByte()
                    // Returns after the first byte when the length is 1, so no source byte is read
                    // for single-byte names.
                    if (written == current) {
                        return@decode
                    }
                    step = source[position].toInt()
                    end = current
                    current = value
                }
                while (true) {
                    position++
                    val slot = written
                    // The running value goes down by each source byte. For example, a start of 100
                    // followed by byte 3 writes 97.
                    current += -step
                    written = slot + 1
                    result[slot] = current.toByte()
                    if (written == end) {
                        break
                    }
                    step = source!![position].toInt()
                }
            }
            // ISO-8859-1 turns each byte into the char with the same code.
            out[0] = String(result, Charsets.ISO_8859_1)
        }

        /**
         * Fills the byte array and seed that decodeKeyName reads.
         */
        private fun initKeyDecodeData() {
            keyDecodeBytes = byteArrayOf()
            keyDecodeSeed = 124
        }
    }
}
