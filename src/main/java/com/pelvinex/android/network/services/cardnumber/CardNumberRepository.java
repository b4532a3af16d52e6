package com.pelvinex.android.network.services.cardnumber;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.cvv.EncryptedCvv2;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface CardNumberRepository {
    /** The encrypted card number and CVV2 of the payment instrument [panId]. */
    LiveData<Resource<EncryptedCvv2>> loadCvv2(String panId);
}
