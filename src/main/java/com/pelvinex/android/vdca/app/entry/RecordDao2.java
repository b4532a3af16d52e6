/*
 * Declares suspend-style storage for AttributeRecord objects with the same shape as PageDao: read
 * all, read by long key or int index, delete by key, and a bulk insert that returns a list of Long
 * values.
 */
package com.pelvinex.android.vdca.app.entry;

import com.pelvinex.android.vdca.app.entities.AttributeRecord;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RecordDao2 {
    Object findEvery(Continuation<? super List<AttributeRecord>> continuation);

    Object findByKey(long key, Continuation<? super AttributeRecord> continuation);

    Object findAt(int index, Continuation<? super AttributeRecord> continuation);

    Object deleteByKey(long key, Continuation<? super Unit> continuation);

    Object insertAll(AttributeRecord[] attributeRecordArr, Continuation<? super List<Long>> continuation);
}
