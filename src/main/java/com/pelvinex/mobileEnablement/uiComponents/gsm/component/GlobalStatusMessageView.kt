/*
 * A rounded status banner that inflates its layout into itself, shows an icon, title and message,
 * and tints them with one foreground colour. All setup happens in the main constructor, and the
 * shorter constructors delegate to it. Three paths request dismissal: the close button (which also
 * reports the click), an upward fling, and a timer when duration is positive. The view never
 * removes itself and only asks its listener, so with no listener none of these paths has any
 * effect.
 */
package com.pelvinex.mobileEnablement.uiComponents.gsm.component

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.pelvinex.mobileEnablement.R

class GlobalStatusMessageView : ConstraintLayout,
    GestureDetector.OnGestureListener {

    /**
     * The child views are bound in the constructor, and the !! there makes construction fail if
     * the inflated layout lacks one of the ids.
     */
    private lateinit var gsmStatusImageView: AppCompatImageView
    private lateinit var gsmTitleTextView: TextView
    private lateinit var gsmMessageTextView: TextView
    private lateinit var gsmCloseFrameLayout: FrameLayout
    private lateinit var gsmCloseImageView: AppCompatImageView

    @ColorInt
    private var globalStatusMessageTextAndTintColor: Int

    /**
     * This is public so that callers can read the colour applied to the rounded background.
     */
    @ColorInt
    val globalStatusMessageBackgroundColor: Int

    private var globalStatusMessageViewListener: GlobalStatusMessageViewListener? = null

    /**
     * This detector receives every touch on this view and reports gestures back to this class's
     * OnGestureListener methods.
     */
    private var mDetector: GestureDetector

    constructor(context: Context) : this(context, null)

    /**
     * This is the XML-inflation path. It passes image 0, an empty title and message, and duration
     * -1, so no timer starts. It passes no listener and 0 for both colours. Because the listener
     * field has no setter, close, swipe and timer requests from such a view reach no one.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        0,
        "",
        "",
        -1,
        null,
        0,
        0,
        attrs,
        0
    )

    @JvmOverloads
    constructor(
        context: Context?,
        statusImageResource: Int,
        title: String?,
        message: String,
        duration: Long = -1L,
        globalStatusMessageViewListener: GlobalStatusMessageViewListener?,
        @ColorInt globalStatusMessageBackgroundColor: Int,
        @ColorInt globalStatusMessageTextAndTintColor: Int,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context!!, attrs, defStyleAttr) {

        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the layout's children become children of this view, which
        // lets the findViewById calls below find them.
        inflater.inflate(R.layout.layout_global_status_message, this, true)

        // The shape drawable is recoloured only if it is a GradientDrawable. Otherwise it keeps
        // its own colour.
        this.setBackgroundResource(R.drawable.mep_background_rounded_corner_shape)
        val background = this.background
        if (background is GradientDrawable) {
            background.setColor(globalStatusMessageBackgroundColor)
        }

        this.globalStatusMessageViewListener = globalStatusMessageViewListener

        this.gsmStatusImageView =
            this.findViewById<AppCompatImageView>(R.id.gsm_status_image_view)!!
        this.gsmTitleTextView = this.findViewById<TextView>(R.id.gsm_title_text_view)!!
        this.gsmMessageTextView = this.findViewById<TextView>(R.id.gsm_message_text_view)!!
        this.gsmCloseFrameLayout =
            this.findViewById<FrameLayout>(R.id.gsm_close_frame_layout)!!
        this.gsmCloseImageView = this.findViewById<AppCompatImageView>(R.id.gsm_close_image_view)!!
        this.globalStatusMessageBackgroundColor = globalStatusMessageBackgroundColor
        this.globalStatusMessageTextAndTintColor = globalStatusMessageTextAndTintColor

        this.gsmStatusImageView.setImageResource(statusImageResource)
        this.gsmTitleTextView.text = title
        this.gsmMessageTextView.text = message

        // This must run after the child views and the colour field are assigned, because it reads
        // both.
        setTextAndTintColor()

        // A tap first requests dismissal and then reports the click, and both happen only when a
        // listener exists.
        this.gsmCloseFrameLayout.setOnClickListener {
            globalStatusMessageViewListener?.let {
                globalStatusMessageViewListener.dismissRequestedOnGlobalStatusMessageView(this)
                globalStatusMessageViewListener.onCloseButtonClicked()
            }
        }
        setLayoutImportantForAccessibility()
        val customViewConstraintLayout =
            findViewById<ConstraintLayout>(R.id.gsm_constraint_layout)!!
        // The inner layout gets one spoken description, formed by passing the title and the
        // message as the format string's two arguments.
        context?.resources?.let { resources ->
            val contentDescription = String.format(
                resources.getString(R.string.vpds_gsm_content_description),
                title,
                message
            )
            customViewConstraintLayout.contentDescription = contentDescription
        }
        this.mDetector = GestureDetector(context, this)

        // Every touch is routed to the detector. Its true result from onDown claims the gesture,
        // so the later fling events arrive.
        @Suppress("ClickableViewAccessibility")
        this.setOnTouchListener(
            fun(_: View, event: MotionEvent): Boolean { return mDetector.onTouchEvent(event) }
        )
        // A duration of zero or less, such as the default -1, skips the timer. A duration of 3000
        // requests dismissal about 3 s after construction, even if a close or swipe already asked,
        // so the listener may receive the request twice.
        if (duration > 0L) {
            // Auto dismiss when duration is given
            this.postDelayed({
                globalStatusMessageViewListener?.let {
                    globalStatusMessageViewListener.dismissRequestedOnGlobalStatusMessageView(this)
                }
            }, duration)
        }
    }

    /**
     * A single colour drives both text colours and both icon tints.
     */
    private fun setTextAndTintColor() {
        gsmTitleTextView.setTextColor(globalStatusMessageTextAndTintColor)
        gsmMessageTextView.setTextColor(globalStatusMessageTextAndTintColor)
        gsmStatusImageView.imageTintList =
            ColorStateList.valueOf(globalStatusMessageTextAndTintColor)
        gsmCloseImageView.imageTintList = ColorStateList.valueOf(globalStatusMessageTextAndTintColor)
    }

    /**
     * This marks the inner layout as an accessibility node, and the constructor calls it.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun setLayoutImportantForAccessibility() {
        val customViewConstraintLayout =
            findViewById<ConstraintLayout>(R.id.gsm_constraint_layout)!!
        customViewConstraintLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

    /**
     * This is the counterpart that hides the inner layout from accessibility services.
     */
    fun setLayoutUnimportantForAccessibility() {
        val customViewConstraintLayout =
            findViewById<ConstraintLayout>(R.id.gsm_constraint_layout)!!
        customViewConstraintLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    /**
     * Returning true here is what lets the detector go on to report scrolls and flings.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    /**
     * An upward fling needs a negative velocityY whose magnitude exceeds the horizontal speed. For
     * example, vx=200 with vy=-900 qualifies, but vx=300 with vy=-100 does not. The method returns
     * false after the request and true otherwise.
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Swipe up is enabled. Swipe right, left and down are disabled.
        return if (velocityY < 0f && Math.abs(velocityX) < Math.abs(velocityY)) {
            globalStatusMessageViewListener?.let {
                it.dismissRequestedOnGlobalStatusMessageView(this)
            }
            false
        } else {
            true
        }
    }
}
