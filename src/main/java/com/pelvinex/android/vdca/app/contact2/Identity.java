package com.pelvinex.android.vdca.app.contact2;

import java.io.Serializable;

public final class Identity implements Serializable {

  private SslCallbacks identityType;

  private String identityValue;

  private boolean primaryInd;

  /**
   * Instantiates a new identity.
   *
   * @param identityEmail the identity email
   * @param emailAddress the email address
   */
  public Identity(final SslCallbacks identityEmail, final String emailAddress) {
    super();
    this.setIdentityType(identityEmail);
    this.setIdentityValue(emailAddress);
    this.setPrimaryInd(false);
  }

  public Identity() {
    super();
  }

  /**
   * Sets the identity type.
   *
   * @param identityType the identityType to set
   */
  public void setIdentityType(final SslCallbacks identityType) {
    this.identityType = identityType;
  }

  /**
   * Sets the identity value.
   *
   * @param identityValue the identityValue to set
   */
  public void setIdentityValue(final String identityValue) {
    this.identityValue = identityValue;
  }

  /**
   * Sets the primary ind.
   *
   * @param primaryInd the primaryInd to set
   */
  public void setPrimaryInd(final boolean primaryInd) {
    this.primaryInd = primaryInd;
  }
}
