/*
 * Sets up the whole app when the process starts, unless it is an isolated process. onCreate stores
 * the application context and starts shared initialization. It then runs a device root check whose
 * three callbacks log the elapsed startup time and set the initialized flag. After that it
 * migrates preferences, builds the Dagger component, and wires image loading, crash handling,
 * error reporting, analytics sessions and several shared holders, in a fixed order. Static getters
 * hand out the stored context, Picasso instance, error helper and listeners, which stay null until
 * onCreate has assigned them. A local broadcast receiver turns error broadcasts into a logout
 * through reportError, and dismiss relaunches the splash screen in a fresh task. Log texts, the
 * broadcast action and the analytics configuration name are built at run time by private decode
 * helpers that call methods found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vmcp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.squareup.picasso.Picasso;
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory;
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration;
import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.envconfig.AppContextHolder;
import com.pelvinex.android.mep.card.CardManager;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SessionTimer;
import com.pelvinex.android.vdca.app.address.ActivityTracker;
import com.pelvinex.android.vdca.app.address.CrashHandler;
import com.pelvinex.android.vdca.app.address.LogoutHandler;
import com.pelvinex.android.vdca.app.analytics.AnalyticsEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.analytics9.AnalyticsConfig;
import com.pelvinex.android.vdca.app.analytics9.AnalyticsFactory;
import com.pelvinex.android.vdca.app.analytics9.ContextProvider;
import com.pelvinex.android.vdca.app.analytics9.EngineSpec.HostSpec;
import com.pelvinex.android.vdca.app.auth.Dismissable;
import com.pelvinex.android.vdca.app.fieldstore.FieldSource;
import com.pelvinex.android.vdca.app.component.AppComponent;
import com.pelvinex.android.vdca.app.component.DaggerAppComponent;
import com.pelvinex.android.vdca.app.state3.ConfigHolder;
import com.pelvinex.android.vdca.app.state3.Resettable;
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.device3.RootDetector;
import com.pelvinex.android.vdca.app.environment.EnvironmentSetup;
import com.pelvinex.android.vdca.app.errors2.RemoteErrorHelper;
import com.pelvinex.android.vdca.app.events.AbandonmentEvent;
import com.pelvinex.android.vdca.app.landing.ErrorCode;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.EnvConfig;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.logging.PicassoHolder;
import com.pelvinex.android.vdca.app.logging3.HttpLogger;
import com.pelvinex.android.vdca.app.migration.SharedPrefsMigrator;
import com.pelvinex.android.vdca.app.module.AppModule;
import com.pelvinex.android.vdca.app.offers.ConfigSource;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.registry.ServiceLocator;
import com.pelvinex.android.vdca.app.registry.SharedStateHolder;
import com.pelvinex.android.vdca.app.shared.SharedReference;
import com.pelvinex.android.vdca.app.shared.StringResolver;
import com.pelvinex.android.vdca.offline.ShakeDetector;
import com.pelvinex.android.vdca.splash.SplashActivity;
import com.pelvinex.vdca.analyticsShared.AnalyticsTrackerHolder;

import java.io.PrintStream;
import java.lang.reflect.Method;

/**
 * Android creates the Application object and runs its onCreate before any activity starts, so the
 * static state below is in place before screens read it. The Dismissable contract is met by
 * dismiss, which restarts the app at SplashActivity.
 */
public class VMCPApplication extends MultiDexApplication implements Dismissable {
    /**
     * Byte table of deltas read by decodeMethodName; it is filled by initEncodedData, which the
     * static initializer calls first.
     */
    public static byte[] encodedBytes;
    public static int decodeOffset;
    /**
     * Set once by initPicasso during onCreate from PicassoHolder and read through getPicasso and
     * getImageLoader; it is null before that.
     */
    private static Picasso picassoInstance;
    /**
     * Assigned through setCallbackHandler in onCreate, from the field store built on the gateway
     * configuration; read back by getCallbackHandler.
     */
    private static FieldSource callbackHandler;
    /**
     * Built by initHostRegistry on appContext, so it must be created after onCreate has assigned
     * appContext.
     */
    private static RemoteErrorHelper hostRegistry;
    /**
     * Public static copy of the application context, assigned early in onCreate; it stays null
     * before that and in an isolated process, where onCreate returns first.
     */
    public static Context appContext;

    private static Object payConfig;

    private static Object deviceRegistration;
    /**
     * Written only by the root check callbacks in onCreate and read by isInitialized; it defaults
     * to false until a callback runs.
     */
    private static boolean initialized;
    /**
     * Stored by reportAuthError from the dialog factory in onCreate and returned by
     * getEventListener.
     */
    private static ConfigSource eventListener;
    /**
     * Combined with a fixed constant and XORed into each value that decodeLongString gets back
     * from its reflected helper.
     */
    private static long xorKey;
    /**
     * Second argument passed with every shifted character to the reflected per-character helper in
     * decodeString.
     */
    private static int intKey;
    /**
     * stateA and stateB are rewritten by the decode helpers as (other + constant) % 128, so both
     * stay within 0 to 127.
     */
    private static int stateA;
    private static int stateB;
    /**
     * seqCounter and seqIndex are updated the same way by almost every method, each new value
     * being a sum taken % 128.
     */
    private static int seqCounter;
    private static int seqIndex;
    /**
     * Tag passed to every DebugLog.printWarning call in this class and in the receiver, and
     * printed with the startup message to System.out.
     */
    static final String TAG;

    static {
        // The table and keys are set before anything else in the class can run a decode helper,
        // because this initializer runs when the class is first loaded.
        initEncodedData();
        stateA = 0;
        stateB = 1;
        seqCounter = 0;
        seqIndex = 1;
        initStatics();
        TAG = "";
        // Starting from seqCounter 0, step is 51 and seqIndex becomes 51 % 128 = 51, so the class
        // leaves its static setup with seqCounter 0 and seqIndex 51.
        int step = seqCounter + 51;
        seqIndex = step % 128;
    }

