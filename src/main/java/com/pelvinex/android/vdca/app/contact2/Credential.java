package com.pelvinex.android.vdca.app.contact2;

import java.io.Serializable;

public final class Credential implements Serializable {

  private CredentialType credentialType;

  private String credentialValue;

  /**
   * Instantiates a new user credential.
   *
   * @param password            the password
   */
  public Credential(final String password) {
   super();
    setCredentialType(CredentialType.PASSWORD);
    setCredentialValue(password);
  }

  public Credential() {
    super();
  }

  /**
   * Sets the credential type.
   *
   * @param credentialType the credentialType to set
   */
  public void setCredentialType(final CredentialType credentialType) {
    this.credentialType = credentialType;
  }

  /**
   * Sets the credential value.
   *
   * @param credentialValue the credentialValue to set
   */
  public void setCredentialValue(final String credentialValue) {
    this.credentialValue = credentialValue;
  }
}
