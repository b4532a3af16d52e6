/*
 * Holds a fixed set of string settings passed to the constructor, plus four fields that setters
 * can change (label, debugEnabled, sandboxMode, loggingEnabled). Many accessors also advance two
 * static counters, stateIndexA and stateIndexB, modulo 128. They throw NullPointerException or
 * ArithmeticException when the counter they read has a given parity, so a call's outcome depends
 * on which accessors ran before it, on any instance. A second group of plain getters returns
 * fields with no counter work. buildFullId joins two ids around a string from decryptString, which
 * maps character pairs through a key grid using methods found by reflection and cached in
 * ReflectionCache.
 */
package com.pelvinex.android.envconfig;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import java.lang.reflect.Method;

/**
 * This class holds the fields related to the current environment
 */
public class EnvironmentConfig {
    /**
     * The App ID.
     */
    private final String appId;
    /**
     * A suffix to the App ID.
     */
    private final String secondaryId;
    /**
     * App region
     */
    private final String region;
    /**
     * Base backend end point.
     */
    private final String baseUrl;
    /**
     * The Api url.
     */
    private final String apiUrl;
    /**
     * The Auth url.
     */
    private final String authUrl;
    /**
     * The token url.
     */
    private final String tokenUrl;
    /**
     * The callback url.
     */
    private final String callbackUrl;
    /**
     * Environment label.
     */
    private String label;
    /**
     * The session key.
     */
    private String sessionKey;
    /**
     * The merchant ID.
     */
    private String merchantId;
    /**
     * The client ID.
     */
    private String clientId;
    /**
     * The client secret.
     */
    private String clientSecret;
    /**
     * The scope.
     */
    private String scope;
    /**
     * The redirect URL.
     */
    private String redirectUrl;
    /**
     * The logout URL.
     */
    private String logoutUrl;
    /**
     * The support email address.
     */
    private String supportEmail;
    /**
     * The key alias.
     */
    private String keyAlias;
    /**
     * The version.
     */
    private String version;
    /**
     * The name of the environment to use.
     */
    private String environmentName;
    /**
     * The flavour of the build to use.
     */
    private String buildFlavor;
    /**
     * Cert pinning for the environment
     */
    private String certPin;
    /**
     * The locale
     */
    private String locale;
    /**
     * Debug enabled.
     */
    private Boolean debugEnabled;
    /**
     * Trust all certs.
     */
    private Boolean trustAll;
    /**
     * Sandbox mode enabled.
     */
    private Boolean sandboxMode;
    /**
     * Logging enabled.
     */
    private Boolean loggingEnabled;
    /**
     * SSL Enabled
     */
    private Boolean sslEnabled;
    /**
     * Optional overrides of the built-in app configuration; null keeps the built-in value.
     */
    private String vcoBaseUrl;
    private Boolean sdkEnabled;
    private Boolean enrollEnabled;
    private Boolean mcoeEnrollEnabled;
    private String configToken;
    private String sbox;
    /**
     * Nine slots read by the getConfigSecret getters. No code in this class writes an element, so
     * every read returns null.
     */
    private final String[] configSecrets = new String[9];

    /**
     * Set to null by this initializer, which runs before the static block; initStatics then
     * replaces it with an empty array. buildLookupName reads from it only when it builds a name
     * longer than one byte.
     */
    public static byte[] encodedTable = null;
    /**
     * Ends up as 22 after class initialization, because initStatics runs after the zero assignment
     * in the static block. decryptString masks it with 0xb to pick a buildLookupName argument.
     */
    public static int seed;
    // Counters updated on every call; some values make a call fail on purpose.
    private static int opCounterA;
    private static int opCounterB;
    /**
     * stateIndexA and stateIndexB are shared by all instances and kept in 0 to 127 by the % 128 on
     * each write. Guarded accessors throw according to the parity of the counter they read, so
     * adding, removing or reordering calls anywhere changes which later calls succeed.
     */
    private static int stateIndexA;
    private static int stateIndexB;
    /**
     * Key characters for decryptString, each passed through a reflectively found char mapping
     * before use. It is set to an empty array, so the mapping loop runs zero times and the mapped
     * key is empty too.
     */
    private static char[] keyChars;
    /**
     * Passed through the same char mapping as the key to give decryptString its grid width,
     * keyLength.
     */
    private static char errorField;

