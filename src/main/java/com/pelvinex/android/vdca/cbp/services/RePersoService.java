/*
 * Runs a re-personalisation flow as a started Android service. When the intent carries two
 * required extras and the wallet id is non-empty, it reads a data string and a token id from the
 * intent and gets an access token. A logged-in profile uses the crypto client id; otherwise a
 * device login supplies one. It then asks the token repository to re-personalise, and confirms
 * once a successful response carries data. Each network step is LiveData observed with this
 * service as owner, and each callback starts the next step. Log texts and intent keys are built at
 * run time by decodeString and decodeChars from static tables set up in the static initializer,
 * with decoder methods found by reflection and cached in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.cbp.services;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LifecycleService;

import com.pelvinex.android.common.rest.model.common.TokenResponse;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.TokenProvisionViewModel;
import com.pelvinex.android.vdca.app.component.DaggerServiceComponent;
import com.pelvinex.android.vdca.app.component.ServiceInjector;
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vmcp.VMCPApplication;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Extends LifecycleService so the service itself can be the LifecycleOwner passed to every observe
 * call; observers registered here are removed when the service is destroyed.
 */
public class RePersoService extends LifecycleService {
    /**
     * Source bytes for buildMethodName, which walks them as successive deltas; its length also
     * sets a name start in decodeChars. Assigned in initEncodedKey, which the static initializer
     * runs first.
     */
    public static byte[] ENCODED_KEY;
    /**
     * Masked with 3 in decodeString and with 0xa in decodeChars to pick the start value handed to
     * buildMethodName; with the value 189 set in initEncodedKey these masks give 1 and 8.
     */
    public static int keySeed;
    /**
     * Read by decodeString for lengths and characters only on the paths where byteTable is null.
     */
    private static short[] shortTable;
    /**
     * Passed as the third argument of the reflective setup call that yields the first character in
     * decodeString.
     */
    private static int seedValue;
    /**
     * XOR-ed with the 64-bit constant and added to tableStart to locate a string's slots; also
     * passed, with tableStart, to the index-mapping method.
     */
    private static int offsetKey;
    /**
     * Passed with encodedLength to the reflective length mapper; a result of -1 there means the
     * length must be read from the tables, and this key is then added to that table entry.
     */
    private static int xorKey;
    /**
     * When non-null, decodeString reads characters from this byte table; otherwise it falls back
     * to shortTable.
     */
    private static byte[] byteTable;
    /**
     * Character source for decodeChars; params[0] and params[1] select the slice that is decoded.
     */
    private static char[] charTable;
    // Counters stepped by the obfuscated control flow
    private static int cursorA;
    private static int cursorB;
    /**
     * rotationA and rotationB are stepped by the service methods and their callbacks, cursorA and
     * cursorB by the decoders; each update adds a constant to the other counter and keeps the
     * result in 0..127 by remainder, and in several places the parity of that sum selects a
     * branch.
     */
    private static int rotationA;
    private static int rotationB;
    /**
     * Log tag for every LogUtil call in this class; final, so it is assigned exactly once in the
     * static initializer.
     */
    private static final String TAG;
    /**
     * The four injected fields are filled by serviceComponent.injectRePerso in onCreate; Dagger
     * field injection cannot write private fields, so they stay package-private. This one provides
     * the device login LiveData and its validation.
     */
    @Inject
    LegacySignIn dmsRepository;
    /**
     * Only its wallet id is read: onStartCommand starts no flow while it is null or empty.
     */
    @Inject
    CardManager2 paymentRepository;
    /**
     * Source of the requestRePerso and confirmRePerso LiveData calls that drive the second and
     * third steps of the flow.
     */
    @Inject
    TokenProvisionViewModel paymentTokenRepository;
    /**
     * Built in onCreate from the application component; kept as a field so the injection graph
     * lives as long as the service.
     */
    private ServiceInjector serviceComponent;
    /**
     * Its profile's logged-in state decides whether onStartCommand skips device login.
     */
    @Inject
    UserSessionManager userRepository;