    /**
     * Dagger graph built in onCreate from AppModule and the environment module; getComponent
     * returns it, and it is null before onCreate.
     */
    private AppComponent component;
    /**
     * Overwritten by whichever root check callback runs: a decoded prefix followed by the
     * milliseconds elapsed since onCreate took its timestamp.
     */
    private String startupMessage = "";

    /**
     * Receives error broadcasts and reports them.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        // Delta table read by decodeReceiverName, set by initReceiverData in this anonymous
        // class's static initializer.
        public static byte[] receiverBytes;
        public static int receiverOffset;
        private static int receiverStateA;
        private static int receiverStateB;
        private static int receiveCounter;
        private static int receiveIndex;
        // Key handed with each shifted character to the shared reflected helper; the outer
        // decodeString passes intKey to the same cached method instead.
        private static int receiverKey;

        static {
            initReceiverData();
            receiverStateA = 0;
            receiverStateB = 1;
            receiveCounter = 0;
            receiveIndex = 1;
            receiverKey = 324602440;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Local broadcasts are delivered on the main thread, so the decoding, logging and
            // logout below all run there.
            int step = receiveIndex + 107;
            receiveCounter = step % 128;
            String tag = VMCPApplication.TAG;
            int shift = 229 - MotionEvent.axisFromString("");
            // complexToFraction of zero data gives 0.0, so the sign term is 0 and length is 22;
            // makeMeasureSpec(0, 0) is 0, so rotation is 14.
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int length = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 22;
            int rotation = View.MeasureSpec.makeMeasureSpec(0, 0) + 14;
            Object[] message = new Object[1];
            // Decodes the warning text, reversing it after the rotation because the flag is true.
            decodeReceiverString(shift, length, rotation, true, "", message);
            DebugLog.printWarning(tag, ((String) message[0]).intern());
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int extraShift = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 208;
            int extraLength = KeyEvent.normalizeMetaState(0) + 19;
            int extraRotation = 2 - TextUtils.indexOf("", "");
            Object[] extraName = new Object[1];
            decodeReceiverString(extraShift, extraLength, extraRotation, false, "", extraName);
            // The extra's name is decoded as well, with reverse false; a missing extra yields
            // null.
            String tErrCode = intent.getStringExtra(((String) extraName[0]).intern());
            // A null extra is passed on as null, and reportError turns it into
            // TOKEN_RENEWAL_OAUTH_FAILED. A string that names no ErrorCode constant makes valueOf
            // throw IllegalArgumentException before reportError runs.
            VMCPApplication.this.reportError(tErrCode == null ? null : ErrorCode.valueOf(tErrCode));
            int endStep = receiveIndex + 85;
            receiveCounter = endStep % 128;
        }

        // Builds a string of exactly length chars from code. Each char gets shiftAmount added, is
        // mapped by a reflected helper with receiverKey, and the result is then rotated left by
        // rotation and optionally reversed. code must hold at least length chars.
        private static void decodeReceiverString(int shiftAmount, int length, int rotation, boolean reverse,
                                                 String code, Object[] dataOut) {
            if (code.isEmpty()) { dataOut[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                char[] codeData;
                if (code != null) {
                    int step = receiverStateB + 117;
                    receiverStateA = step % 128;
                    codeData = code.toCharArray();
                } else {
                    codeData = null;
                }
                // DecodeState carries the loop index, current char and rotation, and it is handed
                // to the reflected helpers as well, which may read or change it.
                DecodeState state = new DecodeState();
                char[] result = new char[length];
                state.index = 0;
                // The loop has no increment of its own, so it ends only if the second reflected
                // call advances state.index.
                while (state.index < length) {
                    state.current = codeData[state.index];
                    // The sum is narrowed to char, so it wraps within 16 bits when shiftAmount
                    // plus the source char goes past 65535.
                    result[state.index] = (char) (shiftAmount + state.current);
                    int position = state.index;
                    char encoded = result[position];
                    int key = receiverKey;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) encoded;
                        // Found methods are cached under fixed integer keys, so class loading and
                        // getMethod run only on the first use. These keys are the same ones the
                        // outer decodeString uses, so whichever routine runs first fills the entry
                        // for both.
                        Object method = ReflectionCache.methods.get(1538736514);
                        if (method == null) {
                            int classKey = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 35;
                            int classOffset = Drawable.resolveOpacity(0, 0) + 1748;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                    (char) (40782 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methods.put(1538736514, method);
                        }
                        // The helper is static, hence the null receiver; its boxed Character
                        // result replaces the shifted char at the same position.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable ite) {
                        // Reflection wraps the helper's own exception in
                        // InvocationTargetException; rethrowing the cause lets the real error
                        // propagate instead of the wrapper.
                        Throwable cause = ite.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw ite;
                        }
                    }
                    result[position] = charValue;
                    try {
                        // Both arguments are the same state object, and no result is read, so this
                        // call acts only through side effects on the state.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methods.get(1430869367);
                        if (method == null) {
                            Class classData = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop()
                                    >> 8) + 42, 293 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (char) TextUtils.getOffsetAfter("", 0));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeReceiverName(first, second, (byte) second, name);
                            method = classData.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable ite) {
                        Throwable cause = ite.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw ite;
                        }
                    }
                }
                // Rotates left by rotation. For example, with length 5 and rotation 2, abcde
                // becomes cdeab: temp[0..1] lands at result[3..4] and temp[2..4] at result[0..2].
                // A rotation larger than length makes arraycopy throw.
                if (rotation > 0) {
                    state.rotation = rotation;
                    final char[] temp = new char[length];
                    System.arraycopy(result, 0, temp, 0, length);
                    System.arraycopy(temp, 0, result, length - state.rotation, state.rotation);
                    System.arraycopy(temp, state.rotation, result, 0, length - state.rotation);
                }
                // Reversal runs after the rotation, so with both flags set the example above ends
                // as baedc.
                if (reverse) {
                    int step = receiverStateA + 61;
                    receiverStateB = step % 128;
                    final char[] temp = new char[length];
                    state.index = 0;
                    while (state.index < length) {
                        int loopStep = receiverStateB + 7;
                        receiverStateA = loopStep % 128;
                        // Each char is mirrored from the end: temp[0] takes result[length - 1],
                        // and so on down to temp[length - 1] taking result[0].
                        temp[state.index] = result[length - state.index - 1];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methods.get(1430869367);
                            if (method == null) {
                                Class classData = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 42,
                                        292 - MotionEvent.axisFromString(""),
                                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeReceiverName(first, second, (byte) second, name);
                                method = classData.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(1430869367, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable ite) {
                            Throwable cause = ite.getCause();
                            if (cause != null) {
                                throw cause;
                            } else {
                                throw ite;
                            }
                        }
                    }
                    // The reversed copy replaces result, so dataOut gets the reversed order.
                    result = temp;
                }
                dataOut[0] = new String(result);
            } catch (Throwable undeclared$) {
                // Any Throwable from reflection or the helpers leaves through eekSneakyThrow
                // unwrapped, so this void method needs no throws clause.
                throw eekSneakyThrow(undeclared$);
            }
        }

        // Builds a byte string whose length comes from lengthKey and whose first byte is the value
        // derived from valueKey. Each later byte adds the next delta from receiverBytes, read from
        // a start position set by offsetKey, to the running value.
        private static void decodeReceiverName(byte lengthKey, int offsetKey, byte valueKey, Object[] dataOut) {
            int length = 1 - lengthKey * 4;
            int value = 121 - valueKey * 4;
            byte[] encodedData = receiverBytes;
            int position = offsetKey * 2 + 4;
            byte[] result = new byte[length];
            int index;
            // When the table is null the start position and value are shifted instead, but every
            // pass past the first byte still reads encodedData.
            if (encodedData == null) {
                position++;
                index = 0;
                value = length + value;
            } else {
                index = 0;
            }
            while (true) {
                int next = index + 1;
                result[index] = (byte) value;
                if (next == length) {
                    // The String(byte[], int) constructor makes each char from one byte with the
                    // given high byte, here 0, so no charset is involved.
                    dataOut[0] = new String(result, 0);
                    return;
                }
                byte delta = encodedData[position];
                position++;
                index = next;
                value = delta + value;
            }
        }

        // Runs from the static initializer above, before onReceive can call either decode helper.
        static void initReceiverData() {
            receiverBytes = new byte[]{};
            receiverOffset = 24;
        }
    };

    /**
     * Called from the receiver, on the main thread. It sends an abandonment analytics event and
     * then logs the user out with the error's constant name.
     */
    void reportError(ErrorCode errorCode) {
        int index = seqIndex;
        int step = index + 105;
        seqCounter = step % 128;
        // A missing code is replaced with TOKEN_RENEWAL_OAUTH_FAILED, so the logout always gets a
        // constant name.
        if (null == errorCode) {
            errorCode = ErrorCode.TOKEN_RENEWAL_OAUTH_FAILED;
        } else {
            int otherStep = index + 99;
            seqCounter = otherStep % 128;
        }
        // The event carries only builder defaults, and it is dispatched before the logout so it
        // goes out while the session still exists.
        AnalyticsEvent event = new AnalyticsEvent.AnalyticsEventBuilder().build();
        SessionManager.dispatchEvent(new AbandonmentEvent(event));
        LogoutHandler.logoutDefault(this, errorCode.name());
    }

