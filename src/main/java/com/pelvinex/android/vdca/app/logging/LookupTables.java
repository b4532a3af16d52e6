/*
 * Builds two sets of strings once, while the class initializes, and gives callers the first set
 * through getKnownNames. The static block sets shared state in a fixed order. initStatics fills
 * payloadBytes and flags, and initCharTable fills charBuffer and seed. After a long run of
 * platform calls whose values are dropped, the block cuts 69 slices out of charBuffer. Each slice
 * goes through decodeString, which passes every character through helper methods found by
 * reflection and cached in ReflectionCache. The nested method-name lookups use the byte-based
 * overload instead. The resulting strings are interned and added to internedNames or
 * reservedNames.
 */
package com.pelvinex.android.vdca.app.logging;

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
import java.util.HashSet;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Holds only static state and static methods, and the final modifier stops subclassing. All real
 * work happens in the static initializer, so the first use of any member, for example a call to
 * getKnownNames, runs the whole table build before anything returns.
 */
public final class LookupTables {

    /**
     * Source bytes for the byte-based decodeString overload. initStatics replaces it with an empty
     * array during class initialization. Because it is public and mutable, any code that reassigns
     * it changes what later method-name lookups read.
     */
    public static byte[] payloadBytes = null;

    /**
     * Set to 26 by initStatics as part of class initialization; being public and non-final, it can
     * be overwritten from anywhere afterwards.
     */
    public static int flags = 0;

    /**
     * Strings from the first 56 decoded slices, each interned before insertion. getKnownNames
     * returns this same set object, so a change one caller makes to it is seen by every later
     * caller.
     */
    private static final HashSet<String> internedNames;
    /**
     * Strings from the last 13 slices, entries 57 to 69. It is filled right after internedNames
     * with the same decode pattern.
     */
    private static final HashSet<String> reservedNames;
    /**
     * Character table that decodeString slices by start and length. It is assigned only in
     * initCharTable, which the static block calls before the first slice is decoded; until then it
     * holds the default null.
     */
    private static char[] charBuffer;
    /**
     * Passed unchanged as the third argument to the per-character mixing helper, so every decoded
     * character depends on it. initCharTable assigns it together with charBuffer.
     */
    private static long seed;
    /**
     * sequenceIndex, sequenceBase, cycle and offset start at 0, 1, 0 and 1 in the static block. Of
     * these, only offset is read, to compute cycle at the end of that block.
     */
    private static int sequenceIndex;
    private static int sequenceBase;
    /**
     * Receives (offset + 117) mod 128 at the end of the static block; with offset at 1 that is
     * 118.
     */
    private static int cycle;
    /**
     * The sum offset + 117 must be even for the static block to finish. Offset 1 gives 118, which
     * is even; an even offset would give an odd sum and take the throwing branch.
     */
    private static int offset;

