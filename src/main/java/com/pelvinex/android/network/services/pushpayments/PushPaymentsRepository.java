/*
 * Contract for push payment operations that hides the HTTP details. Callers supply only the
 * payload and, where needed, a panId, and get back LiveData wrapping a Resource for the outcome.
 */
package com.pelvinex.android.network.services.pushpayments;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.payment.AccountQuery;
import com.pelvinex.android.vdca.app.payment.AliasLookupState;
import com.pelvinex.android.vdca.app.payment.PayMerchantDetails;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

public interface PushPaymentsRepository {
    LiveData<Resource<AliasLookupState>> sendMoney(BaseEncDataModel aliasLookupRequest, String panId);

    LiveData<Resource<AliasLookupState>> scanToPay(PayMerchantDetails merchantDetails, String panId);

    LiveData<Resource<BaseEncDataModel>> getRecipientDetails(AccountQuery aliasLookupRequest);

    LiveData<Resource<BaseEncDataModel>> getTransactionHistory(String panId);
}
