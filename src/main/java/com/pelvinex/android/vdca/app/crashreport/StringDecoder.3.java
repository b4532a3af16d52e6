package com.pelvinex.android.vdca.app.crashreport;
import java.nio.ByteBuffer;

public final class StringDecoder {

    public static byte[] keyBytes = null;
    public static int key = 0;

    private static long keySeed;

    private static char charBuffer[];
    private static int baseIndex;

    static void initTable()
    {
        try
        {
            char ac[] = new char[1104];
            java.nio.CharBuffer charbuffer = ByteBuffer.wrap(""
.getBytes("ISO-8859-1")).asCharBuffer();
            charbuffer.get(ac, 0, 1104);
             {
                charBuffer = ac;
                  keySeed = -4412709719426379321L;

                return;
            }
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    // Builds a string by walking the key bytes, subtracting each one from a running value
    private static void decodeString(short len, short offset, byte count, Object args[])
    {
        int value = 122 - len * 5;
        int length = 1 - count * 2;
        int keyIndex = 4 - offset * 2;
        byte keys[] = keyBytes;
        byte decoded[] = new byte[length];
        int lastIndex = length - 1;
        int position;
        if(keys == null)
        {
            value += -lastIndex;
            keyIndex++;
            position = 0;
        } else
        {
            position = 0;
        }
        do
        {
            decoded[position] = (byte)value;
            if(position == lastIndex)
            {
                args[0] = new String(decoded, 0);
                return;
            }
            position++;
            value += -keys[keyIndex];
            keyIndex++;
        } while(true);
    }

    static void initKeys()
    {
         {
            keyBytes = new byte[0];

           key = 114;
            return;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
