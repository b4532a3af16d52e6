/*
 * Coroutine body, shaped as a suspend lambda on CoroutineScope, that turns a failed API response
 * into an error result and hands it to the presenter's session on a background task. invoke casts
 * its two arguments and passes them to execute. execute uses create to build a fresh copy bound to
 * the caller's continuation and starts that copy through invokeSuspend. The companion counters are
 * shared by every instance, and each method rewrites them modulo 128.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.session4

import com.pelvinex.android.vdca.app.requestcallbacks.BatchRequestCallback
import com.pelvinex.android.vdca.app.errors6.ErrorMapper
import com.pelvinex.android.vdca.app.registry3.BackgroundLauncher
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.oid.ErrorCode
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidResponse
import com.pelvinex.android.vdca.app.handlers.RequestCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@Suppress("MagicNumber")
internal class ResponseHandler(private var result: ApiResponse<VisaOidResponse>, private var owner: OrderInsightsPresenter, continuation: Continuation<Any?>?) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    companion object {
        /**
         * Class-wide counters. Each update stores a sum of non-negative values modulo 128, so they
         * stay in the range 0 to 127.
         */
        private var stateA: Int = 0
        private var stateB: Int = 1
    }

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        // With stateB at its start value 1, n is 40, which is even, so the branch below runs.
        val n = stateB + 39
        stateA = n % 128
        if ((if (n % 2 != 0) 48 else 46) == 46) {
            // Rethrows any failure the coroutine was resumed with before any work is done.
            value.getOrThrow()
            // Requires result to be an ApiResponse.Failure, since any other subtype makes this
            // cast throw ClassCastException.
            val a1 = ErrorMapper.resultFor(ErrorCode.ApiError, (this.result as ApiResponse.Failure).result)
            // When the presenter has no session, the mapped error is dropped and null is returned
            // instead of Unit.
            val b: BatchRequestCallback? = owner.session
            if (b != null) {
                val b1 = owner
                // The session serves both as the callback that launchTask receives and as the
                // store that UnpackTask reports the mapped error to.
                BackgroundLauncher.launchTask(b as RequestCallback, UnpackTask(b1, b, a1, null) as suspend CoroutineScope.() -> Unit)
                val unit = Unit
                val n1 = stateB + 113
                stateA = n1 % 128
                if ((if (n1 % 2 != 0) 42 else 31) != 31) {
                    throw NullPointerException()
                }
                return unit
            }
            return null
        }
        value.getOrThrow()
        ErrorMapper.resultFor(ErrorCode.ApiError, (this.result as ApiResponse.Failure).result)
        owner.session
        throw NullPointerException()
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val n = stateA + 105
        stateB = n % 128
        val parity = n % 2
        val o2 = execute(p1 as CoroutineScope, p2 as Continuation<Unit>)
        val n2 = stateB + 89
        stateA = n2 % 128
        val parity2 = n2 % 2
        return o2
    }

    fun execute(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        val n = stateB + 123
        stateA = n % 128
        val even = if (n % 2 != 0) 0 else 1
        // create copies result and owner into a new instance bound to p2, so the body always runs
        // on that copy rather than on this lambda.
        val handler = create(p1, p2) as ResponseHandler
        val unit = Unit
        if (even != 1) {
            handler.invokeSuspend(Result.success(unit))
            throw NullPointerException()
        }
        val o = handler.invokeSuspend(Result.success(unit))
        val n2 = stateB + 25
        stateA = n2 % 128
        val parity = n2 % 2
        return o
    }

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        // The value argument is not used. Only the continuation is taken from the caller.
        val created = ResponseHandler(result, owner, continuation as Continuation<Any?>) as Continuation<Unit>
        val n = stateA + 105
        stateB = n % 128
        if ((if (n % 2 == 0) 1 else 0) != 1) {
            return created
        }
        val unreachable = 63 / 0
        return created
    }
}
