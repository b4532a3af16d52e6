/*
 * Holds one user's session in memory behind UserSession: identifiers, tokens, the selected card,
 * locale, app version and a set of boolean flags. Accessor names and backing fields are paired by
 * the code rather than by their names; for example, setRefreshToken writes the field that
 * getDisplayName returns. String constants come from the private decode routine. It shifts
 * characters, passes each one through reflected methods cached in ReflectionCache, and can then
 * rotate and reverse the result. setAccessTokenValue derives sessionId, which isActive and
 * getCorrelationId read, while isAnalyticsOptIn and isBiometricsEnabled depend on comparing the
 * card status and deviceId with decoded strings.
 */
package com.pelvinex.android.vdca.app.keystore2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.model.ProfileState;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.UserSession;
import com.pelvinex.android.vdca.app.logging.AccountInfo;
import com.pelvinex.android.vdca.app.logging.LocaleManager;

import java.lang.reflect.Method;
import java.util.Locale;

public final class SessionState implements UserSession {

    /**
     * Filled by initNameTable from the static block; decodeName reads it as the list of amounts
     * subtracted from one byte to get the next.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * Passed as the second argument to the per-character reflected transform in decode, so every
     * decoded character depends on it; the static block sets it after initNameTable.
     */
    private static int charKey;

    private String username;
    private boolean unrestricted;
    private Long userId;
    private String phoneNumber;
    private boolean darkMode;
    private Locale locale;
    private String appVersion;
    private boolean offline;
    private ScreenName preferences;
    private AccountInfo account;
    private String keyPrefix;
    /**
     * Starts with a decoded value and is replaced by setDeviceId; getRefreshToken returns it and
     * isHostMatch tests it.
     */
    private String deviceId;
    private String email;
    private String refreshToken;
    private FlowName appConfig;
    /**
     * After construction only setAccessTokenValue changes it; isActive and getCorrelationId both
     * read it.
     */
    private String sessionId;
    /**
     * The card that getSelectedCard returns and whose status isPrimaryMatch tests.
     */
    private AuthTokenResponse registeredCard;
    private AuthTokenResponse unregisteredCard;
    private boolean pinSet;
    private boolean autoLogin;
    private boolean secured;
    private boolean remindLater;
    private boolean firstRun;
    private boolean termsAccepted;
    private boolean locked;
    private boolean networkAvailable;
    private boolean biometricsEnabled;
    private boolean debugMode;
    private ProfileState userProfile;
    private boolean initialized;
    private boolean languageSetAtLanding;

    static {
        // Static initializers run in source order, so this runs after nameBytes = null at its
        // declaration; moving the block above the field declarations would let those initializers
        // overwrite what it sets.
        initNameTable();
        charKey = 324602570;
    }

