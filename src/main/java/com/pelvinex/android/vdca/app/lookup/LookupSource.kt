package com.pelvinex.android.vdca.app.lookup

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.directdeposit.DirectDepositInformation

/**
 * Looks up direct deposit information by [key].
 */
interface LookupSource {

    fun lookup(key: String): LiveData<Resource<DirectDepositInformation>>

}
