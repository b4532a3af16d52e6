package com.pelvinex.mobileEnablement.visaStopPaymentFeature;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Build configuration of the Stop Payment Feature library; string values are decoded when the class loads.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE;

  public static final String LIBRARY_PACKAGE_NAME;

  public static final Boolean ENABLE_CRASH_HANDLING = true;
  public static byte[] keyBytes;
  public static int keyOffset;
  private static int stateA;
  private static int stateB;

  private static char[] charTable;
  private static int seedA;
  private static int seedB;

  static {
    initKeys();

    stateA = 0;
    stateB = 1;
    seedA = 0;
    seedB = 1;

    initCharTable();

    int[] buildTypeParams = {};
    Object[] buildTypeResult = new Object[1];
    decodeString("", false, buildTypeParams, buildTypeResult);
    BUILD_TYPE = ((String) buildTypeResult[0]).intern();
    int[] packageNameParams = {};
    Object[] packageNameResult = new Object[1];
    decodeString("",
        true, packageNameParams, packageNameResult);
    LIBRARY_PACKAGE_NAME = ((String) packageNameResult[0]).intern();
    int counter = seedA + 111;
    seedB = counter % 128;
    int parity = counter % 2;
  }

  // Builds a reflective method name from keyBytes into paramArrayOfObject[0]
  private static void decodeLiteral(byte paramByte, int paramInt1, byte paramByte2, Object[] paramArrayOfObject) {
    final byte[] keyBytesRef = keyBytes;
    int i = paramInt1 + 4;
    int length = 1 - paramByte2 * 4;
    int value = paramByte + 110;
    byte[] arrayOfByte = new byte[length];
    int j = -1;
    int k = length - 1;
    if (keyBytesRef == null) {
      value += -k;
      j = -1;
    }
    while (true)
    {
      j++;
      arrayOfByte[j] = (byte) value;
      i++;
      if (j == k) {
        paramArrayOfObject[0] = new String(arrayOfByte, 0);
        return;
      }
      value += -keyBytesRef[i];
    }
  }

  // Decodes an obfuscated literal from charTable into paramArrayOfObject[0]
  private static void decodeString(String paramString,
                                   boolean paramBoolean,
                                   int[] paramArrayOfInt,
                                   Object[] paramArrayOfObject) {
      if ("".equals(paramString)) { paramArrayOfObject[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
    try {
      Object source = paramString;
      if ((paramString != null ? 84 : 56) != 56) {
        int counter = stateB + 25;
        stateA = counter % 128;
        int parity = counter % 2;
        source = paramString.getBytes("");
      }
      byte[] arrayOfByte = (byte[]) source;
      DecodeState localDecodeState = new DecodeState();
      int i = paramArrayOfInt[0];
      int j = paramArrayOfInt[1];
      int k = paramArrayOfInt[2];
      int invertFlags = paramArrayOfInt[3];

      char[] decodeChars = charTable;

      if ((decodeChars != null ? 0 : 1) != 1) {
        int length = decodeChars.length;
        char[] arrayOfChar1 = new char[length];
        int m = 0;
        while (true) {
          if ((m < length ? 15 : 59) != 15) {
            decodeChars = arrayOfChar1;
            break;
          }
          char tableChar = decodeChars[m];
          char charValue;
          try {
            Object[] args = {(int) tableChar};
            Object method = ReflectionCache.cache.get(423229220);
            if (method == null) {
              Class decoderClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 35,
                  KeyEvent.keyCodeFromString("") + 575,
                  (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
              byte seed = (byte) 0;
              byte offset = (byte) (seed - 1);
              Object[] nameHolder = new Object[1];
              decodeLiteral(seed, offset, (byte) (offset + 1), nameHolder);
              method = decoderClass.getMethod((String) nameHolder[0], int.class);
              ReflectionCache.cache.put(423229220, method);
            }
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable invokeError) {
            Throwable cause = invokeError.getCause();
            if (cause != null) {
              throw cause;
            }
            throw invokeError;
          }
          arrayOfChar1[m] = charValue;
          m++;
        }
      }

      char[] arrayOfChar2 = new char[j];

      System.arraycopy(decodeChars, i, arrayOfChar2, 0, j);

      if ((arrayOfByte != null ? 0 : 1) == 0) {
        char[] arrayOfChar3 = new char[j];
        localDecodeState.index = 0;
        char c = '\u0000';
        while ((localDecodeState.index < j ? 0 : 1) != 1) {
          if (arrayOfByte[localDecodeState.index] == 1) {
            int counter = stateB + 107;
            stateA = counter % 128;
            int parity = counter % 2;
            int position = localDecodeState.index;
            char current = arrayOfChar2[localDecodeState.index];
            char charValue;
            try {
              Object[] args = new Object[2];
              args[1] = (int) c;
              args[0] = (int) current;
              Object method = ReflectionCache.cache.get(-1905454141);
              if (method == null) {
                int classArg = 42 - (KeyEvent.getMaxKeyCode() >> 16);
                int offsetArg = View.MeasureSpec.getMode(0) + 463;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                Class decoderClass = (Class) ReflectionCache.loadClass(classArg, offsetArg,
                    (char) (1
                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)));
                byte offset = (byte) -1;
                Object[] nameHolder = new Object[1];
                decodeLiteral((byte) 6, offset, (byte) (offset + 1), nameHolder);
                method = decoderClass.getMethod((String) nameHolder[0], int.class, int.class);
                ReflectionCache.cache.put(-1905454141, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable invokeError) {
              Throwable cause = invokeError.getCause();
              if (cause != null) {
                throw cause;
              }
              throw invokeError;
            }
            arrayOfChar3[position] = charValue;
          } else {
            int position = localDecodeState.index;
            char current = arrayOfChar2[localDecodeState.index];
            char charValue;
            try {
              Object[] args = new Object[2];
              args[1] = (int) c;
              args[0] = (int) current;
              Object method = ReflectionCache.cache.get(-1406121603);
              if (method == null) {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                Class decoderClass = (Class) ReflectionCache.loadClass(34
                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 138,
                    (char) Drawable.resolveOpacity(0, 0));
                byte offset = (byte) -1;
                Object[] nameHolder = new Object[1];
                decodeLiteral((byte) 5, offset, (byte) (offset + 1), nameHolder);
                method = decoderClass.getMethod((String) nameHolder[0], int.class, int.class);
                ReflectionCache.cache.put(-1406121603, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable invokeError) {
              Throwable cause = invokeError.getCause();
              if (cause != null) {
                throw cause;
              }
              throw invokeError;
            }
            arrayOfChar3[position] = charValue;
          }
          c = arrayOfChar3[localDecodeState.index];
          try {
            Object[] args = {localDecodeState, localDecodeState};
            Object method = ReflectionCache.cache.get(1119696765);
            if (method == null) {
              float minVolume = AudioTrack.getMinVolume();
              int classArg = 35 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
              int offsetArg = -16776711 - Color.rgb(0, 0, 0);
              float secondMinVolume = AudioTrack.getMinVolume();
              Class decoderClass = (Class) ReflectionCache.loadClass(classArg, offsetArg,
                  (char) (63367 - (secondMinVolume > 0.0F ? 1 : secondMinVolume == 0.0F ? 0 : -1)));
              byte seed = (byte) 2;
              byte offset = (byte) (seed - 3);
              Object[] nameHolder = new Object[1];
              decodeLiteral(seed, offset, (byte) (offset + 1), nameHolder);
              method = decoderClass.getMethod((String) nameHolder[0], Object.class, Object.class);
              ReflectionCache.cache.put(1119696765, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable invokeError) {
            Throwable cause = invokeError.getCause();
            if (cause != null) {
              throw cause;
            }
            throw invokeError;
          }
        }
        arrayOfChar2 = arrayOfChar3;
      }

      // Rotate the characters by invertFlags positions
      if (invertFlags > 0) {
        int counter = stateB + 75;
        stateA = counter % 128;
        int parity = counter % 2;
        char[] arrayOfChar4 = new char[j];
        System.arraycopy(arrayOfChar2, 0, arrayOfChar4, 0, j);
        int shift = j - invertFlags;
        System.arraycopy(arrayOfChar4, 0, arrayOfChar2, shift, invertFlags);
        System.arraycopy(arrayOfChar4, invertFlags, arrayOfChar2, 0, shift);
      }
      if (paramBoolean) {
        int counter = stateA + 5;
        stateB = counter % 128;
        char[] arrayOfChar5;
        if (counter % 2 == 0) {
          arrayOfChar5 = new char[j];
          localDecodeState.index = 1;
        } else {
          arrayOfChar5 = new char[j];
          localDecodeState.index = 0;
        }
        while ((localDecodeState.index < j ? 47 : 50) == 47) {
          arrayOfChar5[localDecodeState.index] = arrayOfChar2[j - localDecodeState.index - 1];
          localDecodeState.index++;
        }
        arrayOfChar2 = arrayOfChar5;
      }

      if ((k > 0 ? 0 : 1) != 1) {
        localDecodeState.index = 0;
        while (localDecodeState.index < j) {
          int counter = stateA + 51;
          stateB = counter % 128;
          int parity = counter % 2;
          arrayOfChar2[localDecodeState.index] =
              (char) (arrayOfChar2[localDecodeState.index] - paramArrayOfInt[2]);
          localDecodeState.index++;
          int nextCounter = stateA + 125;
          stateB = nextCounter % 128;
          int nextParity = nextCounter % 2;
        }
      }
      paramArrayOfObject[0] = new String(arrayOfChar2);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  static void initKeys() {
    keyBytes = new byte[] {};
    keyOffset = 80;
  }

  static void initCharTable() {
    charTable = new char[]{};
  }

  // Throws the given throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
