/*
 * A CardDataCache subclass, constructed through Inject from a DataSource and AppConfig, that
 * fetches the feature named by a PanFeatureKey by delegating to the custom feature service of the
 * store it inherits, returning the result as LiveData.
 */
package com.pelvinex.android.vdca.app.cu;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.payload3.PanFeatureKey;
import com.pelvinex.android.vdca.app.payload3.PopPayload;
import com.pelvinex.android.vdca.base.CardDataCache;

import javax.inject.Inject;

public final class StatementViewModel extends CardDataCache {

    @Inject
    public StatementViewModel(DataSource dataSource, AppConfig appConfig) {
        super(dataSource, appConfig);
    }

    public LiveData<Resource<PopPayload>> loadStatements(PanFeatureKey panFeatureKey) {
        return getStore().getCustomFeatureService().fetchFeature(panFeatureKey);
    }
}
