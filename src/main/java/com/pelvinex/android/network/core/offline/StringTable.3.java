package com.pelvinex.android.network.core.offline;

import java.nio.ByteBuffer;

public final class StringTable {
  public static int key;
  // Encoded string bytes read by decodeString.
  public static byte[] enc;


    private static long key2;

    private static char[] charTable;

    private static int primaryState;

    private static int secondaryState;



    static void initStatics() {

        enc = new byte[]{};
        key = (0x1b);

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
    final byte[] b = enc;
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
}
