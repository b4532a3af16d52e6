package com.pelvinex.android.network.services.cardlessatm;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface CardlessAtmRepository {

    LiveData<Resource<BaseEncDataModel>> fetchAtmData(String panId);

    LiveData<Resource<BaseEncDataModel>> fetchAtmConfig(String panId);

    LiveData<Resource<Void>> deleteAtmData(String id);
}
