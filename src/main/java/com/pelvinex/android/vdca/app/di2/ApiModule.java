package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.addCard.IAddCardServiceAPI;
import com.pelvinex.android.network.services.additionalAuthorization.IAdditionalAuthorizationServicesAPI;
import com.pelvinex.android.network.services.aggregate.IAggregateServiceAPI;
import com.pelvinex.android.network.services.alerts.IAlertServiceAPI;
import com.pelvinex.android.network.services.authorizationCode.IAuthorizationCodeServicesAPI;
import com.pelvinex.android.network.services.balances.IBalancesServiceAPI;
import com.pelvinex.android.network.services.cardlessatm.ICardlessAtmServiceAPI;
import com.pelvinex.android.network.services.cardnumber.ICardNumberServiceAPI;
import com.pelvinex.android.network.services.cbp.ICardProvisioningAPI;
import com.pelvinex.android.network.services.cbp.IPaymentTokenServicesAPI;
import com.pelvinex.android.network.services.cbp.IStepUpServicesAPI;
import com.pelvinex.android.network.services.common.ICommonServiceAPI;
import com.pelvinex.android.network.services.customfeature.ICustomFeatureServiceAPI;
import com.pelvinex.android.network.services.ddt.IDdtServiceAPI;
import com.pelvinex.android.network.services.di.IDigitalIssuanceServiceAPI;
import com.pelvinex.android.network.services.directdepositinformation.IDirectDepositInformationServiceAPI;
import com.pelvinex.android.network.services.dms.IDMSServiceAPI;
import com.pelvinex.android.network.services.editCard.IEditCardServiceAPI;
import com.pelvinex.android.network.services.enroll.IEnrollServicesAPI;
import com.pelvinex.android.network.services.eventLogging.IEventLoggingAPI;
import com.pelvinex.android.network.services.getCard.IGetCardServiceAPI;
import com.pelvinex.android.network.services.logging.ILoggingServiceAPI;
import com.pelvinex.android.network.services.login.ILoginServicesAPI;
import com.pelvinex.android.network.services.login.ISimLoginServicesAPI;
import com.pelvinex.android.network.services.oneTimePassword.IOtpServicesAPI;
import com.pelvinex.android.network.services.otvc.IOtvcServicesAPI;
import com.pelvinex.android.network.services.pinmanagement.IPinManagementServicesAPI;
import com.pelvinex.android.network.services.prelogin.IPreLoginServiceAPI;
import com.pelvinex.android.network.services.profile.IProfileServiceAPI;
import com.pelvinex.android.network.services.pushProvisioning.IPushProvisioningAPI;
import com.pelvinex.android.network.services.pushpayments.IPushPaymentsServicesAPI;
import com.pelvinex.android.network.services.receivemoney.IReceiveMoneyServiceAPI;
import com.pelvinex.android.network.services.sim.ISimServiceAPI;
import com.pelvinex.android.network.services.terms.ITermsServicesAPI;
import com.pelvinex.android.network.services.userDetails.IUserDetailsServicesAPI;
import com.pelvinex.android.network.services.vctc.IVctcServiceAPI;
import com.pelvinex.android.network.services.vtns.ITravelServicesAPI;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

/** Creates the Retrofit service interfaces of the app's APIs. */
@Module
public class ApiModule {
    @Provides
    public IAddCardServiceAPI provideAddCardService(Retrofit.Builder builder) {
        return builder.build().create(IAddCardServiceAPI.class);
    }

