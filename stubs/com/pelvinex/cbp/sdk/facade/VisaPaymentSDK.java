// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade;

import android.content.Context;
import android.os.Bundle;

import com.pelvinex.cbp.external.aam.ReplenishAckRequest;
import com.pelvinex.cbp.external.common.EnrollDeviceCerts;
import com.pelvinex.cbp.external.common.TokenInfo;
import com.pelvinex.cbp.external.enp.InitiateRepersoResponse;
import com.pelvinex.cbp.external.enp.ProvisionAckRequest;
import com.pelvinex.cbp.external.enp.ProvisionResponse;
import com.pelvinex.cbp.external.enp.RepersoTokenResponse;
import com.pelvinex.cbp.sdk.facade.data.ApduResponse;
import com.pelvinex.cbp.sdk.facade.data.CvmMode;
import com.pelvinex.cbp.sdk.facade.data.TokenData;
import com.pelvinex.cbp.sdk.facade.data.TokenKey;
import com.pelvinex.cbp.sdk.facade.data.TokenStatus;

import java.util.List;

public interface VisaPaymentSDK
{
    EnrollDeviceCerts getCerts(Context context);

    String getDeviceId(Context context);

    TokenKey storeProvisionedToken(Context context, ProvisionResponse provisionResponse, String vPanEnrollmentId);

    TokenKey getTokenKeyForProvisionedToken(Context context, String vProvisionedTokenId);

    ProvisionAckRequest constructProvisionAck(Context context, TokenKey tokenKey);

    boolean processReplenishmentResponse(Context context, TokenKey tokenKey, TokenInfo tokenInfo);

    Object constructReplenishRequest(Context context, TokenKey tokenKey);

    ReplenishAckRequest constructReplenishAcknowledgementRequest(Context context, TokenKey tokenKey);

    List<TokenKey> getListOfTokensForReplenishment(Context context);

    List<TokenKey> getListOfODATokensForReplenishment(Context context);

    boolean tokensExist(Context context);

    TokenKey getSelectedCard(Context context);

    void selectCard(Context context, TokenKey tokenKey);

    String getTokenStatus(Context context, TokenKey tokenKey);

    boolean updateTokenStatus(Context context, TokenKey tokenKey, TokenStatus tokenStatus);

    void deleteAllTokensLocally(Context context);

    TokenData getTokenData(Context context, TokenKey tokenKey);

    List<TokenData> getAllTokenData(Context context);

    boolean isTokenRepersoComplete(Context context);

    TokenRepersoStatus isTokenRepersoComplete(Context context, String panGuid);

    void processInitiateRepersoResponse(Context context, TokenKey tokenKey, InitiateRepersoResponse response);

    void processRepersoTokenResponse(Context context, TokenKey tokenKey, RepersoTokenResponse response);

    void setCvmVerified(Context context, boolean verified);

    boolean isCvmVerified(Context context);

    void setCvmVerificationMode(Context context, CvmMode cvmMode);

    ApduResponse processCommandApdu(Context context, byte[] commandApdu, Bundle extras, boolean isNfcTransaction);

    boolean processTransactionComplete(Context context, TokenKey tokenKey);

    boolean isSessionAvailable();

    boolean isOfflinePaymentSupported(Context context);

    void enableOfflinePayment(Context context);

    void disableOfflinePayment(Context context);
}
