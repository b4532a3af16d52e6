package com.pelvinex.mobileEnablement.featureModules.cardsFeature;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public final class BuildConfig {
  private static int charIndex;

  private static char[] decodedChars;

  private static int lastChar;

  private static int seqA;

  private static int seqB;

  /**
   * The build type.
   */
  public static final String BUILD_TYPE;

  /**
   * Flag indicating whether or not this is a debug build.
   */
  public static final boolean DEBUG = false;

  public static byte[] encodedTable = null;

  /**
   * The name for the library package.
   */
  public static final String LIBRARY_PACKAGE_NAME;

  /**
   * Flag indicating whether the presentation layer is enabled.
   */
  public static final boolean PRESENTATION_LAYER_ENABLED = true;

  public static int tableOffset = 0;

  static {
    initState();
    seqA = 0;
    seqB = 1;
    lastChar = 0;
    charIndex = 1;
    initChars();
    int[] buildTypeParams = {};
    Object[] buildTypeResult = new Object[1];
    decodeString("", true, buildTypeParams, buildTypeResult);
    BUILD_TYPE = ((String) buildTypeResult[0]).intern();
    int[] packageNameParams = {};
    Object[] packageNameResult = new Object[1];
    decodeString("", false, packageNameParams, packageNameResult);
    LIBRARY_PACKAGE_NAME = ((String) packageNameResult[0]).intern();
    int counter = lastChar + 95;
    charIndex = counter % 128;
    if ((counter % 2 == 0 ? 86 : 37) == 86) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  /**
   * Decodes a string from the character table and stores it in result[0].
   */
  private static void decodeString(String flagsText, boolean reverse, int[] params, Object[] result) {
      if ("".equals(flagsText)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      byte[] flags = (byte[]) (flagsText != null ? flagsText.getBytes("") : flagsText);
      DecodeState state = new DecodeState();
      int offset = params[0];
      int count = params[1];
      int subtractFlag = params[2];
      int rotation = params[3];
      char[] table = decodedChars;
      if (table != null) {
        int tableLength = table.length;
        char[] converted = new char[tableLength];
        int counter = seqB + 25;
        seqA = counter % 128;
        int parity = counter % 2;
        for (int index = 0; (index < tableLength ? 0 : 1) != 1; index++) {
          char current = table[index];
          char charValue;
          try {
            Object[] args = {(int) current};
            Object method = ReflectionCache.methodCache.get(423229220);
            if (method == null) {
              int classKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 35;
              float minVolume = AudioTrack.getMinVolume();
              Class owner = (Class) ReflectionCache.loadClass(classKey, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 575,
                  (char) (-1 - android.os.Process.getGidForName("")));
              byte zero = (byte) 0;
              byte zeroCopy = (byte) zero;
              Object[] nameResult = new Object[1];
              decodeMethodName(zero, zeroCopy, (byte) zeroCopy, nameResult);
              method = owner.getMethod((String) nameResult[0], int.class);
              ReflectionCache.methodCache.put(423229220, method);
            }
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable error) {
            Throwable cause = error.getCause();
            if (cause != null) {
              throw cause;
            }
            throw error;
          }
          converted[index] = charValue;
        }
        int next = seqB + 33;
        seqA = next % 128;
        int nextParity = next % 2;
        table = converted;
      }
      char[] decoded = new char[count];
      System.arraycopy(table, offset, decoded, 0, count);
      if (flags != null) {
        char[] mixed = new char[count];
        state.index = 0;
        char previous = '\0';
        while (state.index < count) {
          if (flags[state.index] == 1) {
            int position = state.index;
            char current = decoded[state.index];
            char charValue;
            try {
              Object[] args = new Object[2];
              args[1] = (int) previous;
              args[0] = (int) current;
              Object method = ReflectionCache.methodCache.get(-1905454141);
              if (method == null) {
                Class owner = (Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777258, 463 - View.getDefaultSize(0, 0),
                    (char) (ViewConfiguration.getEdgeSlop() >> 16));
                byte zero = (byte) 0;
                Object[] nameResult = new Object[1];
                decodeMethodName((byte) 6, zero, (byte) zero, nameResult);
                method = owner.getMethod((String) nameResult[0], int.class, int.class);
                ReflectionCache.methodCache.put(-1905454141, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
              Throwable cause = error.getCause();
              if (cause != null) {
                throw cause;
              }
              throw error;
            }
            mixed[position] = charValue;
          } else {
            int position = state.index;
            char current = decoded[state.index];
            char charValue;
            try {
              Object[] args = new Object[2];
              args[1] = (int) previous;
              args[0] = (int) current;
              Object method = ReflectionCache.methodCache.get(-1406121603);
              if (method == null) {
                Class owner = (Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 35,
                    138 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                    (char) View.combineMeasuredStates(0, 0));
                byte five = (byte) 5;
                byte zero = (byte) (five - 5);
                Object[] nameResult = new Object[1];
                decodeMethodName(five, zero, (byte) zero, nameResult);
                method = owner.getMethod((String) nameResult[0], int.class, int.class);
                ReflectionCache.methodCache.put(-1406121603, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
              Throwable cause = error.getCause();
              if (cause != null) {
                throw cause;
              }
              throw error;
            }
            mixed[position] = charValue;
          }
          previous = mixed[state.index];
          try {
            Object[] args = {state, state};
            Object method = ReflectionCache.methodCache.get(1119696765);
            if (method == null) {
              int classKey = Gravity.getAbsoluteGravity(0, 0) + 35;
              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              Class owner = (Class) ReflectionCache.loadClass(classKey,
                  506 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                  (char) (63367 - View.resolveSizeAndState(0, 0, 0)));
              byte two = (byte) 2;
              byte zero = (byte) (two - 2);
              Object[] nameResult = new Object[1];
              decodeMethodName(two, zero, (byte) zero, nameResult);
              method = owner.getMethod((String) nameResult[0], Object.class, Object.class);
              ReflectionCache.methodCache.put(1119696765, method);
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
        decoded = mixed;
      }
      if ((rotation > 0 ? 0 : 1) == 0) {
        char[] copy = new char[count];
        System.arraycopy(decoded, 0, copy, 0, count);
        int split = count - rotation;
        System.arraycopy(copy, 0, decoded, split, rotation);
        System.arraycopy(copy, rotation, decoded, 0, split);
      }
      if ((reverse ? 14 : 84) != 84) {
        int counter = seqB + 105;
        seqA = counter % 128;
        char[] reversed;
        int start;
        if (counter % 2 != 0) {
          reversed = new char[count];
          start = 1;
        } else {
          reversed = new char[count];
          start = 0;
        }
        while (true) {
          state.index = start;
          if ((state.index < count ? 1 : 0) == 0) {
            break;
          }
          reversed[state.index] = decoded[count - state.index - 1];
          start = state.index + 1;
        }
        decoded = reversed;
      }
      if ((subtractFlag > 0 ? 76 : 56) != 56) {
        int counter = seqA + 37;
        seqB = counter % 128;
        int parity = counter % 2;
        int position = 0;
        while (true) {
          state.index = position;
          if (state.index >= count) {
            break;
          }
          int branch = seqB + 123;
          seqA = branch % 128;
          if ((branch % 2 != 0 ? 0 : 1) != 0) {
            decoded[state.index] = (char) (decoded[state.index] - params[2]);
            position = state.index + 1;
            continue;
          }
          decoded[state.index] = (char) (decoded[state.index] << params[3]);
          position = state.index - 1;
        }
      }
      result[0] = new String(decoded);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  static void initChars() {
    decodedChars = new char[]{

    };
  }

  /**
   * Builds a reflective method name from encodedTable and stores it in result[0].
   */
  private static void decodeMethodName(int base, byte offsetByte, byte lengthByte, Object[] result) {
    byte[] table = encodedTable;
    int position = offsetByte * 2 + 4;
    int value = base + 110;
    int length = 1 - lengthByte * 2;
    byte[] bytes = new byte[length];
    int written;
    if (table == null) {
      value = position + -length;
      position++;
      written = 0;
    } else {
      written = 0;
    }
    while (true) {
      int nextWritten = written + 1;
      bytes[written] = (byte) value;
      if (nextWritten == length) {
        result[0] = new String(bytes, 0);
        return;
      }
      value += -table[position];
      position++;
      written = nextWritten;
    }
  }

  static void initState() {
    encodedTable = new byte[]{

    };
    tableOffset = 180;
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
