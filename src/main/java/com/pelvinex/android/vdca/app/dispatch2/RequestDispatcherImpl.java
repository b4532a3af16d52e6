/*
 * Routes a request holder by its concrete type to a new flow object built on the shared ApiClient:
 * an InitTask goes to a TransactionFlow and an InsightsTask to an OrderInsightsPresenter. Each
 * call builds a fresh flow, so nothing carries between dispatches except the ApiClient. The method
 * follows Kotlin's suspend calling convention: it passes the continuation through and returns
 * either the suspension marker or Unit.
 */
package com.pelvinex.android.vdca.app.dispatch2;

import com.pelvinex.android.vdca.app.handlers.RequestCallback;
import com.pelvinex.android.vdca.app.handlers.RequestHolder;
import com.pelvinex.android.vdca.app.api.ApiClient;
import com.pelvinex.android.vdca.app.requestcallbacks.InitTask;
import com.pelvinex.android.vdca.app.requestcallbacks.InsightsTask;
import com.pelvinex.android.vdca.app.session4.OrderInsightsPresenter;
import com.pelvinex.android.vdca.app.session4.TransactionFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class RequestDispatcherImpl implements RequestDispatcher {
    /**
     * Shared by every flow this dispatcher creates; it is handed to each new flow's constructor.
     */
    private final ApiClient store;

    public RequestDispatcherImpl(ApiClient apiClient) {
        this.store = apiClient;
    }

    @Override  // RequestDispatcher
    public <T extends RequestCallback> Object dispatch(RequestHolder<T> requestHolder, Continuation<? super Unit> continuation) {
        if (requestHolder instanceof InitTask) {
            TransactionFlow flow = new TransactionFlow(this.store);
            Object start = flow.start((InitTask) requestHolder, continuation);
            // When the flow suspends, the marker must be returned unchanged so that the caller
            // also suspends and later resumes through the continuation. Otherwise the flow
            // finished at once and Unit is returned below.
            if (start == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return start;
            }
        } else if (requestHolder instanceof InsightsTask) {
            OrderInsightsPresenter presenter = new OrderInsightsPresenter(this.store);
            Object onSessionReady = presenter.start((InsightsTask) requestHolder, continuation);
            if (onSessionReady == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return onSessionReady;
            }
        } else {
            // A holder that is neither an InitTask nor an InsightsTask fails here at once and does
            // not complete silently.
            throw new IllegalStateException("This request type " + requestHolder.getClass().getSimpleName() + " is not supported yet.");
        }
        // Whatever a flow returns without suspending is discarded; callers only ever see Unit.
        return Unit.INSTANCE;
    }

    /** Same as dispatch, without the method type parameter: K2 crashes reading a generic Java suspend signature. */
    public Object route(RequestHolder<?> requestHolder, Continuation<? super Unit> continuation) {
        return dispatch(requestHolder, continuation);
    }
}
