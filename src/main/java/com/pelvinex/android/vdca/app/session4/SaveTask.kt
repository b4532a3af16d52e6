/*
 * Suspend lambda on CoroutineScope whose body reports a response to a callback by calling onDone
 * on it. invoke casts its arguments and calls execute. execute uses create to make a new instance
 * carrying the same store and session, bound to the caller's continuation, and then runs
 * invokeSuspend on it once with a success result. The body has no suspension point, so that first
 * run completes it and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.session4

import com.pelvinex.android.vdca.app.requestcallbacks.BatchRequestCallback
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@Suppress("MagicNumber")
internal class SaveTask(
    private var store: BatchRequestCallback,
    private var session: VisaOidResponse,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val n = stateB + 3
        stateA = n % 128
        val odd = if (n % 2 != 0) 1 else 0
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<Unit>
        if (odd != 0) {
            execute(scope, continuation)
            throw NullPointerException()
        }
        val o2 = execute(scope, continuation)
        val n2 = stateA + 95
        stateB = n2 % 128
        val parity = n2 % 2
        return o2
    }

    fun execute(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        val n = stateA + 53
        stateB = n % 128
        val odd = if (n % 2 == 0) 0 else 1
        val task = create(p1, p2) as SaveTask
        val unit = Unit
        if (odd != 1) {
            task.invokeSuspend(Result.success(unit))
            throw NullPointerException()
        }
        return task.invokeSuspend(Result.success(unit))
    }

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        // Only store and session are carried over, and the value argument is not used.
        val created = SaveTask(store, session, continuation as Continuation<Any?>) as Continuation<Unit>
        val n = stateB + 25
        stateA = n % 128
        if ((if (n % 2 != 0) 1 else 0) != 0) {
            throw NullPointerException()
        }
        return created
    }

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        val n = stateA + 53
        stateB = n % 128
        val parity = n % 2
        // A failure the coroutine was resumed with is rethrown here, so onDone is not called in
        // that case.
        value.getOrThrow()
        store.onDone(session)
        val unit = Unit
        val n2 = stateB + 99
        stateA = n2 % 128
        val parity2 = n2 % 2
        return unit
    }

    companion object {
        /**
         * Counters shared by all instances. Each method rewrites them as a sum modulo 128.
         */
        private var stateA: Int = 0
        private var stateB: Int = 1
    }
}
