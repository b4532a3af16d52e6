/*
 * Provides one shared SQLiteOpenHelper at schema version 2, whose database name comes from
 * decodeString at construction and whose create and upgrade statements come from StringDecoder
 * fields. The static initializer fills the key fields and arrays through initStatics and initKeys
 * before any instance can exist, so decodeDatabaseName sees them set. decodeString resolves helper
 * methods through ReflectionCache, caching each Method under an integer key, and builds a string
 * character by character from table or encodedSql, with buildName supplying reflected method
 * names. The stateA/stateB and cursorA/cursorB pairs are advanced modulo 128 as methods run and
 * steer which branch runs next.
 */
package com.pelvinex.android.vdca.app.strings;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import java.lang.reflect.Method;

public final class DatabaseHelper extends SQLiteOpenHelper implements DataMarker {
    /**
     * stateA and stateB act as alternating counters kept in 0..127: the static block, onCreate and
     * onUpgrade each add a constant to one and store the remainder in the other.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * encodedSql and table are the two sources decodeString can read characters from; it reads
     * encodedSql whenever that array is non-null.
     */
    private static byte[] encodedSql = null;
    /**
     * Shared instance, created lazily in getInstance under the class lock.
     */
    private static DatabaseHelper instance;
    /**
     * cursorA and cursorB are a second counter pair, touched only inside decodeString.
     */
    private static int cursorA = 0;
    private static int cursorB = 1;
    private static short[] table;
    /**
     * keyA, keyB and keyC are set once in initKeys; in several places keyA and keyC are XORed with
     * a long constant and cast to int, keeping the low 32 bits, before use as offsets and addends.
     */
    private static int keyA;
    private static int keyC;
    private static int keyB;
    /**
     * keyBytes is read by buildName only when a name longer than one byte is requested;
     * initStatics sets it to an empty array.
     */
    public static byte[] keyBytes = null;
    /**
     * seed is masked with 5 in decodeString to pick the seed byte for a method name; 155 & 5 is 1.
     */
    public static int seed = 155;

    static {
        // initStatics and initKeys must run first, because the constructor reaches decodeString
        // through decodeDatabaseName and that reads the keys and arrays they set.
        initStatics();
        initKeys();
        KeyEvent.getModifierMetaStateMask();
        View.combineMeasuredStates(0, 0);
        Color.blue(0);
        View.getDefaultSize(0, 0);
        View.getDefaultSize(0, 0);
        // With stateA at 0, index is 63, which is odd, so marker becomes 'G' (71) and the check
        // below passes; stateB starts at 63.
        int index = stateA + 63;
        stateB = index % 128;
        char marker;
        if(index % 2 == 0){
            marker = '\n';
        }else {
            marker = (char) 71;
        }
        if(marker != 'G'){
            throw null;
        }
    }

    /**
     * Private so instances come only from getInstance; passing version 2 makes SQLiteOpenHelper
     * call onUpgrade for databases stored at a lower version.
     */
    private DatabaseHelper(Context context){
        super(context,decodeDatabaseName(),null, 2);
        }

    /**
     * Builds the arguments for decodeString from Android calls given zero inputs.
     */
    private static String decodeDatabaseName(){
        short key = (short) Color.argb(0, 0, 0, 0);
        byte mask = (byte) KeyEvent.getDeadChar(0,0);
        float distance = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is 0, so the sign term is 0 and len is -123.
        int len = (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) - 123;
        Object result[] = {""};
        int idx = 0;
        // Shifting a timeout right by 16 gives 0 for any value under 65536 ms, leaving the
        // constant unchanged.
        int seedA = 1276068754 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int seedB = 2078290033 - (ViewConfiguration.getTapTimeout() >> 16);
        decodeString(len, key, mask, seedA, seedB, result);
        // decodeString writes its result into slot 0 of the array; interning makes equal names
        // share one String instance.
        return ((String) result[idx]).intern();
    }