    /**
     * Returns the graph built in onCreate; it is null if called earlier or in an isolated process.
     */
    public AppComponent getComponent() {
        int step = seqCounter + 31;
        int next = step % 128;
        seqIndex = next;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        AppComponent component = this.component;
        next += 13;
        seqCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return component;
    }

    /**
     * The cast works because getApplicationContext on an Application returns that Application,
     * which is this class; before onCreate the stored context is null and the cast yields null.
     */
    public static VMCPApplication getInstance() {
        int step = seqCounter + 67;
        seqIndex = step % 128;
        if (step % 2 == 0) {
            VMCPApplication application = (VMCPApplication) getAppContext();
            ((Object) null).hashCode();
            throw null;
        }
        VMCPApplication application = (VMCPApplication) getAppContext();
        int endStep = seqIndex + 125;
        seqCounter = endStep % 128;
        if (endStep % 2 == 0) {
            return application;
        }
        int failure = 56 / 0;
        return application;
    }

    @Override
    public void onCreate() {
        // Every step below relies on super.onCreate having run, and on appContext being assigned
        // before any call to getAppContext.
        int step = seqCounter + 5;
        seqIndex = step % 128;
        super.onCreate();
        // An isolated process, such as one hosting an isolated service, skips all setup, so
        // appContext, component and all static holders stay null there.
        if (isIsolatedProcess()) {
            int isolatedStep = seqCounter + 17;
            seqIndex = isolatedStep % 128;
            if (isolatedStep % 2 == 0) {
                throw null;
            }
            return; // no initialization in an isolated process
        }
        // Later steps and the static getters read this field, so it must be assigned before
        // AppInitializer and the root check run.
        appContext = getApplicationContext();

        AppInitializer.start(getAppContext());
        // HTTP logging follows the debug logging feature flag from this point on.
        HttpLogger.INSTANCE.setEnabled(FeatureFlags.isDebugLoggingEnabled());

        // Wall-clock start time captured by the three callbacks; elapsedSince subtracts it to give
        // milliseconds.
        final long startup = System.currentTimeMillis();

        // The detector takes three callbacks, and the code shown does not say which outcome calls
        // which. Each one sets startupMessage, logs it, prints it with TAG to System.out, and sets
        // initialized: false in the first, true in the third, and false in the second when
        // FeatureFlags reports a non-production environment.
        RootDetector.INSTANCE.checkDeviceRooted(getAppContext(),
                () -> {
                    int shift = View.combineMeasuredStates(0, 0) + 144;
                    int length = 66 - ExpandableListView.getPackedPositionGroup(0L);
                    int rotation = (ViewConfiguration.getEdgeSlop() >> 16) + 42;
                    Object[] prefix = new Object[1];
                    decodeString(shift, length, rotation, true, "", prefix);
                    // The chained assignment keeps the logged text and the startupMessage field
                    // identical.
                    String message = startupMessage = ((String) prefix[0]).intern() + elapsedSince(startup);
                    String tag = TAG;
                    DebugLog.printWarning(tag, message);
                    PrintStream out = System.out;
                    int key = TextUtils.indexOf("", "", 0, 0) + 50647;
                    Object[] head = new Object[1];
                    decodeLongString("", key, head);
                    String headText = ((String) head[0]).intern();
                    int separatorShift = 101 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    int separatorLength = ImageFormat.getBitsPerPixel(0) + 5;
                    int separatorRotation = 4 - View.MeasureSpec.getSize(0);
                    Object[] separator = new Object[1];
                    decodeString(separatorShift, separatorLength, separatorRotation, true, "", separator);
                    // The printed line joins the decoded header, TAG, a decoded separator and
                    // startupMessage, in that order.
                    out.println(headText + tag + ((String) separator[0]).intern() + startupMessage);
                    // This callback always leaves the flag false, whatever value an earlier
                    // callback wrote.
                    initialized = false;
                    int endStep = seqIndex + 35;
                    seqCounter = endStep % 128;
                    return null;
                },
                () -> {
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int shift = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 142;
                    boolean initializedValue = false;
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int length = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 60;
                    int rotation = 12 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    Object[] prefix = new Object[1];
                    decodeString(shift, length, rotation, true, "", prefix);
                    String message = startupMessage = ((String) prefix[0]).intern() + elapsedSince(startup);
                    String tag = TAG;
                    DebugLog.printWarning(tag, message);
                    PrintStream out = System.out;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int key = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 50646;
                    Object[] head = new Object[1];
                    decodeLongString("", key, head);
                    String headText = ((String) head[0]).intern();
                    float maxVolume = AudioTrack.getMaxVolume();
                    int separatorShift = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 100;
                    int separatorLength = KeyEvent.getDeadChar(0, 0) + 4;
                    float minVolume = AudioTrack.getMinVolume();
                    int separatorRotation = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 4;
                    Object[] separator = new Object[1];
                    decodeString(separatorShift, separatorLength, separatorRotation, true, "", separator);
                    out.println(headText + tag + ((String) separator[0]).intern() + startupMessage);
                    // In a non-production environment initializedValue stays false; otherwise it
                    // becomes true only when branchStep is even.
                    if (FeatureFlags.isNonProdEnvironment()) {
                        int branchStep = seqCounter + 97;
                        seqIndex = branchStep % 128;
                    } else {
                        int branchStep = seqIndex + 117;
                        seqCounter = branchStep % 128;
                        if (branchStep % 2 == 0) {
                            initializedValue = true;
                        }
                    }
                    initialized = initializedValue;
                    return null;
                },
                () -> {
                    int prefixKey = TextUtils.lastIndexOf("", '0') + 44852;
                    Object[] prefix = new Object[1];
                    decodeLongString("", prefixKey, prefix);
                    String message = startupMessage = ((String) prefix[0]).intern() + elapsedSince(startup);
                    String tag = TAG;
                    DebugLog.printWarning(tag, message);
                    PrintStream out = System.out;
                    int key = 50647 - TextUtils.getTrimmedLength("");
                    Object[] head = new Object[1];
                    decodeLongString("", key, head);
                    String headText = ((String) head[0]).intern();
                    int separatorShift = 100 - ExpandableListView.getPackedPositionChild(0L);
                    int separatorLength = TextUtils.indexOf("", '0', 0, 0) + 5;
                    int separatorRotation = 4 - ExpandableListView.getPackedPositionGroup(0L);
                    Object[] separator = new Object[1];
                    decodeString(separatorShift, separatorLength, separatorRotation, true, "", separator);
                    out.println(headText + tag + ((String) separator[0]).intern() + startupMessage);
                    // This callback always sets the flag to true.
                    initialized = true;
                    int endStep = seqIndex + 83;
                    seqCounter = endStep % 128;
                    return null;
                }
        );
        // Preference migration runs before the environment setup and before the component is
        // built, so both start after migrated data is written.
        new SharedPrefsMigrator().runMigration(this);

        // initEnvConfig runs before EnvironmentSetup.createModule is called for the component, so
        // the module is created after EnvironmentSetup.init.
        initEnvConfig();

        // The component combines AppModule, built on this application, with the environment
        // module; getComponent returns it from here on.
        component = DaggerAppComponent.builder().appModule(new AppModule(this))
                .environmentModule(EnvironmentSetup.createModule()).build();
        initPicasso();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // The crash handler is installed after the component and image loader exist, so crashes
        // from later steps reach it.
        setupExceptionHandler();
        initHostRegistry();
        // One gateway configuration feeds both the field store and the dialog factory, so they
        // share the same external app id and configuration.
        EnvironmentConfiguration gatewayConfig = AppInfoFactory.INSTANCE.createAppInfo();
        // Both factories get a fresh eligibility state from AppInfoFactory and null for their last
        // optional arguments.
        setCallbackHandler(com.pelvinex.android.vdca.app.fieldstore.FieldStoreFactoryKt.create(gatewayConfig,
                AppInfoFactory.INSTANCE.createEligibilityState(), gatewayConfig.externalAppId(), null, null));
        reportAuthError(com.pelvinex.android.vdca.app.offers.DialogFactoryKt.create(gatewayConfig,
                AppInfoFactory.INSTANCE.createEligibilityState(), null, null));
        // Only broadcasts sent through LocalBroadcastManager inside this process, with the decoded
        // action, reach the receiver.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(appContext);
        BroadcastReceiver receiver = localReceiver;
        int actionKey = ExpandableListView.getPackedPositionGroup(0L) + 10313;
        Object[] action = new Object[1];
        decodeLongString("", actionKey, action);
        String actionName = ((String) action[0]).intern();
        broadcastManager.registerReceiver(receiver, new IntentFilter(actionName));

        // Shake detection is registered only outside production.
        if (FeatureFlags.isNonProdEnvironment()) {
            new ShakeDetector(this).registerSensor();
        }

        // The session's application id is read once and shared by all three analytics instances
        // below.
        final String applicationId = AppContainer.getInstance().getSession().getApplicationId();
        int configKey = ExpandableListView.getPackedPositionGroup(0L) + 12569;
        Object[] configName = new Object[1];
        decodeLongString("", configKey, configName);
        String configId = ((String) configName[0]).intern();
        String environment = EnvConfig.nonProdEnvironment;
        // The same decoded configuration id and non-production environment name back all three
        // analytics engines.
        AnalyticsConfig config = new AnalyticsConfig(configId, environment);
        // Both providers return this application; the engine receives one directly and one wrapped
        // in HostSpec.
        ContextProvider ac1 = () -> {
            int providerStep = seqIndex + 25;
            int next = providerStep % 128;
            seqCounter = next;
            if (providerStep % 2 != 0) {
                throw null;
            }
            next += 93;
            seqIndex = next % 128;
            return this;
        };
        ContextProvider ac2 = () -> {
            int providerStep = seqCounter + 31;
            seqIndex = providerStep % 128;
            if (providerStep % 2 == 0) {
                throw null;
            }
            return this;
        };
        // First engine instance, bound as the SessionManager session; reportError later dispatches
        // its abandonment event through SessionManager.
        SessionManager.bindSession(AnalyticsFactory.create(ac1, new HostSpec(ac2), config, applicationId));

        // The providers are reassigned so each engine gets its own pair of lambdas, while config
        // and applicationId stay shared.
        ac1 = (ContextProvider) () -> {
            int index = seqIndex;
            int providerStep = index + 123;
            seqCounter = providerStep % 128;
            if (providerStep % 2 != 0) {
                int failure = 6 / 0;
            }
            index += 75;
            seqCounter = index % 128;
            if (index % 2 != 0) {
                int failure = 36 / 0;
            }
            return this;
        };
        ac2 = (ContextProvider) () -> {
            int counter = seqCounter;
            int providerStep = counter + 61;
            seqIndex = providerStep % 128;
            if (providerStep % 2 == 0) {
                throw null;
            }
            counter += 61;
            seqIndex = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }
            return this;
        };
        // Second, separate engine instance, registered with ServiceLocator.
        ServiceLocator.registerService(AnalyticsFactory.create(ac1, new HostSpec(ac2), config, applicationId));

