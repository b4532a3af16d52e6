/*
 * Implements the Room database behind MepCrashlyticsDatabase: it supplies the open helper that
 * creates, drops and validates the schema, an invalidation tracker over three table names, a
 * transactional clear of all tables, and three lazily created DAOs. Every SQL statement, table
 * name, column name and schema hash is built at run time by decoder routines: decodeTableName in
 * the delegate, and getKeySavePath and decodeColumnName here. These routines pass each character
 * through static methods that are looked up by reflection and cached in
 * ReflectionCache.methodCache under fixed integer keys. Room drives the delegate: createAllTables
 * and onCreate for a new file, onValidateSchema to check the stored schema, onPreMigrate,
 * dropAllTables and onPostMigrate around migrations, and onOpen once the database is ready. The
 * static counters cursor, cursorAlt, decodeStepA and decodeStepB are shared by all instances and
 * threads, and many methods rewrite them without locking.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.entry.EntryDaoImpl;
import com.pelvinex.android.vdca.app.entry.ItemDao;
import com.pelvinex.android.vdca.app.entry.PageDao;
import com.pelvinex.android.vdca.app.entry.PaymentDao;
import com.pelvinex.android.vdca.app.entry.RecordDao2;
import com.pelvinex.android.vdca.app.entry.RecordDaoImpl;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that Room instantiates. It overrides the RoomDatabase hooks for opening,
 * invalidation tracking, clearing, type-converter and auto-migration discovery, and it implements
 * the three abstract DAO getters with lazy, thread-safe creation.
 */
public final class MepCrashlyticsDatabase_Impl extends MepCrashlyticsDatabase {
    /**
     * Delta source read by buildLookupName; each byte after the first is subtracted from the
     * running value to produce the next name byte. initLookupBytes sets it once from the static
     * initializer.
     */
    public static byte[] lookupBytes;
    public static int lookupOffset;
    /**
     * decodeStepA and decodeStepB are rewritten by getKeySavePath and decodeColumnName. Every
     * write takes a sum modulo 128, and all additions are positive, so both stay in 0..127.
     */
    private static int decodeStepA;
    private static int decodeStepB;
    /**
     * cursor and cursorAlt are the counters that the static accessors and the overridden Room
     * hooks advance. Each write reduces the new value modulo 128, so starting from 0 and 1 they
     * remain in 0..127.
     */
    private static int cursor;
    private static int cursorAlt;
    /**
     * Mixed with a fixed constant in getKeySavePath; the combined mask xorSeed ^
     * 0x8cdfb8acae1b65aL is the same for every character and is XORed into each value returned by
     * the per-character reflective call.
     */
    private static long xorSeed;
    /**
     * Selects which input decodeColumnName reads. When useBytes is true the byte path runs.
     * Otherwise useChars picks the char input over the int array.
     */
    private static boolean useBytes;
    private static boolean useChars;
    /**
     * Passed through a reflective int-to-int method in decodeColumnName; the resulting saltValue
     * is subtracted from every table entry that method looks up.
     */
    private static int decodeSalt;
    /**
     * Lookup table for decodeColumnName; before use, each element is replaced by the char that a
     * reflective method returns for it, so the table actually indexed is the mapped copy.
     */
    private static char[] glyphTable;
    /**
     * Volatile so that the unlocked first read in getMetricDao sees a fully constructed DAO
     * published by another thread's write inside the synchronized block.
     */
    private volatile ItemDao eventDao;

    /**
     * Holds the PageDao returned by getSessionDao; volatile for the same double-checked locking
     * reason as eventDao.
     */
    private volatile PageDao screenDao;

    /**
     * Holds the RecordDao2 returned by getReportDao, created once under the instance lock.
     */
    private volatile RecordDao2 sessionDao;

    static {
        // Runs before the counter and seed assignments, so lookupBytes is set before any name
        // building can read it.
        initLookupBytes();
        decodeStepA = 0;
        decodeStepB = 1;
        cursor = 0;
        cursorAlt = 1;
        // Initial value for xorSeed; getKeySavePath only ever reads it through the XOR with its
        // fixed constant.
        xorSeed = -6461780712616154105L;
        useBytes = true;
        useChars = true;
        decodeSalt = 904479460;
        glyphTable = new char[]{};
    }

