/*
 * Records app analytics events: each public track method writes a warning through DebugLog, fills
 * a params object through populateEventParams with action, flow and screen attributes, and hands a
 * typed event to AnalyticsDispatcher. Log text and attribute names come from two private decoders,
 * decodeString and decodeCipherString. Both call helper methods that they look up by reflection
 * and cache in ReflectionCache.methodCache under fixed integer ids, and buildMethodName supplies
 * those helpers' names. The static initialiser fills encodedBytes and the key fields before any
 * track method can run. Every method also advances the shared static counters stateA to stateD.
 */
package com.pelvinex.android.vdca.app.analytics2;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics.EventPayload;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics.ScreenEventParams;
import com.pelvinex.android.vdca.app.analytics.ScreenParams;
import com.pelvinex.android.vdca.app.analytics3.TimingContext;
import com.pelvinex.android.vdca.app.analytics3.TrackingContext;
import com.pelvinex.android.vdca.app.cipher.StreamState;
import com.pelvinex.android.vdca.app.codec.XorState;
import com.pelvinex.android.vdca.app.events.AppExitEvent;
import com.pelvinex.android.vdca.app.events.AppTimingEvent;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ButtonToggleEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * All members are static, so callers use the class directly and never create an instance.
 */
@Deprecated
public class AnalyticsTracker {
    /**
     * Bytes that buildMethodName reads when it builds a name longer than one character;
     * initEncodedData sets them.
     */
    public static byte[] encodedBytes = null;
    public static int keyOffset = 0;
    /**
     * keyLong, keyChar, keyInt and keyLongB are set once in initKeys and folded into every decoded
     * character, so changing any of them changes all decoded text.
     */
    private static long keyLong;
    private static char keyChar;
    private static int keyInt;
    private static long keyLongB;
    /**
     * Counters that methods advance by small constants, modulo 128; in decodeString the parity of
     * stateB + 5 picks which of two per-character branches runs.
     */
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;
    private static String logTag;

    /**
     * Dispatches a ScreenLoadEvent in which the screen name fills both the action and the screen
     * attributes, and the flow is looked up from that same name.
     */
    public static void trackScreen(String screen) {
        String tag = logTag;
        int prefixKey = 83 - TextUtils.getTrimmedLength("");
        Object[] prefix = new Object[1];
        decodeString("", prefixKey, prefix);
        DebugLog.printWarning(tag, ((String) prefix[0]).intern() + screen);
        // The builder's product starts empty; populateEventParams writes the attributes into it in
        // place before dispatch.
        EventParams screenParams = new EventParams.Builder().build();
        populateEventParams(screen, screen, FlowName.getFlowNameForScreenName(screen), screenParams);
        AnalyticsDispatcher.dispatchEvent(new ScreenLoadEvent(screenParams));
        // Example: a stateD of 100 gives a counter of 133, so stateC becomes 5.
        int counter = stateD + 33;
        stateC = counter % 128;
        if (counter % 2 != 0) {
            int trap = 21 / 0;
        }
    }

