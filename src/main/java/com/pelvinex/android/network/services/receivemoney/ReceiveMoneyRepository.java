/*
 * Contract for managing the alias of a payment instrument identified by panId, with each operation
 * returning LiveData wrapped around a Resource.
 */
package com.pelvinex.android.network.services.receivemoney;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.payment.AliasRequest;
import com.pelvinex.android.vdca.app.payment.AliasResponse2;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface ReceiveMoneyRepository {
    LiveData<Resource<AliasResponse2>> resolveAlias(String panId);

    LiveData<Resource<Void>> createAlias(AliasRequest aliasRequest, String panId);

    LiveData<Resource<Void>> deleteAlias(String panId);
}
