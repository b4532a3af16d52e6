/*
 * Gives Gson the EncryptedDataModel type at runtime so raw responses can be read as that model.
 */
package com.pelvinex.android.vdca.app.instruments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel

class ResultTypeToken : TypeToken<EncryptedDataModel>()
