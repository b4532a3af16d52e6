package com.pelvinex.android.vdca.app.cardactions;

import androidx.annotation.NonNull;

/**
 * General listener interface
 *
 * @param <T> listener result type
 */
public interface Listener<T> {

  /**
   * Respond to events
   *
   * @param value event value
   */
  void onResult(@NonNull T value);

  void onDismiss();
}
