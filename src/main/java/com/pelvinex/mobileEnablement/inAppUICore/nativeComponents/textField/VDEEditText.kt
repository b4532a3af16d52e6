/*
 * Extends the material text input field with optional reformatting, a list of validators and
 * optional removal of the text selection menu. Attributes are read in the constructor, but the
 * listeners are installed in onFinishInflate, so they exist only once inflation has finished.
 * After each edit the formatter may rewrite the text, then the validators run and onError is told
 * the result, either on every edit or when focus leaves.
 */
package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig

/**
 * A [TextInputEditText] drop-in replacement.
 *
 * * Instant validation is toggled with the `vdeInstantValidation` attribute.
 * * [VDEEditText.onError] is called on focus change when instant validation is turned off.
 * Otherwise, it is called with the validation message on text change.
 * @property onTextChanged A callback invoked after each text change and, with instant validation
 * turned off, after each focus change.
 */
open class VDEEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    /**
     * When set, each edit is passed through transform and the cursor is moved with lookupIndex;
     * null leaves the text as typed.
     */
    var formatter: TextCodec? = null

    /**
     * Read live on each edit, but the focus listener is only installed if this is false when
     * onFinishInflate runs.
     */
    var isInstantValidation = false

    /**
     * Enables or disables text copy.
     * Set via `vdeAllowCopy` style attribute.
     */
    var allowCopy = true

    /**
     * Receives null to clear the error, or else the validation message.
     */
    var onError: (String?) -> Unit = {}
    var onTextChanged: () -> Unit = {}

    /**
     * True when validation yields no message, updated after each edit; it does not look at the
     * text itself, so with no validators it is always true after an edit.
     */
    var isEmpty = false
        private set

    /**
     * Scratch rect shared by the three rect overrides.
     */
    private val tempRect = Rect()

    /**
     * An empty list means validation never reports a message.
     */
    @JvmField
    var validators: MutableList<InputValidator> = mutableListOf()

    init {
        context.theme?.run {
            obtainStyledAttributes(
                attrs,
                R.styleable.VDEEditText, 0, 0
            )?.run {
                // runCatching keeps the default if the attribute cannot be read.
                runCatching { getBoolean(R.styleable.VDEEditText_vdeInstantValidation, false) }.getOrNull()?.let {
                    isInstantValidation = it
                }

                // recycle is chained with also on the nullable let result, so it runs whether or
                // not the value was read.
                runCatching { getBoolean(R.styleable.VDEEditText_vdeAllowCopy, true) }.getOrNull()
                    ?.let { allowCopy = it }
                    .also { recycle() }
            }
        }

        ButtonStyler.applyTypeface(this, VisaInAppUIConfig.fontTheme())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    formatter?.let {}
                }

                override fun afterTextChanged(s: Editable?) {
                    formatter?.also { codec ->
                        val position = this@VDEEditText.selectionStart

                        val transformed = codec.transform(this@VDEEditText.text.toString())
                        if (transformed != this@VDEEditText.text.toString()) {
                            // The cursor was captured before setText, which moves it, and the
                            // watcher is removed during setText so this callback does not run
                            // again for its own change.
                            val watcher = this
                            removeTextChangedListener(watcher)
                            setText(transformed)

                            setSelection(codec.lookupIndex(transformed, position))
                            addTextChangedListener(watcher)
                        }
                    }

                    // Validation runs on the text after any reformatting.
                    val validatedText = validatedText()
                    isEmpty = validatedText.isNullOrEmpty()

                    // An empty message clears the error even without instant validation, so
                    // correcting input removes a stale error at once.
                    if (isEmpty) {
                        onError(null)
                    } else if (isInstantValidation) {
                        onError(validatedText)
                    }

                    this@VDEEditText.onTextChanged()
                }
            })

        // Assigns the view's single focus listener, so one set later by a caller replaces it.
        // Gaining focus clears the error; losing it reports the validation result.
        if (!isInstantValidation) {
            onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                onError(if (hasFocus) null else validatedText())
                onTextChanged()
            }
        }

        if (!allowCopy) {
            // onCreateActionMode returns false, which stops the selection action mode from
            // starting.
            customSelectionActionModeCallback = object : ActionMode.Callback {
                override fun onPrepareActionMode(p0: ActionMode?, menu: Menu?): Boolean {
                    setOf(
                        android.R.id.selectAll, android.R.id.copy,
                        android.R.id.cut, android.R.id.shareText
                    ).forEach { menu?.removeItem(it) }
                    return true
                }

                override fun onActionItemClicked(p0: ActionMode?, p1: MenuItem?): Boolean = false

                override fun onCreateActionMode(p0: ActionMode?, p1: Menu?): Boolean = false

                override fun onDestroyActionMode(p0: ActionMode?) {}
            }
        }
    }

    // Returns the first non-empty validation message, or the last validator's result if none is.
    private fun validatedText(): String? {
        // With no validators the loop never runs and null is returned.
        var message: String? = null
        for (validator in validators) {
            message = validator.validate(this.text.toString())
            if (!message.isNullOrEmpty()) break
        }
        return message
    }

    override fun getFocusedRect(r: Rect?) {
        super.getFocusedRect(r)
        r?.also {
            // With no VDETextInputLayout ancestor, the rect stays as the superclass set it.
            val inputLayout = findInputLayout()
            if (inputLayout !== this) {
                inputLayout.getFocusedRect(tempRect)
                it.bottom = tempRect.bottom
            }
        }
    }

    override fun getGlobalVisibleRect(r: Rect?, globalOffset: Point?): Boolean {
        val visible = super.getGlobalVisibleRect(r, globalOffset)
        r?.also {
            val inputLayout = findInputLayout()
            if (inputLayout !== this) {
                // The layout's visibility result is ignored; the value returned is this field's
                // own.
                inputLayout.getGlobalVisibleRect(tempRect, globalOffset)
                it.bottom = tempRect.bottom
            }
        }
        return visible
    }

    override fun requestRectangleOnScreen(rectangle: Rect?): Boolean {
        val result = super.requestRectangleOnScreen(rectangle)
        // The layout gets a second, immediate request after this field's own; only the field's
        // result is returned.
        val inputLayout = findInputLayout()

        tempRect[0, inputLayout.height, inputLayout.right] = inputLayout.height
        inputLayout.requestRectangleOnScreen(tempRect, true)
        return result
    }

    private fun findInputLayout(): View {
        // Walks up the parent chain to the nearest VDETextInputLayout, returning this view itself
        // when none exists, which callers detect with !==.
        var parent = parent
        while (parent != null && parent !is VDETextInputLayout) {
            parent = parent.parent
        }
        return (parent ?: this) as View
    }
}
