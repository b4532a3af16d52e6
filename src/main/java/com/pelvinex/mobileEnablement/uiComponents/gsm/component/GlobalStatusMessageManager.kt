/*
 * Shows a stack of status banners at the top of an activity, with the newest in front and older
 * ones shrunk, whitened and shifted behind it. displayGSMMessage builds a view from a message
 * type, adds it to the activity's content, slides it down from above and pushes every older view
 * one slot back. A dismiss request slides the front view up and pulls the others one slot forward.
 * The list globalStatusMessageViews holds the stack front to back, and each view's index there
 * drives every value it animates to. A slot change plays parallel animators for width scale,
 * background color, y position, opacity and height, plus a separate fade of the content group.
 */
package com.pelvinex.mobileEnablement.uiComponents.gsm.component

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import androidx.constraintlayout.widget.Group
import androidx.core.view.animation.PathInterpolatorCompat

import com.pelvinex.mobileEnablement.R

/**
 * Holds its state in the object itself, so the stack, window width and listener are shared by
 * every activity that shows messages.
 */
object GlobalStatusMessageManager: GlobalStatusMessageViewListener {
    /**
     * Passed to the type's background color lookup each time a view is built, so a change affects
     * only later messages; null is allowed.
     */
    var informationColor: Int? = null

    @JvmOverloads
    fun displayGSMMessage(
        activity: Activity,
        type: GlobalStatusMessageType,
        message: String,
        title: String? = null,
        duration: Long = -1
    ) {
        // An empty message shows nothing and leaves the stack untouched.
        if (message.isNotEmpty()) {
            // Building returns null when the type has no image or title, and then nothing is added
            // or moved.
            val globalStatusMessageView =
                newGlobalStatusMessageView(activity.baseContext, type, title, message, duration)
            globalStatusMessageView?.let {
                // Must be set before displayNewGlobalStatusMessageView, because measuring the new
                // view uses this width as an exact width spec.
                windowWidth = activity.window.decorView.width
                displayNewGlobalStatusMessageView(it, activity)

                // The new view now sits at index 0, so each other view moves from slot index-1 to
                // index; e.g. the old front goes 0 → 1 and ends at scaleX 0.9, y 48 and height
                // 200.
                for ((index, globalStatusMessageView) in globalStatusMessageViews.withIndex()) {
                    if (index > 0) {
                        // Views behind the front are hidden from accessibility services so only
                        // the front message is read.
                        globalStatusMessageView.setLayoutUnimportantForAccessibility()
                        animateGlobalStatusMessageView(globalStatusMessageView, index - 1, index)
                    }
                }
            }
        }
    }

    fun dismissGlobalStatusMessages() {
        // Every view gets its own slide-out. No view is shifted, and the list is emptied so a
        // repeat call finds nothing left to dismiss.
        globalStatusMessageViews.forEach {
            dismissFrontGlobalStatusMessageView(it)
        }
        globalStatusMessageViews.clear()
    }

    /**
     * Width in pixels of the last activity's decor view; 0 until the first message, and used as
     * the exact width for every measurement.
     */
    private var windowWidth: Int = 0
    /**
     * Called from onCloseButtonClicked; the default does nothing.
     */
    var onCloseButtonClickListener: () -> Unit = { }
    /**
     * The stack front to back: index 0 is the front message, and each view's index is the slot its
     * animations target.
     */
    internal val globalStatusMessageViews = ArrayList<GlobalStatusMessageView>()

