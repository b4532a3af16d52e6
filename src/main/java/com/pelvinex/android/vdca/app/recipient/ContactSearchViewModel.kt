package com.pelvinex.android.vdca.app.recipient

import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.model.CardItem
import com.pelvinex.android.vdca.app.model.ContactLoadingState
import com.pelvinex.android.vdca.app.paymentresult.SuccessfulPaymentDataModel
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.payment.AccountType
import com.pelvinex.android.vdca.app.payment.AliasDetails
import com.pelvinex.android.vdca.app.payment.PaymentMode
import com.pelvinex.android.vdca.app.wallet.CardRepository
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import javax.inject.Inject

/** Lists the phone's contacts, filters them by the typed query and sends money to the picked one. */
class ContactSearchViewModel @Inject constructor(
    cardRepository: CardRepository,
    resourceProvider: ResourceProvider
) : ContactBaseViewModel(cardRepository, resourceProvider) {

    private val loadingState = MutableLiveData<ContactLoadingState>()
    val loadingEvents: LiveData<ContactLoadingState> get() = loadingState

    val progressState: LiveData<Int> get() = screenState

    val pageLiveData: LiveData<SuccessfulPaymentDataModel> get() = paymentResult

    private val contacts = MutableLiveData<List<CardItem>>()
    val contactsResult: LiveData<List<CardItem>> get() = contacts

    private val searchResults = MutableLiveData<List<CardItem>>()
    val filteredContacts: LiveData<List<CardItem>> get() = searchResults

    private val addLoad = MutableLiveData<ContactLoadingState>()
    val addLoadEvent: LiveData<ContactLoadingState> get() = addLoad

    private val removeLoad = MutableLiveData<ContactLoadingState>()
    val removeLoadEvent: LiveData<ContactLoadingState> get() = removeLoad

    private val noContacts = MutableLiveData<ContactLoadingState>()
    val noContactsEvent: LiveData<ContactLoadingState> get() = noContacts

    private val dataSetChanged = MutableLiveData<ContactLoadingState>()
    val dataSetChangedEvent: LiveData<ContactLoadingState> get() = dataSetChanged

    private val query = MutableLiveData<String>()
    val queryLiveData: LiveData<String> get() = query

    private val showAll = MutableLiveData<Boolean>()
    val showAllFlag: LiveData<Boolean> get() = showAll

    private val confirmed = MutableLiveData<String>()
    val confirmedQuery: LiveData<String> get() = confirmed

    private var useSecondaryList = false

    fun reload() {
        addLoad.value = ContactLoadingState.ADD_INITIAL_CONTACT_LOAD
        showAll.value = true
    }

    fun setQuery(text: String) {
        query.value = text
    }

    fun setUseSecondaryList(secondary: Boolean) {
        val text = query.value
        useSecondaryList = secondary && !text.isNullOrEmpty()
        if (text.isNullOrEmpty()) {
            showAll.value = true
        } else {
            confirmed.value = text
        }
    }

    fun setCursor(cursor: Cursor?) {
        val items = ArrayList<CardItem>()
        if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
            val nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val photoColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)
            do {
                val number = if (numberColumn >= 0) cursor.getString(numberColumn) else null
                if (number.isNullOrEmpty()) continue
                val name = if (nameColumn >= 0) cursor.getString(nameColumn) else null
                val photo = if (photoColumn >= 0) cursor.getString(photoColumn) else null
                items.add(CardItem(name ?: number, number, photo?.let { Uri.parse(it) }))
            } while (cursor.moveToNext())
        }
        removeLoad.value = ContactLoadingState.REMOVE_INITIAL_CONTACT_LOAD
        if (useSecondaryList) {
            searchResults.value = items
        } else {
            contacts.value = items
        }
        noContacts.value = if (items.isEmpty()) ContactLoadingState.NO_CONTACTS else ContactLoadingState.CONTACTS_AVAILABLE
        dataSetChanged.value = ContactLoadingState.NOTIFY_DATA_SET_CHANGED
    }

    fun setDefaultCardIcon(icon: Drawable?) {
        showCardArt(icon)
    }

    fun addContact(phone: String, iconUri: Uri?, isContact: Boolean, placeholder: Drawable?) {
        loadingState.value = ContactLoadingState.LOADING_START
        submitAlias(phone, iconUri, isContact, placeholder)
    }

    override fun onTransferResponse(
        response: Resource<AliasDetails>?,
        mode: PaymentMode,
        accountType: AccountType,
        imageAsBase64: Drawable?
    ) {
        loadingState.value = ContactLoadingState.LOADING_STOP
        super.onTransferResponse(response, mode, accountType, imageAsBase64)
    }

    fun countContacts(items: List<*>?): Int = items?.size ?: 0
}
