/*
 * Shows the success screen at the end of the pay-in-store setup flow and runs a timed chain of
 * view animations on it. The view layout, drawables and final button depend on whether the host is
 * AlwaysOnSuggestionActivity. Each animation's end listener posts the next step on a Handler,
 * usually after 1000 ms, and the chain ends when the action button appears. The two buttons either
 * record a "got it" tap or send a local broadcast, and both finish the activity. The companion's
 * helpers rebuild the log tags, argument keys, property names and broadcast action at runtime
 * through reflective methods cached in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewStub
import android.view.accessibility.AccessibilityEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.biometric3.SystemBarHelper
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.decode.SeedDecodeState
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentCbpSuccessAlwaysonFirstBinding
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentCbpSuccessConfirmationBinding
import java.lang.reflect.Method

/**
 * The mode is fixed once in onCreate from the hosting activity's type. Every later step reads that
 * same flag.
 */
class AlwaysOnSuccessFragment : PayInStoreBaseFragment() {

    /**
     * Set in onCreateView. It must exist before onViewCreated calls setOnClickListeners and
     * setStatusBarColor, which use it without a null check.
     */
    private lateinit var firstBinding: FragmentCbpSuccessAlwaysonFirstBinding
    /**
     * Comes from the view inflated out of contentStub. It stays null if no binding is found, so
     * the chained steps use ?. first and then !!, which throws at that step.
     */
    private var confirmationBinding: FragmentCbpSuccessConfirmationBinding? = null
    /**
     * Set to true only when the host is an AlwaysOnSuggestionActivity, and false for any other
     * host or a null activity. It picks the stub, the first image, the status bar colour, the
     * analytics screen name and whether the action button is shown.
     */
    private var alwaysOn: Boolean = false
    /**
     * Filled in onCreate from the arguments, or with "" when there are no arguments or no value.
     * It is displayed only in the non-alwaysOn branch, after the first animation.
     */
    private lateinit var messageText: String
    /**
     * Loaded from a string resource in onViewCreated. It replaces messageText in the same TextView
     * once phoneAnimation ends.
     */
    var infoText: String? = null
        private set

    /**
     * Points at a different stub id in each mode, so each mode inflates its own confirmation
     * layout.
     */
    lateinit var contentStub: ViewStub
    /**
     * The phone drawables are loaded in onViewCreated. showPhoneOnIcon shows phoneOffDrawable and
     * showPhoneOffIcon shows phoneOnDrawable.
     */
    var phoneOnDrawable: Drawable? = null
        private set
    var phoneOffDrawable: Drawable? = null
        private set
    /**
     * Shown first in alwaysOn mode, and shown again by showPhoneIconAnimation in the non-alwaysOn
     * path.
     */
    var terminalDrawable: Drawable? = null
        private set
    /**
     * Shown by showTerminalAnimation only when alwaysOn is false.
     */
    var checkmarkDrawable: Drawable? = null
    /**
     * Set on ivPhoneHolder by runPhoneSequence, the last image step in the chain.
     */
    var phoneDrawable: Drawable? = null