    static {
        // Order matters: the key and tables must be filled before anything decodes, and
        // buildMethodName reads ENCODED_KEY, so initEncodedKey runs first, then initTables.
        initEncodedKey();
        // The four counters start at 0 and 1 before any method steps them.
        cursorA = 0;
        cursorB = 1;
        rotationA = 0;
        rotationB = 1;
        initTables();
        TAG = "";
        int counter = rotationA + 107;
        rotationB = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Runs once per service instance before onStartCommand: logs a start message, then builds the
     * component and injects the fields that onStartCommand dereferences at once.
     */
    @Override
    public void onCreate() {
        int counter = rotationB + 89;
        rotationA = counter % 128;
        int parity = counter % 2;
        super.onCreate();
        // Each decode argument is a constant adjusted by a platform call: Color.argb(0,0,0,0) is 0
        // so length is -28, a touch slop below 256 shifts to 0 leaving 108,
        // complexToFraction(0,...) is 0 so the seed term is 0, and packed position 0 is a group,
        // type 0.
        int length = -28 - Color.argb(0, 0, 0, 0);
        short offset = (short) ((ViewConfiguration.getTouchSlop() >> 8) + 108);
        byte mask = (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 16);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int seed = 1950564526 + (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int start = -1545354102 - ExpandableListView.getPackedPositionType(0L);
        Object[] message = new Object[1];
        decodeString(length, offset, mask, seed, start, message);
        LogUtil.printInfo(TAG, ((String) message[0]).intern());
        // VMCPApplication.getInstance().getComponent() supplies the app-wide component the service
        // component depends on, so the application must be created first, which Android guarantees
        // before services.
        serviceComponent = DaggerServiceComponent.builder().appComponent(VMCPApplication.getInstance().getComponent()).build();
        // Must come before any flow method runs, since those dereference the injected repositories
        // without null checks.
        serviceComponent.injectRePerso(this);
        int exitCounter = rotationB + 97;
        rotationA = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }

    /**
     * Starts at most one asynchronous flow per call and returns whatever LifecycleService returns;
     * results arrive later through the LiveData observers.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service may receive a null intent, so the action is read null-safely; string
        // concatenation then logs the text null.
        String action = intent != null ? intent.getAction() : null;
        int logLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 35;
        short logOffset = (short) ((ViewConfiguration.getScrollDefaultDelay() >> 16) - 48);
        byte logMask = (byte) (ImageFormat.getBitsPerPixel(0) + 36);
        int logSeed = 1950564536 - AndroidCharacter.getMirror('0');
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int logStart = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1545354078;
        Object[] logMessage = new Object[1];
        decodeString(logLength, logOffset, logMask, logSeed, logStart, logMessage);
        LogUtil.printInfo(TAG, ((String) logMessage[0]).intern() + action);
        // With a null intent only the action is logged and the flow is skipped.
        if (intent != null) {
            int intentCounter = rotationB + 47;
            rotationA = intentCounter % 128;
            int intentParity = intentCounter % 2;
            // getThreadPriority(0) reads the calling thread; adding 20 and shifting right by 6
            // yields 0 for priorities from -20 to 19, leaving length -35 and seed 1950564533.
            int dataKeyLength = -35 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            short dataKeyOffset = (short) (-62 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
            byte dataKeyMask = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 65);
            int dataKeySeed = 1950564533 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            int dataKeyStart = -1545354059 - TextUtils.indexOf("", "", 0, 0);
            Object[] dataKey = new Object[1];
            decodeString(dataKeyLength, dataKeyOffset, dataKeyMask, dataKeySeed, dataKeyStart, dataKey);
            // First guard: without the extra named by this decoded key nothing else happens.
            if (intent.hasExtra(((String) dataKey[0]).intern())) {
                int extraCounter = rotationB + 69;
                rotationA = extraCounter % 128;
                int extraParity = extraCounter % 2;
                int[] tokenIdKeyParams = {};
                Object[] tokenIdKey = new Object[1];
                decodeChars("",
                        false, tokenIdKeyParams, tokenIdKey);
                // Second guard: the token-id extra must be present and a wallet id must exist;
                // TextUtils.isEmpty treats null and the empty string alike.
                if (intent.hasExtra(((String) tokenIdKey[0]).intern()) && !TextUtils.isEmpty(paymentRepository.getWalletId())) {
                    int readCounter = rotationB + 77;
                    rotationA = readCounter % 128;
                    int readParity = readCounter % 2;
                    int dataNameLength = TextUtils.indexOf("", "", 0) - 35;
                    short dataNameOffset = (short) (View.MeasureSpec.getSize(0) - 62);
                    byte dataNameMask = (byte) (63 - TextUtils.indexOf("", '0'));
                    int dataNameSeed = 1950564532 - TextUtils.indexOf("", '0', 0);
                    int dataNameStart = -1545354060 - TextUtils.lastIndexOf("", '0');
                    Object[] dataName = new Object[1];
                    decodeString(dataNameLength, dataNameOffset, dataNameMask, dataNameSeed, dataNameStart, dataName);
                    // getStringExtra yields null when the value is not a String; such a null is
                    // passed on unchanged as data.
                    String data = intent.getStringExtra(((String) dataName[0]).intern());
                    int[] tokenIdNameParams = {};
                    Object[] tokenIdName = new Object[1];
                    decodeChars("",
                            false, tokenIdNameParams, tokenIdName);
                    String tokenId = intent.getStringExtra(((String) tokenIdName[0]).intern());
                    // A logged-in profile skips device login and passes
                    // CryptoClientRegistry.getClientId() as the access-token argument; otherwise
                    // authenticateDevice first obtains a token.
                    if (userRepository.getProfile().isLoggedIn()) {
                        requestForUpdatedRepersoData(CryptoClientRegistry.getClientId(), data, tokenId);
                    } else {
                        authenticateDevice(data, tokenId);
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Authenticates the device, then requests updated reperso data with the returned access token.
     * @param data string
     * @param tokenId string
     */
    private void authenticateDevice(String data, String tokenId) {
        // Logs a warning, then registers the login observer; the request itself is made by the
        // repository behind loginState, and the work continues only inside the callback.
        int counter = rotationB + 123;
        rotationA = counter % 128;
        int parity = counter % 2;
        int length = Color.alpha(0) - 36;
        short offset = (short) ((ViewConfiguration.getPressedStateDuration() >> 16) + 108);
        byte mask = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 65);
        int seed = 1950564512 - View.resolveSize(0, 0);
        int start = -1545354041 - ExpandableListView.getPackedPositionType(0L);
        Object[] message = new Object[1];
        decodeString(length, offset, mask, seed, start, message);
        LogUtil.printWarning(TAG, ((String) message[0]).intern());
        // Each emission of the login LiveData runs this lambda while the service is alive.
        dmsRepository.loginState().observe(this, deviceLoginResponseResource -> {
            // Only SUCCESS with non-null data can continue; any other status, and a success
            // without data, reaches the failure log at the end of the lambda.
            if (Resource.Status.SUCCESS == deviceLoginResponseResource.status) {
                int successCounter = rotationA + 103;
                rotationB = successCounter % 128;
                int successParity = successCounter % 2;
                if (deviceLoginResponseResource.data != null) {
                    // A response rejected by validateDeviceLoginResponse is logged at debug level
                    // and ends the flow without any reperso request.
                    if (!dmsRepository.validateDeviceLoginResponse(deviceLoginResponseResource)) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int invalidLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 10;
                        short invalidOffset = (short) (-68 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                        // Color.rgb(0,0,0) is opaque black, 0xFF000000 or -16777216, so the mask
                        // works out to -78.
                        byte invalidMask = (byte) (-16777294 - Color.rgb(0, 0, 0));
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int invalidSeed = 1950564483 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                        int invalidStart = -1545353945 - (ViewConfiguration.getLongPressTimeout() >> 16);
                        Object[] invalidMessage = new Object[1];
                        decodeString(invalidLength, invalidOffset, invalidMask, invalidSeed, invalidStart, invalidMessage);
                        LogUtil.printDebug(TAG, ((String) invalidMessage[0]).intern());
                        int invalidCounter = rotationB + 77;
                        rotationA = invalidCounter % 128;
                        if (invalidCounter % 2 != 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        return;
                    }
                    int requestCounter = rotationB + 23;
                    rotationA = requestCounter % 128;
                    if (requestCounter % 2 != 0) {
                        requestForUpdatedRepersoData(((TokenResponse) deviceLoginResponseResource.data).accessToken, data, tokenId);
                        int trap = 60 / 0;
                        return;
                    }
                    // The accessToken from the TokenResponse becomes the first argument; data and
                    // tokenId pass through unchanged from the intent.
                    requestForUpdatedRepersoData(((TokenResponse) deviceLoginResponseResource.data).accessToken, data, tokenId);
                    return;
                }
            }
            // Reached for non-success statuses and for a success whose data is null; only a debug
            // line is written and nothing is retried.
            int[] failureParams = {};
            Object[] failureMessage = new Object[1];
            decodeChars("",
                    true, failureParams, failureMessage);
            LogUtil.printDebug(TAG, ((String) failureMessage[0]).intern());
        });
        int exitCounter = rotationB + 121;
        rotationA = exitCounter % 128;
        if (exitCounter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Requests updated reperso data and confirms the token once the response carries data.
     * @param accessToken
     * @param data
     * @param repersoTokenId
     */
    private void requestForUpdatedRepersoData(String accessToken, String data, String repersoTokenId) {
        // Logs the data and token id joined by two decoded text pieces before issuing the request.
        int[] prefixParams = {};
        Object[] prefix = new Object[1];
        decodeChars("",
                false, prefixParams, prefix);
        String prefixText = ((String) prefix[0]).intern();
        int length = -36 - (ViewConfiguration.getTouchSlop() >> 8);
        short offset = (short) (86 - TextUtils.getOffsetAfter("", 0));
        byte mask = (byte) ((ViewConfiguration.getEdgeSlop() >> 16) - 53);
        int seed = (ViewConfiguration.getLongPressTimeout() >> 16) + 1950564501;
        // getPackedPositionForGroup(0) is 0, so the sign term is 0 and start stays -1545354024.
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int start = -1545354024 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] separator = new Object[1];
        decodeString(length, offset, mask, seed, start, separator);
        LogUtil.printWarning(TAG, prefixText + data + ((String) separator[0]).intern() + repersoTokenId);
        // requestRePerso returns LiveData; observing it with this service as owner binds the
        // callback to the service lifecycle.
        paymentTokenRepository.requestRePerso(accessToken, data, repersoTokenId).observe(this, resource -> {
            int entryCounter = rotationB + 31;
            rotationA = entryCounter % 128;
            int entryParity = entryCounter % 2;
            // Only SUCCESS with non-null data leads to confirmation; any other emission falls
            // through to the failure log.
            if (Resource.Status.SUCCESS == resource.status) {
                int successCounter = rotationA + 71;
                rotationB = successCounter % 128;
                int successParity = successCounter % 2;
                if (resource.data != null) {
                    int dataCounter = rotationA + 13;
                    rotationB = dataCounter % 128;
                    int dataParity = dataCounter % 2;
                    int[] successParams = {};
                    Object[] successMessage = new Object[1];
                    decodeChars("",
                            true, successParams, successMessage);
                    LogUtil.printInfo(TAG, ((String) successMessage[0]).intern());
                    // Reuses the same accessToken, data and repersoTokenId for the confirmation
                    // call, so all three must stay valid across both requests.
                    requestConfirmRepersoToken(accessToken, data, repersoTokenId);
                    return;
                }
            }
            // Failure path: complexToFraction(0,...) is 0, so length is -29, and opaque black from
            // Color.rgb adds -16777216 to give seed 1950564497.
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int failureLength = -29 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            short failureOffset = (short) (-88 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
            byte failureMask = (byte) (91 - View.resolveSizeAndState(0, 0, 0));
            int failureSeed = Color.rgb(0, 0, 0) + 1967341713;
            int failureStart = (ViewConfiguration.getTapTimeout() >> 16) - 1545353969;
            Object[] failureMessage = new Object[1];
            decodeString(failureLength, failureOffset, failureMask, failureSeed, failureStart, failureMessage);
            LogUtil.printDebug(TAG, ((String) failureMessage[0]).intern());
        });
        int exitCounter = rotationB + 25;
        rotationA = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }

    /**
     * Confirms the reperso token.
     * @param accessToken
     * @param data
     * @param repersoTokenId
     */
    private void requestConfirmRepersoToken(String accessToken, String data, String repersoTokenId) {
        // The parity of rotationA + 45 picks which of two registrations runs; both observe
        // confirmRePerso with the same callback body.
        int counter = rotationA + 45;
        rotationB = counter % 128;
        if (counter % 2 == 0) {
            paymentTokenRepository.confirmRePerso(accessToken, data, repersoTokenId).observe(this, confirmRepersoResource -> {
                if (Resource.Status.SUCCESS == confirmRepersoResource.status && confirmRepersoResource.data != null) {
                    int successCounter = rotationB + 85;
                    rotationA = successCounter % 128;
                    int successParity = successCounter % 2;
                    int[] successParams = {};
                    Object[] successMessage = new Object[1];
                    decodeChars("",
                            false, successParams, successMessage);
                    LogUtil.printInfo(TAG, ((String) successMessage[0]).intern());
                    return;
                }
                // Failure path: TextUtils.indexOf finds no '0' in an empty string and returns -1,
                // so length is -15; Color.blue(0) is 0, leaving offset 119.
                int failureLength = TextUtils.indexOf("", '0', 0, 0) - 14;
                short failureOffset = (short) (119 - Color.blue(0));
                byte failureMask = (byte) (94 - TextUtils.indexOf("", "", 0, 0));
                // getPackedPositionForChild sets the top bit to mark a child, so the packed value
                // is negative and the seed becomes 1950564482.
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int failureSeed = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1950564483;
                int failureStart = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 1545354007;
                Object[] failureMessage = new Object[1];
                decodeString(failureLength, failureOffset, failureMask, failureSeed, failureStart, failureMessage);
                LogUtil.printDebug(TAG, ((String) failureMessage[0]).intern());
                int doneCounter = rotationB + 87;
                rotationA = doneCounter % 128;
                int doneParity = doneCounter % 2;
            });
            throw null;
        }
        // Final step: SUCCESS with non-null data logs an info line, anything else a debug failure
        // line; no further call is chained and the service is not stopped here.
        paymentTokenRepository.confirmRePerso(accessToken, data, repersoTokenId).observe(this, confirmRepersoResource -> {
            if (Resource.Status.SUCCESS == confirmRepersoResource.status && confirmRepersoResource.data != null) {
                int successCounter = rotationB + 85;
                rotationA = successCounter % 128;
                int successParity = successCounter % 2;
                int[] successParams = {};
                Object[] successMessage = new Object[1];
                decodeChars("",
                        false, successParams, successMessage);
                LogUtil.printInfo(TAG, ((String) successMessage[0]).intern());
                return;
            }
            int failureLength = TextUtils.indexOf("", '0', 0, 0) - 14;
            short failureOffset = (short) (119 - Color.blue(0));
            byte failureMask = (byte) (94 - TextUtils.indexOf("", "", 0, 0));
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int failureSeed = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1950564483;
            int failureStart = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 1545354007;
            Object[] failureMessage = new Object[1];
            decodeString(failureLength, failureOffset, failureMask, failureSeed, failureStart, failureMessage);
            LogUtil.printDebug(TAG, ((String) failureMessage[0]).intern());
            int doneCounter = rotationB + 87;
            rotationA = doneCounter % 128;
            int doneParity = doneCounter % 2;
        });
        int exitCounter = rotationB + 119;
        rotationA = exitCounter % 128;
        int exitParity = exitCounter % 2;
    }

    /**
     * Decodes an obfuscated string from the byte or short table into out[0].
     */
    private static void decodeString(int encodedLength, short charOffset, byte xorMask, int seedKey, int tableStart, Object[] out) {
        // Any Throwable from reflection or table access reaches the outer catch and is rethrown
        // unchecked through rethrow, so callers need no throws clause.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            // The first reflective call maps encodedLength with xorKey; -1 means the real length
            // lives in the tables, any other result is used as the length directly.
            int lengthKey = RePersoService.xorKey;
            int length;
            boolean lengthFromTable;
            try {
                Object[] args = new Object[2];
                args[1] = lengthKey;
                args[0] = encodedLength;
                // Methods are resolved once and then served from methodCache; the same key is used
                // again for the start-index lookup below, so both sites share one Method.
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    method = ((Class) ReflectionCache.resolveClass(35
                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                            1713 - KeyEvent.keyCodeFromString(""),
                            (char) ((byte) KeyEvent.getModifierMetaStateMask() + 12250)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                length = (Integer) ((Method) method).invoke(null, args);
                lengthFromTable = length == -1;
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            if (lengthFromTable) {
                // Builds a mapped copy of byteTable, one reflective call per byte; the branch
                // below then reads the original byteTable through rawTable.
                byte[] table = RePersoService.byteTable;
                if (table != null) {
                    int tableCounter = cursorB + 97;
                    cursorA = tableCounter % 128;
                    int tableParity = tableCounter % 2;
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    int position = 0;
                    while (true) {
                        if (position >= tableLength) {
                            table = decoded;
                            break;
                        }
                        byte value = table[position];
                        byte decodedValue;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int classLength = 36 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                                int classOffset = 173 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class decoderClass = (Class) ReflectionCache.resolveClass(classLength, classOffset,
                                        (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                                byte nameStart = (byte) 0;
                                byte nameEnd = (byte) (nameStart - 1);
                                Object[] name = new Object[1];
                                buildMethodName(nameStart, nameEnd, (byte) (nameEnd + 1), name);
                                method = decoderClass.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            decodedValue = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decoded[position] = decodedValue;
                        position++;
                    }
                }
                if (table != null) {
                    byte[] rawTable = RePersoService.byteTable;
                    int startKey = RePersoService.offsetKey;
                    int startIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = startKey;
                        args[0] = tableStart;
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    1712 - TextUtils.indexOf("", '0', 0, 0),
                                    (char) (12249 - (ViewConfiguration.getFadingEdgeLength() >> 16))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        // Maps tableStart with offsetKey to the slot holding the stored length.
                        startIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // The stored length is the table byte XOR-ed with the 64-bit constant plus
                    // xorKey treated the same way, truncated to a byte, so it can only be -128 to
                    // 127.
                    length = (byte) ((byte) (int) (rawTable[startIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (RePersoService.xorKey ^ 0xb6f9e624c8e3af4aL));
                } else {
                    // Without a byte table the length is taken from shortTable at tableStart plus
                    // the masked offsetKey, truncated to a short.
                    length = (short) ((short) (int) (shortTable[tableStart + (int) (RePersoService.offsetKey ^ 0xb6f9e624c8e3af4aL)]
                            ^ 0xb6f9e624c8e3af4aL) + (int) (RePersoService.xorKey ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // A length of zero or less decodes nothing and the result is the empty string.
            if (length > 0) {
                int counterBase = cursorA;
                int lengthCounter = counterBase + 101;
                cursorB = lengthCounter % 128;
                int lengthParity = lengthCounter % 2;
                // Characters are read from the string's top slot downward; when the length came
                // from the table the start moves up one slot.
                int lastIndex = tableStart + length - 2 + (int) (RePersoService.offsetKey ^ 0xb6f9e624c8e3af4aL);
                int lengthSlot;
                if (lengthFromTable) {
                    counterBase += 123;
                    cursorB = counterBase % 128;
                    int slotParity = counterBase % 2;
                    lengthSlot = 1;
                } else {
                    lengthSlot = 0;
                }
                state.tableIndex = lastIndex + lengthSlot;
                // The setup call receives state, seedKey, seedValue and builder and returns an
                // object cast to the builder type; state.currentChar is appended to it as the
                // first character.
                int seed = seedValue;
                Object firstResult;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = seed;
                    args[1] = seedKey;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.resolveClass((ViewConfiguration.getDoubleTapTimeout()
                                >> 16) + 35, 1114 - ExpandableListView.getPackedPositionGroup(0L),
                                (char) TextUtils.getTrimmedLength(""));
                        byte nameStart = (byte) (keySeed & 3);
                        byte nameEnd = (byte) -nameStart;
                        Object[] name = new Object[1];
                        buildMethodName(nameStart, nameEnd, (byte) (nameEnd + 1), name);
                        method = decoderClass.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    firstResult = ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                ((StringBuilder) firstResult).append(state.currentChar);
                // Each character is built from the one before it, so previousChar must be set
                // before the loop.
                state.previousChar = state.currentChar;
                byte[] table = RePersoService.byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    int position = 0;
                    while (position < tableLength) {
                        int copyCounter = cursorB + 51;
                        cursorA = copyCounter % 128;
                        if (copyCounter % 2 != 0) {
                            decoded[position] = (byte) (int) (table[position] | 0xb6f9e624c8e3af4aL);
                            position %= 0;
                            continue;
                        }
                        decoded[position] = (byte) (int) (table[position] ^ 0xb6f9e624c8e3af4aL);
                        position++;
                    }
                    table = decoded;
                }
                boolean useBytes;
                // useBytes fixes the table choice for the whole string, so it never mixes byte and
                // short entries.
                if (table != null) {
                    int flagCounter = cursorA + 117;
                    cursorB = flagCounter % 128;
                    int flagParity = flagCounter % 2;
                    useBytes = true;
                } else {
                    useBytes = false;
                }
                // Starts at 1 because the setup call already produced the first of length
                // characters.
                state.position = 1;
                int loopCounter = cursorB + 9;
                cursorA = loopCounter % 128;
                int loopParity = loopCounter % 2;
                while (state.position < length) {
                    if (useBytes) {
                        int charCounter = cursorB + 95;
                        cursorA = charCounter % 128;
                        int nextChar;
                        if (charCounter % 2 != 0) {
                            byte[] rawTable = RePersoService.byteTable;
                            int index = state.tableIndex;
                            state.tableIndex = index >> 1;
                            byte value = (byte) (int) (rawTable[index] - -5261921643942138038L);
                            nextChar = state.previousChar % ((byte) (value << charOffset) ^ xorMask);
                        } else {
                            // Post-decrement walks the table down one slot per character.
                            byte value = (byte) (int) (RePersoService.byteTable[state.tableIndex--] ^ 0xb6f9e624c8e3af4aL);
                            // Running sum: the new char is the previous one plus the masked term,
                            // so a previous char of 97 and a term of 1 give 98.
                            nextChar = state.previousChar + ((byte) (value + charOffset) ^ xorMask);
                        }
                        state.currentChar = (char) nextChar;
                    } else {
                        short value = (short) (int) (shortTable[state.tableIndex--] ^ 0xb6f9e624c8e3af4aL);
                        // Same running sum over the short table, with the term masked at 16 bits
                        // instead of 8.
                        state.currentChar = (char) (state.previousChar + ((short) (value + charOffset) ^ xorMask));
                    }
                    builder.append(state.currentChar);
                    state.previousChar = state.currentChar;
                    state.position++;
                }
            }
            // The result goes out through out[0], since the method itself returns nothing.
            out[0] = builder.toString();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes an obfuscated string from the char table into out[0].
     * params holds offset, length, shift and rotation.
     */
    private static void decodeChars(String flags, boolean reverse, int[] params, Object[] out) {
        if ("".equals(flags)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object flagSource = flags;
            int counterBase = cursorA;
            int entryCounter = counterBase + 3;
            cursorB = entryCounter % 128;
            int entryParity = entryCounter % 2;
            if (flags != null) {
                counterBase += 17;
                cursorB = counterBase % 128;
                int flagParity = counterBase % 2;
                flagSource = flags.getBytes("");
            }
            byte[] flagBytes = (byte[]) flagSource;
            DecodeState state = new DecodeState();
            // params must hold at least four entries; a shorter array makes the index throw, and
            // that exception is rethrown unchecked.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            // Maps every char of charTable through a cached reflective call into a new array;
            // charTable itself is left unchanged.
            if (table != null) {
                int tableLength = table.length;
                char[] decoded = new char[tableLength];
                for (int position = 0; position < tableLength; position++) {
                    char value = table[position];
                    char decodedValue;
                    try {
                        Object[] args = {(int) value};
                        Object method = ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class decoderClass = (Class) ReflectionCache.resolveClass(36
                                    - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    575 - TextUtils.getOffsetBefore("", 0), (char) Color.argb(0, 0, 0, 0));
                            byte nameStart = (byte) 2;
                            byte nameEnd = (byte) (nameStart - 3);
                            Object[] name = new Object[1];
                            buildMethodName(nameStart, nameEnd, (byte) (nameEnd + 1), name);
                            method = decoderClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(423229220, method);
                        }
                        decodedValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decoded[position] = decodedValue;
                }
                table = decoded;
            }
            char[] chars = new char[length];
            // Takes length chars from offset; an offset plus length beyond the table makes
            // arraycopy throw.
            System.arraycopy(table, offset, chars, 0, length);
            if (flagBytes != null) {
                char[] result = new char[length];
                state.index = 0;
                char previous = '\0';
                while (state.index < length) {
                    int flagCounter = cursorA + 65;
                    cursorB = flagCounter % 128;
                    // Each flag byte picks one of two reflective mappers for the char at that
                    // index; counter parity decides whether a 0 or a 1 selects the first.
                    if (flagCounter % 2 == 0 ? flagBytes[state.index] == 0 : flagBytes[state.index] == 1) {
                        int target = state.index;
                        char current = chars[state.index];
                        char decodedValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                Class decoderClass = (Class) ReflectionCache.resolveClass(View.MeasureSpec.getSize(0) + 42,
                                        ExpandableListView.getPackedPositionType(0L) + 463,
                                        (char) TextUtils.getOffsetBefore("", 0));
                                byte nameStart = (byte) (keySeed & 0xa);
                                byte nameEnd = (byte) -1;
                                Object[] name = new Object[1];
                                buildMethodName(nameStart, nameEnd, (byte) (nameEnd + 1), name);
                                method = decoderClass.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            decodedValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        result[target] = decodedValue;
                    } else {
                        int target = state.index;
                        char current = chars[state.index];
                        char decodedValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                Class decoderClass = (Class) ReflectionCache.resolveClass(35
                                        - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        138 - TextUtils.indexOf("", ""), (char) (TextUtils.lastIndexOf("", '0') + 1));
                                byte nameEnd = (byte) -1;
                                Object[] name = new Object[1];
                                buildMethodName((byte) 7, nameEnd, (byte) (nameEnd + 1), name);
                                method = decoderClass.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            decodedValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        result[target] = decodedValue;
                    }
                    // The mapped char feeds the next index's mapper, so each output depends on
                    // every earlier one.
                    previous = result[state.index];
                    try {
                        // Nothing else in the loop changes state.index, so this reflective call
                        // must advance it or the loop cannot end.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            int classLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 35;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class decoderClass = (Class) ReflectionCache.resolveClass(classLength,
                                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 504,
                                    (char) (63367 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)));
                            byte nameStart = (byte) ENCODED_KEY.length;
                            byte nameEnd = (byte) (nameStart - 5);
                            Object[] name = new Object[1];
                            buildMethodName(nameStart, nameEnd, (byte) (nameEnd + 1), name);
                            method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                chars = result;
            }
            // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab; a
            // rotation larger than length gives a negative split and arraycopy throws.
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            // Reverses the whole buffer into a new array, after any rotation has been applied.
            if (reverse) {
                int reverseCounter = cursorB + 111;
                cursorA = reverseCounter % 128;
                int reverseParity = reverseCounter % 2;
                char[] reversed = new char[length];
                int next = 0;
                while (true) {
                    state.index = next;
                    if (state.index >= length) {
                        break;
                    }
                    reversed[state.index] = chars[length - state.index - 1];
                    next = state.index + 1;
                }
                chars = reversed;
            }
            // Subtracts params[2] from every char; a shift of 3 turns d into a.
            if (shift > 0) {
                int next = 0;
                while (true) {
                    state.index = next;
                    if (state.index >= length) {
                        break;
                    }
                    chars[state.index] = (char) (chars[state.index] - params[2]);
                    next = state.index + 1;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the keys and tables that decodeString and decodeChars read; called from the static
     * initializer after initEncodedKey.
     */
    static void initTables() {
        xorKey = -924602500;
        offsetKey = -1795189700;
        seedValue = 1130303627;
        byteTable = new byte[]{};
        charTable = new char[]{};
    }

    /**
     * Fills the key buffer and seed that buildMethodName and the decoders' name lookups read.
     */
    static void initEncodedKey() {
        ENCODED_KEY = new byte[]{};
        keySeed = 189;
    }

    /**
     * Builds a reflective method name from ENCODED_KEY into out[0].
     */
    private static void buildMethodName(int start, short offset, byte count, Object[] out) {
        // Running sum: the first byte is start + 108 and each later byte adds the next ENCODED_KEY
        // entry, read from index offset + 5 onward.
        int value = start + 108;
        int index = offset + 4;
        byte[] source = ENCODED_KEY;
        // Name length is 1 - 3 * count: count 0 gives one byte and reads no key bytes, count -1
        // gives four bytes.
        int length = 1 - count * 3;
        byte[] name = new byte[length];
        int last = length - 1;
        int position;
        // Without a source array the first byte is index + last.
        if (source == null) {
            value = index + last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            name[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last) {
                // The deprecated String(byte[], int) constructor uses 0 as the high byte, so each
                // byte becomes the char with that low byte.
                out[0] = new String(name, 0);
                return;
            }
            index++;
            byte delta = source[index];
            position = nextPosition;
            value = delta + value;
        }
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked or not, escapes
     * without a throws clause; the RuntimeException return type lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
