/*
 * Implements HistoryDao on Room for EventEntity rows with seven columns: id, name, data, time,
 * type, startTime and endTime. The constructor builds the adapters and shared statements that the
 * write methods use, and each write runs through CoroutinesRoom.execute inside a beginTransaction,
 * setTransactionSuccessful and endTransaction bracket. Reads acquire a RoomSQLiteQuery, bind its
 * arguments, run it with a cancellation signal, turn each cursor row into an EventEntity, then
 * close the cursor and release the query. Query text and column names are built at runtime by
 * decode routines that reach helper methods through ReflectionCache, and most anonymous classes
 * carry their own static counters and key fields.
 */
package com.pelvinex.android.vdca.app.entry;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.cipher.BlockState;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.cipher.IndexState;
import com.pelvinex.android.vdca.app.cipher.PairState;
import com.pelvinex.android.vdca.app.cipher.StreamState;
import com.pelvinex.android.vdca.app.entity.EventEntity;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each instance holds one database and the adapters bound to it. The static fields are shared by
 * every instance, including the counter pair that the DAO methods advance on each call and the
 * table and seed that decodeText reads.
 */
public final class HistoryDaoImpl implements HistoryDao {
    /**
     * Byte source that decodeName walks to step its running value from one output byte to the
     * next. initKeys replaces this null default with a fresh empty array during class
     * initialisation, before any decode runs.
     */
    public static byte[] keyBytes = null;
    /**
     * Ends at 147 once initKeys has run. decodeText masks it with 5, which keeps only bits 0 and
     * 2, so the first decodeName argument formed from it is one of 0, 1, 4 or 5.
     */
    public static int keyIndex;
    /**
     * stateIndexA and stateIndexB are rewritten modulo 128 at fixed points of decodeText, so both
     * stay in 0..127. The parity of stateIndexB + 37 picks which of decodeText's two loop bodies
     * runs for a position.
     */
    private static int stateIndexA;
    private static int stateIndexB;
    /**
     * flagA and flagB are advanced by the DAO methods and by emptyClassList. Each update stores
     * (other flag + constant) % 128, so both values stay in 0..127 no matter how many calls are
     * made.
     */
    private static int flagA;
    private static int flagB;
    /**
     * Character table that decodeText reads at offset + index, so its length bounds how far any
     * offset and length pair may reach.
     */
    private static char[] emptyChars;
    /**
     * Passed unchanged as the third argument of the per-position mixing call in decodeText.
     */
    private static long seed;
    /**
     * The Room database that every transaction, shared statement and query of this DAO runs
     * against.
     */
    final RoomDatabase database;
    /**
     * Used by insert to write whole entities; its bind fills all seven column placeholders in
     * column order.
     */
    final EntityInsertionAdapter<EventEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<EventEntity> deleteOrUpdateAdapter;
    /**
     * Used by update; its bind fills the seven column values and then binds the id again as the
     * eighth argument.
     */
    final EntityDeletionOrUpdateAdapter<EventEntity> updateAdapter;
    /**
     * Shared statement for updateName: the first argument is the name (or NULL), the second the
     * id.
     */
    final SharedSQLiteStatement updateNameStatement;
    /**
     * Shared statement for deleteById, which binds the id as its only argument.
     */
    final SharedSQLiteStatement deleteByIdStatement;
    /**
     * Shared statement for deleteByKey, which binds the key as its only argument.
     */
    final SharedSQLiteStatement deleteStatement;

    static {
        // initKeys runs after keyIndex is zeroed, so keyIndex ends at 147 and keyBytes is a
        // non-null empty array before the first decodeText call.
        keyIndex = 0;
        initKeys();
        // The counters start at 0 and 1 so their first sums have a known parity; for example
        // decodeText's first test computes stateIndexB + 37 = 38, an even value.
        stateIndexA = 0;
        stateIndexB = 1;
        flagA = 0;
        flagB = 1;
        emptyChars = new char[]{};
        seed = 2816866582358571317L;
    }

    /**
     * Stores the database and creates each adapter and shared statement against it. Room asks for
     * their SQL through createQuery when a statement is first compiled, so the decode routines
     * below run on first use of each statement rather than here; creating each anonymous instance
     * does run that class's static initialiser.
     */
    public HistoryDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        // Writes a whole EventEntity: bind delegates to bindValues, and createQuery produces the
        // statement text through this class's own decode, which maps a byte, char or int source
        // through a reflected table.
        insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            // keyBytes and keyIndex shadow the outer fields of the same names; decodeName in this
            // class reads this copy, not the outer one.
            public static byte[] keyBytes = null;
            public static int keyIndex = 0;
            private static int stateIndexA;
            private static int stateIndexB;
            private static int flagA;
            private static int flagB;
            // useBytes and useChars select which source decode reads. Both are set true, so the
            // byte source is the one decode takes.
            private static boolean useBytes;
            private static boolean useChars;
            // Passed through a reflected int method to give the delta that decode subtracts from
            // every output character.
            private static int salt;
            // Lookup table for decode; each entry is first remapped through a reflected char
            // method before any lookup uses it.
            private static char[] chars;

            static {
                // Static field initialisers run first in text order, so initKeys overwrites
                // keyBytes = null and keyIndex = 0 with an empty array and 185.
                initKeys();
                stateIndexA = 0;
                stateIndexB = 1;
                flagA = 0;
                flagB = 1;
                useBytes = true;
                useChars = true;
                salt = 904479235;
                chars = new char[]{};
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // With flagA at 0 this gives 9, so flagB becomes 9 and the odd parity selects 22.
                int before = flagA + 9;
                flagB = before % 128;
                int branch = before % 2 == 0 ? 4 : 22;
                bindValues(statement, (EventEntity) entity);
                if (branch != 22) {
                    int trap = 91 / 0;
                }
                // Closing counter step: flagA becomes (flagB + 79) % 128, for example (9 + 79) %
                // 128 = 88.
                int after = flagB + 79;
                flagA = after % 128;
                int afterParity = after % 2;
            }

            @Override
            public String createQuery() {
                // flagA + 15 picks the branch by parity: from flagA 0 the sum is 15, odd, so the
                // first branch runs.
                int before = flagA + 15;
                flagB = before % 128;
                Object decoded;
                if ((before % 2 == 0 ? 0 : 1) != 0) {
                    // Shift argument built from a platform call with a fixed argument plus a
                    // constant; the other branch subtracts the same call from a constant instead.
                    int offset = ExpandableListView.getPackedPositionGroup(0L) + 127;
                    Object[] result = new Object[1];
                    decode("",
                            null, null, offset, result);
                    decoded = result[0];
                } else {
                    int offset = 126 - ExpandableListView.getPackedPositionGroup(0L);
                    Object[] result = new Object[1];
                    decode("",
                            null, null, offset, result);
                    decoded = result[0];
                }
                // intern returns the canonical String instance, so repeated compilations of this
                // statement share one object.
                String query = ((String) decoded).intern();
                int after = flagB + 1;
                flagA = after % 128;
                int afterParity = after % 2;
                return query;
            }

            // Binds placeholders 1 to 7 in column order: id, name, data, time, type, startTime,
            // endTime. The nullable name and data go through bindNull when null, while id and the
            // four numeric fields are bound with bindLong on every call.
            public void bindValues(SupportSQLiteStatement statement, EventEntity entity) {
                long id = entity.getId();
                int one = 1;
                statement.bindLong(1, id);
                // bindString does not accept null, so a null name must be bound with bindNull.
                if (entity.getName() == null) {
                    int counter = flagB + 21;
                    flagA = counter % 128;
                    if ((counter % 2 != 0 ? 0 : 1) != 1) {
                        statement.bindNull(5);
                    } else {
                        statement.bindNull(2);
                    }
                } else {
                    statement.bindString(2, entity.getName());
                }
                // The same null handling for data, whose slot is always 3.
                if (entity.getData() == null) {
                    statement.bindNull(3);
                    int counter = flagA + 89;
                    flagB = counter % 128;
                    int parity = counter % 2;
                } else {
                    statement.bindString(3, entity.getData());
                }
                // time, type, startTime and endTime are bound unconditionally; type goes through
                // bindLong like the others.
                statement.bindLong(4, entity.getTime());
                statement.bindLong(5, entity.getType());
                statement.bindLong(6, entity.getStartTime());
                statement.bindLong(7, entity.getEndTime());
                int after = flagA + 53;
                flagB = after % 128;
                if ((after % 2 != 0 ? 0 : one) != 0) {
                    throw null;
                }
            }