    /**
     * Logs one runtime-built tag and message, then reads the mode and the message before any view
     * exists. onViewCreated depends on both values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The index offset is a platform call's result plus a constant. decodeIndexed uses it to
        // shift every lookup into its character table.
        val tag = decodeIndexed("", null, null, TextUtils.getOffsetBefore("", 0) + 127).intern()
        val message = decodeIndexed(
            "", null, null,
            android.os.Process.getElapsedCpuTime().compareTo(0L) + 126
        ).intern()
        DebugLog.d(tag, message)
        super.onCreate(savedInstanceState)
        // A null activity fails the is-check, so alwaysOn keeps its default of false.
        if (activity is AlwaysOnSuggestionActivity) {
            alwaysOn = true
        }
        // The argument key is rebuilt at runtime. The elvis operator turns both a missing
        // arguments bundle and an absent or null value into an empty message.
        messageText = arguments?.getString(
            decodeSeeded(
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 15,
                signOf(AudioTrack.getMaxVolume()) - 1
            ).intern()
        ) ?: ""
    }

    /**
     * Inflates only the outer layout. attachToRoot is false because the fragment manager adds the
     * returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        firstBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_cbp_success_alwayson_first, container, false)
        return firstBinding.root
    }

    /**
     * The order matters here. The stub is inflated before the listeners are wired, because they
     * need confirmationBinding. The drawables and infoText are loaded before any animation step
     * reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In alwaysOn mode the rlTerminal stub is inflated; otherwise rlSuccessFragment is. Both
        // are expected to expose the same binding fields.
        contentStub = view.findViewById<ViewStub>(if (alwaysOn) R.id.rlTerminal else R.id.rlSuccessFragment)
        // ViewStub.inflate replaces the stub with its layout. The binding is looked up on the
        // inflated root, and that lookup may be null.
        confirmationBinding = DataBindingUtil.getBinding(contentStub.inflate())
        checkmarkDrawable = resources.getDrawable(R.drawable.img_success_checkmark)
        terminalDrawable = resources.getDrawable(R.drawable.img_cbp_terminal)
        phoneOnDrawable = resources.getDrawable(R.drawable.ic_phone_on)
        phoneOffDrawable = resources.getDrawable(R.drawable.ic_phone_off)
        phoneDrawable = resources.getDrawable(R.drawable.ic_phone)
        infoText = getString(R.string.pay_in_store_info)
        setOnClickListeners()
        setStatusBarColor()
        // This first animation drives the whole chain. Its listener is attached in
        // startAnimationChain before the posted runnable starts it.
        val animationOut = loadSuccessAnimation()
        // The 300 ms delay lets the screen lay out before the image appears. Handler() binds to
        // the calling thread's looper, which is the main thread here.
        Handler().postDelayed({ showTerminalAnimation(this, animationOut) }, 300)
        // This runs synchronously, so every listener is in place before the delayed runnable
        // fires.
        startAnimationChain(animationOut)
    }

    /**
     * Sets the first image by mode and starts animationOut on the container. The end listener of
     * animationOut is what continues the chain. instance!! throws if null, but the only caller
     * passes this.
     */
    private fun showTerminalAnimation(
        instance: AlwaysOnSuccessFragment?,
        animationOut: Animation
    ) {
        instance!!.confirmationBinding?.ivImageHolder?.setImageDrawable(if (alwaysOn) terminalDrawable else checkmarkDrawable)
        instance.confirmationBinding?.flTerminalContainer?.startAnimation(animationOut)
    }

    /**
     * Loads a separate Animation for each step, because setAnimationListener replaces any earlier
     * listener and a shared instance would keep only the last one. Non-alwaysOn mode runs
     * animationOut, phoneOnAnimation (message), phoneAnimation (terminal image), infoTextAnimation
     * (info text), phoneOffAnimation (phone icon), then cycleAnimation. alwaysOn mode jumps from
     * animationOut straight to phoneOffAnimation. Each arrow from cycleAnimation on waits 1000 ms
     * before the next step.
     */
    private fun startAnimationChain(animationOut: Animation) {
        val phoneOnAnimation = loadSuccessAnimation()
        val phoneOffAnimation = loadSuccessAnimation()
        // Captured so the posted lambdas can pass the fragment to the step helpers.
        val instance = this
        (animationOut).setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animationJustStarted: Animation) {
                // Donothing
            }

            override fun onAnimationEnd(animationJustStarted: Animation) {
                // The container was animating in and is made visible once that animation ends. If
                // the binding is null, the !! throws here.
                confirmationBinding?.flTerminalContainer!!.visibility = View.VISIBLE
                if (alwaysOn) {
                    // alwaysOn mode skips both text steps and goes directly to the phone icon.
                    Handler().postDelayed({ showPhoneOnIcon(instance, phoneOffAnimation) }, 1000)
                } else {
                    // The text is set before the accessibility events, so the announcement reads
                    // the new message.
                    confirmationBinding?.tvSuccessMessage!!.text = messageText
                    confirmationBinding?.tvSuccessMessage!!.sendAccessibilityEvent(
                        // announce the text after the animation is completed
                        AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                    )
                    confirmationBinding?.tvSuccessMessage!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    // Animating the message view itself means the end of this animation starts the
                    // next step.
                    confirmationBinding?.tvSuccessMessage!!.startAnimation(phoneOnAnimation)
                }
            }

