package com.pelvinex.android.vdca.app.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.common.rest.model.common.VdcAuthTokenResponseData;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.PaymentInstrumentRegistry;
import com.pelvinex.android.vdca.app.session2.UserSession;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.FlowTracker;
import com.pelvinex.android.vdca.tokenService.TokenLifecycleService;
import com.pelvinex.android.vmcp.VMCPApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Holds the signed-in user's tokens and session state on top of the app-wide {@link UserSession}.
 */
public class UserSessionManager {

    private final AppConfig appConfig;
    private final DataSource dataSource;
    private final OauthDetails oauthDetails = new OauthDetails();
    private final TokenStore tokenStore = new TokenStore();
    private final TokenStorage tokenStorage = new TokenStorage();
    private final Profile profile = new Profile();
    private final UserInfo userInfo = new UserInfo();
    private final UserDetails userDetails = new UserDetails();
    private final MutableLiveData<String> errorEvent = new MutableLiveData<>();
    private AuthTokenResponse authToken;
    private long tokenExpiresAt;
    private String tokenTag;
    private long lastRefresh;
    private boolean pending;
    private boolean sessionActive;
    private boolean issuerPhoneEnabled;
    private boolean alertsEnabled;
    private String email;

    @Inject
    public UserSessionManager(AppConfig appConfig, DataSource dataSource) {
        this.appConfig = appConfig;
        this.dataSource = dataSource;
    }

    private UserSession session() {
        return AppContainer.getInstance().getSession();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(session().getAccessToken());
    }

    public boolean hasActiveSession() {
        return isLoggedIn() && System.currentTimeMillis() < tokenExpiresAt;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    public void setSessionActive(boolean active) {
        this.sessionActive = active;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public SessionInfo getSessionInfo() {
        Long userId = session().getUserId();
        return new SessionInfo(session().getAccessToken(), userId == null ? null : userId.toString());
    }

    public OauthDetails getOauthDetails() {
        return oauthDetails;
    }

    public void storeOauthDetails(AuthTokenResponse response) {
        oauthDetails.update(response);
    }

    public void storeAuthTokens(AuthTokenResponse response) {
        setAuthToken(response);
    }

    public void setAuthToken(AuthTokenResponse response) {
        authToken = response;
        oauthDetails.update(response);
        session().setAccessTokenValue(response.getAccessToken());
        session().setRefreshToken(response.getRefreshToken());
    }

    public void saveAuthToken(AuthTokenResponse response) {
        setAuthToken(response);
    }

    public boolean isAuthTokenStored(AuthTokenResponse response) {
        return authToken == response && TextUtils.equals(session().getAccessToken(), response.getAccessToken());
    }

    public AuthTokenResponse loadAuthToken() {
        return authToken;
    }

    public void setAccessToken(String accessToken) {
        session().setAccessTokenValue(accessToken);
    }

    public String sessionToken() {
        return session().getAccessToken();
    }

    public void onTokenEvent(long expiresIn, String tag) {
        tokenExpiresAt = System.currentTimeMillis() + expiresIn * 1000L;
        tokenTag = tag;
        sessionActive = true;
        Context context = VMCPApplication.getAppContext();
        context.startService(TokenLifecycleService.createIntent(context, expiresIn / 60, tag));
    }

    public void stopTokenService() {
        tokenExpiresAt = 0L;
        tokenTag = null;
        sessionActive = false;
        Context context = VMCPApplication.getAppContext();
        context.stopService(new Intent(context, TokenLifecycleService.class));
    }

    public void refreshSession() {
        lastRefresh = System.currentTimeMillis();
        sessionActive = isLoggedIn();
    }

    public String getDeviceId() {
        return session().getDeviceId();
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
        session().setEmail(email);
    }

    public String getPhoneNumber() {
        return session().getPhoneNumber();
    }

    public boolean canUseBiometrics() {
        return session().isBiometricsEnabled();
    }

    public boolean isBiometricConfirmationRequired() {
        return canUseBiometrics() && session().isLocked();
    }

    public boolean isIssuerPhoneEnabled() {
        return issuerPhoneEnabled;
    }

    public void setIssuerPhoneEnabled(boolean enabled) {
        this.issuerPhoneEnabled = enabled;
    }

    public boolean isAlertsEnabled() {
        return alertsEnabled;
    }

    public void setAlertsEnabled(boolean enabled) {
        this.alertsEnabled = enabled;
    }

    public PaymentInstrumentRegistry getInstrumentRepository() {
        return AppContainer.getInstance().getCardRepository();
    }

    public PaymentInstrumentRegistry getInstrumentRegistry() {
        return getInstrumentRepository();
    }

    public com.pelvinex.android.vdca.app.contact2.VisaUser getCurrentUser() {
        return getInstrumentRepository().getProfile();
    }

    public FlowTracker flowTracker() {
        return FlowTracker.getInstance();
    }

    public TokenStore getUserTokenStore() {
        return tokenStore;
    }

    public TokenStore getTokenStore() {
        return tokenStore;
    }

    public TokenStorage getTokenStorage() {
        return tokenStorage;
    }

    public void showError(String errorCode) {
        errorEvent.setValue(errorCode);
    }

    public MutableLiveData<String> getErrorEvent() {
        return errorEvent;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserSession.Profile getAccountDetails() {
        return session().getProfile();
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public static class UserInfo {
        private final Map<String, String> tokenStatus = new HashMap<>();

        public void saveTokenStatus(String accountContext, String walletContext) {
            tokenStatus.put(accountContext, walletContext);
        }

        public void clearTokenStatus(String accountContext) {
            tokenStatus.remove(accountContext);
        }

        public String getTokenStatus(String accountContext) {
            return tokenStatus.get(accountContext);
        }
    }

    public static class UserDetails {
        public boolean hasLocatorServices() {
            List<?> locationTypes = AppContainer.getInstance().getFeatureFlags().getLocationTypes();
            return locationTypes != null && !locationTypes.isEmpty();
        }
    }

    public Profile getProfile() {
        return profile;
    }

    public class Profile {
        private String deviceProfile;

        public boolean isLoggedIn() {
            return UserSessionManager.this.isLoggedIn();
        }

        public boolean isAuthenticated() {
            return hasActiveSession();
        }

        public String getDeviceProfile() {
            return deviceProfile;
        }

        public void setDeviceProfile(String deviceProfile) {
            this.deviceProfile = deviceProfile;
        }
    }

    public class TokenStore {
        public void saveToken(AuthTokenResponse response) {
            setAuthToken(response);
        }
    }

    public static class TokenStorage {
        private final RenewalInfo renewalInfo = new RenewalInfo();

        public RenewalInfo getRenewalInfo() {
            return renewalInfo;
        }
    }

    public static class RenewalInfo {
        private long accessTokenTime;

        public long getAccessTokenTime() {
            return accessTokenTime;
        }

        public void setAccessTokenTime(long accessTokenTime) {
            this.accessTokenTime = accessTokenTime;
        }
    }

    public static class OauthDetails {
        private String userGuid;
        private VdcAuthTokenResponseData data;
        private FlowName flowName;

        void update(AuthTokenResponse response) {
            if (response.hasUserId()) {
                userGuid = response.resolveUserId();
            }
            data = response.data;
        }

        public void refresh(FlowName flowName) {
            this.flowName = flowName;
            userGuid = null;
            data = null;
        }

        public String getUserGuid() {
            return userGuid;
        }

        public void setUserGuid(String userGuid) {
            this.userGuid = userGuid;
        }

        public VdcAuthTokenResponseData getData() {
            return data;
        }

        public FlowName getFlowName() {
            return flowName;
        }
    }
}