        ac1 = (ContextProvider) () -> {
            int index = seqIndex;
            int providerStep = index + 109;
            seqCounter = providerStep % 128;
            int nextStep = index + 57;
            seqCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return this;
        };
        ac2 = (ContextProvider) () -> {
            int providerStep = seqIndex + 87;
            seqCounter = providerStep % 128;
            if (providerStep % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return this;
        };
        // Third instance, registered with AnalyticsTrackerHolder, so three engines are built from
        // one configuration.
        AnalyticsTrackerHolder.registerTracker(AnalyticsFactory.create(ac1, new HostSpec(ac2), config, applicationId));

        // These last steps only fill shared holders and run after all analytics registration.
        initCallbackHandler();
        initCrashlytics();
        initStores();
        CardManager.init();
    }

    /**
     * Registers a Resettable that lets ConfigHolder check for and clear locally stored data.
     */
    private void initStores() {
        ConfigHolder.INSTANCE.updateConfig(new Resettable() {
            @Override
            public boolean isReady() {
                // The container is looked up on every call, so the checks always use the current
                // session and store, never one captured at setup.
                SessionTimer localStore = AppContainer.getInstance().getLocalStore();
                // Ready only when the session is active and the local store holds data; an
                // inactive session short-circuits before the store is asked.
                return AppContainer.getInstance().getSession().isActive() &&
                        localStore.hasStoredData();
            }

            @Override
            public void reset() {
                // Clearing goes to the local store only; the session is left alone.
                AppContainer.getInstance().getLocalStore().clear();
            }
        });
        int step = seqIndex + 119;
        seqCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private void initCrashlytics() {
        // Registers a resolver that maps resource ids to text through LocaleManager.getStringRes.
        SharedReference.INSTANCE.set(new StringResolver() {
            @Override
            public String resolveString(final int resId) {
                return LocaleManager.getStringRes(resId);
            }
        });
        int step = seqCounter + 117;
        seqIndex = step % 128;
    }

    private void initCallbackHandler() {
        // Makes a new WalletPushProvisioningNavigator the current value in SharedStateHolder.
        SharedStateHolder.INSTANCE.setCurrent(new WalletPushProvisioningNavigator());
        int step = seqIndex + 31;
        seqCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private void setupExceptionHandler() {
        // Replaces the default uncaught exception handler set earlier, for every thread in the
        // process, with a CrashHandler on the application context.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getAppContext()));
        int step = seqIndex + 63;
        seqCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private void initPicasso() {
        int step = seqCounter + 113;
        seqIndex = step % 128;
        if (step % 2 == 0) {
            // Both paths read the instance from PicassoHolder into picassoInstance.
            picassoInstance = PicassoHolder.INSTANCE.getPicasso();
            ((Object) null).hashCode();
            throw null;
        }
        picassoInstance = PicassoHolder.INSTANCE.getPicasso();
    }

    private void initHostRegistry() {
        // Depends on appContext being set, which onCreate does before calling this.
        hostRegistry = new RemoteErrorHelper(appContext);
        int step = seqCounter + 59;
        seqIndex = step % 128;
    }

    /**
     * Public static setter, also callable outside onCreate; a later call replaces the field store
     * that getCallbackHandler returns.
     */
    public static void setCallbackHandler(FieldSource callbackHandler) {
        int step = seqCounter + 23;
        int next = seqIndex = step % 128;
        VMCPApplication.callbackHandler = callbackHandler;
        int endStep = next + 45;
        seqCounter = endStep % 128;
        if (endStep % 2 == 0) {
            return;
        }
        int failure = 28 / 0;
    }

    /**
     * Stores the listener for getEventListener; nothing is reported here.
     */
    public static void reportAuthError(ConfigSource eventListener) {
        int step = seqCounter + 19;
        int next = seqIndex = step % 128;
        VMCPApplication.eventListener = eventListener;
        int endStep = next + 25;
        seqCounter = endStep % 128;
    }

    /**
     * Logs a decoded warning before handing over to the framework's low-memory handling; both
     * branches decode with reverse off and differ only in the arguments they compute.
     */
    @Override
    public void onLowMemory() {
        int step = seqIndex + 93;
        seqCounter = step % 128;
        String tag;
        Object decoded;
        if (step % 2 == 0) {
            tag = TAG;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int shift = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 155;
            int length = 11 - TextUtils.lastIndexOf("", '0');
            int rotation = 6 - android.os.Process.getGidForName("");
            Object[] message = new Object[1];
            decodeString(shift, length, rotation, false, "", message);
            decoded = message[0];
        } else {
            tag = TAG;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int shift = 6376 - (scrollFriction > 2.0F ? 1 : scrollFriction == 2.0F ? 0 : -1);
            int length = TextUtils.lastIndexOf("", '\u001f') * 72;
            int rotation = 67 % android.os.Process.getGidForName("");
            Object[] message = new Object[1];
            decodeString(shift, length, rotation, false, "", message);
            decoded = message[0];
        }
        DebugLog.printWarning(tag, ((String) decoded).intern());
        super.onLowMemory();
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this warning and super
     * call do not run on a normal device shutdown.
     */
    @Override
    public void onTerminate() {
        int step = seqIndex + 15;
        seqCounter = step % 128;
        String tag = TAG;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int shift = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 156;
        // resolveSize(0, 0) is 0, so length is 12; PointF.length(0, 0) is 0.0, so rotation is 2.
        int length = View.resolveSize(0, 0) + 12;
        float pointLength = PointF.length(0.0F, 0.0F);
        int rotation = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 2;
        Object[] message = new Object[1];
        decodeString(shift, length, rotation, false, "", message);
        DebugLog.printWarning(tag, ((String) message[0]).intern());
        super.onTerminate();
        int endStep = seqCounter + 73;
        seqIndex = endStep % 128;
        if (endStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public static Picasso getPicasso() {
        int step = seqCounter + 95;
        int next = seqIndex = step % 128;
        Picasso picasso = picassoInstance;
        int endStep = next + 31;
        seqCounter = endStep % 128;
        if (endStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return picasso;
    }

    /**
     * Alias that returns the same instance as getPicasso.
     */
    public static Picasso getImageLoader() {
        return getPicasso();
    }

    /**
     * Alias for getAppContext; it returns the same stored field.
     */
    public static Context appContext() {
        return getAppContext();
    }

    public static void setPayConfig(Object config) {
        payConfig = config;
    }

    public static void setDeviceRegistration(Object registration) {
        deviceRegistration = registration;
    }

    /**
     * Returns the field assigned in onCreate, not a fresh getApplicationContext call, so it is
     * null before onCreate and in an isolated process.
     */
    public static Context getAppContext() {
        int step = seqCounter + 45;
        seqIndex = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return appContext;
    }

    /**
     * False until a root check callback runs, and after that whatever value the last callback
     * wrote.
     */
    public static boolean isInitialized() {
        int step = seqCounter + 9;
        seqIndex = step % 128;
        boolean result;
        if (step % 2 != 0) {
            result = initialized;
        } else {
            result = initialized;
            int failure = 83 / 0;
        }
        return result;
    }

    /**
     * Returns the helper created in initHostRegistry; it is null before onCreate reaches that
     * step.
     */
    public static RemoteErrorHelper getHostRegistry() {
        int counter = seqCounter;
        int step = counter + 3;
        seqIndex = step % 128;
        RemoteErrorHelper registry = hostRegistry;
        int endStep = counter + 67;
        seqIndex = endStep % 128;
        if (endStep % 2 != 0) {
            return registry;
        }
        int failure = 43 / 0;
        return registry;
    }

    /**
     * Returns the listener last stored by reportAuthError.
     */
    public static ConfigSource getEventListener() {
        int counter = seqCounter;
        int step = counter + 117;
        seqIndex = step % 128;
        ConfigSource listener = eventListener;
        int endStep = counter + 101;
        seqIndex = endStep % 128;
        if (endStep % 2 == 0) {
            throw null;
        }
        return listener;
    }

    /**
     * Returns the field store last stored by setCallbackHandler.
     */
    public static FieldSource getCallbackHandler() {
        int index = seqIndex;
        int step = index + 23;
        seqCounter = step % 128;
        FieldSource handler = callbackHandler;
        int endStep = index + 61;
        seqCounter = endStep % 128;
        if (endStep % 2 != 0) {
            throw null;
        }
        return handler;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale wrapping comes right after the framework update, before anything is logged.
        LocaleManager.wrapContextWithConfig(this, newConfig);
        String tag = TAG;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // elapsedRealtime counts from boot and is positive on a running device, so the sign term
        // is 1 and key is 17257.
        int key = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 17256;
        Object[] prefix = new Object[1];
        decodeLongString("", key, prefix);
        // Logs the decoded prefix followed by the language of the new configuration's locale.
        DebugLog.printWarning(tag, ((String) prefix[0]).intern() + newConfig.locale.getLanguage());
        int step = seqIndex + 77;
        seqCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    private void initEnvConfig() {
        int step = seqIndex + 3;
        seqCounter = step % 128;
        // The context holder is filled before EnvironmentSetup.init, so setup code reading it gets
        // the stored context.
        AppContextHolder.setContext(getAppContext());
        // The supplier reads the client id from CryptoClientRegistry each time it is invoked, not
        // once at init, so it reflects the registry's value at call time.
        EnvironmentSetup.init(this, () -> {
            int supplierStep = seqCounter + 11;
            seqIndex = supplierStep % 128;
            String clientId = CryptoClientRegistry.getClientId();
            int endStep = seqIndex + 103;
            seqCounter = endStep % 128;
            if (endStep % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return clientId;
        });
        int endStep = seqIndex + 65;
        seqCounter = endStep % 128;
        if (endStep % 2 != 0) {
            throw null;
        }
    }

    private boolean isIsolatedProcess() {
        int step = seqCounter + 79;
        seqIndex = step % 128;
        // Process.isIsolated reports whether this process runs under the isolated sandbox;
        // onCreate uses it to skip all setup.
        boolean isolated = android.os.Process.isIsolated();
        int endStep = seqCounter + 71;
        seqIndex = endStep % 128;
        return isolated;
    }

    /**
     * Logs a decoded warning and restarts the app at the splash screen.
     */
    @Override
    public void dismiss() {
        String tag = TAG;
        int shift = TextUtils.indexOf("", '0', 0, 0) + 156;
        int length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 14;
        int rotation = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 10;
        Object[] message = new Object[1];
        decodeString(shift, length, rotation, true, "", message);
        DebugLog.printWarning(tag, ((String) message[0]).intern());

        Intent intent = new Intent(appContext, SplashActivity.class);
        // NEW_TASK is required because an application context, not an activity, starts the
        // activity. CLEAR_TASK together with it drops every activity in the existing task, so the
        // splash screen starts alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
        int step = seqIndex + 17;
        seqCounter = step % 128;
        if (step % 2 != 0) {
            int failure = 36 / 0;
        }
    }

    /**
     * Wall-clock milliseconds since startup; a clock change between the two reads can make it
     * negative.
     */
    private long elapsedSince(long startup) {
        int step = seqIndex + 85;
        seqCounter = step % 128;
        return System.currentTimeMillis() - startup;
    }

    // Decodes an encoded string char by char through helpers that are looked up by reflection.
    private static void decodeLongString(String code, int key, Object[] dataOut) {
        // Produces one char for each char of code, so the output length is the input length and no
        // separate length argument exists.
        if (code.isEmpty()) { dataOut[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = stateA + 77;
            stateB = step % 128;
            char[] codeData = code != null ? code.toCharArray() : null;
            DecodeState decodeState = new DecodeState();
            // The key is narrowed to char, keeping only its low 16 bits; 50647 and 44852 fit
            // unchanged.
            decodeState.key = (char) key;
            int length = codeData.length;
            final long[] longData = new long[length];
            decodeState.index = 0;
            // As in the other helpers, only the second reflected call can move decodeState.index
            // forward; the loop body has no increment of its own.
            while (decodeState.index < codeData.length) {
                int position = decodeState.index;
                char encoded = codeData[decodeState.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = decodeState;
                    args[1] = decodeState;
                    args[0] = (int) encoded;
                    Object method = ReflectionCache.methods.get(459106349);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int classKey = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 34;
                        int classOffset = 1289 - (ViewConfiguration.getPressedStateDuration() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class classData = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                (char) (61007 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        method = classData.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.methods.put(459106349, method);
                    }
                    // The helper takes the code char and the state twice, and returns a long for
                    // that position.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable ite) {
                    Throwable cause = ite.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw ite;
                    }
                }
                // The helper's long is XORed with xorKey and a fixed constant; the later char cast
                // keeps only the low 16 bits of the result.
                longData[position] = longValue ^ (xorKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {decodeState, decodeState};
                    Object method = ReflectionCache.methods.get(1192222371);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int classKey = 35 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                        int classOffset = 1887 - TextUtils.indexOf("", "");
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable ite) {
                    Throwable cause = ite.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw ite;
                    }
                }
            }
            // The second pass narrows each stored long to char through int, again keeping its low
            // 16 bits.
            final char[] data = new char[length];
            decodeState.index = 0;
            while (decodeState.index < codeData.length) {
                data[decodeState.index] = (char) (int) longData[decodeState.index];
                try {
                    Object[] args = {decodeState, decodeState};
                    Object method = ReflectionCache.methods.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 36,
                                1887 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) (MotionEvent.axisFromString("") + 1))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable ite) {
                    Throwable cause = ite.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw ite;
                    }
                }
                // stateA is rewritten from stateB on every pass of this loop, so it stays within 0
                // to 127.
                int loopStep = stateB + 33;
                stateA = loopStep % 128;
            }
            // The output has exactly codeData.length chars.
            dataOut[0] = new String(data);
        } catch (Throwable undeclared$) {
            throw eekSneakyThrow(undeclared$);
        }
    }

    // Shifts, rotates and optionally reverses an encoded string; each char goes through a reflected helper.
    private static void decodeString(int shiftAmount, int length, int rotation, boolean reverse, String code,
                                     Object[] dataOut) {
        // Writes exactly length chars into dataOut; code must hold at least length chars, or the
        // index into codeData fails.
        if (code.isEmpty()) { dataOut[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = stateB + 45;
            stateA = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            char[] codeData = code != null ? code.toCharArray() : null;
            DecodeState ds = new DecodeState();
            char[] res = new char[length];
            ds.index = 0;
            while (ds.index < length) {
                int loopStep = stateA + 83;
                stateB = loopStep % 128;
                ds.current = codeData[ds.index];
                // The shifted sum is narrowed to char, so it wraps within 16 bits when it goes
                // past 65535.
                res[ds.index] = (char) (shiftAmount + ds.current);
                int position = ds.index;
                char encoded = res[position];
                // Same cached helper key as in the receiver's decoder, but this routine passes
                // intKey, so the same method is called with a different second argument.
                int key = intKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) encoded;
                    Object method = ReflectionCache.methods.get(1538736514);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() >> 16)
                                + 35, 1747 - ImageFormat.getBitsPerPixel(0),
                                (char) (40782 - (ViewConfiguration.getWindowTouchSlop() >> 8))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(1538736514, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable ite) {
                    Throwable cause = ite.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw ite;
                    }
                }
                // The helper's Character result overwrites the shifted char in place before the
                // state is advanced.
                res[position] = charValue;
                try {
                    Object[] args = {ds, ds};
                    Object method = ReflectionCache.methods.get(1430869367);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class classData = (Class) ReflectionCache.loadClass(43
                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                TextUtils.indexOf("", '0', 0, 0) + 294, (char) (-1 - MotionEvent.axisFromString("")));
                        byte first = (byte) 0;
                        // Here the name decoder gets second as 1 for key2, while decodeLongString
                        // passes 0, so the two routines build the name from different starting
                        // values.
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) (second - 1), name);
                        method = classData.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable ite) {
                    Throwable cause = ite.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw ite;
                    }
                }
            }
            // Left rotation: temp[0..rotation-1] moves to the end and the rest moves to the front;
            // for example, length 4 and rotation 1 turn wxyz into xyzw.
            if (rotation > 0) {
                ds.rotation = rotation;
                final char[] temp = new char[length];
                System.arraycopy(res, 0, temp, 0, length);
                System.arraycopy(temp, 0, res, length - ds.rotation, ds.rotation);
                System.arraycopy(temp, ds.rotation, res, 0, length - ds.rotation);
            }
            // Reversal comes after the rotation, so the rotated order is read backwards; wxyz
            // rotated by 1 and then reversed becomes wzyx.
            if (reverse) {
                int reverseStep = stateA + 83;
                stateB = reverseStep % 128;
                final char[] temp = new char[length];
                ds.index = 0;
                while (ds.index < length) {
                    temp[ds.index] = res[length - ds.index - 1];
                    try {
                        Object[] args = {ds, ds};
                        Object method = ReflectionCache.methods.get(1430869367);
                        if (method == null) {
                            Class classData = (Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0)
                                    + 42, 293 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    (char) ExpandableListView.getPackedPositionGroup(0L));
                            byte first = (byte) 0;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            decodeMethodName(first, second, (byte) (second - 1), name);
                            method = classData.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable ite) {
                        Throwable cause = ite.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw ite;
                        }
                    }
                }
                res = temp;
            }
            // The final order, after rotation and reversal if requested, becomes the output
            // string.
            dataOut[0] = new String(res);
        } catch (Throwable undeclared$) {
            throw eekSneakyThrow(undeclared$);
        }
    }

