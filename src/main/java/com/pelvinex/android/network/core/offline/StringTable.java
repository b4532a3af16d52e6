package com.pelvinex.android.network.core.offline;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.codec.IndexHolder;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;

// Holds string pairs that are decoded when the class is loaded.
public final class StringTable {
    public static final byte[] encodedBytes = null;
    /**
     * This is a compile-time constant, so classes that read StringTable.key get the value copied
     * in when they are compiled; changing it means rebuilding those classes. encodedBytes holds
     * null, which is not a constant expression, so reads of it do go through this class.
     */
    public static final int    key          = 0;

    private static char[] charTable;
    private static long          key2;

    /**
     * All four counters are reset right after initFields(), so their values when decoding starts
     * are 0, 1, 0 and 1.
     */
    private static int counter;
    private static int counterB;
    private static int flowIndex;
    private static int flowStep;
    /**
     * This stays null until the static block reaches its assignment, which comes after the first
     * three decode calls. Anything reading it earlier during class initialisation sees null.
     */
    private static HashMap<String, String> hashMap;

    static {
        // This runs before the four counters are assigned, so any values it gives them are
        // replaced by 0, 1, 0 and 1 straight after. If it throws, class initialisation fails: the
        // first access raises ExceptionInInitializerError and later ones NoClassDefFoundError.
        initFields();
        counter = 0;
        counterB = 1;
        flowIndex = 0;
        flowStep = 1;
        // This runs after the counters are reset and before any decode call in this block.
        initCharTable();

        // Each entry is decoded from the character table and registered through store().
        char c1 = (char) (46949 - KeyEvent.normalizeMetaState(0));
        // The tap timeout is a millisecond count well under 65536, so shifting it right by 16
        // gives 0 and start1 is 4. The other ViewConfiguration timeouts, slops, sizes and
        // velocities shifted below by 8, 16 or 24 bits are also far under their thresholds and
        // give 0.
        int start1 = 4 - (ViewConfiguration.getTapTimeout() >> 16);
        float minVolume = AudioTrack.getMinVolume();
        // This ternary is the sign of minVolume: 1, 0 or -1, and also -1 for NaN because both
        // comparisons fail. getMinVolume() is 0.0, so index1 is 94.
        int index1 = 94 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        // This is a one-slot holder whose result is read back from slot 0 and cast to String. A
        // non-String there throws ClassCastException, and a null makes the intern() call throw
        // NullPointerException.
        Object[] out1 = new Object[1];
        StringTable.decode(c1, start1, index1, out1);
        // intern() returns the pooled instance, so equal strings decoded here share one object and
        // compare equal with == to literals of the same text. text1 is reused as the second
        // store() argument by many entries below.
        String text1 = ((String) out1[0]).intern();

        // Linux thread and process IDs stay below 2^22 (4194304), so myTid() >> 22 is 0 and c2 is
        // 20756. The same holds for every myTid() >> 22 and myPid() >> 22 term below.
        char c2 = (char) ((android.os.Process.myTid() >> 22) + 20756);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // A packed child position has its top bit set, so it is negative and the sign term is -1,
        // giving start2 = 2 - (-1) = 3. Every getPackedPositionForChild(0, 0) sign term below is
        // also -1; for example, index19 = 430 + 1 = 431 and c29 = 56132.
        int start2 = 2 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        int index2 = 34 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] out2 = new Object[1];
        StringTable.decode(c2, start2, index2, out2);
        String text2 = ((String) out2[0]).intern();

