package com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout
import com.pelvinex.android.vdca.app.billing.BillingAddress
import com.pelvinex.mobileEnablement.ui.textField.CoreEditText

/**
 * Billing address form: address lines, city, state and postal code, each a text field in its own
 * input layout.
 */
class BillingAddressLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var layoutAddressLine1: TextInputLayout? = null
        private set
    var layoutAddressLine2: TextInputLayout? = null
        private set
    var layoutCity: TextInputLayout? = null
        private set
    var layoutState: TextInputLayout? = null
        private set
    var layoutZipCode: TextInputLayout? = null
        private set

    var countryCode: String = ""

    private var onFocusChanged: (CoreEditText, Boolean) -> Unit = { _, _ -> }
    private var onTextChanged: (CoreEditText) -> Unit = { }

    init {
        orientation = VERTICAL
        layoutAddressLine1 = addField()
        layoutAddressLine2 = addField()
        layoutCity = addField()
        layoutState = addField()
        layoutZipCode = addField()
    }

    private fun addField(): TextInputLayout {
        val layout = TextInputLayout(context)
        val field = CoreEditText(layout.context, null)
        field.setOnFocusChangeListener { _, hasFocus -> onFocusChanged(field, hasFocus) }
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onTextChanged(field)
            }
        })
        layout.addView(field)
        addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return layout
    }

    private fun fieldOf(layout: TextInputLayout?): CoreEditText? = layout?.editText as? CoreEditText

    fun addressLine1Field(): CoreEditText? = fieldOf(layoutAddressLine1)

    fun addressLine2Field(): CoreEditText? = fieldOf(layoutAddressLine2)

    fun cityField(): CoreEditText? = fieldOf(layoutCity)

    fun stateField(): CoreEditText? = fieldOf(layoutState)

    fun postalCodeField(): CoreEditText? = fieldOf(layoutZipCode)

    fun setOnFocusChanged(listener: (CoreEditText, Boolean) -> Unit) {
        onFocusChanged = listener
    }

    fun setOnTextChanged(listener: (CoreEditText) -> Unit) {
        onTextChanged = listener
    }

    fun bindAddress(address: BillingAddress?) {
        addressLine1Field()?.setText(address?.addressLine1.orEmpty())
        addressLine2Field()?.setText(address?.addressLine2.orEmpty())
        cityField()?.setText(address?.city.orEmpty())
        stateField()?.setText(address?.state.orEmpty())
        postalCodeField()?.setText(address?.postalCode.orEmpty())
        address?.countryCode?.let { countryCode = it }
    }

    fun addressData(): BillingAddress = BillingAddress(
        addressLine1Field()?.text?.toString(),
        addressLine2Field()?.text?.toString(),
        cityField()?.text?.toString(),
        stateField()?.text?.toString(),
        postalCodeField()?.text?.toString(),
        countryCode
    )

    fun billingAddress(): BillingAddress = addressData()
}
