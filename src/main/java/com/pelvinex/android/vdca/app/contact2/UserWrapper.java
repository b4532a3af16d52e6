package com.pelvinex.android.vdca.app.contact2;

import java.io.Serializable;

public final class UserWrapper implements Serializable {
  private VisaUser vuser;

  /**
   * Sets the vuser.
   *
   * @param vuser the vuser
   */
  public void setVuser(VisaUser vuser) {
    this.vuser = vuser;
  }
}
