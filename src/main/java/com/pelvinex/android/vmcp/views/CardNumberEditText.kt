package com.pelvinex.android.vmcp.views

import android.content.Context
import android.util.AttributeSet
import com.pelvinex.android.vdca.app.address.ClipboardActionCallback

/** EditText for card numbers that installs custom selection and insertion action mode callbacks. */
class CardNumberEditText(context: Context, attrs: AttributeSet) : ValidatableEditText(context, attrs) {
    init {
        customSelectionActionModeCallback = ClipboardActionCallback(this)
        customInsertionActionModeCallback = ClipboardActionCallback(this)
    }
}
