package com.pelvinex.android.vdca.app.pagecontent

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.errors5.ApiErrorMapper
import com.pelvinex.android.vdca.app.localization.LocaleUtils
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.nz.SignalLiveData
import com.pelvinex.android.vdca.app.stepup2.OtpFetcher
import com.pelvinex.android.vdca.app.stepup2.StepUpFetcher
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.ContactsListViewState
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpGenerationRequest
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpMethodsRequest
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpErrorType
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the card owner's verification contacts of a step-up request and sends a code to the chosen one.
 * A phone contact is only used after the user accepted the text message consent dialog.
 */
class CardVerificationViewModel(
    application: Application,
    private val verificationViewModel: VerificationViewModel
) : AndroidViewModel(application) {

    private var request: VSURequest? = null
    private var contacts: List<CardOwnerVerificationContact> = emptyList()
    private var pendingContact: CardOwnerVerificationContact? = null
    private var phoneOtpMessage: String = ""

    private val contactList = MutableLiveData<List<ContactsListViewState>>()
    private val contactInfos = MutableLiveData<List<ContactsListViewState>>()
    private val continueSignal = SignalLiveData<Unit?>()
    private val smsDialog = SignalLiveData<String>()
    private val smsLinkDialog = SignalLiveData<String>()
    private val progress = MutableLiveData<Boolean>()

    val contactsLiveData: LiveData<List<ContactsListViewState>> get() = contactList
    val contactInfosLiveData: LiveData<List<ContactsListViewState>> get() = contactInfos
    val continueEvent: LiveData<Unit?> get() = continueSignal
    val smsDialogMessage: LiveData<String> get() = smsDialog
    val smsLinkDialogMessage: LiveData<String> get() = smsLinkDialog
    val loading: LiveData<Boolean> get() = progress

    // After an error dialog was closed the method screen is shown again
    private val retryObserver = Observer<Unit> { continueSignal.signal() }

    init {
        verificationViewModel.retryEvent.observeForever(retryObserver)
    }

    override fun onCleared() {
        verificationViewModel.retryEvent.removeObserver(retryObserver)
        super.onCleared()
    }

    /** Takes the step-up request out of the fragment arguments and shares it with the code screen. */
    fun restoreFromBundle(arguments: Bundle?) {
        val bundle = arguments ?: return
        val restored = bundle.keySet().firstNotNullOfOrNull { bundle.get(it) as? VSURequest } ?: return
        request = restored
        verificationViewModel.request = restored
    }

    /** Asks the server for the contacts a code can be sent to, unless they were loaded before. */
    fun loadContacts(context: Context) {
        if (contacts.isNotEmpty()) {
            updatePhoneOtpMessage(context, true)
            return
        }
        val current = request ?: return
        progress.value = true
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                StepUpFetcher(InAppSession.getActiveRecord(), InAppSession.getHttpConfiguration())
                    .fetchStepUp(OtpMethodsRequest(current.referenceId, current.config))
            }
            progress.value = false
            when (response) {
                is ApiResponse.Success -> {
                    contacts = response.body.cardOwnerVerificationContacts
                    if (contacts.isEmpty()) {
                        showError(ApiErrorMapper.mapResponse(StepUpErrorType.OTPContactsFailed))
                    } else {
                        val states = buildStates(context)
                        contactList.value = states
                        updatePhoneOtpMessage(context, true)
                    }
                }
                is ApiResponse.Error -> showError(
                    ApiErrorMapper.mapResponse(
                        StepUpErrorType.OTPContactsFailed,
                        CallResult.Error(response.statusCode, response.requestType, null)
                    )
                )
                is ApiResponse.Failure -> showError(ApiErrorMapper.mapResponse(StepUpErrorType.NetworkFailure, response.result))
            }
        }
    }

    /** A phone contact asks for the text message consent first; other contacts get the code right away. */
    fun selectContact(contact: CardOwnerVerificationContact, context: Context) {
        if (!isPhone(contact)) {
            sendCode(contact, context)
            return
        }
        pendingContact = contact
        val message = VerificationMessageProvider(context, StringBuilder(contact.contactValue)).invoke()
        if (request?.tncInfo != null) {
            smsLinkDialog.setValue(message)
        } else {
            smsDialog.setValue(message)
        }
    }

    /** Sends the code to the phone contact whose consent dialog was accepted. */
    fun submitPendingContact(context: Context) {
        val contact = pendingContact ?: return
        pendingContact = null
        sendCode(contact, context)
    }

    /**
     * Rebuilds the text naming the phone numbers a code can go to, in the language of [context];
     * with [showContacts] the contact options are published again.
     */
    fun updatePhoneOtpMessage(context: Context, showContacts: Boolean) {
        val phones = StringBuilder()
        for (contact in contacts) {
            if (isPhone(contact)) {
                if (phones.isNotEmpty()) {
                    phones.append(", ")
                }
                phones.append(contact.contactValue)
            }
        }
        phoneOtpMessage = VerificationMessageProvider(context, phones).invoke()
        if (showContacts && contacts.isNotEmpty()) {
            contactInfos.value = buildStates(context)
        }
    }

    private fun buildStates(context: Context): List<ContactsListViewState> {
        return contacts.mapIndexed { index, contact ->
            val title = VerificationMessageProvider(context, StringBuilder(contact.contactValue)).formatMessage()
            ContactsListViewState(
                title,
                contact.contactValue,
                if (index == contacts.size - 1) View.GONE else View.VISIBLE,
                contact,
                if (isPhone(contact)) phoneOtpMessage.ifEmpty { title } else null
            )
        }
    }

    private fun sendCode(contact: CardOwnerVerificationContact, context: Context) {
        val current = request ?: return
        if (!contact.sendOTVCode) {
            verificationViewModel.contactEvent.setValue(contact)
            return
        }
        val locale = LocaleUtils.toTag(context.resources.configuration.locales[0])
        progress.value = true
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                OtpFetcher(InAppSession.getActiveRecord(), InAppSession.getHttpConfiguration())
                    .generateOtp(OtpGenerationRequest(current.sessionId, contact.contactId, locale, current.config))
            }
            progress.value = false
            when (response) {
                is ApiResponse.Success -> verificationViewModel.contactEvent.setValue(contact)
                is ApiResponse.Error -> showError(
                    ApiErrorMapper.mapResponse(
                        StepUpErrorType.ApiError,
                        CallResult.Error(response.statusCode, response.requestType, null)
                    )
                )
                is ApiResponse.Failure -> showError(ApiErrorMapper.mapResponse(StepUpErrorType.NetworkFailure, response.result))
            }
        }
    }

    private fun showError(error: StepUpError) {
        verificationViewModel.errorEvent.setValue(VerificationViewModel.VerificationState.VerificationError(
            ApiErrorMapper.toUiError(error.type, true),
            error
        ))
    }

    // Email contacts carry an address, every other contact is a phone number
    private fun isPhone(contact: CardOwnerVerificationContact): Boolean = !contact.contactValue.contains('@')
}