        // makeMeasureSpec(0, 0), getSize(0) and Color.blue(0) are all 0, so c3 = 42296, start3 = 3
        // and index3 = 1352. The View, Color, Gravity and Drawable calls on zero arguments in this
        // block likewise add or subtract 0.
        char c3 = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 42296);
        int start3 = 3 - View.MeasureSpec.getSize(0);
        int index3 = 1352 - Color.blue(0);
        Object[] out3 = new Object[1];
        StringTable.decode(c3, start3, index3, out3);
        String text3 = ((String) out3[0]).intern();

        // The map is created after text1 to text3 are decoded and before the first store() call at
        // the end of the next entry.
        hashMap = new HashMap<>();

        // 0L is a group position rather than a child, so getPackedPositionChild returns -1 and c4
        // = -1 - (-1) = 0. getPackedPositionGroup(0L) is 0, which makes start4 34.
        char c4 = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
        int start4 = ExpandableListView.getPackedPositionGroup(0L) + 34;
        int index4 = ViewConfiguration.getScrollDefaultDelay() >> 16;
        Object[] out4 = new Object[1];
        StringTable.decode(c4, start4, index4, out4);
        String text4 = ((String) out4[0]).intern();

        char c5 = (char) Color.alpha(0);
        int start5 = 16 - TextUtils.lastIndexOf("", '0');
        int index5 = 37 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] out5 = new Object[1];
        StringTable.decode(c5, start5, index5, out5);
        // Entries come in pairs. The previous decode supplies the first store() argument and the
        // decode just above supplies the third. The second is usually text1, text2 or text3, but a
        // few entries pass a string decoded between the two: text35, text68, text81, text112 and
        // text131. The store() calls run in source order.
        store(text4, text2, ((String) out5[0]).intern());

        char c6 = (char) TextUtils.getTrimmedLength("");
        long uptimeMillis = SystemClock.uptimeMillis();
        // uptimeMillis() counts from boot and is positive by the time app code runs, so the sign
        // term is 1 and start6 is 40. The same holds for elapsedRealtime() and
        // elapsedRealtimeNanos() below; for example, start24 = 18 and start126 = 49.
        int start6 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 39;
        // Format 0 is ImageFormat.UNKNOWN, for which getBitsPerPixel returns -1, so index6 = 53 -
        // (-1) = 54. The same -1 gives c18 = 10156, c109 = 0, start156 = 49 and index129 = 3964.
        int index6 = 53 - ImageFormat.getBitsPerPixel(0);
        Object[] out6 = new Object[1];
        StringTable.decode(c6, start6, index6, out6);
        String text6 = ((String) out6[0]).intern();

        char c7 = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int start7 = 22 - KeyEvent.getDeadChar(0, 0);
        int index7 = 97 - TextUtils.lastIndexOf("", '0', 0);
        Object[] out7 = new Object[1];
        StringTable.decode(c7, start7, index7, out7);
        store(text6, text1, ((String) out7[0]).intern());

        // + binds tighter than >>, so this is (priority + 20) >> 6. Thread priorities run from -20
        // to 19, giving 0 to 39 after the add, and the shift makes c8 0. Every later (priority +
        // 20) >> 6 term is likewise 0.
        char c8 = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
        int start8 = (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1) + 45;
        float length = PointF.length(0.0F, 0.0F);
        int index8 = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 120;
        Object[] out8 = new Object[1];
        StringTable.decode(c8, start8, index8, out8);
        String text8 = ((String) out8[0]).intern();

        char c9 = (char) Color.argb(0, 0, 0, 0);
        int start9 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 26;
        int index9 = 164 - Gravity.getAbsoluteGravity(0, 0);
        Object[] out9 = new Object[1];
        StringTable.decode(c9, start9, index9, out9);
        store(text8, text1, ((String) out9[0]).intern());

        float complexToFloat = TypedValue.complexToFloat(0);
        // complexToFloat(0) is 0.0, so its sign is 0 and c10 stays 52355.
        char c10 = (char) (52355 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        int start10 = TextUtils.indexOf("", "", 0) + 33;
        int index10 = Color.argb(0, 0, 0, 0) + 190;
        Object[] out10 = new Object[1];
        StringTable.decode(c10, start10, index10, out10);
        String text10 = ((String) out10[0]).intern();

        char c11 = (char) Color.red(0);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int start11 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 26;
        int index11 = 223 - View.resolveSize(0, 0);
        Object[] out11 = new Object[1];
        StringTable.decode(c11, start11, index11, out11);
        store(text10, text1, ((String) out11[0]).intern());

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The global-action timeout is positive, so the sign is 1 and c12 = 1 - 1 = 0. A negative
        // sum here would wrap in the char cast: (char) -1 is 65535.
        char c12 = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
        int start12 = KeyEvent.getDeadChar(0, 0) + 31;
        int index12 = 250 - Color.alpha(0);
        Object[] out12 = new Object[1];
        StringTable.decode(c12, start12, index12, out12);
        String text12 = ((String) out12[0]).intern();

        float scrollFriction = ViewConfiguration.getScrollFriction();
        char c13 = (char) (6084 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
        int start13 = TextUtils.getCapsMode("", 0, 0) + 13;
        int index13 = 280 - TextUtils.lastIndexOf("", '0', 0);
        Object[] out13 = new Object[1];
        StringTable.decode(c13, start13, index13, out13);
        store(text12, text2, ((String) out13[0]).intern());

        char c14 = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 43924);
        // All of the low eight bits of the modifier mask are set, so the byte cast yields -1 and
        // start14 = -1 + 37 = 36. The same cast gives c100 = 0 and index119 = 3576 + 1 = 3577.
        int start14 = (byte) KeyEvent.getModifierMetaStateMask() + 37;
        int index14 = 294 - View.MeasureSpec.getMode(0);
        Object[] out14 = new Object[1];
        StringTable.decode(c14, start14, index14, out14);
        String text14 = ((String) out14[0]).intern();

        char c15 = (char) (57816 - View.MeasureSpec.makeMeasureSpec(0, 0));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int start15 = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 22;
        int index15 = 330 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        Object[] out15 = new Object[1];
        StringTable.decode(c15, start15, index15, out15);
        store(text14, text1, ((String) out15[0]).intern());

        char c16 = (char) (Color.alpha(0) + 20361);
        int start16 = 21 - View.resolveSizeAndState(0, 0, 0);
        float minVolume1 = AudioTrack.getMinVolume();
        int index16 = (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 353;
        Object[] out16 = new Object[1];
        StringTable.decode(c16, start16, index16, out16);
        String text16 = ((String) out16[0]).intern();

        char c17 = (char) TextUtils.getCapsMode("", 0, 0);
        int start17 = 20 - KeyEvent.keyCodeFromString("");
        // '0' has no mirrored form, so getMirror returns it unchanged as 48, and index17 = 422 -
        // 48 = 374. The same 48 gives start101 = 79, start122 = 41, c78 = 14568 and c115 = 0.
        int index17 = 422 - AndroidCharacter.getMirror('0');
        Object[] out17 = new Object[1];
        StringTable.decode(c17, start17, index17, out17);
        store(text16, text2, ((String) out17[0]).intern());

        char c18 = (char) (ImageFormat.getBitsPerPixel(0) + 10157);
        int start18 = 37 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int index18 = (byte) KeyEvent.getModifierMetaStateMask() + 395;
        Object[] out18 = new Object[1];
        StringTable.decode(c18, start18, index18, out18);
        String text18 = ((String) out18[0]).intern();

        char c19 = (char) KeyEvent.getDeadChar(0, 0);
        int start19 = Color.blue(0) + 42;
        long packedPositionForChild2 = ExpandableListView.getPackedPositionForChild(0, 0);
        int index19 = 430 - (packedPositionForChild2 < 0L ? -1 : packedPositionForChild2 == 0L ? 0 : 1);
        Object[] out19 = new Object[1];
        StringTable.decode(c19, start19, index19, out19);
        store(text18, text1, ((String) out19[0]).intern());

        char c20 = (char) (36762 - View.resolveSize(0, 0));
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // convertQuartSecToDecDegrees(0) is 0.0, so its sign is 0 and start20 stays 26.
        int start20 = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 26;
        int index20 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 473;
        Object[] out20 = new Object[1];
        StringTable.decode(c20, start20, index20, out20);
        String text20 = ((String) out20[0]).intern();

        float maxVolume = AudioTrack.getMaxVolume();
        // getMaxVolume() is 1.0, so the sign is 1 and c21 = 20263.
        char c21 = (char) (20264 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        int start21 = TextUtils.indexOf("", '0', 0) + 38;
        float scrollFriction1 = ViewConfiguration.getScrollFriction();
        int index21 = (scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1) + 498;
        Object[] out21 = new Object[1];
        StringTable.decode(c21, start21, index21, out21);
        store(text20, text1, ((String) out21[0]).intern());

        char c22 = (char) (android.os.Process.myPid() >> 22);
        int start22 = 60 - TextUtils.getCapsMode("", 0, 0);
        int index22 = 536 - View.resolveSizeAndState(0, 0, 0);
        Object[] out22 = new Object[1];
        StringTable.decode(c22, start22, index22, out22);
        String text22 = ((String) out22[0]).intern();

        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which as an int is -16777216. Adding
        // 16777216 gives c23 = 0.
        char c23 = (char) (Color.rgb(0, 0, 0) + 16777216);
        int start23 = 19 - Color.green(0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int index23 = 597 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] out23 = new Object[1];
        StringTable.decode(c23, start23, index23, out23);
        store(text22, text1, ((String) out23[0]).intern());

        float complexToFloat1 = TypedValue.complexToFloat(0);
        char c24 = (char) (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1);
        long elapsedRealtime1 = SystemClock.elapsedRealtime();
        int start24 = (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1) + 17;
        long packedPositionForChild3 = ExpandableListView.getPackedPositionForChild(0, 0);
        int index24 = 614 - (packedPositionForChild3 < 0L ? -1 : packedPositionForChild3 == 0L ? 0 : 1);
        Object[] out24 = new Object[1];
        StringTable.decode(c24, start24, index24, out24);
        String text24 = ((String) out24[0]).intern();

        float minVolume2 = AudioTrack.getMinVolume();
        char c25 = (char) (minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1);
        int start25 = 12 - TextUtils.lastIndexOf("", '0', 0, 0);
        int index25 = 633 - View.getDefaultSize(0, 0);
        Object[] out25 = new Object[1];
        StringTable.decode(c25, start25, index25, out25);
        store(text24, text2, ((String) out25[0]).intern());

        float minVolume3 = AudioTrack.getMinVolume();
        char c26 = (char) (minVolume3 > 0.0F ? 1 : minVolume3 == 0.0F ? 0 : -1);
        int start26 = View.combineMeasuredStates(0, 0) + 26;
        int index26 = 646 - (android.os.Process.myTid() >> 22);
        Object[] out26 = new Object[1];
        StringTable.decode(c26, start26, index26, out26);
        String text26 = ((String) out26[0]).intern();

        char c27 = (char) (64769 - (ViewConfiguration.getTapTimeout() >> 16));
        int start27 = 21 - ExpandableListView.getPackedPositionChild(0L);
        int index27 = 672 - (android.os.Process.myTid() >> 22);
        Object[] out27 = new Object[1];
        StringTable.decode(c27, start27, index27, out27);
        store(text26, text1, ((String) out27[0]).intern());

        char c28 = (char) (7333 - View.combineMeasuredStates(0, 0));
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // Thread CPU time is never below 0, so comparing with -1 rather than 0 keeps this term at
        // 1 even before the thread has used measurable time. That gives start28 = 36, and the same
        // comparison later gives index51 = 1281 and c77 = 0.
        int start28 = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 35;
        int index28 = 694 - Color.green(0);
        Object[] out28 = new Object[1];
        StringTable.decode(c28, start28, index28, out28);
        String text28 = ((String) out28[0]).intern();

        long packedPositionForChild4 = ExpandableListView.getPackedPositionForChild(0, 0);
        char c29 = (char) ((packedPositionForChild4 < 0L ? -1 : packedPositionForChild4 == 0L ? 0 : 1) + 56133);
        int start29 = (ViewConfiguration.getScrollBarSize() >> 8) + 24;
        int index29 = 730 - TextUtils.getOffsetAfter("", 0);
        Object[] out29 = new Object[1];
        StringTable.decode(c29, start29, index29, out29);
        store(text28, text1, ((String) out29[0]).intern());

        // resolveOpacity returns its first argument when both are equal, so c30 = 0.
        char c30 = (char) Drawable.resolveOpacity(0, 0);
        int start30 = (ViewConfiguration.getTouchSlop() >> 8) + 50;
        int index30 = 754 - Color.blue(0);
        Object[] out30 = new Object[1];
        StringTable.decode(c30, start30, index30, out30);
        String text30 = ((String) out30[0]).intern();

        char c31 = (char) (TextUtils.indexOf("", '0', 0) + 1);
        int start31 = (ViewConfiguration.getScrollBarSize() >> 8) + 28;
        int index31 = TextUtils.indexOf("", "", 0, 0) + 804;
        Object[] out31 = new Object[1];
        StringTable.decode(c31, start31, index31, out31);
        store(text30, text2, ((String) out31[0]).intern());

        // This entry resolves to c32 = 0, start32 = 50 and index32 = 754, the same three arguments
        // as the text30 entry just above. The results still go to different store() calls: text30
        // is paired with text2 and text32 with text1.
        char c32 = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int start32 = 50 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int index32 = 754 - Color.red(0);
        Object[] out32 = new Object[1];
        StringTable.decode(c32, start32, index32, out32);
        String text32 = ((String) out32[0]).intern();

        long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
        char c33 = (char) (1 - (zoomControlsTimeout1 < 0L ? -1 : zoomControlsTimeout1 == 0L ? 0 : 1));
        int start33 = 28 - (ViewConfiguration.getTapTimeout() >> 16);
        int index33 = KeyEvent.getDeadChar(0, 0) + 832;
        Object[] out33 = new Object[1];
        StringTable.decode(c33, start33, index33, out33);
        store(text32, text1, ((String) out33[0]).intern());

        char c34 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int start34 = 50 - ExpandableListView.getPackedPositionType(0L);
        // getPackedPositionType(0L) is 0 for a group position, so this entry resolves to (0, 50,
        // 754). That is the same triple as text30 and text32, and this pair is stored with text35
        // as the second argument.
        int index34 = KeyEvent.normalizeMetaState(0) + 754;
        Object[] out34 = new Object[1];
        StringTable.decode(c34, start34, index34, out34);
        String text34 = ((String) out34[0]).intern();

        char c35 = (char) (android.os.Process.getGidForName("") + 59995);
        long uptimeMillis1 = SystemClock.uptimeMillis();
        int start35 = (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 5;
        int index35 = 860 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] out35 = new Object[1];
        StringTable.decode(c35, start35, index35, out35);
        String text35 = ((String) out35[0]).intern();

        char c36 = (char) (-1 - TextUtils.indexOf("", '0'));
        int start36 = 26 - View.getDefaultSize(0, 0);
        int index36 = 866 - Drawable.resolveOpacity(0, 0);
        Object[] out36 = new Object[1];
        StringTable.decode(c36, start36, index36, out36);
        store(text34, text35, ((String) out36[0]).intern());

        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        char c37 = (char) (52230 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
        int start37 = 41 - View.MeasureSpec.makeMeasureSpec(0, 0);
        int index37 = KeyEvent.getDeadChar(0, 0) + 892;
        Object[] out37 = new Object[1];
        StringTable.decode(c37, start37, index37, out37);
        String text37 = ((String) out37[0]).intern();

        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        char c38 = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 41070);
        int start38 = 36 - android.os.Process.getGidForName("");
        int index38 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 933;
        Object[] out38 = new Object[1];
        StringTable.decode(c38, start38, index38, out38);
        store(text37, text1, ((String) out38[0]).intern());

        char c39 = (char) (KeyEvent.keyCodeFromString("") + 29772);
        int start39 = 53 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        int index39 = 970 - Color.alpha(0);
        Object[] out39 = new Object[1];
        StringTable.decode(c39, start39, index39, out39);
        String text39 = ((String) out39[0]).intern();

        char c40 = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        int start40 = TextUtils.indexOf("", "", 0) + 48;
        float complexToFloat2 = TypedValue.complexToFloat(0);
        int index40 = (complexToFloat2 > 0.0F ? 1 : complexToFloat2 == 0.0F ? 0 : -1) + 1023;
        Object[] out40 = new Object[1];
        StringTable.decode(c40, start40, index40, out40);
        store(text39, text1, ((String) out40[0]).intern());

        char c41 = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 20012);
        long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
        int start41 = (elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1) + 38;
        int index41 = 1071 - KeyEvent.keyCodeFromString("");
        Object[] out41 = new Object[1];
        StringTable.decode(c41, start41, index41, out41);
        String text41 = ((String) out41[0]).intern();

        long elapsedCpuTime2 = android.os.Process.getElapsedCpuTime();
        char c42 = (char) (16005 - (elapsedCpuTime2 < 0L ? -1 : elapsedCpuTime2 == 0L ? 0 : 1));
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int start42 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 31;
        int index42 = 1110 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] out42 = new Object[1];
        StringTable.decode(c42, start42, index42, out42);
        store(text41, text2, ((String) out42[0]).intern());

        char c43 = (char) (Color.argb(0, 0, 0, 0) + 33700);
        int start43 = 38 - Color.red(0);
        int index43 = 1141 - (android.os.Process.myTid() >> 22);
        Object[] out43 = new Object[1];
        StringTable.decode(c43, start43, index43, out43);
        String text43 = ((String) out43[0]).intern();

        long uptimeMillis2 = SystemClock.uptimeMillis();
        char c44 = (char) (15199 - (uptimeMillis2 < 0L ? -1 : uptimeMillis2 == 0L ? 0 : 1));
        int start44 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 33;
        int index44 = View.combineMeasuredStates(0, 0) + 1179;
        Object[] out44 = new Object[1];
        StringTable.decode(c44, start44, index44, out44);
        store(text43, text1, ((String) out44[0]).intern());

        char c45 = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
        int start45 = 33 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int index45 = 1212 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] out45 = new Object[1];
        StringTable.decode(c45, start45, index45, out45);
        String text45 = ((String) out45[0]).intern();

        char c46 = (char) ExpandableListView.getPackedPositionType(0L);
        int start46 = KeyEvent.normalizeMetaState(0) + 36;
        int index46 = (ViewConfiguration.getPressedStateDuration() >> 16) + 1245;
        Object[] out46 = new Object[1];
        StringTable.decode(c46, start46, index46, out46);
        store(text45, text1, ((String) out46[0]).intern());

        char c47 = (char) (39291 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        // getMaximumDrawingCacheSize() is below 2^24 bytes, so the shift gives 0 and start47 = 53.
        // With c47 = 39291 and index47 = 1281, this entry shares its three arguments with text49
        // and text53 below.
        int start47 = 53 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
        int index47 = (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1) + 1281;
        Object[] out47 = new Object[1];
        StringTable.decode(c47, start47, index47, out47);
        String text47 = ((String) out47[0]).intern();

        char c48 = (char) (android.os.Process.myTid() >> 22);
        int start48 = 18 - View.resolveSizeAndState(0, 0, 0);
        int index48 = 1334 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] out48 = new Object[1];
        StringTable.decode(c48, start48, index48, out48);
        store(text47, text2, ((String) out48[0]).intern());

        char c49 = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 39291);
        long zoomControlsTimeout2 = ViewConfiguration.getZoomControlsTimeout();
        int start49 = 54 - (zoomControlsTimeout2 < 0L ? -1 : zoomControlsTimeout2 == 0L ? 0 : 1);
        // text49 resolves to (39291, 53, 1281), the same triple as text47 and text53. text49 is
        // stored with text3, text47 with text2 and text53 with text1.
        int index49 = 1281 - Color.argb(0, 0, 0, 0);
        Object[] out49 = new Object[1];
        StringTable.decode(c49, start49, index49, out49);
        String text49 = ((String) out49[0]).intern();

        char c50 = (char) (ExpandableListView.getPackedPositionType(0L) + 48464);
        int start50 = (android.os.Process.myPid() >> 22) + 18;
        int index50 = 1355 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] out50 = new Object[1];
        StringTable.decode(c50, start50, index50, out50);
        store(text49, text3, ((String) out50[0]).intern());

        long packedPositionForChild5 = ExpandableListView.getPackedPositionForChild(0, 0);
        char c51 = (char) (39290 - (packedPositionForChild5 < 0L ? -1 : packedPositionForChild5 == 0L ? 0 : 1));
        int start51 = TextUtils.lastIndexOf("", '0', 0) + 54;
        long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
        int index51 = (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1) + 1280;
        Object[] out51 = new Object[1];
        StringTable.decode(c51, start51, index51, out51);
        String text51 = ((String) out51[0]).intern();

        // out50 and out52 both resolve to (48464, 18, 1355). The two store() calls that use them
        // also both pass text3 as the second argument.
        char c52 = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 48464);
        int start52 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 18;
        int index52 = 1355 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] out52 = new Object[1];
        StringTable.decode(c52, start52, index52, out52);
        store(text51, text3, ((String) out52[0]).intern());

        float minVolume4 = AudioTrack.getMinVolume();
        char c53 = (char) ((minVolume4 > 0.0F ? 1 : minVolume4 == 0.0F ? 0 : -1) + 39291);
        long packedPositionForGroup2 = ExpandableListView.getPackedPositionForGroup(0);
        int start53 = (packedPositionForGroup2 < 0L ? -1 : packedPositionForGroup2 == 0L ? 0 : 1) + 53;
        // getMaxKeyCode() is far below 65536, so index53 = 1281. text53 therefore takes the same
        // triple as text47 and text49.
        int index53 = 1281 - (KeyEvent.getMaxKeyCode() >> 16);
        Object[] out53 = new Object[1];
        StringTable.decode(c53, start53, index53, out53);
        String text53 = ((String) out53[0]).intern();

        char c54 = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 17509);
        int start54 = 31 - (KeyEvent.getMaxKeyCode() >> 16);
        int index54 = Color.alpha(0) + 1373;
        Object[] out54 = new Object[1];
        StringTable.decode(c54, start54, index54, out54);
        store(text53, text1, ((String) out54[0]).intern());

        char c55 = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 62022);
        int start55 = 65 - TextUtils.indexOf("", "");
        int index55 = Color.alpha(0) + 1404;
        Object[] out55 = new Object[1];
        StringTable.decode(c55, start55, index55, out55);
        String text55 = ((String) out55[0]).intern();

        char c56 = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
        int start56 = ExpandableListView.getPackedPositionGroup(0L) + 22;
        int index56 = TextUtils.getTrimmedLength("") + 1469;
        Object[] out56 = new Object[1];
        StringTable.decode(c56, start56, index56, out56);
        store(text55, text1, ((String) out56[0]).intern());

        float length1 = PointF.length(0.0F, 0.0F);
        char c57 = (char) ((length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1) + 43060);
        int start57 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 24;
        int index57 = TextUtils.lastIndexOf("", '0') + 1492;
        Object[] out57 = new Object[1];
        StringTable.decode(c57, start57, index57, out57);
        String text57 = ((String) out57[0]).intern();

        char c58 = (char) (8132 - KeyEvent.normalizeMetaState(0));
        int start58 = KeyEvent.normalizeMetaState(0) + 27;
        int index58 = (KeyEvent.getMaxKeyCode() >> 16) + 1515;
        Object[] out58 = new Object[1];
        StringTable.decode(c58, start58, index58, out58);
        store(text57, text1, ((String) out58[0]).intern());

        char c59 = (char) (android.os.Process.myPid() >> 22);
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
        int start59 = 49 - (elapsedRealtime2 < 0L ? -1 : elapsedRealtime2 == 0L ? 0 : 1);
        int index59 = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1542;
        Object[] out59 = new Object[1];
        StringTable.decode(c59, start59, index59, out59);
        String text59 = ((String) out59[0]).intern();

        char c60 = (char) (ExpandableListView.getPackedPositionType(0L) + 4091);
        int start60 = 18 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int index60 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1590;
        Object[] out60 = new Object[1];
        StringTable.decode(c60, start60, index60, out60);
        store(text59, text2, ((String) out60[0]).intern());

        char c61 = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 51401);
        int start61 = View.MeasureSpec.getSize(0) + 47;
        int index61 = 1608 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        Object[] out61 = new Object[1];
        StringTable.decode(c61, start61, index61, out61);
        String text61 = ((String) out61[0]).intern();

        char c62 = (char) (Color.argb(0, 0, 0, 0) + 64949);
        int start62 = Color.blue(0) + 32;
        int index62 = TextUtils.indexOf("", "", 0, 0) + 1655;
        Object[] out62 = new Object[1];
        StringTable.decode(c62, start62, index62, out62);
        store(text61, text2, ((String) out62[0]).intern());

        char c63 = (char) KeyEvent.getDeadChar(0, 0);
        int start63 = 50 - TextUtils.lastIndexOf("", '0', 0, 0);
        int index63 = (ViewConfiguration.getScrollBarSize() >> 8) + 1687;
        Object[] out63 = new Object[1];
        StringTable.decode(c63, start63, index63, out63);
        String text63 = ((String) out63[0]).intern();

        char c64 = (char) Color.argb(0, 0, 0, 0);
        int start64 = (android.os.Process.myTid() >> 22) + 34;
        int index64 = View.getDefaultSize(0, 0) + 1738;
        Object[] out64 = new Object[1];
        StringTable.decode(c64, start64, index64, out64);
        store(text63, text2, ((String) out64[0]).intern());

        char c65 = (char) View.resolveSize(0, 0);
        int start65 = 51 - TextUtils.getTrimmedLength("");
        int index65 = KeyEvent.keyCodeFromString("") + 1687;
        Object[] out65 = new Object[1];
        StringTable.decode(c65, start65, index65, out65);
        String text65 = ((String) out65[0]).intern();

        char c66 = (char) TextUtils.getOffsetAfter("", 0);
        int start66 = android.os.Process.getGidForName("") + 38;
        // Color.rgb(0, 0, 0) is -16777216, so index66 = -16775444 + 16777216 = 1772.
        int index66 = -16775444 - Color.rgb(0, 0, 0);
        Object[] out66 = new Object[1];
        StringTable.decode(c66, start66, index66, out66);
        store(text65, text3, ((String) out66[0]).intern());

        long uptimeMillis3 = SystemClock.uptimeMillis();
        char c67 = (char) (11112 - (uptimeMillis3 < 0L ? -1 : uptimeMillis3 == 0L ? 0 : 1));
        int start67 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 50;
        int index67 = 1809 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] out67 = new Object[1];
        StringTable.decode(c67, start67, index67, out67);
        String text67 = ((String) out67[0]).intern();

        char c68 = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 6428);
        int start68 = 5 - (ViewConfiguration.getPressedStateDuration() >> 16);
        int index68 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1859;
        Object[] out68 = new Object[1];
        StringTable.decode(c68, start68, index68, out68);
        String text68 = ((String) out68[0]).intern();

        char c69 = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        int start69 = 29 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int index69 = 1864 - View.resolveSizeAndState(0, 0, 0);
        Object[] out69 = new Object[1];
        StringTable.decode(c69, start69, index69, out69);
        store(text67, text68, ((String) out69[0]).intern());

        char c70 = (char) View.combineMeasuredStates(0, 0);
        int start70 = 51 - TextUtils.indexOf("", '0');
        int index70 = AndroidCharacter.getMirror('0') + 1845;
        Object[] out70 = new Object[1];
        StringTable.decode(c70, start70, index70, out70);
        String text70 = ((String) out70[0]).intern();

        char c71 = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int start71 = 16 - (ViewConfiguration.getLongPressTimeout() >> 16);
        int index71 = (ViewConfiguration.getPressedStateDuration() >> 16) + 1945;
        Object[] out71 = new Object[1];
        StringTable.decode(c71, start71, index71, out71);
        store(text70, text2, ((String) out71[0]).intern());

        long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
        char c72 = (char) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) - 1);
        int start72 = 14 - View.combineMeasuredStates(0, 0);
        int index72 = 1961 - Gravity.getAbsoluteGravity(0, 0);
        Object[] out72 = new Object[1];
        StringTable.decode(c72, start72, index72, out72);
        String text72 = ((String) out72[0]).intern();

        long elapsedCpuTime3 = android.os.Process.getElapsedCpuTime();
        char c73 = (char) ((elapsedCpuTime3 < 0L ? -1 : elapsedCpuTime3 == 0L ? 0 : 1) - 1);
        float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int start73 = (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1) + 25;
        int index73 = View.getDefaultSize(0, 0) + 1975;
        Object[] out73 = new Object[1];
        StringTable.decode(c73, start73, index73, out73);
        store(text72, text2, ((String) out73[0]).intern());

        char c74 = (char) (ViewConfiguration.getTouchSlop() >> 8);
        int start74 = 38 - TextUtils.getOffsetBefore("", 0);
        int index74 = TextUtils.getOffsetAfter("", 0) + 2000;
        Object[] out74 = new Object[1];
        StringTable.decode(c74, start74, index74, out74);
        String text74 = ((String) out74[0]).intern();

        long zoomControlsTimeout3 = ViewConfiguration.getZoomControlsTimeout();
        char c75 = (char) (38714 - (zoomControlsTimeout3 < 0L ? -1 : zoomControlsTimeout3 == 0L ? 0 : 1));
        int start75 = TextUtils.lastIndexOf("", '0', 0, 0) + 32;
        int index75 = TextUtils.indexOf("", '0', 0) + 2039;
        Object[] out75 = new Object[1];
        StringTable.decode(c75, start75, index75, out75);
        store(text74, text2, ((String) out75[0]).intern());

        char c76 = (char) View.MeasureSpec.getMode(0);
        int start76 = 38 - (ViewConfiguration.getTouchSlop() >> 8);
        int index76 = 2000 - View.MeasureSpec.getMode(0);
        Object[] out76 = new Object[1];
        StringTable.decode(c76, start76, index76, out76);
        String text76 = ((String) out76[0]).intern();

        long currentThreadTimeMillis2 = SystemClock.currentThreadTimeMillis();
        char c77 = (char) ((currentThreadTimeMillis2 < -1L ? -1 : currentThreadTimeMillis2 == -1L ? 0 : 1) - 1);
        float length2 = PointF.length(0.0F, 0.0F);
        int start77 = (length2 > 0.0F ? 1 : length2 == 0.0F ? 0 : -1) + 31;
        int index77 = TextUtils.getOffsetBefore("", 0) + 2069;
        Object[] out77 = new Object[1];
        StringTable.decode(c77, start77, index77, out77);
        store(text76, text1, ((String) out77[0]).intern());

        char c78 = (char) (AndroidCharacter.getMirror('0') + 14520);
        int start78 = 41 - View.MeasureSpec.getMode(0);
        int index78 = TextUtils.lastIndexOf("", '0', 0, 0) + 2101;
        Object[] out78 = new Object[1];
        StringTable.decode(c78, start78, index78, out78);
        String text78 = ((String) out78[0]).intern();

        char c79 = (char) View.resolveSize(0, 0);
        long elapsedCpuTime4 = android.os.Process.getElapsedCpuTime();
        int start79 = (elapsedCpuTime4 < 0L ? -1 : elapsedCpuTime4 == 0L ? 0 : 1) + 33;
        int index79 = 2141 - (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] out79 = new Object[1];
        StringTable.decode(c79, start79, index79, out79);
        store(text78, text3, ((String) out79[0]).intern());

        char c80 = (char) (TextUtils.indexOf("", '0', 0, 0) + 14569);
        float complexToFloat3 = TypedValue.complexToFloat(0);
        int start80 = (complexToFloat3 > 0.0F ? 1 : complexToFloat3 == 0.0F ? 0 : -1) + 41;
        long zoomControlsTimeout4 = ViewConfiguration.getZoomControlsTimeout();
        int index80 = (zoomControlsTimeout4 < 0L ? -1 : zoomControlsTimeout4 == 0L ? 0 : 1) + 2099;
        Object[] out80 = new Object[1];
        StringTable.decode(c80, start80, index80, out80);
        String text80 = ((String) out80[0]).intern();

        char c81 = (char) (59993 - TextUtils.lastIndexOf("", '0', 0));
        int start81 = 6 - ExpandableListView.getPackedPositionGroup(0L);
        int index81 = KeyEvent.getDeadChar(0, 0) + 860;
        Object[] out81 = new Object[1];
        StringTable.decode(c81, start81, index81, out81);
        String text81 = ((String) out81[0]).intern();

        char c82 = (char) ExpandableListView.getPackedPositionType(0L);
        int start82 = 34 - View.MeasureSpec.makeMeasureSpec(0, 0);
        int index82 = 2175 - TextUtils.getCapsMode("", 0, 0);
        Object[] out82 = new Object[1];
        StringTable.decode(c82, start82, index82, out82);
        store(text80, text81, ((String) out82[0]).intern());

        char c83 = (char) (48307 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
        int start83 = 53 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int index83 = 2208 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] out83 = new Object[1];
        StringTable.decode(c83, start83, index83, out83);
        String text83 = ((String) out83[0]).intern();

        long currentThreadTimeMillis3 = SystemClock.currentThreadTimeMillis();
        char c84 = (char) ((currentThreadTimeMillis3 < -1L ? -1 : currentThreadTimeMillis3 == -1L ? 0 : 1) - 1);
        float maxVolume1 = AudioTrack.getMaxVolume();
        int start84 = (maxVolume1 > 0.0F ? 1 : maxVolume1 == 0.0F ? 0 : -1) + 41;
        int index84 = 2262 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] out84 = new Object[1];
        StringTable.decode(c84, start84, index84, out84);
        store(text83, text1, ((String) out84[0]).intern());

        char c85 = (char) (59374 - View.resolveSize(0, 0));
        long packedPositionForGroup3 = ExpandableListView.getPackedPositionForGroup(0);
        int start85 = 53 - (packedPositionForGroup3 < 0L ? -1 : packedPositionForGroup3 == 0L ? 0 : 1);
        int index85 = 2304 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] out85 = new Object[1];
        StringTable.decode(c85, start85, index85, out85);
        String text85 = ((String) out85[0]).intern();

        char c86 = (char) (15822 - (ViewConfiguration.getScrollBarSize() >> 8));
        int start86 = 41 - View.combineMeasuredStates(0, 0);
        int index86 = Color.blue(0) + 2357;
        Object[] out86 = new Object[1];
        StringTable.decode(c86, start86, index86, out86);
        store(text85, text3, ((String) out86[0]).intern());

        char c87 = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int start87 = ExpandableListView.getPackedPositionChild(0L) + 52;
        int index87 = Gravity.getAbsoluteGravity(0, 0) + 2398;
        Object[] out87 = new Object[1];
        StringTable.decode(c87, start87, index87, out87);
        String text87 = ((String) out87[0]).intern();

        char c88 = (char) Color.argb(0, 0, 0, 0);
        long zoomControlsTimeout5 = ViewConfiguration.getZoomControlsTimeout();
        int start88 = 39 - (zoomControlsTimeout5 < 0L ? -1 : zoomControlsTimeout5 == 0L ? 0 : 1);
        float scrollFriction2 = ViewConfiguration.getScrollFriction();
        int index88 = (scrollFriction2 > 0.0F ? 1 : scrollFriction2 == 0.0F ? 0 : -1) + 2448;
        Object[] out88 = new Object[1];
        StringTable.decode(c88, start88, index88, out88);
        store(text87, text2, ((String) out88[0]).intern());

        float complexToFloat4 = TypedValue.complexToFloat(0);
        char c89 = (char) ((complexToFloat4 > 0.0F ? 1 : complexToFloat4 == 0.0F ? 0 : -1) + 32772);
        int start89 = 42 - TextUtils.indexOf("", '0', 0, 0);
        long packedPositionForChild6 = ExpandableListView.getPackedPositionForChild(0, 0);
        int index89 = 2486 - (packedPositionForChild6 < 0L ? -1 : packedPositionForChild6 == 0L ? 0 : 1);
        Object[] out89 = new Object[1];
        StringTable.decode(c89, start89, index89, out89);
        String text89 = ((String) out89[0]).intern();

        char c90 = (char) (TextUtils.getOffsetAfter("", 0) + 55589);
        int start90 = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 26;
        int index90 = 2530 - Drawable.resolveOpacity(0, 0);
        Object[] out90 = new Object[1];
        StringTable.decode(c90, start90, index90, out90);
        store(text89, text2, ((String) out90[0]).intern());

        char c91 = (char) (AndroidCharacter.getMirror('0') + 20162);
        int start91 = 54 - Color.blue(0);
        int index91 = 2556 - TextUtils.indexOf("", "");
        Object[] out91 = new Object[1];
        StringTable.decode(c91, start91, index91, out91);
        String text91 = ((String) out91[0]).intern();

        char c92 = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        int start92 = Drawable.resolveOpacity(0, 0) + 29;
        int index92 = 2610 - Color.blue(0);
        Object[] out92 = new Object[1];
        StringTable.decode(c92, start92, index92, out92);
        store(text91, text3, ((String) out92[0]).intern());

        char c93 = (char) TextUtils.indexOf("", "");
        int start93 = 59 - View.MeasureSpec.getSize(0);
        int index93 = 2639 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] out93 = new Object[1];
        StringTable.decode(c93, start93, index93, out93);
        String text93 = ((String) out93[0]).intern();

        char c94 = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
        int start94 = 36 - Color.red(0);
        long packedPositionForGroup4 = ExpandableListView.getPackedPositionForGroup(0);
        int index94 = (packedPositionForGroup4 < 0L ? -1 : packedPositionForGroup4 == 0L ? 0 : 1) + 2698;
        Object[] out94 = new Object[1];
        StringTable.decode(c94, start94, index94, out94);
        store(text93, text1, ((String) out94[0]).intern());

        char c95 = (char) (30608 - ExpandableListView.getPackedPositionGroup(0L));
        int start95 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 52;
        int index95 = View.combineMeasuredStates(0, 0) + 2734;
        Object[] out95 = new Object[1];
        StringTable.decode(c95, start95, index95, out95);
        String text95 = ((String) out95[0]).intern();

        char c96 = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        long elapsedCpuTime5 = android.os.Process.getElapsedCpuTime();
        int start96 = (elapsedCpuTime5 < 0L ? -1 : elapsedCpuTime5 == 0L ? 0 : 1) + 19;
        int index96 = TextUtils.lastIndexOf("", '0') + 2787;
        Object[] out96 = new Object[1];
        StringTable.decode(c96, start96, index96, out96);
        store(text95, text2, ((String) out96[0]).intern());

        char c97 = (char) (KeyEvent.keyCodeFromString("") + 61117);
        long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
        int start97 = (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1) + 77;
        // Color.rgb(0, 0, 0) is -16777216, so index97 = 16780022 - 16777216 = 2806.
        int index97 = Color.rgb(0, 0, 0) + 16780022;
        Object[] out97 = new Object[1];
        StringTable.decode(c97, start97, index97, out97);
        String text97 = ((String) out97[0]).intern();

        long uptimeMillis4 = SystemClock.uptimeMillis();
        char c98 = (char) ((uptimeMillis4 < 0L ? -1 : uptimeMillis4 == 0L ? 0 : 1) - 1);
        long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
        int start98 = 47 - (elapsedRealtimeNanos2 < 0L ? -1 : elapsedRealtimeNanos2 == 0L ? 0 : 1);
        int index98 = View.resolveSize(0, 0) + 2884;
        Object[] out98 = new Object[1];
        StringTable.decode(c98, start98, index98, out98);
        store(text97, text2, ((String) out98[0]).intern());

        char c99 = (char) (View.MeasureSpec.getSize(0) + 26191);
        long uptimeMillis5 = SystemClock.uptimeMillis();
        int start99 = 80 - (uptimeMillis5 < 0L ? -1 : uptimeMillis5 == 0L ? 0 : 1);
        int index99 = 2930 - TextUtils.indexOf("", "", 0, 0);
        Object[] out99 = new Object[1];
        StringTable.decode(c99, start99, index99, out99);
        String text99 = ((String) out99[0]).intern();

        char c100 = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
        int start100 = KeyEvent.getDeadChar(0, 0) + 39;
        int index100 = TextUtils.getTrimmedLength("") + 3009;
        Object[] out100 = new Object[1];
        StringTable.decode(c100, start100, index100, out100);
        store(text99, text1, ((String) out100[0]).intern());

        char c101 = (char) (Color.argb(0, 0, 0, 0) + 4412);
        int start101 = 127 - AndroidCharacter.getMirror('0');
        long packedPositionForGroup5 = ExpandableListView.getPackedPositionForGroup(0);
        int index101 = 3048 - (packedPositionForGroup5 < 0L ? -1 : packedPositionForGroup5 == 0L ? 0 : 1);
        Object[] out101 = new Object[1];
        StringTable.decode(c101, start101, index101, out101);
        String text101 = ((String) out101[0]).intern();

        float complexToFloat5 = TypedValue.complexToFloat(0);
        char c102 = (char) (complexToFloat5 > 0.0F ? 1 : complexToFloat5 == 0.0F ? 0 : -1);
        int start102 = 38 - (ViewConfiguration.getTouchSlop() >> 8);
        int index102 = View.resolveSizeAndState(0, 0, 0) + 3127;
        Object[] out102 = new Object[1];
        StringTable.decode(c102, start102, index102, out102);
        store(text101, text3, ((String) out102[0]).intern());

        char c103 = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int start103 = (ViewConfiguration.getTapTimeout() >> 16) + 29;
        int index103 = 3165 - TextUtils.indexOf("", "");
        Object[] out103 = new Object[1];
        StringTable.decode(c103, start103, index103, out103);
        String text103 = ((String) out103[0]).intern();

        char c104 = (char) (45061 - View.MeasureSpec.makeMeasureSpec(0, 0));
        int start104 = 20 - View.combineMeasuredStates(0, 0);
        // Color.rgb(0, 0, 0) is -16777216, so index104 = 16780410 - 16777216 = 3194.
        int index104 = Color.rgb(0, 0, 0) + 16780410;
        Object[] out104 = new Object[1];
        StringTable.decode(c104, start104, index104, out104);
        store(text103, text1, ((String) out104[0]).intern());

        long elapsedRealtimeNanos3 = SystemClock.elapsedRealtimeNanos();
        char c105 = (char) ((elapsedRealtimeNanos3 < 0L ? -1 : elapsedRealtimeNanos3 == 0L ? 0 : 1) - 1);
        float scrollFriction3 = ViewConfiguration.getScrollFriction();
        int start105 = 30 - (scrollFriction3 > 0.0F ? 1 : scrollFriction3 == 0.0F ? 0 : -1);
        int index105 = Color.blue(0) + 3165;
        Object[] out105 = new Object[1];
        StringTable.decode(c105, start105, index105, out105);
        String text105 = ((String) out105[0]).intern();

        char c106 = (char) TextUtils.indexOf("", "", 0);
        int start106 = 70 - AndroidCharacter.getMirror('0');
        int index106 = 3213 - ImageFormat.getBitsPerPixel(0);
        Object[] out106 = new Object[1];
        StringTable.decode(c106, start106, index106, out106);
        store(text105, text3, ((String) out106[0]).intern());

        char c107 = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int start107 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 43;
        int index107 = TextUtils.indexOf("", "") + 3236;
        Object[] out107 = new Object[1];
        StringTable.decode(c107, start107, index107, out107);
        String text107 = ((String) out107[0]).intern();

        char c108 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int start108 = TextUtils.lastIndexOf("", '0', 0) + 16;
        long zoomControlsTimeout6 = ViewConfiguration.getZoomControlsTimeout();
        int index108 = (zoomControlsTimeout6 < 0L ? -1 : zoomControlsTimeout6 == 0L ? 0 : 1) + 3278;
        Object[] out108 = new Object[1];
        StringTable.decode(c108, start108, index108, out108);
        store(text107, text1, ((String) out108[0]).intern());

        char c109 = (char) (ImageFormat.getBitsPerPixel(0) + 1);
        int start109 = Color.alpha(0) + 43;
        int index109 = 3236 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] out109 = new Object[1];
        StringTable.decode(c109, start109, index109, out109);
        String text109 = ((String) out109[0]).intern();

        char c110 = (char) (ImageFormat.getBitsPerPixel(0) + 61042);
        int start110 = 15 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int index110 = 3294 - KeyEvent.normalizeMetaState(0);
        Object[] out110 = new Object[1];
        StringTable.decode(c110, start110, index110, out110);
        store(text109, text2, ((String) out110[0]).intern());

        char c111 = (char) (ViewConfiguration.getTapTimeout() >> 16);
        int start111 = (ViewConfiguration.getLongPressTimeout() >> 16) + 46;
        long currentThreadTimeMillis4 = SystemClock.currentThreadTimeMillis();
        int index111 = (currentThreadTimeMillis4 < -1L ? -1 : currentThreadTimeMillis4 == -1L ? 0 : 1) + 3308;
        Object[] out111 = new Object[1];
        StringTable.decode(c111, start111, index111, out111);
        String text111 = ((String) out111[0]).intern();

        char c112 = (char) (6428 - Color.green(0));
        long elapsedCpuTime6 = android.os.Process.getElapsedCpuTime();
        int start112 = 6 - (elapsedCpuTime6 < 0L ? -1 : elapsedCpuTime6 == 0L ? 0 : 1);
        int index112 = 1859 - TextUtils.getOffsetAfter("", 0);
        Object[] out112 = new Object[1];
        StringTable.decode(c112, start112, index112, out112);
        String text112 = ((String) out112[0]).intern();

        char c113 = (char) (Gravity.getAbsoluteGravity(0, 0) + 3856);
        long uptimeMillis6 = SystemClock.uptimeMillis();
        int start113 = (uptimeMillis6 < 0L ? -1 : uptimeMillis6 == 0L ? 0 : 1) + 15;
        long elapsedRealtime3 = SystemClock.elapsedRealtime();
        int index113 = (elapsedRealtime3 < 0L ? -1 : elapsedRealtime3 == 0L ? 0 : 1) + 3354;
        Object[] out113 = new Object[1];
        StringTable.decode(c113, start113, index113, out113);
        store(text111, text112, ((String) out113[0]).intern());

        char c114 = (char) (Drawable.resolveOpacity(0, 0) + 47715);
        int start114 = TextUtils.indexOf("", '0', 0, 0) + 63;
        long elapsedRealtime4 = SystemClock.elapsedRealtime();
        int index114 = 3372 - (elapsedRealtime4 < 0L ? -1 : elapsedRealtime4 == 0L ? 0 : 1);
        Object[] out114 = new Object[1];
        StringTable.decode(c114, start114, index114, out114);
        String text114 = ((String) out114[0]).intern();

        char c115 = (char) (AndroidCharacter.getMirror('0') - 48);
        float complexToFloat6 = TypedValue.complexToFloat(0);
        int start115 = (complexToFloat6 > 0.0F ? 1 : complexToFloat6 == 0.0F ? 0 : -1) + 35;
        int index115 = TextUtils.getOffsetBefore("", 0) + 3433;
        Object[] out115 = new Object[1];
        StringTable.decode(c115, start115, index115, out115);
        store(text114, text2, ((String) out115[0]).intern());

        char c116 = (char) (TextUtils.lastIndexOf("", '0', 0) + 6623);
        int start116 = View.resolveSizeAndState(0, 0, 0) + 33;
        int index116 = 3468 - Color.argb(0, 0, 0, 0);
        Object[] out116 = new Object[1];
        StringTable.decode(c116, start116, index116, out116);
        String text116 = ((String) out116[0]).intern();

        long packedPositionForChild7 = ExpandableListView.getPackedPositionForChild(0, 0);
        char c117 = (char) (-1 - (packedPositionForChild7 < 0L ? -1 : packedPositionForChild7 == 0L ? 0 : 1));
        int start117 = 23 - View.MeasureSpec.getMode(0);
        int index117 = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 3501;
        Object[] out117 = new Object[1];
        StringTable.decode(c117, start117, index117, out117);
        store(text116, text1, ((String) out117[0]).intern());

        float complexToFraction2 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        char c118 = (char) ((complexToFraction2 > 0.0F ? 1 : complexToFraction2 == 0.0F ? 0 : -1) + 41273);
        int start118 = 53 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int index118 = View.getDefaultSize(0, 0) + 3524;
        Object[] out118 = new Object[1];
        StringTable.decode(c118, start118, index118, out118);
        String text118 = ((String) out118[0]).intern();

        float minVolume5 = AudioTrack.getMinVolume();
        char c119 = (char) (31056 - (minVolume5 > 0.0F ? 1 : minVolume5 == 0.0F ? 0 : -1));
        int start119 = 48 - View.MeasureSpec.getSize(0);
        int index119 = 3576 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] out119 = new Object[1];
        StringTable.decode(c119, start119, index119, out119);
        store(text118, text1, ((String) out119[0]).intern());

        char c120 = (char) TextUtils.getCapsMode("", 0, 0);
        int start120 = Color.alpha(0) + 56;
        int index120 = Color.argb(0, 0, 0, 0) + 3625;
        Object[] out120 = new Object[1];
        StringTable.decode(c120, start120, index120, out120);
        String text120 = ((String) out120[0]).intern();

        char c121 = (char) (Color.argb(0, 0, 0, 0) + 31056);
        int start121 = TextUtils.indexOf("", "", 0, 0) + 48;
        int index121 = 3577 - (android.os.Process.myTid() >> 22);
        Object[] out121 = new Object[1];
        StringTable.decode(c121, start121, index121, out121);
        store(text120, text1, ((String) out121[0]).intern());

        char c122 = (char) (4458 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        int start122 = 89 - AndroidCharacter.getMirror('0');
        int index122 = 3680 - TextUtils.indexOf("", '0');
        Object[] out122 = new Object[1];
        StringTable.decode(c122, start122, index122, out122);
        String text122 = ((String) out122[0]).intern();

        char c123 = (char) (TextUtils.indexOf("", '0', 0, 0) + 55531);
        float maxVolume2 = AudioTrack.getMaxVolume();
        int start123 = (maxVolume2 > 0.0F ? 1 : maxVolume2 == 0.0F ? 0 : -1) + 38;
        int index123 = 3722 - View.getDefaultSize(0, 0);
        Object[] out123 = new Object[1];
        StringTable.decode(c123, start123, index123, out123);
        store(text122, text1, ((String) out123[0]).intern());

        char c124 = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int start124 = 71 - KeyEvent.keyCodeFromString("");
        int index124 = 3761 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] out124 = new Object[1];
        StringTable.decode(c124, start124, index124, out124);
        String text124 = ((String) out124[0]).intern();

        char c125 = (char) (29305 - Drawable.resolveOpacity(0, 0));
        int start125 = TextUtils.indexOf("", "", 0, 0) + 54;
        long zoomControlsTimeout7 = ViewConfiguration.getZoomControlsTimeout();
        int index125 = (zoomControlsTimeout7 < 0L ? -1 : zoomControlsTimeout7 == 0L ? 0 : 1) + 3831;
        Object[] out125 = new Object[1];
        StringTable.decode(c125, start125, index125, out125);
        store(text124, text2, ((String) out125[0]).intern());

        char c126 = (char) (19583 - Drawable.resolveOpacity(0, 0));
        long elapsedRealtimeNanos4 = SystemClock.elapsedRealtimeNanos();
        int start126 = 50 - (elapsedRealtimeNanos4 < 0L ? -1 : elapsedRealtimeNanos4 == 0L ? 0 : 1);
        int index126 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 3886;
        Object[] out126 = new Object[1];
        StringTable.decode(c126, start126, index126, out126);
        String text126 = ((String) out126[0]).intern();

        char c127 = (char) (TextUtils.indexOf("", '0', 0) + 1);
        int start127 = TextUtils.indexOf("", '0', 0) + 30;
        int index127 = 3935 - KeyEvent.keyCodeFromString("");
        Object[] out127 = new Object[1];
        StringTable.decode(c127, start127, index127, out127);
        store(text126, text2, ((String) out127[0]).intern());

        char c128 = (char) (MotionEvent.axisFromString("") + 19584);
        int start128 = ExpandableListView.getPackedPositionType(0L) + 49;
        int index128 = View.getDefaultSize(0, 0) + 3886;
        Object[] out128 = new Object[1];
        StringTable.decode(c128, start128, index128, out128);
        String text128 = ((String) out128[0]).intern();

        char c129 = (char) View.getDefaultSize(0, 0);
        int start129 = Drawable.resolveOpacity(0, 0) + 32;
        int index129 = ImageFormat.getBitsPerPixel(0) + 3965;
        Object[] out129 = new Object[1];
        StringTable.decode(c129, start129, index129, out129);
        store(text128, text1, ((String) out129[0]).intern());

        float complexToFraction3 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        char c130 = (char) ((complexToFraction3 > 0.0F ? 1 : complexToFraction3 == 0.0F ? 0 : -1) + 19583);
        // complexToFraction(0, 0, 0) is 0, so text130 resolves to (19583, 49, 3886). That is the
        // same triple as text126 two entries above.
        int start130 = 49 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int index130 = 3886 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] out130 = new Object[1];
        StringTable.decode(c130, start130, index130, out130);
        String text130 = ((String) out130[0]).intern();

        char c131 = (char) (android.os.Process.getGidForName("") + 59995);
        int start131 = 6 - KeyEvent.keyCodeFromString("");
        float maxVolume3 = AudioTrack.getMaxVolume();
        int index131 = 861 - (maxVolume3 > 0.0F ? 1 : maxVolume3 == 0.0F ? 0 : -1);
        Object[] out131 = new Object[1];
        StringTable.decode(c131, start131, index131, out131);
        String text131 = ((String) out131[0]).intern();

        float minVolume6 = AudioTrack.getMinVolume();
        char c132 = (char) (minVolume6 > 0.0F ? 1 : minVolume6 == 0.0F ? 0 : -1);
        int start132 = TextUtils.getOffsetAfter("", 0) + 32;
        float minVolume7 = AudioTrack.getMinVolume();
        int index132 = (minVolume7 > 0.0F ? 1 : minVolume7 == 0.0F ? 0 : -1) + 3996;
        Object[] out132 = new Object[1];
        StringTable.decode(c132, start132, index132, out132);
        store(text130, text131, ((String) out132[0]).intern());

        char c133 = (char) (-1 - android.os.Process.getGidForName(""));
        long elapsedRealtimeNanos5 = SystemClock.elapsedRealtimeNanos();
        int start133 = 27 - (elapsedRealtimeNanos5 < 0L ? -1 : elapsedRealtimeNanos5 == 0L ? 0 : 1);
        int index133 = (ViewConfiguration.getPressedStateDuration() >> 16) + 4028;
        Object[] out133 = new Object[1];
        StringTable.decode(c133, start133, index133, out133);
        String text133 = ((String) out133[0]).intern();

        char c134 = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int start134 = MotionEvent.axisFromString("") + 25;
        int index134 = 4053 - TextUtils.lastIndexOf("", '0');
        Object[] out134 = new Object[1];
        StringTable.decode(c134, start134, index134, out134);
        store(text133, text1, ((String) out134[0]).intern());

        char c135 = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
        int start135 = 20 - TextUtils.getOffsetBefore("", 0);
        float maxVolume4 = AudioTrack.getMaxVolume();
        int index135 = (maxVolume4 > 0.0F ? 1 : maxVolume4 == 0.0F ? 0 : -1) + 4077;
        Object[] out135 = new Object[1];
        StringTable.decode(c135, start135, index135, out135);
        String text135 = ((String) out135[0]).intern();

        char c136 = (char) TextUtils.getTrimmedLength("");
        float length3 = PointF.length(0.0F, 0.0F);
        int start136 = 32 - (length3 > 0.0F ? 1 : length3 == 0.0F ? 0 : -1);
        int index136 = 4098 - TextUtils.indexOf("", "", 0);
        Object[] out136 = new Object[1];
        StringTable.decode(c136, start136, index136, out136);
        store(text135, text1, ((String) out136[0]).intern());

        float minVolume8 = AudioTrack.getMinVolume();
        char c137 = (char) ((minVolume8 > 0.0F ? 1 : minVolume8 == 0.0F ? 0 : -1) + 41689);
        int start137 = 56 - View.combineMeasuredStates(0, 0);
        int index137 = 4130 - TextUtils.getTrimmedLength("");
        Object[] out137 = new Object[1];
        StringTable.decode(c137, start137, index137, out137);
        String text137 = ((String) out137[0]).intern();

        char c138 = (char) (59847 - Color.argb(0, 0, 0, 0));
        int start138 = 20 - (ViewConfiguration.getTapTimeout() >> 16);
        int index138 = TextUtils.lastIndexOf("", '0', 0) + 4187;
        Object[] out138 = new Object[1];
        StringTable.decode(c138, start138, index138, out138);
        store(text137, text2, ((String) out138[0]).intern());

        long currentThreadTimeMillis5 = SystemClock.currentThreadTimeMillis();
        // Thread time is never below -1, so the sign is 1 and c139 = 1 - 1 = 0.
        char c139 = (char) (1 - (currentThreadTimeMillis5 < -1L ? -1 : currentThreadTimeMillis5 == -1L ? 0 : 1));
        int start139 = 47 - (android.os.Process.myPid() >> 22);
        int index139 = (ViewConfiguration.getLongPressTimeout() >> 16) + 4206;
        Object[] out139 = new Object[1];
        StringTable.decode(c139, start139, index139, out139);
        String text139 = ((String) out139[0]).intern();

        char c140 = (char) (-1 - TextUtils.lastIndexOf("", '0'));
        int start140 = View.combineMeasuredStates(0, 0) + 20;
        long uptimeMillis7 = SystemClock.uptimeMillis();
        int index140 = (uptimeMillis7 < 0L ? -1 : uptimeMillis7 == 0L ? 0 : 1) + 4252;
        Object[] out140 = new Object[1];
        StringTable.decode(c140, start140, index140, out140);
        store(text139, text1, ((String) out140[0]).intern());

        char c141 = (char) View.combineMeasuredStates(0, 0);
        int start141 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 47;
        long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
        // The global-action timeout is positive, so index141 = 4206 and text141 resolves to (0,
        // 47, 4206), the same triple as text139. text139 is stored with text1 and text141 with
        // text3.
        int index141 = 4207 - (globalActionKeyTimeout2 < 0L ? -1 : globalActionKeyTimeout2 == 0L ? 0 : 1);
        Object[] out141 = new Object[1];
        StringTable.decode(c141, start141, index141, out141);
        String text141 = ((String) out141[0]).intern();

        char c142 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 38063);
        int start142 = ExpandableListView.getPackedPositionChild(0L) + 17;
        int index142 = View.resolveSizeAndState(0, 0, 0) + 4273;
        Object[] out142 = new Object[1];
        StringTable.decode(c142, start142, index142, out142);
        store(text141, text3, ((String) out142[0]).intern());

        char c143 = (char) (4311 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        int start143 = Gravity.getAbsoluteGravity(0, 0) + 58;
        float maxVolume5 = AudioTrack.getMaxVolume();
        int index143 = 4290 - (maxVolume5 > 0.0F ? 1 : maxVolume5 == 0.0F ? 0 : -1);
        Object[] out143 = new Object[1];
        StringTable.decode(c143, start143, index143, out143);
        String text143 = ((String) out143[0]).intern();

        char c144 = (char) (55546 - Color.red(0));
        int start144 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 48;
        int index144 = TextUtils.lastIndexOf("", '0') + 4348;
        Object[] out144 = new Object[1];
        StringTable.decode(c144, start144, index144, out144);
        store(text143, text1, ((String) out144[0]).intern());

        char c145 = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int start145 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 56;
        int index145 = KeyEvent.keyCodeFromString("") + 4395;
        Object[] out145 = new Object[1];
        StringTable.decode(c145, start145, index145, out145);
        String text145 = ((String) out145[0]).intern();

        char c146 = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int start146 = Color.alpha(0) + 39;
        int index146 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 4451;
        Object[] out146 = new Object[1];
        StringTable.decode(c146, start146, index146, out146);
        store(text145, text1, ((String) out146[0]).intern());

        char c147 = (char) TextUtils.indexOf("", "", 0);
        int start147 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 70;
        int index147 = ExpandableListView.getPackedPositionChild(0L) + 4491;
        Object[] out147 = new Object[1];
        StringTable.decode(c147, start147, index147, out147);
        String text147 = ((String) out147[0]).intern();

        char c148 = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int start148 = TextUtils.lastIndexOf("", '0', 0) + 52;
        int index148 = TextUtils.indexOf("", '0') + 4561;
        Object[] out148 = new Object[1];
        StringTable.decode(c148, start148, index148, out148);
        store(text147, text1, ((String) out148[0]).intern());

        long zoomControlsTimeout8 = ViewConfiguration.getZoomControlsTimeout();
        char c149 = (char) (1 - (zoomControlsTimeout8 < 0L ? -1 : zoomControlsTimeout8 == 0L ? 0 : 1));
        int start149 = 31 - Drawable.resolveOpacity(0, 0);
        int index149 = View.getDefaultSize(0, 0) + 4611;
        Object[] out149 = new Object[1];
        StringTable.decode(c149, start149, index149, out149);
        String text149 = ((String) out149[0]).intern();

        char c150 = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 13825);
        int start150 = 46 - (ViewConfiguration.getEdgeSlop() >> 16);
        long elapsedRealtimeNanos6 = SystemClock.elapsedRealtimeNanos();
        int index150 = (elapsedRealtimeNanos6 < 0L ? -1 : elapsedRealtimeNanos6 == 0L ? 0 : 1) + 4641;
        Object[] out150 = new Object[1];
        StringTable.decode(c150, start150, index150, out150);
        store(text149, text2, ((String) out150[0]).intern());

        char c151 = (char) Drawable.resolveOpacity(0, 0);
        float complexToFloat7 = TypedValue.complexToFloat(0);
        int start151 = (complexToFloat7 > 0.0F ? 1 : complexToFloat7 == 0.0F ? 0 : -1) + 40;
        int index151 = 4688 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] out151 = new Object[1];
        StringTable.decode(c151, start151, index151, out151);
        String text151 = ((String) out151[0]).intern();

        char c152 = (char) (31742 - View.MeasureSpec.getMode(0));
        int start152 = 44 - TextUtils.lastIndexOf("", '0', 0);
        int index152 = 4728 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] out152 = new Object[1];
        StringTable.decode(c152, start152, index152, out152);
        store(text151, text1, ((String) out152[0]).intern());

        char c153 = (char) TextUtils.getCapsMode("", 0, 0);
        int start153 = 26 - KeyEvent.keyCodeFromString("");
        int index153 = ExpandableListView.getPackedPositionType(0L) + 4773;
        Object[] out153 = new Object[1];
        StringTable.decode(c153, start153, index153, out153);
        String text153 = ((String) out153[0]).intern();

        char c154 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 32007);
        int start154 = TextUtils.getTrimmedLength("") + 41;
        int index154 = AndroidCharacter.getMirror('0') + 4751;
        Object[] out154 = new Object[1];
        StringTable.decode(c154, start154, index154, out154);
        store(text153, text1, ((String) out154[0]).intern());

        char c155 = (char) Gravity.getAbsoluteGravity(0, 0);
        int start155 = Color.alpha(0) + 47;
        int index155 = View.combineMeasuredStates(0, 0) + 4840;
        Object[] out155 = new Object[1];
        StringTable.decode(c155, start155, index155, out155);
        String text155 = ((String) out155[0]).intern();

        char c156 = (char) (48447 - Drawable.resolveOpacity(0, 0));
        int start156 = 48 - ImageFormat.getBitsPerPixel(0);
        long elapsedRealtime5 = SystemClock.elapsedRealtime();
        int index156 = (elapsedRealtime5 < 0L ? -1 : elapsedRealtime5 == 0L ? 0 : 1) + 4886;
        Object[] out156 = new Object[1];
        StringTable.decode(c156, start156, index156, out156);
        store(text155, text1, ((String) out156[0]).intern());

        long elapsedRealtimeNanos7 = SystemClock.elapsedRealtimeNanos();
        char c157 = (char) ((elapsedRealtimeNanos7 < 0L ? -1 : elapsedRealtimeNanos7 == 0L ? 0 : 1) + 56715);
        float complexToFraction4 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int start157 = 40 - (complexToFraction4 > 0.0F ? 1 : complexToFraction4 == 0.0F ? 0 : -1);
        long elapsedRealtimeNanos8 = SystemClock.elapsedRealtimeNanos();
        int index157 = (elapsedRealtimeNanos8 < 0L ? -1 : elapsedRealtimeNanos8 == 0L ? 0 : 1) + 4935;
        Object[] out157 = new Object[1];
        StringTable.decode(c157, start157, index157, out157);
        String text157 = ((String) out157[0]).intern();

        char c158 = (char) (-1 - TextUtils.lastIndexOf("", '0'));
        float minVolume9 = AudioTrack.getMinVolume();
        int start158 = (minVolume9 > 0.0F ? 1 : minVolume9 == 0.0F ? 0 : -1) + 30;
        int index158 = 4976 - Color.argb(0, 0, 0, 0);
        Object[] out158 = new Object[1];
        StringTable.decode(c158, start158, index158, out158);
        store(text157, text2, ((String) out158[0]).intern());

        // Advances the flow counter and aborts when the new value is even.
        int next = flowIndex + 19;
        // flowStep takes next modulo 128, and flowIndex itself is left unchanged. If flowIndex
        // still holds the 0 set at the top of this block, next is 19 and flowStep becomes 19.
        flowStep = next % 128;
        // With next at 19, which is odd, the ternary yields 7 and the condition is false. Only an
        // even next yields 10 and reaches the throw.
        if ((next % 2 == 0 ? 10 : 7) != 7) {
            // throw null raises a NullPointerException. Thrown from a static initialiser, it
            // surfaces as ExceptionInInitializerError, and every later use of the class fails with
            // NoClassDefFoundError.
            throw null;
        }
    }

    // Clears the table state; initCharTable() fills charTable and key2 afterwards.
    static void initFields() {
        charTable = null;
        key2 = 0L;
    }

  // Unpacks the embedded latin-1 string into the char table.
  static void initCharTable() {
      try {
          final char[] arr = new char[1557+1968+1176+305];
          final String s = "";
          ByteBuffer.wrap(s.getBytes("ISO-8859-1")).asCharBuffer().get(arr, 0, 5006);
          
          charTable = arr;


          key2 = -8379788487820246795L;

      } catch(Throwable t) {
          throw sneakyThrow(t);
      }
  }

  // Decode enc[] into out[0].
  private static void decodeString(short off, byte n, byte left, Object[] out) {
    int k1 = left * 5 + 117;
    int k2 = off * 4 + 4;
    final byte[] b = encodedBytes;
    int p = 0;
    final int len = 1 - n * 2;
    final byte[] dst = new byte[len];
    if (b == null) { k1 = k2++ + -k1; }
    while (true) {
      dst[p] = (byte) k1;
      if (p == len - 1) {
        out[0] = new String(dst, 0);
        return;
      }
      final byte hi = b[k2++];
      p++;
      k1 += -hi;
    }
  }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    private static void store(String name, String scope, String value) {
        // The key is scope followed directly by name with no separator, so ("bc", "a") and ("c",
        // "ab") both map to "abc" and the later put replaces the earlier value.
        hashMap.put(scope + name, value);
        int i = flowIndex + 41;
        flowStep = i % 128;
        int parity = i % 2;
    }

    public static String get(String name, String scope) {
        // The key is built the same way as in store, scope first; null is returned when nothing was
        // stored under it.
        String value = hashMap.get(scope + name);
        int i = flowStep + 95;
        flowIndex = i % 128;
        if ((i % 2 != 0 ? 82 : 76) != 82) {
            return value;
        }
        int trap = 55 / 0;
        return value;
    }

    /**
     * Decodes {@code length} characters of {@link #charTable} starting at {@code offset},
     * mixing each with {@link #key2} and {@code seed} through reflectively resolved helpers,
     * and stores the resulting string in {@code out[0]}.
     */
    private static void decode(char seed, int length, int offset, Object[] out) {
        try {
            IndexHolder counter = new IndexHolder();
            // All positions are decoded into longs before any string is built, so out[0] is only
            // assigned after every character succeeds.
            long[] values = new long[length];
            counter.position = 0;
            while ((counter.position < length ? 73 : 33) != 33) {
                int index = counter.position;
                // charTable must hold at least offset + length entries, or this read throws
                // ArrayIndexOutOfBoundsException.
                char ch = charTable[offset + counter.position];
                long mixedInput;
                try {
                    Object[] args = {(int) ch};
                    // The resolved Method is cached under a fixed integer key, so class loading
                    // and name resolution happen only on the first call.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class loaderClass = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 13,
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 1499,
                                (char) (17037 - ExpandableListView.getPackedPositionType(0L)));
                        byte zero = (byte) 0;
                        byte zeroByte = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeString(zero, zeroByte, (byte) zeroByte, nameOut);
                        method = loaderClass.getMethod((String) nameOut[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    mixedInput = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Reflective invocation wraps exceptions thrown by the target, so the cause is
                    // rethrown when present and callers see the original exception.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                long position = counter.position;
                long keyValue = key2;
                long decoded;
                try {
                    Object[] args = new Object[4];
                    // Filled from the last slot down, but the final order must match the long,
                    // long, long, int parameters passed to getMethod below.
                    args[3] = (int) seed;
                    args[2] = keyValue;
                    args[1] = position;
                    args[0] = mixedInput;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class mixerClass = (Class) ReflectionCache.loadClass(36
                                - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                138 - (android.os.Process.myPid() >> 22),
                                (char) ExpandableListView.getPackedPositionGroup(0L));
                        byte zero = (byte) 0;
                        byte zeroByte = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeString(zero, zeroByte, (byte) (zeroByte + 1), nameOut);
                        method = mixerClass.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                values[index] = decoded;
                try {
                    // The counter is passed as both arguments, and counter.position is not changed
                    // anywhere else in this loop, so the loop only moves forward through this
                    // call.
                    Object[] args = {counter, counter};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 35,
                                1817 - TextUtils.getOffsetBefore("", 0), (char) (53294 - TextUtils.indexOf("", "", 0))))
                                .getMethod("A", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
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
            // If length is 0, neither loop runs and out[0] becomes an empty string; a negative
            // length makes the array allocation above throw before anything is stored.
            char[] result = new char[length];
            counter.position = 0;
            while (true) {
                if ((counter.position < length ? 22 : 64) != 22) {
                    String s = new String(result);
                    int i2 = StringTable.counter + 77;
                    counterB = i2 % 128;
                    int parity = i2 % 2;
                    out[0] = s;
                    return;
                }
                int i2 = StringTable.counter + 67;
                counterB = i2 % 128;
                int parity = i2 % 2;
                // Each decoded long is narrowed to a char, keeping only its low 16 bits; for
                // example 0x10041 becomes 0x0041.
                result[counter.position] = (char) (int) values[counter.position];
                try {
                    Object[] args = {counter, counter};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                AndroidCharacter.getMirror('0') + 1769, (char) (53294 - View.resolveSize(0, 0))))
                                .getMethod("A", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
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
        } catch (Throwable undeclared) {
            // Any failure here, including unwrapped causes from the reflective calls, leaves
            // out[0] unassigned.
            throw sneakyThrow(undeclared);
        }
    }
}