    /**
     * Builds a byte string of 1 - key1 * 4 bytes. The first byte comes from key2 * 7 + 114, and
     * each later byte subtracts the next delta from encodedBytes, read from position key3 * 3 + 4.
     */
    private static void decodeMethodName(int key1, short key2, int key3, Object[] dataOut) {
        byte[] encodedData = encodedBytes;
        int position = key3 * 3 + 4;
        int value = key2 * 7 + 114;
        int length = 1 - key1 * 4;
        byte[] tempArray = new byte[length];
        int last = length - 1;
        int i;
        // A null table shifts value and position instead, but any length above 1 still reads
        // encodedData in the loop.
        if (encodedData == null) {
            i = 0;
            value = -last + position++;
        } else {
            i = 0;
        }
        while (true) {
            tempArray[i] = (byte) value;
            // The loop stops after writing the byte at index last, so exactly length bytes are
            // filled and the table is read length - 1 times.
            if (i == last) {
                // The high-byte constructor with 0 turns each byte into the char with that low
                // byte.
                dataOut[0] = new String(tempArray, 0);
                return;
            }
            i++;
            byte delta = encodedData[position];
            position++;
            value = -delta + value;
        }
    }

    /**
     * Runs from the static initializer after initEncodedData, so both keys are set before any
     * decode helper runs.
     */
    static void initStatics() {
        xorKey = 472510477214948441L;
        intKey = 324602617;
    }

    /**
     * Runs first in the static initializer, so encodedBytes is set before any decode helper can
     * read it.
     */
    static void initEncodedData() {
        encodedBytes = new byte[]{};
        decodeOffset = 33;
    }

    /**
     * The type parameter is inferred as RuntimeException at each call site, so a checked Throwable
     * leaves without a throws clause. Callers write throw before the call only so the compiler
     * treats the catch block as ending there.
     */
    private static <T extends Throwable> RuntimeException eekSneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
