package com.pelvinex.android.vdca.app.unloadfunds

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvinex.android.vdca.app.contact2.VisaUser
import com.pelvinex.android.vdca.app.contacts.ContactList
import com.pelvinex.android.vdca.app.logging3.CallResult

open class TransferViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    val logTag: String = javaClass.simpleName

    val tag: String
        get() = logTag

    fun loading(): MutableLiveData<Boolean> = loading

    fun loadingState(): MutableLiveData<Boolean> = loading

    fun isLoading(): MutableLiveData<Boolean> = loading

    fun logTag(): String = logTag

    fun tag(): String = logTag

    interface ActionEvent {
        fun onSuccess(user: VisaUser)
        fun onError(result: CallResult)
    }

    interface ActionListener {
        fun onVerifyMobile()
        fun onError(result: CallResult)
    }

    interface UpdateEvent {
        fun onSuccess()
        fun onError(result: CallResult)
    }

    interface SubmitEvent {
        fun onSuccess()
        fun onError(result: CallResult)
    }

    interface TrackEvent {
        fun onSuccess()
        fun onError(result: CallResult)
    }

    interface NotifyEvent {
        fun onPrepare()
        fun onItemSelected(result: CallResult)
    }

    interface NotifyEvent2 {
        fun onStarted()
        fun onError(result: CallResult)
    }

    interface AlertEvent {
        fun onPhoneNumberAdded(number: String)
        fun onAddPhoneFailed(result: CallResult)
    }

    interface DetailEvent {
        fun onSuccess(token: String)
        fun onFailure(result: CallResult)
    }

    interface DispatchEvent {
        fun onTextEntered(text: String)
        fun onError(result: CallResult)
    }

    interface FlowEvent {
        fun onSuccess(data: ContactList)
        fun onError(result: CallResult)
    }
}
