package com.pelvinex.android.vdca.app.injection;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.stepup6.Step;
import com.pelvinex.android.vdca.app.stepup6.StepGroup;
import com.pelvinex.android.vdca.app.stepup6.VerificationSteps;
import com.pelvinex.android.vdca.app.validation.Validator;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * View model of the CBP step-up (identity verification) screen: lists the card's verification
 * options, sends a code by the chosen one and checks the code the user enters.
 */
public class ReportPresenter extends ViewModel {

    public enum Screen {
        ChooseStepUpMethod,
        EnterCode
    }

    private static final int REQUEST_CODE_SMS_TERMS = 2;
    private static final String METHOD_SMS = "OTPSMS";
    private static final String METHOD_EMAIL = "OTPEMAIL";
    private static final String METHOD_CUSTOMER_SERVICE = "CUSTOMERSERVICE";
    private static final String METHOD_OUTBOUND_CALL = "OUTBOUNDCALL";

    private final CardManager2 repository;
    private final ResourceProvider resourceProvider;

    private String panGuid;
    private Validator<String> inputValidator;
    private ValidatableEditText.ErrorListener validationCallback;
    private Step selectedStep;
    private String enteredCode = "";

    private final MutableLiveData<Object> updateEvent = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> navigateBack = new SingleLiveEvent<>();
    private final MutableLiveData<Screen> screen = new MutableLiveData<>();
    private final MutableLiveData<List<StepGroup>> stepUpOptions = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<String> verifyPrompt = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> navigateToSmsTerms = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> dialNumber = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> confirmResend = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> continueEnabled = new MutableLiveData<>();
    private final SingleLiveEvent<String> inlineError = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> gsmError = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> verified = new SingleLiveEvent<>();

    @Inject
    public ReportPresenter(CardManager2 repository, ResourceProvider resourceProvider) {
        this.repository = repository;
        this.resourceProvider = resourceProvider;
    }

    public void initialize(String panGuid, Validator<String> inputValidator,
                           ValidatableEditText.ErrorListener validationCallback) {
        this.panGuid = panGuid;
        this.inputValidator = inputValidator;
        this.validationCallback = validationCallback;
        continueEnabled.setValue(Boolean.FALSE);
    }

    public void loadStepUpOptions() {
        loading.setValue(Boolean.TRUE);
        VerificationSteps steps = repository.getCardRecord(panGuid);
        List<StepGroup> groups = new ArrayList<>();
        if (steps != null && steps.hasSteps()) {
            for (Step step : steps.getSteps()) {
                groups.add(new StepGroup(titleFor(step), step.getDescription(), step));
            }
        }
        loading.setValue(Boolean.FALSE);
        if (groups.isEmpty()) {
            gsmError.setValue(resourceProvider.getString(R.string.technical_error_message));
            return;
        }
        stepUpOptions.setValue(groups);
        screen.setValue(Screen.ChooseStepUpMethod);
    }

