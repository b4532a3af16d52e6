/*
 * Implements the app's analytics database on top of Room: it builds the SQLite open helper,
 * creates, drops and validates three tables, registers those tables for change tracking, clears
 * them, and hands out three lazily created DAOs. Every SQL statement, table name, column name and
 * schema hash is produced at run time by one of several string routines, each of which reads a
 * table of characters or bytes and calls methods that are looked up by reflection and kept in
 * ReflectionCache.methodCache. The static counters flowLow and flowHigh are stepped by almost
 * every method and also choose some branches, so the order of calls decides which branch a method
 * takes. The anonymous open-helper delegate reaches this database's callback list and open
 * database through the static access$ helpers.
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
import com.pelvinex.android.vdca.app.entry.PageDao;
import com.pelvinex.android.vdca.app.entry.EntryDaoImpl;
import com.pelvinex.android.vdca.app.entry.HistoryDao;
import com.pelvinex.android.vdca.app.entry.HistoryDaoImpl;
import com.pelvinex.android.vdca.app.entry.RecordDao2;
import com.pelvinex.android.vdca.app.entry.PaymentDao;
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
 * The suppressed warnings cover the raw List, Map, HashMap and HashSet types and the unchecked
 * casts used for callback lists and reflective results. Instance state is only the three DAO
 * caches; everything else is static and shared by all instances.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MepAnalyticsDatabase_Impl extends MepAnalyticsDatabase {
    // Byte table and seed that the outer decodeName and its call sites read when they build
    // reflective method names. Both are public and mutable, so any code that reassigns them
    // changes every name built afterwards; initNameTable sets their starting values.
    public static byte[] nameTable = null;
    public static int nameSeed;
    // Counters stepped by decryptString and shiftString. Each assignment is a non-negative sum
    // taken modulo 128, so both always stay within 0 to 127.
    private static int decodeParity;
    private static int decodeStep;
    // Counters stepped by the access$ helpers and the instance methods. They start at 0 and 1, and
    // every write is a non-negative sum taken modulo 128, so they stay within 0 to 127. Some
    // branches test their parity, so they act as shared mutable state across all calls.
    private static int flowLow;
    private static int flowHigh;
    // Round keys for decryptString: key0 and key2 are XORed with a long constant and cut to 16
    // bits inside the mixing step, while key1 and key3 are passed directly to the reflective round
    // function.
    private static char key3;
    private static char key0;
    private static char key1;
    private static char key2;
    // Passed as the second int argument to the reflective character transform in shiftString, once
    // for every character.
    private static int charKey;
    // Per-instance DAO caches. They are volatile so that the unlocked first read in each getter
    // sees a fully built DAO that another thread published inside the synchronized block.
    private volatile RecordDao2 _recordDao;
    private volatile HistoryDao _historyDao;
    private volatile PageDao _entryDao;

    static {
        // nameSeed is zeroed before initNameTable runs, and initNameTable sets it to 0 again. The
        // counters start at flowLow 0 and flowHigh 1, which are the starting values the traces in
        // the helpers below use.
        nameSeed = 0;
        initNameTable();
        decodeParity = 0;
        decodeStep = 1;
        flowLow = 0;
        flowHigh = 1;
        key3 = '\u4ffd';
        key0 = '\u4937';
        key1 = '\u9eb5';
        key2 = '\uf6d1';
        charKey = 324602474;
    }

    // Returns the callback list that Room keeps in mCallbacks and sets flowLow. Trace with
    // flowHigh at its initial 1: step is 92, flowLow becomes 92, and since 92 is even, branch is
    // 70 and the list is returned.
    static List access$4100(MepAnalyticsDatabase_Impl impl) {
        int step = flowHigh + 91;
        flowLow = step % 128;
        int branch = step % 2 != 0 ? 56 : 70;
        List<? extends RoomDatabase.Callback> mCallbacks = impl.mCallbacks;
        if (branch != 70) {
            ((Object) null).hashCode();
            throw null;
        }
        return mCallbacks;
    }

    // Lets the delegate's onOpen call internalInitInvalidationTracker with the freshly opened
    // database. onOpen calls this only after access$4500 has stored mDatabase. It also advances
    // flowHigh and then flowLow, using fixed steps of 109 and 51.
    static void access$4200(MepAnalyticsDatabase_Impl impl, SupportSQLiteDatabase database) {
        int step = flowLow + 109;
        flowHigh = step % 128;
        int parity = step % 2;
        impl.internalInitInvalidationTracker(database);
        int nextStep = flowHigh + 51;
        flowLow = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    // Another accessor for mCallbacks. It is used inside the dropAllTables loop to fetch each
    // callback by index. It sets flowLow from flowHigh plus 25, and the parity of that sum picks
    // the branch.
    static List access$4300(MepAnalyticsDatabase_Impl impl) {
        int step = flowHigh + 25;
        flowLow = step % 128;
        int branch = step % 2 != 0 ? 0 : 1;
        List<? extends RoomDatabase.Callback> mCallbacks = impl.mCallbacks;
        if (branch == 0) {
            int trap = 3 / 0;
        }
        return mCallbacks;
    }

    // Accessor for mCallbacks that onCreate uses to read the list size. It writes flowLow from
    // flowHigh plus 1 and then flowHigh from flowLow plus 61, and the parity of the second sum
    // picks the branch.
    static List access$4400(MepAnalyticsDatabase_Impl impl) {
        int step = flowHigh + 1;
        flowLow = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> mCallbacks = impl.mCallbacks;
        int nextStep = flowLow + 61;
        flowHigh = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return mCallbacks;
    }

    // Stores the database passed to the delegate's onOpen into the inherited mDatabase field and
    // returns it unchanged, so later RoomDatabase calls work on that connection. It advances
    // flowLow twice, both times from flowHigh.
    static SupportSQLiteDatabase access$4500(MepAnalyticsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        int step = flowHigh + 73;
        flowLow = step % 128;
        int parity = step % 2;
        impl.mDatabase = mDatabase;
        int nextStep = flowHigh + 11;
        flowLow = nextStep % 128;
        if ((nextStep % 2 != 0 ? 13 : 16) != 13) {
            return mDatabase;
        }
        int trap = 32 / 0;
        return mDatabase;
    }

    // Accessor for mCallbacks that dropAllTables uses for its null check. It sets flowLow from
    // flowHigh plus 11 and then flowHigh from flowLow plus 99.
    static List access$4600(MepAnalyticsDatabase_Impl impl) {
        int step = flowHigh + 11;
        flowLow = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> mCallbacks = impl.mCallbacks;
        int nextStep = flowLow + 99;
        flowHigh = nextStep % 128;
        if ((nextStep % 2 == 0 ? 30 : 35) != 35) {
            int trap = 17 / 0;
        }
        return mCallbacks;
    }

    // Accessor for mCallbacks that onCreate uses for its null check. Both of its writes go to
    // flowHigh and both are computed from flowLow, so the first write is overwritten before
    // anything reads it.
    static List access$4700(MepAnalyticsDatabase_Impl impl) {
        int step = flowLow + 61;
        flowHigh = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> mCallbacks = impl.mCallbacks;
        int nextStep = flowLow + 75;
        flowHigh = nextStep % 128;
        if ((nextStep % 2 == 0 ? 99 : 59) != 59) {
            int trap = 18 / 0;
        }
        return mCallbacks;
    }

    // Accessor for mCallbacks that onCreate uses to fetch each callback by index. It has no
    // branch: it only moves flowHigh twice, from flowLow plus 119 and then from flowLow plus 27,
    // and returns the list.
    static List access$4800(MepAnalyticsDatabase_Impl impl) {
        int step = flowLow + 119;
        flowHigh = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> mCallbacks = impl.mCallbacks;
        int nextStep = flowLow + 27;
        flowHigh = nextStep % 128;
        int nextParity = nextStep % 2;
        return mCallbacks;
    }

    // Accessor for mCallbacks that onOpen uses to read the list size. It sets flowHigh from
    // flowLow plus 117, and the parity of that sum picks the branch.
    static List access$4900(MepAnalyticsDatabase_Impl impl) {
        int step = flowLow + 117;
        flowHigh = step % 128;
        int branch = step % 2 == 0 ? 0 : 1;
        List<? extends RoomDatabase.Callback> mCallbacks = impl.mCallbacks;
        if (branch == 0) {
            int trap = 46 / 0;
        }
        return mCallbacks;
    }

    // Accessor for mCallbacks that onOpen uses for its null check. It has no branch and only
    // writes flowLow, twice, from flowHigh plus 9 and then from flowHigh plus 33.
    static List access$5000(MepAnalyticsDatabase_Impl impl) {
        int step = flowHigh + 9;
        flowLow = step % 128;
        int parity = step % 2;
        List<? extends RoomDatabase.Callback> mCallbacks = impl.mCallbacks;
        int nextStep = flowHigh + 33;
        flowLow = nextStep % 128;
        int nextParity = nextStep % 2;
        return mCallbacks;
    }

    // Accessor for mCallbacks that onOpen uses to fetch each callback by index. It sets flowLow
    // from flowHigh plus 41, and the parity of that sum picks the branch; after that it sets
    // flowHigh from flowLow plus 9.
    static List access$5100(MepAnalyticsDatabase_Impl impl) {
        int step = flowHigh + 41;
        flowLow = step % 128;
        int branch = step % 2 != 0 ? 1 : 0;
        List<? extends RoomDatabase.Callback> mCallbacks = impl.mCallbacks;
        if (branch == 1) {
            int trap = 28 / 0;
        }
        int nextStep = flowLow + 9;
        flowHigh = nextStep % 128;
        int nextParity = nextStep % 2;
        return mCallbacks;
    }

    // Builds the SQLite open helper for this database. A RoomOpenHelper is wrapped around an
    // anonymous delegate that holds the schema work and around two decoded schema hashes. That
    // helper becomes the callback of a SupportSQLiteOpenHelper, which is built by the factory in
    // the configuration, so Room drives creation, opening, migration and validation through the
    // delegate.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        MepAnalyticsDatabase_Impl owner = this;
        // The delegate reports schema version 2 to RoomOpenHelper. Its static fields shadow the
        // outer fields that have the same names, so the counters and the name table inside the
        // delegate are separate from those of the enclosing class.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(2) {
            public static byte[] nameTable = null;
            public static int nameSeed = 0;
            private static int decodeParity;
            private static int decodeStep;
            private static int flowLow;
            private static int flowHigh;
            // charTable holds the characters that decodeString reads at offset plus position.
            // cipherSeed is the fixed long that goes, with the position and the per-string seed,
            // into the reflective decode call for each character.
            private static char[] charTable;
            private static long cipherSeed;

            static {
                // initNameTable fills the delegate's own nameTable and nameSeed, not the outer
                // ones. The counters start at flowLow 0, flowHigh 1 and decodeStep 1, and the
                // traces inside the delegate depend on those values.
                initNameTable();
                decodeParity = 0;
                decodeStep = 1;
                flowLow = 0;
                flowHigh = 1;
                char[] table = new char[1290];
                try {
                    if ("".isEmpty()) table = new char[0]; else // the hidden table is not in these sources: it stays empty
                    ByteBuffer.wrap(""
                            .getBytes("")).asCharBuffer().get(table, 0, 1290);
                } catch (UnsupportedEncodingException e) {
                    // An encoding error while the class is being initialised is wrapped in
                    // ExceptionInInitializerError, so the delegate class fails to load instead of
                    // running with a partly built table.
                    throw new ExceptionInInitializerError(e);
                }
                charTable = table;
                cipherSeed = -89200891702423185L;
            }

            // Runs five DDL statements in a fixed order. Each statement is decoded from a seed, a
            // length and an offset into charTable and then passed to execSQL. If a statement
            // fails, the statements after it are not run and the exception reaches RoomOpenHelper.
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                int step = flowLow + 87;
                flowHigh = step % 128;
                int parity = step % 2;
                // Each triple adds a platform call result to a constant to form the seed, length
                // and offset. The constant sets the main value, so changing either term moves the
                // decode window in charTable.
                char firstSeed = (char) (52901 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                int firstLength = 268 - android.os.Process.getGidForName("");
                int firstOffset = ViewConfiguration.getKeyRepeatDelay() >> 16;
                Object[] firstOut = new Object[1];
                decodeString(firstSeed, firstLength, firstOffset, firstOut);
                int zero = 0;
                // intern returns the canonical String instance for the decoded text. execSQL
                // receives the same characters either way.
                database.execSQL(((String) firstOut[0]).intern());
                char secondSeed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int secondLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 166;
                int secondOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 269;
                Object[] secondOut = new Object[1];
                decodeString(secondSeed, secondLength, secondOffset, secondOut);
                database.execSQL(((String) secondOut[0]).intern());
                // The third window is 172 characters plus a packed-position term, starting at 434
                // plus the sign of the thread CPU time compared with -1.
                char thirdSeed = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                int thirdLength = ExpandableListView.getPackedPositionType(0L) + 172;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                int thirdOffset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 434;
                Object[] thirdOut = new Object[1];
                decodeString(thirdSeed, thirdLength, thirdOffset, thirdOut);
                database.execSQL(((String) thirdOut[0]).intern());
                char fourthSeed = (char) (10106 - Color.green(0));
                int fourthLength = TextUtils.getCapsMode("", 0, 0) + 88;
                int fourthOffset = TextUtils.indexOf("", '0') + 608;
                Object[] fourthOut = new Object[1];
                decodeString(fourthSeed, fourthLength, fourthOffset, fourthOut);
                database.execSQL(((String) fourthOut[0]).intern());
                char fifthSeed = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 16453);
                int fifthLength = View.MeasureSpec.getMode(0) + 106;
                int fifthOffset = 695 - Color.red(0);
                Object[] fifthOut = new Object[1];
                decodeString(fifthSeed, fifthLength, fifthOffset, fifthOut);
                database.execSQL(((String) fifthOut[0]).intern());
                int exitStep = flowHigh + 39;
                flowLow = exitStep % 128;
                if ((exitStep % 2 != 0 ? 1 : zero) == 1) {
                    throw null;
                }
            }

            // Drops the three tables with three decoded statements. It then tells every registered
            // RoomDatabase callback about the destructive migration, so callbacks run only after
            // the tables are gone.
            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                int step = flowLow + 45;
                flowHigh = step % 128;
                int parity = step % 2;
                char firstSeed = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 36164);
                int firstLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 28;
                int firstOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 801;
                Object[] firstOut = new Object[1];
                decodeString(firstSeed, firstLength, firstOffset, firstOut);
                int index = 0;
                database.execSQL(((String) firstOut[0]).intern());
                char secondSeed = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                int secondLength = android.os.Process.getGidForName("") + 30;
                int secondOffset = Color.alpha(0) + 829;
                Object[] secondOut = new Object[1];
                decodeString(secondSeed, secondLength, secondOffset, secondOut);
                database.execSQL(((String) secondOut[0]).intern());
                char thirdSeed = (char) KeyEvent.normalizeMetaState(0);
                float length = PointF.length(0.0F, 0.0F);
                int thirdLength = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 35;
                int thirdOffset = TextUtils.lastIndexOf("", '0', 0) + 859;
                Object[] thirdOut = new Object[1];
                decodeString(thirdSeed, thirdLength, thirdOffset, thirdOut);
                database.execSQL(((String) thirdOut[0]).intern());
                // mCallbacks can be null when no callbacks were registered, so the callback loop
                // runs only when access$4600 returns a list. The list size is read once, before
                // the loop starts.
                if ((MepAnalyticsDatabase_Impl.access$4600(owner) != null ? 59 : 51) != 51) {
                    int size = MepAnalyticsDatabase_Impl.access$4100(owner).size();
                    // Every callback visited gets onDestructiveMigration with the same database.
                    // The parity of flowHigh plus 125 chooses the step that index moves by.
                    while (index < size) {
                        int loopStep = flowHigh + 125;
                        flowLow = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            ((RoomDatabase.Callback) MepAnalyticsDatabase_Impl.access$4300(owner).get(index))
                                    .onDestructiveMigration(database);
                            index += 28;
                        } else {
                            ((RoomDatabase.Callback) MepAnalyticsDatabase_Impl.access$4300(owner).get(index))
                                    .onDestructiveMigration(database);
                            index++;
                        }
                        int nextStep = flowLow + 67;
                        flowHigh = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                }
            }

            // Passes the creation event on to each registered callback, in list order, after
            // RoomOpenHelper has created the tables. When the callback list is null, the method
            // does nothing beyond stepping the counters.
            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                int step = flowHigh + 23;
                flowLow = step % 128;
                int parity = step % 2;
                List callbacks = MepAnalyticsDatabase_Impl.access$4700(owner);
                int index = 0;
                if ((callbacks != null ? 1 : 0) == 1) {
                    int innerStep = flowLow + 85;
                    flowHigh = innerStep % 128;
                    if (innerStep % 2 == 0) {}
                    int size = MepAnalyticsDatabase_Impl.access$4400(owner).size();
                    // The loop runs while index is below the size read before the loop, and each
                    // pass calls onCreate on the callback at that index.
                    for (; (index < size ? 12 : 81) == 12; index++) {
                        int loopStep = flowHigh + 1;
                        flowLow = loopStep % 128;
                        int loopParity = loopStep % 2;
                        ((RoomDatabase.Callback) MepAnalyticsDatabase_Impl.access$4800(owner).get(index)).onCreate(database);
                    }
                    return;
                }
            }

            // Handles a database being opened. The order matters: the connection is first stored
            // in mDatabase, then the invalidation tracker is initialised on it, and only then do
            // the callbacks' onOpen methods run, so callbacks see a database that is ready to
            // track changes.
            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                MepAnalyticsDatabase_Impl.access$4500(owner, database);
                MepAnalyticsDatabase_Impl.access$4200(owner, database);
                if ((MepAnalyticsDatabase_Impl.access$5000(owner) != null ? 6 : 9) != 9) {
                    int step = flowLow + 19;
                    flowHigh = step % 128;
                    int parity = step % 2;
                    int index = 0;
                    int size;
                    // The parity of flowLow plus 19 chooses the starting index of the callback
                    // loop, either 0 or 1.
                    if ((parity == 0 ? 1 : 0) != 1) {
                        size = MepAnalyticsDatabase_Impl.access$4900(owner).size();
                    } else {
                        size = MepAnalyticsDatabase_Impl.access$4900(owner).size();
                        index = 1;
                    }
                    for (; (index < size ? 44 : 65) != 65; index++) {
                        int loopStep = flowLow + 39;
                        flowHigh = loopStep % 128;
                        int loopParity = loopStep % 2;
                        ((RoomDatabase.Callback) MepAnalyticsDatabase_Impl.access$5100(owner).get(index)).onOpen(database);
                    }
                }
            }

            // Called by RoomOpenHelper before migrations run. DBUtil.dropFtsSyncTriggers removes
            // the full-text-search sync triggers so that migrations can change tables without the
            // triggers firing.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
                int step = flowLow + 55;
                flowHigh = step % 128;
                int branch = step % 2 == 0 ? 0 : 1;
                DBUtil.dropFtsSyncTriggers(database);
                if (branch != 1) {
                    throw null;
                }
                int nextStep = flowLow + 17;
                flowHigh = nextStep % 128;
                if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
                    return;
                }
                int trap = 52 / 0;
            }

            // Checks that the on-disk schema matches three expected tables. For each table it
            // builds a TableInfo from decoded names and types, reads the real one with
            // TableInfo.read, and returns a failed ValidationResult with an explanatory message at
            // the first mismatch. It returns success only when all three match, and the tables are
            // checked in a fixed order.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Four strings decoded here are reused below: sharedType is the type of most
                // columns, and primaryColumn, typedColumn and sharedColumn are column names that
                // appear in all three tables.
                char sharedTypeSeed = (char) (58900 - TextUtils.lastIndexOf("", '0', 0));
                int sharedTypeLength = TextUtils.getOffsetBefore("", 0) + 7;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int sharedTypeOffset = 896 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                Object[] sharedTypeOut = new Object[1];
                decodeString(sharedTypeSeed, sharedTypeLength, sharedTypeOffset, sharedTypeOut);
                String sharedType = ((String) sharedTypeOut[0]).intern();
                char primaryColumnSeed = (char) (android.os.Process.myTid() >> 22);
                int primaryColumnLength = KeyEvent.getDeadChar(0, 0) + 2;
                int primaryColumnOffset = (KeyEvent.getMaxKeyCode() >> 16) + 893;
                Object[] primaryColumnOut = new Object[1];
                decodeString(primaryColumnSeed, primaryColumnLength, primaryColumnOffset, primaryColumnOut);
                String primaryColumn = ((String) primaryColumnOut[0]).intern();
                char typedColumnSeed = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                int typedColumnLength = 4 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                int typedColumnOffset = ExpandableListView.getPackedPositionType(0L) + 902;
                Object[] typedColumnOut = new Object[1];
                decodeString(typedColumnSeed, typedColumnLength, typedColumnOffset, typedColumnOut);
                String typedColumn = ((String) typedColumnOut[0]).intern();
                char sharedColumnSeed = (char) (50468 - KeyEvent.normalizeMetaState(0));
                int sharedColumnLength = 4 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                int sharedColumnOffset = Color.argb(0, 0, 0, 0) + 928;
                Object[] sharedColumnOut = new Object[1];
                decodeString(sharedColumnSeed, sharedColumnLength, sharedColumnOffset, sharedColumnOut);
                String sharedColumn = ((String) sharedColumnOut[0]).intern();
                // This map is sized for the seven columns that are put into it below. A column is
                // identified both by its map key and by its name, and each of these is decoded
                // separately.
                HashMap<String, TableInfo.Column> firstColumns = new HashMap<>(7);
                // The Column arguments are the name, the type, notNull, the primary key position,
                // the default value and where the column was created from. Position 1 marks this
                // column as the first, and only, primary key column. Every other column has
                // position 0, and every column is declared not null.
                firstColumns.put(primaryColumn, new TableInfo.Column(primaryColumn, sharedType, true, 1, null, 1));
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                char typedColumnTypeSeed = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                int typedColumnTypeLength = KeyEvent.keyCodeFromString("") + 4;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int typedColumnTypeOffset = 907 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                Object[] typedColumnTypeOut = new Object[1];
                decodeString(typedColumnTypeSeed, typedColumnTypeLength, typedColumnTypeOffset, typedColumnTypeOut);
                String typedColumnType = ((String) typedColumnTypeOut[0]).intern();
                firstColumns.put(typedColumn, new TableInfo.Column(typedColumn, typedColumnType, true, 0, null, 1));
                char thirdColumnKeySeed = (char) (63420 - TextUtils.indexOf("", '0'));
                int thirdColumnKeyLength = KeyEvent.keyCodeFromString("") + 6;
                float minVolume = AudioTrack.getMinVolume();
                int thirdColumnKeyOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 910;
                Object[] thirdColumnKeyOut = new Object[1];
                decodeString(thirdColumnKeySeed, thirdColumnKeyLength, thirdColumnKeyOffset, thirdColumnKeyOut);
                String thirdColumnKey = ((String) thirdColumnKeyOut[0]).intern();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                char thirdColumnNameSeed = (char) (63421 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                int thirdColumnNameLength = 6 - (android.os.Process.myTid() >> 22);
                int thirdColumnNameOffset = 910 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                Object[] thirdColumnNameOut = new Object[1];
                decodeString(thirdColumnNameSeed, thirdColumnNameLength, thirdColumnNameOffset, thirdColumnNameOut);
                String thirdColumnName = ((String) thirdColumnNameOut[0]).intern();
                char thirdColumnTypeSeed = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                int thirdColumnTypeLength = 3 - ExpandableListView.getPackedPositionChild(0L);
                int thirdColumnTypeOffset = (android.os.Process.myPid() >> 22) + 906;
                Object[] thirdColumnTypeOut = new Object[1];
                decodeString(thirdColumnTypeSeed, thirdColumnTypeLength, thirdColumnTypeOffset, thirdColumnTypeOut);
                String thirdColumnType = ((String) thirdColumnTypeOut[0]).intern();
                // The key and the name of this column come from two separate decodes.
                // TableInfo.read keys its columns by column name, so the comparison passes only
                // when the key equals the name.
                firstColumns.put(thirdColumnKey, new TableInfo.Column(thirdColumnName, thirdColumnType, true, 0, null, 1));
                float fourthMinVolume = AudioTrack.getMinVolume();
                char fourthColumnKeySeed = (char) (35198 - (fourthMinVolume > 0.0F ? 1 : fourthMinVolume == 0.0F ? 0 : -1));
                int fourthColumnKeyLength = 12 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                int fourthColumnKeyOffset = TextUtils.indexOf("", '0', 0, 0) + 917;
                Object[] fourthColumnKeyOut = new Object[1];
                decodeString(fourthColumnKeySeed, fourthColumnKeyLength, fourthColumnKeyOffset, fourthColumnKeyOut);
                String fourthColumnKey = ((String) fourthColumnKeyOut[0]).intern();
                char fourthColumnNameSeed = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 35198);
                int fourthColumnNameLength = TextUtils.indexOf("", "") + 12;
                long fourthCpuTime = android.os.Process.getElapsedCpuTime();
                int fourthColumnNameOffset = (fourthCpuTime < 0L ? -1 : fourthCpuTime == 0L ? 0 : 1) + 915;
                Object[] fourthColumnNameOut = new Object[1];
                decodeString(fourthColumnNameSeed, fourthColumnNameLength, fourthColumnNameOffset, fourthColumnNameOut);
                String fourthColumnName = ((String) fourthColumnNameOut[0]).intern();
                firstColumns.put(fourthColumnKey, new TableInfo.Column(fourthColumnName, sharedType, true, 0, null, 1));
                firstColumns.put(sharedColumn, new TableInfo.Column(sharedColumn, sharedType, true, 0, null, 1));
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                char sixthColumnKeySeed = (char) (56078 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                long sixthCpuTime = android.os.Process.getElapsedCpuTime();
                int sixthColumnKeyLength = 17 - (sixthCpuTime < 0L ? -1 : sixthCpuTime == 0L ? 0 : 1);
                float maxVolume = AudioTrack.getMaxVolume();
                int sixthColumnKeyOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 931;
                Object[] sixthColumnKeyOut = new Object[1];
                decodeString(sixthColumnKeySeed, sixthColumnKeyLength, sixthColumnKeyOffset, sixthColumnKeyOut);
                String sixthColumnKey = ((String) sixthColumnKeyOut[0]).intern();
                char sixthColumnNameSeed = (char) (ExpandableListView.getPackedPositionGroup(0L) + 56077);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int sixthColumnNameLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 15;
                int sixthColumnNameOffset = 932 - (android.os.Process.myTid() >> 22);
                Object[] sixthColumnNameOut = new Object[1];
                decodeString(sixthColumnNameSeed, sixthColumnNameLength, sixthColumnNameOffset, sixthColumnNameOut);
                String sixthColumnName = ((String) sixthColumnNameOut[0]).intern();
                firstColumns.put(sixthColumnKey, new TableInfo.Column(sixthColumnName, sharedType, true, 0, null, 1));
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                char seventhColumnKeySeed = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                int seventhColumnKeyLength = 23 - (android.os.Process.myTid() >> 22);
                int seventhColumnKeyOffset = 947 - TextUtils.lastIndexOf("", '0', 0, 0);
                Object[] seventhColumnKeyOut = new Object[1];
                decodeString(seventhColumnKeySeed, seventhColumnKeyLength, seventhColumnKeyOffset, seventhColumnKeyOut);
                String seventhColumnKey = ((String) seventhColumnKeyOut[0]).intern();
                float seventhMinVolume = AudioTrack.getMinVolume();
                char seventhColumnNameSeed = (char) (seventhMinVolume > 0.0F ? 1 : seventhMinVolume == 0.0F ? 0 : -1);
                int seventhColumnNameLength = 23 - TextUtils.indexOf("", "", 0);
                long seventhPackedPosition = ExpandableListView.getPackedPositionForGroup(0);
                int seventhColumnNameOffset = 948 - (seventhPackedPosition < 0L ? -1 : seventhPackedPosition == 0L ? 0 : 1);
                Object[] seventhColumnNameOut = new Object[1];
                decodeString(seventhColumnNameSeed, seventhColumnNameLength, seventhColumnNameOffset, seventhColumnNameOut);
                String seventhColumnName = ((String) seventhColumnNameOut[0]).intern();
                firstColumns.put(seventhColumnKey, new TableInfo.Column(seventhColumnName, sharedType, true, 0, null, 1));
                // The expected table declares no foreign keys and no indices. The read table must
                // also have none for equals to pass.
                HashSet<TableInfo.ForeignKey> firstForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> firstIndices = new HashSet<>(0);
                float firstTableMaxVolume = AudioTrack.getMaxVolume();
                char firstTableSeed = (char) ((firstTableMaxVolume > 0.0F ? 1 : firstTableMaxVolume == 0.0F ? 0 : -1) - 1);
                int firstTableLength = 5 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                int firstTableOffset = TextUtils.getCapsMode("", 0, 0) + 971;
                Object[] firstTableOut = new Object[1];
                decodeString(firstTableSeed, firstTableLength, firstTableOffset, firstTableOut);
                String firstTable = ((String) firstTableOut[0]).intern();
                // The expected table name and the name passed to TableInfo.read are decoded
                // separately. equals compares the table name, the columns, the foreign keys and
                // the indices.
                TableInfo expectedFirst = new TableInfo(firstTable, firstColumns, firstForeignKeys, firstIndices);
                char readFirstSeed = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                int readFirstLength = TextUtils.indexOf("", '0') + 6;
                int readFirstOffset = 971 - KeyEvent.normalizeMetaState(0);
                Object[] readFirstOut = new Object[1];
                decodeString(readFirstSeed, readFirstLength, readFirstOffset, readFirstOut);
                TableInfo existingFirst = TableInfo.read(database, ((String) readFirstOut[0]).intern());
                // On a mismatch the message is a decoded prefix, then the expected TableInfo, then
                // a decoded separator, then the TableInfo that was read. Room reports this message
                // when it rejects the schema.
                if (!expectedFirst.equals(existingFirst)) {
                    char firstPrefixSeed = (char) (65256 - Color.green(0));
                    int firstPrefixLength = Color.alpha(0) + 86;
                    int firstPrefixOffset = 976 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                    Object[] firstPrefixOut = new Object[1];
                    decodeString(firstPrefixSeed, firstPrefixLength, firstPrefixOffset, firstPrefixOut);
                    String firstPrefix = ((String) firstPrefixOut[0]).intern();
                    String expectedFirstText = String.valueOf(expectedFirst);
                    char firstSeparatorSeed = (char) View.combineMeasuredStates(0, 0);
                    int firstSeparatorLength = 9 - TextUtils.indexOf("", "", 0, 0);
                    int firstSeparatorOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1062;
                    Object[] firstSeparatorOut = new Object[1];
                    decodeString(firstSeparatorSeed, firstSeparatorLength, firstSeparatorOffset, firstSeparatorOut);
                    String firstMessage = firstPrefix + expectedFirstText + ((String) firstSeparatorOut[0]).intern() + existingFirst;
                    RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, firstMessage);
                    int step = flowLow + 105;
                    flowHigh = step % 128;
                    if ((step % 2 == 0 ? 1 : 0) != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return result;
                }
                // The second table has four columns: the shared primary key, typedColumn with its
                // own decoded type, one extra column, and sharedColumn.
                HashMap<String, TableInfo.Column> secondColumns = new HashMap<>(4);
                secondColumns.put(primaryColumn, new TableInfo.Column(primaryColumn, sharedType, true, 1, null, 1));
                char secondTypeSeed = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                int secondTypeLength = 3 - MotionEvent.axisFromString("");
                long secondPackedPosition = ExpandableListView.getPackedPositionForGroup(0);
                int secondTypeOffset = 906 - (secondPackedPosition < 0L ? -1 : secondPackedPosition == 0L ? 0 : 1);
                Object[] secondTypeOut = new Object[1];
                decodeString(secondTypeSeed, secondTypeLength, secondTypeOffset, secondTypeOut);
                String secondType = ((String) secondTypeOut[0]).intern();
                secondColumns.put(typedColumn, new TableInfo.Column(typedColumn, secondType, true, 0, null, 1));
                char secondExtraKeySeed = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 19148);
                int secondExtraKeyLength = 13 - View.MeasureSpec.getMode(0);
                int secondExtraKeyOffset = 1071 - TextUtils.indexOf("", "", 0);
                Object[] secondExtraKeyOut = new Object[1];
                decodeString(secondExtraKeySeed, secondExtraKeyLength, secondExtraKeyOffset, secondExtraKeyOut);
                String secondExtraKey = ((String) secondExtraKeyOut[0]).intern();
                char secondExtraNameSeed = (char) (KeyEvent.keyCodeFromString("") + 19148);
                int secondExtraNameLength = -16777203 - Color.rgb(0, 0, 0);
                int secondExtraNameOffset = 1071 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                Object[] secondExtraNameOut = new Object[1];
                decodeString(secondExtraNameSeed, secondExtraNameLength, secondExtraNameOffset, secondExtraNameOut);
                String secondExtraName = ((String) secondExtraNameOut[0]).intern();
                secondColumns.put(secondExtraKey, new TableInfo.Column(secondExtraName, sharedType, true, 0, null, 1));
                secondColumns.put(sharedColumn, new TableInfo.Column(sharedColumn, sharedType, true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> secondForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> secondIndices = new HashSet<>(0);
                char secondTableSeed = (char) (View.MeasureSpec.getMode(0) + 31399);
                int secondTableLength = 6 - (ViewConfiguration.getPressedStateDuration() >> 16);
                int secondTableOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1084;
                Object[] secondTableOut = new Object[1];
                decodeString(secondTableSeed, secondTableLength, secondTableOffset, secondTableOut);
                String secondTable = ((String) secondTableOut[0]).intern();
                TableInfo expectedSecond = new TableInfo(secondTable, secondColumns, secondForeignKeys, secondIndices);
                char readSecondSeed = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 31399);
                int readSecondLength = 6 - (android.os.Process.myTid() >> 22);
                int readSecondOffset = 1084 - (ViewConfiguration.getScrollBarSize() >> 8);
                Object[] readSecondOut = new Object[1];
                decodeString(readSecondSeed, readSecondLength, readSecondOffset, readSecondOut);
                TableInfo existingSecond = TableInfo.read(database, ((String) readSecondOut[0]).intern());
                // Reached only when the first table matched. A mismatch here returns the second
                // table's message, and the third table is not checked.
                if (!expectedSecond.equals(existingSecond)) {
                    char secondPrefixSeed = (char) (View.combineMeasuredStates(0, 0) + 25384);
                    int secondPrefixLength = 88 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    int secondPrefixOffset = 1090 - (ViewConfiguration.getEdgeSlop() >> 16);
                    Object[] secondPrefixOut = new Object[1];
                    decodeString(secondPrefixSeed, secondPrefixLength, secondPrefixOffset, secondPrefixOut);
                    String secondPrefix = ((String) secondPrefixOut[0]).intern();
                    String expectedSecondText = String.valueOf(expectedSecond);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    char secondSeparatorSeed = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                    int secondSeparatorLength = 8 - android.os.Process.getGidForName("");
                    float length = PointF.length(0.0F, 0.0F);
                    int secondSeparatorOffset = 1062 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                    Object[] secondSeparatorOut = new Object[1];
                    decodeString(secondSeparatorSeed, secondSeparatorLength, secondSeparatorOffset, secondSeparatorOut);
                    String secondMessage = secondPrefix + expectedSecondText + ((String) secondSeparatorOut[0]).intern() + existingSecond;
                    return new RoomOpenHelper.ValidationResult(false, secondMessage);
                }
                // The third table has the same four-column layout as the second, but the type of
                // typedColumn and the extra column are decoded again from their own windows.
                HashMap<String, TableInfo.Column> thirdColumns = new HashMap<>(4);
                thirdColumns.put(primaryColumn, new TableInfo.Column(primaryColumn, sharedType, true, 1, null, 1));
                char thirdTypeSeed = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                int thirdTypeLength = TextUtils.lastIndexOf("", '0', 0, 0) + 5;
                int thirdTypeOffset = 905 - android.os.Process.getGidForName("");
                Object[] thirdTypeOut = new Object[1];
                decodeString(thirdTypeSeed, thirdTypeLength, thirdTypeOffset, thirdTypeOut);
                String thirdType = ((String) thirdTypeOut[0]).intern();
                thirdColumns.put(typedColumn, new TableInfo.Column(typedColumn, thirdType, true, 0, null, 1));
                char thirdExtraKeySeed = (char) (19148 - (ViewConfiguration.getTouchSlop() >> 8));
                int thirdExtraKeyLength = AndroidCharacter.getMirror('0') - 35;
                int thirdExtraKeyOffset = 1071 - KeyEvent.normalizeMetaState(0);
                Object[] thirdExtraKeyOut = new Object[1];
                decodeString(thirdExtraKeySeed, thirdExtraKeyLength, thirdExtraKeyOffset, thirdExtraKeyOut);
                String thirdExtraKey = ((String) thirdExtraKeyOut[0]).intern();
                char thirdExtraNameSeed = (char) (TextUtils.indexOf("", "", 0, 0) + 19148);
                int thirdExtraNameLength = ExpandableListView.getPackedPositionGroup(0L) + 13;
                int thirdExtraNameOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1071;
                Object[] thirdExtraNameOut = new Object[1];
                decodeString(thirdExtraNameSeed, thirdExtraNameLength, thirdExtraNameOffset, thirdExtraNameOut);
                String thirdExtraName = ((String) thirdExtraNameOut[0]).intern();
                thirdColumns.put(thirdExtraKey, new TableInfo.Column(thirdExtraName, sharedType, true, 0, null, 1));
                thirdColumns.put(sharedColumn, new TableInfo.Column(sharedColumn, sharedType, true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> thirdForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> thirdIndices = new HashSet<>(0);
                char thirdTableSeed = (char) (142 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                long thirdCpuTime = android.os.Process.getElapsedCpuTime();
                int thirdTableLength = 13 - (thirdCpuTime < 0L ? -1 : thirdCpuTime == 0L ? 0 : 1);
                int thirdTableOffset = TextUtils.getCapsMode("", 0, 0) + 1178;
                Object[] thirdTableOut = new Object[1];
                decodeString(thirdTableSeed, thirdTableLength, thirdTableOffset, thirdTableOut);
                String thirdTable = ((String) thirdTableOut[0]).intern();
                TableInfo expectedThird = new TableInfo(thirdTable, thirdColumns, thirdForeignKeys, thirdIndices);
                char readThirdSeed = (char) (TextUtils.getCapsMode("", 0, 0) + 142);
                int readThirdLength = 12 - View.MeasureSpec.getMode(0);
                int readThirdOffset = 1178 - Color.alpha(0);
                Object[] readThirdOut = new Object[1];
                decodeString(readThirdSeed, readThirdLength, readThirdOffset, readThirdOut);
                TableInfo existingThird = TableInfo.read(database, ((String) readThirdOut[0]).intern());
                // Reached only when the first two tables matched. The message is built in the same
                // way as for the other two tables.
                if (!expectedThird.equals(existingThird)) {
                    char thirdPrefixSeed = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 49620);
                    int thirdPrefixLength = TextUtils.indexOf("", "", 0, 0) + 100;
                    int thirdPrefixOffset = 1190 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    Object[] thirdPrefixOut = new Object[1];
                    decodeString(thirdPrefixSeed, thirdPrefixLength, thirdPrefixOffset, thirdPrefixOut);
                    String thirdPrefix = ((String) thirdPrefixOut[0]).intern();
                    String expectedThirdText = String.valueOf(expectedThird);
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    char thirdSeparatorSeed = (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                    int thirdSeparatorLength = (ViewConfiguration.getTapTimeout() >> 16) + 9;
                    int thirdSeparatorOffset = -16776154 - Color.rgb(0, 0, 0);
                    Object[] thirdSeparatorOut = new Object[1];
                    decodeString(thirdSeparatorSeed, thirdSeparatorLength, thirdSeparatorOffset, thirdSeparatorOut);
                    String thirdMessage = thirdPrefix + expectedThirdText + ((String) thirdSeparatorOut[0]).intern() + existingThird;
                    return new RoomOpenHelper.ValidationResult(false, thirdMessage);
                }
                // All three tables matched, so validation succeeds and no message is needed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Decodes a run of the character table starting at offset; the per-character steps are resolved reflectively.
            private static void decodeString(char seed, int length, int offset, Object[] out) {
                // Decoding happens in two passes. The first fills values with one long per
                // position: the table character is turned into a long by one reflective method,
                // and that long is combined with the position, cipherSeed and seed by a second.
                // The second pass cuts each value to a char and builds the string. Any throwable,
                // including a checked one, leaves through sneakyThrow.
                try {
                    DecodeState state = new DecodeState();
                    long[] values = new long[length];
                    state.index = 0;
                    while (true) {
                        // The outer loop ends once state.index reaches length. No line in the
                        // first pass increments state.index, so the loop can only move on through
                        // the reflective call that receives state.
                        if ((state.index < length ? 1 : 0) != 1) {
                            char[] chars = new char[length];
                            state.index = 0;
                            while (state.index < length) {
                                // Casting the long to int and then to char keeps only the low 16
                                // bits of each decoded value.
                                chars[state.index] = (char) (int) values[state.index];
                                try {
                                    Object[] args = {state, state};
                                    // Each reflective method is resolved once and then taken from
                                    // ReflectionCache.methodCache under a fixed int key. The key
                                    // is shared by every site that needs the same method, so
                                    // whichever site runs first fills the cache for all the
                                    // others.
                                    Object method = ReflectionCache.methodCache.get(-1155208053);
                                    if (method == null) {
                                        int classLength = (KeyEvent.getMaxKeyCode() >> 16) + 35;
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        method = ((Class) ReflectionCache.resolveClass(classLength,
                                                1817 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                                (char) (53294 - View.combineMeasuredStates(0, 0))))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-1155208053, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    // Method.invoke wraps an exception thrown by the target in
                                    // InvocationTargetException. Throwing getCause passes on the
                                    // target's own exception, and the wrapper is thrown only when
                                    // there is no cause.
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                            }
                            // decodeStep is assigned only in the static block, so step here is
                            // always 1 plus 117, which is 118. That is even, so the branch stores
                            // the string in out[0] and returns.
                            String result = new String(chars);
                            int step = decodeStep + 117;
                            decodeParity = step % 128;
                            if ((step % 2 != 0 ? 21 : 31) == 21) {
                                ((Object) null).hashCode();
                                throw null;
                            }
                            out[0] = result;
                            return;
                        }
                        // With decodeStep fixed at 1, step is always 36, which is even, so the
                        // first branch runs and reads charTable at offset plus state.index.
                        int step = decodeStep + 35;
                        decodeParity = step % 128;
                        if ((step % 2 != 0 ? 1 : 36) != 1) {
                            int slot = state.index;
                            // The window offset to offset plus length minus 1 must lie inside
                            // charTable, or the read throws ArrayIndexOutOfBoundsException, which
                            // is passed on through sneakyThrow.
                            char tableChar = charTable[offset + state.index];
                            long encoded;
                            try {
                                Object[] args = {(int) tableChar};
                                Object method = ReflectionCache.methodCache.get(999228525);
                                if (method == null) {
                                    int classLength = View.MeasureSpec.getMode(0) + 35;
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Class type = (Class) ReflectionCache.resolveClass(classLength,
                                            1499 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                            (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 17037));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] nameOut = new Object[1];
                                    // Trace of the name built here: decodeName receives count 0,
                                    // seed 0 and start -1, so size is 1 and the only byte is 0
                                    // times 5 plus 117, which is 117. No table entry is read.
                                    decodeName(first, second, (byte) (second - 1), nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(999228525, method);
                                }
                                encoded = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            long position = state.index;
                            long cipher = cipherSeed;
                            long decoded;
                            try {
                                // The arguments line up with the looked-up signature of long,
                                // long, long and int: the encoded value, the position, cipherSeed,
                                // and the seed widened to int.
                                Object[] args = new Object[4];
                                args[3] = (int) seed;
                                args[2] = cipher;
                                args[1] = position;
                                args[0] = encoded;
                                Object method = ReflectionCache.methodCache.get(-527659451);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass(Color.argb(0, 0, 0, 0) + 35,
                                            138 - ExpandableListView.getPackedPositionGroup(0L),
                                            (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                    byte first = (byte) 0;
                                    byte second = (byte) (first + 1);
                                    Object[] nameOut = new Object[1];
                                    // Trace of the name built here: count 0, seed 1 and start -1
                                    // give size 1 and a single byte of 1 times 5 plus 117, which
                                    // is 122, so the table is not read.
                                    decodeName(first, second, (byte) -second, nameOut);
                                    method = type.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                                    ReflectionCache.methodCache.put(-527659451, method);
                                }
                                decoded = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // The value is stored at the slot captured before the reflective
                            // calls. The slot therefore stays correct even if those calls move
                            // state.index.
                            values[slot] = decoded;
                            try {
                                Object[] args = {state, state};
                                Object method = ReflectionCache.methodCache.get(-1155208053);
                                if (method == null) {
                                    int classLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 35;
                                    int classOffset = 1817 - Color.red(0);
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    method = ((Class) ReflectionCache.resolveClass(classLength, classOffset,
                                            (char) (53294
                                            - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1155208053, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                        int slot = state.index;
                        char tableChar = charTable[offset >>> state.index];
                        long encoded;
                        try {
                            Object[] args = {(int) tableChar};
                            Object method = ReflectionCache.methodCache.get(999228525);
                            if (method == null) {
                                int classLength = 34 - TextUtils.lastIndexOf("", '0', 0, 0);
                                int classOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1499;
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class type = (Class) ReflectionCache.resolveClass(classLength, classOffset,
                                        (char) (17037 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) (second - 1), nameOut);
                                method = type.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(999228525, method);
                            }
                            encoded = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        long position = state.index;
                        long cipher = cipherSeed;
                        long decoded;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) seed;
                            args[2] = cipher;
                            args[1] = position;
                            args[0] = encoded;
                            Object method = ReflectionCache.methodCache.get(-527659451);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "", 0, 0) + 35,
                                        138 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        (char) (TextUtils.indexOf("", '0', 0, 0) + 1));
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) -second, nameOut);
                                method = type.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methodCache.put(-527659451, method);
                            }
                            decoded = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        values[slot] = decoded;
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-1155208053);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(35
                                        - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        Drawable.resolveOpacity(0, 0) + 1817,
                                        (char) (53294 - (ViewConfiguration.getEdgeSlop() >> 16))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1155208053, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                } catch (Throwable thrown) {
                    // Every failure in the decode leaves as the original throwable. The throw
                    // keyword here only satisfies the compiler, because sneakyThrow itself throws.
                    throw MepAnalyticsDatabase_Impl.sneakyThrow(thrown);
                }
            }

            // Builds a reflective method name from the byte table.
            private static void decodeName(int count, byte seed, int start, Object[] out) {
                // The name is size equals count times 4 plus 1 bytes long. The first byte is seed
                // times 5 plus 117, and each later byte adds the next table entry, read from start
                // plus 5 onward. When count is 0 the loop ends at once and the table is never
                // touched. When the table is null, last is added to the first byte.
                int cursor = start + 4;
                int current = seed * 5 + 117;
                int size = count * 4 + 1;
                byte[] table = nameTable;
                byte[] bytes = new byte[size];
                int last = size - 1;
                int index;
                if (table == null) {
                    index = 0;
                    current = last + current;
                } else {
                    index = 0;
                }
                while (true) {
                    // Every byte is written before the end test, so the final byte is stored
                    // before the string is built. new String with high byte 0 turns each byte into
                    // a char from 0 to 255.
                    bytes[index] = (byte) current;
                    if (index == last) {
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    cursor++;
                    byte delta = table[cursor];
                    index++;
                    current += delta;
                }
            }

            // Sets the delegate's own name table and gives its nameSeed the value 160. The
            // delegate's decodeName does not read nameSeed.
            static void initNameTable() {
                nameTable = new byte[]{};
                nameSeed = 160;
            }

            // No post-migration work is done beyond stepping flowLow from flowHigh plus 17.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {
                int step = flowHigh + 17;
                flowLow = step % 128;
                int parity = step % 2;
            }
        };
        // The identity hash that RoomOpenHelper compares with the one stored in the database is
        // decoded here. Its length is 32 plus a term derived from the process id.
        int identityLength = (android.os.Process.myPid() >> 22) + 32;
        Object[] identityOut = new Object[1];
        decryptString("",
                identityLength, identityOut);
        String identityHash = ((String) identityOut[0]).intern();
        // The legacy hash goes through shiftString with base 228, length 32 and rotation 30 plus
        // their platform terms, and with no reversal. RoomOpenHelper accepts it as a second hash
        // that a stored schema may match.
        int legacyBase = View.resolveSize(0, 0) + 228;
        int legacyLength = 31 - TextUtils.lastIndexOf("", '0', 0);
        int legacyRotation = 30 - TextUtils.indexOf("", "", 0, 0);
        Object[] legacyOut = new Object[1];
        shiftString(legacyBase, legacyLength, legacyRotation, false,
                "",
                legacyOut);
        String legacyHash = ((String) legacyOut[0]).intern();
        // RoomOpenHelper runs the delegate's callbacks in the order the SQLite helper's lifecycle
        // calls them, and it uses the two hashes to decide whether the stored schema is current.
        RoomOpenHelper helper = new RoomOpenHelper(configuration, delegate, identityHash, legacyHash);
        // The open helper configuration copies the context and the database name from Room's
        // configuration and installs the RoomOpenHelper as its callback. The factory from the same
        // configuration then builds the concrete helper.
        SupportSQLiteOpenHelper.Configuration openConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(helper).build();
        SupportSQLiteOpenHelper openHelper = configuration.sqliteOpenHelperFactory.create(openConfiguration);
        int step = flowLow + 109;
        flowHigh = step % 128;
        int parity = step % 2;
        return openHelper;
    }

    // Creates the tracker that Room uses to notify observers when tables change. It watches three
    // tables whose names are decoded with shiftString, and it declares no shadow tables and no
    // views.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        int zero = 0;
        // The empty maps mean that no table is tracked through another table and that no view
        // depends on the tracked tables.
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        int firstBase = 266 - Gravity.getAbsoluteGravity(0, 0);
        int firstLength = 5 - TextUtils.indexOf("", "", 0, 0);
        int firstRotation = 1 - View.MeasureSpec.getSize(0);
        String[] tableNames = new String[3];
        Object[] firstOut;
        Object[] firstResult = firstOut = new Object[1];
        // The first two names are decoded with reverse set to true, so the rotated text is
        // reversed at the end. The third name uses reverse set to false.
        shiftString(firstBase, firstLength, firstRotation, true, "", firstOut);
        tableNames[0] = ((String) firstResult[0]).intern();
        int secondBase = TextUtils.lastIndexOf("", '0') + 266;
        int secondLength = 6 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int secondRotation = TextUtils.getOffsetBefore("", 0) + 3;
        Object[] secondOut;
        Object[] secondResult = secondOut = new Object[1];
        shiftString(secondBase, secondLength, secondRotation, true, "", secondOut);
        tableNames[1] = ((String) secondResult[0]).intern();
        int thirdBase = TextUtils.lastIndexOf("", '0') + 272;
        float length = PointF.length(0.0F, 0.0F);
        int thirdLength = 12 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        int thirdRotation = (ViewConfiguration.getPressedStateDuration() >> 16) + 11;
        Object[] thirdOut;
        Object[] thirdResult = thirdOut = new Object[1];
        shiftString(thirdBase, thirdLength, thirdRotation, false, "", thirdOut);
        tableNames[2] = ((String) thirdResult[0]).intern();
        // The tracker takes this database and the three names in array order. Observers can
        // subscribe only to these tables.
        InvalidationTracker tracker = new InvalidationTracker(this, shadowTables, viewTables, tableNames);
        int step = flowLow + 1;
        flowHigh = step % 128;
        if ((step % 2 != 0 ? 73 : zero) != 73) {
            throw null;
        }
        return tracker;
    }

    // Empties all tables inside one transaction, then runs a decoded query and, when no
    // transaction is still open, one more decoded statement. Both of those follow-up steps run on
    // the success path and on the failure path.
    @Override
    public void clearAllTables() {
        // Room refuses to run this on the main thread, and the check comes before the database is
        // opened for writing.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The three delete statements run inside the transaction, so either all of them commit
            // or, on failure, none do.
            super.beginTransaction();
            int firstBase = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 243;
            int firstLength = 18 - TextUtils.indexOf("", '0', 0);
            int firstRotation = 8 - KeyEvent.normalizeMetaState(0);
            Object[] firstOut;
            Object[] firstResult = firstOut = new Object[1];
            shiftString(firstBase, firstLength, firstRotation, true,
                    "",
                    firstOut);
            writableDatabase.execSQL(((String) firstResult[0]).intern());
            int secondBase = 244 - View.combineMeasuredStates(0, 0);
            int secondLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20;
            int secondRotation = TextUtils.getTrimmedLength("") + 10;
            Object[] secondOut;
            Object[] secondResult = secondOut = new Object[1];
            shiftString(secondBase, secondLength, secondRotation, false,
                    "",
                    secondOut);
            writableDatabase.execSQL(((String) secondResult[0]).intern());
            int thirdLength = View.resolveSizeAndState(0, 0, 0) + 26;
            Object[] thirdOut = new Object[1];
            decryptString("",
                    thirdLength, thirdOut);
            writableDatabase.execSQL(((String) thirdOut[0]).intern());
            // Marking the transaction successful is the last step inside the try block, so an
            // exception from any statement leaves the transaction unmarked and it rolls back when
            // endTransaction runs.
            super.setTransactionSuccessful();
        } catch (Throwable e) {
            // On failure the transaction ends first, which rolls it back. Then the same follow-up
            // steps as on success run, and the original throwable is rethrown after them.
            super.endTransaction();
            int queryLength = (ViewConfiguration.getTouchSlop() >> 8) + 27;
            Object[] queryOut = new Object[1];
            decryptString("",
                    queryLength, queryOut);
            // The query runs only for its effect, and the cursor it returns is closed at once.
            writableDatabase.query(((String) queryOut[0]).intern()).close();
            // The follow-up statement runs only when no transaction is still open on this
            // connection, such as an enclosing transaction started by the caller.
            if (!writableDatabase.inTransaction()) {
                int followUpBase = 241 - (android.os.Process.myPid() >> 22);
                int followUpLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 6;
                int followUpRotation = 5 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                Object[] followUpOut;
                Object[] followUpResult = followUpOut = new Object[1];
                shiftString(followUpBase, followUpLength, followUpRotation, false, "", followUpOut);
                writableDatabase.execSQL(((String) followUpResult[0]).intern());
            }
            throw e;
        }
        // On success, endTransaction commits the deletes before the follow-up query runs.
        super.endTransaction();
        int queryLength = Color.argb(0, 0, 0, 0) + 27;
        Object[] queryOut = new Object[1];
        decryptString("",
                queryLength, queryOut);
        writableDatabase.query(((String) queryOut[0]).intern()).close();
        // When a transaction is still open, the method returns without running the follow-up
        // statement.
        if ((!writableDatabase.inTransaction() ? 1 : 0) != 1) {
            return;
        }
        int step = flowLow + 7;
        flowHigh = step % 128;
        Object statement;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            int followUpBase = 12963 >>> TextUtils.getOffsetAfter("", 0);
            int followUpLength = 63 >> TextUtils.indexOf("", "", 0, 0);
            int followUpRotation = 5 / (ViewConfiguration.getDoubleTapTimeout() - 57);
            Object[] followUpOut;
            Object[] followUpResult = followUpOut = new Object[1];
            shiftString(followUpBase, followUpLength, followUpRotation, true, "", followUpOut);
            statement = followUpResult[0];
        } else {
            int followUpBase = 241 - TextUtils.getOffsetAfter("", 0);
            int followUpLength = 6 - TextUtils.indexOf("", "", 0, 0);
            int followUpRotation = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 5;
            Object[] followUpOut;
            Object[] followUpResult = followUpOut = new Object[1];
            shiftString(followUpBase, followUpLength, followUpRotation, false, "", followUpOut);
            statement = followUpResult[0];
        }
        writableDatabase.execSQL(((String) statement).intern());
        int nextStep = flowLow + 115;
        flowHigh = nextStep % 128;
        int parity = nextStep % 2;
    }

    // Tells Room which type converter classes each DAO needs, keyed by the DAO interface. For each
    // interface, the list comes from a static method on the class that the matching getter below
    // creates.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap<>();
        map.put(HistoryDao.class, HistoryDaoImpl.emptyClassList());
        map.put(PageDao.class, EntryDaoImpl.getEntityClasses());
        // RecordDao2 is paired with PaymentDao because getSummaryDao creates a PaymentDao for that
        // interface.
        map.put(RecordDao2.class, PaymentDao.emptyList());
        int step = flowHigh + 5;
        flowLow = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            return map;
        }
        int trap = 48 / 0;
        return map;
    }

    // No auto-migration specs are required, so the set is empty and only flowHigh is stepped.
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet set = new HashSet<>();
        int step = flowLow + 25;
        flowHigh = step % 128;
        int parity = step % 2;
        return set;
    }

    // The database declares no auto-migrations, so the spec map is ignored and Room receives an
    // empty list.
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        int step = flowHigh + 49;
        flowLow = step % 128;
        int parity = step % 2;
        // Arrays.asList returns a fixed-size list, so a caller that tries to add to it gets
        // UnsupportedOperationException.
        List list = Arrays.asList(new Migration[0]);
        int nextStep = flowLow + 103;
        flowHigh = nextStep % 128;
        int nextParity = nextStep % 2;
        return list;
    }

    // Lazily creates the HistoryDao by double-checked locking. The unlocked read returns an
    // instance that already exists without taking the lock. Inside the lock the field is checked
    // again, so two threads that both miss still create only one HistoryDaoImpl for each database
    // instance.
    @Override
    public HistoryDao getEventDao() {
        if (_historyDao != null) {
            return _historyDao;
        }
        HistoryDao h;
        // The lock is this database object, which is the same lock the other two DAO getters use,
        // so building one DAO briefly blocks the building of the others.
        synchronized (this) {
            if (_historyDao == null) {
                _historyDao = new HistoryDaoImpl(this);
            }
            h = _historyDao;
        }
        return h;
    }

    // Same double-checked pattern: it creates at most one EntryDaoImpl for each database instance
    // and returns it as a PageDao.
    @Override
    public PageDao getSessionDao() {
        if (_entryDao != null) {
            return _entryDao;
        }
        PageDao entryDao;
        synchronized (this) {
            if (_entryDao == null) {
                _entryDao = new EntryDaoImpl(this);
            }
            entryDao = _entryDao;
        }
        return entryDao;
    }

    // Same double-checked pattern: it creates at most one PaymentDao for each database instance
    // and returns it as a RecordDao2.
    @Override
    public RecordDao2 getSummaryDao() {
        if (_recordDao != null) {
            return _recordDao;
        }
        RecordDao2 recordDao;
        synchronized (this) {
            if (_recordDao == null) {
                _recordDao = new PaymentDao(this);
            }
            recordDao = _recordDao;
        }
        return recordDao;
    }

    // Decodes two characters at a time over sixteen rounds; the round function is resolved reflectively.
    private static void decryptString(String source, int length, Object[] out) {
        // The input is decoded in blocks of two characters. Each block goes through 16 rounds, and
        // in each round both halves are updated through a reflective function of four ints. The
        // decoded characters go into output, and out[0] receives the first length of them.
        try {
            int step = decodeStep + 57;
            decodeParity = step % 128;
            int parity = step % 2;
            // A non-null source is converted to a char array. A null source leaves input null, and
            // reading input.length then throws a NullPointerException, which is passed on through
            // sneakyThrow.
            char[] input = (char[]) ((source != null ? 1 : 0) != 1 ? source : source.toCharArray());
            DecodeState state = new DecodeState();
            char[] output = new char[input.length];
            state.index = 0;
            char[] block = new char[2];
            int loopStep = decodeParity + 45;
            decodeStep = loopStep % 128;
            int loopParity = loopStep % 2;
            // No line in this loop changes state.index. It moves only through the reflective call
            // near the end of each pass, which receives state.
            while ((state.index < input.length ? 0 : 1) != 1) {
                block[0] = input[state.index];
                // Every block reads index plus 1. If the index reaches the last character of an
                // input with an odd length, this read throws ArrayIndexOutOfBoundsException.
                block[1] = input[state.index + 1];
                int roundStep = decodeStep + 81;
                decodeParity = roundStep % 128;
                int roundParity = roundStep % 2;
                // sum starts at 58224 for each block and drops by 40503 after every round. After
                // the first round it is 17721, after the second -22782, and after all 16 rounds
                // -589824.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // Addition binds tighter than XOR, so this computes the sum of left and sum,
                    // XORed with the sum of left shifted by 4 and the 16-bit key term. The key
                    // term keeps only the low 16 bits of key0 XOR the long constant.
                    int mixed = left + sum ^ (left << 4) + (char) (int) (key0 ^ 0x658bb0bbad39556eL);
                    int shifted = left >>> 5;
                    char roundKey = MepAnalyticsDatabase_Impl.key1;
                    char charValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) right;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            int classLength = 35 - Gravity.getAbsoluteGravity(0, 0);
                            int classOffset = 1499 - View.combineMeasuredStates(0, 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class type = (Class) ReflectionCache.resolveClass(classLength, classOffset,
                                    (char) (17038 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)));
                            int seed = nameSeed;
                            byte first = (byte) seed;
                            Object[] nameOut = new Object[1];
                            // Trace with nameSeed at its initial 0: decodeName receives start 0,
                            // base 1 and count 0, so size is 1 and the single byte is 1 plus 103,
                            // which is 104. No table entry is read.
                            decodeName(first, (byte) (first + 1), (byte) seed, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The right half is replaced before the left half is mixed, so the second call
                    // in the same round uses the new right character.
                    block[1] = charValue;
                    char leftValue = block[0];
                    int mixedNext = charValue + sum ^ (charValue << 4) + (char) (int) (key2 ^ 0x658bb0bbad39556eL);
                    int shiftedNext = charValue >>> 5;
                    char nextRoundKey = key3;
                    char leftResult;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) nextRoundKey;
                        args[2] = shiftedNext;
                        args[1] = mixedNext;
                        args[0] = (int) leftValue;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(View.resolveSize(0, 0) + 35,
                                    (android.os.Process.myPid() >> 22) + 1499,
                                    (char) (17037 - View.combineMeasuredStates(0, 0)));
                            int seed = nameSeed;
                            byte first = (byte) seed;
                            Object[] nameOut = new Object[1];
                            decodeName(first, (byte) (first + 1), (byte) seed, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        leftResult = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Both halves have now been updated, and the round ends by lowering sum so
                    // that the next round mixes in a different value.
                    block[0] = leftResult;
                    sum -= 40503;
                }
                // The decoded pair goes back into the same two positions that it came from in
                // input.
                output[state.index] = block[0];
                output[state.index + 1] = block[1];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(665901706);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass(Color.alpha(0) + 35,
                                1498 - TextUtils.indexOf("", '0', 0),
                                (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 17037));
                        byte first = (byte) nameSeed;
                        byte second = (byte) first;
                        Object[] nameOut = new Object[1];
                        // With nameSeed at 0, all three arguments are 0, so base 0 gives a single
                        // byte of 103 and the table is not read.
                        decodeName(first, second, (byte) second, nameOut);
                        method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(665901706, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Only the first length characters are kept, so length must not be larger than
            // input.length; otherwise the String constructor throws an index exception.
            out[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Shifts each character by base, transforms it reflectively, then rotates and optionally reverses the result.
    private static void shiftString(int base, int length, int rotation, boolean reverse, String source, Object[] out) {
        // Each character is shifted by base, passed with charKey through a reflective int-to-char
        // transform, and written to output. After that, the text may be rotated left by rotation
        // and then reversed. Only the first length characters of source are used.
        try {
            // A null source leaves input null. With length 0 the loop is skipped and the result is
            // an empty string; with any larger length, the first read throws a
            // NullPointerException.
            char[] input = (char[]) ((source != null ? 0 : 1) != 0 ? source : source.toCharArray());
            DecodeState state = new DecodeState();
            char[] output = new char[length];
            state.index = 0;
            while (state.index < length) {
                int step = decodeStep + 59;
                decodeParity = step % 128;
                int parity = step % 2;
                state.current = input[state.index];
                // Adding base to the character and casting to char wraps modulo 65536. For
                // example, base 266 added to a character of 65535 gives 265.
                output[state.index] = (char) (base + state.current);
                int position = state.index;
                char value = output[position];
                int mask = MepAnalyticsDatabase_Impl.charKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = mask;
                    args[0] = (int) value;
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(android.os.Process.getGidForName("") + 36,
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1748,
                                (char) (40781 - TextUtils.lastIndexOf("", '0', 0, 0))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    // The transformed character replaces the shifted one at the same position.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                output[position] = charValue;
                // Nothing else in this loop moves state.index, so the loop can advance only
                // through this reflective call on state.
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0') + 43,
                                (KeyEvent.getMaxKeyCode() >> 16) + 293, (char) (TextUtils.indexOf("", '0', 0, 0) + 1));
                        int seed = nameSeed;
                        byte first = (byte) seed;
                        Object[] nameOut = new Object[1];
                        // With nameSeed at 0, first OR 0x12 is 18, so decodeName builds a single
                        // byte of 18 plus 103, which is 121, and no table entry is read.
                        decodeName(first, (byte) (first | 0x12), (byte) seed, nameOut);
                        method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // The rotation runs only for a positive rotation, and rotation must not be larger than
            // length; otherwise arraycopy receives a negative count and throws.
            if ((rotation > 0 ? 0 : 1) != 1) {
                int step = decodeStep + 123;
                decodeParity = step % 128;
                int parity = step % 2;
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(output, 0, copy, 0, length);
                // The first rotation characters move to the end and the rest shift to the front.
                // For example, with length 5 and rotation 1, the text ABCDE becomes BCDEA.
                System.arraycopy(copy, 0, output, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, output, 0, length - state.shift);
            }
            // Reversal runs after any rotation. For example, BCDEA becomes AEDCB.
            if (reverse) {
                int step = decodeStep + 123;
                decodeParity = step % 128;
                if (step % 2 != 0) {}
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    // Each pass copies the character mirrored from the end. As in the first loop,
                    // state.index moves only through the reflective call below.
                    reversed[state.index] = output[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            int classLength = (ViewConfiguration.getTapTimeout() >> 16) + 42;
                            int classOffset = 293 - View.getDefaultSize(0, 0);
                            float distance = PointF.length(0.0F, 0.0F);
                            Class type = (Class) ReflectionCache.resolveClass(classLength, classOffset,
                                    (char) (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1));
                            int seed = nameSeed;
                            byte first = (byte) seed;
                            Object[] nameOut = new Object[1];
                            decodeName(first, (byte) (first | 0x12), (byte) seed, nameOut);
                            method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                int endStep = decodeParity + 7;
                decodeStep = endStep % 128;
                int endParity = endStep % 2;
                // The reversed array replaces output, so out[0] gets the reversed text.
                output = reversed;
            }
            out[0] = new String(output);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Gives the outer name table and seed their starting values. Both static blocks and every
    // later decodeName call in the outer class read them.
    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 0;
    }

    // Builds a reflective method name from the byte table.
    private static void decodeName(byte start, int base, byte count, Object[] out) {
        // The name is count times 2 plus 1 bytes long, and it starts at base plus 103. Each later
        // byte subtracts the next table entry, with reading starting at 4 minus start times 2.
        // When count is 0 the loop ends after the first byte and the table is never read. When the
        // table is null, the first byte is last minus that starting value.
        int current = base + 103;
        byte[] table = nameTable;
        int cursor = 3 - start * 2;
        int size = count * 2 + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index;
        if (table == null) {
            current = -current + last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) current;
            // The cursor moves before the end test, so it already points at the entry for the next
            // byte when the loop continues.
            cursor++;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            current = -table[cursor] + current;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the compiler accepts throwing a checked
        // exception without declaring it. Because the return type is RuntimeException, callers can
        // write throw sneakyThrow(e) and the compiler sees that the path ends.
        throw (T) thrown;
    }
}
