package com.pelvinex.mobileEnablement.cardonfilefeature;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public final class BuildConfig {
  public static byte[] decodeTable = null;

  public static int decodeSeed = 0;

  public static final boolean DEBUG = false;

  private static boolean useByteInput;

  private static char[] alphabet;

  private static int alphabetKey;

  private static boolean useCharInput;

  private static int decodeCounterIn;

  private static int decodeCounterOut;

  private static int initCounterIn;

  private static int initCounterOut;

  public static final String BUILD_TYPE;

  public static final String LIBRARY_PACKAGE_NAME;

  public static final Boolean ENABLE_CRASH_HANDLING;

  static {
    initTable();
    decodeCounterIn = 0;
    decodeCounterOut = 1;
    initCounterIn = 0;
    initCounterOut = 1;
    initAlphabet();
    float maxVolume = AudioTrack.getMaxVolume();
    int buildTypeOffset = 128 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
    Object[] buildTypeOut = new Object[1];
    decode("", null, null, buildTypeOffset, buildTypeOut);
    BUILD_TYPE = ((String) buildTypeOut[0]).intern();
    int packageNameOffset = 127 - Color.alpha(0);
    Object[] packageNameOut = new Object[1];
    decode("",
        null, null, packageNameOffset, packageNameOut);
    LIBRARY_PACKAGE_NAME = ((String) packageNameOut[0]).intern();
    ENABLE_CRASH_HANDLING = Boolean.TRUE;
    int counter = initCounterIn + 117;
    initCounterOut = counter % 128;
    int parity = counter % 2;
  }

  // Decodes an obfuscated string from one of the three inputs through the alphabet table; the result goes to out[0].
  private static void decode(String byteInput, int[] intInput, String charInput, int offset, Object[] out) {
      if ("".equals(byteInput)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      Object fallbackBytes = byteInput;
      int counter = decodeCounterIn;
      int next = counter + 121;
      decodeCounterOut = next % 128;
      int parity = next % 2;
      Object chars;
      if ((charInput != null ? 41 : 57) != 57) {
        counter += 59;
        decodeCounterOut = counter % 128;
        if (counter % 2 == 0) {
          chars = charInput.toCharArray();
          int trap = 17 / 0;
        } else {
          chars = charInput.toCharArray();
        }
      } else {
        chars = charInput;
      }
      char[] inputChars = (char[]) chars;
      byte[] inputBytes = (byte[]) (byteInput != null ? byteInput.getBytes("") : fallbackBytes);
      DecodeState state = new DecodeState();
      char[] table = BuildConfig.alphabet;
      if ((table != null ? 0 : 1) != 1) {
        int tableCounter = decodeCounterOut + 67;
        decodeCounterIn = tableCounter % 128;
        int length;
        char[] mapped;
        int position;
        if (tableCounter % 2 != 0) {
          length = table.length;
          mapped = new char[length];
          position = 1;
        } else {
          length = table.length;
          mapped = new char[length];
          position = 0;
        }
        for (; position < length; position++) {
          char ch = table[position];
          char charValue;
          try {
            Object[] args = {(int) ch};
            Object method = ReflectionCache.methodCache.get(759987564);
            if (method == null) {
              float scrollFriction = ViewConfiguration.getScrollFriction();
              Class targetClass = (Class) ReflectionCache.resolveClass((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 35,
                  1570 - View.resolveSizeAndState(0, 0, 0), (char) (-16777216 - Color.rgb(0, 0, 0)));
              byte nameOffset = (byte) 0;
              byte nameStart = (byte) (nameOffset - 1);
              Object[] nameOut = new Object[1];
              decodeName(nameOffset, nameStart, (byte) (nameStart + 1), nameOut);
              method = targetClass.getMethod((String) nameOut[0], int.class);
              ReflectionCache.methodCache.put(759987564, method);
            }
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          mapped[position] = charValue;
        }
        table = mapped;
      }
      int key = BuildConfig.alphabetKey;
      int shift;
      try {
        Object[] args = {key};
        Object method = ReflectionCache.methodCache.get(-395127224);
        if (method == null) {
          method = ((Class) ReflectionCache.resolveClass((android.os.Process.getThreadPriority(0) + 20 >> 6) + 34,
              1783 - Drawable.resolveOpacity(0, 0), (char) Gravity.getAbsoluteGravity(0, 0)))
              .getMethod("", int.class);
          ReflectionCache.methodCache.put(-395127224, method);
        }
        shift = (Integer) ((Method) method).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      if (BuildConfig.useByteInput) {
        int branchCounter = decodeCounterIn + 105;
        decodeCounterOut = branchCounter % 128;
        char[] decoded;
        if (branchCounter % 2 == 0) {
          state.length = inputBytes.length;
          decoded = new char[state.length];
          state.index = 1;
        } else {
          state.length = inputBytes.length;
          decoded = new char[state.length];
          state.index = 0;
        }
        while (state.index < state.length) {
          int stepCounter = decodeCounterIn + 115;
          decodeCounterOut = stepCounter % 128;
          int stepParity = stepCounter % 2;
          decoded[state.index] = (char) (table[inputBytes[state.length - 1 - state.index] + offset] - shift);
          try {
            Object[] args = {state, state};
            Object method = ReflectionCache.methodCache.get(864139522);
            if (method == null) {
              method = ((Class) ReflectionCache.resolveClass(35 - TextUtils.indexOf("", ""), 1852 - Gravity.getAbsoluteGravity(0, 0),
                  (char) TextUtils.indexOf("", "", 0))).getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(864139522, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
        }
        out[0] = new String(decoded);
        return;
      }
      if (BuildConfig.useCharInput) {
        state.length = inputChars.length;
        char[] decoded = new char[state.length];
        state.index = 0;
        while (state.index < state.length) {
          int stepCounter = decodeCounterIn + 57;
          decodeCounterOut = stepCounter % 128;
          int stepParity = stepCounter % 2;
          decoded[state.index] = (char) (table[inputChars[state.length - 1 - state.index] - offset] - shift);
          try {
            Object[] args = {state, state};
            Object method = ReflectionCache.methodCache.get(864139522);
            if (method == null) {
              method = ((Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionType(0L) + 35,
                  KeyEvent.keyCodeFromString("") + 1852, (char) (-1 - ImageFormat.getBitsPerPixel(0))))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methodCache.put(864139522, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
        }
        out[0] = new String(decoded);
        return;
      }
      state.length = intInput.length;
      char[] decoded = new char[state.length];
      state.index = 0;
      while (state.index < state.length) {
        int stepCounter = decodeCounterIn + 15;
        decodeCounterOut = stepCounter % 128;
        int nextIndex;
        if ((stepCounter % 2 == 0 ? 1 : 0) != 0) {
          decoded[state.index] = (char) (table[intInput[state.length / 1 >>> state.index] / offset] / shift);
          nextIndex = state.index % 0;
        } else {
          decoded[state.index] = (char) (table[intInput[state.length - 1 - state.index] - offset] - shift);
          nextIndex = state.index + 1;
        }
        state.index = nextIndex;
      }
      out[0] = new String(decoded);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void initAlphabet() {
    useByteInput = true;
    useCharInput = true;
    alphabetKey = 904479322;
    alphabet = new char[]{};
  }

  // Builds a method name from the byte table; the result goes to out[0].
  private static void decodeName(int offset, byte start, byte count, Object[] out) {
    int value = 71 - offset * 4;
    int position = start + 4;
    byte[] table = decodeTable;
    int size = count * 3 + 1;
    byte[] result = new byte[size];
    int index = -1;
    int last = size - 1;
    if (table == null) {
      value += -last;
      index = -1;
    }
    while (true) {
      position++;
      index++;
      result[index] = (byte) value;
      if (index == last) {
        out[0] = new String(result, 0);
        return;
      }
      value += -table[position];
    }
  }

  static void initTable() {
    decodeTable = new byte[]{};
    decodeSeed = 177;
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
