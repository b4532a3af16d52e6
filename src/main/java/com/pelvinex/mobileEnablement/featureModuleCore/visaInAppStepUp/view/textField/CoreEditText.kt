package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField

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
import com.pelvinex.android.vdca.app.ny.Preferences
import com.pelvinex.android.vdca.app.validation4.StringTransformer
import com.pelvinex.app.vbaagent.R

/**
 * Core implementation of the EditText for the VSU
 */
open class CoreEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs)
{
    /**
     * Optional formatter
     */
    var formatter: Preferences? = null

    /**
     * Indicate whether the last validation produced no error message.
     *
     * Should be used to check if any error message need to be displayed.
     *
     */
    val isEmpty: Boolean
        get() = empty

    /**
     * Validators to be used to validate the entry in the EditText
     */
    val validators = mutableListOf<StringTransformer>()

    /**
     * Indicate whether the validation is checked instantly on text change
     *
     * If FALSE the validation is checked when the focus changes instead.
     */
    var isInstantValidation: Boolean = false

    /**
     * Whether or not the field allows copy (and cut) operations.
     */
    var allowCopy: Boolean = true

    /**
     * Called when an error message should be displayed.
     * This will also be invoked if the error message is null, and should be
     * interpreted that the current error should be removed.
     */
    var onError: (String?) -> Unit = { }

    /**
     * Called when any text/focus change has happened to this editor.
     */
    var onTextChanged: () -> Unit = { }

    /**
     * Internal storage of the empty flag.
     * @see [isEmpty]
     */
    private var empty = false;

    private val tempRect = Rect()

    init
    {
        context.theme?.let {
            val attrs = it.obtainStyledAttributes(attrs, R.styleable.VsuCoreEditText, 0, 0);

            attrs?.let {
                try { isInstantValidation = it.getBoolean(R.styleable.VsuCoreEditText_vsuInstantValidation, false) }
                catch (ignored : Exception) { isInstantValidation = false }

                try { allowCopy = it.getBoolean(R.styleable.VsuCoreEditText_vsuAllowCopy, true) }
                catch (ignored : Exception) { allowCopy = true }
                finally { it.recycle() }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(text: Editable?)
            {
                formatter?.let {
                    val previousStart = selectionStart
                    val currentText = it.readString(this@CoreEditText.text.toString())

                    if (currentText != this@CoreEditText.text.toString()) {
                        removeTextChangedListener(this)
                        setText(currentText)
                        setSelection(it.readInt(currentText, previousStart))
                        addTextChangedListener(this)
                    }
                }

                val error = validate()
                empty = error.isNullOrEmpty()
                when {
                    isEmpty -> onError(null)
                    isInstantValidation -> onError(error)
                }
                this@CoreEditText.onTextChanged.invoke()
            }
        })

        if (!isInstantValidation) setOnFocusChangeListener { view, hasFocus -> CoreEditText.onFocusChanged(this, view, hasFocus) }

        if (!allowCopy) setCustomSelectionActionModeCallback(SelectionActionModeCallback())
    }

    override fun getFocusedRect(outRect: Rect?) {
        super.getFocusedRect(outRect)
        outRect?.apply {
            findInputLayout().getFocusedRect(tempRect)
            bottom = this@CoreEditText.tempRect.bottom
        }
    }

    override fun getGlobalVisibleRect(outRect: Rect?, offset: Point?): Boolean {
        val b = super.getGlobalVisibleRect(outRect, offset)
        outRect?.apply {
            findInputLayout().getGlobalVisibleRect(tempRect, offset)
            bottom = this@CoreEditText.tempRect.bottom
        }
        return b
    }

    override fun requestRectangleOnScreen(rectangle: Rect?): Boolean {
        val b = super.requestRectangleOnScreen(rectangle)
        val parent = findInputLayout()
        tempRect.set(0, parent.height, parent.right, parent.height)
        parent.requestRectangleOnScreen(tempRect, true)
        return b
    }

    private fun findInputLayout(): View {
        var parent = this.parent
        while(parent !is CoreTextInputLayout && parent != null) {
            parent = parent.parent
        }
        return (parent as View?) ?: this
    }

    companion object
    {
        private fun onFocusChanged(instance: CoreEditText, view: View?, hasFocus: Boolean)
        {
            instance.onError(if (hasFocus) null else instance.validate())
            instance.onTextChanged()
        }
    }

    /**
     * Run the validators in [validators] until an error is detected.
     *
     * @return the first non-empty message, otherwise the result of the last validator
     * (null if there are no validators).
     */
    private fun validate(): String? {
        var result: String? = null
        for (validator in validators) {
            result = validator.apply(text.toString())
            if (!result.isNullOrEmpty()) break
        }
        return result
    }

    class SelectionActionModeCallback: ActionMode.Callback {
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            for (id in setOf(android.R.id.selectAll, android.R.id.copy, android.R.id.cut, android.R.id.shareText)) {
                menu?.removeItem(id)
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
}
