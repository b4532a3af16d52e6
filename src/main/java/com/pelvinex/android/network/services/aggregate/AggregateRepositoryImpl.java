package com.pelvinex.android.network.services.aggregate;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.ContinuationCallback;
import com.pelvinex.android.vdca.app.resource.Resource;

import javax.inject.Inject;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import retrofit2.Call;

public final class AggregateRepositoryImpl implements AggregateRepository {

    private final IAggregateServiceAPI api;

    private final AppConfig session;

    @Inject
    AggregateRepositoryImpl(IAggregateServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public Object fetchAggregate(Continuation<? super Resource<BaseEncDataModel>> continuation) {
        CancellableContinuationImpl<Resource<BaseEncDataModel>> cancellable =
                new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        Call<BaseEncDataModel> call = api.fetchAggregate(session.getAccessToken(),
                session.getExternalAppId(), session.resolveAppId());
        call.enqueue(new ContinuationCallback<>(cancellable, call));
        return cancellable.getResult();
    }
}
