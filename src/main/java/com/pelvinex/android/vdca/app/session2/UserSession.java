package com.pelvinex.android.vdca.app.session2;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.vdca.app.logging.AccountInfo;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.model.ProfileState;

import java.io.Serializable;
import java.util.Locale;

/**
 * Serializable, so implementations must keep every non-transient field serializable, or writing
 * the session out throws NotSerializableException.
 */
public interface UserSession extends Serializable {

    void setEmail(String email);

    boolean isUnrestricted();

    void setRemindLater(boolean remindLater);

    void setAccessTokenValue(String value);

    String getAccessToken();

    String getRefreshToken();

    void setRefreshToken(String token);

    String getDeviceId();

    void setDeviceId(String id);

    void setBiometricsEnabled(boolean biometricsEnabled);

    boolean isBiometricsEnabled();

    /**
     * Boxed Long, so it can be null; unboxing it without a check throws NullPointerException.
     */
    Long getUserId();

    void setUserId(Long userId);

    boolean isAutoLogin();

    void setAutoLogin(boolean autoLogin);

    boolean isAnalyticsOptIn();

    void setAnalyticsOptIn(boolean hasOptIn);

    boolean isSecured();

    void setLanguageSetAtLanding(boolean languageSetAtLanding);

    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);

    void setTouchIdEnabled(boolean touchIdEnabled);

    String getSessionId();

    void setTermsAccepted(boolean termsAccepted);

    boolean isPinSet();

    void setPinSet(boolean pinSet);

    void setLocale(Locale locale);

    Locale getLocale();

    boolean isLocked();

    boolean isDarkMode();

    void setDarkMode(boolean darkMode);

    boolean isOffline();

    void setFirstLaunch(boolean firstLaunch);

    boolean isFirstRun();

    void setPreferences(ScreenName preferences);

    ScreenName getPreferences();

    AccountInfo getAccount();

    void setAccount(AccountInfo account);

    boolean isNetworkAvailable();

    void setAppConfig(FlowName config);

    FlowName getAppConfig();

    String getDisplayName();

    void setDisplayName(String displayName);

    AuthTokenResponse getSelectedCard();

    void setSelectedCard(AuthTokenResponse selectedCard);

    boolean isDebugMode();

    String getAppVersion();

    void setEmailVerified(boolean emailVerified);

    void setUsername(String username);

    void setUserProfile(ProfileState userProfile);

    ProfileState getUserProfile();

    String getApplicationId();

    boolean isActive();

    String getCorrelationId();

    /** The flow the user is in, kept as the session's app configuration. */
    default FlowName getCurrentFlow() {
        return getAppConfig();
    }

    default void setCurrentFlow(FlowName flow) {
        setAppConfig(flow);
    }

    default void setFlowName(FlowName flow) {
        setAppConfig(flow);
    }

    default void setFlow(FlowName flow) {
        setAppConfig(flow);
    }

    com.pelvinex.android.vdca.app.constants.SessionState getSessionState();

    void setSessionState(com.pelvinex.android.vdca.app.constants.SessionState sessionState);

    /** When the returning user last visited, in epoch milliseconds; null while not known. */
    Long getLastVisitedTime();

    void setLastVisitedTime(Long lastVisitedTime);

    /** The device's push (Firebase) token, as stored when the app registered it; "" before that. */
    default String getPushToken() {
        return SecurePrefs.getUserName();
    }

    default void setState(com.pelvinex.android.vdca.app.constants.SessionState sessionState) {
        setSessionState(sessionState);
    }

    /** Marks the session as one that starts right after the user enrolled on this device. */
    default void setAfterEnrollmentFlag(boolean afterEnrollment) {
        if (afterEnrollment) {
            setSessionState(com.pelvinex.android.vdca.app.constants.SessionState.NEW);
        }
    }

    default boolean hasSessionState() {
        return getSessionState() != null;
    }

    String getDeviceProfile();

    void setDeviceProfile(String deviceProfile);

    default boolean isMvisaEnabled() {
        return com.pelvinex.android.vdca.app.logging.EnvConfig.isMvisaEnabled;
    }

    /** Counts the start of a feature as user activity for the session timeout. */
    default void refresh() {
        SessionTimer.getInstance().sync();
    }

    /** Records the screen now shown, for crash reports. */
    default void setScreenName(String screenName) {
        AppContainer.getInstance().getAppSettings().setScreenName(screenName);
    }

    default boolean isEnrolled() {
        return getUserId() != null;
    }

    /** Marks a tap-to-pay payment as started (or ended), as the pay-in-store repository keeps it. */
    default void setPaymentInProgress(boolean inProgress) {
        com.pelvinex.android.vdca.app.payinstore.SdkHolder.getSdk().setPaymentInProgress(inProgress);
    }

    /** Set when the user closes the pay-in-store set-up prompt, so it is offered again later. */
    default void setFlagSetting(boolean remindLater) {
        setRemindLater(remindLater);
    }

    /** The signed-in user's account and profile ids; while nobody is signed in the account id is empty (callers hold it as non-null) and the profile id null. */
    final class Profile {
        private final String accountId;
        private final String profileId;

        public Profile(String accountId, String profileId) {
            this.accountId = accountId;
            this.profileId = profileId;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getProfileId() {
            return profileId;
        }
    }

    default Profile getProfile() {
        Long userId = getUserId();
        return new Profile(userId == null ? "" : String.valueOf(userId), getUserGuid());
    }

    default String getTenancyHint() {
        AuthTokenResponse card = getSelectedCard();
        return card == null ? null : card.getTenancyHint().getValue();
    }

    /** Ends the tracking of [flow] when it is the current flow. */
    default void removeObserver(FlowName flow) {
        if (flow != null && flow == getAppConfig()) {
            setAppConfig(null);
        }
    }

    default void setLandingWithoutEvent(boolean landingWithoutEvent) {
        AppContainer.getInstance().setLandingWithoutEvent(landingWithoutEvent);
    }

    default String loginStatus() {
        com.pelvinex.android.vdca.app.constants.SessionState state = getSessionState();
        return state == null ? null : state.name();
    }

    default String getUserGuid() {
        AuthTokenResponse card = getSelectedCard();
        return card == null ? null : card.getUserGuid();
    }

}