    /**
     * Only forwards to onCloseButtonClickListener; the stack is not changed here.
     */
    override fun onCloseButtonClicked() {
        onCloseButtonClickListener.invoke()
    }
    /**
     * Slides the given view out and moves every view from index 1 on one slot forward. The list is
     * not changed in this method, so the loop treats index 0 as the slot being left.
     */
    override fun dismissRequestedOnGlobalStatusMessageView(globalStatusMessageView: GlobalStatusMessageView) {
        dismissFrontGlobalStatusMessageView(globalStatusMessageView)
        for ((index, globalStatusMessageView) in globalStatusMessageViews.withIndex()) {
            if (index > 0) {
                // The view moving into the front slot becomes visible to accessibility again, and
                // its 1 → 0 move also gets the announce listener.
                if (index == 1) {
                    globalStatusMessageView.setLayoutImportantForAccessibility()
                }
                animateGlobalStatusMessageView(globalStatusMessageView, index, index - 1)
            }
        }
    }

    /**
     * Order matters: the view is measured and added before the slide, which starts at minus the
     * measured height so the view begins fully above its resting y of 72.
     */
    private fun displayNewGlobalStatusMessageView(globalStatusMessageView: GlobalStatusMessageView, activity: Activity) {
        setUpGlobalStatusMessageView(globalStatusMessageView, activity)
        animateFrontGlobalStatusMessageView(
            globalStatusMessageView,
            -initialYForGlobalStatusMessageView(globalStatusMessageView).toFloat(),
            INITIAL_MESSAGE_OFFSET, APPEARING_DURATION, easeOutQuadInterpolator(),
            MESSAGE_ANIMATION_APPEARING_VALUE
        )
    }

    /**
     * Slides from the resting y of 72 to minus the view's current height over 200 ms with ease-in;
     * moving the views behind it is left to callers.
     */
    private fun dismissFrontGlobalStatusMessageView(globalStatusMessageView: GlobalStatusMessageView) {
        animateFrontGlobalStatusMessageView(
            globalStatusMessageView, INITIAL_MESSAGE_OFFSET,
            -globalStatusMessageView.height.toFloat(), DISAPPEARING_DURATION, easeInQuadInterpolator(),
            MESSAGE_ANIMATION_DISAPPEARING_VALUE
        )
    }

    /**
     * Animates only y, always with a 0 ms delay, and passes the appearing or disappearing label to
     * AnimateFrontAnimatorListener.
     */
    private fun animateFrontGlobalStatusMessageView(
        globalStatusMessageView: GlobalStatusMessageView,
        startYOffset: Float, endYOffset: Float,
        duration: Long, interpolator: Interpolator, messageAnimationValue: String) {
        val positionAnimation = positionYAnimationWithStartYOffset(
            startYOffset, endYOffset,
            POSITION_ANIMATION_DISAPPEARING_START_DELAY, duration, interpolator,
            globalStatusMessageView
        )

        positionAnimation.addListener(AnimateFrontAnimatorListener(messageAnimationValue))
        positionAnimation.start()
    }

    private fun animateGlobalStatusMessageView(
        globalStatusMessageView: GlobalStatusMessageView,
        startIndex: Int,
        endIndex: Int
    ) {
        val startIndexFloat = startIndex.toFloat()
        val endIndexFloat = endIndex.toFloat()
        // True when the view moves to a higher index, i.e. further back in the stack.
        val appearing = startIndex < endIndex
        val startAndEndColor = startAndEndColor(globalStatusMessageView, startIndexFloat, endIndexFloat)
        val startAndEndScale = startAndEndScale(startIndexFloat, endIndexFloat)
        val startAndEndHeight = startAndEndHeight(globalStatusMessageView, startIndex, endIndex)
        val startAndEndYOffset = startAndEndYOffset(startIndexFloat, endIndexFloat)
        val startAndEndOpacity = startAndEndOpacity(startIndexFloat, endIndexFloat)
        val startAndEndContentViewOpacity = startAndEndContentViewOpacity(startIndex, endIndex)

        val animationGroup = messageAnimationGroupWithStartAndEndScale(startAndEndScale,
            startAndEndHeight, startAndEndColor, startAndEndYOffset, startAndEndOpacity, appearing, globalStatusMessageView)

        // The listener is attached before start so it sees the whole run.
        announceGSMComingToForefrontIfNeeded(animationGroup, startIndex, endIndex)
        animationGroup.start()

        // The view's layout must contain this group, or the !! throws.
        val gsmContentViewGroup = globalStatusMessageView.findViewById<Group>(R.id.gsm_content_view_group)!!
        // Content alpha goes 1 → 0 when leaving the front, 0 → 1 when entering it, and stays 0
        // between back slots, over 70 ms.
        val contentOpacityAnimation = opacityAnimationWithStartOpacity(
            startAndEndContentViewOpacity.first, startAndEndContentViewOpacity.second,
            contentOpacityAnimationStartDelay(appearing), CONTENT_OPACITY_ANIMATION_DURATION, gsmContentViewGroup)
        contentOpacityAnimation.start()
    }

