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

/**
 * Static accessors for values kept in the primary preference store.
 * Every preference key is decoded at run time through {@code decode}.
 */
@SuppressWarnings("unused")
public class SecurePrefs implements Serializable {

  public static final byte[] dataBytes = null;
  public static final int dataLength = 0;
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
}
