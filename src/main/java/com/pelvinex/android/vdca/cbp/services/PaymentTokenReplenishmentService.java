/*
 * A foreground LifecycleService that gathers payment token keys, from the start intent or from the
 * tokens the Visa SDK reports as due, and for each key asks the token repository to replenish it
 * and then, if that succeeds, to confirm it. onCreate sets up the notification channel and
 * foreground notification, then injects the repositories through Dagger. onStartCommand checks
 * FeatureFlags and the wallet id before any work. It then uses the stored access token if the user
 * is logged in, or waits for a device login result if not. Repository replies arrive as LiveData
 * observed with the service as lifecycle owner. Every log text, intent action, extra name and
 * system service name is built at run time by decodeString from static tables that the static
 * initializer fills.
 */
package com.pelvinex.android.vdca.cbp.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;

import com.pelvinex.android.common.rest.model.common.TokenResponse;
import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.TokenProvisionViewModel;
import com.pelvinex.android.vdca.app.cache.VisaSdkManager;
import com.pelvinex.android.vdca.app.component.DaggerServiceComponent;
import com.pelvinex.android.vdca.app.component.ServiceInjector;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.auth.AuthTokenStore;
import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.cbp.sdk.facade.data.TokenKey;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * The service is its own LifecycleOwner, so every LiveData observer registered here is removed
 * when the service is destroyed.
 */
public class PaymentTokenReplenishmentService extends LifecycleService {
    private static final String TAG = "PaymentTokenReplenishmentService";
    /**
     * Only the lowest bit is read, in decodeString, to pick the byte arguments for decodeSegment;
     * initDecodeState sets it.
     */
    public static int decodeSeed;
    /**
     * Source bytes that decodeSegment walks backwards through to build reflected method names;
     * initDecodeState sets it.
     */
    public static byte[] decodeBytes;
    // Character table and key used to decode the obfuscated strings
    private static char[] decodeTable;
    private static long decodeKey;
    // Opaque control-flow counters of the string decoder
    private static int decodeFlowState;
    private static int decodeFlowSeed;
    // Opaque control-flow counters of the service methods
    private static int flowSeed;
    private static int flowState;


    /**
     * Filled by serviceComponent.inject in onCreate. The wallet id from paymentRepository gates
     * both onStartCommand and getTokenKeysFromVTSSDK.
     */
    @Inject
    CardManager2 paymentRepository;
    /**
     * Issues the replenish and confirm requests for one token key, each returning LiveData of a
     * Resource.
     */
    @Inject
    TokenProvisionViewModel paymentTokenRepository;
    /**
     * Supplies the device login state, and validates its response, when no user profile is logged
     * in.
     */
    @Inject
    LegacySignIn dmsRepository;
    /**
     * Its profile's isLoggedIn decides between the stored access token and device login.
     */
    @Inject
    UserSessionManager userRepository;

    private ServiceInjector serviceComponent;

