/*
 * Declares suspend-style storage for Client records: a bulk insert that returns a list of Long
 * values, and lookup of all records, by id or by index, plus deletion by id.
 */
package com.pelvinex.android.vdca.app.entry;

import com.pelvinex.android.vdca.app.entity.Client;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PageDao {
    Object insertAll(Client[] clientArr, Continuation<? super List<Long>> continuation);

    Object findAll(Continuation<? super List<Client>> continuation);


    Object findById(long id, Continuation<? super Client> continuation);

    Object findByIndex(int index, Continuation<? super Client> continuation);

    Object deleteById(long id, Continuation<? super Unit> continuation);
}
