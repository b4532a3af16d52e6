package com.pelvinex.android.vdca.app.cardless;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.network.services.cardlessatm.model.CardlessAtmCode;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.base.PaymentErrorViewModel;
import com.pelvinex.android.vdca.cardlessAtm.CardlessAtmStep;

import javax.inject.Inject;

/** State of the cardless ATM first time user screen: requests an access code for the account. */
public class CardlessAtmViewModel extends PaymentErrorViewModel {

    private final com.pelvinex.android.vdca.cardlessAtm.CardlessAtmViewModel repository;

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MediatorLiveData<CardlessAtmStep> destination = new MediatorLiveData<>();

    private String accountId;
    private ScreenName screenName;
    private LiveData<Resource<CardlessAtmCode>> codeSource;

    @Inject
    public CardlessAtmViewModel(com.pelvinex.android.vdca.cardlessAtm.CardlessAtmViewModel repository) {
        this.repository = repository;
    }

    public void initialize() {
        loading.setValue(false);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setScreenName(ScreenName screenName) {
        this.screenName = screenName;
    }

    public LiveData<Boolean> observeLoading() {
        return loading;
    }

    public LiveData<CardlessAtmStep> observeDestination() {
        return destination;
    }

    public void refresh() {
        if (codeSource == null) {
            loading.setValue(false);
        }
    }

    public void requestCode() {
        if (accountId == null || codeSource != null) {
            return;
        }
        loading.setValue(true);
        codeSource = repository.loadAtmData(accountId);
        destination.addSource(codeSource, this::onCodeResult);
    }

    public void findAtm() {
        destination.setValue(CardlessAtmStep.FIND_NEARBY_ATM);
    }

    private void onCodeResult(Resource<CardlessAtmCode> resource) {
        destination.removeSource(codeSource);
        codeSource = null;
        loading.setValue(false);
        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            repository.setAtmEnabled(true);
            destination.setValue(CardlessAtmStep.SHOW_ACCESS_CODE);
        } else if (resource.error != null) {
            handleErrorInResponse(resource.error);
        } else {
            destination.setValue(CardlessAtmStep.SHOW_ERROR);
        }
    }
}
