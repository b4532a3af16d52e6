/*
 * Exposes three values from EnvConfig.INSTANCE, read fresh on each call, along with several
 * aliases used for legal and help pages. The terms aliases return the base URL, the privacy
 * aliases return the value named as the API key, and the notices, disclosures and FAQ aliases
 * return the token URL.
 */
package com.pelvinex.android.vdca.app.logging;

import com.pelvinex.android.vdca.app.session2.AppContainer;

public final class EnvUrls {

    /**
     * No caching here, so a change in EnvConfig's value shows up on the next call.
     */
    public static final String getBaseUrl() {
        return EnvConfig.INSTANCE.getConfigSecretB();
    }

    public static final String getApiKey() {
        return EnvConfig.INSTANCE.getConfigSecretC();
    }

    public static final String getTokenUrl() {
        return EnvConfig.INSTANCE.getConfigSecretF();
    }

    // The legal pages opened by LegalActivity: terms, privacy policy and notices (disclosures).
    public static String getTermsUrl() {
        // The terms page URL is the same string as the base URL.
        return getBaseUrl();
    }

    public static String termsUrl() {
        return getBaseUrl();
    }

    public static String getPrivacyUrl() {
        // Both privacy getters return the value getApiKey reads.
        return getApiKey();
    }

    public static String getPrivacyPolicyUrl() {
        return getApiKey();
    }

    public static String privacyUrl() {
        return getApiKey();
    }

    public static String getLegalNoticesUrl() {
        // The notices, disclosures, notice and FAQ getters all resolve to the token URL value.
        return getTokenUrl();
    }

    public static String getDisclosuresUrl() {
        return getTokenUrl();
    }

    public static String disclosuresUrl() {
        return getTokenUrl();
    }

    public static String noticeUrl() {
        return getTokenUrl();
    }

    public static String getFaqUrl() {
        return getTokenUrl();
    }
}
