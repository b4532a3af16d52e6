/*
 * Captures EncryptedDataModel as a Gson type for the encrypted response envelope.
 */
package com.pelvinex.android.vdca.app.provisioning7

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel

class JsonResponseTypeToken : TypeToken<EncryptedDataModel>()
