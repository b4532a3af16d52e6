package com.pelvinex.android.network.core.offline;
import java.nio.ByteBuffer;
import okhttp3.Interceptor;

public class OfflineInterceptor implements Interceptor {
    private static char[] table;
    private static long key;
    private static int index;
    public static byte[] PADDING_BYTES;
    public static int UNUSED_FLAG;

    static void initTable() {
        try {
            char[] table = new char[3613];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, table.length);
            OfflineInterceptor.table = table;
            key = 1119097224128722368L;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    // Decodes an obfuscated string from PADDING_BYTES into string[0].
    private static void decodeString(int resultGuess, int i, int origLen, Object[] string) {
        int size = 1 - (origLen * 3);
        byte padding[] = PADDING_BYTES;
        byte[] chars = new byte[size];
        int last = size - 1;

        int pos;
        int paddingIndex = i + 4;
        int firstTimeOffset = resultGuess * 5 + 117;
        if (padding == null) {
            firstTimeOffset = -firstTimeOffset + paddingIndex;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            chars[pos] = (byte) firstTimeOffset;
            paddingIndex++;
            if (pos == last) {
                string[0] = new String(chars, 0);
                return;
            }
            pos++;
            firstTimeOffset = -padding[paddingIndex] + firstTimeOffset;
        }
    }

    static void initConstants() {
        {
            PADDING_BYTES = new byte[]{
            };
        }
        OfflineInterceptor.UNUSED_FLAG = 0xF2;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
