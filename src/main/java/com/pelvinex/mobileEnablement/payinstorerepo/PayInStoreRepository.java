package com.pelvinex.mobileEnablement.payinstorerepo;

import com.pelvinex.cbp.sdk.facade.data.TokenData;
import com.pelvinex.cbp.sdk.facade.data.TokenKey;
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionData;
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOption;
import com.pelvinex.payinstoreservice.model.CardDetail;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the in-store payment state and card storage, mostly keyed by card id.
 */
public interface PayInStoreRepository {

    boolean isNetworkAvailable();

    boolean isDeviceSupported();

    boolean isFirstTime();

    void setEducationDone(boolean done);

    boolean isEligible();

    /**
     * Takes a token reference rather than a card id; getTokenReference maps one to the other.
     */
    boolean isTokenValid(String tokenReference);

    boolean isCardEligible(String tokenReference);

    void saveCardIds(List<String> cardIds);

    boolean hasCard(String cardId);

    boolean isCardActive(String cardId);

    boolean isCardExpired(String cardId);

    void deleteCard(String cardId);

    boolean isAlwaysOnEnabled();

    boolean isSecure();

    void setAlwaysOnEnabled(boolean enabled);

    boolean isSuccessShown();

    void setConfirmationShown(boolean shown);
    void setDefaultCardId(String cardId);
    void setStepUpAttempts(int count);
    int getPendingCount();

    void saveTimestamp(String cardId, long timestamp);

    void clearSession();

    long getTimestamp(String cardId);

    List<CardDetail> getCards();

    String getSelectedCardId();

    /**
     * Maps a card id to the token reference that isTokenValid and isCardEligible expect.
     */
    String getTokenReference(String cardId);

    TokenData getTokenData(String cardId);

    void reset();

    ProvisionData getProvisionData(String cardId);

    StepUpOption getStepUpOption();

    int getRetryCount();
    String getLastError();

    void setStepUpOption(StepUpOption option);

    void setLastError(String option);

    public void setDeviceId(String deviceId);

    public String getDeviceId();

    /**
     * The concrete HashMap return type ties callers to that implementation.
     */
    HashMap<String, com.pelvinex.payinstoreservice.model.CardDetail> getCardDetailsMap();

    String getUserId();

    void setUserId(String userId);

    TokenKey getTokenKey();

    /** Whether a payment token was issued for the card. */
    boolean isCardProvisioned(String panGuid);

    /** Whether the card's token is active, i.e. the cardholder passed the verification. */
    boolean isIdentityVerified(String panGuid);

    boolean selectCard(String vProvisionedTokenId);

    /** Number of cards that have a payment token. */
    int getCardCount();

    void setDefaultCard(String panGuid);

    /** The card's provisioned token id, or "" when it has none. */
    String getPanId(String panGuid);

    boolean isPayInStoreEnabled(String panGuid);

    /** Whether provisioning of the card was held back (no token may be requested for it). */
    boolean isPanGated(String panGuid);

    void setSelectedCard(String panGuid);

    HashMap<String, CardDetail> getCardMap();

    void setCodeExpiry(String tokenId, long expiresAt);

    long getCodeExpiry(String tokenId);

    void markCodeVerified(String tokenId);

    /** When the code sent for the verification expires, or -1 when none was sent. */
    long getVerifyExpiry(String verificationId);

    String getTokenIdForCard(String cardId);

    void setPaymentInProgress(boolean inProgress);

    boolean isPaymentInProgress();

    int getSelectedIndex();

    void setSelectedIndex(int index);

    String getSavedTokenId();

    /** Token the payment SDK has selected for the next tap. */
    String getCurrentTokenId();

    void setLastTokenId(String tokenId);

    String getLastTokenId();

    void markCardSelected(String tokenId);

    /** Token of the default (always-on) card. */
    String getDefaultTokenId();
}
