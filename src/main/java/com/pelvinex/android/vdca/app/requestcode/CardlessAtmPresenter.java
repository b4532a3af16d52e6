package com.pelvinex.android.vdca.app.requestcode;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.network.services.cardlessatm.model.CardlessAtmCode;
import com.pelvinex.android.vdca.app.core.CoreService;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.base.PaymentErrorViewModel;
import com.pelvinex.android.vdca.cardlessAtm.CardlessAtmStep;
import com.pelvinex.android.vdca.cardlessAtm.CardlessAtmViewModel;

import javax.inject.Inject;

/** Requests a cardless ATM access code for the account of the request code screen. */
public class CardlessAtmPresenter extends PaymentErrorViewModel {

    @Inject
    public CardlessAtmViewModel cardlessAtmViewModel;

    @Inject
    public CoreService coreService;

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MediatorLiveData<CardlessAtmStep> navigation = new MediatorLiveData<>();

    private String accountId;
    private ScreenName screenName;
    private LiveData<Resource<CardlessAtmCode>> codeSource;

    @Inject
    public CardlessAtmPresenter() {
    }

    public void reset() {
        if (codeSource != null) {
            navigation.removeSource(codeSource);
            codeSource = null;
        }
        loading.setValue(false);
    }

    public void loadRequestCode(String accountId) {
        this.accountId = accountId;
    }

    public void setScreenName(ScreenName screenName) {
        this.screenName = screenName;
    }

    public LiveData<CardlessAtmStep> getNavigationLiveData() {
        return navigation;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loading;
    }

    public void resume() {
        loading.setValue(codeSource != null);
    }

    public void submitRequest() {
        if (accountId == null || codeSource != null) {
            return;
        }
        loading.setValue(true);
        codeSource = cardlessAtmViewModel.loadAtmData(accountId);
        navigation.addSource(codeSource, this::onCodeResult);
    }

    public void findNearbyAtms() {
        navigation.setValue(CardlessAtmStep.FIND_NEARBY_ATM);
    }

    private void onCodeResult(Resource<CardlessAtmCode> resource) {
        navigation.removeSource(codeSource);
        codeSource = null;
        loading.setValue(false);
        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            navigation.setValue(CardlessAtmStep.SHOW_ACCESS_CODE);
        } else if (resource.error != null) {
            handleErrorInResponse(resource.error);
        } else {
            navigation.setValue(CardlessAtmStep.SHOW_ERROR);
        }
    }
}
