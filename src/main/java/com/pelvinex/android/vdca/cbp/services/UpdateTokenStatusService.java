/*
 * Reacts to a start intent by fetching token provisioning details and recording the result for one
 * account and wallet context. onStartCommand checks two extras and a non-empty wallet id. It then
 * either passes the stored access token straight to executeProvisionDetails or, for an
 * unauthenticated profile, runs authenticateDevice first and forwards the token from a valid login
 * response. Results arrive through LiveData observers owned by this service, so all follow-up work
 * happens after onStartCommand returns. Log texts and extra and action names are built at runtime
 * by decryptChars and decryptLiteral, which reach helper methods through reflection and cache them
 * in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.cbp.services;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LifecycleService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvinex.android.common.rest.model.common.TokenResponse;
import com.pelvinex.android.vdca.app.address.ActivityTracker;
import com.pelvinex.android.vdca.app.address.ActivityTracker;
import com.pelvinex.android.vdca.app.address.HcePaymentHelper;
import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.TokenProvisionViewModel;
import com.pelvinex.android.vdca.app.component.DaggerServiceComponent;
import com.pelvinex.android.vdca.app.component.ServiceInjector;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.auth.AuthTokenStore;
import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vmcp.VMCPApplication;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Extends LifecycleService so the service itself can be the LifecycleOwner for the repository
 * LiveData it observes; observers registered with it are removed when the service is destroyed.
 */
public class UpdateTokenStatusService extends LifecycleService {
    /**
     * Byte table read by decodeMethodName; it is assigned in initEncodedBytes from the static
     * initializer and, being public and static, can be reassigned by any caller before names are
     * built.
     */
    public static byte[] encodedBytes = null;
    public static int encodedSeed = 0;
    /**
     * Key characters and numbers used by the two decoders; each is XORed with a 64-bit mask where
     * it is used, and all of them are assigned only in initKeys.
     */
    private static char xorKeyA;
    private static long xorKeyLong;
    private static char xorKeyC;
    private static char xorKeyD;
    private static int xorKeyInt;
    private static char xorKeyG;
    private static char xorKeyJ;
    /**
     * Counters updated as (other counter + constant) % 128, which keeps them in 0..127; slotA and
     * slotB are touched by the decoders, sequenceIndex and sequenceState by the service methods
     * and their observers.
     */
    private static int slotA;
    private static int slotB;
    private static int sequenceIndex;
    private static int sequenceState;
    /**
     * Log tag used by every DebugLog call here, fixed once in the static initializer.
     */
    private static final String TAG;
    /**
     * Field-injected by the Dagger component built in onCreate; all four injected fields stay null
     * until then, so they must not be touched from static code or before onCreate.
     */
    @Inject
    LegacySignIn dmsRepository;
    @Inject
    CardManager2 paymentRepository;
    @Inject
    TokenProvisionViewModel paymentTokenRepository;
    /**
     * Holds the component built in onCreate, where it is used to inject this service.
     */
    private ServiceInjector serviceComponent;
    @Inject
    UserSessionManager userRepository;

    static {
        // Fills the byte table first, since decodeMethodName reads encodedBytes the first time any
        // reflective helper is resolved.
        initEncodedBytes();
        slotA = 0;
        slotB = 1;
        sequenceIndex = 0;
        sequenceState = 1;
        // Sets the key fields during class initialization, so both decoders see them before any of
        // their calls, including the ones made from onCreate.
        initKeys();
        TAG = "";
        // Starting from sequenceIndex 0, this leaves sequenceState at 59 once class initialization
        // ends.
        int counter = sequenceIndex + 59;
        sequenceState = counter % 128;
        int parity = counter % 2;
    }

