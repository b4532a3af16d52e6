/*
 * Shows a card image with an add-to-wallet button for Google Pay or Samsung Pay, and asks the user
 * for consent before starting provisioning. newInstance stores a configuration and the provision
 * type name in the arguments under keys built by decodeKey, and onViewCreated reads them back with
 * keys built by decode. Setup must run in order: onCreateView sets binding first, onViewCreated
 * then creates a fragment-scoped and an activity-scoped view model, adjusts the layout and icon,
 * and registers observers. Button clicks go to the fragment model, which emits consent-dialog
 * events. The dialog's answers go to the activity model, which accepts or declines the consent.
 */
package com.pelvinex.pushprovisioning.linkoptions.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.transition.TransitionInflater
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.squareup.picasso.Picasso
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provisioning.icons.loadDrawable
import com.pelvinex.android.vdca.app.provisioning.icons.SpringAnimator
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel2
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel
import com.pelvinex.android.vdca.app.resources.ImageLoader2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.viewstate.AddToWalletViewState
import com.pelvinex.android.vdca.app.viewstate.ConsentDialogViewState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import com.pelvinex.pushprovisioning.PushViewModelFactory
import com.pelvinex.pushprovisioning.model.PushProvisionBaseConfiguration
import com.pelvinex.pushprovisioning.model.PushProvisionConfiguration
import com.pelvinex.pushprovisioning.model.PushProvisionMiniAppConfiguration
import com.pelvinex.vdca.pushProvisioning.databinding.PushProvisioningFragmentAddToWalletPayBinding
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * [Fragment] for displaying add to wallet buttons
 */
class AddToWalletPayFragment : Fragment() {
    /**
     * Assigned in onCreateView and read by every later callback; because it is lateinit, touching
     * it before the view is inflated throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PushProvisioningFragmentAddToWalletPayBinding
    /**
     * Scoped to this fragment through ViewModelProviders.of(this, ...); it supplies card art, the
     * title, consent-dialog events and provision-type events. It is assigned only when an activity
     * is attached.
     */
    private lateinit var viewModel: PushProvisionViewModel2
    /**
     * Scoped to the hosting activity, so fragments of the same activity share it; it handles
     * loading, Google Pay enablement, consent accept or decline, and startProvisioning.
     */
    private lateinit var activityModel: PushProvisionViewModel
    /**
     * Passed to loadDrawable to pick the fallback card art. It comes from the mini-app callbackUrl
     * or the configuration's defaultCardArtPath; if both configurations are present, the latter is
     * assigned second and wins.
     */
    private var configurationId: String? = null

    /**
     * Built on first access; if the fragment has no context at that moment the result is null, and
     * lazy keeps that null for the rest of the fragment's life, so card art URLs are then never
     * loaded.
     */
    private val picassoLazy: Picasso? by lazy {
        context?.let { ImageLoader2.getPicasso(it) }
    }

