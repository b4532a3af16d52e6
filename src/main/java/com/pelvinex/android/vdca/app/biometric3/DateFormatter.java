package com.pelvinex.android.vdca.app.biometric3;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats dates in the US locale. */
public final class DateFormatter {
  public static int revision;
  private static int stateCounter;
  private static long keyHigh;
  public static byte[] encodedBytes = null;
  private static int keyLow;
  private static char keyChar;
  private static int stateIndex;
  private static int offsetB;
  private static int offsetA;

  static {
    initEncodedBytes();
    offsetA = 0;
    offsetB = 1;
    stateCounter = 0;
    stateIndex = 1;
    initKeys();
    AudioTrack.getMaxVolume();
    TypedValue.complexToFloat(0);
    View.combineMeasuredStates(0, 0);
    KeyEvent.keyCodeFromString("");
    CdmaCellLocation.convertQuartSecToDecDegrees(0);
    ViewConfiguration.getScrollDefaultDelay();
    int counter = stateIndex + 3;
    stateCounter = counter % 128;
    int parity = counter % 2;
  }

  /**
   * Formats the specified date using this formatter.
   *
   * @param date to format.
   * @return the formatted date string.
   */
  public static final String formatDate(final Date date) {
    int counter = stateIndex + 21;
    stateCounter = counter % 128;
    Object pattern;
    if ((counter % 2 != 0 ? 1 : 0) != 0) {
      char seed = (char) (19217 >> (ViewConfiguration.getFadingEdgeLength() << 22));
      int shift = 1951513545 / (ViewConfiguration.getJumpTapTimeout() >>> 2);
      Object[] result = new Object[1];
      buildString("", seed, shift, "\u0000\u0000\u0000\u0000", "", result);
      pattern = result[0];
    } else {
      char seed = (char) (1292 - (ViewConfiguration.getFadingEdgeLength() >> 16));
      int shift = 1951513545 - (ViewConfiguration.getJumpTapTimeout() >> 16);
      Object[] result = new Object[1];
      buildString("", seed, shift, "\u0000\u0000\u0000\u0000", "", result);
      pattern = result[0];
    }
    String formatted = formatWithPattern(date, ((String) pattern).intern());
    int next = stateCounter + 109;
    stateIndex = next % 128;
    int parity = next % 2;
    return formatted;
  }

  /**
   * Formats the specified date using the specified format.
   *
   * @param date to format.
   * @param pattern the format used to convert the date.
   * @return the formatted date string conforming to the format provided by {@code pattern}.
   */
  public static final String formatWithPattern(final Date date, final String pattern) {

    final SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);

