/*
 * Contract for the issuance flow object that a screen works with. The screen binds it to an
 * Activity, a PaymentInstrumentRegistry and a navigator, then runs issuance for a UserSession with
 * a StepCallback. Screen state is exposed as observable LiveData (submit enabled, busy, error
 * text, step index) and a SingleLiveEvent status. The current PaymentInstrument is read and set
 * directly.
 */
package com.pelvinex.android.vdca.app.issuance;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent;
import com.pelvinex.android.vdca.app.session2.PaymentInstrumentRegistry;
import com.pelvinex.android.vdca.app.session2.UserSession;

public interface DigitalIssuanceView {

  /**
   * Attach to a view and start the flow
   *
   * @param activity   calling activity
   * @param registry   payment instrument registry
   * @param navigator  navigator
   */
  void startFlow(@NonNull Activity activity, @NonNull PaymentInstrumentRegistry registry, @NonNull DigitalIssuanceNavigator navigator);

  void detachNavigator(@NonNull DigitalIssuanceNavigator navigator);

  MutableLiveData<Boolean> getSubmitEnabled();

  void addNavigator(@NonNull DigitalIssuanceNavigator navigator);

  /**
   * The callback uses the DigitalIssuanceNavigator type from the digitalissuance.base package, not
   * this package's navigator, which is why its name is fully qualified. The two types are not
   * interchangeable.
   */
  void launchIssuance(@NonNull Activity activity, @NonNull PaymentInstrumentRegistry registry, @NonNull com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator callback, @NonNull UserSession session, @NonNull StepCallback stepCallback);

  void reset();

  MutableLiveData<String> getErrorMessage();

  MutableLiveData<Integer> getStepIndex();

  boolean isComplete();

  void attachNavigator(@NonNull DigitalIssuanceNavigator navigator);

  void setDataSource(@NonNull ScreenName dataSource);

  void refresh();

  void removeNavigator(@NonNull DigitalIssuanceNavigator navigator);

  void setCallback(@NonNull ResultCallback callback);

  PaymentInstrument getInstrument();

  void setInstrument(PaymentInstrument instrument);

  SingleLiveEvent<Boolean> getStatus();

  MutableLiveData<Boolean> getBusy();

  void setMessage(String message);

  void bindNavigator(DigitalIssuanceNavigator navigator);
}
