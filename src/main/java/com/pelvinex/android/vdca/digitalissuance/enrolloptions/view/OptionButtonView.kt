/*
 * Builds a compound option button from a layout and fills its title, subtitle and end icon from
 * XML attributes read once in init. The constructor requires an AttributeSet, so the view is
 * created by inflation from layout XML. Text colors and the icon tint fall back to white when
 * unset.
 */
package com.pelvinex.android.vdca.digitalissuance.enrolloptions.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvinex.app.vbaagent.R

class OptionButtonView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {

        inflate(context, R.layout.option_button_view, this)
        // requireViewById throws if the inflated layout lacks any of these ids, so the layout and
        // the ids must stay in sync.
        val tvTitle = requireViewById<TextView>(R.id.tvTitle)
        val tvSubtitle = requireViewById<TextView>(R.id.tvSubtitle)
        val ivEndIcon = requireViewById<ImageView>(R.id.ivEndIcon)

        val attributeSets = context.obtainStyledAttributes(attrs, R.styleable.OptionButtonView)
        tvTitle.text = attributeSets.getString(R.styleable.OptionButtonView_option_title)
        tvTitle.setTextColor(attributeSets.getColor(R.styleable.OptionButtonView_option_title_color, Color.WHITE))
        tvSubtitle.text = attributeSets.getString(R.styleable.OptionButtonView_option_subtitle)
        tvSubtitle.setTextColor(attributeSets.getColor(R.styleable.OptionButtonView_option_subtitle_color, Color.WHITE))
        ivEndIcon.setImageDrawable(attributeSets.getDrawable(R.styleable.OptionButtonView_option_end_image))
        ivEndIcon.setColorFilter(attributeSets.getColor(R.styleable.OptionButtonView_option_end_image_tint, Color.WHITE))

        // The accessibility label joins title, subtitle and the button string with spaces; an
        // unset attribute gives null, which the string template renders as the text null.
        contentDescription = "${attributeSets.getString(R.styleable.OptionButtonView_option_title)} " +
                "${attributeSets.getString(R.styleable.OptionButtonView_option_subtitle)} " +
                context.getString(R.string.button)

        // Recycle only after the last read, because the TypedArray must not be used afterwards.
        attributeSets.recycle()
    }
}
