package com.pelvinex.android.vdca.app.model

/**
 * Whether a screen shows its options dialog, and with which [Content].
 */
sealed class DialogState {

    /** The title (string resource) and the options the user picks one of. */
    class Content(private val title: Int, private val options: List<String>) {
        fun title(): Int = title

        fun options(): List<String> = options
    }

    object Hidden : DialogState()

    class Visible(private val content: Content) : DialogState() {
        fun content(): Content = content
    }
}
