package com.pelvinex.android.network.services.vctc;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonElement;
import com.pelvinex.android.common.rest.model.addcard.CardStatus2;
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails;
import com.pelvinex.android.vdca.app.resource.Resource;

/**
 * Card transaction control and status operations keyed by panId alone. The implementation supplies
 * the token and the app and user path ids. Each call returns its own LiveData.
 */
public interface TransactionControlRepository {

    /**
     * Get granular card transaction controls for a provided PAN
     *
     * @param panId panId for which the transaction controls are to be fetched
     * @return LiveData<Resource<TransactionControlDetails>>
     */
    LiveData<Resource<TransactionControlDetails>> getTransactionControls(String panId);

    /**
     * Update the card transaction controls for a provided PAN
     *
     * @param panId                    panId for which the transaction controls are to be updated
     * @param transactionControlDetails instance of {@link TransactionControlDetails}
     * @return LiveData<Resource<TransactionControlDetails>>
     */
    LiveData<Resource<TransactionControlDetails>> updateTransactionControls(String panId,
                                                                            TransactionControlDetails transactionControlDetails);

    /**
     * Changes the card status of panId. The result is raw JSON rather than a model.
     */
    LiveData<Resource<JsonElement>> updateCardStatus(String panId,
                                                                            CardStatus2 cardStatus2);

}
