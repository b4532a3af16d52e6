package com.pelvinex.android.network.services.balances;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface BalanceRepository {

    LiveData<Resource<BaseEncDataModel>> fetchCardBalance(String panId);
}
