/*
 * The contract for loading a card's decrypted CVV2 details by id as observable LiveData.
 */
package com.pelvinex.android.vdca.app.carddetails

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.cvv.UnencryptedCvv2
import com.pelvinex.android.vdca.app.resource.Resource

interface CardDetailsSource {
    fun loadCardDetails(id: String): LiveData<Resource<UnencryptedCvv2>>
}