    private fun announceGSMComingToForefrontIfNeeded(
        animationGroup: AnimatorSet,
        startIndex: Int,
        endIndex: Int
    ) {
        // Only a move from slot 1 into the front slot is announced.
        if (startIndex == 1 && endIndex == 0)
            animationGroup.addListener(AnnounceGSMComingToForefrontListener())
    }

    /**
     * Each slot back shrinks width by 10%: slot 0 → 1.0, slot 1 → 0.9, slot 2 → 0.8.
     */
    private fun startAndEndScale(startIndexFloat: Float, endIndexFloat: Float): Pair<Float, Float> {
        val startScale = 1.0f - startIndexFloat * CASCADING_SCALE_AMOUNT
        val endScale = 1.0f - endIndexFloat * CASCADING_SCALE_AMOUNT
        return Pair(startScale, endScale)
    }

    private fun startAndEndHeight(
        globalStatusMessageView: GlobalStatusMessageView,
        startIndex: Int,
        endIndex: Int
    ): Pair<Float, Float> {
        // Measured fresh on each call, so the front height follows the view's current content at
        // windowWidth.
        val measuredHeight = measuredSizeOfGlobalStatusMessageView(globalStatusMessageView).second.toFloat()
        var startHeight = measuredHeight

        // Only slot 0 uses the measured height; every other slot is fixed at 200 px. E.g. 0 → 1
        // goes from measured to 200, and 2 → 1 stays at 200.
        if (startIndex != 0) {
            startHeight = DEFAULT_MESSAGE_HEIGHT
        }

        var endHeight = DEFAULT_MESSAGE_HEIGHT

        if (endIndex == 0) {
            endHeight = measuredHeight
        }
        return Pair<Float, Float>(startHeight, endHeight)
    }

    private fun startAndEndColor(
        globalStatusMessageView: GlobalStatusMessageView,
        startIndexFloat: Float,
        endIndexFloat: Float
    ): Pair<Int, Int> {
        val globalStatusMessageColor = globalStatusMessageView.globalStatusMessageBackgroundColor
        // Each slot back moves 30% further toward white: a red channel of 100 at slot 1 becomes
        // 100 + 155 × 0.3 = 146.5, truncated to 146; slot 2 blends 60%.
        val startColor = tintedWhiteColor(globalStatusMessageColor, startIndexFloat * WHITENING_PERCENTAGE)
        val endColor = tintedWhiteColor(globalStatusMessageColor, endIndexFloat * WHITENING_PERCENTAGE)
        return Pair(startColor, endColor)
    }

    private fun startAndEndYOffset(startIndexFloat: Float, endIndexFloat: Float): Pair<Float, Float> {
        // y = 72 - 24 × index, so slots 0, 1, 2 and 3 sit at 72, 48, 24 and 0.
        return Pair(
                INITIAL_MESSAGE_OFFSET + startIndexFloat * POSITION_ANIMATION_Y_DISTANCE,
                INITIAL_MESSAGE_OFFSET + endIndexFloat * POSITION_ANIMATION_Y_DISTANCE)
    }

