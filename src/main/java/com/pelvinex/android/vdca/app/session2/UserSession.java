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

}
