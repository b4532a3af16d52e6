package com.pelvinex.android.network.services.pushpayments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.payment.AccountQuery;
import com.pelvinex.android.vdca.app.payment.AliasLookupState;
import com.pelvinex.android.vdca.app.payment.PayMerchantDetails;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;

import javax.inject.Inject;

/**
 * This implements the Push Payments Repository and has a reference to the Push Payments API class
 * and makes server calls by passing a generic call back that posts the result to LiveData
 */
public final class PushPaymentsRepositoryImpl implements PushPaymentsRepository {
    /**
     * Both fields are set only in the constructor.
     */
    private IPushPaymentsServicesAPI api;
    private AppConfig session;


    /**
     * The session is kept and read per request, so later changes to authorization, app id or user
     * id apply to new calls.
     */
    @Inject
    public PushPaymentsRepositoryImpl(IPushPaymentsServicesAPI pushPaymentsServicesAPI, AppConfig session) {
        super();
        this.api = pushPaymentsServicesAPI;
        this.session = session;
    }

    /**
     * @param aliasLookupRequest alias Look Up Request
     * @param panId              panID
     * @return return Live Data containing the <AliasLookupState>
     */
    @Override
    public LiveData<Resource<AliasLookupState>> sendMoney(BaseEncDataModel aliasLookupRequest, String panId) {
        // A fresh LiveData is made per call, so observers of an earlier call never see this
        // result. The request is enqueued before returning, and the LiveData starts empty until
        // LiveDataCallback posts the outcome.
        MutableLiveData<Resource<AliasLookupState>> data = new MutableLiveData<>();
        api.makeSendMoneyTransaction(session.getAccessToken(),
                aliasLookupRequest, session.getExternalAppId(), session.resolveAppId(), panId).enqueue(new LiveDataCallback<>(data));

        return data;
    }

    @Override
    public LiveData<Resource<AliasLookupState>> scanToPay(PayMerchantDetails merchantDetails, String panId) {
        MutableLiveData<Resource<AliasLookupState>> data = new MutableLiveData<>();
        // Same flow as sendMoney, but merchant details are posted to the scan-to-pay endpoint.
        api.makeScanToPayTransaction(session.getAccessToken(),
                merchantDetails, session.getExternalAppId(), session.resolveAppId(), panId).enqueue(
                new LiveDataCallback<>(data));

        return data;
    }

    /**
     * @param aliasLookupRequest alias Look Up Request
     * @return return Live Data containing the <BaseEncDataModel>
     */
    @Override
    public LiveData<Resource<BaseEncDataModel>> getRecipientDetails(AccountQuery aliasLookupRequest) {
        MutableLiveData<Resource<BaseEncDataModel>> data = new MutableLiveData<>();
        // The body comes after the ids here, matching this interface method's parameter order
        // rather than sendMoney's.
        api.getRecipientDetailsFromAlias(session.getAccessToken(), session.getExternalAppId(), session.resolveAppId(), aliasLookupRequest).enqueue(
                new LiveDataCallback<>(data));
        return data;
    }


    /**
     * @param panId panID
     * @return return Live Data containing the <BaseEncDataModel>
     */
    @Override
    public LiveData<Resource<BaseEncDataModel>> getTransactionHistory(String panId) {
        MutableLiveData<Resource<BaseEncDataModel>> data = new MutableLiveData<>();
        // There is no request body; panId picks the instrument whose history is fetched.
        api.getPushPaymentsTransactionHistory(session.getAccessToken(),
                session.getExternalAppId(), session.resolveAppId(), panId).enqueue(new LiveDataCallback<>(data));
        return data;
    }
}
