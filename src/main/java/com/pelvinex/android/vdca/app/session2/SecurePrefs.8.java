package com.pelvinex.android.vdca.app.session2;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class SecurePrefs implements Serializable {
    public static byte[] dataBytes = null;
    public static int dataLength = 0;

    private static long anchor;
    private static char[] keyChars;

    static void loadTable() {
        try
        {
            char[] arrayOfChar = new char[1869];
            byte[] bt = "".getBytes("ISO-8859-1");
            ByteBuffer.wrap(bt).asCharBuffer().get(arrayOfChar, 0, arrayOfChar.length);
            keyChars = arrayOfChar;
            anchor = -6241899431472657305L;
        }
        catch (Throwable localThrowable)
        {
            throw rethrow(localThrowable);
        }
    }

    static void initData() {
        dataBytes = new byte[] {

        };
        dataLength = 196;
    }

    // Rethrows any throwable unchanged, without wrapping it or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