    public static DatabaseHelper getInstance(Context context) {
        // Locking on the class stops two threads from both seeing null and creating two helpers;
        // the application context is kept so the singleton does not hold a shorter-lived context.
        synchronized (DatabaseHelper.class) {
            if (instance == null) {
                instance = new DatabaseHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // From the initial state, index is 91 so stateB becomes 91, then next is 212 and stateA
        // becomes 84.
        int index = stateA + 91;
        stateB = index % 128;
        // Runs the creation statement held in StringDecoder.decodedLabel; an SQLException here is
        // not caught and propagates to SQLiteOpenHelper.
        database.execSQL(StringDecoder.decodedLabel);
        int next = stateB + 121;
        stateA = next % 128;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // The parity of counter decides which old version triggers the statement: even selects
        // oldVersion == 1, odd selects oldVersion == 0. Right after class setup stateB is 63, so
        // counter is 112 and only an upgrade from version 1 runs it.
        int counter = stateB + 49;
        stateA = counter % 128;
        int marker;
        if(counter % 2 == 0) {
            marker = 86;
        } else {
            marker = 14;
        }
        if (marker != 14 ? oldVersion == 1 : oldVersion == 0) {
            try {
                    // Applies StringDecoder.decodedSuffix to the existing database.
                    database.execSQL(StringDecoder.decodedSuffix);
            } catch (SQLException localSQLException) {
                TextUtils.indexOf("", '0', 0);
                Color.argb(0, 0, 0, 0);
                ViewConfiguration.getTapTimeout();
                ViewConfiguration.getScrollDefaultDelay();
                KeyEvent.normalizeMetaState(0);
                return;
            }
            // Continuing the trace, stateA is 112, so next is 147, which is odd, and stateB
            // becomes 19.
            int next = stateA + 35;
            stateB = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
        }
    }

    /** Decodes the database name using reflectively resolved helper methods. */
    private static void decodeString(int length, short prefixKey, byte suffixKey, int offsetSeed, int tableOffset, Object[] result) {
        if ((table == null || table.length == 0) && (encodedSql == null || encodedSql.length == 0)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // state carries position, current, previous and count between the reflected calls and
            // the loop below.
            DecodeState state = new DecodeState();
            StringBuilder sb = new StringBuilder();
            int keyValue = keyC;
            int charCount;
            try {
                Object[] args = new Object[2];
                args[1] = keyValue;
                args[0] = length;
                // Each method is looked up once and cached in ReflectionCache.methodCache under a
                // fixed integer key; later calls reuse the cached Method.
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 35,
                            1713 - TextUtils.getCapsMode("", 0, 0),
                            (char) (ExpandableListView.getPackedPositionChild(0L) + 12250)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                // This call derives charCount from length and keyC; a result of -1 selects the
                // branch that takes the count from the stored data instead.
                charCount = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable ex) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so the cause is unwrapped and rethrown to surface the
                // original error.
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            boolean flag = charCount == -1;
            if (flag) {
                int offset = cursorA + 5;
                cursorB = offset % 128;
                byte[] byteArray = encodedSql;
                if (byteArray != null) {
                    int size = byteArray.length;
                    byte[] decoded = new byte[size];
                    // Each byte of encodedSql is passed through a reflected one-argument method to
                    // build a transformed copy.
                    for (int i = 0; i < size; i++) {
                        byte aByte = byteArray[i];
                        byte decodedByte;
                        try {
                            Object[] args = {(int) aByte};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                int a = 35 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                int b = TextUtils.lastIndexOf("", '0', 0) + 174;
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class aClass = (Class) ReflectionCache.loadClass(a, b,
                                        (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                                byte nameSeed = (byte) 0;
                                byte nameOffset = nameSeed;
                                Object[] name = new Object[1];
                                // With all three arguments 0, buildName produces a one-byte name.
                                buildName(nameSeed, nameOffset, nameOffset, name);
                                method = aClass.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            decodedByte = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable ex) {
                            Throwable cause = ex.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw ex;
                        }
                        decoded[i] = decodedByte;
                    }
                    byteArray = decoded;
                }
                // Without byte data, the count is the table entry at tableOffset plus masked keyA,
                // plus masked keyC, narrowed to short.
                if (byteArray == null) {
                    charCount = (short) ((short) (int) (table[tableOffset + (int) (keyA ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (keyC ^ 0xb6f9e624c8e3af4aL));
                } else {
                    // With byte data, a reflected call maps tableOffset and keyA to an index into
                    // encodedSql, and the masked byte there plus masked keyC, narrowed to byte,
                    // gives the count.
                    byte[] tempBytes = encodedSql;
                    int tableKey = keyA;
                    int index;
                    try {
                        Object[] args = new Object[2];
                        args[1] = tableKey;
                        args[0] = tableOffset;
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionCache.loadClass((uptimeMillis < 0L ? -1
                                    : uptimeMillis == 0L ? 0 : 1) + 34, TextUtils.indexOf("", "", 0) + 1713,
                                    (char) (12248 - TextUtils.indexOf("", '0')))).getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        index = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    charCount = (byte) ((byte) (int) (tempBytes[index] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (keyC ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // A count of zero or less skips building, so the result is an empty string.
            if (charCount > 0) {
                // start is where reading begins, since the loop walks position downward from it;
                // extra shifts it by one on some paths where the count came from the data.
                int start = tableOffset + charCount - 2 + (int) (keyA ^ 0xb6f9e624c8e3af4aL);
                int extra;
                if (flag) {
                    int index = cursorB + 81;
                    cursorA = index % 128;
                    if (index % 2 == 0) {
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                } else {
                    extra = 0;
                }
                state.position = start + extra;
                int builderKey = keyB;
                Object builderResult;
                try {
                    Object[] args = new Object[4];
                    args[3] = sb;
                    args[2] = builderKey;
                    args[1] = offsetSeed;
                    args[0] = state;
                    // A reflected four-argument call fills state and returns a StringBuilder, to
                    // which state.current is appended as the first character.
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        int a = 35 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        int b = KeyEvent.keyCodeFromString("") + 1114;
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class theClass = (Class) ReflectionCache.loadClass(a, b,
                                (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1));
                        // 155 & 5 is 1, so nameSeed is 1 while nameOffset and count are 0, again
                        // giving a one-byte name.
                        byte nameSeed = (byte) (seed & 5);
                        byte nameOffset = (byte) (nameSeed - 1);
                        Object[] name = new Object[1];
                        buildName(nameSeed, nameOffset, nameOffset, name);
                        method = theClass.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    builderResult = ((Method) method).invoke(null, args);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }
                ((StringBuilder) builderResult).append(state.current);
                state.previous = state.current;
                byte[] byteArray2 = encodedSql;
                if (byteArray2 != null) {
                    int a = cursorA + 61;
                    cursorB = a % 128;
                    int size;
                    byte[] decoded;
                    int first;
                    if (a % 2 == 0) {
                        size = byteArray2.length;
                        decoded = new byte[size];
                        first = 1;
                    } else {
                        size = byteArray2.length;
                        decoded = new byte[size];
                        first = 0;
                    }
                    for (int i = first; i < size; i++) {
                        decoded[i] = (byte) (int) (byteArray2[i] ^ 0xb6f9e624c8e3af4aL);
                    }
                    byteArray2 = decoded;
                }
                // useBytes selects encodedSql over table for every remaining character.
                boolean useBytes = byteArray2 != null;
                state.count = 1;
                int step = cursorB + 69;
                cursorA = step % 128;
                // Each later character is the previous character plus ((entry + prefixKey) ^
                // suffixKey), reading entries from position downward; count starts at 1 because
                // one character is already in sb.
                while (state.count < charCount) {
                    if (!useBytes) {
                        // table entries are narrowed to short, so the addition wraps at 16 bits
                        // before the XOR.
                        short tabChar = (short) (int) (table[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((short) (tabChar + prefixKey) ^ suffixKey));
                        int loopStep = cursorB + 9;
                        cursorA = loopStep % 128;
                    } else {
                        // encodedSql entries are narrowed to byte, so the sum wraps at 8 bits and
                        // sign-extends before the XOR.
                        byte tabCode = (byte) (int) (encodedSql[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((byte) (tabCode + prefixKey) ^ suffixKey));
                    }
                    sb.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }
            }
            String tempString = sb.toString();
            int last = cursorB + 63;
            cursorA = last % 128;
            result[0] = tempString;
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves through rethrow without being wrapped.
            throw rethrow(thrown);
        }
    }

    static void initKeys() {
        // Assigns the fixed keys and an empty encodedSql; the static block calls this after
        // initStatics.
        keyC = -924602576;
        keyA = 1291608261;
        keyB = 2064847864;
        encodedSql = new byte[]{};
    }

    /** Builds a method name from the key bytes. */
    private static void buildName(byte seedByte, int offset, short count, Object[] result) {
        // The first byte is seedByte + 108; finalLen is count * 4 + 1, so count 0 yields exactly
        // one byte and the method returns before reading keyBytes.
        int value = seedByte + 108;
        int finalLen = count * 4 + 1;
        byte[] cloneBytes = keyBytes;
        int position = 3 - offset * 4;
        byte[] nameBytes = new byte[finalLen];
        int index;
        if (cloneBytes == null) {
            value = position + -finalLen;
            index = 0;
        } else {
            index = 0;
        }
        // Each further byte subtracts the next keyBytes entry, starting at index 3 - offset * 4 +
        // 1, from the running value.
        while (true) {
            int next = index + 1;
            nameBytes[index] = (byte) value;
            if (next == finalLen) {
                // The String constructor with hibyte 0 maps each byte to the char with the same
                // low eight bits.
                result[0] = new String(nameBytes, 0);
                return;
            }
            position++;
            byte cloneByte = cloneBytes[position];
            index = next;
            value += -cloneByte;
        }
    }

    static void initStatics(){
        // Resets keyBytes to an empty array and seed to 155, the same value as its field
        // initializer.
        byte[] cloneBytes = {};
        keyBytes = cloneBytes;
        int b = 155;
        seed = b;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
