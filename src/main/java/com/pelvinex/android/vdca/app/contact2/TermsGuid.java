package com.pelvinex.android.vdca.app.contact2;

import java.io.Serializable;

/**
 * The Class TermsGuid
 */

public final class TermsGuid implements Serializable {
  private String guid;

  /**
   * Sets the guid.
   *
   * @param guid the guid
   */
  public void setGuid(String guid) {
    this.guid = guid;
  }
}