    private fun startAndEndOpacity(startIndexFloat: Float, endIndexFloat: Float): Pair<Float, Float> {
        val startAlpha: Float
        val endAlpha: Float

        // Slots at or past 3 are fully transparent, so at most three views show; a view moving 2 →
        // 3 fades out and 3 → 2 fades in.
        if (startIndexFloat >= MESSAGES_IN_STACK)
            startAlpha = 0.0f
        else
            startAlpha = 1.0f

        if (endIndexFloat >= MESSAGES_IN_STACK)
            endAlpha = 0.0f
        else
            endAlpha = 1.0f

        return Pair(startAlpha, endAlpha)
    }

    private fun startAndEndContentViewOpacity(startIndex: Int, endIndex: Int): Pair<Float, Float> {
        val startOpacity: Float
        val endOpacity: Float

        // Content shows only in the front slot.
        if (startIndex == 0)
            startOpacity = 1.0f
        else
            startOpacity = 0.0f

        if (endIndex == 0)
            endOpacity = 1.0f
        else
            endOpacity = 0.0f
        return Pair(startOpacity, endOpacity)
    }

    private fun newGlobalStatusMessageView(context: Context, type: GlobalStatusMessageType, customTitle: String?, message: String, duration: Long): GlobalStatusMessageView? {
        // A type with no image resource or default title yields no view, even when a custom title
        // is given.
        val imageID = type.imageResource() ?: return null
        var title = type.title(context) ?: return null

        // A custom title replaces the type's default title.
        if (customTitle != null) {
            title = customTitle
        }

        // informationColor is read here, at build time.
        val backgroundColor = type.backgroundColorWithContext(context, informationColor)
        val textAndTintColor = type.textAndTintColorWithContext(context)

        // The manager registers itself as the view's listener, so close and dismiss requests come
        // back to this object.
        val globalStatusMessageView = GlobalStatusMessageView(
            context, imageID,
            title, message, duration,this,
            backgroundColor, textAndTintColor
        )

        return globalStatusMessageView
    }

    private fun initialYForGlobalStatusMessageView(globalStatusMessageView: GlobalStatusMessageView): Int {
        // The slide-in starts this far above the resting position.
        return measuredSizeOfGlobalStatusMessageView(globalStatusMessageView).second
    }