            // Fills result[0] with a string built from one of three sources: the bytes of
            // bytesSource, the int codes, or the chars of charsSource. Each output char is
            // table[source value plus or minus shift] minus delta, reading the source from its
            // last element backwards; table comes from chars remapped entry by entry and delta
            // from salt, both through reflected methods.
            private static void decode(String bytesSource, int[] codes, String charsSource, int shift, Object[] result) {
                if ("".equals(bytesSource)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    Object bytesValue = bytesSource;
                    // charsSource is converted up front even when the byte path is taken; a null
                    // charsSource stays null.
                    char[] sourceChars = (char[]) (charsSource != null ? charsSource.toCharArray() : charsSource);
                    if (bytesSource != null) {
                        int counter = stateIndexA + 61;
                        stateIndexB = counter % 128;
                        if (counter % 2 == 0) {
                            bytesSource.getBytes("");
                            ((Object) null).hashCode();
                            throw null;
                        }
                        bytesValue = bytesSource.getBytes("");
                    }
                    byte[] sourceBytes = (byte[]) bytesValue;
                    // IndexState carries the index and length for the loops below; the reflected
                    // calls receive it by reference and update it there.
                    IndexState state = new IndexState();
                    // Every table entry is remapped through the reflected char method keyed
                    // 759987564, so the lookups below use the mapped copy, not chars itself; a
                    // null table skips the remapping.
                    char[] table = chars;
                    if (table != null) {
                        int length = table.length;
                        char[] mapped = new char[length];
                        for (int index = 0; index < length; index++) {
                            char value = table[index];
                            char charValue;
                            try {
                                Object[] arguments = {(int) value};
                                // Method lookups are cached in ReflectionCache.cache under an int
                                // key: loadClass and getMethod run only while the key is absent,
                                // and any class using the same key reuses the Method stored first.
                                // Key 759987564 is also used by getEventsByKey's decode.
                                Object method = ReflectionCache.cache.get(759987564);
                                if (method == null) {
                                    int start = View.getDefaultSize(0, 0) + 36;
                                    int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1570;
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    // The owning class comes from ReflectionCache.loadClass with
                                    // three computed arguments; the method name is built by
                                    // decodeName, and getMethod binds a single int parameter.
                                    Class owner = (Class) ReflectionCache.loadClass(start, offset,
                                            (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                            - 1));
                                    byte first = (byte) -1;
                                    byte second = (byte) (first + 1);
                                    Object[] name = new Object[1];
                                    decodeName(first, second, (byte) second, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.cache.put(759987564, method);
                                }
                                // invoke gets a null receiver, so the reflected method must be
                                // static; the boxed Character result is unboxed into the mapped
                                // entry.
                                charValue = (Character) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                // invoke wraps anything the target throws in
                                // InvocationTargetException; rethrowing the cause surfaces the
                                // original exception, and the wrapper itself is rethrown only when
                                // it has no cause.
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            mapped[index] = charValue;
                        }
                        table = mapped;
                    }
                    // salt is fed to a reflected int method; the returned delta is subtracted from
                    // every output char in all three modes.
                    int saltValue = salt;
                    int delta;
                    try {
                        Object[] arguments = {saltValue};
                        Object method = ReflectionCache.cache.get(-395127224);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 34,
                                    TextUtils.indexOf("", "", 0, 0) + 1783, (char) Color.argb(0, 0, 0, 0)))
                                    .getMethod("", int.class);
                            ReflectionCache.cache.put(-395127224, method);
                        }
                        delta = (Integer) ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // Byte mode, taken because useBytes is true; the output has one char per
                    // source byte.
                    if (useBytes) {
                        int counter = stateIndexA + 115;
                        stateIndexB = counter % 128;
                        int parity = counter % 2;
                        state.length = sourceBytes.length;
                        char[] output = new char[state.length];
                        state.index = 0;
                        // The loop body never increments state.index itself; the reflected call
                        // keyed 864139522 receives the state twice and must advance it, or the
                        // loop does not end.
                        while (state.index < state.length) {
                            int loopCounter = stateIndexA + 75;
                            stateIndexB = loopCounter % 128;
                            if ((loopCounter % 2 == 0 ? 1 : 0) != 0) {
                                output[state.index] = (char) (table[sourceBytes[state.length % 0 >>> state.index] << shift] % delta);
                                try {
                                    Object[] arguments = {state, state};
                                    Object method = ReflectionCache.cache.get(864139522);
                                    if (method == null) {
                                        int start = 35 - View.MeasureSpec.getSize(0);
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        method = ((Class) ReflectionCache.loadClass(start,
                                                1852 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.cache.put(864139522, method);
                                    }
                                    ((Method) method).invoke(null, arguments);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                            } else {
                                // Reads bytes back to front: with three bytes, output[0] comes
                                // from sourceBytes[2]. The byte plus shift selects the table
                                // entry, so a sum below 0 or past the table's end throws
                                // ArrayIndexOutOfBoundsException.
                                output[state.index] = (char) (table[sourceBytes[state.length - 1 - state.index] + shift] - delta);
                                try {
                                    Object[] arguments = {state, state};
                                    Object method = ReflectionCache.cache.get(864139522);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 35,
                                                TextUtils.indexOf("", "") + 1852, (char) KeyEvent.getDeadChar(0, 0)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.cache.put(864139522, method);
                                    }
                                    ((Method) method).invoke(null, arguments);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                            }
                            int loopEnd = stateIndexB + 103;
                            stateIndexA = loopEnd % 128;
                            int loopParity = loopEnd % 2;
                        }
                        // Byte mode returns here, so the char and code modes below run only when
                        // useBytes is false.
                        result[0] = new String(output);
                        return;
                    }
                    // With useChars false the int codes are the source; this loop advances
                    // state.index itself, and each code minus shift indexes the table.
                    if ((useChars ? 0 : 1) != 0) {
                        state.length = codes.length;
                        char[] output = new char[state.length];
                        state.index = 0;
                        while (state.index < state.length) {
                            output[state.index] = (char) (table[codes[state.length - 1 - state.index] - shift] - delta);
                            state.index++;
                        }
                        result[0] = new String(output);
                        return;
                    }
                    // Char mode: like byte mode but subtracts shift from each char, ending through
                    // the return once state.index reaches state.length.
                    state.length = sourceChars.length;
                    char[] output = new char[state.length];
                    state.index = 0;
                    while (true) {
                        if ((state.index < state.length ? 58 : 90) != 58) {
                            result[0] = new String(output);
                            return;
                        }
                        output[state.index] = (char) (table[sourceChars[state.length - 1 - state.index] - shift] - delta);
                        try {
                            Object[] arguments = {state, state};
                            Object method = ReflectionCache.cache.get(864139522);
                            if (method == null) {
                                int start = 34 - TextUtils.indexOf("", '0', 0);
                                float length = PointF.length(0.0F, 0.0F);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                method = ((Class) ReflectionCache.loadClass(start,
                                        (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1852,
                                        (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                } catch (Throwable undeclared) {
                    // Every throwable, checked or not, leaves through rethrow unchanged, which
                    // lets decode throw checked exceptions without declaring them.
                    throw HistoryDaoImpl.rethrow(undeclared);
                }
            }

            // Builds size = length * 3 + 1 bytes: the first is 71 - base * 4, and each later byte
            // subtracts the keyBytes entry at the advanced position, the first read being
            // keyBytes[offset + 5]. For length 1 that is four bytes.
            private static void decodeName(byte offset, byte base, byte length, Object[] result) {
                byte[] source = keyBytes;
                int position = offset + 4;
                int value = 71 - base * 4;
                int size = length * 3 + 1;
                byte[] output = new byte[size];
                int index = -1;
                int last = size - 1;
                // A null keyBytes lowers the start value by size - 1 instead; with size 1 the loop
                // returns after writing the first byte without reading keyBytes.
                if (source == null) {
                    value += -last;
                    index = -1;
                }
                while (true) {
                    index++;
                    position++;
                    output[index] = (byte) value;
                    if (index == last) {
                        // new String(bytes, 0) uses the high-byte constructor: each char is (0 <<
                        // 8) | (byte & 0xff), so every char lies in 0..255.
                        result[0] = new String(output, 0);
                        return;
                    }
                    value += -source[position];
                }
            }

            // Called from this class's static block; sets its keyBytes to an empty array and its
            // keyIndex to 185.
            static void initKeys() {
                keyBytes = new byte[]{};
                keyIndex = 185;
            }
        };
        // Binds only an entity's id; its createQuery text comes from a 16-round block routine over
        // pairs of int codes.
        deleteOrUpdateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            public static byte[] keyBytes = null;
            public static int keyIndex = 0;
            private static int stateIndexA;
            private static int stateIndexB;
            private static int flagA;
            private static int flagB;
            // Keys for the block routine; after remapping they become the subkeys, so at least 18
            // entries are needed for the final steps of each block.
            private static int[] keys;

            static {
                // Field initialisers run before this block, so initKeys overwrites keyIndex 0 with
                // 100 and keyBytes null with an empty array.
                initKeys();
                stateIndexA = 0;
                stateIndexB = 1;
                flagA = 0;
                flagB = 1;
                keys = new int[]{};
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                int before = flagA + 103;
                flagB = before % 128;
                int parity = before % 2;
                bindId(statement, (EventEntity) entity);
                int after = flagB + 101;
                flagA = after % 128;
                int afterParity = after % 2;
            }

            @Override
            public String createQuery() {
                int before = flagA + 21;
                flagB = before % 128;
                Object decoded;
                // From flagA 0, before is 21, odd, so 59 != 75 holds and the first branch runs.
                if ((before % 2 == 0 ? 75 : 59) != 75) {
                    int[] codes = {};
                    int length = Color.alpha(0) + 34;
                    Object[] result = new Object[1];
                    decode(codes, length, result);
                    decoded = result[0];
                } else {
                    int[] codes = {};
                    int length = Color.alpha(0) * 34;
                    Object[] result = new Object[1];
                    decode(codes, length, result);
                    decoded = result[0];
                }
                return ((String) decoded).intern();
            }

            // Binds the id as placeholder 1; no other column is bound.
            public void bindId(SupportSQLiteStatement statement, EventEntity entity) {
                int before = flagB + 17;
                flagA = before % 128;
                int parity = before % 2;
                statement.bindLong(1, entity.getId());
                int after = flagA + 81;
                flagB = after % 128;
                if ((after % 2 == 0 ? 1 : 0) == 1) {
                    throw null;
                }
            }

            // Turns int codes into chars: each pair of ints is one block with a left and a right
            // half, keys are remapped into subkeys through a reflected int method, and each block
            // yields four chars at output[index * 2] to output[index * 2 + 3]. result[0] keeps the
            // first length chars, so an even number of codes and at least 18 subkeys are needed.
            private static void decode(int[] codes, int length, Object[] result) {
                if (codes.length == 0 || keys == null || keys.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    BlockCipher cipher = new BlockCipher();
                    char[] block = new char[4];
                    // Two chars per int: two codes give one block of four chars.
                    char[] output = new char[codes.length * 2];
                    int[] source = keys;
                    // First pass remaps keys into source; only its length is used afterwards, to
                    // size subkeys.
                    if ((source != null ? 87 : 88) == 87) {
                        int counter = stateIndexA + 85;
                        stateIndexB = counter % 128;
                        int size;
                        int[] mapped;
                        int start;
                        if (counter % 2 == 0) {
                            size = source.length;
                            mapped = new int[size];
                            start = 1;
                        } else {
                            size = source.length;
                            mapped = new int[size];
                            start = 0;
                        }
                        for (; start < size; start++) {
                            int value = source[start];
                            int mappedValue;
                            try {
                                Object[] arguments = {value};
                                Object method = ReflectionCache.cache.get(-880962513);
                                if (method == null) {
                                    // Key -880962513 is also used by getEventsById's decode, so
                                    // whichever class looks it up first decides the cached Method
                                    // for both.
                                    Class owner = (Class) ReflectionCache.loadClass(36 - (KeyEvent.getMaxKeyCode() >> 16),
                                            ExpandableListView.getPackedPositionChild(0L) + 1535,
                                            (char) TextUtils.getCapsMode("", 0, 0));
                                    byte zero = (byte) 0;
                                    Object[] name = new Object[1];
                                    decodeName((byte) 9, zero, (byte) zero, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.cache.put(-880962513, method);
                                }
                                mappedValue = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            mapped[start] = mappedValue;
                        }
                        source = mapped;
                    }
                    int size = source.length;
                    int[] subkeys = new int[size];
                    // Second pass remaps keys again into copy, which is what subkeys receives.
                    int[] copy = keys;
                    if ((copy != null ? 96 : 14) != 14) {
                        int counter = stateIndexA + 85;
                        int state = stateIndexB = counter % 128;
                        int parity = counter % 2;
                        int copyLength = copy.length;
                        int[] mapped = new int[copyLength];
                        int next = state + 37;
                        stateIndexA = next % 128;
                        int nextParity = next % 2;
                        int index = 0;
                        // Both parity branches remap one key the same way and advance index by
                        // one.
                        while (index < copyLength) {
                            int loopCounter = stateIndexA + 55;
                            stateIndexB = loopCounter % 128;
                            if (loopCounter % 2 == 0) {
                                int value = copy[index];
                                int mappedValue;
                                try {
                                    Object[] arguments = {value};
                                    Object method = ReflectionCache.cache.get(-880962513);
                                    if (method == null) {
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class owner = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1) + 37, Color.argb(0, 0, 0, 0) + 1534,
                                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                        byte zero = (byte) 0;
                                        Object[] name = new Object[1];
                                        decodeName((byte) 9, zero, (byte) zero, name);
                                        method = owner.getMethod((String) name[0], int.class);
                                        ReflectionCache.cache.put(-880962513, method);
                                    }
                                    mappedValue = (Integer) ((Method) method).invoke(null, arguments);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                mapped[index] = mappedValue;
                                index++;
                            } else {
                                int value = copy[index];
                                int mappedValue;
                                try {
                                    Object[] arguments = {value};
                                    Object method = ReflectionCache.cache.get(-880962513);
                                    if (method == null) {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        Class owner = (Class) ReflectionCache.loadClass(37
                                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                                TextUtils.indexOf("", "") + 1534, (char) Drawable.resolveOpacity(0, 0));
                                        byte zero = (byte) 0;
                                        Object[] name = new Object[1];
                                        decodeName((byte) 9, zero, (byte) zero, name);
                                        method = owner.getMethod((String) name[0], int.class);
                                        ReflectionCache.cache.put(-880962513, method);
                                    }
                                    mappedValue = (Integer) ((Method) method).invoke(null, arguments);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                mapped[index] = mappedValue;
                                index++;
                            }
                        }
                        copy = mapped;
                    }
                    // subkeys is a fresh array for this call, so the BlockCipher.reverse calls
                    // below act on it only.
                    System.arraycopy(copy, 0, subkeys, 0, size);
                    cipher.index = 0;
                    while (cipher.index < codes.length) {
                        // Each code supplies two 16-bit halves, high via >> 16 and low via the
                        // char cast; recombined they give back the code, so left equals
                        // codes[index] and right equals codes[index + 1]. For 0x00012345 the
                        // halves are 0x0001 and 0x2345.
                        block[0] = (char) (codes[cipher.index] >> 16);
                        block[1] = (char) codes[cipher.index];
                        block[2] = (char) (codes[cipher.index + 1] >> 16);
                        block[3] = (char) codes[cipher.index + 1];
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        // Called before the rounds and again after the block's chars are written,
                        // pairing the two calls for every block.
                        BlockCipher.reverse(subkeys);
                        int round = 0;
                        // Sixteen rounds: the round value comes from a reflected call given the
                        // cipher state and the mix of the keyed left half; it becomes the new
                        // right while the old right becomes the new left.
                        while (round < 16) {
                            int counter = stateIndexB + 37;
                            stateIndexA = counter % 128;
                            if (counter % 2 != 0) {
                                cipher.left |= subkeys[round];
                                int mixed = BlockCipher.mix(cipher.left);
                                int roundValue;
                                try {
                                    Object[] arguments = new Object[4];
                                    arguments[3] = cipher;
                                    arguments[2] = cipher;
                                    arguments[1] = mixed;
                                    arguments[0] = cipher;
                                    // Key 1896977270 is shared with getEventsById's decode in the
                                    // same way as the remap key.
                                    Object method = ReflectionCache.cache.get(1896977270);
                                    if (method == null) {
                                        int start = TextUtils.indexOf("", "") + 35;
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        Class owner = (Class) ReflectionCache.loadClass(start,
                                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1008,
                                                (char) (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1));
                                        byte five = (byte) 5;
                                        byte zero = (byte) (five - 5);
                                        Object[] name = new Object[1];
                                        decodeName(five, zero, (byte) zero, name);
                                        method = owner.getMethod((String) name[0], Object.class, int.class, Object.class,
                                                Object.class);
                                        ReflectionCache.cache.put(1896977270, method);
                                    }
                                    roundValue = (Integer) ((Method) method).invoke(null, arguments);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                cipher.left = cipher.right;
                                cipher.right = roundValue;
                                round += 8;
                                continue;
                            }
                            // subkeys[round] is XORed into left before mixing, so round n uses the
                            // nth subkey in the arrangement reverse left.
                            cipher.left ^= subkeys[round];
                            int mixed = BlockCipher.mix(cipher.left);
                            int roundValue;
                            try {
                                Object[] arguments = new Object[4];
                                arguments[3] = cipher;
                                arguments[2] = cipher;
                                arguments[1] = mixed;
                                arguments[0] = cipher;
                                Object method = ReflectionCache.cache.get(1896977270);
                                if (method == null) {
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class owner = (Class) ReflectionCache.loadClass(35 - (convertQuartSecToDecDegrees
                                            > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                            1009 - (ViewConfiguration.getTouchSlop() >> 8),
                                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)));
                                    byte five = (byte) 5;
                                    byte zero = (byte) (five - 5);
                                    Object[] name = new Object[1];
                                    decodeName(five, zero, (byte) zero, name);
                                    method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.cache.put(1896977270, method);
                                }
                                roundValue = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            cipher.left = cipher.right;
                            cipher.right = roundValue;
                            round++;
                        }
                        // Undoes the last swap, then XORs subkeys[16] into the right half and
                        // subkeys[17] into the left, which is why subkeys needs at least 18
                        // entries.
                        int left = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = left;
                        cipher.right ^= subkeys[16];
                        cipher.left ^= subkeys[17];
                        int finalLeft = cipher.left;
                        int finalRight = cipher.right;
                        // Splits each half back into two chars, high half first; the char cast
                        // keeps 16 bits, so for left 0x00012345 the chars are 0x0001 and 0x2345.
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.reverse(subkeys);
                        // Block output lands at index * 2 through index * 2 + 3; with index
                        // stepping by 2 per block, the block at index 2 writes positions 4 to 7.
                        output[cipher.index * 2] = block[0];
                        output[cipher.index * 2 + 1] = block[1];
                        output[cipher.index * 2 + 2] = block[2];
                        output[cipher.index * 2 + 3] = block[3];
                        // cipher.index is never advanced by the loop; the reflected call keyed
                        // -2086988084 receives the cipher and must move index past the pair of
                        // codes just read.
                        try {
                            Object[] arguments = {cipher, cipher};
                            Object method = ReflectionCache.cache.get(-2086988084);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 35,
                                        View.combineMeasuredStates(0, 0) + 1219,
                                        (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 17292));
                                byte zero = (byte) 0;
                                byte alsoZero = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, alsoZero, (byte) alsoZero, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    // Keeps only the first length chars; a length above codes.length * 2 throws
                    // StringIndexOutOfBoundsException.
                    result[0] = new String(output, 0, length);
                } catch (Throwable undeclared) {
                    throw HistoryDaoImpl.rethrow(undeclared);
                }
            }

            // Produces size = 1 - length * 4 bytes, so length must be 0 or negative; the first
            // byte is 111 - base and each later byte subtracts keyBytes[position], position
            // starting at 4 - offset * 3 and advancing after each read. For length 0 the result is
            // one char.
            private static void decodeName(short base, int offset, short length, Object[] result) {
                int size = 1 - length * 4;
                int value = 111 - base;
                byte[] source = keyBytes;
                int position = 4 - offset * 3;
                byte[] output = new byte[size];
                int index = -1;
                int last = size - 1;
                if (source == null) {
                    position++;
                    value += -last;
                    index = -1;
                }
                while (true) {
                    index++;
                    output[index] = (byte) value;
                    if (index == last) {
                        result[0] = new String(output, 0);
                        return;
                    }
                    byte delta = source[position];
                    position++;
                    value += -delta;
                }
            }

            // Sets this class's keyBytes to an empty array and keyIndex to 100.
            static void initKeys() {
                keyBytes = new byte[]{};
                keyIndex = 100;
            }
        };
        // Updates rows from entities: bind fills the seven column values and the id again for the
        // eighth placeholder. createQuery's text comes from a decode that runs a keyed stream over
        // a char table.
        updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            public static byte[] keyBytes = null;
            public static int keyIndex = 0;
            private static int stateIndexA;
            private static int stateIndexB;
            private static int flagA;
            private static int flagB;
            // keyLong, keyInt and keyChar each pass through XOR with one 64-bit mask before
            // joining the XOR that forms every output char of decode.
            private static long keyLong;
            private static int keyInt;
            private static char keyChar;

            static {
                // Field initialisers run before this block, so initKeys overwrites keyIndex 0 with
                // 89.
                initKeys();
                stateIndexA = 0;
                stateIndexB = 1;
                flagA = 0;
                flagB = 1;
                keyLong = 7291604203928070374L;
                keyInt = -583313992;
                keyChar = '\u55b8';
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                int before = flagA + 107;
                flagB = before % 128;
                int branch = before % 2 == 0 ? 36 : 37;
                bindValues(statement, (EventEntity) entity);
                if (branch != 37) {
                    throw null;
                }
            }

            @Override
            public String createQuery() {
                int before = flagA + 65;
                flagB = before % 128;
                int parity = before % 2;
                char key = (char) (ExpandableListView.getPackedPositionType(0L) + 62465);
                int shift = android.os.Process.getThreadPriority(0) + 20 >> 6;
                Object[] result;
                Object[] output = result = new Object[1];
                decode("", key, shift, "",
                        "",
                        result);
                String query = ((String) output[0]).intern();
                int after = flagB + 83;
                flagA = after % 128;
                if ((after % 2 != 0 ? 62 : 27) == 62) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return query;
            }

            // Binds id at 1, name at 2 with null handling, data at 3, time through endTime at 4 to
            // 7, and the id again at 8. The labelled blocks route control: breaking nameNotNull
            // reaches bindString, while breaking bindName skips it after bindNull.
            public void bindValues(SupportSQLiteStatement statement, EventEntity entity) {
                int before = flagB + 65;
                flagA = before % 128;
                bindName: {
                    nameNotNull: {
                        if (before % 2 != 0) {
                            statement.bindLong(0, entity.getId());
                            if (entity.getName() != null) {
                                break nameNotNull;
                            }
                        } else {
                            statement.bindLong(1, entity.getId());
                            if ((entity.getName() == null ? 0 : 1) == 1) {
                                break nameNotNull;
                            }
                        }
                        int counter = flagB + 71;
                        flagA = counter % 128;
                        if (counter % 2 != 0) {}
                        // A null name takes this path, since bindString does not accept null.
                        statement.bindNull(2);
                        break bindName;
                    }
                    statement.bindString(2, entity.getName());
                    int counter = flagB + 45;
                    flagA = counter % 128;
                    int parity = counter % 2;
                }
                // data gets the same null handling, always in slot 3.
                if (entity.getData() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getData());
                }
                statement.bindLong(4, entity.getTime());
                statement.bindLong(5, entity.getType());
                statement.bindLong(6, entity.getStartTime());
                statement.bindLong(7, entity.getEndTime());
                // The id is bound a second time so the statement's eighth placeholder receives it.
                statement.bindLong(8, entity.getId());
            }

            // Builds one char per char of textSource. Each step asks two reflected methods for a
            // table index and a swap index from state, feeds a key char and a table char into a
            // third that updates state, and stores a fourth's result back into the table at the
            // swap index. The output char is the updated key char XOR the text char XOR the three
            // masked key fields.
            private static void decode(String keySource, char key, int shift, String tableSource, String textSource, Object[] result) {
                if ("".equals(keySource)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    Object textValue;
                    if (textSource != null) {
                        textValue = textSource.toCharArray();
                        int counter = stateIndexA + 3;
                        stateIndexB = counter % 128;
                        int parity = counter % 2;
                    } else {
                        textValue = textSource;
                    }
                    // A null textSource stays null here and fails when text.length is read below.
                    char[] text = (char[]) textValue;
                    Object tableValue;
                    if ((tableSource != null ? 53 : 47) != 53) {
                        tableValue = tableSource;
                    } else {
                        int counter = stateIndexB + 119;
                        stateIndexA = counter % 128;
                        if (counter % 2 != 0) {
                            tableSource.toCharArray();
                            ((Object) null).hashCode();
                            throw null;
                        }
                        tableValue = tableSource.toCharArray();
                    }
                    char[] table = (char[]) tableValue;
                    // keySource needs at least four chars, since keyCopy is read at state.index %
                    // 4.
                    char[] keyChars = (char[]) ((keySource != null ? 32 : 4) != 4 ? keySource.toCharArray() : keySource);
                    StreamState state = new StreamState();
                    // Working copies let keyCopy and tableCopy change during the call without
                    // touching the arrays made from the argument strings.
                    int keyLength = keyChars.length;
                    char[] keyCopy = new char[keyLength];
                    int tableLength = table.length;
                    char[] tableCopy = new char[tableLength];
                    System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
                    System.arraycopy(table, 0, tableCopy, 0, tableLength);
                    // The char key is folded into the first key char only.
                    keyCopy[0] ^= key;
                    // The shift is added to the third table char, so the table must hold at least
                    // three chars.
                    tableCopy[2] += (char) shift;
                    int textLength = text.length;
                    char[] output = new char[textLength];
                    state.index = 0;
                    int counter = stateIndexA + 41;
                    stateIndexB = counter % 128;
                    int parity = counter % 2;
                    // Unlike the byte loops, state.index advances here through the explicit
                    // increment at the end of the body.
                    while (state.index < textLength) {
                        int loopCounter = stateIndexB + 3;
                        stateIndexA = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        int tableIndex;
                        try {
                            Object[] arguments = {state};
                            // Both index lookups take only the state, so the table and swap
                            // indices depend on whatever the state holds after the previous
                            // position.
                            Object method = ReflectionCache.cache.get(604072804);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 36,
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 540,
                                        (char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                Object[] name = new Object[1];
                                decodeName(zero, minusOne, (byte) (minusOne + 1), name);
                                method = owner.getMethod((String) name[0], Object.class);
                                ReflectionCache.cache.put(604072804, method);
                            }
                            tableIndex = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int swapIndex;
                        try {
                            Object[] arguments = {state};
                            Object method = ReflectionCache.cache.get(-848850641);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 35,
                                        (ViewConfiguration.getTouchSlop() >> 8) + 1852, (char) Color.argb(0, 0, 0, 0)))
                                        .getMethod("", Object.class);
                                ReflectionCache.cache.put(-848850641, method);
                            }
                            swapIndex = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The key char cycles through the first four positions, so position 5 uses
                        // keyCopy[1]; the product with 32718 is computed in int.
                        int mixKey = keyCopy[state.index % 4] * 32718;
                        char tableChar = tableCopy[tableIndex];
                        try {
                            Object[] arguments = new Object[3];
                            arguments[2] = (int) tableChar;
                            arguments[1] = mixKey;
                            arguments[0] = state;
                            Object method = ReflectionCache.cache.get(615826438);
                            if (method == null) {
                                int start = TextUtils.lastIndexOf("", '0') + 36;
                                int offset = 1008 - TextUtils.lastIndexOf("", '0');
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class owner = (Class) ReflectionCache.loadClass(start, offset,
                                        (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                Object[] name = new Object[1];
                                decodeName(zero, minusOne, (byte) -minusOne, name);
                                method = owner.getMethod((String) name[0], Object.class, int.class, int.class);
                                ReflectionCache.cache.put(615826438, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // mixValue uses the key char at the swap index, while swapChar re-reads
                        // tableCopy at tableIndex after the state-update call.
                        int mixValue = keyCopy[swapIndex] * 32718;
                        char swapChar = tableCopy[tableIndex];
                        char charValue;
                        try {
                            Object[] arguments = new Object[2];
                            arguments[1] = (int) swapChar;
                            arguments[0] = mixValue;
                            Object method = ReflectionCache.cache.get(-180882360);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 34,
                                        69 - (android.os.Process.myPid() >> 22),
                                        (char) (54458 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.cache.put(-180882360, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // Table and key are rewritten in place, so each later position sees the
                        // changes from earlier ones; the key char at swapIndex becomes
                        // state.value.
                        tableCopy[swapIndex] = charValue;
                        keyCopy[swapIndex] = state.value;
                        int index = state.index;
                        char textChar = text[state.index];
                        // The long XOR is cast to int and then to char, keeping its low 16 bits;
                        // the keyInt and keyChar terms are narrowed before widening back into the
                        // long expression.
                        output[index] = (char) (int) (keyCopy[swapIndex] ^ textChar ^ (keyLong ^ 0x4be1c877dd3b55b8L)
                                ^ (int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
                        state.index++;
                    }
                    result[0] = new String(output);
                } catch (Throwable undeclared) {
                    throw HistoryDaoImpl.rethrow(undeclared);
                }
            }

            // Writes size = 1 - length * 4 bytes from 98 - base; each later byte adds
            // keyBytes[position] after position is advanced from offset + 4, so the first read is
            // keyBytes[offset + 5].
            private static void decodeName(int length, int offset, short base, Object[] result) {
                int size = 1 - length * 4;
                int value = 98 - base;
                int position = offset + 4;
                byte[] source = keyBytes;
                byte[] output = new byte[size];
                int index;
                if (source == null) {
                    index = 0;
                    value = size + value;
                } else {
                    index = 0;
                }
                while (true) {
                    int next = index + 1;
                    output[index] = (byte) value;
                    if (next == size) {
                        result[0] = new String(output, 0);
                        return;
                    }
                    position++;
                    byte delta = source[position];
                    index = next;
                    value = delta + value;
                }
            }

            // Sets this class's keyBytes to an empty array and keyIndex to 89.
            static void initKeys() {
                keyBytes = new byte[]{};
                keyIndex = 89;
            }
        };
        // Shared statement whose text comes from a pairwise grid decode; updateName binds the name
        // and then the id into it.
        updateNameStatement = new SharedSQLiteStatement(roomDatabase) {
            public static byte[] keyBytes = null;
            public static int keyIndex = 0;
            private static int stateIndexA;
            private static int stateIndexB;
            private static int flagA;
            private static int flagB;
            // Grid table, remapped entry by entry through a reflected char method before lookup.
            private static char[] chars;
            // Turned into gridSize by the same reflected method that remaps the table.
            private static char keyChar;

            static {
                // initKeys runs after the field initialisers, leaving keyIndex at 217.
                initKeys();
                stateIndexA = 0;
                stateIndexB = 1;
                flagA = 0;
                flagB = 1;
                chars = new char[]{};
                keyChar = '\uf195';
            }

            @Override
            public String createQuery() {
                int before = flagA + 27;
                flagB = before % 128;
                Object decoded;
                // From flagA 0, before is 27, odd, giving 50, so the first branch runs.
                if ((before % 2 == 0 ? 91 : 50) != 91) {
                    ViewConfiguration.getWindowTouchSlop();
                    Color.argb(0, 0, 0, 0);
                    int length = 40 - View.combineMeasuredStates(0, 0);
                    byte shift = (byte) (android.os.Process.getGidForName("") + 97);
                    Object[] result = new Object[1];
                    decode(length, shift,
                            "",
                            result);
                    decoded = result[0];
                } else {
                    ViewConfiguration.getWindowTouchSlop();
                    Color.argb(0, 1, 0, 1);
                    int length = 52 << View.combineMeasuredStates(1, 1);
                    byte shift = (byte) (android.os.Process.getGidForName("") + 97);
                    Object[] result = new Object[1];
                    decode(length, shift,
                            "",
                            result);
                    decoded = result[0];
                }
                String query = ((String) decoded).intern();
                int after = flagB + 31;
                flagA = after % 128;
                int afterParity = after % 2;
                return query;
            }

            // Decodes length chars of source two at a time on a grid with gridSize columns laid
            // over table, then XORs each output char with 0x359a. Equal pairs and an odd trailing
            // char are just shifted down by shift.
            private static void decode(int length, byte shift, String source, Object[] result) {
                if ("".equals(source)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    Object sourceValue;
                    if (source != null) {
                        sourceValue = source.toCharArray();
                        int counter = stateIndexB + 111;
                        stateIndexA = counter % 128;
                        int parity = counter % 2;
                    } else {
                        sourceValue = source;
                    }
                    // source must hold at least length chars, since pairs are read up to index
                    // length - 1.
                    char[] text = (char[]) sourceValue;
                    PairState state = new PairState();
                    char[] table = chars;
                    if (table != null) {
                        int counter = stateIndexB + 23;
                        stateIndexA = counter % 128;
                        int size;
                        char[] mapped;
                        int index;
                        if ((counter % 2 != 0 ? 3 : 66) != 66) {
                            size = table.length;
                            mapped = new char[size];
                            index = 1;
                        } else {
                            size = table.length;
                            mapped = new char[size];
                            index = 0;
                        }
                        // Remaps table entries with the method keyed 724723540, the same key used
                        // below for gridSize.
                        while (index < size) {
                            char value = table[index];
                            char charValue;
                            try {
                                Object[] arguments = {(int) value};
                                Object method = ReflectionCache.cache.get(724723540);
                                if (method == null) {
                                    int start = 42 - View.combineMeasuredStates(0, 0);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class owner = (Class) ReflectionCache.loadClass(start,
                                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 931,
                                            (char) (19643 - (ViewConfiguration.getEdgeSlop() >> 16)));
                                    byte first = keyBytes[1];
                                    byte second = (byte) first;
                                    Object[] name = new Object[1];
                                    decodeName((byte) -first, second, (byte) (second - 1), name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.cache.put(724723540, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            mapped[index] = charValue;
                            index++;
                            int loopCounter = stateIndexB + 55;
                            stateIndexA = loopCounter % 128;
                            int loopParity = loopCounter % 2;
                        }
                        table = mapped;
                    }
                    char key = keyChar;
                    char gridSize;
                    try {
                        Object[] arguments = {(int) key};
                        // Same key as the table remap, so when the table has entries this lookup
                        // is already cached.
                        Object method = ReflectionCache.cache.get(724723540);
                        if (method == null) {
                            int start = 42 - TextUtils.getTrimmedLength("");
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class owner = (Class) ReflectionCache.loadClass(start,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 931,
                                    (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 19643));
                            byte first = keyBytes[1];
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeName((byte) -first, second, (byte) (second - 1), name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(724723540, method);
                        }
                        gridSize = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // An odd length leaves the last char outside the pairs: for length 7, pairEnd
                    // is 6 and output[6] is text[6] minus shift.
                    char[] output = new char[length];
                    int pairEnd;
                    if (length % 2 != 0) {
                        pairEnd = length - 1;
                        output[pairEnd] = (char) (text[pairEnd] - shift);
                    } else {
                        pairEnd = length;
                    }
                    // With pairEnd 0, from length 0 or 1, no pairs are processed.
                    if (pairEnd > 1) {
                        int counter = stateIndexA + 9;
                        stateIndexB = counter % 128;
                        int parity = counter % 2;
                        state.index = 0;
                        while (state.index < pairEnd) {
                            state.first = text[state.index];
                            state.second = text[state.index + 1];
                            // A pair of identical chars has no two distinct grid cells, so both
                            // are only shifted down.
                            if (state.first == state.second) {
                                int branch = stateIndexB + 117;
                                stateIndexA = branch % 128;
                                if (branch % 2 != 0) {
                                    output[state.index] = (char) (state.first - shift);
                                    output[state.index + 1] = (char) (state.second - shift);
                                } else {
                                    output[state.index] = (char) (state.first - shift);
                                    output[state.index + 1] = (char) (state.second - shift);
                                }
                            } else {
                                int firstColumnValue;
                                try {
                                    // firstRow, secondRow and both columns tested below are set
                                    // nowhere else in decode, so this 13-argument call is where
                                    // state gets its row and column values for the pair; it
                                    // returns the first char's column.
                                    Object[] arguments = new Object[13];
                                    arguments[12] = state;
                                    arguments[11] = (int) gridSize;
                                    arguments[10] = state;
                                    arguments[9] = state;
                                    arguments[8] = (int) gridSize;
                                    arguments[7] = state;
                                    arguments[6] = state;
                                    arguments[5] = (int) gridSize;
                                    arguments[4] = state;
                                    arguments[3] = state;
                                    arguments[2] = (int) gridSize;
                                    arguments[1] = state;
                                    arguments[0] = state;
                                    Object method = ReflectionCache.cache.get(1623842502);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.loadClass(34
                                                - ExpandableListView.getPackedPositionChild(0L),
                                                android.os.Process.getGidForName("") + 654,
                                                (char) (TextUtils.indexOf("", '0', 0) + 4393));
                                        byte first = (byte) -keyBytes[1];
                                        byte second = (byte) (first + 3);
                                        Object[] name = new Object[1];
                                        decodeName(first, second, (byte) (second - 2), name);
                                        method = owner.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                Object.class, Object.class, int.class, Object.class, Object.class,
                                                int.class, Object.class, Object.class, int.class, Object.class);
                                        ReflectionCache.cache.put(1623842502, method);
                                    }
                                    firstColumnValue = (Integer) ((Method) method).invoke(null, arguments);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                // Same column: the first position comes from another reflected
                                // call and the second is row * gridSize + column, so gridSize 5,
                                // row 1 and column 3 give 8.
                                if (firstColumnValue == state.secondColumn) {
                                    int branch = stateIndexB + 119;
                                    stateIndexA = branch % 128;
                                    int branchParity = branch % 2;
                                    int firstPosition;
                                    try {
                                        Object[] arguments = new Object[11];
                                        arguments[10] = state;
                                        arguments[9] = (int) gridSize;
                                        arguments[8] = state;
                                        arguments[7] = (int) gridSize;
                                        arguments[6] = (int) gridSize;
                                        arguments[5] = state;
                                        arguments[4] = state;
                                        arguments[3] = (int) gridSize;
                                        arguments[2] = (int) gridSize;
                                        arguments[1] = state;
                                        arguments[0] = state;
                                        Object method = ReflectionCache.cache.get(582223352);
                                        if (method == null) {
                                            int start = 43 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                            float scrollFriction = ViewConfiguration.getScrollFriction();
                                            Class owner = (Class) ReflectionCache.loadClass(start,
                                                    421 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                                    (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 8634));
                                            byte first = (byte) -keyBytes[1];
                                            byte second = (byte) (first + 1);
                                            Object[] name = new Object[1];
                                            decodeName(first, second, (byte) second, name);
                                            method = owner.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                    int.class, Object.class, Object.class, int.class, int.class,
                                                    Object.class, int.class, Object.class);
                                            ReflectionCache.cache.put(582223352, method);
                                        }
                                        firstPosition = (Integer) ((Method) method).invoke(null, arguments);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    int secondPosition = state.secondRow * gridSize + state.secondColumn;
                                    output[state.index] = table[firstPosition];
                                    output[state.index + 1] = table[secondPosition];
                                } else if (state.firstRow == state.secondRow) {
                                    int branch = stateIndexB + 17;
                                    stateIndexA = branch % 128;
                                    int branchParity = branch % 2;
                                    state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize;
                                    state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize;
                                    int firstPosition = state.firstRow * gridSize + state.firstColumn;
                                    int secondPosition = state.secondRow * gridSize + state.secondColumn;
                                    output[state.index] = table[firstPosition];
                                    output[state.index + 1] = table[secondPosition];
                                } else {
                                    int firstPosition = state.firstRow * gridSize + state.secondColumn;
                                    int secondPosition = state.secondRow * gridSize + state.firstColumn;
                                    output[state.index] = table[firstPosition];
                                    output[state.index + 1] = table[secondPosition];
                                }
                            }
                            // Pairs advance by two explicitly.
                            state.index += 2;
                        }
                    }
                    // The mask is applied to every output char, the shifted and trailing ones
                    // included.
                    for (int index = 0; index < length; index++) {
                        int counter = stateIndexA + 73;
                        stateIndexB = counter % 128;
                        int parity = counter % 2;
                        output[index] ^= 0x359a;
                    }
                    result[0] = new String(output);
                } catch (Throwable undeclared) {
                    throw HistoryDaoImpl.rethrow(undeclared);
                }
            }

            // Writes size = 1 - length * 2 bytes from 68 - base; each later byte adds
            // keyBytes[position], position advanced first from offset + 4, so the first read is
            // keyBytes[offset + 5].
            private static void decodeName(int offset, short base, short length, Object[] result) {
                int value = 68 - base;
                int position = offset + 4;
                int size = 1 - length * 2;
                byte[] source = keyBytes;
                byte[] output = new byte[size];
                int last = size - 1;
                int index;
                if (source == null) {
                    index = 0;
                    value = position + value;
                } else {
                    index = 0;
                }
                while (true) {
                    output[index] = (byte) value;
                    position++;
                    if (index == last) {
                        result[0] = new String(output, 0);
                        return;
                    }
                    index++;
                    value += source[position];
                }
            }

            // Sets this class's keyBytes to an empty array and keyIndex to 217.
            static void initKeys() {
                keyBytes = new byte[]{};
                keyIndex = 217;
            }
        };
        // Shared statement for deleteById whose text comes from a 16-round routine over pairs of
        // 16-bit chars.
        deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            public static byte[] keyBytes = null;
            public static int keyIndex = 0;
            private static int stateIndexA;
            private static int stateIndexB;
            private static int flagA;
            private static int flagB;
            // Four char keys: the two shifts are masked before entering the mixing sums, and the
            // two keys go straight into the reflected round call.
            private static char secondKey;
            private static char firstShift;
            private static char firstKey;
            private static char secondShift;

            static {
                // initKeys runs after the field initialisers, leaving keyIndex at 169.
                initKeys();
                stateIndexA = 0;
                stateIndexB = 1;
                flagA = 0;
                flagB = 1;
                secondKey = '\u5d7d';
                firstShift = '\u22fd';
                firstKey = '\u3723';
                secondShift = '\u5a10';
            }

            @Override
            public String createQuery() {
                int before = flagB + 113;
                flagA = before % 128;
                int parity = before % 2;
                TextUtils.getTrimmedLength("");
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int length = 31 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                Object[] result = new Object[1];
                decode("",
                        length, result);
                String query = ((String) result[0]).intern();
                int after = flagB + 73;
                flagA = after % 128;
                int afterParity = after % 2;
                return query;
            }

            // Processes text two chars at a time through 16 rounds that rewrite the second char
            // and then the first, using a running sum; the output keeps the first length chars.
            // The text needs an even number of chars because each step reads index + 1.
            private static void decode(String source, int length, Object[] result) {
                if ("".equals(source)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    Object sourceValue;
                    if (source != null) {
                        int counter = stateIndexA + 89;
                        stateIndexB = counter % 128;
                        int parity = counter % 2;
                        sourceValue = source.toCharArray();
                    } else {
                        sourceValue = source;
                    }
                    char[] text = (char[]) sourceValue;
                    BlockState state = new BlockState();
                    char[] output = new char[text.length];
                    state.index = 0;
                    char[] pair = new char[2];
                    while ((state.index < text.length ? 1 : 0) != 0) {
                        pair[0] = text[state.index];
                        pair[1] = text[state.index + 1];
                        // sum restarts at 58224 for every pair and drops by 40503 each round in
                        // int arithmetic: 58224, 17721, -22782 and so on.
                        int sum = 58224;
                        for (int round = 0; (round < 16 ? 40 : 37) != 37; round++) {
                            int counter = stateIndexB + 85;
                            stateIndexA = counter % 128;
                            int parity = counter % 2;
                            char second = pair[1];
                            char first = pair[0];
                            // Because + binds tighter than ^, this is (first + sum) ^ ((first <<
                            // 4) + masked firstShift).
                            int firstMixed = first + sum ^ (first << 4) + (char) (int) (firstShift ^ 0x658bb0bbad39556eL);
                            // first >>> 5 keeps the top 11 bits of the 16-bit char.
                            int firstShifted = first >>> 5;
                            char firstKeyValue = firstKey;
                            char charValue;
                            try {
                                Object[] arguments = new Object[4];
                                arguments[3] = (int) firstKeyValue;
                                arguments[2] = firstShifted;
                                arguments[1] = firstMixed;
                                arguments[0] = (int) second;
                                // Both half-rounds use key 430886635, so after the first lookup
                                // the second one is served from the cache.
                                Object method = ReflectionCache.cache.get(430886635);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class owner = (Class) ReflectionCache.loadClass(34
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                            View.MeasureSpec.makeMeasureSpec(0, 0) + 1499,
                                            (char) (17037 - (ViewConfiguration.getScrollDefaultDelay() >> 16)));
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    Object[] name = new Object[1];
                                    decodeName(zero, minusOne, (byte) (minusOne + 1), name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.cache.put(430886635, method);
                                }
                                // The reflected call combines the old second char with the two
                                // mixed terms and firstKey and returns the new second char.
                                charValue = (Character) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // The new second char is used at once in the second half-round.
                            pair[1] = charValue;
                            char current = pair[0];
                            int secondMixed = charValue + sum ^ (charValue << 4) + (char) (int) (secondShift ^ 0x658bb0bbad39556eL);
                            int secondShifted = charValue >>> 5;
                            char secondKeyValue = secondKey;
                            char updated;
                            try {
                                Object[] arguments = new Object[4];
                                arguments[3] = (int) secondKeyValue;
                                arguments[2] = secondShifted;
                                arguments[1] = secondMixed;
                                arguments[0] = (int) current;
                                Object method = ReflectionCache.cache.get(430886635);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class owner = (Class) ReflectionCache.loadClass(34
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                            ExpandableListView.getPackedPositionChild(0L) + 1500,
                                            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 17038));
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    Object[] name = new Object[1];
                                    decodeName(zero, minusOne, (byte) (minusOne + 1), name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.cache.put(430886635, method);
                                }
                                updated = (Character) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // The first char is replaced last, so both halves of the pair change
                            // in every round.
                            pair[0] = updated;
                            sum -= 40503;
                        }
                        output[state.index] = pair[0];
                        output[state.index + 1] = pair[1];
                        // The loop does not increment state.index; the call keyed 665901706 must
                        // step it, by two for pairs not to overlap.
                        try {
                            Object[] arguments = {state, state};
                            Object method = ReflectionCache.cache.get(665901706);
                            if (method == null) {
                                int start = TextUtils.indexOf("", "", 0) + 35;
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class owner = (Class) ReflectionCache.loadClass(start,
                                        1499 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                        (char) ((android.os.Process.myTid() >> 22) + 17037));
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                Object[] name = new Object[1];
                                decodeName(zero, minusOne, (byte) -minusOne, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(665901706, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    // A length beyond text.length throws StringIndexOutOfBoundsException.
                    result[0] = new String(output, 0, length);
                } catch (Throwable undeclared) {
                    throw HistoryDaoImpl.rethrow(undeclared);
                }
            }

            // Writes size = 1 - length * 4 bytes from 104 - base; each later byte adds
            // keyBytes[position], position advanced from offset + 4 before each read.
            private static void decodeName(int length, int offset, int base, Object[] result) {
                int size = 1 - length * 4;
                int position = offset + 4;
                int value = 104 - base;
                byte[] source = keyBytes;
                byte[] output = new byte[size];
                int last = size - 1;
                int index;
                if (source == null) {
                    index = 0;
                    value = last + value;
                } else {
                    index = 0;
                }
                while (true) {
                    output[index] = (byte) value;
                    int next = index + 1;
                    if (index == last) {
                        result[0] = new String(output, 0);
                        return;
                    }
                    position++;
                    byte delta = source[position];
                    index = next;
                    value = delta + value;
                }
            }

            // Sets this class's keyBytes to an empty array and keyIndex to 169.
            static void initKeys() {
                keyBytes = new byte[]{};
                keyIndex = 169;
            }
        };
        // Shared statement for deleteByKey; its text comes from a decode over a four-char header
        // and the chars after it.
        deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            public static byte[] keyBytes = null;
            public static int keyIndex = 0;
            private static int stateIndexA;
            private static int stateIndexB;
            private static int flagA;
            private static int flagB;
            // key enters twice: XORed with a fixed mask for CipherState.prepare, and raw as the
            // third argument of the per-char reflected call.
            private static long key;

            static {
                // initKeys runs after the field initialisers, leaving keyIndex at 235.
                initKeys();
                stateIndexA = 0;
                stateIndexB = 1;
                flagA = 0;
                flagB = 1;
                key = -8819470172205445149L;
            }

            @Override
            public String createQuery() {
                int before = flagA + 19;
                flagB = before % 128;
                int parity = before % 2;
                MotionEvent.axisFromString("");
                int offset = ViewConfiguration.getPressedStateDuration() >> 16;
                Object[] result = new Object[1];
                decode("",
                        offset, result);
                String query = ((String) result[0]).intern();
                int after = flagB + 61;
                flagA = after % 128;
                int afterParity = after % 2;
                return query;
            }

            // CipherState.prepare builds the working array from the masked key, the text and
            // offset. Positions from 4 on are rewritten one by one and returned, while positions 0
            // to 3 only act as a repeating mask.
            private static void decode(String source, int offset, Object[] result) {
                if ("".equals(source)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    Object sourceValue;
                    if ((source != null ? 0 : 1) != 1) {
                        int counter = stateIndexA + 111;
                        stateIndexB = counter % 128;
                        if ((counter % 2 == 0 ? 0 : 1) != 1) {
                            source.toCharArray();
                            ((Object) null).hashCode();
                            throw null;
                        }
                        sourceValue = source.toCharArray();
                    } else {
                        sourceValue = source;
                    }
                    char[] text = (char[]) sourceValue;
                    CipherState state = new CipherState();
                    char[] output = CipherState.prepare(key ^ 0xa4845e707fd12647L, text, offset);
                    state.index = 4;
                    while ((state.index < output.length ? 1 : 0) != 0) {
                        int counter = stateIndexB + 27;
                        stateIndexA = counter % 128;
                        int parity = counter % 2;
                        // state.offset is the position counted after the header: index 9 gives
                        // offset 5.
                        state.offset = state.index - 4;
                        int position = state.index;
                        // Each char is XORed with one header char in rotation: index 9 uses
                        // output[1].
                        long value = output[state.index] ^ output[state.index % 4];
                        long blockOffset = state.offset;
                        long keyValue = key;
                        char charValue;
                        try {
                            Object[] arguments = new Object[3];
                            arguments[2] = keyValue;
                            arguments[1] = blockOffset;
                            arguments[0] = value;
                            // Key 95825501 is shared with getEvents' decode, so one cached Method
                            // serves both.
                            Object method = ReflectionCache.cache.get(95825501);
                            if (method == null) {
                                int start = 36 - ExpandableListView.getPackedPositionType(0L);
                                int classOffset = View.resolveSizeAndState(0, 0, 0) + 1534;
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class owner = (Class) ReflectionCache.loadClass(start, classOffset,
                                        (char) (1
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)));
                                byte zero = (byte) 0;
                                byte alsoZero = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, alsoZero, (byte) alsoZero, name);
                                method = owner.getMethod((String) name[0], long.class, long.class, long.class);
                                ReflectionCache.cache.put(95825501, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The reflected char overwrites the position in place; later positions
                        // read only through index % 4, which stays in the header, so rewritten
                        // chars never feed later ones.
                        output[position] = charValue;
                        // The loop relies on the call keyed 184394216 to advance state.index.
                        try {
                            Object[] arguments = {state, state};
                            Object method = ReflectionCache.cache.get(184394216);
                            if (method == null) {
                                int start = 35 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                int classOffset = View.resolveSize(0, 0) + 540;
                                float minVolume = AudioTrack.getMinVolume();
                                Class owner = (Class) ReflectionCache.loadClass(start, classOffset,
                                        (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                byte zero = (byte) 0;
                                byte alsoZero = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, alsoZero, (byte) (alsoZero + 1), name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(184394216, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int after = stateIndexA + 65;
                        stateIndexB = after % 128;
                        int afterParity = after % 2;
                    }
                    // Drops the four header chars: an 8-char working array yields a 4-char string.
                    result[0] = new String(output, 4, output.length - 4);
                } catch (Throwable undeclared) {
                    throw HistoryDaoImpl.rethrow(undeclared);
                }
            }

            // Writes size = 1 - length * 3 bytes from 119 - base; position starts at 3 - offset *
            // 4 and is advanced before each read, so the first added entry is keyBytes[4 - offset
            // * 4].
            private static void decodeName(byte offset, byte length, short base, Object[] result) {
                byte[] source = keyBytes;
                int position = 3 - offset * 4;
                int size = 1 - length * 3;
                int value = 119 - base;
                byte[] output = new byte[size];
                int last = size - 1;
                int index;
                if (source == null) {
                    int previous;
                    last = previous = last;
                    index = 0;
                    value = position + previous;
                } else {
                    index = 0;
                }
                while (true) {
                    position++;
                    output[index] = (byte) value;
                    if (index == last) {
                        result[0] = new String(output, 0);
                        return;
                    }
                    index++;
                    value += source[position];
                }
            }

            // Sets this class's keyBytes to an empty array and keyIndex to 235.
            static void initKeys() {
                keyBytes = new byte[]{};
                keyIndex = 235;
            }
        };
    }

    /**
     * Runs insertionAdapter.insert for every entity in one transaction on Room's coroutine path;
     * the value returned is CoroutinesRoom.execute's result for this continuation, passed back
     * unchanged.
     */
    @Override
    public Object insert(EventEntity[] entities, Continuation<? super Unit> continuation) {
        HistoryDaoImpl dao = this;
        // The true flag tells Room the callable writes inside a transaction.
        Object outcome = CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                return perform();
            }

            public Unit perform() throws Exception {
                dao.database.beginTransaction();
                try {
                    dao.insertionAdapter.insert(entities);
                    // Reached only if every insert succeeds; endTransaction in finally then
                    // commits, otherwise the work is rolled back and the exception propagates.
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
        }, continuation);
        // flagA becomes (flagB + 97) % 128, so from flagB 1 it is 98.
        int counter = flagB + 97;
        flagA = counter % 128;
        int parity = counter % 2;
        return outcome;
    }

    @Override
    public Object update(EventEntity[] entities, Continuation<? super Unit> continuation) {
        RoomDatabase roomDatabase = database;
        HistoryDaoImpl dao = this;
        Object outcome = CoroutinesRoom.execute(roomDatabase, true, new Callable() {
            @Override
            public Object call() throws Exception {
                return perform();
            }

            public Unit perform() throws Exception {
                dao.database.beginTransaction();
                try {
                    // handleMultiple binds and executes the update statement once per entity in
                    // the array.
                    dao.updateAdapter.handleMultiple(entities);
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }
        }, continuation);
        int counter = flagB + 107;
        flagA = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
        return outcome;
    }

    @Override
    public Object updateName(long id, String name, Continuation<? super Unit> continuation) {
        HistoryDaoImpl dao = this;
        Object outcome = CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Object call() throws Exception {
                return perform();
            }

            public Unit perform() throws Exception {
                // acquire hands out the shared compiled statement; it must go back through
                // release, which the finally does after endTransaction.
                SupportSQLiteStatement statement = dao.updateNameStatement.acquire();
                String value = name;
                if (value == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value);
                }
                // Arguments are bound before the transaction begins; the statement uses them when
                // executed.
                statement.bindLong(2, id);
                dao.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                    // Released even when the update throws, so the next call can reuse the shared
                    // statement.
                    dao.updateNameStatement.release(statement);
                }
            }
        }, continuation);
        int counter = flagB + 89;
        flagA = counter % 128;
        int parity = counter % 2;
        return outcome;
    }

    @Override
    public Object deleteById(long id, Continuation<? super Integer> continuation) {
        RoomDatabase roomDatabase = database;
        HistoryDaoImpl dao = this;
        Object outcome = CoroutinesRoom.execute(roomDatabase, true, new Callable() {
            @Override
            public Object call() throws Exception {
                return perform();
            }

            public Integer perform() throws Exception {
                SupportSQLiteStatement statement = dao.deleteByIdStatement.acquire();
                statement.bindLong(1, id);
                dao.database.beginTransaction();
                Integer count;
                try {
                    // count is assigned only when execution succeeds; on failure the finally runs
                    // and the exception skips the return.
                    count = statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                    dao.deleteByIdStatement.release(statement);
                }
                return count;
            }
        }, continuation);
        int counter = flagA + 49;
        flagB = counter % 128;
        if ((counter % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        return outcome;
    }

    @Override
    public Object deleteByKey(long key, Continuation<? super Integer> continuation) {
        RoomDatabase roomDatabase = this.database;
        HistoryDaoImpl dao = this;
        Object outcome = CoroutinesRoom.execute(roomDatabase, true, new Callable() {
            @Override
            public Object call() throws Exception {
                return perform();
            }

            public Integer perform() throws Exception {
                SupportSQLiteStatement statement = dao.deleteStatement.acquire();
                statement.bindLong(1, key);
                dao.database.beginTransaction();
                Integer count;
                try {
                    count = statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                    dao.deleteStatement.release(statement);
                }
                return count;
            }
        }, continuation);
        int counter = flagB + 61;
        flagA = counter % 128;
        if ((counter % 2 == 0 ? 0 : 1) != 0) {
            int trap = 22 / 0;
        }
        return outcome;
    }

    @Override
    public Object getEvents(String name, int limit, Continuation<? super List<EventEntity>> continuation) {
        int counter = flagB + 31;
        flagA = counter % 128;
        int parity = counter % 2;
        TextUtils.indexOf("", '0');
        TextUtils.indexOf("", "", 0);
        ViewConfiguration.getScrollBarSize();
        char textKey = (char) TextUtils.getOffsetBefore("", 0);
        int length = 44 - TextUtils.getOffsetBefore("", 0);
        int offset = Color.green(0);
        Object[] result = new Object[1];
        decodeText(textKey, length, offset, result);
        // acquire takes 2 as the argument count, matching the bindings below: name at 1 and limit
        // at 2.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) result[0]).intern(), 2);
        if ((name == null ? 0 : 1) != 0) {
            query.bindString(1, name);
        } else {
            int nullCounter = flagB + 33;
            flagA = nullCounter % 128;
            int nullParity = nullCounter % 2;
            query.bindNull(1);
        }
        query.bindLong(2, limit);
        // The signal lets Room cancel the cursor query if the calling coroutine is cancelled.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        HistoryDaoImpl dao = this;
        // false marks a read, so Room opens no transaction for it. The query is captured by the
        // callable and released inside readEvents, so the callable is meant to run once.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            public static byte[] keyBytes = null;
            public static int keyIndex = 0;
            private static int stateIndexA;
            private static int stateIndexB;
            private static int flagA;
            private static int flagB;
            private static long key;

            static {
                // Field initialisers run before this block, so initKeys overwrites keyIndex 0 with
                // 212.
                initKeys();
                stateIndexA = 0;
                stateIndexB = 1;
                flagA = 0;
                flagB = 1;
                key = -2294978272518176497L;
            }

            @Override
            public Object call() throws Exception {
                int before = flagA + 39;
                flagB = before % 128;
                int beforeParity = before % 2;
                List<EventEntity> list = readEvents();
                int after = flagA + 65;
                flagB = after % 128;
                int afterParity = after % 2;
                return list;
            }

            // Opens the cursor, looks up the seven columns by decoded names, and builds one
            // EventEntity per row. On every exit the cursor is closed and the query released, and
            // a failure is rethrown after that cleanup.
            public List<EventEntity> readEvents() throws Exception {
                try {
                    // The null fourth argument passes no cancellation signal to this query call.
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    int idColumn;
                    int nameColumn;
                    int dataColumn;
                    int timeColumn;
                    int typeColumn;
                    int startTimeColumn;
                    int endTimeColumn;
                    List<EventEntity> list;
                    Throwable failure;
                    try {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int idOffset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1;
                        Object[] idResult = new Object[1];
                        decode("", idOffset, idResult);
                        // getColumnIndexOrThrow throws IllegalArgumentException when a name is not
                        // a cursor column, which sends control to the catch below.
                        idColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) idResult[0]).intern());
                        int nameOffset = ViewConfiguration.getJumpTapTimeout() >> 16;
                        Object[] nameResult = new Object[1];
                        decode("", nameOffset, nameResult);
                        nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) nameResult[0]).intern());
                        int dataOffset = ViewConfiguration.getScrollBarSize() >> 8;
                        Object[] dataResult = new Object[1];
                        decode("", dataOffset, dataResult);
                        dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) dataResult[0]).intern());
                        int timeOffset = ViewConfiguration.getScrollBarSize() >> 8;
                        Object[] timeResult = new Object[1];
                        decode("",
                                timeOffset, timeResult);
                        timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) timeResult[0]).intern());
                        int typeOffset = TextUtils.lastIndexOf("", '0', 0) + 1;
                        Object[] typeResult = new Object[1];
                        decode("", typeOffset, typeResult);
                        typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) typeResult[0]).intern());
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int startOffset = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                        Object[] startResult = new Object[1];
                        decode("",
                                startOffset, startResult);
                        startTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) startResult[0]).intern());
                        int endOffset = ViewConfiguration.getTapTimeout() >> 16;
                        Object[] endResult = new Object[1];
                        decode("",
                                endOffset, endResult);
                        endTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) endResult[0]).intern());
                        // Pre-sizes the list to the row count.
                        list = new ArrayList<>(cursor.getCount());
                    } catch (Throwable thrown) {
                        // Setup failures close the cursor and release the query before rethrowing,
                        // since the row loop's cleanup is never reached.
                        failure = thrown;
                        cursor.close();
                        query.release();
                        throw failure;
                    }
                    int counter = flagB + 113;
                    flagA = counter % 128;
                    int parity = counter % 2;
                    // Control through the labels: break finished ends normally after the last row;
                    // break dataNull sends a NULL data cell to data = null; break dataRead skips
                    // that; a plain break leaves the while loop with failure set, reaching the
                    // cleanup-and-throw path.
                    while (true) {
                        finished: {
                            long id;
                            String rowName;
                            String data;
                            dataRead: {
                                dataNull: {
                                    try {
                                        if (!cursor.moveToNext()) {
                                            break finished;
                                        }
                                        id = cursor.getLong(idColumn);
                                        // Nullable string columns are tested with isNull first; id
                                        // and the numeric columns are read directly.
                                        rowName = (cursor.isNull(nameColumn) ? 1 : 0) != 0 ? null
                                                : cursor.getString(nameColumn);
                                        if (cursor.isNull(dataColumn)) {
                                            break dataNull;
                                        }
                                        data = cursor.getString(dataColumn);
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break;
                                    }
                                    int readCounter = flagA + 121;
                                    flagB = readCounter % 128;
                                    int readParity = readCounter % 2;
                                    break dataRead;
                                }
                                int nullCounter = flagB + 61;
                                flagA = nullCounter % 128;
                                int nullParity = nullCounter % 2;
                                data = null;
                            }
                            try {
                                long time = cursor.getLong(timeColumn);
                                int type = cursor.getInt(typeColumn);
                                long startTime = cursor.getLong(startTimeColumn);
                                long endTime = cursor.getLong(endTimeColumn);
                                // Constructor order matches the binding order of the adapters: id,
                                // name, data, time, type, startTime, endTime.
                                list.add(new EventEntity(id, rowName, data, time, type, startTime, endTime));
                                continue;
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                        }
                        // Normal end: cleanup, then the list, empty when the cursor had no rows.
                        cursor.close();
                        query.release();
                        return list;
                    }
                    // Failure end: the same cleanup, then the stored throwable.
                    cursor.close();
                    query.release();
                    throw failure;
                } catch (Throwable undeclared) {
                    // Lets any throwable leave readEvents unchanged.
                    throw rethrow(undeclared);
                }
            }

            // Same scheme as deleteStatement's decode with this class's key: prepare, rewrite
            // positions from 4 on, return everything after the four-char header.
            private static void decode(String source, int offset, Object[] result) {
                if ("".equals(source)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    int counter = stateIndexA + 41;
                    stateIndexB = counter % 128;
                    int parity = counter % 2;
                    // A null source stays null and is passed to CipherState.prepare as is.
                    char[] text = (char[]) ((source != null ? 78 : 46) != 78 ? source : source.toCharArray());
                    CipherState state = new CipherState();
                    char[] output = CipherState.prepare(key ^ 0xa4845e707fd12647L, text, offset);
                    state.index = 4;
                    int startCounter = stateIndexA + 7;
                    stateIndexB = startCounter % 128;
                    int startParity = startCounter % 2;
                    while (true) {
                        // Exits through the return once state.index reaches output.length;
                        // advancing state.index is left to the call keyed 184394216.
                        if ((state.index < output.length ? 0 : 1) != 0) {
                            result[0] = new String(output, 4, output.length - 4);
                            return;
                        }
                        int loopCounter = stateIndexA + 113;
                        stateIndexB = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        state.offset = state.index - 4;
                        int position = state.index;
                        long value = output[state.index] ^ output[state.index % 4];
                        long blockOffset = state.offset;
                        long keyValue = key;
                        char charValue;
                        try {
                            Object[] arguments = new Object[3];
                            arguments[2] = keyValue;
                            arguments[1] = blockOffset;
                            arguments[0] = value;
                            Object method = ReflectionCache.cache.get(95825501);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class owner = (Class) ReflectionCache.loadClass((uptimeMillis < 0L ? -1
                                        : uptimeMillis == 0L ? 0 : 1) + 35, 1534 - View.getDefaultSize(0, 0),
                                        (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                byte zero = (byte) 0;
                                byte alsoZero = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, alsoZero, (byte) (alsoZero + 1), name);
                                method = owner.getMethod((String) name[0], long.class, long.class, long.class);
                                ReflectionCache.cache.put(95825501, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        output[position] = charValue;
                        try {
                            Object[] arguments = {state, state};
                            Object method = ReflectionCache.cache.get(184394216);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0),
                                        540 - ExpandableListView.getPackedPositionType(0L),
                                        (char) TextUtils.indexOf("", "", 0, 0));
                                byte zero = (byte) 0;
                                byte alsoZero = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, alsoZero, (byte) alsoZero, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(184394216, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                } catch (Throwable undeclared) {
                    throw HistoryDaoImpl.rethrow(undeclared);
                }
            }

            // Writes size = length * 4 + 1 bytes from base + 118, subtracting keyBytes[position]
            // for each later byte; position starts at 3 - offset * 4 and is advanced first, so the
            // first read is keyBytes[4 - offset * 4].
            private static void decodeName(byte offset, byte length, short base, Object[] result) {
                int value = base + 118;
                byte[] source = keyBytes;
                int position = 3 - offset * 4;
                int size = length * 4 + 1;
                byte[] output = new byte[size];
                int index;
                if (source == null) {
                    index = 0;
                    value = -size + value;
                } else {
                    index = 0;
                }
                while (true) {
                    position++;
                    int next = index + 1;
                    output[index] = (byte) value;
                    if (next == size) {
                        result[0] = new String(output, 0);
                        return;
                    }
                    byte delta = source[position];
                    index = next;
                    value = -delta + value;
                }
            }

            // Sets this callable's keyBytes to an empty array and keyIndex to 212.
            static void initKeys() {
                keyBytes = new byte[]{};
                keyIndex = 212;
            }

            // Instance copy of the outer rethrow: T is inferred as an unchecked type at the call
            // site, and the erased cast lets any Throwable leave without a throws clause.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, continuation);
    }

    @Override
    public Object getCount(Continuation<? super Integer> continuation) {
        android.os.Process.getElapsedCpuTime();
        KeyEvent.getMaxKeyCode();
        ExpandableListView.getPackedPositionChild(0L);
        char textKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
        int length = KeyEvent.normalizeMetaState(0) + 26;
        int offset = 44 - Color.blue(0);
        Object[] result = new Object[1];
        decodeText(textKey, length, offset, result);
        // An argument count of 0: nothing is bound.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) result[0]).intern(), 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        HistoryDaoImpl dao = this;
        Object outcome = CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            @Override
            public Object call() throws Exception {
                return perform();
            }

            public Integer perform() throws Exception {
                RoomDatabase roomDatabase = dao.database;
                RoomSQLiteQuery countQuery = query;
                Integer count = null;
                Cursor cursor = DBUtil.query(roomDatabase, countQuery, false, null);
                try {
                    // An empty cursor makes moveToFirst false, so count, still null, is returned;
                    // finally closes the cursor and releases the query either way.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : count;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
        int counter = flagB + 51;
        flagA = counter % 128;
        if ((counter % 2 != 0 ? 57 : 3) == 57) {
            throw null;
        }
        return outcome;
    }

    @Override
    public Object getEventsById(long id, Continuation<? super List<EventEntity>> continuation) {
        ViewConfiguration.getWindowTouchSlop();
        ExpandableListView.getPackedPositionForChild(0, 0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        char textKey = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 63195);
        int length = TextUtils.lastIndexOf("", '0', 0) + 47;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 69;
        Object[] result = new Object[1];
        decodeText(textKey, length, offset, result);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) result[0]).intern(), 1);
        // id is bound before the callable is built, so the callable only executes and reads.
        query.bindLong(1, id);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        HistoryDaoImpl dao = this;
        Object outcome = CoroutinesRoom.execute(database, false, signal, new Callable() {
            public static byte[] keyBytes = null;
            public static int keyIndex = 0;
            private static int stateIndexA;
            private static int stateIndexB;
            private static int flagA;
            private static int flagB;
            // Keys for decode; after remapping they fill subkeys, so at least 18 entries are
            // needed.
            private static int[] keys;

            static {
                // Field initialisers run before this block, so initKeys overwrites keyIndex 0 with
                // 21.
                initKeys();
                stateIndexA = 0;
                stateIndexB = 1;
                flagA = 0;
                flagB = 1;
                keys = new int[]{};
            }

            @Override
            public Object call() throws Exception {
                int before = flagA + 51;
                flagB = before % 128;
                int beforeParity = before % 2;
                List<EventEntity> list = readEvents();
                int after = flagA + 29;
                flagB = after % 128;
                if ((after % 2 == 0 ? 3 : 64) == 3) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return list;
            }

            // Looks up seven columns, builds one EventEntity per row, and closes the cursor and
            // releases the query on both the normal and the failure path.
            public List<EventEntity> readEvents() throws Exception {
                try {
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    int idColumn;
                    int nameColumn;
                    int dataColumn;
                    int timeColumn;
                    int typeColumn;
                    int startTimeColumn;
                    int endTimeColumn;
                    List<EventEntity> list;
                    Throwable failure;
                    try {
                        // Each name comes from a pair of codes, one four-char block, trimmed to
                        // the computed length.
                        int[] idCodes = {-99183483, 1497011578};
                        int idLength = TextUtils.getCapsMode("", 0, 0) + 2;
                        Object[] idResult = new Object[1];
                        decode(idCodes, idLength, idResult);
                        idColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) idResult[0]).intern());
                        int[] nameCodes = {-1080432010, 1173882069};
                        float pointLength = PointF.length(0.0F, 0.0F);
                        int nameLength = 4 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                        Object[] nameResult = new Object[1];
                        decode(nameCodes, nameLength, nameResult);
                        nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) nameResult[0]).intern());
                        int[] dataCodes = {};
                        int dataLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 6;
                        Object[] dataResult = new Object[1];
                        decode(dataCodes, dataLength, dataResult);
                        dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) dataResult[0]).intern());
                        int[] timeCodes = {};
                        int timeLength = 12 - Color.alpha(0);
                        Object[] timeResult = new Object[1];
                        decode(timeCodes, timeLength, timeResult);
                        timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) timeResult[0]).intern());
                        int[] typeCodes = {883635178, -882935458};
                        int typeLength = Drawable.resolveOpacity(0, 0) + 4;
                        Object[] typeResult = new Object[1];
                        decode(typeCodes, typeLength, typeResult);
                        typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) typeResult[0]).intern());
                        int[] startCodes = {};
                        int startLength = 16 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        Object[] startResult = new Object[1];
                        decode(startCodes, startLength, startResult);
                        startTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) startResult[0]).intern());
                        int[] endCodes = {};
                        int endLength = Color.alpha(0) + 23;
                        Object[] endResult = new Object[1];
                        decode(endCodes, endLength, endResult);
                        endTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) endResult[0]).intern());
                        list = new ArrayList<>(cursor.getCount());
                    } catch (Throwable thrown) {
                        failure = thrown;
                        cursor.close();
                        query.release();
                        throw failure;
                    }
                    // Labels: break finished ends normally, break nameRead skips the NULL-name
                    // path, and a plain break leaves the loop with failure set.
                    while (true) {
                        finished: {
                            long rowId;
                            String rowName;
                            nameRead: {
                                try {
                                    if (!cursor.moveToNext()) {
                                        break finished;
                                    }
                                    rowId = cursor.getLong(idColumn);
                                    if ((cursor.isNull(nameColumn) ? 1 : 0) != 1) {
                                        rowName = cursor.getString(nameColumn);
                                        break nameRead;
                                    }
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break;
                                }
                                int counter = flagA + 89;
                                int state = flagB = counter % 128;
                                int parity = counter % 2;
                                int next = state + 109;
                                flagA = next % 128;
                                int nextParity = next % 2;
                                try {
                                    rowName = null;
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break;
                                }
                            }
                            try {
                                // data is read inline: a NULL cell gives null, anything else
                                // getString.
                                String data = (cursor.isNull(dataColumn) ? 26 : 47) != 26
                                        ? cursor.getString(dataColumn) : null;
                                long time = cursor.getLong(timeColumn);
                                int type = cursor.getInt(typeColumn);
                                long startTime = cursor.getLong(startTimeColumn);
                                long endTime = cursor.getLong(endTimeColumn);
                                list.add(new EventEntity(rowId, rowName, data, time, type, startTime, endTime));
                                continue;
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                        }
                        cursor.close();
                        query.release();
                        int counter = flagB + 87;
                        flagA = counter % 128;
                        if (counter % 2 != 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        return list;
                    }
                    // Failure end: cleanup, then the stored throwable.
                    cursor.close();
                    query.release();
                    throw failure;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Same block routine as the delete adapter's decode with this class's keys; here every
            // round XORs subkeys[round] into left and the round counter steps by one.
            private static void decode(int[] codes, int length, Object[] result) {
                if (codes.length == 0 || keys == null || keys.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    BlockCipher cipher = new BlockCipher();
                    char[] block = new char[4];
                    char[] output = new char[codes.length * 2];
                    int[] source = keys;
                    if ((source != null ? 0 : 1) == 0) {
                        int counter = stateIndexB + 15;
                        stateIndexA = counter % 128;
                        int parity = counter % 2;
                        int size = source.length;
                        int[] mapped = new int[size];
                        // Remapped keys; as in the other block decode, only this array's length is
                        // used, to size subkeys.
                        for (int index = 0; index < size; index++) {
                            int value = source[index];
                            int mappedValue;
                            try {
                                Object[] arguments = {value};
                                Object method = ReflectionCache.cache.get(-880962513);
                                if (method == null) {
                                    int start = TextUtils.indexOf("", '0') + 37;
                                    int classOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1534;
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class owner = (Class) ReflectionCache.loadClass(start, classOffset,
                                            (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                    byte zero = (byte) 0;
                                    Object[] name = new Object[1];
                                    decodeName(zero, (byte) (zero | 9), zero, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.cache.put(-880962513, method);
                                }
                                mappedValue = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            mapped[index] = mappedValue;
                        }
                        source = mapped;
                    }
                    int size = source.length;
                    int[] subkeys = new int[size];
                    int[] copy = keys;
                    if (copy != null) {
                        int counter = stateIndexA + 73;
                        stateIndexB = counter % 128;
                        int copyLength;
                        int[] mapped;
                        if ((counter % 2 == 0 ? 9 : 74) != 74) {
                            copyLength = copy.length;
                            mapped = new int[copyLength];
                        } else {
                            copyLength = copy.length;
                            mapped = new int[copyLength];
                        }
                        // Second remap; these values fill subkeys.
                        for (int index = 0; index < copyLength; index++) {
                            int value = copy[index];
                            int mappedValue;
                            try {
                                Object[] arguments = {value};
                                Object method = ReflectionCache.cache.get(-880962513);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(35
                                            - ExpandableListView.getPackedPositionChild(0L),
                                            1533 - ImageFormat.getBitsPerPixel(0),
                                            (char) (android.os.Process.myPid() >> 22));
                                    byte zero = (byte) 0;
                                    Object[] name = new Object[1];
                                    decodeName(zero, (byte) (zero | 9), zero, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.cache.put(-880962513, method);
                                }
                                mappedValue = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            mapped[index] = mappedValue;
                        }
                        copy = mapped;
                    }
                    System.arraycopy(copy, 0, subkeys, 0, size);
                    cipher.index = 0;
                    // cipher.index is advanced by the call keyed -2086988084, not by the loop.
                    while (cipher.index < codes.length) {
                        int counter = stateIndexA + 79;
                        stateIndexB = counter % 128;
                        int parity = counter % 2;
                        block[0] = (char) (codes[cipher.index] >> 16);
                        block[1] = (char) codes[cipher.index];
                        block[2] = (char) (codes[cipher.index + 1] >> 16);
                        block[3] = (char) codes[cipher.index + 1];
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        BlockCipher.reverse(subkeys);
                        for (int round = 0; round < 16; round++) {
                            cipher.left ^= subkeys[round];
                            int mixed = BlockCipher.mix(cipher.left);
                            int roundValue;
                            try {
                                Object[] arguments = new Object[4];
                                arguments[3] = cipher;
                                arguments[2] = cipher;
                                arguments[1] = mixed;
                                arguments[0] = cipher;
                                Object method = ReflectionCache.cache.get(1896977270);
                                if (method == null) {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class owner = (Class) ReflectionCache.loadClass(36
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                            1009 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            (char) (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                    byte zero = (byte) 0;
                                    byte five = (byte) (zero + 5);
                                    Object[] name = new Object[1];
                                    decodeName(zero, five, (byte) (five - 5), name);
                                    method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.cache.put(1896977270, method);
                                }
                                roundValue = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            cipher.left = cipher.right;
                            cipher.right = roundValue;
                        }
                        int left = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = left;
                        cipher.right ^= subkeys[16];
                        cipher.left ^= subkeys[17];
                        int finalLeft = cipher.left;
                        int finalRight = cipher.right;
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.reverse(subkeys);
                        output[cipher.index * 2] = block[0];
                        output[cipher.index * 2 + 1] = block[1];
                        output[cipher.index * 2 + 2] = block[2];
                        output[cipher.index * 2 + 3] = block[3];
                        try {
                            Object[] arguments = {cipher, cipher};
                            Object method = ReflectionCache.cache.get(-2086988084);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class owner = (Class) ReflectionCache.loadClass(36
                                        - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                        1218 - TextUtils.indexOf("", '0'), (char) (KeyEvent.getDeadChar(0, 0) + 17292));
                                byte zero = (byte) 0;
                                byte alsoZero = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, alsoZero, (byte) alsoZero, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int after = stateIndexB + 89;
                        stateIndexA = after % 128;
                        int afterParity = after % 2;
                    }
                    // Keeps length chars of the decoded blocks.
                    result[0] = new String(output, 0, length);
                } catch (Throwable undeclared) {
                    throw HistoryDaoImpl.rethrow(undeclared);
                }
            }

            // Writes size = 1 - length * 3 bytes from 111 - base; each later byte adds
            // keyBytes[position], starting at 4 - offset * 3 and advancing after each read.
            private static void decodeName(short length, short base, short offset, Object[] result) {
                byte[] source = keyBytes;
                int position = 4 - offset * 3;
                int size = 1 - length * 3;
                int value = 111 - base;
                byte[] output = new byte[size];
                int index;
                if (source == null) {
                    int previous = position;
                    position++;
                    value = size + previous;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    int next = index + 1;
                    output[index] = (byte) value;
                    if (next == size) {
                        result[0] = new String(output, 0);
                        return;
                    }
                    byte delta = source[position];
                    position++;
                    value += delta;
                    index = next;
                }
            }

            // Sets this callable's keyBytes to an empty array and keyIndex to 21.
            static void initKeys() {
                keyBytes = new byte[]{};
                keyIndex = 21;
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, continuation);
        int counter = flagB + 81;
        flagA = counter % 128;
        int parity = counter % 2;
        return outcome;
    }

    @Override
    public Object getEventsByKey(long key, Continuation<? super List<EventEntity>> continuation) {
        TextUtils.getOffsetAfter("", 0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        AudioTrack.getMaxVolume();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char textKey = (char) (56201 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        float complexToFloat = TypedValue.complexToFloat(0);
        int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 53;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int offset = 116 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeText(textKey, length, offset, result);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) result[0]).intern(), 1);
        query.bindLong(1, key);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        HistoryDaoImpl dao = this;
        Object outcome = CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            public static byte[] keyBytes = null;
            public static int keyIndex = 0;
            private static int stateIndexA;
            private static int stateIndexB;
            private static int flagA;
            private static int flagB;
            // useBytes is true, so decode takes its byte path; salt, different from the insertion
            // adapter's, sets this class's delta.
            private static boolean useBytes;
            private static boolean useChars;
            private static int salt;
            private static char[] chars;

            static {
                // Field initialisers run before this block, so initKeys overwrites keyIndex 0 with
                // 120.
                initKeys();
                stateIndexA = 0;
                stateIndexB = 1;
                flagA = 0;
                flagB = 1;
                useBytes = true;
                useChars = true;
                salt = 904479266;
                chars = new char[]{};
            }

            @Override
            public Object call() throws Exception {
                int before = flagB + 5;
                flagA = before % 128;
                if ((before % 2 != 0 ? 52 : 65) == 52) {
                    readEvents();
                    throw null;
                }
                List<EventEntity> list = readEvents();
                int after = flagB + 19;
                flagA = after % 128;
                int afterParity = after % 2;
                return list;
            }

            // Simpler shape than the other readers: one try around the row loop, with cleanup in
            // its catch and again after a normal finish.
            public List<EventEntity> readEvents() throws Exception {
                try {
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    int idColumn;
                    int nameColumn;
                    int dataColumn;
                    int timeColumn;
                    int typeColumn;
                    int startTimeColumn;
                    int endTimeColumn;
                    List<EventEntity> list;
                    Throwable failure;
                    try {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int idOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126;
                        Object[] idResult = new Object[1];
                        decode("", null, null, idOffset, idResult);
                        idColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) idResult[0]).intern());
                        int nameOffset = View.resolveSize(0, 0) + 127;
                        Object[] nameResult = new Object[1];
                        decode("", null, null, nameOffset, nameResult);
                        nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) nameResult[0]).intern());
                        int dataOffset = 127 - View.resolveSizeAndState(0, 0, 0);
                        Object[] dataResult = new Object[1];
                        decode("", null, null, dataOffset, dataResult);
                        dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) dataResult[0]).intern());
                        int timeOffset = 175 - AndroidCharacter.getMirror('0');
                        Object[] timeResult = new Object[1];
                        decode("", null, null, timeOffset,
                                timeResult);
                        timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) timeResult[0]).intern());
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int typeOffset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 126;
                        Object[] typeResult = new Object[1];
                        decode("", null, null, typeOffset, typeResult);
                        typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) typeResult[0]).intern());
                        int startOffset = 127 - KeyEvent.getDeadChar(0, 0);
                        Object[] startResult = new Object[1];
                        decode("",
                                null, null, startOffset, startResult);
                        startTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) startResult[0]).intern());
                        int endOffset = 127 - Color.red(0);
                        Object[] endResult = new Object[1];
                        decode("",
                                null, null, endOffset, endResult);
                        endTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, ((String) endResult[0]).intern());
                        list = new ArrayList<>(cursor.getCount());
                    } catch (Throwable thrown) {
                        failure = thrown;
                        cursor.close();
                        query.release();
                        throw failure;
                    }
                    int counter = flagB + 83;
                    flagA = counter % 128;
                    int parity = counter % 2;
                    try {
                        // Reads until moveToNext is false; name and data become null for NULL
                        // cells.
                        while ((cursor.moveToNext() ? 0 : 1) == 0) {
                            long rowId = cursor.getLong(idColumn);
                            String rowName = (cursor.isNull(nameColumn) ? 1 : 0) != 1
                                    ? cursor.getString(nameColumn) : null;
                            String data = (cursor.isNull(dataColumn) ? 1 : 0) != 1
                                    ? cursor.getString(dataColumn) : null;
                            long time = cursor.getLong(timeColumn);
                            int type = cursor.getInt(typeColumn);
                            long startTime = cursor.getLong(startTimeColumn);
                            long endTime = cursor.getLong(endTimeColumn);
                            EventEntity entity;
                            entity = new EventEntity(rowId, rowName, data, time, type, startTime, endTime);
                            list.add(entity);
                        }
                    } catch (Throwable thrown) {
                        failure = thrown;
                        cursor.close();
                        query.release();
                        throw failure;
                    }
                    cursor.close();
                    query.release();
                    int after = flagB + 63;
                    flagA = after % 128;
                    int afterParity = after % 2;
                    return list;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Same three-mode table routine as the insertion adapter's decode; here the test reads
            // (useBytes ? 1 : 0) != 1, so byte mode is the fall-through at the end and char or
            // code mode runs only when useBytes is false.
            private static void decode(String bytesSource, int[] codes, String charsSource, int shift, Object[] result) {
                if ("".equals(bytesSource)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    Object bytesValue = bytesSource;
                    char[] sourceChars = (char[]) (charsSource != null ? charsSource.toCharArray() : charsSource);
                    if ((bytesSource != null ? 90 : 87) != 87) {
                        int counter = stateIndexA + 45;
                        stateIndexB = counter % 128;
                        int parity = counter % 2;
                        bytesValue = bytesSource.getBytes("");
                        int after = stateIndexB + 99;
                        stateIndexA = after % 128;
                        int afterParity = after % 2;
                    }
                    byte[] sourceBytes = (byte[]) bytesValue;
                    IndexState state = new IndexState();
                    char[] table = chars;
                    if (table != null) {
                        int counter = stateIndexA + 9;
                        stateIndexB = counter % 128;
                        int parity = counter % 2;
                        int length = table.length;
                        char[] mapped = new char[length];
                        for (int index = 0; index < length; index++) {
                            char value = table[index];
                            char charValue;
                            try {
                                Object[] arguments = {(int) value};
                                // Key 759987564 is shared with the insertion adapter's decode.
                                Object method = ReflectionCache.cache.get(759987564);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(36 - TextUtils.getOffsetBefore("", 0),
                                            1569 - ExpandableListView.getPackedPositionChild(0L),
                                            (char) (-16777216 - Color.rgb(0, 0, 0)));
                                    byte zero = (byte) 0;
                                    byte alsoZero = (byte) zero;
                                    Object[] name = new Object[1];
                                    decodeName(zero, alsoZero, (byte) alsoZero, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.cache.put(759987564, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            mapped[index] = charValue;
                        }
                        table = mapped;
                    }
                    int saltValue = salt;
                    int delta;
                    try {
                        Object[] arguments = {saltValue};
                        Object method = ReflectionCache.cache.get(-395127224);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int start = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 33;
                            int classOffset = 1783 - Color.blue(0);
                            float length = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass(start, classOffset,
                                    (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1))).getMethod("", int.class);
                            ReflectionCache.cache.put(-395127224, method);
                        }
                        delta = (Integer) ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    if ((useBytes ? 1 : 0) != 1) {
                        // Char mode returns from inside its loop; the code mode after it runs only
                        // if useChars is false too.
                        if (useChars) {
                            state.length = sourceChars.length;
                            char[] output = new char[state.length];
                            state.index = 0;
                            while (true) {
                                if ((state.index < state.length ? 1 : 0) != 1) {
                                    result[0] = new String(output);
                                    return;
                                }
                                output[state.index] = (char) (table[sourceChars[state.length - 1 - state.index] - shift] - delta);
                                try {
                                    Object[] arguments = {state, state};
                                    Object method = ReflectionCache.cache.get(864139522);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass(35
                                                - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                                1852 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                                (char) TextUtils.indexOf("", "", 0)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.cache.put(864139522, method);
                                    }
                                    ((Method) method).invoke(null, arguments);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                            }
                        }
                        state.length = codes.length;
                        char[] output = new char[state.length];
                        state.index = 0;
                        int counter = stateIndexB + 7;
                        stateIndexA = counter % 128;
                        int parity = counter % 2;
                        while (state.index < state.length) {
                            // Codes read back to front, minus shift, index the table; with three
                            // codes, output[0] comes from codes[2].
                            output[state.index] = (char) (table[codes[state.length - 1 - state.index] - shift] - delta);
                            state.index++;
                        }
                        result[0] = new String(output);
                        return;
                    }
                    state.length = sourceBytes.length;
                    char[] output = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        // Byte mode, reached when useBytes is true; the byte plus shift selects
                        // the table entry.
                        output[state.index] = (char) (table[sourceBytes[state.length - 1 - state.index] + shift] - delta);
                        try {
                            Object[] arguments = {state, state};
                            Object method = ReflectionCache.cache.get(864139522);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777251,
                                        1852 - (ViewConfiguration.getScrollBarSize() >> 8),
                                        (char) View.getDefaultSize(0, 0))).getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    result[0] = new String(output);
                } catch (Throwable undeclared) {
                    throw HistoryDaoImpl.rethrow(undeclared);
                }
            }

            // Writes size = length * 4 + 1 bytes from 71 - base * 2; each later byte adds
            // keyBytes[position], starting at 4 - offset * 3 and advancing after each read.
            private static void decodeName(short offset, byte base, short length, Object[] result) {
                int size = length * 4 + 1;
                byte[] source = keyBytes;
                int value = 71 - base * 2;
                int position = 4 - offset * 3;
                byte[] output = new byte[size];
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
                    int next = index + 1;
                    output[index] = (byte) value;
                    if (next == size) {
                        result[0] = new String(output, 0);
                        return;
                    }
                    byte delta = source[position];
                    position++;
                    index = next;
                    value = delta + value;
                }
            }

            // Sets this callable's keyBytes to an empty array and keyIndex to 120.
            static void initKeys() {
                keyBytes = new byte[]{};
                keyIndex = 120;
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, continuation);
        int counter = flagA + 19;
        flagB = counter % 128;
        int parity = counter % 2;
        return outcome;
    }

    /**
     * Returns Collections.emptyList(), the shared immutable empty list, typed as a list of
     * classes; adding to it throws UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        // flagB becomes (flagA + 43) % 128, so from flagA 0 it is 43.
        int before = flagA + 43;
        flagB = before % 128;
        int parity = before % 2;
        List list = Collections.emptyList();
        int after = flagB + 111;
        flagA = after % 128;
        if ((after % 2 != 0 ? 64 : 15) != 15) {
            ((Object) null).hashCode();
            throw null;
        }
        return list;
    }

    /**
     * Turns length positions of emptyChars starting at offset into chars: each table char is
     * mapped to a long by one reflected method, mixed with the position, seed and key by another,
     * and the long's low 16 bits become the output char. Both loops leave advancing state.index to
     * the call keyed -1155208053.
     */
    private static void decodeText(char key, int length, int offset, Object[] result) {
        try {
            DecodeState state = new DecodeState();
            long[] values = new long[length];
            state.index = 0;
            // Parity of stateIndexB + 37 picks the body; with stateIndexB at 1 the sum is 38,
            // even, so the body reading emptyChars[offset + index] runs.
            while ((state.index < length ? 1 : 0) != 0) {
                int counter = stateIndexB + 37;
                stateIndexA = counter % 128;
                if (counter % 2 != 0) {
                    int position = state.index;
                    char tableChar = emptyChars[offset % state.index];
                    long tableValue;
                    try {
                        Object[] arguments = {(int) tableChar};
                        // Each position makes three reflected calls; after the first position all
                        // three Methods come from the cache.
                        Object method = ReflectionCache.cache.get(999228525);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0'),
                                    1499 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    (char) (17037 - (ViewConfiguration.getScrollDefaultDelay() >> 16)));
                            byte zero = (byte) 0;
                            byte alsoZero = (byte) zero;
                            Object[] name = new Object[1];
                            decodeName(zero, alsoZero, (byte) alsoZero, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(999228525, method);
                        }
                        tableValue = (Long) ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    long index = state.index;
                    long seedValue = seed;
                    long mixed;
                    try {
                        Object[] arguments = new Object[4];
                        arguments[3] = (int) key;
                        arguments[2] = seedValue;
                        arguments[1] = index;
                        arguments[0] = tableValue;
                        Object method = ReflectionCache.cache.get(-527659451);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength()
                                    >> 16) + 35, 138 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    (char) (ViewConfiguration.getTapTimeout() >> 16));
                            byte first = (byte) (keyIndex & 5);
                            byte second = (byte) (first - 1);
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) second, name);
                            method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.cache.put(-527659451, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    values[position] = mixed;
                    try {
                        Object[] arguments = {state, state};
                        Object method = ReflectionCache.cache.get(-1155208053);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                    : minVolume == 0.0F ? 0 : -1) + 35, 1817 - View.getDefaultSize(0, 0),
                                    (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 53294)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                } else {
                    int position = state.index;
                    // Reads emptyChars[offset + index], so offset + length must not exceed
                    // emptyChars.length.
                    char tableChar = emptyChars[offset + state.index];
                    long tableValue;
                    try {
                        Object[] arguments = {(int) tableChar};
                        Object method = ReflectionCache.cache.get(999228525);
                        if (method == null) {
                            int start = 35 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class owner = (Class) ReflectionCache.loadClass(start,
                                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1499,
                                    (char) (17036
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)));
                            byte zero = (byte) 0;
                            byte alsoZero = (byte) zero;
                            Object[] name = new Object[1];
                            decodeName(zero, alsoZero, (byte) alsoZero, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(999228525, method);
                        }
                        tableValue = (Long) ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // The position and seed go in as longs and the char key as an int beside the
                    // mapped value; the mixing method returns the long stored in values.
                    long index = state.index;
                    long seedValue = seed;
                    long mixed;
                    try {
                        Object[] arguments = new Object[4];
                        arguments[3] = (int) key;
                        arguments[2] = seedValue;
                        arguments[1] = index;
                        arguments[0] = tableValue;
                        Object method = ReflectionCache.cache.get(-527659451);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    137 - ExpandableListView.getPackedPositionChild(0L),
                                    (char) View.MeasureSpec.getMode(0));
                            // keyIndex & 5 keeps bits 0 and 2; this lookup runs only while key
                            // -527659451 is not yet cached.
                            byte first = (byte) (keyIndex & 5);
                            byte second = (byte) (first - 1);
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) second, name);
                            method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.cache.put(-527659451, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    values[position] = mixed;
                    try {
                        Object[] arguments = {state, state};
                        Object method = ReflectionCache.cache.get(-1155208053);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1
                                    : scrollFriction == 0.0F ? 0 : -1) + 34, (KeyEvent.getMaxKeyCode() >> 16) + 1817,
                                    (char) (View.resolveSize(0, 0) + 53294))).getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                // Closing step for each position: stateIndexB becomes (stateIndexA + 79) % 128.
                int loopEnd = stateIndexA + 79;
                stateIndexB = loopEnd % 128;
                int loopParity = loopEnd % 2;
            }
            // Second pass narrows each long to a char.
            char[] output = new char[length];
            state.index = 0;
            while ((state.index < length ? 44 : 5) != 5) {
                // The int cast keeps the low 32 bits and the char cast the low 16, so 0x10041
                // becomes 0x0041.
                output[state.index] = (char) (int) values[state.index];
                try {
                    Object[] arguments = {state, state};
                    Object method = ReflectionCache.cache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                1817 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                (char) (Drawable.resolveOpacity(0, 0) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, arguments);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            String text = new String(output);
            int counter = stateIndexA + 61;
            stateIndexB = counter % 128;
            int parity = counter % 2;
            result[0] = text;
        } catch (Throwable undeclared) {
            // rethrow passes any throwable on unchanged.
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs from the outer static block; sets keyBytes to an empty array and keyIndex to 147.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyIndex = 147;
    }

    /**
     * Writes size = length * 4 + 1 bytes from base * 5 + 117; each later byte adds
     * keyBytes[position], starting at offset * 3 + 4 and advancing after each read. A null
     * keyBytes instead raises the start value by the position and starts one entry later.
     */
    private static void decodeName(byte base, short offset, byte length, Object[] result) {
        int size = length * 4 + 1;
        int value = base * 5 + 117;
        int position = offset * 3 + 4;
        byte[] source = keyBytes;
        byte[] output = new byte[size];
        int index;
        if (source == null) {
            value += position;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            output[index] = (byte) value;
            if (next == size) {
                result[0] = new String(output, 0);
                return;
            }
            value += source[position];
            position++;
            index = next;
        }
    }

    /**
     * Throws its argument unchanged without a throws clause: T is inferred as RuntimeException at
     * call sites and the cast to T is erased at runtime. The RuntimeException return type lets
     * callers write throw rethrow(x), so the compiler treats the path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
