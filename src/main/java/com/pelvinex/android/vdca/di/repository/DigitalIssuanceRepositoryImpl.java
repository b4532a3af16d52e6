package com.pelvinex.android.vdca.di.repository;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.network.services.di.IDigitalIssuanceService;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.model5.QuestionList;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vdca.app.wallet3.WalletCardDetails;

import javax.inject.Inject;

import okhttp3.RequestBody;

/** Digital issuance calls: activation code checks and adding an issued card. */
public class DigitalIssuanceRepositoryImpl implements IDigitalIssuanceRepository {

    private final DataSource source;
    private final AppConfig appConfig;

    @Inject
    public UserSessionManager dataSource;

    @Inject
    public DigitalIssuanceRepositoryImpl(DataSource source, AppConfig appConfig) {
        this.source = source;
        this.appConfig = appConfig;
    }

    private IDigitalIssuanceService service() {
        return source.getDigitalIssuanceService();
    }

    public LiveData<Resource<QuestionList>> validateNewUserActivationCode(String activationCode, String countryCode) {
        return service().validateNewUserActivationCode(activationCode, countryCode);
    }

    public LiveData<Resource<QuestionList>> validateExistingUserActivationCode(String activationCode, String countryCode) {
        return service().validateExistingUserActivationCode(activationCode, countryCode);
    }

    @Override
    public LiveData<Resource<WalletCardDetails>> addDICardForAuthenticatedUser(RequestBody data, String accessToken) {
        return service().addDICardForAuthenticatedUser(data, accessToken);
    }
}