    private fun measuredSizeOfGlobalStatusMessageView(globalStatusMessageView: GlobalStatusMessageView): Pair<Int, Int> {
        // Exact width and unbounded height make the view report the height its content needs at
        // the window width.
        globalStatusMessageView.measure(
            View.MeasureSpec.makeMeasureSpec(
                windowWidth,
                View.MeasureSpec.EXACTLY
            ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return Pair(globalStatusMessageView.measuredWidth, globalStatusMessageView.measuredHeight)
    }

    // Blends each channel of the color toward white by the given fraction.
    private fun tintedWhiteColor(color: Int, percentage: Float): Int {
        // Alpha is always opaque, dropping any alpha of the input color.
        val a = 0xff
        // Each channel moves the given fraction of its gap to 255 and is truncated: fraction 0
        // keeps the color, 1 gives white.
        val r = (Color.red(color) + (255 - Color.red(color)) * percentage).toInt()
        val g = (Color.green(color) + (255 - Color.green(color)) * percentage).toInt()
        val b = (Color.blue(color) + (255 - Color.blue(color)) * percentage).toInt()

        return Color.argb(a, r, g, b)
    }

    /**
     * The four values are the two control points of a cubic curve from (0,0) to (1,1).
     */
    private fun easeInQuadInterpolator(): Interpolator = PathInterpolatorCompat.create(0.55f, 0.085f, 0.68f, 0.53f)

    /**
     * Used for the front slide-in and for width scaling.
     */
    private fun easeOutQuadInterpolator(): Interpolator = PathInterpolatorCompat.create(0.25f, 0.46f, 0.45f, 0.94f)

    /**
     * Used for slot position and height changes.
     */
    private fun easeInOutQuadInterpolator(): Interpolator = PathInterpolatorCompat.create(0.455f, 0.03f, 0.515f, 0.955f)

    private fun setUpGlobalStatusMessageView(
        globalStatusMessageView: GlobalStatusMessageView,
        activity: Activity
    ) {
        // The top margin is minus the measured height, and SIDE_BUFFER sets 16 px on the left and
        // right.
        val initialY = -initialYForGlobalStatusMessageView(globalStatusMessageView)
        val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        param.setMargins(SIDE_BUFFER, initialY, SIDE_BUFFER, 0)
        activity.addContentView(globalStatusMessageView, param)
        // Inserted at index 0, so the newest message is always the front of the stack.
        globalStatusMessageViews.add(0, globalStatusMessageView)
    }

    private fun scaleAnimationWithStartScale(startScale: Float, endScale: Float, startDelay: Long, view: View): Animator {
        // Only scaleX is animated; height changes come from the height animator instead.
        return animationWithPropertyName(
            "scaleX", startDelay,
            SCALE_ANIMATION_DURATION, startScale, endScale, easeOutQuadInterpolator(), view
        )
    }

    private fun colorAnimationWithStartColor(
        startColor: Int,
        endColor :Int,
        startDelay: Long,
        view: GlobalStatusMessageView): Animator {
        // Animates the background drawable's color setter, so the background must expose
        // setColor(int); ArgbEvaluator blends channel by channel rather than as one packed
        // integer.
        val colorAnimation = ObjectAnimator.ofInt(
            view.background,"color", startColor, endColor)
        colorAnimation.duration = BACKGROUND_COLOR_ANIMATION_DURATION
        colorAnimation.startDelay = startDelay
        colorAnimation.interpolator = LinearInterpolator()
        colorAnimation.setEvaluator(ArgbEvaluator())
        return colorAnimation
    }

    private fun positionYAnimationWithStartYOffset(
        startYOffset: Float,
        endYOffset: Float,
        startDelay: Long,
        duration: Long,
        interpolator: Interpolator,
        view: View
    ): Animator {
        // The y property is the view's position in its parent, including translation, in pixels.
        return animationWithPropertyName(
            "y", startDelay, duration, startYOffset, endYOffset, interpolator, view
        )
    }

    private fun opacityAnimationWithStartOpacity(
        startOpacity: Float,
        endOpacity: Float,
        startDelay: Long,
        duration: Long,
        view: View
    ): Animator {
        return animationWithPropertyName(
            "alpha", startDelay, duration, startOpacity, endOpacity, LinearInterpolator(), view
        )
    }

    private fun heightAnimationWithStartHeight(
        startHeight: Float,
        endHeight: Float,
        startDelay: Long,
        view: View
    ): Animator {
        // Float heights are truncated to whole pixels.
        val valueAnimator = ValueAnimator.ofInt(startHeight.toInt(), endHeight.toInt())
        valueAnimator.addUpdateListener {
            val layoutParams: ViewGroup.LayoutParams = view.layoutParams
            layoutParams.height = it.animatedValue as Int
            // Reassigning the params requests a new layout on each frame.
            view.layoutParams = layoutParams
        }
        valueAnimator.interpolator = easeInOutQuadInterpolator()
        valueAnimator.duration = HEIGHT_ANIMATION_DURATION
        valueAnimator.startDelay = startDelay

        return valueAnimator
    }

    private fun animationWithPropertyName(
        propertyName: String,
        startDelay: Long,
        duration: Long,
        fromValue: Float,
        toValue: Float,
        interpolator: Interpolator,
        view: View
    ): Animator {
        // ObjectAnimator finds the setter by property name at runtime, so the name must match a
        // float setter on the target.
        val animator = ObjectAnimator.ofFloat(view, propertyName, fromValue, toValue)
        animator.duration = duration
        animator.startDelay = startDelay
        animator.interpolator = interpolator
        return animator
    }

    private fun messageAnimationGroupWithStartAndEndScale(
        startAndEndScale: Pair<Float, Float>,
        startAndEndHeight: Pair<Float, Float>,
        startAndEndColor: Pair<Int, Int>,
        startAndEndYOffset: Pair<Float, Float>,
        startAndEndOpacity: Pair<Float, Float>,
        appearing: Boolean,
        view: GlobalStatusMessageView
    ): AnimatorSet {
        val animationGroup = AnimatorSet()
        // All five start together with their own delays. Moving back, color, scale, opacity and
        // height start at once and position follows at 50 ms; moving forward, position and height
        // start at once and the rest follow at 50 ms.
        animationGroup.playTogether(
            scaleAnimationWithStartScale(
                startAndEndScale.first,
                startAndEndScale.second,
                scaleAnimationStartDelay(appearing),
                view
            ),
            colorAnimationWithStartColor(
                startAndEndColor.first,
                startAndEndColor.second,
                backgroundColorAnimationStartDelay(appearing),
                view
            ),
            positionYAnimationWithStartYOffset(
                startAndEndYOffset.first,
                startAndEndYOffset.second,
                positionAnimationStartDelay(appearing),
                POSITION_ANIMATION_DURATION,
                easeInOutQuadInterpolator(),
                view
            ),
            opacityAnimationWithStartOpacity(
                startAndEndOpacity.first,
                startAndEndOpacity.second,
                opacityAnimationStartDelay(appearing),
                OPACITY_ANIMATION_DURATION,
                view
            ),
            heightAnimationWithStartHeight(
                startAndEndHeight.first,
                startAndEndHeight.second,
                heightAnimationStartDelay(appearing),
                view
            )
        )

        // No duration is set on the group, since that would replace every child's own duration.
        // With the constants below both directions come to 250 ms, e.g. position 50 + 200 when
        // appearing and scale 50 + 200 when not.

        return animationGroup
    }

    /**
     * 0 ms when appearing and 50 ms otherwise.
     */
    private fun backgroundColorAnimationStartDelay(appearing: Boolean): Long {
        val defaultAnimationDelay = BACKGROUND_COLOR_ANIMATION_APPEARING_START_DELAY
        val appearingAnimationStartDelay = defaultAnimationDelay
        return if (appearing) appearingAnimationStartDelay else BACKGROUND_COLOR_ANIMATION_DISAPPEARING_START_DELAY
    }

    /**
     * 0 ms when appearing and 50 ms otherwise.
     */
    private fun contentOpacityAnimationStartDelay(appearing: Boolean): Long {
        val defaultAnimationDelay = CONTENT_OPACITY_ANIMATION_APPEARING_START_DELAY
        val appearingAnimationStartDelay = defaultAnimationDelay
        return if (appearing) appearingAnimationStartDelay else CONTENT_OPACITY_ANIMATION_DISAPPEARING_START_DELAY
    }

    /**
     * 0 ms in both directions.
     */
    private fun heightAnimationStartDelay(appearing: Boolean): Long {
        val defaultAnimationDelay = HEIGHT_ANIMATION_APPEARING_START_DELAY
        val appearingAnimationStartDelay = defaultAnimationDelay
        return if (appearing) appearingAnimationStartDelay else HEIGHT_ANIMATION_DISAPPEARING_START_DELAY
    }

    /**
     * 0 ms when appearing and 50 ms otherwise.
     */
    private fun opacityAnimationStartDelay(appearing: Boolean): Long {
        val defaultAnimationDelay = OPACITY_ANIMATION_APPEARING_START_DELAY
        val appearingAnimationStartDelay = defaultAnimationDelay
        return if (appearing) {
            appearingAnimationStartDelay
        } else {
            OPACITY_ANIMATION_DISAPPEARING_START_DELAY
        }
    }

    /**
     * 50 ms when appearing and 0 ms otherwise, the reverse of the other delays, so a view moving
     * back slides only after it starts to shrink.
     */
    private fun positionAnimationStartDelay(appearing: Boolean): Long {
        val defaultAnimationDelay = POSITION_ANIMATION_DISAPPEARING_START_DELAY
        val appearingAnimationStartDelay = POSITION_ANIMATION_APPEARING_START_DELAY
        return if (appearing) {
            appearingAnimationStartDelay
        } else {
            defaultAnimationDelay
        }
    }

    /**
     * 0 ms when appearing and 50 ms otherwise.
     */
    private fun scaleAnimationStartDelay(appearing: Boolean): Long {
        val defaultAnimationDelay = SCALE_ANIMATION_DISAPPEARING_START_DELAY
        val appearingAnimationStartDelay = SCALE_ANIMATION_APPEARING_START_DELAY
        return if (appearing) {
            appearingAnimationStartDelay
        } else {
            defaultAnimationDelay
        }
    }

    private const val BACKGROUND_COLOR_ANIMATION_APPEARING_START_DELAY: Long = 0
    private const val BACKGROUND_COLOR_ANIMATION_DISAPPEARING_START_DELAY: Long = 50

    private const val BACKGROUND_COLOR_ANIMATION_DURATION: Long = 200

    private const val SCALE_ANIMATION_APPEARING_START_DELAY: Long = 0
    private const val SCALE_ANIMATION_DISAPPEARING_START_DELAY: Long = 50

    private const val SCALE_ANIMATION_DURATION: Long = 200

    /**
     * Slide-in length of a new front view, longer than the 200 ms slide-out.
     */
    private const val APPEARING_DURATION: Long = 250

    private const val DISAPPEARING_DURATION: Long = 200

    /**
     * Labels handed to AnimateFrontAnimatorListener to tell the two front slides apart.
     */
    private const val MESSAGE_ANIMATION_APPEARING_VALUE: String = "appearing"
    private const val MESSAGE_ANIMATION_DISAPPEARING_VALUE: String = "disappearing"

    /**
     * Resting y of the front view in pixels, and the start of the slide-out.
     */
    private const val INITIAL_MESSAGE_OFFSET: Float = 72.0f
    /**
     * Per-slot change of y; negative, so views further back sit higher.
     */
    private const val POSITION_ANIMATION_Y_DISTANCE: Float = -24.0f
    private const val POSITION_ANIMATION_APPEARING_START_DELAY: Long = 50
    /**
     * Also the delay of every front slide, in both directions.
     */
    private const val POSITION_ANIMATION_DISAPPEARING_START_DELAY: Long = 0

    private const val POSITION_ANIMATION_DURATION: Long = 200

    private const val OPACITY_ANIMATION_APPEARING_START_DELAY: Long = 0
    private const val OPACITY_ANIMATION_DISAPPEARING_START_DELAY: Long = 50

    private const val OPACITY_ANIMATION_DURATION: Long = 200

    private const val CONTENT_OPACITY_ANIMATION_APPEARING_START_DELAY: Long = 0
    private const val CONTENT_OPACITY_ANIMATION_DISAPPEARING_START_DELAY: Long = 50

    /**
     * The content fade is much shorter than the 200 ms slot animations.
     */
    private const val CONTENT_OPACITY_ANIMATION_DURATION: Long = 70

    /**
     * Height of every view outside the front slot.
     */
    private const val DEFAULT_MESSAGE_HEIGHT: Float = 200.0f
    private const val HEIGHT_ANIMATION_APPEARING_START_DELAY: Long = 0
    private const val HEIGHT_ANIMATION_DISAPPEARING_START_DELAY: Long = 0

    private const val HEIGHT_ANIMATION_DURATION: Long = 120

    private const val CASCADING_SCALE_AMOUNT: Float = 0.1f
    private const val WHITENING_PERCENTAGE: Float = 0.3f

    /**
     * First slot index at which a view is fully transparent.
     */
    private const val MESSAGES_IN_STACK = 3

    /**
     * Left and right margin in pixels of each added view.
     */
    private const val SIDE_BUFFER = 16
}