    @Override
    public void onCreate() {
        int counter = sequenceIndex + 59;
        sequenceState = counter % 128;
        int parity = counter % 2;
        // Android requires Service subclasses to call super.onCreate; LifecycleService also uses
        // it to dispatch ON_CREATE to its lifecycle.
        super.onCreate();
        String tag = TAG;
        char key = (char) ExpandableListView.getPackedPositionType(0L);
        int offset = ViewConfiguration.getScrollBarFadeDuration() >> 16;
        Object[] message = new Object[1];
        // Writes the startup log text into message[0]; both decoders return their result through a
        // one-element Object array like this.
        decryptChars("", key, offset, "",
                "",
                message);
        // Logs the startup text, then builds the service component on top of the application's
        // component and injects the @Inject fields, so the repositories come from the
        // application's bindings.
        DebugLog.printInfo(tag, ((String) message[0]).intern());
        (serviceComponent = DaggerServiceComponent.builder()
                .appComponent(VMCPApplication.getInstance().getComponent())
                .build()).inject(this);
        int exitCounter = sequenceState + 37;
        sequenceIndex = exitCounter % 128;
        if (exitCounter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when a sticky service is restarted after its process was
        // killed, so the action is read only for a real intent.
        if (intent != null) {
            intent.getAction();
        }
        String tag = TAG;
        int intentMessageLength = 12 - KeyEvent.getDeadChar(0, 0);
        Object[] intentMessage = new Object[1];
        decryptLiteral("", intentMessageLength, intentMessage);
        // The intent is concatenated into the log text, so a null intent is logged as the text
        // null instead of failing.
        DebugLog.printWarning(tag, ((String) intentMessage[0]).intern() + intent);
        // All further work needs a non-null intent carrying both checked extras and a stored
        // wallet id; in every other case the method just returns the superclass result.
        if (intent != null) {
            int seqIdx = sequenceState + 57;
            sequenceIndex = seqIdx % 128;
            int seqParity = seqIdx % 2;
            // Lengths and keys for the decoders are computed from platform calls; decryptLiteral
            // keeps only the first length characters, so each length must not exceed the length of
            // its decoded text.
            int firstCheckLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 19;
            Object[] firstCheckName = new Object[1];
            decryptLiteral("",
                    firstCheckLength, firstCheckName);
            if (intent.hasExtra(((String) firstCheckName[0]).intern())) {
                char secondCheckKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                int secondCheckOffset = Drawable.resolveOpacity(0, 0);
                Object[] secondCheckName = new Object[1];
                decryptChars("", secondCheckKey, secondCheckOffset, "",
                        "", secondCheckName);
                // Both extras must be present and getWalletId must be non-empty; TextUtils.isEmpty
                // treats null as empty, so a missing wallet id also stops here.
                if (intent.hasExtra(((String) secondCheckName[0]).intern())
                        && !TextUtils.isEmpty(paymentRepository.getWalletId())) {
                    char actionKey = (char) (32146 - ExpandableListView.getPackedPositionGroup(0L));
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int actionOffset = -1629288800 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                    Object[] actionMessage = new Object[1];
                    decryptChars("", actionKey, actionOffset, "",
                            "",
                            actionMessage);
                    DebugLog.printWarning(tag, ((String) actionMessage[0]).intern() + intent.getAction());
                    int firstExtraLength = android.os.Process.getGidForName("") + 20;
                    Object[] firstExtraName = new Object[1];
                    decryptLiteral("",
                            firstExtraLength, firstExtraName);
                    // getStringExtra returns null when the value is absent or is not a String, so
                    // firstExtra and secondExtra may still be null after the hasExtra checks; they
                    // are passed on as walletContext and accountContext.
                    String firstExtra = intent.getStringExtra(((String) firstExtraName[0]).intern());
                    char secondExtraKey = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                    int secondExtraOffset = View.resolveSize(0, 0);
                    Object[] secondExtraName = new Object[1];
                    decryptChars("", secondExtraKey, secondExtraOffset, "",
                            "", secondExtraName);
                    String secondExtra = intent.getStringExtra(((String) secondExtraName[0]).intern());
                    char authKey = (char) Gravity.getAbsoluteGravity(0, 0);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    Object[] authMessage = new Object[1];
                    decryptChars("", authKey,
                            1223331814 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                            "",
                            "",
                            authMessage);
                    // getProfile is read separately for this log and for the branch below, so the
                    // logged flag and the decision come from two calls.
                    DebugLog.printWarning(tag, ((String) authMessage[0]).intern() + userRepository.getProfile().isAuthenticated());
                    // An authenticated profile goes straight to provisioning with the token from
                    // AuthTokenStore; otherwise the device is logged in first, and provisioning
                    // starts only from the login observer.
                    if (userRepository.getProfile().isAuthenticated()) {
                        int posVal = sequenceIndex + 79;
                        sequenceState = posVal % 128;
                        int posParity = posVal % 2;
                        char authenticatedKey = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 31309);
                        int authenticatedOffset = ExpandableListView.getPackedPositionGroup(0L) + 608149443;
                        Object[] authenticatedMessage = new Object[1];
                        decryptChars("", authenticatedKey, authenticatedOffset, "",
                                "",
                                authenticatedMessage);
                        DebugLog.printWarning(tag, ((String) authenticatedMessage[0]).intern());
                        // executeProvisionDetails only registers an observer and returns, so this
                        // method finishes before any provisioning result arrives.
                        executeProvisionDetails(firstExtra, secondExtra, AuthTokenStore.getAccessToken());
                        int listVal = sequenceState + 105;
                        sequenceIndex = listVal % 128;
                        int listParity = listVal % 2;
                    } else {
                        int seqVal = 46 - (ViewConfiguration.getEdgeSlop() >> 16);
                        Object[] unauthenticatedMessage = new Object[1];
                        decryptLiteral("",
                                seqVal, unauthenticatedMessage);
                        DebugLog.printWarning(tag, ((String) unauthenticatedMessage[0]).intern());
                        // authenticateDevice also only registers an observer; each start command
                        // that reaches here adds another observer on the login state.
                        authenticateDevice(firstExtra, secondExtra);
                    }
                }
            }
        }
        // The start mode is whatever the superclass returns; nothing in this method stops the
        // service when the observed work ends.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Observes the device login state and, when a successful login response with data passes
     * validation, forwards its access token to executeProvisionDetails with the unchanged wallet
     * and account contexts. The observer stays registered, so each later emission is handled the
     * same way.
     */
    private void authenticateDevice(String walletContext, String accountContext) {
        int seqCheck = sequenceState + 67;
        sequenceIndex = seqCheck % 128;
        int seqParity = seqCheck % 2;
        String tag = TAG;
        int startLength = Color.green(0) + 18;
        Object[] startMessage = new Object[1];
        decryptLiteral("",
                startLength, startMessage);
        DebugLog.printWarning(tag, ((String) startMessage[0]).intern());
        // Observed with this service as owner, so callbacks run on the main thread and stop once
        // the service is destroyed.
        dmsRepository.loginState().observe(this, response -> {
            // The labelled block lets any non-SUCCESS status, or SUCCESS without data, fall
            // through to the shared failure log below; the valid and rejected cases return from
            // inside it.
            failed: {
                if (Resource.Status.SUCCESS == response.status) {
                    int statusCounter = sequenceState + 43;
                    sequenceIndex = statusCounter % 128;
                    if (statusCounter % 2 != 0) {
                        Object data = response.data;
                        int trap = 74 / 0;
                        if (data == null) {
                            break failed;
                        }
                    } else if (response.data == null) {
                        break failed;
                    }
                    int dataCounter = sequenceIndex + 45;
                    sequenceState = dataCounter % 128;
                    int dataParity = dataCounter % 2;
                    // Only a response accepted by the repository is used; its data is then cast to
                    // TokenResponse and its accessToken becomes the token for provisioning.
                    if (dmsRepository.validateDeviceLoginResponse(response)) {
                        String successTag = TAG;
                        char successKey = (char) (TextUtils.indexOf("", "", 0, 0) + 61443);
                        int successOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 1213908690;
                        Object[] successMessage = new Object[1];
                        decryptChars("", successKey, successOffset, "",
                                "",
                                successMessage);
                        DebugLog.printWarning(successTag, ((String) successMessage[0]).intern());
                        executeProvisionDetails(walletContext, accountContext, ((TokenResponse) response.data).accessToken);
                        return;
                    }
                    // A successful but rejected login is logged at debug level and ends this
                    // callback without provisioning and without clearing any token status.
                    String invalidTag = TAG;
                    int invalidLength = 65 - TextUtils.getOffsetAfter("", 0);
                    Object[] invalidMessage = new Object[1];
                    decryptLiteral("",
                            invalidLength, invalidMessage);
                    DebugLog.printDebug(invalidTag, ((String) invalidMessage[0]).intern());
                    return;
                }
            }
            // Reached for any status other than SUCCESS and for SUCCESS with null data; it only
            // logs, and the observer keeps waiting for a later emission.
            String failureTag = TAG;
            int failureLength = TextUtils.getOffsetBefore("", 0) + 28;
            Object[] failureMessage = new Object[1];
            decryptLiteral("",
                    failureLength, failureMessage);
            DebugLog.printDebug(failureTag, ((String) failureMessage[0]).intern());
            int failureCounter = sequenceState + 105;
            sequenceIndex = failureCounter % 128;
            int failureParity = failureCounter % 2;
        });
        int exitCounter = sequenceState + 67;
        sequenceIndex = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }

    /**
     * Requests the provisioning response for clientId and walletContext. On success with data it
     * saves the token status for accountContext and walletContext, updates the HCE instrument when
     * the profile is authenticated, and broadcasts locally when the app is in the foreground; a
     * non-success status or missing data clears the token status for accountContext instead.
     */
    private void executeProvisionDetails(String walletContext, String accountContext, String clientId) {
        int origIdx = sequenceIndex + 51;
        sequenceState = origIdx % 128;
        int origParity = origIdx % 2;
        // clientId receives whichever token the caller holds, from AuthTokenStore or from the
        // login response, and is passed first with walletContext second.
        paymentTokenRepository.getProvisionResponse(clientId, walletContext).observe(this, provisionResponse -> {
            int statusCounter = sequenceIndex + 85;
            sequenceState = statusCounter % 128;
            // Two labelled blocks route the outcome: breaking out of failed runs the failure log
            // and the clear, while breaking out of finished skips both.
            finished: {
                failed: {
                    if (statusCounter % 2 == 0) {
                        Resource.Status success = Resource.Status.SUCCESS;
                        Resource.Status status = provisionResponse.status;
                        int trap = 88 / 0;
                        if (success != status) {
                            break failed;
                        }
                    } else if (Resource.Status.SUCCESS != provisionResponse.status) {
                        break failed;
                    }
                    // SUCCESS alone is not enough; a null data payload takes the failure path and
                    // clears the stored status.
                    if (provisionResponse.data != null) {
                        String successTag = TAG;
                        char successKey = (char) TextUtils.indexOf("", "", 0);
                        int successOffset = -1067445429 + Color.rgb(0, 0, 0);
                        Object[] successMessage = new Object[1];
                        decryptChars("", successKey, successOffset, "",
                                "",
                                successMessage);
                        DebugLog.printInfo(successTag, ((String) successMessage[0]).intern());
                        // With an empty or null accountContext nothing is saved or cleared and no
                        // broadcast is sent, because there is no account to store the status
                        // under.
                        if (TextUtils.isEmpty(accountContext)) {
                            break finished;
                        }
                        // The status is saved before the authentication check, so it is recorded
                        // even when the instrument update and broadcast are skipped.
                        userRepository.getUserInfo().saveTokenStatus(accountContext, walletContext);
                        // Authentication is read again when the response arrives, so the profile
                        // state at that moment decides whether the instrument is updated.
                        if (userRepository.getProfile().isAuthenticated()) {
                            int authCounter = sequenceState + 31;
                            sequenceIndex = authCounter % 128;
                            int authParity = authCounter % 2;
                            HcePaymentHelper.updateInstrument(getApplicationContext(), accountContext, walletContext);
                            // The local broadcast goes out only while the app is in the
                            // foreground; in the background the saved status and the instrument
                            // update are the only effects.
                            if (ActivityTracker.Companion.isAppInForeground()) {
                                int actionLength = 33 - Color.red(0);
                                Object[] actionName = new Object[1];
                                decryptLiteral("",
                                        actionLength, actionName);
                                String action = ((String) actionName[0]).intern();
                                Intent provisionIntent = new Intent(action);
                                char extraKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                                int extraOffset = TextUtils.indexOf("", "");
                                Object[] extraName = new Object[1];
                                decryptChars("", extraKey, extraOffset, "",
                                        "", extraName);
                                provisionIntent.putExtra(((String) extraName[0]).intern(), accountContext);
                                // LocalBroadcastManager delivers only to receivers registered in
                                // this process for the decoded action; returning here skips the
                                // failure path below.
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(provisionIntent);
                                return;
                            }
                        }
                        break finished;
                    }
                }
                // Failure path: logs at debug level and clears the stored token status for
                // accountContext, which may be null when the extra held no string.
                String failureTag = TAG;
                int failureLength = 28 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                Object[] failureMessage = new Object[1];
                decryptLiteral("",
                        failureLength, failureMessage);
                DebugLog.printDebug(failureTag, ((String) failureMessage[0]).intern());
                userRepository.getUserInfo().clearTokenStatus(accountContext);
            }
            int exitCounter = sequenceIndex + 57;
            sequenceState = exitCounter % 128;
            if (exitCounter % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        int listIdx = sequenceIndex + 61;
        sequenceState = listIdx % 128;
        int listParity = listIdx % 2;
    }

    // Decodes an obfuscated string into output[0], using two key strings and reflectively resolved helpers.
    private static void decryptChars(String obf1, char key1, int key2, String obf2, String obf3, Object[] output) {
        if ("".equals(obf1)) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int entryCounter = slotB + 85;
            slotA = entryCounter % 128;
            int entryParity = entryCounter % 2;
            // Each non-null input becomes a char array; a null input stays null and raises a
            // NullPointerException when its length is read below, which the outer catch rethrows
            // as it is.
            char[] encChars = (char[]) (obf3 != null ? obf3.toCharArray() : obf3);
            Object keysASource;
            if (obf2 != null) {
                int keysACounter = slotB + 81;
                slotA = keysACounter % 128;
                if (keysACounter % 2 == 0) {
                    keysASource = obf2.toCharArray();
                } else {
                    keysASource = obf2.toCharArray();
                    int trap = 5 / 0;
                }
            } else {
                keysASource = obf2;
            }
            char[] keysA = (char[]) keysASource;
            Object keysBSource;
            if (obf1 != null) {
                int keysBCounter = slotA + 67;
                slotB = keysBCounter % 128;
                if (keysBCounter % 2 == 0) {
                    obf1.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                keysBSource = obf1.toCharArray();
            } else {
                keysBSource = obf1;
            }
            char[] keysB = (char[]) keysBSource;
            // DecodeState carries the position and the value the reflective helpers read and
            // update; it is local to this call, while slotA and slotB are shared by all calls.
            DecodeState state = new DecodeState();
            int arrALength = keysB.length;
            char[] arrA = new char[arrALength];
            int arrBLength = keysA.length;
            char[] arrB = new char[arrBLength];
            // The copies are changed below, so they need enough entries: arrA at least four
            // because of the position % 4 index, and arrB at least three for the offset added at
            // index 2.
            System.arraycopy(keysB, 0, arrA, 0, arrALength);
            System.arraycopy(keysA, 0, arrB, 0, arrBLength);
            // key1 is mixed into the first entry of one copy and key2 into the third entry of the
            // other, so the same strings decode differently for different key pairs.
            arrA[0] ^= key1;
            arrB[2] += (char) key2;
            // The output has exactly as many characters as the encoded input, one written per loop
            // pass.
            int resultLength = encChars.length;
            char[] result = new char[resultLength];
            state.position = 0;
            int loopCounter = slotA + 97;
            slotB = loopCounter % 128;
            int loopParity = loopCounter % 2;
            while (true) {
                // The loop ends only here, once state.position reaches the input length; each pass
                // advances it by one at the bottom.
                if (state.position >= resultLength) {
                    output[0] = new String(result);
                    return;
                }
                int keyIndex;
                try {
                    Object[] objs = {state};
                    // Each helper is looked up once under a fixed integer key and kept in
                    // ReflectionCache.methodCache, so later passes and later calls skip findClass
                    // and getMethod.
                    Object m = ReflectionCache.methodCache.get(604072804);
                    if (m == null) {
                        int classLength = 35 - (android.os.Process.myPid() >> 22);
                        int classOffset = ExpandableListView.getPackedPositionGroup(0L) + 540;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class clazz = (Class) ReflectionCache.findClass(classLength, classOffset,
                                (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] methodName = new Object[1];
                        decodeMethodName(zero, minusOne, (byte) (minusOne & 6), methodName);
                        m = clazz.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, m);
                    }
                    // invoke with a null receiver requires a static helper; its Integer result
                    // selects the entry of arrB used twice below.
                    keyIndex = (Integer) ((Method) m).invoke(null, objs);
                } catch (Throwable t) {
                    Throwable c = t.getCause();
                    if (c != null) {
                        throw c;
                    }
                    throw t;
                }
                int valueIndex;
                try {
                    Object[] args2 = {state};
                    Object m2 = ReflectionCache.methodCache.get(-848850641);
                    if (m2 == null) {
                        m2 = ((Class) ReflectionCache.findClass(35 - TextUtils.indexOf("", "", 0, 0),
                                1852 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                (char) (-16777216 - Color.rgb(0, 0, 0)))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, m2);
                    }
                    valueIndex = (Integer) ((Method) m2).invoke(null, args2);
                } catch (Throwable t2) {
                    Throwable c2 = t2.getCause();
                    if (c2 != null) {
                        throw c2;
                    }
                    throw t2;
                }
                // The third helper gets the state, arrA[position % 4] * 32718 and arrB[keyIndex];
                // its return value is discarded, and state.value is read after it.
                int y = arrA[state.position % 4] * 32718;
                char b = arrB[keyIndex];
                try {
                    Object[] cls4 = new Object[3];
                    cls4[2] = (int) b;
                    cls4[1] = y;
                    cls4[0] = state;
                    Object m3 = ReflectionCache.methodCache.get(615826438);
                    if (m3 == null) {
                        Class cls3 = (Class) ReflectionCache.findClass(35
                                - (ViewConfiguration.getLongPressTimeout() >> 16),
                                TextUtils.lastIndexOf("", '0') + 1010,
                                (char) ExpandableListView.getPackedPositionType(0L));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] res3 = new Object[1];
                        decodeMethodName(zero, minusOne, (byte) (minusOne & 7), res3);
                        m3 = cls3.getMethod((String) res3[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, m3);
                    }
                    ((Method) m3).invoke(null, cls4);
                } catch (Throwable t3) {
                    Throwable c3 = t3.getCause();
                    if (c3 != null) {
                        throw c3;
                    }
                    throw t3;
                }
                // The fourth helper combines arrA[valueIndex] * 32718 with arrB[keyIndex] into a
                // char that then replaces arrB[valueIndex].
                int x = arrA[valueIndex] * 32718;
                char d = arrB[keyIndex];
                char g;
                try {
                    Object[] args4 = new Object[2];
                    args4[1] = (int) d;
                    args4[0] = x;
                    Object m4 = ReflectionCache.methodCache.get(-180882360);
                    if (m4 == null) {
                        float floatKey = ViewConfiguration.getScrollFriction();
                        m4 = ((Class) ReflectionCache.findClass((floatKey > 0.0F ? 1
                                : floatKey == 0.0F ? 0 : -1) + 33, 69 - TextUtils.getCapsMode("", 0, 0),
                                (char) (54458 - TextUtils.getOffsetBefore("", 0)))).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, m4);
                    }
                    g = (Character) ((Method) m4).invoke(null, args4);
                } catch (Throwable t8) {
                    Throwable c8 = t8.getCause();
                    if (c8 != null) {
                        throw c8;
                    }
                    throw t8;
                }
                arrB[valueIndex] = g;
                // arrA[valueIndex] takes state.value as left by the helpers, and that same entry
                // is the value mixed into this output character.
                arrA[valueIndex] = state.value;
                int i3 = state.position;
                char l = encChars[state.position];
                // Each output character is the encoded character XORed with that entry and with
                // three masked key fields; the long result is narrowed to char, keeping the low 16
                // bits.
                long h = arrA[valueIndex] ^ l ^ (xorKeyLong ^ 0x4be1c877dd3b55b8L);
                result[i3] = (char) (int) ((int) (xorKeyInt ^ 0x4be1c877dd3b55b8L) ^ h ^ (char) (int) (xorKeyA ^ 0x4be1c877dd3b55b8L));
                state.position++;
                int idx1 = slotA + 39;
                slotB = idx1 % 128;
                int idxParity = idx1 % 2;
            }
        } catch (Throwable ex) {
            // Any throwable, checked or not, leaves through rethrowUnchecked without wrapping, so
            // callers see the original exception type.
            throw rethrowUnchecked(ex);
        }
    }

    // Decodes an obfuscated string two characters at a time into output[0], keeping the first `factor` characters.
    private static void decryptLiteral(String data, int factor, Object[] output) {
        if ("".equals(data)) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source;
            if (data != null) {
                source = data.toCharArray();
                int entryCounter = slotB + 35;
                slotA = entryCounter % 128;
                int entryParity = entryCounter % 2;
            } else {
                source = data;
            }
            char[] encodedChars = (char[]) source;
            DecodeState state = new DecodeState();
            // temp matches the input length; pairs are read at position and position + 1, so the
            // input needs an even length to avoid reading past the end.
            char[] temp = new char[encodedChars.length];
            state.position = 0;
            char[] chunk = new char[2];
            // The outer loop relies on the helper called after the 16 rounds to move
            // state.position forward; nothing else in this loop changes it.
            while (state.position < encodedChars.length) {
                int i = slotB + 3;
                slotA = i % 128;
                if (i % 2 == 0) {
                    chunk[0] = encodedChars[state.position];
                    chunk[1] = encodedChars[state.position + 1];
                } else {
                    chunk[0] = encodedChars[state.position];
                    chunk[1] = encodedChars[state.position - 0];
                }
                // constInt starts at 58224 and drops by 40503 after every round, so rounds 0, 1
                // and 2 use 58224, 17721 and -22782; it starts again for each pair.
                int constInt = 58224;
                int round = 0;
                while (true) {
                    // After 16 rounds the transformed pair is written back at the same two
                    // positions, and the helper taking the state twice runs before the inner loop
                    // exits.
                    if (round >= 16) {
                        temp[state.position] = chunk[0];
                        temp[state.position + 1] = chunk[1];
                        try {
                            Object[] mObjArgs = {state, state};
                            Object reflObj = ReflectionCache.methodCache.get(665901706);
                            if (reflObj == null) {
                                Class clsObj3 = (Class) ReflectionCache.findClass(35 - TextUtils.indexOf("", "", 0),
                                        1499 - (android.os.Process.myPid() >> 22), (char) (Color.green(0) + 17037));
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                Object[] copyArr2 = new Object[1];
                                decodeMethodName(zero, minusOne, (byte) -minusOne, copyArr2);
                                reflObj = clsObj3.getMethod((String) copyArr2[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(665901706, reflObj);
                            }
                            ((Method) reflObj).invoke(null, mObjArgs);
                            break;
                        } catch (Throwable t3) {
                            Throwable cause = t3.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t3;
                        }
                    }
                    // Each round has two halves: a helper mixes chunk[1] with a value derived from
                    // chunk[0] to give the new chunk[1], then mixes the old chunk[0] with a value
                    // derived from that result to give the new chunk[0].
                    char prev = chunk[1];
                    char current = chunk[0];
                    // Operator precedence makes this (current + constInt) XOR ((current << 4) +
                    // masked xorKeyG); current >>> 5 and xorKeyJ are passed to the helper
                    // separately.
                    int k1Temp = current + constInt ^ (current << 4) + (char) (int) (xorKeyG ^ 0x658bb0bbad39556eL);
                    int k1Idx = current >>> 5;
                    char keyJ = xorKeyJ;
                    char k1;
                    try {
                        Object[] argsArray = new Object[4];
                        argsArray[3] = (int) keyJ;
                        argsArray[2] = k1Idx;
                        argsArray[1] = k1Temp;
                        argsArray[0] = (int) prev;
                        Object mObj = ReflectionCache.methodCache.get(430886635);
                        if (mObj == null) {
                            Class clsObj = (Class) ReflectionCache.findClass(35
                                    - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    1499 - (ViewConfiguration.getTapTimeout() >> 16),
                                    (char) (17037 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)));
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            Object[] copyArr = new Object[1];
                            decodeMethodName(zero, minusOne, (byte) (minusOne + 1), copyArr);
                            mObj = clsObj.getMethod((String) copyArr[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, mObj);
                        }
                        k1 = (Character) ((Method) mObj).invoke(null, argsArray);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    chunk[1] = k1;
                    char newPrev = chunk[0];
                    // Same mix for the second half, with k1 in place of current and xorKeyD and
                    // xorKeyC in place of xorKeyG and xorKeyJ.
                    int k2Temp = k1 + constInt ^ (k1 << 4) + (char) (int) (xorKeyD ^ 0x658bb0bbad39556eL);
                    int k2Idx = k1 >>> 5;
                    char keyC = xorKeyC;
                    char k2;
                    try {
                        Object[] ourArgs = new Object[4];
                        ourArgs[3] = (int) keyC;
                        ourArgs[2] = k2Idx;
                        ourArgs[1] = k2Temp;
                        ourArgs[0] = (int) newPrev;
                        // This lookup shares cache key 430886635 with the first half, which fills
                        // that key earlier in the same round, so it normally finds the stored
                        // method.
                        Object mObj2 = ReflectionCache.methodCache.get(430886635);
                        if (mObj2 == null) {
                            int i18 = TextUtils.indexOf("", '0') + 36;
                            int i19 = TextUtils.getOffsetBefore("", 0) + 1499;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class clsObj2 = (Class) ReflectionCache.findClass(i18, i19,
                                    (char) (17038 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
                            byte zero = (byte) 0;
                            byte minusOne = (byte) (zero - 1);
                            Object[] argsCopy = new Object[1];
                            decodeMethodName(zero, minusOne, (byte) (minusOne + 1), argsCopy);
                            mObj2 = clsObj2.getMethod((String) argsCopy[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, mObj2);
                        }
                        k2 = (Character) ((Method) mObj2).invoke(null, ourArgs);
                    } catch (Throwable t2) {
                        Throwable cause = t2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t2;
                    }
                    chunk[0] = k2;
                    constInt -= 40503;
                    round++;
                }
            }
            // Only the first factor characters are kept; a factor larger than the input length
            // makes the String constructor throw, and that exception is rethrown as it is.
            output[0] = new String(temp, 0, factor);
        } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * Called once from the static initializer; the values are stored as written, and each decoder
     * XORs them with a 64-bit mask where they are used.
     */
    static void initKeys() {
        xorKeyA = '\u398c';
        xorKeyC = '\u3321';
        xorKeyD = '\ud8c3';
        xorKeyG = '\u6a62';
        xorKeyInt = -583313992;
        xorKeyJ = '\u8254';
        xorKeyLong = 5467871839742809528L;
    }

    /**
     * Sets the table read by decodeMethodName and the seed kept beside it; with this table,
     * decodeMethodName can build a name only when it needs no table read, which holds when
     * lengthSeed is 0, as in every call here.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        encodedSeed = 215;
    }

    // Builds a reflective method name from encodedBytes into output[0].
    private static void decodeMethodName(byte lengthSeed, byte indexSeed, byte valueSeed, Object[] output) {
        byte[] source = encodedBytes;
        // The name length is 1 - 3 * lengthSeed; with lengthSeed 0 one byte is written and the
        // method returns before reading the table.
        int length = 1 - lengthSeed * 3;
        // The first byte is 104 - valueSeed truncated to a byte; every later byte subtracts the
        // next table entry from the previous value.
        int value = 104 - valueSeed;
        int index = indexSeed + 4;
        byte[] bytes = new byte[length];
        int position;
        // When the table is null the starting value is also shifted by -index; index is bumped
        // before each table read, so reads start at indexSeed + 5.
        if (source == null) {
            position = 0;
            value = -index + value;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            index++;
            if (next == length) {
                // new String(bytes, 0) maps each byte to a char with a zero high byte, so bytes
                // 0x80 to 0xFF become chars in the Latin-1 range rather than negative values.
                output[0] = new String(bytes, 0);
                return;
            }
            byte delta = source[index];
            position = next;
            value = -delta + value;
        }
    }

    /**
     * Declared to return RuntimeException so callers can write throw rethrowUnchecked(ex) and
     * satisfy the compiler, while the unchecked cast to T lets a checked throwable escape without
     * a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t; // rely on vacuous cast
    }
}
