package com.pelvinex.android.vdca.app.session2;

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

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.storage.PreferenceStore;

import java.io.Serializable;
import android.content.Context;
import android.os.Process;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvinex.android.common.rest.model.locator.LocationType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Static accessors for values kept in the primary preference store.
 * Every preference key is decoded at run time through {@code decode}.
 */
@SuppressWarnings("unused")
public class SecurePrefs implements Serializable {

  public static byte[] dataBytes = null;
  public static int dataLength = 0;
  private static long anchor;
  private static char[] keyChars;
  private static int cursorA;
  private static int cursorB;
  /**
   * Each accessor reads one of stateIndex or stateCounter, adds a constant and stores the sum
   * modulo 128 in the other. The stored values therefore stay in 0..127, and each branch choice
   * depends on every earlier call in the process.
   */
  private static int stateIndex;
  /**
   * This field is updated without synchronisation, so calls from several threads can interleave
   * its updates.
   */
  private static int stateCounter;
  /**
   * As a static final field it must be assigned exactly once, and that happens inside the static
   * initializer.
   */
  private static final String keyPrefix;

  static {
    // The four state fields are assigned after initTables returns, so anything it leaves in them
    // is overwritten, and loadTable always starts with cursorA 0, cursorB 1, stateIndex 0 and
    // stateCounter 1.
    initTables();
    cursorA = 0;
    cursorB = 1;
    stateIndex = 0;
    stateCounter = 1;
    loadTable();
    // The results of these calls are discarded.
    View.resolveSize(0, 0);
    android.os.Process.myPid();
    ViewConfiguration.getZoomControlsTimeout();
    android.os.Process.getGidForName("");
    SystemClock.elapsedRealtimeNanos();
    SystemClock.currentThreadTimeMillis();
    ViewConfiguration.getEdgeSlop();
    TextUtils.indexOf("", "", 0);
    ViewConfiguration.getTouchSlop();
    ViewConfiguration.getKeyRepeatTimeout();
    android.os.Process.myPid();
    SystemClock.currentThreadTimeMillis();
    android.os.Process.getThreadPriority(0);
    ExpandableListView.getPackedPositionGroup(0L);
    KeyEvent.getDeadChar(0, 0);
    TextUtils.getOffsetBefore("", 0);
    Color.green(0);
    ViewConfiguration.getLongPressTimeout();
    Drawable.resolveOpacity(0, 0);
    ViewConfiguration.getLongPressTimeout();
    TypedValue.complexToFloat(0);
    ViewConfiguration.getGlobalActionKeyTimeout();
    Drawable.resolveOpacity(0, 0);
    KeyEvent.getDeadChar(0, 0);
    SystemClock.currentThreadTimeMillis();
    ViewConfiguration.getScrollBarFadeDuration();
    Color.red(0);
    ViewConfiguration.getScrollDefaultDelay();
    ViewConfiguration.getWindowTouchSlop();
    SystemClock.uptimeMillis();
    Color.alpha(0);
    AudioTrack.getMaxVolume();
    TextUtils.indexOf("", '0', 0, 0);
    android.os.Process.getElapsedCpuTime();
    ViewConfiguration.getScrollBarSize();
    Color.argb(0, 0, 0, 0);
    Color.rgb(0, 0, 0);
    KeyEvent.keyCodeFromString("");
    MotionEvent.axisFromString("");
    AudioTrack.getMaxVolume();
    ViewConfiguration.getKeyRepeatTimeout();
    TextUtils.indexOf("", "");
    TypedValue.complexToFraction(0, 0.0f, 0.0f);
    View.MeasureSpec.makeMeasureSpec(0, 0);
    TextUtils.indexOf("", "", 0, 0);
    TextUtils.indexOf("", '0');
    ExpandableListView.getPackedPositionType(0L);
    android.os.Process.getThreadPriority(0);
    ViewConfiguration.getJumpTapTimeout();
    KeyEvent.getDeadChar(0, 0);
    ExpandableListView.getPackedPositionType(0L);
    ViewConfiguration.getScrollBarFadeDuration();
    ViewConfiguration.getEdgeSlop();
    ViewConfiguration.getFadingEdgeLength();
    TextUtils.indexOf("", '0', 0);
    android.os.Process.getElapsedCpuTime();
    KeyEvent.getDeadChar(0, 0);
    View.getDefaultSize(0, 0);
    ExpandableListView.getPackedPositionChild(0L);
    TextUtils.getOffsetAfter("", 0);
    TextUtils.lastIndexOf("", '0', 0, 0);
    TextUtils.getOffsetAfter("", 0);
    ViewConfiguration.getDoubleTapTimeout();
    TextUtils.indexOf("", '0');
    Color.blue(0);
    ExpandableListView.getPackedPositionType(0L);
    Color.alpha(0);
    TextUtils.indexOf("", "");
    ExpandableListView.getPackedPositionGroup(0L);
    ViewConfiguration.getMinimumFlingVelocity();
    ViewConfiguration.getDoubleTapTimeout();
    ViewConfiguration.getWindowTouchSlop();
    TextUtils.indexOf("", '0', 0, 0);
    TextUtils.getTrimmedLength("");
    SystemClock.currentThreadTimeMillis();
    TextUtils.getTrimmedLength("");
    ViewConfiguration.getGlobalActionKeyTimeout();
    KeyEvent.getDeadChar(0, 0);
    android.os.Process.myTid();
    View.MeasureSpec.getMode(0);
    Color.green(0);
    KeyEvent.normalizeMetaState(0);
    TextUtils.lastIndexOf("", '0');
    TextUtils.getTrimmedLength("");
    Color.rgb(0, 0, 0);
    TextUtils.lastIndexOf("", '0', 0, 0);
    Color.blue(0);
    ViewConfiguration.getScrollDefaultDelay();
    ImageFormat.getBitsPerPixel(0);
    ViewConfiguration.getGlobalActionKeyTimeout();
    ViewConfiguration.getTouchSlop();
    ExpandableListView.getPackedPositionChild(0L);
    ExpandableListView.getPackedPositionType(0L);
    SystemClock.elapsedRealtime();
    ViewConfiguration.getGlobalActionKeyTimeout();
    TextUtils.getOffsetAfter("", 0);
    SystemClock.elapsedRealtimeNanos();
    ExpandableListView.getPackedPositionForChild(0, 0);
    KeyEvent.normalizeMetaState(0);
    Color.rgb(0, 0, 0);
    TypedValue.complexToFraction(0, 0.0f, 0.0f);
    TextUtils.getCapsMode("", 0, 0);
    ViewConfiguration.getDoubleTapTimeout();
    Color.blue(0);
    Color.alpha(0);
    ViewConfiguration.getTouchSlop();
    ViewConfiguration.getFadingEdgeLength();
    Color.rgb(0, 0, 0);
    Gravity.getAbsoluteGravity(0, 0);
    SystemClock.uptimeMillis();
    Color.red(0);
    ViewConfiguration.getZoomControlsTimeout();
    TypedValue.complexToFloat(0);
    ExpandableListView.getPackedPositionForGroup(0);
    SystemClock.uptimeMillis();
    KeyEvent.normalizeMetaState(0);
    SystemClock.uptimeMillis();
    AudioTrack.getMinVolume();
    android.os.Process.getThreadPriority(0);
    ExpandableListView.getPackedPositionChild(0L);
    View.MeasureSpec.getMode(0);
    TextUtils.indexOf("", "", 0, 0);
    android.os.Process.myPid();
    SystemClock.elapsedRealtime();
    ExpandableListView.getPackedPositionForChild(0, 0);
    ImageFormat.getBitsPerPixel(0);
    Gravity.getAbsoluteGravity(0, 0);
    KeyEvent.normalizeMetaState(0);
    TextUtils.indexOf("", '0');
    MotionEvent.axisFromString("");
    ImageFormat.getBitsPerPixel(0);
    KeyEvent.keyCodeFromString("");
    TypedValue.complexToFraction(0, 0.0f, 0.0f);
    TextUtils.indexOf("", "", 0);
    TextUtils.lastIndexOf("", '0', 0);
    ExpandableListView.getPackedPositionGroup(0L);
    android.os.Process.myTid();
    TextUtils.indexOf("", '0');
    ViewConfiguration.getTouchSlop();
    Color.green(0);
    KeyEvent.normalizeMetaState(0);
    ViewConfiguration.getMinimumFlingVelocity();
    View.combineMeasuredStates(0, 0);
    AndroidCharacter.getMirror('0');
    MotionEvent.axisFromString("");
    ViewConfiguration.getJumpTapTimeout();
    TextUtils.getOffsetBefore("", 0);
    TypedValue.complexToFraction(0, 0.0f, 0.0f);
    ExpandableListView.getPackedPositionForChild(0, 0);
    SystemClock.elapsedRealtime();
    View.resolveSize(0, 0);
    android.os.Process.getGidForName("");
    KeyEvent.getModifierMetaStateMask();
    ViewConfiguration.getScrollBarSize();
    ViewConfiguration.getGlobalActionKeyTimeout();
    View.MeasureSpec.getMode(0);
    Drawable.resolveOpacity(0, 0);
    TypedValue.complexToFloat(0);
    View.MeasureSpec.makeMeasureSpec(0, 0);
    ViewConfiguration.getPressedStateDuration();
    View.resolveSize(0, 0);
    TextUtils.indexOf("", '0', 0, 0);
    TextUtils.lastIndexOf("", '0', 0, 0);
    View.MeasureSpec.getMode(0);
    SystemClock.currentThreadTimeMillis();
    android.os.Process.myPid();
    TextUtils.lastIndexOf("", '0', 0, 0);
    Color.red(0);
    ViewConfiguration.getGlobalActionKeyTimeout();
    TextUtils.indexOf("", "", 0);
    TypedValue.complexToFraction(0, 0.0f, 0.0f);
    Color.rgb(0, 0, 0);
    SystemClock.elapsedRealtimeNanos();
    SystemClock.currentThreadTimeMillis();
    SystemClock.elapsedRealtime();
    android.os.Process.myTid();
    Color.argb(0, 0, 0, 0);
    android.os.Process.getElapsedCpuTime();
    ExpandableListView.getPackedPositionForChild(0, 0);
    ViewConfiguration.getScrollFriction();
    Color.red(0);
    TextUtils.indexOf("", "");
    ViewConfiguration.getScrollBarSize();
    KeyEvent.getDeadChar(0, 0);
    SystemClock.currentThreadTimeMillis();
    TextUtils.indexOf("", '0');
    Color.alpha(0);
    ViewConfiguration.getMaximumFlingVelocity();
    ViewConfiguration.getScrollDefaultDelay();
    ViewConfiguration.getPressedStateDuration();
    TextUtils.lastIndexOf("", '0');
    ViewConfiguration.getScrollFriction();
    android.os.Process.getGidForName("");
    SystemClock.currentThreadTimeMillis();
    Color.red(0);
    SystemClock.currentThreadTimeMillis();
    Drawable.resolveOpacity(0, 0);
    TextUtils.lastIndexOf("", '0', 0);
    PointF.length(0.0f, 0.0f);
    Color.alpha(0);
    ViewConfiguration.getMinimumFlingVelocity();
    KeyEvent.getMaxKeyCode();
    android.os.Process.myPid();
    CdmaCellLocation.convertQuartSecToDecDegrees(0);
    KeyEvent.getMaxKeyCode();
    TextUtils.indexOf("", '0');
    Color.blue(0);
    SystemClock.elapsedRealtime();
    TextUtils.indexOf("", '0', 0, 0);
    ViewConfiguration.getEdgeSlop();
    keyPrefix = "a";
    // Here stateIndex is still 0, so previousValue is 75 and stateCounter leaves class
    // initialisation as 75, an odd value.
    int previousValue = stateIndex + 75;
    stateCounter = previousValue % 128;
    if ((previousValue % 2 == 0 ? 27 : 44) != 44) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  /**
   * Reads a boolean from the primary store under a key that decode builds at run time.
   */
  public static boolean isEnabled2() {
    // The first call after class initialisation gives 0 + 3 = 3, which is odd, so the first branch
    // runs.
    int previousValue = stateIndex + 3;
    stateCounter = previousValue % 128;
    String out = null;
    PreferenceStore store = null;
    // An odd previousValue selects the first branch, and an even one selects the second.
    if ((previousValue % 2 == 0 ? 24 : 65) != 24) {
      store = AppInitializer.getPrimaryStore();
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      // The sign comparison yields -1, 0 or 1, so c lies within one of 19544.
      char c = (char) (19544 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
      int noOfValues = 30 - (ViewConfiguration.getScrollBarSize() >> 8);
      int charAt = Color.red(0);
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      // output[0] must hold a String after decode, or the cast throws ClassCastException.
      // Interning makes repeated lookups return one shared instance.
      out = ((String) output[0]).intern();
    } else {
      store = AppInitializer.getPrimaryStore();
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      char c = (char) (2323 - (globalActionKeyTimeout < 1L ? -1 : globalActionKeyTimeout == 1L ? 0 : 1));
      int noOfValues = ViewConfiguration.getScrollBarSize() % 73 + 106;
      int charAt = Color.red(1);
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    }
    // Boolean.FALSE is passed as the fallback for the value read from the store.
    return Defaults.booleanOrDefault(store.getBoolean(out), Boolean.FALSE);
  }

  /**
   * Writes a boolean to the primary store under a key that decode builds at run time.
   */
  public static void setEnabled(boolean enable) {
    int previousValue = stateCounter + 85;
    stateIndex = previousValue % 128;
    String out = null;
    PreferenceStore store = null;
    // An odd previousValue selects the first branch, and an even one selects the second.
    if ((previousValue % 2 != 0 ? 0 : 1) != 1) {
      store = AppInitializer.getPrimaryStore();
      char c = (char) (20250 >> View.resolveSize(0, 0));
      int noOfValues = (ViewConfiguration.getScrollBarFadeDuration() >> 104) + 45;
      int charAt = TextUtils.indexOf("", "", 1);
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    } else {
      store = AppInitializer.getPrimaryStore();
      char c = (char) (View.resolveSize(0, 0) + 19543);
      int noOfValues = 30 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
      int charAt = TextUtils.indexOf("", "", 0);
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    }
    // The write goes to the same store fetched in whichever branch ran.
    store.putBoolean2(out, enable);
  }

  /**
   * Returns the string stored under a decoded key, with "" passed as the fallback.
   */
  public static String getSessionToken() {
    int previousValue = stateIndex + 111;
    stateCounter = previousValue % 128;
    String out = null;
    PreferenceStore store = null;
    // An odd previousValue selects the first branch, and an even one selects the second.
    if ((previousValue % 2 == 0 ? 98 : 39) != 98) {
      store = AppInitializer.getPrimaryStore();
      float scrollFriction = ViewConfiguration.getScrollFriction();
      char c = (char) ((scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1) - 1);
      int noOfValues = (KeyEvent.getMaxKeyCode() >> 16) + 23;
      float complexToFloat = TypedValue.complexToFloat(0);
      int charAt = 30 - (complexToFloat > 0.0f ? 1 : complexToFloat == 0.0f ? 0 : -1);
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    } else {
      store = AppInitializer.getPrimaryStore();
      float scrollFriction = ViewConfiguration.getScrollFriction();
      char c = (char) ((scrollFriction > 2.0f ? 1 : scrollFriction == 2.0f ? 0 : -1) * -1);
      int noOfValues = (KeyEvent.getMaxKeyCode() >>> 36) + 74;
      float complexToFloat = TypedValue.complexToFloat(1);
      int charAt = 72 / (complexToFloat > 0.0f ? 1 : complexToFloat == 0.0f ? 0 : -1);
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    }
    // The empty string is the fallback, so callers get "" rather than null from this path.
    String retVal = Defaults.stringOrDefault(store.getString(out), "");
    // After the read this advances stateIndex from stateCounter, which changes the parity seen by
    // later calls.
    previousValue = stateCounter + 89;
    stateIndex = previousValue % 128;
    int charAt = previousValue % 2;
    return retVal;
  }

  /**
   * Stores the token under a decoded key in the primary store.
   */
  public static void setSessionToken(String token) {
    int previousValue = stateCounter + 23;
    stateIndex = previousValue % 128;
    String out = null;
    PreferenceStore store = null;
    // An odd previousValue selects the first branch, and an even one selects the second.
    if ((previousValue % 2 != 0 ? 1 : 0) != 0) {
      store = AppInitializer.getPrimaryStore();
      char c = (char) ((android.os.Process.getThreadPriority(1) - 74) % 107);
      // The method returns -1 for an empty string. Java masks int shift counts to five bits, so 8
      // >> -1 shifts by 31 and gives 0.
      int noOfValues = 8 >> TextUtils.lastIndexOf("", '-');
      int charAt = ViewConfiguration.getScrollDefaultDelay() * 93 + 53;
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    } else {
      store = AppInitializer.getPrimaryStore();
      char c = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
      int noOfValues = TextUtils.lastIndexOf("", '0') + 24;
      int charAt = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 30;
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    }
    store.putString2(out, token);
  }

  /**
   * Removes one decoded key from the primary store. The key is computed without a parity branch,
   * so it does not depend on the counters.
   */
  public static void clearCredentials() {
    int previousValue = stateCounter + 63;
    stateIndex = previousValue % 128;
    int parity = previousValue % 2;
    String out = null;
    PreferenceStore store = null;
    // The store is fetched before the key is decoded, and the removal happens before the counters
    // advance again.
    store = AppInitializer.getPrimaryStore();
    char c = (char) TextUtils.indexOf("", "", 0, 0);
    int noOfValues = TextUtils.indexOf("", "") + 23;
    int charAt = 30 - Color.alpha(0);
    Object[] output = new Object[1];
    decode(c, noOfValues, charAt, output);
    out = ((String) output[0]).intern();
    store.remove2(out);
    previousValue = stateCounter + 23;
    stateIndex = previousValue % 128;
    if ((previousValue % 2 != 0 ? 60 : 0) != 0) {
      throw null;
    }
  }

  /**
   * Stores the given string under a decoded key. Like clearCredentials, it uses a single path that
   * does not depend on the counters.
   */
  public static void storeString(final String aString) {
    int previousValue = stateCounter + 107;
    stateIndex = previousValue % 128;
    int parity = previousValue % 2;
    String out = null;
    PreferenceStore store = null;
    store = AppInitializer.getPrimaryStore();
    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
    // The sign of the timeout minus 1 ranges from -2 to 0. A negative result wraps when cast to
    // char.
    char c = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
    int noOfValues = KeyEvent.normalizeMetaState(0) + 23;
    int charAt = TextUtils.lastIndexOf("", '0') + 54;
    Object[] output = new Object[1];
    decode(c, noOfValues, charAt, output);
    out = ((String) output[0]).intern();
    store.putString2(out, aString);
    // This advances stateIndex after the write, which changes parity for later calls.
    previousValue = stateCounter + 91;
    stateIndex = previousValue % 128;
    int temp = previousValue % 2;
  }

  /**
   * Returns the string stored under a decoded key, with "" as the fallback.
   */
  public static String getCachedString() {
    int previousValue = stateIndex + 105;
    stateCounter = previousValue % 128;
    String out = null;
    PreferenceStore store = null;
    // An even previousValue selects the first branch, and an odd one selects the second.
    if ((previousValue % 2 == 0 ? 55 : 87) != 87) {
      store = AppInitializer.getPrimaryStore();
      char c = (char) Color.alpha(0);
      int noOfValues = 83 % (android.os.Process.myPid() % 18);
      int charAt = 87 / (byte) KeyEvent.getModifierMetaStateMask();
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    } else {
      store = AppInitializer.getPrimaryStore();
      char c = (char) Color.alpha(0);
      int noOfValues = (android.os.Process.myPid() >> 22) + 23;
      // The mask is narrowed to byte before the addition, so only its low eight bits count, read
      // as a signed value.
      int charAt = (byte) KeyEvent.getModifierMetaStateMask() + 54;
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    }
    // If the stored value is absent, the result is the "" fallback.
    String retVal = Defaults.stringOrDefault(store.getString(out), "");

    previousValue = stateCounter + 37;
    stateIndex = previousValue % 128;
    int charAt = previousValue % 2;
    return retVal;
  }

  /**
   * Removes one decoded key from the primary store.
   */
  public static void clearFlag() {
    int previousValue = stateIndex + 55;
    stateCounter = previousValue % 128;
    int parity = previousValue % 2;
    String out = null;
    PreferenceStore store = null;
    store = AppInitializer.getPrimaryStore();
    char c = (char) (-1 - MotionEvent.axisFromString(""));
    float maxVolume = AudioTrack.getMaxVolume();
    // The sign of the maximum volume gives -1, 0 or 1, so noOfValues is 21, 22 or 23.
    int noOfValues = (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) + 22;
    int charAt = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 53;
    Object[] output = new Object[1];
    decode(c, noOfValues, charAt, output);
    out = ((String) output[0]).intern();
    // The removal happens before the counters advance, so it takes place whatever the later parity
    // check decides.
    store.remove2(out);
    previousValue = stateIndex + 67;
    stateCounter = previousValue % 128;
    if ((previousValue % 2 == 0 ? 1 : 0) != 1) {
      return;
    }
    int quotient = 3 / 0;
  }

  /**
   * Returns the string stored under a decoded key, with "" as the fallback. The key is computed on
   * a single path.
   */
  public static String getUserName() {
    int previousValue = stateIndex + 119;
    stateCounter = previousValue % 128;
    int parity = previousValue % 2;
    String out = null;
    PreferenceStore store = null;
    store = AppInitializer.getPrimaryStore();
    // The packed group index is added to 63660 before the result is cast to char.
    char c = (char) (ExpandableListView.getPackedPositionGroup(0L) + 63660);
    int noOfValues = TextUtils.indexOf("", '0', 0, 0) + 14;
    int charAt = KeyEvent.keyCodeFromString("") + 76;
    Object[] output = new Object[1];
    decode(c, noOfValues, charAt, output);
    out = ((String) output[0]).intern();
    // Only the store lookup and its fallback affect the return value. The counter updates that
    // follow change state for later calls alone.
    String retVal = Defaults.stringOrDefault(store.getString(out), "");
    previousValue = stateIndex + 67;
    stateCounter = previousValue % 128;
    charAt = previousValue % 2;
    return retVal;
  }

  /**
   * Stores the user name under a decoded key in the primary store.
   */
  public static void setUserName(String userName) {
    int previousValue = stateCounter + 117;
    stateIndex = previousValue % 128;
    String out = null;
    PreferenceStore store = null;
    // An even previousValue selects the first branch, and an odd one selects the second.
    if ((previousValue % 2 != 0 ? 64 : 26) != 64) {
      store = AppInitializer.getPrimaryStore();
      char c = (char) (63660 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
      int noOfValues = 13 - Color.alpha(0);
      // The size read from a measure spec of 0 is subtracted from 76.
      int charAt = 76 - View.MeasureSpec.getSize(0);
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    } else {
      store = AppInitializer.getPrimaryStore();
      char c = (char) (63660 / (ViewConfiguration.getKeyRepeatDelay() * 81));
      int noOfValues = 112 >> Color.alpha(1);
      int charAt = 123 >> View.MeasureSpec.getSize(0);
      Object[] output = new Object[1];
      decode(c, noOfValues, charAt, output);
      out = ((String) output[0]).intern();
    }
    // The write uses the key produced by whichever branch ran.
    store.putString2(out, userName);
  }

    /**
     * stateIndex and stateCounter are only ever assigned a non-negative value % 128, and both
     * start at 0, so they stay within 0..127. The largest sum before the modulo is 127 + 125 =
     * 252, so the addition cannot overflow.
     */

    public static String getText2() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        // Each call advances one counter from the other. For example, with stateCounter at 50: 50
        // + 87 = 137, so stateIndex becomes 137 % 128 = 9, and 137 is odd, so the first branch
        // runs.
        int counter = stateCounter + 87;
        stateIndex = counter % 128;
        // The parity of the counter chooses between two argument sets for decode. Both branches
        // read the same primary store.
        if (counter % 2 != 0) {
            store = AppInitializer.getPrimaryStore();
            ordinal = (char) Color.red(1);
            first = View.MeasureSpec.getSize(1) * 47;
            second = 68 / View.resolveSize(0, 0);
        } else {
            store = AppInitializer.getPrimaryStore();
            ordinal = (char) Color.red(0);
            first = 19 - View.MeasureSpec.getSize(0);
            second = 89 - View.resolveSize(0, 0);
        }
        // decode reports its result through this one-element array. The cast below throws
        // ClassCastException if it stores a non-String, and intern() throws NullPointerException
        // if it leaves the slot null.
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        Object obj = holder[0];
        // The interned key is used for the lookup, and "" is passed to stringOrDefault as the
        // fallback.
        return Defaults.stringOrDefault(store.getString(((String) obj).intern()), "");
    }

    public static String getLabel() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        // This getter follows the opposite direction to getText2: it reads stateIndex, writes
        // stateCounter, and then the reverse once the value is read.
        int counter = stateIndex + 55;
        stateCounter = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        ordinal = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        first = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 22;
        // The key arguments here are built from platform calls, not literals. Changing any of
        // these expressions changes which key decode yields, so existing stored values would no
        // longer be found.
        second = 108 - TextUtils.getTrimmedLength("");
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        String defaulted = Defaults.stringOrDefault(store.getString(((String) holder[0]).intern()), "");
        // The counter update happens after the store read, so the value is already fetched when
        // this branch is evaluated.
        int next = stateCounter + 123;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return defaulted;
    }

    /**
     * Writes value unchanged to the primary store through putString2. Nothing here checks value
     * for null.
     */
    public static void putText2(String value) {
        PreferenceStore primaryStore;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateIndex + 105;
        stateCounter = counter % 128;
        int parity = counter % 2;
        primaryStore = AppInitializer.getPrimaryStore();
        ordinal = (char) (TextUtils.indexOf("", '0', 0) + 1);
        first = (byte) KeyEvent.getModifierMetaStateMask() + 23;
        second = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 108;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        primaryStore.putString2(((String) holder[0]).intern(), value);
        int next = stateCounter + 93;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    public static String getTitle() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 35;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        ordinal = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 28032);
        first = 17 - Color.alpha(0);
        second = (android.os.Process.myTid() >> 22) + 130;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        String defaulted = Defaults.stringOrDefault(store.getString(((String) holder[0]).intern()), "");
        int next = stateIndex + 35;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int trap = 86 / 0;
        }
        return defaulted;
    }

    /**
     * Reads a boolean from the primary store, with Boolean.FALSE passed as the fallback.
     */
    public static boolean getFlag2() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 71;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        ordinal = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 52554);
        first = (android.os.Process.myPid() >> 22) + 41;
        second = 147 - (android.os.Process.myTid() >> 22);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        boolean bValue = Defaults.booleanOrDefault(store.getBoolean(((String) holder[0]).intern()), Boolean.FALSE);
        int next = stateIndex + 43;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return bValue;
    }

    /**
     * value is unboxed with booleanValue(), so a null argument throws NullPointerException before
     * anything is stored.
     */
    public static void setFlag(Boolean value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateIndex + 81;
        stateCounter = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        float minVolume = AudioTrack.getMinVolume();
        ordinal = (char) (52555 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        first = (ViewConfiguration.getPressedStateDuration() >> 16) + 41;
        second = TextUtils.indexOf("", '0', 0) + 148;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putBoolean2(((String) holder[0]).intern(), value.booleanValue());
        int next = stateCounter + 51;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Unlike the single-key accessors, the stored key is the decoded prefix followed by name. Each
     * distinct name therefore gets its own entry. A null name is appended as the text "null" by
     * string concatenation.
     */
    public static void putFlag(String name, boolean value) {
        PreferenceStore primaryStore;
        Object[] holder;
        int first, second;
        char ordinal;
        primaryStore = AppInitializer.getPrimaryStore();
        ordinal = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        first = 27 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1);
        second = 188 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        // The prefix is interned, but the concatenated key is a new String on every call.
        primaryStore.putBoolean2(((String) holder[0]).intern() + name, value);
        int next = stateIndex + 53;
        stateCounter = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Builds its key the same way as putFlag, decoded prefix plus name, and removes that entry
     * from the primary store.
     */
    public static void removeEntry(String name) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ch;
        store = AppInitializer.getPrimaryStore();
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        ch = (char) (1 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1));
        first = 25 - TextUtils.lastIndexOf("", '0');
        second = (ViewConfiguration.getScrollBarSize() >> 8) + 188;
        holder = new Object[1];
        decode(ch, first, second, holder);
        store.remove2(((String) holder[0]).intern() + name);
        int next = stateCounter + 91;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads a string from the primary store, with "" passed as the fallback.
     */
    public static String getCaption() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 77;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        ordinal = (char) (View.resolveSize(0, 0) + 10753);
        float complexToFloat = TypedValue.complexToFloat(0);
        first = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 37;
        second = Color.green(0) + 214;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        String defaulted = Defaults.stringOrDefault(store.getString(((String) holder[0]).intern()), "");
        int next = stateIndex + 15;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            return defaulted;
        }
        int trap = 43 / 0;
        return defaulted;
    }

    /**
     * The write counterpart to getCaption on the primary store. value is passed through without a
     * null check.
     */
    public static void putCaption(String value) {
        PreferenceStore primaryStore;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 85;
        stateIndex = counter % 128;
        int parity = counter % 2;
        primaryStore = AppInitializer.getPrimaryStore();
        ordinal = (char) (TextUtils.indexOf("", '0', 0, 0) + 10754);
        first = TextUtils.lastIndexOf("", '0') + 38;
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        second = (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 213;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        primaryStore.putString2(((String) holder[0]).intern(), value);
        int next = stateCounter + 123;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * This and the following accessors up to getTimestamp use the secondary store, so their keys
     * live apart from the primary-store entries above.
     */
    public static boolean getEnabled() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateIndex + 27;
        stateCounter = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        ordinal = (char) (3268 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
        first = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 26;
        second = 251 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        // Boolean.FALSE is passed as the fallback, as in getFlag2.
        boolean bValue = Defaults.booleanOrDefault(store.getBoolean(((String) holder[0]).intern()), Boolean.FALSE);
        int next = stateCounter + 11;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return bValue;
    }

    /**
     * The branch is chosen from the parity of stateIndex + 101. After the write this method leaves
     * stateIndex as it was, unlike most other setters.
     */
    public static void setEnabled2(boolean value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateIndex + 101;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            store = AppInitializer.getSecondaryStore();
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            ordinal = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 3270);
            first = View.MeasureSpec.getMode(0) + 26;
            second = (ViewConfiguration.getEdgeSlop() >> 16) + 251;
        } else {
            store = AppInitializer.getSecondaryStore();
            long packedPosition = ExpandableListView.getPackedPositionForChild(1, 0);
            ordinal = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) * 29433);
            first = 45 / View.MeasureSpec.getMode(1);
            second = 6169 % (ViewConfiguration.getEdgeSlop() % 51);
        }
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putBoolean2(((String) holder[0]).intern(), value);
    }

    /**
     * value is unboxed with intValue(), so a null argument throws NullPointerException before the
     * store is touched.
     */
    public static void setCount(Integer value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 87;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            store = AppInitializer.getSecondaryStore();
            ordinal = (char) (-1 - ImageFormat.getBitsPerPixel(0));
            first = -16777191 - Color.rgb(0, 0, 0);
            second = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 277;
        } else {
            store = AppInitializer.getSecondaryStore();
            ordinal = (char) (-1 >>> ImageFormat.getBitsPerPixel(1));
            first = -16777191 % Color.rgb(1, 0, 0);
            second = 14737 / (ViewConfiguration.getKeyRepeatTimeout() + 105);
        }
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putInt2(((String) holder[0]).intern(), value.intValue());
        int next = stateCounter + 107;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads an int from the secondary store, with Integer 0 passed as the fallback.
     */
    public static int getCount() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 113;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        ordinal = (char) Drawable.resolveOpacity(0, 0);
        first = 25 - TextUtils.indexOf("", "", 0);
        second = Gravity.getAbsoluteGravity(0, 0) + 277;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        // integerOrDefault returns a boxed result that is unboxed into iValue.
        int iValue = Defaults.integerOrDefault(store.getInt(((String) holder[0]).intern()), Integer.valueOf(0));
        int next = stateCounter + 111;
        stateIndex = next % 128;
        int nextParity = next % 2;
        return iValue;
    }

    /**
     * Same unboxing rule as setCount: a null Integer throws before the write.
     */
    public static void setLimit(Integer value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 125;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            store = AppInitializer.getSecondaryStore();
            ordinal = (char) (KeyEvent.getMaxKeyCode() >> 16);
            long threadTime = SystemClock.currentThreadTimeMillis();
            first = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 30;
            second = Color.alpha(0) + 302;
        } else {
            store = AppInitializer.getSecondaryStore();
            ordinal = (char) (KeyEvent.getMaxKeyCode() + 79);
            long threadTime = SystemClock.currentThreadTimeMillis();
            first = 2 >> (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
            second = 13884 / Color.alpha(0);
        }
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putInt2(((String) holder[0]).intern(), value.intValue());
        int next = stateIndex + 59;
        stateCounter = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads an int from the secondary store, with 0 as the fallback.
     */
    public static int getLimit() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 63;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        ordinal = (char) TextUtils.getOffsetAfter("", 0);
        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        first = 32 - (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1);
        second = TextUtils.getOffsetBefore("", 0) + 302;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        int iValue = Defaults.integerOrDefault(store.getInt(((String) holder[0]).intern()), Integer.valueOf(0));
        int next = stateIndex + 103;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int x = 47 / 0;
        }
        return iValue;
    }

    /**
     * Same unboxing rule as setCount: a null Integer throws before the write.
     */
    public static void setOffset(Integer value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 119;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        ordinal = (char) (1173 - (ViewConfiguration.getFadingEdgeLength() >> 16));
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        first = 24 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
        second = TextUtils.indexOf("", "", 0) + 333;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putInt2(((String) holder[0]).intern(), value.intValue());
        int next = stateCounter + 105;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads an int from the secondary store, with 0 as the fallback.
     */
    public static int getOffset() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 71;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        ordinal = (char) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 1172);
        first = 23 - TextUtils.lastIndexOf("", '0', 0);
        second = 332 - MotionEvent.axisFromString("");
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        int iValue = Defaults.integerOrDefault(store.getInt(((String) holder[0]).intern()), Integer.valueOf(0));
        int next = stateCounter + 109;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return iValue;
    }

    /**
     * Stores the given long as passed, on the secondary store.
     */
    public static void setTimestamp(long value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 45;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        ordinal = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 10886);
        first = Color.alpha(0) + 24;
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        second = 358 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putLong2(((String) holder[0]).intern(), value);
        int next = stateCounter + 123;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads a long from the secondary store, with 0L passed as the fallback.
     */
    public static long getTimestamp() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 37;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        float complexToFloat = TypedValue.complexToFloat(0);
        ordinal = (char) (10885 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        first = Gravity.getAbsoluteGravity(0, 0) + 24;
        second = Gravity.getAbsoluteGravity(0, 0) + 357;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        long aLong = Defaults.longOrDefault(store.getLong(((String) holder[0]).intern()), Long.valueOf(0L));
        int next = stateIndex + 3;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return aLong;
    }

    /**
     * Records the current wall-clock time on the primary store. System.currentTimeMillis() counts
     * milliseconds since the Unix epoch and follows changes to the device clock, so a later stamp
     * can be smaller than an earlier one.
     */
    public static void markUpdated() {
        Object[] holder;
        PreferenceStore store;
        int first, second;
        char ordinal;
        int counter = stateIndex + 47;
        stateCounter = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        ordinal = (char) (Drawable.resolveOpacity(0, 0) + 59752);
        first = 34 - TextUtils.getCapsMode("", 0, 0);
        second = 381 - Color.red(0);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        // The stamp is taken when this line runs, after the key is decoded, not when the method is
        // entered.
        store.putLong2(((String) holder[0]).intern(), System.currentTimeMillis());
        int next = stateCounter + 125;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads the stamp written by markUpdated's store, the primary store. When the fallback
     * applies, 0L comes back, which in epoch milliseconds is older than any stamp markUpdated can
     * write.
     */
    public static long getUpdatedAt() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 23;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        ordinal = (char) (59751 - TextUtils.lastIndexOf("", '0'));
        first = 34 - TextUtils.getOffsetBefore("", 0);
        second = 380 - MotionEvent.axisFromString("");
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        long updatedAt = Defaults.longOrDefault(store.getLong(((String) holder[0]).intern()), Long.valueOf(0L));
        int next = stateIndex + 7;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return updatedAt;
    }

    /**
     * Stores the given long on the secondary store.
     */
    public static void setDeadline(long value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 113;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        ordinal = (char) View.MeasureSpec.getMode(0);
        first = android.os.Process.getGidForName("") + 31;
        second = -16776801 - Color.rgb(0, 0, 0);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putLong2(((String) holder[0]).intern(), value);
        int next = stateCounter + 73;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            int trap = 14 / 0;
        }
    }



    private static int counter;
    private static int counterAlt;

    public static long getLongValue() {
        int step = counterAlt + 73;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keySeed = (char) ExpandableListView.getPackedPositionType(0L);
        int keyLength = Color.rgb(0, 0, 0) + 16777246;
        int keyStart = View.getDefaultSize(0, 0) + 415;
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        long value = Defaults.longOrDefault(store.getLong(((String) result[0]).intern()), Long.valueOf(0L));
        int nextStep = counter + 57;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 43 : 19) == 43) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public static boolean getBooleanValue2() {
        int step = counter + 29;
        counterAlt = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char keySeed = (char) (1080 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        int keyLength = 22 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int keyStart = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 445;
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        boolean value = Defaults.booleanOrDefault(store.getBoolean(((String) result[0]).intern()), Boolean.FALSE);
        int nextStep = counter + 35;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 9 : 18) != 9) {
            return value;
        }
        int unreachable = 46 / 0;
        return value;
    }

    public static void setPrimaryFlag(boolean flag) {
        int step = counter + 83;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 84 : 25) != 25) {
            store = AppInitializer.getSecondaryStore();
            float maxVolume = AudioTrack.getMaxVolume();
            char keySeed = (char) ((maxVolume > 2.0F ? 1 : maxVolume == 2.0F ? 0 : -1) * 7585);
            int keyLength = 92 % TextUtils.lastIndexOf("", '\u0007');
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = 20366 >> (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            float maxVolume = AudioTrack.getMaxVolume();
            char keySeed = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1078);
            int keyLength = 21 - TextUtils.lastIndexOf("", '0');
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = 446 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.putBoolean2(((String) key).intern(), flag);
    }

    public static void setSecondaryFlag(boolean flag) {
        int step = counter + 71;
        counterAlt = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keySeed = (char) (53657 - (ViewConfiguration.getScrollBarSize() >> 8));
        int keyLength = View.resolveSize(0, 0) + 27;
        int keyStart = 467 - TextUtils.indexOf("", "", 0);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        store.putBoolean2(((String) result[0]).intern(), flag);
        int nextStep = counterAlt + 11;
        counter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public static boolean getFlag3() {
        int step = counterAlt + 89;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keySeed = (char) (53657 - (ViewConfiguration.getTapTimeout() >> 16));
        int keyLength = 27 - (KeyEvent.getMaxKeyCode() >> 16);
        int keyStart = 467 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        boolean value = Defaults.booleanOrDefault(store.getBoolean(((String) result[0]).intern()), Boolean.FALSE);
        int nextStep = counter + 81;
        counterAlt = nextStep % 128;
        int nextParity = nextStep % 2;
        return value;
    }

    public static void clearPrimary() {
        int step = counter + 73;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 33 : 73) != 33) {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 53657);
            int keyLength = 26 - TextUtils.lastIndexOf("", '0');
            float maxVolume = AudioTrack.getMaxVolume();
            int keyStart = 468 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (53657 % (ViewConfiguration.getTouchSlop() * 9));
            int keyLength = 71 / TextUtils.lastIndexOf("", '\u001b');
            float maxVolume = AudioTrack.getMaxVolume();
            int keyStart = (maxVolume > 1.0F ? 1 : maxVolume == 1.0F ? 0 : -1) * 30719;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.remove2(((String) key).intern());
    }

    public static void clearSecondary() {
        int step = counterAlt + 61;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (27611 % KeyEvent.getDeadChar(1, 0));
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int keyLength = 56 >>> (scrollFriction > 2.0F ? 1 : scrollFriction == 2.0F ? 0 : -1);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = 7497 << (zoomControlsTimeout < 1L ? -1 : zoomControlsTimeout == 1L ? 0 : 1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (1079 - KeyEvent.getDeadChar(0, 0));
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int keyLength = 23 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 444;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.remove2(((String) key).intern());
        int nextStep = counterAlt + 19;
        counter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 29 : 88) != 88) {
            int unreachable = 96 / 0;
        }
    }

    public static void clearTertiary() {
        int step = counter + 37;
        counterAlt = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        int gidForName = android.os.Process.getGidForName("");
        int keyLength = Color.argb(0, 0, 0, 0) + 30;
        int keyStart = Drawable.resolveOpacity(0, 0) + 415;
        Object[] result = new Object[1];
        decodeKey((char) (gidForName + 1), keyLength, keyStart, result);
        store.remove2(((String) result[0]).intern());
        int nextStep = counter + 119;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    public static void setStringValue(String value) {
        int step = counter + 53;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 57 : 3) != 3) {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (29355 % ExpandableListView.getPackedPositionChild(1L));
            int keyLength = 118 / KeyEvent.getDeadChar(1, 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 6891;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (ExpandableListView.getPackedPositionChild(0L) + 8531);
            int keyLength = KeyEvent.getDeadChar(0, 0) + 15;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = 495 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), value);
    }

    public static String getStringValue2() {
        int step = counterAlt + 79;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keySeed = (char) (TextUtils.indexOf("", '0', 0) + 8531);
        int keyLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 15;
        float maxVolume = AudioTrack.getMaxVolume();
        int keyStart = 495 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        String value = Defaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = counter + 89;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 45 : 65) != 65) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public static void clearAll() {
        int step = counterAlt + 9;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keySeed = (char) (10753 - (ViewConfiguration.getLongPressTimeout() >> 16));
        int keyLength = 37 - View.combineMeasuredStates(0, 0);
        int keyStart = 214 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        store.remove2(((String) result[0]).intern());
        int nextStep = counterAlt + 25;
        counter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public static String getSecondaryString() {
        int step = counterAlt + 5;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 86 : 12) != 12) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (45536 - (ViewConfiguration.getKeyRepeatDelay() << 90));
            int keyLength = KeyEvent.keyCodeFromString("") * 119;
            int keyStart = 12020 - (ViewConfiguration.getJumpTapTimeout() + 15);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 45536);
            int keyLength = 23 - KeyEvent.keyCodeFromString("");
            int keyStart = 509 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        String value = Defaults.stringOrDefault(store.getString(((String) key).intern()), "");
        int nextStep = counter + 103;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 17 : 61) != 61) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public static void setSecondaryString(String value) {
        int step = counter + 87;
        counterAlt = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keySeed = (char) (Color.green(0) + 45536);
        int keyLength = 23 - Color.argb(0, 0, 0, 0);
        int keyStart = (ViewConfiguration.getWindowTouchSlop() >> 8) + 509;
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        store.putString2(((String) result[0]).intern(), value);
        int nextStep = counter + 17;
        counterAlt = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public static void clearQuaternary() {
        int step = counterAlt + 99;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (45536 % (KeyEvent.getMaxKeyCode() << 108));
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int keyLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) * 40;
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int keyStart = 27005 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 45536);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int keyLength = 24 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int keyStart = 509 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.remove2(((String) key).intern());
    }

    /*
     * Return true unless it is explicitly false
     */
    public static boolean getFlagDefaultTrue() {
        int step = counter + 93;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 32 : 38) != 32) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) View.getDefaultSize(0, 0);
            int keyLength = Color.argb(0, 0, 0, 0) + 24;
            int keyStart = 580 - AndroidCharacter.getMirror('0');
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) View.getDefaultSize(1, 1);
            int keyLength = 98 >>> Color.argb(1, 1, 1, 1);
            int keyStart = 13189 % AndroidCharacter.getMirror('@');
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        boolean value = Defaults.booleanOrDefault(store.getBoolean(((String) key).intern()), Boolean.TRUE);
        int nextStep = counterAlt + 27;
        counter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 19 : 6) != 6) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public static void setTertiaryFlag(boolean flag) {
        int step = counterAlt + 77;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
            int keyLength = Color.green(0) + 24;
            int keyStart = 531 - TextUtils.lastIndexOf("", '0', 0);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (TextUtils.indexOf("", 'X', 1, 1) + 0);
            int keyLength = 108 % Color.green(1);
            int keyStart = TextUtils.lastIndexOf("", '\n', 0) * 2352;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.putBoolean2(((String) key).intern(), flag);
    }

    @Deprecated
    public static String getLegacyString() {
        int step = counterAlt + 81;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keySeed = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int keyLength = TextUtils.indexOf("", "", 0) + 26;
        int keyStart = 556 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        String value = Defaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = counterAlt + 91;
        counter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
        return value;
    }

    @Deprecated
    public static void setLegacyString(String value) {
        int step = counter + 107;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 7 : 97) != 97) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (ViewConfiguration.getScrollBarSize() % 33);
            int keyLength = 17 << TextUtils.getTrimmedLength("");
            int keyStart = 28370 - (ViewConfiguration.getMaximumDrawingCacheSize() - 7);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
            int keyLength = 26 - TextUtils.getTrimmedLength("");
            int keyStart = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 556;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), value);
        int nextStep = counter + 71;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 58 : 29) == 58) {
            throw null;
        }
    }

    @Deprecated
    public static String getLegacyText() {
        int step = counterAlt + 35;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 13 : 54) != 13) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (-16777216 - Color.rgb(0, 0, 0));
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int keyLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 38;
            int keyStart = View.combineMeasuredStates(0, 0) + 582;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (-16777216 / Color.rgb(1, 1, 0));
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int keyLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) * 20;
            int keyStart = View.combineMeasuredStates(0, 0) * 2251;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        String value = Defaults.stringOrDefault(store.getString(((String) key).intern()), "");
        int nextStep = counterAlt + 1;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return value;
    }


    /**
     * Every update stores a sum mod 128, so from their default of 0 both counters stay in 0..127.
     * Their parity selects the branch in several methods.
     */

    @Deprecated
    public static void saveValue(String value) {
        int a = stateCounter + 105;
        stateIndex = a % 128;
        int i = a % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Both shifts yield 0 for any value below 65536, so k is 0 and sh is 37.
            char k = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            int sh = 37 - (ViewConfiguration.getEdgeSlop() >> 16);
            int ec = 582 - KeyEvent.getDeadChar(0, 0);

            // decode fills this one-element array, and its element is read back as the key name.
            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);

            int b = stateIndex + 55;
            stateCounter = b % 128;
            int i2 = b % 2;
        }
    }

    public static boolean isEnabled() {
        int a = stateIndex + 51;
        stateCounter = a % 128;
        int i = a % 2;

        PreferenceStore store = AppInitializer.getPrimaryStore();

        // Max volume is 1.0, so k is 0. Group 0 packs to 0, so sh is 25. Positive uptime makes ec
        // 702.
        char k = (char) (1 - (AudioTrack.getMaxVolume() > 0.0f ? 1 : (AudioTrack.getMaxVolume() == 0.0f ? 0 : -1)));
        int sh = 25 - (ExpandableListView.getPackedPositionForGroup(0) < 0 ? -1 : (ExpandableListView.getPackedPositionForGroup(0) == 0 ? 0 : 1));
        int ec = 701 + (SystemClock.uptimeMillis() < 0 ? -1 : (SystemClock.uptimeMillis() == 0 ? 0 : 1));

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        Boolean val = store.getBoolean(keyName.intern());

        Boolean enabled = Defaults.booleanOrDefault(val, false);

        int b = stateIndex + 21;
        stateCounter = b % 128;
        int i2 = b % 2;

        return enabled;
    }

    @Deprecated
    public static String getString(String key) {
        int a = stateIndex + 109;
        stateCounter = a % 128;
        if (a % 2 == 0) {
            Defaults.stringOrDefault(AppInitializer.getPrimaryStore().getString(key), "");
            throw null;
        }
        String val = Defaults.stringOrDefault(AppInitializer.getPrimaryStore().getString(key), "");

        int b = stateCounter + 33;
        stateIndex = b % 128;
        int i = b % 2;
        return val;
    }

    public static String getString() {
        return getCachedString();
    }

    public static void setStoredString(String value) {
        storeString(value);
    }

    public static boolean readFlag(String key) {
        PreferenceStore store = AppInitializer.getPrimaryStore();

        // No requested caps modes, mode of spec 0 and green of 0 are all 0, giving 0, 29 and 645.
        char k = (char) TextUtils.getCapsMode("", 0, 0);
        int sh = View.MeasureSpec.getMode(0) + 29;
        int ec = Color.green(0) + 645;

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        // The decoded text is only a prefix and the caller's key is appended, so each key has its
        // own entry. A null key becomes the text "null" in the name.
        Boolean val = store.getBoolean(keyName.intern() + key);

        Boolean flag = Defaults.booleanOrDefault(val, false);

        int a = stateCounter + 115;
        stateIndex = a % 128;
        int i = a % 2;

        return flag;
    }

    public static boolean readSecondaryFlag(String key) {
        PreferenceStore store = AppInitializer.getPrimaryStore();

        // lastIndexOf on "" is -1, which gives 43692. Thread priority plus 20 lies in 0..39, so
        // the shift by 6 adds 0 and sh is 28. The key-repeat shift also adds 0, so ec is 674.
        char k = (char) (43691 - TextUtils.lastIndexOf("", '0'));
        int sh = (Process.getThreadPriority(0) + 20 >> 6) + 28;
        int ec = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 674;

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        Boolean val = store.getBoolean(keyName.intern() + key);

        Boolean flag = Defaults.booleanOrDefault(val, false);

        int a = stateCounter + 51;
        stateIndex = a % 128;
        if (a % 2 != 0) {
            int d = 0 / 0;
        }

        return flag;
    }

    @Deprecated
    public static void saveName(String value) {
        int a = stateIndex + 7;
        stateCounter = a % 128;
        int i = a % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // resolveOpacity(0, 0) is 0 and getGidForName("") is -1, which gives 20653, 26 and
            // 619. That is the triple loadValue uses; saveValue builds a different one.
            char k = (char) (20653 - Drawable.resolveOpacity(0, 0));
            int sh = 25 - TextUtils.lastIndexOf("", '0', 0, 0);
            int ec = Process.getGidForName("") + 620;

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);

            int b = stateCounter + 27;
            stateIndex = b % 128;
            int i2 = b % 2;
        }
    }

    @Deprecated
    public static void putNonEmpty(String key, String value) {
        int a = stateCounter + 53;
        stateIndex = a % 128;
        if (a % 2 != 0) {
            TextUtils.isEmpty(key);
            throw null;
        }
        // A null or empty key writes nothing.
        if (!TextUtils.isEmpty(key)) {
            AppInitializer.getPrimaryStore().putString2(key, value);
        }

        int b = stateCounter + 99;
        stateIndex = b % 128;
        if (b % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public static void putFlag2(String key, boolean value) {
        int a = stateCounter + 9;
        stateIndex = a % 128;
        int i = a % 2;
        {
            // An empty key would address the bare prefix entry, so nothing is written.
            // TextUtils.isEmpty treats null as empty too.
            if (!TextUtils.isEmpty(key)) {
                PreferenceStore store = AppInitializer.getPrimaryStore();

                // These evaluate to 0, 29 and 645. The child position packs to a negative long,
                // and the size and offset terms are 0. readFlag and removeKey build the same
                // triple, so all three methods address one prefix-plus-key entry.
                char k = (char) ((ExpandableListView.getPackedPositionForChild(0, 0) < 0 ? -1 : (ExpandableListView.getPackedPositionForChild(0, 0) == 0 ? 0 : 1)) + 1);
                int sh = 29 - View.getDefaultSize(0, 0);
                int ec = 645 - TextUtils.getOffsetBefore("", 0);

                Object[] decoded = new Object[1];
                decode(k, sh, ec, decoded);
                String keyName = (String) decoded[0];

                store.putBoolean2(keyName.intern() + key, value);

                if (value) {
                    int b = stateCounter + 57;
                    stateIndex = b % 128;
                    int i2 = b % 2;

                    // Turning this flag on also writes false to the entry readSecondaryFlag reads
                    // for the same key.
                    putFlagUnlessEmpty(key, false);
                    int c = stateCounter + 75;
                    stateIndex = c % 128;
                    int i3 = c % 2;
                }
            }
        }
    }

    public static void saveEnabled(boolean enabled) {
        int a = stateCounter + 5;
        stateIndex = a % 128;
        if (a % 2 != 0) {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) (CdmaCellLocation.convertQuartSecToDecDegrees(1) > 1.0 ? 1 : (CdmaCellLocation.convertQuartSecToDecDegrees(1) == 1.0 ? 0 : -1));
            int sh = 43 % (ViewConfiguration.getJumpTapTimeout() << 100);
            int ec = TextUtils.indexOf("", "", 0) * 19165;

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putBoolean2(keyName.intern(), enabled);
        } else {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // This evaluates to 0, 25 and 702, the triple isEnabled builds. This branch therefore
            // writes the entry isEnabled reads.
            char k = (char) (CdmaCellLocation.convertQuartSecToDecDegrees(0) > 0.0 ? 1 : (CdmaCellLocation.convertQuartSecToDecDegrees(0) == 0.0 ? 0 : -1));
            int sh = 25 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            int ec = TextUtils.indexOf("", "", 0) + 702;

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putBoolean2(keyName.intern(), enabled);
        }
    }

    public static void removeKey(String key) {
        PreferenceStore store = AppInitializer.getPrimaryStore();

        char k = (char) (CdmaCellLocation.convertQuartSecToDecDegrees(0) > 0.0 ? 1 : (CdmaCellLocation.convertQuartSecToDecDegrees(0) == 0.0 ? 0 : -1));
        // Color.rgb(0, 0, 0) is 0xFF000000, i.e. -16777216, so sh is 16777245 - 16777216 = 29.
        // indexOf on "" is -1, so ec is 645.
        int sh = 16777245 + Color.rgb(0, 0, 0);
        int ec = 646 + TextUtils.indexOf("", '0', 0);

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        store.remove2(keyName.intern() + key);
        int a = stateCounter + 23;
        stateIndex = a % 128;
        int i = a % 2;
    }

    public static void putInt(String key, int value) {
        // Negative values are never stored. Values 0 to 3 pass on both parity paths; 4 and 5 are
        // stored only on the odd path.
        if (value >= 0) {
            int a = stateCounter + 77;
            stateIndex = a % 128;
            if (a % 2 != 0) {
                if (value <= 5) {
                    {
                        PreferenceStore store = AppInitializer.getPrimaryStore();

                        // axisFromString("") is -1, so k is 0. With gravity 0 and a positive
                        // timeout the triple is 0, 28 and 727.
                        char k = (char) (-1 - MotionEvent.axisFromString(""));
                        int sh = Gravity.getAbsoluteGravity(0, 0) + 28;
                        int ec = 728 - (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1));

                        Object[] decoded = new Object[1];
                        decode(k, sh, ec, decoded);
                        String keyName = (String) decoded[0];

                        store.putInt2(keyName.intern() + key, value);
                    }
                }
            } else {
                if (value <= 3) {
                    {
                        PreferenceStore store = AppInitializer.getPrimaryStore();

                        char k = (char) (-1 - MotionEvent.axisFromString(""));
                        int sh = Gravity.getAbsoluteGravity(0, 0) + 28;
                        int ec = 728 - (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1));

                        Object[] decoded = new Object[1];
                        decode(k, sh, ec, decoded);
                        String keyName = (String) decoded[0];

                        store.putInt2(keyName.intern() + key, value);
                    }
                }
            }
        }
        int c = stateIndex + 99;
        stateCounter = c % 128;
        if (c % 2 == 0) {
            throw null;
        }
    }

    public static void putDefaultInt(String key) {
        int a = stateIndex + 85;
        stateCounter = a % 128;
        if (a % 2 != 0) {
            // Both 3 and 2 lie within 0..3, so putInt stores either value whichever branch it
            // takes.
            putInt(key, 3);
        } else {
            putInt(key, 2);
        }
    }

    public static ArrayList<LocationType> loadLocationTypes(Context context) {
        PreferenceStore store = AppInitializer.getPrimaryStore();

        char k = (char) (41452 - ExpandableListView.getPackedPositionChild(0L));
        int sh = 13 - TextUtils.getOffsetBefore("", 0);
        int ec = 755 - View.combineMeasuredStates(0, 0);

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        String json = Defaults.stringOrDefault(store.getString(keyName.intern()), "");

        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds LocationType objects rather than maps.
        Type listType = new TypeToken<ArrayList<LocationType>>() {}.getType();
        // Gson returns null for an empty string, so with nothing stored this method returns null,
        // not an empty list.
        ArrayList<LocationType> list = new Gson().fromJson(json, listType);

        int a = stateCounter + 3;
        stateIndex = a % 128;
        int i = a % 2;

        return list;
    }

    public static int loadInt() {
        int a = stateIndex + 31;
        stateCounter = a % 128;
        int i = a % 2;

        PreferenceStore store = AppInitializer.getSecondaryStore();

        char k = (char) (1 - (SystemClock.elapsedRealtimeNanos() < 0 ? -1 : (SystemClock.elapsedRealtimeNanos() == 0 ? 0 : 1)));
        // axisFromString("") is -1, so sh is 21. Positive elapsed time makes k 0 and ec 828.
        int sh = 22 + MotionEvent.axisFromString("");
        int ec = 827 + (SystemClock.elapsedRealtimeNanos() < 0 ? -1 : (SystemClock.elapsedRealtimeNanos() == 0 ? 0 : 1));

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        // This is the only method here that reads from the secondary store.
        Integer val = store.getInt(keyName.intern());

        int count = Defaults.integerOrDefault(val, 0);

        int b = stateIndex + 69;
        stateCounter = b % 128;
        int i2 = b % 2;

        return count;
    }

    public static void putFlagUnlessEmpty(String key, boolean value) {
        int a = stateIndex + 71;
        stateCounter = a % 128;
        if (a % 2 == 0) {
            boolean empty = TextUtils.isEmpty(key);
            int d = 59 / 0;
            if (empty) {
                return;
            }
        } else if (TextUtils.isEmpty(key)) {
            return;
        }
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // The fling velocity is far below 65536, so the shift adds 0.
            // getPackedPositionChild(0L) is -1, which gives 43692, 28 and 674. That is
            // readSecondaryFlag's triple, so this method writes what that one reads.
            char k = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 43692);
            int sh = 28 - (ViewConfiguration.getEdgeSlop() >> 16);
            int ec = 673 - ExpandableListView.getPackedPositionChild(0L);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putBoolean2(keyName.intern() + key, value);

            int b = stateIndex + 13;
            stateCounter = b % 128;
            int i2 = b % 2;
        }
    }

    @Deprecated
    public static String loadValue() {
        int b = stateCounter + 47;
        stateIndex = b % 128;
        int i2 = b % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Thread CPU time is at least 0, so the comparison adds 1 and k is 20653. Both other
            // terms are 0, giving 26 and 619.
            char k = (char) (20652 + (SystemClock.currentThreadTimeMillis() < -1 ? -1 : (SystemClock.currentThreadTimeMillis() == -1 ? 0 : 1)));
            int sh = 26 - View.MeasureSpec.getSize(0);
            int ec = 619 + (KeyEvent.getMaxKeyCode() >> 16);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            String value = Defaults.stringOrDefault(store.getString(keyName.intern()), "");

            int c = stateCounter + 25;
            stateIndex = c % 128;
            if (c % 2 != 0) {
                throw null;
            }

            return value;
        }
    }

    public static String loadOptionalValue() {
        int a = stateIndex + 13;
        stateCounter = a % 128;
        int i = a % 2;

        // The result is null both when there is no primary store and when decoding or reading
        // throws.
        if (AppInitializer.getPrimaryStore() == null ? true : false) {
            int c = stateIndex + 85;
            stateCounter = c % 128;
            if (c % 2 != 0) {
                return null;
            } else {
                int d = 18 / 0;
                return null;
            }
        }

        try {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) (62139 - (Process.getThreadPriority(0) + 20 >> 6));
            int sh = 24 - (ViewConfiguration.getEdgeSlop() >> 16);
            int ec = 768 + View.resolveSizeAndState(0, 0, 0);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            return store.getString(keyName.intern());
        } catch (Exception ignore) {
        }
        return null;
    }

    public static void saveText(String value) {
        int a = stateIndex + 81;
        stateCounter = a % 128;
        if (a % 2 == 0) {
            AppInitializer.getPrimaryStore();
            ((Object) null).hashCode();
            throw null;
        }

        // Without a primary store the value is dropped and nothing is reported.
        if (AppInitializer.getPrimaryStore() != null) {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Offsets and indexes on "" give 0, 0 and -1, so the triple is 62139, 24 and 768.
            // loadOptionalValue builds the same one.
            char k = (char) (62139 - TextUtils.getOffsetAfter("", 0));
            int sh = 24 - TextUtils.indexOf("", "");
            int ec = 767 - TextUtils.indexOf("", '0');

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        }
        int b = stateIndex + 101;
        stateCounter = b % 128;
        int i = b % 2;
    }

    public static void saveHost(String value) {
        int b = stateCounter + 37;
        stateIndex = b % 128;
        if (!(b % 2 != 0)) {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Positive CPU time makes k 0. indexOf on "" is -1, so sh is 16, and ec is 810.
            // loadDecoded builds the same triple.
            char k = (char) ((Process.getElapsedCpuTime() < 0 ? -1 : (Process.getElapsedCpuTime() == 0 ? 0 : 1)) - 1);
            int sh = 15 - TextUtils.indexOf("", '0', 0, 0);
            int ec = 810 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        } else {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) (-1 % (Process.getElapsedCpuTime() < 1 ? -1 : (Process.getElapsedCpuTime() == 1 ? 0 : 1)));
            int sh = 41 + TextUtils.indexOf("", '\u001e', 0, 1);
            int ec = 28036 + (ViewConfiguration.getMinimumFlingVelocity() / 109);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        }
        int c = stateIndex + 33;
        stateCounter = c % 128;
        if (c % 2 == 0) {
            int d = 10 / 0;
        }
    }

    public static void saveLabel(String value) {
        int b = stateCounter + 11;
        stateIndex = b % 128;
        int i = b % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Positive CPU time makes sh 18, and both offsets on "" are 0, giving 47348, 18 and
            // 792.
            char k = (char) (47348 - TextUtils.getOffsetBefore("", 0));
            int sh = 19 - (Process.getElapsedCpuTime() < 0 ? -1 : (Process.getElapsedCpuTime() == 0 ? 0 : 1));
            int ec = 792 - TextUtils.getOffsetAfter("", 0);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);

            int c = stateCounter + 25;
            stateIndex = c % 128;
            if (c % 2 != 0) {
                int d = 20 / 0;
            }
        }
    }

    public static String loadDecoded() {
        int a = stateCounter + 25;
        stateIndex = a % 128;
        int i = a % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) View.getDefaultSize(0, 0);
            // This uses the same rgb offset: 16777232 - 16777216 = 16.
            int sh = 16777232 + Color.rgb(0, 0, 0);
            int ec = 809 + (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1));

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            String value = store.getString(keyName.intern());

            char k2 = (char) (41203 - (AudioTrack.getMaxVolume() > 0.0f ? 1 : (AudioTrack.getMaxVolume() == 0.0f ? 0 : -1)));
            int sh2 = 2 - Color.red(0);
            int ec2 = 826 - (ViewConfiguration.getPressedStateDuration() >> 16);

            Object[] decoded2 = new Object[1];
            decode(k2, sh2, ec2, decoded2);
            String defaultValue = (String) decoded2[0];

            // When no entry is stored, the second decoded string is passed as the fallback instead
            // of "".
            String result = Defaults.stringOrDefault(value, defaultValue.intern());

            int b = stateIndex + 93;
            stateCounter = b % 128;
            int i2 = b % 2;

            return result;
        }
    }

    public static void saveKey(String value, Context context) {
        int c = stateCounter + 117;
        stateIndex = c % 128;
        if (!(c % 2 == 0)) {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) (41453 << ViewConfiguration.getPressedStateDuration() + 112);
            int sh = 60 / (ViewConfiguration.getDoubleTapTimeout() >>> 24);
            int ec = 18979 >> (ViewConfiguration.getGlobalActionKeyTimeout() < 1 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 1 ? 0 : 1));

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        } else {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Both shifts add 0 and the timeout is positive, giving 41453, 13 and 755. That
            // matches loadLocationTypes, so this branch stores the JSON that method parses.
            char k = (char) (41453 + (ViewConfiguration.getPressedStateDuration() >> 16));
            int sh = 13 + (ViewConfiguration.getDoubleTapTimeout() >> 16);
            int ec = 754 + (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1));

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        }
    }


    private static long seed;
    private static char[] charTable;
    /**
     * Every accessor advances stateIndex and stateCounter. Each one is only ever given a
     * non-negative sum taken % 128, so both stay in 0..127. Because they are static and shared,
     * which branch an accessor takes depends on which accessors ran before it.
     */

    /**
     * Writes value as an int to the secondary store. For example, with stateIndex 0 the step is 51
     * and stateCounter becomes 51; 51 is odd, so the first branch runs.
     */
    public static void setIntValue(int value) {
        int step = stateIndex + 51;
        stateCounter = step % 128;
        PreferenceStore store;
        Object key;
        // Both branches use the secondary store and differ only in the arguments passed to
        // decodeKey. Odd steps take the first branch.
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) KeyEvent.getDeadChar(0, 0);
            int keyCount = TextUtils.getOffsetBefore("", 0) + 21;
            int keyStart = 828 - (KeyEvent.getMaxKeyCode() >> 16);
            // The one-element array is decodeKey's out-parameter. Index 0 is later cast to String,
            // so any other type there throws ClassCastException, and null throws
            // NullPointerException at intern().
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) KeyEvent.getDeadChar(1, 1);
            int keyCount = 95 << TextUtils.getOffsetBefore("", 0);
            // Java uses only the low five bits of an int shift count, so >>> 118 shifts by 118 &
            // 31 = 22.
            int keyStart = (KeyEvent.getMaxKeyCode() >>> 118) + 24301;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        // intern() returns the canonical instance of the decoded key. A getter and setter reach
        // the same entry only if they use the same store and decode the same key text.
        store.putInt2(((String) key).intern(), value);
        int nextStep = stateCounter + 105;
        stateIndex = nextStep % 128;
        int parity = nextStep % 2;
    }

    /**
     * Reads a boolean from the secondary store. The result goes through ValueDefaults with
     * Boolean.FALSE as the fallback.
     */
    public static boolean getBooleanValue() {
        int step = stateCounter + 75;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        // Odd steps map to 17 and take the first branch. For example, stateCounter 0 gives step
        // 75, which is odd.
        if ((step % 2 != 0 ? 17 : 87) != 87) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) View.MeasureSpec.getMode(0);
            int keyCount = 12 >>> View.getDefaultSize(0, 1);
            int keyStart = 17990 << Color.argb(0, 0, 0, 0);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) View.MeasureSpec.getMode(0);
            int keyCount = View.getDefaultSize(0, 0) + 13;
            int keyStart = 849 - Color.argb(0, 0, 0, 0);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        boolean booleanValue = Defaults.booleanOrDefault(store.getBoolean(((String) key).intern()), Boolean.FALSE);
        int nextStep = stateIndex + 107;
        stateCounter = nextStep % 128;
        int parity = nextStep % 2;
        return booleanValue;
    }

    /**
     * There is no branch here, so the key arguments are computed once.
     */
    public static void setFlagValue(boolean value) {
        int step = stateCounter + 105;
        stateIndex = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The nested ternary is the signum of elapsedRealtime (-1, 0 or 1), subtracted from 14.
        int keyCount = 14 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        int keyStart = AndroidCharacter.getMirror('0') + 801;
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        store.putBoolean2(((String) result[0]).intern(), value);
        int nextStep = stateCounter + 117;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Reads from the primary store, as setStringValue2 writes. Moving this setting to another
     * store means changing both methods.
     */
    public static String getStringValue() {
        int step = stateCounter + 61;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 27 : 40) != 40) {
            store = AppInitializer.getPrimaryStore();
            char keyChar = (char) Color.alpha(0);
            int keyCount = 37 << TextUtils.indexOf("", ';', 0);
            int keyStart = 19721 % View.MeasureSpec.getSize(1);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keyChar = (char) Color.alpha(0);
            int keyCount = 29 - TextUtils.indexOf("", '0', 0);
            int keyStart = 862 - View.MeasureSpec.getSize(0);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        String stringOrDefault = Defaults.stringOrDefault(store.getString(((String) key).intern()), "");
        int nextStep = stateCounter + 91;
        stateIndex = nextStep % 128;
        int parity = nextStep % 2;
        return stringOrDefault;
    }

    /**
     * Writes to the primary store, matching getStringValue.
     */
    public static void setStringValue2(String value) {
        int step = stateIndex + 19;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // This is the signum of the packed position, narrowed to char.
        char keyChar = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        int keyCount = 30 - View.getDefaultSize(0, 0);
        long packedPositionForGroup2 = ExpandableListView.getPackedPositionForGroup(0);
        int keyStart = 862 - (packedPositionForGroup2 < 0L ? -1 : packedPositionForGroup2 == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        store.putString2(((String) result[0]).intern(), value);
        int nextStep = stateCounter + 121;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Reads a boolean from the secondary store with Boolean.FALSE as the fallback.
     */
    public static boolean getBooleanSetting() {
        int step = stateIndex + 53;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (ExpandableListView.getPackedPositionChild(0L) + 34155);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // The comparison is against -1 rather than 0. It gives -1 below -1, 0 at exactly -1, and 1
        // for every other thread time.
        int keyCount = 32 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        int keyStart = (ViewConfiguration.getPressedStateDuration() >> 16) + 892;
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        boolean booleanValue = Defaults.booleanOrDefault(store.getBoolean(((String) result[0]).intern()), Boolean.FALSE);
        int nextStep = stateCounter + 51;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            throw null;
        }
        return booleanValue;
    }

    /**
     * Writes a boolean to the secondary store. Odd steps map to 41 and take the first branch.
     */
    public static void setFlagSetting(boolean setting) {
        int step = stateCounter + 101;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 41 : 1) != 1) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (KeyEvent.getDeadChar(0, 1) + 34154);
            int keyCount = 104 % (ViewConfiguration.getWindowTouchSlop() % 78);
            int keyStart = 29117 / ImageFormat.getBitsPerPixel(1);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (34154 - KeyEvent.getDeadChar(0, 0));
            int keyCount = 31 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            int keyStart = ImageFormat.getBitsPerPixel(0) + 893;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putBoolean2(((String) key).intern(), setting);
        int nextStep = stateIndex + 123;
        stateCounter = nextStep % 128;
        int parity = nextStep % 2;
    }

    /**
     * Reads from the secondary store. Only stateIndex is updated here; there is no trailing step.
     */
    public static String getStringSetting() {
        int step = stateCounter + 125;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 39 : 2) != 39) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (61211 >> TextUtils.getTrimmedLength(""));
            int keyCount = 50 >>> TextUtils.getCapsMode("", 0, 1);
            int keyStart = 15131 >> TextUtils.getTrimmedLength("");
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (TextUtils.getTrimmedLength("") + 61211);
            int keyCount = 29 - TextUtils.getCapsMode("", 0, 0);
            int keyStart = 923 - TextUtils.getTrimmedLength("");
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        return Defaults.stringOrDefault(store.getString(((String) key).intern()), "");
    }

    /**
     * Writes to the secondary store. Like getStringSetting, there is no trailing state update
     * after the write.
     */
    public static void setStringSetting(String setting) {
        int step = stateCounter + 45;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 61211);
            int keyCount = TextUtils.getOffsetAfter("", 0) + 29;
            // The (byte) cast keeps only the low eight bits of the meta-state mask, sign-extended,
            // before 924 is added.
            int keyStart = (byte) KeyEvent.getModifierMetaStateMask() + 924;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            // Addition binds tighter than a shift, so the shift count is the scroll bar size plus
            // 124, masked to its low five bits.
            char keyChar = (char) (61211 >>> ViewConfiguration.getScrollBarSize() + 124);
            int keyCount = 106 % TextUtils.getOffsetAfter("", 0);
            int keyStart = 21654 / (byte) KeyEvent.getModifierMetaStateMask();
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), setting);
    }

    /**
     * Reads from the secondary store with "" as the fallback.
     */
    public static String getStringOption() {
        int step = stateIndex + 11;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (KeyEvent.normalizeMetaState(0) + 56502);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Positive friction gives 1, zero gives 0 and negative gives -1. That result is subtracted
        // from 26.
        int keyCount = 26 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        int keyStart = (android.os.Process.myTid() >> 22) + 952;
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        String stringOrDefault = Defaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = stateCounter + 13;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 21 : 41) == 21) {
            throw null;
        }
        return stringOrDefault;
    }

    /**
     * Writes to the secondary store under the key read back by getStringOption.
     */
    public static void setStringOption(String option) {
        int step = stateIndex + 5;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (Drawable.resolveOpacity(0, 0) + 56502);
        int keyCount = (android.os.Process.myPid() >> 22) + 25;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int keyStart = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 952;
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        store.putString2(((String) result[0]).intern(), option);
        int nextStep = stateCounter + 77;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Reads from the secondary store. Even steps map to 31 and take the second branch.
     */
    public static String getStringPreference() {
        int step = stateIndex + 85;
        stateCounter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 31 : 87) != 31) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            int keyCount = View.MeasureSpec.getMode(0) + 34;
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int keyStart = 977 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            // An int shift count of 58 is masked to 58 & 31 = 26.
            char keyChar = (char) (ViewConfiguration.getMinimumFlingVelocity() << 58);
            int keyCount = 37 % View.MeasureSpec.getMode(1);
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
            // This compares against 1.0 rather than 0, so it is the sign of (degrees - 1.0).
            int keyStart = 28958 >>> (convertQuartSecToDecDegrees > 1.0 ? 1 : convertQuartSecToDecDegrees == 1.0 ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        String stringOrDefault = Defaults.stringOrDefault(store.getString(((String) key).intern()), "");
        int nextStep = stateCounter + 111;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return stringOrDefault;
        }
        int trap = 95 / 0;
        return stringOrDefault;
    }

    /**
     * Writes to the secondary store. Even steps take the first branch.
     */
    public static void setStringPreference(String value) {
        int step = stateIndex + 21;
        stateCounter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            store = AppInitializer.getSecondaryStore();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            char keyChar = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
            int keyCount = 42 - ExpandableListView.getPackedPositionChild(1L);
            int keyStart = 4761 << View.resolveSizeAndState(1, 1, 0);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            char keyChar = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
            int keyCount = 33 - ExpandableListView.getPackedPositionChild(0L);
            int keyStart = View.resolveSizeAndState(0, 0, 0) + 977;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), value);
        int nextStep = stateCounter + 31;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 36 : 2) != 2) {
            int trap = 47 / 0;
        }
    }

    /**
     * Reads from the secondary store with "" as the fallback.
     */
    public static String getStringConfig() {
        int step = stateIndex + 5;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (20862 - (ViewConfiguration.getTouchSlop() >> 8));
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int keyCount = 31 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int keyStart = 1012 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        String stringOrDefault = Defaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = stateIndex + 81;
        stateCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 72 : 82) != 82) {
            throw null;
        }
        return stringOrDefault;
    }

    /**
     * Writes to the secondary store. The parity of step selects the branch; 0 takes the first one.
     */
    public static void setStringConfig(String settings) {
        int step = stateCounter + 117;
        stateIndex = step % 128;
        int parity = step % 2;
        int zero = 0;
        PreferenceStore store;
        Object key;
        if ((parity != 0 ? 1 : 0) != 1) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20862);
            int keyCount = View.MeasureSpec.makeMeasureSpec(0, 0) + 30;
            int keyStart = 1011 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            // % binds tighter than >>>, so the shift count is the fade duration % 21.
            char keyChar = (char) (4983 >>> ViewConfiguration.getScrollBarFadeDuration() % 21);
            int keyCount = 87 / View.MeasureSpec.makeMeasureSpec(1, 0);
            // The shift count is the touch slop % 45. A count of 32 or more is then masked to its
            // low five bits.
            int keyStart = 15782 << ViewConfiguration.getWindowTouchSlop() % 45;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), settings);
        int nextStep = stateCounter + 27;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    /**
     * Reads from the primary store, as setStringLabel writes.
     */
    public static String getStringLabel() {
        int step = stateCounter + 121;
        stateIndex = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        // The + 20 is applied before >> 6, because addition binds tighter than a shift.
        char keyChar = (char) (45118 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        int keyCount = 25 - KeyEvent.normalizeMetaState(0);
        int keyStart = 1040 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        String stringOrDefault = Defaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = stateCounter + 119;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return stringOrDefault;
    }

    /**
     * Writes to the primary store. Even steps map to 77 and take the first branch.
     */
    public static void setStringLabel(String value) {
        int step = stateIndex + 31;
        stateCounter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 77 : 96) != 96) {
            store = AppInitializer.getPrimaryStore();
            char keyChar = (char) (45118 >> ExpandableListView.getPackedPositionType(0L));
            int keyCount = 74 >> ViewConfiguration.getEdgeSlop() % 14;
            // This groups as 20808 << ((priority >> 55) / 28). The >> 55 on an int shifts by 55 &
            // 31 = 23.
            int keyStart = 20808 << (android.os.Process.getThreadPriority(1) >> 55) / 28;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keyChar = (char) (ExpandableListView.getPackedPositionType(0L) + 45118);
            int keyCount = 25 - (ViewConfiguration.getEdgeSlop() >> 16);
            int keyStart = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1041;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), value);
        int nextStep = stateCounter + 109;
        stateIndex = nextStep % 128;
        int parity = nextStep % 2;
    }

    /**
     * Reads from the primary store, as setStringName writes.
     */
    public static String getStringName() {
        int step = stateCounter + 87;
        stateIndex = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keyChar = (char) (android.os.Process.myTid() >> 22);
        int keyCount = (ViewConfiguration.getTapTimeout() >> 16) + 26;
        int keyStart = 1066 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        String stringOrDefault = Defaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = stateCounter + 111;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return stringOrDefault;
    }

    /**
     * Writes to the primary store under the key read back by getStringName.
     */
    public static void setStringName(String value) {
        int step = stateIndex + 65;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keyChar = (char) KeyEvent.keyCodeFromString("");
        int keyCount = View.resolveSizeAndState(0, 0, 0) + 26;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int keyStart = 1066 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        store.putString2(((String) result[0]).intern(), value);
        int nextStep = stateCounter + 69;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
    }

    /**
     * All three fields are static, so serializing an instance writes none of them.
     */

    public static String getText() {
        // Every accessor moves the two counters by a fixed step and wraps them with % 128. Both
        // start at 0 and only ever get sums of non-negative values, so they stay in 0 to 127. From
        // 0, getText sets stateIndex to 65, and that odd parity picks the second branch below.
        int next = stateCounter + 65;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            store = AppInitializer.getPrimaryStore();
            char c = (char) (6419 - Color.argb(0, 0, 0, 0));
            int length = 30 - Gravity.getAbsoluteGravity(0, 0);
            float minVolume = AudioTrack.getMinVolume();
            // The nested conditional is a three-way compare that yields -1, 0 or 1.
            // AudioTrack.getMinVolume() is 0.0, so it adds 0 here. Color.argb(0, 0, 0, 0) and
            // Gravity.getAbsoluteGravity(0, 0) are both 0, so this branch works out to c 6419,
            // length 30 and offset 1092.
            int offset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1092;
            Object[] out = new Object[1];
            // decode returns nothing and leaves the key in out[0]. The one-element array is how
            // the result comes back.
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char c = (char) (28698 << Color.argb(1, 0, 0, 1));
            int length = 86 << Gravity.getAbsoluteGravity(1, 1);
            float minVolume = AudioTrack.getMinVolume();
            int offset = (minVolume > 1.0F ? 1 : minVolume == 1.0F ? 0 : -1) * 6925;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        // An absent entry goes through Defaults.stringOrDefault with "" as the fallback, the same
        // as in getAltText.
        return Defaults.stringOrDefault(store.getString(((String) obj).intern()), "");
    }

    public static void putText(String str) {
        int next = stateIndex + 89;
        stateCounter = next % 128;
        int parity = next % 2;
        PreferenceStore primaryStore = AppInitializer.getPrimaryStore();
        char c = (char) (6419 - TextUtils.getOffsetAfter("", 0));
        int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 30;
        float pointLength = PointF.length(0.0F, 0.0F);
        int offset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1092;
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        // This writes under whatever key decode builds from c, length and offset. getText reads
        // the same entry only if its branch reaches the same three values, so change the two
        // methods together.
        primaryStore.putString2(((String) out[0]).intern(), str);
        int after = stateCounter + 83;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Shares its base constants 31 and 1122 with putAltText, which writes the entry read here.
     */
    public static String getAltText() {
        int next = stateIndex + 119;
        stateCounter = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            store = AppInitializer.getPrimaryStore();
            char c = (char) TextUtils.getOffsetBefore("", 0);
            int length = 38 >>> ExpandableListView.getPackedPositionType(1L);
            float fraction = TypedValue.complexToFraction(1, 1.0F, 0.0F);
            int offset = 32680 >>> (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char c = (char) TextUtils.getOffsetBefore("", 0);
            int length = ExpandableListView.getPackedPositionType(0L) + 31;
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = 1122 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        return Defaults.stringOrDefault(store.getString(((String) obj).intern()), "");
    }

    public static void putAltText(String str) {
        int next = stateCounter + 13;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore primaryStore = AppInitializer.getPrimaryStore();
        char c = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int length = View.resolveSizeAndState(0, 0, 0) + 31;
        int offset = 1122 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        primaryStore.putString2(((String) out[0]).intern(), str);
        int after = stateCounter + 3;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Writes to the secondary store. getLong1 builds its key from the same bases, 52 and about
     * 1153, so a value stored here is seen there only if both decode the same key.
     */
    public static void saveLong1(long j) {
        int next = stateCounter + 111;
        stateIndex = next % 128;
        int parity = next % 2;
        int one = 1;
        PreferenceStore store;
        Object obj;
        if ((parity != 0 ? 0 : 1) != 1) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.red(0);
            int length = (ViewConfiguration.getMaximumFlingVelocity() << 72) * 6;
            int offset = KeyEvent.getDeadChar(1, 0) + 12441;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.red(0);
            int length = 52 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            int offset = KeyEvent.getDeadChar(0, 0) + 1153;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        store.putLong2(((String) obj).intern(), j);
        int after = stateIndex + 17;
        stateCounter = after % 128;
        if ((after % 2 == 0 ? 0 : one) != 0) {
            return;
        }
        int unused = 97 / 0;
    }

    public static long getLong1() {
        int next = stateCounter + 25;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) ExpandableListView.getPackedPositionType(0L);
        int length = 52 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int offset = TextUtils.lastIndexOf("", '0', 0) + 1154;
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        // 0L is passed as the fallback when the entry is missing.
        long longOrDefault = Defaults.longOrDefault(secondaryStore.getLong(((String) out[0]).intern()), Long.valueOf(0L));
        int after = stateCounter + 85;
        stateIndex = after % 128;
        if ((after % 2 != 0 ? 22 : 1) != 1) {
            int unused = 90 / 0;
        }
        return longOrDefault;
    }

    /**
     * Shares the bases 58 and 1205 with getLongAlt1, which reads this entry from the secondary
     * store.
     */
    public static void storeLong(long j) {
        int next = stateCounter + 29;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) (android.os.Process.getGidForName("") + 1);
        int length = 58 - Color.argb(0, 0, 0, 0);
        int offset = 1205 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        secondaryStore.putLong2(((String) out[0]).intern(), j);
        int after = stateCounter + 69;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    public static long getLongAlt1() {
        int next = stateIndex + 71;
        stateCounter = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 == 0 ? 83 : 98) != 98) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) View.resolveSize(1, 0);
            int length = (ViewConfiguration.getKeyRepeatTimeout() >>> 10) * 104;
            int offset = 20132 / Gravity.getAbsoluteGravity(1, 0);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) View.resolveSize(0, 0);
            int length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 58;
            int offset = Gravity.getAbsoluteGravity(0, 0) + 1205;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        long longOrDefault = Defaults.longOrDefault(store.getLong(((String) obj).intern()), Long.valueOf(0L));
        int after = stateIndex + 115;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return longOrDefault;
    }

    /**
     * Unlike getText, no fallback is applied here. The store's result is returned as it comes.
     */
    public static String getTextC() {
        int next = stateCounter + 115;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 36566);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int length = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 19;
        int offset = 1263 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        String string = secondaryStore.getString(((String) out[0]).intern());
        int after = stateCounter + 25;
        stateIndex = after % 128;
        int afterParity = after % 2;
        return string;
    }

    public static String getTextD() {
        int next = stateCounter + 27;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 50 : 9) != 50) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) (AndroidCharacter.getMirror('0') + 33567);
            int length = 16 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int offset = 1282 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) (AndroidCharacter.getMirror('u') * 33567);
            int length = (ViewConfiguration.getFadingEdgeLength() >> 84) + 59;
            int offset = 20340 >>> TextUtils.lastIndexOf("", '8', 0, 0);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        // As in getTextC, the raw store result is returned without a default.
        return store.getString(((String) obj).intern());
    }

    /**
     * putFlag and getFlag build their keys from the neighbouring bases 35 or 36 and 1298 or 1299.
     * Both use the secondary store.
     */
    public static void putFlag(boolean z) {
        int counter = SecurePrefs.stateCounter;
        int one = 1;
        int next = counter + 1;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        int length = 36 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int offset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1299;
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        secondaryStore.putBoolean2(((String) out[0]).intern(), z);
        int after = SecurePrefs.stateCounter + 33;
        stateIndex = after % 128;
        if ((after % 2 != 0 ? 0 : one) != 0) {
            return;
        }
        int unused = 41 / 0;
    }

    public static boolean getFlag() {
        int next = stateCounter + 119;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 41 : 96) != 96) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) View.MeasureSpec.getMode(1);
            int length = 123 << android.os.Process.getGidForName("");
            int offset = 22826 >>> (byte) KeyEvent.getModifierMetaStateMask();
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) View.MeasureSpec.getMode(0);
            int length = 35 - android.os.Process.getGidForName("");
            int offset = 1298 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        // Boolean.FALSE is the fallback, so a missing flag reads as false.
        boolean booleanOrDefault = Defaults.booleanOrDefault(store.getBoolean(((String) obj).intern()), Boolean.FALSE);
        int after = stateIndex + 85;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return booleanOrDefault;
    }

    /**
     * putFlag1 and getFlagAlt share the bases 11 and 1335 and the secondary store.
     */
    public static void putFlag1(boolean z) {
        int next = stateCounter + 81;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.red(0);
            int length = 115 / Drawable.resolveOpacity(1, 1);
            int offset = 20660 - KeyEvent.keyCodeFromString("");
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.red(0);
            int length = Drawable.resolveOpacity(0, 0) + 11;
            int offset = KeyEvent.keyCodeFromString("") + 1335;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        store.putBoolean2(((String) obj).intern(), z);
    }

    public static boolean getFlagAlt() {
        int next = stateCounter + 117;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 19 : 30) != 19) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) (android.os.Process.getGidForName("") + 1);
            int length = View.getDefaultSize(0, 0) + 11;
            int offset = 1335 - (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) (1 << android.os.Process.getGidForName(""));
            int length = 116 >> View.getDefaultSize(0, 1);
            int offset = 15707 >> (ViewConfiguration.getPressedStateDuration() >> 91);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        return Defaults.booleanOrDefault(store.getBoolean(((String) obj).intern()), Boolean.FALSE);
    }

    /**
     * Pairs with putFlag2 through the bases 25 or 26 and 1346.
     */
    public static boolean getBoolean1() {
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) TextUtils.indexOf("", "");
        int length = 25 - android.os.Process.getGidForName("");
        int offset = 1346 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        Boolean bool = secondaryStore.getBoolean(((String) out[0]).intern());
        // A stored null returns false here instead of being unboxed. Unboxing a null Boolean would
        // throw NullPointerException.
        if ((bool == null ? 0 : 1) != 1) {
            int counter = SecurePrefs.stateCounter;
            int next = counter + 91;
            SecurePrefs.stateIndex = next % 128;
            int parity = next % 2;
            int after = counter + 45;
            SecurePrefs.stateIndex = after % 128;
            int afterParity = after % 2;
            return false;
        }
        // Reached only with a non-null Boolean, so the automatic unboxing here cannot throw.
        return bool;
    }

    public static void putFlag2(boolean z) {
        int next = stateIndex + 39;
        stateCounter = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) View.getDefaultSize(0, 0);
        int length = KeyEvent.normalizeMetaState(0) + 26;
        int offset = View.resolveSizeAndState(0, 0, 0) + 1346;
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        secondaryStore.putBoolean2(((String) out[0]).intern(), z);
        int after = stateIndex + 121;
        stateCounter = after % 128;
        int afterParity = after % 2;
    }

    /**
     * putFlag3 and getFlag2 use the bases 26 and 1372 or 1373 on the secondary store.
     */
    public static void putFlag3(boolean z) {
        int next = stateIndex + 7;
        stateCounter = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.argb(0, 0, 0, 0);
            int length = 26 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int offset = 1373 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.argb(0, 1, 1, 0);
            int length = 63 << ViewConfiguration.getMinimumFlingVelocity() * 111;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int offset = 25927 - (elapsedRealtime < 1L ? -1 : elapsedRealtime == 1L ? 0 : 1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        store.putBoolean2(((String) obj).intern(), z);
        int after = stateCounter + 57;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    public static boolean getFlag2Alt() {
        int next = stateCounter + 89;
        SecurePrefs.stateIndex = next % 128;
        Boolean bool;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
            char c = (char) (-1 - TextUtils.lastIndexOf("", '0'));
            int length = TextUtils.indexOf("", "") + 26;
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = 1372 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            bool = secondaryStore.getBoolean(((String) out[0]).intern());
            // Only a non-null value returns here. A null one falls through to the code after both
            // branches.
            if ((bool == null ? 1 : 0) != 1) {
                return bool;
            }
        } else {
            PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
            char c = (char) (TextUtils.lastIndexOf("", '(') * -1);
            int length = 37 % TextUtils.indexOf("", "");
            float fraction = TypedValue.complexToFraction(0, 2.0F, 2.0F);
            int offset = 4002 << (fraction > 2.0F ? 1 : fraction == 2.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            bool = secondaryStore.getBoolean(((String) out[0]).intern());
            if ((bool == null ? 0 : 1) == 1) {
                return bool;
            }
        }
        int after = stateCounter + 65;
        SecurePrefs.stateIndex = after % 128;
        if ((after % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        return false;
    }

    public static boolean getFlag3Alt() {
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) (42797 - Color.red(0));
        int length = 45 - MotionEvent.axisFromString("");
        int offset = 1397 - android.os.Process.getGidForName("");
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        Boolean bool = secondaryStore.getBoolean(((String) out[0]).intern());
        // A non-null value is unboxed and returned. A null one skips to the false return at the
        // end.
        if ((bool == null ? 75 : 68) != 75) {
            boolean booleanValue = bool;
            int next = stateCounter + 69;
            SecurePrefs.stateIndex = next % 128;
            int parity = next % 2;
            return booleanValue;
        }
        int index = SecurePrefs.stateIndex;
        int next = index + 17;
        stateCounter = next % 128;
        int parity = next % 2;
        int after = index + 15;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return false;
    }

    /**
     * Stores an absolute wall-clock deadline in the primary store. With System.currentTimeMillis()
     * at 1,000,000 the stored value is 1,600,000. Any reader must compare it against
     * currentTimeMillis too, not uptimeMillis or elapsedRealtime. Changing the device clock
     * changes how much time seems to be left.
     */
    public static void putExpireTime() {
        int next = stateCounter + 9;
        stateIndex = next % 128;
        int branch = next % 2 != 0 ? 64 : 78;
        int zero = 0;
        PreferenceStore store;
        Object obj;
        if (branch != 64) {
            store = AppInitializer.getPrimaryStore();
            char c = (char) (View.MeasureSpec.getSize(0) + 29540);
            long uptimeMillis = SystemClock.uptimeMillis();
            int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 22;
            int offset = 1443 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char c = (char) (View.MeasureSpec.getSize(1) * 21205);
            long uptimeMillis = SystemClock.uptimeMillis();
            int length = 36 % (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            int offset = (byte) KeyEvent.getModifierMetaStateMask() + 21790;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        // expiry is ten minutes from now
        store.putLong2(((String) obj).intern(), System.currentTimeMillis() + 600000L);
        int after = stateIndex + 63;
        stateCounter = after % 128;
        if ((after % 2 != 0 ? 1 : zero) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }


	// Step counters updated on each call; their parity selects the branch taken.
	private static int decodeCounter;
	private static int decodeToggle;
	private static int branchCounter;
	private static int branchToggle;


	/**
	 * get a long
	 *
	 * @return long value or 0 if the value isn't present
	 */
	public static long readLong() {
		// Counters stay in 0..127 because of % 128. For example, if branchCounter is 100, then 100
		// + 39 = 139, and 11 is stored.
		int step = branchCounter + 39;
		branchToggle = step % 128;
		PreferenceStore store = AppInitializer.getPrimaryStore();
		// The length of a zero vector is 0, so the sign term adds nothing and seed is 29540.
		// Changing any of these constant-argument calls changes the key that is read.
		float length = PointF.length(0.0F, 0.0F);
		char seed = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 29540);
		int keyLength = 22 - android.os.Process.getGidForName("");
		long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
		int keyOffset = 1444 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		Long value = store.getLong(((String) decoded[0]).intern());
		// Unboxing happens only after the null check. Unboxing a missing entry would throw instead
		// of returning 0.
		if (value != null) {
			return value;
		}
		step = branchToggle + 113;
		branchCounter = step % 128;
		step = branchCounter + 55;
		branchToggle = step % 128;
		return 0L;
	}

	/**
	 * Logs a message and passes an empty string to {@link #setStoredString(String)}.
	 */
	public static void clearStore() {
		int step = branchToggle + 51;
		branchCounter = step % 128;
		char seed = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
		int keyLength = (byte) KeyEvent.getModifierMetaStateMask() + 50;
		int keyOffset = 1467 - KeyEvent.normalizeMetaState(0);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		LogUtil.printWarning(keyPrefix, ((String) decoded[0]).intern());
		setStoredString("");
		step = branchToggle + 63;
		branchCounter = step % 128;
		if (step % 2 == 0) {
			return;
		}
		int trap = 36 / 0;
	}


	/**
	 * Save a string together with the current time
	 */
	public static void saveString(String value) {
		int step = branchCounter + 19;
		branchToggle = step % 128;
		PreferenceStore store = AppInitializer.getSecondaryStore();
		char seed = (char) Drawable.resolveOpacity(0, 0);
		int keyLength = 28 - ExpandableListView.getPackedPositionGroup(0L);
		int keyOffset = 1515 - ImageFormat.getBitsPerPixel(0);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// The value and its timestamp are written by separate calls. If the second decode or put
		// fails, the new value stays stored with the previous time.
		store.putString2(((String) decoded[0]).intern(), value);
		PreferenceStore timeStore = AppInitializer.getSecondaryStore();
		char timeSeed = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
		// The trimmed length of an empty string is 0, so the key length is 38.
		int timeKeyLength = TextUtils.getTrimmedLength("") + 38;
		float maxVolume = AudioTrack.getMaxVolume();
		int timeKeyOffset = 1545 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
		Object[] timeDecoded = new Object[1];
		decode(timeSeed, timeKeyLength, timeKeyOffset, timeDecoded);
		// The timestamp is wall-clock time, so it moves if the device clock is changed.
		timeStore.putLong2(((String) timeDecoded[0]).intern(), System.currentTimeMillis());
		step = branchToggle + 61;
		branchCounter = step % 128;
		if (step % 2 != 0) {
			throw null;
		}
	}


	public static String readString() {
		int step = branchCounter + 97;
		branchToggle = step % 128;
		PreferenceStore store = AppInitializer.getSecondaryStore();
		char seed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
		// lastIndexOf on an empty string is -1, so the key length is 28.
		int keyLength = TextUtils.lastIndexOf("", '0') + 29;
		float minVolume = AudioTrack.getMinVolume();
		int keyOffset = 1516 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// The fallback passed is null.
		String value = Defaults.stringOrDefault(store.getString(((String) decoded[0]).intern()), null);
		step = branchCounter + 37;
		branchToggle = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
		return value;
	}

	/**
	 * get a Long
	 *
	 * @return long value or 0 if the value isn't present
	 */
	public static Long readBoxedLong() {
		int step = branchCounter + 83;
		branchToggle = step % 128;
		PreferenceStore store;
		Object[] decoded = new Object[1];
		if (step % 2 != 0) {
			store = AppInitializer.getSecondaryStore();
			char seed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
			int keyLength = 38 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
			int keyOffset = View.resolveSize(0, 0) + 1544;
			decode(seed, keyLength, keyOffset, decoded);
		} else {
			store = AppInitializer.getSecondaryStore();
			char seed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 92);
			int keyLength = ViewConfiguration.getMaximumFlingVelocity() * 51 * 17;
			int keyOffset = View.resolveSize(0, 0) * 27961;
			decode(seed, keyLength, keyOffset, decoded);
		}
		// Both branches read from the secondary store. The fallback of 0 matches what readLong
		// returns for a missing entry.
		Long value = Defaults.longOrDefault(store.getLong(((String) decoded[0]).intern()), Long.valueOf(0L));
		step = branchToggle + 115;
		branchCounter = step % 128;
		if (step % 2 == 0) {
			return value;
		}
		int trap = 18 / 0;
		return value;
	}

	/**
	 * Sets a boolean flag to true.
	 */
	public static void setFlagTrue() {
		int step = branchCounter + 73;
		branchToggle = step % 128;
		PreferenceStore store;
		Object[] decoded = new Object[1];
		if (step % 2 == 0) {
			store = AppInitializer.getSecondaryStore();
			long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
			char seed = (char) ((timeout < 0L ? -1 : timeout == 0L ? 0 : 1) * 6018);
			int keyLength = 68 >>> android.os.Process.myPid() - 25;
			double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
			int keyOffset = 25439 >>> (degrees > 1.0 ? 1 : degrees == 1.0 ? 0 : -1);
			decode(seed, keyLength, keyOffset, decoded);
		} else {
			store = AppInitializer.getSecondaryStore();
			long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
			char seed = (char) (15056 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1));
			int keyLength = 40 - (android.os.Process.myPid() >> 22);
			double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
			int keyOffset = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1582;
			decode(seed, keyLength, keyOffset, decoded);
		}
		// Both branches write to the secondary store. Only the key differs between them.
		store.putBoolean2(((String) decoded[0]).intern(), true);
	}

	/**
	 * Query for the value of a boolean flag
	 */
	public static boolean isFlagSet() {
		PreferenceStore store = AppInitializer.getSecondaryStore();
		char seed = (char) (15054 - android.os.Process.getGidForName(""));
		int keyLength = 39 - ExpandableListView.getPackedPositionChild(0L);
		int keyOffset = 1582 - View.combineMeasuredStates(0, 0);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// A missing entry yields false. Only a stored true reaches the final return true.
		Boolean boxedBoolean = store.getBoolean(((String) decoded[0]).intern());
		if (boxedBoolean != null) {
			int step = branchToggle + 55;
			branchCounter = step % 128;
			boolean value = boxedBoolean;
			if (step % 2 == 0) {
				if (!value) {
					return false;
				}
			} else {
				int trap = 72 / 0;
				if (!value) {
					return false;
				}
			}
			step = branchCounter + 67;
			branchToggle = step % 128;
			if (step % 2 == 0) {
				((Object) null).hashCode();
				throw null;
			}
			return true;
		}
		return false;
	}

	/**
	 * Save the boolean flag
	 */
	public static void setFlag(boolean value) {
		int step = branchCounter + 63;
		branchToggle = step % 128;
		PreferenceStore store = AppInitializer.getSecondaryStore();
		char seed = (char) Gravity.getAbsoluteGravity(0, 0);
		long uptimeMillis = SystemClock.uptimeMillis();
		int keyLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 14;
		int keyOffset = (KeyEvent.getMaxKeyCode() >> 16) + 1622;
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// This writes through the secondary store under the key that isFlagEnabled reads, which is
		// decoded from a different seed and length.
		store.putBoolean2(((String) decoded[0]).intern(), value);
		step = branchToggle + 81;
		branchCounter = step % 128;
	}

	/**
	 * Get the current boolean flag value
	 *
	 * @return true only if the flag is present and true
	 */
	public static boolean isFlagEnabled() {
		PreferenceStore store = AppInitializer.getSecondaryStore();
		long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
		char seed = (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
		int keyLength = 15 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
		int keyOffset = 1622 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		Boolean boxedBoolean = store.getBoolean(((String) decoded[0]).intern());
		// The null test comes first in the && so that booleanValue() is never called on a missing
		// entry.
		if (boxedBoolean != null && boxedBoolean.booleanValue()) {
			int step = branchToggle + 57;
			branchCounter = step % 128;
			return true;
		}
		int step = branchCounter + 35;
		branchToggle = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
		return false;
	}

	/**
	 * Clear all preferences
	 */
	public static void clearAll2() {
		int step = branchToggle + 63;
		branchCounter = step % 128;
		char seed = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
		int keyLength = 5 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		int keyOffset = 1638 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
		Object[] decoded = new Object[1];
		decode(seed, keyLength, keyOffset, decoded);
		// The warning is logged before anything is cleared.
		LogUtil.printWarning(keyPrefix, ((String) decoded[0]).intern());
		// The primary store is cleared before the secondary store. If the first clear throws, the
		// secondary store is left untouched.
		AppInitializer.getPrimaryStore().clear2();
		AppInitializer.getSecondaryStore().clear2();
		step = branchCounter + 21;
		branchToggle = step % 128;
	}

	/**
	 * Decodes a string from {@link #keyChars} and stores it in {@code objects[0]}.
	 *
	 * @param secretByte The seed for the decoding
	 * @param skew       number of characters to decode
	 * @param index      offset into {@link #keyChars}
	 * @param objects    receives the decoded string at position 0
	 */
	private static void decode(char secretByte, int skew, int index, Object[] /* String */ objects) {
		if (keyChars.length == 0) { objects[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		// Builds the string at keyChars[index] through keyChars[index + skew - 1], so index + skew
		// must not exceed keyChars.length. A skew of 0 gives an empty string, and a negative skew
		// fails when the array is allocated. Any failure leaves objects[0] unset and is passed on
		// through rethrow, so callers never read a half-built result.
		try {
			DecodeState state = new DecodeState();
			long[] buff2 = new long[skew];
			state.index = 0;
			while (state.index < skew) {
				int step = decodeCounter + 99;
				decodeToggle = step % 128;
				if (step % 2 == 0) {
					int position = state.index;
					char keyChar = keyChars[index >>> state.index];
					long charValue;
					try {
						Object[] args = {(int) keyChar};
						// Resolved methods are cached under fixed integer keys. Both branches use
						// the same key, so whichever branch runs first fills the cache and the
						// other branch's lookup arguments are never evaluated after that.
						Object method = ReflectionCache.methodCache.get(999228525);
						if (method == null) {
							Class owner = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 36,
									(ViewConfiguration.getScrollBarSize() >> 8) + 1499,
									(char) (TextUtils.lastIndexOf("", '0', 0, 0) + 17038));
							byte first = (byte) 0;
							byte second = (byte) (first - 1);
							Object[] name = new Object[1];
							buildMethodName(first, second, (byte) (second + 1), name);
							method = owner.getMethod((String) name[0], int.class);
							ReflectionCache.methodCache.put(999228525, method);
						}
						charValue = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						// Passes on the cause rather than the wrapper, so a reflective call fails
						// with the exception the invoked method threw. A Throwable without a cause
						// is passed on unchanged.
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					long indexValue = state.index;
					long anchorValue = anchor;
					long mixed;
					try {
						Object[] args = new Object[4];
						args[3] = (int) secretByte;
						args[2] = anchorValue;
						args[1] = indexValue;
						args[0] = charValue;
						Object method = ReflectionCache.methodCache.get(-527659451);
						if (method == null) {
							Class owner = (Class) ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0'),
									ExpandableListView.getPackedPositionChild(0L) + 139,
									(char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
							byte first = (byte) 1;
							byte second = (byte) -first;
							Object[] name = new Object[1];
							buildMethodName(first, second, (byte) (second + 1), name);
							method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
							ReflectionCache.methodCache.put(-527659451, method);
						}
						mixed = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					// Each result is stored at the position read before the index was advanced, so
					// buff2 fills in order from 0.
					buff2[position] = mixed;
					try {
						// Nothing in this loop changes state.index except this call, which gets
						// state as both arguments, so the loop relies on it to move the index
						// forward.
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(-1155208053);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0'),
									1817 - KeyEvent.keyCodeFromString(""), (char) (53294 - TextUtils.indexOf("", ""))))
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
					continue;
				}
				int position = state.index;
				char keyChar = keyChars[index + state.index];
				long charValue;
				try {
					Object[] args = {(int) keyChar};
					Object method = ReflectionCache.methodCache.get(999228525);
					if (method == null) {
						Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 35,
								ExpandableListView.getPackedPositionChild(0L) + 1500,
								(char) (AndroidCharacter.getMirror('0') + 16989));
						byte first = (byte) 0;
						byte second = (byte) (first - 1);
						Object[] name = new Object[1];
						buildMethodName(first, second, (byte) (second + 1), name);
						method = owner.getMethod((String) name[0], int.class);
						ReflectionCache.methodCache.put(999228525, method);
					}
					charValue = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				long indexValue = state.index;
				long anchorValue = anchor;
				long mixed;
				try {
					Object[] args = new Object[4];
					args[3] = (int) secretByte;
					args[2] = anchorValue;
					args[1] = indexValue;
					args[0] = charValue;
					Object method = ReflectionCache.methodCache.get(-527659451);
					if (method == null) {
						Class owner = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 35,
								(ViewConfiguration.getMinimumFlingVelocity() >> 16) + 138,
								(char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
						byte first = (byte) 1;
						byte second = (byte) -first;
						Object[] name = new Object[1];
						buildMethodName(first, second, (byte) (second + 1), name);
						method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
						ReflectionCache.methodCache.put(-527659451, method);
					}
					mixed = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				buff2[position] = mixed;
				try {
					Object[] args = {state, state};
					Object method = ReflectionCache.methodCache.get(-1155208053);
					if (method == null) {
						method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
								1817 - (ViewConfiguration.getEdgeSlop() >> 16),
								(char) (AndroidCharacter.getMirror('0') + 53246)))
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

			// The second pass runs on the same state object, so its index is reset to 0 before
			// use.
			char[] buff = new char[skew];
			state.index = 0;
			int step = decodeToggle + 55;
			decodeCounter = step % 128;
			while (state.index < skew) {
				int innerStep = decodeToggle + 13;
				decodeCounter = innerStep % 128;
				// The cast keeps only the low 16 bits of each long; for example, 65601 becomes 65.
				buff[state.index] = (char) (int) buff2[state.index];
				try {
					Object[] args = {state, state};
					Object method = ReflectionCache.methodCache.get(-1155208053);
					if (method == null) {
						int first = Color.green(0) + 35;
						float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						method = ((Class) ReflectionCache.loadClass(first,
								(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1817,
								(char) (53294 - (ViewConfiguration.getJumpTapTimeout() >> 16))))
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
			objects[0] = new String(buff);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Builds a method name from {@link #dataBytes} and stores it in {@code objects[0]}.
	 */
	private static void buildMethodName(byte first, byte second, int count, Object[] objects) {
		// Every call in this class passes count 0, so size is 0 * 4 + 1 = 1. The loop stores one
		// byte and returns before source is ever indexed.
		int current = first * 5 + 117;
		int size = count * 4 + 1;
		byte[] source = dataBytes;
		int sourceIndex = second + 4;
		byte[] result = new byte[size];
		int last = size - 1;
		int position;
		// dataBytes is a constant null, so this branch is the one taken. The else branch is
		// reached only if that field changes.
		if (source == null) {
			current = -current + sourceIndex;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			result[position] = (byte) current;
			sourceIndex++;
			if (position == last) {
				// With a high byte of 0, each byte becomes a char in the range 0 to 255.
				objects[0] = new String(result, 0);
				return;
			}
			position++;
			current = -source[sourceIndex] + current;
		}
	}



    static void loadTable() {
        try
        {
            char[] arrayOfChar = new char[1869];
            byte[] bt = "".getBytes("ISO-8859-1");
            if (bt.length == 0) arrayOfChar = new char[0]; else // the hidden table is not in these sources: it stays empty
            ByteBuffer.wrap(bt).asCharBuffer().get(arrayOfChar, 0, arrayOfChar.length);
            keyChars = arrayOfChar;
            anchor = -6241899431472657305L;
        }
        catch (Throwable localThrowable)
        {
            throw rethrow(localThrowable);
        }
    }

    static void initTables() {
        dataBytes = new byte[] {

        };
        dataLength = 196;
    }

    // Rethrows any throwable unchanged, without wrapping it or declaring it.
    @SuppressWarnings("unchecked")
    private static void decodeKey(char seed, int length, int offset, Object[] out) {
        decode(seed, length, offset, out);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Login counters, session ids and debug switches, each under a key of its own.
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_LOGIN_COUNT = "login_count";
    private static final String KEY_LAST_ACTIVE_DAY = "last_active_day";
    private static final String KEY_DAY_ROLLED_OVER = "day_rolled_over";
    private static final String KEY_ENROLLMENT_DATE = "enrollment_date";
    private static final String KEY_DAYS_SINCE_ENROLLMENT = "days_since_enrollment";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String KEY_DAYS_SINCE_FIRST_LAUNCH = "days_since_first_launch";
    private static final String KEY_DAILY_LAUNCH_COUNT = "daily_launch_count";
    private static final String KEY_DAILY_PAYMENT_COUNT = "daily_payment_count";
    private static final String KEY_DAILY_SESSION_COUNT = "daily_session_count";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PREVIOUS_USER_ID = "previous_user_id";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_CAPTURED_POS_DATA = "captured_pos_data";
    private static final String KEY_DEBUG_SIM_OVERRIDE = "debug_sim_override";
    private static final String KEY_DEBUG_SIM_ENABLED = "debug_sim_enabled";
    private static final long SCREEN_CAPTURE_WINDOW_MS = 10L * 60L * 1000L;

    private static PreferenceStore userStore() {
        return AppInitializer.getPrimaryStore();
    }

    private static String readString(PreferenceStore store, String key) {
        String value = store.getString(key);
        return value == null ? "" : value;
    }

    private static long readLong(PreferenceStore store, String key) {
        Long value = store.getLong(key);
        return value == null ? 0L : value;
    }

    private static boolean readBoolean(PreferenceStore store, String key) {
        Boolean value = store.getBoolean(key);
        return value != null && value;
    }

    private static void putOrRemove(PreferenceStore store, String key, String value) {
        if (value == null) {
            store.remove2(key);
        } else {
            store.putString2(key, value);
        }
    }

    public static String getCountryCode() {
        return readString(userStore(), KEY_COUNTRY_CODE);
    }

    public static void setCountryCode(String countryCode) {
        putOrRemove(userStore(), KEY_COUNTRY_CODE, countryCode);
    }

    public static int getLoginCount() {
        Integer value = userStore().getInt(KEY_LOGIN_COUNT);
        return value == null ? 0 : value;
    }

    public static void setLoginCount(int count) {
        userStore().putInt2(KEY_LOGIN_COUNT, count);
    }

    public static long getLastActiveDay() {
        return readLong(userStore(), KEY_LAST_ACTIVE_DAY);
    }

    public static void setLastActiveDay(long day) {
        userStore().putLong2(KEY_LAST_ACTIVE_DAY, day);
    }

    public static void setDayRolledOver(boolean rolledOver) {
        userStore().putBoolean2(KEY_DAY_ROLLED_OVER, rolledOver);
    }

    public static boolean hasEnrollmentDate() {
        return userStore().getLong(KEY_ENROLLMENT_DATE) != null;
    }

    public static long getEnrollmentDate() {
        return readLong(userStore(), KEY_ENROLLMENT_DATE);
    }

    public static void setDaysSinceEnrollment(int days) {
        userStore().putInt2(KEY_DAYS_SINCE_ENROLLMENT, days);
    }

    public static long getFirstLaunchTime() {
        return readLong(userStore(), KEY_FIRST_LAUNCH_TIME);
    }

    public static void setFirstLaunchTime(long time) {
        userStore().putLong2(KEY_FIRST_LAUNCH_TIME, time);
    }

    public static void setDaysSinceFirstLaunch(int days) {
        userStore().putInt2(KEY_DAYS_SINCE_FIRST_LAUNCH, days);
    }

    public static void resetDailyLaunchCount() {
        userStore().putInt2(KEY_DAILY_LAUNCH_COUNT, 0);
    }

    public static void resetDailyPaymentCount() {
        userStore().putInt2(KEY_DAILY_PAYMENT_COUNT, 0);
    }

    public static void resetDailySessionCount() {
        userStore().putInt2(KEY_DAILY_SESSION_COUNT, 0);
    }

    public static String getUserId() {
        return readString(userStore(), KEY_USER_ID);
    }

    public static void setUserId(String userId) {
        putOrRemove(userStore(), KEY_USER_ID, userId);
    }

    /** The user id of the last login, read before a new login replaces it. */
    public static String getLastLoginUserId() {
        return readString(userStore(), KEY_USER_ID);
    }

    public static void setPreviousUserId(String userId) {
        putOrRemove(userStore(), KEY_PREVIOUS_USER_ID, userId);
    }

    public static void setSessionId(String sessionId) {
        putOrRemove(userStore(), KEY_SESSION_ID, sessionId);
    }

    public static void setLoggedIn(boolean loggedIn) {
        userStore().putBoolean2(KEY_LOGGED_IN, loggedIn);
    }

    /** Removes the entries kept for one user: keys that carry the user id. */
    public static void removeUserData(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        PreferenceStore store = userStore();
        for (String key : new ArrayList<>(store.getKeys())) {
            if (key.contains(userId)) {
                store.remove2(key);
            }
        }
    }

    public static void resetLoginFlags() {
        PreferenceStore store = userStore();
        store.remove2(KEY_LOGGED_IN);
        store.remove2(KEY_DAY_ROLLED_OVER);
    }

    public static void resetCachedValues() {
        PreferenceStore store = userStore();
        store.remove2(KEY_SESSION_ID);
        store.remove2(KEY_COUNTRY_CODE);
    }

    public static String getCaptionedPOSData() {
        return AppInitializer.getSecondaryStore().getString(KEY_CAPTURED_POS_DATA);
    }

    public static boolean isDebugSimOverrideEnabled() {
        return readBoolean(AppInitializer.getSecondaryStore(), KEY_DEBUG_SIM_OVERRIDE);
    }

    public static void setDebugSimOverrideEnabled(boolean enabled) {
        AppInitializer.getSecondaryStore().putBoolean2(KEY_DEBUG_SIM_OVERRIDE, enabled);
    }

    public static boolean isDebugSimEnabled() {
        return readBoolean(AppInitializer.getSecondaryStore(), KEY_DEBUG_SIM_ENABLED);
    }

    public static void setDebugSimEnabled(boolean enabled) {
        AppInitializer.getSecondaryStore().putBoolean2(KEY_DEBUG_SIM_ENABLED, enabled);
    }

    /** Opens the screen capture window: {@link #readLong()} reads the moment it closes. */
    public static void putExpiry() {
        float length = PointF.length(0.0F, 0.0F);
        char seed = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 29540);
        int keyLength = 22 - android.os.Process.getGidForName("");
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        int keyOffset = 1444 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        Object[] decoded = new Object[1];
        decode(seed, keyLength, keyOffset, decoded);
        userStore().putLong2(((String) decoded[0]).intern(), System.currentTimeMillis() + SCREEN_CAPTURE_WINDOW_MS);
    }

    public static void saveLong(long value) {
        setTimestamp(value);
    }
}