    companion object {
        /**
         * decode xors each of xorLong, xorInt and xorChar with this mask before using them.
         */
        private const val XOR_MASK = 0x4be1c877dd3b55b8L

        /**
         * Delta table for stateMethodName, read from index start * 2 + 4 onward.
         */
        private val stateMethodBytes = byteArrayOf()
        private val xorLong = 5467871839742809528L
        private val xorInt = -583313992
        private val xorChar = '\u3f81'

        /**
         * Delta table for tableMethodName; element 0, minus one, also supplies all three arguments
         * of the table lookup in decodeKey.
         */
        private val tableMethodBytes = byteArrayOf()
        /**
         * decodeKey checks these flags in order; while fromBytes is true the byte path returns
         * first and the other two paths are never reached.
         */
        private val fromBytes = true
        private val fromChars = true
        /**
         * Passed through a reflective call in decodeKey; the returned int is subtracted from every
         * output char.
         */
        private val tableSeed = 904479467
        /**
         * Each entry is mapped through a reflective int-to-char call to build decodeKey's lookup
         * table.
         */
        private val keyTable = charArrayOf()

        /**
         * Only PushProvisionConfiguration and PushProvisionMiniAppConfiguration are stored. Any
         * other subtype is logged and the bundle then holds only the provision type, so
         * onViewCreated later finds no configuration, logs again and returns early.
         */
        fun newInstance(
            configuration: PushProvisionBaseConfiguration,
            provisionType: ProvisionType
        ): AddToWalletPayFragment {
            return AddToWalletPayFragment().apply {
                arguments = Bundle().apply {
                    if (configuration is PushProvisionConfiguration) {
                        // MeasureSpec.getSize(0) is 0, so the offset is 127; intern makes equal
                        // keys share one String instance.
                        putParcelable(
                            decodeKey("", null, null, View.MeasureSpec.getSize(0) + 127).intern(),
                            configuration
                        )
                    } else if (configuration is PushProvisionMiniAppConfiguration) {
                        // The edge slop shifted right by 16 is 0 for any slop below 65536, leaving
                        // the offset at 127.
                        putParcelable(
                            decodeKey("", null, null, (ViewConfiguration.getEdgeSlop() shr 16) + 127).intern(),
                            configuration
                        )
                    } else {
                        HttpLogger.logError(
                            decodeKey("", null, null, View.combineMeasuredStates(0, 0) + 127).intern()
                        )
                    }
                    // The enum is stored by name; onViewCreated turns it back with valueOf, which
                    // throws IllegalArgumentException for a name that matches no constant.
                    putString(
                        decodeKey("", null, null, 127 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).intern(),
                        provisionType.name
                    )
                }
            }
        }

        // Rethrows the cause of a failed reflective call
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException; rethrowing the cause lets callers see the original
                // exception, and a throwable without a cause is rethrown unchanged.
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        /**
         * Looks up a Method in the shared ReflectionCache.methods map by an int key and runs
         * lookup only on a miss, storing the result; each call site uses its own key, so class
         * loading and getMethod happen once per site.
         */
        private inline fun cachedMethod(key: Int, lookup: () -> Method): Method {
            var method = ReflectionCache.methods[key]
            if (method == null) {
                method = lookup()
                ReflectionCache.methods[key] = method
            }
            return method as Method
        }

        /**
         * Masks each byte with 0xFF so that negative bytes become chars 128..255 instead of
         * sign-extended values.
         */
        private fun asciiString(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })

        /**
         * Builds a string as a running sum: the first char is 98 - base, and each following char
         * adds the next delta from stateMethodBytes starting at start * 2 + 4. With count = 1 the
         * result has 5 chars and reads 4 deltas.
         */
        private fun stateMethodName(start: Int, base: Int, count: Int): String {
            var position = start * 2 + 4
            var value = 98 - base
            val size = count * 4 + 1
            val bytes = ByteArray(size)
            var index = 0
            // The value is written before the end check, so the last char is stored without
            // reading another delta; size - 1 deltas are read in total.
            while (true) {
                bytes[index] = value.toByte()
                if (index == size - 1) {
                    return asciiString(bytes)
                }
                index++
                value += stateMethodBytes[position++]
            }
        }

