package com.pelvinex.android.vdca.app.entry;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvinex.android.vdca.app.entities.AttributeRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of RecordDao2 over the attribute_records table (id, data, hash, size).
 */
public final class PaymentDao implements RecordDao2 {

    final RoomDatabase database;
    final SharedSQLiteStatement deleteStatement;
    final EntityInsertionAdapter<AttributeRecord> insertionAdapter;

    public PaymentDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<AttributeRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `attribute_records` (`id`,`data`,`hash`,`size`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AttributeRecord record) {
                statement.bindLong(1, record.getId());
                if (record.getData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, record.getData());
                }
                statement.bindLong(3, record.getHash());
                statement.bindLong(4, record.getSize());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM attribute_records WHERE id = ?";
            }
        };
    }

    @Override
    public Object insertAll(AttributeRecord[] attributeRecordArr, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                PaymentDao.this.database.beginTransaction();
                try {
                    List<Long> ids = PaymentDao.this.insertionAdapter.insertAndReturnIdsList(attributeRecordArr);
                    PaymentDao.this.database.setTransactionSuccessful();
                    return ids;
                } finally {
                    PaymentDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByKey(long key, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = PaymentDao.this.deleteStatement.acquire();
                statement.bindLong(1, key);
                PaymentDao.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    PaymentDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PaymentDao.this.database.endTransaction();
                    PaymentDao.this.deleteStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object findEvery(Continuation<? super List<AttributeRecord>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM attribute_records", 0);
        return readList(query, continuation);
    }

    @Override
    public Object findByKey(long key, Continuation<? super AttributeRecord> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM attribute_records WHERE id = ?", 1);
        query.bindLong(1, key);
        return readFirst(query, continuation);
    }

    @Override
    public Object findAt(int index, Continuation<? super AttributeRecord> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM attribute_records ORDER BY id LIMIT 1 OFFSET ?", 1);
        query.bindLong(1, index);
        return readFirst(query, continuation);
    }

    // Runs the query off the main thread and returns every row it reads.
    private Object readList(RoomSQLiteQuery query, Continuation<? super List<AttributeRecord>> continuation) {
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<AttributeRecord>>() {
            @Override
            public List<AttributeRecord> call() throws Exception {
                Cursor cursor = DBUtil.query(PaymentDao.this.database, query, false, null);
                try {
                    List<AttributeRecord> records = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        records.add(readRow(cursor));
                    }
                    return records;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    // Runs the query off the main thread and returns its first row, or null when it reads none.
    private Object readFirst(RoomSQLiteQuery query, Continuation<? super AttributeRecord> continuation) {
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<AttributeRecord>() {
            @Override
            public AttributeRecord call() throws Exception {
                Cursor cursor = DBUtil.query(PaymentDao.this.database, query, false, null);
                try {
                    return cursor.moveToFirst() ? readRow(cursor) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    static AttributeRecord readRow(Cursor cursor) {
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
        int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
        int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
        return new AttributeRecord(cursor.getLong(idIndex), data, cursor.getInt(hashIndex), cursor.getInt(sizeIndex));
    }

    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }
}