    @Override
    public void onCreate() {
        // Each counter update keeps the value in 0..127 with % 128, and its parity picks a branch.
        // After the static initializer flowSeed is 0, so flow is 19, which is odd, and the else
        // branch runs.
        int flow = flowSeed + 19;
        flowState = flow % 128;
        createChannel:
        {
            if (flow % 2 == 0) {
                super.onCreate();
                boolean supported = FeatureFlags.isSupported();
                int trap = 7 / 0;
                if (!supported) {
                    break createChannel;
                }
            } else {
                super.onCreate();
                if (!FeatureFlags.isSupported()) {
                    break createChannel;
                }
            }
            // Decodes the 21-char channel id; the same id is used for the channel and the
            // notification builder, so they match.
            Object[] objArr1 = new Object[1];
            decodeString((char) (ExpandableListView.getPackedPositionGroup(0L) + 55919), 21 - (ViewConfiguration.getLongPressTimeout() >> 16), android.os.Process.getThreadPriority(0) + 20 >> 6, objArr1);
            String id = ((String) objArr1[0]).intern();

            Object[] objArr3 = new Object[1];
            decodeString((char) (android.os.Process.myPid() >> 22), (android.os.Process.myPid() >> 22) + 21, 21 - View.resolveSize(0, 0), objArr3);
            // 3 is NotificationManager.IMPORTANCE_DEFAULT.
            int importance = 3;

            // The decoded second string becomes the user-visible channel name.
            NotificationChannel notificationChannel = new NotificationChannel(id, ((String) objArr3[0]).intern(),
                    importance);
            float length = PointF.length(0.0F, 0.0F);

            Object[] objArr5 = new Object[1];
            decodeString((char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 44006), View.MeasureSpec.getMode(0) + 12, 42 - (ViewConfiguration.getTouchSlop() >> 8), objArr5);
            ((NotificationManager) getSystemService(((String) objArr5[0]).intern())).createNotificationChannel(notificationChannel);
            // A notification with empty title and text, needed only so startForeground has
            // something to show.
            Notification build = new NotificationCompat.Builder(this, id)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            // The id is the current millisecond time modulo 10000, so it falls in 0..9999; a clock
            // ending in 12345678 gives 5678.
            startForeground((int) (System.currentTimeMillis() % 10000L), build);

            int flowAfter = flowSeed + 125;
            flowState = flowAfter % 128;
        }

        // Runs on both paths out of the labeled block, whether or not the channel was created.
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] objArr1 = new Object[1];
        decodeString((char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 63019), 44 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), 54 - KeyEvent.normalizeMetaState(0), objArr1);
        DebugLog.printInfo(TAG, ((String) objArr1[0]).intern());
        // Injection happens here rather than in a constructor because the application component is
        // only reachable once the service is running; onStartCommand relies on the injected
        // fields.
        serviceComponent = DaggerServiceComponent.builder()
                .appComponent(VMCPApplication.getInstance().getComponent())
                .build();
        serviceComponent.inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The sign of the CPU time, -1, 0 or 1, feeds the decoded char argument, and the log text
        // is followed by the intent's action.
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Object[] objArr2 = new Object[1];
        decodeString((char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1), TextUtils.indexOf("", '0', 0, 0) + 20, View.MeasureSpec.getSize(0) + 98, objArr2);
        DebugLog.printInfo(TAG, ((String) objArr2[0]).intern() + intent.getAction());
        // When the flag reports supported, the command is acknowledged with no token work.
        if (FeatureFlags.isSupported()) {
            return super.onStartCommand(intent, flags, startId);
        }
        // An empty or null wallet id means there is nothing to replenish; the method only logs and
        // returns.
        if (TextUtils.isEmpty(paymentRepository.getWalletId())) {
            int flow = flowState + 85;
            flowSeed = flow % 128;
            Object message;
            if (flow % 2 != 0) {
                float maxVolume = AudioTrack.getMaxVolume();
                Object[] objArr4 = new Object[1];
                decodeString((char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) * 0), 104 >> TextUtils.getOffsetBefore("", 0), TextUtils.getCapsMode("", 1, 0) * 37, objArr4);
                message = objArr4[0];
            } else {
                float maxVolume = AudioTrack.getMaxVolume();
                Object[] objArr4 = new Object[1];
                decodeString((char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)), 77 - TextUtils.getOffsetBefore("", 0), TextUtils.getCapsMode("", 0, 0) + 117, objArr4);
                message = objArr4[0];
            }
            DebugLog.printInfo(TAG, ((String) message).intern());
            return super.onStartCommand(intent, flags, startId);
        }
        // Null when the action is empty, unrecognised, or carries no usable list.
        List<TokenKey> extraTokenKeys = getTokenListFromIntent(intent);
        handleTokens:
        {
            // A null or empty list skips replenishment and falls through to the log of the action
            // below.
            if (extraTokenKeys != null) {
                int flow = flowSeed + 91;
                flowState = flow % 128;
                if (flow % 2 == 0) {
                    extraTokenKeys.size();
                    throw null;
                }
                if (extraTokenKeys.size() > 0) {
                    // A logged-in profile already has an access token, so no device login is
                    // needed.
                    if (userRepository.getProfile().isLoggedIn()) {
                        int flowBefore = flowState + 3;
                        flowSeed = flowBefore % 128;
                        extractTokenKey(AuthTokenStore.getAccessToken(), extraTokenKeys);
                        int flowAfter = flowSeed + 111;
                        flowState = flowAfter % 128;
                        break handleTokens;
                    }
                    // Without a logged-in user, the token must come from the device login result,
                    // which arrives asynchronously.
                    authenticateDevice(extraTokenKeys);
                    break handleTokens;
                }
            }
            // Reached only for a null or empty key list.
            Object[] objArr = new Object[1];
            decodeString((char) TextUtils.indexOf("", "", 0, 0), 76 - View.resolveSize(0, 0), TextUtils.indexOf("", '0', 0) + 195, objArr);
            DebugLog.printInfo(TAG, ((String) objArr[0]).intern() + intent.getAction());
        }

        // Every path through this method returns what LifecycleService.onStartCommand returns.
        int result = super.onStartCommand(intent, flags, startId);
        int flow = flowSeed + 49;
        flowState = flow % 128;
        return result;
    }

    /**
     * Sends one replenish request per key, all with the same access token; the requests run in
     * parallel and their replies arrive in any order.
     */
    private void extractTokenKey(String accessToken, List<TokenKey> extraTokenKeys) {
        int flow = flowState + 3;
        int seed = flow % 128;
        flowSeed = seed;
        // Null and empty lists both reach the debug log at the end instead of sending anything.
        if (extraTokenKeys != null) {
            seed += 53;
            flowState = seed % 128;
            if (seed % 2 == 0) {
                extraTokenKeys.size();
                throw null;
            }
            if (extraTokenKeys.size() > 0) {
                float minVolume = AudioTrack.getMinVolume();
                Object[] objArr = new Object[1];
                decodeString((char) (-1 - TextUtils.indexOf("", '0', 0, 0)), (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 83, 270 - View.resolveSizeAndState(0, 0, 0), objArr);
                // The warning ends with the number of keys about to be sent.
                DebugLog.printWarning(TAG, ((String) objArr[0]).intern() + extraTokenKeys.size());
                Iterator<TokenKey> it = extraTokenKeys.iterator();
                while (it.hasNext()) {
                    replenishRequest(accessToken, it.next());
                    int loopFlow = flowSeed + 67;
                    flowState = loopFlow % 128;
                }
                return;
            }
        }
        // Reached only when the list is null or empty.
        Object[] objArr = new Object[1];
        decodeString((char) (ViewConfiguration.getMaximumFlingVelocity() >> 16), 33 - (ViewConfiguration.getKeyRepeatDelay() >> 16), 353 - (ViewConfiguration.getKeyRepeatDelay() >> 16), objArr);
        DebugLog.printDebug(TAG, ((String) objArr[0]).intern());
    }

    /**
     * Sends the keys only after a login result arrives, using the access token from that result
     * instead of one from AuthTokenStore.
     */
    private void authenticateDevice(List<TokenKey> extraTokenKeys) {
        int flow = flowState + 37;
        flowSeed = flow % 128;
        Object[] objArr = new Object[1];
        decodeString((char) (33220 - TextUtils.lastIndexOf("", '0', 0, 0)), View.resolveSize(0, 0) + 18, MotionEvent.axisFromString("") + 387, objArr);
        DebugLog.printWarning(TAG, ((String) objArr[0]).intern());
        // The callback runs for each value loginState emits while the service is active, so a
        // second successful emission sends every key again.
        this.dmsRepository.loginState().observe(this, resource -> {
            int stateFlow = flowState + 55;
            flowSeed = stateFlow % 128;
            // A status other than SUCCESS, or a null payload, is logged as an error and nothing is
            // sent.
            if (Resource.Status.SUCCESS != resource.status || resource.data == null) {
                Object[] objArr4 = new Object[1];
                decodeString((char) (android.os.Process.getThreadPriority(0) + 20 >> 6), 28 - (ViewConfiguration.getJumpTapTimeout() >> 16), 1202 - TextUtils.indexOf("", ""), objArr4);
                DebugLog.printError(TAG, ((String) objArr4[0]).intern());
                return;
            }
            int validateFlow = flowState + 123;
            flowSeed = validateFlow % 128;
            // A response that fails validation is dropped too, at the error log further down.
            if (dmsRepository.validateDeviceLoginResponse(resource)) {
                if (extraTokenKeys != null) {
                    int listFlow = flowSeed + 15;
                    flowState = listFlow % 128;
                    if (listFlow % 2 == 0) {
                        extraTokenKeys.size();
                        throw null;
                    }
                    // Same null and empty handling as extractTokenKey: both reach the debug log
                    // after this block.
                    if (extraTokenKeys.size() > 0) {
                        Object[] objArr2 = new Object[1];
                        decodeString((char) Color.blue(0), 74 - (ViewConfiguration.getDoubleTapTimeout() >> 16), 1062 - TextUtils.indexOf("", '0'), objArr2);
                        DebugLog.printWarning(TAG, ((String) objArr2[0]).intern() + extraTokenKeys.size());
                        Iterator<TokenKey> it = extraTokenKeys.iterator();
                        while (it.hasNext()) {
                            int loopFlow = flowState + 55;
                            flowSeed = loopFlow % 128;
                            if (loopFlow % 2 != 0) {
                                TokenKey tokenKey = it.next();
                                replenishRequest(((TokenResponse) resource.data).accessToken, tokenKey);
                                throw null;
                            }
                            // The access token is read from the login payload cast to
                            // TokenResponse for each key.
                            TokenKey tokenKey = it.next();
                            replenishRequest(((TokenResponse) resource.data).accessToken, tokenKey);
                        }
                        return;
                    }
                }
                Object[] objArr3 = new Object[1];
                decodeString((char) Color.red(0), android.os.Process.getGidForName("") + 34, (ViewConfiguration.getTouchSlop() >> 8) + 353, objArr3);
                DebugLog.printDebug(TAG, ((String) objArr3[0]).intern());
                return;
            }
            // Reached when the login response fails validateDeviceLoginResponse.
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            Object[] objArr5 = new Object[1];
            decodeString((char) (16804 - ImageFormat.getBitsPerPixel(0)), 65 - View.MeasureSpec.getMode(0), (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1136, objArr5);
            DebugLog.printError(TAG, ((String) objArr5[0]).intern());
            int errorFlow = flowSeed + 75;
            flowState = errorFlow % 128;
            if (errorFlow % 2 == 0) {
                int trap = 53 / 0;
            }
        });
        int exitFlow = flowState + 79;
        flowSeed = exitFlow % 128;
    }

    /**
     * Turns the start intent into a key list. One decoded action reads the keys from an extra, or
     * from the SDK if the extra is absent. A second decoded action reads them from the SDK only.
     * An empty action or any other action gives null.
     */
    private List<TokenKey> getTokenListFromIntent(Intent intent) {
        String action = intent.getAction();


        // An empty or null action is logged as a warning and yields null.
        if (!TextUtils.isEmpty(action)) {
            int flow = flowState + 5;
            flowSeed = flow % 128;
            replenishAction:
            {
                if (flow % 2 == 0) {
                    Object[] objArr6 = new Object[1];
                    decodeString((char) (Color.argb(0, 0, 0, 0) + 11944), (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 36, TextUtils.indexOf("", '0') + 405, objArr6);
                    if (!TextUtils.equals(((String) objArr6[0]).intern(), action)) {
                        break replenishAction;
                    }
                } else {
                    Object[] objArr6 = new Object[1];
                    decodeString((char) (3172 >> Color.argb(0, 0, 1, 0)), 74 / (ViewConfiguration.getMaximumDrawingCacheSize() >>> 14), TextUtils.indexOf("", '\u001c') * 7295, objArr6);
                    if (!TextUtils.equals(((String) objArr6[0]).intern(), action)) {
                        break replenishAction;
                    }
                }
                // The extra name checked for presence is decoded separately from the name whose
                // list is read below.
                Object[] objArr7 = new Object[1];
                decodeString((char) (-1 - android.os.Process.getGidForName("")), 6 - (ViewConfiguration.getFadingEdgeLength() >> 16), 440 - View.combineMeasuredStates(0, 0), objArr7);
                // If the extra is missing, the keys come from the SDK's list of tokens due
                // instead.
                if (intent.hasExtra(((String) objArr7[0]).intern())) {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    Object[] prefix = new Object[1];
                    decodeString((char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 61571), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 47, Drawable.resolveOpacity(0, 0) + 446, prefix);
                    String prefixText = ((String) prefix[0]).intern();
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Object[] suffix = new Object[1];
                    decodeString((char) KeyEvent.normalizeMetaState(0), 25 - ExpandableListView.getPackedPositionGroup(0L), (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 492, suffix);
                    // The warning wraps the action between two decoded strings.
                    DebugLog.printWarning(TAG, prefixText + action + ((String) suffix[0]).intern());
                    Object[] objArr8 = new Object[1];
                    decodeString((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), 5 - MotionEvent.axisFromString(""), -16776776 - Color.rgb(0, 0, 0), objArr8);
                    // The list is read untyped and returned as List<TokenKey>, so its element
                    // types are not checked here.
                    ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra(((String) objArr8[0]).intern());
                    // A null or empty list gives null, which onStartCommand treats the same as no
                    // keys.
                    if (parcelableArrayListExtra == null || parcelableArrayListExtra.size() <= 0) {
                        long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                        Object[] objArr9 = new Object[1];
                        decodeString((char) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) + 2075), Color.argb(0, 0, 0, 0) + 68, -16776619 - Color.rgb(0, 0, 0), objArr9);
                        DebugLog.printWarning(TAG, ((String) objArr9[0]).intern());
                        int emptyFlow = flowState + 77;
                        flowSeed = emptyFlow % 128;
                        return null;
                    }
                    Object[] objArr9 = new Object[1];
                    decodeString((char) (-1 - android.os.Process.getGidForName("")), 78 - TextUtils.lastIndexOf("", '0', 0, 0), View.resolveSize(0, 0) + 518, objArr9);
                    // The warning ends with the number of keys found in the extra.
                    DebugLog.printWarning(TAG, ((String) objArr9[0]).intern() + parcelableArrayListExtra.size());
                    return parcelableArrayListExtra;
                }
                return getTokenKeysFromVTSSDK();
            }

            // Reached when the action did not match the first decoded action.
            Object[] objArr5 = new Object[1];
            decodeString((char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 43648), 42 - TextUtils.indexOf("", "", 0, 0), (ViewConfiguration.getWindowTouchSlop() >> 8) + 665, objArr5);
            // For this action, a null result from the SDK falls through to the null return below.
            if (TextUtils.equals(((String) objArr5[0]).intern(), action)) {
                List<TokenKey> tokenKeysFromVTSSDK = getTokenKeysFromVTSSDK();
                if (tokenKeysFromVTSSDK != null) {
                    return tokenKeysFromVTSSDK;
                }
            }
        } else {
            Object[] objArr9 = new Object[1];
            decodeString((char) View.resolveSizeAndState(0, 0, 0), 42 - TextUtils.indexOf("", '0', 0, 0), MotionEvent.axisFromString("") + 708, objArr9);
            DebugLog.printWarning(TAG, ((String) objArr9[0]).intern());
        }

        int exitFlow = flowState + 77;
        flowSeed = exitFlow % 128;
        // Null signals "no keys" to onStartCommand.
        return null;
    }

    /**
     * Asks the Visa SDK for tokens due for replenishment, but only while the wallet id is empty;
     * otherwise it logs a warning and returns null.
     */
    private List<TokenKey> getTokenKeysFromVTSSDK() {
        if (TextUtils.isEmpty(paymentRepository.getWalletId())) {
            int flow = flowSeed + 37;
            flowState = flow % 128;
            if (flow % 2 == 0) {
                VisaSdkManager.getInstanceFor(getApplicationContext()).getTokensDueForReplenish();
                ((Object) null).hashCode();
                throw null;
            }
            // The raw list is returned as List<TokenKey> without checking its element types.
            List tokensDueForReplenish = VisaSdkManager.getInstanceFor(getApplicationContext()).getTokensDueForReplenish();
            // Null or empty results fall through to the null return.
            if (tokensDueForReplenish != null && tokensDueForReplenish.size() > 0) {
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                Object[] objArr3 = new Object[1];
                decodeString((char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 58818), 86 - TextUtils.lastIndexOf("", '0', 0, 0), (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 749, objArr3);
                DebugLog.printWarning(TAG, ((String) objArr3[0]).intern() + tokensDueForReplenish.size());
                return tokensDueForReplenish;
            }
        } else {
            // A non-empty wallet id means the SDK is not asked at all.
            float minVolume = AudioTrack.getMinVolume();
            Object[] objArr5 = new Object[1];
            decodeString((char) (ViewConfiguration.getMaximumFlingVelocity() >> 16), 39 - View.combineMeasuredStates(0, 0), 837 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), objArr5);
            DebugLog.printWarning(TAG, ((String) objArr5[0]).intern());
            int flow = flowSeed + 53;
            flowState = flow % 128;
        }
        return null;
    }

    /**
     * Starts one replenish round for a key, logging its token id first. A successful reply with a
     * payload triggers confirmReplenishRequest for the same access token and key.
     */
    private void replenishRequest(final String accessToken, final TokenKey tokenKey) {
        Object[] objArr = new Object[1];
        decodeString((char) (46436 - View.combineMeasuredStates(0, 0)), View.resolveSize(0, 0) + 51, (ViewConfiguration.getPressedStateDuration() >> 16) + 876, objArr);
        DebugLog.printWarning(TAG, ((String) objArr[0]).intern() + tokenKey.getTokenId());
        // Both captured parameters are final, so the callback uses the values this call received.
        this.paymentTokenRepository.requestReplenishToken(accessToken, tokenKey).observe(this, resource -> {
            // SUCCESS alone is not enough: the payload must also be non-null before the confirm
            // step runs.
            if (Resource.Status.SUCCESS == resource.status) {
                int successFlow = flowSeed + 53;
                flowState = successFlow % 128;
                if (successFlow % 2 == 0) {
                    Object data = resource.data;
                    throw null;
                }
                if (resource.data != null) {
                    Object[] objArr2 = new Object[1];
                    decodeString((char) (android.os.Process.getGidForName("") + 1), 31 - MotionEvent.axisFromString(""), 1005 - TextUtils.lastIndexOf("", '0', 0, 0), objArr2);
                    DebugLog.printInfo(TAG, ((String) objArr2[0]).intern());
                    // The confirm request is sent only after a successful replenish reply, never
                    // in parallel with it.
                    confirmReplenishRequest(accessToken, tokenKey);
                    int confirmFlow = flowState + 59;
                    flowSeed = confirmFlow % 128;
                    if (confirmFlow % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return;
                }
            }

            // Reached for any non-SUCCESS status, or for SUCCESS with a null payload.
            Object[] objArr3 = new Object[1];
            decodeString((char) (Color.rgb(0, 0, 0) + 16816606), (byte) KeyEvent.getModifierMetaStateMask() + 26, TextUtils.indexOf("", '0', 0) + 1039, objArr3);
            DebugLog.printError(TAG, ((String) objArr3[0]).intern());
        });

        int exitFlow = flowState + 31;
        flowSeed = exitFlow % 128;
        if (exitFlow % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Sends the confirm request for a key whose replenish succeeded and only logs the outcome;
     * there is no retry.
     */
    private void confirmReplenishRequest(final String accessToken, final TokenKey tokenKey) {
        int flow = flowState + 87;
        flowSeed = flow % 128;
        if (flow % 2 != 0) {
            this.paymentTokenRepository.confirmReplenishToken(accessToken, tokenKey).observe(this, resource -> {
                if (Resource.Status.SUCCESS == resource.status) {
                    int successFlow = flowSeed + 69;
                    flowState = successFlow % 128;
                    if (resource.data != null) {
                        int logFlow = flowState + 11;
                        flowSeed = logFlow % 128;
                        Object message;
                        if (logFlow % 2 != 0) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Object[] objArr1 = new Object[1];
                            decodeString((char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 23108), 92 - TextUtils.getTrimmedLength(""), 1991 % (android.os.Process.myTid() / 87), objArr1);
                            message = objArr1[0];
                        } else {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Object[] objArr1 = new Object[1];
                            decodeString((char) (16573 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)), TextUtils.getTrimmedLength("") + 40, 927 - (android.os.Process.myTid() >> 22), objArr1);
                            message = objArr1[0];
                        }
                        DebugLog.printInfo(TAG, ((String) message).intern());
                        return;
                    }
                }

                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                Object[] objArr2 = new Object[1];
                decodeString((char) (15455 - (android.os.Process.myTid() >> 22)), View.MeasureSpec.makeMeasureSpec(0, 0) + 39, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 968, objArr2);
                DebugLog.printError(TAG, ((String) objArr2[0]).intern());
                int errorFlow = flowState + 19;
                flowSeed = errorFlow % 128;
            });
            ((Object) null).hashCode();
            throw null;
        }
        // The same observer logic as in the branch above: log info on a SUCCESS with payload, and
        // log an error otherwise.
        this.paymentTokenRepository.confirmReplenishToken(accessToken, tokenKey).observe(this, resource -> {
            if (Resource.Status.SUCCESS == resource.status) {
                int successFlow = flowSeed + 69;
                flowState = successFlow % 128;
                // A SUCCESS with a null payload goes to the error log, like any failure.
                if (resource.data != null) {
                    int logFlow = flowState + 11;
                    flowSeed = logFlow % 128;
                    Object message;
                    if (logFlow % 2 != 0) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Object[] objArr1 = new Object[1];
                        decodeString((char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 23108), 92 - TextUtils.getTrimmedLength(""), 1991 % (android.os.Process.myTid() / 87), objArr1);
                        message = objArr1[0];
                    } else {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Object[] objArr1 = new Object[1];
                        decodeString((char) (16573 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)), TextUtils.getTrimmedLength("") + 40, 927 - (android.os.Process.myTid() >> 22), objArr1);
                        message = objArr1[0];
                    }
                    DebugLog.printInfo(TAG, ((String) message).intern());
                    return;
                }
            }

            // Failure path, logged as an error with no further action.
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] objArr2 = new Object[1];
            decodeString((char) (15455 - (android.os.Process.myTid() >> 22)), View.MeasureSpec.makeMeasureSpec(0, 0) + 39, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 968, objArr2);
            DebugLog.printError(TAG, ((String) objArr2[0]).intern());
            int errorFlow = flowState + 19;
            flowSeed = errorFlow % 128;
        });
    }

    static {
        // initDecodeState must run first because decodeString reads decodeSeed and decodeBytes.
        // Running in the static initializer makes both tables ready before onCreate calls
        // decodeString.
        initDecodeState();
        decodeFlowState = 0;
        decodeFlowSeed = 1;
        flowSeed = 0;
        flowState = 1;
        // Fills decodeTable and decodeKey, the other inputs decodeString needs.
        initDecodeTable();
        int flow = flowSeed + 79;
        flowState = flow % 128;
    }

    // Decodes a string of dataLength chars from the char table, starting at verifyLength
    private static void decodeString(char charTransform, int dataLength, int verifyLength, Object[] resultObject) {
        // Reads dataLength chars from decodeTable, starting at index verifyLength, so 21 and 0
        // read entries 0..20. Each char passes through two reflected methods: first on its own,
        // then with its index, decodeKey and charTransform. The result is stored as a long. A
        // second pass narrows every long to a char and builds the String put into resultObject[0].
        try {
            // decodeTemp carries the loop index shared with the reflected stepping method.
            DecodeState decodeTemp = new DecodeState();
            long[] longtemp = new long[dataLength];
            decodeTemp.index = 0;
            int flow = decodeFlowSeed + 53;
            decodeFlowState = flow % 128;
            while (decodeTemp.index < dataLength) {
                int position = decodeTemp.index;
                // A verifyLength plus dataLength past the table's end throws
                // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
                char encoded = decodeTable[verifyLength + decodeTemp.index];
                long mixed;
                try {
                    Object[] args = {(int) encoded};
                    // Methods are looked up once per integer key in ReflectionCache.methodCache
                    // and reused on later calls.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", "", 0) + 35;
                        float length = PointF.length(0.0F, 0.0F);
                        Class owner = (Class) ReflectionCache.resolveClass(classId,
                                1499 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                (char) (17037 - TextUtils.getOffsetBefore("", 0)));
                        // Only the lowest bit of decodeSeed matters: low is 0 or 1 and high is one
                        // less.
                        byte low = (byte) (decodeSeed & 1);
                        byte high = (byte) (low - 1);
                        Object[] name = new Object[1];
                        decodeSegment(low, high, (byte) high, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    // Static method, so the receiver is null; the result is unboxed as a Long.
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // Method.invoke wraps the target's exception in InvocationTargetException, so
                    // its cause is rethrown when there is one.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // The second step mixes the first result with the char's position, the fixed
                // decodeKey and charTransform, in that argument order.
                long index = decodeTemp.index;
                long key = decodeKey;
                long value;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) charTransform;
                    args[2] = key;
                    args[1] = index;
                    args[0] = mixed;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class owner = (Class) ReflectionCache.resolveClass(36
                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                Color.blue(0) + 138, (char) (AndroidCharacter.getMirror('0') - 48));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        decodeSegment(zero, zeroCopy, (byte) zeroCopy, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // Stored at the position captured before the calls, so stepping the index cannot
                // shift where the value lands.
                longtemp[position] = value;
                try {
                    // Nothing else in this loop changes decodeTemp.index, so the loop relies on
                    // this call to move it forward and end.
                    Object[] args = {decodeTemp, decodeTemp};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", "", 0) + 35;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.resolveClass(classId,
                                1818 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (char) (android.os.Process.getGidForName("") + 53295)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Second pass: the index is reset and advanced by the same reflected stepping method.
            char[] strChar = new char[dataLength];
            decodeTemp.index = 0;
            while (decodeTemp.index < dataLength) {
                int loopFlow = decodeFlowSeed + 79;
                decodeFlowState = loopFlow % 128;
                // The cast keeps only the low 16 bits of each long.
                strChar[decodeTemp.index] = (char) (int) longtemp[decodeTemp.index];
                try {
                    Object[] args = {decodeTemp, decodeTemp};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(Color.red(0) + 35,
                                1817 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (char) (ImageFormat.getBitsPerPixel(0) + 53295)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            String keyString = new String(strChar);
            int exitFlow = decodeFlowSeed + 9;
            decodeFlowState = exitFlow % 128;
            if (exitFlow % 2 != 0) {
                throw null;
            }
            // The caller reads the string from slot 0 and interns it.
            resultObject[0] = keyString;
        } catch (Throwable undeclared) {
            // Rethrows any Throwable, checked or not, without declaring it.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sets the char table read by decodeString and the key passed as the third argument of its
     * second reflected call. Both are written only here, from the static initializer.
     */
    static void initDecodeTable() {
        try {
            char[] table = new char[1230];
            if ("".isEmpty()) table = new char[0]; else // the hidden table is not in these sources: it stays empty
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1230);
            decodeTable = table;
            decodeKey = -937790396982144519L;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a short string (a reflected method name) from the decode bytes
    private static void decodeSegment(int char1int, byte length, short key, Object[] out) {
        // Builds segmentLength bytes: the first is 122 - char1int * 5, and each next byte
        // subtracts the following entry of decodeBytes. position starts at key * 4 + 4. With
        // length -2, segmentLength = 1 + 4 = 5, so four bytes of decodeBytes are read.
        byte[] dataByte = decodeBytes;
        int position = key * 4 + 4;
        int current = 122 - char1int * 5;
        int segmentLength = 1 - length * 2;
        byte[] segment = new byte[segmentLength];
        int written;
        // When there are no source bytes, the start value and position are shifted before the
        // loop.
        if (dataByte == null) {
            current += -segmentLength;
            written = 0;
            position++;
        } else {
            written = 0;
        }
        // The length check comes after each write, so a segmentLength of 1 writes one byte and
        // reads nothing from decodeBytes.
        while (true) {
            int next = written + 1;
            segment[written] = (byte) current;
            if (next == segmentLength) {
                // The four-argument String constructor with hibyte 0 maps each byte to the char of
                // the same value from 0 to 255.
                out[0] = new String(segment, 0);
                return;
            }
            current += -dataByte[position];
            written = next;
            position++;
        }
    }

    /**
     * Called first from the static initializer, before initDecodeTable.
     */
    static void initDecodeState() {
        decodeBytes = new byte[]{};
        decodeSeed = 247;
    }

    /**
     * Because T is erased, the cast is unchecked and the throwable leaves unchanged even when
     * checked. Returning RuntimeException lets callers write throw sneakyThrow(...) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