    // Accessors used by the open-helper delegate below.
    static List callbacksForDropCheck(MepCrashlyticsDatabase_Impl impl) {
        int step = cursorAlt + 75;
        cursor = step % 128;
        int parity = step % 2;
        // mCallbacks is the list of RoomDatabase.Callback registered through the builder; the
        // delegate checks it for null before using it, so an empty registration is handled without
        // iterating.
        List<? extends RoomDatabase.Callback> callbacks = impl.mCallbacks;
        int nextStep = cursorAlt + 9;
        cursor = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
            return callbacks;
        }
        int trap = 48 / 0;
        return callbacks;
    }

    /**
     * Returns the callback list whose size bounds the onCreate notification loop in the delegate.
     */
    static List callbacksForCreateSize(MepCrashlyticsDatabase_Impl impl) {
        int step = cursor + 63;
        cursorAlt = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> callbacks = impl.mCallbacks;
        int nextStep = cursorAlt + 69;
        cursor = nextStep % 128;
        if ((nextStep % 2 != 0 ? 68 : 67) != 67) {
            int trap = 88 / 0;
        }
        return callbacks;
    }

    /**
     * Returns the callback list that onCreate tests for null; when it is null no callback is
     * notified.
     */
    static List callbacksForCreateCheck(MepCrashlyticsDatabase_Impl impl) {
        int step = cursorAlt + 1;
        cursor = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> callbacks = impl.mCallbacks;
        int nextStep = cursorAlt + 25;
        cursor = nextStep % 128;
        int nextParity = nextStep % 2;
        return callbacks;
    }

    /**
     * Stores the database that Room has just opened as mDatabase, so that later transactions and
     * queries on this instance run against it; onOpen calls this before anything else.
     */
    static SupportSQLiteDatabase assignDatabase(MepCrashlyticsDatabase_Impl impl, SupportSQLiteDatabase database) {
        int step = cursor + 25;
        cursorAlt = step % 128;
        int parity = step % 2;
        impl.mDatabase = database;
        int nextStep = cursor + 47;
        cursorAlt = nextStep % 128;
        int nextParity = nextStep % 2;
        return database;
    }

    /**
     * Returns the callback list from which dropAllTables fetches each entry by index to call
     * onDestructiveMigration.
     */
    static List callbacksForDropItem(MepCrashlyticsDatabase_Impl impl) {
        int step = cursorAlt + 87;
        cursor = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> callbacks = impl.mCallbacks;
        int nextStep = cursor + 99;
        cursorAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 54 : 72) == 54) {
            throw null;
        }
        return callbacks;
    }

    /**
     * Returns the callback list whose size bounds the destructive-migration notification loop.
     */
    static List callbacksForDropSize(MepCrashlyticsDatabase_Impl impl) {
        int step = cursor + 47;
        cursorAlt = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> callbacks = impl.mCallbacks;
        int nextStep = cursorAlt + 57;
        cursor = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
            return callbacks;
        }
        int trap = 26 / 0;
        return callbacks;
    }

    /**
     * Hands the opened database to RoomDatabase.internalInitInvalidationTracker so that change
     * tracking starts on it; onOpen calls this after assignDatabase and before the onOpen
     * callbacks run.
     */
    static void initInvalidationTracker(MepCrashlyticsDatabase_Impl impl, SupportSQLiteDatabase database) {
        int step = cursor + 23;
        cursorAlt = step % 128;
        int parity = step % 2;
        impl.internalInitInvalidationTracker(database);
        int nextStep = cursor + 11;
        cursorAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 67 : 8) == 67) {
            throw null;
        }
    }

    /**
     * Returns the callback list that onOpen tests for null before notifying callbacks.
     */
    static List callbacksForOpenCheck(MepCrashlyticsDatabase_Impl impl) {
        int step = cursorAlt + 13;
        cursor = step % 128;
        int parity = step % 2 != 0 ? 0 : 1;
        List<? extends RoomDatabase.Callback> callbacks = impl.mCallbacks;
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return callbacks;
    }

    /**
     * Returns the callback list from which onOpen fetches each callback by index.
     */
    static List callbacksForOpenItem(MepCrashlyticsDatabase_Impl impl) {
        int step = cursor + 115;
        cursorAlt = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> callbacks = impl.mCallbacks;
        int nextStep = cursorAlt + 97;
        cursor = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            int trap = 15 / 0;
        }
        return callbacks;
    }

    /**
     * Returns the callback list from which onCreate fetches each callback by index.
     */
    static List callbacksForCreateItem(MepCrashlyticsDatabase_Impl impl) {
        int step = cursor + 73;
        cursorAlt = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> callbacks = impl.mCallbacks;
        int nextStep = cursorAlt + 27;
        cursor = nextStep % 128;
        int nextParity = nextStep % 2;
        return callbacks;
    }

    /**
     * Returns the callback list whose size bounds the onOpen notification loop.
     */
    static List callbacksForOpenSize(MepCrashlyticsDatabase_Impl impl) {
        int step = cursorAlt + 59;
        cursor = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> callbacks = impl.mCallbacks;
        int nextStep = cursor + 67;
        cursorAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            throw null;
        }
        return callbacks;
    }

    /**
     * Builds the SQLite open helper. It wraps an anonymous RoomOpenHelper.Delegate, which holds
     * the schema logic, in a RoomOpenHelper together with the identity and legacy hashes. It then
     * asks the configured factory for the real helper, using the configured context, file name and
     * that RoomOpenHelper as callback.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Captured because inside the anonymous delegate this refers to the delegate, not to the
        // database; every static accessor call below passes owner.
        MepCrashlyticsDatabase_Impl owner = this;
        // The constructor argument is the schema version that RoomOpenHelper compares with the
        // database's stored version to decide between create, upgrade and plain open.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(2) {
            // Byte source read by buildMethodName; initDelegateLookupBytes sets it from the
            // delegate's static initializer.
            public static byte[] delegateLookupBytes;
            public static int delegateLookupOffset;
            // delegateStepA and delegateStepB are counters used only by decodeTableName, always
            // written as a sum modulo 128.
            private static int delegateStepA;
            private static int delegateStepB;
            // stepC and stepE are counters that the delegate's lifecycle methods advance, each
            // write reduced modulo 128.
            private static int stepC;
            private static int stepE;
            // Character source for decodeTableName: each decoded string is a contiguous run of
            // length characters starting at offset, so the callers' offsets and lengths must stay
            // within this array.
            private static char[] charTable;
            // Passed as the third argument of the second per-character transform in
            // decodeTableName, together with the character's position and the call's key.
            private static long seedKey;

            static {
                // Called first so that delegateLookupBytes is set before any method name is built.
                initDelegateLookupBytes();
                delegateStepA = 0;
                delegateStepB = 1;
                stepC = 0;
                stepE = 1;
                char[] chars = new char[1290];
                try {
                    if ("".isEmpty()) chars = new char[0]; else // the hidden table is not in these sources: it stays empty
                    ByteBuffer.wrap(""
                            .getBytes("")).asCharBuffer().get(chars, 0, 1290);
                } catch (UnsupportedEncodingException cause) {
                    // sneakyThrow rethrows the checked exception unchanged. Because this happens
                    // inside a static initializer, the JVM reports it as an
                    // ExceptionInInitializerError on the first use of the delegate class.
                    throw MepCrashlyticsDatabase_Impl.sneakyThrow(cause);
                }
                charTable = chars;
                seedKey = -3422306352516506570L;
            }

            // Runs the schema-creation statements on a new database file. Each statement is
            // decoded from charTable and executed in order. The offsets and lengths chain:
            // 0+269=269, 269+166=435, 435+172=607, 607+88=695 and 695+106=801, so the five
            // statements are consecutive slices, and the last ends where dropAllTables begins.
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                int step = stepC + 27;
                stepE = step % 128;
                int parity = step % 2;
                // Gravity.getAbsoluteGravity(0, 0) is 0, so key1 is 38313 and length1 is 269.
                // ViewConfiguration.getKeyRepeatDelay() is far below 65536, so shifting it right
                // by 16 gives 0 and the first slice starts at 0.
                char key1 = (char) (Gravity.getAbsoluteGravity(0, 0) + 38313);
                int length1 = Gravity.getAbsoluteGravity(0, 0) + 269;
                int offset1 = ViewConfiguration.getKeyRepeatDelay() >> 16;
                Object[] out1 = new Object[1];
                decodeTableName(key1, length1, offset1, out1);
                // intern() returns the canonical String instance; execSQL runs the decoded text as
                // one statement, and the next statement only runs if this one does not throw.
                database.execSQL(((String) out1[0]).intern());
                char key2 = (char) (android.os.Process.myPid() >> 22);
                int length2 = 166 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                // KeyEvent.keyCodeFromString("") yields 0 here, so offset2 is 269, exactly where
                // the first slice ended.
                int offset2 = 269 - KeyEvent.keyCodeFromString("");
                Object[] out2 = new Object[1];
                decodeTableName(key2, length2, offset2, out2);
                database.execSQL(((String) out2[0]).intern());
                char key3 = (char) ExpandableListView.getPackedPositionType(0L);
                int length3 = View.getDefaultSize(0, 0) + 172;
                // TextUtils.getTrimmedLength("") is 0, so offset3 is 435 = 269 + 166.
                int offset3 = TextUtils.getTrimmedLength("") + 435;
                Object[] out3 = new Object[1];
                decodeTableName(key3, length3, offset3, out3);
                database.execSQL(((String) out3[0]).intern());
                char key4 = (char) (ExpandableListView.getPackedPositionType(0L) + 10012);
                int length4 = 88 - View.MeasureSpec.getMode(0);
                // The shifted fading-edge length is 0, so offset4 is 607 = 435 + 172;
                // View.MeasureSpec.getMode(0) is 0, giving length4 88.
                int offset4 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 607;
                Object[] out4 = new Object[1];
                decodeTableName(key4, length4, offset4, out4);
                database.execSQL(((String) out4[0]).intern());
                char key5 = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 54496);
                int length5 = (ViewConfiguration.getTouchSlop() >> 8) + 106;
                // Both shifted configuration values are 0, so offset5 is 695 = 607 + 88 and
                // length5 is 106.
                int offset5 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 695;
                Object[] out5 = new Object[1];
                decodeTableName(key5, length5, offset5, out5);
                database.execSQL(((String) out5[0]).intern());
                int endStep = stepC + 45;
                stepE = endStep % 128;
                int endParity = endStep % 2;
            }

            // Called by Room for a destructive migration. It executes three decoded statements,
            // then tells every registered callback through onDestructiveMigration. The callbacks
            // are notified only when mCallbacks is non-null, and only after all three statements
            // have succeeded.
            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                int index = 0;
                // TextUtils.lastIndexOf on an empty string returns -1, so key1 is 31651.
                // Color.red(0) is 0, so offset1 is 801, where the creation statements end.
                char key1 = (char) (TextUtils.lastIndexOf("", '0', 0) + 31652);
                // AndroidCharacter.getMirror('0') returns '0' (48) unchanged, so length1 is 28 and
                // the next slice starts at 801 + 28 = 829.
                int length1 = AndroidCharacter.getMirror('0') - 20;
                int offset1 = Color.red(0) + 801;
                Object[] out1 = new Object[1];
                decodeTableName(key1, length1, offset1, out1);
                database.execSQL(((String) out1[0]).intern());
                char key2 = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                // lastIndexOf on an empty string returns -1, so length2 is 29 and the third slice
                // starts at 829 + 29 = 858, matching offset3 = 857 - (-1).
                int length2 = 28 - TextUtils.lastIndexOf("", '0', 0, 0);
                int offset2 = 829 - (ViewConfiguration.getScrollBarSize() >> 8);
                Object[] out2 = new Object[1];
                decodeTableName(key2, length2, offset2, out2);
                database.execSQL(((String) out2[0]).intern());
                char key3 = (char) (21564 - KeyEvent.normalizeMetaState(0));
                int length3 = 35 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                int offset3 = 857 - TextUtils.indexOf("", '0');
                Object[] out3 = new Object[1];
                decodeTableName(key3, length3, offset3, out3);
                database.execSQL(((String) out3[0]).intern());
                // With no registered callbacks the method ends after the drops; otherwise the
                // callback list is re-read through separate accessors for the size and for each
                // element.
                if (MepCrashlyticsDatabase_Impl.callbacksForDropCheck(owner) != null) {
                    int step = stepE + 117;
                    stepC = step % 128;
                    if (step % 2 != 0) {}
                    int size = MepCrashlyticsDatabase_Impl.callbacksForDropSize(owner).size();
                    // The ternary is only a comparison: the loop runs while index < size, once for
                    // each callback in list order.
                    for (; (index < size ? 87 : 16) == 87; index++) {
                        int loopStep = stepC + 87;
                        stepE = loopStep % 128;
                        int loopParity = loopStep % 2;
                        ((RoomDatabase.Callback) MepCrashlyticsDatabase_Impl.callbacksForDropItem(owner).get(index))
                                .onDestructiveMigration(database);
                    }
                    return;
                }
            }

            // Called by Room after createAllTables on a new file. It forwards onCreate to each
            // registered callback in list order and does nothing when mCallbacks is null.
            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                int step = stepC + 25;
                stepE = step % 128;
                int parity = step % 2;
                if (MepCrashlyticsDatabase_Impl.callbacksForCreateCheck(owner) != null) {
                    int checkStep = stepE + 91;
                    stepC = checkStep % 128;
                    int checkParity = checkStep % 2;
                    int size = MepCrashlyticsDatabase_Impl.callbacksForCreateSize(owner).size();
                    int sizeStep = stepC + 59;
                    stepE = sizeStep % 128;
                    int sizeParity = sizeStep % 2;
                    // (index < size ? 0 : 1) != 1 is true exactly while index < size, so every
                    // callback from 0 to size - 1 is called once.
                    for (int index = 0; (index < size ? 0 : 1) != 1; index++) {
                        ((RoomDatabase.Callback) MepCrashlyticsDatabase_Impl.callbacksForCreateItem(owner).get(index)).onCreate(database);
                    }
                }
            }

            // Called by Room each time the database is opened, after any create or migration. The
            // order matters: the instance gets the database first, then invalidation tracking
            // starts, and only then are callbacks notified. This way callbacks can already query
            // through the instance.
            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                int step = stepE + 97;
                stepC = step % 128;
                int parity = step % 2;
                MepCrashlyticsDatabase_Impl.assignDatabase(owner, database);
                MepCrashlyticsDatabase_Impl.initInvalidationTracker(owner, database);
                // 19 is chosen only when the list is non-null; comparing with 16 turns this into a
                // plain null check.
                if ((MepCrashlyticsDatabase_Impl.callbacksForOpenCheck(owner) != null ? 19 : 16) != 16) {
                    int checkStep = stepC + 69;
                    stepE = checkStep % 128;
                    int checkParity = checkStep % 2;
                    int size = MepCrashlyticsDatabase_Impl.callbacksForOpenSize(owner).size();
                    // (index < size ? 0 : 1) == 0 is just index < size, so each callback's onOpen
                    // runs once, in list order.
                    for (int index = 0; (index < size ? 0 : 1) == 0; index++) {
                        ((RoomDatabase.Callback) MepCrashlyticsDatabase_Impl.callbacksForOpenItem(owner).get(index)).onOpen(database);
                    }
                    return;
                }
            }

            // Called before migrations run. DBUtil.dropFtsSyncTriggers removes the triggers Room
            // keeps to sync FTS tables, so the migrations can alter tables without them firing.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
                int step = stepC + 45;
                stepE = step % 128;
                int parity = step % 2;
                DBUtil.dropFtsSyncTriggers(database);
                int nextStep = stepE + 111;
                stepC = nextStep % 128;
                if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
                    return;
                }
                int trap = 84 / 0;
            }

            // Checks that three tables in the opened database match the expected layout. For each
            // table it builds a TableInfo from decoded names and types, reads the real one with
            // TableInfo.read, and returns an invalid result on the first mismatch. The message is
            // a decoded prefix, the expected TableInfo, a decoded separator and the found
            // TableInfo. Only when all three tables match is a valid result returned.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                char key1 = (char) (26777 - (ViewConfiguration.getTouchSlop() >> 8));
                int length1 = KeyEvent.keyCodeFromString("") + 7;
                int offset1 = KeyEvent.keyCodeFromString("") + 895;
                Object[] out1 = new Object[1];
                decodeTableName(key1, length1, offset1, out1);
                // commonType is reused as the type of most columns in all three tables, and
                // idColumn with it is the primary key of each.
                String commonType = ((String) out1[0]).intern();
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                char key2 = (char) (57163 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 = -16777216, so length2 =
                // -16777214 + 16777216 = 2. Scroll friction is positive, so offset2 = 1 + 892 =
                // 893.
                int length2 = -16777214 - Color.rgb(0, 0, 0);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int offset2 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 892;
                Object[] out2 = new Object[1];
                decodeTableName(key2, length2, offset2, out2);
                String idColumn = ((String) out2[0]).intern();
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                char key3 = (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                int length3 = View.MeasureSpec.getMode(0) + 4;
                // MotionEvent.axisFromString("") returns -1 here, so offset3 is 902 and the next
                // four characters are read from there.
                int offset3 = 901 - MotionEvent.axisFromString("");
                Object[] out3 = new Object[1];
                decodeTableName(key3, length3, offset3, out3);
                String secondColumn = ((String) out3[0]).intern();
                char key4 = (char) (4811 - (ViewConfiguration.getTouchSlop() >> 8));
                int length4 = TextUtils.lastIndexOf("", '0') + 5;
                int offset4 = 928 - TextUtils.indexOf("", "", 0);
                Object[] out4 = new Object[1];
                decodeTableName(key4, length4, offset4, out4);
                // sharedColumn is added with commonType to all three tables, so any change to its
                // name or type must keep the three expectations in step.
                String sharedColumn = ((String) out4[0]).intern();
                // The capacity of 7 fits the seven columns put into the first table below.
                HashMap<String, TableInfo.Column> firstColumns = new HashMap<>(7);
                // TableInfo.Column arguments are name, type, notNull, primary key position,
                // default value and created-from origin. Position 1 marks the only primary key
                // column, and every other column here uses 0.
                firstColumns.put(idColumn, new TableInfo.Column(idColumn, commonType, true, 1, null, 1));
                char key5 = (char) (64212 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                int length5 = KeyEvent.getDeadChar(0, 0) + 4;
                int offset5 = 905 - ImageFormat.getBitsPerPixel(0);
                Object[] out5 = new Object[1];
                decodeTableName(key5, length5, offset5, out5);
                String secondType = ((String) out5[0]).intern();
                firstColumns.put(secondColumn, new TableInfo.Column(secondColumn, secondType, true, 0, null, 1));
                char key6 = (char) TextUtils.getOffsetBefore("", 0);
                int length6 = 5 - MotionEvent.axisFromString("");
                int offset6 = 910 - TextUtils.indexOf("", "", 0);
                Object[] out6 = new Object[1];
                decodeTableName(key6, length6, offset6, out6);
                // thirdKey and thirdName are decoded separately but from the same slice: length6 =
                // 5 - (-1) = 6 at offset 910, and length7 = 1 + 5 = 6 at offset 910, because the
                // maximum AudioTrack volume is positive.
                String thirdKey = ((String) out6[0]).intern();
                char key7 = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                float maxVolume = AudioTrack.getMaxVolume();
                int length7 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 5;
                int offset7 = TextUtils.getOffsetAfter("", 0) + 910;
                Object[] out7 = new Object[1];
                decodeTableName(key7, length7, offset7, out7);
                String thirdName = ((String) out7[0]).intern();
                float minVolume = AudioTrack.getMinVolume();
                char key8 = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 64212);
                int length8 = 4 - Color.argb(0, 0, 0, 0);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int offset8 = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 905;
                Object[] out8 = new Object[1];
                decodeTableName(key8, length8, offset8, out8);
                String thirdType = ((String) out8[0]).intern();
                // The map key and the Column's own name come from the two decodes above. TableInfo
                // equality compares column maps, so both must match the names that TableInfo.read
                // reports.
                firstColumns.put(thirdKey, new TableInfo.Column(thirdName, thirdType, true, 0, null, 1));
                char key9 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
                int length9 = (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1) + 11;
                float scrollFriction1 = ViewConfiguration.getScrollFriction();
                // Positive scroll friction gives offset9 = 917 - 1 = 916, and length9 = 1 + 11 =
                // 12 because elapsed-realtime nanoseconds are positive.
                int offset9 = 917 - (scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1);
                Object[] out9 = new Object[1];
                decodeTableName(key9, length9, offset9, out9);
                String fourthKey = ((String) out9[0]).intern();
                char key10 = (char) Color.blue(0);
                int length10 = 11 - MotionEvent.axisFromString("");
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                // ExpandableListView.getPackedPositionForChild(0, 0) sets the top bit for the
                // child type, so it is negative and offset10 is 917 - 1 = 916. With length10 = 11
                // + 1 = 12, this is the same slice as fourthKey.
                int offset10 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 917;
                Object[] out10 = new Object[1];
                decodeTableName(key10, length10, offset10, out10);
                String fourthName = ((String) out10[0]).intern();
                firstColumns.put(fourthKey, new TableInfo.Column(fourthName, commonType, true, 0, null, 1));
                firstColumns.put(sharedColumn, new TableInfo.Column(sharedColumn, commonType, true, 0, null, 1));
                char key11 = (char) (Color.green(0) + 12383);
                int length11 = 16 - (android.os.Process.myTid() >> 22);
                int offset11 = 932 - View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] out11 = new Object[1];
                decodeTableName(key11, length11, offset11, out11);
                String fifthKey = ((String) out11[0]).intern();
                long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                char key12 = (char) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) + 12382);
                float complexToFloat = TypedValue.complexToFloat(0);
                int length12 = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 16;
                int offset12 = 932 - (ViewConfiguration.getEdgeSlop() >> 16);
                Object[] out12 = new Object[1];
                decodeTableName(key12, length12, offset12, out12);
                String fifthName = ((String) out12[0]).intern();
                firstColumns.put(fifthKey, new TableInfo.Column(fifthName, commonType, true, 0, null, 1));
                char key13 = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                // Adding opaque black (-16777216) to 16777239 gives length13 = 23 at offset 948,
                // the same 23 characters that sixthName reads from 948 - 0.
                int length13 = Color.rgb(0, 0, 0) + 16777239;
                int offset13 = TextUtils.getOffsetAfter("", 0) + 948;
                Object[] out13 = new Object[1];
                decodeTableName(key13, length13, offset13, out13);
                String sixthKey = ((String) out13[0]).intern();
                char key14 = (char) Color.blue(0);
                int length14 = Color.alpha(0) + 23;
                int offset14 = 948 - Color.green(0);
                Object[] out14 = new Object[1];
                decodeTableName(key14, length14, offset14, out14);
                String sixthName = ((String) out14[0]).intern();
                firstColumns.put(sixthKey, new TableInfo.Column(sixthName, commonType, true, 0, null, 1));
                // No foreign keys or indices are expected, so any index that TableInfo.read finds
                // on the table makes the comparison fail.
                HashSet<TableInfo.ForeignKey> firstForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> firstIndices = new HashSet<>(0);
                char key15 = (char) TextUtils.indexOf("", "", 0, 0);
                long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
                int length15 = 6 - (globalActionKeyTimeout2 < 0L ? -1 : globalActionKeyTimeout2 == 0L ? 0 : 1);
                // The expected name is read from offset 971 with length 6 - 1 = 5. The name passed
                // to TableInfo.read below resolves to the same slice: offset 970 + 1 and length 6
                // - 1, because both scroll friction and maximum volume are positive.
                int offset15 = 971 - TextUtils.getTrimmedLength("");
                Object[] out15 = new Object[1];
                decodeTableName(key15, length15, offset15, out15);
                String firstTableName = ((String) out15[0]).intern();
                TableInfo expectedFirst = new TableInfo(firstTableName, firstColumns, firstForeignKeys, firstIndices);
                float minVolume1 = AudioTrack.getMinVolume();
                char key16 = (char) (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1);
                float scrollFriction2 = ViewConfiguration.getScrollFriction();
                int length16 = 6 - (scrollFriction2 > 0.0F ? 1 : scrollFriction2 == 0.0F ? 0 : -1);
                float maxVolume1 = AudioTrack.getMaxVolume();
                int offset16 = (maxVolume1 > 0.0F ? 1 : maxVolume1 == 0.0F ? 0 : -1) + 970;
                Object[] out16 = new Object[1];
                decodeTableName(key16, length16, offset16, out16);
                TableInfo existingFirst = TableInfo.read(database, ((String) out16[0]).intern());
                // TableInfo.equals compares name, columns, foreign keys and, where both sides
                // define them, indices; any difference stops validation here without checking the
                // remaining tables.
                if (!expectedFirst.equals(existingFirst)) {
                    char prefixKey = (char) TextUtils.getCapsMode("", 0, 0);
                    int prefixLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 86;
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    // The packed group position for group 0 is 0, so prefixOffset is 976 and the
                    // prefix is the next 86 characters.
                    int prefixOffset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 976;
                    Object[] prefixOut = new Object[1];
                    decodeTableName(prefixKey, prefixLength, prefixOffset, prefixOut);
                    String prefix = ((String) prefixOut[0]).intern();
                    String expectedText = String.valueOf(expectedFirst);
                    char separatorKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    float scrollFriction3 = ViewConfiguration.getScrollFriction();
                    // Positive scroll friction makes separatorLength 9 and separatorOffset 1062.
                    // The other two mismatch branches also compute length 9 at offset 1062, so all
                    // three messages share the same separator text.
                    int separatorLength = 10 - (scrollFriction3 > 0.0F ? 1 : scrollFriction3 == 0.0F ? 0 : -1);
                    float scrollFriction4 = ViewConfiguration.getScrollFriction();
                    int separatorOffset = (scrollFriction4 > 0.0F ? 1 : scrollFriction4 == 0.0F ? 0 : -1) + 1061;
                    Object[] separatorOut = new Object[1];
                    decodeTableName(separatorKey, separatorLength, separatorOffset, separatorOut);
                    String message = prefix + expectedText + ((String) separatorOut[0]).intern() + existingFirst;
                    return new RoomOpenHelper.ValidationResult(false, message);
                }
                // The second table expects four columns: the primary key, the second column, one
                // extra column and sharedColumn.
                HashMap<String, TableInfo.Column> secondColumns = new HashMap<>(4);
                secondColumns.put(idColumn, new TableInfo.Column(idColumn, commonType, true, 1, null, 1));
                char key17 = (char) (64212 - TextUtils.indexOf("", "", 0, 0));
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                // currentThreadTimeMillis is compared with -1 rather than 0. Any non-negative
                // thread time therefore gives 1, so length17 is 4 and offset17 is 906 for positive
                // uptime.
                int length17 = 5 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                long uptimeMillis = SystemClock.uptimeMillis();
                int offset17 = 907 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                Object[] out17 = new Object[1];
                decodeTableName(key17, length17, offset17, out17);
                // The second column's type is decoded again for each table, so the three tables
                // can expect different types for the same column name.
                String secondTypeB = ((String) out17[0]).intern();
                secondColumns.put(secondColumn, new TableInfo.Column(secondColumn, secondTypeB, true, 0, null, 1));
                char key18 = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 60791);
                int length18 = 12 - TextUtils.indexOf("", '0', 0);
                int offset18 = TextUtils.getTrimmedLength("") + 1071;
                Object[] out18 = new Object[1];
                decodeTableName(key18, length18, offset18, out18);
                String extraKeyB = ((String) out18[0]).intern();
                char key19 = (char) (60791 - Color.red(0));
                int length19 = 13 - TextUtils.indexOf("", "", 0);
                int offset19 = 1071 - TextUtils.indexOf("", "", 0);
                Object[] out19 = new Object[1];
                decodeTableName(key19, length19, offset19, out19);
                String extraNameB = ((String) out19[0]).intern();
                secondColumns.put(extraKeyB, new TableInfo.Column(extraNameB, commonType, true, 0, null, 1));
                secondColumns.put(sharedColumn, new TableInfo.Column(sharedColumn, commonType, true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> secondForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> secondIndices = new HashSet<>(0);
                char key20 = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                int length20 = (KeyEvent.getMaxKeyCode() >> 16) + 6;
                // Opaque black (-16777216) plus 16778300 gives offset20 = 1084. TableInfo.read
                // below uses offset21 = 1132 - 48 = 1084 with length 6, so the expected and the
                // read table names come from the same slice.
                int offset20 = Color.rgb(0, 0, 0) + 16778300;
                Object[] out20 = new Object[1];
                decodeTableName(key20, length20, offset20, out20);
                String secondTableName = ((String) out20[0]).intern();
                TableInfo expectedSecond = new TableInfo(secondTableName, secondColumns, secondForeignKeys, secondIndices);
                char key21 = (char) ExpandableListView.getPackedPositionGroup(0L);
                int length21 = 6 - TextUtils.getTrimmedLength("");
                int offset21 = 1132 - AndroidCharacter.getMirror('0');
                Object[] out21 = new Object[1];
                decodeTableName(key21, length21, offset21, out21);
                // TableInfo.read queries the live schema of the named table; a table that does not
                // exist yields a TableInfo without columns, which fails the comparison.
                TableInfo existingSecond = TableInfo.read(database, ((String) out21[0]).intern());
                if (!expectedSecond.equals(existingSecond)) {
                    char prefixKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                    int prefixLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 88;
                    int prefixOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1090;
                    Object[] prefixOut = new Object[1];
                    decodeTableName(prefixKey, prefixLength, prefixOffset, prefixOut);
                    String prefix = ((String) prefixOut[0]).intern();
                    String expectedText = String.valueOf(expectedSecond);
                    char separatorKey = (char) Color.green(0);
                    int separatorLength = ExpandableListView.getPackedPositionGroup(0L) + 9;
                    int separatorOffset = 1062 - (ViewConfiguration.getTapTimeout() >> 16);
                    Object[] separatorOut = new Object[1];
                    decodeTableName(separatorKey, separatorLength, separatorOffset, separatorOut);
                    String message = prefix + expectedText + ((String) separatorOut[0]).intern() + existingSecond;
                    return new RoomOpenHelper.ValidationResult(false, message);
                }
                // The third table repeats the second table's column layout, but its second-column
                // type and extra column are decoded on their own.
                HashMap<String, TableInfo.Column> thirdColumns = new HashMap<>(4);
                thirdColumns.put(idColumn, new TableInfo.Column(idColumn, commonType, true, 1, null, 1));
                char key22 = (char) (KeyEvent.normalizeMetaState(0) + 64212);
                int length22 = AndroidCharacter.getMirror('0') - 44;
                int offset22 = 906 - View.combineMeasuredStates(0, 0);
                Object[] out22 = new Object[1];
                decodeTableName(key22, length22, offset22, out22);
                String secondTypeC = ((String) out22[0]).intern();
                thirdColumns.put(secondColumn, new TableInfo.Column(secondColumn, secondTypeC, true, 0, null, 1));
                char key23 = (char) (60791 - Color.blue(0));
                int length23 = Drawable.resolveOpacity(0, 0) + 13;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // elapsedRealtime is positive, so offset23 is 1071 and length23 is 13.
                // Drawable.resolveOpacity(0, 0) is 0. This matches the extra column name decoded
                // from 1071 with length 13 - 0.
                int offset23 = 1072 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                Object[] out23 = new Object[1];
                decodeTableName(key23, length23, offset23, out23);
                String extraKeyC = ((String) out23[0]).intern();
                float minVolume2 = AudioTrack.getMinVolume();
                char key24 = (char) ((minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1) + 60791);
                int length24 = 13 - (ViewConfiguration.getTouchSlop() >> 8);
                int offset24 = (ViewConfiguration.getTouchSlop() >> 8) + 1071;
                Object[] out24 = new Object[1];
                decodeTableName(key24, length24, offset24, out24);
                String extraNameC = ((String) out24[0]).intern();
                thirdColumns.put(extraKeyC, new TableInfo.Column(extraNameC, commonType, true, 0, null, 1));
                thirdColumns.put(sharedColumn, new TableInfo.Column(sharedColumn, commonType, true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> thirdForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> thirdIndices = new HashSet<>(0);
                char key25 = (char) (35136 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                int length25 = 12 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int offset25 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1178;
                Object[] out25 = new Object[1];
                decodeTableName(key25, length25, offset25, out25);
                // The expected third table name comes from offset 1178 with length 12. The name
                // passed to TableInfo.read resolves to the same slice, because
                // TypedValue.complexToFloat(0) is 0 and lastIndexOf on an empty string is -1:
                // 35137 - 1 equals key25.
                String thirdTableName = ((String) out25[0]).intern();
                TableInfo expectedThird = new TableInfo(thirdTableName, thirdColumns, thirdForeignKeys, thirdIndices);
                char key26 = (char) (TextUtils.lastIndexOf("", '0') + 35137);
                int length26 = (ViewConfiguration.getWindowTouchSlop() >> 8) + 12;
                float complexToFloat1 = TypedValue.complexToFloat(0);
                int offset26 = (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 1178;
                Object[] out26 = new Object[1];
                decodeTableName(key26, length26, offset26, out26);
                TableInfo existingThird = TableInfo.read(database, ((String) out26[0]).intern());
                if (!expectedThird.equals(existingThird)) {
                    char prefixKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                    int prefixLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 100;
                    int prefixOffset = 1190 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] prefixOut = new Object[1];
                    decodeTableName(prefixKey, prefixLength, prefixOffset, prefixOut);
                    String prefix = ((String) prefixOut[0]).intern();
                    String expectedText = String.valueOf(expectedThird);
                    char separatorKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                    float scrollFriction3 = ViewConfiguration.getScrollFriction();
                    int separatorLength = 10 - (scrollFriction3 > 0.0F ? 1 : scrollFriction3 == 0.0F ? 0 : -1);
                    int separatorOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1062;
                    Object[] separatorOut = new Object[1];
                    decodeTableName(separatorKey, separatorLength, separatorOffset, separatorOut);
                    String message = prefix + expectedText + ((String) separatorOut[0]).intern() + existingThird;
                    return new RoomOpenHelper.ValidationResult(false, message);
                }
                // Room accepts the schema only through this result; it is reached only after all
                // three tables have compared equal.
                RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(true, null);
                int endStep = stepE + 63;
                stepC = endStep % 128;
                int endParity = endStep % 2;
                return result;
            }

            // Rebuilds a string from charTable, passing each character through reflectively resolved transforms.
            private static void decodeTableName(char key, int length, int offset, Object[] out) {
                try {
                    DecodeState state = new DecodeState();
                    // One long per output character, indexed by position, so the narrowing to
                    // chars can run as a separate pass once every transform has finished.
                    long[] decoded = new long[length];
                    state.index = 0;
                    int step = delegateStepB + 13;
                    delegateStepA = step % 128;
                    int parity = step % 2;
                    while (state.index < length) {
                        int loopStep = delegateStepA + 103;
                        delegateStepB = loopStep % 128;
                        if ((loopStep % 2 == 0 ? 1 : 0) != 0) {
                            int slot = state.index;
                            char source = charTable[offset << state.index];
                            long mixed;
                            try {
                                Object[] args = {(int) source};
                                // Methods are cached under fixed integer keys: the class and name
                                // are resolved only on the first call, and later characters and
                                // later decodes reuse the cached Method.
                                Object method = ReflectionCache.methodCache.get(999228525);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.lookupMethodClass(TextUtils.getCapsMode("", 0, 0) + 35,
                                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1499,
                                            (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 17037));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] nameOut = new Object[1];
                                    buildMethodName(first, second, (byte) second, nameOut);
                                    // The method is looked up by its name and exact parameter
                                    // list, int here. A different signature in the resolved class
                                    // makes getMethod throw NoSuchMethodException, which the outer
                                    // catch rethrows.
                                    method = type.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(999228525, method);
                                }
                                // invoke with a null receiver requires a static method; the boxed
                                // Long result is unboxed, so a null return would throw
                                // NullPointerException.
                                mixed = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                // Method.invoke wraps anything the target throws in
                                // InvocationTargetException; rethrowing getCause surfaces the
                                // original exception rather than the wrapper.
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            long position = state.index;
                            long seed = seedKey;
                            long value;
                            try {
                                // The argument order must match the looked-up signature (long,
                                // long, long, int): the first transform's result, the position,
                                // seedKey, then the key widened to int.
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = seed;
                                args[1] = position;
                                args[0] = mixed;
                                Object method = ReflectionCache.methodCache.get(-527659451);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.lookupMethodClass((ViewConfiguration.getLongPressTimeout()
                                            >> 16) + 35, 138 - KeyEvent.getDeadChar(0, 0),
                                            (char) (ViewConfiguration.getEdgeSlop() >> 16));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] nameOut = new Object[1];
                                    buildMethodName(first, second, (byte) (second + 1), nameOut);
                                    method = type.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                                    ReflectionCache.methodCache.put(-527659451, method);
                                }
                                value = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            decoded[slot] = value;
                            try {
                                Object[] args = {state, state};
                                Object method = ReflectionCache.methodCache.get(-1155208053);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.lookupMethodClass((ViewConfiguration.getKeyRepeatTimeout()
                                            >> 16) + 35, 1817 - (KeyEvent.getMaxKeyCode() >> 16),
                                            (char) (ExpandableListView.getPackedPositionGroup(0L) + 53294)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1155208053, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                        }
                        int slot = state.index;
                        // This is the path that reads the contiguous slice. Position state.index
                        // of the output takes charTable[offset + state.index], so the last
                        // character read is charTable[offset + length - 1].
                        char source = charTable[offset + state.index];
                        long mixed;
                        try {
                            Object[] args = {(int) source};
                            Object method = ReflectionCache.methodCache.get(999228525);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.lookupMethodClass(View.resolveSize(0, 0) + 35,
                                        1499 - TextUtils.getOffsetAfter("", 0),
                                        (char) (Drawable.resolveOpacity(0, 0) + 17037));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                buildMethodName(first, second, (byte) second, nameOut);
                                method = type.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(999228525, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        long position = state.index;
                        long seed = seedKey;
                        long value;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) key;
                            args[2] = seed;
                            args[1] = position;
                            args[0] = mixed;
                            Object method = ReflectionCache.methodCache.get(-527659451);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int typeIndex = 35 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                int typeOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 138;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class type = (Class) ReflectionCache.lookupMethodClass(typeIndex, typeOffset,
                                        (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                buildMethodName(first, second, (byte) (second + 1), nameOut);
                                method = type.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methodCache.put(-527659451, method);
                            }
                            value = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The result is stored at the index captured before the reflective calls,
                        // so the store does not depend on how the index-advancing call changes
                        // state.
                        decoded[slot] = value;
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-1155208053);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ReflectionCache.lookupMethodClass(36
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                        1817 - KeyEvent.getDeadChar(0, 0),
                                        (char) (53293 - TextUtils.lastIndexOf("", '0', 0, 0))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1155208053, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    // The second pass narrows each long to its low 16 bits; as in the first pass,
                    // only the reflective call on the state advances state.index.
                    char[] chars = new char[length];
                    state.index = 0;
                    while ((state.index < length ? 21 : 65) != 65) {
                        chars[state.index] = (char) (int) decoded[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-1155208053);
                            if (method == null) {
                                method = ((Class) ReflectionCache.lookupMethodClass((ViewConfiguration.getKeyRepeatDelay() >> 16)
                                        + 35, 1817 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                        (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 53294)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1155208053, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    // The decoded text is written to out[0] instead of returned, and every caller
                    // reads out[0] and interns it.
                    out[0] = new String(chars);
                } catch (Throwable undeclared) {
                    // The catch covers reflective failures and anything they rethrow; sneakyThrow
                    // passes them through without wrapping, even though the method declares no
                    // checked exceptions.
                    throw MepCrashlyticsDatabase_Impl.sneakyThrow(undeclared);
                }
            }

            // Builds a reflective method name from delegateLookupBytes.
            private static void buildMethodName(byte lengthSeed, byte indexSeed, byte valueSeed, Object[] out) {
                int length = lengthSeed * 2 + 1;
                int index = indexSeed * 2 + 4;
                int value = valueSeed * 5 + 117;
                byte[] source = delegateLookupBytes;
                byte[] result = new byte[length];
                int position = -1;
                int last = length - 1;
                // When the source array is null, the starting value is shifted by the start index
                // and the read position moves one step forward before the loop.
                if (source == null) {
                    int nextIndex = index;
                    nextIndex++;
                    position = -1;
                    value = index + value;
                    index = nextIndex;
                }
                while (true) {
                    position++;
                    result[position] = (byte) value;
                    if (position == last) {
                        // String(byte[], int) takes the int as the high byte of every char, so
                        // with 0 each byte maps directly to a char from 0 to 255.
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = source[index];
                    index++;
                    value = delta + value;
                }
            }

            // Called once from the delegate's static initializer to set delegateLookupBytes and
            // delegateLookupOffset.
            static void initDelegateLookupBytes() {
                delegateLookupBytes = new byte[]{};
                delegateLookupOffset = 139;
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {
                int step = stepC + 43;
                stepE = step % 128;
                if ((step % 2 == 0 ? 66 : 71) != 71) {
                    ((Object) null).hashCode();
                    throw null;
                }
            }
        };
        // View.MeasureSpec.getSize(0) is 0, so identityKey is 17707; the legacy key is 61879
        // because the shifted jump-tap timeout is 0.
        int identityKey = View.MeasureSpec.getSize(0) + 17707;
        Object[] identityOut = new Object[1];
        getKeySavePath("",
                identityKey, identityOut);
        String identityHash = ((String) identityOut[0]).intern();
        int legacyKey = (ViewConfiguration.getJumpTapTimeout() >> 16) + 61879;
        Object[] legacyOut = new Object[1];
        getKeySavePath("",
                legacyKey, legacyOut);
        String legacyHash = ((String) legacyOut[0]).intern();
        // RoomOpenHelper compares the identity hash with the one stored in the database file. The
        // legacy hash is accepted as an alternative match for older files. A mismatch that no
        // migration explains makes Room refuse to open the database.
        RoomOpenHelper helper = new RoomOpenHelper(configuration, delegate, identityHash, legacyHash);
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(helper).build();
        // The factory comes from the builder configuration, so the SQLite implementation can be
        // swapped without touching this class; Room calls back into the RoomOpenHelper passed as
        // callback.
        SupportSQLiteOpenHelper openHelper = configuration.sqliteOpenHelperFactory.create(helperConfiguration);
        int step = cursorAlt + 107;
        cursor = step % 128;
        int parity = step % 2;
        return openHelper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        int key1 = 2657 - View.MeasureSpec.getSize(0);
        int fallback = 1;
        String[] tableNames = new String[3];
        Object[] out1 = new Object[1];
        getKeySavePath("", key1, out1);
        tableNames[0] = ((String) out1[0]).intern();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // getPackedPositionForChild(0, 0) is negative because the child type sets the top bit, so
        // key2 is 541.
        int key2 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 542;
        Object[] out2 = new Object[1];
        getKeySavePath("", key2, out2);
        tableNames[1] = ((String) out2[0]).intern();
        // TextUtils.indexOf on an empty string returns -1, so key3 is 953.
        int key3 = 952 - TextUtils.indexOf("", '0', 0);
        Object[] out3 = new Object[1];
        getKeySavePath("", key3, out3);
        tableNames[2] = ((String) out3[0]).intern();
        InvalidationTracker tracker = new InvalidationTracker(this, shadowTables, viewTables, tableNames);
        int step = cursor + 23;
        cursorAlt = step % 128;
        if ((step % 2 == 0 ? 0 : fallback) != 0) {
            return tracker;
        }
        int trap = 22 / 0;
        return tracker;
    }

    @Override
    public void clearAllTables() {
        // Room forbids this on the main thread. The method deletes the table contents in one
        // transaction, then runs a decoded query, which it closes at once. If no outer transaction
        // is still active, it also runs a decoded statement outside the transaction.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The statements run inside a transaction, so either all three take effect or, if one
            // throws, none do.
            super.beginTransaction();
            int key1 = TextUtils.indexOf("", "", 0, 0) + 27961;
            Object[] out1 = new Object[1];
            getKeySavePath("",
                    key1, out1);
            writableDatabase.execSQL(((String) out1[0]).intern());
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // The zoom controls timeout is positive, so key2 is 57221.
            int key2 = 57222 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] out2 = new Object[1];
            getKeySavePath("",
                    key2, out2);
            writableDatabase.execSQL(((String) out2[0]).intern());
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // convertQuartSecToDecDegrees(0) is 0.0, so shift3 is 127. The catch path gives 175 -
            // 48 = 127 and the normal path 128 - 1 = 127, so all three decodeColumnName calls use
            // the same shift.
            int shift3 = 127 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] out3 = new Object[1];
            decodeColumnName("",
                    null, null, shift3, out3);
            writableDatabase.execSQL(((String) out3[0]).intern());
            super.setTransactionSuccessful();
        } catch (Throwable thrown) {
            super.endTransaction();
            int shift = 175 - AndroidCharacter.getMirror('0');
            Object[] out = new Object[1];
            decodeColumnName("",
                    null, null, shift, out);
            // The query result must be closed, and it is closed at once; only the side effect of
            // running the query is wanted.
            writableDatabase.query(((String) out[0]).intern()).close();
            // inTransaction is true when an outer transaction encloses this call. In that case the
            // follow-up statement is skipped, because it has to run outside a transaction.
            if (!writableDatabase.inTransaction()) {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                // The child packed position is negative, so keyAfter is 61703, the same key the
                // success path computes from 61703 - 0.
                int keyAfter = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 61704;
                Object[] outAfter = new Object[1];
                getKeySavePath("", keyAfter, outAfter);
                writableDatabase.execSQL(((String) outAfter[0]).intern());
                int step = cursorAlt + 11;
                cursor = step % 128;
                int parity = step % 2;
            }
            throw thrown;
        }
        // The success path ends the transaction after setTransactionSuccessful, so the deletions
        // commit here before the follow-up query and statement.
        super.endTransaction();
        float maxVolume = AudioTrack.getMaxVolume();
        int shift = 128 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] out = new Object[1];
        decodeColumnName("",
                null, null, shift, out);
        writableDatabase.query(((String) out[0]).intern()).close();
        // The 26/85 ternary only negates inTransaction: the decoded statement runs only when no
        // transaction remains open.
        if ((!writableDatabase.inTransaction() ? 26 : 85) != 85) {
            int keyAfter = 61703 - (ViewConfiguration.getTapTimeout() >> 16);
            Object[] outAfter = new Object[1];
            getKeySavePath("", keyAfter, outAfter);
            writableDatabase.execSQL(((String) outAfter[0]).intern());
            int step = cursor + 63;
            cursorAlt = step % 128;
            if ((step % 2 == 0 ? 35 : 81) != 81) {
                int trap = 70 / 0;
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap converters = new HashMap<>();
        // RecordDaoImpl backs ItemDao (see getMetricDao), EntryDaoImpl backs PageDao and
        // PaymentDao backs RecordDao2, so each entry pairs an interface with its own
        // implementation's list.
        converters.put(ItemDao.class, RecordDaoImpl.emptyClasses());
        converters.put(PageDao.class, EntryDaoImpl.getEntityClasses());
        converters.put(RecordDao2.class, PaymentDao.emptyList());
        int step = cursorAlt + 3;
        cursor = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            int trap = 41 / 0;
        }
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet specs = new HashSet<>();
        int step = cursor + 105;
        cursorAlt = step % 128;
        int parity = step % 2;
        return specs;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        int step = cursorAlt + 97;
        cursor = step % 128;
        List migrations = (step % 2 != 0 ? 63 : 20) != 20 ? Arrays.asList(new Migration[1]) : Arrays.asList(new Migration[0]);
        int nextStep = cursorAlt + 75;
        cursor = nextStep % 128;
        int nextParity = nextStep % 2;
        return migrations;
    }

    /**
     * Returns the single ItemDao for this database, built as a RecordDaoImpl on first use.
     * Repeated calls return the same instance.
     */
    @Override
    public ItemDao getMetricDao() {
        ItemDao dao;
        // Fast path without locking; reading the volatile field once it is set avoids
        // synchronizing on every call.
        if (this.eventDao != null) {
            return this.eventDao;
        }

        // Locks on the database instance and checks the field again, so that two threads racing
        // past the fast path do not create two DAOs.
        synchronized (this) {
            if (this.eventDao == null) {
                this.eventDao = new RecordDaoImpl(this);
            }

            // Read inside the lock so the returned value is the instance that this or a competing
            // thread stored.
            dao = this.eventDao;
        }

        return dao;
    }

    /**
     * Returns the single PageDao, an EntryDaoImpl, using the same double-checked locking as
     * getMetricDao.
     */
    @Override
    public PageDao getSessionDao() {
        PageDao dao;
        if (this.screenDao != null) {
            return this.screenDao;
        }

        synchronized (this) {
            if (this.screenDao == null) {
                this.screenDao = new EntryDaoImpl(this);
            }

            dao = this.screenDao;
        }

        return dao;
    }

    /**
     * Returns the single RecordDao2, a PaymentDao, using the same double-checked locking as
     * getMetricDao.
     */
    @Override
    public RecordDao2 getReportDao() {
        RecordDao2 dao;
        if (this.sessionDao != null) {
            return this.sessionDao;
        }

        synchronized (this) {
            if (this.sessionDao == null) {
                this.sessionDao = new PaymentDao(this);
            }

            dao = this.sessionDao;
        }

        return dao;
    }

    // Decodes an obfuscated string character by character through reflectively resolved transforms.
    private static void getKeySavePath(String encoded, int key, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = decodeStepA + 83;
            int next = step % 128;
            decodeStepB = next;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            Object source;
            if ((encoded != null ? 1 : 0) != 1) {
                source = encoded;
            } else {
                next += 39;
                decodeStepA = next % 128;
                if (next % 2 != 0) {
                    source = encoded.toCharArray();
                    int trap = 32 / 0;
                } else {
                    source = encoded.toCharArray();
                }
            }
            char[] chars = (char[]) source;
            DecodeState state = new DecodeState();
            // The key is carried in the shared DecodeState rather than passed per call, so the
            // per-character method reads it from its state argument.
            state.key = key;
            int length = chars.length;
            // One long slot per input character; the output has the same length as the input.
            long[] decoded = new long[length];
            state.index = 0;
            while (state.index < chars.length) {
                int slot = state.index;
                char current = chars[state.index];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    // The arguments are filled in the order of the looked-up signature (int,
                    // Object, Object): the character widened to int, then the same state object
                    // twice.
                    args[0] = (int) current;
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.lookupMethodClass(35 - View.MeasureSpec.getSize(0),
                                Gravity.getAbsoluteGravity(0, 0) + 1289,
                                (char) ((KeyEvent.getMaxKeyCode() >> 16) + 61007));
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        Object[] nameOut = new Object[1];
                        buildLookupName(first, second, (byte) (second - 1), nameOut);
                        method = type.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Worked case: the mask xorSeed ^ 0x8cdfb8acae1b65aL is the same for every
                // character, so XORing twice with it restores the original value. Changing either
                // constant changes every decoded string at once.
                decoded[slot] = value ^ (xorSeed ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.lookupMethodClass(TextUtils.getOffsetBefore("", 0) + 35,
                                1887 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), (char) Color.red(0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            char[] result = new char[length];
            state.index = 0;
            while (true) {
                // The 74/36 ternary is only the index < chars.length test; once it fails, the
                // buffer becomes the result string.
                if ((state.index < chars.length ? 74 : 36) != 74) {
                    String decodedString = new String(result);
                    int endStep = decodeStepA + 93;
                    decodeStepB = endStep % 128;
                    int endParity = endStep % 2;
                    out[0] = decodedString;
                    return;
                }
                // Narrowing keeps the low 16 bits of each transformed value, so only that part of
                // the reflective result reaches the string.
                result[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        int typeIndex = TextUtils.indexOf("", "") + 35;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class) ReflectionCache.lookupMethodClass(typeIndex,
                                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1886,
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int loopStep = decodeStepA + 39;
                decodeStepB = loopStep % 128;
                int loopParity = loopStep % 2;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes a string by reading its input in reverse and mapping each value through glyphTable.
    private static void decodeColumnName(String encodedBytes, int[] encodedInts, String encodedChars, int shift, Object[] out) {
        if ("".equals(encodedBytes)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object byteSource = encodedBytes;
            int step = decodeStepA + 99;
            decodeStepB = step % 128;
            Object charSource;
            if (step % 2 == 0) {
                int trap = 19 / 0;
                if (encodedChars == null) {
                    charSource = encodedChars;
                } else {
                    charSource = encodedChars.toCharArray();
                }
            } else if ((encodedChars != null ? 1 : 0) == 0) {
                charSource = encodedChars;
            } else {
                charSource = encodedChars.toCharArray();
            }
            char[] chars = (char[]) charSource;
            // String.getBytes(String) takes a charset name and throws UnsupportedEncodingException
            // for an unknown one, which the outer catch rethrows through sneakyThrow.
            byte[] bytes = (byte[]) (encodedBytes != null ? encodedBytes.getBytes("") : byteSource);
            DecodeState state = new DecodeState();
            char[] table = MepCrashlyticsDatabase_Impl.glyphTable;
            // The glyph mapping builds a new array instead of writing back into glyphTable, so the
            // static table is left as is and the mapping is repeated on every call.
            if (table != null) {
                int length = table.length;
                char[] mapped = new char[length];
                int index = 0;
                while (true) {
                    if ((index < length ? 64 : 33) != 64) {
                        table = mapped;
                        break;
                    }
                    char glyph = table[index];
                    char mappedGlyph;
                    try {
                        Object[] args = {(int) glyph};
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            int typeIndex = 36 - (android.os.Process.myTid() >> 22);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ReflectionCache.lookupMethodClass(typeIndex,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1569,
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 1));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            buildLookupName(first, second, (byte) second, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        // The boxed Character is unboxed, so the invoked method must return a
                        // non-null char for each glyph.
                        mappedGlyph = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    mapped[index] = mappedGlyph;
                    index++;
                }
            }
            // saltValue is derived once per call and subtracted from every looked-up entry, for
            // example an entry of 100 with a saltValue of 3 yields 97.
            int salt = MepCrashlyticsDatabase_Impl.decodeSalt;
            int saltValue;
            try {
                Object[] args = {salt};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    int typeIndex = (ViewConfiguration.getJumpTapTimeout() >> 16) + 34;
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    method = ((Class) ReflectionCache.lookupMethodClass(typeIndex,
                            1784 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                            (char) Gravity.getAbsoluteGravity(0, 0))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                saltValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // The 88/81 ternary means the char and int paths run only when useBytes is false;
            // otherwise control skips to the byte path below.
            if ((useBytes ? 88 : 81) != 88) {
                if (useChars) {
                    state.length = chars.length;
                    char[] result = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        // The input is read back to front. With a length of 3, output 0 reads
                        // chars[2], output 1 reads chars[1] and output 2 reads chars[0]. Each
                        // value minus shift must be a valid index into the mapped table.
                        result[state.index] = (char) (table[chars[state.length - 1 - state.index] - shift] - saltValue);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                method = ((Class) ReflectionCache.lookupMethodClass((uptimeMillis < 0L ? -1
                                        : uptimeMillis == 0L ? 0 : 1) + 34, 1852 - TextUtils.getOffsetBefore("", 0),
                                        (char) View.resolveSize(0, 0))).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    String decodedString = new String(result);
                    int endStep = decodeStepA + 67;
                    decodeStepB = endStep % 128;
                    int endParity = endStep % 2;
                    out[0] = decodedString;
                    return;
                }
                int next = 0;
                // The int path needs encodedInts to be non-null; unlike the other two paths, it
                // advances state.index itself, with next, instead of through a reflective call.
                state.length = encodedInts.length;
                char[] result = new char[state.length];
                while (true) {
                    state.index = next;
                    if ((state.index < state.length ? 63 : 83) != 63) {
                        out[0] = new String(result);
                        return;
                    }
                    result[state.index] = (char) (table[encodedInts[state.length - 1 - state.index] - shift] - saltValue);
                    next = state.index + 1;
                }
            }
            state.length = bytes.length;
            char[] result = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                // On the byte path the shift is added, because a signed byte can be negative. For
                // example, a byte of -100 with shift 127 indexes table[27].
                result[state.index] = (char) (table[bytes[state.length - 1 - state.index] + shift] - saltValue);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        method = ((Class) ReflectionCache.lookupMethodClass(35 - Drawable.resolveOpacity(0, 0),
                                android.os.Process.getGidForName("") + 1853, (char) (TextUtils.indexOf("", '0', 0) + 1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // The finished string is written to out[0]; callers intern it before running it as
            // SQL.
            String decodedString = new String(result);
            int finalStep = decodeStepB + 11;
            decodeStepA = finalStep % 128;
            if ((finalStep % 2 != 0 ? 1 : 0) != 1) {
                out[0] = decodedString;
                return;
            }
            int trap = 1 / 0;
            out[0] = decodedString;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called once from the class's static initializer; sets the byte source and offset read by the
     * name builder.
     */
    static void initLookupBytes() {
        lookupBytes = new byte[]{};
        lookupOffset = 251;
    }

    // Builds a reflective method name from lookupBytes.
    private static void buildLookupName(byte indexSeed, short valueSeed, short lengthSeed, Object[] out) {
        int index = 3 - indexSeed * 4;
        int length = lengthSeed * 4 + 1;
        byte[] source = lookupBytes;
        int value = valueSeed * 43 + 71;
        byte[] result = new byte[length];
        int position;
        // When the source is null, the starting value is replaced by length - index before the
        // loop.
        if (source == null) {
            position = 0;
            value = -index + length;
        } else {
            position = 0;
        }
        while (true) {
            // The index is incremented before each read, so the first byte read is source[index +
            // 1], not source[index].
            index++;
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
                // As in buildMethodName, the high byte passed to String is 0, so each byte becomes
                // the char with the same unsigned value.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[index];
            position = next;
            value = -delta + value;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
