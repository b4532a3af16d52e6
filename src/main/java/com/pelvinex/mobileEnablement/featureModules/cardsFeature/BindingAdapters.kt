/*
 * Binding adapters for loadingStatus and inputFilter, each passing a bound value onto the view.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature

import android.text.InputFilter
import androidx.databinding.BindingAdapter
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField.CoreEditText
import com.pelvinex.mobileEnablement.ui.button.MepProgressButton

@BindingAdapter("loadingStatus")
fun setLoading(view: MepProgressButton, loading: Boolean) {
    view.setLoadingState(loading)
}

@BindingAdapter("inputFilter")
fun setInputFilter(view: CoreEditText, inputFilter: InputFilter?) {
    // Null leaves the current filters as they are; otherwise the whole array is replaced, dropping
    // any filter set before.
    if (inputFilter != null) {
        view.filters = arrayOf(inputFilter)
    }
}