    static {
        // seed is zeroed first and then overwritten by initStatics. The counters start at A = 0
        // and B = 1, the state used by the worked examples below.
        seed = 0;
        initStatics();
        opCounterA = 0;
        opCounterB = 1;
        stateIndexA = 0;
        stateIndexB = 1;
        keyChars = new char[]{};
        errorField = '\uf192';
    }

    /**
     * Stores the 22 arguments in parameter order with no checks, so null or empty values are kept
     * as given. label and the Boolean and override fields are not parameters and stay null until a
     * setter, where one exists, runs.
     */
    public EnvironmentConfig(String appId, String secondaryId, String region, String baseUrl, String apiUrl,
                             String authUrl, String tokenUrl, String callbackUrl, String sessionKey, String merchantId,
                             String clientId, String clientSecret, String scope, String redirectUrl, String logoutUrl,
                             String supportEmail, String keyAlias, String version, String environmentName,
                             String buildFlavor, String certPin, String locale) {

        this.appId = appId;
        this.secondaryId = secondaryId;
        this.region = region;
        this.baseUrl = baseUrl;
        this.apiUrl = apiUrl;
        this.authUrl = authUrl;
        this.tokenUrl = tokenUrl;
        this.callbackUrl = callbackUrl;
        this.sessionKey = sessionKey;
        this.merchantId = merchantId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scope = scope;
        this.redirectUrl = redirectUrl;
        this.logoutUrl = logoutUrl;
        this.supportEmail = supportEmail;
        this.keyAlias = keyAlias;
        this.version = version;
        this.environmentName = environmentName;
        this.buildFlavor = buildFlavor;
        this.certPin = certPin;
        this.locale = locale;
    }