        /**
         * Same running-sum scheme as stateMethodName, but it starts from 71 - base * 2 and makes
         * count * 3 + 1 chars, so count = 2 gives 7 chars from 6 deltas of tableMethodBytes.
         */
        private fun tableMethodName(start: Int, base: Int, count: Int): String {
            var position = start * 2 + 4
            var value = 71 - base * 2
            val size = count * 3 + 1
            val bytes = ByteArray(size)
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                if (index == size - 1) {
                    return asciiString(bytes)
                }
                index++
                value += tableMethodBytes[position++]
            }
        }

        /**
         * Decodes data one char at a time using two working copies of the keys, so the caller's
         * strings are left unchanged. Each step feeds state to four cached reflective static
         * calls. Two of them return indices into the keys, and the other two update state and one
         * swapKey entry. mixKey is indexed by state.index % 4 and swapKey[2] is written, so
         * seedKey needs at least four chars and stateKey at least three, or indexing throws
         * ArrayIndexOutOfBoundsException.
         */
        private fun decode(seedKey: String, seed: Char, offset: Int, stateKey: String, data: String): String {
            val encoded = data.toCharArray()
            val mixKey = seedKey.toCharArray()
            val swapKey = stateKey.toCharArray()
            val state = DecodeState7()
            // The seed char is xored into the first key char and offset is added to the third swap
            // char, so the same key strings give different output for different seed and offset
            // values.
            mixKey[0] = (mixKey[0].code xor seed.code).toChar()
            swapKey[2] = (swapKey[2].code + offset).toChar()
            val result = CharArray(encoded.size)
            state.index = 0
            // state.index is a field of the state object the reflective calls receive; the loop
            // moves it forward itself at the end of each step.
            while (state.index < encoded.size) {
                // Returns an int used as an index into swapKey for this step.
                val first = unwrapped {
                    cachedMethod(604072804) {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 35,
                            540 - Color.green(0),
                            (Process.getElapsedCpuTime().sign - 1).toChar()
                        ) as Class<*>).getMethod(stateMethodName(0, 0, 0), Any::class.java)
                    }.invoke(null, state) as Int
                }
                // Returns an int used as an index into both mixKey and swapKey, which selects the
                // entries that are rewritten below.
                val second = unwrapped {
                    cachedMethod(-848850641) {
                        (ReflectionCache.loadClass(
                            Color.rgb(0, 0, 0) + 16777251,
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1852,
                            ExpandableListView.getPackedPositionForGroup(0).sign.toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                    }.invoke(null, state) as Int
                }
                // The key char multiplied by 32718 is passed with the selected swap char to a call
                // that takes state, so the update depends on both keys.
                val mixed = mixKey[state.index % 4].code * 32718
                val swapped = swapKey[first]
                unwrapped {
                    cachedMethod(615826438) {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                            ExpandableListView.getPackedPositionForChild(0, 0).sign + 1010,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        ) as Class<*>).getMethod(
                            stateMethodName(0, 1, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, state, mixed, swapped.code)
                }
                // swappedNext reads swapKey[first] again, after the previous call, and the
                // returned char replaces swapKey[second].
                val mixedNext = mixKey[second].code * 32718
                val swappedNext = swapKey[first]
                val replaced = unwrapped {
                    cachedMethod(-180882360) {
                        (ReflectionCache.loadClass(
                            34 - TypedValue.complexToFraction(0, 0f, 0f).sign.toInt(),
                            ExpandableListView.getPackedPositionGroup(0L) + 69,
                            (54459 - SystemClock.uptimeMillis().sign).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    }.invoke(null, mixedNext, swappedNext.code) as Char
                }
                swapKey[second] = replaced
                // Storing state.current in mixKey[second] makes later chars depend on earlier
                // steps, and the xor on the next line reads this freshly stored value.
                mixKey[second] = state.current
                // Each constant is first xored with XOR_MASK; xorInt is narrowed to Int and
                // xorChar to Char before being widened again, so only their low 32 or 16 bits
                // count. The narrowing to Char below keeps only the low 16 bits of the whole
                // result.
                val decoded = (encoded[state.index].code xor mixKey[second].code).toLong() xor
                    (xorLong xor XOR_MASK) xor
                    (xorInt.toLong() xor XOR_MASK).toInt().toLong() xor
                    (xorChar.code.toLong() xor XOR_MASK).toInt().toChar().code.toLong()
                result[state.index] = decoded.toInt().toChar()
                state.index++
            }
            return String(result)
        }

        /**
         * A cached reflective static call that receives the same state object twice; decodeKey's
         * byte and char loops have no increment of their own, so they end only if this call moves
         * state.index forward.
         */
        private fun advance(state: DecodeState6) {
            unwrapped {
                cachedMethod(864139522) {
                    (ReflectionCache.loadClass(
                        36 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                        1852 - (ViewConfiguration.getScrollBarSize() shr 8),
                        KeyEvent.keyCodeFromString("").toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }.invoke(null, state, state)
            }
        }

        /**
         * Turns encoded input into a string. It maps each keyTable char through a reflective call
         * into a lookup table and gets a seed from tableSeed. It then reads the selected input
         * from last element to first, indexes the table with each element shifted by offset, and
         * subtracts the seed. The table is rebuilt on every call; only the Method lookups are
         * cached.
         */
        private fun decodeKey(text: String?, codes: IntArray?, chars: String?, offset: Int): String {
            val charData = chars?.toCharArray()
            val byteData = text?.toByteArray(charset(""))
            val state = DecodeState6()
            // Derived from the first tableMethodBytes entry and used as the start, base and count
            // of tableMethodName.
            val first = (tableMethodBytes[0] - 1).toByte()
            val table = CharArray(keyTable.size) { index ->
                unwrapped {
                    cachedMethod(759987564) {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getTapTimeout() shr 16) + 36,
                            1570 - View.MeasureSpec.getMode(0),
                            (Process.myTid() shr 22).toChar()
                        ) as Class<*>).getMethod(
                            tableMethodName(first.toInt(), first.toInt(), first.toInt()),
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, keyTable[index].code) as Char
                }
            }
            val seed = unwrapped {
                cachedMethod(-395127224) {
                    (ReflectionCache.loadClass(
                        TextUtils.getOffsetBefore("", 0) + 34,
                        1782 - TextUtils.lastIndexOf("", '0', 0),
                        Color.alpha(0).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                }.invoke(null, tableSeed) as Int
            }
            // Example: a source byte of -1 with offset 127 reads table[126]. Bytes are signed, so
            // offset is added to bring them into table range.
            if (fromBytes) {
                // The selected input must not be null; !! throws NullPointerException otherwise.
                val source = byteData!!
                state.length = source.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table[source[state.length - 1 - state.index] + offset].code - seed).toChar()
                    advance(state)
                }
                return String(result)
            }
            // Unlike the byte path, this path subtracts offset from each char code.
            if (fromChars) {
                val source = charData!!
                state.length = source.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table[source[state.length - 1 - state.index].code - offset].code - seed).toChar()
                    advance(state)
                }
                return String(result)
            }
            // This path increments state.index itself instead of calling advance.
            val source = codes!!
            state.length = source.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table[source[state.length - 1 - state.index] - offset].code - seed).toChar()
                state.index = state.index + 1
            }
            return String(result)
        }
    }

    /**
     * Inflates through data binding with attachToParent false, because the fragment manager
     * attaches the returned root itself. The binding is stored before returning so onViewCreated
     * can use it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: PushProvisioningFragmentAddToWalletPayBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.push_provisioning_fragment_add_to_wallet_pay,
                container,
                false
            )

        return binding.also { this.binding = it }.root
    }

    /**
     * The order matters: transitions, then arguments, then view models, then
     * configuration-specific setup, and only after a configuration is found the observers and
     * animations.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set action bar contentDescription (back button)
        (activity!! as AppCompatActivity).supportActionBar?.let { actionBar ->
            actionBar.setHomeActionContentDescription(
                context?.getString(R.string.push_provisioning_navigate_up)
            )
        }

        // The same shared-element transition resource is inflated twice, giving separate instances
        // for enter and return, each eased with the same interpolator.
        sharedElementEnterTransition =
            TransitionInflater.from(requireContext()).inflateTransition(R.transition.shared_card_art)
                .setInterpolator(
                    AnimationUtils.loadInterpolator(
                        context,
                        R.anim.ease_in_out_sine_interpolator
                    )
                )
        sharedElementReturnTransition =
            TransitionInflater.from(requireContext()).inflateTransition(R.transition.shared_card_art)
                .setInterpolator(
                    AnimationUtils.loadInterpolator(
                        context,
                        R.anim.ease_in_out_sine_interpolator
                    )
                )

        // A missing key or missing arguments gives null here, which sends setup down the mini-app
        // branch or the early return below.
        val configuration = arguments?.getParcelable<PushProvisionConfiguration>(
            decode(
                "",
                (42260 - SystemClock.uptimeMillis().sign).toChar(),
                -755539050 - KeyEvent.keyCodeFromString(""),
                "",
                ""
            ).intern()
        )
        val miniAppConfiguration =
            arguments?.getParcelable<PushProvisionMiniAppConfiguration>(
                decode(
                    "",
                    (54963 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                    ExpandableListView.getPackedPositionType(0L),
                    "",
                    ""
                ).intern()
            )
        // Read as the name that newInstance stored; a null name skips setup of the matching
        // configuration.
        val provisionTypeName = arguments?.getString(
            decode(
                "",
                (1 - AudioTrack.getMaxVolume().sign.toInt()).toChar(),
                1272022363 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                "",
                ""
            ).intern()
        )
        // Both view models are created only when an activity is attached; otherwise the lateinit
        // fields stay unset and the later setup and observe calls throw. The factory receives
        // whether a mini-app configuration is present.
        activity?.let { activity ->
            viewModel = ViewModelProviders.of(
                this,
                PushViewModelFactory(
                    activity.application, miniAppConfiguration != null
                )
            ).get(
                PushProvisionViewModel2::class.java
            )

            activityModel = ViewModelProviders.of(
                activity,
                PushViewModelFactory(
                    activity.application,
                    miniAppConfiguration != null
                )
            )
                .get(PushProvisionViewModel::class.java)
        }

        // The mini-app branch changes no constraints; it only sets up the view model and the link
        // icon.
        if (miniAppConfiguration != null) {
            configurationId = miniAppConfiguration.callbackUrl
            if (provisionTypeName != null) {
                val provisionType = ProvisionType.valueOf(provisionTypeName)
                viewModel.setupWithMiniAppConfiguration(miniAppConfiguration, provisionType)
                updateLinkIcon(provisionType)
            }
        }

        // Both branches run if both configurations are present, and the standard configuration
        // then supplies configurationId.
        if (configuration != null) {
            configurationId = configuration.defaultCardArtPath
            if (provisionTypeName != null) {
                val provisionType = ProvisionType.valueOf(provisionTypeName)
                val constraintLayout: ConstraintLayout = binding.outerLayout
                val set = ConstraintSet()
                set.clone(constraintLayout)
                // Example: GooglePayPushProvision pins the card group's bottom to the top of the
                // Google Pay button; every other type pins it to the Samsung Pay button.
                if (provisionType == ProvisionType.GooglePayPushProvision) {
                    set.connect(
                        binding.activityAddToWalletPayCardViewGroup.id,
                        ConstraintSet.BOTTOM,
                        binding.activityAddToGooglePayButton.id,
                        ConstraintSet.TOP,
                        0
                    )
                } else {
                    set.connect(
                        binding.activityAddToWalletPayCardViewGroup.id,
                        ConstraintSet.BOTTOM,
                        binding.activityAddToSamsungPayButton.id,
                        ConstraintSet.TOP,
                        0
                    )
                }
                // The cloned set changes nothing until it is applied back to the layout.
                set.applyTo(constraintLayout)
                viewModel.setupWithConfiguration(configuration, provisionType)
                updateLinkIcon(provisionType)
            }
        }
        // With neither configuration there is nothing to show, so the method logs and returns
        // without observing or animating.
        if (configuration == null && miniAppConfiguration == null) {
            HttpLogger.logError(
                decode(
                    "",
                    TypedValue.complexToFraction(0, 0f, 0f).sign.toInt().toChar(),
                    -1 - ExpandableListView.getPackedPositionChild(0L),
                    "",
                    ""
                ).intern()
            )
            return
        }
        observeViewModels()
        animateViews()
    }

    /**
     * Example: SamsungPayPushProvision shows the Samsung bubble; any type other than the two
     * wallets leaves the icon unchanged and logs an error.
     */
    private fun updateLinkIcon(provisionType: ProvisionType) {
        when (provisionType) {
            ProvisionType.GooglePayPushProvision -> {
                binding.activityAddToWalletPayLinkIcon.setImageDrawable(context?.getDrawable(R.drawable.push_provisioning_ic_google_pay_bubble))
            }
            ProvisionType.SamsungPayPushProvision -> {
                binding.activityAddToWalletPayLinkIcon.setImageDrawable(context?.getDrawable(R.drawable.push_provisioning_ic_samsung_pay_bubble))
            }
            else -> {
                HttpLogger.logError(
                    decode(
                        "",
                        TextUtils.indexOf("", "", 0).toChar(),
                        318947606 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        "",
                        ""
                    ).intern()
                )
            }
        }
    }

    /**
     * Every observer uses viewLifecycleOwner, so updates stop when the view is destroyed even if
     * the fragment stays alive.
     */
    private fun observeViewModels() {
        viewModel.cardArtData
            .observe(
                viewLifecycleOwner,
                Observer<AddToWalletViewState> { viewState ->
                    val fallback = loadDrawable(
                        binding.activityAddToWalletPayCardArt.context,
                        configurationId,
                        R.drawable.img_default_card_art
                    )
                    // A null or empty URL shows the fallback at once. Otherwise Picasso shows the
                    // fallback while loading and on error; if picassoLazy is null, the image is
                    // left as it is.
                    if (viewState.cardArtUrl.isNullOrEmpty()) {
                        binding.activityAddToWalletPayCardArt.setImageDrawable(fallback)
                    } else {
                        picassoLazy?.let {
                            val pic = it.load(viewState.cardArtUrl)
                            pic?.placeholder(fallback)
                                ?.error(fallback)
                                ?.into(binding.activityAddToWalletPayCardArt)
                        }
                    }
                    binding.addToWalletPayCallToAction.setText(viewState.callToActionText)
                    binding.addToWalletPayCallToAction.setContentDescription(viewState.callToActionText)
                    binding.activityAddToWalletPayCardView.setContentDescription(viewState.accessibilityContent)
                    // isGooglePay decides which single wallet button is visible; the other is
                    // GONE, so it takes no layout space.
                    binding.activityAddToGooglePayButton.visibility =
                        if (viewState.isGooglePay) View.VISIBLE else View.GONE
                    binding.activityAddToSamsungPayButton.visibility =
                        if (viewState.isGooglePay) View.GONE else View.VISIBLE
                    // Listeners are set again on every emission, replacing the earlier ones.
                    binding.activityAddToGooglePayButton.setOnClickListener {
                        onGooglePayClicked(
                            it
                        )
                    }
                    binding.activityAddToSamsungPayButton.setOnClickListener {
                        onSamsungPayClicked(
                            it
                        )
                    }

                })
        // This is one of four places that set the Google Pay button's enabled state, together with
        // the click handler, the loading observer's silence on it, and dialog dismissal.
        activityModel.googlePayEnabled()
            .observe(viewLifecycleOwner, Observer<Boolean> { isEnabled ->
                binding.activityAddToGooglePayButton.isEnabled = isEnabled
            })
        // Consent dialogs can come from either view model, and both go to the same showDialog.
        viewModel.consentDialogEvent
            .observe(viewLifecycleOwner, Observer<ConsentDialogViewState> { viewState ->
                showDialog(viewState)
            })
        activityModel.consentDialog()
            .observe(viewLifecycleOwner, Observer<ConsentDialogViewState> { viewState ->
                showDialog(viewState)
            })
        viewModel.screenTitleEvent.observe(viewLifecycleOwner, Observer<String> { title ->
            binding.activityAddToWalletPayTitle.setText(title)
            binding.activityAddToWalletPayTitle.contentDescription = title
        })

        // A provision-type event starts provisioning through the activity model with the hosting
        // activity; nothing happens while detached.
        viewModel.provisionTypeEvents
            .observe(viewLifecycleOwner,
                Observer<ProvisionType> { provisionType ->
                    activity?.let {
                        activityModel.startProvisioning(it, provisionType)
                    }
                })

        // This listener is registered each time observeViewModels runs and is not tied to
        // viewLifecycleOwner; on dismissal it replays the link-icon spring.
        GlobalStatusMessageManager2.setOnDismissListener { setupLinkIcon() }

        // While loading, only the Samsung Pay button is disabled here, and interactionEnabled is
        // updated through postValue, which delivers on the main thread later rather than
        // immediately.
        activityModel.loading()
            .observe(viewLifecycleOwner, Observer<Boolean> { spinnerVisibility ->

                if (spinnerVisibility) {
                    binding.activityAddToWalletPayProgress.visibility = View.VISIBLE
                    binding.activityAddToSamsungPayButton.isEnabled = false
                    activityModel.interactionEnabled().postValue(false)
                } else {
                    binding.activityAddToWalletPayProgress.visibility = View.GONE
                    binding.activityAddToSamsungPayButton.isEnabled = true
                    activityModel.interactionEnabled().postValue(true)
                }
            })
    }

    /**
     * The Google Pay button stays disabled until onDialogDismissed turns it back on; the Samsung
     * Pay click leaves its button enabled.
     */
    private fun onGooglePayClicked(view: View) {
        binding.activityAddToGooglePayButton.isEnabled = false
        viewModel.showGooglePayConsent()
    }

    private fun onSamsungPayClicked(view: View) {
        viewModel.showSamsungPayConsent()
    }

    /**
     * Resets the icon's pivot before springing it in, and runs springReset only after springIn
     * reports completion.
     */
    private fun setupLinkIcon() {
        SpringAnimator.resetPivot(binding.activityAddToWalletPayLinkIcon)
        SpringAnimator.springIn(binding.activityAddToWalletPayLinkIcon) {
            SpringAnimator.springReset(binding.activityAddToWalletPayLinkIcon) {}
        }
    }


    /**
     * One Animation instance is shared by four views, so they slide in together; the interpolator
     * replaces whatever the animation resource set.
     */
    private fun animateViews() {
        val slideInFromRightAnimation = AnimationUtils.loadAnimation(
            context,
            R.anim.vdca_provisioning_slide_in_right
        ).also {
            it.setInterpolator(
                context,
                R.anim.ease_in_out_sine_interpolator
            )
        }

        binding.activityAddToWalletPayTitle.startAnimation(slideInFromRightAnimation)
        binding.addToWalletPayCallToAction.startAnimation(slideInFromRightAnimation)
        binding.activityAddToGooglePayButton.startAnimation(slideInFromRightAnimation)
        binding.activityAddToSamsungPayButton.startAnimation(slideInFromRightAnimation)
    }

    /**
     * Returns without doing anything if the fragment has no context or activity. The positive
     * answer needs the activity to accept consent. onProceedClicked is called as soon as the
     * dialog is shown, not when a button is pressed.
     */
    private fun showDialog(viewState: ConsentDialogViewState) {
        val context: Context = this.context ?: return
        this@AddToWalletPayFragment.activity?.let { activity ->
            val customTitleView: View =
                layoutInflater.inflate(R.layout.title_tile, null)
            // The title layout must contain alertDialogTitleText; otherwise !! throws
            // NullPointerException.
            customTitleView.findViewById<TextView>(R.id.alertDialogTitleText)!!.text =
                viewState.title

            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
                .setCustomTitle(customTitleView)
                .setMessage(viewState.description)
                .setNegativeButton(getString(R.string.push_provisioning_dialog_button_no)) { d, w ->
                    onNegativeClick(d, w)
                }
                .setPositiveButton(getString(R.string.push_provisioning_dialog_button_yes))
                { d, w ->
                    onPositiveClick(activity, d, w)
                }

            val dialog: AlertDialog = dialogBuilder.create()

            // AlertDialog creates its buttons only when shown, so they are colored in the show
            // listener rather than before show.
            dialog.setOnShowListener { styleDialogButtons(dialog, context) }
            // Any dismissal, including the button handlers' dismiss calls, back press or an
            // outside touch, re-enables the Google Pay button.
            dialog.setOnDismissListener { onDialogDismissed(it) }
            dialog.show()

            viewModel.onProceedClicked()
        }

    }

    /**
     * Dismisses first, then tells the activity model that consent was declined.
     */
    private fun onNegativeClick(di: DialogInterface, i: Int) {
        di.dismiss()
        activityModel.declineConsent()
    }

    /**
     * Dismisses first, then accepts consent with the activity captured when the dialog was built.
     */
    private fun onPositiveClick(activity: FragmentActivity, di: DialogInterface, i: Int) {
        di.dismiss()
        activityModel.acceptConsent(activity)
    }

    private fun styleDialogButtons(
        dialog: AlertDialog,
        context: Context,
        di: DialogInterface? =  null
    ) {
        // Both dialog buttons get the same hyperlink color from the app resources.
        val color = ContextCompat.getColor(
            context,
            R.color.vdca_mep_default_hyperlink_color
        )
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
    }

    private fun onDialogDismissed(di: DialogInterface) {
        binding.activityAddToGooglePayButton.isEnabled = true
    }

}
