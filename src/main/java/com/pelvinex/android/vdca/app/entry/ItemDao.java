/*
 * Declares suspend-style data access for EventEntity records: lookups by parent id, a keyword
 * search capped by a limit, counts overall, per parent or owned by an id, renaming by id, and bulk
 * upsert or delete of entity arrays. Each method takes a continuation and returns either its
 * result or the coroutine suspension marker.
 */
package com.pelvinex.android.vdca.app.entry;

import com.pelvinex.android.vdca.app.entity.EventEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ItemDao {
    Object findChildren(long parentId, Continuation<? super List<EventEntity>> continuation);

    Object findByParent(long parentId, Continuation<? super List<EventEntity>> continuation);

    Object count(Continuation<? super Integer> continuation);

    Object countByParent(long parentId, Continuation<? super Integer> continuation);

    Object countOwned(long id, Continuation<? super Integer> continuation);

    Object search(String keyword, int limit, Continuation<? super List<EventEntity>> continuation);

    Object renameById(long id, String newLabel, Continuation<? super Unit> continuation);

    Object upsertAll(EventEntity[] eventEntityArr, Continuation<? super Unit> continuation);

    Object deleteAll(EventEntity[] eventEntityArr, Continuation<? super Unit> continuation);
}
