/*
 * Contract between a PIN entry screen and the code driving it. Setters configure colours, padding,
 * text size, length limits, input type, titles and error text, and getters return the entered PIN,
 * the confirmation and the current PIN. Query methods report validity, lock state and PIN
 * visibility. setTitle, setDescription, setMinLength and showToast each also have an int overload.
 */
package com.pelvinex.android.vdca.digitalissuance.pin.view;

import android.view.View;

public interface PinView {

    void setColors(int backgroundColor, int textColor);

    void setPadding(int smallPadding, int mediumPadding);

    void setTextSize(int minTextSize);

    void setRange(int minint, int maxint);

    void setMinLength(int minlength);

    void setInputType(int inputPassword);

    void setPin(String mPinCache);

    String getPin();

    void setTitle(String pinTitle);

    void setHint(String name);

    void setDescription(String description);

    boolean isValid();

    void setSubtitle(String title);

    void finishScreen();

    void clearPin();

    void setError(String error);

    void setEditable(boolean editable);

    boolean isPinVisible();

    void hideKeyboard();

    void setConfirmPin(String pinCache);

    String getConfirmPin();

    boolean isLocked();

    void showKeyboard();

    void showToast(String resourceMessage);

    String getCurrentPin();

    void setTitle(int visibility);

    void setMinLength(int min, int max);

    void showToast(int resultCode);

    void setDescription(int visibility);

    void setNewPin(String error);

    void showError(String error);

    void showNetworkError(String error);

    void showAlert(String alert);

    void announceView(View view);

    boolean isConfirmationValid();

    void setCurrentPinVisibility(int visibility);
}
