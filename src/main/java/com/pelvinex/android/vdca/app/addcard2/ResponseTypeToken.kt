/*
 * Gson type token that captures EncryptedDataModel for the request's response type.
 */
package com.pelvinex.android.vdca.app.addcard2

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel

class ResponseTypeToken : TypeToken<EncryptedDataModel>()
