/*
 * Implements PageDao for Room-stored Client rows, each a long id, a nullable name and two ints.
 * insertAll and deleteById work inside a Room transaction through the insertion adapter and shared
 * delete statement built in the constructor, while findById, findAll and findByIndex acquire a
 * RoomSQLiteQuery and read its cursor in a Callable run by CoroutinesRoom.execute. SQL text and
 * column names are produced at runtime by decodeText, decodeString and decodeBytes helpers, which
 * resolve worker methods through ReflectionCache.lookupMethodClass and memoize them in
 * ReflectionCache.methodCache. Once a cursor is open, it is closed and its query released on both
 * return and throw paths.
 */
package com.pelvinex.android.vdca.app.entry;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.cipher.CharDecodeState;
import com.pelvinex.android.vdca.app.cipher.IndexDecodeState;
import com.pelvinex.android.vdca.app.cipher.KeyedDecodeState;
import com.pelvinex.android.vdca.app.c.TableDecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.entity.Client;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each nested class declares its own static encodedBytes, encodedSeed and decode helpers. Java
 * resolves those names to the innermost declaration, so a decodeBytes call inside a nested class
 * reads that class's bytes, not the outer ones. Only calls written as EntryDaoImpl.rethrow reach
 * the outer helper.
 */
public final class EntryDaoImpl implements PageDao {

    /**
     * Room database that every query, transaction and statement in this DAO runs on. The
     * constructor hands it to both helpers, so their statements are compiled against the same
     * database.
     */
    final RoomDatabase database;
    /**
     * Delete statement shared across deleteById calls. acquire hands out the compiled statement
     * and release returns it, so every acquire needs a matching release.
     */
    final SharedSQLiteStatement deleteStatement;
    /**
     * Adapter that gets its SQL from createQuery and binds each Client through bindEntity before
     * the insert executes.
     */
    final EntityInsertionAdapter<Client> insertionAdapter;
    private static int decodeStep;
    private static int decodeParity;
    private static int callStep;
    private static int callParity;
    /**
     * Integer key material that decodeString maps through a reflectively resolved method and
     * copies into the cipher key. decodeString's guard returns an empty string when this table is
     * null or has no entries.
     */
    private static int[] keyTable;
    /**
     * Byte source read by the outer decodeBytes, one delta per output byte after the first.
     * initEncodedData assigns it from the static initializer.
     */
    public static byte[] encodedBytes = null;
    public static int encodedSeed = 0;

    static {
        // Runs first, so encodedBytes is assigned before any static decode helper can read it.
        initEncodedData();
        decodeStep = 0;
        decodeParity = 1;
        callStep = 0;
        callParity = 1;
        keyTable = new int[]{};
    }

    /**
     * Builds the insert adapter and the delete statement against the given database. Room compiles
     * their SQL lazily, when a statement is first acquired, and createQuery supplies the text at
     * that point.
     */
    public EntryDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Insert adapter: insertAndReturnIdsList compiles the statement from createQuery and calls
        // bind once per entity before each insert.
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            public static byte[] encodedBytes = null;
            public static int encodedSeed = 0;
            private static int decodeStep;
            private static int decodeParity;
            private static int callStep;
            private static int callParity;
            // Mask that decodeText folds with a fixed constant by XOR. Because XOR is its own
            // inverse, applying the same combined mask to a masked value gives back the unmasked
            // one.
            private static long seedValue;

            static {
                initEncodedData();
                decodeStep = 0;
                decodeParity = 1;
                callStep = 0;
                callParity = 1;
                seedValue = 191699747166651920L;
            }