    public void onStepUpOptionSelected(String challengeType) {
        selectedStep = findStep(challengeType);
        if (selectedStep == null) {
            return;
        }
        if (isCallOption(challengeType)) {
            String number = selectedStep.getDescription();
            if (number == null || number.isEmpty()) {
                number = repository.getInstrument(panGuid).getIssuerPhoneNumber();
            }
            dialNumber.setValue(number);
        } else if (METHOD_SMS.equals(challengeType)) {
            navigateToSmsTerms.setValue(Boolean.TRUE);
        } else {
            sendCode();
        }
    }

    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_CODE_SMS_TERMS && resultCode == Activity.RESULT_OK) {
            sendCode();
        }
    }

    public void onCodeEntered(String code) {
        enteredCode = code != null ? code : "";
        continueEnabled.setValue(!enteredCode.isEmpty());
    }

    public void onContinueClicked() {
        if (inputValidator != null && !inputValidator.validate(enteredCode, null)) {
            String message = inputValidator.formatMessage(null, null);
            if (validationCallback != null) {
                validationCallback.showError(message, R.id.id_invalid_verification_code_error);
            } else {
                inlineError.setValue(message);
            }
            return;
        }
        loading.setValue(Boolean.TRUE);
        observeOnce(repository.verifyStepUpCode(repository.getCardReference(panGuid), enteredCode), resource -> {
            loading.setValue(Boolean.FALSE);
            if (resource != null && resource.status == Resource.Status.SUCCESS) {
                verified.setValue(Boolean.TRUE);
            } else {
                inlineError.setValue(resourceProvider.getString(R.string.technical_error_message));
            }
        });
    }

    public void onResendClicked() {
        if (selectedStep != null) {
            confirmResend.setValue(selectedStep.getDescription());
        }
    }

    public void onResendConfirmed() {
        sendCode();
    }

    public void onBackPressed() {
        if (screen.getValue() == Screen.EnterCode && stepUpOptions.getValue() != null
                && stepUpOptions.getValue().size() > 1) {
            enteredCode = "";
            continueEnabled.setValue(Boolean.FALSE);
            screen.setValue(Screen.ChooseStepUpMethod);
        } else {
            navigateBack.setValue(Boolean.TRUE);
        }
    }

    private void sendCode() {
        if (selectedStep == null) {
            return;
        }
        loading.setValue(Boolean.TRUE);
        observeOnce(repository.requestStepUpCode(repository.getCardReference(panGuid), selectedStep.getType()), resource -> {
            loading.setValue(Boolean.FALSE);
            if (resource != null && resource.status == Resource.Status.SUCCESS) {
                verifyPrompt.setValue(String.format(resourceProvider.getString(R.string.cbp_verify_code_desc),
                        selectedStep.getDescription()));
                screen.setValue(Screen.EnterCode);
                updateEvent.setValue(selectedStep);
            } else {
                gsmError.setValue(resourceProvider.getString(R.string.technical_error_message));
            }
        });
    }

    private String titleFor(Step step) {
        String type = step.getType();
        if (METHOD_SMS.equals(type)) {
            return resourceProvider.getString(R.string.cbp_verify_text);
        }
        if (METHOD_EMAIL.equals(type)) {
            return resourceProvider.getString(R.string.cbp_verify_email);
        }
        if (isCallOption(type)) {
            return String.format(resourceProvider.getString(R.string.cbp_verify_call_csr), step.getDescription());
        }
        return step.getName();
    }

    private static boolean isCallOption(String type) {
        return METHOD_CUSTOMER_SERVICE.equals(type) || METHOD_OUTBOUND_CALL.equals(type);
    }

    private Step findStep(String type) {
        List<StepGroup> groups = stepUpOptions.getValue();
        if (groups != null) {
            for (StepGroup group : groups) {
                if (group.getChallenge() != null && group.getChallenge().getType() != null
                        && group.getChallenge().getType().equals(type)) {
                    return group.getChallenge();
                }
            }
        }
        return null;
    }

    private static <T> void observeOnce(LiveData<T> source, Observer<T> observer) {
        source.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T value) {
                source.removeObserver(this);
                observer.onChanged(value);
            }
        });
    }

    public LiveData<Object> getUpdateEvent() {
        return updateEvent;
    }

    public LiveData<Boolean> getNavigateBack() {
        return navigateBack;
    }

    public LiveData<Screen> getScreen() {
        return screen;
    }

    public LiveData<List<StepGroup>> getStepUpOptions() {
        return stepUpOptions;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<String> getVerifyPrompt() {
        return verifyPrompt;
    }

    public LiveData<Boolean> getNavigateToSmsTerms() {
        return navigateToSmsTerms;
    }

    public LiveData<String> getDialNumber() {
        return dialNumber;
    }

    public LiveData<String> getConfirmResend() {
        return confirmResend;
    }

    public LiveData<Boolean> getContinueEnabled() {
        return continueEnabled;
    }

    public LiveData<String> getInlineError() {
        return inlineError;
    }

    public LiveData<String> getGsmError() {
        return gsmError;
    }

    public LiveData<Boolean> getVerified() {
        return verified;
    }
}
