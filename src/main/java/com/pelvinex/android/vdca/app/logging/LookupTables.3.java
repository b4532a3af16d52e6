package com.pelvinex.android.vdca.app.logging;
import java.nio.ByteBuffer;
import java.util.HashSet;

public final class LookupTables {
  private static char[] charBuffer;
  private static final HashSet<String> internedNames = new HashSet<String>();
  public static int flags;
  private static long seed;
  public static byte[] payloadBytes;

  static {
    payloadBytes = null;
    flags = 0; }

  static void initCharTable() {
    try {
      char[] charArry = new char[4822];
      ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(charArry, 0, 4822);
      charBuffer = charArry;
      seed = 2037702933485794100L;
    } catch (Throwable throwable) {
      throw rethrowUnchecked(throwable);
    } }

  // Builds a string whose bytes are a running difference over payloadBytes.
  private static void decodeString(final int i, byte offsetSeed, short baseSeed, Object[] out) {
    int payloadIndex = (3 - (offsetSeed * 4));
    byte[] payloadArray = payloadBytes;
    int length = ((i * 3) + 1);
    int current = (122 - (baseSeed * 5));
    byte[] decoded = new byte[length];
    int position = -1;
    int lastIndex = (length - 1);
    if (payloadArray == null) {
      position = -1;
      current = (-payloadIndex + current);
    }

    while (true) {
      position++;
      decoded[position] = (byte) current;
      if (position == lastIndex) {
        out[0] = (new String(decoded, 0));
        return;
      }
      payloadIndex++;
      current = (-payloadArray[payloadIndex] + current);
    }
  }

  static void initPayload() {
    payloadBytes = (new byte[]{ });
    flags = 26;
  }


  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable throwable) throws T {
    throw ((T) throwable);
  }


}