    /**
     * Throws NullPointerException when stateIndexA is odd, since A + 95 is then even; otherwise it
     * leaves stateIndexB at (A + 65) % 128 and returns appId. From A = 0: 95 is odd, B becomes 65
     * and the call succeeds. getVAppId returns the same field with no counter work.
     */
    public String getAppId() {
        int counter = stateIndexA;
        int next = counter + 95;
        stateIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String value = appId;
        counter += 65;
        stateIndexB = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Reads region first, then divides by zero (ArithmeticException) when stateIndexA is odd,
     * because A + 71 and A + 3 then become even. Otherwise stateIndexB ends at (A + 3) % 128, e.g.
     * 3 for A = 0.
     */
    public String getRegion() {
        int counter = stateIndexA;
        int next = counter + 71;
        stateIndexB = next % 128;
        String value = region;
        if (next % 2 == 0) {
            int fault = 79 / 0;
        }
        counter += 3;
        stateIndexB = counter % 128;
        if (counter % 2 == 0) {
            int fault = 69 / 0;
        }
        return value;
    }

    /**
     * Returns the base URL.
     */
    public String getBaseUrl() {
        // Never throws. It sets stateIndexB to (A + 79) % 128 and then stateIndexA to (B + 101) %
        // 128, so from A = 0 it leaves B = 79 and A = 52 (180 % 128). equals calls this getter on
        // the other object, so a guard added here would make equals throw too.
        int next = stateIndexA + 79;
        stateIndexB = next % 128;
        String value = baseUrl;
        int after = stateIndexB + 101;
        stateIndexA = after % 128;
        return value;
    }

    /**
     * Returns the API URL.
     */
    public String getApiUrl() {
        // Throws NullPointerException when stateIndexA is odd (A + 3 even); otherwise stateIndexB
        // ends at (A + 119) % 128, e.g. 119 for A = 0. getArmBaseUrl returns apiUrl without this
        // guard.
        int counter = stateIndexA;
        int next = counter + 3;
        stateIndexB = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        String value = apiUrl;
        counter += 119;
        stateIndexB = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Returns the auth URL.
     */
    public String getAuthUrl() {
        // Reads stateIndexB and throws NullPointerException when it is even, since B + 39 is then
        // odd. stateIndexA is written twice and keeps (B + 39) % 128; from B = 1, A becomes 40 and
        // authUrl is returned.
        int counter = stateIndexB;
        int next = counter + 59;
        stateIndexA = next % 128;
        String value = authUrl;
        int after = counter + 39;
        stateIndexA = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Returns the callback URL.
     */
    public String getCallbackUrl() {
        // Uses the A it has just written: A = (B + 49) % 128, then B = (A + 99) % 128. It throws
        // when A + 99 is even, which happens when the starting B is even. From B = 1: A = 50, 149
        // is odd, B = 21, and the call succeeds.
        int next = stateIndexB + 49;
        stateIndexA = next % 128;
        String value = callbackUrl;
        int after = stateIndexA + 99;
        stateIndexB = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Returns the App ID joined with the secondary ID.
     */
    public String buildFullId() {
        // The separator comes from decryptString with an empty input, which its early return turns
        // into an empty string. The result is therefore appId directly followed by secondaryId,
        // and Java concatenation writes a null id as the text null.
        String first = appId;
        int charCount = MotionEvent.axisFromString("") + 4;
        byte keyOffset = (byte) (30 - TextUtils.indexOf("", ""));
        Object[] resultHolder = new Object[1];
        decryptString(charCount, keyOffset, "", resultHolder);
        String fullId = first + ((String) resultHolder[0]).intern() + secondaryId;
        // The guard runs after the string is built: an odd stateIndexA makes A + 37 even and the
        // call throws NullPointerException. From A = 0 it sets B = 37 and returns.
        int after = stateIndexA + 37;
        stateIndexB = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return fullId;
    }


    /**
     * Throws when stateIndexB is even (B + 51 odd). From B = 1, A becomes 52 and label is
     * returned, which is null until setLabel runs.
     */
    public String getLabel() {
        int next = stateIndexB + 51;
        stateIndexA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return label;
    }

    /**
     * Stores the label and never throws; only stateIndexB changes, ending at (A + 67) % 128.
     */
    public void setLabel(String label) {
        int counter = stateIndexA;
        int next = counter + 69;
        stateIndexB = next % 128;
        this.label = label;
        int after = counter + 67;
        stateIndexB = after % 128;
    }

    /**
     * Throws when stateIndexB is even, since B + 31 is then odd. The field is null until
     * setDebugEnabled runs, so unboxing the result to boolean before that throws
     * NullPointerException.
     */
    public Boolean getDebugEnabled() {
        int next = stateIndexB + 31;
        stateIndexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return debugEnabled;
    }

    /**
     * The field is assigned before the parity check. When stateIndexB is even (B + 45 odd), the
     * new value is kept even though the call ends in ArithmeticException. From B = 1: A = 46, no
     * exception.
     */
    public void setDebugEnabled(Boolean debugEnabled) {
        int next = stateIndexB + 45;
        stateIndexA = next % 128;
        boolean odd = next % 2 != 0;
        this.debugEnabled = debugEnabled;
        if (odd) {
            int fault = 5 / 0;
        }
    }

    /**
     * Throws NullPointerException when stateIndexA is odd (A + 1 even); otherwise it sets
     * stateIndexB to (A + 121) % 128, e.g. 121 for A = 0.
     */
    public Boolean getSandboxMode() {
        int counter = stateIndexA;
        int next = counter + 1;
        stateIndexB = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        Boolean value = sandboxMode;
        counter += 121;
        stateIndexB = counter % 128;
        return value;
    }

    /**
     * Stores the value first, then throws NullPointerException when stateIndexB is even (B + 29
     * odd), so the field changes even on that path. From B = 1, A = 30 and the call returns
     * normally.
     */
    public void setSandboxMode(Boolean sandboxMode) {
        int next = stateIndexB + 29;
        stateIndexA = next % 128;
        boolean odd = next % 2 != 0;
        this.sandboxMode = sandboxMode;
        if (odd) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Throws when stateIndexB is even, because B + 111 is then odd. stateIndexA keeps (B + 111) %
     * 128, e.g. 112 for B = 1.
     */
    public Boolean getLoggingEnabled() {
        int counter = stateIndexB;
        int next = counter + 43;
        stateIndexA = next % 128;
        Boolean value = loggingEnabled;
        int after = counter + 111;
        stateIndexA = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Never throws. A becomes (B + 61) % 128 and then B becomes (A + 51) % 128, so from B = 1 the
     * pair ends as A = 62, B = 113.
     */
    public void setLoggingEnabled(Boolean loggingEnabled) {
        int next = stateIndexB + 61;
        stateIndexA = next % 128;
        this.loggingEnabled = loggingEnabled;
        int after = stateIndexA + 51;
        stateIndexB = after % 128;
    }

    /**
     * A = (B + 99) % 128, then B = (A + 119) % 128; it throws when A + 119 is even, that is when
     * the starting B is even. From B = 1: A = 100, 219 is odd, B = 91, and clientId is returned.
     */
    public String getClientId() {
        int next = stateIndexB + 99;
        stateIndexA = next % 128;
        String value = clientId;
        int after = stateIndexA + 119;
        stateIndexB = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Same shape as getClientId with 61 and 125. From B = 1: A = 62, 187 is odd, B = 59 and
     * clientSecret is returned; an even starting B makes the call throw.
     */
    public String getClientSecret() {
        int next = stateIndexB + 61;
        stateIndexA = next % 128;
        String value = clientSecret;
        int after = stateIndexA + 125;
        stateIndexB = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Throws when stateIndexB is even (B + 47 odd); from B = 1, A = 48.
     */
    public String getScope() {
        int next = stateIndexB + 47;
        stateIndexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return scope;
    }

    /**
     * Never throws. It chains B = (A + 119) % 128 and then A = (B + 119) % 128, so from A = 0 it
     * leaves B = 119 and A = 110 (238 % 128). getRedirectUrlSlot returns the same field without
     * counters.
     */
    public String getRedirectUrl() {
        int next = stateIndexA + 119;
        stateIndexB = next % 128;
        String value = redirectUrl;
        int after = stateIndexB + 119;
        stateIndexA = after % 128;
        return value;
    }

    /**
     * Throws when stateIndexA is odd (A + 57 even); from A = 0, B = 57.
     */
    public String getLogoutUrl() {
        int next = stateIndexA + 57;
        stateIndexB = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return logoutUrl;
    }

    /**
     * B = (A + 9) % 128, then A = (B + 87) % 128; it throws when B + 87 is odd, which happens when
     * the starting A is odd. From A = 0: B = 9, 96 is even, A = 96, and the call succeeds.
     */
    public String getVersion() {
        int next = stateIndexA + 9;
        stateIndexB = next % 128;
        String value = version;
        int after = stateIndexB + 87;
        stateIndexA = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Never throws; stateIndexB ends at (A + 3) % 128. getNonProdEnvironment returns the same
     * field without counters.
     */
    public String getEnvironmentName() {
        int counter = stateIndexA;
        int next = counter + 49;
        stateIndexB = next % 128;
        String value = environmentName;
        int after = counter + 3;
        stateIndexB = after % 128;
        return value;
    }

    /**
     * Throws when stateIndexA is odd (A + 47 even); from A = 0, B = 47.
     */
    public String getBuildFlavor() {
        int next = stateIndexA + 47;
        stateIndexB = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return buildFlavor;
    }

    /**
     * Throws when stateIndexB is even (B + 17 odd); from B = 1, A = 18.
     */
    public String getCertPin() {
        int next = stateIndexB + 17;
        stateIndexA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return certPin;
    }

    /**
     * A = (B + 57) % 128, then B = (A + 111) % 128; it throws when A + 111 is even, that is when
     * the starting B is even. From B = 1: A = 58, 169 is odd, B = 41.
     */
    public String getLocale() {
        int next = stateIndexB + 57;
        stateIndexA = next % 128;
        String value = locale;
        int after = stateIndexA + 111;
        stateIndexB = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * The getters from here down return fields directly, touch no counters and never throw.
     * Several read the same field as a guarded getter above: appId, baseUrl, apiUrl,
     * environmentName, version and redirectUrl.
     */
    public String getVAppId() {
        return appId;
    }

    public String getExtAppId() {
        return secondaryId;
    }

    public String getEndpoint() {
        return baseUrl;
    }

    public String getArmBaseUrl() {
        return apiUrl;
    }

    /**
     * Nothing in this class assigns vcoBaseUrl, sdkEnabled, enrollEnabled, mcoeEnrollEnabled,
     * configToken or sbox, so these getters return null.
     */
    public String getVcoBaseUrl() {
        return vcoBaseUrl;
    }

    public String getNonProdEnvironment() {
        return environmentName;
    }

    public String getInternalAppVersion() {
        return version;
    }

    public String getRedirectUrlSlot() {
        return redirectUrl;
    }

    public Boolean getSdkEnabled() {
        return sdkEnabled;
    }

    public Boolean getEnrollEnabled() {
        return enrollEnabled;
    }

    public Boolean getMcoeEnrollEnabled() {
        return mcoeEnrollEnabled;
    }

    public String getConfigToken() {
        return configToken;
    }

    public String getSbox() {
        return sbox;
    }

    /**
     * Each lettered getter reads one fixed slot of configSecrets; slot 4 has no getter.
     */
    public String getConfigSecretA() {
        return configSecrets[0];
    }

    public String getConfigSecretB() {
        return configSecrets[1];
    }

    public String getConfigSecretC() {
        return configSecrets[2];
    }

    public String getConfigSecretD() {
        return configSecrets[3];
    }

    public String getConfigSecretF() {
        return configSecrets[5];
    }

    public String getConfigSecretG() {
        return configSecrets[6];
    }

    public String getConfigSecretH() {
        return configSecrets[7];
    }

    public String getConfigSecretI() {
        return configSecrets[8];
    }

    /**
     * Equality depends only on baseUrl. Two configs with the same base URL are equal whatever
     * their other fields, and two with null base URLs are equal too. The other object's value is
     * read through getBaseUrl, which never throws but advances both shared counters, so equals
     * moves them as a side effect.
     */
    @Override
    public boolean equals(Object o) {
        int counter = stateIndexB;
        int next = counter + 111;
        stateIndexA = next % 128;
        if (o instanceof EnvironmentConfig) {
            counter += 125;
            stateIndexA = counter % 128;
            EnvironmentConfig other = (EnvironmentConfig) o;
            if (baseUrl != null && other.getBaseUrl() != null) {
                int after = stateIndexB + 49;
                stateIndexA = after % 128;
                return baseUrl.equals(other.getBaseUrl());
            }
            // Reached when at least one side is null; it returns true only when both are.
            return baseUrl == null && other.getBaseUrl() == null;
        }
        return false;
    }

    /**
     * Hashes baseUrl alone, matching equals, so equal configs give equal hashes. A null baseUrl
     * counts as 0, giving 217 * 31 = 6727; otherwise (217 + h) * 31 wraps on int overflow. The
     * counter writes here never throw.
     */
    @Override
    public int hashCode() {
        int next = stateIndexA + 45;
        stateIndexB = next % 128;
        int baseUrlHash;
        if (baseUrl != null) {
            baseUrlHash = baseUrl.hashCode();
            int after = stateIndexA + 39;
            stateIndexB = after % 128;
        } else {
            baseUrlHash = 0;
        }
        return (217 + baseUrlHash) * 31;
    }

    /**
     * Decodes an obfuscated string and stores it in resultHolder[0].
     */
    private static void decryptString(final int charCount, final byte keyOffset,
            final String textInput, final Object[] resultHolder) {
        if ("".equals(textInput)) { resultHolder[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Decoding works on the first charCount characters of textInput, which must hold at least
        // that many. The key is mapped character by character and the grid width keyLength is
        // derived from errorField. Characters are then placed through the key grid two at a time,
        // and each output character is finally XORed with 0x359a. Any failure leaves through
        // sneakyThrow, and resultHolder[0] is set only on success.
        try {
            final char[] textInputChars = (textInput != null) ? textInput.toCharArray() : null;
            final CipherState dynState = new CipherState();
            char[] tempKey = keyChars;
            if (tempKey != null) {
                final int keyLen = tempKey.length;
                final char[] tempKeyCopy = new char[keyLen];
                for (int i = 0; i < keyLen; i++) {
                    char mapped;
                    try {
                        Object[] args = {(int) tempKey[i]};
                        // The mapping method is looked up once and stored in
                        // ReflectionCache.methodCache under this key; later calls reuse it.
                        Object cachedMethod = ReflectionCache.methodCache.get(724723540);
                        if (cachedMethod == null) {
                            int classId = TextUtils.getTrimmedLength("") + 42;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            // The class comes from ReflectionCache.loadClass with three arguments
                            // computed from platform calls. The method name comes from
                            // buildLookupName, and the method must take one int.
                            Class loadedClass = (Class) ReflectionCache.loadClass(classId,
                                    933 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    (char) (19643 - Color.alpha(0)));
                            byte first = (byte) 1;
                            byte second = (byte) (first - 1);
                            Object[] nameHolder = new Object[1];
                            // With first = 1 and second = 0, buildLookupName produces a
                            // one-character name and reads nothing from encodedTable.
                            buildLookupName(first, second, second, nameHolder);
                            cachedMethod = loadedClass.getMethod((String) nameHolder[0], int.class);
                            ReflectionCache.methodCache.put(724723540, cachedMethod);
                        }
                        mapped = (Character) ((Method) cachedMethod).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps exceptions thrown by the invoked method, so rethrowing
                        // the cause surfaces the original exception instead of the wrapper.
                        throw e.getCause() != null ? e.getCause() : e;
                    }
                    tempKeyCopy[i] = mapped;
                }
                // From here on tempKey is the mapped copy; keyChars itself is not modified.
                tempKey = tempKeyCopy;
            }
            final char keyLength;
            try {
                Object[] args = {(int) errorField};
                // Same method and cache key as the key mapping above, so once either lookup has
                // run, the class and name are not computed again.
                Object cachedMethod = ReflectionCache.methodCache.get(724723540);
                if (cachedMethod == null) {
                    int classId = View.getDefaultSize(0, 0) + 42;
                    int classOffset = 932 - View.MeasureSpec.getSize(0);
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    Class loadedClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                            (char) (19642 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)));
                    byte first = (byte) 1;
                    byte second = (byte) (first - 1);
                    Object[] nameHolder = new Object[1];
                    buildLookupName(first, second, second, nameHolder);
                    cachedMethod = loadedClass.getMethod((String) nameHolder[0], int.class);
                    ReflectionCache.methodCache.put(724723540, cachedMethod);
                }
                keyLength = (Character) ((Method) cachedMethod).invoke(null, args);
            } catch (Throwable e) {
                throw e.getCause() != null ? e.getCause() : e;
            }
            // An odd charCount leaves one character without a partner: it is decoded alone by
            // subtracting keyOffset and kept out of the pair loop. For charCount 5, limit is 4,
            // pairs (0,1) and (2,3) go through the grid, and index 4 is shifted.
            final char[] workBuffer = new char[charCount];
            final int limit;
            if (charCount % 2 != 0) {
                limit = charCount - 1;
                workBuffer[limit] = (char) (textInputChars[limit] - keyOffset);
            } else {
                limit = charCount;
            }
            // Pairs are processed while index < limit, stepping by two. limit is even, so index +
            // 1 always stays inside it.
            if (limit > 1) {
                dynState.index = 0;
                while (dynState.index < limit) {
                    int counter = opCounterB + 97;
                    opCounterA = counter % 128;
                    final boolean matchBit;
                    // Either branch loads the pair and sets matchBit when both characters are
                    // equal.
                    if (counter % 2 != 0) {
                        dynState.firstChar = textInputChars[dynState.index];
                        dynState.secondChar = textInputChars[dynState.index + 1];
                        matchBit = dynState.firstChar == dynState.secondChar;
                    } else {
                        dynState.firstChar = textInputChars[dynState.index];
                        dynState.secondChar = textInputChars[dynState.index + 1];
                        matchBit = dynState.firstChar == dynState.secondChar;
                    }
                    // Equal characters skip the grid and are each shifted back by keyOffset.
                    if (matchBit) {
                        workBuffer[dynState.index] = (char) (dynState.firstChar - keyOffset);
                        workBuffer[dynState.index + 1] = (char) (dynState.secondChar - keyOffset);
                    } else {
                        int matchIndex;
                        try {
                            // The array fills dynState and keyLength in the order of the looked-up
                            // method's thirteen parameters. The Integer result is compared with
                            // dynState.secondColumn below to pick the case.
                            Object[] args = new Object[13];
                            args[12] = dynState;
                            args[11] = (int) keyLength;
                            args[10] = dynState;
                            args[9] = dynState;
                            args[8] = (int) keyLength;
                            args[7] = dynState;
                            args[6] = dynState;
                            args[5] = (int) keyLength;
                            args[4] = dynState;
                            args[3] = dynState;
                            args[2] = (int) keyLength;
                            args[1] = dynState;
                            args[0] = dynState;
                            Object cachedMethod = ReflectionCache.methodCache.get(1623842502);
                            if (cachedMethod == null) {
                                Class loadedClass = (Class) ReflectionCache.loadClass(35 - View.MeasureSpec.getSize(0),
                                        AndroidCharacter.getMirror('0') + 605,
                                        (char) (4391 - android.os.Process.getGidForName("")));
                                // With seed at 22 after initialization, first is 22 & 0xb = 2 and
                                // second is 0. buildLookupName therefore builds a one-character
                                // name without reading encodedTable.
                                byte first = (byte) (seed & 0xb);
                                byte second = (byte) (first - 2);
                                Object[] nameHolder = new Object[1];
                                buildLookupName(first, second, second, nameHolder);
                                cachedMethod = loadedClass.getMethod((String) nameHolder[0],
                                        Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, cachedMethod);
                            }
                            matchIndex = (Integer) ((Method) cachedMethod).invoke(null, args);
                        } catch (Throwable e) {
                            throw e.getCause() != null ? e.getCause() : e;
                        }
                        // When the result equals secondColumn, the first output is the key
                        // character at index direction, which a second reflective method supplies.
                        // The second output is the key cell at (secondRow, secondColumn).
                        if (matchIndex == dynState.secondColumn) {
                            int step = opCounterA + 23;
                            opCounterB = step % 128;
                            int direction;
                            try {
                                Object[] args = new Object[11];
                                args[10] = dynState;
                                args[9] = (int) keyLength;
                                args[8] = dynState;
                                args[7] = (int) keyLength;
                                args[6] = (int) keyLength;
                                args[5] = dynState;
                                args[4] = dynState;
                                args[3] = (int) keyLength;
                                args[2] = (int) keyLength;
                                args[1] = dynState;
                                args[0] = dynState;
                                // Separate cache key for the method that supplies direction; its
                                // eleven parameters follow the args order.
                                Object cachedMethod = ReflectionCache.methodCache.get(582223352);
                                if (cachedMethod == null) {
                                    Class loadedClass = (Class) ReflectionCache.loadClass(
                                            43 - (ViewConfiguration.getTouchSlop() >> 8),
                                            420 - TextUtils.getOffsetBefore("", 0),
                                            (char) (8633 - TextUtils.indexOf("", '0', 0, 0)));
                                    byte first = (byte) 0;
                                    byte second = first;
                                    Object[] nameHolder = new Object[1];
                                    // first and second are both 0 here, so buildLookupName returns
                                    // after its first byte.
                                    buildLookupName(first, second, second, nameHolder);
                                    cachedMethod = loadedClass.getMethod((String) nameHolder[0],
                                            Object.class, Object.class, int.class, int.class, Object.class, Object.class, int.class, int.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, cachedMethod);
                                }
                                direction = (Integer) ((Method) cachedMethod).invoke(null, args);
                            } catch (Throwable e) {
                                throw e.getCause() != null ? e.getCause() : e;
                            }
                            // Grid cells are stored row by row: cell (row, column) is key index
                            // row * keyLength + column. For example, row 2, column 3 in a width-5
                            // grid is index 13.
                            final int idx = (dynState.secondRow * keyLength) + dynState.secondColumn;
                            workBuffer[dynState.index] = tempKey[direction];
                            workBuffer[dynState.index + 1] = tempKey[idx];
                        } else {
                            // Different rows: each character takes the cell in its own row and the
                            // other's column, that is (firstRow, secondColumn) and (secondRow,
                            // firstColumn).
                            if (dynState.firstRow != dynState.secondRow) {
                                final int idx = (dynState.firstRow * keyLength) + dynState.secondColumn;
                                final int index = (dynState.secondRow * keyLength) + dynState.firstColumn;
                                workBuffer[dynState.index] = tempKey[idx];
                                workBuffer[dynState.index + 1] = tempKey[index];
                            } else {
                                // Same row: both columns move one step left with wrap-around.
                                // Adding keyLength before subtracting 1 keeps the value
                                // non-negative, so with width 5 column 0 becomes 4 and column 3
                                // becomes 2. The new columns are written back into dynState.
                                dynState.firstColumn = ((dynState.firstColumn + keyLength) - 1) % keyLength;
                                dynState.secondColumn = ((dynState.secondColumn + keyLength) - 1) % keyLength;
                                final int idx = (dynState.firstRow * keyLength) + dynState.firstColumn;
                                final int index = (dynState.secondRow * keyLength) + dynState.secondColumn;
                                workBuffer[dynState.index] = tempKey[idx];
                                workBuffer[dynState.index + 1] = tempKey[index];
                            }
                        }
                    }
                    dynState.index += 2;
                    int step = opCounterA + 21;
                    opCounterB = step % 128;
                }
            }
            // The XOR pass covers every position, including the lone odd character. For charCount
            // 1 the output is (text[0] - keyOffset) ^ 0x359a.
            for (int i = 0; i < charCount; i++) {
                workBuffer[i] = (char) (workBuffer[i] ^ 0x359a);
                int step = opCounterB + 113;
                opCounterA = step % 128;
            }
            // Built from the whole buffer, so the result has exactly charCount characters.
            resultHolder[0] = new String(workBuffer);
        } catch (final Throwable t) {
            // Rethrows whatever was caught without wrapping, including checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a name of second * 4 + 1 bytes. The first byte is 68 - first, and each later byte
     * adds encodedTable[seedIndex] to the previous one; seedIndex starts at 3 - operation * 2 and
     * advances before each read. Bytes become chars through String(byte[], int) with high byte 0,
     * so each char equals its byte taken as unsigned.
     */
    private static void buildLookupName(byte first, short operation, byte second, Object[] out) {
        byte[] tmpEncoded = encodedTable;
        int startPos = 68 - first;
        int seedIndex = 3 - operation * 2;
        int len = second * 4 + 1;
        byte[] tmp = new byte[len];
        int i;
        // With encodedTable null, the start byte is also raised by seedIndex. After initStatics
        // the table is non-null, so this branch is not taken.
        if (tmpEncoded == null) {
            startPos += seedIndex;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            tmp[i] = (byte) startPos;
            i++;
            seedIndex++;
            // When second is 0 the length is 1, so the method returns here before any table read.
            if (i == len) {
                out[0] = new String(tmp, 0);
                return;
            }
            startPos += tmpEncoded[seedIndex];
        }
    }

    /**
     * Called from the static block. It is package-visible, so calling it again resets encodedTable
     * and seed to these values.
     */
    static void initStatics() {
        encodedTable = new byte[]{};
        seed = 22;
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown unchanged.
     * The RuntimeException return type only lets callers write throw sneakyThrow(t); the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
