/*
 * Declares suspend-style analytics storage. Events and metrics inserted from maps each yield a
 * Long, and a batch can be inserted with start and end bounds. Pending entries load grouped by
 * client, and entries can be deleted or marked with an EventStatus by id list. Other calls remove
 * expired entries, clear, flush and sync. isEnabled and getSessionId are plain synchronous reads.
 */
package com.pelvinex.android.vdca.app.upload;

import com.pelvinex.android.vdca.app.analytics7.AnalyticsRequestGroupByClient;
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventStatus;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AnalyticsStore {//repository for storing analytics data
    boolean isEnabled();
    Object insertEvent(Map<String, ? extends Object> event, Continuation<? super Long> cont);
    Object insertMetric(Map<String, ? extends Object> metric, Continuation<? super Long> cont);
    Object insertRange(Map<String, ? extends Object> batch, long start, long end, Continuation<? super Unit> cont);
    Object loadPending(Continuation<? super AnalyticsRequestGroupByClient> cont);
    Object deleteByIds(List<Long> ids, Continuation<? super Unit> cont);
    Object markUploaded(List<Long> ids, EventStatus status, Continuation<? super Unit> cont);
    Object deleteExpired(Continuation<? super Unit> cont);
    Object clear(Continuation<? super Unit> cont);
    Object flush(Continuation<? super Unit> cont);
    Object sync(Continuation<? super Unit> cont);
    String getSessionId();
}