    /**
     * Same attribute layout as trackScreen, but built on ScreenEvent2 and sent as a
     * ModalLoadEvent.
     */
    public static void trackPageView(String screen) {
        String tag = logTag;
        // Color.rgb(0, 0, 0) is 0xFF000000 as an int, which is -16777216, so adding 16777216 gives
        // a mask of 0.
        char prefixMask = (char) (Color.rgb(0, 0, 0) + 16777216);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // One minus the sign of the timeout: a positive timeout gives a shift of 0.
        int prefixShift = 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] prefix = new Object[1];
        decodeCipherString("", prefixMask, prefixShift, "", "", prefix);
        DebugLog.printWarning(tag, ((String) prefix[0]).intern() + screen);
        ScreenEvent2 nativeParams = new ScreenEvent2.Builder().build();
        populateEventParams(screen, screen, FlowName.getFlowNameForScreenName(screen), nativeParams);
        AnalyticsDispatcher.dispatchEvent(new ModalLoadEvent(nativeParams));
        int counter = stateC + 7;
        stateD = counter % 128;
        int parity = counter % 2;
    }

    /**
     * The index is turned into text by FeatureFlags.getLocalizedString, and that text goes into
     * the screen attribute, while the screen argument fills the action attribute and selects the
     * flow; the result is sent as a ButtonTapEvent.
     */
    public static void trackIndexedScreen(int index, String screen) {
        String tag = logTag;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Subtracts the sign of the friction, so a positive friction gives 44351.
        int prefixKey = 44352 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] prefix = new Object[1];
        decodeString("", prefixKey, prefix);
        String prefixText = ((String) prefix[0]).intern();
        // Any fling velocity below 65536 shifts to 0, which gives 17317, the same separator key
        // used by trackScreenAction and, for a positive timeout, by trackAction.
        int separatorKey = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 17317;
        Object[] separator = new Object[1];
        decodeString("", separatorKey, separator);
        DebugLog.printWarning(tag, prefixText + index + ((String) separator[0]).intern() + screen);
        CardDetails2 indexedParams = new CardDetails2.Builder().build();
        populateEventParams(screen, FeatureFlags.getLocalizedString(index), FlowName.getFlowNameForScreenName(screen), indexedParams);
        AnalyticsDispatcher.dispatchEvent(new ButtonTapEvent(indexedParams));
        int counter = stateC + 85;
        stateD = counter % 128;
        int parity = counter % 2;
    }

    /**
     * The action argument fills the action attribute and also selects the flow; the screen
     * argument fills only the screen attribute.
     */
    public static void trackScreenAction(String screen, String action) {
        String tag = logTag;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // A positive timeout gives 44351, the same prefix key that trackIndexedScreen gets from a
        // positive scroll friction.
        int prefixKey = 44352 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        Object[] prefix = new Object[1];
        decodeString("", prefixKey, prefix);
        String prefixText = ((String) prefix[0]).intern();
        int separatorKey = 17317 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] separator = new Object[1];
        decodeString("", separatorKey, separator);
        DebugLog.printWarning(tag, prefixText + screen + ((String) separator[0]).intern() + action);
        CardDetails2 actionParams = new CardDetails2.Builder().build();
        populateEventParams(action, screen, FlowName.getFlowNameForScreenName(action), actionParams);
        AnalyticsDispatcher.dispatchEvent(new ButtonTapEvent(actionParams));
        int counter = stateD + 29;
        stateC = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Tracks the fixed ScreenName.SPLASH_SCREEN value; it takes no argument and logs one decoded
     * message with nothing appended.
     */
    public static void trackSplashScreen() {
        String tag = logTag;
        char messageMask = (char) TextUtils.getCapsMode("", 0, 0);
        // View.combineMeasuredStates ORs its arguments, so it returns 0 here and the shift is
        // -618216387.
        int messageShift = -618216387 + View.combineMeasuredStates(0, 0);
        Object[] message = new Object[1];
        decodeCipherString("", messageMask, messageShift, "", "", message);
        DebugLog.printWarning(tag, ((String) message[0]).intern());
        EventParams splashParams = new EventParams.Builder().build();
        String screen = ScreenName.SPLASH_SCREEN.getValue();
        populateEventParams(screen, screen, FlowName.getFlowNameForScreenName(screen), splashParams);
        AnalyticsDispatcher.dispatchEvent(new ScreenLoadEvent(splashParams));
        int counter = stateC + 77;
        stateD = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Sent as an AppExitEvent. The screen argument becomes the action, the screen attribute holds
     * the current time formatted by FeatureFlags.formatDate, and flow.getValue() is the flow. flow
     * must not be null, because toString is called on it.
     */
    public static void trackFlowStep(String screen, TrackingContext.ScreenFlow flow) {
        String tag = logTag;
        int prefixKey = (ViewConfiguration.getEdgeSlop() >> 16) + 10723;
        Object[] prefix = new Object[1];
        decodeString("", prefixKey, prefix);
        String prefixText = ((String) prefix[0]).intern();
        String flowText = flow.toString();
        int separatorKey = TextUtils.indexOf("", "", 0, 0) + 17317;
        Object[] separator = new Object[1];
        decodeString("", separatorKey, separator);
        DebugLog.printWarning(tag, prefixText + flowText + ((String) separator[0]).intern() + screen);
        ScreenEventParams flowParams = new ScreenEventParams.Builder().build();
        populateEventParams(screen, FeatureFlags.formatDate(System.currentTimeMillis()), flow.getValue(), flowParams);
        AnalyticsDispatcher.dispatchEvent(new AppExitEvent(flowParams));
        int counter = stateC + 123;
        stateD = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Does nothing, apart from advancing the counters, unless eventTime is positive. Otherwise it
     * logs a four-part message and dispatches an AppTimingEvent whose payload carries startTime,
     * eventTime and the source value.
     */
    public static void trackTimedEvent(TimingContext.AnalyticsSource type, String screen, long eventTime, Date startTime) {
        int counter = stateC + 27;
        stateD = counter % 128;
        if (eventTime > 0) {
            String tag = logTag;
            // A packed position of 0 has the group type, so getPackedPositionChild returns -1 and
            // the key becomes 51907.
            int prefixKey = 51906 - ExpandableListView.getPackedPositionChild(0L);
            Object[] prefix = new Object[1];
            decodeString("", prefixKey, prefix);
            String prefixText = ((String) prefix[0]).intern();
            String value = type.getValue();
            Object[] separator = new Object[1];
            decodeCipherString("", (char) TextUtils.indexOf("", "", 0),
                    1475450570 - (ViewConfiguration.getTouchSlop() >> 8), "", "", separator);
            String separatorText = ((String) separator[0]).intern();
            int timeLabelKey = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 56983;
            Object[] timeLabel = new Object[1];
            decodeString("", timeLabelKey, timeLabel);
            String timeLabelText = ((String) timeLabel[0]).intern();
            char suffixMask = (char) (TextUtils.indexOf("", "") + 63617);
            int suffixShift = ViewConfiguration.getEdgeSlop() >> 16;
            Object[] suffix = new Object[1];
            decodeCipherString("", suffixMask, suffixShift, "", "", suffix);
            DebugLog.printWarning(tag, prefixText + value + separatorText + screen + timeLabelText + eventTime
                    + ((String) suffix[0]).intern());
            EventPayload eventPayload = new EventPayload.Builder()
                    .setStartTime(startTime)
                    .setTimeValue(eventTime)
                    .build();
            // A packed child position has its top bit set, so the value is negative, its sign is
            // -1 and the mask is -1 + 1 = 0.
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            char sourceKeyMask = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1);
            // normalizeMetaState(0) returns 0, so the shift is 0.
            int sourceKeyShift = KeyEvent.normalizeMetaState(0);
            Object[] sourceKey = new Object[1];
            decodeCipherString("", sourceKeyMask, sourceKeyShift, "", "", sourceKey);
            // The source value is stored under its own key before populateEventParams runs;
            // populateEventParams then adds the flow and screen entries.
            eventPayload.getAttributes().put(((String) sourceKey[0]).intern(), type.getValue());
            // A null action makes TextUtils.isEmpty true, so no action attribute is written for
            // timed events.
            populateEventParams(null, screen, type.getValue(), eventPayload);
            AnalyticsDispatcher.dispatchEvent(new AppTimingEvent(eventPayload));
            int endCounter = stateD + 13;
            stateC = endCounter % 128;
            int endParity = endCounter % 2;
        }
    }

    /**
     * The error code is turned into localized text for the screen attribute, while the screen
     * argument is the action and selects the flow; it is sent as a LinkTapEvent built on
     * ConfigSnapshot.
     */
    public static void trackErrorCode(String screen, int errorCode) {
        String tag = logTag;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // elapsedRealtimeNanos is positive on a running device, so the sign is 1 and the mask is
        // 0.
        char prefixMask = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
        // Any long-press timeout below 65536 shifts to 0.
        int prefixShift = ViewConfiguration.getLongPressTimeout() >> 16;
        Object[] prefix = new Object[1];
        decodeCipherString("", prefixMask, prefixShift, "", "", prefix);
        DebugLog.printWarning(tag, ((String) prefix[0]).intern() + errorCode);
        ConfigSnapshot errorParams = new ConfigSnapshot.Builder().build();
        populateEventParams(screen, FeatureFlags.getLocalizedString(errorCode), FlowName.getFlowNameForScreenName(screen), errorParams);
        AnalyticsDispatcher.dispatchEvent(new LinkTapEvent(errorParams));
        int counter = stateD + 53;
        stateC = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    /**
     * Same layout as trackErrorCode, but the error text is stored as given; only the error, not
     * the screen, appears in the log line.
     */
    public static void trackError(String screen, String error) {
        String tag = logTag;
        // Any long-press timeout below 65536 gives a key of 30703.
        int prefixKey = 30703 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] prefix = new Object[1];
        decodeString("", prefixKey, prefix);
        DebugLog.printWarning(tag, ((String) prefix[0]).intern() + error);
        ConfigSnapshot errorParams = new ConfigSnapshot.Builder().build();
        populateEventParams(screen, error, FlowName.getFlowNameForScreenName(screen), errorParams);
        AnalyticsDispatcher.dispatchEvent(new LinkTapEvent(errorParams));
        int counter = stateC + 63;
        stateD = counter % 128;
        if (counter % 2 == 0) {
            int trap = 94 / 0;
        }
    }

    /**
     * The log prints the screen before the action, but the action fills the action attribute and
     * selects the flow; the result is sent as a ButtonToggleEvent built on ScreenParams.
     */
    public static void trackAction(String action, String screen) {
        String tag = logTag;
        int prefixKey = 20849 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] prefix = new Object[1];
        decodeString("", prefixKey, prefix);
        String prefixText = ((String) prefix[0]).intern();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // A positive timeout gives 17318 - 1 = 17317, the same separator key as in
        // trackIndexedScreen.
        int separatorKey = 17318 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        Object[] separator = new Object[1];
        decodeString("", separatorKey, separator);
        DebugLog.printWarning(tag, prefixText + screen + ((String) separator[0]).intern() + action);
        ScreenParams params = new ScreenParams.Builder().build();
        populateEventParams(action, screen, FlowName.getFlowNameForScreenName(action), params);
        AnalyticsDispatcher.dispatchEvent(new ButtonToggleEvent(params));
        int counter = stateC + 63;
        stateD = counter % 128;
        int parity = counter % 2;
    }

    /**
     * This and the three methods after it are plain aliases of trackIndexedScreen, with the label
     * resource passed as the index.
     */
    public static void trackButton(int labelRes, String screen) {
        trackIndexedScreen(labelRes, screen);
    }

    public static void trackButtonTap(int labelRes, String screen) {
        trackIndexedScreen(labelRes, screen);
    }

    public static void trackThisIndexedScreen(int labelRes, String screen) {
        trackIndexedScreen(labelRes, screen);
    }

    public static void trackClick(int labelRes, String screen) {
        trackIndexedScreen(labelRes, screen);
    }

    /**
     * trackModal and trackEvent both forward to trackPageView unchanged.
     */
    public static void trackModal(String label) {
        trackPageView(label);
    }

    public static void trackEvent(String label) {
        trackPageView(label);
    }

    /**
     * Turns the link resource into text and forwards it; trackLinkTap and trackLinkClick both
     * route through here.
     */
    public static void trackLink(String screen, int linkRes) {
        trackUrlLaunch(screen, FeatureFlags.getLocalizedString(linkRes));
    }

    public static void trackLinkTap(String screen, int linkRes) {
        trackLink(screen, linkRes);
    }

    public static void trackLinkClick(String screen, int linkRes) {
        trackLink(screen, linkRes);
    }

    /**
     * Writes no log line. The link fills the action attribute, but the flow comes from the screen,
     * unlike trackScreenAction, where the action selects the flow.
     */
    public static void trackUrlLaunch(String screen, String link) {
        ConfigSnapshot linkParams = new ConfigSnapshot.Builder().build();
        populateEventParams(link, screen, FlowName.getFlowNameForScreenName(screen), linkParams);
        AnalyticsDispatcher.dispatchEvent(new LinkTapEvent(linkParams));
    }

    /**
     * Writes up to three attributes into params and decodes their names again on each call. The
     * action is skipped when it is null or empty. The flow argument is passed once more through
     * FlowName.getFlowNameForScreenName before it is stored, so callers that already mapped a
     * screen name store the result of mapping it twice.
     */
    private static void populateEventParams(String action, String screen, String flow, DeviceInfoCollector params) {
        int counter = stateC + 107;
        stateD = counter % 128;
        if (counter % 2 == 0) {
            int trap = 56 / 0;
        }
        if (!TextUtils.isEmpty(action)) {
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // A positive elapsedRealtimeNanos gives a key of 53267.
            int actionKey = 53268 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            Object[] actionName = new Object[1];
            decodeString("", actionKey, actionName);
            params.getAttributes().put(((String) actionName[0]).intern(), action);
            int innerCounter = stateD + 119;
            stateC = innerCounter % 128;
            int innerParity = innerCounter % 2;
        }
        int flowKey = 18660 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] flowName = new Object[1];
        decodeString("", flowKey, flowName);
        params.getAttributes().put(((String) flowName[0]).intern(), FlowName.getFlowNameForScreenName(flow));
        // Any pressed-state duration below 65536 shifts to 0, leaving 65353.
        int eventKey = 65353 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] eventName = new Object[1];
        decodeString("", eventKey, eventName);
        params.getAttributes().put(((String) eventName[0]).intern(), screen);
    }

    public interface ScreenNameProvider {
        ScreenName getScreenName();
    }

    static {
        // encodedBytes and the key fields must be set before any decoder runs. Class
        // initialisation finishes this block before any static track method can execute.
        AnalyticsTracker.initEncodedData();
        AnalyticsTracker.stateA = 0;
        AnalyticsTracker.stateB = 1;
        AnalyticsTracker.stateC = 0;
        AnalyticsTracker.stateD = 1;
        AnalyticsTracker.initKeys();
        logTag = "";
        int counter = AnalyticsTracker.stateC + 109;
        AnalyticsTracker.stateD = counter % 128;
        int parity = counter % 2;
    }

    static void initEncodedData() {
        AnalyticsTracker.encodedBytes = new byte[]{};
        AnalyticsTracker.keyOffset = 199;
    }

    /**
     * These values enter the final XOR in decodeCipherString and the mask in decodeString.
     */
    static void initKeys() {
        AnalyticsTracker.keyLong = 3457371435951336478L;
        AnalyticsTracker.keyLongB = 5467871839742809528L;
        AnalyticsTracker.keyInt = -583313992;
        AnalyticsTracker.keyChar = '\uc124';
    }

    /**
     * Places its result in out[0], because the method returns nothing. The first pass maps each
     * character to a long through a reflected helper cached under id 459106349 and combines it
     * with keyLong. The second pass narrows each long to a char.
     */
    private static void decodeString(String encoded, int key, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source;
            // A null input stays null here and then fails at chars.length with a
            // NullPointerException, which rethrow passes on to the caller.
            if (encoded == null) {
                source = encoded;
            } else {
                int counter = stateA + 79;
                stateB = counter % 128;
                int parity = counter % 2;
                source = encoded.toCharArray();
            }
            char[] chars = (char[]) source;
            XorState state = new XorState();
            state.key = key;
            int length = chars.length;
            long[] mixed = new long[length];
            state.index = 0;
            // This loop has no increment of its own: state.index moves only through the reflected
            // helper cached under id 1192222371, which both branches call after storing a value.
            while (state.index < chars.length) {
                int counter = stateB + 5;
                stateA = counter % 128;
                // An odd sum runs this block, which ANDs the helper's long with keyLong times a
                // constant and then continues. An even sum falls through to the block below, which
                // XORs the helper's long with keyLong XOR a constant.
                if (counter % 2 != 0) {
                    int position = state.index;
                    char current = chars[state.index];
                    long mixedValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        // The first use loads the class through ReflectionCache.loadClass and
                        // resolves the method name; later characters and later calls reuse the
                        // cached Method.
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            // Thread priorities run from -20 to 19, so adding 20 and shifting
                            // right by 6 gives 0 and the first argument is 35; an edge slop below
                            // 65536 leaves 1289.
                            Class type = (Class) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0)
                                    + 20 >> 6) + 35, 1289 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    (char) (View.resolveSize(0, 0) + 61007));
                            byte lengthSeed = (byte) 0;
                            byte offsetSeed = (byte) lengthSeed;
                            Object[] name = new Object[1];
                            // With seeds 0, 0 and 17, buildMethodName returns one character with
                            // code 97 + 17 = 114.
                            buildMethodName(lengthSeed, offsetSeed, (byte) (offsetSeed | 0x11), name);
                            method = type.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        // A null receiver means the helper is invoked as a static method.
                        mixedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Method.invoke wraps the helper's own exceptions in
                        // InvocationTargetException, so the cause is thrown to surface the real
                        // error; errors without a cause are rethrown as they are.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mixed[position] = mixedValue & keyLong * 634439696056956506L;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            int classSeed = 35 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionCache.loadClass(classSeed,
                                    1888 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    (char) TextUtils.getOffsetAfter("", 0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Skips the even-parity block, so each character is handled by exactly one
                        // branch per pass.
                        continue;
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                int position = state.index;
                char current = chars[state.index];
                long mixedValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        // combineMeasuredStates(0, 0) is 0 and AudioTrack.getMinVolume() is 0.0,
                        // so the first and third arguments match the other branch's 35 and 61007.
                        int classSeed = 35 - View.combineMeasuredStates(0, 0);
                        int classOffset = 1288 - TextUtils.indexOf("", '0', 0, 0);
                        float minVolume = AudioTrack.getMinVolume();
                        Class type = (Class) ReflectionCache.loadClass(classSeed, classOffset,
                                (char) (61007 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)));
                        byte lengthSeed = (byte) 0;
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] name = new Object[1];
                        buildMethodName(lengthSeed, offsetSeed, (byte) (offsetSeed | 0x11), name);
                        method = type.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    mixedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                mixed[position] = mixedValue ^ (keyLong ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        // Color.alpha(0) is 0, a packed position of 0 has type 0 and
                        // PointF.length(0, 0) is 0, giving 35, 1887 and 0. The loop below computes
                        // 35, 1887 and 0 for the same id as well.
                        int classSeed = Color.alpha(0) + 35;
                        int classOffset = ExpandableListView.getPackedPositionType(0L) + 1887;
                        float pointLength = PointF.length(0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(classSeed, classOffset,
                                (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
            // Second pass: the same state object is reset to index 0 and advanced again by the
            // cached helper.
            char[] decoded = new char[length];
            state.index = 0;
            while (true) {
                if (state.index >= chars.length) {
                    out[0] = new String(decoded);
                    return;
                }
                // The cast through int keeps only the low 16 bits of each mixed long.
                decoded[state.index] = (char) (int) mixed[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L) + 35,
                                -16775329 - Color.rgb(0, 0, 0), (char) TextUtils.getCapsMode("", 0, 0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
        } catch (Throwable undeclared) {
            // Catching Throwable lets checked exceptions from the reflected calls leave a method
            // that declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Key and table must hold at least 4 and 3 characters, since key[state.index % 4] and table[2]
     * are read; data may have any length and gives the result length. Each output character
     * depends on the key and table changes made for earlier ones, so characters must be handled in
     * order.
     */
    private static void decodeCipherString(String keyText, char keyMask, int tableShift, String tableText,
                                           String dataText, Object[] out) {
        if ("".equals(keyText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int counter = stateA + 39;
            stateB = counter % 128;
            if (counter % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // A null dataText yields a null array, which fails at data.length.
            char[] data = (char[]) (dataText != null ? dataText.toCharArray() : dataText);
            Object tableSource;
            if (tableText != null) {
                int tableCounter = stateA + 77;
                stateB = tableCounter % 128;
                if (tableCounter % 2 == 0) {
                    tableText.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                tableSource = tableText.toCharArray();
            } else {
                tableSource = tableText;
            }
            char[] tableChars = (char[]) tableSource;
            char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            StreamState state = new StreamState();
            int keyLength = keyChars.length;
            char[] key = new char[keyLength];
            int tableLength = tableChars.length;
            char[] table = new char[tableLength];
            // Works on copies, because the loop rewrites key and table entries as it goes.
            System.arraycopy(keyChars, 0, key, 0, keyLength);
            System.arraycopy(tableChars, 0, table, 0, tableLength);
            // Char arithmetic wraps modulo 65536, so any tableShift reduces to its low 16 bits
            // when added to table[2].
            key[0] ^= keyMask;
            table[2] += (char) tableShift;
            int dataLength = data.length;
            char[] result = new char[dataLength];
            state.index = 0;
            // Unlike decodeString, this loop advances state.index itself at the end of each step.
            while (state.index < dataLength) {
                int loopCounter = stateB + 3;
                stateA = loopCounter % 128;
                int loopParity = loopCounter % 2;
                int tableIndex;
                try {
                    Object[] args = {state};
                    // The helper cached under id 604072804 takes only state and returns the table
                    // index for this step; its name is built from seeds 0, 0 and 1, which gives
                    // code 98.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        // Color.green(0) is 0 and '0' has no mirror, so getMirror returns it
                        // unchanged (48) and the second argument is 540; getDefaultSize(0, 0)
                        // returns 0.
                        Class type = (Class) ReflectionCache.loadClass(Color.green(0) + 35,
                                588 - AndroidCharacter.getMirror('0'), (char) View.getDefaultSize(0, 0));
                        byte lengthSeed = (byte) 0;
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] name = new Object[1];
                        buildMethodName(lengthSeed, offsetSeed, (byte) (offsetSeed + 1), name);
                        method = type.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int keyIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        // getAbsoluteGravity(0, 0) is 0, the thread-priority term is 0 as in
                        // decodeString, and a jump-tap timeout below 65536 shifts to 0, giving 35,
                        // 1852 and 0.
                        method = ((Class) ReflectionCache.loadClass(35 - Gravity.getAbsoluteGravity(0, 0),
                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1852,
                                (char) (ViewConfiguration.getJumpTapTimeout() >> 16))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Example: at index 5 the key character used is key[1], multiplied by 32718.
                int scaledKey = key[state.index % 4] * 32718;
                char tableChar = table[tableIndex];
                // Any return value of this helper is discarded, and the int arguments are passed
                // by value, so state is the only argument it could change.
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = scaledKey;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class type = (Class) ReflectionCache.loadClass(35
                                - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                TextUtils.indexOf("", '0', 0, 0) + 1010,
                                (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()));
                        byte lengthSeed = (byte) 0;
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] name = new Object[1];
                        // Seeds 0, 0 and 0 produce a one-character name with code 97.
                        buildMethodName(lengthSeed, offsetSeed, (byte) offsetSeed, name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int scaledNext = key[keyIndex] * 32718;
                char nextChar = table[tableIndex];
                char mixedChar;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextChar;
                    args[0] = scaledNext;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 34,
                                69 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    // The helper cached under id -180882360 returns a Character, which is unboxed
                    // here.
                    mixedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Writing mixedChar into the table and state.carry into the key changes what later
                // characters read, so the output at one index depends on all earlier steps.
                table[keyIndex] = mixedChar;
                key[keyIndex] = state.carry;
                // The output is the data character XORed with the updated key character and three
                // terms derived from the key fields; the final cast keeps the low 16 bits.
                result[state.index] = (char) (int) (data[state.index] ^ key[keyIndex] ^ (keyLongB ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a name of 2 * lengthSeed + 1 bytes. The first code is startSeed + 97; each later code
     * subtracts encodedBytes[offset] after offset is incremented, starting from 3 - 2 *
     * offsetSeed. Every call in this class passes lengthSeed 0, so encodedBytes is never read and
     * the name is one character.
     */
    private static void buildMethodName(byte lengthSeed, byte offsetSeed, short startSeed, Object[] out) {
        int length = lengthSeed * 2 + 1;
        int value = startSeed + 97;
        int offset = 3 - offsetSeed * 2;
        byte[] source = encodedBytes;
        byte[] name = new byte[length];
        int position;
        // When encodedBytes is null, the first code is lowered by offset: with offsetSeed 0, a
        // start of 114 becomes 111.
        if (source == null) {
            position = 0;
            value = -offset + value;
        } else {
            position = 0;
        }
        while (true) {
            // The byte cast keeps the low 8 bits of the running value.
            name[position] = (byte) value;
            if (++position == length) {
                // The hibyte constructor puts 0 in each char's high byte, so each byte b becomes
                // the character with code b & 0xFF.
                out[0] = new String(name, 0);
                return;
            }
            offset++;
            // offset is incremented before the read, so with offsetSeed 0 the first byte read is
            // encodedBytes[4].
            value = -source[offset] + value;
        }
    }

    // Lets checked exceptions pass through methods that do not declare them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged. The
        // declared return type lets callers write throw rethrow(...), which the compiler accepts
        // as ending the method.
        throw (T) thrown;
    }
}
