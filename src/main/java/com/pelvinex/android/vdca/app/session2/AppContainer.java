/*
 * Process-wide holder of app state, built eagerly once and reached through instance or
 * getInstance(). It owns the launch configuration, the user session, the payment-instrument
 * registry, a user-id store, a custom-feature map and a few flags. Several getters are aliases:
 * the three config getters, the three session getters and the four registry getters each return
 * one shared reference. reset() swaps in a new session and registry, but the config, flags and
 * custom features stay. Only getLocalStore is synchronized.
 */
package com.pelvinex.android.vdca.app.session2;

import com.pelvinex.android.common.rest.model.customfeatures.CustomFeatureValue;

import java.util.HashMap;
import java.util.Map;

public class AppContainer {

    public static final AppContainer instance = new AppContainer();
    private AppLaunchConfig featureFlags = new AppLaunchConfig();
    /**
     * This is the keystore2 SessionState, which implements UserSession, not the
     * session2.SessionState singleton in this package.
     */
    private UserSession session = new com.pelvinex.android.vdca.app.keystore2.SessionState();

    /**
     * reset() replaces this object, so a caller holding an earlier reference keeps the old
     * registry.
     */
    private PaymentInstrumentRegistry appSettings = new PaymentInstrumentRegistry();
    private boolean enabled = true;
    private boolean initialized = false;
    private boolean landingWithoutEvent = false;
    private final UserStore userStore = new UserStore();
    private Map<String, CustomFeatureValue> customFeatures = new HashMap<>();

    private AppContainer() {
    }

    public static AppContainer getInstance() {
        return instance;
    }

    /**
     * Returns the SessionTimer singleton; the container's lock covers only this lookup.
     */
    public synchronized SessionTimer getLocalStore() {
        return SessionTimer.getInstance();
    }

    public AppLaunchConfig getFeatureFlags() {
        return featureFlags;
    }

    public AppLaunchConfig getLaunchConfig() {
        return featureFlags;
    }

    public AppLaunchConfig getConfiguration() {
        return featureFlags;
    }

    /** Mobile numbers are not managed in the profile when the issuer delivers nothing to phones. */
    public boolean isMobileManagementHidden() {
        return featureFlags.isPhoneDeliveryDisabled();
    }

    public UserSession getSession() {
        return session;
    }

    public UserSession getSessionStore() {
        return session;
    }

    public PaymentInstrumentRegistry getAppSettings() {
        return appSettings;
    }

    public PaymentInstrumentRegistry getCardRepository() {
        return appSettings;
    }

    /**
     * Starts a new session and new app settings; only the email is carried over.
     */
    public void reset() {
        // Read from the old session before it is replaced, then written into the new one with
        // setEmail.
        String email = getSession().getAccessToken();
        getLocalStore().destroy();
        session = null;
        session = new com.pelvinex.android.vdca.app.keystore2.SessionState();
        appSettings = null;
        appSettings = new PaymentInstrumentRegistry();
        this.session.setEmail(email);
        // The user id and secure preferences are cleared too; initialized, the landing flag and
        // custom features are not reset.
        userStore.setUserId(null);
        // Clear the stored preferences
        SecurePrefs.clearStore();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public PaymentInstrumentRegistry getTokenStore() {
        return appSettings;
    }

    public PaymentInstrumentRegistry getContactRepository() {
        return appSettings;
    }

    public UserSession getSessionHandler() {
        return session;
    }

    public DeviceConfig getDeviceConfig() {
        return DeviceConfig.INSTANCE;
    }

    /** The build's device settings. */
    public static final class DeviceConfig {
        static final DeviceConfig INSTANCE = new DeviceConfig();

        private DeviceConfig() {
        }

        public boolean isSimApp() {
            // Read on each call, so it reflects the static EnvConfig flag at that moment.
            return com.pelvinex.android.vdca.app.logging.EnvConfig.isSimEnabled;
        }
    }

    public UserStore getUserStore() {
        return userStore;
    }

    /** The id of the user signed in on this device, for this process; cleared by reset(). */
    public static final class UserStore {
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public boolean isLandingWithoutEvent() {
        return landingWithoutEvent;
    }

    public void setLandingWithoutEvent(boolean landingWithoutEvent) {
        this.landingWithoutEvent = landingWithoutEvent;
    }

    public Map<String, CustomFeatureValue> getCustomFeatures() {
        return customFeatures;
    }

    /**
     * Stores the caller's map itself, so the caller's later changes show through
     * getCustomFeatures.
     */
    public void setCustomFeatures(Map<String, CustomFeatureValue> customFeatures) {
        this.customFeatures = customFeatures;
    }
}
