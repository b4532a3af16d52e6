/*
 * Keeps three observable values for a screen: a message string, a loading flag and a done flag,
 * each a MutableLiveData created empty in the constructor, so observers see no value until the
 * first update. Callers write through postMessage, showLoading and markDone and observe through
 * the matching getters. Every update uses setValue, so these methods must be called on the main
 * thread.
 */
package com.pelvinex.android.vdca.app.recipient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import javax.inject.Inject;

/**
 * Holds shared UI state as LiveData.
 */
public final class StatusViewModel {

  @NonNull
  private final MutableLiveData<String> messageData;

  @NonNull
  private final MutableLiveData<Boolean> loadingData;

  @NonNull
  private final MutableLiveData<Boolean> doneData;

  @Inject
  public StatusViewModel() {
    messageData = new MutableLiveData<>();
    loadingData = new MutableLiveData<>();
    doneData = new MutableLiveData<>();
  }

  public final void postMessage(@Nullable String message) {
    formatMessage(message);
  }

  private final void formatMessage(@Nullable String message) {
    // Null is published as an empty string and any other text gets a leading plus sign, so "5"
    // becomes "+5".
    messageData.setValue(message == null ? "" : "+" + message);
  }

  @NonNull
  public final MutableLiveData<String> getMessage() {
    // Returns the mutable holder itself, so any holder of it can also write values, bypassing
    // formatMessage.
    return messageData;
  }

  public final void showLoading() {
    // Only ever sets true; no method of this class puts the flag back to false.
    loadingData.setValue(true);
  }

  public final void markDone() {
    doneData.setValue(true);
  }

  @NonNull
  public final MutableLiveData<Boolean> getLoading() {
    return loadingData;
  }

  @NonNull
  public final MutableLiveData<Boolean> getDone() {
    return doneData;
  }
}
