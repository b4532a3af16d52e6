/*
 * Holds the mobile-number screen's observable state: setMobileNumberError switches uiState between
 * the error and entry states, and validateMobileNumber runs ValidationHelper, publishing a
 * non-null result as a navigation event.
 */
package com.pelvinex.android.vdca.app.recipient

import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.rules.ValidationHelper
import com.pelvinex.android.vdca.app.state.ScreenState as UiState
import com.pelvinex.android.vdca.app.validation.CardDetail2
import com.pelvinex.android.vdca.app.validation.SessionData
import com.pelvinex.android.vdca.app.validation.Validator
import javax.inject.Inject

class MobileNumberViewModel @Inject constructor() {
    val uiState = MutableLiveData<UiState>()
    val navigationEvent = MutableLiveData<Validator<*>>()
    val mobileNumber = MutableLiveData<String>()

    fun setMobileNumberError(isMobileNumberError: Boolean) {
        uiState.value =
            if (isMobileNumberError) UiState.UI_MOBILE_NUMBER_ERROR
            else UiState.UI_MOBILE_NUMBER_ENTRY
    }

    /**
     * Each call updates only one stream: navigationEvent when validation returns a result, or
     * mobileNumber with the input when it returns null.
     */
    fun validateMobileNumber(number: String, cards: List<CardDetail2>, sessionData: SessionData) {
        val mobileNumberValidator = ValidationHelper.validate(number, cards, sessionData)

        if (mobileNumberValidator != null) {
            navigationEvent.value = mobileNumberValidator
        } else {
            mobileNumber.value = number
        }
    }

}