    @Provides
    public IAdditionalAuthorizationServicesAPI provideAdditionalAuthorizationServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IAdditionalAuthorizationServicesAPI.class);
    }

    @Provides
    public IAggregateServiceAPI provideAggregateServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IAggregateServiceAPI.class);
    }

    @Provides
    public IAlertServiceAPI provideAlertServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IAlertServiceAPI.class);
    }

    @Provides
    public IAuthorizationCodeServicesAPI provideAuthorizationCodeServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IAuthorizationCodeServicesAPI.class);
    }

    @Provides
    public IBalancesServiceAPI provideBalancesServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IBalancesServiceAPI.class);
    }

    @Provides
    public ICardNumberServiceAPI provideCardNumberServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(ICardNumberServiceAPI.class);
    }

    @Provides
    public ICardProvisioningAPI provideCardProvisioningAPI(Retrofit.Builder builder) {
        return builder.build().create(ICardProvisioningAPI.class);
    }

    @Provides
    public ICardlessAtmServiceAPI provideCardlessAtmServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(ICardlessAtmServiceAPI.class);
    }

    @Provides
    public ICommonServiceAPI provideCommonServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(ICommonServiceAPI.class);
    }

    @Provides
    public ICustomFeatureServiceAPI provideCustomFeatureServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(ICustomFeatureServiceAPI.class);
    }

    @Provides
    public IDMSServiceAPI provideDMSServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IDMSServiceAPI.class);
    }

    @Provides
    public IDdtServiceAPI provideDdtServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IDdtServiceAPI.class);
    }

    @Provides
    public IDigitalIssuanceServiceAPI provideDigitalIssuanceServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IDigitalIssuanceServiceAPI.class);
    }

    @Provides
    public IDirectDepositInformationServiceAPI provideDirectDepositInformationServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IDirectDepositInformationServiceAPI.class);
    }

    @Provides
    public IEditCardServiceAPI provideEditCardServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IEditCardServiceAPI.class);
    }

    @Provides
    public IEnrollServicesAPI provideEnrollServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IEnrollServicesAPI.class);
    }

    @Provides
    public IEventLoggingAPI provideEventLoggingAPI(Retrofit.Builder builder) {
        return builder.build().create(IEventLoggingAPI.class);
    }

    @Provides
    public IGetCardServiceAPI provideGetCardServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IGetCardServiceAPI.class);
    }

    @Provides
    public ILoggingServiceAPI provideLoggingServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(ILoggingServiceAPI.class);
    }

    @Provides
    public ILoginServicesAPI provideLoginServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(ILoginServicesAPI.class);
    }

    @Provides
    public IOtpServicesAPI provideOtpServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IOtpServicesAPI.class);
    }

    @Provides
    public IOtvcServicesAPI provideOtvcServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IOtvcServicesAPI.class);
    }

    @Provides
    public IPaymentTokenServicesAPI providePaymentTokenServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IPaymentTokenServicesAPI.class);
    }

    @Provides
    public IPinManagementServicesAPI providePinManagementServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IPinManagementServicesAPI.class);
    }

    @Provides
    public IPreLoginServiceAPI providePreLoginServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IPreLoginServiceAPI.class);
    }

    @Provides
    public IProfileServiceAPI provideProfileServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IProfileServiceAPI.class);
    }

    @Provides
    public IPushPaymentsServicesAPI providePushPaymentsServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IPushPaymentsServicesAPI.class);
    }

    @Provides
    public IPushProvisioningAPI providePushProvisioningAPI(Retrofit.Builder builder) {
        return builder.build().create(IPushProvisioningAPI.class);
    }

    @Provides
    public IReceiveMoneyServiceAPI provideReceiveMoneyServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IReceiveMoneyServiceAPI.class);
    }

    @Provides
    public ISimLoginServicesAPI provideSimLoginServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(ISimLoginServicesAPI.class);
    }

    @Provides
    public ISimServiceAPI provideSimServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(ISimServiceAPI.class);
    }

    @Provides
    public IStepUpServicesAPI provideStepUpServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IStepUpServicesAPI.class);
    }

    @Provides
    public ITermsServicesAPI provideTermsServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(ITermsServicesAPI.class);
    }

    @Provides
    public ITravelServicesAPI provideTravelServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(ITravelServicesAPI.class);
    }

    @Provides
    public IUserDetailsServicesAPI provideUserDetailsServicesAPI(Retrofit.Builder builder) {
        return builder.build().create(IUserDetailsServicesAPI.class);
    }

    @Provides
    public IVctcServiceAPI provideVctcServiceAPI(Retrofit.Builder builder) {
        return builder.build().create(IVctcServiceAPI.class);
    }
}
