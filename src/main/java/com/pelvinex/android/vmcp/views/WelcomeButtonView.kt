/*
 * Builds a compound button by inflating the layout returned by layoutResId, then fills its two
 * images, title and subtitle from the WelcomeButtonView styled attributes. Subclasses change only
 * the layout, which must still contain views with the left_image, right_image, title and subtitle
 * ids, or the non-null assertions fail.
 */
package com.pelvinex.android.vmcp.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvinex.app.vbaagent.R

open class WelcomeButtonView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    init {
        // layoutResId runs from the constructor, so an override executes before the subclass's own
        // initialization and must not rely on subclass state.
        inflate(context, layoutResId(), this)
        val leftImage: ImageView = findViewById(R.id.left_image)!!
        val rightImage: ImageView = findViewById(R.id.right_image)!!
        val titleView: TextView = findViewById(R.id.title)!!
        val subTitleView: TextView = findViewById(R.id.subtitle)!!

        val params = context.obtainStyledAttributes(attrs, R.styleable.WelcomeButtonView)

        // A missing drawable attribute leaves the image empty, while both tints fall back to
        // white.
        leftImage.setImageDrawable(params.getDrawable(R.styleable.WelcomeButtonView_left_image))
        leftImage.setColorFilter(params.getColor(R.styleable.WelcomeButtonView_left_image_tint, Color.WHITE))
        rightImage.setImageDrawable(params.getDrawable(R.styleable.WelcomeButtonView_right_image))
        rightImage.setColorFilter(params.getColor(R.styleable.WelcomeButtonView_right_image_tint, Color.WHITE))

        titleView.text = params.getString(R.styleable.WelcomeButtonView_title_text)
        titleView.setTextColor(params.getColor(R.styleable.WelcomeButtonView_title_text_color, Color.WHITE))
        subTitleView.text = params.getString(R.styleable.WelcomeButtonView_subtitle_text)
        subTitleView.setTextColor(params.getColor(R.styleable.WelcomeButtonView_subtitle_text_color, Color.WHITE))

        // The accessibility description joins title, subtitle and the localized button word with
        // single spaces.
        contentDescription =
                params.getString(R.styleable.WelcomeButtonView_title_text) + " " + params.getString(R.styleable.WelcomeButtonView_subtitle_text) + " " + context.getString(R.string.button)

        // The typed array is released here, so every attribute read must come before this call.
        params.recycle()
    }

    open fun layoutResId() = R.layout.welcome_button_view
}
