/*
 * Declares a storage interface together with a nested class of static routines. The helper's
 * buildMessage substitutes defaults chosen by a bit mask before delegating to an instance's
 * buildMessage; for any non-null final argument it throws, with a message produced by
 * decryptChars. decryptChars builds a string one character at a time. It takes indices and
 * replacement characters from reflective calls, whose Method objects are resolved once and kept in
 * ReflectionCache, and decodeName supplies the method names from keyBytes. initKeys runs from the
 * static initializer, so the key fields are set before any routine reads them.
 */
package com.pelvinex.android.vdca.app.crypto2;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.Content2;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public interface SecureStorage {

  Content2 unwrapValue(Object wrapped);

  /**
   * StringDecrypter.buildMessage calls this with its defaults already substituted.
   */
  String buildMessage(String str1, String str2, String str3, String str4, String str5);

  String getToken();

  void reset();

  Content2 wrapValue(Object maybeProtectedObject);

  Token getConfig();

  <T> T fromJson(String json, Type type);

  DerivedSessionKey getStore();

  void setConfig(Token config);

  String describe(Object fieldValue);


  long elapsedTime();

  /**
   * Static-only helper. Its state lives in static fields shared by every caller and thread, with
   * no locking.
   */
  final class StringDecrypter {

    /**
     * Filled by initKeys. decodeName reads it as a sequence of signed byte deltas.
     */
    public static byte[] keyBytes = null;
    public static int keyIndex = 0;
    private static int refCounter = 0;
    private static int readCounter = 1;
    private static int defaultsCounter = 0;
    private static int defaultsState = 1;
    /**
     * All three seeds are XORed with this same 64-bit constant in decryptChars. seedLong equals
     * the constant, and the low 16 bits of seedChar match it, so those two terms come out as zero
     * and only the seedInt term leaves a fixed mask.
     */
    private static long seedLong = 0x4be1c877dd3b55b8L;
    private static int seedInt = -911091929;
    private static char seedChar = 0x55B8;

    static {
      initKeys();
    }

    /**
     * Called from the static initializer before any routine can read keyBytes.
     */
    static void initKeys() {
      keyBytes = new byte[]{};
      keyIndex = 0;
    }

    // Fills in the arguments of buildMessage flagged as defaulted in the mask bits 4, 8 and 16.
    public static String buildMessage(SecureStorage storage, String str1, String str2, String str3, String str4, String str5,
                                         int i, Object obj) {
      int i1 = 1;
      // The null-obj path is the only one that returns; any other obj ends in
      // UnsupportedOperationException.
      if (obj == null) {
        if ((i & 4) != 0) {
          // defaultsCounter is never reassigned in this class, so i2 is 45, which is odd. The
          // ternary therefore gives 27, the throw is skipped, and str3 is replaced by its default.
          int i2 = defaultsCounter + 45;
          defaultsState = i2 % 128;
          if ((i2 % 2 != 0 ? 27 : i1) != 27) {
            throw null;
          }
          str3 = "";
        }

        // Example: with i = 0x18, both str4 and str5 become null. Bit 8 selects null directly, and
        // bit 16 yields 67, which fails the != 67 test and also selects null. With i = 0, the
        // caller's str4 and str5 pass through unchanged.
        String str = storage.buildMessage(str1, str2, str3, (i & 8) != 0 ? null : str4,
                ((i & 0x10) != 0 ? 67 : 29) != 67 ? str5 : null);
        int i2 = defaultsCounter + 11;
        defaultsState = i2 % 128;
        int i3 = i2 % 2;

        return str;
      }

      long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
      // c is 13582 plus -1, 0 or 1, from comparing the thread time with -1. Together with i2 it
      // keys decryptChars.
      char c = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 13582);
      int i2 = 1340458217 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
      Object[] objArr = new Object[1];
      decryptChars("", c, i2, "\0\0\0\0",
              "",
              objArr);
      // The result is interned and becomes the exception message.
      String message = ((String) objArr[0]).intern();
      throw new UnsupportedOperationException(message);
    }

    // Decodes a reflectively looked-up member name from keyBytes into objArr[0].
    private static void decodeName(short s, short i, short s2, Object[] objArr) {
      // Builds i*2+1 bytes as a running sum. The first byte is 98 - s, and each later byte adds
      // the keyBytes entry at a cursor that starts at 4 - s2*3 and moves up by one. Example: i = 2
      // and s2 = 1 give 5 bytes, with deltas read from indices 1 to 4.
      byte[] bArr = keyBytes;
      int i3 = 98 - s;
      int i4 = i * 2 + 1;
      int i5 = 4 - s2 * 3;
      byte[] bArr2 = new byte[i4];
      int i6 = i4 - 1;
      int i7;
      if (bArr == null) {
        i3 = i6 + i5;
        i5++;
        i7 = 0;
      } else {
        i7 = 0;
      }
      while (true) {
        bArr2[i7] = (byte) i3;
        if (i7 == i6) {
          // The hibyte String constructor with 0 maps each byte to the char holding the same low 8
          // bits.
          objArr[0] = new String(bArr2, 0);
          return;
        }
        i7++;
        byte step = bArr[i5];
        i5++;
        i3 += step;
      }
    }

    // Decodes an obfuscated string into objArr[0].
    private static void decryptChars(String s, char c, int i, String s2, String s3, Object[] objArr) {
        if ("".equals(s)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
      try {
        Object source;
        // Only a non-null s3 is turned into chars. Its length sets how many output characters are
        // produced.
        if ((s3 != null ? 53 : 44) != 44) {
          int i1 = refCounter + 49;
          readCounter = i1 % 128;
          int i2 = i1 % 2;
          source = s3.toCharArray();
          int i3 = refCounter + 17;
          readCounter = i3 % 128;
          int i4 = i3 % 2;
        } else {
          source = s3;
        }
        char[] charArray = (char[]) source;
        char[] charArray2 = (char[]) (s2 != null ? s2.toCharArray() : s2);
        char[] charArray3 = (char[]) (s != null ? s.toCharArray() : s);
        // Carries the loop index, plus the nextChar value read back at the end of each round.
        DecodeState state7 = new DecodeState();
        int length = charArray3.length;
        char[] cArr = new char[length];
        int length1 = charArray2.length;
        char[] cArr2 = new char[length1];
        // cArr (from s) and cArr2 (from s2) are mutated every round. The next two lines need s to
        // have at least one char and s2 at least three. cArr is also indexed by index % 4, which
        // reaches index 3 once four or more characters are produced.
        System.arraycopy(charArray3, 0, cArr, 0, length);
        System.arraycopy(charArray2, 0, cArr2, 0, length1);
        cArr[0] ^= c;
        cArr2[2] += (char) i;
        int length2 = charArray.length;
        char[] cArr3 = new char[length2];
        state7.index = 0;
        int i1 = readCounter + 111;
        refCounter = i1 % 128;
        int i2 = i1 % 2;
        while (true) {
          if ((state7.index < length2 ? 26 : 1) != 26) {
            objArr[0] = new String(cArr3);
            return;
          }
          int i3 = readCounter + 27;
          refCounter = i3 % 128;
          int i4 = i3 % 2;
          int firstIndex;
          try {
            Object[] args = {state7};
            // Each reflective Method is resolved once and cached in ReflectionCache.methodCache
            // under a fixed integer key, so later rounds and later calls reuse it.
            Object method = ReflectionCache.methodCache.get(604072804);
            if (method == null) {
              Class holder = (Class) ReflectionCache.resolveClass(35 - View.combineMeasuredStates(0, 0),
                      540 - View.MeasureSpec.getSize(0), (char) KeyEvent.getDeadChar(0, 0));
              byte keyByte = (byte) keyIndex;
              byte keyByte1 = (byte) keyByte;
              Object[] nameHolder = new Object[1];
              decodeName(keyByte, keyByte1, (byte) keyByte1, nameHolder);
              method = holder.getMethod((String) nameHolder[0], Object.class);
              ReflectionCache.methodCache.put(604072804, method);
            }
            // This call returns the cArr2 index used this round.
            firstIndex = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            // Method.invoke wraps the callee's exception in InvocationTargetException, and
            // rethrowing getCause surfaces the original. A throwable without a cause, such as one
            // raised by the lookup itself, is rethrown unchanged.
            Throwable cause = t.getCause();
            if (cause != null) {
              throw cause;
            }
            throw t;
          }
          int secondIndex;
          try {
            Object[] args = {state7};
            Object method = ReflectionCache.methodCache.get(-848850641);
            if (method == null) {
              method = ((Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0') + 36,
                      TextUtils.indexOf("", "", 0, 0) + 1852,
                      (char) (ViewConfiguration.getEdgeSlop() >> 16))).getMethod("", Object.class);
              ReflectionCache.methodCache.put(-848850641, method);
            }
            // The second index selects from cArr and is also the slot rewritten at the end of the
            // round.
            secondIndex = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
              throw cause;
            }
            throw t;
          }
          int i5 = cArr[state7.index % 4] * 32718;
          char c1 = cArr2[firstIndex];
          // The return value of this call is not used, so any effect must come through state7,
          // whose nextChar is read further down.
          try {
            Object[] args = new Object[3];
            args[2] = (int) c1;
            args[1] = i5;
            args[0] = state7;
            Object method = ReflectionCache.methodCache.get(615826438);
            if (method == null) {
              Class holder = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", '0') + 36,
                      (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1009,
                      (char) TextUtils.getOffsetBefore("", 0));
              int keyValue = keyIndex;
              byte keyByte = (byte) keyValue;
              Object[] nameHolder = new Object[1];
              decodeName((byte) (keyValue + 1), keyByte, (byte) keyByte, nameHolder);
              method = holder.getMethod((String) nameHolder[0], Object.class, int.class, int.class);
              ReflectionCache.methodCache.put(615826438, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
              throw cause;
            }
            throw t;
          }
          int i6 = cArr[secondIndex] * 32718;
          char c2 = cArr2[firstIndex];
          char cCharValue;
          try {
            Object[] args = new Object[2];
            args[1] = (int) c2;
            args[0] = i6;
            Object method = ReflectionCache.methodCache.get(-180882360);
            if (method == null) {
              method = ((Class) ReflectionCache.resolveClass((android.os.Process.getThreadPriority(0) + 20
                      >> 6) + 34, 69 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                      (char) (54458 - TextUtils.getOffsetBefore("", 0))))
                      .getMethod("", int.class, int.class);
              ReflectionCache.methodCache.put(-180882360, method);
            }
            // Returns the replacement char written into cArr2 at secondIndex.
            cCharValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
              throw cause;
            }
            throw t;
          }
          // Both key arrays are updated before the output char is formed, so each round's output
          // depends on the rounds before it.
          cArr2[secondIndex] = cCharValue;
          cArr[secondIndex] = state7.nextChar;
          int index = state7.index;
          char c3 = charArray[state7.index];
          // With the seed terms reduced as noted at the seed fields, the output char is the low 16
          // bits of the updated key char XOR the input char XOR the seedInt mask.
          long l = cArr[secondIndex] ^ c3 ^ (seedLong ^ 0x4be1c877dd3b55b8L);
          cArr3[index] = (char) (int) ((int) (seedInt ^ 0x4be1c877dd3b55b8L) ^ l
                  ^ (char) (int) (seedChar ^ 0x4be1c877dd3b55b8L));
          state7.index++;
        }
      } catch (Throwable undeclared) {
        // rethrowUnchecked never returns; the throw here only satisfies the compiler.
        throw rethrowUnchecked(undeclared);
      }
    }

    /**
     * Erasure makes the cast to T a no-op, and T is inferred as RuntimeException at the call site.
     * So any Throwable, checked or not, is thrown unchanged from a method that declares none.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
      throw (T) th;
    }
  }
}