    /**
     * Decodes four strings into keyPrefix, deviceId, email and refreshToken, then sets defaults:
     * locked and secured start true, every other flag false, the profile NEW, the flow UNDEFINED
     * and an empty session id, so isActive starts false.
     */
    public SessionState() {
        // One slot is reused by all four decode calls; each result is read out before the next
        // call overwrites it.
        Object[] out = new Object[1];
        decode(AndroidCharacter.getMirror('0') + 29, 9 - KeyEvent.getDeadChar(0, 0), Color.red(0) + 1, false, "", out);
        keyPrefix = ((String) out[0]).intern();
        decode(TextUtils.indexOf("", "") + 77, 8 - MotionEvent.axisFromString(""),
                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1, false, "", out);
        deviceId = ((String) out[0]).intern();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The sign of the scroll friction (-1, 0 or 1) is added to the offset, the same pattern
        // used for the other sign terms in this class.
        decode((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 76,
                9 - (ViewConfiguration.getWindowTouchSlop() >> 8), -MotionEvent.axisFromString(""), false, "", out);
        email = ((String) out[0]).intern();
        int offset = Color.argb(0, 0, 0, 0) + 77;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        decode(offset, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 8,
                Color.rgb(0, 0, 0) + 16777217, false, "", out);
        refreshToken = ((String) out[0]).intern();
        appConfig = FlowName.UNDEFINED;
        sessionId = "";
        // Two separate response objects, so getSelectedCard returns a non-null card until
        // setSelectedCard stores another.
        registeredCard = new AuthTokenResponse();
        unregisteredCard = new AuthTokenResponse();
        pinSet = false;
        autoLogin = false;
        secured = true;
        remindLater = false;
        firstRun = false;
        termsAccepted = false;
        locked = true;
        networkAvailable = false;
        biometricsEnabled = false;
        debugMode = false;
        userProfile = ProfileState.NEW;
        initialized = false;
    }

    @Override
    public AuthTokenResponse getSelectedCard() {
        return registeredCard;
    }

    @Override
    public void setSelectedCard(AuthTokenResponse selectedCard) {
        this.registeredCard = selectedCard;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getRefreshToken() {
        // Returns deviceId, not the refreshToken field; getDisplayName reads that one.
        return deviceId;
    }

    @Override
    public void setAppConfig(FlowName appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public FlowName getAppConfig() {
        return appConfig;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setAccessTokenValue(String accessToken) {
        if (accessToken != null) {
            Object[] out = new Object[1];
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            decode(35 - TextUtils.indexOf("", '0', 0, 0), -android.os.Process.getGidForName(""),
                    (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1, true, "", out);
            // replaceAll treats the decoded text as a regular expression, so any metacharacters in
            // it keep their pattern meaning.
            String key = accessToken.replaceAll(((String) out[0]).intern(), "");
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            decode((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 62,
                    -(byte) KeyEvent.getModifierMetaStateMask(), 1 - Color.alpha(0), true, "", out);
            sessionId = key + ((String) out[0]).intern();
        }
    }

    @Override
    public String getAccessToken() {
        // Returns the email field, the one setEmail writes.
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String getDisplayName() {
        // Returns the refreshToken field written by setRefreshToken.
        return refreshToken;
    }

    @Override
    public boolean isPinSet() {
        return pinSet;
    }

    @Override
    public void setFirstLaunch(boolean pinSet) {
        // Writes pinSet, which isPinSet reads.
        this.pinSet = pinSet;
    }

    @Override
    public boolean isAutoLogin() {
        return autoLogin;
    }

    @Override
    public void setTouchIdEnabled(boolean autoLogin) {
        // Writes autoLogin, which isAutoLogin reads.
        this.autoLogin = autoLogin;
    }

    // Requires the flag and at least one matching identity.
    @Override
    public boolean isBiometricsEnabled() {
        // Because && binds tighter than ||, this reads as (neither identity check passes) or (the
        // flag is off).
        if (!isPrimaryMatch() && !isHostMatch() || !biometricsEnabled) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAnalyticsOptIn() {
        // True when either identity check passes, with no flag involved; setAnalyticsOptIn writes
        // a different field and does not affect this.
        if (isPrimaryMatch() || isHostMatch()) {
            return true;
        }
        return false;
    }

    /**
     * True only when the selected card has a non-empty status that differs, ignoring case, from a
     * decoded string; a null, empty or equal status gives false.
     */
    private boolean isPrimaryMatch() {
        // If setSelectedCard was given null, this call throws NullPointerException.
        if (!TextUtils.isEmpty(registeredCard.getStatus())) {
            Object[] out = new Object[1];
            decode((android.os.Process.myPid() >> 22) + 77, 9 - Color.green(0),
                    1 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), false, "", out);
            if (((String) out[0]).intern().equalsIgnoreCase(registeredCard.getStatus())) {
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean isHostMatch() {
        // Same rule as isPrimaryMatch, applied to deviceId: non-empty and different from a decoded
        // string, ignoring case.
        if (!TextUtils.isEmpty(deviceId)) {
            Object[] out = new Object[1];
            decode(77 - Drawable.resolveOpacity(0, 0), -16777207 - Color.rgb(0, 0, 0),
                    KeyEvent.getDeadChar(0, 0) + 1, false, "", out);
            if (((String) out[0]).intern().equalsIgnoreCase(deviceId)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isSecured() {
        return secured;
    }

    @Override
    public void setRemindLater(boolean secured) {
        // Writes secured, which isSecured reads.
        this.secured = secured;
    }

    @Override
    public boolean isFirstRun() {
        return firstRun;
    }

    @Override
    public void setEmailVerified(boolean firstRun) {
        // Writes firstRun, which isFirstRun reads.
        this.firstRun = firstRun;
    }

    @Override
    public boolean isDarkMode() {
        return darkMode;
    }

    public void setNotificationsEnabled(boolean darkMode) {
        this.darkMode = darkMode;
    }

    @Override
    public void setLanguageSetAtLanding(boolean languageSetAtLanding) {
        this.languageSetAtLanding = languageSetAtLanding;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setAutoLogin(boolean locked) {
        // Writes locked, which isLocked reads.
        this.locked = locked;
    }

    @Override
    public Locale getLocale() {
        // While no locale is set, each call runs LocaleManager.applyDefaultLocale again and stores
        // nothing; setLocale(null) returns to this fallback.
        return locale != null ? locale : LocaleManager.applyDefaultLocale();
    }

    @Override
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String getAppVersion() {
        // Nothing sets the version at launch: the installed package's version stands until something does.
        return appVersion != null ? appVersion : com.pelvinex.android.vdca.app.logging.FeatureFlags.getAppVersion();
    }

    @Override
    public void setPhoneNumber(String appVersion) {
        // Writes appVersion, so any non-null value here replaces the package version that
        // getAppVersion would otherwise return.
        this.appVersion = appVersion;
    }

    @Override
    public void setBiometricsEnabled(boolean biometricsEnabled) {
        // This flag alone does not make isBiometricsEnabled true; one identity check must also
        // pass.
        this.biometricsEnabled = biometricsEnabled;
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public void setTermsAccepted(boolean debugMode) {
        // Writes debugMode, which isDebugMode reads.
        this.debugMode = debugMode;
    }

    @Override
    public ProfileState getUserProfile() {
        return userProfile;
    }

    @Override
    public void setUserProfile(ProfileState userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    @Override
    public void setPinSet(boolean offline) {
        // Writes offline, which isOffline reads.
        this.offline = offline;
    }

    @Override
    public ScreenName getPreferences() {
        return preferences;
    }

    @Override
    public void setPreferences(ScreenName preferences) {
        this.preferences = preferences;
    }

    @Override
    public AccountInfo getAccount() {
        return account;
    }

    @Override
    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setDisplayName(String phoneNumber) {
        // Writes phoneNumber, which getPhoneNumber reads.
        this.phoneNumber = phoneNumber;
    }

    @Override
    public Long getUserId() {
        return userId;
    }

    @Override
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String getDeviceId() {
        // Returns username, written by setUsername; the deviceId field is read by getRefreshToken.
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    @Override
    public void setAnalyticsOptIn(boolean networkAvailable) {
        // Writes networkAvailable, which isNetworkAvailable reads.
        this.networkAvailable = networkAvailable;
    }

    @Override
    public void setDarkMode(boolean unrestricted) {
        // Writes unrestricted, which isUnrestricted reads.
        this.unrestricted = unrestricted;
    }

    @Override
    public boolean isUnrestricted() {
        return unrestricted;
    }

    /**
     * Fully qualified because this class has the same simple name.
     */
    private com.pelvinex.android.vdca.app.constants.SessionState sessionState;
    private String deviceProfile;

    @Override
    public com.pelvinex.android.vdca.app.constants.SessionState getSessionState() {
        return sessionState;
    }

    @Override
    public void setSessionState(com.pelvinex.android.vdca.app.constants.SessionState sessionState) {
        this.sessionState = sessionState;
    }

    private Long lastVisitedTime;

    @Override
    public Long getLastVisitedTime() {
        return lastVisitedTime;
    }

    @Override
    public void setLastVisitedTime(Long lastVisitedTime) {
        this.lastVisitedTime = lastVisitedTime;
    }

    @Override
    public String getDeviceProfile() {
        return deviceProfile;
    }

    @Override
    public void setDeviceProfile(String deviceProfile) {
        this.deviceProfile = deviceProfile;
    }

    // Decodes a string: shifts each char, maps it through a reflected transform,
    // then optionally rotates and reverses the result.
    private static void decode(int offset, int length, int rotation, boolean reverse, String source, Object[] out) {
        if (source.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chars = source != null ? source.toCharArray() : null;
            // Carries the loop index, current char and rotation between this method and the
            // reflected calls, which receive the same object as both arguments.
            CipherState state = new CipherState();
            // The output has exactly length chars; the source needs at least that many, or
            // chars[state.index] throws ArrayIndexOutOfBoundsException.
            char[] result = new char[length];
            state.index = 0;
            // The body never changes state.index directly, so the loop advances only through the
            // reflected call that receives state.
            while (state.index < length) {
                state.current = chars[state.index];
                // Example: offset 10 and source char 'A' (65) give 75 before the transform.
                result[state.index] = (char) (offset + state.current);
                int index = state.index;
                char c = result[index];
                int key = charKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) c;
                    // The Method is looked up on first use and cached under this key, so later
                    // characters and calls reuse it.
                    Object method = ReflectionCache.methods.get(1538736514);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 35,
                                1748 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 40782)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(1538736514, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps a thrown exception in InvocationTargetException; rethrowing
                    // its cause passes on the callee's own exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                result[index] = charValue;
                try {
                    Object[] args = {state, state};
                    // Uses the same cache key as the reversal loop, so whichever runs first stores
                    // the method for both.
                    Object method = ReflectionCache.methods.get(1430869367);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(42 - TextUtils.indexOf("", ""),
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 293,
                                (char) (TextUtils.lastIndexOf("", '0') + 1));
                        Object[] names = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 0, names);
                        method = type.getMethod((String) names[0], Object.class, Object.class);
                        ReflectionCache.methods.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Rotates left: with length 5 and rotation 2, "abcde" becomes "cdeab"; a rotation
            // larger than length makes arraycopy throw.
            if (rotation > 0) {
                state.rotation = rotation;
                // Both moves below read the original order while overwriting result, so they copy
                // from this snapshot.
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation);
            }
            // Reversal runs after rotation, so "cdeab" from the rotation example becomes "baedc".
            if (reverse) {
                char[] reversed = new char[length];
                // The first loop left the index at length or beyond, so it is reset before the
                // second pass.
                state.index = 0;
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methods.get(1430869367);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(42
                                    - ExpandableListView.getPackedPositionGroup(0L), Color.argb(0, 0, 0, 0) + 293,
                                    (char) View.combineMeasuredStates(0, 0));
                            Object[] names = new Object[1];
                            decodeName((byte) 0, (byte) 0, (byte) 0, names);
                            method = type.getMethod((String) names[0], Object.class, Object.class);
                            ReflectionCache.methods.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                result = reversed;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves decode unchanged through sneakyThrow, so
            // decode declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflection method name from the byte table.
    private static void decodeName(short valueSeed, byte lengthSeed, short indexSeed, Object[] out) {
        int index = 4 - indexSeed * 3;
        int length = lengthSeed * 2 + 1;
        int value = 121 - valueSeed * 2;
        byte[] table = nameBytes;
        // Values are cast from int to byte, so they wrap modulo 256.
        byte[] bytes = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (table == null) {
            value = index + -value;
            index++;
            pos = -1;
        }
        while (true) {
            pos++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int hibyte) constructor turns each byte into a char whose
                // high eight bits are zero, so every char falls between 0 and 255.
                out[0] = new String(bytes, 0);
                return;
            }
            value += -table[index];
            index++;
        }
    }

    @Override
    public String getApplicationId() {
        return keyPrefix;
    }

    @Override
    public boolean isActive() {
        // Becomes true once setAccessTokenValue stores a non-empty session id.
        return !TextUtils.isEmpty(sessionId);
    }

    @Override
    public String getCorrelationId() {
        return sessionId;
    }

    static void initNameTable() {
        // Installs the table that decodeName reads; it runs from the static block before charKey
        // is assigned.
        nameBytes = new byte[]{};
        nameSeed = 237;
    }

    /**
     * The cast to T is erased and T is inferred as RuntimeException at the call site, so the
     * original throwable, checked or not, is rethrown unchanged; the return type only lets callers
     * write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