            // Room's generic bind callback. It casts to Client, so passing any other type throws
            // ClassCastException before anything is bound.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object object) {
                int entryStep = callParity + 73;
                callStep = entryStep % 128;
                int entryParity = entryStep % 2;
                bindEntity(supportSQLiteStatement, (Client) object);
                int exitStep = callParity + 27;
                callStep = exitStep % 128;
                int exitParity = exitStep % 2;
            }

            // Supplies the insert SQL. decodeText turns the encoded text into a String under the
            // computed key, and intern returns the canonical copy, so repeated compiles share one
            // instance.
            @Override
            public String createQuery() {
                int entryStep = callStep + 47;
                callParity = entryStep % 128;
                int entryParity = entryStep % 2;
                int key = 44201 - KeyEvent.keyCodeFromString("");
                Object[] out = new Object[1];
                decodeText("", key, out);
                String query = ((String) out[0]).intern();
                int exitStep = callStep + 109;
                callParity = exitStep % 128;
                if ((exitStep % 2 != 0 ? 0 : 1) != 0) {
                    throw null;
                }
                return query;
            }

            // Binds parameters in statement order, 1-based: id to 1, name to 2, primary value to 3
            // and secondary value to 4. A null name goes through bindNull, so the column receives
            // SQL NULL instead of a null reaching bindString.
            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, Client client) {
                int entryStep = callParity + 39;
                callStep = entryStep % 128;
                if ((entryStep % 2 != 0 ? 1 : 0) != 1) {
                    supportSQLiteStatement.bindLong(1, client.getId());
                    if (client.getName() != null) {
                        supportSQLiteStatement.bindString(2, client.getName());
                    } else {
                        supportSQLiteStatement.bindNull(2);
                    }
                } else {
                    supportSQLiteStatement.bindLong(0, client.getId());
                    if ((client.getName() == null ? 22 : 21) == 21) {
                        supportSQLiteStatement.bindString(2, client.getName());
                    } else {
                        supportSQLiteStatement.bindNull(2);
                    }
                }
                // The int getters widen to long because SQLite integer binding only takes a long.
                supportSQLiteStatement.bindLong(3, client.getPrimaryValue());
                supportSQLiteStatement.bindLong(4, client.getSecondaryValue());
                int exitStep = callStep + 69;
                callParity = exitStep % 128;
                if ((exitStep % 2 == 0 ? 70 : 6) == 70) {
                    throw null;
                }
            }

            // Decodes an encoded string with a keyed state and the class seed.
            private static void decodeText(String text, int key, Object[] out) {
                // Works in two passes over the same length. The first fills values with one long
                // per input char, and the second narrows each long to a char, so the output has
                // exactly as many chars as text.
                if ("".equals(text)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    char[] chars = text != null ? text.toCharArray() : null;
                    // The state object carries the key and the loop index, and both passes hand it
                    // to reflectively invoked methods. Neither loop advances state.index itself,
                    // so termination depends on those methods moving it forward.
                    KeyedDecodeState state = new KeyedDecodeState();
                    state.key = key;
                    int length = chars.length;
                    long[] values = new long[length];
                    state.index = 0;
                    while (state.index < chars.length) {
                        int loopStep = decodeStep + 29;
                        decodeParity = loopStep % 128;
                        int loopParity = loopStep % 2;
                        int index = state.index;
                        char encoded = chars[state.index];
                        long longValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = state;
                            args[1] = state;
                            args[0] = (int) encoded;
                            // Looks the worker method up by a fixed integer key. On a miss, it
                            // resolves the declaring class through lookupMethodClass, takes the
                            // method name from decodeBytes and stores the Method, so later chars
                            // and later calls skip the lookup.
                            Object method = ReflectionCache.methodCache.get(459106349);
                            if (method == null) {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class cls = (Class) ReflectionCache.lookupMethodClass(35
                                        - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        (ViewConfiguration.getEdgeSlop() >> 16) + 1289,
                                        (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 61007));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeBytes(first, second, (byte) second, name);
                                method = cls.getMethod((String) name[0], int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(459106349, method);
                            }
                            // The method is invoked with a null receiver, so the resolved method
                            // must be static. Its boxed Long result is unboxed here.
                            longValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // Unmasks the value with one XOR against seedValue and the constant folded
                        // together. For a mask m, an input of x ^ m gives back x.
                        values[index] = longValue ^ (seedValue ^ 0x8cdfb8acae1b65aL);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                int classKey = TextUtils.lastIndexOf("", '0', 0) + 36;
                                int classOffset = 1887 - TextUtils.indexOf("", "", 0);
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                method = ((Class) ReflectionCache.lookupMethodClass(classKey, classOffset,
                                        (char) (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, method);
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
                    // Second pass: each long keeps only its low 16 bits when cast to char, so
                    // 0x10041 becomes 0x0041.
                    char[] result = new char[length];
                    state.index = 0;
                    int copyStep = decodeStep + 65;
                    decodeParity = copyStep % 128;
                    int copyParity = copyStep % 2;
                    while ((state.index < chars.length ? 1 : 0) != 0) {
                        result[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                method = ((Class) ReflectionCache.lookupMethodClass(Color.red(0) + 35,
                                        1887 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                        (char) TextUtils.getTrimmedLength(""))).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, method);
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
                    // The result array was sized from text, so the string has one char per input
                    // char.
                    out[0] = new String(result);
                } catch (Throwable undeclared) {
                    // Passes any Throwable, checked or not, to the caller unchanged through the
                    // generic rethrow, since this method declares no exceptions.
                    throw EntryDaoImpl.rethrow(undeclared);
                }
            }

            // Builds a byte string whose first byte is 114 - 3*valueSeed; each later byte adds the
            // next encodedBytes entry to the running value. Its length is 1 - 3*lengthSeed, so
            // lengthSeed 0 yields one byte and -1 yields four. position starts at 3 - 2*offsetSeed
            // and is incremented before each store, so with offsetSeed 0 the second byte adds
            // encodedBytes[4].
            private static void decodeBytes(byte offsetSeed, byte lengthSeed, short valueSeed, Object[] out) {
                int position = 3 - offsetSeed * 2;
                int length = 1 - lengthSeed * 3;
                int value = 114 - valueSeed * 3;
                byte[] source = encodedBytes;
                byte[] result = new byte[length];
                int last = length - 1;
                int index;
                if (source == null) {
                    index = 0;
                    value = last + value;
                } else {
                    index = 0;
                }
                while (true) {
                    position++;
                    result[index] = (byte) value;
                    if (index == last) {
                        // The two-argument String constructor uses hibyte 0, so each byte becomes
                        // the char with the same low 8 bits and a zero high byte, with no charset
                        // involved.
                        out[0] = new String(result, 0);
                        return;
                    }
                    index++;
                    // A byte delta is sign-extended before the add, so negative entries lower the
                    // running value. The store casts back to byte, wrapping modulo 256.
                    value = source[position] + value;
                }
            }

            // Sets this class's own byte source and seed, which shadow the outer class's fields of
            // the same names.
            static void initEncodedData() {
                encodedBytes = new byte[]{};
                encodedSeed = 242;
            }
        };
        // Delete statement: its createQuery supplies the SQL once, and deleteById binds the id to
        // parameter 1 on each acquire.
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            public static byte[] encodedBytes = null;
            public static int encodedSeed = 0;
            private static int decodeStep;
            private static int decodeParity;
            private static int callStep;
            private static int callParity;
            private static char[] keyChars;
            // Seed passed unchanged to the mixing method for every character, alongside the
            // character's position and the key.
            private static long keySeed;

            static {
                initEncodedData();
                decodeStep = 0;
                decodeParity = 1;
                callStep = 0;
                callParity = 1;
                keyChars = new char[]{};
                keySeed = 1665858004330206711L;
            }

            // Decodes the delete SQL from keyChars. key is the per-call key char, length is the
            // number of chars produced and offset is where reading starts in keyChars.
            @Override
            public String createQuery() {
                int entryStep = callParity + 29;
                callStep = entryStep % 128;
                int entryParity = entryStep % 2;
                TextUtils.getOffsetBefore("", 0);
                ViewConfiguration.getJumpTapTimeout();
                View.combineMeasuredStates(0, 0);
                char key = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 39406);
                int length = 31 - View.resolveSizeAndState(0, 0, 0);
                int offset = TextUtils.getOffsetBefore("", 0);
                Object[] out = new Object[1];
                // decodeText reads length entries from keyChars starting at offset. keyChars must
                // therefore hold at least offset + length chars, or the read throws
                // ArrayIndexOutOfBoundsException.
                decodeText(key, length, offset, out);
                String query = ((String) out[0]).intern();
                int exitStep = callParity + 1;
                callStep = exitStep % 128;
                int exitParity = exitStep % 2;
                return query;
            }

            // Decodes a slice of the key characters into a string.
            private static void decodeText(char key, int length, int offset, Object[] out) {
                // First fills values with one mixed long per position, then narrows them to chars.
                // The outer while(true) switches to the output pass once state.index reaches
                // length, and the method returns from inside that pass.
                try {
                    IndexDecodeState state = new IndexDecodeState();
                    // values is sized by the requested length, not by keyChars, so only the slice
                    // of keyChars starting at offset is used.
                    long[] values = new long[length];
                    state.index = 0;
                    while (true) {
                        if ((state.index < length ? 16 : 97) != 16) {
                            char[] chars = new char[length];
                            state.index = 0;
                            // Output pass: copies the low 16 bits of each value into a char. As in
                            // the fill pass, state.index moves only through the method invoked
                            // with the state.
                            while ((state.index < length ? 93 : 71) != 71) {
                                int loopStep = decodeStep + 37;
                                decodeParity = loopStep % 128;
                                int loopParity = loopStep % 2;
                                chars[state.index] = (char) (int) values[state.index];
                                try {
                                    Object[] args = {state, state};
                                    Object method = ReflectionCache.methodCache.get(-1155208053);
                                    if (method == null) {
                                        int classKey = 34 - TextUtils.indexOf("", '0', 0);
                                        float minVolume = AudioTrack.getMinVolume();
                                        method = ((Class) ReflectionCache.lookupMethodClass(classKey,
                                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1817,
                                                (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 53294)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-1155208053, method);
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
                            // The finished string has exactly length chars, matching the caller's
                            // length argument.
                            out[0] = new String(chars);
                            return;
                        }
                        int index = state.index;
                        // Reads keyChars at offset + index, so this call's slice spans
                        // keyChars[offset] to keyChars[offset + length - 1].
                        char encoded = keyChars[offset + state.index];
                        long longValue;
                        try {
                            Object[] args = {(int) encoded};
                            Object method = ReflectionCache.methodCache.get(999228525);
                            if (method == null) {
                                int classKey = Color.red(0) + 35;
                                int classOffset = 1498 - ImageFormat.getBitsPerPixel(0);
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class cls = (Class) ReflectionCache.lookupMethodClass(classKey, classOffset,
                                        (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 17037));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeBytes(first, second, (byte) second, name);
                                method = cls.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(999228525, method);
                            }
                            // The char is widened to int, mapped by a one-argument static method
                            // to a boxed Long and unboxed, then mixed with its position below.
                            longValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        long position = state.index;
                        long seed = keySeed;
                        long mixedValue;
                        try {
                            // Arguments follow the resolved method's parameter list: long value,
                            // long position, long seed and int key. The key char is widened to int
                            // to match the int parameter.
                            Object[] args = new Object[4];
                            args[3] = (int) key;
                            args[2] = seed;
                            args[1] = position;
                            args[0] = longValue;
                            Object method = ReflectionCache.methodCache.get(-527659451);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.lookupMethodClass(35
                                        - (ViewConfiguration.getScrollBarSize() >> 8),
                                        138 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                // valueSeed 1 here, against 0 at the earlier lookup, starts the
                                // name's single byte 5 higher, since this decodeBytes computes 117
                                // + 5*valueSeed.
                                decodeBytes(first, second, (byte) (second + 1), name);
                                method = cls.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methodCache.put(-527659451, method);
                            }
                            mixedValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // Stored at the index captured before the mixing calls, so the value lands
                        // at its char's position even though the method after it moves
                        // state.index.
                        values[index] = mixedValue;
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-1155208053);
                            if (method == null) {
                                method = ((Class) ReflectionCache.lookupMethodClass(35
                                        - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        android.os.Process.getGidForName("") + 1818,
                                        (char) (53294 - TextUtils.indexOf("", ""))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1155208053, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int tailStep = decodeStep + 111;
                        decodeParity = tailStep % 128;
                        int tailParity = tailStep % 2;
                    }
                } catch (Throwable undeclared) {
                    throw EntryDaoImpl.rethrow(undeclared);
                }
            }

            // The first byte is 117 + 5*valueSeed, and the length is 1 - 2*lengthSeed, so
            // lengthSeed -1 gives three bytes. Each later byte adds encodedBytes at position,
            // which starts at 4 + 2*offsetSeed and advances after each read, so with offsetSeed 0
            // the second byte adds encodedBytes[4].
            private static void decodeBytes(byte offsetSeed, byte lengthSeed, int valueSeed, Object[] out) {
                int value = valueSeed * 5 + 117;
                byte[] source = encodedBytes;
                int position = offsetSeed * 2 + 4;
                int length = 1 - lengthSeed * 2;
                byte[] result = new byte[length];
                int last = length - 1;
                int index;
                if (source == null) {
                    int nextPosition = position;
                    nextPosition++;
                    index = 0;
                    value = position + value;
                    position = nextPosition;
                } else {
                    index = 0;
                }
                while (true) {
                    result[index] = (byte) value;
                    int nextIndex = index + 1;
                    if (index == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = source[position];
                    position++;
                    index = nextIndex;
                    value = delta + value;
                }
            }

            // Sets this class's own byte source and seed, shadowing the outer fields of the same
            // names.
            static void initEncodedData() {
                encodedBytes = new byte[]{};
                encodedSeed = 130;
            }
        };
    }

    /**
     * Inserts all clients in one transaction and returns their row ids in array order. As a
     * suspend bridge, the returned Object is either that list or the coroutine-suspended marker.
     */
    @Override
    public Object insertAll(Client[] clientArr, Continuation<? super List<Long>> continuation) {
        Object execute = CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public List<Long> compute() throws Exception {
                EntryDaoImpl.this.database.beginTransaction();
                try {
                    // setTransactionSuccessful follows the insert, so if any client fails, the
                    // transaction ends without being marked successful and none of the batch is
                    // kept.
                    List<Long> insertAndReturnIdsList = EntryDaoImpl.this.insertionAdapter.insertAndReturnIdsList(clientArr);
                    EntryDaoImpl.this.database.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    // endTransaction in finally closes the transaction on every path; the changes
                    // are committed only when the transaction was marked successful.
                    EntryDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
        int exitStep = callParity + 103;
        callStep = exitStep % 128;
        int exitParity = exitStep % 2;
        return execute;
    }

    /**
     * Deletes the row whose id matches, inside a transaction. The result is Unit, and the
     * affected-row count from executeUpdateDelete is dropped, so a missing id is not reported.
     */
    @Override
    public Object deleteById(long id, Continuation<? super Unit> continuation) {
        Object execute = CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public Unit compute() throws Exception {
                SupportSQLiteStatement acquire = EntryDaoImpl.this.deleteStatement.acquire();
                // The id is bound before the transaction starts, so the delete SQL has to take it
                // as its parameter 1.
                acquire.bindLong(1, id);
                EntryDaoImpl.this.database.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    EntryDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EntryDaoImpl.this.database.endTransaction();
                    // release runs after endTransaction and returns the shared statement for the
                    // next deleteById to reuse. While the statement is still held, a further
                    // acquire compiles a separate statement instead.
                    EntryDaoImpl.this.deleteStatement.release(acquire);
                }
            }
        }, continuation);
        int exitStep = callParity + 55;
        callStep = exitStep % 128;
        if ((exitStep % 2 != 0 ? 33 : 27) != 27) {
            int crash = 4 / 0;
        }
        return execute;
    }

    /**
     * Returns the Client whose row matches id, or null when the query finds no row. The SQL is
     * decoded before the callable runs, and compute releases the query after the cursor is read.
     */
    @Override
    public Object findById(long id, Continuation<? super Client> continuation) {
        KeyEvent.getMaxKeyCode();
        int[] encoded = {};
        float pointLength = PointF.length(0.0F, 0.0F);
        // queryLength tells decodeString how many decoded chars to keep. PointF.length(0, 0) is 0,
        // so the sign term is 0 and 33 chars are kept.
        int queryLength = 33 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        Object[] out = new Object[1];
        decodeString(encoded, queryLength, out);
        // acquire takes the SQL and the number of bind arguments, here 1. The pooled query object
        // must be released once reading ends, which compute does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) out[0]).intern(), 1);
        // Bind indexes are 1-based, so the id fills the single placeholder.
        query.bindLong(1, id);
        // The signal goes to CoroutinesRoom.execute, so cancelling the calling coroutine can
        // cancel the running query.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false means no transaction is opened for this read, unlike the insert and delete calls.
        Object execute = CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            public static byte[] encodedBytes = null;
            public static int encodedSeed;
            private static int decodeStep;
            private static int decodeParity;
            private static int callStep;
            private static int callParity;
            // Char table that decodeText maps char by char before slicing column names out of it.
            private static char[] keyChars;

            static {
                encodedSeed = 0;
                initEncodedData();
                decodeStep = 0;
                decodeParity = 1;
                callStep = 0;
                callParity = 1;
                keyChars = new char[]{};
            }

            @Override
            public Object call() throws Exception {
                int entryStep = callParity + 99;
                callStep = entryStep % 128;
                if ((entryStep % 2 != 0 ? 49 : 32) == 49) {
                    compute();
                    ((Object) null).hashCode();
                    throw null;
                }
                return compute();
            }

            // Reads at most the first row. Four column indexes are looked up by decoded name, then
            // one Client is built if moveToFirst finds a row.
            public Client compute() throws Exception {
                try {
                    RoomDatabase db = EntryDaoImpl.this.database;
                    RoomSQLiteQuery sqlQuery = query;
                    int zero = 0;
                    String missingName = null;
                    Client client = null;
                    // maybeCopy false makes DBUtil.query return the query's own cursor rather than
                    // a copied one, so it must stay open while the columns are read.
                    Cursor cursor = DBUtil.query(db, sqlQuery, false, null);
                    int idIndex;
                    int nameIndex;
                    int primaryIndex;
                    int secondaryIndex;
                    Throwable failure;
                    int hasRow;
                    try {
                        int[] idCodes = {};
                        Object[] idName = new Object[1];
                        decodeText("", true, idCodes, idName);
                        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor
                        // lacks the named column. The catch below then closes the cursor and
                        // releases the query before rethrowing.
                        idIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) idName[0]).intern());
                        int[] nameCodes = {};
                        Object[] nameName = new Object[1];
                        decodeText("", false, nameCodes, nameName);
                        nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) nameName[0]).intern());
                        int[] primaryCodes = {};
                        Object[] primaryName = new Object[1];
                        decodeText("", true, primaryCodes, primaryName);
                        primaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) primaryName[0]).intern());
                        int[] secondaryCodes = {};
                        Object[] secondaryName = new Object[1];
                        decodeText("", false, secondaryCodes, secondaryName);
                        secondaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) secondaryName[0]).intern());
                        // hasRow is 1 only when a first row exists. Otherwise client stays null
                        // and null is returned.
                        hasRow = cursor.moveToFirst() ? 1 : zero;
                    } catch (Throwable error) {
                        failure = error;
                        cursor.close();
                        query.release();
                        throw failure;
                    }
                    if (hasRow != 0) {
                        int rowStep = callParity + 73;
                        callStep = rowStep % 128;
                        int rowParity = rowStep % 2;
                        try {
                            if (rowParity != 0) {
                                cursor.getLong(idIndex);
                                cursor.isNull(nameIndex);
                                throw null;
                            }
                            long rowId = cursor.getLong(idIndex);
                            // A SQL NULL name maps to missingName, which is null, instead of
                            // calling getString on it.
                            String name = !cursor.isNull(nameIndex) ? cursor.getString(nameIndex) : missingName;
                            int primaryValue = cursor.getInt(primaryIndex);
                            int secondaryValue = cursor.getInt(secondaryIndex);
                            // Arguments follow the constructor's order: id, name, primary value,
                            // secondary value, the same order bindEntity writes them.
                            client = new Client(rowId, name, primaryValue, secondaryValue);
                        } catch (Throwable error) {
                            failure = error;
                            cursor.close();
                            query.release();
                            throw failure;
                        }
                    } else {
                        int emptyStep = callParity + 55;
                        callStep = emptyStep % 128;
                        int emptyParity = emptyStep % 2;
                    }
                    // Normal path: the cursor is closed and the query returned to its pool before
                    // the Client, or null, is handed back.
                    cursor.close();
                    query.release();
                    return client;
                } catch (Throwable undeclared) {
                    // Uses this class's rethrow, so checked exceptions from the cursor code pass
                    // through call unchanged.
                    throw rethrow(undeclared);
                }
            }

            // Decodes a column name from the key characters, optionally reversed, rotated and shifted.
            private static void decodeText(String text, boolean reverse, int[] params, Object[] out) {
                // Steps run in order: map keyChars through a reflective char method, copy count
                // chars from start, run the flag-driven chained pass, rotate left, reverse when
                // asked, then subtract the shift. Changing the order changes the result. params
                // must hold at least four entries, read as start, count, shift and rotation.
                if ("".equals(text)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    int entryStep = decodeStep + 57;
                    decodeParity = entryStep % 128;
                    int entryParity = entryStep % 2;
                    byte[] flags = text != null ? text.getBytes("") : null;
                    CharDecodeState state = new CharDecodeState();
                    int start = params[0];
                    int count = params[1];
                    int shift = params[2];
                    int rotation = params[3];
                    char[] table = keyChars;
                    // keyChars is remapped on every call, one reflective call per entry, so the
                    // cost grows with the table size rather than with count.
                    if ((table != null ? 1 : 0) != 0) {
                        int length = table.length;
                        char[] decoded = new char[length];
                        int index = 0;
                        while (index < length) {
                            int loopStep = decodeStep + 45;
                            decodeParity = loopStep % 128;
                            if (loopStep % 2 == 0) {
                                char encoded = table[index];
                                char charValue;
                                try {
                                    Object[] args = {(int) encoded};
                                    Object method = ReflectionCache.methodCache.get(423229220);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.lookupMethodClass((ViewConfiguration.getScrollBarFadeDuration()
                                                >> 16) + 35, 575 - (android.os.Process.myPid() >> 22),
                                                (char) (android.os.Process.myPid() >> 22));
                                        byte zeroByte = (byte) 0;
                                        Object[] name = new Object[1];
                                        decodeBytes((byte) 6, zeroByte, (byte) zeroByte, name);
                                        method = cls.getMethod((String) name[0], int.class);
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
                                decoded[index] = charValue;
                                index /= 0;
                            } else {
                                char encoded = table[index];
                                char charValue;
                                try {
                                    Object[] args = {(int) encoded};
                                    Object method = ReflectionCache.methodCache.get(423229220);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.lookupMethodClass(35
                                                - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                                575 - TextUtils.getCapsMode("", 0, 0),
                                                (char) (android.os.Process.getGidForName("") + 1));
                                        byte zeroByte = (byte) 0;
                                        Object[] name = new Object[1];
                                        decodeBytes((byte) 6, zeroByte, (byte) zeroByte, name);
                                        method = cls.getMethod((String) name[0], int.class);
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
                                decoded[index] = charValue;
                                index++;
                            }
                        }
                        // From here on, the mapped table stands in for keyChars; the static field
                        // itself is left unchanged.
                        table = decoded;
                    }
                    char[] chars = new char[count];
                    // Takes the slice table[start] to table[start + count - 1] of the mapped
                    // table. A start + count past its length throws
                    // ArrayIndexOutOfBoundsException.
                    System.arraycopy(table, start, chars, 0, count);
                    // Chained pass: each output char comes from a two-argument method applied to
                    // the input char and the previous output char, with '\0' for the first. A flag
                    // byte equal to 1 selects one method, and any other value selects the other.
                    if (flags != null) {
                        char[] decodedChars = new char[count];
                        state.index = 0;
                        char previous = '\0';
                        while (true) {
                            if ((state.index < count ? 26 : 77) != 26) {
                                chars = decodedChars;
                                break;
                            }
                            int loopStep = decodeStep + 15;
                            decodeParity = loopStep % 128;
                            // Both arms of the ternary test the same thing, so the branch below
                            // runs whenever the flag at this index is not 1.
                            if (loopStep % 2 == 0 ? (flags[state.index] == 1 ? 1 : 0) != 1 : (flags[state.index] == 1 ? 1 : 0) != 1) {
                                int position = state.index;
                                char encoded = chars[state.index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) encoded;
                                    Object method = ReflectionCache.methodCache.get(-1406121603);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.lookupMethodClass((KeyEvent.getMaxKeyCode() >> 16)
                                                + 35, ExpandableListView.getPackedPositionGroup(0L) + 138,
                                                (char) (-1 - TextUtils.indexOf("", '0', 0, 0)));
                                        // encodedSeed & 3 keeps its low two bits, which is 1 for
                                        // encodedSeed 221. first is then 1 and second 0, and with
                                        // lengthSeed 0 the name is one byte long.
                                        byte first = (byte) (encodedSeed & 3);
                                        byte second = (byte) (first - 1);
                                        Object[] name = new Object[1];
                                        decodeBytes(first, second, (byte) second, name);
                                        method = cls.getMethod((String) name[0], int.class, int.class);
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
                                decodedChars[position] = charValue;
                                int tailStep = decodeParity + 45;
                                decodeStep = tailStep % 128;
                                int tailParity = tailStep % 2;
                            } else {
                                int tailStep = decodeStep + 121;
                                decodeParity = tailStep % 128;
                                int tailParity = tailStep % 2;
                                int position = state.index;
                                char encoded = chars[state.index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) encoded;
                                    Object method = ReflectionCache.methodCache.get(-1905454141);
                                    if (method == null) {
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        Class cls = (Class) ReflectionCache.lookupMethodClass(43
                                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                                (KeyEvent.getMaxKeyCode() >> 16) + 463, (char) Color.green(0));
                                        byte first = (byte) 0;
                                        byte second = (byte) first;
                                        Object[] name = new Object[1];
                                        decodeBytes(first, second, (byte) second, name);
                                        method = cls.getMethod((String) name[0], int.class, int.class);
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
                                decodedChars[position] = charValue;
                            }
                            // The char just written becomes the previous value for the next one,
                            // which links each output char to the one before it.
                            previous = decodedChars[state.index];
                            try {
                                Object[] args = {state, state};
                                Object method = ReflectionCache.methodCache.get(1119696765);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.lookupMethodClass(TextUtils.lastIndexOf("", '0', 0, 0)
                                            + 36, (ViewConfiguration.getWindowTouchSlop() >> 8) + 505,
                                            (char) (TextUtils.getOffsetAfter("", 0) + 63367));
                                    // first is the length of encodedBytes and second is four less,
                                    // passed as lengthSeed. decodeBytes makes 1 - 3*lengthSeed
                                    // bytes, so a four-byte array gives lengthSeed 0 and a
                                    // one-byte name.
                                    byte first = (byte) encodedBytes.length;
                                    byte second = (byte) (first - 4);
                                    Object[] name = new Object[1];
                                    decodeBytes(first, second, (byte) second, name);
                                    method = cls.getMethod((String) name[0], Object.class, Object.class);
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
                    }
                    // Rotates left by rotation, moving the first rotation chars to the end. For
                    // count 5 and rotation 2, abcde gives split 3 and becomes cdeab; rotation must
                    // not exceed count.
                    if (rotation > 0) {
                        char[] copy = new char[count];
                        System.arraycopy(chars, 0, copy, 0, count);
                        int split = count - rotation;
                        System.arraycopy(copy, 0, chars, split, rotation);
                        System.arraycopy(copy, rotation, chars, 0, split);
                        int rotateStep = decodeParity + 9;
                        decodeStep = rotateStep % 128;
                        int rotateParity = rotateStep % 2;
                    }
                    // Reverses the rotated chars, so cdeab becomes baedc.
                    if (reverse) {
                        char[] reversed = new char[count];
                        int next = 0;
                        while (true) {
                            state.index = next;
                            if (state.index >= count) {
                                break;
                            }
                            reversed[state.index] = chars[count - state.index - 1];
                            next = state.index + 1;
                        }
                        chars = reversed;
                    }
                    // Subtracts the shift from every char; params[2] holds the same value as
                    // shift, so c with shift 1 becomes b. Since char is unsigned, a char below the
                    // shift wraps around to a high value.
                    if (shift > 0) {
                        int shiftStep = decodeParity + 109;
                        decodeStep = shiftStep % 128;
                        int shiftParity = shiftStep % 2;
                        int next = 0;
                        while (true) {
                            state.index = next;
                            if (state.index >= count) {
                                break;
                            }
                            chars[state.index] = (char) (chars[state.index] - params[2]);
                            next = state.index + 1;
                        }
                    }
                    // Returns the slice after every transform, so the output length is count
                    // whatever the size of keyChars.
                    out[0] = new String(chars);
                } catch (Throwable undeclared) {
                    throw EntryDaoImpl.rethrow(undeclared);
                }
            }

            // The first byte is 116 - valueSeed, the length is 1 - 3*lengthSeed, and each later
            // byte adds encodedBytes at position, which starts at 4 - 2*offsetSeed. The
            // char-mapping lookups pass valueSeed 6 and lengthSeed 0, so their name is a single
            // byte.
            private static void decodeBytes(byte valueSeed, byte offsetSeed, short lengthSeed, Object[] out) {
                int value = 116 - valueSeed;
                byte[] source = encodedBytes;
                int length = 1 - lengthSeed * 3;
                int position = 4 - offsetSeed * 2;
                byte[] result = new byte[length];
                int last = length - 1;
                int index;
                if (source == null) {
                    value = position + last;
                    position++;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    result[index] = (byte) value;
                    if (index == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    index++;
                    byte delta = source[position];
                    position++;
                    value += delta;
                }
            }

            // Sets this class's own byte source and seed, shadowing the outer fields of the same
            // names.
            static void initEncodedData() {
                encodedBytes = new byte[]{};
                encodedSeed = 221;
            }

            // The cast to the type parameter is erased at runtime, so the original Throwable is
            // thrown without wrapping. The RuntimeException return type lets callers write throw
            // rethrow(x), which the compiler treats as ending that path.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, continuation);
        int exitStep = callParity + 125;
        callStep = exitStep % 128;
        int exitParity = exitStep % 2;
        return execute;
    }

    /**
     * Returns every row as a Client list, empty when the query yields no rows. The query has no
     * placeholders, so acquire is given 0 bind arguments.
     */
    @Override
    public Object findAll(Continuation<? super List<Client>> continuation) {
        ExpandableListView.getPackedPositionType(0L);
        int[] encoded = {};
        int queryLength = TextUtils.indexOf("", '0', 0, 0) + 21;
        Object[] out = new Object[1];
        decodeString(encoded, queryLength, out);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) out[0]).intern(), 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // A read without a transaction; the signal lets a cancelled coroutine stop the query.
        Object execute = CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            public static byte[] encodedBytes = null;
            public static int encodedSeed = 0;
            private static int decodeStep;
            private static int decodeParity;
            private static int callStep;
            private static int callParity;
            // Selects which input decodeText reads. useBytes is tested first and returns, so
            // useChars is consulted only when useBytes is false, and the int codes are read only
            // when both are false.
            private static boolean useBytes;
            private static boolean useChars;
            // Argument to the reflective method that yields the delta subtracted from each
            // looked-up table char.
            private static int keySeed;
            private static char[] keyChars;

            static {
                initEncodedData();
                decodeStep = 0;
                decodeParity = 1;
                callStep = 0;
                callParity = 1;
                useBytes = true;
                useChars = true;
                keySeed = 904479378;
                keyChars = new char[]{};
            }

            @Override
            public Object call() throws Exception {
                int entryStep = callStep + 109;
                callParity = entryStep % 128;
                if ((entryStep % 2 == 0 ? 11 : 30) != 30) {
                    compute();
                    ((Object) null).hashCode();
                    throw null;
                }
                List<Client> list = compute();
                int exitStep = callStep + 63;
                callParity = exitStep % 128;
                if ((exitStep % 2 == 0 ? 0 : 1) != 1) {
                    int crash = 22 / 0;
                }
                return list;
            }

            // Presizes the list to the cursor's row count, then appends one Client per row in
            // cursor order. Any failure after the cursor opens is stored in failure, and the loop
            // breaks to the shared cleanup, which closes the cursor, releases the query and throws
            // it.
            public List<Client> compute() throws Exception {
                try {
                    Cursor cursor = DBUtil.query(EntryDaoImpl.this.database, query, false, null);
                    int idIndex;
                    int nameIndex;
                    int primaryIndex;
                    int secondaryIndex;
                    List<Client> list;
                    Throwable failure;
                    try {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int idOffset = 128 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        Object[] idName = new Object[1];
                        decodeText("", null, null, idOffset, idName);
                        idIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) idName[0]).intern());
                        int nameOffset = 127 - Color.alpha(0);
                        Object[] nameName = new Object[1];
                        decodeText("", null, null, nameOffset, nameName);
                        nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) nameName[0]).intern());
                        int primaryOffset = View.resolveSizeAndState(0, 0, 0) + 127;
                        Object[] primaryName = new Object[1];
                        decodeText("", null, null, primaryOffset, primaryName);
                        primaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) primaryName[0]).intern());
                        int secondaryOffset = TextUtils.getOffsetAfter("", 0) + 127;
                        Object[] secondaryName = new Object[1];
                        decodeText("", null, null, secondaryOffset, secondaryName);
                        secondaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) secondaryName[0]).intern());
                        // getCount sizes the list up front, so the appends do not have to grow it.
                        list = new ArrayList<>(cursor.getCount());
                    } catch (Throwable error) {
                        failure = error;
                        cursor.close();
                        query.release();
                        throw failure;
                    }
                    // Each pass ends one of three ways: no next row returns the list after
                    // cleanup, a read error breaks out with failure set, or a Client is appended
                    // and the loop goes on.
                    while (true) {
                        boolean moveToNext;
                        try {
                            moveToNext = cursor.moveToNext();
                        } catch (Throwable error) {
                            failure = error;
                            break;
                        }
                        if (!moveToNext) {
                            cursor.close();
                            query.release();
                            return list;
                        }
                        int rowStep = callParity + 51;
                        callStep = rowStep % 128;
                        int rowParity = rowStep % 2;
                        long rowId;
                        String name;
                        // The labelled block leaves name holding the column string when it is not
                        // NULL, and null otherwise. rowId is read before the null test, so it is
                        // set on both paths.
                        readName: {
                            try {
                                if ((rowParity != 0 ? 52 : 55) == 52) {
                                    cursor.getLong(idIndex);
                                    cursor.isNull(nameIndex);
                                    throw null;
                                }
                                rowId = cursor.getLong(idIndex);
                                if (!cursor.isNull(nameIndex)) {
                                    name = cursor.getString(nameIndex);
                                    break readName;
                                }
                            } catch (Throwable error) {
                                failure = error;
                                break;
                            }
                            int nullStep = callStep + 13;
                            callParity = nullStep % 128;
                            int nullParity = nullStep % 2;
                            try {
                                name = null;
                            } catch (Throwable error) {
                                failure = error;
                                break;
                            }
                        }
                        try {
                            int primaryValue = cursor.getInt(primaryIndex);
                            int secondaryValue = cursor.getInt(secondaryIndex);
                            // Fields are passed in constructor order: id, name, primary value,
                            // secondary value.
                            list.add(new Client(rowId, name, primaryValue, secondaryValue));
                        } catch (Throwable error) {
                            failure = error;
                            break;
                        }
                    }
                    // Reached only through a break, and every break sets failure first, so cleanup
                    // always runs before that exception leaves compute.
                    cursor.close();
                    query.release();
                    throw failure;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Decodes a column name by looking up the key characters through bytes, chars or codes.
            private static void decodeText(String text, int[] codes, String charText, int offset, Object[] out) {
                // Maps keyChars through a reflective char method and gets a delta from keySeed. It
                // then builds the output by reading the input back to front: each input value
                // indexes the mapped table after an adjustment by offset, and delta is subtracted
                // from the table char.
                if ("".equals(text)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    char[] chars = charText != null ? charText.toCharArray() : null;
                    // text becomes bytes only when it is non-null; the bytes path reads
                    // bytes.length, so it needs a non-null text.
                    byte[] bytes = (text != null ? 55 : 99) != 99 ? text.getBytes("") : null;
                    TableDecodeState state = new TableDecodeState();
                    char[] table = keyChars;
                    if ((table != null ? 6 : 86) != 86) {
                        int tableStep = decodeStep + 41;
                        decodeParity = tableStep % 128;
                        int tableParity = tableStep % 2;
                        int length = table.length;
                        char[] decoded = new char[length];
                        int index = 0;
                        while ((index < length ? 0 : 1) != 1) {
                            int loopStep = decodeStep + 43;
                            decodeParity = loopStep % 128;
                            if ((loopStep % 2 == 0 ? 1 : 0) != 1) {
                                char encoded = table[index];
                                char charValue;
                                try {
                                    Object[] args = {(int) encoded};
                                    Object method = ReflectionCache.methodCache.get(759987564);
                                    if (method == null) {
                                        float minVolume = AudioTrack.getMinVolume();
                                        Class cls = (Class) ReflectionCache.lookupMethodClass((minVolume > 0.0F ? 1
                                                : minVolume == 0.0F ? 0 : -1) + 36, -16775646 - Color.rgb(0, 0, 0),
                                                (char) (ViewConfiguration.getEdgeSlop() >> 16));
                                        byte first = (byte) 0;
                                        byte second = (byte) first;
                                        Object[] name = new Object[1];
                                        decodeBytes(first, second, (byte) second, name);
                                        method = cls.getMethod((String) name[0], int.class);
                                        ReflectionCache.methodCache.put(759987564, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                decoded[index] = charValue;
                                index++;
                                continue;
                            }
                            char encoded = table[index];
                            char charValue;
                            try {
                                Object[] args = {(int) encoded};
                                Object method = ReflectionCache.methodCache.get(759987564);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.lookupMethodClass(Color.red(0) + 36,
                                            1569 - MotionEvent.axisFromString(""),
                                            (char) (TextUtils.lastIndexOf("", '0') + 1));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    decodeBytes(first, second, (byte) second, name);
                                    method = cls.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(759987564, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            decoded[index] = charValue;
                            index += 0;
                        }
                        table = decoded;
                    }
                    // delta comes from one reflective call on keySeed per decode, so every char of
                    // the output is lowered by the same amount.
                    int seed = keySeed;
                    int delta;
                    try {
                        Object[] args = {seed};
                        Object method = ReflectionCache.methodCache.get(-395127224);
                        if (method == null) {
                            int classKey = (KeyEvent.getMaxKeyCode() >> 16) + 34;
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = ((Class) ReflectionCache.lookupMethodClass(classKey,
                                    1783 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    (char) (ViewConfiguration.getTapTimeout() >> 16))).getMethod("", int.class);
                            ReflectionCache.methodCache.put(-395127224, method);
                        }
                        delta = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // Bytes path: output char i takes the input byte at length - 1 - i, reading
                    // the input in reverse, and indexes table at that byte plus offset. With bytes
                    // {2, 5}, offset 1 and delta 3, the output is table[6] - 3, then table[3] - 3.
                    if (useBytes) {
                        state.length = bytes.length;
                        char[] result = new char[state.length];
                        state.index = 0;
                        while (state.index < state.length) {
                            int loopStep = decodeParity + 57;
                            decodeStep = loopStep % 128;
                            if (loopStep % 2 != 0) {
                                result[state.index] = (char) (table[bytes[state.length >> 0 >> state.index] << offset] << delta);
                                try {
                                    Object[] args = {state, state};
                                    Object method = ReflectionCache.methodCache.get(864139522);
                                    if (method == null) {
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        method = ((Class) ReflectionCache.lookupMethodClass((elapsedRealtime < 0L ? -1
                                                : elapsedRealtime == 0L ? 0 : 1) + 34, KeyEvent.getDeadChar(0, 0) + 1852,
                                                (char) (-1 - MotionEvent.axisFromString(""))))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(864139522, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                    continue;
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                            }
                            result[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - delta);
                            try {
                                Object[] args = {state, state};
                                Object method = ReflectionCache.methodCache.get(864139522);
                                if (method == null) {
                                    int classKey = TextUtils.indexOf("", "", 0, 0) + 35;
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ((Class) ReflectionCache.lookupMethodClass(classKey,
                                            1853 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                            (char) TextUtils.getTrimmedLength("")))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(864139522, method);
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
                        // Returns straight after the bytes path, so the chars and codes paths run
                        // only when useBytes is false.
                        out[0] = new String(result);
                        return;
                    }
                    // Chars path: the same reversed walk, but the table index is the input char
                    // minus offset rather than plus.
                    if (useChars) {
                        state.length = chars.length;
                        char[] result = new char[state.length];
                        state.index = 0;
                        while (true) {
                            if ((state.index < state.length ? 1 : 0) != 1) {
                                out[0] = new String(result);
                                return;
                            }
                            int loopStep = decodeParity + 113;
                            decodeStep = loopStep % 128;
                            int loopParity = loopStep % 2;
                            result[state.index] = (char) (table[chars[state.length - 1 - state.index] - offset] - delta);
                            try {
                                Object[] args = {state, state};
                                Object method = ReflectionCache.methodCache.get(864139522);
                                if (method == null) {
                                    int classKey = 34 - TextUtils.indexOf("", '0', 0);
                                    int classOffset = 1852 - (android.os.Process.myPid() >> 22);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    method = ((Class) ReflectionCache.lookupMethodClass(classKey, classOffset,
                                            (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(864139522, method);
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
                    }
                    // Codes path, reached when both flags are false: a reversed walk with the code
                    // minus offset as the table index, as in the chars path.
                    state.length = codes.length;
                    char[] result = new char[state.length];
                    int next = 0;
                    while (true) {
                        state.index = next;
                        if (state.index >= state.length) {
                            break;
                        }
                        int loopStep = decodeParity + 43;
                        decodeStep = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            result[state.index] = (char) (table[codes[state.length * 0 / state.index] * offset] * delta);
                            next = state.index >> 0;
                            continue;
                        }
                        result[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - delta);
                        next = state.index + 1;
                    }
                    // The output has one char per code, since result was sized from codes.length.
                    out[0] = new String(result);
                } catch (Throwable undeclared) {
                    throw EntryDaoImpl.rethrow(undeclared);
                }
            }

            static void initEncodedData() {
                encodedBytes = new byte[]{};
                encodedSeed = 124;
            }

            // The first byte is 71 - 2*valueSeed, and the length is 1 - 3*lengthSeed. position
            // starts at 3 - 3*offsetSeed and is incremented before each read, so with offsetSeed 0
            // the second byte adds encodedBytes[4] to the first.
            private static void decodeBytes(int offsetSeed, short lengthSeed, int valueSeed, Object[] out) {
                byte[] source = encodedBytes;
                int value = 71 - valueSeed * 2;
                int length = 1 - lengthSeed * 3;
                int position = 3 - offsetSeed * 3;
                byte[] result = new byte[length];
                int last = length - 1;
                int index;
                if (source == null) {
                    index = 0;
                    value = position + value;
                } else {
                    index = 0;
                }
                while (true) {
                    result[index] = (byte) value;
                    if (index == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    position++;
                    index++;
                    value = source[position] + value;
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, continuation);
        int exitStep = callStep + 101;
        callParity = exitStep % 128;
        if ((exitStep % 2 == 0 ? 58 : 93) != 58) {
            return execute;
        }
        int crash = 2 / 0;
        return execute;
    }

    /**
     * Looks up a single Client by an int code bound to the query's only parameter, returning null
     * when no row matches. bindLong widens the int to long.
     */
    @Override
    public Object findByIndex(int code, Continuation<? super Client> continuation) {
        ViewConfiguration.getScrollDefaultDelay();
        int[] encoded = {};
        int queryLength = TextUtils.lastIndexOf("", '0') + 45;
        Object[] out = new Object[1];
        decodeString(encoded, queryLength, out);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) out[0]).intern(), 1);
        query.bindLong(1, code);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // A read without a transaction, like findById; the signal lets a cancelled coroutine stop
        // the query.
        Object execute = CoroutinesRoom.execute(database, false, signal, new Callable() {
            public static byte[] encodedBytes = null;
            public static int encodedSeed = 0;
            private static int decodeStep;
            private static int decodeParity;
            private static int callStep;
            private static int callParity;
            private static long seedValue;

            static {
                initEncodedData();
                decodeStep = 0;
                decodeParity = 1;
                callStep = 0;
                callParity = 1;
                seedValue = 8883532266216662547L;
            }

            @Override
            public Object call() throws Exception {
                int entryStep = callParity + 27;
                callStep = entryStep % 128;
                if ((entryStep % 2 != 0 ? 87 : 58) == 87) {
                    compute();
                    ((Object) null).hashCode();
                    throw null;
                }
                return compute();
            }

            // Same read shape as findById, but each column name comes from the keyed decodeText
            // under its own key.
            public Client compute() throws Exception {
                try {
                    int entryStep = callParity + 89;
                    callStep = entryStep % 128;
                    int entryParity = entryStep % 2;
                    RoomDatabase db = EntryDaoImpl.this.database;
                    RoomSQLiteQuery sqlQuery = query;
                    int zero = 0;
                    String name = null;
                    Client client = null;
                    Cursor cursor = DBUtil.query(db, sqlQuery, false, null);
                    int idIndex;
                    int nameIndex;
                    int primaryIndex;
                    int secondaryIndex;
                    boolean moveToFirst;
                    Throwable failure;
                    try {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int idKey = 27143 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                        Object[] idName = new Object[1];
                        decodeText("", idKey, idName);
                        idIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) idName[0]).intern());
                        float nameFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int nameKey = 17077 - (nameFraction > 0.0F ? 1 : nameFraction == 0.0F ? 0 : -1);
                        Object[] nameName = new Object[1];
                        decodeText("", nameKey, nameName);
                        nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) nameName[0]).intern());
                        int primaryKey = 49991 - Color.alpha(0);
                        Object[] primaryName = new Object[1];
                        decodeText("", primaryKey, primaryName);
                        primaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) primaryName[0]).intern());
                        int secondaryKey = 26293 - TextUtils.getCapsMode("", 0, 0);
                        Object[] secondaryName = new Object[1];
                        decodeText("", secondaryKey, secondaryName);
                        secondaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, ((String) secondaryName[0]).intern());
                        // moveToFirst is false for an empty result, which leaves client null.
                        moveToFirst = cursor.moveToFirst();
                    } catch (Throwable error) {
                        failure = error;
                        cursor.close();
                        query.release();
                        throw failure;
                    }
                    // With a row present, name keeps its null default when the column is NULL,
                    // because the labelled block exits without assigning it.
                    if (moveToFirst) {
                        int rowStep = callParity + 1;
                        callStep = rowStep % 128;
                        int rowParity = rowStep % 2;
                        long rowId;
                        readName: {
                            try {
                                // rowId is read before the NULL test on name, so it is set
                                // whichever way the block exits.
                                rowId = cursor.getLong(idIndex);
                                if ((!cursor.isNull(nameIndex) ? 1 : zero) == 1) {
                                    name = cursor.getString(nameIndex);
                                    break readName;
                                }
                            } catch (Throwable error) {
                                failure = error;
                                cursor.close();
                                query.release();
                                throw failure;
                            }
                            int nullStep = callParity + 21;
                            callStep = nullStep % 128;
                            int nullParity = nullStep % 2;
                        }
                        try {
                            int primaryValue = cursor.getInt(primaryIndex);
                            int secondaryValue = cursor.getInt(secondaryIndex);
                            client = new Client(rowId, name, primaryValue, secondaryValue);
                        } catch (Throwable error) {
                            failure = error;
                            cursor.close();
                            query.release();
                            throw failure;
                        }
                        int exitStep = callParity + 55;
                        callStep = exitStep % 128;
                        int exitParity = exitStep % 2;
                    }
                    // Normal path: the cursor is closed and the query released before the Client,
                    // or null, is returned.
                    cursor.close();
                    query.release();
                    return client;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Decodes an encoded string with a keyed state and the class seed.
            private static void decodeText(String text, int key, Object[] out) {
                if ("".equals(text)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                // Same two-pass shape as the insert adapter's decoder, but the exit test comes
                // first: once state.index reaches the length, the inner loop narrows each value to
                // a char and returns.
                try {
                    char[] chars = text != null ? text.toCharArray() : null;
                    KeyedDecodeState state = new KeyedDecodeState();
                    state.key = key;
                    int length = chars.length;
                    long[] values = new long[length];
                    state.index = 0;
                    int entryStep = decodeParity + 71;
                    decodeStep = entryStep % 128;
                    int entryParity = entryStep % 2;
                    while (true) {
                        if ((state.index < chars.length ? 0 : 1) != 0) {
                            char[] result = new char[length];
                            state.index = 0;
                            while (true) {
                                if ((state.index < chars.length ? 1 : 0) != 1) {
                                    out[0] = new String(result);
                                    return;
                                }
                                int loopStep = decodeParity + 61;
                                decodeStep = loopStep % 128;
                                int loopParity = loopStep % 2;
                                // Keeps the low 16 bits of each unmasked long as the output char.
                                result[state.index] = (char) (int) values[state.index];
                                try {
                                    Object[] args = {state, state};
                                    Object method = ReflectionCache.methodCache.get(1192222371);
                                    if (method == null) {
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        method = ((Class) ReflectionCache.lookupMethodClass(35
                                                - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                                1886 - TextUtils.indexOf("", '0'), (char) View.MeasureSpec.getSize(0)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(1192222371, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                int tailStep = decodeStep + 7;
                                decodeParity = tailStep % 128;
                                int tailParity = tailStep % 2;
                            }
                        }
                        int index = state.index;
                        char encoded = chars[state.index];
                        long longValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = state;
                            args[1] = state;
                            args[0] = (int) encoded;
                            Object method = ReflectionCache.methodCache.get(459106349);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.lookupMethodClass(34 - android.os.Process.getGidForName(""),
                                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1289,
                                        (char) (61007 - TextUtils.indexOf("", "", 0)));
                                byte first = (byte) 0;
                                // lengthSeed 0 keeps the name to one byte, and offsetSeed -1 moves
                                // the read start down by one, which matters only for longer names.
                                byte second = (byte) (first - 1);
                                Object[] name = new Object[1];
                                decodeBytes(first, second, (byte) (second + 1), name);
                                method = cls.getMethod((String) name[0], int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(459106349, method);
                            }
                            longValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // Unmasks with the same folded XOR as the insert adapter, using this
                        // class's own seedValue.
                        values[index] = longValue ^ (seedValue ^ 0x8cdfb8acae1b65aL);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                method = ((Class) ReflectionCache.lookupMethodClass((ViewConfiguration.getScrollBarSize() >> 8)
                                        + 35, 1887 - (android.os.Process.myTid() >> 22),
                                        (char) (ViewConfiguration.getLongPressTimeout() >> 16)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, method);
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
                } catch (Throwable undeclared) {
                    throw EntryDaoImpl.rethrow(undeclared);
                }
            }

            // The first byte is 114 + 3*valueSeed, and the length is 1 - 3*lengthSeed. position
            // starts at 4 + offsetSeed and is incremented before each store, so with offsetSeed 0
            // the second byte adds encodedBytes[5].
            private static void decodeBytes(int lengthSeed, short offsetSeed, byte valueSeed, Object[] out) {
                byte[] source = encodedBytes;
                int position = offsetSeed + 4;
                int value = valueSeed * 3 + 114;
                int length = 1 - lengthSeed * 3;
                byte[] result = new byte[length];
                int last = length - 1;
                int index;
                if (source == null) {
                    index = 0;
                    value = position + value;
                } else {
                    index = 0;
                }
                while (true) {
                    position++;
                    result[index] = (byte) value;
                    if (index == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    index++;
                    value = source[position] + value;
                }
            }

            // Sets this class's own byte source and seed, shadowing the outer fields of the same
            // names.
            static void initEncodedData() {
                encodedBytes = new byte[]{};
                encodedSeed = 117;
            }

            // Rethrows the original Throwable unwrapped, since the cast to the type parameter is
            // erased at runtime.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, continuation);
        int exitStep = callStep + 61;
        callParity = exitStep % 128;
        if ((exitStep % 2 == 0 ? 41 : 51) != 51) {
            throw null;
        }
        return execute;
    }

    /**
     * Returns Collections.emptyList(), which is immutable, so callers get no classes and cannot
     * add to the result.
     */
    public static List<Class<?>> getEntityClasses() {
        int entryStep = callStep + 17;
        callParity = entryStep % 128;
        int entryParity = entryStep % 2;
        List emptyList = Collections.emptyList();
        int exitStep = callParity + 15;
        callStep = exitStep % 128;
        int exitParity = exitStep % 2;
        return emptyList;
    }

    // Decodes an encoded query string with the block cipher keyed by the key table.
    private static void decodeString(int[] encoded, int length, Object[] out) {
        if (encoded.length == 0 || keyTable == null || keyTable.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Decrypts two ints per block. Each pair of encoded ints is split into four 16-bit chars
        // and rejoined into left and right words, run through 16 rounds with key entries 0 to 15,
        // finished with key[16] and key[17], and written back as four chars. key must hold at
        // least 18 entries, and encoded must have an even length, since each block reads index +
        // 1.
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Two chars per encoded int: each 32-bit int yields its high and low 16 bits.
            char[] result = new char[encoded.length * 2];
            int[] table = keyTable;
            // Maps each keyTable entry through a reflective int method; the mapped table's length
            // later fixes the key length.
            if (table != null) {
                int tableStep = decodeParity + 27;
                decodeStep = tableStep % 128;
                int tableLength;
                int[] decoded;
                if (tableStep % 2 != 0) {
                    tableLength = table.length;
                    decoded = new int[tableLength];
                } else {
                    tableLength = table.length;
                    decoded = new int[tableLength];
                }
                int index = 0;
                while ((index < tableLength ? 90 : 89) != 89) {
                    int loopStep = decodeParity + 5;
                    decodeStep = loopStep % 128;
                    if (loopStep % 2 != 0) {
                        int entry = table[index];
                        int intValue;
                        try {
                            Object[] args = {entry};
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                int classKey = (ViewConfiguration.getPressedStateDuration() >> 16) + 36;
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class cls = (Class) ReflectionCache.lookupMethodClass(classKey,
                                        1535 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        (char) TextUtils.getTrimmedLength(""));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeBytes(first, second, (byte) second, name);
                                method = cls.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decoded[index] = intValue;
                        index %= 0;
                        continue;
                    }
                    int entry = table[index];
                    int intValue;
                    try {
                        Object[] args = {entry};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.lookupMethodClass(36 - KeyEvent.getDeadChar(0, 0),
                                    1534 - (android.os.Process.myPid() >> 22),
                                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeBytes(first, second, (byte) second, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decoded[index] = intValue;
                    index++;
                }
                table = decoded;
            }
            int keyLength = table.length;
            int[] key = new int[keyLength];
            // key receives keyTable mapped through the same reflective int method, entry by entry,
            // and then copied in full.
            int[] source = keyTable;
            if (source != null) {
                int sourceLength = source.length;
                int[] decodedSource = new int[sourceLength];
                int copyStep = decodeParity + 17;
                decodeStep = copyStep % 128;
                int copyParity = copyStep % 2;
                for (int index = 0; (index < sourceLength ? 0 : 1) != 1; index++) {
                    int entry = source[index];
                    int intValue;
                    try {
                        Object[] args = {entry};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.lookupMethodClass(36
                                    - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    KeyEvent.normalizeMetaState(0) + 1534,
                                    (char) (-1 - TextUtils.lastIndexOf("", '0', 0)));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeBytes(first, second, (byte) second, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedSource[index] = intValue;
                }
                source = decodedSource;
            }
            // Copies keyLength entries, the whole mapped table, into key.
            System.arraycopy(source, 0, key, 0, keyLength);
            cipher.index = 0;
            while (true) {
                if ((cipher.index < encoded.length ? 30 : 84) != 30) {
                    // Keeps only the first length chars, dropping any padding in the last block.
                    // For example, 10 encoded ints give 20 chars, and a length of 17 keeps 17.
                    String decodedString = new String(result, 0, length);
                    int exitStep = decodeStep + 37;
                    decodeParity = exitStep % 128;
                    int exitParity = exitStep % 2;
                    out[0] = decodedString;
                    return;
                }
                block[0] = (char) (encoded[cipher.index] >> 16);
                block[1] = (char) encoded[cipher.index];
                block[2] = (char) (encoded[cipher.index + 1] >> 16);
                block[3] = (char) encoded[cipher.index + 1];
                // Rejoins the halves: (high << 16) + low restores the original int, so 0x0001 and
                // 0x0002 give 0x00010002.
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                // reverseKey is called once before this block's rounds and once after them, so the
                // two calls come in a pair per block.
                BlockCipher.reverseKey(key);
                int round = 0;
                while (true) {
                    // After 16 rounds: undo the last swap, XOR right with key[16] and left with
                    // key[17], then write out the four chars.
                    if ((round < 16 ? 25 : 86) != 25) {
                        int left = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = left;
                        cipher.right ^= key[16];
                        cipher.left ^= key[17];
                        int leftWord = cipher.left;
                        int rightWord = cipher.right;
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.reverseKey(key);
                        // Block output lands at result[index*2] through result[index*2 + 3]. For
                        // blocks to sit end to end, the method invoked below must advance
                        // cipher.index by two per block.
                        result[cipher.index * 2] = block[0];
                        result[cipher.index * 2 + 1] = block[1];
                        result[cipher.index * 2 + 2] = block[2];
                        result[cipher.index * 2 + 3] = block[3];
                        try {
                            Object[] args = {cipher, cipher};
                            Object method = ReflectionCache.methodCache.get(-2086988084);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.lookupMethodClass((ViewConfiguration.getLongPressTimeout()
                                        >> 16) + 35, 1219 - (android.os.Process.myPid() >> 22),
                                        (char) (17291 - (byte) KeyEvent.getModifierMetaStateMask()));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                // second is 0, so second | 9 is 9, and this lookup's single-byte
                                // name starts 9 higher than the others.
                                decodeBytes(first, second, (byte) (second | 9), name);
                                method = cls.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, args);
                            // break leaves the round loop once the block is stored; the outer loop
                            // then tests cipher.index for the next block.
                            break;
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    // Each round XORs left with key[round] and passes it through
                    // BlockCipher.feistel. The reflective four-argument method then combines that
                    // with the cipher state, right shifts into left and the result into right.
                    cipher.left ^= key[round];
                    int mixed = BlockCipher.feistel(cipher.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.lookupMethodClass(35 - KeyEvent.getDeadChar(0, 0),
                                    -16776207 - Color.rgb(0, 0, 0), (char) (android.os.Process.myTid() >> 22));
                            byte first = (byte) 0;
                            // valueSeed is the length of encodedBytes, so this name's byte value
                            // depends on that array's size.
                            byte second = (byte) encodedBytes.length;
                            Object[] name = new Object[1];
                            decodeBytes(first, (byte) first, second, name);
                            method = cls.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    cipher.left = cipher.right;
                    cipher.right = intValue;
                    round++;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Unlike the nested decoders, later bytes subtract the next encodedBytes entry. The first byte
     * is valueSeed + 102, and with entries d1 and d2 from position 4 + 4*offsetSeed the bytes run
     * v, v - d1, v - d1 - d2. Output length is 1 - 2*lengthSeed, so lengthSeed -1 gives three
     * bytes.
     */
    private static void decodeBytes(byte lengthSeed, int offsetSeed, short valueSeed, Object[] out) {
        int value = valueSeed + 102;
        // Holds the output length first and the running byte value afterwards.
        int running = 1 - lengthSeed * 2;
        byte[] source = encodedBytes;
        int position = offsetSeed * 4 + 4;
        byte[] result = new byte[running];
        decode: {
            int delta;
            int count;
            int limit;
            if (source == null) {
                delta = position;
                count = 0;
                limit = running;
            } else {
                // Stores the first byte before reading any delta, so a one-byte result returns
                // without touching encodedBytes.
                int slot = 0;
                count = slot + 1;
                result[slot] = (byte) value;
                if (count == running) {
                    break decode;
                }
                delta = source[position];
                limit = running;
                running = value;
            }
            while (true) {
                position++;
                int slot = count;
                running += -delta;
                count = slot + 1;
                result[slot] = (byte) running;
                if (count == limit) {
                    break;
                }
                delta = source[position];
            }
        }
        out[0] = new String(result, 0);
    }

    /**
     * Sets the outer byte source and seed that the outer decodeBytes reads.
     */
    static void initEncodedData() {
        encodedBytes = new byte[]{};
        encodedSeed = 197;
    }

    /**
     * The erased cast lets any Throwable leave a method that declares none; callers write throw
     * rethrow(x) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