    final DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);
    char amSeed = (char) (MotionEvent.axisFromString("") + 24114);
    float length = PointF.length(0.0F, 0.0F);
    int amShift = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
    String[] amPmStrings = new String[2];
    Object[] amResult = new Object[1];
    buildString("", amSeed, amShift, "\u0000\u0000\u0000\u0000", "", amResult);
    amPmStrings[0] = ((String) amResult[0]).intern();
    long elapsedRealtime = SystemClock.elapsedRealtime();
    char pmSeed = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 62497);
    int pmShift = ViewConfiguration.getTouchSlop() >> 8;
    Object[] pmResult = new Object[1];
    buildString("", pmSeed, pmShift, "\u0000\u0000\u0000\u0000", "", pmResult);
    amPmStrings[1] = ((String) pmResult[0]).intern();
    symbols.setAmPmStrings(amPmStrings);
    formatter.setDateFormatSymbols(symbols);
    formatter.setLenient(false);

    String formatted = formatter.format(date);
    int counter = stateIndex + 121;
    stateCounter = counter % 128;
    int parity = counter % 2;
    return formatted;
  }

  /** Builds a string from the given character data and stores it in {@code out[0]}. */
  private static void buildString(String key, char seed, int shift, String state, String input, Object[] out) {
      if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
      Object stateObject;
      if ((state != null ? 1 : 0) != 0) {
        int counter = offsetA + 63;
        offsetB = counter % 128;
        int parity = counter % 2;
        stateObject = state.toCharArray();
      } else {
        stateObject = state;
      }
      char[] stateChars = (char[]) stateObject;
      Object keyObject;
      if ((key != null ? 0 : 1) != 1) {
        int counter = offsetA + 13;
        offsetB = counter % 128;
        int parity = counter % 2;
        keyObject = key.toCharArray();
      } else {
        keyObject = key;
      }
      char[] keyChars = (char[]) keyObject;
      DecodeState decodeState = new DecodeState();
      int keyLength = keyChars.length;
      char[] keyCopy = new char[keyLength];
      int stateLength = stateChars.length;
      char[] stateCopy = new char[stateLength];
      System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
      System.arraycopy(stateChars, 0, stateCopy, 0, stateLength);
      keyCopy[0] ^= seed;
      stateCopy[2] += (char) shift;
      int outputLength = inputChars.length;
      char[] output = new char[outputLength];
      decodeState.index = 0;
      while ((decodeState.index < outputLength ? 0 : 1) != 1) {
        int stateSlot;
        try {
          Object[] args = {decodeState};
          Object method = ReflectionCache.methodCache.get(604072804);
          if (method == null) {
            Class owner = (Class) ReflectionCache.resolveClass((android.os.Process.getThreadPriority(0) + 20
                    >> 6) + 35, 540 - Color.alpha(0),
                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16));
            byte base = (byte) (encodedBytes[0] - 1);
            byte shifted = (byte) base;
            Object[] name = new Object[1];
            decodeBytes(base, shifted, (byte) shifted, name);
            method = owner.getMethod((String) name[0], Object.class);
            ReflectionCache.methodCache.put(604072804, method);
          }
          stateSlot = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        int keySlot;
        try {
          Object[] args = {decodeState};
          Object method = ReflectionCache.methodCache.get(-848850641);
          if (method == null) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            long uptimeMillis = SystemClock.uptimeMillis();
            method = ((Class) ReflectionCache.resolveClass(36
                    - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1851, (char) Color.alpha(0)))
                    .getMethod("", Object.class);
            ReflectionCache.methodCache.put(-848850641, method);
          }
          keySlot = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        int keyMix = keyCopy[decodeState.index % 4] * 32718;
        char stateChar = stateCopy[stateSlot];
        try {
          Object[] args = new Object[3];
          args[2] = (int) stateChar;
          args[1] = keyMix;
          args[0] = decodeState;
          Object method = ReflectionCache.methodCache.get(615826438);
          if (method == null) {
            int classIndex = 35 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            float pointLength = PointF.length(0.0F, 0.0F);
            Class owner = (Class) ReflectionCache.resolveClass(classIndex,
                    (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1009,
                    (char) Gravity.getAbsoluteGravity(0, 0));
            byte base = encodedBytes[0];
            byte shifted = (byte) (base - 1);
            Object[] name = new Object[1];
            decodeBytes(shifted, (byte) shifted, (byte) base, name);
            method = owner.getMethod((String) name[0], Object.class, int.class, int.class);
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
        int slotMix = keyCopy[keySlot] * 32718;
        char slotChar = stateCopy[stateSlot];
        char nextChar;
        try {
          Object[] args = new Object[2];
          args[1] = (int) slotChar;
          args[0] = slotMix;
          Object method = ReflectionCache.methodCache.get(-180882360);
          if (method == null) {
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            method = ((Class) ReflectionCache.resolveClass(34
                    - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                    (ViewConfiguration.getTapTimeout() >> 16) + 69,
                    (char) (TextUtils.indexOf("", '0') + 54459))).getMethod("", int.class, int.class);
            ReflectionCache.methodCache.put(-180882360, method);
          }
          nextChar = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        stateCopy[keySlot] = nextChar;
        keyCopy[keySlot] = decodeState.value;
        output[decodeState.index] = (char) (int) (inputChars[decodeState.index] ^ keyCopy[keySlot] ^ (keyHigh ^ 0x4be1c877dd3b55b8L)
                ^ (int) (keyLow ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
        decodeState.index++;
      }
      out[0] = new String(output);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  static void initKeys() {
    keyHigh = 5467871839742809528L;
    keyLow = -583313992;
    keyChar = 11721;
  }

  /** Builds a string from the encoded byte table and stores it in {@code out[0]}. */
  private static void decodeBytes(short lengthSeed, short offsetSeed, int valueSeed, Object[] out) {
    byte[] source = encodedBytes;
    int length = 1 - lengthSeed * 2;
    int value = 98 - valueSeed;
    int offset = 4 - offsetSeed * 3;
    byte[] result = new byte[length];
    int position = -1;
    int last = length - 1;
    if (source == null) {
      int next = offset;
      next++;
      value = offset + value;
      offset = next;
    }
    while (true) {
      position++;
      result[position] = (byte) value;
      if (position == last) {
        out[0] = new String(result, 0);
        return;
      }
      byte delta = source[offset];
      offset++;
      value += delta;
    }
  }

  static void initEncodedBytes() {
    encodedBytes = new byte[]{};
    revision = 100;
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
