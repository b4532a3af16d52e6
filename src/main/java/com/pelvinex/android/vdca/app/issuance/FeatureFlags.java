/*
 * Holds seven boolean flags describing the flow's state. Only the constructor assigns them and
 * there are no setters, so changing a flag means building a new instance.
 */
package com.pelvinex.android.vdca.app.issuance;

/**
 * Flags describing the state of the flow
 */
public final class FeatureFlags {
  private boolean cardAdded;

  private boolean otpRequired;
  private boolean termsAccepted;
  private boolean cvvRequired;
  private boolean verified;

  private boolean biometricEnabled;

  private boolean autoSubmit;

  /**
   * Every parameter is a boolean, so argument order matters and a swap still compiles. cvvRequired
   * comes second and otpRequired third, ahead of termsAccepted, and autoSubmit comes before
   * biometricEnabled, which differs from the order the fields are declared in.
   */
  public FeatureFlags(boolean cardAdded, boolean cvvRequired, boolean otpRequired, boolean termsAccepted, boolean verified, boolean autoSubmit, boolean biometricEnabled) {
    this.cardAdded = cardAdded;
    this.cvvRequired = cvvRequired;
    this.otpRequired = otpRequired;
    this.termsAccepted = termsAccepted;
    this.verified = verified;
    this.autoSubmit = autoSubmit;
    this.biometricEnabled = biometricEnabled;
  }

  public boolean getCardAdded() {
    return cardAdded;
  }

  public boolean getCvvRequired() {
    return cvvRequired;
  }

  public boolean getOtpRequired() {
    return otpRequired;
  }

  public boolean getTermsAccepted() {
    return termsAccepted;
  }

  public boolean getVerified() {
    return verified;
  }

  public boolean getBiometricEnabled() {
    return biometricEnabled;
  }

  public boolean getAutoSubmit() {
    return autoSubmit;
  }
}