            override fun onAnimationRepeat(animationJustStarted: Animation) {
                // Donothing
            }
        })

        // Both are created now but started later. Their listeners are attached below, before any
        // of them can run.
        val infoTextAnimation = loadSuccessAnimation()
        val phoneAnimation = loadSuccessAnimation()
        phoneOnAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animationJustStarted: Animation) {
                // Donothing
            }

            override fun onAnimationEnd(animationJustStarted: Animation) {
                // After a 1000 ms pause, the terminal image is shown with phoneAnimation.
                Handler().postDelayed({ showPhoneIconAnimation(instance, phoneAnimation) }, 1000)
            }

            override fun onAnimationRepeat(animationJustStarted: Animation) {
                // Donothing
            }
        })

        phoneAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animationJustStarted: Animation) {
                // Donothing
            }

            override fun onAnimationEnd(animationJustStarted: Animation) {
                // The info text overwrites the success message in the same TextView.
                confirmationBinding?.tvSuccessMessage!!.text = infoText
                confirmationBinding?.tvSuccessMessage!!.sendAccessibilityEvent(
                    // announce the text after the animation is completed
                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                )
                confirmationBinding?.tvSuccessMessage!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                confirmationBinding?.tvSuccessMessage!!.startAnimation(infoTextAnimation)
            }

            override fun onAnimationRepeat(animationJustStarted: Animation) {
                // Donothing
            }
        })

        infoTextAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animationJustStarted: Animation) {
                // Do nothing
            }

            override fun onAnimationEnd(animationJustStarted: Animation) {
                // The non-alwaysOn path rejoins the alwaysOn path here, at the same
                // phoneOffAnimation step.
                Handler().postDelayed({ showPhoneOnIcon(instance, phoneOffAnimation) }, 1000)
            }

            override fun onAnimationRepeat(animationJustStarted: Animation) {
                // Do nothing
            }
        })

        // Animate ON Mobile icon
        val cycleAnimation = loadSuccessAnimation()
        // When the first phone icon finishes, the icon is swapped and cycleAnimation plays on the
        // same view.
        phoneOffAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animationJustStarted: Animation) {
                // Do nothing
            }

            override fun onAnimationEnd(animationJustStarted: Animation) {
                Handler().postDelayed({ showPhoneOffIcon(instance, cycleAnimation) }, 1000)
            }

            override fun onAnimationRepeat(animationJustStarted: Animation) {
                // Do nothing
            }
        })

        cycleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animationJustStarted: Animation) {
                // Do nothing
            }

            override fun onAnimationEnd(animationJustStarted: Animation) {
                // This is the last view-animation step. From here, animatePhoneHolder's property
                // animators take over.
                Handler().postDelayed({ restartAnimationCycle(instance) }, 1000)
            }

            override fun onAnimationRepeat(animationJustStarted: Animation) {
                // Do nothing
            }
        })
    }

    /**
     * Always shows terminalDrawable, whatever the mode. If instance is null, the image is cleared
     * to null rather than throwing. phoneAnimation's end listener then sets the info text.
     */
    private fun showPhoneIconAnimation(
        instance: AlwaysOnSuccessFragment?,
        phoneAnimation: Animation
    ) {
        confirmationBinding?.ivImageHolder!!.setImageDrawable(instance?.terminalDrawable)
        confirmationBinding?.ivImageHolder!!.startAnimation(phoneAnimation)
    }

    /**
     * This is the first point where ivPhoneHolder becomes visible. Both modes reach it with
     * phoneOffAnimation, whose end leads to showPhoneOffIcon.
     */
    private fun showPhoneOnIcon(
        instance: AlwaysOnSuccessFragment?,
        phoneOnOffAnimation: Animation
    ) {
        confirmationBinding?.ivPhoneHolder!!.visibility = View.VISIBLE
        confirmationBinding?.ivPhoneHolder!!.setImageDrawable(instance?.phoneOffDrawable)
        confirmationBinding?.ivPhoneHolder!!.startAnimation(phoneOnOffAnimation)
    }

    /**
     * Swaps the same ImageView to phoneOnDrawable. The animation passed in is cycleAnimation.
     */
    private fun showPhoneOffIcon(
        instance: AlwaysOnSuccessFragment?,
        animationOut: Animation
    ) {
        confirmationBinding?.ivPhoneHolder!!.setImageDrawable(instance?.phoneOnDrawable)
        confirmationBinding?.ivPhoneHolder!!.startAnimation(animationOut)
    }

    /**
     * Throws if instance is null. The only caller passes the captured fragment.
     */
    private fun restartAnimationCycle(instance: AlwaysOnSuccessFragment?) {
        instance!!.animatePhoneHolder()
    }

    /**
     * alwaysOn mode uses the overlay colour and keeps llAlwaysOnSuggestion visible. Otherwise it
     * uses the default secondary colour and hides that section. Without an activity, the colour is
     * skipped, but the hide still runs.
     */
    private fun setStatusBarColor() {
        if (alwaysOn) {
            activity?.let { SystemBarHelper.setStatusBarColor(it, ContextCompat.getColor(it, R.color.secondary_color_overlay)) }
        } else {
            activity?.let {
                SystemBarHelper.setStatusBarColor(it, ContextCompat.getColor(it, R.color.default_secondary))
            }
            firstBinding.llAlwaysOnSuggestion.visibility = View.GONE
        }
    }

    /**
     * If confirmationBinding is null, the action button gets no listener and no error is raised.
     * btGot is always wired.
     */
    private fun setOnClickListeners() {
        confirmationBinding?.btPageActionButton?.setOnClickListener(View.OnClickListener { sendDismissBroadcast() })
        firstBinding.btGot.setOnClickListener(View.OnClickListener { trackGotItAndFinish() })
    }

    /**
     * Every call returns a new Animation from the same resource. This keeps each step's listener
     * separate.
     */
    private fun loadSuccessAnimation(): Animation =
        AnimationUtils.loadAnimation(activity, R.anim.anim_success)

    /**
     * Three ObjectAnimators move ivPhoneHolder on properties whose names are rebuilt at runtime.
     * Each animates from the property's current value to -230, -70 or -45. They run together, and
     * when the set ends runPhoneSequence is posted 1000 ms later.
     */
    private fun animatePhoneHolder() {
        val firstAnimator = ObjectAnimator.ofFloat(
            confirmationBinding?.ivPhoneHolder,
            decodeSeeded(
                View.MeasureSpec.getMode(0).toChar(),
                Color.blue(0) + 12,
                113 - (ViewConfiguration.getLongPressTimeout() shr 16)
            ).intern(),
            -230f
        )
        val secondAnimator = ObjectAnimator.ofFloat(
            confirmationBinding?.ivPhoneHolder,
            decodeSeeded(
                View.combineMeasuredStates(0, 0).toChar(),
                TextUtils.getTrimmedLength("") + 12,
                125 - View.MeasureSpec.makeMeasureSpec(0, 0)
            ).intern(),
            -70f
        )
        val thirdAnimator = ObjectAnimator.ofFloat(
            confirmationBinding?.ivPhoneHolder,
            decodeIndexed("", null, null, 127 - ExpandableListView.getPackedPositionType(0L)).intern(),
            -45f
        )

        val animatorSet = AnimatorSet()
        // With playTogether, the argument order does not affect the result. All three start at the
        // same moment.
        animatorSet.playTogether(thirdAnimator, firstAnimator, secondAnimator)
        // Setting the duration on the set overrides each child's duration, so all three take 300
        // ms.
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animatorJustStarted: Animator) {
                // Do nothing
            }

            override fun onAnimationEnd(animationJustEnded: Animator) {
                // this@AlwaysOnSuccessFragment is needed because a plain this would refer to the
                // listener object.
                Handler().postDelayed({ runPhoneSequence(this@AlwaysOnSuccessFragment) }, 1000)
            }

            override fun onAnimationCancel(animatorJustCancelled: Animator) {
                // Do nothing
            }

            override fun onAnimationRepeat(animatorJustRepeated: Animator) {
                // Do nothing
            }
        })
        animatorSet.start()
    }

    /**
     * Returns quietly if either view is missing, so a missing binding ends the chain here without
     * throwing. setAnimation followed by startNow starts the animation on the view's next draw.
     */
    private fun runPhoneSequence(instance: AlwaysOnSuccessFragment) {
        if (instance.confirmationBinding?.ivPhoneHolder == null) return
        if (instance.confirmationBinding?.btPageActionButton == null) return

        val animation: Animation = loadSuccessAnimation()
        instance.confirmationBinding?.ivPhoneHolder!!.setImageDrawable(instance.phoneDrawable)
        instance.confirmationBinding?.ivPhoneHolder!!.animation = animation
        animation.startNow()
        // View.getHandler returns null when the view is detached, and the ?. then skips the final
        // step.
        instance.confirmationBinding?.btPageActionButton!!.handler?.postDelayed({ hideAndShowButton(instance) }, 1000)
    }


    /**
     * Clears the finished animation from the phone icon. The action button is revealed only
     * outside alwaysOn mode, where btGot remains the way out.
     */
    private fun hideAndShowButton(instance: AlwaysOnSuccessFragment) {
        instance.confirmationBinding?.ivPhoneHolder!!.animation = null
        if (!instance.alwaysOn) instance.confirmationBinding?.btPageActionButton!!.visibility = View.VISIBLE
    }

    /**
     * Posts a GOT_IT ButtonTapEvent through SessionManager, using the screen name for the current
     * mode. It then records a screen action and finishes the activity. Finishing comes last
     * because getString needs the fragment still attached to its context.
     */
    fun trackGotItAndFinish() {
        val tag = decodeIndexed("", null, null, 127 - TextUtils.getOffsetBefore("", 0)).intern()
        val message = decodeIndexed("", null, null, 128 - signOf(AudioTrack.getMaxVolume())).intern()
        DebugLog.d(tag, message)
        val buttonTapInfo = CardDetails2.Builder()
            .setActionType(ActionType.GOT_IT)
            .setScreenName(if (alwaysOn) ScreenName.CBP_ALWAYS_ON_SUGGESTION else ScreenName.CBP_PAY_IN_STORE_INFO)
            .setFlowName(FlowName.SET_UP_PAY_IN_STORE)
            .build()
        // The event is posted on SessionManager's shared instance before the separate
        // AnalyticsTracker call below.
        SessionManager.instance.post(ButtonTapEvent(buttonTapInfo))

        // Publish the new internal event to track.
        AnalyticsTracker.trackScreenAction(ScreenName.ALWAYS_ON_SUGGESTION_FIRST.value + "" + getString(R.string.got_it), ScreenName.ALWAYS_ON_SUGGESTION_FIRST.value)

        // When the fragment is detached, the ?. turns this into a no-op.
        activity?.finish()
    }

    /**
     * Hides the toolbar on every resume. The !! and the cast throw if the host is missing or is
     * not a PayInStoreBaseActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity!! as PayInStoreBaseActivity).hideToolBar()
    }

    // Notifies local receivers and closes the hosting activity
    fun sendDismissBroadcast() {
        val tag = decodeIndexed("", null, null, TextUtils.indexOf("", '0', 0, 0) + 128).intern()
        val message = decodeIndexed("", null, null, (KeyEvent.getMaxKeyCode() shr 16) + 127).intern()
        DebugLog.d(tag, message)
        // Everything inside let is skipped when there is no activity, so no broadcast is sent in
        // that case.
        activity?.let {
            val detailTag = decodeIndexed(
                "", null, null,
                ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 126
            ).intern()
            val detailMessage = decodeSeeded(
                signOf(PointF.length(0.0f, 0.0f)).toChar(),
                62 - (android.os.Process.myTid() shr 22),
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 14
            ).intern()
            DebugLog.d(detailTag, detailMessage)
            // The broadcast action is rebuilt at runtime and used as the action of the Intent.
            val action = decodeSeeded(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                View.MeasureSpec.getSize(0) + 36,
                76 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)
            ).intern()
            val intent = Intent(action)
            // The application context is used for the LocalBroadcastManager instance, so any
            // receiver registered in this process for the action receives it.
            LocalBroadcastManager.getInstance(it.applicationContext)
                .sendBroadcast(intent)
        }
        activity?.finish()
    }

    /**
     * Holds the tables, keys and flags that only the private rebuild helpers below read. None of
     * these fields is written after initialisation.
     */
    companion object {
        /**
         * readMethodName reads byte 3 as a key and reads later bytes as successive differences.
         * Each lookup that builds a method name with it dereferences it with !!.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        private val indexedChars: CharArray? = charArrayOf()
        private val seededChars: CharArray = charArrayOf()
        /**
         * decodeIndexed tests these flags in order: byte input first, then char input, then the
         * int codes.
         */
        private val useByteSource = true
        private val useCharSource = true
        /**
         * Passed through a reflective Int-to-Int method. The result is subtracted from every
         * character looked up in decodeIndexed.
         */
        private val indexedKey = 904479674
        /**
         * Passed unchanged, with the position and the seed, to the per-character reflective mixer
         * in decodeSeeded.
         */
        private val seededKey = -5998890505618883312L

        /**
         * readPairMethodName reads this table only when it needs more than one byte.
         */
        private val pairMethodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Together with the masks below, these are the per-round constants of decodePairs. Each
         * mask is XORed with a 64-bit constant and truncated to a Char before use.
         */
        private val secondRoundKey = '\u4291'
        private val firstRoundMask = '\u0181'
        private val firstRoundKey = '\ud7b3'
        private val secondRoundMask = '\u63d0'

        /**
         * Puts the message into the arguments under a key rebuilt by decodePairs. onCreate reads
         * the value back with its own runtime-built key. A null message is stored as null and
         * becomes "" in onCreate.
         */
        fun newInstance(message: String?): AlwaysOnSuccessFragment {
            val fragment = AlwaysOnSuccessFragment()
            val bundle = Bundle()
            // The second argument is the number of rebuilt characters that decodePairs returns.
            bundle.putString(decodePairs("", 15 - signOf(TypedValue.complexToFloat(0))).intern(), message)
            fragment.arguments = bundle
            return fragment
        }

        // Rebuilds an obfuscated string from the indexed character table
        private fun decodeIndexed(bytesText: String?, codes: IntArray?, charsText: String?, offset: Int): String {
            // Turns the table indexedChars into a lookup array through a reflective Int-to-Char
            // method. It gets a key from indexedKey, then builds the result from the input read
            // back to front: each entry selects table[input + offset] minus the key. Only one of
            // the three input forms is used, chosen by the flags.
            val chars = charsText?.toCharArray()
            val bytes = bytesText?.toByteArray(charset(""))
            val state = DecodeState6()
            // The converted array is local. The static table is never replaced, so this conversion
            // repeats on every call.
            var table = indexedChars
            if (table != null) {
                val length = table.size
                val converted = CharArray(length)
                var index = 0
                while (index < length) {
                    val source = table[index]
                    converted[index] = unwrapCause {
                        // The Method is looked up once per cache id and reused from
                        // ReflectionCache.methods on later calls.
                        cachedMethod(759987564) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 36,
                                1570 - (ViewConfiguration.getTapTimeout() shr 16),
                                Gravity.getAbsoluteGravity(0, 0).toChar()
                            ) as Class<*>
                            // The method name comes from readMethodName. Its arguments are derived
                            // from byte 3 of methodNameBytes.
                            val nameKey = methodNameBytes!![3]
                            val nameStart = (nameKey - 1).toByte()
                            owner.getMethod(
                                readMethodName(nameStart, (nameStart.toInt() or 0x33).toByte().toShort(), (-nameKey).toByte().toInt()),
                                Int::class.javaPrimitiveType
                            )
                        }.invoke(null, source.code) as Char
                    }
                    index++
                }
                table = converted
            }
            val lookup = table
            val seed = indexedKey
            // Computed once per call and subtracted from every output character.
            val keyValue = unwrapCause {
                cachedMethod(-395127224) {
                    (ReflectionCache.loadClass(
                        34 - (ViewConfiguration.getTapTimeout() shr 16),
                        1783 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
                        KeyEvent.keyCodeFromString("").toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                }.invoke(null, seed) as Int
            }
            // The loop body never increments state.index itself. Advancing depends on the
            // reflective call that receives state twice.
            if (useByteSource) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Reads the input in reverse. With length 3, position 0 uses bytes[2],
                    // position 1 uses bytes[1] and position 2 uses bytes[0]. Each byte plus offset
                    // indexes lookup.
                    result[state.index] = (lookup!![bytes[state.length - 1 - state.index] + offset].code - keyValue).toChar()
                    unwrapCause {
                        cachedMethod(864139522) {
                            (ReflectionCache.loadClass(
                                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 34,
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 1852,
                                (signOf(AudioTrack.getMaxVolume()) - 1).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        }.invoke(null, state, state)
                    }
                }
                return String(result)
            }
            // Same reversed walk, but the offset is subtracted from each character's code instead
            // of added.
            if (useCharSource) {
                state.length = chars!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (lookup!![chars[state.length - 1 - state.index].code - offset].code - keyValue).toChar()
                    unwrapCause {
                        cachedMethod(864139522) {
                            (ReflectionCache.loadClass(
                                34 - ImageFormat.getBitsPerPixel(0),
                                1852 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        }.invoke(null, state, state)
                    }
                }
                return String(result)
            }
            // For plain int codes, the index is advanced directly, without a reflective call.
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (lookup!![codes[state.length - 1 - state.index] - offset].code - keyValue).toChar()
                state.index++
            }
            return String(result)
        }

        // Rebuilds an obfuscated string from the seeded character table
        private fun decodeSeeded(seed: Char, length: Int, start: Int): String {
            // Reads length entries of seededChars forward, starting at start. Each entry goes
            // through a reflective Int-to-Long method, and a four-argument mixer combines that
            // value with its position, seededKey and seed. A second pass turns each Long into a
            // character.
            val state = SeedDecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                // Unlike decodeIndexed, this reads forward. Position i uses seededChars[start +
                // i], so start + length must stay within the table.
                val source = seededChars[start + state.index]
                val mixed = unwrapCause {
                    cachedMethod(999228525) {
                        val owner = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getTouchSlop() shr 8),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 1499,
                            (TextUtils.getOffsetAfter("", 0) + 17037).toChar()
                        ) as Class<*>
                        val nameKey = methodNameBytes!![3]
                        val nameStart = (nameKey - 1).toByte()
                        owner.getMethod(
                            readMethodName(nameStart, (nameStart + 5).toByte().toShort(), (-nameKey).toByte().toInt()),
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, source.code) as Long
                }
                // Because the position goes into the mixer, equal source characters at different
                // positions can give different outputs.
                val position = state.index.toLong()
                val key = seededKey
                val decoded = unwrapCause {
                    cachedMethod(-527659451) {
                        val owner = ReflectionCache.loadClass(
                            35 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                            138 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        val nameKey = methodNameBytes!![3]
                        val nameStart = (nameKey - 1).toByte()
                        owner.getMethod(
                            readMethodName(nameStart, nameStart.toShort(), (-nameKey).toByte().toInt()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, mixed, position, key, seed.code) as Long
                }
                // The result is stored before state.index is advanced, and that advance happens
                // only through the reflective call that follows.
                values[index] = decoded
                unwrapCause {
                    cachedMethod(-1155208053) {
                        (ReflectionCache.loadClass(
                            TextUtils.getOffsetBefore("", 0) + 35,
                            SystemClock.elapsedRealtimeNanos().compareTo(0L) + 1816,
                            (53293 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // Keeping only the low 16 bits turns each Long into a Char. For example, 0x10041
            // becomes the character with code 0x41.
            val result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                result[state.index] = values[state.index].toInt().toChar()
                unwrapCause {
                    cachedMethod(-1155208053) {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getTapTimeout() shr 16) + 35,
                            1817 - Drawable.resolveOpacity(0, 0),
                            (ExpandableListView.getPackedPositionGroup(0L) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            return String(result)
        }

        // Builds a reflective method name from the method name bytes
        private fun readMethodName(first: Byte, second: Short, third: Int): String {
            // The first byte is 122 minus second. Each later byte is the previous value minus
            // source[position], where position starts at third + 5. The output length is 1 - 2 *
            // first, so first must be 0 or negative. For example, first = -3 gives 7 bytes.
            val source = methodNameBytes
            var position = third + 4
            // If first is 1 or more, the length is negative, and creating the ByteArray throws.
            val length = 1 - first * 2
            var value = 122 - second
            val result = ByteArray(length)
            var index = 0
            if (source == null) {
                value = length + -position
            }
            while (true) {
                position++
                result[index] = value.toByte()
                // Returns as soon as length bytes are written, so exactly length - 1 table bytes
                // are read.
                if (++index == length) {
                    return asciiString(result)
                }
                value += -source!![position]
            }
        }

        // Rebuilds an obfuscated string by mixing its characters in pairs
        private fun decodePairs(text: String?, length: Int): String {
            // Works on the input two characters at a time and runs 16 rounds on each pair. Each
            // round sends pair[0] through a reflective four-Int method to update pair[1], then
            // sends the new pair[1] through the same method to update pair[0]. After 16 rounds the
            // pair is written out and state.index is advanced reflectively. The first length
            // characters are returned.
            val source = text?.toCharArray()
            val state = DecodeState5()
            // Reading source[index + 1] means the input must have an even length. An odd length
            // throws on its last character.
            val result = CharArray(source!!.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < source.size) {
                pair[0] = source[state.index]
                pair[1] = source[state.index + 1]
                // Starts at 58224 and drops by 40503 each round in Int arithmetic. After one round
                // it is 17721, and after two it is -22782.
                var sum = 58224
                var round = 0
                while (true) {
                    // After the sixteenth round, the finished pair is copied out, and the
                    // reflective call advances state.index by the pair.
                    if (round >= 16) {
                        result[state.index] = pair[0]
                        result[state.index + 1] = pair[1]
                        unwrapCause {
                            cachedMethod(665901706) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val owner = ReflectionCache.loadClass(
                                    35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    1500 - zoomControlsTimeout.compareTo(0L),
                                    (17037 - View.resolveSize(0, 0)).toChar()
                                ) as Class<*>
                                val nameStart: Byte = 0
                                val nameSecond = nameStart
                                owner.getMethod(
                                    readPairMethodName(nameStart.toInt(), nameSecond.toShort(), (nameSecond + 1).toByte().toShort()),
                                    Any::class.java,
                                    Any::class.java
                                )
                            }.invoke(null, state, state)
                        }
                        break
                    }
                    val second = pair[1]
                    val first = pair[0]
                    // Mixes the character shifted left by 4 plus a truncated mask with the
                    // character plus sum. This value becomes one argument to the round method.
                    val firstMix = (first.code + sum) xor
                        ((first.code shl 4) + (firstRoundMask.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    // ushr fills with zeros, so the shifted value stays non-negative.
                    val firstShift = first.code ushr 5
                    val firstRoundResult = unwrapCause {
                        cachedMethod(430886635) {
                            val owner = ReflectionCache.loadClass(
                                35 - ExpandableListView.getPackedPositionGroup(0L),
                                1500 - signOf(AudioTrack.getMaxVolume()),
                                ((android.os.Process.myTid() shr 22) + 17037).toChar()
                            ) as Class<*>
                            val nameStart: Byte = 0
                            val nameSecond = nameStart
                            owner.getMethod(
                                readPairMethodName(nameStart.toInt(), nameSecond.toShort(), nameSecond.toShort()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        }.invoke(null, second.code, firstMix, firstShift, firstRoundKey.code) as Char
                    }
                    // pair[1] must be updated first, because the second half of the round reads
                    // the new value.
                    pair[1] = firstRoundResult
                    val original = pair[0]
                    val secondMix = (firstRoundResult.code + sum) xor
                        ((firstRoundResult.code shl 4) + (secondRoundMask.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val secondShift = firstRoundResult.code ushr 5
                    val secondRoundResult = unwrapCause {
                        cachedMethod(430886635) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val owner = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getTapTimeout() shr 16),
                                TextUtils.indexOf("", '0', 0, 0) + 1500,
                                (zoomControlsTimeout.compareTo(0L) + 17036).toChar()
                            ) as Class<*>
                            val nameStart: Byte = 0
                            val nameSecond = nameStart
                            owner.getMethod(
                                readPairMethodName(nameStart.toInt(), nameSecond.toShort(), nameSecond.toShort()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        }.invoke(null, original.code, secondMix, secondShift, secondRoundKey.code) as Char
                    }
                    // Finishes the round, so the next round sees both updated characters.
                    pair[0] = secondRoundResult
                    sum -= 40503
                    round++
                }
            }
            // length must not exceed the input size, or the String constructor throws.
            return String(result, 0, length)
        }

        // Builds a reflective method name from the pair method name bytes
        private fun readPairMethodName(first: Int, second: Short, third: Short): String {
            // The first byte is 104 minus third. Later bytes subtract source[position], where
            // position starts at 4 - 3 * first. The length is 1 - 4 * second. The callers pass
            // second = 0, so one byte is produced and the table is never read.
            var value = 104 - third
            val source = pairMethodNameBytes
            var position = 3 - first * 3
            val length = 1 - second * 4
            val result = ByteArray(length)
            val last = length - 1
            var index = 0
            if (source == null) {
                value = -position + value
            }
            while (true) {
                result[index] = value.toByte()
                val next = index + 1
                position++
                if (index == last) {
                    return asciiString(result)
                }
                // Reached only for lengths above 1, and only then does a null table throw.
                val current = source!![position]
                index = next
                value = -current + value
            }
        }
    }

}

// Rethrows the underlying cause of a failed reflective call
private inline fun <T> unwrapCause(block: () -> T): T =
    try {
        // A reflective invoke wraps the called method's exception, for example in
        // InvocationTargetException. Rethrowing the cause lets callers see the original exception.
        // A throwable without a cause is rethrown unchanged.
        block()
    } catch (error: Throwable) {
        throw error.cause ?: error
    }

/**
 * The lookup runs only when the key is missing. The first Method stored for a key is then reused
 * for every later call with that key, including other call sites that share it, such as 864139522
 * and -1155208053.
 */
private inline fun cachedMethod(key: Int, lookup: () -> Method): Method {
    var method = ReflectionCache.methods[key]
    if (method == null) {
        method = lookup()
        ReflectionCache.methods[key] = method
    }
    return method as Method
}

// Each byte becomes one character with a zero high byte
private fun asciiString(bytes: ByteArray): String =
    String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })

/**
 * Returns 1 for positive values, 0 for zero and -1 otherwise. NaN fails both comparisons, so it
 * gives -1.
 */
private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

/**
 * Works the same way for Double. NaN gives -1, and 0.0 and -0.0 both give 0.
 */
private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1
