package com.pelvinex.android.vdca.app.contact2;

import java.io.Serializable;
import java.util.List;

public class TermsAcceptance implements Serializable {

  private List<TermsGuid> termsGUIDs;

  /**
   * Instantiates a new terms acceptance.
   *
   * @param termsGUIDs the terms gu ids
   */
  public TermsAcceptance(final List<TermsGuid> termsGUIDs) {
    super();
	this.setTermsGUIDs(termsGUIDs);
  }

  public TermsAcceptance() {
    super();
  }

  /**
   * Sets the terms guids.
   *
   * @param termsGUIDs the new terms guids
   */
  public void setTermsGUIDs(final List<TermsGuid> termsGUIDs) {
    this.termsGUIDs = termsGUIDs;
  }

}
