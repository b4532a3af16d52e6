package com.pelvinex.android.network.services.di;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.model5.QuestionList;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.wallet3.WalletCardDetails;

import okhttp3.RequestBody;

public interface IDigitalIssuanceService {

    LiveData<Resource<QuestionList>> validateNewUserActivationCode(String activationCode, String countryCode);

    LiveData<Resource<QuestionList>> validateExistingUserActivationCode(String activationCode, String countryCode);

    LiveData<Resource<WalletCardDetails>> addDICardForAuthenticatedUser(RequestBody data, String accessToken);
}
