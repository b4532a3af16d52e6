package com.pelvinex.mobileEnablement.ui.textField

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.stringcrypt.TextFormatter
import com.pelvinex.android.vdca.app.validation4.StringTransformer

open class CoreEditText(context: Context, attrs: AttributeSet?) :
    com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField.CoreEditText(context, attrs) {

    /** Adds [rule] to the validators run on the text; its non-empty result is the error shown. */
    fun addValidator(rule: StringConverter) {
        validators.add(StringTransformer { rule.convert(it) })
    }

    /** The callback that shows (or, given null, clears) this field's error. */
    fun errorHandler(): (String?) -> Unit = onError

    /**
     * Reformats the text with [textFormatter] after each change and moves the cursor as it says; a null formatter
     * leaves the text as typed.
     */
    fun setFormatterIfPresent(textFormatter: TextFormatter?) {
        textFormatter ?: return
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textFormatter.onTextChanged(s?.toString() ?: "", start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                val current = s?.toString() ?: return
                val formatted = textFormatter.formatText(current)
                if (formatted != current) {
                    val cursor = selectionStart
                    removeTextChangedListener(this)
                    setText(formatted)
                    setSelection(textFormatter.adjustCursor(formatted, cursor))
                    addTextChangedListener(this)
                }
            }
        })
    }
}
