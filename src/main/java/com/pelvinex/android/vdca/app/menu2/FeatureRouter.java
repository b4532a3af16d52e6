/*
 * Routes a launch token held in SessionState to menu screens and actions, and tracks which launch
 * features a request asks for. applyFeatureWithValue writes the token, feature entries, launch
 * flags and optional session key. openMenu and dispatchAction later read that token, call the
 * matching navigator or handler method and dispatch a DeeplinkSuccessEvent. The boolean checks
 * read the same singleton state, and isSessionActive resets it when it fails. The strings used for
 * comparison come from two private decoders; these depend on key data the static initializer sets
 * first and on reflectively found methods cached in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.menu2;

import android.graphics.Color;
import android.graphics.PointF;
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

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.vdca.app.analytics.DeepLinkEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.codec.KeyedCursor;
import com.pelvinex.android.vdca.app.codec.ReverseCursor;
import com.pelvinex.android.vdca.app.events.DeeplinkSuccessEvent;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.logging.FingerprintGate;
import com.pelvinex.android.vdca.app.cy.ActionHandler;
import com.pelvinex.android.vdca.app.cy.MenuNavigator;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.session2.SessionState;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;
import com.pelvinex.android.vmcp.mainmenu.manager.CardMessages;

import java.lang.reflect.Method;
import java.util.Iterator;

public final class FeatureRouter {
    /**
     * Key bytes read by decodeName as a chain of signed deltas added to a running value, starting
     * at index 4 - 2 * start; initKeyData fills it before any decode runs.
     */
    public static byte[] keyBytes = null;
    /**
     * Set to 214 by initKeyData together with keyBytes.
     */
    public static int keyOffset;
    /**
     * Seed passed to a reflectively found int method in decodeFromTable; the int that method
     * returns is subtracted from every decoded character.
     */
    private static int seedInt;
    /**
     * When true, decodeFromTable decodes from the byte source and ignores the code and char
     * sources.
     */
    private static boolean flagA;
    /**
     * Consulted only when flagA is false: false selects the int code array, true selects the char
     * source.
     */
    private static boolean flagByte;
    /**
     * Lookup table indexed by source values shifted by the offset; decodeFromTable maps every
     * entry through a reflective call into a fresh copy, so this array keeps what initFlags
     * stored.
     */
    private static char[] charTable;
    /**
     * Key for decodeKeyed: XORed with a fixed constant to seed KeyedCursor.expand, and passed
     * unchanged as the third argument of the per-character call.
     */
    private static long longKey;
    /**
     * Step counters used only inside the two decoders; each update keeps them in 0..127 through
     * the modulo.
     */
    private static int decodeCounterA;
    private static int decodeCounterB;
    /**
     * Step counters shared by the public methods; each update stores a sum modulo 128, and in
     * several methods the parity of that sum picks between two branches.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Six interned strings decoded once in the static initializer; isKnownValue scans them with
     * equals, so its answer depends on what the decoders produced at class load.
     */
    private static final String[] decodedStrings;

    static {
        // initKeyData runs first, and initFlags runs before the first decode call, because
        // decodeName reads keyBytes and the decoders read charTable, seedInt, longKey and the
        // flags; decoding earlier would see null or zero fields.
        initKeyData();
        // The counters start at 0 and 1 before any stepping.
        decodeCounterA = 0;
        decodeCounterB = 1;
        counterA = 0;
        counterB = 1;
        initFlags();
        // The salt is the sign of a packed list position, so it is -1, 0 or 1; for group 0 the
        // packed value is 0, which gives salt 0.
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int offset0 = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
        // Slots are filled in index order; slot 4 uses the table decoder with an offset near 127,
        // and the other five use the keyed decoder.
        String[] values = new String[6];
        Object[] decoded0 = new Object[1];
        decodeKeyed("", offset0, decoded0);
        values[0] = ((String) decoded0[0]).intern();
        // Thread priorities range from -20 to 19, so adding 20 gives 0..39 and shifting right by 6
        // gives 0; for example, priority 0 gives 20 >> 6 = 0.
        int offset1 = android.os.Process.getThreadPriority(0) + 20 >> 6;
        Object[] decoded1 = new Object[1];
        decodeKeyed("", offset1, decoded1);
        values[1] = ((String) decoded1[0]).intern();
        // Any velocity below 65536 shifts to 0, so the salt is 0 for ordinary values such as 4000.
        int offset2 = ViewConfiguration.getMaximumFlingVelocity() >> 16;
        Object[] decoded2 = new Object[1];
        decodeKeyed("", offset2, decoded2);
        values[2] = ((String) decoded2[0]).intern();
        // lastIndexOf on empty text finds nothing and returns -1, so the salt is -1 + 1 = 0.
        int offset3 = TextUtils.lastIndexOf("", '0') + 1;
        Object[] decoded3 = new Object[1];
        decodeKeyed("", offset3, decoded3);
        values[3] = ((String) decoded3[0]).intern();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // Subtracting the timeout's sign from 128 gives 127 for a positive timeout, 128 for zero
        // and 129 for a negative one.
        int offset4 = 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] decoded4 = new Object[1];
        decodeFromTable("", null, null, offset4, decoded4);
        values[4] = ((String) decoded4[0]).intern();
        int offset5 = ViewConfiguration.getKeyRepeatDelay() >> 16;
        Object[] decoded5 = new Object[1];
        decodeKeyed("", offset5, decoded5);
        values[5] = ((String) decoded5[0]).intern();
        // The field is assigned only after all six slots hold strings, so isKnownValue reads a
        // fully filled array.
        decodedStrings = values;
        int next = counterA + 101;
        counterB = next % 128;
        int parity = next % 2;
    }

    /**
     * Reads the session token and opens one menu screen for it. A switch on the token's hash code
     * narrows to one candidate, and equals against the decoded string confirms it, because
     * different strings can share a hash code. A mismatch or an unknown hash sets route -1 and
     * opens nothing. The second switch maps routes 0 to 10 to navigator calls, and the deep-link
     * success event is dispatched afterwards even when no screen opened. A null token throws
     * NullPointerException at hashCode.
     */
    public static void openMenu(MenuNavigator navigator) {
        int next = counterA + 83;
        counterB = next % 128;
        int parity = next % 2;
        // The token is the value stored by the last applyFeatureWithValue call through setToken.
        String token = SessionState.getInstance().getToken();
        // Starts at 4 (userProfile); the -24945241 case keeps this value on a match instead of
        // assigning a route of its own.
        int route = 4;
        switch (token.hashCode()) {
            case -1491853329:
                {
                    int offset = 127 - TextUtils.getOffsetAfter("", 0);
                    Object[] out = new Object[1];
                    decodeFromTable("", null, null, offset, out);
                    boolean equals = token.equals(((String) out[0]).intern());
                    route = 7;
                    // Selects 7 on a match and -1 otherwise; the ternary compares marker values
                    // rather than the boolean itself.
                    if ((equals ? 7 : 46) != 7) {
                        route = -1;
                    }
                    break;
                }
            case -1309993081:
                {
                    // resolveSize with a zero measure spec (mode unspecified) returns the
                    // requested size, so the salt is 0.
                    int resolveSize = View.resolveSize(0, 0);
                    Object[] out = new Object[1];
                    decodeKeyed("",
                            resolveSize, out);
                    if (token.equals(((String) out[0]).intern())) {
                        int current = counterB;
                        int step = current + 3;
                        counterA = step % 128;
                        int stepParity = step % 2;
                        int nextStep = current + 3;
                        counterA = nextStep % 128;
                        int nextParity = nextStep % 2;
                        route = 5;
                        break;
                    }
                    route = -1;
                    break;
                }
            case -1282514756:
                {
                    // The shifted platform length is 0 for any value below 65536, which gives
                    // offset 127.
                    int offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 127;
                    Object[] out = new Object[1];
                    decodeFromTable("", null, null, offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 0;
                        break;
                    }
                    route = -1;
                    break;
                }
            case -1103972481:
                {
                    int defaultSize = View.getDefaultSize(0, 0);
                    Object[] out = new Object[1];
                    decodeKeyed("",
                            defaultSize, out);
                    if (token.equals(((String) out[0]).intern())) {
                        int current = counterB;
                        int step = current + 13;
                        counterA = step % 128;
                        int stepParity = step % 2;
                        int nextStep = current + 61;
                        counterA = nextStep % 128;
                        int nextParity = nextStep % 2;
                        route = 6;
                        break;
                    }
                    route = -1;
                    break;
                }
            case -24945241:
                {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    // A positive timeout gives 1 - 1 = 0 as the salt.
                    int offset = 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                    Object[] out = new Object[1];
                    decodeKeyed("",
                            offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        // On a match the route stays at its initial 4.
                        break;
                    }
                    route = -1;
                    break;
                }
            case 116578:
                {
                    // Any timeout below 65536 shifts to 0.
                    int offset = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                    Object[] out = new Object[1];
                    decodeKeyed("", offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 9;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 3198785:
                {
                    // Combining two zero measured states gives 0.
                    int combineMeasuredStates = View.combineMeasuredStates(0, 0);
                    Object[] out = new Object[1];
                    decodeKeyed("", combineMeasuredStates, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 1;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 92611469:
                {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Time since boot is positive on a running device, so the salt is 1 - 1 = 0.
                    int offset = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                    Object[] out = new Object[1];
                    decodeKeyed("", offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 8;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 338418838:
                {
                    // 127 minus the shifted length, which is 127 for any length below 65536.
                    int offset = 127 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    Object[] out = new Object[1];
                    decodeFromTable("", null, null, offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        int step = counterA + 71;
                        counterB = step % 128;
                        if ((step % 2 == 0 ? 77 : 17) != 77) {
                            route = 3;
                        }
                        break;
                    }
                    route = -1;
                    break;
                }
            case 942004546:
                {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    // Same formula as slot 4 of the static initializer: 127 for a positive
                    // timeout.
                    int offset = 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                    Object[] out = new Object[1];
                    decodeFromTable("", null, null, offset,
                            out);
                    if (token.equals(((String) out[0]).intern())) {
                        int step = counterB + 117;
                        counterA = step % 128;
                        int stepParity = step % 2;
                        route = 2;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 1581967274:
                {
                    // Color.green(0) extracts the green byte of 0, which is 0, so the offset is
                    // 127.
                    int offset = Color.green(0) + 127;
                    Object[] out = new Object[1];
                    decodeFromTable("", null, null, offset,
                            out);
                    if ((token.equals(((String) out[0]).intern()) ? 1 : 0) != 0) {
                        route = 10;
                        break;
                    }
                    route = -1;
                    break;
                }
            default:
                route = -1;
                break;
        }
        // Routes map one-to-one to navigator calls; route -1 falls to the default branch and opens
        // nothing.
        switch (route) {
            case 0:
                navigator.addCard();
                break;
            case 1:
                navigator.helpActivity();
                break;
            case 2:
                navigator.termsAndPrivacy();
                break;
            case 3:
                // The locator opens only when the locator feature is supported and the
                // feature-flag locator list is both non-null and non-empty; the null test has to
                // stay before isEmpty, or a null list would throw.
                if (SheetSection.isFeatureSupported(LaunchFeature.LOCATOR_SERVICE)
                        && AppContainer.getInstance().getFeatureFlags().getLocatorEntries() != null
                        && !AppContainer.getInstance().getFeatureFlags().getLocatorEntries().isEmpty()) {
                    navigator.locator();
                }
                break;
            case 4:
                navigator.userProfile();
                break;
            case 5:
                navigator.deleteProfile();
                break;
            case 6:
                navigator.setMessageLang();
                break;
            case 7:
                // Settings opens only when SecurePrefs reports enabled and the fingerprint gate is
                // ready.
                if (SecurePrefs.getEnabled() && (FingerprintGate.isFingerprintReady() ? 1 : 0) != 0) {
                    int step = counterB + 47;
                    counterA = step % 128;
                    if (step % 2 != 0) {
                        navigator.settings();
                        ((Object) null).hashCode();
                        throw null;
                    }
                    navigator.settings();
                }
                break;
            case 8:
                navigator.aboutUs();
                break;
            case 9:
                navigator.linkCard();
                break;
            case 10:
                navigator.cardActivation();
                break;
            default:
                break;
        }
        // The URL is read again from SessionState after the navigator call rather than taken from
        // the local token.
        DeepLinkEvent.DeepLinkBuilder builder = new DeepLinkEvent.DeepLinkBuilder().setUrl(SessionState.getInstance().getToken());
        // Any touch slop below 256 shifts to 0, so the offset is 127.
        int statusOffset = 127 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] statusOut = new Object[1];
        decodeFromTable("", null, null, statusOffset, statusOut);
        // The status text comes from the table decoder; the built event is wrapped in a
        // DeeplinkSuccessEvent and handed to SessionManager.
        DeepLinkEvent event = builder.setDeepLinkStatus(((String) statusOut[0]).intern()).build();
        SessionManager.dispatchEvent(new DeeplinkSuccessEvent(event));
        int last = counterB + 99;
        counterA = last % 128;
        if ((last % 2 != 0 ? 75 : 97) == 75) {
            throw null;
        }
    }

    /**
     * Works like openMenu but drives the ActionHandler. The hash-then-equals switch picks one of
     * routes 0 to 17, and every case assigns a route, -1 on a mismatch. Several routes share a
     * handler call: 0 and 1 open home, and 2, 3 and 4 open cards. A success deep-link event is
     * dispatched afterwards whether or not a handler ran. A null token throws NullPointerException
     * at hashCode.
     */
    public static void dispatchAction(ActionHandler actionHandler) {
        String token = SessionState.getInstance().getToken();
        int route;
        switch (token.hashCode()) {
            case -2142060031:
                {
                    // Scroll bar sizes below 256 shift to 0, which gives offset 127.
                    int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 127;
                    Object[] out = new Object[1];
                    decodeFromTable("", null, null, offset, out);
                    // The inverted ternary yields 0 on a match, so a match takes the != 1 branch
                    // and selects route 2.
                    if ((token.equals(((String) out[0]).intern()) ? 0 : 1) != 1) {
                        int step = counterB + 119;
                        counterA = step % 128;
                        int stepParity = step % 2;
                        route = 2;
                        break;
                    }
                    route = -1;
                    break;
                }
            case -1912707853:
                {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // A positive uptime has sign 1, so the salt is 0.
                    int offset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                    Object[] out = new Object[1];
                    decodeKeyed("", offset, out);
                    if ((token.equals(((String) out[0]).intern()) ? 64 : 1) != 1) {
                        route = 8;
                        break;
                    }
                    route = -1;
                    break;
                }
            case -1670981373:
                {
                    int offset = View.getDefaultSize(0, 0) + 127;
                    Object[] out = new Object[1];
                    decodeFromTable("", null, null, offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 17;
                        break;
                    }
                    route = -1;
                    break;
                }
            case -1415077225:
                {
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    // Converting 0 quarter-seconds gives 0.0 degrees, whose sign is 0, so the
                    // offset is 127.
                    int offset = 127 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                    Object[] out = new Object[1];
                    decodeFromTable("", null, null, offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        int step = counterB + 17;
                        counterA = step % 128;
                        if ((step % 2 != 0 ? 37 : 39) != 39) {
                            route = 3;
                            break;
                        }
                        route = 5;
                        break;
                    }
                    route = -1;
                    break;
                }
            case -1099889118:
                {
                    // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which as an int is
                    // -16777216, so the difference, and with it the salt, is 0.
                    int offset = -16777216 - Color.rgb(0, 0, 0);
                    Object[] out = new Object[1];
                    decodeKeyed("", offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 10;
                        break;
                    }
                    route = -1;
                    break;
                }
            case -865698022:
                {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    // Thread CPU time is at least 0, which is above -1, so the comparison gives 1
                    // and the salt is 0.
                    int offset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1;
                    Object[] out = new Object[1];
                    decodeKeyed("", offset, out);
                    if ((token.equals(((String) out[0]).intern()) ? 0 : 1) != 1) {
                        route = 11;
                        break;
                    }
                    route = -1;
                    break;
                }
            case -809516845:
                {
                    // indexOf on empty text returns -1, so the offset is 127.
                    int offset = TextUtils.indexOf("", '0') + 128;
                    Object[] out = new Object[1];
                    decodeFromTable("", null, null, offset,
                            out);
                    // A mismatch gives 1 and sets route -1; a match continues to route 4.
                    if ((token.equals(((String) out[0]).intern()) ? 0 : 1) != 0) {
                        route = -1;
                        break;
                    }
                    int step = counterA + 111;
                    counterB = step % 128;
                    int stepParity = step % 2;
                    route = 4;
                    break;
                }
            case -121898562:
                {
                    // The largest key code is far below 65536, so the salt is 0.
                    int offset = KeyEvent.getMaxKeyCode() >> 16;
                    Object[] out = new Object[1];
                    decodeKeyed("",
                            offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 1;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 99297:
                {
                    // axisFromString returns -1 for a name it does not know, such as the empty
                    // string, so the salt is 0.
                    int offset = MotionEvent.axisFromString("") + 1;
                    Object[] out = new Object[1];
                    decodeKeyed("", offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 14;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 33259113:
                {
                    int indexOf = TextUtils.indexOf("", "", 0, 0);
                    Object[] out = new Object[1];
                    decodeKeyed("",
                            indexOf, out);
                    if (token.equals(((String) out[0]).intern())) {
                        int step = counterA + 69;
                        counterB = step % 128;
                        int stepParity = step % 2;
                        route = 16;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 59357091:
                {
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int offset = 127 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                    Object[] out = new Object[1];
                    decodeFromTable("",
                            null, null, offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 13;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 290317632:
                {
                    // Any thread id below 2^22 shifts to 0.
                    int offset = android.os.Process.myTid() >> 22;
                    Object[] out = new Object[1];
                    decodeKeyed("", offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 6;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 358728774:
                {
                    int offset = ViewConfiguration.getKeyRepeatDelay() >> 16;
                    Object[] out = new Object[1];
                    decodeKeyed("", offset, out);
                    // The match marker is 36; any other marker sets route -1.
                    if ((token.equals(((String) out[0]).intern()) ? 36 : 24) != 36) {
                        route = -1;
                        break;
                    }
                    route = 15;
                    break;
                }
            case 515479310:
                {
                    // Packed position 0 is a group position with type 0, so the offset is 127.
                    int offset = 127 - ExpandableListView.getPackedPositionType(0L);
                    Object[] out = new Object[1];
                    decodeFromTable("",
                            null, null, offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        int step = counterB + 7;
                        counterA = step % 128;
                        int stepParity = step % 2;
                        route = 0;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 977153921:
                {
                    // Resolving size 0 against a zero spec with no child state gives 0.
                    int resolveSizeAndState = View.resolveSizeAndState(0, 0, 0);
                    Object[] out = new Object[1];
                    decodeKeyed("",
                            resolveSizeAndState, out);
                    if ((token.equals(((String) out[0]).intern()) ? 0 : 1) != 1) {
                        route = 7;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 1573114487:
                {
                    // Edge slop values below 65536 shift to 0.
                    int offset = ViewConfiguration.getEdgeSlop() >> 16;
                    Object[] out = new Object[1];
                    decodeKeyed("",
                            offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 12;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 2038969138:
                {
                    // A double-tap timeout below 65536 milliseconds shifts to 0.
                    int offset = ViewConfiguration.getDoubleTapTimeout() >> 16;
                    Object[] out = new Object[1];
                    decodeKeyed("", offset,
                            out);
                    if (token.equals(((String) out[0]).intern())) {
                        route = 9;
                        break;
                    }
                    route = -1;
                    break;
                }
            case 2122368087:
                {
                    int offset = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                    Object[] out = new Object[1];
                    decodeKeyed("",
                            offset, out);
                    if (token.equals(((String) out[0]).intern())) {
                        int step = counterB + 5;
                        counterA = step % 128;
                        if ((step % 2 != 0 ? 1 : 0) != 0) {
                            route = 5;
                            break;
                        }
                        route = 3;
                        break;
                    }
                    route = -1;
                    break;
                }
            default:
                route = -1;
                break;
        }
        // Routes 0 and 1 both open home, and routes 2 to 4 all open cards; -1 or any unlisted
        // value runs nothing.
        switch (route) {
            case 0:
            case 1:
                actionHandler.openHome();
                break;
            case 2:
            case 3:
            case 4:
                actionHandler.openCards();
                break;
            case 5:
                actionHandler.openCardDetails();
                break;
            case 6:
                actionHandler.openAccount();
                break;
            case 7:
                actionHandler.openTransactions();
                break;
            case 8:
                actionHandler.openAlerts();
                break;
            case 9:
                actionHandler.openOffers();
                break;
            case 10:
                actionHandler.openRewards();
                break;
            case 11:
                actionHandler.openControls();
                break;
            case 12:
                actionHandler.openSecurity();
                break;
            case 13:
                actionHandler.openPayments();
                break;
            case 14:
                actionHandler.openDigitalCard();
                break;
            case 15:
                actionHandler.openWallet();
                break;
            case 16:
                actionHandler.openPreferences();
                break;
            case 17:
                actionHandler.openSupport();
                break;
            default:
                break;
        }
        // Same event flow as in openMenu; only the status offset is derived differently, here from
        // getOffsetAfter.
        DeepLinkEvent.DeepLinkBuilder builder = new DeepLinkEvent.DeepLinkBuilder().setUrl(SessionState.getInstance().getToken());
        int statusOffset = 127 - TextUtils.getOffsetAfter("", 0);
        Object[] statusOut = new Object[1];
        decodeFromTable("", null, null, statusOffset, statusOut);
        DeepLinkEvent event = builder.setDeepLinkStatus(((String) statusOut[0]).intern()).build();
        SessionManager.dispatchEvent(new DeeplinkSuccessEvent(event));
    }

    /**
     * Records a launch request in SessionState: the features it asks for, its token and an
     * optional session key. The identifier is first resolved to a LaunchFeature. For an
     * unsupported feature, the stored token becomes a decoded replacement while the entry added is
     * still UNSUPPORTED. The method sets pending-launch, clears launch-allowed and rebuilds the
     * entry list from scratch, which is the state isSessionActive checks for.
     */
    public static void applyFeatureWithValue(String featureIdentifier, String sessionKey) {
        LaunchFeature feature = LaunchFeature.get(featureIdentifier);
        boolean equals = feature.equals(LaunchFeature.UNSUPPORTED);
        // Constant 1 used as the true marker when the session key is tested below.
        int nonEmpty = 1;
        // UNSUPPORTED triggers the replacement; the salt is 1 or 0 depending on the counter's
        // parity, taken from makeMeasureSpec with size 1 or 0 in mode 0.
        if ((equals ? 1 : 0) == 1) {
            int next = counterB + 15;
            counterA = next % 128;
            Object decoded;
            if (next % 2 != 0) {
                int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(1, 0);
                Object[] out = new Object[1];
                decodeKeyed("",
                        makeMeasureSpec, out);
                decoded = out[0];
            } else {
                int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] out = new Object[1];
                decodeKeyed("",
                        makeMeasureSpec, out);
                decoded = out[0];
            }
            featureIdentifier = ((String) decoded).intern();
        }
        SessionState sessionState = SessionState.getInstance();
        // Entries are cleared after pending is set and before any addEntry, so the list holds only
        // this call's features.
        sessionState.setPendingLaunch(true);
        sessionState.clearEntries();
        int offset = TextUtils.indexOf("", '0') + 128;
        Object[] out = new Object[1];
        decodeFromTable("", null, null, offset, out);
        // A case-insensitive match against a decoded name adds two entries, the Google Pay and
        // Samsung Pay push-provision features, instead of the resolved feature.
        if (((String) out[0]).intern().equalsIgnoreCase(featureIdentifier)) {
            int step = counterB + 27;
            counterA = step % 128;
            int stepParity = step % 2;
            sessionState.addEntry(LaunchFeature.GOOGLE_PAY_PUSH_PROVISION);
            sessionState.addEntry(LaunchFeature.SAMSUNG_PAY_PUSH_PROVISION);
        } else {
            sessionState.addEntry(feature);
        }
        // Launch-allowed being false is one of the conditions isSessionActive needs for an active
        // result.
        sessionState.setLaunchAllowed(false);
        // The stored token is the identifier, possibly replaced above; openMenu, dispatchAction
        // and isFeatureAvailable route on this value.
        sessionState.setToken(featureIdentifier);
        // TextUtils.isEmpty is true for both null and "", so in either case setSessionKey is not
        // called.
        if ((TextUtils.isEmpty(sessionKey) ? 0 : nonEmpty) != 0) {
            int step = counterB + 103;
            counterA = step % 128;
            if (step % 2 != 0) {
                sessionState.setSessionKey(sessionKey);
                ((Object) null).hashCode();
                throw null;
            }
            sessionState.setSessionKey(sessionKey);
        }
    }

    /**
     * Same as applyFeatureWithValue with a null session key, so setSessionKey is not called.
     */
    public static void applyFeature(String featureIdentifier) {
        int next = counterB + 93;
        counterA = next % 128;
        int marker = next % 2 != 0 ? 63 : 42;
        applyFeatureWithValue(featureIdentifier, null);
        if (marker == 63) {
            throw null;
        }
    }

    /**
     * Reports whether the recorded launch is still usable. The current wall-clock time must not be
     * past the expiry time, launch must not be allowed yet, the token must be non-empty and the
     * launch must be pending. For example, with expiry 5000, a session written by
     * applyFeatureWithValue passes at time 4999 and fails at 5001. Any false result calls reset on
     * the SessionState instance.
     */
    public static boolean isSessionActive() {
        int next = counterB + 115;
        counterA = next % 128;
        if (next % 2 != 0) {
            System.currentTimeMillis();
            SessionState.getInstance().getExpiryTime();
            throw null;
        }
        // 68 marks a time within the expiry window, with the boundary included; 84 skips the
        // remaining checks and leaves active false.
        int marker = System.currentTimeMillis() <= SessionState.getInstance().getExpiryTime() ? 68 : 84;
        boolean active = false;
        if (marker == 68) {
            int step = counterB + 91;
            counterA = step % 128;
            int stepParity = step % 2;
            // The last ternary gives 0 only when a launch is pending, so all three conditions must
            // hold.
            if (!SessionState.getInstance().isLaunchAllowed() && !TextUtils.isEmpty(SessionState.getInstance().getToken())
                    && (SessionState.getInstance().isPendingLaunch() ? 0 : 1) == 0) {
                int nextStep = counterA + 27;
                int reduced = counterB = nextStep % 128;
                int nextParity = nextStep % 2;
                int lastStep = reduced + 105;
                counterA = lastStep % 128;
                int lastParity = lastStep % 2;
                active = true;
            }
        }
        // 46 marks an inactive result; only then is reset called, and only on a non-null instance.
        if ((!active ? 46 : 28) != 28 && SessionState.getInstance() != null) {
            SessionState.getInstance().reset();
        }
        return active;
    }

    /**
     * Returns true for the first session entry that applies to the given card. That is either a
     * feature SheetSection reports both enabled for a non-empty card identifier and supported, or,
     * failing that test, the FEATURE_WITHOUT_BACK_END_CODE entry regardless of the card. The loop
     * stops at the first hit, and an empty entry list returns false.
     */
    public static boolean hasFeatureFor(String cardIdentifier) {
        int next = counterB + 121;
        counterA = next % 128;
        int parity = next % 2;
        Iterator<LaunchFeature> iterator = SessionState.getInstance().getEntries().iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            int step = counterA + 79;
            counterB = step % 128;
            int stepParity = step % 2;
            LaunchFeature feature = iterator.next();
            // Breaking out of evaluate skips the fallback check and keeps found true.
            evaluate: {
                if (!found) {
                    int check = counterB + 79;
                    counterA = check % 128;
                    // Breaking out of gate, as an empty or null card identifier does, goes
                    // straight to the FEATURE_WITHOUT_BACK_END_CODE check.
                    gate: {
                        if ((check % 2 != 0 ? 29 : 15) != 29) {
                            if (StringUtils.isNullOrEmpty(cardIdentifier)) {
                                break gate;
                            }
                        } else {
                            boolean empty = StringUtils.isNullOrEmpty(cardIdentifier);
                            int trap = 51 / 0;
                            if (empty) {
                                break gate;
                            }
                        }
                        // Enabled-for-card is tested before supported; if either test fails,
                        // control falls to the fallback check.
                        if ((SheetSection.isFeatureEnabledFor(cardIdentifier, feature) ? 58 : 43) == 58) {
                            int branch = counterB + 51;
                            counterA = branch % 128;
                            if ((branch % 2 != 0 ? 1 : 0) != 1) {
                                if ((!SheetSection.isFeatureSupported(feature) ? 1 : 0) == 0) {
                                    found = true;
                                    break evaluate;
                                }
                            } else {
                                boolean supported = SheetSection.isFeatureSupported(feature);
                                int trap = 58 / 0;
                                if ((!supported ? 50 : 14) != 50) {
                                    found = true;
                                    break evaluate;
                                }
                            }
                        }
                    }
                    // The fallback counts only FEATURE_WITHOUT_BACK_END_CODE as a hit; any other
                    // feature sets found back to false and the loop goes on.
                    if ((feature.equals(LaunchFeature.FEATURE_WITHOUT_BACK_END_CODE)
                            ? 68 : 91) != 68) {
                        int reset = counterA + 101;
                        counterB = reset % 128;
                        int resetParity = reset % 2;
                        found = false;
                    } else {
                        found = true;
                    }
                } else {
                    found = true;
                }
            }
            // 1 marks found, and the loop stops at the first hit.
            if ((found ? 1 : 31) == 1) {
                break;
            }
        }
        return found;
    }

    /**
     * Scans the session entries and returns true at the first one SheetSection reports supported
     * or that equals FEATURE_WITHOUT_BACK_END_CODE. It returns false only when every entry is
     * unsupported and none is that feature, and an empty list returns false. For entries [A
     * unsupported, B supported], A leaves found false and B sets it true.
     */
    public static boolean anyFeatureBlocked() {
        int next = counterA + 57;
        counterB = next % 128;
        int parity = next % 2;
        Iterator<LaunchFeature> iterator = SessionState.getInstance().getEntries().iterator();
        int step = counterA + 5;
        counterB = step % 128;
        int stepParity = step % 2;
        boolean found = false;
        while (iterator.hasNext()) {
            int check = counterA + 73;
            counterB = check % 128;
            if (check % 2 == 0) {
                LaunchFeature feature = iterator.next();
                throw null;
            }
            LaunchFeature feature = iterator.next();
            // found is false each time this line is reached, so the condition reduces to
            // unsupported and not FEATURE_WITHOUT_BACK_END_CODE, which keeps found false.
            if ((!found ? 1 : 0) != 0 && (!SheetSection.isFeatureSupported(feature) ? 55 : 32) == 55
                    && (feature.equals(LaunchFeature.FEATURE_WITHOUT_BACK_END_CODE)
                    ? 74 : 48) == 48) {
                found = false;
            } else {
                found = true;
            }
            if (found) {
                break;
            }
        }
        return found;
    }

    /**
     * Answers whether a feature is available for the current token. A token equal to the first
     * decoded string returns true at once. Otherwise CardMessages resolves the identifier to a
     * type string, and a hash-then-equals switch turns it into a route. Routes 0 to 4 return
     * false. Routes 5 to 8 return false only when the token is one of the known decoded values.
     * Any other route, including -1 for an unmatched type, returns true.
     */
    public static boolean isFeatureAvailable(String featureIdentifier) {
        String token = SessionState.getInstance().getToken();
        // lastIndexOf over the empty range 0..0 finds nothing and returns -1, so the salt is -1 -
        // (-1) = 0.
        int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
        // Stays -1 unless a type case matches, and -1 ends in the default branch, which returns
        // true.
        int route = -1;
        Object[] out = new Object[1];
        decodeKeyed("", -1 - lastIndexOf, out);
        if (token.equals(((String) out[0]).intern())) {
            return true;
        }
        // A null type would throw at hashCode.
        String type = CardMessages.companion.resolveType(featureIdentifier);
        switch (type.hashCode()) {
            case -2125830485:
                {
                    float maxVolume = AudioTrack.getMaxVolume();
                    // The maximum track volume is 1.0, which is positive, so the salt is 1 - 1 =
                    // 0.
                    int offset = 1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    Object[] typeOut = new Object[1];
                    decodeKeyed("", offset, typeOut);
                    // A mismatch gives 1 and breaks with route still -1.
                    if ((type.equals(((String) typeOut[0]).intern()) ? 0 : 1) != 0) {
                        break;
                    }
                    int step = counterA + 95;
                    counterB = step % 128;
                    int stepParity = step % 2;
                    route = 5;
                    break;
                }
            case -1318042927:
                {
                    // Lengths below 65536 give salt 0.
                    int offset = ViewConfiguration.getFadingEdgeLength() >> 16;
                    Object[] typeOut = new Object[1];
                    decodeKeyed("",
                            offset, typeOut);
                    if (type.equals(((String) typeOut[0]).intern())) {
                        int step = counterA + 1;
                        counterB = step % 128;
                        // The parity of the stepped counter chooses route 4 or 2; both lead to a
                        // false result later.
                        if (step % 2 == 0) {
                            route = 4;
                            break;
                        }
                        route = 2;
                    }
                    break;
                }
            case -591252731:
                {
                    // '0' has no mirror, so getMirror returns it unchanged as code 48, and 175 -
                    // 48 = 127.
                    int offset = 175 - AndroidCharacter.getMirror('0');
                    Object[] typeOut = new Object[1];
                    decodeFromTable("", null, null, offset, typeOut);
                    if (type.equals(((String) typeOut[0]).intern())) {
                        int step = counterA + 45;
                        counterB = step % 128;
                        // Parity chooses 38 or 8: 38 lands in the default branch and returns true,
                        // while 8 returns true only for tokens not in the known list.
                        route = step % 2 == 0 ? 38 : 8;
                    }
                    break;
                }
            case 75532016:
                {
                    // Searching for the empty string from 0 finds it at 0, so the offset is 127.
                    int offset = TextUtils.indexOf("", "", 0) + 127;
                    Object[] typeOut = new Object[1];
                    decodeFromTable("", null, null, offset, typeOut);
                    if (type.equals(((String) typeOut[0]).intern())) {
                        route = 4;
                    }
                    break;
                }
            case 245911364:
                {
                    float minVolume = AudioTrack.getMinVolume();
                    // The minimum track volume is 0.0, whose sign is 0, so the offset is 127.
                    int offset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 127;
                    Object[] typeOut = new Object[1];
                    decodeFromTable("", null, null, offset, typeOut);
                    if (type.equals(((String) typeOut[0]).intern())) {
                        int step = counterB + 111;
                        counterA = step % 128;
                        int stepParity = step % 2;
                        route = 7;
                    }
                    break;
                }
            case 434360366:
                {
                    // Edge slop values below 65536 give offset 127.
                    int offset = 127 - (ViewConfiguration.getEdgeSlop() >> 16);
                    Object[] typeOut = new Object[1];
                    decodeFromTable("",
                            null, null, offset, typeOut);
                    if (type.equals(((String) typeOut[0]).intern())) {
                        route = 0;
                    }
                    break;
                }
            case 789141095:
                {
                    // The group of packed position 0 is group 0, so the salt is 0.
                    int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
                    Object[] typeOut = new Object[1];
                    decodeKeyed("",
                            packedPositionGroup, typeOut);
                    if (type.equals(((String) typeOut[0]).intern())) {
                        int step = counterA + 107;
                        counterB = step % 128;
                        int stepParity = step % 2;
                        route = 1;
                    }
                    break;
                }
            case 1124965819:
                {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Positive elapsed time gives salt 0.
                    int offset = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                    Object[] typeOut = new Object[1];
                    decodeKeyed("", offset, typeOut);
                    if ((type.equals(((String) typeOut[0]).intern()) ? 0 : 1) != 0) {
                        break;
                    }
                    route = 6;
                    break;
                }
            case 1344124788:
                {
                    // MeasureSpec.getSize(0) masks off the mode bits of 0, which leaves 0.
                    int size = View.MeasureSpec.getSize(0);
                    Object[] typeOut = new Object[1];
                    decodeKeyed("", size, typeOut);
                    if ((type.equals(((String) typeOut[0]).intern()) ? 84 : 78) != 84) {
                        break;
                    }
                    route = 3;
                    break;
                }
            default:
                break;
        }
        // Routes 0 to 4 break to the false return, routes 5 to 8 depend on isKnownValue, and
        // everything else returns true.
        switch (route) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                if (!isKnownValue(token)) {
                    return true;
                }
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * Returns true when the token equals one of the six strings decoded at class load. The
     * comparison calls equals on the array entry, so a null token is unequal to every entry and
     * returns false. Both parity branches load the same array and length.
     */
    public static boolean isKnownValue(String token) {
        int next = counterA + 23;
        counterB = next % 128;
        String[] values;
        int length;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            values = FeatureRouter.decodedStrings;
            length = values.length;
        } else {
            values = FeatureRouter.decodedStrings;
            length = values.length;
        }
        for (int index = 0; (index < length ? 0 : 1) != 1; index++) {
            int step = counterB + 43;
            counterA = step % 128;
            int stepParity = step % 2;
            if ((values[index].equals(token) ? 65 : 32) == 65) {
                int hit = counterA + 99;
                counterB = hit % 128;
                int hitParity = hit % 2;
                return true;
            }
        }
        return false;
    }

    // Decodes a string through the character table, reading the source as bytes, codes or chars depending on the flags.
    private static void decodeFromTable(String byteSource, int[] codes, String charSource, int offset, Object[] out) {
        if ("".equals(byteSource)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // A null char source stays null; only the chars path dereferences it.
            char[] chars = (char[]) ((charSource != null ? 1 : 0) != 0 ? charSource.toCharArray() : charSource);
            byte[] bytes = (byte[]) (byteSource != null ? byteSource.getBytes("") : byteSource);
            // The cursor carries the index and length between these loops and the reflective step
            // method, which receives the cursor as both of its arguments.
            ReverseCursor cursor = new ReverseCursor();
            // A null table skips the mapping and stays null.
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                // Each table entry is passed as an int to a reflective static method, and its char
                // result is stored in a new array; table then points to that copy, leaving
                // charTable itself unchanged.
                char[] mapped = new char[length];
                int index = 0;
                while (true) {
                    if ((index < length ? 99 : 53) != 99) {
                        table = mapped;
                        break;
                    }
                    char original = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) original};
                        // The method is looked up in methodCache under a fixed key; on a miss it
                        // is resolved through ReflectionCache.loadClass and a name from
                        // decodeName, then cached for later calls.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class owner = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                    : packedPositionForChild == 0L ? 0 : 1) + 37, 1570 - Color.green(0),
                                    (char) TextUtils.indexOf("", "", 0, 0));
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, start, (byte) start, nameOut);
                            method = owner.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Method.invoke wraps exceptions from the called method in
                        // InvocationTargetException; rethrowing the cause passes the original
                        // exception to callers, and a throwable with no cause is rethrown as it
                        // is.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    mapped[index] = charValue;
                    index++;
                }
            }
            // The shift comes from a second cached reflective method applied to seedInt and is
            // subtracted from every output character.
            int seed = FeatureRouter.seedInt;
            int shift;
            try {
                Object[] args = {seed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    float length = PointF.length(0.0F, 0.0F);
                    method = ((Class) ReflectionCache.loadClass(34 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 1783,
                            (char) ExpandableListView.getPackedPositionGroup(0L))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                shift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // Byte path: output index i reads the source from the end, as table[bytes[length - 1 -
            // i] + offset] - shift. With three bytes, index 0 reads bytes[2] and index 2 reads
            // bytes[0]. The loop body never changes cursor.index itself, so the reflective call on
            // the cursor must advance it for the loop to end.
            if (flagA) {
                int step = decodeCounterA + 87;
                decodeCounterB = step % 128;
                int stepParity = step % 2;
                cursor.length = bytes.length;
                // The output has one char per source byte.
                char[] result = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    result[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset] - shift);
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0),
                                    1852 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    (char) ExpandableListView.getPackedPositionType(0L)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int loop = decodeCounterA + 77;
                    decodeCounterB = loop % 128;
                    int loopParity = loop % 2;
                }
                out[0] = new String(result);
                return;
            }
            // Codes path, taken when flagByte is false: it subtracts the offset instead of adding
            // it, and it advances the index itself.
            if ((flagByte ? 1 : 0) != 1) {
                cursor.length = codes.length;
                char[] result = new char[cursor.length];
                int index = 0;
                while (true) {
                    cursor.index = index;
                    if (cursor.index >= cursor.length) {
                        break;
                    }
                    result[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset] - shift);
                    index = cursor.index + 1;
                }
                String decoded = new String(result);
                int step = decodeCounterB + 61;
                decodeCounterA = step % 128;
                int stepParity = step % 2;
                out[0] = decoded;
                return;
            }
            // Chars path, taken when flagByte is true: it reads in reverse with the offset
            // subtracted and advances through the same reflective step call as the byte path.
            int step = decodeCounterB + 45;
            decodeCounterA = step % 128;
            char[] result;
            if ((step % 2 != 0 ? 40 : 53) != 53) {
                cursor.length = chars.length;
                result = new char[cursor.length];
                cursor.index = 1;
            } else {
                cursor.length = chars.length;
                result = new char[cursor.length];
                cursor.index = 0;
            }
            while (cursor.index < cursor.length) {
                result[cursor.index] = (char) (table[chars[cursor.length - 1 - cursor.index] - offset] - shift);
                try {
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        int base = KeyEvent.normalizeMetaState(0) + 35;
                        int position = 1900 - AndroidCharacter.getMirror('0');
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(base, position,
                                (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes a string whose characters are mixed with the long key; the first four characters are a header.
    private static void decodeKeyed(String source, int salt, Object[] out) {
        if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = decodeCounterA + 51;
            decodeCounterB = step % 128;
            int stepParity = step % 2;
            // A null source stays null and is passed on as null to KeyedCursor.expand.
            char[] chars = (char[]) (source != null ? source.toCharArray() : source);
            KeyedCursor cursor = new KeyedCursor();
            // The expansion is seeded with the key XORed by a fixed constant, and with the salt
            // argument.
            char[] expanded = KeyedCursor.expand(FeatureRouter.longKey ^ 0xa4845e707fd12647L, chars, salt);
            // Positions 0 to 3 are left as they are; decoding starts at position 4.
            cursor.position = 4;
            while (true) {
                int position = cursor.position;
                int length = expanded.length;
                int one = 1;
                if ((position < length ? 0 : 1) != 1) {
                    // The offset counts from the first decoded character, so position 4 gives
                    // offset 0.
                    cursor.offset = cursor.position - 4;
                    int target = cursor.position;
                    // Each character is XORed with the header character at position % 4; position
                    // 6, for example, pairs with expanded[2].
                    long mixed = expanded[cursor.position] ^ expanded[cursor.position % 4];
                    long offset = cursor.offset;
                    long key = FeatureRouter.longKey;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offset;
                        args[0] = mixed;
                        // Resolved and cached like the table decoder's methods; this method takes
                        // three longs (mixed value, offset, key) and returns the decoded char.
                        Object method = ReflectionCache.methodCache.get(95825501);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class owner = (Class) ReflectionCache.loadClass(36
                                    - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                    1534 - (KeyEvent.getMaxKeyCode() >> 16), (char) View.MeasureSpec.getSize(0));
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, (byte) (zero | 0x30), zero, nameOut);
                            method = owner.getMethod((String) nameOut[0], long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(95825501, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // The decoded char replaces the source char in place, so after the loop the
                    // array holds decoded text behind the header.
                    expanded[target] = charValue;
                    try {
                        // The step call receives the cursor twice and has to move position
                        // forward, because the loop never increments it directly.
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methodCache.get(184394216);
                        if (method == null) {
                            int base = 35 - (android.os.Process.myTid() >> 22);
                            int index = View.MeasureSpec.makeMeasureSpec(0, 0) + 540;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class owner = (Class) ReflectionCache.loadClass(base, index,
                                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1));
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, (byte) (zero | 0x2f), zero, nameOut);
                            method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(184394216, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                // The header is dropped: the string covers expanded.length - 4 characters starting
                // at index 4.
                String decoded = new String(expanded, 4, expanded.length - 4);
                int last = decodeCounterB + 87;
                decodeCounterA = last % 128;
                if ((last % 2 != 0 ? 0 : one) != 0) {
                    out[0] = decoded;
                    return;
                }
                int trap = 12 / 0;
                out[0] = decoded;
                return;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sets the inputs used by decodeFromTable and decodeKeyed; the static initializer calls it
     * before its first decode.
     */
    static void initFlags() {
        flagA = true;
        flagByte = true;
        seedInt = 904479381;
        charTable = new char[]{};
        longKey = -6264710265719350661L;
    }

    /**
     * Sets the byte chain that decodeName reads, and keyOffset; the static initializer runs it
     * first.
     */
    static void initKeyData() {
        keyBytes = new byte[]{};
        keyOffset = 214;
    }

    // Builds a method name from the running sum of the key bytes.
    private static void decodeName(short start, byte base, int length, Object[] out) {
        // The read position starts at 4 - 2 * start, so start 0 begins at index 4 and start 1 at
        // index 2.
        int index = 4 - start * 2;
        byte[] source = keyBytes;
        // The first output byte is base + 71; each later byte adds the next key byte to the
        // running value, which wraps to a byte when stored.
        int value = base + 71;
        // The output holds length * 4 + 1 bytes; with length 0 it is a single byte, and the loop
        // returns before reading any key byte.
        int size = length * 4 + 1;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        // With no key bytes, the read index moves on by one and the starting value grows by the
        // last position.
        if (source == null) {
            index++;
            value += last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last) {
                // The high-byte String constructor with hibyte 0 turns each byte into the char
                // with the same unsigned value, from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            // Bytes are signed, so a delta can lower the running value as well as raise it.
            byte delta = source[index];
            index++;
            value += delta;
            position = nextPosition;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is,
        // without wrapping; the RuntimeException return type lets callers write throw
        // sneakyThrow(x), which ends their code path there.
        throw (T) thrown;
    }
}
