package com.pelvinex.android.vmcp;

import androidx.databinding.DataBinderMapper;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static char[] charTable;

  private static int baseKey;

  static final class ByteStringDecoder {

    static final HashMap<String, Integer> idMap;

    private static char[] charTable;

    private static long key;

    // Loads the encoded character table and its key.
    static void init() {
      try {
        final char[] chars = new char[1737];
        final ByteBuffer buffer = ByteBuffer.wrap(""
                .getBytes("ISO-8859-1"));
        final CharBuffer data = buffer.asCharBuffer();
        data.get(chars, 0, chars.length);
        ByteStringDecoder.charTable = chars;
        ByteStringDecoder.key = 3914134689127973706L;
      }
      catch (Throwable throwable) {
        throw rethrow(throwable);
      }
    }
  }
}
