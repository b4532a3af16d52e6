package com.pelvinex.android.vdca.app.entry;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvinex.android.vdca.app.entity.EventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of ItemDao over the events table (id, name, data, time, type, startTime, endTime). An event's
 * parent is its type; an event's children are the other events inside its startTime..endTime span.
 */
public final class RecordDaoImpl implements ItemDao {

    private static final String CHILDREN_WHERE = "id != ? AND startTime >= (SELECT startTime FROM events WHERE id = ?)"
            + " AND endTime <= (SELECT endTime FROM events WHERE id = ?)";

    final RoomDatabase database;
    final EntityUpsertionAdapter<EventEntity> upsertionAdapter;
    final EntityDeletionOrUpdateAdapter<EventEntity> deletionAdapter;
    final SharedSQLiteStatement renameStatement;

    public RecordDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.upsertionAdapter = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<EventEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT INTO `events` (`id`,`name`,`data`,`time`,`type`,`startTime`,`endTime`)"
                        + " VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventEntity entity) {
                bindEvent(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<EventEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE `events` SET `id` = ?,`name` = ?,`data` = ?,`time` = ?,`type` = ?,`startTime` = ?,"
                        + "`endTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventEntity entity) {
                bindEvent(statement, entity);
                statement.bindLong(8, entity.getId());
            }
        });
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<EventEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `events` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.renameStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE events SET name = ? WHERE id = ?";
            }
        };
    }

    static void bindEvent(SupportSQLiteStatement statement, EventEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getName());
        }
        if (entity.getData() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getData());
        }
        statement.bindLong(4, entity.getTime());
        statement.bindLong(5, entity.getType());
        statement.bindLong(6, entity.getStartTime());
        statement.bindLong(7, entity.getEndTime());
    }

    @Override
    public Object findChildren(long parentId, Continuation<? super List<EventEntity>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE " + CHILDREN_WHERE + " ORDER BY startTime", 3);
        query.bindLong(1, parentId);
        query.bindLong(2, parentId);
        query.bindLong(3, parentId);
        return readList(query, continuation);
    }

    @Override
    public Object findByParent(long parentId, Continuation<? super List<EventEntity>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE type = ? ORDER BY time", 1);
        query.bindLong(1, parentId);
        return readList(query, continuation);
    }

    @Override
    public Object count(Continuation<? super Integer> continuation) {
        return readCount(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM events", 0), continuation);
    }

    @Override
    public Object countByParent(long parentId, Continuation<? super Integer> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM events WHERE type = ?", 1);
        query.bindLong(1, parentId);
        return readCount(query, continuation);
    }

    @Override
    public Object countOwned(long id, Continuation<? super Integer> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM events WHERE " + CHILDREN_WHERE, 3);
        query.bindLong(1, id);
        query.bindLong(2, id);
        query.bindLong(3, id);
        return readCount(query, continuation);
    }

    @Override
    public Object search(String keyword, int limit, Continuation<? super List<EventEntity>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM events WHERE name LIKE '%' || ? || '%' ORDER BY time DESC LIMIT ?", 2);
        if (keyword == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, keyword);
        }
        query.bindLong(2, limit);
        return readList(query, continuation);
    }

    @Override
    public Object renameById(long id, String newLabel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = RecordDaoImpl.this.renameStatement.acquire();
                if (newLabel == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, newLabel);
                }
                statement.bindLong(2, id);
                RecordDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    RecordDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDaoImpl.this.database.endTransaction();
                    RecordDaoImpl.this.renameStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object upsertAll(EventEntity[] eventEntityArr, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDaoImpl.this.database.beginTransaction();
                try {
                    RecordDaoImpl.this.upsertionAdapter.upsert(eventEntityArr);
                    RecordDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(EventEntity[] eventEntityArr, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDaoImpl.this.database.beginTransaction();
                try {
                    RecordDaoImpl.this.deletionAdapter.handleMultiple(eventEntityArr);
                    RecordDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    // Runs the query off the main thread and returns every event row it reads.
    private Object readList(RoomSQLiteQuery query, Continuation<? super List<EventEntity>> continuation) {
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<EventEntity>>() {
            @Override
            public List<EventEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(RecordDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
                    int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
                    List<EventEntity> events = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        events.add(new EventEntity(cursor.getLong(idIndex), name, data, cursor.getLong(timeIndex),
                                cursor.getInt(typeIndex), cursor.getLong(startIndex), cursor.getLong(endIndex)));
                    }
                    return events;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    // Runs a COUNT query off the main thread and returns its total (0 when it reads no row).
    private Object readCount(RoomSQLiteQuery query, Continuation<? super Integer> continuation) {
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(RecordDaoImpl.this.database, query, false, null);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> emptyClasses() {
        return Collections.emptyList();
    }
}