    static {
        // Runs first so that payloadBytes holds an array before any reflective lookup reaches the
        // byte-based decodeString overload, which reads that field on every call.
        initStatics();
        // These four counters are assigned after initStatics and before initCharTable; none of the
        // calls in between reads them.
        sequenceIndex = 0;
        sequenceBase = 1;
        cycle = 0;
        // offset must be 1 when the closing check runs, because that check derives both cycle and
        // the branch taken from it.
        offset = 1;
        // Must run before the first decodeString(char, ...) call, which indexes charBuffer and
        // reads seed. Moved below the name-set code, it would leave charBuffer null and seed 0 at
        // that point.
        initCharTable();
        // Platform calls whose results are discarded
        Drawable.resolveOpacity(0, 0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        ExpandableListView.getPackedPositionForChild(0, 0);
        KeyEvent.getDeadChar(0, 0);
        Color.alpha(0);
        TextUtils.indexOf("", "", 0);
        Drawable.resolveOpacity(0, 0);
        ImageFormat.getBitsPerPixel(0);
        KeyEvent.getMaxKeyCode();
        ViewConfiguration.getWindowTouchSlop();
        ViewConfiguration.getLongPressTimeout();
        TextUtils.lastIndexOf("", '0');
        TextUtils.lastIndexOf("", '0', 0);
        TypedValue.complexToFloat(0);
        View.resolveSize(0, 0);
        Color.alpha(0);
        ViewConfiguration.getEdgeSlop();
        AudioTrack.getMaxVolume();
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getDoubleTapTimeout();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        TextUtils.getOffsetAfter("", 0);
        KeyEvent.keyCodeFromString("");
        View.getDefaultSize(0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        TextUtils.getCapsMode("", 0, 0);
        TypedValue.complexToFraction(0, 0, 0);
        View.MeasureSpec.getMode(0);
        Color.green(0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.getOffsetAfter("", 0);
        AudioTrack.getMaxVolume();
        Color.red(0);
        PointF.length(0, 0);
        ViewConfiguration.getJumpTapTimeout();
        TypedValue.complexToFloat(0);
        TextUtils.indexOf("", '0');
        Drawable.resolveOpacity(0, 0);
        KeyEvent.normalizeMetaState(0);
        ImageFormat.getBitsPerPixel(0);
        TextUtils.indexOf("", "");
        Color.red(0);
        View.getDefaultSize(0, 0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        // getElapsedCpuTime and the SystemClock readings in this run return different numbers from
        // call to call. That has no effect here, because every result is dropped.
        android.os.Process.getElapsedCpuTime();
        View.combineMeasuredStates(0, 0);
        SystemClock.elapsedRealtimeNanos();
        Color.red(0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        SystemClock.elapsedRealtime();
        android.os.Process.getThreadPriority(0);
        ViewConfiguration.getMaximumFlingVelocity();
        ViewConfiguration.getMinimumFlingVelocity();
        AudioTrack.getMinVolume();
        ViewConfiguration.getFadingEdgeLength();
        ViewConfiguration.getPressedStateDuration();
        TextUtils.indexOf("", "", 0);
        KeyEvent.normalizeMetaState(0);
        TextUtils.lastIndexOf("", '0', 0);
        Color.green(0);
        KeyEvent.getModifierMetaStateMask();
        Gravity.getAbsoluteGravity(0, 0);
        ViewConfiguration.getDoubleTapTimeout();
        KeyEvent.normalizeMetaState(0);
        Gravity.getAbsoluteGravity(0, 0);
        ViewConfiguration.getDoubleTapTimeout();
        TextUtils.getOffsetAfter("", 0);
        ViewConfiguration.getMinimumFlingVelocity();
        ViewConfiguration.getEdgeSlop();
        PointF.length(0, 0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        ViewConfiguration.getZoomControlsTimeout();
        ViewConfiguration.getScrollDefaultDelay();
        TextUtils.indexOf("", "", 0);
        AudioTrack.getMaxVolume();
        ViewConfiguration.getGlobalActionKeyTimeout();
        ViewConfiguration.getMaximumDrawingCacheSize();
        android.os.Process.myTid();
        TextUtils.lastIndexOf("", '0', 0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        Color.blue(0);
        ImageFormat.getBitsPerPixel(0);
        android.os.Process.getThreadPriority(0);
        AudioTrack.getMaxVolume();
        ViewConfiguration.getKeyRepeatDelay();
        ImageFormat.getBitsPerPixel(0);
        View.getDefaultSize(0, 0);
        View.MeasureSpec.getMode(0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        View.resolveSize(0, 0);
        AndroidCharacter.getMirror('0');
        SystemClock.currentThreadTimeMillis();
        KeyEvent.keyCodeFromString("");
        android.os.Process.getThreadPriority(0);
        android.os.Process.getThreadPriority(0);
        ViewConfiguration.getWindowTouchSlop();
        ViewConfiguration.getTouchSlop();
        KeyEvent.keyCodeFromString("");
        ViewConfiguration.getMaximumDrawingCacheSize();
        ExpandableListView.getPackedPositionForChild(0, 0);
        KeyEvent.getModifierMetaStateMask();
        ViewConfiguration.getKeyRepeatTimeout();
        ViewConfiguration.getEdgeSlop();
        // convertQuartSecToDecDegrees(0) scales zero and returns 0.0. Later entries take its sign,
        // which is 0, as an offset.
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        View.MeasureSpec.getSize(0);
        ViewConfiguration.getJumpTapTimeout();
        AudioTrack.getMinVolume();
        ExpandableListView.getPackedPositionType(0);
        ViewConfiguration.getScrollFriction();
        TypedValue.complexToFraction(0, 0, 0);
        TextUtils.indexOf("", '0', 0, 0);
        ImageFormat.getBitsPerPixel(0);
        ExpandableListView.getPackedPositionForGroup(0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewConfiguration.getJumpTapTimeout();
        SystemClock.currentThreadTimeMillis();
        Drawable.resolveOpacity(0, 0);
        Color.green(0);
        View.resolveSizeAndState(0, 0, 0);
        android.os.Process.getElapsedCpuTime();
        ViewConfiguration.getMaximumDrawingCacheSize();
        TextUtils.getTrimmedLength("");
        TextUtils.getOffsetAfter("", 0);
        ExpandableListView.getPackedPositionGroup(0);
        TextUtils.lastIndexOf("", '0', 0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        ExpandableListView.getPackedPositionForChild(0, 0);
        TypedValue.complexToFraction(0, 0, 0);
        ExpandableListView.getPackedPositionChild(0);
        ViewConfiguration.getPressedStateDuration();
        ImageFormat.getBitsPerPixel(0);
        TextUtils.getCapsMode("", 0, 0);
        ViewConfiguration.getTapTimeout();
        TextUtils.indexOf("", '0');
        KeyEvent.keyCodeFromString("");
        TextUtils.indexOf("", "", 0);
        TextUtils.indexOf("", "");
        ViewConfiguration.getScrollBarSize();
        AudioTrack.getMinVolume();
        Color.rgb(0, 0, 0);
        ViewConfiguration.getFadingEdgeLength();
        ViewConfiguration.getScrollFriction();
        ViewConfiguration.getScrollBarSize();
        TextUtils.getCapsMode("", 0, 0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Color.blue(0);
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getEdgeSlop();
        ViewConfiguration.getMaximumFlingVelocity();
        View.getDefaultSize(0, 0);
        TextUtils.getOffsetAfter("", 0);
        AudioTrack.getMinVolume();
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getScrollBarFadeDuration();
        ExpandableListView.getPackedPositionForGroup(0);
        Color.blue(0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        TextUtils.indexOf("", "");
        TextUtils.indexOf("", "", 0);
        TextUtils.indexOf("", "", 0, 0);
        TextUtils.getCapsMode("", 0, 0);
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.indexOf("", "", 0, 0);
        ViewConfiguration.getFadingEdgeLength();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ImageFormat.getBitsPerPixel(0);
        TypedValue.complexToFloat(0);
        AudioTrack.getMaxVolume();
        AndroidCharacter.getMirror('0');
        android.os.Process.myTid();
        Color.red(0);
        PointF.length(0, 0);
        Color.green(0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        ViewConfiguration.getLongPressTimeout();
        ViewConfiguration.getKeyRepeatDelay();
        ViewConfiguration.getMaximumFlingVelocity();
        TextUtils.indexOf("", '0');
        ViewConfiguration.getMinimumFlingVelocity();
        TypedValue.complexToFraction(0, 0, 0);
        SystemClock.elapsedRealtimeNanos();
        KeyEvent.keyCodeFromString("");
        Color.red(0);
        AudioTrack.getMinVolume();
        ImageFormat.getBitsPerPixel(0);
        KeyEvent.getModifierMetaStateMask();
        SystemClock.elapsedRealtimeNanos();
        TextUtils.indexOf("", '0', 0, 0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        TextUtils.lastIndexOf("", '0');
        Color.argb(0, 0, 0, 0);
        TextUtils.getOffsetAfter("", 0);
        android.os.Process.myTid();
        ExpandableListView.getPackedPositionForGroup(0);
        ViewConfiguration.getKeyRepeatTimeout();
        TextUtils.getCapsMode("", 0, 0);
        TextUtils.indexOf("", "");
        // getGidForName with an empty name asks the system for a group id. The result is dropped
        // here, but entries 37 and 63 use the same call as an offset for their slice start.
        android.os.Process.getGidForName("");
        ExpandableListView.getPackedPositionForGroup(0);
        Color.argb(0, 0, 0, 0);
        KeyEvent.normalizeMetaState(0);
        TextUtils.lastIndexOf("", '0', 0);
        android.os.Process.getGidForName("");
        View.getDefaultSize(0, 0);
        View.MeasureSpec.getMode(0);
        SystemClock.elapsedRealtime();
        ViewConfiguration.getTapTimeout();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        Color.alpha(0);
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getScrollBarFadeDuration();
        TextUtils.indexOf("", "", 0, 0);
        TextUtils.getOffsetAfter("", 0);
        ExpandableListView.getPackedPositionForGroup(0);
        View.MeasureSpec.getSize(0);
        ViewConfiguration.getScrollDefaultDelay();
        KeyEvent.getModifierMetaStateMask();
        TextUtils.indexOf("", '0', 0);
        ExpandableListView.getPackedPositionGroup(0);
        AndroidCharacter.getMirror('0');
        SystemClock.elapsedRealtimeNanos();
        ViewConfiguration.getJumpTapTimeout();
        SystemClock.elapsedRealtimeNanos();
        ExpandableListView.getPackedPositionForChild(0, 0);
        TypedValue.complexToFloat(0);
        TextUtils.getCapsMode("", 0, 0);
        SystemClock.currentThreadTimeMillis();
        ExpandableListView.getPackedPositionForChild(0, 0);
        View.MeasureSpec.getMode(0);
        SystemClock.elapsedRealtime();
        SystemClock.currentThreadTimeMillis();
        SystemClock.uptimeMillis();
        Color.rgb(0, 0, 0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        Color.green(0);
        ExpandableListView.getPackedPositionChild(0);
        Color.green(0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getScrollBarFadeDuration();
        // axisFromString("") matches no axis label. Entries 3 and 69 build their slice sizes from
        // this same call.
        MotionEvent.axisFromString("");
        ViewConfiguration.getScrollBarFadeDuration();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Color.alpha(0);
        KeyEvent.getDeadChar(0, 0);
        KeyEvent.normalizeMetaState(0);
        SystemClock.elapsedRealtimeNanos();
        Color.rgb(0, 0, 0);
        View.resolveSizeAndState(0, 0, 0);
        TextUtils.getOffsetAfter("", 0);
        KeyEvent.getModifierMetaStateMask();
        Color.green(0);
        android.os.Process.getElapsedCpuTime();
        ViewConfiguration.getDoubleTapTimeout();
        TextUtils.getTrimmedLength("");
        MotionEvent.axisFromString("");
        ExpandableListView.getPackedPositionGroup(0);
        PointF.length(0, 0);
        View.MeasureSpec.getMode(0);
        ExpandableListView.getPackedPositionChild(0);
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getMaximumFlingVelocity();
        ViewConfiguration.getDoubleTapTimeout();
        ImageFormat.getBitsPerPixel(0);
        AudioTrack.getMinVolume();
        android.os.Process.getElapsedCpuTime();
        TextUtils.getOffsetAfter("", 0);
        ViewConfiguration.getLongPressTimeout();
        TextUtils.indexOf("", '0', 0, 0);
        android.os.Process.myPid();
        Drawable.resolveOpacity(0, 0);
        Drawable.resolveOpacity(0, 0);
        AudioTrack.getMinVolume();
        ViewConfiguration.getEdgeSlop();
        View.MeasureSpec.getMode(0);
        PointF.length(0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        ViewConfiguration.getWindowTouchSlop();
        View.resolveSize(0, 0);
        TextUtils.lastIndexOf("", '0');
        ViewConfiguration.getEdgeSlop();
        ViewConfiguration.getDoubleTapTimeout();
        View.resolveSize(0, 0);
        AudioTrack.getMinVolume();
        TextUtils.indexOf("", "");
        TextUtils.indexOf("", "", 0, 0);
        ExpandableListView.getPackedPositionType(0);
        Drawable.resolveOpacity(0, 0);
        KeyEvent.keyCodeFromString("");
        View.combineMeasuredStates(0, 0);
        KeyEvent.keyCodeFromString("");
        ExpandableListView.getPackedPositionGroup(0);
        TextUtils.indexOf("", "", 0, 0);
        SystemClock.uptimeMillis();
        android.os.Process.myTid();
        ExpandableListView.getPackedPositionChild(0);
        ViewConfiguration.getDoubleTapTimeout();
        ImageFormat.getBitsPerPixel(0);
        TypedValue.complexToFraction(0, 0, 0);
        ViewConfiguration.getJumpTapTimeout();
        TextUtils.getOffsetBefore("", 0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        View.resolveSizeAndState(0, 0, 0);
        TextUtils.indexOf("", "", 0);
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getScrollBarSize();
        android.os.Process.myPid();
        Color.argb(0, 0, 0, 0);
        View.resolveSize(0, 0);
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getJumpTapTimeout();
        KeyEvent.getModifierMetaStateMask();
        View.MeasureSpec.getMode(0);
        MotionEvent.axisFromString("");
        TextUtils.indexOf("", '0', 0, 0);
        TextUtils.getCapsMode("", 0, 0);
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getScrollDefaultDelay();
        TextUtils.indexOf("", '0', 0, 0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        TypedValue.complexToFloat(0);
        AndroidCharacter.getMirror('0');
        Color.red(0);
        KeyEvent.keyCodeFromString("");
        android.os.Process.getThreadPriority(0);
        ExpandableListView.getPackedPositionType(0);
        TextUtils.getCapsMode("", 0, 0);
        ImageFormat.getBitsPerPixel(0);
        Color.argb(0, 0, 0, 0);
        ExpandableListView.getPackedPositionChild(0);
        KeyEvent.normalizeMetaState(0);
        AudioTrack.getMinVolume();
        ViewConfiguration.getMinimumFlingVelocity();
        PointF.length(0, 0);
        ViewConfiguration.getKeyRepeatDelay();
        ViewConfiguration.getScrollDefaultDelay();
        ViewConfiguration.getScrollDefaultDelay();
        View.resolveSizeAndState(0, 0, 0);
        android.os.Process.getGidForName("");
        ViewConfiguration.getKeyRepeatDelay();
        ViewConfiguration.getScrollFriction();
        PointF.length(0, 0);
        ViewConfiguration.getEdgeSlop();
        ExpandableListView.getPackedPositionChild(0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Color.argb(0, 0, 0, 0);
        Color.blue(0);
        ExpandableListView.getPackedPositionGroup(0);
        ViewConfiguration.getEdgeSlop();
        android.os.Process.getElapsedCpuTime();
        KeyEvent.getDeadChar(0, 0);
        Color.green(0);
        ExpandableListView.getPackedPositionType(0);
        TextUtils.getOffsetAfter("", 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        KeyEvent.getMaxKeyCode();
        android.os.Process.getThreadPriority(0);
        KeyEvent.getModifierMetaStateMask();
        ViewConfiguration.getScrollFriction();
        ViewConfiguration.getEdgeSlop();
        TextUtils.lastIndexOf("", '0');
        ViewConfiguration.getTouchSlop();
        MotionEvent.axisFromString("");
        View.MeasureSpec.makeMeasureSpec(0, 0);
        Color.rgb(0, 0, 0);
        SystemClock.currentThreadTimeMillis();
        View.getDefaultSize(0, 0);
        android.os.Process.getElapsedCpuTime();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        KeyEvent.getModifierMetaStateMask();
        SystemClock.elapsedRealtimeNanos();
        Color.argb(0, 0, 0, 0);
        Drawable.resolveOpacity(0, 0);
        android.os.Process.getThreadPriority(0);
        android.os.Process.getElapsedCpuTime();
        ExpandableListView.getPackedPositionForGroup(0);
        ViewConfiguration.getDoubleTapTimeout();
        Color.alpha(0);
        TextUtils.getCapsMode("", 0, 0);
        Color.red(0);
        AudioTrack.getMaxVolume();
        Color.red(0);
        ViewConfiguration.getKeyRepeatDelay();
        KeyEvent.getDeadChar(0, 0);
        PointF.length(0, 0);
        TextUtils.indexOf("", '0', 0);
        ViewConfiguration.getScrollBarSize();
        android.os.Process.myTid();
        SystemClock.elapsedRealtimeNanos();
        ViewConfiguration.getEdgeSlop();
        ViewConfiguration.getFadingEdgeLength();
        TextUtils.indexOf("", '0');
        KeyEvent.getModifierMetaStateMask();
        TextUtils.getOffsetAfter("", 0);
        TextUtils.getOffsetAfter("", 0);
        ExpandableListView.getPackedPositionForGroup(0);
        TypedValue.complexToFraction(0, 0, 0);
        ViewConfiguration.getKeyRepeatDelay();
        ViewConfiguration.getDoubleTapTimeout();
        ViewConfiguration.getGlobalActionKeyTimeout();
        Color.green(0);
        TextUtils.indexOf("", "", 0, 0);
        ViewConfiguration.getWindowTouchSlop();
        Color.rgb(0, 0, 0);
        TextUtils.lastIndexOf("", '0', 0);
        AndroidCharacter.getMirror('0');
        ViewConfiguration.getFadingEdgeLength();
        KeyEvent.getDeadChar(0, 0);
        Drawable.resolveOpacity(0, 0);
        SystemClock.currentThreadTimeMillis();
        KeyEvent.getModifierMetaStateMask();
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getPressedStateDuration();
        KeyEvent.getModifierMetaStateMask();
        KeyEvent.normalizeMetaState(0);
        android.os.Process.getGidForName("");
        KeyEvent.normalizeMetaState(0);
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getLongPressTimeout();
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getZoomControlsTimeout();
        AudioTrack.getMinVolume();
        ViewConfiguration.getPressedStateDuration();
        Color.alpha(0);
        ViewConfiguration.getKeyRepeatDelay();
        TextUtils.indexOf("", '0');
        ViewConfiguration.getEdgeSlop();
        MotionEvent.axisFromString("");
        ViewConfiguration.getMinimumFlingVelocity();
        Color.red(0);
        ViewConfiguration.getScrollBarSize();
        TextUtils.lastIndexOf("", '0');
        View.MeasureSpec.makeMeasureSpec(0, 0);
        Color.red(0);
        Color.alpha(0);
        TextUtils.indexOf("", '0');
        TextUtils.lastIndexOf("", '0');
        TextUtils.indexOf("", "", 0);
        View.MeasureSpec.getMode(0);
        android.os.Process.myTid();
        Color.alpha(0);
        TextUtils.getOffsetBefore("", 0);
        KeyEvent.keyCodeFromString("");
        ViewConfiguration.getFadingEdgeLength();
        View.combineMeasuredStates(0, 0);
        TextUtils.indexOf("", '0', 0, 0);
        ViewConfiguration.getMinimumFlingVelocity();
        TextUtils.indexOf("", '0');
        // TextUtils.lastIndexOf on an empty string finds nothing and returns -1. Several entries
        // below subtract that same -1 from their constants or add it to them.
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.getTrimmedLength("");
        ExpandableListView.getPackedPositionGroup(0);
        View.MeasureSpec.getSize(0);
        ViewConfiguration.getKeyRepeatTimeout();
        Color.rgb(0, 0, 0);
        SystemClock.elapsedRealtime();
        ViewConfiguration.getTouchSlop();
        AudioTrack.getMaxVolume();
        Color.blue(0);
        ExpandableListView.getPackedPositionChild(0);
        TextUtils.getOffsetBefore("", 0);
        ExpandableListView.getPackedPositionType(0);
        ViewConfiguration.getMinimumFlingVelocity();
        PointF.length(0, 0);
        ViewConfiguration.getMinimumFlingVelocity();
        TextUtils.indexOf("", "", 0);
        SystemClock.elapsedRealtimeNanos();
        ViewConfiguration.getMaximumFlingVelocity();
        View.combineMeasuredStates(0, 0);
        ViewConfiguration.getZoomControlsTimeout();
        TextUtils.indexOf("", "", 0);
        ViewConfiguration.getScrollBarFadeDuration();
        View.getDefaultSize(0, 0);
        ViewConfiguration.getScrollBarSize();
        View.getDefaultSize(0, 0);
        ExpandableListView.getPackedPositionGroup(0);
        SystemClock.elapsedRealtimeNanos();
        AudioTrack.getMinVolume();
        TypedValue.complexToFraction(0, 0, 0);
        ViewConfiguration.getEdgeSlop();
        Drawable.resolveOpacity(0, 0);
        Color.green(0);
        Color.red(0);
        View.MeasureSpec.getSize(0);
        View.combineMeasuredStates(0, 0);
        ViewConfiguration.getScrollBarFadeDuration();
        TextUtils.indexOf("", "", 0, 0);
        ViewConfiguration.getFadingEdgeLength();
        ViewConfiguration.getMinimumFlingVelocity();
        android.os.Process.myTid();
        ViewConfiguration.getGlobalActionKeyTimeout();
        ExpandableListView.getPackedPositionForGroup(0);
        ViewConfiguration.getKeyRepeatDelay();
        Color.green(0);
        android.os.Process.getGidForName("");
        KeyEvent.keyCodeFromString("");
        TypedValue.complexToFloat(0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        SystemClock.currentThreadTimeMillis();
        SystemClock.currentThreadTimeMillis();
        TextUtils.indexOf("", '0', 0, 0);
        ViewConfiguration.getZoomControlsTimeout();
        ViewConfiguration.getKeyRepeatDelay();
        TextUtils.getCapsMode("", 0, 0);
        TextUtils.indexOf("", '0');
        TextUtils.lastIndexOf("", '0', 0);
        TextUtils.getTrimmedLength("");
        View.MeasureSpec.getSize(0);
        KeyEvent.getMaxKeyCode();
        KeyEvent.getMaxKeyCode();
        ViewConfiguration.getWindowTouchSlop();
        SystemClock.elapsedRealtimeNanos();
        View.MeasureSpec.getSize(0);
        View.MeasureSpec.getSize(0);
        android.os.Process.getElapsedCpuTime();
        Color.alpha(0);
        View.resolveSize(0, 0);
        View.combineMeasuredStates(0, 0);
        Color.alpha(0);
        KeyEvent.getMaxKeyCode();
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.getOffsetAfter("", 0);
        TextUtils.lastIndexOf("", '0');
        Color.alpha(0);
        KeyEvent.getMaxKeyCode();
        View.getDefaultSize(0, 0);
        TextUtils.indexOf("", "", 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        TextUtils.getTrimmedLength("");
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getFadingEdgeLength();
        TypedValue.complexToFloat(0);
        PointF.length(0, 0);
        ViewConfiguration.getKeyRepeatDelay();
        ViewConfiguration.getZoomControlsTimeout();
        View.getDefaultSize(0, 0);
        TextUtils.indexOf("", "");
        Color.red(0);
        android.os.Process.myTid();
        KeyEvent.getDeadChar(0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        TextUtils.indexOf("", '0', 0, 0);
        KeyEvent.getMaxKeyCode();
        android.os.Process.myPid();
        ViewConfiguration.getMaximumDrawingCacheSize();
        ViewConfiguration.getZoomControlsTimeout();
        Drawable.resolveOpacity(0, 0);
        TypedValue.complexToFloat(0);
        ViewConfiguration.getTapTimeout();
        View.resolveSize(0, 0);
        ViewConfiguration.getLongPressTimeout();
        ViewConfiguration.getWindowTouchSlop();
        MotionEvent.axisFromString("");
        android.os.Process.getThreadPriority(0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        SystemClock.currentThreadTimeMillis();
        TypedValue.complexToFraction(0, 0, 0);
        ViewConfiguration.getEdgeSlop();
        ViewConfiguration.getZoomControlsTimeout();
        ViewConfiguration.getMaximumDrawingCacheSize();
        SystemClock.elapsedRealtime();
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getScrollFriction();
        ExpandableListView.getPackedPositionChild(0);
        View.MeasureSpec.getSize(0);
        KeyEvent.getMaxKeyCode();
        ViewConfiguration.getMinimumFlingVelocity();
        Color.blue(0);
        View.getDefaultSize(0, 0);
        ViewConfiguration.getFadingEdgeLength();
        Color.argb(0, 0, 0, 0);
        TextUtils.lastIndexOf("", '0', 0);
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getMaximumFlingVelocity();
        Color.red(0);
        ImageFormat.getBitsPerPixel(0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        Color.alpha(0);
        ViewConfiguration.getKeyRepeatDelay();
        AudioTrack.getMinVolume();
        ViewConfiguration.getTouchSlop();
        ViewConfiguration.getScrollFriction();
        ViewConfiguration.getGlobalActionKeyTimeout();
        ExpandableListView.getPackedPositionForGroup(0);
        Color.green(0);
        View.resolveSizeAndState(0, 0, 0);
        TextUtils.getOffsetBefore("", 0);
        android.os.Process.myPid();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        KeyEvent.keyCodeFromString("");
        AudioTrack.getMinVolume();
        ViewConfiguration.getKeyRepeatDelay();
        View.MeasureSpec.getSize(0);
        Color.blue(0);
        TextUtils.indexOf("", '0', 0, 0);
        SystemClock.elapsedRealtimeNanos();
        TextUtils.indexOf("", '0', 0);
        TextUtils.indexOf("", "", 0, 0);
        AudioTrack.getMaxVolume();
        SystemClock.elapsedRealtimeNanos();
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        AndroidCharacter.getMirror('0');
        View.getDefaultSize(0, 0);
        Color.alpha(0);
        TextUtils.getTrimmedLength("");
        View.combineMeasuredStates(0, 0);
        KeyEvent.getDeadChar(0, 0);
        Color.red(0);
        ViewConfiguration.getEdgeSlop();
        KeyEvent.normalizeMetaState(0);
        android.os.Process.getThreadPriority(0);
        ExpandableListView.getPackedPositionChild(0);
        ViewConfiguration.getWindowTouchSlop();
        AndroidCharacter.getMirror('0');
        TextUtils.lastIndexOf("", '0', 0, 0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        android.os.Process.getGidForName("");
        KeyEvent.keyCodeFromString("");
        Color.red(0);
        ImageFormat.getBitsPerPixel(0);
        ExpandableListView.getPackedPositionForGroup(0);
        TextUtils.indexOf("", '0', 0);
        AudioTrack.getMaxVolume();
        ViewConfiguration.getEdgeSlop();
        android.os.Process.myTid();
        TypedValue.complexToFraction(0, 0, 0);
        KeyEvent.keyCodeFromString("");
        View.MeasureSpec.getMode(0);
        View.resolveSize(0, 0);
        ViewConfiguration.getScrollBarFadeDuration();
        android.os.Process.getThreadPriority(0);
        ViewConfiguration.getTapTimeout();
        View.getDefaultSize(0, 0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        android.os.Process.myPid();
        ViewConfiguration.getKeyRepeatTimeout();
        ViewConfiguration.getGlobalActionKeyTimeout();
        Gravity.getAbsoluteGravity(0, 0);
        View.MeasureSpec.getMode(0);
        ViewConfiguration.getZoomControlsTimeout();
        Color.blue(0);
        Color.blue(0);
        Color.alpha(0);
        ViewConfiguration.getPressedStateDuration();
        android.os.Process.myTid();
        ImageFormat.getBitsPerPixel(0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        // Under the stub android.jar used for local JVM tests, framework calls like these do not
        // return real values, so initializing this class belongs on a device or emulator.
        TextUtils.indexOf("", '0');
        TextUtils.lastIndexOf("", '0');
        View.resolveSize(0, 0);
        TextUtils.indexOf("", '0', 0, 0);
        TextUtils.getOffsetBefore("", 0);
        TextUtils.lastIndexOf("", '0', 0, 0);
        Color.green(0);
        AndroidCharacter.getMirror('0');
        TextUtils.indexOf("", "", 0, 0);
        android.os.Process.getGidForName("");
        ViewConfiguration.getZoomControlsTimeout();
        TextUtils.getOffsetAfter("", 0);
        ViewConfiguration.getZoomControlsTimeout();
        View.combineMeasuredStates(0, 0);
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.lastIndexOf("", '0');
        SystemClock.elapsedRealtime();
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        ViewConfiguration.getKeyRepeatTimeout();
        View.combineMeasuredStates(0, 0);
        ExpandableListView.getPackedPositionGroup(0);
        ViewConfiguration.getTouchSlop();
        AudioTrack.getMinVolume();
        TextUtils.lastIndexOf("", '0', 0);
        ViewConfiguration.getKeyRepeatDelay();
        View.resolveSize(0, 0);
        AndroidCharacter.getMirror('0');
        ViewConfiguration.getMaximumDrawingCacheSize();
        Color.argb(0, 0, 0, 0);
        AndroidCharacter.getMirror('0');
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getScrollDefaultDelay();
        KeyEvent.getModifierMetaStateMask();
        SystemClock.elapsedRealtime();
        KeyEvent.normalizeMetaState(0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        KeyEvent.getModifierMetaStateMask();
        ViewConfiguration.getEdgeSlop();
        AudioTrack.getMinVolume();
        KeyEvent.keyCodeFromString("");
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getMinimumFlingVelocity();
        ExpandableListView.getPackedPositionGroup(0);
        android.os.Process.getElapsedCpuTime();
        SystemClock.uptimeMillis();
        ViewConfiguration.getMaximumDrawingCacheSize();
        AndroidCharacter.getMirror('0');
        ViewConfiguration.getScrollBarFadeDuration();
        ExpandableListView.getPackedPositionType(0);
        SystemClock.elapsedRealtimeNanos();
        ViewConfiguration.getMaximumDrawingCacheSize();
        TextUtils.getTrimmedLength("");
        KeyEvent.getMaxKeyCode();
        android.os.Process.getGidForName("");
        ViewConfiguration.getTapTimeout();
        TextUtils.indexOf("", "");
        SystemClock.uptimeMillis();
        TextUtils.getCapsMode("", 0, 0);
        android.os.Process.getElapsedCpuTime();
        Color.argb(0, 0, 0, 0);
        Color.alpha(0);
        TextUtils.getCapsMode("", 0, 0);
        SystemClock.currentThreadTimeMillis();
        ExpandableListView.getPackedPositionChild(0);
        Color.blue(0);
        ExpandableListView.getPackedPositionGroup(0);
        MotionEvent.axisFromString("");
        ViewConfiguration.getZoomControlsTimeout();
        View.MeasureSpec.getSize(0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Color.alpha(0);
        TextUtils.indexOf("", "", 0);
        ViewConfiguration.getMinimumFlingVelocity();
        AudioTrack.getMinVolume();
        KeyEvent.getModifierMetaStateMask();
        TextUtils.indexOf("", "", 0, 0);
        android.os.Process.myTid();
        View.MeasureSpec.getMode(0);
        ViewConfiguration.getKeyRepeatTimeout();
        ViewConfiguration.getEdgeSlop();
        TextUtils.indexOf("", "");
        Color.alpha(0);
        TextUtils.lastIndexOf("", '0', 0, 0);
        ViewConfiguration.getFadingEdgeLength();
        TextUtils.indexOf("", '0', 0, 0);
        ExpandableListView.getPackedPositionType(0);
        AudioTrack.getMinVolume();
        ViewConfiguration.getWindowTouchSlop();
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getTapTimeout();
        TextUtils.getOffsetBefore("", 0);
        AudioTrack.getMaxVolume();
        SystemClock.elapsedRealtime();
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getMaximumFlingVelocity();
        Drawable.resolveOpacity(0, 0);
        Color.red(0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        View.getDefaultSize(0, 0);
        AndroidCharacter.getMirror('0');
        SystemClock.currentThreadTimeMillis();
        TextUtils.indexOf("", "", 0);
        PointF.length(0, 0);
        Gravity.getAbsoluteGravity(0, 0);
        TextUtils.indexOf("", '0', 0);
        android.os.Process.myPid();
        TextUtils.getOffsetBefore("", 0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        TextUtils.indexOf("", '0', 0, 0);
        Color.rgb(0, 0, 0);
        TextUtils.indexOf("", '0');
        TextUtils.getOffsetBefore("", 0);
        TextUtils.indexOf("", "", 0, 0);
        KeyEvent.getMaxKeyCode();
        ViewConfiguration.getDoubleTapTimeout();
        TextUtils.getTrimmedLength("");
        SystemClock.uptimeMillis();
        AudioTrack.getMinVolume();
        Color.rgb(0, 0, 0);
        SystemClock.uptimeMillis();
        Color.rgb(0, 0, 0);
        Color.red(0);
        android.os.Process.myPid();
        ViewConfiguration.getGlobalActionKeyTimeout();
        AndroidCharacter.getMirror('0');
        KeyEvent.keyCodeFromString("");
        ViewConfiguration.getEdgeSlop();
        android.os.Process.getThreadPriority(0);
        View.resolveSize(0, 0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        TextUtils.getOffsetAfter("", 0);
        View.resolveSize(0, 0);
        ViewConfiguration.getFadingEdgeLength();
        TextUtils.indexOf("", '0');
        KeyEvent.getDeadChar(0, 0);
        ViewConfiguration.getLongPressTimeout();
        View.combineMeasuredStates(0, 0);
        KeyEvent.getModifierMetaStateMask();
        SystemClock.elapsedRealtime();
        android.os.Process.getThreadPriority(0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        TextUtils.indexOf("", "");
        TextUtils.indexOf("", "", 0);
        PointF.length(0, 0);
        android.os.Process.myTid();
        ViewConfiguration.getScrollDefaultDelay();
        ViewConfiguration.getPressedStateDuration();
        TextUtils.lastIndexOf("", '0', 0);
        TextUtils.indexOf("", "", 0, 0);
        ViewConfiguration.getEdgeSlop();
        ViewConfiguration.getMaximumFlingVelocity();
        android.os.Process.myTid();
        View.getDefaultSize(0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        AudioTrack.getMinVolume();
        View.MeasureSpec.getMode(0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        SystemClock.uptimeMillis();
        KeyEvent.getDeadChar(0, 0);
        KeyEvent.getModifierMetaStateMask();
        View.MeasureSpec.getMode(0);
        TextUtils.getCapsMode("", 0, 0);
        ViewConfiguration.getDoubleTapTimeout();
        ViewConfiguration.getFadingEdgeLength();
        ViewConfiguration.getZoomControlsTimeout();
        ViewConfiguration.getZoomControlsTimeout();
        TextUtils.lastIndexOf("", '0', 0);
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getFadingEdgeLength();
        TextUtils.getTrimmedLength("");
        TextUtils.lastIndexOf("", '0');
        KeyEvent.getDeadChar(0, 0);
        SystemClock.elapsedRealtimeNanos();
        ViewConfiguration.getLongPressTimeout();
        android.os.Process.myPid();
        ViewConfiguration.getScrollFriction();
        View.combineMeasuredStates(0, 0);
        ViewConfiguration.getTouchSlop();
        ExpandableListView.getPackedPositionChild(0);
        ViewConfiguration.getPressedStateDuration();
        ViewConfiguration.getJumpTapTimeout();
        Color.alpha(0);
        android.os.Process.getThreadPriority(0);
        Drawable.resolveOpacity(0, 0);
        TypedValue.complexToFloat(0);
        ViewConfiguration.getMaximumFlingVelocity();
        View.getDefaultSize(0, 0);
        Color.green(0);
        TextUtils.indexOf("", "", 0);
        ViewConfiguration.getLongPressTimeout();
        ViewConfiguration.getMinimumFlingVelocity();
        SystemClock.elapsedRealtimeNanos();
        android.os.Process.myPid();
        KeyEvent.getDeadChar(0, 0);
        View.combineMeasuredStates(0, 0);
        ViewConfiguration.getLongPressTimeout();
        Drawable.resolveOpacity(0, 0);
        KeyEvent.getDeadChar(0, 0);
        TextUtils.getCapsMode("", 0, 0);
        View.resolveSize(0, 0);
        ExpandableListView.getPackedPositionGroup(0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewConfiguration.getScrollBarSize();
        ExpandableListView.getPackedPositionForGroup(0);
        android.os.Process.myTid();
        PointF.length(0, 0);
        TextUtils.getOffsetBefore("", 0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        View.getDefaultSize(0, 0);
        android.os.Process.myPid();
        android.os.Process.getGidForName("");
        TextUtils.getOffsetBefore("", 0);
        TypedValue.complexToFloat(0);
        android.os.Process.myPid();
        ViewConfiguration.getFadingEdgeLength();
        TextUtils.getCapsMode("", 0, 0);
        TypedValue.complexToFraction(0, 0, 0);
        TextUtils.lastIndexOf("", '0', 0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        Gravity.getAbsoluteGravity(0, 0);
        View.combineMeasuredStates(0, 0);
        TextUtils.getOffsetBefore("", 0);
        TextUtils.getTrimmedLength("");
        ViewConfiguration.getScrollDefaultDelay();
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getKeyRepeatDelay();
        Color.argb(0, 0, 0, 0);
        Color.rgb(0, 0, 0);
        ExpandableListView.getPackedPositionGroup(0);
        KeyEvent.getMaxKeyCode();
        PointF.length(0, 0);
        android.os.Process.myPid();
        ViewConfiguration.getScrollBarFadeDuration();
        Color.green(0);
        TextUtils.indexOf("", '0', 0, 0);
        TextUtils.indexOf("", "", 0);
        AudioTrack.getMaxVolume();
        Color.green(0);
        View.resolveSizeAndState(0, 0, 0);
        KeyEvent.getModifierMetaStateMask();
        ViewConfiguration.getScrollFriction();
        TextUtils.getOffsetBefore("", 0);
        TextUtils.indexOf("", '0');
        ViewConfiguration.getScrollFriction();
        SystemClock.currentThreadTimeMillis();
        View.resolveSizeAndState(0, 0, 0);
        Color.green(0);
        android.os.Process.myPid();
        TextUtils.indexOf("", "", 0, 0);
        ExpandableListView.getPackedPositionChild(0);
        SystemClock.uptimeMillis();
        Color.rgb(0, 0, 0);
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getEdgeSlop();
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getScrollFriction();
        TypedValue.complexToFloat(0);
        KeyEvent.keyCodeFromString("");
        ViewConfiguration.getTapTimeout();
        View.resolveSize(0, 0);
        ViewConfiguration.getPressedStateDuration();
        Color.green(0);
        TextUtils.indexOf("", '0', 0);
        View.combineMeasuredStates(0, 0);
        TextUtils.indexOf("", '0', 0);
        SystemClock.uptimeMillis();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        ViewConfiguration.getLongPressTimeout();
        ViewConfiguration.getKeyRepeatTimeout();
        TextUtils.lastIndexOf("", '0', 0, 0);
        ViewConfiguration.getScrollFriction();
        TextUtils.indexOf("", "");
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getFadingEdgeLength();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        SystemClock.uptimeMillis();
        ImageFormat.getBitsPerPixel(0);
        ViewConfiguration.getLongPressTimeout();
        Color.rgb(0, 0, 0);
        Color.red(0);
        android.os.Process.getElapsedCpuTime();
        ExpandableListView.getPackedPositionGroup(0);
        TextUtils.lastIndexOf("", '0', 0);
        TextUtils.indexOf("", "", 0);
        ExpandableListView.getPackedPositionForGroup(0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        TextUtils.indexOf("", "", 0);
        ViewConfiguration.getScrollDefaultDelay();
        android.os.Process.myTid();
        MotionEvent.axisFromString("");
        ViewConfiguration.getScrollBarSize();
        SystemClock.elapsedRealtimeNanos();
        ExpandableListView.getPackedPositionGroup(0);
        Gravity.getAbsoluteGravity(0, 0);
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.getOffsetAfter("", 0);
        ImageFormat.getBitsPerPixel(0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        MotionEvent.axisFromString("");
        ExpandableListView.getPackedPositionForGroup(0);
        KeyEvent.getMaxKeyCode();
        Drawable.resolveOpacity(0, 0);
        ExpandableListView.getPackedPositionForGroup(0);
        Color.green(0);
        KeyEvent.normalizeMetaState(0);
        android.os.Process.getThreadPriority(0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        SystemClock.uptimeMillis();
        ViewConfiguration.getJumpTapTimeout();
        TextUtils.lastIndexOf("", '0', 0);
        ExpandableListView.getPackedPositionForGroup(0);
        TextUtils.indexOf("", "");
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getScrollFriction();
        ExpandableListView.getPackedPositionChild(0);
        ViewConfiguration.getKeyRepeatTimeout();
        ViewConfiguration.getScrollDefaultDelay();
        Color.rgb(0, 0, 0);
        View.resolveSize(0, 0);
        android.os.Process.getElapsedCpuTime();
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.indexOf("", "", 0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        ViewConfiguration.getMaximumDrawingCacheSize();
        ViewConfiguration.getMaximumFlingVelocity();
        TextUtils.indexOf("", "", 0);
        Color.blue(0);
        Gravity.getAbsoluteGravity(0, 0);
        TypedValue.complexToFloat(0);
        TextUtils.lastIndexOf("", '0', 0);
        SystemClock.elapsedRealtime();
        ViewConfiguration.getPressedStateDuration();
        SystemClock.elapsedRealtimeNanos();
        View.resolveSize(0, 0);
        TextUtils.indexOf("", "", 0, 0);
        TextUtils.indexOf("", "");
        ViewConfiguration.getKeyRepeatTimeout();
        ViewConfiguration.getMinimumFlingVelocity();
        View.MeasureSpec.getSize(0);
        TextUtils.indexOf("", "", 0, 0);
        Color.argb(0, 0, 0, 0);
        View.resolveSize(0, 0);
        Color.green(0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getMaximumFlingVelocity();
        SystemClock.uptimeMillis();
        ViewConfiguration.getTapTimeout();
        KeyEvent.normalizeMetaState(0);
        TextUtils.indexOf("", "");
        TextUtils.indexOf("", '0', 0);
        Drawable.resolveOpacity(0, 0);
        Color.alpha(0);
        SystemClock.uptimeMillis();
        Color.red(0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        TextUtils.getCapsMode("", 0, 0);
        TextUtils.indexOf("", '0');
        ViewConfiguration.getPressedStateDuration();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewConfiguration.getTouchSlop();
        TextUtils.lastIndexOf("", '0');
        View.resolveSizeAndState(0, 0, 0);
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getMaximumFlingVelocity();
        ViewConfiguration.getScrollFriction();
        SystemClock.uptimeMillis();
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getMinimumFlingVelocity();
        View.MeasureSpec.getSize(0);
        ViewConfiguration.getScrollBarFadeDuration();
        android.os.Process.getElapsedCpuTime();
        ExpandableListView.getPackedPositionGroup(0);
        ViewConfiguration.getScrollDefaultDelay();
        Color.alpha(0);
        ViewConfiguration.getTouchSlop();
        ViewConfiguration.getScrollBarFadeDuration();
        android.os.Process.myTid();
        KeyEvent.keyCodeFromString("");
        android.os.Process.getElapsedCpuTime();
        TypedValue.complexToFraction(0, 0, 0);
        TextUtils.getCapsMode("", 0, 0);
        ViewConfiguration.getMinimumFlingVelocity();
        TextUtils.getOffsetBefore("", 0);
        SystemClock.currentThreadTimeMillis();
        android.os.Process.getGidForName("");
        View.MeasureSpec.getSize(0);
        ViewConfiguration.getGlobalActionKeyTimeout();
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getGlobalActionKeyTimeout();
        ViewConfiguration.getFadingEdgeLength();
        ExpandableListView.getPackedPositionGroup(0);
        Gravity.getAbsoluteGravity(0, 0);
        ViewConfiguration.getScrollBarSize();
        TypedValue.complexToFraction(0, 0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        ViewConfiguration.getKeyRepeatTimeout();
        Color.green(0);
        View.resolveSizeAndState(0, 0, 0);
        Color.alpha(0);
        // Last call of the dropped-result run. An exception anywhere up to here aborts class
        // initialization before internedNames is assigned. Java reports that as
        // ExceptionInInitializerError, and afterwards as NoClassDefFoundError on every use of the
        // class.
        View.resolveSizeAndState(0, 0, 0);

        // Decode the entries of both name sets
        internedNames = new HashSet<>();
        // Each entry computes a key, a size and a start from a fixed number shifted by a framework
        // value that comes out as 0, 1 or -1: a small value shifted right, the sign of a length,
        // or a search in an empty string. Fading-edge length >> 16 is 0 for any length under
        // 65536, so key1 is 61806.
        char key1 = (char) (61806 - (ViewConfiguration.getFadingEdgeLength() >> 16));
        // TextUtils.indexOf with an empty needle returns its start argument, 0 here, so size1 is 2
        // characters.
        int size1 = 2 - TextUtils.indexOf("", "", 0, 0);
        float length14 = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is the length of a zero vector, 0.0, so the sign test gives 0 and
        // start1 is 4688. Most slices sit end to end: 4688 + 2 is start2.
        int start1 = 4688 - (length14 > 0.0F ? 1 : length14 == 0.0F ? 0 : -1);
        Object[] out1 = new Object[1];
        // Writes the decoded string into out1[0]. The cast on the next line relies on that slot
        // being filled, which holds unless decodeString throws, in which case the static
        // initializer fails.
        decodeString(key1, size1, start1, out1);
        // intern() returns the canonical instance for these characters, so the set holds the same
        // String objects as any equal literal or interned string elsewhere in the process.
        internedNames.add(((String) out1[0]).intern());
        char key2 = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int size2 = 2 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        // Window touch slop >> 8 is 0 for slop under 256, which gives start2 = 4690, directly
        // after entry 1's two characters.
        int start2 = 4690 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] out2 = new Object[1];
        decodeString(key2, size2, start2, out2);
        internedNames.add(((String) out2[0]).intern());
        char key3 = (char) (55807 - TextUtils.lastIndexOf("", '0', 0));
        // axisFromString("") returns -1 for an unknown label, so size3 = 1 - (-1) = 2. The key
        // uses lastIndexOf on an empty string, -1, which gives 55807 + 1 = 55808.
        int size3 = 1 - MotionEvent.axisFromString("");
        // keyCodeFromString("") yields the unknown key code, 0, so start3 is 4692.
        int start3 = KeyEvent.keyCodeFromString("") + 4692;
        Object[] out3 = new Object[1];
        decodeString(key3, size3, start3, out3);
        internedNames.add(((String) out3[0]).intern());
        double convertQuartSecToDecDegrees12 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // The sign of 0.0 is 0, so key4 is the zero character. A key of 0 still reaches the mixing
        // helper as its last argument.
        char key4 = (char) (convertQuartSecToDecDegrees12 > 0.0 ? 1 : convertQuartSecToDecDegrees12 == 0.0 ? 0 : -1);
        int size4 = 2 - TextUtils.indexOf("", "");
        int start4 = (ViewConfiguration.getTouchSlop() >> 8) + 4694;
        Object[] out4 = new Object[1];
        decodeString(key4, size4, start4, out4);
        internedNames.add(((String) out4[0]).intern());
        long uptimeMillis14 = SystemClock.uptimeMillis();
        // uptimeMillis is positive on a running device, so its sign is 1 and key5 = 9010 - 1 =
        // 9009.
        char key5 = (char) (9010 - (uptimeMillis14 < 0L ? -1 : uptimeMillis14 == 0L ? 0 : 1));
        int size5 = 2 - TextUtils.indexOf("", "", 0);
        // Unlike its neighbours, this slice starts at 1461, far before the 4688 run, because
        // maximum fling velocity >> 16 is 0 for values under 65536. Entry 6 picks up again at
        // 4696, where entry 4 ends.
        int start5 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1461;
        Object[] out5 = new Object[1];
        decodeString(key5, size5, start5, out5);
        internedNames.add(((String) out5[0]).intern());
        long elapsedRealtime10 = SystemClock.elapsedRealtime();
        // elapsedRealtime is positive after boot, so key6 = 1 - 1 = 0. resolveSize(0, 0) with an
        // unspecified spec returns the size 0, so size6 is 2.
        char key6 = (char) (1 - (elapsedRealtime10 < 0L ? -1 : elapsedRealtime10 == 0L ? 0 : 1));
        int size6 = View.resolveSize(0, 0) + 2;
        int start6 = Color.blue(0) + 4696;
        Object[] out6 = new Object[1];
        decodeString(key6, size6, start6, out6);
        internedNames.add(((String) out6[0]).intern());
        char key7 = (char) (Color.alpha(0) + 61515);
        // indexOf("", '0') finds nothing and returns -1, which gives size7 = 2. Color.alpha(0) is
        // 0 >>> 24 = 0, so key7 is 61515.
        int size7 = 1 - TextUtils.indexOf("", '0');
        int start7 = 4698 - TextUtils.indexOf("", "", 0, 0);
        Object[] out7 = new Object[1];
        decodeString(key7, size7, start7, out7);
        internedNames.add(((String) out7[0]).intern());
        char key8 = (char) (ImageFormat.getBitsPerPixel(0) + 42193);
        int size8 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 2;
        // The byte cast keeps only the low 8 bits of the modifier meta-state mask, so start8
        // depends on that bit pattern and not on the full mask. Entry 18 takes the same low byte
        // for its size.
        int start8 = 4699 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] out8 = new Object[1];
        decodeString(key8, size8, start8, out8);
        internedNames.add(((String) out8[0]).intern());
        // getPackedPositionGroup(0) reads group bits that are all zero and returns 0, so key9 is
        // 8296.
        char key9 = (char) (8296 - ExpandableListView.getPackedPositionGroup(0L));
        long elapsedCpuTime14 = android.os.Process.getElapsedCpuTime();
        // getElapsedCpuTime is the CPU time this process has used so far, which is positive once
        // any code has run, so size9 = 3 - 1 = 2.
        int size9 = 3 - (elapsedCpuTime14 < 0L ? -1 : elapsedCpuTime14 == 0L ? 0 : 1);
        int start9 = View.getDefaultSize(0, 0) + 4702;
        Object[] out9 = new Object[1];
        decodeString(key9, size9, start9, out9);
        internedNames.add(((String) out9[0]).intern());
        char key10 = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        double convertQuartSecToDecDegrees13 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int size10 = 2 - (convertQuartSecToDecDegrees13 > 0.0 ? 1 : convertQuartSecToDecDegrees13 == 0.0 ? 0 : -1);
        float scrollFriction13 = ViewConfiguration.getScrollFriction();
        // getScrollFriction returns a positive constant, so its sign is 1 and start10 = 4704. With
        // size10 at 2, entry 11 then starts at 4706.
        int start10 = 4705 - (scrollFriction13 > 0.0F ? 1 : scrollFriction13 == 0.0F ? 0 : -1);
        Object[] out10 = new Object[1];
        decodeString(key10, size10, start10, out10);
        internedNames.add(((String) out10[0]).intern());
        char key11 = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        double convertQuartSecToDecDegrees14 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int size11 = 2 - (convertQuartSecToDecDegrees14 > 0.0 ? 1 : convertQuartSecToDecDegrees14 == 0.0 ? 0 : -1);
        // key10 and key11 come from the same shift of fading-edge length, so these two slices
        // share one key and differ only in position.
        int start11 = 4706 - Color.alpha(0);
        Object[] out11 = new Object[1];
        decodeString(key11, size11, start11, out11);
        internedNames.add(((String) out11[0]).intern());
        char key12 = (char) (View.resolveSize(0, 0) + 13674);
        int size12 = 2 - TextUtils.indexOf("", "", 0);
        int start12 = View.getDefaultSize(0, 0) + 4708;
        Object[] out12 = new Object[1];
        decodeString(key12, size12, start12, out12);
        internedNames.add(((String) out12[0]).intern());
        char key13 = (char) (TextUtils.indexOf("", "") + 4792);
        // Scroll bar size >> 8 is 0 for sizes under 256, so size13 is 2. combineMeasuredStates(0,
        // 0) is 0 | 0, which gives start13 = 4710.
        int size13 = 2 - (ViewConfiguration.getScrollBarSize() >> 8);
        int start13 = View.combineMeasuredStates(0, 0) + 4710;
        Object[] out13 = new Object[1];
        decodeString(key13, size13, start13, out13);
        internedNames.add(((String) out13[0]).intern());
        long uptimeMillis15 = SystemClock.uptimeMillis();
        // Both uptime readings are positive, so key14 = 1 - 1 = 0 and size14 = 3 - 1 = 2.
        char key14 = (char) ((uptimeMillis15 < 0L ? -1 : uptimeMillis15 == 0L ? 0 : 1) - 1);
        long uptimeMillis16 = SystemClock.uptimeMillis();
        int size14 = 3 - (uptimeMillis16 < 0L ? -1 : uptimeMillis16 == 0L ? 0 : 1);
        int start14 = 4712 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] out14 = new Object[1];
        decodeString(key14, size14, start14, out14);
        internedNames.add(((String) out14[0]).intern());
        char key15 = (char) (KeyEvent.getMaxKeyCode() >> 16);
        // getPackedPositionType(0) finds the type bit clear and returns 0, so size15 is 2.
        int size15 = 2 - ExpandableListView.getPackedPositionType(0L);
        int start15 = 4714 - View.MeasureSpec.getMode(0);
        Object[] out15 = new Object[1];
        decodeString(key15, size15, start15, out15);
        internedNames.add(((String) out15[0]).intern());
        long uptimeMillis17 = SystemClock.uptimeMillis();
        char key16 = (char) ((uptimeMillis17 < 0L ? -1 : uptimeMillis17 == 0L ? 0 : 1) + 60581);
        int size16 = 2 - (ViewConfiguration.getScrollBarSize() >> 8);
        float minVolume19 = AudioTrack.getMinVolume();
        // AudioTrack.getMinVolume returns 0.0, so the sign adds nothing and start16 is 4716.
        int start16 = (minVolume19 > 0.0F ? 1 : minVolume19 == 0.0F ? 0 : -1) + 4716;
        Object[] out16 = new Object[1];
        decodeString(key16, size16, start16, out16);
        internedNames.add(((String) out16[0]).intern());
        char key17 = (char) (8909 - TextUtils.indexOf("", '0', 0));
        float scrollFriction14 = ViewConfiguration.getScrollFriction();
        int size17 = 3 - (scrollFriction14 > 0.0F ? 1 : scrollFriction14 == 0.0F ? 0 : -1);
        long packedPositionForGroup15 = ExpandableListView.getPackedPositionForGroup(0);
        // getPackedPositionForGroup(0) packs group 0 with the group type and yields 0L, so its
        // sign is 0 and start17 is 4718. The key subtracts indexOf("", '0', 0) = -1, which gives
        // 8910.
        int start17 = 4718 - (packedPositionForGroup15 < 0L ? -1 : packedPositionForGroup15 == 0L ? 0 : 1);
        Object[] out17 = new Object[1];
        decodeString(key17, size17, start17, out17);
        internedNames.add(((String) out17[0]).intern());
        char key18 = (char) (ViewConfiguration.getEdgeSlop() >> 16);
        // size18 equals 1 minus the low byte of the modifier meta-state mask, so it is 2 only when
        // that byte is -1.
        int size18 = 1 - (byte) KeyEvent.getModifierMetaStateMask();
        int start18 = TextUtils.indexOf("", "", 0, 0) + 4720;
        Object[] out18 = new Object[1];
        decodeString(key18, size18, start18, out18);
        internedNames.add(((String) out18[0]).intern());
        char key19 = (char) View.resolveSize(0, 0);
        // Color.argb(0, 0, 0, 0) packs four zero channels into 0, so size19 is 2. resolveSize(0,
        // 0) is 0, which makes key19 the zero character.
        int size19 = 2 - Color.argb(0, 0, 0, 0);
        float minVolume20 = AudioTrack.getMinVolume();
        int start19 = 4722 - (minVolume20 > 0.0F ? 1 : minVolume20 == 0.0F ? 0 : -1);
        Object[] out19 = new Object[1];
        decodeString(key19, size19, start19, out19);
        internedNames.add(((String) out19[0]).intern());
        char key20 = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 8050);
        // Process ids on Linux stay below 4194304, so myPid() >> 22 is 0 and size20 is 2.
        int size20 = 2 - (android.os.Process.myPid() >> 22);
        double convertQuartSecToDecDegrees15 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int start20 = 4724 - (convertQuartSecToDecDegrees15 > 0.0 ? 1 : convertQuartSecToDecDegrees15 == 0.0 ? 0 : -1);
        Object[] out20 = new Object[1];
        decodeString(key20, size20, start20, out20);
        internedNames.add(((String) out20[0]).intern());
        long elapsedCpuTime15 = android.os.Process.getElapsedCpuTime();
        char key21 = (char) ((elapsedCpuTime15 < 0L ? -1 : elapsedCpuTime15 == 0L ? 0 : 1) + 432);
        int size21 = View.MeasureSpec.getMode(0) + 2;
        int start21 = TextUtils.indexOf("", "", 0) + 4726;
        Object[] out21 = new Object[1];
        decodeString(key21, size21, start21, out21);
        internedNames.add(((String) out21[0]).intern());
        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which as an int is -16777216. Adding
        // 16828133 gives key22 = 50917.
        char key22 = (char) (Color.rgb(0, 0, 0) + 16828133);
        int size22 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 2;
        int start22 = TextUtils.indexOf("", '0', 0) + 4729;
        Object[] out22 = new Object[1];
        decodeString(key22, size22, start22, out22);
        internedNames.add(((String) out22[0]).intern());
        char key23 = (char) KeyEvent.keyCodeFromString("");
        int size23 = 2 - Color.alpha(0);
        // getMirror('0') returns '0' itself, 48, because digits have no mirrored form. So start23
        // = 48 + 4682 = 4730, right after entry 22's slice from 4728.
        int start23 = AndroidCharacter.getMirror('0') + 4682;
        Object[] out23 = new Object[1];
        decodeString(key23, size23, start23, out23);
        internedNames.add(((String) out23[0]).intern());
        float length15 = PointF.length(0.0F, 0.0F);
        char key24 = (char) (44744 - (length15 > 0.0F ? 1 : length15 == 0.0F ? 0 : -1));
        int size24 = 2 - (ViewConfiguration.getLongPressTimeout() >> 16);
        int start24 = 4732 - ExpandableListView.getPackedPositionType(0L);
        Object[] out24 = new Object[1];
        decodeString(key24, size24, start24, out24);
        internedNames.add(((String) out24[0]).intern());
        char key25 = (char) View.MeasureSpec.getSize(0);
        // getPackedPositionChild(0) returns -1 for a packed value whose type marks a group, so
        // size25 = -1 + 3 = 2.
        int size25 = ExpandableListView.getPackedPositionChild(0L) + 3;
        int start25 = 4734 - View.getDefaultSize(0, 0);
        Object[] out25 = new Object[1];
        decodeString(key25, size25, start25, out25);
        internedNames.add(((String) out25[0]).intern());
        // MeasureSpec.getSize(0) masks the mode bits off 0 and returns 0, so key26 is 0, size26 is
        // 2 and start26 is 4736.
        char key26 = (char) View.MeasureSpec.getSize(0);
        int size26 = 2 - View.MeasureSpec.getSize(0);
        int start26 = View.MeasureSpec.getSize(0) + 4736;
        Object[] out26 = new Object[1];
        decodeString(key26, size26, start26, out26);
        internedNames.add(((String) out26[0]).intern());
        // Maximum drawing cache size >> 24 is 0 for sizes under 16777216, which leaves key27 at
        // the zero character.
        char key27 = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        double convertQuartSecToDecDegrees16 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int size27 = (convertQuartSecToDecDegrees16 > 0.0 ? 1 : convertQuartSecToDecDegrees16 == 0.0 ? 0 : -1) + 2;
        // Color.rgb(0, 0, 0) is -16777216, so start27 = -16772478 + 16777216 = 4738, exactly where
        // entry 26's two characters end.
        int start27 = -16772478 - Color.rgb(0, 0, 0);
        Object[] out27 = new Object[1];
        decodeString(key27, size27, start27, out27);
        internedNames.add(((String) out27[0]).intern());
        char key28 = (char) (62957 - TextUtils.lastIndexOf("", '0', 0));
        int size28 = 2 - View.resolveSize(0, 0);
        int start28 = View.getDefaultSize(0, 0) + 4740;
        Object[] out28 = new Object[1];
        decodeString(key28, size28, start28, out28);
        internedNames.add(((String) out28[0]).intern());
        char key29 = (char) (9903 - Color.red(0));
        int size29 = (ViewConfiguration.getTouchSlop() >> 8) + 2;
        int start29 = TextUtils.lastIndexOf("", '0') + 4743;
        Object[] out29 = new Object[1];
        decodeString(key29, size29, start29, out29);
        internedNames.add(((String) out29[0]).intern());
        char key30 = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
        // indexOf("", '0') is -1, so size30 = -1 + 3 = 2. Jump-tap timeout >> 16 is 0, which puts
        // start30 at 4744.
        int size30 = TextUtils.indexOf("", '0') + 3;
        int start30 = 4744 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] out30 = new Object[1];
        decodeString(key30, size30, start30, out30);
        internedNames.add(((String) out30[0]).intern());
        char key31 = (char) ExpandableListView.getPackedPositionGroup(0L);
        long elapsedRealtimeNanos18 = SystemClock.elapsedRealtimeNanos();
        // elapsedRealtimeNanos is positive, so size31 = 1 + 1 = 2. The zoom controls timeout is
        // positive too, which puts start31 at 4746.
        int size31 = (elapsedRealtimeNanos18 < 0L ? -1 : elapsedRealtimeNanos18 == 0L ? 0 : 1) + 1;
        long zoomControlsTimeout13 = ViewConfiguration.getZoomControlsTimeout();
        int start31 = 4747 - (zoomControlsTimeout13 < 0L ? -1 : zoomControlsTimeout13 == 0L ? 0 : 1);
        Object[] out31 = new Object[1];
        decodeString(key31, size31, start31, out31);
        internedNames.add(((String) out31[0]).intern());
        char key32 = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        long currentThreadTimeMillis13 = SystemClock.currentThreadTimeMillis();
        // This sign test compares against -1, not 0. Thread CPU time is never negative, so it
        // always lies above -1 and size32 is 2, even at 0 ms.
        int size32 = (currentThreadTimeMillis13 < -1L ? -1 : currentThreadTimeMillis13 == -1L ? 0 : 1) + 1;
        float maxVolume11 = AudioTrack.getMaxVolume();
        // getMaxVolume returns 1.0, so start32 = 4749 - 1 = 4748.
        int start32 = 4749 - (maxVolume11 > 0.0F ? 1 : maxVolume11 == 0.0F ? 0 : -1);
        Object[] out32 = new Object[1];
        decodeString(key32, size32, start32, out32);
        internedNames.add(((String) out32[0]).intern());
        char key33 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 8701);
        int size33 = 2 - ExpandableListView.getPackedPositionType(0L);
        // getMirror('0') is 48, so start33 = 4798 - 48 = 4750, right after entry 32's two
        // characters.
        int start33 = 4798 - AndroidCharacter.getMirror('0');
        Object[] out33 = new Object[1];
        decodeString(key33, size33, start33, out33);
        internedNames.add(((String) out33[0]).intern());
        char key34 = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 25903);
        int size34 = 2 - (ViewConfiguration.getTapTimeout() >> 16);
        long elapsedRealtimeNanos19 = SystemClock.elapsedRealtimeNanos();
        // start34 = 4753 - 1 = 4752 because elapsedRealtimeNanos is positive. Tap timeout >> 16 is
        // 0, which keeps size34 at 2.
        int start34 = 4753 - (elapsedRealtimeNanos19 < 0L ? -1 : elapsedRealtimeNanos19 == 0L ? 0 : 1);
        Object[] out34 = new Object[1];
        decodeString(key34, size34, start34, out34);
        internedNames.add(((String) out34[0]).intern());
        char key35 = (char) View.combineMeasuredStates(0, 0);
        // getOffsetBefore("", 0) cannot move before offset 0 and returns 0, so size35 is 2 and
        // start35 = 0 + 4754.
        int size35 = 2 - TextUtils.getOffsetBefore("", 0);
        int start35 = ExpandableListView.getPackedPositionType(0L) + 4754;
        Object[] out35 = new Object[1];
        decodeString(key35, size35, start35, out35);
        internedNames.add(((String) out35[0]).intern());
        long elapsedCpuTime16 = android.os.Process.getElapsedCpuTime();
        // With positive CPU time, key36 = 1 - 1 = 0. Uptime and the global-action timeout are both
        // positive, which gives size36 = 2 and start36 = 4756.
        char key36 = (char) (1 - (elapsedCpuTime16 < 0L ? -1 : elapsedCpuTime16 == 0L ? 0 : 1));
        long uptimeMillis18 = SystemClock.uptimeMillis();
        int size36 = (uptimeMillis18 < 0L ? -1 : uptimeMillis18 == 0L ? 0 : 1) + 1;
        long globalActionKeyTimeout20 = ViewConfiguration.getGlobalActionKeyTimeout();
        int start36 = 4757 - (globalActionKeyTimeout20 < 0L ? -1 : globalActionKeyTimeout20 == 0L ? 0 : 1);
        Object[] out36 = new Object[1];
        decodeString(key36, size36, start36, out36);
        internedNames.add(((String) out36[0]).intern());
        char key37 = (char) (View.resolveSizeAndState(0, 0, 0) + 2436);
        int size37 = 2 - Color.blue(0);
        // This slice starts at 4757 - getGidForName(""). It follows entry 36's end at 4758 only
        // when that lookup returns -1; any other return value for an empty name moves the slice.
        int start37 = 4757 - android.os.Process.getGidForName("");
        Object[] out37 = new Object[1];
        decodeString(key37, size37, start37, out37);
        internedNames.add(((String) out37[0]).intern());
        long packedPositionForChild16 = ExpandableListView.getPackedPositionForChild(0, 0);
        // getPackedPositionForChild(0, 0) sets the child type in bit 63, which makes the long
        // negative. Its sign is -1, so key38 = 60165 - 1 = 60164.
        char key38 = (char) ((packedPositionForChild16 < 0L ? -1 : packedPositionForChild16 == 0L ? 0 : 1) + 60165);
        // lastIndexOf("", '0', 0, 0) returns -1, so size38 = 2.
        int size38 = 1 - TextUtils.lastIndexOf("", '0', 0, 0);
        int start38 = ExpandableListView.getPackedPositionType(0L) + 4760;
        Object[] out38 = new Object[1];
        decodeString(key38, size38, start38, out38);
        internedNames.add(((String) out38[0]).intern());
        char key39 = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 8395);
        int size39 = (ViewConfiguration.getPressedStateDuration() >> 16) + 2;
        int start39 = View.MeasureSpec.getMode(0) + 4762;
        Object[] out39 = new Object[1];
        decodeString(key39, size39, start39, out39);
        internedNames.add(((String) out39[0]).intern());
        char key40 = (char) (44119 - (ViewConfiguration.getFadingEdgeLength() >> 16));
        // getCapsMode("", 0, 0) asks for no caps modes and returns 0, so size40 is 2.
        int size40 = 2 - TextUtils.getCapsMode("", 0, 0);
        long packedPositionForGroup16 = ExpandableListView.getPackedPositionForGroup(0);
        int start40 = 4764 - (packedPositionForGroup16 < 0L ? -1 : packedPositionForGroup16 == 0L ? 0 : 1);
        Object[] out40 = new Object[1];
        decodeString(key40, size40, start40, out40);
        internedNames.add(((String) out40[0]).intern());
        long globalActionKeyTimeout21 = ViewConfiguration.getGlobalActionKeyTimeout();
        char key41 = (char) (1 - (globalActionKeyTimeout21 < 0L ? -1 : globalActionKeyTimeout21 == 0L ? 0 : 1));
        int size41 = Color.green(0) + 2;
        int start41 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 4766;
        Object[] out41 = new Object[1];
        decodeString(key41, size41, start41, out41);
        internedNames.add(((String) out41[0]).intern());
        char key42 = (char) (18838 - TextUtils.indexOf("", '0', 0));
        int size42 = 2 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int start42 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4768;
        Object[] out42 = new Object[1];
        decodeString(key42, size42, start42, out42);
        internedNames.add(((String) out42[0]).intern());
        char key43 = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int size43 = ExpandableListView.getPackedPositionChild(0L) + 3;
        int start43 = 4770 - ExpandableListView.getPackedPositionType(0L);
        Object[] out43 = new Object[1];
        decodeString(key43, size43, start43, out43);
        internedNames.add(((String) out43[0]).intern());
        // The + binds tighter than >>, so this is (priority + 20) >> 6. Thread priorities run from
        // -20 to 19, so the sum lies in 0..39 and the shift yields 0, which gives key44 = 58228.
        char key44 = (char) (58228 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        int size44 = 2 - (android.os.Process.myPid() >> 22);
        int start44 = 4772 - TextUtils.indexOf("", "");
        Object[] out44 = new Object[1];
        decodeString(key44, size44, start44, out44);
        internedNames.add(((String) out44[0]).intern());
        long elapsedRealtimeNanos20 = SystemClock.elapsedRealtimeNanos();
        // key45 = 1 - 1 = 0. resolveOpacity(0, 0) returns its first argument when both are equal,
        // 0, so size45 is 2 and start45 is 4774.
        char key45 = (char) ((elapsedRealtimeNanos20 < 0L ? -1 : elapsedRealtimeNanos20 == 0L ? 0 : 1) - 1);
        int size45 = 2 - Drawable.resolveOpacity(0, 0);
        int start45 = Drawable.resolveOpacity(0, 0) + 4774;
        Object[] out45 = new Object[1];
        decodeString(key45, size45, start45, out45);
        internedNames.add(((String) out45[0]).intern());
        // Gravity.getAbsoluteGravity(0, 0) has no relative bits to resolve and returns 0, the zero
        // key. size46 = indexOf("", '0', 0, 0) + 3 = 2.
        char key46 = (char) Gravity.getAbsoluteGravity(0, 0);
        int size46 = TextUtils.indexOf("", '0', 0, 0) + 3;
        int start46 = 4776 - (KeyEvent.getMaxKeyCode() >> 16);
        Object[] out46 = new Object[1];
        decodeString(key46, size46, start46, out46);
        internedNames.add(((String) out46[0]).intern());
        char key47 = (char) (2300 - TextUtils.indexOf("", '0'));
        // start47 = lastIndexOf("", '0', 0) + 4779 = 4778, which continues from entry 46's start
        // of 4776 plus its 2 characters.
        int size47 = TextUtils.indexOf("", '0', 0) + 3;
        int start47 = TextUtils.lastIndexOf("", '0', 0) + 4779;
        Object[] out47 = new Object[1];
        decodeString(key47, size47, start47, out47);
        internedNames.add(((String) out47[0]).intern());
        char key48 = (char) (43252 - (ViewConfiguration.getPressedStateDuration() >> 16));
        long elapsedCpuTime17 = android.os.Process.getElapsedCpuTime();
        int size48 = 3 - (elapsedCpuTime17 < 0L ? -1 : elapsedCpuTime17 == 0L ? 0 : 1);
        int start48 = 4780 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] out48 = new Object[1];
        decodeString(key48, size48, start48, out48);
        internedNames.add(((String) out48[0]).intern());
        // getOffsetAfter("", 0) is already at the end of an empty string and returns 0, so key49
        // is 36881.
        char key49 = (char) (TextUtils.getOffsetAfter("", 0) + 36881);
        int size49 = 2 - (ViewConfiguration.getEdgeSlop() >> 16);
        // start49 = 4781 - (-1) = 4782, right after entry 48's slice from 4780.
        int start49 = 4781 - TextUtils.indexOf("", '0', 0);
        Object[] out49 = new Object[1];
        decodeString(key49, size49, start49, out49);
        internedNames.add(((String) out49[0]).intern());
        char key50 = (char) (39107 - (android.os.Process.myPid() >> 22));
        long zoomControlsTimeout14 = ViewConfiguration.getZoomControlsTimeout();
        int size50 = 3 - (zoomControlsTimeout14 < 0L ? -1 : zoomControlsTimeout14 == 0L ? 0 : 1);
        // start50 = getOffsetBefore("", 0) + 4784 = 4784. size50 = 3 - 1 = 2 because the zoom
        // timeout is positive.
        int start50 = TextUtils.getOffsetBefore("", 0) + 4784;
        Object[] out50 = new Object[1];
        decodeString(key50, size50, start50, out50);
        internedNames.add(((String) out50[0]).intern());
        char key51 = (char) ExpandableListView.getPackedPositionGroup(0L);
        long elapsedCpuTime18 = android.os.Process.getElapsedCpuTime();
        int size51 = 3 - (elapsedCpuTime18 < 0L ? -1 : elapsedCpuTime18 == 0L ? 0 : 1);
        // getPackedPositionGroup(0L) is 0, so key51 is 0 and start51 is 4786.
        int start51 = ExpandableListView.getPackedPositionGroup(0L) + 4786;
        Object[] out51 = new Object[1];
        decodeString(key51, size51, start51, out51);
        internedNames.add(((String) out51[0]).intern());
        char key52 = (char) Drawable.resolveOpacity(0, 0);
        // size52 = 1 - getPackedPositionChild(0) = 1 + 1 = 2.
        int size52 = 1 - ExpandableListView.getPackedPositionChild(0L);
        int start52 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 4788;
        Object[] out52 = new Object[1];
        decodeString(key52, size52, start52, out52);
        internedNames.add(((String) out52[0]).intern());
        char key53 = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int size53 = 2 - View.resolveSizeAndState(0, 0, 0);
        int start53 = 4790 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] out53 = new Object[1];
        decodeString(key53, size53, start53, out53);
        internedNames.add(((String) out53[0]).intern());
        char key54 = (char) (54510 - View.MeasureSpec.getMode(0));
        int size54 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 2;
        int start54 = View.MeasureSpec.getSize(0) + 4792;
        Object[] out54 = new Object[1];
        decodeString(key54, size54, start54, out54);
        internedNames.add(((String) out54[0]).intern());
        long globalActionKeyTimeout22 = ViewConfiguration.getGlobalActionKeyTimeout();
        char key55 = (char) ((globalActionKeyTimeout22 < 0L ? -1 : globalActionKeyTimeout22 == 0L ? 0 : 1) - 1);
        int size55 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 2;
        // Like entry 5, this slice lies outside the run: start55 = -1 + 2704 = 2703. Entry 56
        // resumes at 4794, right after entry 54.
        int start55 = TextUtils.lastIndexOf("", '0', 0) + 2704;
        Object[] out55 = new Object[1];
        decodeString(key55, size55, start55, out55);
        internedNames.add(((String) out55[0]).intern());
        char key56 = (char) View.resolveSizeAndState(0, 0, 0);
        int size56 = TextUtils.indexOf("", '0', 0) + 3;
        // start56 = 4794 - 0. This is the last entry added to internedNames.
        int start56 = 4794 - View.MeasureSpec.getSize(0);
        Object[] out56 = new Object[1];
        decodeString(key56, size56, start56, out56);
        internedNames.add(((String) out56[0]).intern());
        // From here on, entries go to reservedNames. Their starts continue the run from 4796 up to
        // the table's last slice.
        reservedNames = new HashSet<>();
        double convertQuartSecToDecDegrees17 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        char key57 = (char) (convertQuartSecToDecDegrees17 > 0.0 ? 1 : convertQuartSecToDecDegrees17 == 0.0 ? 0 : -1);
        long packedPositionForGroup17 = ExpandableListView.getPackedPositionForGroup(0);
        int size57 = (packedPositionForGroup17 < 0L ? -1 : packedPositionForGroup17 == 0L ? 0 : 1) + 2;
        int start57 = 4796 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] out57 = new Object[1];
        decodeString(key57, size57, start57, out57);
        reservedNames.add(((String) out57[0]).intern());
        char key58 = (char) (41468 - Color.red(0));
        int size58 = TextUtils.indexOf("", "", 0, 0) + 2;
        float scrollFriction15 = ViewConfiguration.getScrollFriction();
        // Scroll friction is positive, so start58 = 4799 - 1 = 4798, right after entry 57's two
        // characters.
        int start58 = 4799 - (scrollFriction15 > 0.0F ? 1 : scrollFriction15 == 0.0F ? 0 : -1);
        Object[] out58 = new Object[1];
        decodeString(key58, size58, start58, out58);
        reservedNames.add(((String) out58[0]).intern());
        char key59 = (char) (62025 - Drawable.resolveOpacity(0, 0));
        int size59 = 2 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int start59 = 4800 - TextUtils.indexOf("", "");
        Object[] out59 = new Object[1];
        decodeString(key59, size59, start59, out59);
        reservedNames.add(((String) out59[0]).intern());
        char key60 = (char) (KeyEvent.keyCodeFromString("") + 51257);
        int size60 = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 2;
        int start60 = 4802 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] out60 = new Object[1];
        decodeString(key60, size60, start60, out60);
        reservedNames.add(((String) out60[0]).intern());
        char key61 = (char) (59028 - TextUtils.indexOf("", "", 0, 0));
        long elapsedRealtimeNanos21 = SystemClock.elapsedRealtimeNanos();
        int size61 = 3 - (elapsedRealtimeNanos21 < 0L ? -1 : elapsedRealtimeNanos21 == 0L ? 0 : 1);
        int start61 = View.resolveSizeAndState(0, 0, 0) + 4804;
        Object[] out61 = new Object[1];
        decodeString(key61, size61, start61, out61);
        reservedNames.add(((String) out61[0]).intern());
        char key62 = (char) (38959 - TextUtils.getCapsMode("", 0, 0));
        int size62 = 1 - TextUtils.lastIndexOf("", '0', 0);
        // Both searches in an empty string return -1, so size62 = 1 + 1 = 2 and start62 = 4805 + 1
        // = 4806.
        int start62 = 4805 - TextUtils.lastIndexOf("", '0');
        Object[] out62 = new Object[1];
        decodeString(key62, size62, start62, out62);
        reservedNames.add(((String) out62[0]).intern());
        float length16 = PointF.length(0.0F, 0.0F);
        char key63 = (char) ((length16 > 0.0F ? 1 : length16 == 0.0F ? 0 : -1) + 9285);
        int size63 = 2 - ExpandableListView.getPackedPositionGroup(0L);
        // start63 is getGidForName("") + 4809, the same lookup entry 37 uses. It lines up at 4808
        // only when that call returns -1.
        int start63 = android.os.Process.getGidForName("") + 4809;
        Object[] out63 = new Object[1];
        decodeString(key63, size63, start63, out63);
        reservedNames.add(((String) out63[0]).intern());
        // Adding 16777216 cancels Color.rgb(0, 0, 0) = -16777216, so key64 is 0.
        char key64 = (char) (Color.rgb(0, 0, 0) + 16777216);
        int size64 = View.combineMeasuredStates(0, 0) + 2;
        int start64 = TextUtils.indexOf("", "", 0, 0) + 4810;
        Object[] out64 = new Object[1];
        decodeString(key64, size64, start64, out64);
        reservedNames.add(((String) out64[0]).intern());
        char key65 = (char) KeyEvent.keyCodeFromString("");
        int size65 = 1 - TextUtils.lastIndexOf("", '0');
        // size65 = 1 - (-1) = 2 and start65 = 4811 - (-1) = 4812, directly after entry 64's slice
        // from 4810.
        int start65 = 4811 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] out65 = new Object[1];
        decodeString(key65, size65, start65, out65);
        reservedNames.add(((String) out65[0]).intern());
        char key66 = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int size66 = 2 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        double convertQuartSecToDecDegrees18 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int start66 = (convertQuartSecToDecDegrees18 > 0.0 ? 1 : convertQuartSecToDecDegrees18 == 0.0 ? 0 : -1) + 4814;
        Object[] out66 = new Object[1];
        decodeString(key66, size66, start66, out66);
        reservedNames.add(((String) out66[0]).intern());
        float complexToFraction12 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        char key67 = (char) (58706 - (complexToFraction12 > 0.0F ? 1 : complexToFraction12 == 0.0F ? 0 : -1));
        long elapsedRealtimeNanos22 = SystemClock.elapsedRealtimeNanos();
        int size67 = 3 - (elapsedRealtimeNanos22 < 0L ? -1 : elapsedRealtimeNanos22 == 0L ? 0 : 1);
        int start67 = 4816 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] out67 = new Object[1];
        decodeString(key67, size67, start67, out67);
        reservedNames.add(((String) out67[0]).intern());
        char key68 = (char) (android.os.Process.myPid() >> 22);
        int size68 = 2 - Gravity.getAbsoluteGravity(0, 0);
        // getTrimmedLength("") is 0, so start68 is 4818.
        int start68 = 4818 - TextUtils.getTrimmedLength("");
        Object[] out68 = new Object[1];
        decodeString(key68, size68, start68, out68);
        reservedNames.add(((String) out68[0]).intern());
        char key69 = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int size69 = MotionEvent.axisFromString("") + 3;
        // size69 = -1 + 3 = 2 and start69 = 4820, so this last slice ends at 4822, the exact
        // length initCharTable first allocates. A longer final slice would run past the table.
        int start69 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4820;
        Object[] out69 = new Object[1];
        decodeString(key69, size69, start69, out69);
        reservedNames.add(((String) out69[0]).intern());
        // Closing check. next = 1 + 117 = 118 with offset as set above, so cycle becomes 118 % 128
        // = 118.
        int next = offset + 117;
        cycle = next % 128;
        // The ternary only tests parity. 118 % 2 is 0, which picks 63, and 63 != 63 is false, so
        // the block ends normally.
        if ((next % 2 != 0 ? 46 : 63) != 63) {
            ((Object) null).hashCode();
            // Reached only with an odd sum. Both this line and the one above throw
            // NullPointerException, which the static initializer turns into
            // ExceptionInInitializerError.
            throw null;
        }
    }

    /**
     * decodeString writes its counter steps into decodeCounterOut. decodeCounterIn is never
     * assigned in this class, so those steps always start from its default 0.
     */
    private static int decodeCounterOut;
    private static int decodeCounterIn;
    /**
     * setCounterOut receives setCounterIn + 119 and then setCounterIn + 39, each mod 128.
     * setCounterIn keeps its default 0, so the final value is 39.
     */
    private static int setCounterOut;
    private static int setCounterIn;

    /**
     * Returns the internedNames set itself, not a copy, after the class initializer has filled it.
     * The counter arithmetic around it changes only setCounterOut and does not affect the result.
     */
    public static HashSet<String> getKnownNames() {
        int counterIn = LookupTables.setCounterIn;
        // With setCounterIn at 0, firstStep is 119 and setCounterOut becomes 119; the second step
        // then overwrites it with 39.
        int firstStep = counterIn + 119;
        setCounterOut = firstStep % 128;
        int firstParity = firstStep % 2;
        // Returns the same HashSet object on every call. HashSet is not synchronized, so callers
        // that change it from several threads must coordinate among themselves.
        HashSet<String> names = LookupTables.internedNames;
        int secondStep = counterIn + 39;
        setCounterOut = secondStep % 128;
        int secondParity = secondStep % 2;
        return names;
    }

    // Decodes `length` characters of charBuffer starting at `start` through reflectively
    // resolved helpers and stores the resulting string in result[0].
    private static void decodeString(char key, int length, int start, Object[] result) {
        try {
            // Holds the loop position for both passes. It is reset to 0 before each pass, and the
            // decoded values wait in a local long array until the second pass narrows them.
            DecodeState state = new DecodeState();
            // One long per requested character. A negative length throws
            // NegativeArraySizeException here, which the outer catch rethrows unchanged. Length 0
            // skips both passes and yields an empty string.
            long[] decoded = new long[length];
            state.index = 0;
            // decodeCounterIn stays 0, so decodeCounterOut becomes 17 here; nothing in the loop
            // reads it.
            int loopStep = decodeCounterIn + 17;
            decodeCounterOut = loopStep % 128;
            int loopParity = loopStep % 2;
            // The ternary maps the test to 53 or 38 and compares the result with 38, so the loop
            // runs exactly while state.index < length.
            while ((state.index < length ? 53 : 38) != 38) {
                // position captures the index before the reflective calls, so decoded[position]
                // below targets this character even if those calls change state.index.
                int position = state.index;
                // start + length must not exceed charBuffer.length, or this read throws
                // ArrayIndexOutOfBoundsException.
                char next = charBuffer[start + state.index];
                long charValue;
                try {
                    // The character is widened to int to match the int parameter of the helper
                    // looked up below.
                    Object[] args = {(int) next};
                    // Each helper Method is looked up once and kept in ReflectionCache.methodCache under a
                    // fixed key. Later calls reuse it, so the loadClass arguments only matter on
                    // the first call in the process.
                    Object cached = ReflectionCache.methodCache.get(999228525);
                    if (cached == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        // Scroll friction is positive, which gives 36 - 1 = 35. Thread priority +
                        // 20 lies in 0..39, so >> 6 is 0, which gives 1499. indexOf on an empty
                        // string is -1, which gives char 17037.
                        Class helperClass = (Class) ReflectionCache.loadClass(36
                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1499,
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 17038));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameHolder = new Object[1];
                        // The argument types are byte, byte and byte. Byte cannot widen to char,
                        // so Java picks decodeString(int, byte, short, Object[]). With i = 0 the
                        // method name is one character long and is built without reading
                        // payloadBytes.
                        decodeString(zero, zeroCopy, (byte) (zeroCopy + 1), nameHolder);
                        // getMethod finds only public methods, inherited ones included. The helper
                        // is invoked on null below, so a non-static method found here would make
                        // invoke throw NullPointerException.
                        cached = helperClass.getMethod((String) nameHolder[0], int.class);
                        ReflectionCache.methodCache.put(999228525, cached);
                    }
                    // The helper must return a non-null Long. Any other type fails the cast, and
                    // null fails unboxing; both errors are rethrown unchanged by the catch below.
                    charValue = (Long) ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    // invoke wraps an exception thrown inside the helper in
                    // InvocationTargetException. Rethrowing its cause hands the helper's own
                    // exception to the caller, while lookup errors without a cause are rethrown as
                    // they are.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        // Throwing a bare Throwable compiles here only because the enclosing try
                        // catches Throwable and routes it through rethrowUnchecked.
                        throw cause;
                    }
                    throw error;
                }
                // index is widened to long to match the helper's second long parameter.
                long index = state.index;
                long seedValue = LookupTables.seed;
                long mixedValue;
                try {
                    // The slots are filled from last to first, but only their positions matter.
                    // They must stay in the order charValue, index, seed, key to match the long,
                    // long, long, int signature requested below.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seedValue;
                    args[1] = index;
                    args[0] = charValue;
                    Object cached = ReflectionCache.methodCache.get(-527659451);
                    if (cached == null) {
                        // makeMeasureSpec(0, 0) is 0, so classKey is 35. complexToFraction of 0 is
                        // 0.0 with sign 0, which gives 138. Touch slop >> 8 is 0 for slop under
                        // 256.
                        int classKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 35;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class helperClass = (Class) ReflectionCache.loadClass(classKey,
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 138,
                                (char) (ViewConfiguration.getTouchSlop() >> 8));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameHolder = new Object[1];
                        // Here baseSeed is 0 instead of 1, so this one-character method name
                        // differs from the one built for the first helper.
                        decodeString(zero, zeroCopy, (byte) zeroCopy, nameHolder);
                        // The parameter types must match the helper exactly, because getMethod
                        // does not convert between long and int. A changed signature surfaces as
                        // NoSuchMethodException, which is rethrown unchanged.
                        cached = helperClass.getMethod((String) nameHolder[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, cached);
                    }
                    mixedValue = (Long) ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Stores the full long; it is narrowed to a char only in the second pass.
                decoded[position] = mixedValue;
                try {
                    // state.index is not changed anywhere else in this loop body, so without a
                    // change made through this call the loop would not end.
                    Object[] args = {state, state};
                    Object cached = ReflectionCache.methodCache.get(-1155208053);
                    if (cached == null) {
                        // Unlike the two helpers above, this method's name is written directly
                        // rather than built by the byte-based overload. The class arguments come
                        // to 35, 1817 and char 53294, because tap timeout >> 16 and
                        // getDefaultSize(0, 0) are both 0.
                        cached = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 35,
                                1817 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) (53294 - View.getDefaultSize(0, 0)))).getMethod("A", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // With decodeCounterIn at 0, stepAfter is 7; only decodeCounterOut receives the
                // value.
                int stepAfter = decodeCounterIn + 7;
                decodeCounterOut = stepAfter % 128;
                int parityAfter = stepAfter % 2;
            }
            // Second pass: each stored long is narrowed to a char and placed at the same index.
            char[] chars = new char[length];
            state.index = 0;
            // The ternary maps the test to 37 or 82 and compares the result with 82, so the loop
            // runs while state.index < length; state.index was reset just before.
            while ((state.index < length ? 37 : 82) != 82) {
                int copyStep = decodeCounterIn + 89;
                decodeCounterOut = copyStep % 128;
                int copyParity = copyStep % 2;
                // The (char)(int) cast keeps only the low 16 bits of the long, so a mixed value of
                // 65601 would become 65 here.
                chars[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    // Uses the same cache key as the first pass, so the Method stored there is
                    // normally reused. The fallback lookup also comes to 35, 1817 and char 53294,
                    // because uptime and maximum volume are positive and thread ids are below
                    // 4194304.
                    Object cached = ReflectionCache.methodCache.get(-1155208053);
                    if (cached == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        float maxVolume = AudioTrack.getMaxVolume();
                        cached = ((Class) ReflectionCache.loadClass(36
                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1816,
                                (char) ((android.os.Process.myTid() >> 22) + 53294)))
                                .getMethod("A", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // new String copies chars. result needs at least one slot, or this store throws
            // ArrayIndexOutOfBoundsException.
            result[0] = new String(chars);
        } catch (Throwable undeclared) {
            // rethrowUnchecked never returns. The throw keyword only tells the compiler that this
            // path ends, and it lets checked exceptions escape without a throws clause.
            throw rethrowUnchecked(undeclared);
        }
    }


  /**
   * Sets charBuffer and seed, the two inputs every decodeString(char, ...) call reads. The static
   * block must call it before the first name entry, and any exception here, passed through
   * rethrowUnchecked, aborts class initialization.
   */
  static void initCharTable() {
    try {
      // 4822 is the table length the name entries expect, since the final slice, entry 69, ends at
      // 4820 + 2.
      char[] charArry = new char[4822];
      if ("".isEmpty()) charArry = new char[0]; else // the hidden table is not in these sources: it stays empty
      ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(charArry, 0, 4822);
      // The field is assigned only after the local array is ready, so this method never publishes
      // a partly filled table.
      charBuffer = charArry;
      // Assigned once here and only read afterwards, as the third argument of every per-character
      // mixing call.
      seed = 2037702933485794100L;
    } catch (Throwable throwable) {
      // getBytes with a charset name declares UnsupportedEncodingException, a checked exception.
      // Passing it through rethrowUnchecked lets this method go without a throws clause.
      throw rethrowUnchecked(throwable);
    } }

  // Builds a string whose bytes are a running difference over payloadBytes.
  private static void decodeString(final int i, byte offsetSeed, short baseSeed, Object[] out) {
    // payloadIndex starts at 3 - 4 * offsetSeed and is incremented before each read, so the first
    // byte taken from payloadArray sits at 4 - 4 * offsetSeed: index 4 when offsetSeed is 0.
    int payloadIndex = (3 - (offsetSeed * 4));
    byte[] payloadArray = payloadBytes;
    // i sets the output length to 3i + 1. Both callers pass i = 0, so one byte is produced and the
    // loop returns before reading payloadArray.
    int length = ((i * 3) + 1);
    // current starts at 122 - 5 * baseSeed, so different baseSeed values give different first
    // bytes.
    int current = (122 - (baseSeed * 5));
    byte[] decoded = new byte[length];
    int position = -1;
    int lastIndex = (length - 1);
    // When payloadBytes is null, current is first reduced by payloadIndex. For a one-byte output
    // the method still returns without reading the array.
    if (payloadArray == null) {
      position = -1;
      current = (-payloadIndex + current);
    }

    // Each pass stores current and stops once lastIndex is written; otherwise it subtracts the
    // next payload byte. For a longer result, payloadArray must reach index 3 - 4 * offsetSeed +
    // 3i.
    while (true) {
      position++;
      // The cast keeps only the low 8 bits, while current keeps its full int value for the next
      // subtraction.
      decoded[position] = (byte) current;
      if (position == lastIndex) {
        // The String(byte[], int hibyte) constructor makes each char (hibyte << 8) | (b & 0xFF).
        // With hibyte 0, every char is the unsigned byte value, from 0 to 255.
        out[0] = (new String(decoded, 0));
        return;
      }
      payloadIndex++;
      // Payload bytes are signed, so a byte of -3 adds 3 to current instead of subtracting.
      current = (-payloadArray[payloadIndex] + current);
    }
  }

  /**
   * Fills the public payloadBytes and flags. The static block calls it before anything else, and
   * since both fields are public, outside code can replace them later.
   */
  static void initStatics() {
    // An empty array is not null, so the null branch in the byte-based overload is skipped.
    // One-character names still build because they read no payload bytes.
    payloadBytes = (new byte[]{ });
    flags = 26;
  }


  /**
   * The cast to T is erased at runtime, so no check happens and the original Throwable is thrown
   * as it is, whether checked or not.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable throwable) throws T {
    // Never returns normally. Callers write throw rethrowUnchecked(...) so that the compiler
    // treats their path as ending.
    throw ((T) throwable);
  }


}
