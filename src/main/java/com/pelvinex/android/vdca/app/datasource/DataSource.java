package com.pelvinex.android.vdca.app.datasource;

import com.pelvinex.android.network.services.addCard.AddCardRepository;
import com.pelvinex.android.network.services.additionalAuthorization.AdditionalAuthorizationRepository;
import com.pelvinex.android.network.services.aggregate.AggregateRepository;
import com.pelvinex.android.network.services.alerts.AlertRepository;
import com.pelvinex.android.network.services.authorizationCode.AuthorizationCodeRepository;
import com.pelvinex.android.network.services.balances.BalanceRepository;
import com.pelvinex.android.network.services.cardlessatm.CardlessAtmRepository;
import com.pelvinex.android.network.services.cardnumber.CardNumberRepository;
import com.pelvinex.android.network.services.cbp.CbpRepository;
import com.pelvinex.android.network.services.cbp.CbpTokenRepository;
import com.pelvinex.android.network.services.cbp.CbpWalletRepository;
import com.pelvinex.android.network.services.common.CommonRepository;
import com.pelvinex.android.network.services.customfeature.DynamicFeatureSource;
import com.pelvinex.android.network.services.di.IDigitalIssuanceService;
import com.pelvinex.android.network.services.directdepositinformation.DirectDepositInformationRepository;
import com.pelvinex.android.network.services.dms.DmsRepository;
import com.pelvinex.android.network.services.editCard.EditCardRepository;
import com.pelvinex.android.network.services.enroll.IEnrollService;
import com.pelvinex.android.network.services.eventLogging.EventLogger;
import com.pelvinex.android.network.services.getCard.GetCardRepository;
import com.pelvinex.android.network.services.oneTimePassword.OtpService;
import com.pelvinex.android.network.services.otvc.OtvcService;
import com.pelvinex.android.network.services.pinmanagement.PinManagementService;
import com.pelvinex.android.network.services.profile.ProfileService;
import com.pelvinex.android.network.services.login.LoginServiceBase;
import com.pelvinex.android.network.services.pushpayments.PushPaymentsRepository;
import com.pelvinex.android.network.services.receivemoney.ReceiveMoneyRepository;
import com.pelvinex.android.network.services.terms.TermsRepository2;
import com.pelvinex.android.network.services.userDetails.UserDetailsRepository2;
import com.pelvinex.android.network.services.vctc.TransactionControlRepository;
import com.pelvinex.android.network.services.vtns.TravelItineraryRepository;

/** The app's repositories and services, one getter each. */
public interface DataSource extends com.pelvinex.android.vdca.app.core.CoreService {
    AggregateRepository getAggregateRepository();

    CbpRepository getCbpRepository();

    CardlessAtmRepository getCardlessAtmRepository();

    IEnrollService getEnrollService();

    TravelItineraryRepository getTravelItineraryRepository();

    IDigitalIssuanceService getDigitalIssuanceService();

    DynamicFeatureSource getCustomFeatureService();

    AddCardRepository getAddCardRepository();

    GetCardRepository getGetCardRepository();

    AlertRepository getAlertRepository();

    CommonRepository getCommonRepository();

    TransactionControlRepository getTransactionControlRepository();

    BalanceRepository getBalanceRepository();

    OtvcService getOtvcInformationRepository();

    EditCardRepository getEditCardRepository();

    PushPaymentsRepository getPushPaymentsRepository();

    ReceiveMoneyRepository getReceiveMoneyRepository();

    CardNumberRepository getCardNumberRepository();

    DirectDepositInformationRepository getDirectDepositInformationRepository();

    CbpTokenRepository getCbpTokenRepository();

    CbpWalletRepository getCbpWalletRepository();

    OtpService getOneTimePasswordRepository();

    ProfileService getProfileService();

    LoginServiceBase getLoginService();

    DmsRepository getDmsRepository();

    PinManagementService getPinManagementService();

    UserDetailsRepository2 getUserDetailsRepository();

    AdditionalAuthorizationRepository getAdditionalAuthorizationRepository();

    AuthorizationCodeRepository getAuthorizationCodeRepository();

    TermsRepository2 getTermsRepository();

    EventLogger getEventLogger();
}
