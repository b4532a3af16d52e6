package com.pelvinex.android.vdca.app.model

enum class ContactLoadingState {
    LOADING_START,
    LOADING_STOP,
    NO_CONTACTS,
    CONTACTS_AVAILABLE,
    ADD_INITIAL_CONTACT_LOAD,
    REMOVE_INITIAL_CONTACT_LOAD,
    NOTIFY_DATA_SET_CHANGED
}
