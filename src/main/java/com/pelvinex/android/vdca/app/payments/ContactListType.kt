/*
 * Subclassing TypeToken keeps EncryptedDataModel available as a runtime Type when parsing raw
 * responses.
 */
package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel

class ContactListType : TypeToken<EncryptedDataModel>()
